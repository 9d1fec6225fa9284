/*
 * Records the SVG definitions a page needs while it is drawn, stores each in a keyed dictionary,
 * and later writes them all as children of one Defs element. The definitions are embedded images,
 * linear and radial gradients, tiled patterns, picture fills, line-end markers and font faces.
 * Each register method builds a key from the entry's visual parameters, so fills that look the
 * same share one definition, and returns a key or id that the drawing code references. getUniqueId
 * maps long keys to short ids numbered per prefix. buildDefinitions runs the writers in a fixed
 * order, and emittedKeys stops a key from being written twice when it is called more than once.
 * Image bytes may be re-encoded and become either an external URL or a base64 data URI, as the
 * link-embed controller decides.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.arrays.ByteArrays;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Size;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.TextureBrush;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix;
import com.belvovio.signature.internal.c.a.s.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.c.a.s.internal.helpers.TransformHelper;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.io.File;
import com.belvovio.signature.internal.c.a.s.internal.io.FileStream;
import com.belvovio.signature.internal.c.a.s.internal.io.MemoryStream;
import com.belvovio.signature.internal.c.a.s.internal.io.Path;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.gradient3.GradientElement;
import com.belvovio.signature.internal.gradient3.GradientStopElement;
import com.belvovio.signature.internal.gradient3.LinearGradient;
import com.belvovio.signature.internal.gradient3.MarkerElement;
import com.belvovio.signature.internal.gradient3.PatternElement;
import com.belvovio.signature.internal.gradient3.RadialGradient;
import com.belvovio.signature.internal.c.a.s.internal.paths.PathElement;
import com.belvovio.signature.internal.c.a.s.internal.shapes.EllipseShape2;
import com.belvovio.signature.internal.c.a.s.internal.streams.StreamCopier;
import com.belvovio.signature.internal.c.a.s.internal.structure.Group;
import com.belvovio.signature.internal.svg2.Defs;
import com.belvovio.signature.internal.svg2.Image2;
import com.belvovio.signature.internal.svg2.Symbol;
import com.belvovio.signature.internal.svg2.Use;
import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

/**
 * Collects the SVG definitions of a page (images, gradients, patterns, markers and fonts)
 * and writes them out as a definitions element.
 */
final class SvgResourceBuilder
{

    /**
     * Image resources keyed by symbol id. registerClip adds them; pattern and picture entries
     * reference them by that id. writeImages turns each into a symbol element, and trimCache can
     * drop them again.
     */
    final Dictionary<String, ClipEntry> clipEntries;

    /**
     * Arrowhead marker definitions keyed by the "ah"-prefixed id from getUniqueId, so equal
     * arrowheads share one entry.
     */
    final Dictionary<String, ArrowEntry> arrowEntries;

    /**
     * Linear gradients keyed by the "lg_" string built in registerLinearGradient; the key is also
     * the id of the written element.
     */
    final Dictionary<String, LinearGradientEntry> linearGradients;

    /**
     * Radial gradients keyed by the "rg_" string built in registerRadialGradient; the first entry
     * stored under a key is kept.
     */
    final Dictionary<String, RadialGradientEntry> radialGradients;

    /**
     * Pattern and texture tiles, each pointing to a clip symbol through ImageEntry.id.
     * writePatterns turns them into pattern elements.
     */
    final Dictionary<String, ImageEntry> imageEntries;

    /**
     * Picture fills keyed by a "pageN-im" id. Each entry refers to a clip symbol, and
     * writePictures writes it as a pattern.
     */
    final Dictionary<String, PictureEntry> pictureEntries;

    /**
     * Maps a caller's key to the "clp_" name first issued for it by getClipName.
     */
    final Dictionary<String, String> clipIds;

    /**
     * Every key already written into a Defs by any writer, so repeated buildDefinitions calls only
     * add new entries. Only its keys are consulted. Because all dictionaries share it, a key
     * written by one writer is skipped by every other writer.
     */
    final Dictionary<String, Object> emittedKeys;

    /**
     * Font names that writeFonts tries to embed, in list order.
     */
    final List<String> fontFamilies = new List<String>();

    /**
     * Last number issued per id prefix. A missing prefix reads as 0, so the first id for "ah" is
     * "ah1".
     */
    private final Dictionary<String, Integer> idCounters = new Dictionary<String, Integer>();

    /**
     * Caller key to generated id, so the same key always maps back to the same id.
     */
    private final Dictionary<String, String> idsByKey = new Dictionary<String, String>();

    /**
     * Helper whose decide method chooses, in tryGetExternalUrl, whether a resource is linked,
     * embedded or dropped.
     */
    private final LinkEmbedHelper context;

    /**
     * Page number placed in the "pageN-pic" and "pageN-im" prefixes, so image ids from different
     * pages do not collide.
     */
    private int pageIndex;

    /**
     * Running number for "clp_" names. getClipName reads and advances it on every call.
     */
    private int clipCounter;

    /**
     * Fonts searched case-insensitively by tryGetFontData. When the array is non-empty, writeFonts
     * also switches to its substitution-aware CSS form.
     */
    private NamePair[] fontSources = new NamePair[0];

    /**
     * Font names that must never be embedded: tryGetFontData returns false for any name listed
     * here, ignoring case.
     */
    private String[] fontNames = new String[0];

    List<String> emittedFonts;

    /**
     * First installed encoder whose MIME type is image/jpeg, or null if there is none. It is used
     * wherever an image is re-encoded as JPEG with the quality option.
     */
    static final ImageInfo jpegEncoder = findJpegEncoder();

    /**
     * Index 0, 1 and 2 of this table select WMF, EMF and JPEG in registerImageData; any other MIME
     * type falls through to PNG.
     */
    private static final KeywordTable mimeTypes = new KeywordTable("image/x-wmf", "image/x-emf", "image/jpeg");

    /**
     * Starts with empty dictionaries and lists. Page index and font arrays keep their defaults (0
     * and empty arrays) until the setters are called.
     */
    public SvgResourceBuilder(LinkEmbedHelper context)
    {
        this.context = context;
        this.clipEntries = new Dictionary<String, ClipEntry>();
        this.arrowEntries = new Dictionary<String, ArrowEntry>();
        this.linearGradients = new Dictionary<String, LinearGradientEntry>();
        this.radialGradients = new Dictionary<String, RadialGradientEntry>();
        this.imageEntries = new Dictionary<String, ImageEntry>();
        this.pictureEntries = new Dictionary<String, PictureEntry>();
        this.clipIds = new Dictionary<String, String>();
        this.emittedKeys = new Dictionary<String, Object>();
        this.emittedFonts = new List<String>();
    }

    final LinkEmbedHelper getContext()
    {
        return this.context;
    }

    public final int getPageIndex()
    {
        return this.pageIndex;
    }

    public final void setPageIndex(int value)
    {
        this.pageIndex = value;
    }

    public final NamePair[] getFontSources()
    {
        return this.fontSources;
    }

    public final void setFontSources(NamePair[] value)
    {
        this.fontSources = value;
    }

    public final String[] getFontNames()
    {
        return this.fontNames;
    }

    public final void setFontNames(String[] value)
    {
        this.fontNames = value;
    }

    /**
     * Returns the id already stored for key. Otherwise it increments the counter for prefix,
     * builds prefix plus number, and records it under key. Example: the first new key with prefix
     * "ah" gets "ah1", the next new key gets "ah2", and asking for the first key again returns
     * "ah1". The prefix only matters the first time a key is seen.
     */
    final String getUniqueId(String key, String prefix)
    {
        String[] tempOut_id = {null};
        boolean tempVar = !this.idsByKey.tryGetValue(key, tempOut_id);
        String stringId = tempOut_id[0];
        if (tempVar)
        {
            int counter;
            Integer[] tempOut_counter = {0};
            // A missing prefix leaves the out value at 0, so counting starts from 1.
            this.idCounters.tryGetValue(prefix, tempOut_counter);
            counter = tempOut_counter[0];
            counter++;
            this.idCounters.set_Item(prefix, counter);
            stringId = StringHelper.concat(new String[]{prefix, Int32Helper.toText(counter)});
            this.idsByKey.set_Item(key, stringId);
        }
        return stringId;
    }

    /**
     * Looks up an id without creating one; returns null for a key never passed to getUniqueId.
     */
    final String getExistingId(String key)
    {
        String[] tempOut_id = {null};
        boolean tempVar = !this.idsByKey.tryGetValue(key, tempOut_id);
        String stringId = tempOut_id[0];
        return tempVar ? (String) null : stringId;
    }

    /**
     * Issues the next id for prefix from the same counters as getUniqueId, so it cannot repeat one
     * of their ids, but it records no key. registerClip uses it to store a differing image under a
     * fresh id.
     */
    final String createId(String prefix)
    {
        int counter;
        Integer[] tempOut_counter = {0};
        this.idCounters.tryGetValue(prefix, tempOut_counter);
        counter = tempOut_counter[0];
        counter++;
        this.idCounters.set_Item(prefix, counter);
        return StringHelper.concat(new String[]{prefix, Int32Helper.toText(counter)});
    }

    /**
     * Builds a candidate name from the counter, then returns the name already stored for
     * keyToCheck if there is one. Otherwise it stores the candidate. The counter advances on every
     * call, including repeated keys, so names are unique but not always consecutive.
     */
    public final String getClipName(String keyToCheck)
    {
        String clipName = StringHelper.concat(new String[]{"clp_", Int32Helper.toText(
                this.clipCounter++, CultureInfo.getInvariantCulture())});
        if (this.clipIds.containsKey(keyToCheck))
            clipName = this.clipIds.get_Item(keyToCheck);
        else
            this.clipIds.addItem(keyToCheck, clipName);
        return clipName;
    }

