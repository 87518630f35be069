/*
 * Presents an app update prompt as an activity started with version, content, url and type extras.
 * Tapping update hides the button, shows the progress area and starts DownloadService with the url
 * and a ResultReceiver. The receiver updates the bar on the main thread and, at 100 percent,
 * closes the prompt and opens the package installer on new.apk in the app's files directory. Type
 * 1 marks an update the user cannot dismiss: the close icon only shows a toast, and back exits the
 * process.
 */
package com.lanraria.dimi.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.view.DownloadService;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;

public class UpdateDialog extends Activity implements View.OnClickListener {

    private String mVersion;
    private String mContent;
    private String url;
    private TextView mDialogTip;
    private TextView mDialogContent;
    private TextView mProNum;
    private Button mDrwsmOk;
    private ImageView mColse;
    private ProgressBar mProBar;
    private RelativeLayout mRlPro;
    /**
     * Read from the "type" extra, defaulting to 0; 1 means the update is required.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        mVersion = getIntent().getStringExtra("version");
        mContent = getIntent().getStringExtra("content");
        url=getIntent().getStringExtra("url");
        type= getIntent().getIntExtra("type",0);
        initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // For a required update, touches outside the window reach the windows behind it and are
        // also reported to this one as outside touches.
        if(type==1){
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

    }

    private void initView() {
        mDialogTip = (TextView) findViewById(R.id.dialog_tip);
        mDialogContent = (TextView) findViewById(R.id.dialog_content);
        mDrwsmOk = (Button) findViewById(R.id.btn_update);
        mColse = (ImageView) findViewById(R.id.iv_close);
        mProBar=(ProgressBar)findViewById(R.id.progress);
        mProNum=(TextView)findViewById(R.id.pro_number);
        mRlPro  =(RelativeLayout)findViewById(R.id.rl_pro);
        mDialogTip.setText("是否更新 " + mVersion + " 新版本？");
        if(mContent!=null){
        // Change notes arrive separated by semicolons, and each becomes its own line. A null
        // content leaves the text view as laid out.
        String versionContext = mContent.replace(";", "\n");
        mDialogContent.setText(versionContext);

        }
        mDrwsmOk.setOnClickListener(this);
        mColse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                mDrwsmOk.setVisibility( View.GONE);
                mRlPro.setVisibility( View.VISIBLE);
                Intent intent = new Intent(UpdateDialog.this, DownloadService.class);
                intent.putExtra("url", url);
                // The Handler is created on the main thread, so onReceiveResult runs there and may
                // update the views.
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                startService(intent);
                break;
            case R.id.iv_close:
                if(type==1){
                    ToastUtil.showToast(UpdateDialog.this,"因功能更新需求，请先下载新版本才能正常使用！");
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the video player manager reports it consumed the back press, nothing else happens.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        if(type==1){
            System.exit(0);
        }else {
            finish();
        }
        super.onBackPressed();
    }

    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // progress update from the download service
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress");
                mProBar.setIndeterminate(false);
                mProBar.setProgress(progress);
                mProNum.setText(progress+"%");
                if(progress==100){
                    finish();
                    File toInstall=new File(getFilesDir(), "new.apk");
                    Uri uri;
                    // From API 24, file URIs may not be handed to other apps, so the file is
                    // shared through a FileProvider whose authority must match the provider
                    // declared in the manifest. Older versions make the file world-readable and
                    // pass a plain file URI.
                    if(Build.VERSION.SDK_INT < 24){
                        toInstall.setReadable(true, false);
                        uri=Uri.fromFile(toInstall);
                    }else{
                        uri = FileProvider.getUriForFile(UpdateDialog.this, "com.lanraria.dimi.fileprovider", toInstall);
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Lets the installer read the content URI handed out by the FileProvider.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                }
            }
        }
    }

}
