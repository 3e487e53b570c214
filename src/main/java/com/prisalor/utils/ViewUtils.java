/*
 * Helpers that apply a tab's UiSettings to views and rows, plus a short toast.
 */
package com.prisalor.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.prisalor.common.entities.CommonListEntity;
import com.prisalor.model.UiSettings;

import java.util.List;

/** Applies a tab's UI settings. */
public class ViewUtils {

    public static Drawable getRootBgDrawable(UiSettings settings) {
        return new ColorDrawable(settings.getRootColor());
    }

    public static void setRootBgColor(View view, UiSettings settings) {
        view.setBackgroundColor(settings.getRootColor());
    }

    public static void showCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes the entities in place and returns the same list; rows 0, 1, 2 get 0x33FFFFFF,
     * 0x11FFFFFF, 0x33FFFFFF.
     */
    public static List<CommonListEntity> wrapWithItemSettings(List<CommonListEntity> items,
            UiSettings settings) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setRowColor(settings.getRowColor(i));
        }
        return items;
    }
}
