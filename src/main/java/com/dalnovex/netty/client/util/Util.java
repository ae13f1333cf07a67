/*
 * Looks up one key in appConfig.properties on the classpath. It reloads the file on every call and
 * returns null when the key is absent.
 */
package com.dalnovex.netty.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @description 获取系统路径
 * 
 */
public class Util {
	/**
     * 保存配置文件的属性名称
     */
    private static String CONFIG_PROP_NAME ="appConfig.properties";    
    public static String getPropertiesValue(String key) throws IOException{
        Properties properties = new Properties();
        // If the file is not on the classpath, getResourceAsStream returns null, and load then
        // fails with a NullPointerException rather than an IOException.
        InputStream in = Util.class.getClassLoader().getResourceAsStream (CONFIG_PROP_NAME);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        String value = (String)properties.get(key);
		return value;
    }
}
