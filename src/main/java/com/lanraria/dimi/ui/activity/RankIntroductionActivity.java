/*
 * Shows a static profit-sharing introduction from the layout. The code sets only the title and
 * makes the back arrow finish the screen.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;

public class RankIntroductionActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_intorduct);
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        mTopBack.setOnClickListener(this);
        mTopTitle.setText("分润介绍");
    }

    @Override
    public void onClick(View v) {
         // The back arrow is the only registered click target.
         switch (v.getId()){
             case R.id.top_back:
                 finish();
                 break;
         }
    }
}
