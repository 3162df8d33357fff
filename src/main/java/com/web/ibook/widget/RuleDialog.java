/*
 * Shows a centered dialog with scrollable rule text that closes when ruleView is tapped. The
 * optional string resource id passed to the constructor replaces the layout's text in onCreate,
 * and -1 keeps the layout's own text.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.momo.free.R;

public class RuleDialog extends Dialog {
    private Context context;
    /**
     * -1 means no resource; onCreate sets text only for values above -1, so 0 would also be passed
     * to setText.
     */
    private int contentResId = -1;

    @BindView(R.id.rule_View)
    TextView ruleView;

    @BindView(R.id.rule_content)
    TextView ruleContent;

    public RuleDialog(Context context, int contentResId) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.contentResId = contentResId;
    }

    public RuleDialog(Context context) {
        this(context, -1);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule_layout);
        ButterKnife.bind(this);
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setupWindow();
        // Lets text longer than the TextView scroll inside it.
        ruleContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (contentResId > -1) {
            ruleContent.setText(contentResId);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 90% of the screen width with 1.3 times that as its height, truncated: a
        // 1080 px screen gives 972 × 1263.
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.9;
        int height = (int) (width * 1.3);
        params.width = (int) width;
        params.height = height;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }
}
