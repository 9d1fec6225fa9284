package com.belvovio.signature.internal.c.a.pd.internal.device;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Shading;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Used to convert between standard paint
 * classes and paint classes recognised by the library.
 * 
 */
public class PaintConverter
{
    /**
     * Converts paint to Brush2.
     * 
     * @param paint Paint.
     * 
     * @return Brush.
     */
    public static Brush2 convertPaint(Paint paint)
    {
        if (paint instanceof Color)
        {

            DrColor color = DibHeader.fromColor((Color) paint);
            return new SolidBrush2(color);
        }
        else if (paint instanceof TexturePaint)
        {
            // The TexturePaint is cast to Shading, so a plain TexturePaint throws
            // ClassCastException.
            Shading pdfBrush = (Shading) paint;
            byte[] imageData = ImageEncoder.encode(pdfBrush.getImage(), "JPG");
            ImageElement brush = new ImageElement(imageData, pdfBrush.getMode());
            Rectangle2D rect = pdfBrush.getAnchorRect();
            // The scale is the anchor size over the image pixel size. For example, a 200-wide
            // anchor over a 100-pixel image gives scaleX 2.
            float scaleX = (float) rect.getWidth() / pdfBrush.getImage().getWidth();
            float scaleY = (float) rect.getHeight() / pdfBrush.getImage().getHeight();

            if (pdfBrush.getTransform() != null)
            {
                double[] t = new double[6];
                pdfBrush.getTransform().getMatrix(t);
                // The scale replaces the transform's diagonal and the shear terms are kept. X
                // translation adds the anchor x, and y translation adds the anchor y.
                // Without a transform, no matrix is set.
                AffineTransform m = new AffineTransform(scaleX, t[1], t[2], scaleY, t[4] + rect.getX(), t[5] + rect.getY());
                brush.setMatrix(PaintConverter.toMatrix(m));
            }

            return brush;
        }
        else if (paint instanceof LinearGradientPaint)
        {
            LinearGradientPaint brush = (LinearGradientPaint) paint;
            float width = (float) (brush.getEndPoint().getX() - brush.getStartPoint().getX());
            float height = (float) (brush.getEndPoint().getY() - brush.getStartPoint().getY());
            FloatPoint location = new FloatPoint((float) brush.getStartPoint().getX(), (float) brush.getStartPoint().getY());
            Rectangle2 rect = new Rectangle2(location, new SizeF2(width, height));
            // The stop colors come from the first and last gradient colors, and the stop gets the
            // gradient Rectangle2.
            return new ColorStop(rect, DibHeader.fromColor(brush.getColors()[0]), DibHeader.fromColor(brush.getColors()[brush.getColors().length - 1]));
        }
        else
        {
            // A null paint fails here with NullPointerException rather than
            // NotSupportedException2.
            throw new NotSupportedException2(paint.getClass().getName() + " is not supported.");
        }
    }

    /**
     * Converts to Matrix.
     * 
     * @param m AffineTransform.
     * 
     * @return Matrix.
     */
    private static Matrix2 toMatrix(AffineTransform m)
    {
        double[] t = new double[6];
        // getMatrix yields m00, m10, m01, m11, m02, m12, which are passed through in that order.
        m.getMatrix(t);
        Matrix2 matrix = new Matrix2((float) t[0], (float) t[1], (float) t[2], (float) t[3], (float) t[4], (float) t[5]);
        return matrix;
    }
}
