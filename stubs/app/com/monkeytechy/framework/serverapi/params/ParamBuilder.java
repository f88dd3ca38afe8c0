// Stand-in for the maker's framework (not served by any registry): form fields of a request.
package com.monkeytechy.framework.serverapi.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ParamBuilder {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A null value leaves its key out.
     */
    public void addText(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void addInt(String key, int value) {
        addText(key, String.valueOf(value));
    }

    public void addBoolean(String key, Boolean value) {
        addText(key, value == null ? null : String.valueOf(value));
    }

    public void addDate(String key, Date value) {
        addText(key, value == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(value));
    }

    /**
     * The fields as an application/x-www-form-urlencoded body.
     */
    public String encode() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
