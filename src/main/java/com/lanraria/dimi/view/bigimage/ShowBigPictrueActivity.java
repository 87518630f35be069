/*
 * Shows a swipeable full-screen gallery of pictures. onCreate reads a starting index and a JSON
 * array of picture records from the launching Intent and parses the records into mData.
 * initViewPager then builds a pager in which each page loads one record's file path joined to a
 * fixed base address. The adapter reads mData directly, so parsing must finish before the pager is
 * built.
 */
package com.lanraria.dimi.view.bigimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.EvaluateListParam;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.view.ImagesScroll;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowBigPictrueActivity extends ActivitySupport {
    private int position=0;
    private ImagesScroll viewPager;
    private TextView mTextTitle;
    private List<EvaluateListParam> mData;
    private String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showbigpictrue);
        Intent intent = getIntent();
        // Defaults to 0, the first page, when the caller passes no index.
        position = intent.getIntExtra("position",0);
        try {
            mData = ParseJsonToObject.getObjectList(EvaluateListParam.class,new JSONArray(getIntent().getStringExtra("productPicList")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViewPager();
    }

    private void initViewPager(){
        viewPager = (ImagesScroll) findViewById(R.id.viewPager_show_bigPic);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after setAdapter, because the pager can only move to a page that its adapter
        // already counts.
        viewPager.setCurrentItem(position);
    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of pages it drops, not the fragments
     * themselves, so off-screen image pages can be freed.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter{
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new PictrueFragment("https://www.images.example/"+mData.get(position).getFilePath());
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }
}
