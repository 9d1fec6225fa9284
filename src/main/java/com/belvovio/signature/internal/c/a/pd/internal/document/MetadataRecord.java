/*
 * Plain mutable record of optional document metadata, where each field is exposed through a
 * matching getter and setter with no checks or defaults.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

class MetadataRecord {
    /**
     * Every field is a boxed type that starts as null, so an unset value reads back as null.
     * Unboxing a getter result such as getVisible in a primitive context then throws
     * NullPointerException.
     */
    private Long offset;
    private Long size;
    private String title;
    private Double ratio;
    private String author;
    private String subject;
    private Boolean visible;

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
