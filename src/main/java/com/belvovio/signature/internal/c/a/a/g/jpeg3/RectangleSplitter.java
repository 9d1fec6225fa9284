/*
 * Cuts a processing rectangle into the strip that lies within one MCU row, each row being 8 *
 * mcuHeight pixels tall. The strip on the topmost MCU row starts at the rectangle's top, and the
 * strip on row normalizeUpTo ends at its bottom.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class RectangleSplitter
{
    public static Rectangle2 splitRectangle(
            int mcuRow, int normalizeUpTo, int mcuHeight,
            Rectangle2 actualProcessingRectangle)
    {
        final int mcuPixelHeight = 8 * mcuHeight;
        final int topmostMCURow =
                actualProcessingRectangle.getY() / mcuPixelHeight;
        // With mcuHeight 2 rows are 16 pixels; for y 20 and bottom 70 the topmost row is 1, so row
        // 1 gives y 20 with height 32 - 20 = 12 and row 2 gives y 32 with height 16.
        int rectangleY = (mcuRow == topmostMCURow) ?
                actualProcessingRectangle.getY() :
                mcuRow * mcuPixelHeight;
        int sectionHeight = mcuPixelHeight;
        if (mcuRow == normalizeUpTo)
        {
            if (mcuRow == topmostMCURow)
            {
                sectionHeight = actualProcessingRectangle.getBottom()
                        - actualProcessingRectangle.getY();
            }
            else
            {
                // Continuing that example, row 4 as the last row gives y 64 with height 70 - 64 =
                // 6.
                sectionHeight = actualProcessingRectangle.getBottom()
                        - mcuRow * mcuPixelHeight;
            }
        }
        else if (mcuRow == topmostMCURow)
        {
            sectionHeight = ((mcuRow + 1) * mcuPixelHeight)
                    - actualProcessingRectangle.getY();
        }

        return new Rectangle2(
                actualProcessingRectangle.getX(),
                rectangleY,
                actualProcessingRectangle.getWidth(),
                sectionHeight);
    }
}
