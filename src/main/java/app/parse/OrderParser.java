/*
 * Turns order responses into model lists. parseMyOrders decrypts its input with DesUtil's default
 * key, URL-decodes it and reads the orderList array, passing each order's jj array to
 * parseOrderItems. parseOrders reads a plain JSON orders array. On a JSONException the two differ:
 * parseMyOrders keeps the orders parsed before the failure, while parseOrders returns null.
 */
package app.parse;

import app.util.AppUtils;
import app.util.DesUtil;

import com.valdetor.jianzhu.mbean.MyOrderDetial;
import com.valdetor.jianzhu.mbean.Orders;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser 
{
	public OrderParser()
	{
		
	}
	public ArrayList<MyOrderDetial> parseMyOrders(String jsonString)
	{
		if(AppUtils.isBlank(jsonString))
			return null;
		ArrayList<MyOrderDetial> detials = new ArrayList<MyOrderDetial>();
		jsonString = jsonString.trim();
		String neutralisatString = DesUtil.decryptWithDefaultKey(jsonString);
		if(neutralisatString == null)
			return null;
		JSONObject root;
		JSONArray orderArray;
		JSONArray classes;
		try {
			// URLDecoder.decode without a charset uses the platform default encoding. A malformed
			// escape throws IllegalArgumentException, which the catch below does not handle.
			root = new JSONObject(URLDecoder.decode(neutralisatString));
			orderArray = root.getJSONArray("orderList");
			for(int i=0;i<orderArray.length();i++)
			{
				MyOrderDetial detial = new MyOrderDetial();
				classes = orderArray.getJSONObject(i).getJSONArray("jj");
				detial.setmOrderId(orderArray.getJSONObject(i).getString("OrderID"));
				detial.setmOrderNum(orderArray.getJSONObject(i).getString("OrderNum"));
				detial.setmAddTime(orderArray.getJSONObject(i).getString("AddTime"));
				detial.setmMoneyTotal(orderArray.getJSONObject(i).getString("MoneyTotal"));
				detial.setmMoneySum(orderArray.getJSONObject(i).getString("MoneySum"));
				detial.setmOrderStatus(orderArray.getJSONObject(i).getString("orderstatus"));
				detial.setClassDetial(parseOrderItems(classes));
				detials.add(detial);
			}
		} catch (JSONException e) {
			// Orders added before the failing element stay in the returned list, so a malformed
			// entry cuts the list short instead of voiding it.
			e.printStackTrace();
		}
		return detials;
	}
	
	/**
	 * itemid and MemberPrice arrive as strings and go through Integer.parseInt, so a price such as
	 * "19.9" throws NumberFormatException, which neither this method nor parseMyOrders catches. On
	 * a JSONException the items read so far are returned.
	 */
	private ArrayList<ShopClassListItemDetail> parseOrderItems(JSONArray classArray)
	{
		ShopClassListItemDetail item;
		ArrayList<ShopClassListItemDetail> items = new ArrayList<ShopClassListItemDetail>();
		try {
			for(int i=0;i<classArray.length();i++)
			{
				item = new ShopClassListItemDetail();
				item.setTitleString(classArray.getJSONObject(i).getString("ProductName"));
				item.setIdString(Integer.parseInt(classArray.getJSONObject(i).getString("itemid")));
				item.setPriceString(Integer.parseInt(classArray.getJSONObject(i).getString("MemberPrice")));
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	/**
	 * Only a null string is rejected up front. Empty or malformed JSON, or an element missing any
	 * of the five keys, returns null rather than a partial list.
	 */
	public ArrayList<Orders> parseOrders(String jsonString) {
		
		if(jsonString == null)
			return null; 
		ArrayList<Orders> orders = new ArrayList<Orders>();
		String orderid;
		String orderno;
		String price;
		String time;
		String state;
		JSONObject root;
		JSONArray array;
		JSONObject obj;
		try {
			root = new JSONObject(jsonString);
			array = root.getJSONArray("orders");
			for(int i=0;i<array.length();i++)
			{
				obj = array.getJSONObject(i);
				orderid = obj.getString("orderid");
				orderno = obj.getString("orderno");
				price = obj.getString("price");
				time = obj.getString("ordertime");
				state = obj.getString("states");
				// The constructor takes the values in the order orderid, orderno, price,
				// ordertime, states.
				orders.add(new Orders(orderid,orderno,price,time,state));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return orders;
	} 
}
