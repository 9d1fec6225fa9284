/*
 * Converts lengths between integer unit codes by going through inches. Codes 0, 1 and 2 scale by a
 * dots-per-inch factor, while 3, 4, 5 and 6 use fixed factors of 72, 1, 300 and 25.4 per inch.
 * Static fields cache the headless probe, screen size and default dpi, and each is filled on its
 * first use. Further helpers gamma-encode ARGB colors and turn axis-aligned four-corner paths into
 * Rectangle2D. They also round shape coordinates to hundredths and list platform font names read
 * through reflection on sun.font internals.
 */
package com.belvovio.signature.internal.drawing.geometry2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.platform.drawing.awt.internal.geometry.GeometryUtils;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.KeyedIndex;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing4.SizeF2;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;

/**
 * Helpers for graphics unit conversion, gamma encoding, shape simplification
 * and font lookup.
 */
public class GraphicsHelper
{
    /**
     * 0 means not yet probed, 1 means a display is usable and 2 means headless; isHeadless sets it
     * once.
     */
    private static int headlessState;
    /**
     * Zero means not loaded yet; getDefaultDpiX and getDefaultDpiY both fill this pair together.
     */
    private static float defaultDpiX = 0.0f;
    private static float defaultDpiY = 0.0f;
    private static int defaultDpi = 96;
    /**
     * Stays null until getDefaultSize first runs, then keeps the first answer for all later calls.
     */
    private static Size2 defaultSize = null;

    public static boolean isScreenUnit(int unit)
    {
        return unit == 1 || unit == 2 || unit == 0;
    }
    
    public static int compareFloats(float a, float b)
    {
        // Differences below 0.03 count as equal, e.g. compareFloats(1.02f, 1.0f) is 0 while 1.05
        // against 1.0 gives 1.
        return compareWithTolerance(a, b, 0.03f);
    }
    
    public static int compareDoubles(double a, double b)
    {
        return compareWithTolerance(a, b, 0.005f);
    }
    
    /**
     * Returns -1, 0 or 1; a NaN difference fails the tolerance test, and (int) of signum(NaN) is
     * 0.
     */
    public static int compareWithTolerance(double a, double b, float tolerance)
    {
        double difference = a - b;
        return (Math.abs(difference) < tolerance) ? 0 : (int)Math.signum(difference);
    }
    
    public static float roundFloat(double value)
    {
        return roundToDigits(value, 8);
    }
    
    public static float roundToDigits(double value, int digits)
    {
        double result = value;
        // Outside 1..8 digits or at magnitudes of 1e7 and above, the value is only cast to float;
        // e.g. (1.23456, 2) gives 123.456, rounded to 123, divided back to 1.23.
        if (digits > 0 && digits <= 8 && Math.abs(value) < 10000000) // no overflow & no significant digit loss possible
        {
            // The long cast makes the factor an exact power of ten before it is used as a double.
            final double factor = (long)Math.pow(10.0, digits);
            result = Math.round(result * factor) / factor;
        }
        return (float)result;
    }

    public static int getDefaultDpi()
    {
        return defaultDpi;
    }

    public static Size2 getDefaultSize()
    {
        if(defaultSize == null)
        {
            if(isHeadless())
            {
                // No screen can be queried when headless, so a fixed 800x600 size is cached
                // instead.
                defaultSize = new Size2(800, 600);
            }
            else
            {
                final java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                defaultSize = new Size2(screenSize.width, screenSize.height);
            }
        }
        return defaultSize;
    }

    public static boolean isHeadless()
    {
        // The probe runs only while the state is 0, so later calls just read the cached answer.
        if (headlessState == 0)
        {
            boolean headless = GraphicsEnvironment.isHeadless();
            // Even when the environment reports a display, any throwable while getting the
            // toolkit also counts as headless.
            if(!headless)
            {
                try
                {
                    Toolkit.getDefaultToolkit();
                }
                catch(Throwable e)
                {
                    headless = true;
                }
            }
            headlessState = headless ? 2 : 1;
        }
        return headlessState > 1;
    }
   
