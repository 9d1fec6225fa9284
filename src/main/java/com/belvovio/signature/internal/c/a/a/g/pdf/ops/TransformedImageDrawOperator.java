/*
 * Draws an image from the object table, with the destination rectangle, source rectangle and count
 * all taken from the record. When an attributes entry exists at the record's count index, its
 * converted graphics state is applied. In that case the destination rectangle is turned into three
 * corner points so the points-based drawImage overload can be used. Without attributes, the
 * rectangle-based overload is called directly.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.emf.convert.ImageConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.BoundsRecord;
import com.belvovio.signature.internal.metafile.records2.LayoutRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.PairRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class TransformedImageDrawOperator implements RecordHandler {

    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        PairRecord emfRecord = ((PairRecord) (record));
        // The image index is the flag byte's low 8 bits, so it falls between 0 and 255.
        RasterImageBase image = ImageConverter.convertImage(((LayoutRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        // The attributes index is the record's count value, used unmasked. A null entry leaves
        // originalState null and takes the rectangle-based draw call.
        BoundsRecord imageAttributes = ((BoundsRecord) (recorder.getBrush(emfRecord.getCount())));
        GraphicsState originalState = imageAttributes == null ? null : GraphicsConverter.convertImageAttributes(imageAttributes);
        int numberOfPoints = emfRecord.getLimit();
        FloatRectangle sourceRect = RectConverter.toRect(emfRecord.getFirstPoint());
        FloatRectangle destRect = RectConverter.toRect(emfRecord.getSecondPoint());
        if (originalState == null) {
            recorder.getDevice().drawImage(image, destRect, sourceRect, numberOfPoints);
        } else {
            // Get destination parallelogram corners
            PointF2[] points = new PointF2[] {
                    new PointF2(destRect.getLeft(), destRect.getTop()), 
                    new PointF2(destRect.getRight(), destRect.getTop()), 
                    new PointF2(destRect.getLeft(), destRect.getBottom())};
            // The three corners imply the fourth. For a destination with left 10, top 20, right
            // 110 and bottom 70, the points are (10,20), (110,20) and (10,70).
            recorder.getDevice().drawImage(image, points, sourceRect, numberOfPoints, originalState);
        }
    }
}
