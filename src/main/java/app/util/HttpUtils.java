/*
 * Blocking HTTP helpers built on Apache HttpClient. Each call creates its own DefaultHttpClient
 * with 10-second connect and read timeouts, sends one request, and returns the body only when the
 * status is exactly 200. Any other status, or any exception, gives null, and the finally block
 * shuts the client down. The variants differ in how parameters enter the URL: a form body, plain
 * "&k=v" pairs, or pairs encrypted through DesUtil. They also differ in whether decodeParam
 * decrypts the reply.
 */
package app.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ProxySelector;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具 参数全convert成string
 * Requests follow Java's proxy settings (http.proxyHost/http.proxyPort) through the route planner.
 */
public class HttpUtils {

	/**
	 * A null map sends an empty form. The fields follow the map's iteration order and are encoded
	 * as UTF-8, and the body is read as UTF-8.
	 */
	public static String postForm(String url, Map<String, String> formParams) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (formParams != null) {
			Iterator<Entry<String, String>> iterator = formParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		DefaultHttpClient httpClient = null;
		try {
			// Both limits are in milliseconds: 10000 means 10 seconds to connect and 10 seconds
			// between reads.
			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));

			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Other success codes such as 204 are also treated as failure and return null.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				// Aborting drops the request without reading the response body.
				httpPost.abort();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			// The client is created per call, so connections are never reused between calls.
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

	public static String getGbk(String url, Map<String, String> params) {
		String str = null;
		DefaultHttpClient httpClient = null;
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				url += "&" + entry.getKey() + "=" + entry.getValue();
			}
		}
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet httpGet;
			httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				// This response is decoded as GBK, not UTF-8.
				str = EntityUtils.toString(response.getEntity(), "gbk");
			} else {
				httpGet.abort();
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return str;
	}

	/**
	 * 
	 * @param url http接口地址
	 * @param params 加密前的参数
	 * @return 使用URLDecoder解码并解密后的返回内容
	 */
	public static String getEncoded(String url, Map<String, String> params) {

		DefaultHttpClient httpClient = null;
		String str = null;
		// Collects the parameters as "&k=v" pairs; this plaintext string is what gets encrypted
		// below.
		String urll = "";
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				urll += "&" + entry.getKey() + "=" + entry.getValue();
			}

		}

		try {

			// The encrypted text is joined straight onto url with no separator. Every space in the
			// resulting URL is then removed.
			String p = DesUtil.encryptWithDefaultKey(urll.trim());
			urll = url + p;
			// 解决有空格问题
			urll = urll.replaceAll(" ", "");

			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet httpGet;
			httpGet = new HttpGet(urll);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				httpGet.abort();
				return null;
			}
			// The body goes through decodeParam, and any exception from decryption is caught
			// below, so null comes back.
			return decodeParam(str);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return null;

	}

	/**
	 * 
	 * @param url http接口地址
	 * @param params 加密前的参数
	 * @return 未解码的返回内容
	 */
	public static String getEncodedLogged(String url, Map<String, String> params) {

		// Sends the same encrypted request as getEncoded and logs the plaintext pairs and the
		// final URL. It returns the body as received, without decodeParam.
		DefaultHttpClient httpClient = null;
		String str = null;
		String urll = "";
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				urll += "&" + entry.getKey() + "=" + entry.getValue();
			}
			Log.e("接口地址未加密", urll);
		}

		try {

			String p = DesUtil.encryptWithDefaultKey(urll.trim());
			urll = url + p;
			// 解决有空格问题
			urll = urll.replaceAll(" ", "");
			Log.e("接口地址", urll);

			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet httpGet;
			httpGet = new HttpGet(urll);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				httpGet.abort();
				return null;
			}
			return str;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return null;

	}

	/**
	 * 
	 * @param url http接口地址
	 * @param params 请求参数，不加密
	 * @return 返回内容，不需要解码
	 */
	public static String getPlain(String url, Map<String, String> params) {

		// Same URL construction as getEncoded but unencrypted. Removing spaces from the whole URL
		// also deletes any spaces inside parameter values.
		DefaultHttpClient httpClient = null;
		String str = null;
		String urll = "";
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				urll += "&" + entry.getKey() + "=" + entry.getValue();
			}
			Log.e("接口地址未加密", urll);
		}

		try {

			String p = urll.trim();
			urll = url + p;
			// 解决有空格问题
			urll = urll.replaceAll(" ", "");
			Log.e("接口地址", urll);

			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet httpGet;
			httpGet = new HttpGet(urll);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				httpGet.abort();
				return null;
			}
			return str;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			httpClient.getConnectionManager().shutdown();
		}

		return null;

	}

	/**
	 * 
	 * @param url http接口地址
	 * @return 使用URLDecoder解码并解密后的返回内容
	 */
	public static String getDecoded(String url) {

		// Takes a complete URL, strips its spaces, and decrypts a 200 reply through decodeParam.
		DefaultHttpClient httpClient = null;
		String str = null;
		try {

			// 解决有空格问题
			url = url.replaceAll(" ", "");
			Log.e("接口地址", url);

			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet httpGet;
			httpGet = new HttpGet(url);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				httpGet.abort();
				return null;
			}
			return decodeParam(str);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			httpClient.getConnectionManager().shutdown();
		}

		return null;

	}

	/**
	 * URL decoding is used only to test for an empty body: an empty string comes back as is, and
	 * anything else goes to DesUtil.decryptWithDefaultKey. A null argument or a decryption failure
	 * throws to the caller.
	 */
	public static String decodeParam(String str) throws Exception {
		str.trim();

		String decoded = URLDecoder.decode(str, "utf8");
		if (decoded.equals("") || decoded == null)
			return decoded;

		else {
			// 解密的是原始字符串，而不是URL解码后的结果
			return DesUtil.decryptWithDefaultKey(str.trim());
		}
	}

	/**
	 * Unlike the other encrypted variants, it drops the first '&', URL-encodes the query as UTF-8,
	 * encrypts that, and sends it as the single "p" parameter. For example, {a=1,b=2} becomes
	 * "a=1&b=2", then "a%3D1%26b%3D2", then url + "?p=" + its ciphertext.
	 */
	public static InputStream getStream(String url, Map<String, String> params) {

		DefaultHttpClient httpClient = null;
		String str = null;
		String urll = "";
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				urll += "&" + entry.getKey() + "=" + entry.getValue();
			}

		}

		try {

			String p = DesUtil.encryptWithDefaultKey(URLEncoder.encode(urll.replaceFirst("&", ""), "utf8"));
			urll = url + "?p=" + p;

			urll = urll.replaceAll(" ", "");
			Log.e("接口地址", urll);

			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

			// 设置读取数据的超时时间.
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet httpGet;
			httpGet = new HttpGet(urll);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				httpGet.abort();
				return null;
			}
			// The whole body is read into memory before the stream is built, so the stream stays
			// readable after the finally block shuts the client down.
			return new ByteArrayInputStream(str.getBytes("UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			httpClient.getConnectionManager().shutdown();
		}

		return null;

	}
}
