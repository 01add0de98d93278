/*
 * Backs a list view with integer amounts and shows each one as its value followed by 元, in a row
 * inflated from a layout looked up by name.
 */
package com.sdk.arksdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.arksdk.utils.ArkResUtils;

import java.util.List;

public class CaseLevelAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> levels;

    public CaseLevelAdapter(Context context, List<Integer> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int i) {
        return levels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id is tied to where an item sits, not to the
        // amount.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled. A row is inflated and its TextView cached in a ViewHolder tag only
        // when no view is passed in; otherwise the cached holder is reused and only the text is
        // reset.
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, ArkResUtils.getLayoutId(context, "ark_item_case_level_list"), null);

            viewHolder.levelText = view.findViewById(ArkResUtils.getResId(context, "tv"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // For example, a level of 30 is shown as 30元.
        viewHolder.levelText.setText(String.valueOf(levels.get(i))+"元");
        return view;
    }

    class ViewHolder {
        TextView levelText;
    }
}
