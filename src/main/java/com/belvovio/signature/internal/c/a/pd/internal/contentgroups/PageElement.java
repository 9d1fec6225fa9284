/*
 * Abstract base for a page item that has bounds, a page and a target Y. applyPosition hands the
 * stored page and Y to the subclass's place method, and elements sort by the lower-left Y of their
 * bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;

public abstract class PageElement implements Comparable {

    private Page page;
    private double y;

    public abstract Rectangle getBounds();

    PageContentCollector owner;


    PageContentCollector getOwner() {
        return owner;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page value) {
        page = value;
    }

    public double getY() {
        return y;
    }

    public void setY(double value) {
        y = value;
    }

    public PageElement(PageContentCollector owner) {
        this.owner = owner;
    }

    protected abstract void place(Page page, double newY);

    public void applyPosition() {
        place(page, y);
    }

    // Orders elements from top to bottom by the lower-left Y of their bounds
    public int compareByLly(PageElement b) {
        // The arguments are reversed, so higher values come first: with this at 100 and b at 50
        // the result is negative, and this sorts before b.
        return Double.compare(b.getBounds().getLLY(), getBounds().getLLY());
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int compareTo(Object obj) {
        PageElement b = (PageElement) obj;
        return compareByLly(b);
    }
}
