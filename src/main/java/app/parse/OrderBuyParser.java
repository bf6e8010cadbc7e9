/*
 * Reads two order replies: an encrypted, URL-encoded reply describing a created order, and a plain
 * JSON reply giving a user id and an order id. Both return null on null or unreadable input and
 * print the stack trace instead of throwing.
 */
package app.parse;

import android.util.Log;

import app.util.AppUtils;
import app.util.DesUtil;

import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.mbean.OrderBuyDetial;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuyParser {

	public OrderBuyParser() {

	}
	
	public OrderBuyDetial parseOrderBuyDetail(String content) {
		OrderBuyDetial _result = null;
		// Blank text, a null decryption or an empty CreateOrderinfo array all give null; the
		// amounts and points stay strings exactly as sent.
		if (!AppUtils.isBlank(content)) {
			String des_result = DesUtil.decryptWithDefaultKey(content.trim());
			if (des_result != null) {
				try {
					JSONObject jsObject = new JSONObject(
							URLDecoder.decode(des_result, "utf8"));
					JSONArray Jsarray = jsObject.getJSONArray("CreateOrderinfo");
					OrderBuyDetial detial = new OrderBuyDetial();
					// only the first order entry is used
					if (0 < Jsarray.length()) {
						String OrderNumver = Jsarray.getJSONObject(0)
								.getString("OrderNum");
						String MoneySum = Jsarray.getJSONObject(0)
								.getString("MoneySum");
						String TotalPoint = Jsarray.getJSONObject(0)
								.getString("TotalPoint");
						String MoneyTotal = Jsarray.getJSONObject(0)
								.getString("MoneyTotal");
						detial.setmOrderNumber(OrderNumver);
						detial.setmMoneySum(MoneySum);
						detial.setmTotalPoint(TotalPoint);
						detial.setmMoneyTotal(MoneyTotal);
						_result = detial;
					}
				} catch (UnsupportedEncodingException e) {
					 e.printStackTrace();
				} catch (JSONException e) {
					 e.printStackTrace();
				}
				
			}

		}
		return _result;
	}
	
	public GetBuy_FanHuiZhi parseRefundInfo(String content) {
		GetBuy_FanHuiZhi _result = null;
		// Unlike parseOrderBuyDetail, this reply is neither decrypted nor URL-decoded; it must
		// have the shape {"orderinfo":{"userid":...,"orderid":...}}.
		if (content != null) {
			try {
				JSONObject jsObject = new JSONObject(content);
				Log.e("GetBuy_FanHuiZhi", jsObject.toString());
				JSONObject jsobject = jsObject.getJSONObject("orderinfo");
				String userid = jsobject.getString("userid");
				String orderid = jsobject.getString("orderid");
				_result = new GetBuy_FanHuiZhi(userid, orderid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return _result;
	}
}
