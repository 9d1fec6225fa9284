/*
 * Adds a title string and an author string to ChartElementSize. Both are plain fields with no
 * checks, so a null is stored as given.
 */
package com.belvovio.signature.internal.layout5;

class DocumentInfo2 extends ChartElementSize
{
    private String title;
    private String author;
    
    final String getTitle() {
        return this.title;
    }
    
    final void setTitle(final String title) {
        this.title = title;
    }
    
    final String getAuthor() {
        return this.author;
    }
    
    final void setAuthor(final String author) {
        this.author = author;
    }
}
