/*
 * Connects WheelActivity's annotated fields and click handler to views inside a given root view.
 * The constructor looks up each required id, casts it to the field's type and stores it on the
 * activity. For the six money and coin ids it also installs a DebouncingOnClickListener that
 * forwards to onViewClicked, and it keeps each such view so unbind can detach the listener later.
 * unbind reverses both steps and may run only once.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.WheelSurfView;

public class WheelActivity_ViewBinding implements Unbinder {
    private WheelActivity target;

    /**
     * These six view references are kept only so that unbind can clear the click listeners set on
     * them.
     */
    private View moneyView;

    private View coinView;

    private View moneyLayoutView;

    private View moneyIconView;

    private View coinLayoutView;

    private View coinIconView;

    public WheelActivity_ViewBinding(final WheelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", ImageView.class);
        target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.wheelSurfView = Utils.findRequiredViewAsType(source, R.id.wheelSurfView, "field 'wheelSurfView'", WheelSurfView.class);
        // money and coin are both fields and click targets, so each is found once, cast for its
        // field and then given a listener.
        view = Utils.findRequiredView(source, R.id.money, "field 'tvMoney' and method 'onViewClicked'");
        target.tvMoney = Utils.castView(view, R.id.money, "field 'tvMoney'", TextView.class);
        moneyView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a rapid double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin, "field 'tvCoin' and method 'onViewClicked'");
        target.tvCoin = Utils.castView(view, R.id.coin, "field 'tvCoin'", TextView.class);
        coinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // money_l, money_icon, coin_l and coin_icon have no field; they only route clicks to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.money_l, "method 'onViewClicked'");
        moneyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.money_icon, "method 'onViewClicked'");
        moneyIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin_l, "method 'onViewClicked'");
        coinLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin_icon, "method 'onViewClicked'");
        coinIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WheelActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's view references, and detaching the listeners
        // below removes the closures that still hold target.
        target.rule = null;
        target.textNum = null;
        target.back = null;
        target.wheelSurfView = null;
        target.tvMoney = null;
        target.tvCoin = null;

        moneyView.setOnClickListener(null);
        moneyView = null;
        coinView.setOnClickListener(null);
        coinView = null;
        moneyLayoutView.setOnClickListener(null);
        moneyLayoutView = null;
        moneyIconView.setOnClickListener(null);
        moneyIconView = null;
        coinLayoutView.setOnClickListener(null);
        coinLayoutView = null;
        coinIconView.setOnClickListener(null);
        coinIconView = null;
    }
}
