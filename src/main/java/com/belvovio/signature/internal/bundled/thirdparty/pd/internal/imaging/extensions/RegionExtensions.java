/*
 * Translates a Region, stored as an ordered list of RegionElement operations, into a GdiRegion.
 * The first element seeds the result from a path or a rectangle. Each later element is then
 * applied in order as an intersect, complement, exclude, union, xor, transform, empty or infinite
 * step. Elements that carry a whole Region are converted by calling toGdiRegion recursively, so
 * nesting is followed as deep as the data goes. A null input returns null.
 */
package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Region;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.GdiPathConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.MatrixConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.RectangleConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gdi.GdiRegion;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.regions.RegionElement;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.conversion.FontSizeConversion;

/**
 * Contains extension methods for Region.
 */
public final class RegionExtensions {
    /**
     * Transforms to GDIRegion.
     * @param value The region.
     * @return The gdi region, or null when the region is null.
     */
    public static GdiRegion toGdiRegion(Region value) {
        GdiRegion result = null;
        if (value != null) {
            // Element 0 is read only for seeding; the loop below starts at index 1, so a first
            // element of any other type is never applied.
            RegionElement[] elements = value.getElements();
            if (elements.length > 0) {
                // The first element is either a path (3) or a rectangle (4)
                if (elements[0].getType() == 3) {
                    GraphicsPath path = ((GraphicsPath) elements[0].getValue());
                    result = new GdiRegion(GdiPathConverter.convert(path));
                } else if (elements[0].getType() == 4) {
                    // Rectangle values go through FontSizeConversion.convertTo to obtain a
                    // RectangleF before RectangleConverter produces the GDI form; every rectangle
                    // case below uses the same route.
                    RectangleF rect = FontSizeConversion.convertTo(elements[0].getValue(), RectangleF.class);
                    result = new GdiRegion(RectangleConverter.convert(rect));
                }
            }

            // With no elements, or a first element of neither seeding type, the result starts from
            // GdiRegion's no-argument constructor.
            if (result == null) {
                result = new GdiRegion();
            }

            // Each step works on the region built so far, so elements [rectangle A, intersect
            // rectangle B, union path C] give (A intersect B) union C.
            for (int j = 1; j < elements.length; j++) {
                RegionElement el = elements[j];
                // Types without a case here, including 3 and 4 after the first position, fall
                // through and are skipped.
                switch (el.getType()) {
                    case 0:
                        result.intersect(GdiPathConverter.convert((GraphicsPath) el.getValue()));
                        break;
                    case 1:
                        result.intersect(RectangleConverter.convert(
                                FontSizeConversion.convertTo(el.getValue(), RectangleF.class)));
                        break;
                    case 2:
                        result.intersect(toGdiRegion((Region) el.getValue()));
                        break;
                    case 5:
                        result.complement(toGdiRegion((Region) el.getValue()));
                        break;
                    case 6:
                        result.complement(GdiPathConverter.convert((GraphicsPath) el.getValue()));
                        break;
                    case 7:
                        result.complement(RectangleConverter.convert(
                                FontSizeConversion.convertTo(el.getValue(), RectangleF.class)));
                        break;
                    case 8:
                        result.exclude(GdiPathConverter.convert((GraphicsPath) el.getValue()));
                        break;
                    case 9:
                        result.exclude(RectangleConverter.convert(
                                FontSizeConversion.convertTo(el.getValue(), RectangleF.class)));
                        break;
                    case 10:
                        result.exclude(toGdiRegion((Region) el.getValue()));
                        break;
                    case 11:
                        // Empty and infinite reset the accumulated result, and later elements
                        // build on that reset region.
                        result.setEmpty();
                        break;
                    case 12:
                        result.setInfinite();
                        break;
                    case 13:
                        // The matrix is applied only to the region accumulated so far; shapes
                        // added by later elements are not transformed.
                        result.transform(MatrixConverter.convert((Matrix) el.getValue()));
                        break;
                    case 14:
                        result.union(GdiPathConverter.convert((GraphicsPath) el.getValue()));
                        break;
                    case 15:
                        result.union(RectangleConverter.convert(
                                FontSizeConversion.convertTo(el.getValue(), RectangleF.class)));
                        break;
                    case 16:
                        result.union(toGdiRegion((Region) el.getValue()));
                        break;
                    case 17:
                        result.xor(GdiPathConverter.convert((GraphicsPath) el.getValue()));
                        break;
                    case 18:
                        result.xor(RectangleConverter.convert(
                                FontSizeConversion.convertTo(el.getValue(), RectangleF.class)));
                        break;
                    case 19:
                        result.xor(toGdiRegion((Region) el.getValue()));
                        break;
                }
            }

        }
        return result;
    }

    private RegionExtensions() {
    }
}
