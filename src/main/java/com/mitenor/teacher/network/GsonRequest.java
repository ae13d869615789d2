package com.mitenor.teacher.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends its body as a UTF-8 JSON string and parses the reply with Gson into
 * clazz. Every request carries JSON headers and, when stored, the token.
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Listener<T> listener;
	private String body;
	protected static final String charset = "utf-8";

	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param method
	 *            HTTP method of the request
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * @param body
	 *            Request body, may be null
	 */
	public GsonRequest(int method, String url, Class<T> clazz,String body, Listener<T> listener,
			ErrorListener errorListener) {
		super(method, url,errorListener);
		this.clazz = clazz;
		this.body=body;
		this.listener = listener;
		LogUtils.d("LG",url+body);
	}

	/**
	 * Make a GET request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * */
	public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
			Listener<T> listener, ErrorListener errorListener) {
		// Params are folded into the query string, so a GET built this way sends no body.
		this(Method.GET, UrlUtils.getUrlWithParams(Method.GET, url, params), clazz,null,
				listener, errorListener);
		LogUtils.d("LG",UrlUtils.getUrlWithParams(Method.GET, url, params));
	}

	/**
	 * Make a GET request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * */

	public GsonRequest(String url, Class<T> clazz, String body,
			Listener<T> listener, ErrorListener errorListener) {
		// The body string is appended to the URL unchanged and is not sent as a body, so the
		// caller must supply any separator itself.
		this(Method.GET, url+body, clazz,null, listener, errorListener);
		LogUtils.d("LG",url+body);
	}
	
	public GsonRequest(String url, Class<T> clazz, Listener<T> listener,
			ErrorListener errorListener) {
		// This form always issues a PUT with no body.
		this(Method.PUT, url, clazz,null, listener, errorListener);
		LogUtils.d("LG",url+"put");
	}

	/** {@inheritDoc} */
	@Override
	 public byte[] getBody() throws AuthFailureError {
      byte[] requestBody = null;
      try {
    	  LogUtils.d("LG", "parmas ===="+(body == null ? null : body.getBytes("utf-8").toString()));

          // A null body means Volley writes no request body.
          requestBody = (body == null ? null : body.getBytes("utf-8"));
      
      } catch (UnsupportedEncodingException e) {
          LogUtils.d("LG", body + "---" + e.toString());
      }
      return requestBody;
  }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HashMap<String, String> headers = new HashMap<String, String>();
		// The Authorization header is sent only when a non-empty token is stored.
		if(!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", null))){
			LogUtils.d("LG","token ====  ***");
			headers.put("Authorization", SharedPrefsUtil.getValue("token", null));}
		headers.put("Accept","application/json");
		headers.put("Content-Type", "application/json");
		headers.put("Referer", "mitenor");
		LogUtils.d("header", headers.keySet().toString());
		return headers;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the response headers, with Volley's default used when none is
			// given.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// An empty reply yields a successful null result, so listeners must accept null.
			if(response!=null && json!=null &&!"".equals(json)) {
				LogUtils.d("LG","返回字符串--"+json);
				return Response.success(gson.fromJson(json, clazz),
						HttpHeaderParser.parseCacheHeaders(response));
			} else
				return Response.success(null,
						HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			LogUtils.d("LG","json解析异常");
			// Malformed JSON reaches the error listener as a ParseError.
			return Response.error(new ParseError(e));
		}
	}
	
	@Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The policy passed by the caller is ignored. Every request gets a 30,000 ms timeout, zero
        // retries and a backoff multiplier of 1.0.
        super.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0F));
        return this;
    }
}
