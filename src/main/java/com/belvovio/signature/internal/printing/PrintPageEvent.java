/*
 * Carries the page settings for the next page. Print event handlers may replace them before
 * PrintStage lays out that page.
 */
package com.belvovio.signature.internal.printing;

public class PrintPageEvent extends IndexedValue {
    private PageSettings page;

    public PrintPageEvent(PageSettings page) {
        this.page = page;
    }

    public PageSettings getPage() {
        return this.page;
    }

    public void setPage(PageSettings page) {
        this.page = page;
    }
}
