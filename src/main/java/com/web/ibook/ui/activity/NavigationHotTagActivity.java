/*
 * Lets the user pick a sex mode and up to six category tags for that mode, then saves them and
 * opens MainActivity. onResume fetches the categories once into static ApiConfig lists and builds
 * one tag list per sex over them. initData wires the listeners and restores the mode from the
 * "sp_sex" preference (1 female, 2 male, default 1). Switching mode rewrites "sp_sex", posts a
 * SexChangeEvent when the value changes, swaps the visuals and drops the other side's picks. The
 * Next button stores only the current side's picks.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.event.SexChangeEvent;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.TagViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 用户选择自己的喜好
 * <p/>
 */

public class NavigationHotTagActivity extends BaseActivity {
    /**
     * Names picked in the female list, at most six, kept in tap order; emptied when switching to
     * male mode. maleTags mirrors it for the male list.
     */
    private List<String> femaleTags = new ArrayList<>();

    private List<String> maleTags = new ArrayList<>();

    @BindView(R.id.sign_button)
    TextView nextButton;
    @BindView(R.id.female_button)
    TextView femaleButton;
    @BindView(R.id.male_button)
    TextView maleButton;
    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;
    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;

    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.female_tip)
    ImageView femaleTip;
    @BindView(R.id.female_l)
    LinearLayout femaleL;

    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.male_tip)
    ImageView maleTip;
    @BindView(R.id.male_l)
    LinearLayout maleL;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_tag_layout;
    }

    @Override
    public void initParams() {


    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {

        maleL.setOnClickListener(this::onMaleClick);
        femaleL.setOnClickListener(this::onFemaleClick);

        // With nothing stored the default 1 selects female mode; showFemaleMode then reads 1
        // again, so no SexChangeEvent is posted on first entry.
        if (SpUtils.getInt(this, "sp_sex", 1) == 1) {
            showFemaleMode();
        } else {
            showMaleMode();
        }

        nextButton = findViewById(R.id.sign_button);
        nextButton.setOnClickListener(this::onNextClick);

        // position indexes ApiConfig.femaleClassifies, the same list the female adapter wraps, so
        // tag and name stay in step.
        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, TagViewHolder parent) {
                String name = ApiConfig.femaleClassifies.get(position).getName();
                // A tap on a picked tag unselects it, so its name is taken out again.
                if (femaleTags.contains(name)) {
                    femaleTags.remove(name);
                } else if (femaleTags.size() >= 6) {
                    ToastUtil.show(getResources().getString(R.string.hot_tag_tip) + 6);
                } else
                    femaleTags.add(name);
                return true;
            }
        });

        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, TagViewHolder parent) {
                // Same toggle and six-tag cap as the female handler, over
                // ApiConfig.maleClassifies.
                String name = ApiConfig.maleClassifies.get(position).getName();
                if (maleTags.contains(name)) {
                    maleTags.remove(name);
                } else if (maleTags.size() >= 6) {
                    ToastUtil.show(getResources().getString(R.string.hot_tag_tip) + 6);
                } else
                    maleTags.add(name);
                return true;
            }
        });

    }

    @Override
    protected boolean useTransparentStatusBar() {
        return true;
    }

    private void onMaleClick(View view) {
        showMaleMode();
    }

    private void onFemaleClick(View view) {
        showFemaleMode();
    }

    private void onNextClick(View view) {
        saveTagsAndFinish();
    }


    /**
     * changed is read before the write, so the event goes out only on a real switch: stored 1
     * gives true and one event, while tapping male again reads 2 and posts nothing.
     */
    private void showMaleMode() {
        boolean changed = SpUtils.getInt(this, "sp_sex", 1) != 2;
        SpUtils.putInt(this, "sp_sex", 2);
        if (changed) EventBus.getDefault().post(new SexChangeEvent());

        femaleImg.setImageResource(R.mipmap.ic_sex_female_off);
        femaleTip.setImageResource(R.mipmap.ic_female_off);
        femaleButton.setTextColor(getResources().getColor(R.color.gray));

        maleButton.setTextColor(getResources().getColor(R.color.black));
        maleImg.setImageResource(R.mipmap.ic_sex_male);
        maleTip.setImageResource(R.mipmap.ic_male);

        mMaleFlowlayout.setVisibility(View.VISIBLE);
        mFemaleFlowlayout.setVisibility(View.GONE);

        // Only one side's picks are saved, so female picks are dropped when leaving female mode.
        // The toast shows only if there was something to drop and the list has an adapter.
        if (mFemaleFlowlayout.getAdapter() != null && femaleTags.size() > 0) {
            mFemaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtil.show(getResources().getString(R.string.famale_hot_tag_clear));
            femaleTags.clear();
        }

        nextButton.setBackgroundResource(R.drawable.male_button);
    }

    /**
     * Mirror of showMaleMode for value 1; it drops any male picks and uses the female button
     * background.
     */
    private void showFemaleMode() {
        boolean changed = SpUtils.getInt(this, "sp_sex", 1) != 1;
        SpUtils.putInt(this, "sp_sex", 1);
        if (changed) EventBus.getDefault().post(new SexChangeEvent());

        femaleButton.setTextColor(getResources().getColor(R.color.black));
        femaleImg.setImageResource(R.mipmap.ic_sex_female);
        femaleTip.setImageResource(R.mipmap.ic_female);

        maleButton.setTextColor(getResources().getColor(R.color.gray));
        maleImg.setImageResource(R.mipmap.ic_sex_male_off);
        maleTip.setImageResource(R.mipmap.ic_male_off);

        mFemaleFlowlayout.setVisibility(View.VISIBLE);
        mMaleFlowlayout.setVisibility(View.GONE);
        if (mMaleFlowlayout.getAdapter() != null && maleTags.size() > 0) {
            mMaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtil.show(getResources().getString(R.string.male_hot_tag_clear));
            maleTags.clear();
        }
        nextButton.setBackgroundResource(R.drawable.famale_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Classifies live in static ApiConfig lists that outlive this screen. They are requested
        // only while the flag is unset; otherwise the adapters are built straight from the
        // cached lists.
        if (!ApiConfig.classifyLoaded) {
            LogUtils.debug("TAG", "NavigationHotTagActivity ClassifyLoadedFlag " + ApiConfig.classifyLoaded);
            loadClassifyData();
        } else {
            setupFlowLayouts();
        }
    }


    /**
     * Clears the "is_first" flag, then chooses which list to save by reading "sp_sex" at tap time,
     * so it saves the side currently shown.
     */
    private void saveTagsAndFinish() {
        if (SpUtils.getBoolean(this, "is_first", true)) {
            SpUtils.putBoolean(this, "is_first", false);
        }
        if (SpUtils.getInt(this, "sp_sex", 1) == 1) {
            for (String tag : femaleTags) {
                // One analytics event per picked tag; with no picks, none is logged.
                Analytics.getInstance(this).logEvent("set_famale_hot_tag", tag);
            }
            // Both sexes write the same ApiConfig.hotTagSpKey, so a save replaces whatever list
            // was stored before.
            SpUtils.putList(BaseApplication.getAppContext(), ApiConfig.hotTagSpKey, femaleTags);
        } else {
            for (String tag : maleTags) {
                Analytics.getInstance(this).logEvent("set_male_hot_tag", tag);
            }
            SpUtils.putList(BaseApplication.getAppContext(), ApiConfig.hotTagSpKey, maleTags);
        }
        // finish() removes this screen, so Back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Requests the category list. Failure is ignored, so ApiConfig.classifyLoaded stays unset and
     * the next onResume asks again.
     */
    private void loadClassifyData() {
        ApiClient.getInstance().create(BookApi.class)
                .getCategories()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback() {
                               @Override
                               protected void onSuccess(Object data) {
                                   // The callback hands back an Object; it is cast to the
                                   // BookClassify the categories call returns.
                                   handleClassify((BookClassify) data);
                               }

                               @Override
                               protected void onFailure(String msg) {
                               }

                               @Override
                               protected void onFinish() {

                               }
                           }
                );
    }

    /**
     * Acts only on code 0. If the lists are already loaded, for example after an earlier response,
     * it skips adding so the shared lists get no duplicates. A null or empty data list leaves the
     * flag unset and builds no adapters.
     */
    protected void handleClassify(BookClassify bookClassify) {
        if (bookClassify.getCode() == 0) {
            List<BookClassify.Classify> sexClassifies = bookClassify.getData();
            if (!ApiConfig.classifyLoaded) {
                LogUtils.debug("TAG", "NavigationHotTagActivity getBookClassifyClassifyLoadedFlag" + ApiConfig.classifyLoaded);
                if (sexClassifies != null && !sexClassifies.isEmpty()) {
                    for (BookClassify.Classify temp : sexClassifies) {
                        // Children are dropped before storing, so the shared lists hold only
                        // top-level categories.
                        temp.setChildren(null);
                        // Gender 1 goes to the female list and 2 to the male list; any other
                        // value, such as 0, is added to both.
                        if(temp.getGender() == 1){
                            ApiConfig.femaleClassifies.add(temp);
                        }else if(temp.getGender() == 2){
                            ApiConfig.maleClassifies.add(temp);
                        }else {
                            ApiConfig.femaleClassifies.add(temp);
                            ApiConfig.maleClassifies.add(temp);
                        }
                    }
                    // The flag is set only after both lists are filled, so later resumes build
                    // adapters straight from them.
                    ApiConfig.classifyLoaded = true;
                    setupFlowLayouts();
                }
            } else {
                setupFlowLayouts();
            }
        }
    }

    /**
     * Builds adapters over the shared ApiConfig lists once they are loaded. A screen that has
     * them already keeps them, so a later resume keeps the tags already picked.
     */
    private void setupFlowLayouts() {
        // Both adapters are set together below, so a female adapter means both exist; returning
        // keeps the current selection.
        if (mFemaleFlowlayout.getAdapter() != null) {
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Matches the six-tag cap that the click handlers enforce on the name lists.
        mFemaleFlowlayout.setMaxSelectCount(6);
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConfig.femaleClassifies) {
            @Override
            public View getView(TagViewHolder holder, int position, BookClassify.Classify classify) {
                // Inflated with attachToRoot false, so the flow layout decides where to add the
                // tag view.
                LanguageTextView tv = (LanguageTextView) mInflater.inflate(R.layout.famale_tv, mFemaleFlowlayout, false);
                tv.setText(classify.getName());
                return tv;
            }
        });

        mMaleFlowlayout.setMaxSelectCount(6);
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConfig.maleClassifies) {
            @Override
            public View getView(TagViewHolder holder, int position, BookClassify.Classify classify) {
                LanguageTextView tv = (LanguageTextView) mInflater.inflate(R.layout.male_tv, mMaleFlowlayout, false);
                tv.setText(classify.getName());
                return tv;
            }
        });
    }
}
