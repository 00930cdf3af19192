/*
 * Backs the manage-mode address list. Each row shows the name, the phone and the city region
 * followed by the street address, plus a default checkbox and edit and delete buttons. Listeners
 * are attached once, when a row view is first inflated, and they report the row index through
 * ModifyInterface to the owning screen, which does the actual work. The row at index 0 is always
 * drawn as the default.
 */
package talnonix.com.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.AddressObject;

public class AddressManage_Adapter extends BaseAdapter {
	private List<AddressObject> list_address;
	private Context mContext;
	/**
	 * Must be set before any row is interacted with, because the row listeners call it without a
	 * null check.
	 */
	public ModifyInterface modifyInterface;
	public AddressManage_Adapter(Context mContext, List<AddressObject> list_address) {
		this.mContext = mContext;
		this.list_address = list_address;
	}

	public void setModifyInterface(ModifyInterface modifyInterface) {
		this.modifyInterface = modifyInterface;
	}

	/**
	 * This only swaps the reference. The caller must then call notifyDataSetChanged, as the
	 * address screen does.
	 */
	public void setData(List<AddressObject> list_address){
		this.list_address = list_address;
	}
	@Override
	public int getCount() {
		return list_address.size();
	}

	@Override
	public Object getItem(int position) {
		return list_address.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain indexes, so an id no longer identifies the same address once the list is
		// reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A fresh holder is created on every call. For a recycled view it is discarded and
		// replaced by the one stored in the view's tag.
		ViewHolder viewHolder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.addressmanage_item, null);
			viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			viewHolder.tv_realname = (TextView) view
					.findViewById(R.id.tv_realname);
			viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			viewHolder.tv_address = (TextView) view
					.findViewById(R.id.tv_address);
			viewHolder.cb_default_address = (CheckBox) view
					.findViewById(R.id.cb_addressmanage_default_address);
			viewHolder.btn_edit = (Button) view
					.findViewById(R.id.btn_addressmanage_edit);
			viewHolder.btn_remove = (Button) view
					.findViewById(R.id.btn_addressmanage_delete);

			viewHolder.cb_default_address
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()

					{
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
								// Example: ticking row 2 calls check(2). Binding row 0 calls
								// setChecked(true) with tag 0, which the pos != 0 test ignores,
								// and binding any other row unchecks its box, which the isChecked
								// test ignores. So binding alone never fires check.
								int pos=Integer.parseInt(buttonView.getTag().toString());
							if (isChecked && pos != 0) {
								modifyInterface.check(pos);
							}
						}

					});

			viewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit callback receives the index read from the button's tag, not the
					// position this listener was created with.
					modifyInterface.edit(Integer.parseInt(v.getTag().toString())); // 这里调用Adapter中定义的方法，然后到地址管理页面中进行数据更新操作。
				}
			});

			viewHolder.btn_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					modifyInterface.remove(Integer.parseInt(v.getTag().toString()));
				}
			});

			// The holder is stored on the row view so that a later call with this view as
			// convertView can reuse the looked-up children.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Positions are kept in view tags so the shared listeners can tell which row fired; a
		// recycled row takes its new position before setChecked below.
		viewHolder.cb_default_address.setTag(position);
		viewHolder.btn_edit.setTag(position);
		viewHolder.btn_remove.setTag(position);
		// The index comes from the list reference last given through the constructor or setData.
		AddressObject obj = list_address.get(position);
		viewHolder.tv_realname.setText(obj.getRealname());
		viewHolder.tv_phone.setText(obj.getPhone());
		viewHolder.tv_address.setText(obj.getCity_region() + obj.getAddress());

		// 第一个地址为默认地址
		if (position == 0)
			viewHolder.cb_default_address.setChecked(true);
		else
			viewHolder.cb_default_address.setChecked(false);
		
		return view;
	}

	private static class ViewHolder {
		private LinearLayout ll_item;
		private TextView tv_realname;
		private TextView tv_phone;
		private TextView tv_address;
		private CheckBox cb_default_address;
		private Button btn_edit;
		private Button btn_remove;
	}

	/**
	 * Every position passed to these callbacks is an index into the list the adapter currently
	 * holds.
	 */
	public interface ModifyInterface {
		public void check(int position);

		public void edit(int position); // 编辑地址的回调方法

		public void remove(int position);
	}
}
