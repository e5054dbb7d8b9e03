/*
 * Describes one checkout shipping method: its title, the code that identifies it, its price as
 * text, and whether it is the chosen one.
 */
package com.obrelix.model;

/**
 * A shipping method offered at checkout; exactly one is selected.
 */
public class ShippingListModel {
    private String title;
    private String code;
    private String price;
    /**
     * Setting it does not touch other entries, so a single selection is kept by whoever holds the
     * list.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