    /**
     * Turns a gradient fill into a registered gradient key. Type 1 becomes a linear gradient along
     * the fill angle; every other type becomes a radial gradient. The angle is
     * normalizeAngle(angle - 180) plus the fill's rotation, and the stops come from
     * createGradientStops.
     */
    final String addGradient(GradientFill info)
    {
        float angle = info.normalizeAngle(info.getAngle() - 180) + info.getRotation();
        SortedList<Float, ColorValue> stops = createGradientStops(info);
        if (info.getGradientType() == 1)
        {
            // Adds 0.5 and converts to an integer, so the axis is a whole number of degrees. This
            // keeps keys for nearly equal angles identical.
            float gradientAngle = TypeHelper.toInt(Float.valueOf(angle / 1.0F + 0.5F), 13) * 1.0F;

            // The fill bounds are taken through the fill transform before projecting, so the
            // gradient extent covers the shape as drawn.
            RectangleF boundsInclusive = info.getTransform().transformBounds(info.getBounds().cloneValue()).cloneValue();
            float min, max;
            // When the rotation exceeds 0.1 degrees, the four corners are first rotated back by
            // -rotation about the rotation center. The extent along the axis is then measured in
            // the unrotated frame, which matches the rotation already added to the angle.
            if (MathUtil.abs(info.getRotation()) > 0.1)
            {
                PointF[] corners = new PointF[]{
                        new PointF(boundsInclusive.getLeft(), boundsInclusive.getTop()),
                        new PointF(boundsInclusive.getRight(), boundsInclusive.getTop()),
                        new PointF(boundsInclusive.getRight(), boundsInclusive.getBottom()),
                        new PointF(boundsInclusive.getLeft(), boundsInclusive.getBottom())
                };
                Matrix transform = new Matrix();
                transform.rotateAt(-info.getRotation(), info.getRotationCenter().cloneValue());
                transform.transformPoints(corners);
                // Projects each corner onto the gradient axis and keeps the smallest and largest
                // values; these bound the gradient along its direction.
                float projection = projectOntoAxis(corners[0].getX(), corners[0].getY(), gradientAngle);
                max = min = projection;
                for (int ptIndex = 1; ptIndex < corners.length; ptIndex++)
                {
                    projection = projectOntoAxis(corners[ptIndex].getX(), corners[ptIndex].getY(), gradientAngle);
                    if (min > projection)
                        min = projection;
                    if (max < projection)
                        max = projection;
                }
            }
            else
            {
                // Without rotation, the same four corners are projected straight from the
                // transformed bounds.
                float projection = projectOntoAxis(boundsInclusive.getLeft(), boundsInclusive.getTop(), gradientAngle);
                max = min = projection;
                projection = projectOntoAxis(boundsInclusive.getRight(), boundsInclusive.getTop(), gradientAngle);
                if (min > projection)
                    min = projection;
                if (max < projection)
                    max = projection;
                projection = projectOntoAxis(boundsInclusive.getRight(), boundsInclusive.getBottom(), gradientAngle);
                if (min > projection)
                    min = projection;
                if (max < projection)
                    max = projection;
                projection = projectOntoAxis(boundsInclusive.getLeft(), boundsInclusive.getBottom(), gradientAngle);
                if (min > projection)
                    min = projection;
                if (max < projection)
                    max = projection;
            }

            // The stored period is twice the extent, and the start offset is min reduced modulo
            // that period into [0, period). Example: min -30 and max 70 give projRange 200; -30 %
            // 200 is -30, so projOffset becomes 170.
            float projRange = (max - min) * 2.0F;
            float projOffset = min % projRange;
            if (projOffset < 0.0F)
                projOffset += projRange;
            // Packs the period as round(projRange * 4096) and the offset as a fraction of the
            // period in 256ths, so the key holds integers only. Example: range 200 gives 819200,
            // and offset 170 gives round(170 / 200 * 256) = 218. writeLinearGradients reverses
            // this.
            return registerLinearGradient(new LinearGradientEntry(
                    TypeHelper.toInt(Float.valueOf(gradientAngle), 13),
                    stops,
                    TypeHelper.toInt(Double.valueOf(MathUtil.round(projRange * 4096.0F)), 14),
                    TypeHelper.toInt(Double.valueOf(MathUtil.round(projOffset / projRange * 256.0F)), 14)));
        }

        // Radial path: totalProjection sums corner or path-point distances so their mean can be
        // stored next to the maximum.
        float totalProjection = 0.0F;
        RectangleF canvasRect = info.getBounds().cloneValue();
        // A zero or negative width is replaced by 1 so the height/width ratio below cannot divide
        // by zero.
        if (canvasRect.getWidth() <= 0.0F)
            canvasRect.setWidth(1.0F);
        // rampSize is height/width in sixteenths, and rampStep is that ratio as a float.
        // scaledDistance divides vertical offsets by rampStep, which turns an elliptical spread
        // into a circle. Example: 100 wide by 50 high gives rampSize 8 and rampStep 0.5, so
        // vertical offsets count double.
        int rampSize = TypeHelper.toInt(Float.valueOf(canvasRect.getHeight() / canvasRect.getWidth() * 16.0F), 13);
        // A very flat shape, lower than a sixteenth of its width, would give 0. Forcing 1 keeps
        // rampStep non-zero.
        if (rampSize == 0)
            rampSize = 1;
        float rampStep = rampSize / 16.0F;
        float cx, cy;
        // Types 2 to 5 put the center at the top-left, top-right, bottom-left or bottom-right
        // corner of the untransformed bounds. Any other type uses the center of the transformed
        // bounds.
        switch (info.getGradientType())
        {
            case 2:
                cx = canvasRect.getLeft();
                cy = canvasRect.getTop();
                break;
            case 3:
                cx = canvasRect.getRight();
                cy = canvasRect.getTop();
                break;
            case 4:
                cx = canvasRect.getLeft();
                cy = canvasRect.getBottom();
                break;
            case 5:
                cx = canvasRect.getRight();
                cy = canvasRect.getBottom();
                break;
            default:
            {
                RectangleF bounds = info.getTransform().transformBounds(canvasRect.cloneValue()).cloneValue();
                cx = (bounds.getLeft() + bounds.getRight()) / 2.0F;
                cy = (bounds.getTop() + bounds.getBottom()) / 2.0F;
                break;
            }
        }

        float maxVal;
        int pointCount;
        // With a path of at least three points, the radius is the largest scaled distance from the
        // center to any path point. Otherwise the four corners of the bounds are used. The mean of
        // the same distances becomes meanRadius.
        if (info.getPath() != null && info.getPath().getPointCount() >= 3)
        {
            PointF[] curvePoints = info.getPath().getPathPoints();
            maxVal = 0.0F;
            for (int ptIndex = 0; ptIndex < curvePoints.length; ptIndex++)
            {
                float distance = scaledDistance(cx, cy, curvePoints[ptIndex].getX(), curvePoints[ptIndex].getY(), rampStep);
                if (distance > maxVal)
                    maxVal = distance;
                totalProjection += distance;
            }
            pointCount = curvePoints.length;
        }
        else
        {
            maxVal = scaledDistance(cx, cy, canvasRect.getLeft(), canvasRect.getTop(), rampStep);
            totalProjection += maxVal;
            float d2 = scaledDistance(cx, cy, canvasRect.getRight(), canvasRect.getTop(), rampStep);
            if (d2 > maxVal)
                maxVal = d2;
            totalProjection += d2;
            float d3 = scaledDistance(cx, cy, canvasRect.getRight(), canvasRect.getBottom(), rampStep);
            totalProjection += d3;
            if (d3 > maxVal)
                maxVal = d3;
            float d4 = scaledDistance(cx, cy, canvasRect.getLeft(), canvasRect.getBottom(), rampStep);
            totalProjection += d4;
            if (d4 > maxVal)
                maxVal = d4;
            pointCount = 4;
        }

        // Center, radius and mean radius are rounded by adding 0.5 before the integer conversion.
        // rampSize travels along as the sixteenths scale that writeRadialGradients undoes.
        return registerRadialGradient(new RadialGradientEntry(
                stops,
                TypeHelper.toInt(Double.valueOf(cx + 0.5), 14),
                TypeHelper.toInt(Double.valueOf(cy + 0.5), 14),
                TypeHelper.toInt(Double.valueOf(maxVal + 0.5), 14),
                TypeHelper.toInt(Double.valueOf(totalProjection / pointCount + 0.5), 14),
                rampSize));
    }

    /**
     * Builds a gradient from explicit points. Shade style 2 gives a radial gradient centered on
     * directionNode that reaches startPt. Any other style gives a linear gradient whose axis runs
     * from directionNode perpendicular to the line through startPt and endPt.
     */
    final String addGradientFromPoints(GradientFill info, PointF startPt, PointF endPt, PointF directionNode, RectangleF bounds)
    {
        if (info.getShadeStyle() == 2)
        {
            float radius = 0.0F;
            // Distance with scale 1, so there is no vertical stretching. The stored yScale of 16
            // therefore means no gradient transform is written.
            float distance = scaledDistance(directionNode.getX(), directionNode.getY(),
                    startPt.getX(), startPt.getY(), 1.0F);
            if (distance > radius)
                radius = distance;
            SortedList<Float, ColorValue> radialStops = createGradientStops(info);
            return registerRadialGradient(new RadialGradientEntry(
                    radialStops,
                    TypeHelper.toInt(Double.valueOf(directionNode.getX() + 0.5), 14),
                    TypeHelper.toInt(Double.valueOf(directionNode.getY() + 0.5), 14),
                    TypeHelper.toInt(Double.valueOf(radius + 0.5), 14),
                    0,
                    16));
        }
        // startPt and endPt must differ: the divisor below is their squared distance.
        float dx = startPt.getX() - endPt.getX();
        float dy = startPt.getY() - endPt.getY();
        // (-dy, dx) is perpendicular to the start-end direction. projLen times it is the vector
        // from directionNode to its foot on the start-end line, so perpX and perpY point straight
        // at that line.
        float projLen = (dy * (directionNode.getX() - endPt.getX()) - dx * (directionNode.getY() - endPt.getY()))
                / (dy * dy + dx * dx);
        float perpX = -dy * projLen;
        float perpY = dx * projLen;
        // The axis angle is the direction of that perpendicular in degrees, rounded to a whole
        // number. Example: a horizontal start-end line with directionNode below it gives a
        // vertical axis of 90 or -90.
        float gradientAxis = TypeHelper.toInt(Double.valueOf(MathUtil.round(
                (float) (MathUtil.atan2(perpY, perpX) * 180.0 / 3.141592653589793) / 1.0F)), 14) * 1.0F;
        // Projecting directionNode and its foot onto the axis gives the two ends of the gradient;
        // the period and offset are then packed exactly as in addGradient.
        float startProj = projectOntoAxis(directionNode.getX(), directionNode.getY(), gradientAxis);
        float minProj = startProj;
        float maxProj = startProj;
        float endProj = projectOntoAxis(directionNode.getX() + perpX, directionNode.getY() + perpY, gradientAxis);
        if (minProj > endProj)
            minProj = endProj;
        if (maxProj < endProj)
            maxProj = endProj;

        float projRange = (maxProj - minProj) * 2.0F;
        float clipOffset = minProj % projRange;
        if (clipOffset < 0.0F)
            clipOffset += projRange;
        SortedList<Float, ColorValue> linearStops = createGradientStops(info);
        return registerLinearGradient(new LinearGradientEntry(
                TypeHelper.toInt(Float.valueOf(gradientAxis), 13),
                linearStops,
                TypeHelper.toInt(Double.valueOf(MathUtil.round(projRange * 4096.0F)), 14),
                TypeHelper.toInt(Double.valueOf(MathUtil.round(clipOffset / projRange * 256.0F)), 14)));
    }

    /**
     * The key joins the encoded stops with centerX, centerY, radius, meanRadius and yScale in hex.
     * Entries that differ only in something outside the key share the first stored entry. The
     * returned key becomes the element id in writeRadialGradients.
     */
    final String registerRadialGradient(RadialGradientEntry gDef)
    {
        String regKey = StringHelper.concat(
                new Object[]{"rg_", encodeGradientStops(gDef.stops), '_', LongFormatter.toText(gDef.centerX), '_',
                        LongFormatter.toText(gDef.centerY), '_', LongFormatter.toText(gDef.radius), '_',
                        LongFormatter.toText(gDef.meanRadius), '_', Int32Helper.toText(gDef.yScale, "x")});
        if (!this.radialGradients.containsKey(regKey))
            this.radialGradients.set_Item(regKey, gDef);
        return regKey;
    }

    /**
     * Key of encoded stops, decimal angle, and offset and length in hex. The first entry stored
     * under a key wins, and the key is the written element's id.
     */
    final String registerLinearGradient(LinearGradientEntry lgDef)
    {
        String regKey = StringHelper.concat(
                new Object[]{"lg_", encodeGradientStops(lgDef.stops), '_', LongFormatter.toText(lgDef.angle), '_',
                        Int32Helper.toText(lgDef.offset, "x"), '_', Int32Helper.toText(lgDef.length, "x")});
        if (!this.linearGradients.containsKey(regKey))
            this.linearGradients.set_Item(regKey, lgDef);
        return regKey;
    }

    /**
     * Returns the fill's own stop list when present. Otherwise it builds two stops, the start
     * color at 0 and the end color at 1.
     */
    private static SortedList<Float, ColorValue> createGradientStops(GradientFill info)
    {
        SortedList<Float, ColorValue> stops = info.getStops();
        if (stops == null)
        {
            ColorValue segStart = info.getStartColor().cloneValue();
            ColorValue segEnd = info.getEndColor().cloneValue();
            // In color mode 1 the end color is derived from the start color by shade level. Levels
            // below 10 scale toward black by level/9; levels from 10 scale toward white by
            // (level-9)/10. Example: red 200 at level 3 gives 200*3/9 = 66; at level 14 it gives
            // (255-200)*5/10+200 = 227.
            if (info.getColorMode() == 1)
            {
                int r, g, b;
                int localP = info.getShadeLevel();
                if (localP < 10)
                {
                    r = (segStart.getR() & 255) * localP / 9;
                    g = (segStart.getG() & 255) * localP / 9;
                    b = (segStart.getB() & 255) * localP / 9;
                }
                else
                {
                    r = (255 - (segStart.getR() & 255)) * (localP - 9) / 10 + (segStart.getR() & 255);
                    g = (255 - (segStart.getG() & 255)) * (localP - 9) / 10 + (segStart.getG() & 255);
                    b = (255 - (segStart.getB() & 255)) * (localP - 9) / 10 + (segStart.getB() & 255);
                }
                // The derived color keeps the alpha of the fill's end color, not of the start
                // color.
                ColorValue.fromArgb(info.getEndColor().getA() & 255, r, g, b).copyTo(segEnd);
            }

            stops = new SortedList<Float, ColorValue>(2);
            stops.set_Item(0.0F, segStart.cloneValue());
            stops.set_Item(1.0F, segEnd.cloneValue());
        }
        return stops;
    }

