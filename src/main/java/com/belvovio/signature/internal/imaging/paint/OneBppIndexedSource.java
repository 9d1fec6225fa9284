/*
 * Paints a path gradient pixel by pixel as an AWT PaintContext. The constructor splits the
 * transformed path into one hit area per pair of consecutive points, closing back to the first
 * point. Each area pairs the transformed start point with two stop colors. The constructor also
 * selects one Modifier2 from the blend settings, whether the stop colors vary and whether the end
 * point is offset. For each pixel, getRaster wraps the point through BrushWrapper, finds the hit
 * area holding it and asks the modifier for its color. A miss, or a null from the modifier,
 * becomes ArgbColor.fromInt(0). The constructor's order matters: varyingColors must be set before
 * the hit areas and the modifier are built, and stopColors before the hit areas.
 */
package com.belvovio.signature.internal.imaging.paint;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.BlendValues;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath3;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.gradient.EdgeGradientRenderer;
import com.belvovio.signature.internal.imaging.gradient.EdgeStopRenderer;
import com.belvovio.signature.internal.imaging.gradient.EdgeSubdivisionRenderer;
import com.belvovio.signature.internal.imaging.gradient.EdgeTriangleRenderer;
import com.belvovio.signature.internal.imaging.gradient.Modifier2;
import com.belvovio.signature.internal.imaging.gradient.PathExecutor;
import com.belvovio.signature.internal.imaging.gradient.PathRecorder;
import com.belvovio.signature.internal.imaging.gradient.PathSource;
import com.belvovio.signature.internal.imaging.gradient.Searcher;
import com.belvovio.signature.internal.imaging.gradient.ShapeState;
import com.belvovio.signature.internal.c.a.a.g.hit.CornerHitArea;
import com.belvovio.signature.internal.c.a.a.g.hit.EdgeHitArea;
import com.belvovio.signature.internal.c.a.a.g.hit.HitArea;
import com.belvovio.signature.internal.c.a.a.g.wrap.BrushWrapper;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class OneBppIndexedSource implements PaintContext
{
    private LinearGradientPaint2 anchor;
    private GraphicsPath2 path;
    private GraphicsPath3 pathInfo;
    /**
     * Areas follow the order of the path points, which hitAreaAt relies on when areas overlap.
     */
    private List<HitArea> hitAreas;
    /**
     * Raw type: each modifier is handed whatever HitArea subtype buildHitAreas created, so the two
     * must be chosen under the same conditions.
     */
    private Modifier2 modifier;
    private BrushWrapper wrapper;
    private PointF2 startPoint;
    private ArgbColor[] stopColors;
    /**
     * True when any two adjacent gradient colors differ; it steers both the choice of hit area
     * type and the choice of modifier.
     */
    private boolean varyingColors = false;

    OneBppIndexedSource(LinearGradientPaint2 anchor, GraphicsPath2 path, Matrix2 transform, GraphicsPath2 modifiedPath)
    {
        this.anchor = anchor;
        this.path = modifiedPath;
        this.pathInfo = this.path.getPathInfo();
        this.startPoint = Geometry.transformPoint(anchor.getStartPoint(), transform);
        this.varyingColors = hasVaryingColors(this.anchor);
        this.stopColors = buildStopColors(this.anchor, pathInfo);
        this.hitAreas = buildHitAreas(this.anchor, pathInfo, this.stopColors);
        // path here is the constructor parameter, the untransformed path, not the field, which
        // holds modifiedPath.
        this.wrapper = new BrushWrapper(anchor, path, transform);
        this.modifier = createModifier();
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public ColorModel getColorModel()
    {
        return ColorModel.getRGBdefault();
    }

    @Override
    public Raster getRaster(int x, int y, int w, int h)
    {
        WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
        // Four ints per pixel in R, G, B, A order, matching the band order of a raster made by the
        // default RGB color model.
        int[] pixels = new int[w * h * 4];

        PointF2 point = new PointF2();
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                point.setX(x + i);
                point.setY(y + j);
                // colorAt never returns null, so reading the channels here does not need a check.
                ArgbColor color = colorAt(point);
                int r = color.getRed() & 0xFF;
                int g = color.getGreen() & 0xFF;
                int b = color.getBlue() & 0xFF;
                int a = color.getAlpha() & 0xFF;
                int offset = (j * w + i) * 4;
                pixels[offset] = r;
                pixels[offset + 1] = g;
                pixels[offset + 2] = b;
                pixels[offset + 3] = a;
            }
        }
        raster.setPixels(0, 0, w, h, pixels);
        return raster;
    }

    private ArgbColor colorAt(PointF2 point)
    {
        // The point is wrapped before hit testing so the hit area and the modifier see the same
        // coordinates.
        point = wrapper.wrapPoint(point);

        HitArea hit = hitAreaAt(point.getX(), point.getY());
        if (hit == null)
        {
            return ArgbColor.fromInt(0);
        }

        ArgbColor result = modifier.colorAt(point.getX(), point.getY(), hit);
        return result != null ? result : ArgbColor.fromInt(0);
    }

    /**
     * Compares each color with the next one and stops at the first difference. An array of zero or
     * one colors yields false; for example, red, red, blue returns true at the second pair.
     */
    private boolean hasVaryingColors(LinearGradientPaint2 anchor)
    {
        ArgbColor[] stopColors = anchor.getColors();
        int stopColorCount = stopColors.length;
        for (int i = 0; i < stopColorCount - 1; i++)
        {
            if (!stopColors[i].equals(stopColors[i + 1]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each path point a color: the gradient's colors in order, with the last one repeated
     * for extra points. For example, 5 points and 3 colors give c0, c1, c2, c2, c2. An empty color
     * array with a non-empty path throws ArrayIndexOutOfBoundsException.
     */
    private ArgbColor[] buildStopColors(LinearGradientPaint2 anchor, GraphicsPath3 pathInfo)
    {
        ArgbColor[] stopColors = new ArgbColor[pathInfo.getPoints().length];

        ArgbColor[] sourceStopColors = anchor.getColors();
        int stopColorCount = sourceStopColors.length;
        for (int i = 0; i < stopColors.length; i++)
        {
            if (i < stopColorCount)
            {
                stopColors[i] = sourceStopColors[i];
            }
            else
            {
                stopColors[i] = stopColors[stopColorCount - 1];
            }
        }

        return stopColors;
    }

    private List<HitArea> buildHitAreas(LinearGradientPaint2 anchor, GraphicsPath3 pathInfo, ArgbColor[] stopColors)
    {
        PointF2[] points = pathInfo.getPoints();
        List<HitArea> hitAreas = new ArrayList<HitArea>();
        for (int i = 0; i < points.length; i++)
        {
            // The last point pairs with index 0 so the polygon closes; 4 points give the pairs
            // (0,1), (1,2), (2,3) and (3,0).
            int nextIndex = i < points.length - 1 ? i + 1 : 0;
            PointF2 first = points[i];
            PointF2 second = points[nextIndex];

            HitArea hit;
            // CornerHitArea, which also takes the end point, is used exactly when createModifier
            // picks PathRecorder, Searcher or PathExecutor.
            if (!varyingColors && hasEndOffset())
            {
                hit = new CornerHitArea(startPoint, first, second, stopColors[i], stopColors[nextIndex], anchor.getEndPoint());
            }
            else
            {
                hit = new EdgeHitArea(startPoint, first, second, stopColors[i], stopColors[nextIndex]);
            }
            hitAreas.add(hit);
        }
        return hitAreas;
    }

    /**
     * Three-way decision. No blend gives PathSource, PathRecorder or EdgeGradientRenderer. A blend
     * of exactly factor 1 at position 0 gives EdgeTriangleRenderer, Searcher or EdgeStopRenderer.
     * Any other blend gives ShapeState, PathExecutor or EdgeSubdivisionRenderer. In each group,
     * varyingColors is tested first, then hasEndOffset.
     */
    private Modifier2 createModifier()
    {
        BlendValues blendValues = anchor.getBlend();
        if (blendValues == null)
        {
            if (varyingColors)
            {
                return new PathSource(anchor);
            }
            else
            {
                if (hasEndOffset())
                {
                    return new PathRecorder(anchor);
                }
                else
                {
                    return new EdgeGradientRenderer(anchor);
                }
            }
        }
        else
        {
            float[] blendFactors = blendValues.getValues();
            float[] blendPositions = blendValues.getPositions();
            // Requires exactly one factor and one position; a blend with extra entries, even if
            // they are all 1, falls through to the general branch.
            if (blendFactors.length == 1 && blendFactors[0] == 1 && blendPositions.length == 1 && blendPositions[0] == 0)
            {
                if (varyingColors)
                {
                    return new EdgeTriangleRenderer(anchor);
                }
                else
                {
                    if (hasEndOffset())
                    {
                        return new Searcher(anchor);
                    }
                    else
                    {
                        return new EdgeStopRenderer(anchor, stopColors);
                    }
                }
            }
            else
            {
                if (varyingColors)
                {
                    return new ShapeState(anchor);
                }
                else
                {
                    if (hasEndOffset())
                    {
                        return new PathExecutor(anchor);
                    }
                    else
                    {
                        return new EdgeSubdivisionRenderer(anchor);
                    }
                }
            }
        }
    }

    /**
     * An end point of exactly (0,0) counts as having no offset.
     */
    private boolean hasEndOffset()
    {
        return anchor.getEndPoint().getX() != 0 || anchor.getEndPoint().getY() != 0;
    }

    /**
     * Two passes, each from the last area to the first. Areas that strictly contain the point are
     * checked before areas that only touch it on an edge, so a shared edge goes to the area whose
     * interior holds the point. Among overlapping areas, the one added later wins. The cost is
     * linear in the number of areas.
     */
    private HitArea hitAreaAt(double x, double y)
    {
        for (ListIterator<HitArea> iterator = hitAreas.listIterator(hitAreas.size()); iterator.hasPrevious(); )
        {
            HitArea area = iterator.previous();
            if (area.isInside(x, y))
            {
                return area;
            }
        }

        for (ListIterator<HitArea> iterator = hitAreas.listIterator(hitAreas.size()); iterator.hasPrevious(); )
        {
            HitArea area = iterator.previous();
            if (area.isOnEdge(x, y))
            {
                return area;
            }
        }

        return null;
    }
}
