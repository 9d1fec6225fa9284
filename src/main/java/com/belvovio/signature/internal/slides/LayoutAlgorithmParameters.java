/*
 * Holds layout algorithm parameters, read once in the constructor from a layout definition's
 * parameter list, with defaults kept for any parameter that is absent.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;

class LayoutAlgorithmParameters extends AlgorithmParameter
{
    private String title;
    private String description;
    private String name;
    /**
     * These defaults apply when the definition has no matching parameter: 4 for both counts and 0
     * for both modes.
     */
    private int lineSpacing = 4;
    private int pointCount = 4;
    private int afterMode = 0;
    private int stepMode = 0;

    public final String getTitle()
    {
        return title;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getName()
    {
        return name;
    }

    public final int getLineSpacing()
    {
        return lineSpacing;
    }

    public final int getAfterMode()
    {
        return afterMode;
    }

    public final int getStepMode()
    {
        return stepMode;
    }

    public LayoutAlgorithmParameters(LayoutDefinition2 layoutDef)
    {
        // Each parameter is matched on its numeric type code. Unknown codes are ignored, and when
        // a code repeats, the last value wins.
        for (ValueElement10 vel : layoutDef.getParams())
        {
            if (vel.getType() == 22)
            {
                lineSpacing = parseIntValue(vel.getVal());
            }
            else if (vel.getType() == 53)
            {
                pointCount = parseIntValue(vel.getVal());
            }
            else if (vel.getType() == 33)
            {
                // Only the exact value aft gives afterMode 1, and any other value, null included,
                // gives 0.
                afterMode = "aft".equals(vel.getVal()) ? 1 : 0;
            }
            else if (vel.getType() == 34)
            {
                // The test here is inverted: the value step gives 0, and any other value, null
                // included, gives 1.
                stepMode = "step".equals(vel.getVal()) ? 0 : 1;
            }
            else if (vel.getType() == 36)
            {
                title = vel.getVal();
            }
            else if (vel.getType() == 32)
            {
                name = vel.getVal();
            }
            else if (vel.getType() == 35)
            {
                description = vel.getVal();
            }
        }
    }
}
