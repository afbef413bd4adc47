/*
 * List adapter over a JSONArray of JSONObjects. getView inflates the item layout, which an item
 * can override with a "layout" key, then binds it recursively. bindItem dispatches each view by
 * widget type and uses the view's string tag as the JSON key to read. Groups recurse into their
 * children, and nested AbsListViews get a child adapter over the named array. Images and videos
 * load through ImageLoader, FileCache and FileUtils. items and pageNumber are public so paging
 * code can replace or append data and move between pages.
 */
package com.jalvovel.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvovel.data.FileCache;
import com.jalvovel.loading.LoadingDialog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>适配器View列表</b><br>
 * 基于AbsListView的列表Adapter，扩展支持json数据<br>
 * <br>
 * 为列表和其下的各个子控件绑定json数据
 * <br><br>
 */
public class JsonListAdapter extends BaseAdapter {
	/** 父级(ListView或GridView)视图 */
	protected View parentView;

	/** 当前加载的页码 */
	public int pageNumber = 1;

	/** json数据对象 */
	public JSONArray items;

	/** 用于创建视图实例的视图配置 */
	protected LayoutInflater inflater;

	/** 项目布局 */
	protected int layoutId;

	/**
	 * @param parent 父级(ListView或GridView)视图
	 * @param inflater 视图实例工厂
	 * @param resourceId 项目布局Id
	 * @param items 数据项目集合,json数据对象
	 */
	public JsonListAdapter(View parent, LayoutInflater inflater, int resourceId, JSONArray items) {
		this.parentView = parent;
		this.inflater = inflater;
		this.layoutId = resourceId;
		this.items = items;

	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		// items is null before the first page arrives, and the list then shows no rows.
		return items == null ? 0 : items.length();

	}

