/*
 * Drives the order submission and payment screen. It either shows an existing order or builds a
 * new order from the selected courses. onCreate reads the login token, creates the handler, binds
 * views and then calls initData. initData picks a mode from the "SubmitOrderActivity" extra: "pay"
 * and "unPay" load an existing order's detail, and anything else loads through
 * SubmitOrderAddressLoader. Both run on TaskExecutor with this activity passed in. updatePrice and
 * updateButtons read items and action, so they need those set first. The address, remark and
 * voucher picked on other screens come back through onActivityResult into fields that the URL
 * builders and price view read.
 */
package com.valdetor.jianzhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.mbean.PayInfo;
import com.valdetor.jianzhu.mbean.MyOrderDetial;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;
import com.valdetor.jianzhu.model.AddressInfo;
import com.valdetor.jianzhu.model.OrderDetail;
import com.valdetor.jianzhu.net.CourseApi;

import ui.DialogUtil;
import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.TaskExecutor;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubmitOrderActivityUi extends BasicActivity {

    public static final String    TAG              = "SubmitOrderActivity";
    /**
     * 选择收获地址的
     */
    public static final int       REQUEST_ADDRESS = 10;
    public static final int       REQUEST_REMARK  = 20;
    public static final int       REQUEST_VOUCHER = 30; // 选择代金卷

    public static final int       REQUEST_PAY     = 1001;
    public static final int       REQUEST_CONFIRM = 1002;
    public static final int       REQUEST_EXTRA   = 1003;

    public static final int       REQUEST_LOGIN   = 12345;

    public static final int       REQUEST_SUBMIT  = 999;

    /**
     * Filled from UserPrefs.getLoginInfo each time submitOrder runs.
     */
    private Map<String, String>   vouchers;
    Handler                       handler;

    /**
     * Course lines of the order; submitOrder refuses to proceed while this is null, and
     * updatePrice reads it.
     */
    ArrayList<ShopClassListItemDetail> items;

    /**
     * 提交订单参数
     */
    Map<String, String>           orderParams;
    private ProgressDialog        progressDialog;

    ArrayList<AddressInfo>    addresses;

    boolean                       payOnWeb         = false;

    /* 页面内容变量 */
    Context                       context          = null;
    private ImageButton           backButton;
    private TextView              titleView;
    private TextView              titleNameView    = null;

    private TextView              priceView;
    private TextView              payMoneyView;
    private RelativeLayout        submitLayout;
    private TextView              submitText;
    private Button                payButton        = null;

    TextView                      phoneView;
    private RelativeLayout        loadingLayout    = null;
    private int                   pendingCount;

    private ProgressDialog        dialog           = null;                          // 对话框

    private int                   voucherPrice     = 0;                             //所选代金卷的价格
    private String                voucherId;
    double                        totalPrice;
    /**
     * Base amount the voucher price is subtracted from in onActivityResult.
     */
    long                          originalPrice;
    OrderDetail                   order;

    /**
     * Set to "order" for the pay and unPay modes and to "sub" for a new order.
     */
    String                        orderType;
    private PayInfo               payInfo;
    private ArrayList<OrderDetail> coupons;
    OrderDetail                   selectedCoupon;
    private String                remark;
    /**
     * Comma-joined course ids, written by buildCreateOrderUrl.
     */
    String                        orderIds;
    /**
     * Mode string from the intent; every branch compares it with equals, so a missing extra throws
     * a NullPointerException.
     */
    String                        action;
    /**
     * Second element of the stored login state; every URL builder here passes it to CourseApi.
     */
    String                        userToken;

    /**
     * One shared listener serves the back button, the personal-information row and the submit
     * layout.
     */
    private View.OnClickListener  clickListener    = new SubmitOrderClickListener(this);

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order_ui);
        context = this;

        // Read before initData because the background tasks started there build URLs from this
        // token.
        userToken = PrefsStore.getInstance().getLoginState(this)[1];

        // The handler and views are set up before initData, which hands this activity to
        // background tasks.
        initHandler();
        findViews();
        initTitle();
        initData();
        ArchitectureApplication.getInstance().registerActivity(this);
    }

    private void initData() {
        orderParams = new HashMap<String, String>();
        Intent in = getIntent();
        action = in.getStringExtra("SubmitOrderActivity");
        // The "pay" and "unPay" branches are identical here; they differ only later, in
        // updateButtons.
        if (action.equals("pay")) {
            String orderNo = (String) in.getSerializableExtra("com.ht.myorder");
            orderType = "order";
            loadOrderDetail(orderNo);
        } else if (action.equals("unPay")) {
            String orderNo = (String) in.getSerializableExtra("com.ht.myorder");
            orderType = "order";
            loadOrderDetail(orderNo);
        } else {
            orderType = "sub";
            loadCourseList();
        }

    }

    /**
     * Combines the order number with the current user token into the order-detail request URL.
     */
    String buildOrderDetailUrl(String orderNo) {
        CourseApi api = new CourseApi();
        return api.getOrderDetailUrl(orderNo, userToken);
    }

    /**
     * 初始化价格
     */
    final void updatePrice() {
        // In the existing-order modes only the first item's price is shown, without the currency
        // sign on priceView, so items must hold at least one entry.
        if (action.equals("pay") || action.equals("unPay")) {
            Log.e("initPrice  ", items.get(0).getPriceString() + "");
            priceView.setText(items.get(0).getPriceString() + "");

            payMoneyView.setText("￥" + items.get(0).getPriceString());
        } else {
            if (items != null) {
                // Sums every line's price; for example 100 and 50 give 150.0, shown as "￥150.0"
                // because the total is a double.
                totalPrice = AppUtils2.sumPrices(items);
                priceView.setText("￥" + totalPrice);
                payMoneyView.setText("￥" + totalPrice);
            }
        }
        // Rows are appended to content_view, so a second call adds the course rows again.
        addItemViews(items);

    }

    private void findViews() {

        backButton = (ImageButton) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.top_title);
        priceView = (TextView) findViewById(R.id.price_tv);
        payMoneyView = (TextView) findViewById(R.id.pay_money);
        submitLayout = (RelativeLayout) findViewById(R.id.sumbit_dd);
        titleNameView = (TextView) findViewById(R.id.title_name);
        submitText = (TextView) findViewById(R.id.sumbit_dd_text);
        phoneView = (TextView) findViewById(R.id.phone_number);

    }

    private void initTitle() {
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.write_personal_information).setOnClickListener(clickListener);

        if (titleView != null) {
            titleView.setText("订单详细信息");
        }

    }

    /**
     * 动态添加列表项
     */
    private void addItemViews(final ArrayList<ShopClassListItemDetail> items) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used to size each title so the ">" marker still fits.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_view);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.vouher);

        LinearLayout ll;
        LinearLayout.LayoutParams lp;
        TextView titleView;
        TextView lineView;
        OrderItemClickListener listener;
        for (int i = 0; i < items.size(); i++) {
            titleView = new TextView(this);
            titleView.setText(items.get(i).getTitleString());
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setPadding(20, 10, 0, 0);
            // Leaves one ninth of the width for the marker; for example 1080 px gives a 960 px
            // title.
            titleView.setWidth(width - width / 9);
            titleView.setTextSize(17f);
            titleView.setTextColor(getResources().getColor(R.color.black));
            ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setBackgroundColor(getResources().getColor(R.color.order));
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineView = new TextView(this);
            lineView.setText(">");
            lineView.setTextSize(17f);
            lineView.setTextColor(getResources().getColor(R.color.black));
            // Each listener gets the whole list plus its own index; only the title text is
            // clickable, not the ">" marker.
            listener = new OrderItemClickListener(this, items, i);
            titleView.setOnClickListener(listener);
            ll.setLayoutParams(lp);
            ll.addView(titleView);
            ll.addView(lineView);
            contentLayout.addView(ll);
        }
    }

    /**
     * 提交按钮的功能明细
     */
    final void updateButtons() {
        // In "pay" mode no click listener is attached, so the submit bar only shows its text;
        // "unPay" and new orders make it clickable.
        if (action.equals("pay")) {
            showCouponPrice();
            submitText.setText("已到账");
        } else if (action.equals("unPay")) {
            showCouponPrice();
            submitText.setText("继续支付");
            submitLayout.setOnClickListener(clickListener);
        } else {
            submitLayout.setOnClickListener(clickListener);
        }

    }

    private void showCouponPrice() {
        // Without a selected coupon, the amount set by updatePrice stays in place.
        if (selectedCoupon != null) {
            payMoneyView.setText("￥" + selectedCoupon.getPrice());
        }
    }

    final void submitOrder() {
        vouchers = new UserPrefs(this).getLoginInfo();

        if (items == null) {
            showToast("订单错误");
        } else if (!AppUtils2.isLoggedIn(context)) {
            showToast("未登录");
        } else {
            // The dialog is only shown once both checks pass; the task started next must call
            // hideProgress.
            showProgressDialog("正在生成订单...请稍后");
            startPaymentTask();
        }
    }

    /**
     * Stores the delivery details under name, phone, address and postcode, the keys
     * buildCreateOrderUrl reads back.
     */
    protected void setAddress(final String username, final String phone, String address,
            String postcode) {
        orderParams.put("name", username);
        orderParams.put("phone", phone);
        orderParams.put("address", address);
        orderParams.put("postcode", postcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // Dispatches on resultCode rather than requestCode, so the returning screen must finish
        // with one of these constants as its result code.
        if (resultCode == REQUEST_ADDRESS) {
            // 收获地址页面的返回结果
            final String username;
            final String phone;
            final String address;
            final String postcode;

            username = data.getStringExtra("username");
            phone = data.getStringExtra("phone");
            address = data.getStringExtra("address");
            postcode = data.getStringExtra("postcode");

            // The phone view and order parameters change only when all four fields came back
            // non-null.
            if (username != null && phone != null && address != null
                    && postcode != null) {
                phoneView.setText(phone);
                setAddress(username, phone, address, postcode);
            }
        } else if (resultCode == REQUEST_REMARK) {
            final String r;
            // A null data intent would throw here and in the other branches, since data is
            // dereferenced without a check.
            r = data.getStringExtra("text");
            if (r != null) {
                remark = r;
                Log.i("submit result", r);
            }
        } else if (resultCode == REQUEST_VOUCHER) {
            // 获取id和价格
            voucherId = data.getStringExtra("id");
            // Defaults to 0 when no price extra is present.
            voucherPrice = data.getIntExtra("price", 0);
            // For example, originalPrice 300 and voucher price 50 display "￥250".
            payMoneyView.setText("￥" + (originalPrice - voucherPrice));

            Log.e("totl_Price - voucher_price", "totl_Price - voucher_price ="
                    + (originalPrice - voucherPrice));
        }
    }

    /**
     * @param msg
     *            要显示的信息
     */
    private void showToast(final String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    String buildCreateOrderUrl(ArrayList<ShopClassListItemDetail> lessonList) {
        // Ids are joined with a trailing comma that is then cut off, so ids 3 and 7 give "3,7"; an
        // empty list makes the substring call throw.
        String ids = "";
        double price = 0.0;
        for (int i = 0; i < lessonList.size(); i++) {
            ids += lessonList.get(i).getIdString() + ",";
            price += lessonList.get(i).getPriceString();
        }
        ids = ids.substring(0, ids.length() - 1);

        orderIds = ids;
        // Opens the login screen when no token is stored but still goes on to build the URL with
        // the null token.
        if (userToken == null) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        CourseApi courseApi = new CourseApi();
        // Fields never set through setAddress arrive here as null.
        return courseApi.getCreateOrderUrl(orderParams.get("name"), orderParams.get("phone"),
                orderParams.get("address"), orderParams.get("postcode"), ids, price, "new", userToken);
    }

    private String buildPayUrl(String orderId, ArrayList<ShopClassListItemDetail> lessonList) {
        String ids = "";
        double price = 0.0;
        for (int i = 0; i < lessonList.size(); i++) {
            ids += lessonList.get(i).getIdString() + ",";
            price += lessonList.get(i).getPriceString();
        }
        ids = ids.substring(0, ids.length() - 1);

        if (orderId == null) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        CourseApi courseApi = new CourseApi();
        return courseApi.getPayUrl(orderId, ids, String.valueOf(price));
    }

    private void loadOrderDetail(String orderNo) {

        // Loads the existing order's detail off the main thread.
        OrderDetailRunnable gRunnable = new OrderDetailRunnable(this, orderNo);
        TaskExecutor.getInstance().execute(gRunnable);

    }

    private void loadCourseList() {

        // New-order path; its loader runs on the shared TaskExecutor.
        SubmitOrderAddressLoader gRunnable = new SubmitOrderAddressLoader(this);
        TaskExecutor.getInstance().execute(gRunnable);

    }

    /**
     * Builds the user-info request URL from the stored token alone.
     */
    final String buildUserInfoUrl() {
        CourseApi api = new CourseApi();
        return api.getUserInfoUrl(userToken);
    }

    private void startPaymentTask() {

        PaymentResultRunnable pRunnable = new PaymentResultRunnable(this);
        TaskExecutor.getInstance().execute(pRunnable);

    }

    private void startPaymentBackupTask() {

        PaymentResultBackupRunnable pRunnable = new PaymentResultBackupRunnable(this);
        TaskExecutor.getInstance().execute(pRunnable);

    }

    private void initHandler() {

        handler = new SubmitOrderHandler(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back finishes the screen and consumes the key; other keys return false without reaching
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.log(TAG, "onKeyDown back");
            finish();
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");
        try {
            // Closes the dialog field, not progressDialog; any exception from dismiss is caught so
            // destruction still completes.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 管理对话框
     * 
     * 创建对话框,并显示
     * 
     * 注意:需要外部调用hideProgress()方法隐藏
     * @param title
     */
    public void showProgressDialog(String title) {
        // Each call creates a new dialog and replaces the reference; hideProgress only
        // closes the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * 关闭对话框窗口
     */
    public void hideProgress() {
        // The null check covers a call made before any dialog was shown; the reference is kept
        // after dismissal.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AVAnalytics gets a matching pause and resume call for each visible period of this
        // screen.
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(this);
    }

}
