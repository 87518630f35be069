/*
 * Runs the second authentication step, where the user supplies four photos (card front, ID held in
 * hand, ID front and ID back), each uploaded as soon as it is picked, and then submits. On
 * creation it asks the server which photos already exist, shows them, and marks those slots as
 * done. Each slot pairs a picker request code (100 to 103) with an upload code ("5", "4", "2",
 * "3"). A successful upload stores that code in the slot's int field, and getUpdate submits only
 * when all four fields hold their codes.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AuthentCardBean;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.imageloader.GlideImageLoader;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.LoginActivity;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.UploadImgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationNextActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.net_step)
    private TextView mSubmit;
    @ViewInject(R.id.n_id_re_one)
    private RelativeLayout mIdOne;
    @ViewInject(R.id.n_id_re_two)
    private RelativeLayout mIdTwo;
    @ViewInject(R.id.n_id_re_three)
    private RelativeLayout mIdThree;
    @ViewInject(R.id.n_id_re_four)
    private RelativeLayout mIdFour;
    @ViewInject(R.id.one_image)
    private ImageView mOneImage;
    @ViewInject(R.id.two_image)
    private ImageView mTwoImage;
    @ViewInject(R.id.three_image)
    private ImageView mThreeImage;
    @ViewInject(R.id.four_image)
    private ImageView mFourImage;
    @ViewInject(R.id.text_tip)
    private TextView mTextTip;
    private ArrayList<String> photoData = new ArrayList<>();

    /**
     * These four fields stay 0 until their photo is known to be on the server. Then each holds its
     * fixed upload code: ID front 2, ID back 3, in hand 4, card front 5. getUpdate compares
     * against exactly these values.
     */
    private int idFrontCode;
    private int idBackCode;
    private int idInHandCode;
    private int cardFrontCode;
    /**
     * Indexed in slot order (0 card front, 1 in hand, 2 ID front, 3 ID back), the same order as
     * the hint strings below; an entry is set on upload success.
     */
    private boolean[] isUpload = {false, false, false, false};
    private String[] UploadStringHint = {"储蓄卡正面", "手持身份证和储蓄卡", "人像页", "国徽页"};
    /**
     * Holds the last item list returned by the picker and is replaced on every result.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * There is one list per slot. Each is cleared and refilled from the picker result, and only
     * its first item is uploaded and previewed.
     */
    private ArrayList<ImageItem> selImageListOne = new ArrayList<>();
    private ArrayList<ImageItem> selImageListTwo = new ArrayList<>();
    private ArrayList<ImageItem> selImageListThree = new ArrayList<>();
    private ArrayList<ImageItem> selImageListFour = new ArrayList<>();
    /**
     * One listener serves all four uploads, and the code passed to upload comes back here. For
     * example, a pick for request 102 uploads with "2", and success sets isUpload[2] and
     * idFrontCode = 2. An unmatched code still reaches the success toast.
     */
    private UploadImgUtil.UploadResultListener mlistner = new UploadImgUtil.UploadResultListener() {
        @Override
        public void onUploadSuccess(String code) {
            switch (code) {
                case "2":
                    isUpload[2] = true;
                    idFrontCode = 2;
                    //设置身份证正面
                    break;
                case "3":
                    isUpload[3] = true;
                    idBackCode = 3;
                    //设置身份证反面
                    break;
                case "4":
                    isUpload[1] = true;
                    idInHandCode = 4;

                    // 设置银行卡  + 身份证
                    break;
                case "5":
                    isUpload[0] = true;
                    cardFrontCode = 5;
                    break;
            }
            ToastUtil.showToast(getContext(), "上传成功！");
        }

        // Failure leaves the code fields unchanged, so a slot can show a preview while getUpdate
        // still asks for that photo.
        @Override
        public void onUploadFailure(String error) {
            ToastUtil.showToast(getContext(), "上传失败！");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_next);
        ViewUtils.inject(this);
        // initView fills photoData before any slot dialog can open, and getPhoto then loads server
        // state asynchronously.
        initView();
        getPhoto();
        initImagePicker();
    }


    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
    }
    /**
     * Posts with no parameters. On code 0 with non-null data the bean goes to getIdPhoto; code 0
     * with null data changes nothing, and other codes show the server's message.
     */
    private void getPhoto() {
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.postAsyn("https://www.service.example/app/findCards.do", map, new HttpCallback<AuthentCardBean>(AuthenticationNextActivity.this, getProgressDialog()) {

            @Override
            public void onSuccess(AuthentCardBean authentCardBean) {
                super.onSuccess(authentCardBean);
                if (authentCardBean.getCode() == 0) {
                    if (authentCardBean.getData() != null) {
                        getIdPhoto(authentCardBean);
                    }
                } else {
                    ToastUtil.showToast(getContext(), authentCardBean.getMsg());
                }
            }
        });
    }

    /**
     * For each photo, a non-null path marks the slot done by setting its code, shows the image
     * view and hides the empty placeholder layout. A null path shows the placeholder instead and
     * leaves the code as it was.
     */
    private void getIdPhoto(AuthentCardBean authentCardBean) {

        // The cardBack value is used as tip text rather than as an image, and the tip is hidden
        // when it is null.
        if (authentCardBean.getData().getCardBack() != null) {
            mTextTip.setVisibility(View.VISIBLE);
            mTextTip.setText(authentCardBean.getData().getCardBack());
        } else {
            mTextTip.setVisibility(View.GONE);
        }


        if (authentCardBean.getData().getIdFront() != null) {
            idFrontCode = 2;
            mThreeImage.setVisibility(View.VISIBLE);
            mIdThree.setVisibility(View.GONE);
            // Paths are relative and are appended to the server base URL. Memory and disk caching
            // are off, so the image is fetched fresh each time this screen opens, and the default
            // image covers both loading and errors.
            Glide.with(getContext()).load("https://www.service.example/" + authentCardBean.getData().getIdFront()).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mThreeImage);
        } else {
            mThreeImage.setVisibility(View.GONE);
            mIdThree.setVisibility(View.VISIBLE);
        }

        if (authentCardBean.getData().getIdBack() != null) {
            idBackCode = 3;
            mFourImage.setVisibility(View.VISIBLE);
            mIdFour.setVisibility(View.GONE);
            Glide.with(getContext()).load("https://www.service.example/" + authentCardBean.getData().getIdBack()).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mFourImage);
        } else {
            mFourImage.setVisibility(View.GONE);
            mIdFour.setVisibility(View.VISIBLE);
        }

        if (authentCardBean.getData().getIdInHand() != null) {
            idInHandCode = 4;
            mTwoImage.setVisibility(View.VISIBLE);
            mIdTwo.setVisibility(View.GONE);
            Glide.with(getContext()).load("https://www.service.example/" + authentCardBean.getData().getIdInHand()).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mTwoImage);
        } else {
            mTwoImage.setVisibility(View.GONE);
            mIdTwo.setVisibility(View.VISIBLE);
        }

        if (authentCardBean.getData().getCardFront() != null) {
            cardFrontCode = 5;
            mOneImage.setVisibility(View.VISIBLE);
            mIdOne.setVisibility(View.GONE);
            Glide.with(getContext()).load("https://www.service.example/" + authentCardBean.getData().getCardFront()).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mOneImage);
        } else {
            mOneImage.setVisibility(View.GONE);
            mIdOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * photoData uses the same "type@label" form as ListDialog expects: type 1 opens the camera and
     * type 2 the album in showSelectDialog. Both the placeholder and the image view of each slot
     * get listeners, so the slot stays tappable whichever one is visible.
     */
    private void initView() {
        mTopTitle.setText(R.string.at_authentication);
        mTopBack.setOnClickListener(this);
        photoData.add("1@拍照");
        photoData.add("2@相册");
        mSubmit.setOnClickListener(this);
        mIdOne.setOnClickListener(this);
        mOneImage.setOnClickListener(this);
        mIdTwo.setOnClickListener(this);
        mTwoImage.setOnClickListener(this);
        mIdThree.setOnClickListener(this);
        mThreeImage.setOnClickListener(this);
        mIdFour.setOnClickListener(this);
        mFourImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:

                onBackPressed();
                break;
            // The placeholder and image of a slot share one request code, so tapping an already
            // uploaded photo picks and uploads a replacement.
            case R.id.n_id_re_one:
            case R.id.one_image:
                showSelectDialog(100);
                break;
            case R.id.n_id_re_two:
            case R.id.two_image:
                showSelectDialog(101);
                break;
            case R.id.n_id_re_three:
            case R.id.three_image:
                showSelectDialog(102);
                break;
            case R.id.n_id_re_four:
            case R.id.four_image:
                showSelectDialog(103);
                break;
            case R.id.net_step:
                getUpdate();
                break;

        }
    }

    /**
     * Checks run in a fixed order (ID front, ID back, in hand, card front), and the message for
     * the first missing photo is shown. toComplete runs only when all four codes match.
     */
    private void getUpdate() {
        if (idFrontCode == 2) {

            if (idBackCode == 3) {

                if (idInHandCode == 4) {

                    if (cardFrontCode == 5) {

                        toComplete();

                    } else {
                        ToastUtil.showToast(AuthenticationNextActivity.this, "请上传银行卡正面");
                    }
                } else {
                    ToastUtil.showToast(AuthenticationNextActivity.this, "请上传手持身份证和银行卡照片");
                }
            } else {
                ToastUtil.showToast(AuthenticationNextActivity.this, "请上传身份证反面");
            }
        } else {
            ToastUtil.showToast(AuthenticationNextActivity.this, "请上传身份证正面");
        }
    }

    /**
     * The request code is passed through to startActivityForResult so onActivityResult knows which
     * slot the picked image belongs to. Any type other than "1" or "2" does nothing.
     */
    private void showSelectDialog(final int code) {
        new ListDialog(AuthenticationNextActivity.this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String type, String name, int dialog_id) {
                if (type.equals("1")) {
                    // "TAKE" opens the camera directly
                    startActivityForResult(new Intent(AuthenticationNextActivity.this, ImageGridActivity.class).putExtra("TAKE", true), code);
                } else if (type.equals("2")) {
                    startActivityForResult(new Intent(AuthenticationNextActivity.this, ImageGridActivity.class), code);
                }
            }
        }, photoData, 0).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an item result from the picker is handled, so cancelling or any other result code
        // leaves the slot as it was. Within it, a request code outside 100 to 103 is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            switch (requestCode) {
                // Example: request 100 uploads the first picked image with code "5", so success
                // sets cardFrontCode to 5, and the image is previewed in the card-front slot.
                case 100:
                    if (images != null) {
                        selImageListOne.clear();
                        selImageListOne.addAll(images);
                        // The upload starts and the local preview is shown at once. The code field
                        // waits for the listener's success callback.
                        UploadImgUtil.getInstance(AuthenticationNextActivity.this).upload(selImageListOne.get(0).path, "5", mlistner, getProgressDialog("正在上传..."));
                        mOneImage.setVisibility(View.VISIBLE);
                        mIdOne.setVisibility(View.GONE);
                        ImagePicker.getInstance().getImageLoader().displayImage(this, selImageListOne.get(0).path, mOneImage, 0, 0);
                    }
                    break;
                case 101:
                    if (images != null) {
                        selImageListTwo.clear();
                        selImageListTwo.addAll(images);
                        UploadImgUtil.getInstance(AuthenticationNextActivity.this).upload(selImageListTwo.get(0).path, "4", mlistner, getProgressDialog("正在上传..."));
                        mTwoImage.setVisibility(View.VISIBLE);
                        mIdTwo.setVisibility(View.GONE);
                        ImagePicker.getInstance().getImageLoader().displayImage(this, selImageListTwo.get(0).path, mTwoImage, 0, 0);
                    }
                    break;
                case 102:
                    if (images != null) {
                        selImageListThree.clear();
                        selImageListThree.addAll(images);
                        UploadImgUtil.getInstance(AuthenticationNextActivity.this).upload(selImageListThree.get(0).path, "2", mlistner, getProgressDialog("正在上传..."));
                        mThreeImage.setVisibility(View.VISIBLE);
                        mIdThree.setVisibility(View.GONE);
                        ImagePicker.getInstance().getImageLoader().displayImage(this, selImageListThree.get(0).path, mThreeImage, 0, 0);
                    }
                    break;
                case 103:
                    if (images != null) {
                        selImageListFour.clear();
                        selImageListFour.addAll(images);
                        UploadImgUtil.getInstance(AuthenticationNextActivity.this).upload(selImageListFour.get(0).path, "3", mlistner, getProgressDialog("正在上传..."));
                        mFourImage.setVisibility(View.VISIBLE);
                        mIdFour.setVisibility(View.GONE);
                        ImagePicker.getInstance().getImageLoader().displayImage(this, selImageListFour.get(0).path, mFourImage, 0, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Sends an empty map. On code 0 it shows a success toast, opens LoginActivity, sets result 200
     * and closes this screen; otherwise it shows the server's message.
     */
    private void toComplete() {
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.postAsyn("https://www.service.example/yeepay/register.do", map, new HttpCallback<BaseBean>(AuthenticationNextActivity.this, getProgressDialog()) {

            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    ToastUtil.showToast(getContext(), "提交成功，等待审核！");
                    startActivity(new Intent(AuthenticationNextActivity.this, LoginActivity.class));
                    setResult(200);
                    onBackPressed();
                    finish();
                } else {
                    ToastUtil.showToast(getContext(), result.getMsg());
                }
            }
        });
    }
}
