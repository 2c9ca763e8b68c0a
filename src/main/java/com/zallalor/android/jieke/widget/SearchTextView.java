/*
 * Shows a centered search label with an icon until the view is tapped. It then swaps in a
 * single-line EditText and opens the soft keyboard. Each edit sends the text to the value-change
 * listener 300 ms later through a Handler, and the keyboard's search action sends it to the
 * editor-action listener right away. When the field loses focus while empty, the label comes back
 * and the view becomes clickable again. Either listener may be left null, and its events are then
 * dropped.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.Utils;

public class SearchTextView extends FrameLayout {
    /**
     * Receives the text from the delayed change messages.
     */
    Function<CharSequence> valueChangeFunction;
    TextView textView;
    /**
     * Receives the text when the keyboard search action is pressed.
     */
    Function<CharSequence> function;
    EditText editText;

    private static final int MSG_CHANGE = 1;
    private static final int MSG_SEARCH = 2;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so both callbacks
     * run there. Each message carries the text as a String in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE:
                    if (valueChangeFunction != null) {
                        valueChangeFunction.apply(String.valueOf(msg.obj));
                    }
                    break;
                case MSG_SEARCH:
                    if (function != null) {
                        function.apply(String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    public SearchTextView(Context context) {
        this(context, null);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 9 dp margin on every side of the white inner frame.
        int px = Utils.dpTopx(context, 9);
        params.setMargins(px, px, px, px);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundResource(R.drawable.white_bg);


        textView = new TextView(context);
        LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param2.gravity = Gravity.CENTER;
        textView.setLayoutParams(param2);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.text_search);
        // The drawable named top goes into the left slot below. setCompoundDrawables does not size
        // drawables itself, so the bounds must be set first.
        Drawable top = getContext().getResources().getDrawable(R.mipmap.ic_search);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        textView.setCompoundDrawables(top, null, null, null);
        textView.setCompoundDrawablePadding(Utils.dpTopx(context, 6));
        textView.setTextColor(0xFF8E8E93);
        textView.setTextSize(15);   //设置文本大小


        frameLayout.addView(textView);

        editText = new EditText(context);
        LayoutParams param3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param3.gravity = Gravity.CENTER;
        editText.setLayoutParams(param3);
        px = Utils.dpTopx(context, 10);
        editText.setPadding(px, 0, px, 0);
        editText.setTextSize(15);
        editText.setTextColor(Color.BLACK);
        editText.setBackground(null);
        // Hidden at first, so only the label shows until the view is clicked.
        editText.setVisibility(GONE);
        editText.setMaxLines(1);
        // Together with single-line mode, this makes the keyboard offer a search action instead of
        // inserting a newline.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.e("editText", "onFocusChange:" + hasFocus);
                // Reverts only when empty, so typed text keeps the field open. setClickable(true)
                // re-enables the outer click that opened it.
                if (!hasFocus && TextUtils.isEmpty(editText.getText())) {
                    editText.setVisibility(GONE);
                    textView.setVisibility(VISIBLE);
                    setClickable(true);
                    editText.clearFocus();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only pending search messages are removed, not earlier change messages, so every
                // edit delivers its own change callback 300 ms later.
                if (mHandler.hasMessages(MSG_SEARCH)) {
                    mHandler.removeMessages(MSG_SEARCH);
                }
                Message msg = new Message();
                msg.what = MSG_CHANGE;
                msg.obj = s.toString();
                mHandler.sendMessageDelayed(msg, 300);

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the search action by returning true; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Message msg = new Message();
                    msg.what = MSG_SEARCH;
                    msg.obj = v.getText().toString();
                    mHandler.sendMessage(msg);
                    return true;
                }
                return false;
            }
        });
        frameLayout.addView(editText);

        addView(frameLayout);
        // Needed so the click listener below fires on taps anywhere on the view.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setVisibility(VISIBLE);
                textView.setVisibility(GONE);
                // Turned off while editing and restored by the focus listener when the empty field
                // loses focus.
                setClickable(false);
                editText.requestFocus();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggling opens the keyboard when it is hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs each touch and then leaves handling to FrameLayout.
        LogUtil.e("onTouchEvent", "onTouchEvent");
        return super.onTouchEvent(event);
    }


    /**
     * Replaces any earlier change listener; null stops the change callbacks.
     */
    public void setValueChangedListener(Function<CharSequence> function) {
        this.valueChangeFunction = function;
    }

    /**
     * Replaces any earlier search-action listener; null stops the search callbacks.
     */
    public void setEditorActionListener(Function<CharSequence> function) {
        this.function = function;
    }
}
