/*
 * Reads a layout definition's parameters into label placement settings: horizontal and vertical
 * alignment codes, plus a side and an alignment for the label. Defaults are set first, then
 * parameters of types 21, 54 and 20 override them in list order, so a later parameter of the same
 * type wins.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextLabelPlacement extends AlgorithmParameter
{
    private int side;

    public final int getSide()
    {
        return side;
    }

    private int alignment;

    public final int getAlignment()
    {
        return alignment;
    }

    public TextLabelPlacement(LayoutDefinition2 definition)
    {
        setVerticalAlign(2);
        setHorizontalAlign(2);
        side = 1;
        alignment = 4;

        for (ValueElement10 item : definition.getParams())
        {
            if (item.getType() == 21)
                setHorizontalAlign(parseHorizontalAlign(item.getVal()));
            else if (item.getType() == 54)
                setVerticalAlign(parseVerticalAlign(item.getVal()));
            else if (item.getType() == 20)
                parseLabelPosition(item.getVal());
        }
    }

    private void parseLabelPosition(String value)
    {
        // Values shorter than two characters are ignored. The first character picks the side code
        // (t gives 1, b gives 2, l gives 3, r gives 4) and the rest picks the alignment code; for
        // example, "rCtrDes" gives side 4 and alignment 5. Parts that match no case keep their
        // current values.
        if (value.length() > 1)
        {
            char char0 = value.charAt(0);
            if (char0 == 't')
                side = 1;
            else if (char0 == 'l')
                side = 3;
            else if (char0 == 'b')
                side = 2;
            else if (char0 == 'r')
                side = 4;
            String valueLabelAlign = StringHelper.substring(value, 1);
            if ("L".equals(valueLabelAlign))
                alignment = 2;
            else if ("R".equals(valueLabelAlign))
                alignment = 3;
            else if ("T".equals(valueLabelAlign))
                alignment = 0;
            else if ("B".equals(valueLabelAlign))
                alignment = 1;
            else if ("CtrCh".equals(valueLabelAlign))
                alignment = 4;
            else if ("CtrDes".equals(valueLabelAlign))
                alignment = 5;
        }
    }
}
