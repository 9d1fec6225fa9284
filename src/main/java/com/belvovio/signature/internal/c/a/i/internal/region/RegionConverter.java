/*
 * Converts a Region into EMF region data, a WMF region object, or a float bounding rectangle, each
 * time by first turning it into its GDI form through RegionExtensions. The EMF form lists every
 * scan rectangle as an int rectangle, and its header holds the scan count and the union of the
 * scans. The WMF form stores the region bounds and one scan object per scan rectangle. An empty
 * region gives unbounded header bounds in the EMF form and leaves the scan array unset in the WMF
 * form.
 */
package com.belvovio.signature.internal.c.a.i.internal.region;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.extensions.RegionExtensions;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionDataHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfScanObject;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.AffineMatrix;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.rounding.RoundingHelper;

public final class RegionConverter {
    /**
     * Covers the whole float range, with its origin at -Float.MAX_VALUE on both axes and a size of
     * Float.MAX_VALUE.
     */
    private static final RectangleF unboundedRect = new RectangleF(-3.4028235E38F, -3.4028235E38F, Float.MAX_VALUE, Float.MAX_VALUE);
    /**
     * Same extent in the GDI rectangle type. It is copied into the EMF header bounds when a region
     * has no scans.
     */
    private static final RectangleF2 unboundedGdiRegion = new RectangleF2(-3.4028235E38F, -3.4028235E38F, Float.MAX_VALUE, Float.MAX_VALUE);

    /**
     * Returns the shared static instance itself, not a copy, so callers must not change it.
     */
    public static RectangleF getUnboundedRectangle() {
        return unboundedRect;
    }

    public static EmfRegionData toEmfRegionData(Region region) {
        int recordsCount;
        Rectangle[] scans;
        // Scans are taken with the transform from MatrixHelper.getInstance(), whereas toWmfRegion
        // uses the identity matrix.
        RectangleF2[] fr = RegionExtensions.toGdiRegion(region).getRegionScans(MatrixHelper.getInstance());
        RectangleF2 bounds = new RectangleF2();
        // A null or empty scan list gives a zero count, an empty data array, and the unbounded
        // rectangle as bounds.
        if (fr == null || fr.length == 0) {
            recordsCount = 0;
            unboundedGdiRegion.copyTo(bounds);
            scans = new Rectangle[0];
        } else {
            recordsCount = fr.length;
            if (fr.length == 1) {
                fr[0].copyTo(bounds);
                scans = new Rectangle[1];
                scans[0] = new Rectangle(TypeHelper.toInt(fr[0].getX()),
                        TypeHelper.toInt(fr[0].getY()),
                        TypeHelper.toInt(fr[0].getWidth()),
                        TypeHelper.toInt(fr[0].getHeight()));
            } else {
                // The header bounds are the union of all scans. Example: scans (0,0,10,2) and
                // (5,2,10,3) give bounds (0,0,15,5).
                fr[0].copyTo(bounds);
                scans = new Rectangle[recordsCount];
                scans[0] = new Rectangle(TypeHelper.toInt(fr[0].getX()),
                        TypeHelper.toInt(fr[0].getY()),
                        TypeHelper.toInt(fr[0].getWidth()),
                        TypeHelper.toInt(fr[0].getHeight()));
                for (int i = 1; i < fr.length; i++) {
                    RectangleF2.union(bounds, fr[i]).copyTo(bounds);
                    scans[i] = new Rectangle(TypeHelper.toInt(fr[i].getX()),
                            TypeHelper.toInt(fr[i].getY()),
                            TypeHelper.toInt(fr[i].getWidth()),
                            TypeHelper.toInt(fr[i].getHeight()));
                }
            }
        }
        EmfRegionData emfRegion = new EmfRegionData();
        emfRegion.setData(scans);
        emfRegion.setRegionDataHeader(new EmfRegionDataHeader());
        emfRegion.getRegionDataHeader().setCountRects(recordsCount);
        // The bounds are converted to int only after the union is done in float, so they can
        // differ from the union of the converted scans.
        emfRegion.getRegionDataHeader().setBounds(new Rectangle(
                TypeHelper.toInt(bounds.getX()),
                TypeHelper.toInt(bounds.getY()),
                TypeHelper.toInt(bounds.getWidth()),
                TypeHelper.toInt(bounds.getHeight())));
        return emfRegion;
    }

    public static WmfRegion toWmfRegion(Region region) {
        FontData regionGdi = RegionExtensions.toGdiRegion(region);
        RectangleF2[] scanRects = regionGdi.getRegionScans(AffineMatrix.IDENTITY);
        // These bounds come from the GDI region directly, not from the scan rectangles.
        java.awt.Rectangle bounds = regionGdi.getBounds();
        WmfRegion result = new WmfRegion();
        result.setBoundingRectangle(new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height));
        result.setObjectType((short) 6);
        // With no scans, the result has bounds and an object type, but no scan array is set.
        if (scanRects.length == 0) {
            return result;
        }
        result.setAScans(new WmfScanObject[scanRects.length]);
        WmfScanObject[] scans = result.getAScans();
        // Each scan object holds one scan line, the rounded left and right x of its rectangle, plus
        // the rounded top and bottom.
        for (int i = 0; i < scanRects.length; i++) {
            // Example: a scan at x 1.4 with width 2.3 gives the scan line (1, 4).
            WmfScanObject object = new WmfScanObject();
            scans[i] = object;
            object.setScanLines(new Point[1]);
            Point scanLine = new Point(RoundingHelper.round(scanRects[i].getX()), RoundingHelper.round(scanRects[i].getX() + scanRects[i].getWidth()));
            scans[i].getScanLines()[0] = scanLine;
            object.setTop(RoundingHelper.round(scanRects[i].getTop()));
            object.setBottom(RoundingHelper.round(scanRects[i].getBottom()));
        }
        return result;
    }

    /**
     * Uses the integer bounds of the GDI region, so any fractional edges are already gone before
     * the float rectangle is built.
     */
    public static RectangleF getRegionBounds(Region region) {
        java.awt.Rectangle rect = RegionExtensions.toGdiRegion(region).getBounds();
        return new RectangleF(rect.x, rect.y, rect.width, rect.height);
    }

    private RegionConverter() {
    }
}
