/*
 * Shows one video item handed in through the launching intent: its title, an HTML body in a
 * WebView, and a video player whose cover image comes from the video path. onCreate inflates the
 * layout, injects the views, then runs initView (listeners, transparent top bar) and initData
 * (reads the VideoParam and sets up the web page and player) in that order. Scrolling fades the
 * top bar from transparent to opaque over the player's height. onDestroy releases the player held
 * by NiceVideoPlayerManager.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.VideoParam;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.webutil.AllWebViewClient;
import com.lanraria.dimi.view.PullableScrollView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoDetailActivity extends ActivitySupport implements View.OnClickListener, PullableScrollView.OnScrollChangedListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.v_d_tittle)
    private TextView mVideoTittle;
    @ViewInject(R.id.v_d_webview)
    private WebView mWebview;
    @ViewInject(R.id.nice_video_player)
    private NiceVideoPlayer mNiceVideoPlayer;
    @ViewInject(R.id.window_top)
    private View mWindowTop;
    @ViewInject(R.id.top_view)
    private RelativeLayout mTopView;
    @ViewInject(R.id.top_right)
    private ImageView mTopRight;

    @ViewInject(R.id.d_v_scrollview)
    private PullableScrollView mScrollView;

    /**
     * Filled only in initData from the intent extra "param"; a launch without that extra leaves it
     * null and initData throws when it reads the title.
     */
    private VideoParam mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video);
        // Must run after setContentView and before initView, because the annotated view fields
        // stay null until injection finds them in the inflated layout.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("");
        mBackImage.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        mScrollView.setOnScrollChangedListenerHome(this);

        // Both bar backgrounds start fully transparent, matching the y <= 0 state of
        // onScrollChanged before any scroll event arrives.
        mWindowTop.getBackground().setAlpha(0);
        mTopView.getBackground().setAlpha(0);
    }

    private void initData() {
        mParam = (VideoParam) getIntent().getSerializableExtra("param");
        mVideoTittle.setText(mParam.title);
        // Sizes the spacer view to the system status bar height so the content sits below the bar;
        // a height of 0 collapses it when the dimen is not found.
        RelativeLayout.LayoutParams windowTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        mWindowTop.setLayoutParams(windowTop);

        WebSettings webSettings = mWebview.getSettings();
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Scale 1 together with wide viewport and overview mode lets the page open zoomed out to
        // the screen width instead of at its own layout width.
        mWebview.setInitialScale(1);
        mWebview.setWebViewClient(new AllWebViewClient());
        // The body is passed through MathExtend.getNewContent first; the base URL makes relative
        // links and images in it resolve against the app host.
        mWebview.loadDataWithBaseURL("https://www.app-host.example/",MathExtend.getNewContent(mParam.content), "text/html", "utf-8",null);
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE); // IJKPlayer or MediaPlayer
        String videoUrl;
        // Without a file path the player gets no source, and the else branch below only shows a
        // toast.
        if (mParam.filePath != null) {
            videoUrl = "https://www.app-host.example/" + mParam.filePath;
            mNiceVideoPlayer.setUp(videoUrl, null);
        }
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        if (mParam.filePath != null) {
            // The cover URL swaps ".mp4" for ".jpg" in the path, e.g. "v/a.mp4" becomes "v/a.jpg";
            // the default image shows while loading and on error.
            Glide.with(this)
                    .load("https://www.app-host.example/" + mParam.filePath.replace(".mp4",".jpg"))
                    .error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image)
                    .crossFade()
                    .into(controller.imageView());
            mNiceVideoPlayer.setController(controller);
        } else {
            ToastUtil.showToast(this, "此视频路径有误，不能播放");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case, so other clicks routed here do nothing.
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Height is 0 before layout; returning here also keeps the alpha division below from
        // dividing by zero.
        if(mNiceVideoPlayer == null || mNiceVideoPlayer.getHeight() <=0)
            return;

        int height = mNiceVideoPlayer.getHeight();

        if (y <= 0) { // 设置标题的背景颜色
            mWindowTop.getBackground().setAlpha(0);
            mTopView.getBackground().setAlpha(0);
            mBackImage.setImageResource(R.mipmap.icon_top_back_white);
            mTopRight.setImageResource(R.mipmap.share_white);
        }else if (y < height) { // 渐变
            // Linear fade of the title bar only: with height 400 and y 100, 100 / 400 * 255 =
            // 63.75, truncated to 63. The status bar spacer keeps its last alpha until y reaches
            // height.
            int alpha = (int) (new Float(y) / new Float(height) * 255);
            mTopView.getBackground().setAlpha(alpha);
        }else  {
            mTopView.getBackground().setAlpha(255);
            mWindowTop.getBackground().setAlpha(255);
            mBackImage.setImageResource(R.mipmap.icon_top_back);
            mTopRight.setImageResource(R.mipmap.share);
        }
    }

    /**
     * 获取status bar的高度
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own "status_bar_height" dimen; an id of 0 means not found, and
        // the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0)
            height = context.getResources().getDimensionPixelSize(resourceId);
        return height;
    }

}
