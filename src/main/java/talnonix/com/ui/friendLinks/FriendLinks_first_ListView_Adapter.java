/*
 * Shows each friend link's title and url in one row, reusing recycled row views through a
 * ViewHolder stored in the view tag.
 */
package talnonix.com.ui.friendLinks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.friendLinks.LinksListObject;

/**
 * 友情链接列表：每行显示标题和链接地址
 */
public class FriendLinks_first_ListView_Adapter extends BaseAdapter {
	/**
	 * Held by reference and must not be null, since getCount calls size on it; setData only swaps
	 * it, so the caller must call notifyDataSetChanged.
	 */
	private List<LinksListObject> list_links;
	private Context mContext;

	public FriendLinks_first_ListView_Adapter(Context mContext, List<LinksListObject> list_links) {
		this.mContext = mContext;
		this.list_links = list_links;
	}

	public void setData(List<LinksListObject> list_links) {
		this.list_links = list_links;
	}

	@Override
	public int getCount() {
		return list_links.size();
	}

	@Override
	public Object getItem(int position) {
		return list_links.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered, and its TextViews are cached in
		// the tag, so later binds skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.friendlinks_first_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_url = (TextView) view.findViewById(R.id.tv_url);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		LinksListObject obj = list_links.get(position);
		viewHolder.tv_title.setText(obj.getTitle());
		viewHolder.tv_url.setText(obj.getUrl());
		return view;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private TextView tv_url;
	}
}
