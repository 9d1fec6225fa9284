/*
 * Reads a position into a LocationElement. It also stores the position, converted with
 * PaintFactory.pointsToPixels, as the current node's current X and Y. Versions 400 and up read the
 * coordinates directly after a skip that depends on the version. Earlier versions read two corner
 * points and keep the absolute differences.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.model.LocationElement;

public class PointRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        LocationElement outerElement = TypeHelper.castTo(element, LocationElement.class);
        if (outerElement == null) {
            return;
        }

        // Skips 12 bytes for 1300 and up, 4 bytes for 900 to 1299 and 28 bytes for 600 to 699.
        // Versions 700 to 899 and those below 600 skip nothing here.
        if (document.getVersion() >= 1300) {
            reader.getStream().seek(12L, 1);
        } else if (document.getVersion() >= 900) {
            reader.getStream().seek(4L, 1);
        } else if (document.getVersion() < 700 && document.getVersion() >= 600) {
            reader.getStream().seek(28L, 1);
        }

        double currentX = 0.0D;
        double currentY = 0.0D;
        double x2;
        double y2;
        if (document.getVersion() >= 400) {
            currentX = reader.readUnits(document.getColorDepth());
            currentY = reader.readUnits(document.getColorDepth());
        } else {
            reader.getStream().seek(2L, 1);
            currentX = reader.readUnits(document.getColorDepth());
            currentY = reader.readUnits(document.getColorDepth());
            x2 = reader.readUnits(document.getColorDepth());
            y2 = reader.readUnits(document.getColorDepth());
            // For example, the corners (10, 40) and (4, 50) give 6 and 10.
            currentX = MathHelper2.abs(x2 - currentX);
            currentY = MathHelper2.abs(y2 - currentY);
        }

        outerElement.setX(currentX);
        outerElement.setY(currentY);
        document.getCurrentNode().setCurrentX(PaintFactory.pointsToPixels(currentX));
        document.getCurrentNode().setCurrentY(PaintFactory.pointsToPixels(currentY));
    }
}
