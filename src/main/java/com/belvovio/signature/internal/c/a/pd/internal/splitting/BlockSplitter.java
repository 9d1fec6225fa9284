package com.belvovio.signature.internal.c.a.pd.internal.splitting;

import com.belvovio.signature.internal.c.a.pd.internal.layout.ContainerBase;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Splits a block element by its children.
 *
 */
public class BlockSplitter extends SplitterBase {
    
    /**
     * Splitter constructor
     * 
     * @param page the container passed to the base splitter
     */
    public BlockSplitter(ContainerBase page) {
        super(page);
    }
    
    /**
     * Returns one or two parts. The first is the copy of the source holding the children that fit
     * under lessThan. The last is the source itself, which is changed in place and keeps whatever
     * children are left. If the copy already reaches lessThan, or the first child alone reaches
     * it, only the source is returned.
     */
    @Override
    public Element2[] split(float lessThan, Element2 element) {
        
        GenericList<Element2> result = new GenericList<Element2>();
        Table2 source = (Table2)element;
        Table2 firstPart = (Table2)source.copy();
        boolean increased = false;
        FloatPoint position;
        if (firstPart.getHeight() < lessThan) {
            // loop for each paragraph child 
            while (source.getChildCount() > 0) {
                Element2 line = source.getChild(0);
                // The position is saved because adding the child to firstPart can move it. A
                // rejected child has to go back to its place in the source.
                position = line.getPosition().copy();
                // add line to first part and check if it is still less than ViewHeight
                firstPart.add(line);
                if (firstPart.getHeight() >= lessThan) {
                    /* Stop iterating here because we have part of paragraph that less than 
                    ViewHeight, next we move on next page.*/
                    firstPart.removeChildAt(firstPart.getChildCount() - 1);
                    // restore the line's original position
                    line.setPosition(position.copy());
                    break;
                }
                increased = true;
                // Children are always taken from index 0 and removed only after they fit, so the
                // source keeps its order and ends up holding the remainder.
                source.removeChildAt(0);
            }
        }
        
        // The copy is dropped when nothing fitted, so a one-element result means the whole block
        // moves on.
        if (increased) {
            result.addItem(firstPart);
        }
        result.addItem(source);
        Element2[] returnResult = new Element2[result.size()];
        result.toArray(returnResult);
        return returnResult;
    }
}
