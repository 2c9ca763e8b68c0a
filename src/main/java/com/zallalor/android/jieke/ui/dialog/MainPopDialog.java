/*
 * Shows a promotional pop-up whose picture comes from a MainPop and sizes the picture once it has
 * loaded. The constructor does all the work: it shows the dialog, wires two click handlers and
 * starts the image load. The close image only dismisses. Tapping the main picture may report the
 * pop-up, build a link from the current user's details and open it in WebViewActivity, and then it
 * dismisses.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.MainPop;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MainPopDialog {

    Context context;
    MainPop mainPop;
    AnimatorSet animatorSet;

    Dialog dialog;
    ImageView imageView1, imageView2;

    public MainPopDialog(final Context context, final MainPop mainPop) {
        this.context = context;
        this.mainPop = mainPop;

        // The dialog is shown before its content view is set, so the two findViewById calls that
        // follow need this order to find the layout's views.
        dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_main_pop);

        imageView1 = (ImageView) dialog.getWindow().findViewById(R.id.image_1);
        imageView2 = (ImageView) dialog.getWindow().findViewById(R.id.image_2);

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check comes first because getLinkType() is compared as a boxed value.
                // Only link type 1 reports the pop-up and opens a page; any other value, including
                // null, just closes the dialog.
                if (mainPop.getLinkType() != null &&
                        mainPop.getLinkType() == 1) {
                    // The pop-up id is reported for the current account before the link is opened.
                    // The last argument is passed as null.
                    AccountManager.updateAppPopup(context, AccountInfo.getInstance().getCurrentUser().getAccountId(), mainPop.getId(), null);

                    User user = AccountInfo.getInstance().getCurrentUser();
                    // The user's account, store and phone fields are appended as a query string,
                    // starting with "?", directly onto the pop-up's link URL.
                    String url = mainPop.getLinkUrl() +
                            "?accountId=" + user.getAccountId() +
                            "&netId=" + user.getStore().getNetId() +
                            "&storeId=" + user.getStore().getStoreId() +
                            "&netName=" + user.getStore().getStoreShorthand() +
                            "&cardNo=" + user.getUniqueId() +
                            "&phone=" + user.getCellphone();

                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("WebViewActivity:url", url);
                    intent.putExtra("WebViewActivity:located", true);
                    context.startActivity(intent);
                }

                // This runs for every tap on the picture, whether or not a page was opened.
                dialog.dismiss();
            }
        });

        // Of the four callbacks, only completion does anything, and only when a bitmap arrived.
        // Failure and cancellation leave imageView1 with the layout's own size.
        ImageLoader.getInstance().displayImage(mainPop.getImgUrl(), imageView1, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    // The target width is 288dp, converted to pixels for this screen.
                    int defineSize = Utils.dpTopx(context, 288f);

                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();

                    int width;
                    int height;

                    // Both branches compute the same thing. The width is always the target size,
                    // and the height keeps the bitmap's aspect ratio. For example, a 576×864
                    // bitmap with a target of 864px gives a height of 864*864/576 = 1296.
                    if (defineSize >= imageWidth) {
                        width = defineSize;
                        height = (imageHeight * defineSize) / imageWidth;
                    } else {
                        width = defineSize;
                        height = (imageHeight * defineSize) / imageWidth;
                    }

                    // The view's existing layout params are changed and then set back so that the
                    // new size is applied.
                    ViewGroup.LayoutParams layoutParams = imageView1.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;

                    imageView1.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

}
