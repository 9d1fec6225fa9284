/*
 * Captures a pen's custom start and end caps so they can be written back after other code replaces
 * them. Each side is saved only while the pen reports cap value 255, and applyMarkers restores a
 * side only when its marker was saved and the pen still reports 255.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;

/**
 * Saves custom start/end cap markers from original pen.
 */
class MarkerPair
{
    CustomLineCap2 startMarker;
    CustomLineCap2 endMarker;

    public MarkerPair(Pen2 pen)
    {
        // 255 is the custom cap value.
        if (pen.getStartCap() == 255)
        {
            // If the getter throws, the field stays null and applyMarkers skips that side.
            try
            {
                startMarker = pen.getCustomStartCap();
            }
            catch (ArgumentException2 e)
            {
                // Leave marker as null.
            }
        }
        if (pen.getEndCap() == 255)
        {
            try
            {
                endMarker = pen.getCustomEndCap();
            }
            catch (ArgumentException2 e)
            {
                // Leave marker as null.
            }
        }
    }

    public void applyMarkers(Pen2 pen)
    {
        if (startMarker != null && pen.getStartCap() == 255)
        {
            pen.setCustomStartCap(startMarker);
        }
        if (endMarker != null && pen.getEndCap() == 255)
        {
            pen.setCustomEndCap(endMarker);
        }
    }
}
