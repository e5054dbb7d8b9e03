/*
 * Describes one checkout payment method: a label for display, a value to send back, and a selected
 * flag.
 */
package com.obrelix.model;

/**
 * A payment method offered at checkout; exactly one is selected.
 */
public class PaymentListModel {
    private String label;
    private String value;
    /**
     * This is a plain field; setting it does not clear the flag on other entries, so a single
     * selection is left to whoever holds the list.
     */
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
