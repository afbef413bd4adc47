/*
 * Copies fields of one JSONObject into a view tree. bind stores the object, then bindView walks
 * the tree, recursing into ViewGroups. Tagged CheckBoxes and TextViews are filled, with the tag
 * string naming the JSON key. Spinners are matched before ViewGroup, so the walk does not enter
 * their children.
 */
package com.jalvovel.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonObject与View的数据绑定者<br>
 * 负责将数据(来自jsonObject)绑定到视图View的各个子控件
 * <br><br>
 */
public class JsonViewBinder {

	/** 数据视图 */
	protected View view;

	/** json数据 */
	protected JSONObject data;

	/**
	 * 数据绑定
	 */
	public void bind(View view, JSONObject data) {

		this.data = data;
		this.view = view;
		// bindView reads data through getValue, so data must be stored before the walk begins.
		bindView(this.view);

	}

	/**
	 * 绑定视图
	 */
	public void bindView(View view) {

		if (null == view) return;

		if (view instanceof Spinner) {
			bindSpinner((Spinner) view);
			return;

		} else if (view instanceof ViewGroup) {
			bindGroup((ViewGroup) view);

		} else if (null != view.getTag()) {
			if (view instanceof CheckBox) {
				bindCheckBox((CheckBox) view);

			} else if (view instanceof TextView) {
				bindText((TextView) view);

			}

		}

	}

	/**
	 * 绑定视图组(递归遍历组所有子控件,并绑定控件)<br>
	 * LinearLayout FrameLayout是ViewGroup子类<br>
	 */
	public void bindGroup(ViewGroup group) {
		int count = group.getChildCount();

		for (int i = 0; i < count; i++) {
			bindView(group.getChildAt(i));

		}

	}

	/**
	 * @return 控件对应json字段的数据
	 */
	public String getValue(String fieldId) {
		String value = null;
		try {
			// A missing key prints a stack trace and yields null, so a bound TextView is cleared.
			value = data.getString(fieldId);

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return value;

	}

	/**
	 * 绑定文本控件
	 */
	public void bindText(TextView textView) {
		String fieldId = textView.getTag().toString();
		String value = getValue(fieldId);

		// Only the "balance" key is reformatted, without grouping separators; for example, "1.0E7"
		// becomes "10000000". A non-numeric value throws NumberFormatException.
		if ("balance".equals(fieldId) && value != null) {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			textView.setText(nf.format(Double.parseDouble(value)));

		} else {
			textView.setText(value);

		}

	}

	/**
	 * 绑定复选控件
	 */
	public void bindCheckBox(CheckBox checkBox) {

		String value = getValue(checkBox.getTag().toString());

		// Only the string "1" checks the box. Other values keep the current state and never
		// uncheck it.
		if ("1".equals(value)) {
			checkBox.setChecked(true);

		}

	}

	/**
	 * 绑定下拉列表
	 */
	public void bindSpinner(Spinner sp) {
		if (null != sp.getTag()) {
			sp.getTag().toString();

		}

	}

}
