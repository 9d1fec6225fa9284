/*
 * Splits a SpacedPanel so that its leading children fit a given height, using the same loop as the
 * column splitter. Children move from the panel's front into an empty clone until adding one would
 * bring the clone's content height to availableSpace or more. No child is split; the overflowing
 * one stays whole in the panel.
 */
package com.belvovio.signature.internal.c.a.i.internal.splitting;

import com.belvovio.signature.internal.core.ported.lib.internal.elements.Element2;
import com.belvovio.signature.internal.c.a.i.internal.layout.LinePlacer;
import com.belvovio.signature.internal.c.a.i.internal.layout.SpacedPanel;
import com.belvovio.signature.internal.graphics.FloatPoint;

public class SegmentSplitter extends EdgeSplitter
{
    public SegmentSplitter(LinePlacer context)
    {
        super(context);
    }

    @Override
    public Element2[] split(float availableSpace, Element2 rest)
    {
        com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List<Element2> splitted = new com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List<Element2>();
		
        SpacedPanel panel = (SpacedPanel)rest;
        boolean hasSplitted = false;
		
        SpacedPanel accepted = (SpacedPanel)panel.cloneEmpty();
        // If the empty clone alone reaches the limit, nothing moves and only the panel is
        // returned.
        if (accepted.getContentHeight() < availableSpace)
        {
            while (panel.getCount() > 0)
            {
                Element2 portion = panel.getChild(0);
                FloatPoint position = portion.getPosition();
                accepted.addChild(portion);
                if (accepted.getContentHeight() >= availableSpace)
                {
                    accepted.removeChildAt(accepted.getCount() - 1);
                    // Restores the position that the trial addChild may have changed, since the
                    // child stays in the remainder.
                    portion.setPosition(position);
                    break;
                }
                else
                {
                    panel.removeChildAt(0);
                    hasSplitted = true;
                }
            }
        }
		
        if (hasSplitted)
            splitted.addItem(accepted);
        // The changed input panel is the last element, holding whatever did not fit, possibly
        // nothing.
        splitted.addItem(panel);
        return splitted.toArray(new Element2[]{});
    }
}