    /**
     * Builds a compact text key for a stop list. Each color is written as hex RGB, with a
     * two-digit alpha prefix only when it is not opaque, and '_' separates stops. Only inner stops
     * carry a position, as two base-36 digits. Example: opaque red, green at 0.5, then blue at
     * alpha 0x80 gives "ff0000_I000ff00_800000ff".
     */
    private static String encodeGradientStops(SortedList<Float, ColorValue> stops)
    {
        int n = stops.size();
        // An empty list encodes as an empty string, so the key then holds only the other fields.
        if (n < 1)
            return "";
        // Capacity is only a size hint for the builder; the text still grows as needed.
        TextBuilder2 sb = new TextBuilder2(11 * n - 4);
        // The first stop's color is cloned into a working value that later stops are copied into,
        // which avoids an allocation per stop.
        ColorValue color = ((ColorValue) stops.getValues().get_Item(0)).cloneValue();
        if ((color.getA() & 255) != 255)
            sb.append(ByteHelper.toText(color.getA(), "x2"));
        sb.appendFormat("{0:x2}{1:x2}{2:x2}",
                new Object[]{Byte.valueOf(color.getR()), Byte.valueOf(color.getG()), Byte.valueOf(color.getB())});
        for (int i = 1; i < n - 1; i++)
        {
            sb.append('_');
            ((ColorValue) stops.getValues().get_Item(i)).copyTo(color);
            sb.append(encodeBase36(((Float) stops.getKeys().get_Item(i)).floatValue()));
            if ((color.getA() & 255) != 255)
                sb.append(ByteHelper.toText(color.getA(), "x2"));
            sb.appendFormat("{0:x2}{1:x2}{2:x2}",
                    new Object[]{Byte.valueOf(color.getR()), Byte.valueOf(color.getG()), Byte.valueOf(color.getB())});
        }
        // With a single stop only the first color is written; the last-stop block runs only for
        // two or more stops.
        if (n > 1)
        {
            sb.append('_');
            ((ColorValue) stops.getValues().get_Item(n - 1)).copyTo(color);
            if ((color.getA() & 255) != 255)
                sb.append(ByteHelper.toText(color.getA(), "x2"));
            sb.appendFormat("{0:x2}{1:x2}{2:x2}",
                    new Object[]{Byte.valueOf(color.getR()), Byte.valueOf(color.getG()), Byte.valueOf(color.getB())});
        }
        return sb.toString();
    }

    // Encodes a stop position in [0, 1] as two base-36 digits.
    private static String encodeBase36(float position)
    {
        // Scales the position to 0..1296 and clamps it to 0..1295, so it always fits two digits.
        // Example: 0.5 gives 648, which is 18 * 36 + 0, written as "I0".
        int code = TypeHelper.toInt(Float.valueOf(position * 1296.0F), 13);
        if (code < 0)
            code = 0;
        if (code >= 1296)
            code = 1295;
        char[] buf = new char[2];
        int hi = code / 36;
        buf[0] = hi < 10 ? (char) (48 + hi) : (char) (65 + hi - 10);
        int lo = code % 36;
        buf[1] = lo < 10 ? (char) (48 + lo) : (char) (65 + lo - 10);
        return StringHelper.newString(buf);
    }

    /**
     * Registers a hatch or pattern fill as a tiled image. The key is the style name, foreground
     * and background ARGB hex, and a transform suffix; the tile image is added once per key. The
     * returned key is used as the pattern element id.
     */
    final String registerPattern(SvgRenderContext svgContext, PatternFill fill)
    {
        SvgTransform patternTransform = null;
        // A non-zero fill angle gives a rotation about the fill center.
        if (fill.getAngle() != 0.0F)
            patternTransform = SvgTransform.rotation(fill.getAngle(), fill.getCenter().getX(), fill.getCenter().getY());
        Matrix ptMatrix = new Matrix(svgContext.getViewTransform().getM11(), svgContext.getViewTransform().getM12(),
                svgContext.getViewTransform().getM21(), svgContext.getViewTransform().getM22(), 0.0F, 0.0F);
        // Otherwise the inverse of the view transform's linear part is used, so the tile keeps its
        // pixel size on screen. The rotation wins when both exist, because the inverted matrix is
        // only taken when no transform has been set yet.
        if (!ptMatrix.isIdentity() && ptMatrix.isInvertible())
        {
            ptMatrix.invert();
            if (patternTransform == null)
                patternTransform = new SvgTransform(ptMatrix, 4);
        }
        String ptSuffix = SvgTransform.idOf(patternTransform);
        if (ptSuffix.length() != 0)
        {
            // The transform id is made usable inside an id: '-' becomes "m", ')' is removed and
            // '.' becomes "dot".
            String cleaned = StringHelper.replace(StringHelper.replace(ptSuffix, "-", "m"), ")", StringHelper.EMPTY);
            ptSuffix = StringHelper.concat(new String[]{"_", StringHelper.replace(cleaned, ".", "dot")});
        }
        String regKey = StringHelper.concat(
                new Object[]{EnumFormatter.getName(PatternStyle.class, fill.getStyle()), '_',
                        ByteHelper.toText(fill.getForeColor().getA(), "x2"), ByteHelper.toText(fill.getForeColor().getR(), "x2"),
                        ByteHelper.toText(fill.getForeColor().getG(), "x2"), ByteHelper.toText(fill.getForeColor().getB(), "x2"), '_',
                        ByteHelper.toText(fill.getBackColor().getA(), "x2"), ByteHelper.toText(fill.getBackColor().getR(), "x2"),
                        ByteHelper.toText(fill.getBackColor().getG(), "x2"), ByteHelper.toText(fill.getBackColor().getB(), "x2"), ptSuffix});
        // The image id is shared per page through the "pageN-pic" prefix. addSizedImage may still
        // replace it if different image content is already stored under it.
        String patternId = getUniqueId(regKey, getPageKey());
        if (!this.imageEntries.containsKey(regKey))
        {
            RasterImage image = fill.getImage();
            // The tile is registered as PNG at the image size multiplied by the context scale.
            patternId = addSizedImage(svgContext, patternId, new CacheSource(image), null, image.getWidth() * svgContext.getScale(),
                    image.getHeight() * svgContext.getScale(), ImageFormat2.getPng());
            this.imageEntries.set_Item(regKey, new ImageEntry(patternId, image.getWidth(), image.getHeight(), patternTransform));
        }
        return regKey;
    }

    /**
     * Registers a tiled picture fill and returns its short "tx" key. Only fill mode 0 is handled;
     * any other mode returns an empty string and nothing is registered.
     */
    final String registerTexture(SvgRenderContext svgContext, PictureFill texFill)
    {
        if (texFill.getFillMode() != 0)
            return "";
        String texKey = texFill.getImageKey();
        String texId = getUniqueId(texKey, getPageKey());
        // The tile rectangle is asked for at the context DPI times the unit scale. Its x and y are
        // then reduced modulo the tile size, so the origin lies inside the first tile. Example: x
        // 250 with width 100 becomes 50.
        RectangleF tileRect = texFill.getTileRect(svgContext.getDpi() * LineRenderer.getUnitScale()).cloneValue();
        tileRect.setX(tileRect.getX() % tileRect.getWidth());
        tileRect.setY(tileRect.getY() % tileRect.getHeight());
        // The edges are rounded and width and height taken as differences, so rounding cannot open
        // a gap between neighbouring tiles.
        int texX = TypeHelper.toInt(Double.valueOf(MathUtil.round(tileRect.getX())), 14);
        int texY = TypeHelper.toInt(Double.valueOf(MathUtil.round(tileRect.getY())), 14);
        int texW = TypeHelper.toInt(Double.valueOf(MathUtil.round(tileRect.getRight())), 14) - texX;
        int texH = TypeHelper.toInt(Double.valueOf(MathUtil.round(tileRect.getBottom())), 14) - texY;
        // A tile at least one pixel high and wide is required by the Bitmap created below.
        if (texH < 1)
            texH = 1;
        if (texW < 1)
            texW = 1;
        SvgTransform patternTransform = null;
        if (texFill.getAngle() != 0.0F)
            patternTransform = SvgTransform.rotation(texFill.getAngle(), texFill.getCenter().getX(), texFill.getCenter().getY());
        String ptSuffix = SvgTransform.idOf(patternTransform);
        if (ptSuffix.length() != 0)
            ptSuffix = StringHelper.concat(new Object[]{'_', ptSuffix});
        // The long descriptive key is itself passed through getUniqueId with prefix "tx", so
        // callers get a short key such as "tx1" and the same texture always maps to it.
        String regKey = getUniqueId(
                StringHelper.format("tx_{0}_{1}_{2}_{3}_{4}{5}",
                        new Object[]{texKey, LongFormatter.toText(texX), LongFormatter.toText(texY),
                                LongFormatter.toText(texW), LongFormatter.toText(texH), ptSuffix}), "tx");
        if (!this.imageEntries.containsKey(regKey))
        {
            // At tile scale 1, the picture is redrawn into a tile-sized bitmap when the image
            // rectangle leaves more than 30% of a tile over in either direction. Example: image
            // height 250 with tile height 100 leaves 50, above 30, so the picture is resampled.
            // Otherwise the original source bytes are used.
            if (texFill.getTileScale().scaleX == 1.0F && texFill.getTileScale().scaleY == 1.0F
                    && (texFill.getImageRect().getHeight() % texH > texH * 0.3F
                    || texFill.getImageRect().getWidth() % texW > texW * 0.3F))
            {
                RasterImage texRaster = texFill.getImage();
                if (texRaster == null)
                    throw new NullReferenceException("Image couldn't be empty.");
                // Pixel formats with a lower code than this value are raised to it before the
                // bitmap is created.
                int rasterFmt = texRaster.getPixelFormat();
                if (rasterFmt < 2498570)
                    rasterFmt = 2498570;
                Bitmap texBitmap = new Bitmap(texW, texH, rasterFmt);
                // Metafiles are rendered from their source bytes at tile size; this replaces the
                // blank bitmap made above.
                if (TypeHelper.isInstanceOf(texRaster, Metafile.class))
                {
                    texBitmap = RasterImageHelper.renderToBitmap(texFill.getImageSource().getBytes(),
                            new SizeF(texW, texH));
                }
                else
                {
                    GraphicsContext texGraphics = GraphicsContext.fromImage(texBitmap);
                    try
                    {
                        RectangleF destBounds = new RectangleF(0.0F, 0.0F, texW, texH);
                        texGraphics.setInterpolationMode(7);
                        texGraphics.drawImage(texRaster, destBounds.cloneValue(), texFill.getImageRect().cloneValue(), 2);
                    }
                    finally
                    {
                        if (texGraphics != null)
                            texGraphics.dispose();
                    }
                }
                // Both branches store the tile as PNG; the ImageEntry also records the tile origin
                // so the pattern lines up with the shape.
                texId = addSizedImage(svgContext, texId, new CacheSource(texBitmap), null, texW, texH,
                        ImageFormat2.getPng());
            }
            else
            {
                texId = addSizedImage(svgContext, texId, null, texFill.getImageSource(), texW, texH, ImageFormat2.getPng());
            }
            this.imageEntries.set_Item(regKey, new ImageEntry(texId, texX, texY, texW, texH, patternTransform));
        }
        return regKey;
    }

