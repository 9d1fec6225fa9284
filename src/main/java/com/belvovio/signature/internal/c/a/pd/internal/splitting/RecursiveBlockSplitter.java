package com.belvovio.signature.internal.c.a.pd.internal.splitting;

import com.belvovio.signature.internal.c.a.pd.internal.layout.ContainerBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Splits a paragraph line by line. When a line crosses the limit, that line is split in turn by
 * the splitter chosen for it, so part of it can still fit.
 */
public class RecursiveBlockSplitter extends SplitterBase {
    public RecursiveBlockSplitter(ContainerBase page) {
        super(page);
    }
    
    /**
     * Returns the fitted copy and the remainder, or the remainder alone when nothing fitted. The
     * passed paragraph is changed in place and becomes the remainder.
     */
    @Override
    public Element2[] split(float lessThan, Element2 element) {
        
        GenericList<Element2> result = new GenericList<Element2>();
        Paragraph part = (Paragraph)element;
        
        Paragraph firstPart = (Paragraph)(part.copy());
        boolean increased = false;
        FloatPoint position;
        // paragraph
        if (firstPart.getHeight() < lessThan) {
            // loop for paragraph line
            while (part.getChildCount() > 0) {
                Element2 line = part.getChild(0);
                position = line.getPosition().copy();
                // add line to the paragraph and check if it is still less than ViewHeight
                firstPart.add(line);
                if (firstPart.getHeight() >= lessThan) {
                    /* Stop iterating here because we have line that crossing the limit ViewHeight,
                     * because We have to split line to words*/
                    firstPart.removeChildAt(firstPart.getChildCount() - 1);
                    // restore the line's original position
                    line.setPosition(position.copy());
                    // Word
                    float accommodatedHeight = lessThan - firstPart.getHeight();
                    // accommodatedHeight is the room left for the line. For example, lessThan 100
                    // with 70 already fitted leaves 30. With no room left, the line is not split
                    // at all.
                    if (accommodatedHeight <= 0) {
                        break; // finish processing, the line stays in the second part
                    }
                    // A single returned part means no piece of the line fits in the remaining
                    // room.
                    Element2[] parts = SplitterBase.selectSplitter(line).split(accommodatedHeight, line);
                    if (parts.length == 1) {
                        break; // finish processing
                    }
                    // parts[0] joins the fitted part and parts[1] replaces the line at the head of
                    // the remainder, so the order is kept.
                    firstPart.add(parts[0]);
                    part.removeChildAt(0);
                    part.insertChild(0, parts[1]);
                    // update flag, we have at least part of paragraph to move on other line
                    increased = true;
                    // At most one line is split per call; any lines after it stay whole in the
                    // remainder.
                    break;
                }
                part.removeChildAt(0);
                increased = true;
            }
        }
        
        if (increased) {
            result.addItem(firstPart);
        }
        result.addItem(part);
        Element2[] returnResult = new Element2[result.size()];
        result.toArray(returnResult);
        return returnResult;
    }
}