    /**
     * Returns the value unchanged when both codes match, even unknown ones; otherwise it converts
     * source to inches, then inches to destination. Screen codes use renderContext.getLineWidth as
     * units per inch, e.g. 96 units at 96 become 1 inch, then 72 in code 3.
     */
    public static float convertGraphicsUnit(RenderContext2 renderContext, float value, int srcunit, int destunit)
    {
        if (srcunit == destunit)
        {
            return value;
        }

        double pt = 0.0, inc = 0.0;

        switch (srcunit) // convert to inches
        {
            case 0:
            case 2:
                pt = value / renderContext.getLineWidth();
                break;
            case 1:
                pt = value / renderContext.getLineWidth();
                break;
            case 3:
                pt = value / 72.0f;
                break;
            case 4:
                pt = value;
                break;
            case 5:
                pt = value / 300.0f;
                break;
            case 6:
                pt = value / 25.4f;
                break;
            default:
                // Any source code outside 0..6 throws ArgumentException2 before the destination is
                // looked at.
                throw new ArgumentException2("Invalid GraphicsUnit");
        }

        // Multiplies the inch value by the destination's per-inch factor, e.g. 0.5 inch becomes
        // 12.7 in code 6.
        switch (destunit) /* convert inches to desired unit */ {
            case 0:
            case 2:
                inc = pt * renderContext.getLineWidth();
                break;
            case 1:
                inc = pt * renderContext.getLineWidth();
                break;
            case 3:
                inc = pt * 72.0;
                break;
            case 4:
                inc = pt;
                break;
            case 5:
                inc = pt * 300.0;
                break;
            case 6:
                inc = pt * 25.4f;
                break;
            default:
                throw new ArgumentException2("Invalid GraphicsUnit");
        }

        return (float)inc;
    }
   
    /**
     * Unlike convertGraphicsUnit, a screen source divides by dpiX and a screen destination
     * multiplies by dpiY. Screen-to-screen at equal dpi skips the math; e.g. 150 in code 5 is 0.5
     * inch, which at dpiY 96 gives 48 in code 2.
     */
    public static double convertValue(int unitFrom, int unitTo, double value, float dpiX, float dpiY)
    {
        if(isScreenUnit(unitFrom) && isScreenUnit(unitTo) && dpiX == dpiY)
        {
            return value;
        }
        else
        {
            double pt;
            switch(unitFrom) // convert to inches
            {
                case 0:
                case 2:
                    pt = value / dpiX;
                    break;
                case 1:
                    pt = value / dpiX;
                    break;
                case 3:
                    pt = value / 72.0;
                    break;
                case 4:
                    pt = value;
                    break;
                case 5:
                    pt = value / 300.0;
                    break;
                case 6:
                    pt = value / 25.4f;
                    break;
                default:
                    throw new ArgumentException2("Invalid GraphicsUnit");
            }

            switch(unitTo) /* convert inches to desired unit */
            {
                case 0:
                case 2:
                    return pt * dpiY;
                case 1:
                    return pt * dpiY;
                case 3:
                    return pt * 72.0;
                case 4:
                    return pt;
                case 5:
                    return pt * 300.0;
                case 6:
                    return pt * 25.4f;
                default:
                    throw new ArgumentException2("Invalid GraphicsUnit");
            }
        }
    }

    public static double convertValueAtDefaultDpi(int unitFrom, int unitTo, double value)
    {
        // Passes getDefaultDpiY for both axes, so screen-to-screen conversions here always take
        // the unchanged shortcut.
        return convertValue(unitFrom, unitTo, value, getDefaultDpiY(), getDefaultDpiY());
    }

