/*
 * Supplies Spinner rows for a list of VallageInfob entries, showing each entry's vallage_name
 * passed through CommUtils.decode in both the closed view and the drop-down list. An optional text
 * color resource, set through setTextColorRes, is applied to each row built afterwards; while it
 * stays -1, the layouts' own text color is kept.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

/**
 * 可高亮 spinner 的适配器
 */
public class SpinnerVallageAdapter extends CommSpinnerAdapter<VallageInfob> {
    /**
     * -1 means no override; any other value is read as a color resource id on each getView or
     * getDropDownView call.
     */
    private int textColorRes = -1;

    public SpinnerVallageAdapter(Context mContext, List<VallageInfob> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row picks up
        // the current textColorRes.
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spinner_convert_view, null);
        if (textColorRes != -1) {
            view.setTextColor(mContext.getResources().getColor(textColorRes));
        }
        view.setText(CommUtils.decode(data.get(position).vallage_name));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spinner_drop_down_view, null);
        if (textColorRes != -1) {
            view.setTextColor(mContext.getResources().getColor(textColorRes));
        }
        view.setText(CommUtils.decode(data.get(position).vallage_name));
        return view;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }
}
