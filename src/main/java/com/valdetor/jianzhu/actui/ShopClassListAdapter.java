/*
 * Shows shop-cart class rows with title, price and alternating backgrounds, and in edit mode a
 * checkbox per row whose state lives in each item's flag. enterEditMode and exitEditMode only
 * switch the field that getView reads, so the caller must refresh the list for the change to show.
 * Checkbox changes flow back through ShopClassCheckListener, and isAllSelected reads the same
 * flags.
 */
package com.valdetor.jianzhu.actui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

import java.util.ArrayList;

public class ShopClassListAdapter extends BaseAdapter{
		ArrayList<ShopClassListItemDetail> items;
		private Context context; 
		private Boolean editMode = false; 

		public ShopClassListAdapter(Context context) {
		this.context = context;
	}
		
		public void enterEditMode(){
			editMode = true; 
		}
		
		public void exitEditMode(){
			editMode = false;
		}
		/** True when every row is flagged. */
		public boolean isAllSelected() {
			// Needs items to be set; an empty list yields true because no item fails the check.
			for (ShopClassListItemDetail item : items) {
				if (!item.isFlag()) {
					return false;
				}
			}
			return true;
		}

		public ArrayList<ShopClassListItemDetail> getItems() {
			return items;
		}

		public void setItems(ArrayList<ShopClassListItemDetail> items) {
			this.items = items;

		} 

		@Override
		public int getCount() {
			return this.items == null ? 0: this.items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Returning null is only reached when getCount was zero, since that count is zero for
			// a null list.
			if(items == null){
				return null;
			}
			ShopClassViewHolder holder = null;
			if (view == null || view.getTag() == null) {

				view = LayoutInflater.from(this.context).inflate(R.layout.adapter_shopcart_class_item, null);
				
				holder = new ShopClassViewHolder();
				
				holder.layout = (RelativeLayout)view.findViewById(R.id.shop_cart_item_ll);
				holder.titleText = (TextView)view.findViewById(R.id.class_title);
				holder.priceText = (TextView)view.findViewById(R.id.class_time_length);	
				holder.checkBox = (CheckBox)view.findViewById(R.id.check);
				
				view.setTag(holder);

			} else {
				holder = (ShopClassViewHolder) view.getTag();
			}
			if(editMode){
				holder.checkBox.setVisibility(View.VISIBLE);
				// The listener is replaced before setChecked so that a recycled box no longer
				// writes to its previous row; setChecked then fires the new listener, which writes
				// the same flag back.
				holder.checkBox.setOnCheckedChangeListener(new ShopClassCheckListener(this,position));
				holder.checkBox.setChecked(items.get(position).isFlag());
			}else{
				// Outside edit mode the box is hidden but keeps whatever listener it last had.
				holder.checkBox.setVisibility(View.GONE);
			}
			// Odd positions get bg_list1 and even ones bg_list2, so position 3 is bg_list1 and
			// position 4 is bg_list2.
			if(position%2 != 0){
				holder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_list1));
			}else{
				holder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_list2));
			}
			holder.titleText.setText(items.get(position).getTitleString());
			holder.priceText.setText("￥"+items.get(position).getPriceString());
			
			
			return view;
		}		
		
		 /**
		  * Removes from the shared list without notifying, so the caller must call
		  * notifyDataSetChanged for the row to disappear.
		  */
		 public void removeItem(int position) {  
	            items.remove(position);  
		 }
		private class ShopClassViewHolder {
			public TextView titleText;
			public TextView subtitleText;
			public TextView lengthText;
			public TextView extraText;
			public TextView priceText;
			public CheckBox checkBox;
			public RelativeLayout layout;
		}		
	}