    /**
     * Returns the marker id for one end of a line, or "none" for style 0. lineLenOut[0] receives
     * the distance the caller should shorten the line by: the cached value for a known marker,
     * otherwise what createArrowPath reports, or 0 when line-end cropping is disabled.
     */
    final String registerArrowhead(SvgRenderContext ctx, LineFormat ls, boolean isStart, float[] lineLenOut)
    {
        lineLenOut[0] = 0.0F;
        byte arrowType = isStart ? ls.getBeginArrowStyle() : ls.getEndArrowStyle();
        switch (arrowType)
        {
            case 0:
                return "none";
        }
        byte arrowWidth = isStart ? ls.getBeginArrowWidth() : ls.getEndArrowWidth();
        byte arrowLen = isStart ? ls.getBeginArrowLength() : ls.getEndArrowLength();
        ColorValue strokeColor = ls.getColor().cloneValue();

        // The key covers side, style name, width and length codes, line width and stroke ARGB, so
        // each distinct arrowhead gets one marker.
        String prefix = isStart ? "ms_" : "me_";
        String rawId = StringHelper.concat(
                new Object[]{prefix, EnumFormatter.getName(LineArrowheadStyle.class, arrowType), '_',
                        Int32Helper.toText(arrowWidth), 'x', Int32Helper.toText(arrowLen), '_',
                        SingleUtils.toInvariantString((float) ls.getWidth()), '_',
                        ByteHelper.toText(strokeColor.getA(), "x2"), ByteHelper.toText(strokeColor.getR(), "x2"),
                        ByteHelper.toText(strokeColor.getG(), "x2"), ByteHelper.toText(strokeColor.getB(), "x2")});
        String markerId = getUniqueId(rawId, "ah");
        ArrowEntry existing;
        // Because markerId comes from getUniqueId, an identical arrowhead returns the stored entry
        // and its stored line length without recomputing the path.
        if (this.arrowEntries.containsKey(markerId))
        {
            existing = this.arrowEntries.get_Item(markerId);
            lineLenOut[0] = existing.lineLength;
            return markerId;
        }
        // The path built here is discarded; the call only fills lineLenOut. writeMarkers builds
        // the path again when writing.
        if (!ctx.getOptions().getDisableLineEndCropping())
            LineFormat.createArrowPath(arrowType, arrowWidth, arrowLen, lineLenOut);
        this.arrowEntries.set_Item(markerId, new ArrowEntry(arrowType, arrowWidth, arrowLen, isStart, strokeColor.cloneValue(),
                (float) ls.getWidth(), lineLenOut[0]));
        return markerId;
    }

    /**
     * Registers a picture fill and returns a "pageN-im" pattern id. It resamples the picture to
     * the size it will be shown at, optionally applies a fill overlay, registers the result as a
     * clip, then records a pattern entry with the rotation and flips as a transform.
     */
    final String registerImage(SvgRenderContext svgContext, PictureFill iFill, GraphicsPath shapePath)
    {
        String imgKey = iFill.getImageKey();
        String imgId = getUniqueId(imgKey, getPageKey());
        RectangleF imageRect = iFill.getImageRect().cloneValue();
        // Both rectangles go through roundBounds: x and y keep two decimals, and width and height
        // become whole numbers.
        RectangleF texRect = roundBounds(iFill.getBounds().cloneValue()).cloneValue();
        RectangleF destRect = roundBounds(imageRect.cloneValue()).cloneValue();
        // For angles above 0.1 degrees, texRect becomes the bounding box of the fill bounds
        // rotated about the fill center.
        if (MathUtil.abs(iFill.getAngle()) > 0.1)
        {
            Matrix mtx = new Matrix();
            mtx.rotateAt(iFill.getAngle(), iFill.getCenter().cloneValue());
            GraphicsPath rotPath = new GraphicsPath();
            rotPath.addRectangle(texRect.cloneValue());
            rotPath.getBounds(mtx).copyTo(texRect);
        }
        RasterImage texRaster = iFill.getImage();
        CacheSource cacheSource;
        // When the fill bounds already have the image rectangle's size, a deep clone of the raster
        // is used without resampling; a null raster leaves the source null.
        if (iFill.getBounds().getHeight() == imageRect.getHeight() && iFill.getBounds().getWidth() == imageRect.getWidth())
        {
            cacheSource = texRaster != null
                    ? new CacheSource((RasterImage) texRaster.deepClone())
                    : null;
        }
        else
        {
            // Resampling needs a raster, so a missing picture throws here instead of failing
            // inside the drawing code.
            if (texRaster == null)
                throw new NullReferenceException("Image couldn't be empty.");
            int rasterFmt = texRaster.getPixelFormat();
            if (rasterFmt < 2498570)
                rasterFmt = 2498570;
            // Target size: DPI 72 uses the rotated texRect size, DPI 0 the raster's own size, and
            // any other value the fill bounds scaled to that DPI by RasterImageHelper.
            int texDpi = iFill.getPictureFormat().settings.getDpi();
            SizeF scaledSize = new SizeF();
            if (texDpi == 72)
                scaledSize = new SizeF(texRect.getWidth(), texRect.getHeight());
            else if (texDpi == 0)
                Size.toSizeF(texRaster.getSize()).copyTo(scaledSize);
            else
                RasterImageHelper.getScaledSize(texDpi, iFill.getBounds().getSize().cloneValue()).copyTo(scaledSize);
            // Pictures are never scaled up. If the raster fits inside the target, the raster's own
            // size is used. Example: a 200x100 raster with a 400x300 target stays 200x100.
            if (texRaster.getWidth() <= scaledSize.getWidth() && texRaster.getHeight() <= scaledSize.getHeight())
                Size.toSizeF(texRaster.getSize()).copyTo(scaledSize);
            // Metafiles are rendered again from their bytes at the target size rather than drawn
            // from the decoded raster.
            if (TypeHelper.isInstanceOf(texRaster, Metafile.class))
            {
                CacheSource wrappedSource = iFill.getImageSource();
                cacheSource = new CacheSource(
                        RasterImageHelper.renderToBitmap(wrappedSource.getBytes(), scaledSize.cloneValue()));
            }
            else
            {
                // The image rectangle of the source is drawn into a bitmap of the target size.
                // srcRect is in fact the destination rectangle in the drawImage call.
                RasterImage scaledImage = new Bitmap(
                        TypeHelper.toInt(Float.valueOf(scaledSize.getWidth()), 13),
                        TypeHelper.toInt(Float.valueOf(scaledSize.getHeight()), 13),
                        rasterFmt);
                GraphicsContext scaledGraphics = GraphicsContext.fromImage(scaledImage);
                try
                {
                    RectangleF srcRect = new RectangleF(0.0F, 0.0F,
                            TypeHelper.toInt(Float.valueOf(scaledSize.getWidth()), 13),
                            TypeHelper.toInt(Float.valueOf(scaledSize.getHeight()), 13));
                    scaledGraphics.setInterpolationMode(7);
                    scaledGraphics.drawImage(texRaster, srcRect.cloneValue(), imageRect.cloneValue(), 2);
                }
                finally
                {
                    if (scaledGraphics != null)
                        scaledGraphics.dispose();
                }
                // JPEG sources whose crop lies inside the raster are encoded back to JPEG at the
                // configured quality, keeping them small. Everything else keeps the resampled
                // bitmap itself.
                if (ClassType.areEqual(texRaster.getRawFormat().getGuid(), ImageFormat2.getJpeg().getGuid())
                        && imageRect.getWidth() <= texRaster.getWidth() && imageRect.getHeight() <= texRaster.getHeight())
                {
                    MemoryStream jpegStream = new MemoryStream();
                    try
                    {
                        MemoryBlockArray encParams = new MemoryBlockArray();
                        encParams.getParams()[0] = new MemoryBlock(FormatIdentifiers.QUALITY,
                                svgContext.getOptions().getJpegQuality());
                        scaledImage.save(jpegStream, jpegEncoder, encParams);
                        cacheSource = new CacheSource(jpegStream.toArray());
                    }
                    finally
                    {
                        if (jpegStream != null)
                            jpegStream.dispose();
                    }
                }
                else
                {
                    cacheSource = new CacheSource(scaledImage);
                }
            }
        }
        // A fill overlay is applied only when the fill has effects, an overlay effect and a shape
        // path. The texture brush's image then replaces the cache source.
        if (iFill.getEffects() != null && iFill.getEffects().getFillOverlayEffect() != null && shapePath != null)
        {
            TextureBrush overlayBrush = null;
            // The brush is rendered on a scratch bitmap the size of the SVG context.
            RotatedGraphicsRenderer gfx = new RotatedGraphicsRenderer(
                    new Bitmap(svgContext.getWidth(), svgContext.getHeight(), 139273),
                    svgContext.getWidth(), svgContext.getHeight());
            iFill.prepare();
            try
            {
                RectangleF textureRect = imageRect.cloneValue();
                RectangleF[] textureRectBox = new RectangleF[]{textureRect};
                // The factory may adjust the texture rectangle; the adjusted rectangle is written
                // back into the fill's image rectangle.
                overlayBrush = RenderFactory.createTextureBrush(iFill, gfx, textureRectBox);
                textureRectBox[0].copyTo(textureRect);
                iFill.setImageRect(textureRect.cloneValue());
            }
            catch (RuntimeException ex)
            {
                // A failure is logged and not rethrown; the resampled source from above is then
                // kept.
                PptHelper.logError(ex);
            }

            // The brush image becomes the clip source, and the brush is disposed straight after.
            if (overlayBrush != null)
            {
                cacheSource = new CacheSource(overlayBrush.getImage());
                overlayBrush.dispose();
            }
        }

        // The cache source goes in with the fill's original image source as fallback. The size is
        // texRect's size through the context transform, and the crop bounds are destRect.
        // writeImages later picks the cropped or original image from these.
        String clipId = registerClip(imgId, cacheSource, iFill.getImageSource(),
                getTranslation(svgContext, texRect.getSize().cloneValue()).cloneValue(),
                destRect.cloneValue(), false, ImageFormat2.getPng());
        RectangleF finalTexRect = texRect.cloneValue();
        // With a shape path, the pattern area is the bounding box of the path rotated by the fill
        // angle. When that box is larger than texRect, its width and height are rounded half up to
        // whole units.
        if (shapePath != null)
        {
            Matrix pathTransform = new Matrix();
            pathTransform.rotateAt(iFill.getAngle(), iFill.getCenter().cloneValue());
            shapePath.getBounds(pathTransform).copyTo(finalTexRect);
            if (finalTexRect.getWidth() > texRect.getWidth() || finalTexRect.getHeight() > texRect.getHeight())
            {
                finalTexRect.setWidth((float) MathUtil.floor((double) (finalTexRect.getWidth() + 0.5F)));
                finalTexRect.setHeight((float) MathUtil.floor((double) (finalTexRect.getHeight() + 0.5F)));
            }
        }
        // Rotation about the fill center is built relative to the pattern origin: translate to the
        // center, rotate, translate back. Flips are then appended as a -1 scale about the same
        // point.
        Matrix texTransform = new Matrix();
        if (MathUtil.abs(iFill.getAngle()) > 0.1)
        {
            float offsetX = iFill.getCenter().getX() - finalTexRect.getX();
            float offsetY = iFill.getCenter().getY() - finalTexRect.getY();
            texTransform.translate(offsetX, offsetY, 0);
            texTransform.rotate(iFill.getAngle(), 0);
            texTransform.translate(-offsetX, -offsetY, 0);
        }
        if (iFill.isFlippedHorizontally() || iFill.isFlippedVertically())
            texTransform.multiply(TransformHelper.createScaleAt(iFill.isFlippedHorizontally() ? -1.0F : 1.0F,
                            iFill.isFlippedVertically() ? -1.0F : 1.0F,
                            iFill.getCenter().getX() - finalTexRect.getX(),
                            iFill.getCenter().getY() - finalTexRect.getY()),
                    0);
        // The transform's id text, formatted as "_{0}", goes into the picture key, so the same
        // picture with a different rotation or flip gets its own pattern.
        SvgTransform mirrorTransform = new SvgTransform(texTransform, 4);
        String mirrorSuffix = SvgTransform.idOf(mirrorTransform, "_{0}");
        String pictureId = getUniqueId(StringHelper.concat(new String[]{"im_", imgKey, "_",
                        LongFormatter.toText(texRect.getX()), "_",
                        LongFormatter.toText(texRect.getY()), "_", LongFormatter.toText(texRect.getWidth()), "_",
                        LongFormatter.toText(texRect.getHeight()), mirrorSuffix}),
                StringHelper.format("page{0}-im", new Object[]{Integer.valueOf(getPageIndex())}));
        // Only the first registration of an id stores an entry; later identical calls just return
        // the id.
        if (!this.pictureEntries.containsKey(pictureId))
        {
            // With a shape path, the pattern tile is the rounded path bounds and the image keeps
            // texRect. Without one, both use finalTexRect.
            if (shapePath != null)
            {
                this.pictureEntries.set_Item(pictureId,
                        new PictureEntry(clipId, roundBounds(finalTexRect.cloneValue()).cloneValue(), texRect.cloneValue(), mirrorTransform));
            }
            else
            {
                this.pictureEntries.set_Item(pictureId,
                        new PictureEntry(clipId, finalTexRect.cloneValue(), finalTexRect.cloneValue(), mirrorTransform));
            }
        }
        return pictureId;
    }

