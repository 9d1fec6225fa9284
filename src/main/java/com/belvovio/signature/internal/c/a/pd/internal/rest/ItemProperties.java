/*
 * Carries optional item properties: size, offset, title, scale, author, subject and visibility.
 * Every field is a reference or boxed type, so each property reads as null until its setter is
 * called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rest;

class ItemProperties {
    /**
     * Size and offset are Long, so null means not set, which is not the same as zero.
     */
    private Long size;
    private Long offset;
    private String title;
    private Double scale;
    private String author;
    private String subject;
    /**
     * Boxed, so getVisible returns null when unset, and unboxing that result to a boolean throws
     * NullPointerException.
     */
    private Boolean visible;

    public Long getSize() {
        return size;
    }

    public void setSize(Long value) {
        this.size = value;
    }

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long value) {
        this.offset = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Double getScale() {
        return scale;
    }

    public void setScale(Double value) {
        this.scale = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean value) {
        this.visible = value;
    }
}