    public static RectangleF2 convertRectangle(int unitFrom, int unitTo, RectangleF2 rect)
    {
        // Each edge value is converted on its own, which is consistent because every conversion is
        // a pure multiplication.
        return new RectangleF2((float)convertValueAtDefaultDpi(unitFrom, unitTo, rect.getX()),
                               (float)convertValueAtDefaultDpi(unitFrom, unitTo, rect.getY()),
                               (float)convertValueAtDefaultDpi(unitFrom, unitTo, rect.getWidth()),
                               (float)convertValueAtDefaultDpi(unitFrom, unitTo, rect.getHeight()));
    }
    
    /**
     * Same unit (other than 2) with a scale different from the default dpi yields scale over
     * default dpi, e.g. 192 at 96 gives 2. Different units, except the 1 and 2 pair, yield inches
     * per source unit times scale, e.g. code 3 with scale 2 gives 2/72. Everything else yields 1.
     */
    public static float convertScale(int unitFrom, int unitTo, float scale)
    {
        double pt = 1.0;
        if(unitFrom == unitTo && scale != getDefaultDpiY() && unitTo != 2)
        {
            pt = scale / getDefaultDpiY();
        }
        else if(unitFrom != unitTo && !(unitFrom == 1 && unitTo == 2) && !(unitTo == 1 && unitFrom == 2))
        {
            pt *= convertValueAtDefaultDpi(unitFrom, 4, 1.0);
            pt *= scale;
        }
        return (float)pt;
    }

    public static float getDefaultDpiX()
    {
        // Either getter loads both fields from one 1x1 image context: getLineWidth becomes x and
        // getMiterLimit becomes y.
        if(defaultDpiX == 0)
        {
            final RenderContext2 context = RenderContext2.forImage(new RasterImage2(1, 1));
            defaultDpiX = context.getLineWidth();
            defaultDpiY = context.getMiterLimit();
        }
        return defaultDpiX;
    }

    public static float getDefaultDpiY()
    {
        // Same lazy load as getDefaultDpiX, so whichever getter runs first fills the pair.
        if(defaultDpiY == 0)
        {
            final RenderContext2 context = RenderContext2.forImage(new RasterImage2(1, 1));
            defaultDpiX = context.getLineWidth();
            defaultDpiY = context.getMiterLimit();
        }
        return defaultDpiY;
    }

    public static SizeF2 scaleSize(SizeF2 size, float xOld, float yOld, float xNew, float yNew)
    {
        // Rescales each axis by new over old resolution, e.g. width 100 at 96 to 192 becomes 200.
        return new SizeF2(size.getWidth() * xNew / xOld, size.getHeight() * yNew / yOld);
    }

    /**
     * For units other than 1, the dpi is converted from that unit to code 2 at default dpi and
     * used as a uniform scale. concatenate applies the given transform first, then that scale.
     */
    public static AffineTransform applyUnitScale(AffineTransform transform, int unit, float dpi)
    {
        AffineTransform adjTransform = null;
        if(unit != 1)
        {
            double scale = convertValueAtDefaultDpi(unit, 2, dpi);
            // A scale within Float.MIN_VALUE of 1 leaves adjTransform null, so the caller's own
            // transform object is returned.
            if (Math.abs(scale - 1.0) > Float.MIN_VALUE) //not identity scale
            {                
                adjTransform = AffineTransform.getScaleInstance(scale, scale);
            }
        }
        if (adjTransform != null)
        {
            adjTransform.concatenate(transform);
        }
        else
        {
            adjTransform = transform;
        }
        return adjTransform;
    }

    /**
     * Applies a gamma exponent to a color component:
     * v' = 255 * (v / 255) ^ gamma
     * @param v Color component to encode
     * @param gamma gamma value to use
     * @return gamma-encoded value
     */
    public static int gammaEncode(byte v, double gamma)
    {
        // Masking keeps the byte in 0..255 before normalizing; e.g. v=128 with gamma 2.2 gives
        // 0.502^2.2 ≈ 0.2195, times 255 ≈ 55.98, which rounds to 56.
        return (int)((Math.round(255 * Math.pow((v & 0x00ff) / 255.0, gamma))) & 0xffL);
    }

