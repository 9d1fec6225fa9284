/*
 * Builds a PageEntry from another's three values, and a null source throws NullPointerException.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

public class PageEntryCopy extends PageEntry 
{
    public PageEntryCopy(PageEntry source) {
        this.setMinimum(source.getMinimum());
        this.setMaximum(source.getMaximum());
        this.setCount(source.getCount());
    }
}
