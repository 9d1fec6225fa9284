/*
 * A StyledElement that carries a page number, with a description such as page 3 for number 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PageMarker extends StyledElement {
    private int pageNumber;

    public PageMarker(Element element, boolean isVisible, int pageNumber) {
        super(element, isVisible);
        setDescription(StringHelper.format("page {0}", new Object[]{pageNumber}));
        setPageNumber(pageNumber);
    }

    public int getPageNumber() {
        return pageNumber;
    }

    private void setPageNumber(int value) {
        pageNumber = value;
    }

    @Override
    protected StyledElement newInstance() {
        // Rebuilds from element, visibility and page number so a new instance keeps the PageMarker
        // type and number.
        return new PageMarker(getElement(), isVisible(), getPageNumber());
    }
}