    /**
     * Registers raw image bytes under a page-scoped id. The MIME type selects the stored format,
     * and the entry is marked cropped, so writeImages uses bounds as the symbol's viewBox.
     */
    final String registerImageData(String key, String mimeType, byte[] data, SvgRenderContext svgContext, SizeF size,
            RectangleF bounds)
    {
        String imageId = getUniqueId(key, getPageKey());
        ImageFormat2 format;
        switch (mimeTypes.indexOf(mimeType))
        {
            case 0:
                format = ImageFormat2.getWmf();
                break;
            case 1:
                format = ImageFormat2.getEmf();
                break;
            case 2:
                format = ImageFormat2.getJpeg();
                break;
            default:
                format = ImageFormat2.getPng();
                break;
        }
        return registerClip(imageId, new CacheSource(data), null, getTranslation(svgContext, size.cloneValue()).cloneValue(),
                bounds.cloneValue(), true, format);
    }

    /**
     * Dot product of (x, y) with the unit vector at angle degrees: the point's position along that
     * axis. Example: at 90 degrees the result is y.
     */
    private static float projectOntoAxis(float x, float y, float angle)
    {
        return (float) (x * MathUtil.cos(angle / 180.0F * 3.141592653589793)
                + y * MathUtil.sin(angle / 180.0F * 3.141592653589793));
    }

