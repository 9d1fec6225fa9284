/*
 * Snapshot of one region taken by RegionImage.snapshot, used to map barcode points found inside a
 * region back to full-image coordinates. translatePoint adds the bounds origin to a point, applyTo
 * rewrites each point of a result's region list in place, and applyToAll does this for every
 * result in a list. Each call shifts again, so applying the same result twice offsets its points
 * twice.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.drawing4.Size2;

import java.util.List;

public class RegionState
{

    public Size2 transform;
    public SizeF2 scale;
    public Rect2 bounds;
    public int index;
    public int count;

    public RegionState() {
        transform = new Size2();
        scale = new SizeF2();
        bounds = new Rect2();
    }

    public final void applyTo(BarcodeRecognitionResult result)
    {
        for (int i = 0; i < result.region.size(); i++)
        {
            IntPoint point = result.region.get(i);
            IntPoint newPoint = translatePoint(point.copy());
            result.region.set(i, newPoint.copy());
        }
    }

    public final void applyToAll(List<BarcodeRecognitionResult> results)
    {
        for (int i = 0; i < results.size(); i++)
            applyTo(results.get(i));
    }

    /**
     * Example: bounds at x=40, y=10 turns point (3, 5) into (43, 15).
     */
    public final IntPoint translatePoint(IntPoint pt)
    {
        return new IntPoint(bounds.getX() + pt.getX(), bounds.getY() + pt.getY());
    }
}
