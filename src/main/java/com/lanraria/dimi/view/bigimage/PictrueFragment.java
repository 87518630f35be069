/*
 * Shows one full-size picture in a fragment, from either a bundled drawable id or an image URL.
 * Each argument constructor stores its source in the argument bundle, and onCreateView reads it
 * back, inflates the item layout and picks a path: an empty URL uses the resource id, otherwise
 * Glide loads the URL.
 */
package com.lanraria.dimi.view.bigimage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanraria.dimi.R;
import com.lanraria.dimi.util.CommentUtility;

@SuppressLint("ValidFragment")
public class PictrueFragment extends Fragment {

    private int resId;
    private String imgUrl;

    public PictrueFragment() {
    }

    @SuppressLint("ValidFragment")
    public PictrueFragment(int resId) {
        // Only one key is written, so the other source is absent when read back and getInt falls
        // back to 0.
        setArguments(new Bundle());
        getArguments().putInt("resId", resId);
    }

    @SuppressLint("ValidFragment")
    public PictrueFragment(String imgUrl) {
        setArguments(new Bundle());
        getArguments().putString("imgUrl", imgUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments outlive the instance, so a fragment that the system recreates shows the same picture.
        resId = getArguments().getInt("resId");
        imgUrl = getArguments().getString("imgUrl");
        LayoutInflater activityInflater = LayoutInflater.from(getActivity());
        // With a null parent, the layout parameters declared on the layout's root element are not
        // applied.
        View rootView = activityInflater.inflate(R.layout.scale_pic_item, null);
        if (CommentUtility.isEmpty(imgUrl)) {
            initViewResId(rootView);
        } else {
            initViewResUrl(rootView);
        }
        return rootView;
    }

    private void initViewResId(View rootView) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.scale_pic_item);
        imageView.setImageResource(resId);
    }

    private void initViewResUrl(View rootView) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.scale_pic_item);
        // The default image shows while loading and stays if loading fails; the disk cache keeps
        // both the original and resized images for later views.
        Glide.with(getContext())
                .load(imgUrl)
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
