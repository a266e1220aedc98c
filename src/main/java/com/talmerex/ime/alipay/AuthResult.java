/*
 * Parses an Alipay auth reply map into three strings. resultStatus is copied as is, and the result
 * text is split on '&' into key=value pairs, of which only result_code and auth_code are kept.
 * When removeBrackets is true, each value is first trimmed by removeBrackets.
 */
package com.talmerex.ime.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's auth result: resultStatus and result ("k=v&k=v" holding result_code and
 * auth_code).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With no result text, resultCode and authCode stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splitting at the first '=' keeps any later '=' in the value, so "auth_code=a=b"
            // gives "a=b"; pairs with no '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /**
     * Strips surrounding quotes and braces, e.g. "\"200\"" or "{200}" gives "200".
     */
    private static String removeBrackets(String value) {
        int start = 0;
        int end = value.length();
        // The two loops trim each end separately, so "\"{200}\"" becomes "200", and a value made
        // only of brackets, such as "{}", becomes "".
        while (start < end && "\"{".indexOf(value.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && "\"}".indexOf(value.charAt(end - 1)) >= 0) {
            end--;
        }
        return value.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
