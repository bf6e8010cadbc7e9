/*
 * Downloads a JSON list and turns each entry of its "result" array into a TextBundle appended to
 * the activity's liveItems. It reports to LiveTodayHandler by message: 6 after items were added,
 * 42 for an empty body or empty array, and 8 for malformed JSON.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.model.TextBundle;
import com.valdetor.jianzhu.net.DataRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LiveTodayLoader implements Runnable {

	final LiveTodayActivity activity;
	
	LiveTodayLoader(LiveTodayActivity owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		String jsonBody = null;
		jsonBody = DataRepository.getInstance().fetchRaw("http://test.example/zhibo/url/zhibo_jianzhu.json");
		if (jsonBody == null || jsonBody.equals("")) {
			// A null or empty body shows the empty image rather than an error toast.
			activity.handler.sendEmptyMessage(42);
			return;
		}
        try {
        	JSONObject reply = new JSONObject(jsonBody);
            // A reply without "result" returns without any message, so the views keep their
            // current state.
            if(!reply.has("result")) {
            	return;
            }
            JSONArray resultArray = reply.getJSONArray("result");
            if(resultArray.length() > 0) {
				for (int i = 0; i < resultArray.length(); i++) {
					TextBundle textBundle = new TextBundle();
					// getString throws JSONException when a key is missing, so one incomplete item
					// sends message 8, while items added before it stay in liveItems.
					JSONObject item = resultArray.getJSONObject(i);
					textBundle.setId(item.getString("id"));
					textBundle.setPath(item.getString("path"));
					textBundle.setLink(item.getString("link"));
					textBundle.setTitle(item.getString("title"));
					activity.liveItems.add(textBundle);
				}
				activity.handler.sendEmptyMessage(6);
            } else {
            	activity.handler.sendEmptyMessage(42);
            }
        } catch (JSONException e) {
        	activity.handler.sendEmptyMessage(8);
        }
	}
	
}
