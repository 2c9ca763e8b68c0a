/* Stand-in for MyPhotoView (an app-side subclass next to PhotoView 1.2.4, which is served): a plain PhotoView. */
package uk.co.senab.photoview;

import android.content.Context;

public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }
}
