/*
 * Shows building entries as single-line text rows, building each row in code rather than from a
 * layout resource. The constructor captures the screen metrics once, and getView uses their
 * density to turn fixed dp padding into pixels. Each row is a horizontal LinearLayout, vertically
 * centred, holding one TextView that shows the entry's nested buildingNoName.
 */
package com.valdelia.zxsy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelia.zxsy.entity.BuildingFloorListEntity;

import java.util.List;

public class BuildingListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BuildingFloorListEntity.DataBean> mBuildings;
    /**
     * Filled in the constructor and read in getView, where density scales the row padding from dp
     * to pixels.
     */
    private DisplayMetrics mDisplayMetrics;

    public BuildingListAdapter(Context context, List<BuildingFloorListEntity.DataBean> buildings) {
        mContext = context;
        mBuildings = buildings;
        // The context must be an Activity, because the cast below throws ClassCastException for
        // any other Context; the metrics are read here, before any row is built.
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                             .getDefaultDisplay()
                             .getMetrics(mDisplayMetrics);
    }

    @Override
    public int getCount() {
        // The count comes straight from the list passed in, so a null list throws here rather than
        // showing zero rows.
        return mBuildings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuildingFloorListEntity.DataBean item = mBuildings.get(position);
        LinearLayout ll_item = new LinearLayout(mContext);
        ll_item.setOrientation(LinearLayout.HORIZONTAL);
        ll_item.setGravity(Gravity.CENTER_VERTICAL);

            TextView tv_item = new TextView(mContext);
            tv_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv_item.setSingleLine(true);
            tv_item.setTextColor(Color.parseColor("#303030"));
            tv_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            ll_item.addView(tv_item);

            // The padding is dp times density, cut down to an int; at density 2.0 that gives 36 px
            // left and 20 px top and bottom, and at 1.5 it gives 27 and 15, with right padding
            // always 0.
            ll_item.setPadding((int) (18 * mDisplayMetrics.density),
                               (int) (10 * mDisplayMetrics.density),
                               0,
                               (int) (10 * mDisplayMetrics.density));
            // This reads through ssbuildingNo, so an entry whose ssbuildingNo is null throws
            // NullPointerException when its row is drawn.
            tv_item.setText(item.ssbuildingNo.buildingNoName);
        return ll_item;
    }
}
