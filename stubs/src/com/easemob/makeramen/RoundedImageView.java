/* Stand-in for the rounded image view copied into the Easemob 2.x demo (com.easemob.makeramen): the served com.makeramen one. */
package com.easemob.makeramen;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
