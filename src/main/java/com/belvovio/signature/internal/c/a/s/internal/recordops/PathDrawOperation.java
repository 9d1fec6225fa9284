/*
 * Renders a path record on the renderer's graphics context. A brush is chosen first: when
 * isVisible holds, the index value is used directly as an ARGB color; otherwise it is a slot in
 * the object table whose BorderInfo2 entry is converted. The record's point data is turned into
 * float points. Brush, points, a 0/1 mode and the weight are then handed together to drawPath.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.PatternStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

/**
 * Implements processing of draw path in Emf
 */
public class PathDrawOperation implements RecordProcessor {

    /**
     * Process given record .
     *
     * @param record        The record to process.
     * @param dataContainer Data container.
     * @param metafile      The metafile.
     */
    @Override
    public void process(RecordBase record, EmfRenderer dataContainer, Metafile metafile) throws ChainedException {
        PatternStyle path = (PatternStyle) record;
        // select brush to fill path with
        Brush2 brush;
        // The index field means two different things depending on this flag: a color when true, a
        // table slot when false.
        if (path.isVisible()) {
            brush = new SolidBrush2(ColorValue.fromArgb(path.getIndex()));
        } else {
            BorderInfo2 value = (BorderInfo2) dataContainer.getObject(path.getIndex());
            brush = BrushConverter.convertBrush(value);
        }

        // The boolean is mapped to an integer mode for drawPath: true gives 1, false gives 0.
        int brushType = path.isItalic() ? 1 : 0;
        // getColor() supplies the point data and isOutlined() the second argument of toPoints; the
        // third argument is true here, whereas the polygon processor passes false.
        PointF2[] points = PointArrays.toPoints(path.getColor(), path.isOutlined(), true);

        // paint path
        dataContainer.getGraphics().drawPath(brush, points, brushType, path.getWeight());
    }
}
