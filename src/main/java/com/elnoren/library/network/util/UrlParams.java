/*
 * Splits a URL query into decoded name-value pairs and keeps the order in which names first
 * appear.
 */
package com.elnoren.library.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParams {

    /**
     * 解析查询串，如 a=1&b=x%20y 得到 {a=1, b=x y}；转义不合法时抛出 IllegalArgumentException。
     */
    public static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first '=' splits, so a=b=c gives a -> "b=c", and a segment with no '=' gets
            // an empty value.
            int index = pair.indexOf('=');
            String name = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            // A repeated name keeps its first position but takes the last value; '+' decodes to a
            // space.
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
