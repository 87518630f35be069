/*
 * One page of the product detail image banner: it shows the image at its position in a shared path
 * list and reports taps with that position.
 */
package com.lanraria.dimi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;

import java.util.ArrayList;

/**
 * 商品详情轮播的一页图片
 */
public class DetailBannerItemFragment extends FragmentSupport implements View.OnClickListener {

    @ViewInject(R.id.banner_item_image)
    private ImageView mImage;

    private int position;
    private ArrayList<String> mData;
    private clickImagePosition listener;

    public interface clickImagePosition {
        void clickPosition(int position);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImagePaths(ArrayList<String> data) {
        this.mData = data;
    }

    public void setListener(clickImagePosition listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_banner_item, container, false);
        ViewUtils.inject(this, view);
        // mData and position come from the setters, which must both run before the view is
        // created; the default image covers loading and failed loads.
        Glide.with(this).load(mData.get(position)).error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image).into(mImage);
        mImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Reports this page's index so the listener can tell which image was tapped; setListener
        // must have been called before any tap.
        listener.clickPosition(position);
    }
}
