/*
 * Shows the outcome of a payment. onCreate reads the result string, and takes userId from index 1
 * of the stored login state. handleResult then picks either the success layout or the order layout
 * and fills it from the serialized order passed as EXTRA_ORDER. Both layouts route their clicks
 * through one PaySuccessClickListener. PayRequestTask requests an order update over HTTP and
 * reports MSG_SUCCESS or MSG_FAILURE to the PaySuccessHandler created in initHandler.
 */
package com.valdetor.jianzhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.net.HttpDownloader;
import com.valdetor.widget.util.LoginDialog;
import app.storage.PrefsStore;

import org.json.JSONObject;

/**
 * 支付结果
 * 
 * 
 */
public class PaySuccessActivity extends BasicActivity {

	public static final String EXTRA_PAY_RESULT = "paysuccess";
	public static final String EXTRA_ORDER = "com.paysuccess.ser";
	/**
	 * Static, so the array is shared by every instance and outlives any single activity.
	 */
	public static PayCourse[] payCourses;
	
	private static final int MSG_CHECK = 0x01;
	private static final int MSG_SUCCESS = 0x02;
	private static final int MSG_FAILURE = 0x03;
	
	/*-----------------------------------------
	 * UI Related
	 *-----------------------------------------
	 */
	private String payResult;
	private ImageButton backButton;
	private TextView orderNumberView;
	private TextView orderMoneyView;
	private RelativeLayout submitLayout;
	private RelativeLayout goTeachLayout;
	private RelativeLayout goShopLayout;
	
	private ProgressDialog progressDialog = null;
	
