package com.obrelix.model;

/**
 * One item of a home page section: a product, a category or a CMS page, chosen by type, with
 * id as the product id, the category id or the CMS key.
 */
public class SectionModel {
    private String id;
    private String name;
    private String thumbnail;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