	/** {@inheritDoc} */
	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			// An out-of-range position throws JSONException here; it is logged and the method
			// returns null.
			o = items.get(position);

		} catch (JSONException e) {
			Logger.log(e);

		}
		return o;

	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than item identity.
		return position;
	}

	/**
	 * 生成视图<br>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		JSONObject item = null;
		try {
			item = items.getJSONObject(position);
			int newLayout = layoutId;
			if (item.has("layout")) {
				newLayout = item.getInt("layout");
			}
			if (convertView == null || convertView.getLayerType() != newLayout) {
				view = inflater.inflate(newLayout, null);
			}
			// The root tag takes the item's "row" value when present, else the position; for
			// example, {"row":7} at position 2 is tagged 7.
			int row = item.has("row") ? item.getInt("row") : position;

			// 绑定json数据
			view.setTag(row);
			bindItem(view, item);

		} catch (Exception e) {
			Logger.log(e);
			// After a logged failure, a default-layout view is inflated only when no view exists
			// yet; otherwise the partly bound view is returned.
			if (view == null) view = inflater.inflate(layoutId, null);
		}

		return view;
	}

	/** 绑定单项视图 */
	public void bindItem(View parent, JSONObject item) throws IOException, JSONException {
		if (parent instanceof VideoView) {
			bindVideo((VideoView) parent, item);
		} else if (parent instanceof AbsListView) {
			bindList((AbsListView) parent, item);
		} else if (parent instanceof ImageView) {
			bindImage((ImageView) parent, item);

		} else if (parent instanceof CheckBox) {
			bindCheckBox((CheckBox) parent, item);

		} else if (parent instanceof Spinner) {
			bindSpinner((Spinner) parent, item);

		} else if (parent instanceof Button) {
			bindButton((Button) parent, item);

		} else if (parent instanceof EditText) {
			bindEditText((EditText) parent, item);

		} else if (parent instanceof TextView) {
			bindText((TextView) parent, item);

		} else if (parent instanceof ViewGroup) {
			// parent的类型来源两个地方：
			// 1、绑定列表项目bindItem，若parent非以上类型，则当成组控件ViewGroup处理
			// 2、在bindGroup中，group的等同parent重复bindItem
			bindGroup((ViewGroup) parent, item);

		}

	}

	/** 绑定视图组(递归遍历组所有子控件,并绑定控件)<br>
	 * LinearLayout FrameLayout是ViewGroup子类<br> */
	public void bindGroup(ViewGroup group, JSONObject item) throws IOException, JSONException {
		// Every child receives the same item, so any tagged descendant reads its key from this one
		// object.
		int count = group.getChildCount();

		for (int i = 0; i < count; i++) {
			bindItem(group.getChildAt(i), item);

		}

	}

	/** 绑定下拉列表 */
	public void bindSpinner(Spinner sp, JSONObject item) throws JSONException {
		String fieldId = (String) sp.getTag();
		if (fieldId == null || !item.has(fieldId)) return;
		Object value = item.get(fieldId);
		if (value == null) return;
		// Selects the first entry whose adapter item equals the JSON value. equals is
		// type-sensitive, so a JSON number 3 does not match an entry "3". With no match, the
		// selection stays unchanged.
		int count = sp.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// 值相同时即可选中
			if (value.equals(sp.getItemAtPosition(i))) {
				sp.setSelection(i);
				break;

			}

		}

	}

	/**
	 * 绑定列表控件，列表的tag指定绑定到json的某一列<br>
	 * 子项目沿用本列表的项目布局，json的layout可另指
	 */
	public void bindList(AbsListView list, JSONObject item) throws JSONException {
		String fieldId = (String) list.getTag();
		if (fieldId == null || !item.has(fieldId)) return;

		JSONArray data = item.getJSONArray(fieldId);
		// The nested adapter reuses this adapter's inflater and layoutId, so child rows inflate
		// the parent's row layout unless they carry their own "layout" key.
		JsonListAdapter adapter = new JsonListAdapter(list, inflater, layoutId, data);
		list.setAdapter(adapter);

	}

	/**
	 * 绑定图片到视图，图片的路径绑定到json的某一列<br>
	 * 若tag为video，则先取本地缓存文件，没有缓存时后台加载
	 */
	public void bindImage(ImageView img, JSONObject item) throws JSONException {
		String fieldId = (String) img.getTag();
		if (fieldId == null || !item.has(fieldId)) return;
		String src = item.getString(fieldId);

		if (src == null) return;

		// Only the "video" key goes through the file cache. A cached file is shown directly;
		// otherwise an ImageLoadTask fetches it in the background. Any other key passes src
		// straight to ImageLoader.
		if (fieldId.equals("video")) {
		    if (FileCache.fileFor(src).exists()) {
		        ImageLoader.loadImage(img, FileCache.fileFor(src));

		    } else {
		        new ImageLoadTask(this, img).execute(new String[]{src});

		    }

		} else {
		    ImageLoader.loadImage(img, src);

		}

	}

	/**
	 * Shows a loading dialog, prefixes the item's path with a fixed media host, and downloads it
	 * through FileUtils. VideoLoadCallback then dismisses the dialog and plays the file or reports
	 * the error.
	 */
	public void bindVideo(VideoView videoView, JSONObject item) throws IOException, JSONException {
		String fieldId = (String) videoView.getTag();
		if (fieldId == null || !item.has(fieldId)) return;
		// 媒体文件的http地址
		final String path = item.getString(fieldId);
		if (path == null) return;

		final LoadingDialog dialog = new LoadingDialog(videoView.getContext());
		dialog.show();

		String url = "http://media.example:8001" + path;

		FileUtils.downloadFile(url, videoView.getContext(), new VideoLoadCallback(this, dialog, videoView));

	}

	/** 
	 * 绑定按钮，同绑定text一样，都使用text属性值
	 */
	public void bindButton(Button button, JSONObject item) throws JSONException {
		bindText(button, item);

	}

	/** 绑定选择框 */
	public void bindCheckBox(CheckBox checkBox, JSONObject item) throws JSONException {
		String fieldId = (String) checkBox.getTag();
		if (fieldId == null || !item.has(fieldId)) return;
		// A value that cannot be read as a boolean throws JSONException, which getView logs.
		checkBox.setChecked(item.getBoolean(fieldId));

	}

	/**
	 * 绑定可编辑控件，文字域对应json的tag属性<br>
	 * 例子：<br>
	 * <EditText id="@+id/price" tag="price" hint="￥%s"/><br>
	 */
	public void bindEditText(EditText text, JSONObject item) throws JSONException {
		bindText(text, item);

	}

	/**
	 * 绑定文本，文字域对应json的tag属性，hint属性是对value的格式化<br>
	 * 例子：<br>
	 * <TextView id="@+id/price" tag="price" hint="￥%s" text="￥200" /><br>
	 * 若tag为price，则从json中找到price属性，设值为123，该textView就会被显示成￥123
	 */
	public void bindText(TextView text, JSONObject item) throws JSONException {
		String fieldId = (String) text.getTag();
		if (fieldId == null || !item.has(fieldId)) return;
		
		Object value = item.get(fieldId);
		// A missing value and a value whose text is "null" both leave the view unchanged.
		if (null == value || "null".equals(value.toString())) return;

		Object temp = null;

		// 若指定了hint属性，则把json中的属性值插到text输出
		CharSequence strFormat = text.getHint();

		// The hint is used as the format pattern: hint "￥%s" with value 123 gives "￥123". Any hint
		// is treated this way, so a plain hint without %s replaces the value with the hint text.
		if (strFormat != null) temp = String.format(strFormat.toString(), value);
		else temp = value;

		text.setText(temp.toString());
		// A view hidden in the layout becomes visible once it receives a value.
		text.setVisibility(View.VISIBLE);
	}

}
