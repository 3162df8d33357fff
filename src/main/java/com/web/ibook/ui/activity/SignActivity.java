/*
 * Runs the daily sign-in screen. On opening, initSignState counts from SignDao how many days in a
 * row before today were signed, marks that many of the seven day slots, and then either shows
 * today as already signed or signs in automatically through signToday. signToday stores a coin
 * record and a DailySign row for today, highlights today's slot and opens goldDialog with the coin
 * amount. Confirming that dialog registers rewardListener and shows a reward ad; onReward stores a
 * second coin record of the same amount and shows the dialog again. A recommended-book grid is
 * loaded from BookApi alongside, and each tap on a book opens BookDetailActivity.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.ads.CoinRewardManager;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.dao.SignDao;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.DailySign;
import com.web.ibook.entity.BookList;
import com.web.ibook.ui.adapter.BookGridAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.RuleDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseActivity {
    @BindView(R.id.day1_round)
    ImageView day1Round;
    @BindView(R.id.day2_round)
    ImageView day2Round;
    @BindView(R.id.day3_round)
    ImageView day3Round;
    @BindView(R.id.day4_round)
    ImageView day4Round;
    @BindView(R.id.day5_round)
    ImageView day5Round;
    @BindView(R.id.day6_round)
    ImageView day6Round;
    @BindView(R.id.day7_round)
    ImageView day7Round;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.sign_button)
    LanguageTextView signButton;
    @BindView(R.id.tx_day1)
    TextView txDay1;
    @BindView(R.id.tx_day2)
    TextView txDay2;
    @BindView(R.id.tx_day3)
    TextView txDay3;
    @BindView(R.id.tx_day4)
    TextView txDay4;
    @BindView(R.id.tx_day5)
    TextView txDay5;
    @BindView(R.id.tx_day6)
    TextView txDay6;
    @BindView(R.id.tx_day7)
    TextView txDay7;
    /**
     * Coin amount for each slot, from R.array.signcoin. Indexes 0 to 6 are read, and each entry
     * must parse as an integer because signToday converts it.
     */
    private String[] signCoins;

    @BindView(R.id.recommod_RecyclerView)
    RecyclerView recommodRecyclerView;
    private BookGridAdapter recommendAdapter;
    private List<BookList.BookSummary> bookList;

    /**
     * Slot for today, picked in initSignState from the run length; it is only restyled here when
     * today was already signed.
     */
    private ImageView currentDayRound;
    private TextView currentDayText;
    /**
     * Consecutive signed days. initSignState counts only days before today, then reduces the count
     * modulo 7 to 0..6. signToday uses it as the coin index and then adds one, so afterwards it is
     * 1..7 and equals the slot just signed.
     */
    private int signedDays = 0;
    /**
     * Coins from the latest signToday; saveRewardRecord reuses it, so the reward record matches
     * the sign-in amount.
     */
    private int coinsEarned;
    private CoinRewardManager rewardManager;
    private GoldDialog goldDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_layout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {
    }


    /**
     * Wires the back, rule and sign buttons, then starts the book request and sets up the sign
     * state. The request starts before recommendAdapter is assigned below, and onBookListLoaded
     * reads that field, so the response has to arrive after this method returns.
     */
    @Override
    public void initData() {

        title.setText(R.string.sign_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivity.this.finish();
            }
        });
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog dialog = new RuleDialog(SignActivity.this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(SignActivity.this).logEvent("click_sign", "签到");
                signToday();
            }
        });

        loadRecommendBooks();
        initSignState();
        // Four columns. The adapter starts with no data and is filled by onBookListLoaded.
        recommodRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recommendAdapter = new BookGridAdapter(this, R.layout.item_book_detail_layout, null);
        recommodRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(this::onBookClick);
    }

    /**
     * Needs the bound views. It also sets rewardManager and goldDialog, which signToday and
     * onDestroy rely on.
     */
    void initSignState() {


        rewardManager = CoinRewardManager.getInstance(BaseApplication.getAppContext());
        initGoldDialog();
        signCoins = getResources().getStringArray(R.array.signcoin);

        // 统计之前连续签到的天数
        Calendar c = Calendar.getInstance();
        // Walks back one day at a time from yesterday and stops at the first day with no DailySign
        // row. For example, rows for yesterday and the day before but not three days ago give
        // signedDays = 2. Today is not counted here.
        while (true) {
            c.add(Calendar.DAY_OF_MONTH, -1);
            // The formatted date is parsed as an integer and turned back into text for the lookup,
            // so DAY_FORMAT must produce digits only; otherwise this throws NumberFormatException.
            long day = Integer.valueOf(ApiConfig.DAY_FORMAT.format(c.getTime())).intValue();
            if (SignDao.getInstance().findByDate("" + day) == null) {
                break;
            }
            signedDays++;
        }

        // Resets all seven slots to the unsigned icon with their coin labels before the signed
        // ones are marked.
        day1Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay1.setText(signCoins[0]);
        day2Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay2.setText(signCoins[1]);
        day3Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay3.setText(signCoins[2]);
        day4Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay4.setText(signCoins[3]);
        day5Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay5.setText(signCoins[4]);
        day6Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay6.setText(signCoins[5]);
        day7Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay7.setText(signCoins[6]);
        /*
         * 当前日
         * */
        currentDayRound = day1Round;
        currentDayText = txDay1;
        // Wraps the run into a seven-day cycle. A run of 9 gives 2, so slots 1 and 2 are marked
        // and today is slot 3. A run of exactly 7 gives 0, so nothing is marked and today is slot
        // 1. Case 0 has no branch because the defaults above already fit it.
        signedDays = signedDays % 7;
        switch (signedDays) {
            case 1:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                currentDayRound = day2Round;
                currentDayText = txDay2;
                break;
            case 2:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                currentDayRound = day3Round;
                currentDayText = txDay3;
                break;
            case 3:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                currentDayRound = day4Round;
                currentDayText = txDay4;
                break;
            case 4:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                day4Round.setImageResource(R.mipmap.ic_sign_pre);
                currentDayRound = day5Round;
                currentDayText = txDay5;
                break;
            case 5:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                day4Round.setImageResource(R.mipmap.ic_sign_pre);
                day5Round.setImageResource(R.mipmap.ic_sign_pre);
                currentDayRound = day6Round;
                currentDayText = txDay6;
                break;
            case 6:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                day4Round.setImageResource(R.mipmap.ic_sign_pre);
                day5Round.setImageResource(R.mipmap.ic_sign_pre);
                day6Round.setImageResource(R.mipmap.ic_sign_pre);
                currentDayRound = day7Round;
                currentDayText = txDay7;
                break;
        }
        // 当天已经签到,按钮不可点
        if (SignDao.getInstance().findByDate(ApiConfig.DAY_FORMAT.format(System.currentTimeMillis())) != null) {
            // Today's row exists, so signedDays, which leaves out today, is shown plus one and
            // today's slot gets the current icon. For example, a run of 3 before today reads 4
            // days.
            signButton.setClickable(false);
            signButton.setOnClickListener(null);
            signButton.setText("连续签到" + ((signedDays + 1)) + "天");
            currentDayRound.setImageResource(R.mipmap.ic_sign_cur);
            currentDayText.setTextSize(13);
        } else {
            // 进入该界面就自动签到
            Analytics.getInstance(SignActivity.this).logEvent("click_sign", "签到自动");
            // signToday reads signCoins and goldDialog, both set earlier in this method.
            signToday();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initSignState never ran. The listener is added on each dialog confirm, so
        // removing it here stops the manager from calling back into this finished activity.
        if (rewardManager != null)
            rewardManager.removeListener(rewardListener);
    }

    /**
     * Confirming registers rewardListener before showing the ad, so the reward callback can reach
     * this screen.
     */
    private void initGoldDialog() {
        goldDialog = new GoldDialog(this);
        goldDialog.setOnConfirmListener(new GoldDialog.GoldConfirmListener() {
            @Override
            public void onConfirm() {
                rewardManager.addListener(rewardListener);
                rewardManager.showAd(SignActivity.this);
            }
        });
    }

    /**
     * Assigned when the activity is constructed, so it exists before any confirm click adds it.
     */
    CoinRewardManager.CoinRewardListener rewardListener = new CoinRewardManager.CoinRewardListener() {

        @Override
        public void onReward() {
            Analytics.getInstance(SignActivity.this).logEvent("gold_getcoin_after_reward", "签到激励视频翻倍");
            LogUtils.info("RewardCoinManager", "mRewardGoldListener onReward");
            saveRewardRecord();
            showGoldDialog();
        }
    };


    /**
     * Reached after a reward. It dismisses a dialog that is still visible, turns doubling off and
     * shows the dialog again with the texts that signToday set.
     */
    private void showGoldDialog() {

        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        goldDialog.setDoubleEnabled(false);
        goldDialog.show();
    }

    /**
     * Type 3 record with the same coinsEarned as the sign-in, stamped with the current time as
     * yyyy-MM-dd HH:mm:ss.
     */
    private void saveRewardRecord() {
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setType(3);
        coinRecord.setCoin(coinsEarned);
        coinRecord.setStatus(0);
        coinRecord.setTime(DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().insert(coinRecord);
    }

    /**
     * Saves today's sign-in and shows the result. The coin index is the run before today: with
     * signedDays = 2 it pays signCoins[2], then signedDays becomes 3 and slot 3 is highlighted. A
     * run of 6 pays signCoins[6] and lands on case 7.
     */
    private void signToday() {
        coinsEarned = Integer.valueOf(signCoins[signedDays]);
        // Type 2 record for the sign-in coins.
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setType(2);
        coinRecord.setCoin(coinsEarned);
        coinRecord.setStatus(0);
        coinRecord.setTime(DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().insert(coinRecord);
        DailySign dailySign = new DailySign();
        // This key must match the DAY_FORMAT lookups in initSignState, or today is not
        // found and the user could sign again.
        dailySign.setDate(ApiConfig.DAY_FORMAT.format(System.currentTimeMillis()));
        dailySign.setSigned(true);
        SignDao.getInstance().insert(dailySign);
        ScreenUtils.dp2px(SignActivity.this, 3f);
        // 标记当天为已签到
        signedDays = signedDays + 1;
        switch (signedDays) {
            case 1:
                day1Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay1.setTextSize(13);
                break;
            case 2:
                day2Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay2.setTextSize(13);
                break;
            case 3:
                day3Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay3.setTextSize(13);
                break;
            case 4:
                day4Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay4.setTextSize(13);
                break;
            case 5:
                day5Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay5.setTextSize(13);
                break;
            case 6:
                day6Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay6.setTextSize(13);
                break;
            case 7:
                day7Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay7.setTextSize(13);
                break;
        }
        // The button now shows the run including today and cannot be pressed again.
        signButton.setText("连续签到" + signedDays + "天");
        signButton.setClickable(false);
        signButton.setOnClickListener(null);
        // Shows the dialog only if it is not already open. Doubling is enabled here so that
        // confirming can lead to the reward ad.
        if (goldDialog != null && !goldDialog.isShowing()) {
            goldDialog.setDoubleEnabled(true);
            goldDialog.setTitleText("已签到");
            goldDialog.setMessageText("恭喜您获得" + coinsEarned + "金币");
            goldDialog.setCoinText(coinsEarned + "");
            goldDialog.show();
        }
    }

    /**
     * The tapped position indexes the adapter's current data. That book's name is logged, and its
     * id is passed to BookDetailActivity with the recommendation source.
     */
    public void onBookClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        Analytics.getInstance(SignActivity.this).logEvent("book_city_to_book_detail", "每日推荐");
        List<BookList.BookSummary> data = adapter.getData();
        Map<String, String> params = new HashMap<>();
        params.put("BookName", data.get(position).getName());
        params.put("BookFrom", "每日推荐");
        Analytics.getInstance(SignActivity.this).logEventWithParams("to_book_detail_new", params);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", data.get(position).getId());
        intent.putExtra("book_from", "每日推荐");
        startActivity(intent);
    }

    /**
     * Fetches the list on the schedulers from RxSchedulers. A failure leaves the grid as it was.
     */
    private void loadRecommendBooks() {
        ApiClient.getInstance().create(BookApi.class)
                .getList()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback() {

                    @Override
                    protected void onSuccess(Object object) {
                        onBookListLoaded((BookList) object);
                    }

                    protected void onBookListLoaded(BookList result) {
                        // Only code 0 with a non-empty list replaces the grid data; in every other
                        // case the existing data stays.
                        if (result.getCode() == 0) {
                            List<BookList.BookSummary> list = result.getData();
                            if (list != null && !list.isEmpty()) {
                                bookList = result.getData();
                                if (bookList != null) {
                                    recommendAdapter.setNewData(bookList);
                                    recommodRecyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String status) {

                    }
                });
    }
}
