/*
 * Appends path-building operators to a content stream: move, line, cubic curve, rectangle and
 * close. Each call writes its operands first and then the operator. No painting operator is
 * written here, so the path is only built, not painted, by these calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;

public class PathWriter {
    private final StreamObject content;
    private boolean hasPath;

    public PathWriter(StreamObject content) {
        this.content = content;
    }

    public void closePath() {
        content.writeLiteral(" h");
    }

    public void moveTo(FloatPoint point) {
        content.writeString(point.copy());
        content.writeLiteral(" m");
    }

    public void lineTo(FloatPoint point) {
        content.writeString(point.copy());
        content.writeLiteral(" l");
    }

    /**
     * The operands go in the order x, y, width, height that the PDF re operator expects.
     */
    public void rect(Rectangle2 rect) {
        content.writeLiteral(PdfContentWriter.formatReal(rect.getX()));
        content.writeLiteral(PdfContentWriter.formatReal(rect.getY()));
        content.writeLiteral(PdfContentWriter.formatReal(rect.getWidth()));
        content.writeLiteral(PdfContentWriter.formatReal(rect.getHeight()));
        content.writeLiteral(" re");
    }

    /**
     * The points are written in order, separated by single spaces and followed by c. One cubic
     * segment needs three points: two control points and then the end point. An empty array writes
     * only " c ".
     */
    public void writeCurve(FloatPoint[] points) {
        for (int i = 0; i < points.length; ++i) {
            content.writeString(points[i].copy());
            if (i < points.length - 1)
                content.writeString(" ");
        }
        content.writeString(" c ");
    }
}
