/*
 * Holds a panel style: a first colour, a second colour that BorderBuilder paints as the background
 * fill, and an optional BorderSet for the outline. Fields not given to a constructor stay null,
 * and BorderBuilder reads them directly within the package.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.borders;

import com.belvovio.signature.internal.drawing.color.Color2;

public class BorderEdge
{
    Color2 first;
    Color2 second;
    BorderSet border;

    public Color2 getFirst()
    {
        return first;
    }

    public BorderEdge()
    {
    }
    
    public BorderEdge(Color2 first, Color2 second, BorderSet border)
    {
        this.first = first;
        this.second = second;
        this.border = border;
    }

    public BorderEdge(Color2 color, Color2 fillcolor)
    {
        first = color;
        second = fillcolor;
    }

    public BorderEdge(Color2 color)
    {
        first = color;
    }
}
