/*
 * Single-choice list of type checkboxes. listSelect maps each row position to its checked flag,
 * and typeCode holds the decoded code of the chosen type. setData resets typeCode and marks every
 * new position unchecked. A click on an unchecked box clears all flags, sets its own, redraws and
 * records its code; a click on the checked box only redraws. getView also records the code of any
 * checked row it binds.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusShopTwoAdapter extends BaseAdapter {
	Context mContext;
	HashMap<Integer, Boolean> listSelect = new HashMap<Integer, Boolean>();
	private String typeCode;
	List<TypeInfo.TypeCode> typeList = new ArrayList<TypeInfo.TypeCode>();

	public BusShopTwoAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<TypeInfo.TypeCode> typeList) {
		// An empty code means no type is chosen until a box is clicked or a checked row is bound.
		typeCode = "";
		for (int i = 0; i < typeList.size(); i++) {
			listSelect.put(i, false);
		}
		this.typeList = typeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return typeList == null ? 0 : typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setCurrentItemCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getCurrentItemCode() {
		return this.typeCode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_bus_child_type, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.cb.setText(CommUtils.decode(typeList.get(position).type_name));
		// Unboxing needs a flag for this position; setData puts one for each index from 0 to
		// size-1.
		if (listSelect.get(position)) {
			holder.cb.setChecked(true);
			setCurrentItemCode(CommUtils.decode(typeList.get(position).type_code));
		} else {
			holder.cb.setChecked(false);
		}
		// single choice: selecting an item clears all others
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!listSelect.get(position)) {
					for (Integer index : listSelect.keySet()) {
						listSelect.put(index, false);
					}
					listSelect.put(position, true);
					notifyDataSetChanged();
					setCurrentItemCode(CommUtils.decode(typeList.get(position).type_code));
				} else {
					// The CheckBox toggled itself off when clicked. Redrawing restores it from
					// listSelect, so clicking the chosen box again cannot clear the selection.
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public class Holder {
		public CheckBox cb;
	}

}
