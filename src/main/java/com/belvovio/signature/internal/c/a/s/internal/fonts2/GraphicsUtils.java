/*
 * Static helpers for drawing code. They convert lengths between numeric graphics unit codes by way
 * of inches, and cache screen and bitmap resolution on first use, with fixed fallbacks when no
 * display is available. Other helpers build scale transforms from those conversions, gamma-correct
 * packed ARGB colors, collapse axis-aligned four-point paths into rectangles, round shapes to
 * hundredths and list installed font names. The static fields are caches where 0 or null means not
 * yet computed, and dpi-dependent conversions read getResolutionY, which creates a one-pixel
 * bitmap the first time.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.Geometry;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GraphicsUtils
{
    /**
     * Dpi measured from a one-pixel Bitmap2's GraphicsContext; 0 means not yet measured, and
     * either resolution getter fills both axes at once.
     */
    private static float resolutionX = 0;
    private static float resolutionY = 0;
    /**
     * Cached by getScreenDpi; 0 means the value has not been determined yet.
     */
    private static int screenDpi = 0;
    private static Size2 screenSize = null;
    /**
     * Once set to 1 or 2 the state is kept, so isHeadless does its detection only while the state
     * is 0.
     */
    private static int headlessState = 0; // 0 - unknown, 1 - display, 2 - headless

    /**
     * Codes 0, 1 and 2 are the units whose size depends on a dpi value; convertUnits turns each of
     * them into inches as value/dpi.
     */
    public static boolean isDeviceUnit(int unit)
    {
        return (unit == 1) || (unit == 2) || (unit == 0);
    }

    /**
     * Returns 96 without asking the toolkit when isHeadless reports no display, otherwise the
     * toolkit's screen resolution; the first answer is cached.
     */
    public static int getScreenDpi()
    {
        if (screenDpi == 0)
        {
            if (isHeadless())
            {
                screenDpi = 96;    
            }
            else
            {
                screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
            }
            
        }
        return screenDpi;
    }

    /**
     * Without a display a fixed 800 by 600 size is used, so callers get a non-null Size2 either
     * way.
     */
    public static Size2 getScreenSize2()
    {
        if (screenSize == null)
        {
            if (isHeadless())
            {
                screenSize = new Size2(800, 600);
            }
            else
            {
                Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
                screenSize = new Size2(size.width, size.height);
            }
        }
        return screenSize;
    }

    /**
     * GraphicsEnvironment may report a display while the default toolkit still fails to load, so
     * any Throwable from getDefaultToolkit also counts as headless.
     */
    public static boolean isHeadless()
    {
        if (headlessState == 0)
        {
            boolean headless = GraphicsEnvironment.isHeadless();
            // Additional check besides GraphicsEnvironment: try to obtain the toolkit
            if (!headless)
            {
                try
                {
                    Toolkit.getDefaultToolkit();
                }
                catch (Throwable e)
                {
                    headless = true;
                }
            }

            headlessState = headless ? 2 : 1;
        }

        return headlessState > 1;
    }

    /**
     * Converts in two steps: the value is first expressed in inches from fromUnits, then
     * multiplied out into toUnits. Device codes divide or multiply by the given dpi, points use 72
     * per inch, code 5 uses 300 per inch and millimeters 25.4 per inch. For example 72 points
     * (code 3) to millimeters (code 6) gives 72/72 = 1 inch, then 1*25.4 = 25.4. An unknown code
     * on either side throws ArgumentException.
     */
    public static double convertUnits(int fromUnits, int toUnits, double value, float fromDpi, float toDpi)
    {
        // Between device units at equal dpi the two steps would cancel out as value/dpi*dpi, so
        // the value is returned as is, without floating-point rounding.
        if (isDeviceUnit(fromUnits) && isDeviceUnit(toUnits) && fromDpi == toDpi)
        {
            return value;
        }

        double oneInchValue;
        switch (fromUnits)
        {
            case 2:
            {
                oneInchValue = value/fromDpi;
                break;
            }

            case 1:
            case 0:
            {
                oneInchValue = value/fromDpi;
                break;
            }

            case 3: // Point
            {
                oneInchValue = value/72.0;
                break;
            }

            case 4: // Inch
            {
                oneInchValue = value;
                break;
            }

            case 5: // 1/300 inch
            {
                oneInchValue = value / 300.0;
                break;
            }

            case 6: // Millimeter
            {
                oneInchValue = value / 25.4F;
                break;
            }

            default:
            {
                throw new ArgumentException("Invalid GraphicsUnit");
            }
        }

        double result;
        switch (toUnits)
        {
            case 2:
            {
                result = oneInchValue*toDpi;
                break;
            }

            case 1:
            case 0:
            {
                result = oneInchValue*toDpi;
                break;
            }

            case 3: // Point
            {
                result = oneInchValue*72.0;
                break;
            }

            case 4: // Inch
            {
                result = oneInchValue;
                break;
            }

            case 5: // 1/300 inch
            {
                result = (oneInchValue*300.0);
                break;
            }

            case 6: // Millimeter
            {
                result = oneInchValue*25.4F;
                break;
            }

            default:
            {
                throw new ArgumentException("Invalid GraphicsUnit");
            }
        }

        return result;
    }

    public static double convertUnitsDefault(int fromUnits, int toUnits, double value)
    {
        // The vertical resolution serves as both source and target dpi, so conversions between two
        // device units always take the early return in convertUnits.
        return convertUnits(fromUnits, toUnits, value, getResolutionY(), getResolutionY());
    }

    /**
     * Position and size are each converted with the same linear factor, then narrowed to float.
     */
    public static RectangleF2 convertRectangleUnits(int fromUnits, int toUnits, RectangleF2 rect)
    {
        return new RectangleF2((float)GraphicsUtils.convertUnitsDefault(fromUnits, toUnits, rect.getX()),
                (float)GraphicsUtils.convertUnitsDefault(fromUnits, toUnits, rect.getY()),
                (float)GraphicsUtils.convertUnitsDefault(fromUnits, toUnits, rect.getWidth()),
                (float)GraphicsUtils.convertUnitsDefault(fromUnits, toUnits, rect.getHeight()));
    }

    /**
     * With equal units, a value other than the vertical resolution and a target other than 2, the
     * result is value divided by that resolution. With equal units otherwise, or a pair of units 1
     * and 2, the result is 1. Every other pair gives the size of one fromUnits in inches times
     * value, so toUnits only picks the branch; from 3 to 4 with value 144 gives 1/72*144 = 2.
     */
    public static float convertFloatUnits(int fromUnits, int toUnits, float value)
    {
        float ret;
        if (fromUnits == toUnits && value != getResolutionY() && toUnits != 2)
        {
            ret = value/getResolutionY();
        }
        else
        {
            if (fromUnits == toUnits ||
                    (fromUnits == 1 && toUnits == 2) ||
                    (toUnits == 1 && fromUnits == 2))
            {
                ret = 1;
            }
            else
            {
                ret = (float) (convertUnits(fromUnits, 4, 1, getResolutionY(), getResolutionY())*value);
            }
        }

        return ret;
    }

    public static float getResolutionX()
    {
        // Both axes come from the same context, so the first call to either getter also fills the
        // other cache.
        if (resolutionX == 0)
        {
            GraphicsContext graphics = GraphicsContext.fromBitmap(new Bitmap2(1, 1));
            resolutionX = graphics.getDpiX();
            resolutionY = graphics.getDpiY();
        }
        return resolutionX;
    }

    public static float getResolutionY()
    {
        if (resolutionY == 0)
        {
            GraphicsContext graphics = GraphicsContext.fromBitmap(new Bitmap2(1, 1));
            resolutionX = graphics.getDpiX();
            resolutionY = graphics.getDpiY();
        }
        return resolutionY;
    }

    /**
     * For any unit other than 1, scale is converted from that unit into unit 2 at default dpi. If
     * the factor differs from 1, a uniform scale is built and the given transform concatenated
     * onto it, so points go through the transform first and the scale after. With unit 3, scale 1
     * and 96 dpi the factor is 96/72 ≈ 1.333. When no scaling applies the argument object itself
     * is returned, so changing the result changes the caller's transform.
     */
    public static AffineTransform scaleTransformForUnit(AffineTransform transform, int graphicsUnit, float scale)
    {
        AffineTransform ret = null;
        if (graphicsUnit != 1)
        {
            double factor = GraphicsUtils.convertUnitsDefault(graphicsUnit, 2, scale);
            // Float.MIN_VALUE is the smallest positive float, so almost any deviation from 1
            // builds the scale, while an exact 1 keeps the original transform.
            if (Math.abs(factor - 1) > Float.MIN_VALUE)
            {
                ret = AffineTransform.getScaleInstance(factor, factor);
            }
        }
        if (ret != null)
        {
            ret.concatenate(transform);
        }
        else
        {
            ret = transform;
        }

        return ret;
    }

    /**
     * The byte is read as unsigned 0..255, normalised to 0..1, raised to gamma and scaled back
     * with rounding, so 0 and 255 map to themselves. With gamma 2.2, 128 becomes
     * round(255*0.502^2.2) = round(55.98) = 56.
     */
    public static int gammaCorrectChannel(byte channel, double gamma)
    {
        int color = channel & 0xFF;
        int newColor = (int) (Math.round(255*Math.pow(color/255.0, gamma)) & 0xFFL);
        return newColor;
    }

    public static int gammaCorrectColorDefault(int color)
    {
        double defaultGamma = -1;
        return gammaCorrectColor(color, defaultGamma);
    }

    /**
     * A gamma of -1 selects the 2.2 default that gammaCorrectColorDefault passes in. All four
     * bytes, alpha included, go through the same curve before being repacked in ARGB order.
     */
    public static int gammaCorrectColor(int color, double gamma)
    {
        if (gamma == -1)
        {
            gamma = 2.2;
        }

        int a = gammaCorrectChannel((byte) ((color >> 24) & 0xFF), gamma);
        int r = gammaCorrectChannel((byte) ((color >> 16) & 0xFF), gamma);
        int g = gammaCorrectChannel((byte) ((color >> 8) & 0xFF), gamma);
        int b = gammaCorrectChannel((byte) ((color >> 0) & 0xFF), gamma);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * The x factor is the size of one graphics unit in unit 1 at default dpi, multiplied by the
     * context's scale unless the unit already is 1. For non-device units each axis is further
     * multiplied by the ratio of the context's dpi to the default resolution, so a 192 dpi context
     * against a 96 default doubles the factors.
     */
    public static AffineTransform getImageScaleTransform(GraphicsContext graphics)
    {
        float factorX = (float) convertUnitsDefault(graphics.getUnit(), 1, 1);
        if (graphics.getUnit() != 1)
            factorX *= graphics.getScale();
        float factorY = factorX;

        if (!GraphicsUtils.isDeviceUnit(graphics.getUnit()))
        {
            // Image drawn according to its resolution
            if (graphics.getDpiX() != GraphicsUtils.getResolutionX() || graphics.getDpiY() != GraphicsUtils.getResolutionY())
            {
                factorX *= graphics.getDpiX()/GraphicsUtils.getResolutionX();
                factorY *= graphics.getDpiY()/GraphicsUtils.getResolutionY();
            }
        }
        return AffineTransform.getScaleInstance(factorX, factorY);
    }

    /**
     * Returns a Rectangle2D.Double when the path is four move or line points forming an
     * axis-aligned rectangle, optionally followed by points equal to the first. Any other path
     * comes back unchanged, including empty paths, curves and paths closed before four points.
     */
    public static Shape simplifyRectangle(Shape shape)
    {
        if (shape == null)
        {
            return null;
        }

        // return if it's not polygon
        Point2D.Double[] points = new Point2D.Double[4];
        int pointCount = 0;
        boolean returnShape = false;

        PathIterator it = shape.getPathIterator(null);
        boolean isDone = it.isDone();
        if (isDone)
        {
            return shape;
        }

        // Check to see whether shape can be simplified as polygon coordinates
        while (!it.isDone() && returnShape == false)
        {
            double[] coords = new double[6];
            byte pathSegmentType = (byte) it.currentSegment(coords);
            switch (pathSegmentType)
            {
                case PathIterator.SEG_LINETO:
                case PathIterator.SEG_MOVETO:
                    // Once four points are stored pointCount stays at 4, so the modulo index is 0
                    // and every later point must equal the first one, as a line back to the start
                    // does.
                    if (pointCount >= 4)
                    {
                        // Check last point
                        Point2D.Double thisPoint = new Point2D.Double(coords[0], coords[1]);
                        if (!thisPoint.equals(points[pointCount%points.length]))
                        {
                            returnShape = true;
                        }
                    }
                    else
                    {
                        points[pointCount] = new Point2D.Double(coords[0], coords[1]);
                        pointCount++;
                    }
                    break;
                case PathIterator.SEG_CLOSE:
                    if (pointCount < 4)
                    {
                        returnShape = true;
                    }
                    break;
                 default:
                     // If complex path with bezier curve then return
                     returnShape = true;
                     break;
            }

            if (returnShape)
            {
                return shape;
            }

            it.next();
        }

        // Fewer than four points cannot form a rectangle
        if (pointCount < 4)
        {
            return shape;
        }

        // Find the minimal corner
        double minX = points[0].getX();
        double minY = points[0].getY();
        double width = 0;
        double height = 0;
        int codeFlags = 0;
        // A point replaces the running minimum only when neither coordinate exceeds it by more
        // than epsilon, so the kept corner is the one whose coordinates are both smallest.
        for (int index = 0; index < 4; ++index)
        {
            double epsilon = 0.0000001;
            if (points[index].getX() - minX > epsilon || points[index].getY() - minY > epsilon)
            {
                continue;
            }

            minX = points[index].getX();
            minY = points[index].getY();
        }

        // Point 1 shares one coordinate with one neighbour and differs from the other, so the
        // larger offset is the side length. Example: (0,0),(0,2),(3,2),(3,0) gives width max(0,3)
        // = 3, height max(2,0) = 2 and the rectangle (0,0,3,2).
        width = Math.max(Math.abs(points[1].getX() - points[0].getX()), Math.abs(points[1].getX() - points[2].getX()));

        height = Math.max(Math.abs(points[1].getY() - points[0].getY()), Math.abs(points[1].getY() - points[2].getY()));

        // Diagonals must be equal and every side axis-aligned
        if (Geometry.distance(points[0].getX(), points[0].getY(), points[2].getX(), points[2].getY()) == Geometry.distance(points[1].getX(), points[1].getY(), points[3].getX(), points[3].getY())
                && ((points[0].getX() == points[1].getX() && points[1].getY() == points[2].getY() && points[2].getX() == points[3].getX() && points[3].getY() == points[0].getY())
                    || (points[0].getY() == points[1].getY() && points[1].getX() == points[2].getX() && points[2].getY() == points[3].getY() && points[3].getX() == points[0].getX())))
        {
            // The diagonal and side tests use exact equality with no tolerance.
            return new Rectangle2D.Double(minX, minY, width, height);
        }
        else
        {
            return shape;
        }
    }

    /**
     * A rotated rectangle fails the axis-aligned test, so it comes back as the transformed path
     * rather than a rectangle.
     */
    public static Shape transformShapeSimplified(Shape shape, AffineTransform transform)
    {
        // Check if rectangle
        Shape simplifiedRectangle = simplifyRectangle(transform.createTransformedShape(shape));
        return simplifiedRectangle;
    }

    /**
     * Rectangles are snapped so their edges lie on multiples of 0.01, while other shapes have
     * every point coordinate rounded to 0.01 with their segment types kept; null returns null.
     */
    public static Shape roundShapeBounds(Shape shape)
    {
        if (shape == null)
        {
            return null;
        }

        // See if we can convert to rectangle
        Shape result = simplifyRectangle(shape);
        if (result instanceof Rectangle2D)
        {
            // A java.awt.Rectangle has integer coordinates, so rounding would change nothing.
            if (result instanceof Rectangle)
            {
                // Return original rectangle
                return result;
            }

            Rectangle2D roundedRectangle = result.getBounds2D();
            float x = Math.round(roundedRectangle.getX()*100)/100F;
            float y = Math.round(roundedRectangle.getY()*100)/100F;
            // Round width and height
            float width = (Math.round((roundedRectangle.getX() + roundedRectangle.getWidth())*100)/100F) - x;
            float height = (Math.round((roundedRectangle.getY() + roundedRectangle.getHeight())*100)/100F) - y;
            return new Rectangle2D.Float(x, y, width, height);
        }
        else
        {
            // Round each point coordinate
            GraphicsPath2 path = GraphicsPath2.fromShape((Object) shape);
            PathIterator it = shape.getPathIterator(null);
            boolean isDone = it.isDone();
            if (isDone)
            {
                return shape;
            }

            PointF2[] points = path.getPoints();
            byte[] pointTypes = path.getPointTypes();
            PointF2[] pointsLocal = new PointF2[points.length];
            for (int i = 0; i < points.length; i++)
            {
                pointsLocal[i] = new PointF2(Math.round(points[i].getX()*100)/100F, Math.round(points[i].getY()*100)/100F);
            }
            GraphicsPath2 resultingPath = new GraphicsPath2(pointsLocal, pointTypes);
            return resultingPath.getNativePath();
        }
    }

    public static boolean hasCurrentPoint(GraphicsPath2 path)
    {
        return path.getNativePath().getPath().getCurrentPoint() != null;
    }

    /**
     * Get collection of available font names, excluding font names existing in pdfAvailableFontDictionary.
     * @param pdfAvailableFontDictionary font names to exclude
     * @return platform names of installed fonts that are not keys of the given dictionary
     */
    public static Dictionary<String, String> getAvailableFontNames(IGenericDictionary<String, String> pdfAvailableFontDictionary)
    {
        // Each accepted name is stored as both key and value.
        Dictionary<String, String> systemFontNames = new Dictionary<String, String>();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font[] allFonts = ge.getAllFonts();

        for (Font allFont : allFonts) {
            String platformName = getPlatformFontName(allFont);

            // Fonts whose platform name could not be read come back as "" and are skipped.
            if (!"".equals(platformName) && !pdfAvailableFontDictionary.containsKey(platformName)) {
                systemFontNames.set_Item(platformName, platformName);
            }
        }

        return systemFontNames;
    }

    /**
     * Reads a JDK-internal name through reflection. getFont2D is looked up on
     * sun.font.FontUtilities first and on sun.font.FontManager if that fails, then the private
     * platName field of sun.font.PhysicalFont is read from the result. Any failure yields "",
     * including a font whose internal object is not a PhysicalFont or a runtime that denies access
     * to these classes.
     */
    private static String getPlatformFontName(Font font) {
        try {
            Object font2D = null;
            try {
                Class fontUtilities = Class.forName("sun.font.FontUtilities");
                Method getFont2D = fontUtilities.getDeclaredMethod("getFont2D", Font.class);
                font2D = getFont2D.invoke(null, font);
            } catch (Throwable e) {
                try {
                    Class fontUtilities = Class.forName("sun.font.FontManager");
                    Method getFont2D = fontUtilities.getDeclaredMethod("getFont2D", Font.class);
                    font2D = getFont2D.invoke(null, font);
                } catch (Throwable ignored) {
                }
            }

            Field platName = Class.forName("sun.font.PhysicalFont").getDeclaredField("platName");
            platName.setAccessible(true);

            if (font2D == null) {
                return "";
            }

            return (String) platName.get(font2D);
        } catch (Throwable e) {
            return "";
        }
    }
}
