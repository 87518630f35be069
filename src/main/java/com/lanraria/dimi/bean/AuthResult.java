/*
 * Turns an authorization result map into resultStatus, resultCode and authCode. The constructor
 * splits result on '&' and each pair at its first '='.
 */
package com.lanraria.dimi.bean;

import java.util.Map;

/**
 * 支付宝授权结果  result 形如 success=true&auth_code=xxx&result_code=200
 */

public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // When there is no result entry, only resultStatus is set, and the other two stay null.
        if (result == null) {
            return;
        }
        // Example: success=true&auth_code="A1"&result_code=200 with removeBrackets gives authCode
        // A1 and resultCode 200; the success pair is ignored.
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            // Pairs without '=' are skipped; splitting at the first '=' keeps any later '=' as
            // part of the value.
            if (i < 0) {
                continue;
            }
            String value = pair.substring(i + 1);
            // Quotes are stripped only when both ends are quotes and the length is at least 2, so
            // a lone " stays as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, i);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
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
