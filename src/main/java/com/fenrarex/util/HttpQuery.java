/*
 * Builds a GET URL from the host, the action and URL-encoded parameters, and reads the whole reply
 * as UTF-8 text. Every failure is turned into the TIMEOUT marker rather than an exception, so
 * callers must compare against TIMEOUT before parsing the reply.
 */
package com.fenrarex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 服务器接口查询：GET http://<地址>/<接口>?<参数>，返回服务器回复的文本
 */
public class HttpQuery {

	/** 请求失败时的返回值 */
	public static final String TIMEOUT = "timeout";

	/**
	 * 查询服务器接口
	 * @param hostAndPath 服务器地址及路径
	 * @param action 接口名
	 * @param params 参数，值为null的参数不发送
	 * @return 回复文本，请求失败时为"timeout"
	 */
	public static String httpGetQuery(String hostAndPath, String action, Map params) {
		try {
			StringBuilder url = new StringBuilder("http://").append(hostAndPath).append("/").append(action);
			// The separator becomes & only after a pair has been written, so skipped null values
			// leave no stray ?. For example, {a=1, b=null, c=x y} gives ?a=1&c=x+y, in the map's
			// own iteration order.
			String separator = "?";
			if (params != null) {
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					if (entry.getValue() == null) {
						continue;
					}
					url.append(separator).append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
							.append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					separator = "&";
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			// The connect limit is 10 s and the read limit is 20 s; exceeding either throws and
			// ends in the TIMEOUT return.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			connection.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return TIMEOUT;
		}
	}

	/**
	 * 查询广告服务器
	 */
	public static String httpGetQueryAD(String hostAndPath, String action, Map params) {
		return httpGetQuery(hostAndPath, action, params);
	}
}
