/*
 * Search box that adds itself as a header of the given ListView when constructed; each text change
 * shows or hides the clear icon and calls onSearchTextChange, which subclasses override. On
 * platforms before KitKat a ListView accepts headers only before setAdapter, so construct this
 * first there.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalritor.app.R;

/**
 * 列表头部的搜索框: 加为 listView 的头部, 文字改变时回调 onSearchTextChange
 */
public class TabSearchHeaderView extends LinearLayout {

	private EditText etInput;

	public TabSearchHeaderView(Context context, ListView listView) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.util_tab_headsearch, this, true);
		etInput = (EditText) findViewById(R.id.et_input);
		final View ivClear = findViewById(R.id.iv_clear);
		ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text also goes through the watcher, so clearing hides the icon and reports
				// an empty query.
				etInput.setText("");
			}
		});
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clear icon shows only while there is text.
				ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				onSearchTextChange(s);
			}
		});
		listView.addHeaderView(this);
	}

	/** 搜索文字改变时调用, 子类重写 */
	public void onSearchTextChange(CharSequence s) {
	}

	public void setHint(String hint) {
		etInput.setHint(hint);
	}

	public String getSearchKey() {
		return etInput.getText().toString();
	}
}
