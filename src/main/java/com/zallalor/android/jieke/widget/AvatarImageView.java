/*
 * Stacks a centered TextView over a RoundedImageView that fills the frame, and exposes both
 * through getters for callers to fill. Corner radius, text color and text size are read from the
 * AvatarImageView styled attributes, falling back to defaults when an attribute is absent.
 */
package com.zallalor.android.jieke.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.makeramen.RoundedImageView;

public class AvatarImageView extends FrameLayout {

    /**
     * Used as pixels without conversion, so the fallback radius is 5 px at any density.
     */
    public static final float DEFAULT_RADIUS = 5;
    static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    /**
     * In sp, converted to pixels in the constructor.
     */
    static final int DEFAULT_TEXT_SIZE = 12;
    RoundedImageView imageView;
    TextView textView;
    float radius;
    ColorStateList textColor;
    float textSize;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    @TargetApi(11)
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);

        // Indexes 0 to 2 are positions in the styleable array. -1 marks a missing attribute, while
        // an explicit 0 is kept as 0.
        radius = ta.getDimensionPixelSize(0, -1);
        if (radius < 0) {
            radius = DEFAULT_RADIUS;
        }
        textColor = ta.getColorStateList(1);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(DEFAULT_TEXT_COLOR);
        }
        // The fallback converts 12 sp with the display metrics, for example 24 px where the scaled
        // density is 2.
        textSize = ta.getDimensionPixelSize(2, -1);
        if (textSize < 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                    context.getResources().getDisplayMetrics());
        }

        // Must run after the three fields are set, since init reads them; the TypedArray is
        // recycled only afterwards.
        init(context);
        ta.recycle();
    }

    /**
     * 初始化相关
     */
    void init(Context context) {
        imageView = new RoundedImageView(context);   //初始化图片控件

        imageView.setCornerRadius(radius);          //设置图片弧度
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);


        imageView.setLayoutParams(params);
        addView(imageView); //添加到父布局的控件中

        textView = new TextView(context);      //初始化文本控件
        LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        //设置居中
        param2.gravity = Gravity.CENTER;
        textView.setLayoutParams(param2);

        //设置了文本的颜色 大小参数
        textView.setTextColor(textColor);
        // Pixel unit because textSize already holds pixels from the attribute or the conversion
        // above.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(textView);

    }

    /**
     * 返回图片控件
     */
    public RoundedImageView getImageView() {
        return imageView;
    }

    /**
     * 返回文本控件
     */
    public TextView getTextView() {
        return textView;
    }

}
