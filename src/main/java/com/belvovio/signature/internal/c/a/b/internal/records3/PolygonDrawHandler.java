/*
 * Draws an image from the stream's object table into a decoded rectangle, optionally with image
 * attributes. Without attributes, it passes the source and destination rectangles straight to
 * drawImage. With attributes, it switches to the point-based overload, passing three corner points
 * built from the source rectangle.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.thirdparty.graphics.core.internal.converters.ImageConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.decoders.RectangleDecoder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Insets2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.DualPaletteRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.imaging.ImageAttributes;

public class PolygonDrawHandler implements RecordHandler {

    @Override
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        DualPaletteRecord rec = (DualPaletteRecord)register;

        // The image index is masked to its low eight bits, so only object slots 0 to 255 can hold
        // the image.
        ImageBase image = ImageConverter.convertImage(
                (ImageSource) stream.getObject(rec.getImageIndex() & 0xFF));

        // The attributes index is not masked. A null object at that slot means no attributes,
        // which selects the rectangle-only drawImage call.
        Insets2 attr = (Insets2) stream.getObject(rec.getSize());

        ImageAttributes imageAttr = (attr != null) ? StructConverter.convertPalette(attr) : null;
        // The record's count field is passed on as the unit argument of drawImage.
        int unit = rec.getCount();

        // The destination comes from the alternate palette field and the source from the palette
        // field. Both are decoded the same way.
        RectangleF2 destRect = RectangleDecoder.decodeRect(rec.getAltPalette());
        RectangleF2 srcRect = RectangleDecoder.decodeRect(rec.getPalette());

        if (imageAttr == null)
        {
            stream.getRenderContext().drawImage(image, srcRect, destRect, unit);
        }
        else
        {
            // The corners of srcRect in the order top-left, top-right, bottom-left.
            PointF2[] destPoint = {
                    new PointF2(srcRect.getLeft(), srcRect.getTop()),
                    new PointF2(srcRect.getRight(), srcRect.getTop()),
                    new PointF2(srcRect.getLeft(), srcRect.getBottom()),
            };

            // The three corner points come first, followed by destRect as the rectangle argument,
            // then the unit and the converted attributes.
            stream.getRenderContext().drawImage(image, destPoint, destRect, unit, imageAttr);
        }
	}

}
