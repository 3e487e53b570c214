/*
 * Parses a JSON array of objects, each with id, title and an optional selected flag, into list
 * rows.
 */
package com.prisalor.parser;

import com.prisalor.common.entities.CommonListEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Turns the server's JSON answers into entities. */
public class JsonParser {

    public static List<CommonListEntity> getSubscriptions(String data) {
        List<CommonListEntity> items = new ArrayList<CommonListEntity>();
        try {
            // Text that is not a JSON array, such as an HTML error page, throws here.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Missing id or title throws; a missing selected gives false.
                items.add(new CommonListEntity(item.getString("id"), item.getString("title"),
                        item.optBoolean("selected")));
            }
        } catch (JSONException e) {
            // not an array of subscriptions: no items
            items.clear();
        }
        // Never null: any parse error empties the list, dropping even the items read before the
        // bad one.
        return items;
    }
}
