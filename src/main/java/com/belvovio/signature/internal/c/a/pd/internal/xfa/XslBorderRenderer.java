/*
 * Draws a run-length pattern into a path as filled rectangles, one unit-high strip per pattern
 * row. drawPattern first puts a scale-and-offset transform and a brush of the color field on the
 * path. Each closed child figure it then adds is therefore given in pattern units, with the row
 * index as y.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XslBorderRenderer {
    // Each row holds alternating run lengths; every other run is filled as a rectangle.
    public void drawPattern(ApsPath path, PatternBitmap.Row[] pattern, float scaleX, float scaleY,
            float offsetX, float offsetY) {
        int row = 0;
        path.setDrawing(new Matrix2(scaleX, 0.0F, 0.0F, scaleY, offsetX, offsetY));
        path.setBrush(new SolidBrush2(color));
        for (PatternBitmap.Row bitRow : pattern) {
            // Every row restarts with a filled run, so runs 1, 3 and 5 are drawn and runs 2, 4 and
            // 6 are left as gaps.
            boolean draw = true;
            int x = 0;
            for (byte count : bitRow.bits) {
                if (draw) {
                    PathFigure figure = new PathFigure();
                    path.addChild((ApsNode) figure);
                    figure.addRectangle(new Rectangle2(x, row, TypeConverter.convert(Byte.valueOf(count), 6), 1.0F));
                    figure.setClosed(true);
                }
                draw = !draw;
                // x advances after gaps as well as fills, so each gap shifts the next filled run
                // to the right.
                x += TypeConverter.measure(count, 6);
            }
            row++;
        }
    }

    private DrColor color = DrColor.BLACK;
}
