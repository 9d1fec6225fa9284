/*
 * An ordered list of page states with header and footer ids and an owning line. Pages are
 * addressed by a zero-based index. The id "none" clears a header or footer id.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class PageSequence extends Properties2
{
    private List<com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState> pages = new List<com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState>();
    private Line2 owner;
    private String headerId;
    private String footerId;
    
    public PageSequence(Line2 owner)
    {
        this.setOwner(owner);
    }
    
    public final void setOwner(Line2 value)
    {
        this.owner = value;
    }
    
    public final void addPage(com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState page)
    {
        this.pages.addItem(page);
    }
    
    public final int getPageCount()
    {
        return this.pages.size();
    }
    
    public final com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState getPage(int no)
    {
        // Zero-based index into the pages in the order they were added.
        return this.pages.get_Item(no);
    }
    
    public final boolean isFirstPage(com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState page)
    {
        // Compares by reference with the first page, so the sequence must hold at least one page.
        return page == this.getPage(0);
    }
    
    public final void setHeaderId(String value)
    {
        // "none" clears the header id; any other value, null included, is stored as given.
        if ("none".equals(value))
        {
            this.headerId = null;
        }
        else
        {
            this.headerId = value;
        }
    }
    
    public final void setFooterId(String value)
    {
        if ("none".equals(value))
        {
            this.footerId = null;
        }
        else
        {
            this.footerId = value;
        }
    }
}
