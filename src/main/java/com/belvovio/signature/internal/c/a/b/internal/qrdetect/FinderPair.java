/*
 * Pairs two barcode results with a midpoint, two module sizes and an angle value derived from
 * them, and rescales or shifts the whole pair in place. scale and translate walk each result's
 * center, four bound corners and every symbol, adjusting EdgePattern bounds as well, so the
 * results stay consistent with the pair's own center. The pair holds the caller's BarcodeResult
 * objects rather than copies, so these calls change them for every other holder too.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.scanning.BarcodeResult;

public class FinderPair
{
    public BarcodeResult first;
    public BarcodeResult second;
    public boolean reversedFirst;
    public boolean reversedSecond;
    public float edgeModuleSize = 0;
    public float alignModuleSize = 0;
    public IntPoint center = new IntPoint();
    public float angle;
    
    public FinderPair(BarcodeResult first, BarcodeResult second, boolean reversedFirst, boolean reversedSecond)
    {
        this.first = first;
        this.second = second;
        this.reversedFirst = reversedFirst;
        this.reversedSecond = reversedSecond;
        // Midpoint of the two centers; with integer coordinates the division truncates, so x
        // values 10 and 15 give 12.
        center = new IntPoint((first.center.getX() + second.center.getX()) / 2, (first.center.getY() + second.center.getY()) / 2);
        // angle holds the absolute difference of the two results' quality values.
        angle = MathUtil.absDiff(this.first.quality, this.second.quality);
        // Each module size is the result width divided by 7: a width of 35 gives 5.0.
        edgeModuleSize = this.first.width / 7.0f;
        alignModuleSize = this.second.width/ 7.0f;
    }

    public void scale(int factor)
    {
        // first and second must be distinct objects; if both refer to one result, it is scaled
        // twice.
        scalePattern(first, factor);
        scalePattern(second, factor);
        // Module sizes and center are multiplied by the same factor as the patterns, so with
        // factor 2 a center at (10, 20) moves to (20, 40).
        edgeModuleSize *= factor;
        alignModuleSize *= factor;
        center.setX(center.getX() * factor);
        center.setY(center.getY() * factor);
    }

    /**
     * Multiplies every coordinate and length of one result in place: center, width, height, all
     * four bound corners and, per symbol, deviation, length, center, start and end.
     */
    private void scalePattern(BarcodeResult codeResult, int deltaScale)
    {
        codeResult.center.setX(codeResult.center.getX() * deltaScale);
        codeResult.center.setY(codeResult.center.getY() * deltaScale);
        codeResult.height *= deltaScale;
        codeResult.width *= deltaScale;
        codeResult.bounds.first.setX(codeResult.bounds.first.getX() * deltaScale);
        codeResult.bounds.first.setY(codeResult.bounds.first.getY() * deltaScale);
        codeResult.bounds.second.setX(codeResult.bounds.second.getX() * deltaScale);
        codeResult.bounds.second.setY(codeResult.bounds.second.getY() * deltaScale);
        codeResult.bounds.third.setX(codeResult.bounds.third.getX() * deltaScale);
        codeResult.bounds.third.setY(codeResult.bounds.third.getY() * deltaScale);
        codeResult.bounds.fourth.setX(codeResult.bounds.fourth.getX() * deltaScale);
        codeResult.bounds.fourth.setY(codeResult.bounds.fourth.getY() * deltaScale);
        for (int i = 0; i < codeResult.symbols.size(); i++)
        {
            codeResult.symbols.get(i).deviation *= deltaScale;
            codeResult.symbols.get(i).length *= deltaScale;
            codeResult.symbols.get(i).center.setX(codeResult.symbols.get(i).center.getX() * deltaScale);
            codeResult.symbols.get(i).center.setY(codeResult.symbols.get(i).center.getY() * deltaScale);
            codeResult.symbols.get(i).startPoint.setX(codeResult.symbols.get(i).startPoint.getX() * deltaScale);
            codeResult.symbols.get(i).startPoint.setY(codeResult.symbols.get(i).startPoint.getY() * deltaScale);
            codeResult.symbols.get(i).endPoint.setX(codeResult.symbols.get(i).endPoint.getX() * deltaScale);
            codeResult.symbols.get(i).endPoint.setY(codeResult.symbols.get(i).endPoint.getY() * deltaScale);
            // Only EdgePattern symbols carry left and right bounds, so they are scaled here; other
            // symbols get only the points above.
            if (TypeHelper.isInstance(codeResult.symbols.get(i), EdgePattern.class))
            {
                EdgePattern finderPattern = ((EdgePattern) codeResult.symbols.get(i));
                finderPattern.leftBound.setX(finderPattern.leftBound.getX() * deltaScale);
                finderPattern.leftBound.setY(finderPattern.leftBound.getY() * deltaScale);
                finderPattern.rightBound.setX(finderPattern.rightBound.getX() * deltaScale);
                finderPattern.rightBound.setY(finderPattern.rightBound.getY() * deltaScale);
            }
        }
    }

    /**
    translate finder pattern

            @param dX Delta X value.
    @param dY Delta Y value.
    */
    public void translate(int dX, int dY)
    {
        // A shift keeps sizes, so unlike scale this leaves module sizes, widths, heights,
        // deviations and lengths unchanged. Order against scale matters: scaling by 2 then
        // translating by 5 takes x 10 to 25, while the reverse gives 30.
        translatePattern(first, dX, dY);
        translatePattern(second, dX, dY);
        center.offset(dX, dY);
    }

    private void translatePattern(BarcodeResult codeResult, int dX, int dY)
    {
        codeResult.center.offset(dX, dY);
        codeResult.bounds.first.offset(dX, dY);
        codeResult.bounds.second.offset(dX, dY);
        codeResult.bounds.third.offset(dX, dY);
        codeResult.bounds.fourth.offset(dX, dY);
        for (int i = 0; i < codeResult.symbols.size(); i++)
        {
            codeResult.symbols.get(i).center.offset(dX, dY);
            codeResult.symbols.get(i).startPoint.offset(dX, dY);
            codeResult.symbols.get(i).endPoint.offset(dX, dY);
            // EdgePattern bounds move by the same offset as the other points.
            if (TypeHelper.isInstance(codeResult.symbols.get(i), EdgePattern.class))
            {
                EdgePattern finderPattern = ((EdgePattern) codeResult.symbols.get(i));
                finderPattern.leftBound.offset(dX, dY);
                finderPattern.rightBound.offset(dX, dY);
            }
        }
    }
}