    // Distance between two points with the vertical offset divided by the given scale.
    private static float scaledDistance(float x1, float y1, float x2, float y2, float yScale)
    {
        float dx = x1 - x2;
        float dy = (y1 - y2) / yScale;
        return (float) MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * Whole-number width and height keep the key text in registerImage stable for nearly equal
     * sizes.
     */
    private static RectangleF roundBounds(RectangleF bounds)
    {
        float x = (float) MathUtil.round((double) bounds.getX(), 2);
        float y = (float) MathUtil.round((double) bounds.getY(), 2);
        int width = TypeHelper.toInt(Float.valueOf(bounds.getWidth()), 13);
        if (width < bounds.getWidth() && width / 100 > 0.5F)
            width = TypeHelper.toInt(Float.valueOf(bounds.getWidth() + 0.5F), 13);
        int height = TypeHelper.toInt(Float.valueOf(bounds.getHeight()), 13);
        if (height < bounds.getHeight() && height / 100 > 0.5F)
            height = TypeHelper.toInt(Float.valueOf(bounds.getHeight() + 0.5F), 13);
        return new RectangleF(x, y, width, height);
    }

    /**
     * Registers an uncropped image whose crop box is the full integer size from the origin. The
     * symbol size comes from the size taken through the context transform.
     */
    private String addSizedImage(SvgRenderContext svgContext, String id, CacheSource source, CacheSource fallbackSource,
            float width, float height, ImageFormat2 format)
    {
        SizeF size = new SizeF(width, height);
        Rectangle bounds = new Rectangle(0, 0, TypeHelper.toInt(Float.valueOf(size.getWidth()), 13),
                TypeHelper.toInt(Float.valueOf(size.getHeight()), 13));
        return registerClip(id, source, fallbackSource, getTranslation(svgContext, size.cloneValue()).cloneValue(),
                RectangleF.fromRectangle(bounds).cloneValue(), false, format);
    }

    /**
     * Adds an image under id and returns the id that holds it. If id is free, the entry is stored
     * there. If id is taken, the new source (or fallback when source is null) is compared with the
     * stored one. Different bytes, or a different image object whose size differs from size, is
     * stored under a new id from createId. Otherwise the existing entry is kept and its size grows
     * to the larger of the two. Callers must use the returned id, not the one they passed in.
     */
    private String registerClip(String id, CacheSource source, CacheSource fallbackSource, Size size,
            RectangleF cropBounds, boolean isCropped, ImageFormat2 format)
    {
        String resultId = id;
        ClipEntry[] tempOut_entry = {null};
        boolean found = this.clipEntries.tryGetValue(id, tempOut_entry);
        ClipEntry entry = tempOut_entry[0];
        if (found)
        {
            CacheSource candidate = source;
            if (candidate == null)
                candidate = fallbackSource;
            CacheSource newSource = candidate;
            CacheSource oldSource = entry.getSource();
            // A new image object of the requested size counts as the same resource; only a size
            // difference forces a separate entry.
            if (newSource.hasBytes() && !ByteArrays.areEqual(oldSource.getBytes(), newSource.getBytes())
                    || newSource.hasImage() && oldSource.getImage() != newSource.getImage()
                    && (oldSource.getImage().getWidth() != size.getWidth() || oldSource.getImage().getHeight() != size.getHeight()))
            {
                ClipEntry newEntry = new ClipEntry(source, fallbackSource, size.cloneValue(), cropBounds.cloneValue(), isCropped, format);
                resultId = createId(getPageKey());
                this.clipEntries.addItem(resultId, newEntry);
            }
            else
            {
                // Growing to the maximum makes the shared symbol large enough for its biggest use.
                entry.size.setWidth(MathUtil.max(entry.size.getWidth(), size.getWidth()));
                entry.size.setHeight(MathUtil.max(entry.size.getHeight(), size.getHeight()));
            }
        }
        else
        {
            ClipEntry newEntry = new ClipEntry(source, fallbackSource, size.cloneValue(), cropBounds.cloneValue(), isCropped, format);
            this.clipEntries.set_Item(id, newEntry);
        }
        return resultId;
    }

    /**
     * Uses a limit of 1048576 bytes, one mebibyte.
     */
    public final void trimCache()
    {
        long limit = 1048576L;
        trimCache(1048576L);
    }

    // Releases and removes image entries once the accumulated byte size reaches the limit.
    public final void trimCache(long limit)
    {
        // Walks the clips in dictionary order and keeps a running byte total of their primary
        // sources. An entry whose bytes would make the total reach the limit is marked for removal
        // and not counted. Entries without a source, or holding only an image, add 0. Example:
        // with a 1 MiB limit and sources of 600 KB, 500 KB and 300 KB, the second is removed and
        // the third kept at a total of 900 KB.
        long total = 0L;
        List<String> keysToRemove = new List<String>();
        Iterator iterator = this.clipEntries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                ClipEntry value = (ClipEntry) pair.getValue();
                if (value.source == null)
                    continue;
                long next = total + (value.source.hasBytes() && value.source.getBytes() != null ? value.source.getBytes().length : 0);
                if (next >= limit)
                {
                    keysToRemove.addItem((String) pair.getKey());
                    continue;
                }
                total = next;
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // Keys are collected first and removed in a second pass, so the dictionary is not changed
        // while it is being iterated.
        Iterator keyIterator = keysToRemove.iterator();
        try
        {
            while (keyIterator.hasNext())
            {
                String key = (String) keyIterator.next();
                // A removed entry's decoded image is disposed before the entry is dropped.
                if (this.clipEntries.get_Item(key).source.hasImage())
                    this.clipEntries.get_Item(key).source.getImage().dispose();
                this.clipEntries.removeItemByKey(key);
            }
        }
        finally
        {
            if (TypeHelper.is(keyIterator, IDisposable.class))
                ((IDisposable) keyIterator).dispose();
        }
    }

    /**
     * Turns a size into pixels under the context transform. The width and height vectors are
     * transformed (vectors ignore translation), and their lengths are rounded with +0.5. Example:
     * a scale of 2 turns 100x50 into 200x100; a pure rotation leaves it at 100x50.
     */
    private Size getTranslation(SvgRenderContext svgContext, SizeF size)
    {
        PointF[] vectors = {new PointF(size.getWidth(), 0.0F), new PointF(0.0F, size.getHeight())};
        TransformHelper.transformVectors(svgContext.getTransformMatrix(), vectors);
        PointF vector = vectors[0].cloneValue();
        int width = TypeHelper.toInt(Double.valueOf(MathUtil.sqrt(vector.getX() * vector.getX()
                + vector.getY() * vector.getY()) + 0.5), 14);
        vectors[1].copyTo(vector);
        int height = TypeHelper.toInt(Double.valueOf(MathUtil.sqrt(vector.getX() * vector.getX()
                + vector.getY() * vector.getY()) + 0.5), 14);
        return new Size(width, height);
    }

    /**
     * Example: page index 3 gives "page3-pic".
     */
    private String getPageKey()
    {
        return StringHelper.format("page{0}-pic", new Object[]{Integer.valueOf(getPageIndex())});
    }

    /**
     * Images come first, so the symbols that patterns and pictures refer to are in place. Each
     * writer skips keys already in emittedKeys, so a second call only appends entries registered
     * since the first.
     */
    final Defs buildDefinitions(SvgRenderContext svgContext)
    {
        Defs defs = new Defs();
        writeImages(svgContext, defs);
        writeLinearGradients(defs);
        writeRadialGradients(defs);
        writePatterns(svgContext, defs);
        writePictures(defs);
        writeMarkers(defs);
        writeFonts(svgContext, defs);
        return defs;
    }

    /**
     * Writes each clip as a symbol whose id is its key, usually with one image child. The image is
     * chosen, converted when needed, and given an href through the link-embed controller.
     */
    private void writeImages(SvgRenderContext svgContext, Defs defs)
    {
        // The encoder parameters carry only the configured JPEG quality and are reused for every
        // image in the loop.
        MemoryBlockArray encParams = new MemoryBlockArray(1);
        encParams.getParams()[0] = new MemoryBlock(FormatIdentifiers.QUALITY,
                svgContext.getOptions().getJpegQuality());
        Iterator iterator = this.clipEntries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                ClipEntry value = (ClipEntry) pair.getValue();
                if (value == null)
                    continue;
                String mimeType = null;
                String extension = null;
                // The cropped primary source is used when cropped areas are to be deleted or when
                // there is no fallback. Otherwise the original picture is written, and a transform
                // further down shows only the crop region.
                CacheSource source = !useCroppedImage(value, svgContext.getOptions()) ? value.fallbackSource
                        : value.getSource();
                byte[] data = null;
                boolean hasBytes = source.hasBytes();
                // Metafiles, whether as EMF/WMF bytes or as a decoded image, are rasterized to
                // PNG. The scale is the rasterization DPI over the context DPI times unit scale,
                // multiplied by 4/2. Example: a rasterization DPI equal to that product doubles
                // the size, so 100x50 becomes 200x100.
                if (hasBytes && (RasterImageHelper.isEmfData(source.getBytes())
                        || RasterImageHelper.isWmfData(source.getBytes()))
                        || !hasBytes && RasterImageHelper.isMetafile(source.getImage()))
                {
                    float scale = svgContext.getOptions().getMetafileRasterizationDpi()
                            / (svgContext.getDpi() * LineRenderer.getUnitScale()) * 4.0F / 2.0F;
                    SizeF rasterSize = new SizeF(value.size.getWidth() * scale, value.size.getHeight() * scale);
                    if (hasBytes)
                    {
                        // EMF bytes render through the context's graphics; WMF bytes get null.
                        GraphicsContext graphics = RasterImageHelper.isEmfData(source.getBytes())
                                ? svgContext.getGraphics() : null;
                        Bitmap bitmap = RasterImageHelper.renderToBitmap(source.getBytes(),
                                graphics, rasterSize.cloneValue(), new SizeF(1.0F, 1.0F));
                        try
                        {
                            data = RasterImageHelper.toBytes((RasterImage) bitmap);
                            mimeType = "image/png";
                            extension = "png";
                        }
                        finally
                        {
                            if (bitmap != null)
                                bitmap.dispose();
                        }
                    }
                    else
                    {
                        // Sizes below one pixel become 1 so the bitmap can be created.
                        int width = rasterSize.getWidth() < 1.0F ? 1
                                : TypeHelper.toInt(Float.valueOf(rasterSize.getWidth()), 13);
                        int height = rasterSize.getHeight() < 1.0F ? 1
                                : TypeHelper.toInt(Float.valueOf(rasterSize.getHeight()), 13);
                        Bitmap bitmap = new Bitmap(width, height, 2498570);
                        try
                        {
                            GraphicsContext graphics = GraphicsContext.fromImage(bitmap);
                            graphics.setSmoothingMode(2);
                            graphics.setInterpolationMode(7);
                            graphics.setPixelOffsetMode(4);
                            graphics.setCompositingQuality(1);
                            graphics.drawImage(source.getImage(),
                                    new RectangleF(0.0F, 0.0F, rasterSize.getWidth(), rasterSize.getHeight()));
                            graphics.dispose();
                            mimeType = "image/png";
                            extension = "png";
                            data = RasterImageHelper.toBytes((RasterImage) bitmap);
                        }
                        finally
                        {
                            if (bitmap != null)
                                bitmap.dispose();
                        }
                    }
                }
                else if (hasBytes && RasterImageHelper.isGifData(source.getBytes())
                        || !hasBytes && RasterImageHelper.isGif(source.getImage()))
                {
                    // GIF stays GIF: existing bytes pass through, and a decoded GIF image is
                    // encoded as GIF.
                    data = hasBytes ? source.getBytes()
                            : RasterImageHelper.toBytes(source.getImage(), ImageFormat2.getGif());
                    mimeType = "image/gif";
                    extension = "gif";
                }
                else if (hasBytes && RasterImageHelper.isPngData(source.getBytes()))
                {
                    // PNG and JPEG bytes are embedded unchanged, with no re-encoding.
                    data = source.getBytes();
                    mimeType = "image/png";
                    extension = "png";
                }
                else if (hasBytes && RasterImageHelper.isJpegData(source.getBytes()))
                {
                    data = source.getBytes();
                    mimeType = "image/jpeg";
                    extension = "jpg";
                }
                Symbol symbol = new Symbol();
                symbol.setId((String) pair.getKey());
                // Cropped entries use their crop bounds, rounded with +0.5, as the viewBox; others
                // use the full stored size from the origin.
                if (value.isCropped)
                {
                    symbol.setViewBox(new RectF(TypeHelper.toInt(Double.valueOf(value.cropBounds.getX() + 0.5), 14),
                            TypeHelper.toInt(Double.valueOf(value.cropBounds.getY() + 0.5), 14),
                            TypeHelper.toInt(Double.valueOf(value.cropBounds.getWidth() + 0.5), 14),
                            TypeHelper.toInt(Double.valueOf(value.cropBounds.getHeight() + 0.5), 14)));
                }
                else
                {
                    symbol.setViewBox(new RectF(0.0F, 0.0F, value.size.getWidth(), value.size.getHeight()));
                }
                symbol.setPreserveAspectRatio(new AspectRatio2(0));
                // No format chosen yet means a decoded image, or bytes of another type. Images
                // with alpha become PNG. Otherwise the smallest of the original (counted only when
                // it is JPEG), a fresh JPEG padded by 5%, and PNG is chosen.
                if (mimeType == null)
                {
                    RasterImage image = source.hasImage() ? source.getImage()
                            : RasterImage.fromStream(new MemoryStream(source.getBytes()));
                    if (hasAlpha(image))
                    {
                        MemoryStream pngStream = new MemoryStream();
                        image.save(pngStream, ImageFormat2.getPng());
                        mimeType = "image/png";
                        extension = "png";
                        data = pngStream.toArray();
                    }
                    else
                    {
                        // Defaults to the source bytes, or the image's own encoding; this is what
                        // the "original JPEG" branch below keeps.
                        data = source.hasBytes() ? source.getBytes() : RasterImageHelper.toBytes(image);
                        // MAX_VALUE makes a non-JPEG original lose every comparison, so only the
                        // new JPEG and PNG compete.
                        long originalLength = Long.MAX_VALUE;
                        if (ClassType.areEqual(image.getRawFormat().getGuid(), ImageFormat2.getJpeg().getGuid()))
                            originalLength = data.length;
                        MemoryStream jpegStream = new MemoryStream();
                        image.save(jpegStream, jpegEncoder, encParams);
                        // The 5% padding makes PNG win when the two sizes are close. Example:
                        // original JPEG 100 KB, new JPEG 120 KB (counted 126 KB), PNG 300 KB keeps
                        // the original bytes as JPEG.
                        long jpegLength = TypeHelper.toLong(jpegStream.getLength() * 1.05, 14);
                        MemoryStream pngStream = new MemoryStream();
                        image.save(pngStream, ImageFormat2.getPng());
                        if (originalLength < jpegLength)
                        {
                            if (originalLength > pngStream.getLength())
                            {
                                data = pngStream.toArray();
                                mimeType = "image/png";
                                extension = "png";
                            }
                            else
                            {
                                mimeType = "image/jpeg";
                                extension = "jpg";
                            }
                        }
                        else if (jpegLength < pngStream.getLength())
                        {
                            data = jpegStream.toArray();
                            mimeType = "image/jpeg";
                            extension = "jpg";
                        }
                        else
                        {
                            data = pngStream.toArray();
                            mimeType = "image/png";
                            extension = "png";
                        }
                        pngStream.close();
                        jpegStream.close();
                    }
                    // Only an image decoded here from bytes is disposed; an image owned by the
                    // source stays alive.
                    if (!source.hasImage())
                        image.dispose();
                }
                // A null href leaves the symbol without an image child; the empty symbol is still
                // appended.
                String href = getImageHref(svgContext.getOptions(), data, mimeType, extension, svgContext.slideIndex);
                if (href != null)
                {
                    // The cropped form uses the stored size; the original form uses the fallback
                    // image's own pixel size.
                    int width = useCroppedImage(value, svgContext.getOptions()) ? value.size.getWidth()
                            : value.fallbackSource.getImage().getWidth();
                    int height = useCroppedImage(value, svgContext.getOptions()) ? value.size.getHeight()
                            : value.fallbackSource.getImage().getHeight();
                    Image2 imageElement = new Image2();
                    imageElement.setWidth(SvgLength.fromValue(width));
                    imageElement.setHeight(SvgLength.fromValue(height));
                    imageElement.setPreserveAspectRatio(new AspectRatio2(0));
                    // The original picture is scaled by size over crop size and shifted by minus
                    // the crop origin, so only the crop region fills the viewBox. Example: size
                    // 100x50 with crop 20,10,200,100 gives scale(0.5, 0.5) translate(-20, -10).
                    if (!useCroppedImage(value, svgContext.getOptions()))
                    {
                        float scaleX = value.size.getWidth() / value.cropBounds.getWidth();
                        float scaleY = value.size.getHeight() / value.cropBounds.getHeight();
                        float translateX = -value.cropBounds.getX();
                        float translateY = -value.cropBounds.getY();
                        imageElement.setTransform(StringHelper.format("scale({0}, {1}) translate({2}, {3})",
                                new Object[]{LongFormatter.toText(scaleX), LongFormatter.toText(scaleY),
                                        LongFormatter.toText(translateX), LongFormatter.toText(translateY)}));
                    }
                    imageElement.setHref(href);
                    symbol.appendChild(imageElement);
                }
                defs.appendChild(symbol);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Decided from the pixel format alone, not from the actual pixel values.
     */
    private boolean hasAlpha(RasterImage image)
    {
        return RasterImage.isAlphaPixelFormat(image.getPixelFormat());
    }

    /**
     * Writes each linear gradient in user space, undoing the packing done in addGradient.
     */
    private void writeLinearGradients(Defs defs)
    {
        Iterator iterator = this.linearGradients.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                LinearGradientEntry value = (LinearGradientEntry) pair.getValue();
                // length is back in user units and offset is in user units along the axis.
                // Example: 819200 gives 200, half 100; offset 218 gives 218*200/256, about 170.
                float length = value.length / 4096.0F;
                float halfLength = length / 2.0F;
                float offset = value.offset * length / 256.0F;
                // The start point lies offset units along the angle and the end point halfLength
                // further, so one run covers the measured extent.
                int x1 = TypeHelper.toInt(Double.valueOf(offset
                        * MathUtil.cos(value.angle / 180.0F * 3.141592653589793)), 14);
                int y1 = TypeHelper.toInt(Double.valueOf(offset
                        * MathUtil.sin(value.angle / 180.0F * 3.141592653589793)), 14);
                int x2 = x1 + TypeHelper.toInt(Double.valueOf(halfLength
                        * MathUtil.cos(value.angle / 180.0F * 3.141592653589793)), 14);
                int y2 = y1 + TypeHelper.toInt(Double.valueOf(halfLength
                        * MathUtil.sin(value.angle / 180.0F * 3.141592653589793)), 14);
                LinearGradient gradient = new LinearGradient();
                gradient.setId((String) pair.getKey());
                gradient.setX1(SvgLength.fromValue(SvgRenderContext.toUnits(x1)));
                gradient.setY1(SvgLength.fromValue(SvgRenderContext.toUnits(y1)));
                gradient.setX2(SvgLength.fromValue(SvgRenderContext.toUnits(x2)));
                gradient.setY2(SvgLength.fromValue(SvgRenderContext.toUnits(y2)));
                gradient.setSpreadMethod(1);
                gradient.setUnits(0);
                writeStops(gradient, value.stops);
                defs.appendChild(gradient);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Writes each radial gradient. A yScale other than 16 adds scale(1, yScale/16) and divides the
     * center's y by the same factor, so the center lands back on its original spot. Example:
     * yScale 8 and centerY 40 give cy 80 under scale(1, 0.5).
     */
    private void writeRadialGradients(Defs defs)
    {
        Iterator iterator = this.radialGradients.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                RadialGradientEntry value = (RadialGradientEntry) pair.getValue();
                float yScale = value.yScale / 16.0F;
                float scaledCenterY = value.centerY / yScale;
                RadialGradient gradient = new RadialGradient();
                gradient.setId((String) pair.getKey());
                gradient.setCx(SvgLength.fromValue(SvgRenderContext.toUnits(value.centerX)));
                gradient.setCy(SvgLength.fromValue(SvgRenderContext.toUnits(scaledCenterY)));
                gradient.setR(SvgLength.fromValue(SvgRenderContext.toUnits(value.radius)));
                if (value.yScale != 16)
                {
                    gradient.setGradientTransform(StringHelper.concat(new Object[]{"scale(1, ",
                            LongFormatter.toText(yScale), ')'}));
                }
                gradient.setSpreadMethod(1);
                gradient.setUnits(0);
                writeStops(gradient, value.stops);
                defs.appendChild(gradient);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Writes one stop per list entry in key order. The offset is the position and the color is
     * written without alpha; stop-opacity is added only when alpha is below 255.
     */
    private static void writeStops(GradientElement gradient, SortedList<Float, ColorValue> stops)
    {
        for (int i = 0; i < stops.size(); i++)
        {
            ColorValue color = ((ColorValue) stops.getValues().get_Item(i)).cloneValue();
            GradientStopElement stop = new GradientStopElement();
            stop.setOffset(((Float) stops.getKeys().get_Item(i)).floatValue());
            stop.setStopColor(new SvgColor(color.cloneValue()));
            if ((color.getA() & 255) < 255)
                stop.setStopOpacity(SvgRenderContext.toOpacity(color.cloneValue()));
            gradient.appendChild(stop);
        }
    }

    /**
     * Each tile entry becomes a pattern of the tile size at the tile origin, scaled by the context
     * scale. Inside is one use that references the clip symbol at the same scaled size.
     */
    private void writePatterns(SvgRenderContext svgContext, Defs defs)
    {
        Iterator iterator = this.imageEntries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                ImageEntry value = (ImageEntry) pair.getValue();
                PatternElement pattern = new PatternElement();
                pattern.setId((String) pair.getKey());
                pattern.setWidth(SvgLength.fromValue(value.width * svgContext.getScale()));
                pattern.setHeight(SvgLength.fromValue(value.height * svgContext.getScale()));
                pattern.setX(SvgLength.fromValue(value.x * svgContext.getScale()));
                pattern.setY(SvgLength.fromValue(value.y * svgContext.getScale()));
                pattern.setUnits(0);
                // A null transform gives no attribute, so the pattern is written untransformed.
                String transform = SvgTransform.toAttribute(value.transform);
                if (transform != null)
                    pattern.setPatternTransform(transform);
                Use use = new Use();
                use.setWidth(SvgLength.fromValue(value.width * svgContext.getScale()));
                use.setHeight(SvgLength.fromValue(value.height * svgContext.getScale()));
                use.setHref(StringHelper.format("#{0}", new Object[]{value.id}));
                pattern.appendChild(use);
                defs.appendChild(pattern);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Each picture entry becomes a pattern placed at the image position and sized by the pattern
     * bounds. Inside, a use draws the clip symbol at the image size, with the rotation and flip
     * transform on that use.
     */
    private void writePictures(Defs defs)
    {
        Iterator iterator = this.pictureEntries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                PictureEntry value = (PictureEntry) pair.getValue();
                PatternElement pattern = new PatternElement();
                pattern.setId((String) pair.getKey());
                pattern.setX(SvgLength.fromValue(value.imageBounds.getX()));
                pattern.setY(SvgLength.fromValue(value.imageBounds.getY()));
                pattern.setWidth(SvgLength.fromValue(value.patternBounds.getWidth()));
                pattern.setHeight(SvgLength.fromValue(value.patternBounds.getHeight()));
                pattern.setUnits(0);
                Use use = new Use();
                use.setWidth(SvgLength.fromValue(value.imageBounds.getWidth()));
                use.setHeight(SvgLength.fromValue(value.imageBounds.getHeight()));
                use.setHref(StringHelper.format("#{0}", new Object[]{value.clipId}));
                use.setPreserveAspectRatio(new AspectRatio2(0));
                String transform = SvgTransform.toAttribute(value.transform);
                if (transform != null)
                    use.setTransform(transform);
                pattern.appendChild(use);
                defs.appendChild(pattern);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Writes one marker per arrowhead. The marker is 12 by 7 units, scaled by the line width when
     * it exceeds 1, with a viewBox centered on the origin, and it turns with the line.
     */
    private void writeMarkers(Defs defs)
    {
        Iterator iterator = this.arrowEntries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                ArrowEntry value = (ArrowEntry) pair.getValue();
                // Width and length codes grow by powers of two plus one. Example: code 1 gives 3
                // units and code 2 gives 5.
                int widthUnits = 1 + (1 << value.width);
                int lengthUnits = 1 + (1 << value.length);
                float scale = value.lineWidth > 1.0F ? value.lineWidth : 1.0F;
                MarkerElement marker = new MarkerElement();
                marker.setId((String) pair.getKey());
                marker.setMarkerUnits("userSpaceOnUse");
                marker.setMarkerWidth(SvgLength.fromValue(12.0F * scale));
                marker.setMarkerHeight(SvgLength.fromValue(7.0F * scale));
                marker.setViewBox(new RectF(-6.0F * scale, -3.5F * scale, 12.0F * scale, 7.0F * scale));
                marker.setOrient("auto");
                // The shape is moved back along the line by the stored line length, in opposite
                // directions for the start and end markers, so it covers the shortened line end.
                float shift = value.isStart ? -value.lineLength : value.lineLength;
                float unusedOffset = 0.0F;
                SvgElement shape = null;
                TextBuilder2 pathData = new TextBuilder2();
                switch (value.style)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    {
                        float[] cropOut = {0.0F};
                        // Styles 1, 2, 3 and 5 reuse the shared arrow path. It is turned a quarter
                        // turn, one way for start markers and the other for end markers, and moved
                        // by shift.
                        GraphicsPath path = LineFormat.createArrowPath(value.style, value.width, value.length, cropOut);
                        float crop = cropOut[0];
                        path.transform(value.isStart
                                ? new Matrix(0.0F, 1.0F, -1.0F, 0.0F, shift, 0.0F)
                                : new Matrix(0.0F, -1.0F, 1.0F, 0.0F, shift, 0.0F));
                        // Scaling to the line width happens after the shift, so the shift is
                        // scaled too.
                        if (path.getPointCount() > 0 && scale > 1.0F)
                        {
                            PointF[] points = (PointF[]) SystemArray.toJavaArray(SystemArray.createInstance(
                                    TypeHelper.typeOf(PointF.class), path.getPointCount()));
                            for (int i = 0; i < path.getPointCount(); i++)
                            {
                                points[i] = new PointF(path.getPathPoints()[i].getX() * scale,
                                        path.getPathPoints()[i].getY() * scale);
                            }
                            path = new GraphicsPath(points, path.getPathTypes(), path.getFillMode());
                        }
                        PathWriter.write(path, pathData, pathData);
                        // Style 5 is drawn as an outline in the line color with stroke width equal
                        // to the scale; the other path styles are filled.
                        if (value.style == 5)
                        {
                            shape = createPath(pathData.toString(),
                                    new Nullable<ColorValue>(),
                                    new Nullable<ColorValue>(value.color.cloneValue()));
                            shape.setStrokeWidth(SvgLength.fromValue(scale));
                            shape.setStrokeLineJoin(1);
                            break;
                        }
                        shape = createPath(pathData.toString(),
                                new Nullable<ColorValue>(value.color.cloneValue()),
                                new Nullable<ColorValue>());
                        break;
                    }
                    // Style 4 is an ellipse with radii of half the width and length units times
                    // the scale. Example: codes 1 and 2 at scale 2 give rx 3 and ry 5.
                    case 4:
                    {
                        EllipseShape2 ellipse = new EllipseShape2();
                        if (MathUtil.abs(shift) > 0.1)
                            ellipse.setCx(SvgLength.fromValue(shift));
                        ellipse.setRx(SvgLength.fromValue(widthUnits * scale * 0.5F));
                        ellipse.setRy(SvgLength.fromValue(lengthUnits * scale * 0.5F));
                        ColorValue color = value.color.cloneValue();
                        ellipse.setFill(new SvgColor(color.cloneValue()).toString());
                        if ((color.getA() & 255) < 255)
                            ellipse.setFillOpacity(SvgRenderContext.toOpacity(color.cloneValue()));
                        shape = ellipse;
                        break;
                    }
                    // Other styles leave the marker empty, but it is still appended so references
                    // to its id resolve.
                    default:
                        break;
                }
                if (shape != null)
                    marker.appendChild(shape);
                defs.appendChild(marker);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        Iterator groupIterator = this.arrowEntries.iterator();
        try
        {
            while (groupIterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) groupIterator.next();
                if (((Dictionary) this.emittedKeys).containsKey(pair.getKey()))
                    continue;
                ((Dictionary) this.emittedKeys).addItem(pair.getKey(), pair.getValue());
                String target = ((ArrowEntry) pair.getValue()).toString();
                Use use = new Use();
                use.setHref(StringHelper.format("#{0}", new Object[]{target}));
                Group group = new Group();
                group.setId((String) pair.getKey());
                group.appendChild(use);
                defs.appendChild(group);
            }
        }
        finally
        {
            if (TypeHelper.is(groupIterator, IDisposable.class))
                ((IDisposable) groupIterator).dispose();
        }
    }

    /**
     * A fill with no value is written as "none". A stroke with no value leaves the stroke
     * attribute unset. Opacity attributes appear only for colors whose alpha is below 255.
     */
    private static PathElement createPath(String pathData, Nullable<ColorValue> fill, Nullable<ColorValue> stroke)
    {
        PathElement path = new PathElement();
        path.setPathData(pathData);
        if (fill.hasValue())
        {
            ColorValue color = fill.getValue().cloneValue();
            path.setFill(new SvgColor(color.cloneValue()).toString());
            if ((color.getA() & 255) < 255)
                path.setFillOpacity(SvgRenderContext.toOpacity(color.cloneValue()));
        }
        else
        {
            path.setFill("none");
        }
        if (stroke.hasValue())
        {
            ColorValue color = stroke.getValue().cloneValue();
            path.setStroke(new SvgColor(color.cloneValue()).toString());
            if ((color.getA() & 255) < 255)
                path.setStrokeOpacity(SvgRenderContext.toOpacity(color.cloneValue()));
        }
        return path;
    }

    private void writeFonts(SvgRenderContext svgContext, Defs defs)
    {
        if (svgContext.getOptions().getVectorizeText())
            return;
        if (svgContext.getOptions().getExternalFontsHandling() == 2)
            return;
        Iterator iterator = this.fontFamilies.iterator();
        try
        {
            while (iterator.hasNext())
            {
                String fontName = (String) iterator.next();
                String fontPath = null;
                byte[] fontData = null;
                String[] tempOut_path = {fontPath};
                byte[][] tempOut_data = {fontData};
                // tryGetFontData returns false for excluded names and for fonts it cannot locate;
                // such families are skipped.
                boolean found = tryGetFontData(fontName, tempOut_path, tempOut_data);
                String foundPath = tempOut_path[0];
                byte[] foundData = tempOut_data[0];
                if (found && !this.emittedFonts.containsItem(fontName))
                {
                    byte[] ttfData = null;
                    byte[] eotData = null;
                    byte[] woffData = null;
                    try
                    {
                        // With handling 1, TTF, EOT and WOFF files are read from next to the found
                        // path. When the font data is already in memory, that same data is used
                        // for all three.
                        if (svgContext.getOptions().getExternalFontsHandling() == 1)
                        {
                            byte[] ttfCandidate = foundData;
                            if (ttfCandidate == null)
                                ttfCandidate = readFontFile(fontName, foundPath);
                            ttfData = ttfCandidate;
                            byte[] eotCandidate = foundData;
                            if (eotCandidate == null)
                                eotCandidate = readFontFile(fontName, StringHelper.replace(foundPath, ".ttf", ".eot"));
                            eotData = eotCandidate;
                            byte[] woffCandidate = foundData;
                            if (woffCandidate == null)
                                woffCandidate = readFontFile(fontName, StringHelper.replace(foundPath, ".ttf", ".woff"));
                            woffData = woffCandidate;
                        }
                    }
                    catch (IOException e)
                    {
                        // A read failure is logged and ends the whole method, so fonts later in
                        // the list get no face either.
                        PptHelper.logError(e);
                        if (svgContext.getOptions().getWarningCallback() != null)
                        {
                        }
                        return;
                    }
                    // The rule starts with local() sources; the branches below either add to it or
                    // start a new rule.
                    TextBuilder2 css = new TextBuilder2();
                    appendLocalFontFace(svgContext, css, fontName);
                    // With handling 0 a url() source follows the local ones.
                    if (svgContext.getOptions().getExternalFontsHandling() == 0)
                    {
                        css.append(", ");
                        css.append("url(\"");
                        String dataPrefix = "data:application/x-font-ttf;charset=utf-8;base64,";
                        String fontExtension = "ttf";
                        if (getFontSources().length > 0)
                        {
                            // When font sources are configured and the font is substituted, the
                            // local sources are dropped. The rule is rebuilt under the alias
                            // family, and the closing text omits the format hint.
                            if (svgContext.isSubstitutedFont(fontName))
                            {
                                css = new TextBuilder2();
                                String familyName = PptHelper.getFontFamilyAlias(fontName);
                                css.append(StringHelper.concat(new String[]{"@font-face { font-family: \"",
                                        familyName, "\"; "}));
                                css.append("src: url(\"");
                            }
                            appendFontSource(svgContext.getOptions(), css, foundData,
                                    "data:application/x-font-ttf;charset=utf-8;base64,", "ttf");
                            if (svgContext.isSubstitutedFont(fontName))
                                css.append("\")}");
                            else
                                css.append("\") format('truetype')}");
                        }
                        else if (StringHelper.isNullOrEmpty(foundPath))
                        {
                            // A font with no file path is embedded from its data.
                            appendFontSource(svgContext.getOptions(), css, foundData,
                                    "data:application/x-font-ttf;charset=utf-8;base64,", "ttf");
                            css.append("\") format('truetype')}");
                        }
                        else
                        {
                            // A font with a path is linked by that path with forward slashes.
                            appendUrl(css, StringHelper.replace(foundPath, '\\', '/'));
                            css.append("\") format('truetype')}");
                        }
                    }
                    else
                    {
                        // Other handling values build a rule from the first format that was found,
                        // in the order TTF, WOFF, EOT. Example: only a WOFF file gives the WOFF
                        // data prefix and extension.
                        int hasTtf = ttfData != null ? 1 : 0;
                        int hasWoff = woffData != null ? 1 : 0;
                        int hasEot = eotData != null ? 1 : 0;
                        String dataPrefix = hasTtf != 0 ? "data:application/x-font-ttf;charset=utf-8;base64,"
                                : hasWoff != 0 ? "data:application/x-font-woff;charset=utf-8;base64,"
                                : hasEot != 0 ? "data:application/vnd.ms-fontobject;charset=utf-8;base64," : null;
                        byte[] selectedData = hasTtf != 0 ? ttfData : hasWoff != 0 ? woffData : hasEot != 0 ? eotData : null;
                        String fontExtension = hasTtf != 0 ? "ttf" : hasWoff != 0 ? "woff" : hasEot != 0 ? "eot" : null;
                        css = new TextBuilder2();
                        String familyName = svgContext.isSubstitutedFont(fontName)
                                ? PptHelper.getFontFamilyAlias(fontName) : fontName;
                        css.append(StringHelper.concat(new String[]{"@font-face { font-family: \"",
                                familyName, "\"; "}));
                        css.append("src: url(\"");
                        appendFontSource(svgContext.getOptions(), css, selectedData, dataPrefix, fontExtension);
                        css.append("\")}");
                    }
                    // The family is recorded before the style element is built, so it is not
                    // written again on a later call.
                    this.emittedFonts.addItem(fontName);
                    // The CSS is wrapped in CDATA inside a raw text node, so quotes and braces in
                    // it pass through unescaped.
                    RawTextNode content = new RawTextNode(StringHelper.format("<![CDATA[{0}]]>",
                            new Object[]{css}), true);
                    SvgElement style = new SvgElement("style");
                    style.attributes.set("type", "text/css");
                    style.appendChild(content);
                    defs.appendChild(style);
                }
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    private void appendLocalFontFace(SvgRenderContext svgContext, TextBuilder2 css, String fontName)
    {
        String familyName = svgContext.isSubstitutedFont(fontName) ? PptHelper.getFontFamilyAlias(fontName) : fontName;
        css.append(StringHelper.concat(new String[]{"@font-face { font-family: \"", familyName,
                "\"; "}));
        css.append("src: ");
        css.append(StringHelper.concat(new String[]{"local(\"", fontName, "\"),"}));
        css.append(StringHelper.concat(new String[]{"local(\"",
                StringHelper.replace(fontName, " ", ""), "\")"}));
    }

    /**
     * Returns an external URL when the controller chose one, a base64 data URI for decision 1, and
     * null otherwise, in which case no image is written.
     */
    private String getImageHref(SVGOptions options, byte[] data, String mimeType, String extension, int index)
    {
        int unusedDecision = 0;
        String unusedUrl = null;
        int[] tempOut_decision = {0};
        String[] tempOut_url = {unusedUrl};
        boolean isExternal = tryGetExternalUrl(options, data, mimeType, extension, index, "image", tempOut_decision, tempOut_url);
        int decision = tempOut_decision[0];
        String url = tempOut_url[0];
        if (isExternal)
            return url;
        if (decision == 1)
        {
            return StringHelper.concat(new String[]{"data:", mimeType, ";base64,",
                    Base64Util.toBase64String(data, 0, data.length)});
        }
        return null;
    }

    /**
     * Appends the external URL, or a data URI for decision 1. Decision 2 appends nothing, and any
     * other decision throws.
     */
    private void appendFontSource(SVGOptions options, TextBuilder2 css, byte[] data, String dataPrefix,
            String extension)
    {
        int unusedDecision = 0;
        String unusedUrl = null;
        int[] tempOut_decision = {0};
        String[] tempOut_url = {unusedUrl};
        // For fonts the data prefix is passed where a MIME type is expected, and the index is
        // always 0.
        boolean isExternal = tryGetExternalUrl(options, data, dataPrefix, extension, 0, "font", tempOut_decision, tempOut_url);
        int decision = tempOut_decision[0];
        String url = tempOut_url[0];
        if (isExternal)
        {
            appendUrl(css, url);
            return;
        }
        if (decision == 1)
        {
            appendDataUri(css, dataPrefix, data);
            return;
        }
        if (decision == 2)
            return;
        throw new InvalidOperationException("Unknown decision");
    }

    /**
     * Asks the helper to decide how a resource is handled. Decision 0 means external. The
     * controller then supplies a URL for the resource id and index, the data is saved externally
     * only when a URL comes back, and the decision is rewritten to 2 before returning true. Other
     * decisions return false and leave the decision for the caller.
     */
    private boolean tryGetExternalUrl(SVGOptions options, byte[] data, String mimeType, String extension, int index,
            String resourceType, int[] decision, String[] url)
    {
        url[0] = null;
        ILinkEmbedController controller = options.getLinkEmbedController();
        int resourceId = getContext().decide(controller, data, data, resourceType, mimeType, extension, decision);
        if (decision[0] == 0)
        {
            url[0] = controller.getUrl(resourceId, index);
            if (url[0] != null)
                controller.saveExternal(resourceId, data);
            decision[0] = 2;
            return true;
        }
        return false;
    }

    private void appendUrl(TextBuilder2 css, String url)
    {
        css.append(url);
    }

    private void appendDataUri(TextBuilder2 css, String dataPrefix, byte[] data)
    {
        css.append(dataPrefix);
        css.append(Base64Util.toBase64String(data));
    }

    /**
     * Finds font data for a family. Names in getFontNames are refused first. The font loader is
     * tried next, reading the file when it gives only a path. Last, a matching font source is
     * copied into memory, and its file name becomes the path. Matching ignores case.
     */
    private boolean tryGetFontData(final String fontName, String[] fontPath, byte[][] fontData)
    {
        // The out values start as an empty path and null data, so callers see defined values when
        // the method returns false.
        fontPath[0] = StringHelper.EMPTY;
        fontData[0] = null;
        int sourceIndex = SystemArray.findIndex(getFontSources(), new Predicate()
        {
            public boolean matches(NamePair source)
            {
                return StringHelper.equalsIgnoreCase(source.getFontName(), fontName);
            }

            @Override
            public boolean invoke(Object o)
            {
                return matches((NamePair) o);
            }
        });
        // An excluded name returns false even when a matching font source exists.
        if (SystemArray.findIndex(getFontNames(), new Predicate()
        {
            public boolean matches(String name)
            {
                return StringHelper.equalsIgnoreCase(name, fontName);
            }

            @Override
            public boolean invoke(Object o)
            {
                return matches((String) o);
            }
        }) != -1)
        {
            return false;
        }
        if (FontsLoader.tryGetFontData(fontName, fontPath, fontData))
        {
            // When the loader gives a path but no bytes, the whole file is read.
            if (fontData[0] == null)
                fontData[0] = File.readAllBytes(fontPath[0]);
            return true;
        }
        if (sourceIndex != -1)
        {
            NamePair source = getFontSources()[sourceIndex];
            // The source stream is copied into a memory buffer, and both streams are disposed in
            // the finally blocks.
            Stream fontStream = source.getFont().getSource().getData().openStream();
            boolean result;
            try
            {
                MemoryStream buffer = new MemoryStream();
                try
                {
                    StreamCopier.copy(fontStream, buffer);
                    fontData[0] = buffer.toArray();
                    fontPath[0] = source.getFont().getSource().getFileName();
                    result = true;
                }
                finally
                {
                    if (buffer != null)
                        buffer.dispose();
                }
            }
            finally
            {
                if (fontStream != null)
                    fontStream.dispose();
            }
            return result;
        }
        return false;
    }

    /**
     * True when cropped areas are to be deleted, or when there is no original picture to fall back
     * to.
     */
    private boolean useCroppedImage(ClipEntry entry, SVGOptions options)
    {
        return options.getDeletePicturesCroppedAreas() || entry.fallbackSource == null;
    }

    /**
     * Returns null when the file does not exist. Otherwise it reads the file in one call and
     * throws an IOException naming the upper-case extension and font when the count read differs
     * from the file length.
     */
    private byte[] readFontFile(String fontName, String path)
    {
        FileStream stream = null;
        byte[] data = null;
        if (File.exists(path))
        {
            try
            {
                stream = File.openRead(path);
                data = new byte[(int) stream.getLength()];
                if (stream.read(data, 0, data.length) != stream.getLength())
                {
                    throw new IOException(StringHelper.concat(new String[]{StringHelper.toUpperInvariant(Path.getExtension(path)),
                            " font file content for '", fontName, "' font wasn't read correctly."}));
                }
            }
            finally
            {
                if (stream != null)
                {
                    stream.close();
                    stream.dispose();
                }
            }
        }
        return data;
    }

    /**
     * Scans the installed encoders once, at class load, for the JPEG MIME type.
     */
    private static ImageInfo findJpegEncoder()
    {
        for (ImageInfo encoder : ImageInfo.getImageEncoders())
        {
            if ("image/jpeg".equals(encoder.getMimeType()))
                return encoder;
        }
        return null;
    }

    /**
     * Everything writeMarkers needs to draw one arrowhead. The color is copied in, so later
     * changes to the caller's value do not reach it.
     */
    static final class ArrowEntry
    {
        final byte style;
        final byte width;
        final byte length;
        final boolean isStart;
        final ColorValue color = new ColorValue();
        final float lineWidth;
        /**
         * Distance the line was shortened by for this arrowhead; it is both the marker's shift and
         * the value returned to repeat callers.
         */
        final float lineLength;

        public ArrowEntry(byte style, byte width, byte length, boolean isStart, ColorValue color,
                float lineWidth, float lineLength)
        {
            this.style = style;
            this.width = width;
            this.length = length;
            this.isStart = isStart;
            color.copyTo(this.color);
            this.lineWidth = lineWidth;
            this.lineLength = lineLength;
        }
    }

    /**
     * A tile for writePatterns. id is the clip symbol to draw, x and y are the tile origin (0 for
     * hatch patterns), and width and height are the tile size before the context scale.
     */
    static final class ImageEntry
    {
        String id;
        int x;
        int y;
        int width;
        int height;
        SvgTransform transform;

        public ImageEntry(String id, int width, int height, SvgTransform transform)
        {
            this.id = id;
            this.y = 0;
            this.x = 0;
            this.width = width;
            this.height = height;
            this.transform = transform;
        }

        public ImageEntry(String id, int x, int y, int width, int height, SvgTransform transform)
        {
            this.id = id;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.transform = transform;
        }
    }

    /**
     * Integer form of a radial gradient, so entries can be compared through their key. yScale is
     * the vertical squash in sixteenths, with 16 meaning none; meanRadius goes into the key but
     * not into the written element.
     */
    static final class RadialGradientEntry
    {
        SortedList<Float, ColorValue> stops;
        int centerX;
        int centerY;
        int radius;
        int meanRadius;
        int yScale;

        public RadialGradientEntry(SortedList<Float, ColorValue> stops, int centerX, int centerY,
                int radius, int meanRadius, int yScale)
        {
            this.stops = stops;
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.meanRadius = meanRadius;
            this.yScale = yScale;
        }
    }

    /**
     * length is the repeat period in 1/4096 units, and offset is the start position in 256ths of
     * that period; angle is in whole degrees.
     */
    static final class LinearGradientEntry
    {
        int angle;
        SortedList<Float, ColorValue> stops;
        int length;
        int offset;

        public LinearGradientEntry(int angle, SortedList<Float, ColorValue> stops, int length,
                int offset)
        {
            this.angle = angle;
            this.stops = stops;
            this.length = length;
            this.offset = offset;
        }
    }

    /**
     * A picture pattern. patternBounds gives the tile size, imageBounds gives the position and the
     * size at which the clip symbol is drawn, and transform carries rotation and flips.
     */
    static final class PictureEntry
    {
        String clipId;
        RectangleF patternBounds = new RectangleF();
        RectangleF imageBounds = new RectangleF();
        SvgTransform transform;

        public PictureEntry(String clipId, RectangleF patternBounds,
                RectangleF imageBounds, SvgTransform transform)
        {
            this.clipId = clipId;
            patternBounds.copyTo(this.patternBounds);
            imageBounds.copyTo(this.imageBounds);
            this.transform = transform;
        }
    }

    /**
     * One image symbol: the processed source, the original picture as fallback, the pixel size,
     * and the crop region. dispose releases only the primary source's image.
     */
    static final class ClipEntry implements IDisposable
    {
        CacheSource source;
        CacheSource fallbackSource;
        /**
         * Pixel size of the symbol; registerClip may grow it when the same image is registered
         * again at a larger size.
         */
        Size size = new Size();
        /**
         * Part of the original picture that is shown. It becomes the viewBox when isCropped is
         * true, or the shift and scale applied to the original image otherwise.
         */
        RectangleF cropBounds = new RectangleF();
        boolean isCropped;
        ImageFormat2 format;

        public ClipEntry(CacheSource source,
                CacheSource fallbackSource,
                Size size,
                RectangleF cropBounds, boolean isCropped,
                ImageFormat2 format)
        {
            this.source = source;
            this.fallbackSource = fallbackSource;
            size.copyTo(this.size);
            cropBounds.copyTo(this.cropBounds);
            this.format = format;
            this.isCropped = isCropped;
        }

        /**
         * Returns the primary source, or the fallback when there is none.
         */
        public final CacheSource getSource()
        {
            CacheSource result = this.source;
            if (result == null)
                result = this.fallbackSource;
            return result;
        }

        @Override
        public final void dispose()
        {
            if (this.source != null)
                this.source.getImage().dispose();
        }
    }
}
