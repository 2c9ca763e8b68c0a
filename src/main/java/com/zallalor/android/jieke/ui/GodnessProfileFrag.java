/*
 * Displays one SAccountModel as a profile: video and photo thumbnails first, then text, rating,
 * images and comment count. The account arrives as a serializable extra on the host activity's
 * intent, and refreshUI fills the views after ButterKnife binds them. When mAutoRefresh is set, a
 * RefreshTask looks up the account by serverid on a background thread. On success it redraws with
 * the first returned record. Tapping a thumbnail opens VideoPlayer or ImagePreview2Activity with
 * the whole list and the tapped index, and the comment row opens GodnessCommentActivity.
 */
package com.zallalor.android.jieke.ui;

import com.zallalor.android.jieke.ui.activity.ImagePreview2Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.ywaccountmanager.YwAccountManager;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class GodnessProfileFrag extends BaseFragment {

    private static final String KEY_USER = "GodnessProfileFrag:user";
    private static final String KEY_REFRESH = "GodnessProfileFrag:refresh";

    /**
     * Extra key under which the host activity's intent must carry the SAccountModel; onCreate
     * reads it.
     */
    private static final String PARAM_USER = "GodnessHomeActivity:user";
    @InjectView(R.id.photo_container)
    LinearLayout mPhotoContainer;

    @InjectView(R.id.text_signature)
    TextView mSignatureTv;
    @InjectView(R.id.text_games)
    TextView mGamesTv;
    @InjectView(R.id.text_stores)
    TextView mStoresTv;
    @InjectView(R.id.rating_bar)
    RatingBar mRatingBar;
    @InjectView(R.id.text_occupation)
    TextView mOccupationTv;
    @InjectView(R.id.text_city)
    TextView mCityTv;
    @InjectView(R.id.image_constellation)
    ImageView mConstellationImageView;
    @InjectView(R.id.text_constellation)
    TextView mConstellationTv;
    @InjectView(R.id.text_hobbies)
    TextView mHobbiesTv;
    @InjectView(R.id.text_height)
    TextView mHeightTv;

    @InjectView(R.id.image_head)
    ImageView mImageHead;
    @InjectView(R.id.text_nick_name)
    TextView mNickName;

    @InjectView(R.id.image_sex)
    ImageView mImageSex;

    @InjectView(R.id.text_age)
    TextView mAgeTv;
    @InjectView(R.id.count_comment)
    TextView mCommentCountTv;
    @InjectView(R.id.image_profile_bg)
    ImageView mProfileBgIv;

    /**
     * Read from the intent only while null, so an account set before onCreate is kept.
     */
    SAccountModel mUser;
    /**
     * When true, onViewCreated starts a background refresh unless one is already running.
     */
    boolean mAutoRefresh;

    /**
     * Non-null only while a refresh is in flight; completion, cancellation and onDestroy all clear
     * it, so at most one task runs at a time.
     */
    RefreshTask mRefreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mUser == null) {
            mUser = (SAccountModel) getActivity().getIntent().getSerializableExtra(PARAM_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before refreshUI, which checks mPhotoContainer for null to decide
        // whether the views exist.
        ButterKnife.inject(this, view);
        refreshUI(mUser);
        // The null check on mRefreshTask stops a recreated view from starting a second request
        // while the first is still pending.
        if (mAutoRefresh && mRefreshTask == null) {
            mRefreshTask = new RefreshTask();
            mRefreshTask.execute(mUser.serverid);
        }
    }

    /**
     * Skips everything when the views are unbound, for example when a refresh result arrives after
     * onDestroyView has reset the fields.
     */
    void refreshUI(SAccountModel account) {
        if (mPhotoContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The casts require the returned lists to actually be ArrayLists, because both lists
            // are later put into intents as ArrayList extras.
            final ArrayList<Attachment> photos = (ArrayList<Attachment>) ModelUtils
                    .getAllPhotos(account, true);
            final ArrayList<Attachment> videos = (ArrayList<Attachment>) ModelUtils
                    .getAllVideos(account);

            // Cleared first so repeated calls, such as the initial fill and then a refresh, do not
            // duplicate thumbnails.
            mPhotoContainer.removeAllViews();
            if (videos != null) {
                for (Iterator<Attachment> it = videos.iterator(); it.hasNext(); ) {
                    Attachment video = it.next();
                    View item = inflater.inflate(R.layout.item_photo, mPhotoContainer,
                            false);
                    ImageView imageView = (ImageView) item.findViewById(R.id.image1);
                    ImageView iv2 = (ImageView) item.findViewById(R.id.image2);
                    // Video items always show the divider, since photo items are added after them.
                    item.findViewById(R.id.divider).setVisibility(View.VISIBLE);

                    // The Attachment is kept as the view's tag so the click listener can tell
                    // which item was tapped.
                    imageView.setTag(video);
                    mPhotoContainer.addView(item);
                    String imgUrl = video.getImageViewUrl();
                    // local thumbnails are loaded from the file system
                    if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("http"))
                        imgUrl = "file://" + imgUrl;
                    ImageLoader.getInstance().displayImage(imgUrl, imageView);

                    // The second image is made visible only on video items; photo items leave it
                    // as the layout defines it.
                    iv2.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Attachment att = (Attachment) v.getTag();
                            Intent intent = new Intent(getActivity(), VideoPlayer.class);
                            // The player receives the full video list plus a start position;
                            // indexOf matches by equals, so two equal attachments would both open
                            // at the first one.
                            intent.putExtra("VideoPlayer:attachment", videos);
                            intent.putExtra("VideoPlayer:position", videos.indexOf(att));
                            startActivity(intent);
                        }
                    });
                }
            }

            if (photos != null) {
                for (Iterator<Attachment> it = photos.iterator(); it.hasNext(); ) {
                    Attachment photo = it.next();
                    View item = inflater.inflate(R.layout.item_photo, mPhotoContainer,
                            false);
                    ImageView imageView = (ImageView) item.findViewById(R.id.image1);
                    View divider = item.findViewById(R.id.divider);
                    // The divider is hidden after the last photo; with three photos, only the
                    // first two show it.
                    divider.setVisibility(it.hasNext() ? View.VISIBLE : View.GONE);
                    imageView.setTag(photo);
                    mPhotoContainer.addView(item);
                    ImageLoader.getInstance().displayImage(photo.getUrl(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Attachment att = (Attachment) v.getTag();
                            Intent intent = new Intent(getActivity(),
                                    ImagePreview2Activity.class);
                            // Photos travel as a Parcelable list, whereas the video list above
                            // goes through the Serializable putExtra overload.
                            intent.putParcelableArrayListExtra(
                                    "ImagePreview2Activity:images", photos);
                            intent.putExtra("ImagePreview2Activity:index",
                                    photos.indexOf(att));
                            startActivity(intent);
                        }
                    });
                }
            }

            mSignatureTv.setText(account.signature);

            // Game and store id strings are turned into display text through DBHelper lookups.
            mGamesTv.setText(DBHelper.formatGameIds(account.games));

            mStoresTv.setText(DBHelper.formatSStoreIds(account.stores));

            // The star text is converted by ModelUtils.parseFloat before being set as the rating.
            mRatingBar.setRating(ModelUtils.parseFloat(account.star));
            mOccupationTv.setText(account.job);
            mCityTv.setText(DBHelper.querySCityName(account.city));
            ImageLoader.getInstance().displayImage(account.background, mProfileBgIv,
                    Constants.USER_PORTRAIT_DISPLAY_OPTIONS_PROFILE);

            // Compares the constellation text with each localized name in turn; when nothing
            // matches, the image view keeps whatever image it already had.
            if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_shuiping)))
                mConstellationImageView.setImageResource(R.drawable.constellation_shuiping);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_shuangyu))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_shuangyu);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_baiyang))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_baiyang);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_jinniu))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_jinniu);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_shuangzi))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_shuangzi);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_juxie))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_juxie);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_shizi))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_shizi);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_chunv))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_chunv);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_tianping))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_tiancheng);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_tianxie))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_tianxie);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_sheshou))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_sheshou);
            else if (TextUtils.equals(account.constellation,
                    getString(R.string.constellation_mojie))) mConstellationImageView
                    .setImageResource(R.drawable.constellation_mojie);

            mConstellationTv.setText(account.constellation);
            mHobbiesTv.setText(account.hobby);
            // The height text gets "cm" appended, so 165 shows as 165cm.
            mHeightTv.setText(account.height);
            mHeightTv.append("cm");

            ImageLoader.getInstance().displayImage(account.photo1, mImageHead,
                    Constants.USER_PORTRAIT_DISPLAY_OPTIONS1);
            mNickName.setText(account.username);

            // A sex value of "0" shows the female drawable; any other value, including null, shows
            // the male one.
            mImageSex.setImageDrawable("0".equals(account.sex) ? getResources()
                    .getDrawable(R.drawable.female) : getResources().getDrawable(
                    R.drawable.male));

            mAgeTv.setText(account.age);

            // Without a reviewCount the generic comment label is shown; otherwise the count is
            // formatted into comment_num.
            mCommentCountTv
                    .setText(account.reviewCount == null ? getString(R.string.comment_view)
                            : getString(R.string.comment_num, account.reviewCount));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late result from updating a finished fragment; passing true also
        // interrupts the background thread if it is running.
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
            mRefreshTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so refreshUI's null check skips any update that arrives after the
        // view is gone.
        ButterKnife.reset(this);
    }

    private class RefreshTask extends
            AsyncTask<String, Void, SResponseModel> {

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Runs off the main thread; params[0] is the account's serverid passed in
            // onViewCreated.
            return YwAccountManager.getInstance().findAccount(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared before redrawing so a later view creation can start a new task.
            mRefreshTask = null;
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // Only the first record of the result list is shown, and mUser is not replaced, so
                // toComment still passes the original account; any other error code leaves the
                // view as it was.
                refreshUI((SAccountModel) result.list.get(0));
            }

        }

        @Override
        protected void onCancelled() {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the reference
            // is cleared here as well.
            mRefreshTask = null;
        }

    }

    /**
     * Reached through the ViewInjector's debounced listener on the comment row.
     */
    @OnClick(R.id.comment_click_linearlayout)
    public void toComment() {
        // Without an account, the tap does nothing.
        if (mUser != null) {
            GodnessCommentActivity.startSellerActivity(getActivity(), mUser);
        }
    }

}
