package com.obrelix.model;

/**
 * A country or a state of a picker: value is its id and label the text shown.
 */
public class CountriesModel {
    private String label;
    private String value;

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
}
