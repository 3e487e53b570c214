/*
 * Adapts entities to the platform multiple-choice row. The superclass inflates or recycles a
 * CheckedTextView, and getView then sets its title, tick, row colour and text colour from the
 * entity and the tab settings.
 */
package com.prisalor.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.prisalor.common.entities.CommonListEntity;
import com.prisalor.model.UiSettings;

import java.util.List;

/** Rows of the subscriptions list, ticked when selected. */
public class SubscriptionAdapter extends ArrayAdapter<CommonListEntity> {

    private final UiSettings mUISettings;

    public SubscriptionAdapter(Context context, List<CommonListEntity> items, UiSettings settings) {
        // This platform layout's root is a CheckedTextView, which is why getView can cast.
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        mUISettings = settings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass fills in the item's toString(), which the next line replaces with the
        // title.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        // The tick comes from the entity rather than the ListView's choice state, so toggling the
        // entity and redrawing updates it.
        view.setChecked(getItem(position).isSelected());
        view.setBackgroundColor(getItem(position).getRowColor());
        view.setTextColor(mUISettings.getTextColor());
        return view;
    }
}
