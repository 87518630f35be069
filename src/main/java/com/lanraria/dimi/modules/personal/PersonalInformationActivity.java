/*
 * Shows the user's profile read-only and switches to an edit mode where name, age, sex, avatar
 * and, when none is on file, a region can be changed and submitted. The profile arrives as a JSON
 * string extra parsed into dataBean. initData copies dataBean into the views, and dataBean later
 * decides whether the region can be edited. Choosing a region is a chain of server lookups and
 * list dialogs that adds one id per level to areaIds. The avatar is picked through ImagePicker,
 * previewed locally and uploaded at once, apart from the profile submit, whose success replaces
 * dataBean and restores the read-only state.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanraria.dimi.bean.AddressBean;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.CenterDataBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.imageloader.GlideImageLoader;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.CommentUtility;
import com.lanraria.dimi.util.GlideCircleTransform;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.UploadImgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_right)
    private ImageView mTopRight;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.p_input_name)
    private EditText mInputName;
    @ViewInject(R.id.p_head)
    private ImageView mHead;
    @ViewInject(R.id.p_sex)
    private TextView mPSex;
    @ViewInject(R.id.p_input_phone)
    private TextView mInputPhone;
    @ViewInject(R.id.p_adress)
    private TextView mPAdress;
    @ViewInject(R.id.p_input_year)
    private EditText mInputYear;
    @ViewInject(R.id.submit)
    private TextView mSubmit;
    @ViewInject(R.id.ll_cos)
    private LinearLayout mlinear;
    @ViewInject(R.id.arrow_right)
    private TextView mArrowRight;
    @ViewInject(R.id.arrow_head_right)
    private TextView mArrowHeadRight;

    @ViewInject(R.id.p_choose1)
    private CheckBox mCheckbox1;
    @ViewInject(R.id.p_choose2)
    private CheckBox mCheckbox2;
    /**
     * Sex code sent on submit: 0 for the first checkbox and 1 for the second. It is seeded from
     * dataBean when edit mode opens.
     */
    private int sex = 0;
    private ListDialog dialog;
    /**
     * Id of the most recently picked region level, used as the parent id for the next lookup.
     */
    private String mAreaId;
    /**
     * Names of the picked levels, each followed by a space; three picks A, B, C give "A B C ". The
     * address view shows it once the lookup chain ends.
     */
    private String mAreaName = "";
    /**
     * Ids of the picked levels in pick order; submit reads indexes 0, 1 and 2 as province, city
     * and area ids.
     */
    private List<String> areaIds = new ArrayList<>();
    /**
     * Server path of the avatar on file, set only in initData. Backslashes become slashes when the
     * image URL is built, and this path is reloaded into the head view when an upload fails.
     */
    private String pcImgPath = "";
    /**
     * Entries for the avatar source dialog, in id@name form: id 1 opens the picker straight into
     * the camera, id 2 opens the gallery grid.
     */
    private ArrayList<String> photoData = new ArrayList<>();
    private ArrayList<ImageItem> images = null;

    private ArrayList<ImageItem> selImageListOne = new ArrayList<>();
    private CheckInputFormat checkInputFormat;
    private CenterDataBean dataBean;
    /**
     * Upload callbacks. Success reports result code 200 to the launching activity. Failure
     * replaces the local preview set in onActivityResult with the avatar at pcImgPath, with both
     * Glide caches bypassed so the image is fetched again.
     */
    private UploadImgUtil.UploadResultListener mlistner = new UploadImgUtil.UploadResultListener() {
        @Override
        public void onUploadSuccess(String imgUrl) {
            ToastUtil.showToast(getContext(), "上传成功！");
            setResult(200);
        }

        @Override
        public void onUploadFailure(String error) {
            Glide.with(PersonalInformationActivity.this)
                    .load("https://www.app-host.example/" + pcImgPath.replace("\\", "/"))
                    .error(R.mipmap.default_image_circle)
                    .placeholder(R.mipmap.default_image_circle)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new GlideCircleTransform(PersonalInformationActivity.this)).into(mHead);
            ToastUtil.showToast(getContext(), "上传失败！");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        checkInputFormat = CheckInputFormat.getInstance(this);
        // If the extra is not valid JSON, the exception is only logged and dataBean stays null,
        // and initData then stops before filling any profile field.
        try {
            dataBean = ParseJsonToObject.getObject(CenterDataBean.class,
                    new JSONObject(getIntent().getStringExtra("DATABEAN")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Injection needs the layout inflated by setContentView and must come before initView,
        // which uses every injected view.
        ViewUtils.inject(this);
        initView();
        initData();
        initImagePicker();
    }

    private void initView() {
        mTittle.setText(R.string.p_informatio);
        mBackImage.setOnClickListener(this);
        mTopRight.setVisibility(View.VISIBLE);
        mTopRight.setImageResource(R.mipmap.edit);
        mTopRight.setOnClickListener(this);
        mHead.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so head, sex and address are made unclickable
        // again right after. The top_right handler turns them back on.
        mHead.setClickable(false);
        mPSex.setOnClickListener(this);
        mPSex.setClickable(false);
        mPAdress.setOnClickListener(this);
        mPAdress.setClickable(false);
        mSubmit.setOnClickListener(this);
        mCheckbox1.setOnClickListener(this);
        mCheckbox2.setOnClickListener(this);

        // Read-only state: submit, both arrows and the mlinear container hidden, and the name and
        // age fields not focusable by touch. The submit success handler restores these same
        // values.
        mSubmit.setVisibility(View.GONE);
        mArrowRight.setVisibility(View.GONE);
        mArrowHeadRight.setVisibility(View.GONE);
        mlinear.setVisibility(View.GONE);
        mInputName.setFocusableInTouchMode(false);
        mInputYear.setFocusableInTouchMode(false);
    }

    private void initData() {
        // Filled before the null check, so the avatar dialog has its two entries even when no
        // profile data was parsed.
        photoData.add("1" + "@" + "拍照");
        photoData.add("2" + "@" + "相册");
        if (dataBean == null) return;
        if (dataBean.getUserName() != null && !TextUtils.isEmpty(dataBean.getUserName())) {
            mInputName.setText(dataBean.getUserName());
        } else {
            mInputName.setText("");
        }
        mInputPhone.setText(dataBean.getUserPhone());
        if (dataBean.getHeadImage() != null) {
            pcImgPath = dataBean.getHeadImage();
            Glide.with(this)
                    .load("https://www.app-host.example/" + dataBean.getHeadImage().replace("\\", "/"))
                    .error(R.mipmap.default_image_circle)
                    .placeholder(R.mipmap.default_image_circle)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new GlideCircleTransform(this)).into(mHead);
        }
        // Code 0 shows the first label and any other value the second, matching the codes the two
        // checkboxes set.
        if (dataBean.getSex() == 0) {
            mPSex.setText("男");
        } else {
            mPSex.setText("女");
        }
        // Age goes into the hint, not the text, so the field reads empty unless the user types. An
        // empty age is then left out of the submit request.
        mInputYear.setHint(String.valueOf(dataBean.getAge()));
        // Only the first stored address is shown, as province, city and area names separated by
        // spaces; with none stored, a hint invites a selection.
        if (dataBean.getUserAddress() != null && dataBean.getUserAddress().size() > 0) {
            mPAdress.setText(dataBean.getUserAddress().get(0).getProvinceName()
                    + " " + dataBean.getUserAddress().get(0).getCityName()
                    + " " + dataBean.getUserAddress().get(0).getAreaName());
        } else {
            mPAdress.setHint("选择地区");
        }
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Single-selection mode, so onActivityResult only uses the first returned item.
        imagePicker.setMultiMode(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right:
                mTopRight.setVisibility(View.GONE);
                mSubmit.setVisibility(View.VISIBLE);
                CommentUtility.showSoftKeyboard(this, mInputName);
                CommentUtility.showSoftKeyboard(this, mInputYear);
                // A region can be chosen only when the profile has no address on file; otherwise
                // the address view stays unclickable and its arrow hidden.
                if (dataBean.getUserAddress() != null && dataBean.getUserAddress().size() > 0) {
                    mPAdress.setClickable(false);
                    mArrowRight.setVisibility(View.GONE);
                } else {
                    mPAdress.setClickable(true);
                    mArrowRight.setVisibility(View.VISIBLE);
                }
                // The checkboxes follow the stored code. A code other than 0 or 1 leaves them as
                // they were, while the sex field still takes that code.
                sex = dataBean.getSex();
                if (dataBean.getSex() == 0) {
                    mCheckbox1.setChecked(true);
                    mCheckbox2.setChecked(false);
                } else if (dataBean.getSex() == 1) {
                    mCheckbox1.setChecked(false);
                    mCheckbox2.setChecked(true);
                }
                mArrowHeadRight.setVisibility(View.VISIBLE);
                mlinear.setVisibility(View.VISIBLE);
                mPAdress.setVisibility(View.VISIBLE);
                mPSex.setVisibility(View.GONE);
                mHead.setClickable(true);
                mPSex.setClickable(true);
                break;
            case R.id.p_head:
                // Request code 100 is the value onActivityResult checks before uploading.
                showSelectDialog(100);
                break;
            case R.id.p_adress:
                // Clears any earlier chain so that a new selection starts again from an empty
                // parent id, with no leftover names or ids.
                mAreaName = "";
                mAreaId = "";
                areaIds.clear();
                getAddress("");
                break;
            case R.id.submit:
                getSubmit();
                break;
            case R.id.p_choose1:
                mCheckbox1.setChecked(true);
                mCheckbox2.setChecked(false);
                sex = 0;
                mPSex.setText("男");
                break;
            case R.id.p_choose2:
                mCheckbox1.setChecked(false);
                mCheckbox2.setChecked(true);
                sex = 1;
                mPSex.setText("女");
                break;
            default:
                break;
        }
    }

    private void getAddress(String parentId) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parentId);
        OkHttpUtils.postAsyn("https://www.app-host.example/app/region.do", map, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean bean) {
                super.onSuccess(bean);
                // A zero code with children continues the chain with another dialog. An empty list
                // or a non-zero code ends it and writes the collected names to the address view.
                // For example, after three picks the fourth lookup returning nothing shows all
                // three names.
                if (bean.getCode() == 0 && bean.data.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < bean.data.size(); i++) {
                        // Each entry is encoded as id@name, the same form used for photoData.
                        arrayList.add(bean.data.get(i).id + "@" + bean.data.get(i).name);
                    }
                    showDialog(arrayList);
                } else {
                    mPAdress.setText(mAreaName);
                }
            }
        });
    }

    private void showDialog(ArrayList<String> areas) {
        dialog = new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int totalPage) {
                mAreaName += name + " ";
                mAreaId = id;
                areaIds.add(id);
                getAddress(mAreaId);
            }
        }, areas, 0);
        dialog.show();
    }

    /**
     * 显示上传头像的选择对话框
     */
    private void showSelectDialog(final int code) {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int totalPage) {
                // Ids 1 and 2 match the prefixes put into photoData in initData.
                if (id.equals("1")) {
                    Intent intent = new Intent(PersonalInformationActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, code);
                } else if (id.equals("2")) {
                    Intent intent = new Intent(PersonalInformationActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, code);
                }
            }
        }, photoData, 0).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry picked items and come back with request code 100 are handled.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageListOne.clear();
                    selImageListOne.addAll(images);
                    // The upload starts with the local file path and type "1". The head view shows
                    // the local file right away, and mlistner later either keeps it or reloads the
                    // old server image.
                    UploadImgUtil.getInstance(this).upload(
                            selImageListOne.get(0).path, "1", mlistner, getProgressDialog("正在上传..."));
                    Glide.with(this)
                            .load(selImageListOne.get(0).path)
                            .error(R.mipmap.default_image_circle)
                            .placeholder(R.mipmap.default_image_circle)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .transform(new GlideCircleTransform(this)).into(mHead);
                }
            }
        }
    }

    private void getSubmit() {
        String userName = mInputName.getText().toString();
        // This local variable holds the visible sex label and is only checked for emptiness; the
        // code sent comes from the field this.sex.
        String sex = mPSex.getText().toString();
        String age = mInputYear.getText().toString();
        String address = mPAdress.getText().toString();
        if (!checkInputFormat.isNoEmoji(userName)) return;
        if (!checkInputFormat.isEmpty(sex, "请选择性别！")) return;
        // This check reads the address view's text, so a stored address shown there passes. Region
        // ids are only required below, when no address is on file.
        if (!checkInputFormat.isEmpty(address, "请选择地址")) return;
        Map<String, String> map = new HashMap<>();
        if (userName != null && !"".equals(userName)) {
            map.put("userName", userName);
        }
        map.put("sex", String.valueOf(this.sex));
        // Age text from the field is sent only when the user typed something, since initData put
        // the stored age into the hint.
        if (!"".equals(age) && age != null) {
            map.put("age", age);
        }
        if (dataBean.getUserAddress() == null || dataBean.getUserAddress().size() == 0) {
            // Fewer than three picks means the chain stopped early, for example after province and
            // city only, so nothing is submitted.
            if (areaIds.size() < 3) {
                ToastUtil.showToast(this, "请选择地址");
                return;
            }
            map.put("provinceId", areaIds.get(0).toString());
            map.put("cityId", areaIds.get(1).toString());
            map.put("areaId", areaIds.get(2).toString());
        }
        OkHttpUtils.postAsyn("https://www.app-host.example/app/update_user.do", map, new HttpCallback<CenterBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean bean) {
                super.onSuccess(bean);
                // Replaces the profile with the server's copy, so a newly saved address locks the
                // region on the next edit.
                dataBean = bean.getData();
                // Returns the screen to the read-only state set up in initView, also clearing
                // focus from the text fields, then reports result code 200 to the launching
                // activity.
                mTopRight.setVisibility(View.VISIBLE);
                mSubmit.setVisibility(View.GONE);
                mArrowRight.setVisibility(View.GONE);
                mArrowHeadRight.setVisibility(View.GONE);
                mlinear.setVisibility(View.GONE);
                mPSex.setVisibility(View.VISIBLE);
                mInputName.setFocusableInTouchMode(false);
                mInputYear.setFocusableInTouchMode(false);
                mInputName.clearFocus();
                mInputYear.clearFocus();
                mInputPhone.setTextColor(context.getResources().getColor(R.color.color999));
                mPAdress.setClickable(false);
                mHead.setClickable(false);
                mPSex.setClickable(false);
                setResult(200);
                ToastUtil.showToast(PersonalInformationActivity.this, "修改成功！");

            }
        });
    }
}
