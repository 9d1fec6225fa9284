/*
 * Keeps three font lists for one part of a document, chosen by the sub-document type: 0 selects
 * the main set of ranges in the document's font data and 2 selects the sub set. An instance is
 * built either empty or by reading each list from a reader at its stored range. storeFontIndices
 * writes the three lists in the same order and stores their new ranges back under the matching
 * set. Lookups go through the first list by index, or scan the second list for a height.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class FontIndexSet
{
    
    private int subDocType;
    
    private ShapeFactory fontList;
    
    private DrawingElementReader altFontList;
    
    private ChartPartFactory thirdFontList;
    
    FontIndexSet(int subDocType)
    {
        // Only types 0 and 2 are accepted, since every range read and store below has just a main
        // branch and a sub branch.
        if (subDocType != 0
            && subDocType != 2)
        {
            throw new IllegalArgumentException("subDocType");
        }
        this.subDocType = subDocType;
        this.fontList = new ShapeFactory();
        this.altFontList = new DrawingElementReader();
        this.thirdFontList = new ChartPartFactory();
    }
    
    FontIndexSet(int i, DocumentData s, BaseReader w) throws Exception
    {
        this(i);
        int isMain;
        // isMain is 1 for type 0 and 0 for type 2, and it picks the main or sub ranges for all
        // three reads.
        IntPair3 range = (isMain =
            this.subDocType == 0 ? 1
                : 0) != 0
            ? s.fontData.mainFontList
            : s.fontData.subFontList;
        this.fontList.read(w, range);
        IntPair3 altRange = isMain != 0
            ? s.fontData.mainAltFontList
            : s.fontData.subAltFontList;
        this.altFontList.read(w, altRange);
        IntPair3 thirdRange = isMain != 0
            ? s.fontData.mainThirdFontList
            : s.fontData.subThirdFontList;
        this.thirdFontList.read(w, thirdRange);
    }
    
    final ShapeFactory getFontList()
    {
        return this.fontList;
    }
    
    final DrawingElementReader getAltFontList()
    {
        return this.altFontList;
    }
    
    final ChartPartFactory getThirdFontList()
    {
        return this.thirdFontList;
    }
    
    final void storeFontIndices(DocumentData s, ByteSink o) throws Exception
    {
        // Each list's range pairs a start value taken from the sink's stream before its write with
        // the position that write returns.
        int start = (int)o.getStream().readLong();
        int position = this.fontList.write(o);
        IntPair3 range = new IntPair3(start, position);
        
        int altStart = (int)o.getStream().readLong();
        int altPosition = this.altFontList.write(o);
        IntPair3 altRange = new IntPair3(altStart, altPosition);
        
        int thirdStart = (int)o.getStream().readLong();
        int thirdPosition = this.thirdFontList.write(o);
        IntPair3 thirdRange = new IntPair3(thirdStart, thirdPosition);
        
        if (this.subDocType == 0)
        {
            s.fontData.mainFontList = range;
            s.fontData.mainAltFontList = altRange;
            s.fontData.mainThirdFontList = thirdRange;
            return;
        }
        s.fontData.subFontList = range;
        s.fontData.subAltFontList = altRange;
        s.fontData.subThirdFontList = thirdRange;
        
    }
    
    final ShapeWrapInfo2 findFontAt(int i)
    {
        int index;
        if ((index = this.fontList.findIndex(i)) >= 0)
        {
            return this.fontList.get(index);
        }
        return null;
    }
    
    final IndexRange findFontRange(int i)
    {
        // Linear scan where the first entry whose height equals i wins; its range runs from its
        // own position to the position of the next entry.
        for (int i1 = 0; i1 < this.altFontList.size(); i1++)
        {
            RecordEntry z;
            if ((z = this.altFontList.get(i1)).height == i)
            {
                return new IndexRange(
                    this.altFontList
                        .getPosition(i1),
                    this.altFontList
                        .getPosition(i1 + 1),
                    z);
            }
        }
        return null;
    }
    
}
