/*
 * Shows the logged-in user's cart, read from the "shop_cart_new_two" table through ShopCartDao,
 * with the total price of its items. onCreate must run bindViews before loadCart because the user
 * id is read there, and createHandler before loadCart because updateTotal sends the total to that
 * handler. Edit mode, toggled by the change icon, shows the delete button and select-all box; taps
 * then toggle a per-item flag, and delete removes flagged rows from the database and reloads the
 * list. Back leaves edit mode first; the market button and the back key reopen MainTabActivity
 * with AppDataManager.count set to 2.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.actui.ShopClassListAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

import app.db.ShopCartDao;
import app.storage.PrefsStore;
import app.util.AppUtils2;

import java.util.ArrayList;

/**
 * @category 购物车列表页面
 * 
 */
public class ShopCartActivity extends Activity {
	private ImageView backView;
	private ImageView changeView;
	private Button toMarketButton;
	TextView totalSumView;
	private Button deleteButton;
	private LinearLayout bottomBar;
	private Context context = null;
	private String TAG = "ShopCartActivity";

	private CheckBox selectAllBox;
	/**
	 * Boxed Boolean flipped by the change icon and cleared by back or the back icon.
	 */
	Boolean editMode = false;

	ListView cartListView;
	// 对应的adapter类
	ShopClassListAdapter cartAdapter;
	ShopCartDao cartStore;

	// 保存查询数据库结果
	ArrayList<ShopClassListItemDetail> cartItems;

	public static final String SERVICE_ACTION = "com.ht.exam.ser";
	// shopCartUserId
	String userId;

