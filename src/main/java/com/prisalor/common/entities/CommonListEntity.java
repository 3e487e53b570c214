/*
 * One list row: a fixed id and title from the server, plus a selection flag the click listener
 * toggles and a row colour set by the list code.
 */
package com.prisalor.common.entities;

/** One row of a list screen. */
public class CommonListEntity {

    private final String id;
    private final String title;
    private boolean selected;
    /**
     * Stays 0, a fully transparent colour int, until set, for example by
     * ViewUtils.wrapWithItemSettings.
     */
    private int rowColor;

    public CommonListEntity(String id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRowColor() {
        return rowColor;
    }

    public void setRowColor(int rowColor) {
        this.rowColor = rowColor;
    }
}
