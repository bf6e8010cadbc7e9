/*
 * Shows the logged-in user's orders on two tabs, unpaid and paid, loaded once in the background.
 * onCreate binds the views and attaches helper listener classes that read and write this
 * activity's package-private fields. It then creates MyOrderHandler and, when a user name is
 * stored, runs MyOrderLoadTask on TaskExecutor. The task downloads and parses the orders and posts
 * the list with what 1102. The handler sorts the list with classifyOrders and shows the unpaid
 * list. The tab buttons swap which list the shared adapter holds, and showingUnpaid records the
 * current tab for item clicks.
 */
package com.valdetor.jianzhu.actui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.storage.PrefsStore;
import app.util.TaskExecutor;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.BasicActivity;
import com.valdetor.jianzhu.activity.MainTabActivity;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.mbean.Orders;
import com.valdetor.jianzhu.net.OrderRequestBuilder;

import java.util.ArrayList;

public class MyOrderActivty extends BasicActivity {
	public static final String MY_ORDER_TAG = "myOrderActivity";
	public static final String ORDER_EXTRA_KEY = "com.ht.myorder";
	private static final int MSG_ORDERS_PENDING = 1101;
	/**
	 * Same value as the literal 1102 that MyOrderLoadTask sends and MyOrderHandler switches on.
	 */
	private static final int MSG_ORDERS_LOADED = 1102;
	private Button unpayButton;
	private Button payButton;
	/**
	 * True while the unpaid tab is shown; it starts true to match the unpaid button that
	 * setListeners selects. MyOrderItemClickListener reads it to pick the state extra.
	 */
	boolean showingUnpaid = true;
	ListView orderListView;
	private ImageView backButton;
	private TextView titleText;
	OrderBuyAdapter orderAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Both lists stay null until classifyOrders runs after a successful load, and each call
	 * replaces them with new lists.
	 */
	ArrayList<Orders> unpaidOrders;
	ArrayList<Orders> paidOrders;
	/**
	 * Values that MyOrderItemClickListener puts under the "SubmitOrderActivity" extra, depending
	 * on the tab shown.
	 */
	public static final String UNPAY_STATE = "unPay";
	public static final String PAY_STATE = "pay";
	Handler orderHandler;
	private String userName;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		// setListeners needs the views found here, and the handler exists before loadOrders starts
		// the task that posts to it.
		bindViews();
		setListeners();
		initHandler();
		loadOrders();
		ArchitectureApplication.getInstance().registerActivity(this);
	}

	private void bindViews() {
		unpayButton = (Button) findViewById(R.id.unpay);
		payButton = (Button) findViewById(R.id.pay);
		orderListView = (ListView) findViewById(R.id.order_listview);
		backButton = (ImageView) findViewById(R.id.back_btn);
	}

	private void setListeners() {
		unpayButton.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		orderListView.setOnItemClickListener(itemClickListener);
		orderListView.setDividerHeight(0);
		// Opens on the unpaid tab, styled the same way setTabSelected(true) styles it.
		unpayButton.setSelected(true);
		backButton.setOnClickListener(clickListener);
		unpayButton.setTextColor(getResources().getColor(R.color.white));
	}

	private void loadOrders() {
		orderAdapter = new OrderBuyAdapter(this);
		String[] loginState = PrefsStore.getInstance().getLoginState(
				getApplicationContext());
		// Element 1 of the stored login state is the user name. An empty name means nothing is
		// requested and both order lists stay unset.
		userName = loginState[1];
		if (!userName.equals("")) {
			// The dialog is created before the task starts, so the task's dismissLoadingDialog
			// finds it.
			showLoadingDialog(this);
			TaskExecutor.getInstance().execute(loadOrdersTask);
		}
	}

	/**
	 * Styles the two buttons as a pair: the chosen one gets white text and is selected, the other
	 * gets login_c and is deselected.
	 */
	void setTabSelected(boolean isUnpayTab) {
		if (isUnpayTab) {
			unpayButton.setTextColor(getResources().getColor(R.color.white));
			payButton.setTextColor(getResources().getColor(R.color.login_c));
			unpayButton.setSelected(true);
			payButton.setSelected(false);
		} else {
			unpayButton.setTextColor(getResources().getColor(R.color.login_c));
			payButton.setTextColor(getResources().getColor(R.color.white));
			unpayButton.setSelected(false);
			payButton.setSelected(true);
		}
	}

	private void showLoadingDialog(Context context) {
		// Each call creates a new dialog and overwrites the field, so only the latest one can be
		// dismissed.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载中请稍后....");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * Does nothing if no dialog was ever created. MyOrderLoadTask calls it after parsing or on
	 * failure.
	 */
	final void dismissLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void initHandler() {
		orderHandler = new MyOrderHandler(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
	}

	private Runnable loadOrdersTask = new MyOrderLoadTask(this);

	/**
	 * Makes one pass over allOrders and sorts each order by its state string. The two "not
	 * finished or viewed" states go to unpaidOrders, and the four shipped, received or completed
	 * states go to paidOrders. An order with any other state lands in neither list. For example,
	 * states 已查看, 已发货 and one other value give unpay=1 and pay=1, with the third order dropped.
	 */
	void classifyOrders(ArrayList<Orders> allOrders) {
		paidOrders = new ArrayList<Orders>();
		unpaidOrders = new ArrayList<Orders>();
		for (int i = 0; i < allOrders.size(); i++) {
			String state = allOrders.get(i).getStates();
			if (state.equals("未完成") || state.equals("已查看")) {
				unpaidOrders.add(allOrders.get(i));
			} else if (state.equals("已发货") || state.equals("已到账")
					|| state.equals("已收货") || state.equals("已完成")) {
				paidOrders.add(allOrders.get(i));
			}
		}
		Log.i("orderadcity", "pay=" + paidOrders.size() + "    unpay="
				+ unpaidOrders.size());
	}

	/**
	 * Builds the order list request string.
	 */
	final String buildOrderRequest() {
		OrderRequestBuilder requestBuilder = new OrderRequestBuilder();
		// Relies on userName, which loadOrders sets first, and passes 0 as the second argument.
		return requestBuilder.buildOrderUrl(userName, 0);
	}

	private View.OnClickListener clickListener = new MyOrderClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new MyOrderItemClickListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets AppDataManager.count to 2, opens MainTabActivity and finishes this
		// screen, as the back button does apart from the finish. The event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent newActivity = new Intent();
			newActivity.setClass(this, MainTabActivity.class);
			AppDataManager.count = 2;
			this.startActivity(newActivity);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
