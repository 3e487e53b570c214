/*
 * Wraps the app's private "storage" preferences file. instance() makes a new wrapper each call,
 * but all of them read and write the same file.
 */
package com.prisalor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisalor.app.AppCore;

/** Strings kept across starts. */
public class StorageKeeper {

    /**
     * Needs AppCore.getInstance() to be non-null, that is, the application must already be
     * created.
     */
    private final SharedPreferences mPreferences = AppCore.getInstance()
            .getSharedPreferences("storage", Context.MODE_PRIVATE);

    public static StorageKeeper instance() {
        return new StorageKeeper();
    }

    public String get(String key) {
        // Null for a key never stored.
        return mPreferences.getString(key, null);
    }

    public void put(String key, String value) {
        // commit() writes synchronously and blocks the caller until the write is done.
        mPreferences.edit().putString(key, value).commit();
    }
}
