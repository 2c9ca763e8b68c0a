/*
 * Shows attachment images in a pager with an "n/total" title and, unless turned off, a delete
 * button that removes the current image after confirmation. Callers launch it through the static
 * helpers, which put the list, start page and delete flag into the intent; onCreate reads them
 * back. mImages is the one list shared by the adapter and deleteCurrentItem: each delete removes
 * from it, stores the remaining list as the activity result, and refreshes the pager, whose
 * adapter answers POSITION_NONE so every page is rebuilt. When the last image is deleted the
 * screen finishes.
 */
package com.zallalor.android.jieke.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.MyPhotoView;

/**
 * 图片浏览
 */

public class ImagePreviewActivity extends BaseActivity {
    public static final String PARAM_IMAGES = "ImagePreviewActivity:images";
    public static final String PARAM_CURRENT_PAGE = "ImagePreviewActivity:index";
    public static final String PARAM_IS_SHOW_DELETE_BTN = "ImagePreviewActivity:isShowDeleteBtn";

    public static final String RESULT_IMAGES = "images";

    /**
     * Request code -1 makes this a plain start: Android delivers no result for a negative request
     * code, so deletions are not reported back to the caller.
     */
    public static void startActivity(Activity activity, ArrayList<Attachment> list, int currentPage, boolean isShowDeleteBtn) {
        startActivityForResult(activity, list, currentPage, -1, isShowDeleteBtn);
    }

    public static void startActivityForResult(Activity activity, ArrayList<Attachment> list, int currentPage, int requestCode, boolean isShowDeleteBtn) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra(PARAM_IMAGES, list);
        intent.putExtra(PARAM_CURRENT_PAGE, currentPage);
        intent.putExtra(PARAM_IS_SHOW_DELETE_BTN, isShowDeleteBtn);
        activity.startActivityForResult(intent, requestCode);
    }

    HeadViewPager mViewPager;
    SamplePagerAdapter mAdapter;

    ArrayList<Attachment> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        ArrayList<Attachment> list = getIntent().getParcelableArrayListExtra(PARAM_IMAGES);
        mImages.addAll(list);


        mViewPager = (HeadViewPager) findViewById(R.id.view_pager);
        mAdapter = new SamplePagerAdapter(this,mImages);
        mViewPager.setAdapter(mAdapter);

        // -1 means no page was given; the pager then stays on its first page.
        int currentPage = getIntent().getIntExtra(PARAM_CURRENT_PAGE, -1);

        if (currentPage != -1) {//指定界面
            mViewPager.setCurrentItem(currentPage);
        }

        // The delete button is shown by default when the extra is missing.
        boolean isShowDeleteBtn = getIntent().getBooleanExtra(PARAM_IS_SHOW_DELETE_BTN, true);

        // The title is 1-based: on page 0 of 4 images it reads "1/4".
        setTitle((mViewPager.getCurrentItem() + 1) + "/" + mAdapter.getCount());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + mAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (isShowDeleteBtn) {
            setRightImage(R.mipmap.ic_menu_delete);
            setRightImageColor(Color.rgb(0, 0, 0));

            // The dialog fragment only asks for confirmation under the tag "delete-confirm";
            // removal happens in deleteCurrentItem when OK is pressed.
            setRightViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteConfirmDialogFrag deleteConfirmDialogFrag = new DeleteConfirmDialogFrag();
                    deleteConfirmDialogFrag.show(getSupportFragmentManager(), "delete-confirm");
                }
            });
        }
    }

    void deleteCurrentItem() {
        // Removes by the pager's current index, so the image on screen is the one deleted.
        mImages.remove(mViewPager.getCurrentItem());

        Intent intent = new Intent();
        // The result is replaced after each delete, so the caller receives the list as it stands
        // after the last deletion, in the original order minus the removed items.
        intent.putParcelableArrayListExtra(RESULT_IMAGES, mImages);
        setResult(RESULT_OK, intent);

        // Notifying before the title is built makes the count reflect the removal: with 3 images,
        // one delete leaves the title ending in "/2".
        mAdapter.notifyDataSetChanged();
        setTitle((mViewPager.getCurrentItem() + 1) + "/" + mAdapter.getCount());
        // When the list becomes empty the screen closes with the result already set to an empty
        // list.
        if (mImages.isEmpty()) {
            finish();
        }
    }

    /**
     * Static with no fields so the fragment manager can recreate it; it reaches the activity only
     * through getActivity, so it must be shown from an ImagePreviewActivity.
     */
    public static class DeleteConfirmDialogFrag extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setMessage(R.string.delete_image_confirm)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ImagePreviewActivity activity = (ImagePreviewActivity) getActivity();
                            activity.deleteCurrentItem();
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();
        }
    }

    static class SamplePagerAdapter extends PagerAdapter {

        private List<Attachment> mList;
        Context context;
        public SamplePagerAdapter(Context context,List<Attachment> list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than an exception.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new view is built for every page; nothing is cached here.
            MyPhotoView photoView = new MyPhotoView(container.getContext());

            ImageLoader.getInstance().displayImage(mList.get(position).getUrl(), photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged all
            // pages are destroyed and rebuilt from the current list; without it the deleted
            // image's page would stay on screen.
            return POSITION_NONE;
        }
    }
}
