/*
 * Collects page sequences in order and gives each added page element a document-wide page index.
 * addSequence makes a sequence current and adds the page count of the previous current sequence to
 * a running offset. addElement then puts the page into the current sequence and numbers it from
 * that offset. At least one sequence must be added before any element.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class Document2
{
    private List<PageSequence> sequences = null;
    private int pageOffset = 0;
    
    /** 
     Current page sequence
    */
    protected PageSequence currentSequence;
    
    public Document2()
    {
        this.sequences = new List<PageSequence>();
    }
    
    public void addSequence(PageSequence sequence)
    {
        if (sequence == null)
        {
            throw new NullReferenceException("pageSequence must not be null");
        }
        
        if (this.currentSequence != null)
        {
            // The offset takes the previous sequence's page count at the moment the next sequence
            // arrives; pages added to it later are not counted.
            this.pageOffset += this.currentSequence.getPageCount();
        }
        
        this.currentSequence = sequence;
        this.sequences.addItem(this.currentSequence);
    }
    
    public void addElement(com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState element)
    {
        this.currentSequence.addPage(element);
        // Zero-based global index. Example: the first sequence has 3 pages, so the offset is 3;
        // the first page of the second sequence gets 3 + 1 - 1 = 3.
        element.setPageIndex(this.pageOffset + this.currentSequence.getPageCount() - 1);
        element.setPageSequence(this.currentSequence);
    }
    
    public void onVisit(ResourceKind kind)
    {
    }
    
    public void onBegin()
    {
    }
    
    public final PageSequence getCurrentSequence()
    {
        return this.currentSequence;
    }
    
    public final int getSequenceCount()
    {
        return this.sequences.size();
    }
    
    /** 
     Gets the number of pages in the given sequence.
     
     @param seqNo one-based sequence number
    */
    public final int getSequencePageCount(int seqNo)
    {
        // seqNo is one-based, so 1 selects the first sequence added.
        return this.sequences.get_Item(seqNo - 1).getPageCount();
    }
    
    /** 
     Gets the page element at the given sequence and index.
     
     @param sequenceNo one-based sequence number
     @param pageNo page index within the sequence
    */
    public final com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState getElementAt(int sequenceNo, int pageNo)
    {
        return this.sequences.get_Item(sequenceNo - 1).getPage(pageNo);
    }
    
    public void applyStyle(CultureInfo2 style)
    {
    }
}
