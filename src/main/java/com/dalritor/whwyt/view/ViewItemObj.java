/*
 * Shows a white panel holding a single-choice list of strings, with each row given a one-based
 * numeric code. init inflates the list layout into this view the first time, wraps listData in a
 * TextAdapter, assigns codes "1" to "n", and wires row clicks to the OnSelectListener with the
 * row's code and label. setListData swaps the list, clears the codes and reruns init, which reuses
 * the inflated ListView but builds a new adapter.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出下拉菜单
 * 
 */
public class ViewItemObj extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	private ListView mListView;

	private TextAdapter adapter;
	private List<String> listData = new ArrayList<String>();

	private String mDistance;
	/**
	 * Row codes parallel to listData: index i holds String.valueOf(i + 1).
	 */
	private String[] itemsVaule = null;

	private OnSelectListener mOnSelectListener;

	public String getShowText() {
		return showText;
	}

	/**
	 * Label of the last clicked row; it stays "item1" until a click occurs while a listener is
	 * registered.
	 */
	private String showText = "item1";

	public ViewItemObj(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewItemObj(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The list is kept by reference and returned as-is by getListData.
	 */
	public ViewItemObj(Context paramContext, List<String> listData) {
		super(paramContext);
		this.listData = listData;
		init(paramContext);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mListView is null only on the first call, so later init calls skip inflating and reuse
		// the existing ListView.
		if (mListView == null) {
			mInflater.inflate(R.layout.expand_tab_view_distance, this, true);
		}
		this.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		mListView = (ListView) findViewById(R.id.listView);

		adapter = new TextAdapter(context, listData,
				R.drawable.choose_item_right,
				R.drawable.expand_tab_choose_eara_item_selector);
		// A null list leaves itemsVaule unset; an empty one yields a zero-length array.
		if (listData != null) {
			// The array is allocated only when null, which is why setListData clears it before
			// rerunning init.
			if (itemsVaule == null) {
				this.itemsVaule = new String[listData.size()];
			}
			for (int i = 0; i < listData.size(); i++) {
				this.itemsVaule[i] = String.valueOf(i + 1);
			}
		}
		adapter.setTextSize(15);
		// When mDistance equals a row code, that row is preselected without notifying and its
		// label becomes showText.
		if (mDistance != null) {
			for (int i = 0; i < this.itemsVaule.length; i++) {
				if (this.itemsVaule[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = listData.get(i);
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// showText is updated only when a listener is registered. Example: for rows A, B
				// and C, a click on row 1 reports ("2", "B").
				if (mOnSelectListener != null) {
					showText = listData.get(position);
					mOnSelectListener.getValue(itemsVaule[position],
							listData.get(position));
				}
			}
		});
		// After the click handler is wired, the first row is selected whenever the list has rows.
		if (adapter.getCount() > 0) {
			adapter.setSelectedPosition(0);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public void hide() {
	}

	public void show() {
	}

	public List<String> getListData() {
		return listData;
	}

	public void setListData(List<String> listData) {
		// Cleared so that init sizes the code array to the new list.
		this.listData = listData;
		this.itemsVaule = null;
		init(mContext);
	}
}
