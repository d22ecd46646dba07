/*
 * Shows a white single-choice list panel that numbers its rows "1" to "n" and reports clicks
 * together with a caller-supplied type. init inflates the list layout once, builds a fresh
 * TextAdapter over listData, fills the codes, and routes each row click to the OnSelectListener as
 * code, label and type. setData and setListData both replace the list, clear the codes and rerun
 * init with the stored context, so the type chosen at construction carries over.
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
 * 左侧弹出下拉菜单
 * 
 */
public class ViewLeft extends RelativeLayout implements ViewBaseAction {
	
	private ListView mListView;

	private List<String> listData = new ArrayList<String>();
	private TextAdapter adapter;
	private String[] itemsVaule = null;

	private OnSelectListener mOnSelectListener;
	private String showText = "item1";

	/**
	 * Passed back unchanged with every selection; it stays 0 when the view is built through the
	 * XML constructors.
	 */
	private int type = 0;

	public String getShowText() {
		return showText;
	}

	private String mDistance;
	
	/**
	 * Saved by init so that setData can rebuild without a context argument.
	 */
	private Context mContext;

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLeft(Context paramContext, List<String> listData, int type) {
		super(paramContext);
		this.listData = listData;
		this.type = type;
		mContext = paramContext;
		init(paramContext);
	}
	
	/**
	 * Clearing itemsVaule forces init to allocate a code array sized to the new list.
	 */
	public void setData(List<String> listData){
		this.itemsVaule = null;
		this.listData = listData;
		init(mContext);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mListView == null) {
			mInflater.inflate(R.layout.expand_tab_view_distance, this, true);
		}
		this.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, listData,
				R.drawable.choose_item_right,
				R.drawable.expand_tab_choose_eara_item_selector);
		if (listData != null) {
			// Also reallocates when the existing array is empty, so a list that grows from empty
			// gets room for its codes.
			if (itemsVaule == null || itemsVaule.length == 0) {
				this.itemsVaule = new String[listData.size()];
			}
			for (int i = 0; i < listData.size(); i++) {
				this.itemsVaule[i] = String.valueOf(i + 1);
			}
		}
		adapter.setTextSize(15);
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
				// Without a listener nothing changes, showText included. Example: for rows X and
				// Y, a click on row 0 reports ("1", "X", type).
				if (mOnSelectListener != null) {
					showText = listData.get(position);
					// Prints the position and its code to standard output before notifying.
					System.out.println("position==" + position);
					System.out
							.println("pitemsVaule[position]==" + itemsVaule[position]);

					mOnSelectListener.getValue(itemsVaule[position],
							listData.get(position), type);
				}
			}
		});
		// The first row is selected whenever the list has rows.
		if (adapter.getCount() > 0) {
			adapter.setSelectedPosition(0);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText, int type);
	}

	public void hide() {
	}

	public void show() {
	}

	public List<String> getListData() {
		return listData;
	}

	public void setListData(List<String> listData) {
		setData(listData);
	}
}
