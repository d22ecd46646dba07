/*
 * Composite input field: a LinearLayout holding an EditText and a length counter inflated from one
 * layout, which caps how many characters can be entered. The three-argument constructor, reached
 * by the other two, reads styled attributes into fields and then calls init, which applies them,
 * installs the length filter and the text watcher, and adds the inflated view as the child. The
 * filter and the counter both read the maxLength field at call time, so setMaxLength changes the
 * limit for both, though the counter text refreshes only on the next edit.
 */
package com.dalritor.whwyt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritor.app.R;

/**
 * 监听EditText输入的长度
 */
@SuppressLint("NewApi")
public class EditTextWithListenerLength extends LinearLayout {

	private static final int default_max_length = 500;	//最大长度
	private static final int default_min_lines = 5;	//最小行数
	private EditText editContent;	//输入框
	private TextView tvLengthHint;	//长度提示

	private LayoutInflater mInflater;

	private int minLines;
	private String hint = "请输入内容";
	private int maxLength;
	private int textColor;
	private int textHintColor;
	private int textSize;

	public EditTextWithListenerLength(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		// With the one-argument constructor attrs is null, so every value below falls back to its
		// default.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ListenerEditTextLength, defStyle, 0);
		
		this.maxLength = attributes.getInteger(R.styleable.ListenerEditTextLength_maxLength, default_max_length);
		this.minLines = attributes.getInteger(R.styleable.ListenerEditTextLength_minLines, default_min_lines);
		// 0 stands for unset: init applies color and size only when they are non-zero.
		this.textColor = attributes.getColor(R.styleable.ListenerEditTextLength_textColor, 0);
		this.textHintColor = attributes.getColor(R.styleable.ListenerEditTextLength_textColorHint, 0);
		this.textSize = attributes.getDimensionPixelSize(R.styleable.ListenerEditTextLength_textSize, 0);
		
		if(!TextUtils.isEmpty(attributes.getString(R.styleable.ListenerEditTextLength_textHint))){
			hint = attributes.getString(R.styleable.ListenerEditTextLength_textHint);
		}
		// Recycled only after all values are copied to fields; init must run after this because it
		// reads those fields.
		attributes.recycle();
		
		
		init(context);

	}

	public EditTextWithListenerLength(Context context) {
		this(context, null);
	}

	public EditTextWithListenerLength(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.comm_edittext_listener_length, null);
		editContent = (EditText) view.findViewById(R.id.content);
		tvLengthHint = (TextView) view.findViewById(R.id.hint);
		editContent.setHint(hint);
		
		// Needs editContent, so it runs after the findViewById calls; the counter starts at
		// 0/maxLength, for example 0/500 with the default.
		setMaxLength(maxLength);
		tvLengthHint.setText("0/" + maxLength);
		
		editContent.setMinLines(minLines);
		if(textColor != 0){
			editContent.setTextColor(textColor);
		}
		if(textHintColor != 0){
			editContent.setHintTextColor(textHintColor);
		}
		if(textSize != 0){
			editContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		
		setListener();
		
		addView(view);
	}

	private void setListener(){
		editContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the trimmed text, so "  ab " shows 2/500 while the filter counts all 5
				// characters.
				String str = editContent.getText().toString().trim();
				tvLengthHint.setText(str.length() + "/" + maxLength);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				editContent.getText().toString().trim();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	public class EditTextLengthFilter implements InputFilter
	{

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend)
		{
			// 替换后还能容纳的字符数
			int keep = maxLength - (dest.length() - (dend - dstart));

			// Example with maxLength 10: dest holds 8 characters, nothing is selected and 5 are
			// pasted, so keep = 10 - (8 - 0) = 2. With dest at 10, keep is 0, a toast shows and
			// the empty result drops the input.
			if (keep <= 0)	//如果超过
			{
				String mess = "文本内容长度最多不得超过" + maxLength;
				Toast.makeText(getContext(), mess, Toast.LENGTH_SHORT).show();
				return "";
			}

			// Returning null accepts the source unchanged; otherwise it is cut to keep characters,
			// the first 2 in the example with start 0.
			if (keep >= end - start)
			{
				return null;
			}
			return source.subSequence(start, keep);

		}

	}
	
	
	/**
	 * 设置最大长度
	 * @param maxLength
	 */
	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
		
		// setFilters replaces any filters already on editContent with this single one.
		InputFilter[] filters = { new EditTextLengthFilter() };
		editContent.setFilters(filters);
	}
	
	
	/**
	 * 设置文本提示
	 * @param hint
	 */
	public void setEditTextHint(String hint){
		editContent.setHint(hint);
	}
	
	/**
	 * 定义EditText显示多少行
	 */
	public void setLines(int lines){
		editContent.setLines(lines);
	}
	/**
	 * 定义EditText最小显示多少行
	 */
	public void setMinLines(int minlines){
		editContent.setMinLines(minlines);
	}
	
	/**
	 * 定义EditText最多显示多少行
	 */
	public void setMaxLines(int maxlines){
		editContent.setMaxLines(maxlines);
	}
	
	public void setTextSize(float size){
		editContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	/**
	 * 获得输入框内容
	 */
	public String getEditTextContent(){
		return editContent.getText().toString().trim();
	}
	/**
	 * 给输入框设置内容
	 */
	public void setEditTextContent(String value){
		editContent.setText(value);
	}
}
