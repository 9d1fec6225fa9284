/*
 * Splits a TextBlock to fit a given height, moving whole children from its front into an empty
 * clone while the clone's content height stays below availableSpace. The first child that would
 * reach the limit gets the leftover height and is split by the splitter that forElement picks for
 * it. That child's first piece joins the accepted block, and its second piece replaces it at the
 * front of the remainder. The block passed in is changed in place and returned last, preceded by
 * the accepted block only when something moved.
 */
package com.belvovio.signature.internal.c.a.i.internal.splitting;

import com.belvovio.signature.internal.core.ported.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextBlock;
import com.belvovio.signature.internal.c.a.i.internal.layout.LinePlacer;
import com.belvovio.signature.internal.graphics.FloatPoint;

public class LengthSplitter extends EdgeSplitter
{
    public LengthSplitter(LinePlacer context)
    {
        super(context);
    }

    @Override
    public Element2[] split(float availableSpace, Element2 rest)
    {
        com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List<Element2> splitted = new com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List<Element2>();

        TextBlock textBlock = (TextBlock)rest;
        boolean hasSplitted = false;

        TextBlock accepted = (TextBlock)textBlock.cloneEmpty();
        if (accepted.getContentHeight() < availableSpace)
        {
            while (textBlock.getCount() > 0)
            {
                Element2 portion = textBlock.getChild(0);
                FloatPoint position = portion.getPosition();
                accepted.addChild(portion);
                if (accepted.getContentHeight() >= availableSpace)
                {
                    accepted.removeChildAt(accepted.getCount() - 1);
                    portion.setPosition(position);
                    // Leftover height for the overflowing child; for example, a limit of 100 with
                    // 70 already accepted leaves 30.
                    float remainlingSpace = availableSpace - accepted.getContentHeight();
                    if (remainlingSpace <= 0)
                        break;
                    EdgeSplitter splitter = forElement(portion);
                    Element2[] splitResult = splitter.split(remainlingSpace, portion);
                    // A one-element result means the child could not be split within the leftover
                    // height, so it stays whole in the remainder.
                    if (splitResult.length == 1)
                        break;
                    accepted.addChild(splitResult[0]);
                    textBlock.removeChildAt(0);
                    // The child's own tail takes its place at index 0, so the remainder resumes
                    // where the accepted part ends.
                    textBlock.insertChild(0, splitResult[1]);
                    hasSplitted = true;

                    break;
                }
                else
                {
                    textBlock.removeChildAt(0);
                    hasSplitted = true;
                }
            }
        }

        if (hasSplitted)
            splitted.addItem(accepted);
        splitted.addItem(textBlock);
        return splitted.toArray(new Element2[]{});
    }
}
