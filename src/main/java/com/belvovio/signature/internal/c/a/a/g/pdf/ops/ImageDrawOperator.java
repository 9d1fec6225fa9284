/*
 * Draws an image into a destination given by points, using a source rectangle from the record. The
 * flag byte's low 8 bits select the image entry in the recorder's object table, and the record's
 * first value selects an optional attributes entry. The record's second value goes to the device
 * unchanged as the count argument. When the attributes entry exists, it is converted to a graphics
 * state and drawImage takes the overload with that state; otherwise it takes the overload without
 * it.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.emf.convert.ImageConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.BoundsRecord;
import com.belvovio.signature.internal.metafile.records2.LayoutRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ExtendedPairRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class ImageDrawOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record      The record to process.
     * @param emfRecorder EMF object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder emfRecorder, Metafile metafile) throws RenderException {
        ExtendedPairRecord emfPlusDrawImagePoints = ((ExtendedPairRecord) (record));
        // Only the low 8 bits of the flag byte index the image entry, so the index is 0 to 255.
        RasterImageBase image = ImageConverter.convertImage(((LayoutRecord) (emfRecorder.getBrush(emfPlusDrawImagePoints.getFlagByte() & 0xFF))));
        if (emfPlusDrawImagePoints.isTall()) {
        }
        BoundsRecord imageAttributes = ((BoundsRecord) (emfRecorder.getBrush(emfPlusDrawImagePoints.getFirst())));
        // A null lookup result skips conversion entirely. originalState then stays null, which
        // selects the drawImage call without a graphics state below.
        GraphicsState originalState = imageAttributes == null ? null : GraphicsConverter.convertImageAttributes(imageAttributes);
        int numberOfPoints = emfPlusDrawImagePoints.getSecond();
        FloatRectangle sourceRect = RectConverter.toRect(emfPlusDrawImagePoints.getPoint());
        // Destination points are decoded from the record's reference data. The record's hidden
        // flag goes through as the second argument, while the third argument is always false in
        // this handler.
        PointF2[] destPoints = PointConverter.toPoints(emfPlusDrawImagePoints.getRef(), emfPlusDrawImagePoints.isHidden(), false);
        if (originalState == null)
            emfRecorder.getDevice().drawImage(image, destPoints, sourceRect, numberOfPoints);
        else
            emfRecorder.getDevice().drawImage(image, destPoints, sourceRect, numberOfPoints, originalState);
    }
}
