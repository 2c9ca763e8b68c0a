/*
 * Builds a bottom sheet entirely in code: a vertical LinearLayout of white 48dp rows, one per
 * title, then the cancel row set off by a wider gap. Builder gathers the options, and show()
 * writes the titles and the outside-touch flag into arguments that onCreateDialog reads on every
 * creation, including after recreation. The listener is handed over directly for the first showing
 * and found again later from the target fragment or the activity. isCancel is cleared by a tap on
 * any non-cancel row and read in onDismiss, which tells the listener how the sheet closed.
 */
package com.zallalor.android.jieke.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet of buttons with a cancel button at the end. A tap on button i reports
 * onOtherButtonClick(sheet, i); every close reports onDismiss(sheet, isCancel).
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    String cancelButtonTitle;
    String[] otherButtonTitles = new String[0];
    boolean cancelableOnTouchOutside;
    /**
     * Set by Builder.show for the instance it creates; a recreated sheet starts with null here.
     */
    ActionSheetListener listener;
    // 点击了其它按钮时为false
    boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // 标题等放在 arguments 里，系统重建（如旋转屏幕）后仍在；监听者取回为目标 Fragment 或 Activity
        cancelButtonTitle = getArguments().getString("cancelButtonTitle");
        otherButtonTitles = getArguments().getStringArray("otherButtonTitles");
        cancelableOnTouchOutside = getArguments().getBoolean("cancelableOnTouchOutside");
        // Only a sheet without a listener looks one up. A target fragment wins over the activity,
        // so a target that does not implement ActionSheetListener leaves the listener null even
        // when the activity does.
        if (listener == null) {
            Object owner = getTargetFragment() != null ? getTargetFragment() : getActivity();
            listener = owner instanceof ActionSheetListener ? (ActionSheetListener) owner : null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xfff2f2f2);

        for (int i = 0; i < otherButtonTitles.length; i++) {
            final int index = i;
            TextView button = createButton(context, otherButtonTitles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss() so the onDismiss that follows reports false; the
                    // listener therefore sees onOtherButtonClick(sheet, index) and then
                    // onDismiss(sheet, false).
                    isCancel = false;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            });
            layout.addView(button, buttonParams(context, 1));
        }
        TextView cancelButton = createButton(context, cancelButtonTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves isCancel true, as a back press or an allowed touch outside also does, so
                // all three report onDismiss(sheet, true).
                dismiss();
            }
        });
        // The cancel row's 8dp top margin separates it from the other rows, which are 1dp apart.
        layout.addView(cancelButton, buttonParams(context, 8));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // The transparent window background leaves the layout's grey as the only fill, and bottom
        // gravity with MATCH_PARENT width places the sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    TextView createButton(Context context, String title) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xff333333);
        button.setBackgroundColor(Color.WHITE);
        return button;
    }

    LinearLayout.LayoutParams buttonParams(Context context, int topMarginDp) {
        // Converts dp to pixels by density and truncates: at density 2.0 a row is 96px high and a
        // 1dp gap is 2px; at 1.5 a 1dp gap becomes 1px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        params.topMargin = (int) (topMarginDp * density);
        return params;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before super.onDismiss; isCancel still holds whatever the last tap left.
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
        super.onDismiss(dialog);
    }

    /**
     * Options left unset default to tag "actionSheet", no other rows and no closing on an outside
     * touch.
     */
    public static class Builder {
        Context context;
        FragmentManager fragmentManager;
        String tag = "actionSheet";
        String cancelButtonTitle;
        String[] otherButtonTitles = new String[0];
        boolean cancelableOnTouchOutside;
        ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCancelButtonTitle(int resId) {
            // The resource is resolved at once with the builder's context, so the arguments hold
            // only the text.
            this.cancelButtonTitle = context.getString(resId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            Bundle args = new Bundle();
            args.putString("cancelButtonTitle", cancelButtonTitle);
            args.putStringArray("otherButtonTitles", otherButtonTitles);
            args.putBoolean("cancelableOnTouchOutside", cancelableOnTouchOutside);
            sheet.setArguments(args);
            // A Fragment listener is stored both as the target fragment, which is restored with
            // the sheet, and in the field for this instance. Any other listener lasts only until
            // recreation, after which the activity is used if it implements the interface.
            if (listener instanceof Fragment) {
                sheet.setTargetFragment((Fragment) listener, 0);
            }
            sheet.listener = listener;
            sheet.show(fragmentManager, tag);
            return sheet;
        }
    }
}
