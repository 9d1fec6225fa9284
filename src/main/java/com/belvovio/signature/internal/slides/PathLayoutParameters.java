/*
 * Reads path layout settings from the parameter elements of a layout definition. Both alignments
 * start at 2, and endAngle starts at 360. Each element is matched by its numeric type code and
 * overwrites the matching field, so when a code is repeated the last element wins.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.markup.LayoutDefinitionElement;
import com.belvovio.signature.internal.slides.internal.markup.ParameterElement;

class PathLayoutParameters extends AlgorithmParameter
{
    private boolean alongPath;
    private double startAngle;

    public boolean isAlongPath()
    {
        return alongPath;
    }

    public double getStartAngle()
    {
        return startAngle;
    }

    private double endAngle = 360;
    private boolean transparent;
    private boolean fromNode;

    public double getEndAngle()
    {
        return endAngle;
    }

    public boolean isFromNode()
    {
        return fromNode;
    }

    public PathLayoutParameters(LayoutDefinitionElement definition)
    {
        setHorizontalAlign(2);
        setVerticalAlign(2);

        for (ParameterElement v : definition.getParams())
        {
            if (v.getType() == 37){
                // The flag is true only on an exact match of the value; any other value sets it
                // back to false.
                alongPath = "alongPath".equals(v.getVal());
            }

            if (v.getType() == 45){
                // Java % keeps the sign: 450 gives 90, −30 stays −30, and 360 gives 0.
                startAngle = tryParseDouble(v.getVal(), 0) % 360;
            }

            if (v.getType() == 43){
                // An explicit 360 becomes 0, while an absent element leaves the default 360.
                endAngle = tryParseDouble(v.getVal(), 0) % 360;
            }

            if (v.getType() == 47){
                transparent = "trans".equals(v.getVal());
            }

            if (v.getType() == 12){
                fromNode = "fNode".equals(v.getVal());
            }

            if (v.getType() == 54){
                // The alignment is parsed only when its element is present; otherwise the 2 set
                // above stays.
                setVerticalAlign(parseVerticalAlign(v.getVal()));
            }

            if (v.getType() == 21){
                setHorizontalAlign(parseHorizontalAlign(v.getVal()));
            }
        }
    }
}
