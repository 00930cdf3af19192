/*
 * Lists pages with each row showing a page's title and, in the summary field, its description; row
 * views are recycled through a ViewHolder kept in the view tag.
 */
package talnonix.com.ui.onepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.onepage.PagesObject;

/**
 * 单页列表：每行显示标题和简介
 */
public class OnePagesListView_Adapter extends BaseAdapter {
	/**
	 * Must be non-null because getCount reads its size; setData replaces it without notifying the
	 * list, so the caller must call notifyDataSetChanged.
	 */
	private List<PagesObject> list_pages;
	private Context mContext;

	public OnePagesListView_Adapter(Context mContext, List<PagesObject> list_pages) {
		this.mContext = mContext;
		this.list_pages = list_pages;
	}

	public void setData(List<PagesObject> list_pages) {
		this.list_pages = list_pages;
	}

	@Override
	public int getCount() {
		return list_pages.size();
	}

	@Override
	public Object getItem(int position) {
		return list_pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Inflating only when convertView is null, and caching both TextViews in the tag, avoids
		// repeated findViewById calls while scrolling.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.onepageslistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		PagesObject obj = list_pages.get(position);
		viewHolder.tv_title.setText(obj.getTitle());
		viewHolder.tv_summary.setText(obj.getDescription());
		return view;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private TextView tv_summary;
	}
}
