/*
 * A bottom sheet of reading settings. Each control starts from ReadPrefs and, when changed, writes
 * back to ReadPrefs and applies the change at once. Brightness goes through BrightnessUtils on the
 * host activity, and theme and page mode go through PageController, which saves and redraws. Full
 * screen and eye protection cast the activity to ReadActivity, so the dialog must be created with
 * one. The volume-key option is only stored here.
 */
package com.web.ibook.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.novel.momo.free.R;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.util.common.BrightnessUtils;
import com.web.ibook.util.prefs.ReadPrefs;
import com.web.ibook.widget.page.PageController;

/**
 * 阅读设置：亮度（可跟随系统）、日间主题、翻页模式、音量键翻页、全屏、护眼。
 * 改动存进 ReadPrefs，并经 PageController（护眼遮罩与全屏经阅读页）立即生效。
 */
public class ReadSettingDialog extends Dialog {

    private final Activity activity;
    private final PageController pageController;

    public ReadSettingDialog(Activity activity, PageController pageController) {
        super(activity);
        this.activity = activity;
        this.pageController = pageController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set; Android refuses it after
        // that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        // Pinned to the bottom of the screen and stretched to full width, with the height taken
        // from the layout.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        SeekBar brightness = findViewById(R.id.read_setting_sb_brightness);
        CheckBox auto = findViewById(R.id.read_setting_cb_brightness_auto);
        brightness.setProgress(ReadPrefs.getBrightness());
        auto.setChecked(ReadPrefs.isAutoBrightness());
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes are ignored, so only a real drag switches off
                // follow-system and saves a manual level.
                if (fromUser) {
                    // 手动调亮度就不再跟随系统
                    auto.setChecked(false);
                    ReadPrefs.setBrightness(progress);
                    BrightnessUtils.setBrightness(activity, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        auto.setOnCheckedChangeListener((button, checked) -> {
            ReadPrefs.setAutoBrightness(checked);
            // Turning auto on applies the system brightness read right now; turning it off
            // restores the last manual level saved in ReadPrefs.
            BrightnessUtils.setBrightness(activity, checked
                    ? BrightnessUtils.getScreenBrightness(activity) : ReadPrefs.getBrightness());
        });

        // 日间主题（夜间主题由夜间模式切换），以主题底色作按钮底色
        RadioGroup themes = findViewById(R.id.read_setting_rg_theme);
        // Starts at 1 to skip NIGHT. Each button's id is its theme ordinal, so check() with the
        // saved index and values()[id] in the listener map ids straight back to themes.
        for (int i = 1; i < ReadTheme.values().length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i);
            button.setBackgroundColor(ContextCompat.getColor(getContext(), ReadTheme.values()[i].getBgColor()));
            themes.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The saved theme is checked before the listener is attached, so the initial selection
        // does not call setReadTheme.
        themes.check(ReadPrefs.getReadThemeIndex());
        themes.setOnCheckedChangeListener((group, id) -> pageController.setReadTheme(ReadTheme.values()[id]));

        // 按钮的顺序就是翻页模式
        RadioGroup modes = findViewById(R.id.read_setting_rg_page_mode);
        ((RadioButton) modes.getChildAt(ReadPrefs.getPageMode())).setChecked(true);
        // The mode is the checked button's index among its siblings, not its id; reordering the
        // buttons in the layout changes which mode each one sets.
        modes.setOnCheckedChangeListener((group, id) -> pageController.setPageMode(group.indexOfChild(group.findViewById(id))));

        CheckBox volume = findViewById(R.id.read_setting_cb_volume);
        volume.setChecked(ReadPrefs.isVolumeTurnPage());
        volume.setOnCheckedChangeListener((button, checked) -> ReadPrefs.setVolumeTurnPage(checked));

        CheckBox fullScreen = findViewById(R.id.read_setting_cb_full_screen);
        fullScreen.setChecked(ReadPrefs.isFullScreen());
        fullScreen.setOnCheckedChangeListener((button, checked) -> {
            ReadPrefs.setFullScreen(checked);
            ((ReadActivity) activity).applyFullScreen();
        });

        CheckBox eye = findViewById(R.id.read_setting_cb_eye);
        eye.setChecked(ReadPrefs.isEyeProtect());
        eye.setOnCheckedChangeListener((button, checked) -> {
            ReadPrefs.setEyeProtect(checked);
            ((ReadActivity) activity).setEyeProtectMode(checked);
        });
    }

    /** 亮度跟随系统时，阅读页随系统亮度的变化调整。 */
    public boolean isFollowSystem() {
        return ReadPrefs.isAutoBrightness();
    }
}