    public static int applyDefaultGamma(int argb)
    {
        return applyGamma(argb, -1D);
    }
    
    public static int applyGamma(int argb, double gamma)
    {
        // -1 is the marker applyDefaultGamma passes to request gamma 2.2.
        if(gamma == -1)
        {
            gamma = 2.2;
        }
        // Alpha is encoded with the same exponent as the color channels, then all four are
        // repacked in ARGB order.
        int a = gammaEncode((byte)((argb >> 24) & 0xff), gamma);
        int r = gammaEncode((byte)((argb >> 16) & 0xff), gamma);
        int g = gammaEncode((byte)((argb >> 8) & 0xff), gamma);
        int b = gammaEncode((byte)((argb >> 0) & 0xff), gamma);
        argb = a << 24 | r << 16 | g << 8 | b;
        return argb;
    }

    public static AffineTransform getTransform(RenderContext2 renderContext)
    {
        // The context's getLineJoin is treated as a unit code, and one of its units is converted
        // to code 1 at default dpi.
        float scaleFactor = (float)convertValueAtDefaultDpi(renderContext.getLineJoin(), 1, 1.0);
        if (renderContext.getLineJoin() != 1)
        {
            // Units other than 1 also scale by the context's getDashPhase value.
            scaleFactor *= renderContext.getDashPhase();
        }
        float scaleX = scaleFactor;
        float scaleY = scaleFactor;
        if(!isScreenUnit(renderContext.getLineJoin()))
        {
            // For non-screen units, only a context resolution differing from the default adds
            // per-axis ratios, e.g. getLineWidth 192 against 96 doubles scaleX.
            if (renderContext.getLineWidth() != getDefaultDpiX() || renderContext.getMiterLimit() != getDefaultDpiY())
            {
                scaleX *= renderContext.getLineWidth() / getDefaultDpiX();
                scaleY *= renderContext.getMiterLimit() / getDefaultDpiY();
            }
        }
        return AffineTransform.getScaleInstance(scaleX, scaleY);
    }
    
    /**
     * Probes the four diagonal neighbors at distance 1 in order (-1,-1), (-1,+1), (+1,+1),
     * (+1,-1). The first one inside the area picks ceil or round per axis, and if none is inside
     * the point is returned as is.
     */
    private static PointF2 snapPointToArea(PointF2 point, Area area)
    {
        if (area.contains(point.getX() - 1.0f, point.getY() - 1.0f))
        {
            return new PointF2((float)Math.ceil(point.getX()), (float)Math.ceil(point.getY()));
        }
        else if (area.contains(point.getX() - 1.0f, point.getY() + 1.0f))
        {
            return new PointF2((float)Math.ceil(point.getX()), Math.round(point.getY()));
        }
        else if (area.contains(point.getX() + 1.0f, point.getY() + 1.0f))
        {
            return new PointF2(Math.round(point.getX()), Math.round(point.getY()));
        }
        else if (area.contains(point.getX() + 1.0f, point.getY() - 1.0f))
        {
            return new PointF2(Math.round(point.getX()), (float)Math.ceil(point.getY()));
        }
        else
        {
            return point;
        }
    }
    
    private static PointF2 ceilPoint(PointF2 point, Area area)
    {
        // Rounds both coordinates up, e.g. (2.1, 3.5) becomes (3, 4).
        return new PointF2((float)Math.ceil(point.getX()), (float)Math.ceil(point.getY()));
    }
    
