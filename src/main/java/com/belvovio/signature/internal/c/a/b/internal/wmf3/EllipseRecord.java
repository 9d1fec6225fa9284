/*
 * Ellipse record that uses the rectangle from RectangleRecord as the ellipse's bounding box. play
 * fills the inscribed ellipse, also passes it to addShape when the brush has changed, and then
 * runs the base play.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.records4.RectangleRecord;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class EllipseRecord extends RectangleRecord {

    public EllipseRecord(Rectangle rect)
            {
                super(rect);
            }

    public EllipseRecord()
            {
            }

    @Override
    public int getRecordType()
            {
                return 1048;
            }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        // For example, bounds (10,20,100,50) give an ellipse centred at (60,45) with radii 50 and
        // 25.
        Ellipse2D.Float ellipse = new Ellipse2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);

        renderer.fillShape(ellipse);

        if (renderer.isBrushChanged()) {
            renderer.addShape(ellipse);
        }

        super.play(renderer, metafile, callCount);
    }


}
