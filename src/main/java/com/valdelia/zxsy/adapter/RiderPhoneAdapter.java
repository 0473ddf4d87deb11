/*
 * Supplies rider phone entries to a list popup and reuses convertView, so rows are inflated only
 * for new views. setData only swaps the list reference and does not refresh, so the caller must
 * call notifyDataSetChanged afterwards for the popup to change.
 */
package com.valdelia.zxsy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdelia.zxsy.R;
import com.valdelia.zxsy.entity.SearchRiderPhoneEntity;

import java.util.List;

/**
 * Rider phone suggestions shown in the ListPopupWindow under the phone search; one line per phone.
 */
public class RiderPhoneAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchRiderPhoneEntity.DataBean> mList;

    public RiderPhoneAdapter(Context context, List<SearchRiderPhoneEntity.DataBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<SearchRiderPhoneEntity.DataBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public SearchRiderPhoneEntity.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_rider_phone is cast to TextView, so that layout has to be a single
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rider_phone, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).riderPhone);
        return convertView;
    }
}
