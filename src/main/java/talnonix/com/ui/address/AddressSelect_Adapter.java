/*
 * Feeds a ListView of addresses. Each row shows the name, phone, and region plus street, and
 * checks its radio button when the row's id equals the selected addressId. Taps on a row's edit
 * button go to ModifyInterface with that row's position. Rows are recycled through a ViewHolder
 * kept in the view tag. The position on the edit button's tag is refreshed on every bind, so one
 * listener per row view serves whichever address it currently shows.
 */
package talnonix.com.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.AddressObject;

/**
 * 选择地址：每行一个地址，标出当前选中的地址（setAddressId），编辑通过 ModifyInterface 交给界面
 */
public class AddressSelect_Adapter extends BaseAdapter {
	private List<AddressObject> list_address;
	private Context mContext;
	/**
	 * Starts at -1, which matches no row until setAddressId is called.
	 */
	private int addressId = -1;
	public ModifyInterface modifyInterface;

	public AddressSelect_Adapter(Context mContext, List<AddressObject> list_address) {
		this.mContext = mContext;
		this.list_address = list_address;
	}

	public void setModifyInterface(ModifyInterface modifyInterface) {
		this.modifyInterface = modifyInterface;
	}

	public void setData(List<AddressObject> list_address) {
		// Only swaps the list; nothing is redrawn until notifyDataSetChanged is called.
		this.list_address = list_address;
	}

	/** 当前选中的地址id，-1为未选 */
	public void setAddressId(int addressId) {
		// Like setData, this takes effect on the next redraw.
		this.addressId = addressId;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated with a null parent, so the layout params on the row's root view are not
			// applied.
			view = LayoutInflater.from(mContext).inflate(R.layout.addressselect_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rb_select = (RadioButton) view.findViewById(R.id.rb_addressselect);
			viewHolder.tv_realname = (TextView) view.findViewById(R.id.tv_realname);
			viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			viewHolder.btn_edit = (Button) view.findViewById(R.id.btn_addressselect_edit);
			// Created once per new row view; it reads the position from the button tag at click
			// time rather than capturing it.
			viewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the boxed position, which toString and parseInt turn back into
					// an int.
					modifyInterface.onEdit(Integer.parseInt(v.getTag().toString()));
				}
			});
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		AddressObject obj = list_address.get(position);
		// Set on every bind because a recycled row view may previously have shown another
		// position.
		viewHolder.btn_edit.setTag(position);
		viewHolder.tv_realname.setText(obj.getRealname());
		viewHolder.tv_phone.setText(obj.getPhone());
		// Region and street are joined with no separator.
		viewHolder.tv_address.setText(obj.getCity_region() + obj.getAddress());
		// Compared by address id rather than position, so the right row stays checked if the list
		// order changes.
		viewHolder.rb_select.setChecked(obj.getId() == addressId);
		return view;
	}

	private static class ViewHolder {
		private RadioButton rb_select;
		private TextView tv_realname;
		private TextView tv_phone;
		private TextView tv_address;
		private Button btn_edit;
	}

	public interface ModifyInterface {
		public void onEdit(int position); // 编辑地址的回调方法
	}
}