    /**
     * Collects the first four move or line points as corners; later points must repeat them
     * cyclically. Any curve, a close before four points, or a differing repeat returns the shape
     * unchanged, as does a shape failing the edge and diagonal tests.
     */
    public static Shape simplifyRectangle(Shape shp)
    {
        if (shp == null)
        {
            return null;
        }
        Point2D.Double[] cornerPoints = new Point2D.Double[4];
        int cornerPointIndex = 0;
        boolean outside = false;
        PathIterator pathIterator = shp.getPathIterator(null);
        if (pathIterator.isDone())
        {
            // An empty path has no corners to test, so the original shape is returned.
            return shp;
        }
        while (!pathIterator.isDone())
        {
            // Six doubles fit the largest segment, a cubic curve with three coordinate pairs.
            double[] pointCoords = new double[6];
            switch (pathIterator.currentSegment(pointCoords))
            {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    if (cornerPointIndex < 4)
                    {
                        cornerPoints[cornerPointIndex++] = new Point2D.Double(pointCoords[0], pointCoords[1]);
                    }
                    else if (!new Point2D.Double(pointCoords[0], pointCoords[1]).equals(cornerPoints[cornerPointIndex % cornerPoints.length]))
                    {
                        outside = true;
                    }
                    break;
                case PathIterator.SEG_QUADTO:
                case PathIterator.SEG_CUBICTO:
                    outside = true;
                    break;
                case PathIterator.SEG_CLOSE:
                    if (cornerPointIndex < 4)
                    {
                        outside = true;
                    }
                    break;
            }
            if (outside)
            {
                break;
            }
            pathIterator.next();
        }
        if (outside || cornerPointIndex < 4)
        {
            // curves, too few or too many different points in the path
            return shp;
        }
        // now all four points are known to be correct
        double minX = cornerPoints[0].getX(), minY = cornerPoints[0].getY();
        double width = 0.0, height = 0.0;
        int minXIdx = 0;
        for (int i = 0; i < 4; i++)
        {
            // Keeps the corner whose x and y are both no greater than the current minimum, within
            // 1e-7. For corners (10,5), (0,5), (0,0), (10,0) this moves through (0,5) to (0,0).
            if (cornerPoints[i].getX() - minX <= 1.0e-7 && cornerPoints[i].getY() - minY <= 1.0e-7)
            {
                minX = cornerPoints[i].getX();
                minY = cornerPoints[i].getY();
            }
        }
        // Corner 1 touches corners 0 and 2, so one of the two edges is horizontal and the other
        // has zero x span. For the corners above, width is max(10, 0) = 10 and height is max(0, 5)
        // = 5.
        width = Math.max(Math.abs(cornerPoints[1].getX() - cornerPoints[0].getX()), Math.abs(cornerPoints[1].getX() - cornerPoints[2].getX()));
        height = Math.max(Math.abs(cornerPoints[1].getY() - cornerPoints[0].getY()), Math.abs(cornerPoints[1].getY() - cornerPoints[2].getY()));

        int orientation1 = GeometryUtils.orientation(cornerPoints[0].getX(), cornerPoints[0].getY(), cornerPoints[2].getX(), cornerPoints[2].getY());
        int orientation2 = GeometryUtils.orientation(cornerPoints[1].getX(), cornerPoints[1].getY(), cornerPoints[3].getX(), cornerPoints[3].getY());
        // Both diagonals must have equal GeometryUtils.orientation, and every edge must be exactly
        // axis-aligned.
        if (orientation1 != orientation2
                || !((cornerPoints[0].getX() == cornerPoints[1].getX() && cornerPoints[1].getY() == cornerPoints[2].getY() && cornerPoints[2].getX() == cornerPoints[3].getX() && cornerPoints[3].getY() == cornerPoints[0].getY())
                    || (cornerPoints[0].getY() == cornerPoints[1].getY() && cornerPoints[1].getX() == cornerPoints[2].getX() && cornerPoints[2].getY() == cornerPoints[3].getY() && cornerPoints[3].getX() == cornerPoints[0].getX())))
        {
            return shp; // not a rectangle
        }
        return new Rectangle2D.Double(minX, minY, width, height);
    }

    public static Shape simplifyTransformed(Shape source, AffineTransform transform)
    {
        // The transform is applied first so that rotated or sheared results fail the rectangle
        // test and come back as paths.
        return simplifyRectangle(transform.createTransformedShape(source));
    }

