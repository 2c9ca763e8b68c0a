/*
 * Shows a list of image attachments in a swipeable pager with a circle page indicator, each image
 * zoomable through PhotoView, and lets the user save the shown image to the device gallery.
 * onCreate reads the attachment list and start page from the launching intent into mImages, which
 * both the adapter and the save handler read. Each page's PhotoView is kept in mViews by image
 * index and reused when the pager asks for that page again. A tap on an image closes the screen. A
 * long press opens an ActionSheet tagged "save-image", whose button click comes back to
 * onOtherButtonClick, which loads the current image and inserts it into the media store.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.widget.ActionSheet;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreview2Activity extends AppCompatActivity implements ActionSheet.ActionSheetListener {
    public static final String PARAM_IMAGES = "ImagePreview2Activity:images";
    public static final String PARAM_CURRENT_PAGE = "ImagePreview2Activity:index";

    private static final String TAG = "ImagePreview2Activity";

    /**
     * Wraps the single attachment in a one-element list; no page extra is put, so onCreate falls
     * back to page 0.
     */
    public static void startPreview(Context context, Attachment photo) {
        ArrayList<Attachment> photos = new ArrayList<>();
        photos.add(photo);
        Intent intent = new Intent(context, ImagePreview2Activity.class);
        intent.putParcelableArrayListExtra(PARAM_IMAGES, photos);
        context.startActivity(intent);
    }

    @BindView(R.id.view_pager)
    HeadViewPager mViewPager;

    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    ImagePagerAdapter mAdapter;

    ArrayList<Attachment> mImages = new ArrayList<>();

    /**
     * Cache of page views keyed by image index; an entry is created once and not removed here, so
     * a page that is destroyed and recreated gets the same PhotoView back.
     */
    private SparseArray<PhotoView> mViews = new SparseArray<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);

        // addAll throws on a null list, so every caller must supply PARAM_IMAGES.
        ArrayList<Attachment> list = getIntent().getParcelableArrayListExtra(PARAM_IMAGES);
        mImages.addAll(list);
        int page = getIntent().getIntExtra(PARAM_CURRENT_PAGE, 0);

        mAdapter = new ImagePagerAdapter(mImages);
        mViewPager.setAdapter(mAdapter);
        // The adapter has one page per image, so the requested page is used as the start index.
        mIndicator.setViewPager(mViewPager, page);

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Only the save sheet's tag is handled and the button index is ignored; the sheet built in
        // instantiateItem has one other button.
        if (actionSheet.getTag().equals("save-image")) {
            int currentItem = mViewPager.getCurrentItem();
            // The modulo keeps the index inside the list; with getCount equal to the list size,
            // every valid page maps to itself, e.g. page 2 of 5 gives index 2.
            Attachment attachment = mImages.get(currentItem % mAdapter.getCount());
            ImageLoader instance = ImageLoader.getInstance();
            // loadImage calls back once the image is loaded or has failed. A failure or a null
            // result shows the toast.
            instance.loadImage(attachment.getUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // Null title and description are passed; on success nothing is shown to
                        // the user, only failures produce the toast.
                        MediaStore.Images.Media.insertImage(getContentResolver(), loadedImage, null, null);
                    } else {
                        Toast.makeText(ImagePreview2Activity.this, R.string.save_image_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Toast.makeText(ImagePreview2Activity.this, R.string.save_image_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        List<Attachment> mAttachments;

        private ImagePagerAdapter(List<Attachment> attachments) {
            mAttachments = attachments;
        }

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Same modulo mapping as the save handler, so the page index and the cache key always
            // match.
            PhotoView view = mViews.get(position % mImages.size());
            if (view == null) {
                view = new PhotoView(container.getContext());
                mViews.put(position % mImages.size(), view);
            }

            // The image is requested again on every instantiation, even when the view came from
            // the cache.
            ImageLoader.getInstance().displayImage(mImages.get(position % mImages.size()).getUrl(), view);
            // Listeners are set on every instantiation and replace any earlier ones on a reused
            // view.
            view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The sheet reports back through this activity's ActionSheetListener methods;
                    // the "save-image" tag is what onOtherButtonClick matches.
                    ActionSheet.createBuilder(ImagePreview2Activity.this, getSupportFragmentManager())
                            .setTag("save-image")
                            .setCancelButtonTitle(R.string.btn_cancel)
                            .setOtherButtonTitles(getString(R.string.save_to_gallery))
                            .setCancelableOnTouchOutside(true)
                            .setListener(ImagePreview2Activity.this).show();
                    // Returning true consumes the long press.
                    return true;
                }
            });

            // Now just add PhotoView to ViewPager and return it
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in mViews for the next
            // instantiateItem of that index.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }


    }
}
