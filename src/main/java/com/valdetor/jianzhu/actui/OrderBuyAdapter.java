/*
 * Binds a list of Orders to rows of an Android list, one inflated row per order showing payment
 * time, price, order number and a fixed details label. The caller supplies the list through
 * setOrders, and getCount reports zero while it is null, so the list asks for no rows until data
 * arrives. Rows are recycled through a holder kept in the view tag, so findViewById runs only when
 * a row is first inflated.
 */
package com.valdetor.jianzhu.actui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.mbean.Orders;

import java.util.ArrayList;

public class OrderBuyAdapter extends BaseAdapter{
	LayoutInflater inflater;
	private ArrayList<Orders> orders;
	private Context context;

	public OrderBuyAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Stores the reference without calling notifyDataSetChanged, so a list already on screen does
	 * not redraw until the caller notifies it.
	 */
	public void setOrders(ArrayList<Orders> orders) {
		this.orders = orders;
	}
	
	public ArrayList<Orders> getOrders() {
		return orders;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (orders != null) {
			return orders.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder = null;

		// A recycled view without a tag cannot supply a holder, so it is treated like a missing
		// view and a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.adapter_order_buy_item, null);
			viewHolder = new OrderViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}

		// Reads orders without a null check; this runs only after getCount was positive, which
		// needs a non-null list.
		viewHolder.getOrderData()
				.setText("付款时间:" + orders.get(position).getOrdertime());
		viewHolder.getPrice().setText(orders.get(position).getPrice());
		viewHolder.getOrderNumber()
				.setText("订单号:" + orders.get(position).getOrderno());
		viewHolder.getOrderContent().setText("订单详情");

		return convertView;
	}

	class OrderViewHolder {
		private TextView orderNumber;
		private TextView orderContent;
		private TextView price;
		private TextView orderData;

		/**
		 * Looks up the four text views once so that later binds of a recycled row reuse them.
		 */
		public OrderViewHolder(View v) {
			this.orderNumber = (TextView) v.findViewById(R.id.order_number);
			this.orderContent = (TextView) v.findViewById(R.id.order_content);
			this.price = (TextView) v.findViewById(R.id.price);
			this.orderData = (TextView) v.findViewById(R.id.order_data);
		}

		public TextView getOrderNumber() {
			return orderNumber;
		}

		public void setOrderNumber(TextView orderNumber) {
			this.orderNumber = orderNumber;
		}

		public TextView getOrderContent() {
			return orderContent;
		}

		public void setOrderContent(TextView orderContent) {
			this.orderContent = orderContent;
		}

		public TextView getPrice() {
			return price;
		}

		public void setPrice(TextView price) {
			this.price = price;
		}

		public TextView getOrderData() {
			return orderData;
		}

		public void setOrderData(TextView orderData) {
			this.orderData = orderData;
		}

	}
}
