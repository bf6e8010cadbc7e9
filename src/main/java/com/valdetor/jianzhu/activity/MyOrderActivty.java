/*
 * Order list screen with unpaid and paid tabs. onCreate binds views, titles the screen, attaches
 * the shared click listener and the item listener, and creates MyOrderHandler. loadOrders then
 * reads the logged-in user name; when the name is non-empty, it shows a spinner and runs loadTask
 * on TaskExecutor. splitOrders sorts fetched orders into paidOrders and unpaidOrders by their
 * state text, updateTabs restyles the two tab buttons, and requestOrders builds the order URL for
 * the current user. A back press opens MainTabActivity and finishes this screen.
 */
package com.valdetor.jianzhu.activity;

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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.actui.OrderBuyAdapter;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.mbean.Orders;
import com.valdetor.jianzhu.net.CourseApi;
import app.storage.PrefsStore;
import app.util.TaskExecutor;

import java.util.ArrayList;

/**
 * 我的订单
 * 
 * 
 */
public class MyOrderActivty extends BasicActivity {
	/** 静态参数 */
	public static final String ACTIVITY_TAG = "myOrderActivity";
	/**
	 * *我的订单Intent的一个常量
	 */
	public static final String ACTION_MY_ORDER = "com.ht.myorder";
	/**
	 * *未付款类型的状态
	 */
	public static final String UNPAY_STATE = "unPay";
	/**
	 * *已付款类型的状态
	 */
	public static final String PAY_STATE = "pay";
	/**
	 * 请求未付款的 *标志 1101
	 */
	private static final int REQUEST_UNPAY = 1101;
	/**
	 * 请求已付款的标志 1102
	 */
	private static final int REQUEST_PAY = 1102;

	/** 页面布局 */
	private Button unpayButton;
	private Button payButton;
	private ImageButton backButton;
	private TextView titleView;

	ListView orderListView;
	Handler handler;
	OrderBuyAdapter orderAdapter;
	private ProgressDialog loadingDialog;

	ArrayList<Orders> unpaidOrders;

	ArrayList<Orders> paidOrders;

	private String userName;

	/**
	 * Starts true, matching the unpaid tab that setListeners marks as selected.
	 */
	boolean showUnpay = true;

	/** 内存中的程序状态值 */

	private int page = 1;// 页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 界面设置
		setContentView(R.layout.my_order_activity);
		bindViews();
		setTitle();
		setListeners();
		// initHandler runs before loadOrders, so the handler field is already set when loadTask is
		// submitted.
		initHandler();
		loadOrders();
		ArchitectureApplication.getInstance().registerActivity(this);
	}

    private void bindViews() {

        unpayButton = (Button) findViewById(R.id.unpay);

        payButton = (Button) findViewById(R.id.pay);

        orderListView = (ListView) findViewById(R.id.order_listview);
        backButton = (ImageButton) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.top_title);
    }

    private void setTitle() {
        if (titleView != null) {
            titleView.setText("订单详情");
        }
    }

    private void setListeners() {
        // clickListener is an instance field initializer, so it is built at construction and is
        // non-null here even though it is declared below. The back button shares it too.
        unpayButton.setOnClickListener(clickListener);

        payButton.setOnClickListener(clickListener);
        orderListView.setOnItemClickListener(itemClickListener);
        orderListView.setDividerHeight(0);

        // This initial look matches updateTabs(true) for the unpaid button only. The pay button
        // keeps its layout colour until updateTabs is called.
        unpayButton.setSelected(true);
        backButton.setOnClickListener(clickListener);
        unpayButton.setTextColor(getResources().getColor(R.color.white));
    }
    private View.OnClickListener clickListener = new MyOrderTabClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new MyOrderItemClickListener(this);

    private Runnable loadTask = new MyOrderLoadTask(this);

    private void loadOrders() {
        // The adapter is created even when no user name is stored and nothing is loaded.
        orderAdapter = new OrderBuyAdapter(this);

        // Index 1 of the login state is the user name. An empty name skips both the dialog and the
        // load.
        userName = PrefsStore.getInstance().getLoginState(getApplicationContext())[1];
        if (!userName.equals("")) {
            showLoading(this);
            TaskExecutor.getInstance().execute(loadTask);
        }
    }

    /**
     * The chosen tab gets white text and the selected state, and the other gets login_c. For
     * example, updateTabs(false) makes pay white and selected, and unpay login_c and unselected.
     */
    void updateTabs(boolean isNotPay) {
        if (isNotPay) {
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

    private void showLoading(Context ctx) {
        // Each call creates a new dialog and overwrites the field, so hideLoading can reach only
        // the dialog shown last.
        loadingDialog = new ProgressDialog(ctx);
        loadingDialog.setMessage("正在加载中请稍后....");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.show();
    }

    final void hideLoading() {
        // The field is not cleared, so a repeated call dismisses the same dialog again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*
     * The load orders handler
     */
    private void initHandler() {
        handler = new MyOrderHandler(this);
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


	/***
	 * 已付款和未付款的List
	 * 
	 * @param orders
	 */
	void splitOrders(ArrayList<Orders> orders) {
		// Both lists are replaced on each call, so the results of an earlier split are discarded.
		paidOrders = new ArrayList<Orders>();
		unpaidOrders = new ArrayList<Orders>();
		for (int i = 0; i < orders.size(); i++) {
			String state = orders.get(i).getStates();
			// A state outside both groups lands in neither list. For states "未完成", "已完成" and any
			// other text, the split ends with one unpaid order and one paid order, and the third
			// order is dropped.
			if (state.equals("未完成") || (state.equals("已查看"))) {
				unpaidOrders.add(orders.get(i));
			} else if (state.equals("已发货") || (state.equals("已到账")) || (state.equals("已收货"))
					|| (state.equals("已完成"))) {
				paidOrders.add(orders.get(i));
			}
		}
		Log.i("orderadcity", "pay=" + paidOrders.size() + "    unpay=" + unpaidOrders.size());
	}

	/***
	 * 
	 * @return 获取订单的请求地址
	 */
	final String requestOrders() {
		// Built from the current userName on every call.
		return new CourseApi().buildStudentOrdersUrl(userName, 0);
	}
	
	// 返回键

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(MyOrderActivty.this, MainTabActivity.class);
			// count is set to 2 before MainTabActivity starts. This activity then finishes, and
			// the key event still goes to super.
			AppDataManager.count = 2;
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
