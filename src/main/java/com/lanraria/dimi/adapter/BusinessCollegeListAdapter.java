/*
 * Inflates the business-college list item layout and always reports exactly one row. The holder
 * injects its image, title, time and viewer-count views with xUtils. Binding writes nothing to
 * them, so the row shows what the layout itself defines.
 */
package com.lanraria.dimi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.AddressParam;

import java.util.ArrayList;

public class BusinessCollegeListAdapter extends RecyclerView.Adapter<BusinessCollegeListAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<AddressParam> mData = new ArrayList<>();
    private Activity mActivity;

    public BusinessCollegeListAdapter(ArrayList<AddressParam> mData, Activity mActivity) {
        this.mActivity = mActivity;
        this.mData = mData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_bussiness_college_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        // The count is fixed at one whatever the size of mData.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared across positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.c_l_image)
        private ImageView mImage;
        @ViewInject(R.id.c_l_tittle)
        private TextView mTittle;
        @ViewInject(R.id.c_l_time)
        private TextView mTime;
        @ViewInject(R.id.c_l_look_person)
        private TextView mLookPerson;

        public ViewHolder(View view) {
            super(view);
            // Injection fills the annotated fields from the inflated row.
            ViewUtils.inject(this, itemView);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
