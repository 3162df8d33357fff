/*
 * Shows a centered dialog with a preview image and share buttons, and hands the preview and a text
 * to another app through an ACTION_SEND chooser. onCreate inflates and binds the views, sizes the
 * window and wires every button to onClick. It then renders the preview bitmap, saves it and keeps
 * its path in imagePath. A share button first calls recordShare, which may write a coin record.
 * Then shareViaIntent checks that the target package is installed and builds intents aimed at one
 * known activity class in it, attaching shareText and the saved image. The static shareApp and
 * recordShare can be called without a dialog.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.DateUtil;
import com.web.ibook.common.util.ImageUtils;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.manager.OneDayTimesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResultShareDialog  extends Dialog implements View.OnClickListener {
    /**
     * Used for resources, Glide, package queries and startActivity; window sizing and every
     * sharing path read it.
     */
    private Context context;

    @BindView(R.id.dialog_share_cancel)
    View cancel;
    @BindView(R.id.dialog_share_context_imageView)
    ImageView contextImageView;

    @BindView(R.id.dialog_share_facebook_imageView)
    ImageView facebookImageView;

    @BindView(R.id.dialog_share_twitter_imageView)
    ImageView twitterImageView;

    /**
     * Bound to the dialog_share_instagram_imageView id; clicks on it go to shareToLine.
     */
    @BindView(R.id.dialog_share_instagram_imageView)
    ImageView lineImageView;

    @BindView(R.id.dialog_share_more_imageView)
    ImageView moreImageView;
    /**
     * shareBitmap and imagePath are filled only by prepareImage in onCreate, and shareViaIntent
     * opens imagePath as a file, so sharing needs the dialog to have been created first.
     */
    private Bitmap shareBitmap;
    private String shareText;
    private String imagePath;


    /**
     * Package names: isAppInstalled compares them exactly, shareViaIntent matches them as
     * substrings of resolved package names, and it also compares its argument against each field
     * to pick the activity class.
     */
    private String facebookTarget;
    private String twitterTarget;
    private String lineTarget;

    /**
     * source chooses the preview in prepareImage: "from_result" renders the book cover and
     * anything else uses the launcher icon. coverUrl is read only on the "from_result" path.
     */
    private String source;
    private String coverUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        // Binding must follow setContentView, because the bound views are looked up in the content
        // just set; prepareImage runs last since it writes into contextImageView.
        ButterKnife.bind(this);
        setupWindow();
        setListeners();
        prepareImage();
    }

    private void prepareImage() {
        if (this.source.equals("from_result")) {
            View shareView = LayoutInflater.from(context).inflate(R.layout.share_view_layout, null, false);
            ImageView bookCover = shareView.findViewById(R.id.iv_book_cover);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_book_loading);
            requestOptions.error(R.mipmap.ic_load_error);
            if (this.coverUrl.contains("http://")) {
                Glide.with(context).load(this.coverUrl).apply(requestOptions).into(bookCover);
            } else {
                Glide.with(context).load(ApiConfig.IMAGE_BASE_URL + this.coverUrl).apply(requestOptions).into(bookCover);
            }
            // The inflated view is never added to a window; ImageUtils.viewToBitmap turns it into
            // the bitmap that becomes both the preview and the shared file.
            shareBitmap = ImageUtils.viewToBitmap(shareView);
        } else {
            shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        // The saved path is what shareViaIntent later wraps as a file Uri.
        imagePath = ImageUtils.saveBitmap(context, shareBitmap);
        contextImageView.setImageBitmap(this.shareBitmap);
    }

    private void setListeners() {
        cancel.setOnClickListener(this);
        // Both this and this::onClick route clicks to the same onClick.
        facebookImageView.setOnClickListener(this::onClick);
        twitterImageView.setOnClickListener(this::onClick);
        lineImageView.setOnClickListener(this::onClick);
        moreImageView.setOnClickListener(this::onClick);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        // The window takes 80% of the screen width and an 11:16 width-to-height ratio, using
        // integer division: a 1080 px wide screen gives 864 × 1256.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = width * 16 / 11;
        params.width = width;
        params.height = height;

        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }


    @Override
    public void onClick(View v) {
        if (this.source.equals("from_slide")) {
        }
        // Each share button records the share before launching it; whatever was clicked, the
        // dialog is dismissed at the end.
        if (v == cancel) {
            dismiss();
        } else if (v == facebookImageView) {
            recordShare();
            shareToFacebook();
        } else if (v == twitterImageView) {
            recordShare();
            shareToTwitter();
        } else if (v == lineImageView) {
            recordShare();
            shareToLine();
        } else if (v == moreImageView) {
            recordShare();
            shareAppText();
        }
        dismiss();
    }

    /**
     * Nothing is recorded while the "organic" preference is true, which is also its default when
     * unset. Otherwise a 50-coin record of type 4, with status and sync state 0, is inserted
     * unless OneDayTimesManager reports its limit for key 2 reached. The usage for key 2 is
     * counted either way, so taps past the limit still raise the count.
     */
    public static void recordShare() {
        if (!SpUtils.getBoolean(BaseApplication.getAppContext(), "organic", true)) {
            if (!OneDayTimesManager.getInstance().isLimitReached(2)) {
                CoinRecord coinRecord = new CoinRecord();
                coinRecord.setType(4);
                coinRecord.setCoin(50L);
                coinRecord.setStatus(0);
                coinRecord.setSyncState(0);
                coinRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                CoinDao.getInstance().insert(coinRecord);
            }
            OneDayTimesManager.getInstance().recordUsage(2);
        }
    }

    private void shareAppText() {
        String appId = context.getPackageName();
        String text = context.getResources().getString(R.string.share_content, appId);
        SpUtils.shareText(context, text);
    }

    /**
     * Shares the same text as the dialog's "more" button without creating a dialog, and also
     * counts the share through recordShare.
     */
    public static void shareApp(Context context) {
        recordShare();
        String appId = context.getPackageName();
        String text = context.getResources().getString(R.string.share_content, appId);
        SpUtils.shareText(context, text);
    }

    private void shareToLine() {
        shareViaIntent(lineTarget);
    }

    private void shareToTwitter() {
        shareViaIntent(twitterTarget);
    }

    public void shareToFacebook() {
        shareViaIntent(facebookTarget);
    }



    /**
     * Scans every installed package for an exact name match; returns false when the list is null
     * or nothing matches.
     */
    public static boolean isAppInstalled(Context ctx, String packagename){
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0);
        if(pinfo != null){
            for (int i = 0; i < pinfo.size(); i++) {
                String pakName = pinfo.get(i).packageName;
                if (packagename.equals(pakName))
                    return true;
            }
        }
        return false;
    }
    private void shareViaIntent(String type) {
        if (!isAppInstalled(context,type)) {
            ToastUtil.show(R.string.share_uninstall_app_tips);
            return;
        }
        try {
            File file = new File(imagePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(file);
            shareIntent.setType("image/*");

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    ActivityInfo activityInfo = info.activityInfo;

                    LogUtils.debug("logcat","activityInfo:" + activityInfo.name);
                    LogUtils.debug("logcat","packageName:" + activityInfo.packageName);

                    // An empty class name matches no activity, so a type equal to none of the
                    // three target fields yields no intents.
                    String activityClass = "";
                    if (type.equals(facebookTarget)) {
                        shareIntent.setType("text/plain");
                        intent.setType("text/plain");
                        activityClass = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                    } else if (type.equals(twitterTarget)) {
                        activityClass = "com.twitter.composer.ComposerActivity";
                    } else if (type.equals(lineTarget)) {
                        intent.setType("text/plain");
                        activityClass =  "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
                    }

                    // Package matching uses contains while class matching is exact. Each match
                    // gets the subject, shareText and the image Uri, and is pinned to that package
                    // and class.
                    if (activityInfo.packageName.contains(type) && activityInfo.name.equals(activityClass)) {
                        LogUtils.debug("logcat","packageName=" + activityInfo.packageName + "  Name=" + activityInfo.name);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "share");
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        intent.setPackage(activityInfo.packageName);
                        intent.setClassName(activityInfo.packageName, activityInfo.name);
                        targetedShareIntents.add(intent);
                    }
                }

                // The first matched intent becomes the chooser's main target and the rest become
                // initial intents. With no match the list is empty, so remove(0) throws
                // IndexOutOfBoundsException and the catch below shows the toast.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                if (chooserIntent == null) {
                    return;
                }

                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            } else {
                ToastUtil.show(R.string.share_uninstall_app_tips);
            }

        } catch (Exception e) {
            // No matching activity, or a failure while building or starting the share: the user
            // is told the app can't take it.
            e.printStackTrace();
            ToastUtil.show(R.string.share_uninstall_app_tips);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Opened from the reader's menu, so the preview is the launcher icon.
     */
    public ResultShareDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.source = "from_slide";
        // These three values must differ from one another, since shareViaIntent tells the targets
        // apart by comparing against these fields.
        this.facebookTarget = "com.facebook.katana";
        this.twitterTarget = "com.twitter.android";
        this.lineTarget = "jp.naver.line.android";
        this.shareText = context.getResources().getString(R.string.share_content, context.getPackageName());
    }
}
