/*
 * Sends an ad-click request off the main thread and passes the reply to an overridable hook on the
 * main thread. Only the first parameter map is sent, through HttpUtils.getPlain.
 */
package app.util;

import android.os.AsyncTask;

import java.util.Map;

public class AdClickTask extends AsyncTask<Map<String,String>, Integer, String>{
    @Override
    protected String doInBackground(Map<String,String>... params) {
        return sendAdClick(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onAdClickResult(result);
    }

    protected String sendAdClick(Map<String,String>... params){
        String url = "http://203.0.113.15:9090/htnews/app/app_manage.php/Ad/addclick?p=";
               String response = HttpUtils.getPlain(url, params[0]);
        if (isCancelled() || response == null) {
            return null;
        }
        return response;
    }

    /**
     * Empty by default so that subclasses can override it; response is null if the task was
     * cancelled or getPlain returned null.
     */
    protected void onAdClickResult(String response){

    }
}
