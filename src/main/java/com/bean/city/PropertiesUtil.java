/*
 * Looks up one key in a classpath properties file, reloading the file on every call and returning
 * null when the key is absent.
 */
package com.bean.city;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	public static String getSource(String key,String path) {
		String source = null;
		Properties properties = new Properties();
		try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(path)) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		source = properties.getProperty(key);	
		return source;
	}

}
