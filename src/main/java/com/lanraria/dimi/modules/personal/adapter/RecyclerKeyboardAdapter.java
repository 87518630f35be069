/*
 * Binds strings into six fixed cells of recycler_keyboard_item, each showing its string in
 * tv_content, and can join the held strings in order into one.
 */
package com.lanraria.dimi.modules.personal.adapter;

import android.content.Context;

import com.lanraria.dimi.R;
import com.lanraria.dimi.util.RecyclerBaseAdapter;

import java.util.List;

public class RecyclerKeyboardAdapter extends RecyclerBaseAdapter<String> {

    public RecyclerKeyboardAdapter(Context context, List<String> data) {
        super(context,data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_keyboard_item;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, String item) {
        holder.setText(R.id.tv_content,item);
    }

    public String getData(){
        String data = "";
        for(String s :mDatas){
            data +=s;
        }
        return data;
    }

    @Override
    public String getItemData(int position) {
        // The count stays at 6 whatever the data size, so positions past the data give "" instead
        // of reaching the base lookup.
        if(position>= mDatas.size()) return "";
        return super.getItemData(position);
    }

    @Override
    public int getItemCount() {
        return 6 ;
    }
}
