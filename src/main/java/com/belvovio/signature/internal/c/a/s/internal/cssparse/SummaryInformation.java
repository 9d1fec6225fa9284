/*
 * Plain mutable record of document summary fields: page and word counts, title, rating, author,
 * company and a hidden flag. Every field is a boxed type and stays null until its setter is
 * called. Nothing here validates or derives these values; each getter returns exactly what the
 * matching setter last stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class SummaryInformation {

    private Long pageCount;
    private Long wordCount;
    private String title;
    private Double rating;
    private String author;
    private String company;
    private Boolean hidden;

    public Long getPageCount() {
        return pageCount;
    }

    public void setPageCount(Long value) {
        this.pageCount = value;
    }

    public Long getWordCount() {
        return wordCount;
    }

    public void setWordCount(Long value) {
        this.wordCount = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double value) {
        this.rating = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String value) {
        this.company = value;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean value) {
        this.hidden = value;
    }

}