	Handler handler;
	GetBuy_FanHuiZhi orderInfo;
	String courseIds;
	String orderId;
	String orderMoney;
	String userId;
	private LoginDialog loadingDialog;
	boolean fromWeb = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		payResult = intent.getStringExtra(EXTRA_PAY_RESULT);
		userId = PrefsStore.getInstance().getLoginState(this)[1];
		fromWeb = intent.getBooleanExtra("isweb", false);
		// handleResult runs before initHandler, so the handler is still null while the layout is
		// chosen. clickListener is already set, because field initializers run at construction.
		handleResult(payResult);
		initHandler();
		ArchitectureApplication.getInstance().registerActivity(this);
	}
	 final void showLoading(String text)
		{
			// The message is set only when the dialog is created. Calling again with different
			// text before hideLoading shows the existing dialog with its old message.
			if(loadingDialog == null)
			{
				loadingDialog = LoginDialog.create(this);
				loadingDialog.setCancelable(true);
				loadingDialog.setMessage(text);
			}
			loadingDialog.show();
		}
		/**
		 *  关闭提示框
		 */
		final void hideLoading()
		{
			if(loadingDialog != null)
			{
				loadingDialog.setCancelable(true);
				loadingDialog.dismiss();
				// Clearing the field lets the next showLoading build a new dialog with the new
				// text.
				loadingDialog = null;
			}	
		}
	
	/**
	 * 根据返回数据进行判断
	 * @param payResult2
	 */
	final void handleResult(String payResult2) {
		// A null result throws here. "success" shows the success layout. "lose" logs an event and,
		// like any other value, shows the order layout with a submit button.
		if (payResult2.equals("success")) {
			//成功
			AVAnalytics.onEvent(this, "pay_success","success"+"userName:"+userId);
			setContentView(R.layout.pay_success);
			bindSuccessViews();
			setSuccessListeners();
			// The order extra may be absent. In that case the amount and number views keep their
			// layout text, and orderId, courseIds and orderMoney stay null.
			orderInfo = (GetBuy_FanHuiZhi) getIntent().getSerializableExtra(EXTRA_ORDER);
			//订单金额
            if (orderInfo != null) {
                orderMoneyView.setText("订单金额：￥" + orderInfo.getBuymoney());
                orderNumberView.setText("订单号：    " + orderInfo.getOrderid());
                orderId = orderInfo.getOrderid();
                courseIds =orderInfo.getCourseIds();
                // Appending an empty string turns the amount into text, whatever its numeric type.
                orderMoney =orderInfo.getBuymoney()+"";
                
            }
		} else if (payResult2.equals("lose")) {
			//失败
			AVAnalytics.onEvent(this, "pay_fail", "fail");
			handleResult("order");
		} 
		else{
			// Any result other than "success" shows the order layout, including the "order" value
			// passed on from the "lose" branch.
			setContentView(R.layout.pay_order_activity);
			bindFailureViews();
			setFailureListeners();
			orderInfo = (GetBuy_FanHuiZhi) getIntent().getSerializableExtra(EXTRA_ORDER);
			//订单金额
            if (orderInfo != null) {
                orderMoneyView.setText("订单金额：￥" + orderInfo.getBuymoney());
                orderNumberView.setText("订单号：    " + orderInfo.getOrderid());
                courseIds =orderInfo.getCourseIds();
                orderId = orderInfo.getOrderid();
                orderMoney =  orderInfo.getBuymoney()+"";
                // The submit row already received clickListener from setFailureListeners, whether
                // or not the order extra is present.
                submitLayout.setOnClickListener(clickListener);
            }
		}

	}
    
    private void bindFailureViews() {
        backButton = (ImageButton) findViewById(R.id.back);
        orderMoneyView = (TextView) findViewById(R.id.ordermoney);
        orderNumberView = (TextView) findViewById(R.id.ordernumber);
        submitLayout = (RelativeLayout) findViewById(R.id.submit);
    }
    private void bindSuccessViews() {
        backButton = (ImageButton) findViewById(R.id.back);
        orderMoneyView = (TextView) findViewById(R.id.ordermoney);
        orderNumberView = (TextView) findViewById(R.id.ordernumber);
        goShopLayout = (RelativeLayout) findViewById(R.id.go_shop);
        goTeachLayout = (RelativeLayout) findViewById(R.id.go_teach);
    }
    private void setSuccessListeners() {
        backButton.setOnClickListener(clickListener);
        goShopLayout.setOnClickListener(clickListener);
        goTeachLayout.setOnClickListener(clickListener);
    }
    private void setFailureListeners() {
        backButton.setOnClickListener(clickListener);
        submitLayout.setOnClickListener(clickListener);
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
    private View.OnClickListener clickListener = new PaySuccessClickListener(this);
	
	/***
	 * Handler
	 */
	private void initHandler()
	{
		handler = new PaySuccessHandler(this);
	}
	
	 /**
	  * Inner rather than static, so run can post to the enclosing activity's handler. It must run
	  * only after initHandler has set that field.
	  */
	 class PayRequestTask implements Runnable{
			private String userId;
			private String orderId;
			private String amount;
			private String sign;
			
			/**
			 * 构造函数
			 * 
			 * @param userId
			 * @param orderId
			 * @param amount
			 * @param sign  
			 */
			public PayRequestTask(String userId, String orderId, String amount, String sign) {
				this.userId = userId;
				this.orderId = orderId;
				this.amount = amount;
				this.sign = sign;
			}

			@Override
			public void run() {
				// All four constructor values go into the URL unchanged; the sign value is passed
				// through, not computed here.
				String url = new CourseApi().buildOrderUpdateUrl(userId, orderId, amount, sign);			
				try {
					String result = new HttpDownloader(url).readContent(0);
					JSONObject json = new JSONObject(result);
					
					// Success needs a "result" key whose value equals "OK" exactly.
					// {"result":"OK"} sends MSG_SUCCESS, while {"result":"ok"}, a missing key, a
					// non-JSON body or any thrown exception sends MSG_FAILURE.
					if (json.has("result") && "OK".equals(json.getString("result"))) {
						handler.sendEmptyMessage(MSG_SUCCESS);
					} else {
						handler.sendEmptyMessage(MSG_FAILURE);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_FAILURE);
				}		
			}    	
	    }
	 // 关闭进度条
		public void dismissProgress() {
			// The null check and the nulling make repeated calls do nothing. An exception from
			// dismiss is printed rather than thrown.
			try {
				
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 返回键事件监听
		 public static class DialogCancelListener implements DialogInterface.OnCancelListener{
			    Activity activity;
				public DialogCancelListener(Activity activity) {
					this.activity=activity;
				} 
				 @Override
			    public void onCancel(DialogInterface dialog) {
			        // Cancelling the dialog is passed to the activity as a back key press with a
			        // null event.
			        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			    }
			  }
		 
		 /**
		  * Plain holder for a course's id, name and image values, with public fields.
		  */
		 public static class PayCourse {
			    public String courseId;
			    public String courseName;
			    public String courseImage;
			}
}
