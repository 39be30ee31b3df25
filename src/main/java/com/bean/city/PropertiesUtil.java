package com.bean.city;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	/**
	 * Reads the whole file on every call. Returns null when the key is absent.
	 */
	public static String getSource(String str,String props) {
		String source = null;
		Properties getPs = new Properties();
		try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(props)) {
			getPs.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		source = getPs.getProperty(str);	
		return source;
	}

}