    public static Shape roundShapeCoordinates(Shape s)
    {
        if (s == null)
        {
            return null;
        }
        final Shape simplifiedRect = simplifyRectangle(s);
        if(simplifiedRect instanceof Rectangle2D)
        {
            // A java.awt.Rectangle already has integer coordinates, so it needs no rounding.
            if(simplifiedRect instanceof Rectangle)
            {
                return simplifiedRect;
            }
            final Rectangle2D rect = simplifiedRect.getBounds2D();
            final float x = Math.round(rect.getX() * 100.0) / 100.0f;
            final float y = Math.round(rect.getY() * 100.0) / 100.0f;
            // Rounding the right edge and subtracting the rounded x keeps the edges on hundredths,
            // e.g. x 0.123 and width 1 give x 0.12 and right 1.12, so w is 1.0.
            final float w = Math.round((rect.getX() + rect.getWidth()) * 100.0) / 100.0f - x;
            final float h = Math.round((rect.getY() + rect.getHeight()) * 100.0) / 100.0f - y;
            return new Rectangle2D.Float(x, y, w, h);
        }
        GraphicsPath2 path = GraphicsPath2.fromObject((Object)s);
        PathIterator pathIterator = s.getPathIterator(null);
        // An empty path is returned as given, without rebuilding.
        if (pathIterator.isDone())
        {
            return s;
        }
        PointF2[] p = path.getPoints();
        byte[] t = path.getTypes();
        PointF2[] roundedPoints = new PointF2[p.length];
        for (int i = 0; i < p.length; i++)
        {
            // Each point is rounded to hundredths on its own, and the segment types are reused
            // unchanged for the rebuilt path.
            roundedPoints[i] = new PointF2(Math.round(p[i].getX() * 100.0f) / 100.0f, Math.round(p[i].getY() * 100.0f) / 100.0f);
        }
        path = new GraphicsPath2(roundedPoints, t);
        return path.getPathData();
    }
    
    public static boolean hasCurrentPoint(GraphicsPath2 path)
    {
        return path.getPathData().takeNewFigure().getCurrentPoint() != null;
    }

    public static Dictionary2<String, String> getAvailableFontNames(KeyedIndex<String, String> exclude)
    {
        Dictionary2<String, String> fontNames = new Dictionary2<String, String>();
        final Font[] systemFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        for (Font systemFont : systemFonts)
        {
            final String platformFontName = getPlatformFontName(systemFont);
            // Empty names come from failed lookups and are skipped; because of short-circuiting,
            // exclude is consulted only for non-empty names.
            if(!"".equals(platformFontName) && !exclude.containsKey(platformFontName))
            {
                fontNames.put(platformFontName, platformFontName);
            }
        }
        return fontNames;
    }
    
    /**
     * Obtains the font's internal Font2D through sun.font.FontUtilities, falling back to
     * sun.font.FontManager, then reads PhysicalFont's platName field. Any failure, including a
     * Font2D that is not a PhysicalFont, ends in the empty string.
     */
    private static String getPlatformFontName(Font f)
    {
        try
        {
            Object font2d = null;
            try
            {
                font2d = Class.forName("sun.font.FontUtilities").getDeclaredMethod("getFont2D", Font.class).invoke(null, f);
            }
            catch(Throwable e)
            {
                try
                {
                    font2d = Class.forName("sun.font.FontManager").getDeclaredMethod("getFont2D", Font.class).invoke(null, f);
                }
                catch(Throwable ignored){ }
            }
            Field platNameField = Class.forName("sun.font.PhysicalFont").getDeclaredField("platName");
            // The field is not public, so access must be forced; where module rules refuse this,
            // the outer catch returns the empty name.
            platNameField.setAccessible(true);
            return font2d == null ? "" : (String)platNameField.get(font2d);
        }
        catch(Throwable ignored){ }
        return "";
    }

}