	private static final int MSG_TOTAL_PRICE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcart_activity);
		context = this;
		bindViews();
		bindListeners();
		createHandler();
		loadCart();
	}

	private void loadCart() {
		cartStore = ShopCartDao.getInstance(context);
		// Rows are filtered by userId; a new adapter is built on every call, including the reload
		// after a delete.
		cartItems = cartStore.queryItems("shop_cart_new_two",
				userId);
		cartAdapter = new ShopClassListAdapter(context);
		cartAdapter.setItems(cartItems);
		cartListView.setAdapter(cartAdapter);
		updateTotal(cartItems);
	}

	/**
	 * find the view by the id
	 */
	private void bindViews() {
		backView = (ImageView) findViewById(R.id.back_btn);
		changeView = (ImageView) findViewById(R.id.change);
		toMarketButton = (Button) findViewById(R.id.to_market);
		totalSumView = (TextView) findViewById(R.id.money_sum);
		bottomBar = (LinearLayout) findViewById(R.id.layout_bar);
		deleteButton = (Button) findViewById(R.id.delete);
		cartListView = (ListView) findViewById(R.id.classcart_list);

		selectAllBox = (CheckBox) findViewById(R.id.checkbox_all);
		String[] userInfo = PrefsStore.getInstance().getLoginState(this);
		// Index 0 of the login state is the cart owner id used in every query and delete.
		userId = userInfo[0];
	}

	/**
	 * set the listener for the view
	 */
	private void bindListeners() {
		changeView.setOnClickListener(new CartClickListener(this));
		toMarketButton.setOnClickListener(new CartClickListener(this));
		backView.setOnClickListener(new CartClickListener(this));
		deleteButton.setOnClickListener(new CartClickListener(this));
		cartListView.setOnItemClickListener(new CartItemClickListener(this));
		selectAllBox.setOnCheckedChangeListener(new CartCheckedChangeListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// A back press on ACTION_DOWN is handled here and not passed to super: in edit mode it
		// only leaves edit mode, so a second press is needed to leave. Other keys and actions go
		// to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				editMode = false;
				setEditMode(editMode);
			} else {
				onBackPressed();
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/*------------------listener----------------------*/

	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Ticking or unticking the box sets the flag on every item, then redraws the list.
			if (isChecked) {
				selectAll(cartItems);
				cartAdapter.notifyDataSetChanged();
			} else {
				deselectAll(cartItems);
				cartAdapter.notifyDataSetChanged();
			}
		}

	};

	/**
	 * when click the info in editMode
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (editMode) {
				// In edit mode a tap flips only that row's flag.
				boolean status = cartItems.get(position).isFlag();
				cartItems.get(position).setFlag(!status);
				cartAdapter.notifyDataSetChanged();
				// The box's listener is taken off meanwhile, so unticking the box here does not
				// clear the other rows.
				selectAllBox.setOnCheckedChangeListener(null);
				// The adapter's isAllSelected sets the box, e.g. unflagging one of three rows
				// unticks it.
				selectAllBox.setChecked(cartAdapter.isAllSelected());
				selectAllBox.setOnCheckedChangeListener(checkChangeListener);
			} else {
				// Outside edit mode a tap opens the product page, passing the row's id under
				// "id".
				if (cartItems.size() > 0) {
					// getIdString returns an int here, passed as the "id" extra.
					int courseId = cartItems.get(position).getIdString();
					Bundle extra = new Bundle();
					extra.putInt("id", courseId);
					startActivity(new Intent(ShopCartActivity.this, BuyClassDetial.class).putExtras(extra));
				}
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.change:
					// Flips edit mode and reapplies the matching views.
					editMode = !editMode;
					setEditMode(editMode);
					break;
				case R.id.to_market:
					Intent intentMarket = new Intent();
					// count is set before MainTabActivity starts, and this screen then finishes.
					AppDataManager.count = 2;
					intentMarket.setClass(ShopCartActivity.this
							, MainTabActivity.class);
					startActivity(intentMarket);
					finish();
					break;
				case R.id.delete:
					// Deletes touch only the database, so the list is reloaded right after to drop
					// them from the screen and recompute the total.
					removeSelected(cartItems);
					loadCart();
					break;
				case R.id.back_btn:
					if (editMode) {
						editMode = false;
						setEditMode(editMode);
					} else {
						onBackPressed();
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * show or hide the bottom bar
	 */
	void setEditMode(Boolean edit) {
		// Edit mode hides the bottom bar and shows the delete button and select-all box; leaving
		// it reverses all three. The adapter is switched too and redrawn below.
		if (edit) {
			bottomBar.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			selectAllBox.setVisibility(View.VISIBLE);
			cartAdapter.enterEditMode();
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			selectAllBox.setVisibility(View.INVISIBLE);
			cartAdapter.exitEditMode();
		}
		cartAdapter.notifyDataSetChanged();
	}

	/*------------------handler------------------------*/

	private Handler handler;

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		handler = new ShopCartHandler(this);
	}

	final void updateTotal(ArrayList<ShopClassListItemDetail> items) {
		// The sum from AppUtils2.sumPrices is sent as a boxed Double with what set to
		// MSG_TOTAL_PRICE (10) to the ShopCartHandler made in createHandler.
		double sum = AppUtils2.sumPrices(items);

		Message msg = new Message();
		msg.what = MSG_TOTAL_PRICE;
		msg.obj = sum;
		handler.sendMessage(msg);
	}

	/**
	 * remove the items whose flag is true
	 */
	protected void removeSelected(ArrayList<ShopClassListItemDetail> items) {
		if (items != null) {
			// The list itself is not changed while looping, so indexes stay valid; unflagged rows
			// are kept.
			int size = items.size();
			for (int index = 0; index < size; index++) {
				if (items.get(index).isFlag()) {
					cartStore.deleteItem("shop_cart_new_two",
							items.get(index).getIdString(),userId);
				}
			}
		}
	}

	protected void selectAll(ArrayList<ShopClassListItemDetail> items) {
		if (items != null) {
			int size = items.size();
			for (int index = 0; index < size; index++) {
				items.get(index).setFlag(true);
			}
		}
	}

	protected void deselectAll(ArrayList<ShopClassListItemDetail> items) {
		if (items != null) {
			int size = items.size();
			for (int index = 0; index < size; index++) {
				items.get(index).setFlag(false);
			}
		}
	}

	/**
	 * delete all the items in the items
	 * 
	 * @param items
	 */
	protected void deleteItems(ArrayList<ShopClassListItemDetail> items) {
		// Unlike removeSelected, this deletes every item whatever its flag, and targets the
		// "shop_cart" table.
		if (items != null) {
			int size = items.size();
			for (int index = 0; index < size; index++) {
				cartStore.deleteItem("shop_cart",
						items.get(index).getIdString(),userId);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same navigation as the market button: MainTabActivity with count 2, then finish.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			AppDataManager.count = 2;
			intent.setClass(ShopCartActivity.this, MainTabActivity.class);
			startActivity(intent);
			finish();
		}
		
	    return super.onKeyDown(keyCode, event);
	}
}
