package com.belvovio.signature.internal.c.a.pd.internal.splitting;

import com.belvovio.signature.internal.c.a.pd.internal.layout.ContainerBase;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Splits a text block child by child into a copy that fits under lessThan and the rest. The result
 * has the same one-or-two-part shape as the other splitters.
 */
public class SimpleBlockSplitter extends SplitterBase {
    public SimpleBlockSplitter(ContainerBase page) {
        super(page);
    }
    
    @Override
    public Element2[] split(float lessThan, Element2 element) {
        
        GenericList<Element2> result = new GenericList<Element2>();
        TextBlock source = (TextBlock)element;
        TextBlock firstPart = (TextBlock)(source.copy());
        boolean increased = false;
        FloatPoint position;
        if (firstPart.getHeight() < lessThan) {
            // loop for each word on the line
            while (source.getChildCount() > 0) {
                // Children are taken from the front and removed from the source only once they
                // fit. A child that does not fit stays first in the source.
                Element2 navigableElement = source.getChild(0);
                position = navigableElement.getPosition().copy();
                // add word to first part and check if it is still less than ViewHeight
                firstPart.add(navigableElement);
                if (firstPart.getHeight() >= lessThan) {
                    /* Stop iterating here because we have part of line that less than 
                    ViewHeight, next we move on next page.*/
                    firstPart.removeChildAt(firstPart.getChildCount() - 1);
                    // restore the word's original position
                    navigableElement.setPosition(position.copy());
                    break;
                }
                increased = true;
                source.removeChildAt(0);
            }
        }
        // No fitted child means a one-element result holding only the unchanged source.
        if (increased) {
            result.addItem(firstPart);
        }
        result.addItem(source);
        Element2[] returnResult = new Element2[result.size()];
        result.toArray(returnResult);
        return returnResult;
    }
}
