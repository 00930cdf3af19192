/*
 * Wraps a list adapter so that each row view is a SwipeMenuLayout holding the wrapped adapter's
 * row view plus a menu. All other adapter calls, including counts, ids, view types and observer
 * registration, pass straight to the wrapped adapter.
 */
package talnonix.com.common.slidedelete;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装列表的适配器，给每一行加上 SwipeMenuCreator 创建的菜单
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

	private ListAdapter mAdapter;
	private SwipeMenuListView mListView;

	public SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		mAdapter = adapter;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A recycled row keeps its menu and content view. It is closed so that a reused row never
		// shows up already swiped, and the wrapped adapter rebinds the same content view for the
		// new position.
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			layout.close();
			mAdapter.getView(position, layout.getContentView(), parent);
		} else {
			View contentView = mAdapter.getView(position, null, parent);
			// A menu is built only when a new layout is created, using the row's view type.
			// Without a creator the menu is empty, so its width is zero and the row cannot slide.
			SwipeMenu menu = new SwipeMenu(parent.getContext());
			menu.setViewType(mAdapter.getItemViewType(position));
			if (mListView.getMenuCreator() != null) {
				mListView.getMenuCreator().create(menu);
			}
			layout = new SwipeMenuLayout(contentView, menu, mListView);
		}
		// The position is refreshed on every bind, so menu clicks report the row currently shown.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}
}
