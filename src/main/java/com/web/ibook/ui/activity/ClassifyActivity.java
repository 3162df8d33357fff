/*
 * Shows book categories as two tag clouds, one for female and one for male readers, and each tag
 * opens a detail screen for the tapped category. The category lists live in static fields of
 * ApiConfig that every instance shares, and ApiConfig.classifyLoaded marks that they have been
 * filled. initData either binds the tag layouts at once from those lists or first fetches the
 * categories, sorts them by gender into the lists and then binds. onResume redraws the tags of any
 * adapter already set, and onDestroy cancels an outstanding fetch callback.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.TagViewHolder;

import java.util.List;

public class ClassifyActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.search)
    ImageView mSearch;

    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;
    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;

    /**
     * Kept only so onDestroy can cancel it; it stays null when the categories were already loaded
     * and no request was made.
     */
    private ApiCallback<BookClassify> categoryCallback = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassifyActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        // When an earlier load has finished, the network is skipped; otherwise the request's
        // callback calls setupFlowLayouts itself.
        if(!ApiConfig.classifyLoaded) {
            LogUtils.debug("TAG","ClassifyActivity ClassifyLoadedFlag"+ApiConfig.classifyLoaded);
            requestClassify();
        } else {
            setupFlowLayouts();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adapters stay null until setupFlowLayouts has run, for example while the request is
        // pending or after it failed, so each one is checked first.
        if(null != mFemaleFlowlayout.getAdapter()) {
            mFemaleFlowlayout.getAdapter().notifyDataChanged();
        }
        if(null != mMaleFlowlayout.getAdapter()) {
            mMaleFlowlayout.getAdapter().notifyDataChanged();
        }
    }

    /**
     * Both adapters wrap the static ApiConfig lists themselves, and the click listeners index the
     * same lists by position, so tag positions and list entries line up.
     */
    private void setupFlowLayouts() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        mFemaleFlowlayout.setMaxSelectCount(1);
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConfig.femaleClassifies) {
            @Override
            public View getView(TagViewHolder holder, int position, BookClassify.Classify item) {
                // Passing the flow layout as parent with attach set to false gives the inflated
                // view layout params from that parent without the inflater adding it.
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.famale_tv, mFemaleFlowlayout, false);
                tv.setText(item.getName());
                return tv;
            }
        });
        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View v, int position, TagViewHolder holder) {
                BookClassify.Classify item = ApiConfig.femaleClassifies.get(position);
                Analytics.getInstance(ClassifyActivity.this).logEvent("click_classify", item.getName());

                Intent intent = new Intent(ClassifyActivity.this, ClassifyDetailActivity.class);
                // The category is passed as a parcelable extra under the key "ClassifyItem", which
                // ClassifyDetailActivity reads back.
                intent.putExtra("ClassifyItem", item);
                startActivity(intent);
                return true;
            }
        });

        mMaleFlowlayout.setMaxSelectCount(1);
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(ApiConfig.maleClassifies) {
            @Override
            public View getView(TagViewHolder holder, int position, BookClassify.Classify item) {
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.male_tv, mMaleFlowlayout, false);
                tv.setText(item.getName());
                return tv;
            }
        });
        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View v, int position, TagViewHolder holder) {
                BookClassify.Classify item = ApiConfig.maleClassifies.get(position);
                Analytics.getInstance(ClassifyActivity.this).logEvent("click_classify", item.getName());

                Intent intent = new Intent(ClassifyActivity.this, ClassifyDetailActivity.class);
                intent.putExtra("ClassifyItem", item);
                startActivity(intent);

                return true;
            }
        });
    }

    private void requestClassify() {
        categoryCallback = new ApiCallback<BookClassify>() {
            @Override
            protected void onFailure(String msg) {
            }

            @Override
            protected void onSuccess(BookClassify bookClassifyData) {
                handleClassify(bookClassifyData);
            }

            protected void handleClassify(BookClassify classifies) {
                // Only a code of 0 takes the loading path; any other code binds the layouts over
                // whatever the static lists already hold.
                if (classifies.getCode() == 0) {
                    List<BookClassify.Classify> list = classifies.getData();
                    // The flag is checked again because the static lists may have been filled
                    // after this request was sent, and adding the entries again would duplicate
                    // every tag.
                    if(!ApiConfig.classifyLoaded) {
                        LogUtils.debug("TAG","ClassifyActivity getBookClassifyClassifyLoadedFlag"+ApiConfig.classifyLoaded);
                        if(list != null && !list.isEmpty()) {
                            // gender 1 goes to the female list, 2 to the male list, anything else to both
                            for(BookClassify.Classify classify:list) {
                                // Each entry's child list is cleared before the entry is stored
                                // and later passed on.
                                classify.setChildren(null);
                                if(classify.getGender() == 1) {
                                    ApiConfig.femaleClassifies.add(classify);
                                } else if((classify.getGender() == 2)){
                                    ApiConfig.maleClassifies.add(classify);
                                } else {
                                    ApiConfig.femaleClassifies.add(classify);
                                    ApiConfig.maleClassifies.add(classify);
                                }
                            }
                            // The flag is set only when the response carried entries, so an empty
                            // or null list leaves it false and the next visit requests again.
                            ApiConfig.classifyLoaded = true;
                            setupFlowLayouts();
                        }
                    }
                    // Reached for every code-0 response, whether or not the lists changed.
                    setupFlowLayouts();
                } else {
                    setupFlowLayouts();
                }
            }
        };
        // The request comes from BookApi through the shared ApiClient, gets its schedulers from
        // RxSchedulers and is delivered to categoryCallback.
        ApiClient.getInstance().create(BookApi.class).getCategories()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(categoryCallback);
    }


    @Override
    public void initToolbar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData found the categories already loaded.
        if (categoryCallback != null) {
            categoryCallback.cancel();
        }
    }
}
