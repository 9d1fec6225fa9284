/*
 * Splits a ColumnPanel so that its leading children fit a given height. Children move one at a
 * time from the front of the panel into an empty clone until adding one would bring the clone's
 * content height to availableSpace or more. The input panel is changed in place and becomes the
 * remainder. The result is [accepted, remainder] when at least one child moved, otherwise just
 * [panel].
 */
package com.belvovio.signature.internal.c.a.i.internal.splitting;

import com.belvovio.signature.internal.core.ported.lib.internal.elements.Element2;
import com.belvovio.signature.internal.c.a.i.internal.layout.ColumnPanel;
import com.belvovio.signature.internal.c.a.i.internal.layout.LinePlacer;
import com.belvovio.signature.internal.graphics.FloatPoint;

public class FrameSplitter extends EdgeSplitter
{
    public FrameSplitter(LinePlacer context)
    {
        super(context);
    }

    @Override
    public Element2[] split(float availableSpace, Element2 rest)
    {
        com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List<Element2> splitted = new com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List<Element2>();

        ColumnPanel panel = (ColumnPanel)rest;
        boolean hasSplitted = false;

        ColumnPanel accepted = (ColumnPanel)panel.cloneEmpty();
        // An empty clone whose own height already reaches the limit takes nothing, so the panel
        // comes back whole.
        if (accepted.getContentHeight() < availableSpace)
        {
            while (panel.getCount() > 0)
            {
                Element2 portion = panel.getChild(0);
                FloatPoint position = portion.getPosition();
                accepted.addChild(portion);
                // A child is kept only while the total stays strictly below the limit; with limit
                // 100 and heights growing 40, 80, 120, the third child is taken back and stays in
                // the panel.
                if (accepted.getContentHeight() >= availableSpace)
                {
                    accepted.removeChildAt(accepted.getCount() - 1);
                    // The trial addChild may have moved the child, so its old position is restored
                    // before it stays in the remainder.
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
        splitted.addItem(panel);
        return splitted.toArray(new Element2[]{});
    }
}
