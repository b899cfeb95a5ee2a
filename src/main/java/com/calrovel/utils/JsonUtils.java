/*
 * Collects a list of JSON objects into a new JSONArray in list order; a null list gives an empty
 * array.
 */
package com.calrovel.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class JsonUtils {
    public static JSONArray getJSON(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (JSONObject object : list) {
                array.put(object);
            }
        }
        return array;
    }
}
