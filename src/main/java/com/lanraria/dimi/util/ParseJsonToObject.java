/*
 * Converts between Gson-mapped objects and org.json JSONObject and JSONArray values by writing a
 * JSON string on one side and parsing it on the other. One shared Gson instance serves all four
 * methods.
 */
package com.lanraria.dimi.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * json与对象互转
 */
public class ParseJsonToObject {
    private static final Gson gson = new Gson();

    public static <T> T getObject(Class<T> cls, JSONObject json) {
        return gson.fromJson(json.toString(), cls);
    }

    public static <T> List<T> getObjectList(Class<T> cls, JSONArray array) {
        // getParameterized builds the List<cls> type, so the elements come back as cls instead of
        // as Gson's default maps.
        return gson.fromJson(array.toString(), TypeToken.getParameterized(List.class, cls).getType());
    }

    public static JSONObject getJsonFromObj(Object obj) {
        try {
            return new JSONObject(gson.toJson(obj));
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked. It arises when Gson's output
            // is not a JSON object, for example when obj is null and Gson writes null.
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONArray getJsonFromObjList(List<?> list) {
        try {
            return new JSONArray(gson.toJson(list));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
