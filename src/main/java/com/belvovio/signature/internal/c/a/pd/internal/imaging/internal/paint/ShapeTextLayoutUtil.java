/*
 * Static helpers that turn shape outlines and text runs into drawable paths, matrices and placed
 * text. Shape builders (rounded frame, polyline, radial pattern) first record move, line, corner
 * and curve operations in a TextPath. toPath then replays those operations into an Annotation2
 * made of BlankElement subpaths and Bezier segments, and getPathBounds measures such an
 * annotation. Text goes through renderTextBlock, which picks colour and font from the element's
 * first pen and hands off to layoutTextLines and wrapText; these draw each line through the
 * context's TextPainter. No state is kept between calls: results come back as return values or
 * through one-element arrays used as in/out parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.TextPainter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.TextRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textpaths.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textpaths.TextPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathops.CubicOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathops.NewSubpathOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathops.PathOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathops.PointOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathops.QuadOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks3.StateArrayHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks3.StatePairHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.BoundsVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasters.RasterLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierPoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.FloatSize;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PointSmoother;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.BoundsObject;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Group2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PolygonObject;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;
import java.util.List;

/**
 * Only static members; the private constructor below keeps the class from being instantiated.
 */
public final class ShapeTextLayoutUtil {

    private ShapeTextLayoutUtil() {
    }

    // copies the single-channel samples into the fourth byte of every 4-byte pixel
    public static boolean copyChannelDataToArgb(final byte[] bgr, final RasterImage2 alphaChannel) {
        // The channel must have a buffer, format code 99 and 8 bits per component, or false is
        // returned and bgr is left untouched.
        if (alphaChannel == null || alphaChannel.getBuffer() == null || alphaChannel.getFormat() != 99
                || alphaChannel.getBitsPerComponent() != 8) {
            return false;
        }
        final int width = alphaChannel.getWidth();
        final int height = alphaChannel.getHeight();
        final int alphaStride = alphaChannel.getStride();
        // An empty destination is rejected only after the channel checks have passed, so both
        // cases return false.
        if (bgr.length == 0) {
            return false;
        }
        RasterLayout.copyRows(alphaChannel.getBuffer(), bgr, new RasterLayout.RowCopier() {

            @Override
            public void copyRow(byte[] src, byte[] dst) {
                // srcRow walks the channel by stride. dstRow starts at 3, so the first sample
                // lands in byte 3, the fourth byte of pixel 0.
                int srcRow = 0;
                int dstRow = 3;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Trace with width 2, height 2 and stride 4: source bytes 0, 1, 4 and 5 go
                        // to destination bytes 3, 7, 11 and 15.
                        dst[dstRow] = src[srcRow + x];
                        dstRow += 4;
                    }
                    // Stepping by stride instead of width skips any padding bytes at the end of
                    // each channel row.
                    srcRow += alphaStride;
                }
            }
        });
        return true;
    }

    /**
     * Goes two levels deep: for each ElementGroup child of the group, it appends the first
     * transform of each PathObject inside it. A PathObject placed directly in the group is skipped
     * here and handled by collectDirectTransforms. If go is not a Group2, the freshly built matrix
     * comes back unchanged.
     */
    public static Matrix2 collectTransforms(Element2 go) {
        Matrix2 transform = new Matrix2();
        Element2 root = go;
        Group2 draw = TypeHelper.cast(root, Group2.class);
        if (draw != null) {
            Iterator<Element2> iterator = draw.getChildList().iterator();
            try {
                while (iterator.hasNext()) {
                    Element2 child = iterator.next();
                    if (TypeHelper.isInstance(child, ElementGroup.class)) {
                        Iterator<Element2> iterator3 = TypeHelper.cast(child, ElementGroup.class).getChildList().iterator();
                        try {
                            while (iterator3.hasNext()) {
                                Element2 item = iterator3.next();
                                if (TypeHelper.isInstance(item, PathObject.class)) {
                                    PathObject pathObject = TypeHelper.cast(item, PathObject.class);
                                    Matrix2 flashTransform = getFirstTransform(pathObject);
                                    transform.append(flashTransform, 1);
                                }
                            }
                        } finally {
                            // Disposal runs in finally, so the inner iterator is released even
                            // when a cast or append throws partway through the walk.
                            if (TypeHelper.isOfType(iterator3, Disposable.class)) {
                                ((Disposable) iterator3).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.isOfType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return transform;
    }

    /**
     * The one-level counterpart of collectTransforms: only PathObjects that are direct children of
     * the group contribute, each through its first transform appended with flag 1.
     */
    public static Matrix2 collectDirectTransforms(Element2 go) {
        Matrix2 transform = new Matrix2();
        Group2 draw = TypeHelper.cast(go, Group2.class);
        if (draw != null) {
            Iterator<Element2> iterator = draw.getChildList().iterator();
            try {
                while (iterator.hasNext()) {
                    Element2 item = iterator.next();
                    if (TypeHelper.isInstance(item, PathObject.class)) {
                        PathObject pathObject = TypeHelper.cast(item, PathObject.class);
                        Matrix2 flashTransform = getFirstTransform(pathObject);
                        transform.append(flashTransform, 1);
                    }
                }
            } finally {
                if (TypeHelper.isOfType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        return transform;
    }

    /**
     * Keeps only the linear part of trsf and transforms the rectangle's corners with it. It then
     * shifts the matrix so the transformed shape's minimum corner lands on the bounds origin.
     * Example: a=-1, d=1 on a 10x5 rectangle maps the corners to x values 0 and -10, so xMin is
     * -10 and the extra translation is (+10, 0).
     */
    public static Matrix2 transformRectangleBounds(Matrix2 trsf, RectangleF2 bounds) {
        // get transformation matrix without translation component
        Matrix2 transform = new Matrix2(
                trsf.getA(),
                trsf.getB(),
                trsf.getC(),
                trsf.getD(),
                0, 0);
        // transform rectangle vertices
        FloatPoint[] rect = new FloatPoint[4];
        // The corners are taken relative to the origin, not to the rectangle's position; the
        // position is added back by the first translate below.
        rect[0] = FloatPoint.ZERO;
        rect[1] = new FloatPoint(bounds.getWidth(), 0);
        rect[2] = new FloatPoint(bounds.getWidth(), bounds.getHeight());
        rect[3] = new FloatPoint(0, bounds.getHeight());
        transform.transformPoints(rect);
        // find minimal x and y values
        float xMin = Float.MAX_VALUE;
        // Both minima start at Float.MAX_VALUE, so any real corner coordinate replaces them. Only
        // minima are needed, because the goal is to move the top-left extreme, not to size the
        // result.
        float yMin = Float.MAX_VALUE;
        for (FloatPoint p : rect) {
            if (xMin > p.getX()) {
                xMin = p.getX();
            }
            if (yMin > p.getY()) {
                yMin = p.getY();
            }
        }
        // ensure that left-top corner is at (0, 0) coordinates
        transform.translate(bounds.getX(), bounds.getY(), 1);
        transform.translate(-xMin, -yMin, 1);

        return transform;
    }

    /**
     * startX, startY and yMax are single-element arrays used as in/out values. startY comes back
     * as the y position below the last drawn line, and yMax as the font height. Only the first pen
     * of the element is used; with no pen, the page's default font and colour apply.
     */
    public static void renderTextBlock(TextRenderContext context, TextElement textElem,
                                                boolean texOut, boolean curveOut,
                                                SizeF2 drawBounds,
                                                float[] startX, float[] startY,
                                                float[] yMax) {
        // This default size stays in effect only on the no-pen path; a pen replaces it with its
        // own width just below.
        float fontHeight = context.getPageInfo().getDefaultStyle().getFont().getSize();
        String strText = textElem.getText();
        Pen2 textPen = null;
        if (textElem.getPens() != null && textElem.getPens().length > 0) {
            textPen = textElem.getPens()[0];
        }
        int justify = 0;
        TextPainter txPainter = context.getTextPainter();
        // define font parameters
        Font2 font;
        if (textPen != null) {
            String fontName = textPen.getName();
            // The pen width serves as the font height, in points, before the dpi check.
            fontHeight = (float) textPen.getWidth();
            // convert the font size for pages below 1600 dpi
            if (context.getPageInfo().getDpi() < 1600) {
                fontHeight = PaintFactory.pointsToPixels(fontHeight);
            }
            // The bold flag comes only from whether the pen's colour index is above 600.
            int bold = textPen.getColorIndex() > 600 ? 1 : 0;
            // Text colour priority: the pen's own brush, then the context's default format brush,
            // then Color2.DEFAULT_COLOR.
            if (textPen.getPaint() != null && textPen.getPaint().getBrush() != null) {
                int brushIndex = textPen.getPaint().getBrush().getColorIndex();
                Color2 crTxt = PaintFactory.getColorByIndex(brushIndex);
                txPainter.setColor(crTxt);
            } else if (context.getDefaultFormat() != null && context.getDefaultFormat().getBrush() != null) {
                int brushIndex = context.getDefaultFormat().getBrush().getColorIndex();
                Color2 crTxt = PaintFactory.getColorByIndex(brushIndex);
                txPainter.setColor(crTxt);
            } else {
                txPainter.setColor(Color2.DEFAULT_COLOR);
            }
            // fall back to the default font name
            if (fontName == null) {
                fontName = context.getPageInfo().getDefaultStyle().getFont().getName();
            }
            // A zero height, such as a pen width of 0, falls back to the default style's font
            // size.
            if (fontHeight == 0) {
                fontHeight = context.getPageInfo().getDefaultStyle().getFont().getSize();
            }
            // The pen's dash count is passed on as the justification mode. layoutTextLines centres
            // the text for 2, right-aligns it to startX for 3, and leaves x alone for any other
            // value.
            justify = textPen.getDashCount();
            font = FontFactory2.getInstance().createFont(fontName,
                    fontHeight,
                    GeometryConverter.convert(bold));
        } else {
            txPainter.setColor(Color2.DEFAULT_COLOR);
            font = FontFactory2.getInstance().createFont(context.getPageInfo().getDefaultStyle().getFont().getName(),
                    fontHeight,
                    GeometryConverter.convert(0));
        }
        txPainter.setFont(font);
        // When only curves are drawn and not text, the start moves down one font height before
        // layout, so the first row is accounted for.
        if (!texOut && curveOut) {
            // first row of text incorporated
            startY[0] += fontHeight;
        }
        yMax[0] = fontHeight;
        // The returned y replaces startY, which lets a caller stack the next block directly below
        // this one.
        startY[0] = layoutTextLines(strText,
                font,
                new PointF2(startX[0], startY[0]),
                justify, context, texOut, drawBounds);
    }

    public static RectangleF2 getPathBounds(Annotation2 curAnnot) {
        // A null annotation gives an empty rectangle instead of being visited.
        if (curAnnot == null) {
            return RectangleF2.getEmpty();
        }

        BoundsVisitor visitor = new BoundsVisitor();
        curAnnot.accept(visitor);
        return GeometryConverter.convert(visitor.getResult().getBounds());
    }

    /**
     * Replays the path operations while tracking the current point curpt. Each drawing operation
     * starts at curpt and moves it to the operation's end point. Every branch ends with continue,
     * so the first matching type handles the operation, and an operation that matches no branch is
     * skipped.
     */
    public static Annotation2 toPath(TextPath textPath) {
        Annotation2 annot = new Annotation2();
        PointD2 curpt = new PointD2(0, 0);
        // An element is added before the loop so that drawing operations seen before any
        // NewSubpathOperation still have a target.
        BlankElement curEl = new BlankElement();
        annot.add(curEl);

        for (int i = 0; i < textPath.getOperations().size(); i++) {
            PathOperation op = (PathOperation) textPath.getOperations().get_Item(i);
            PointOperation strtOp = TypeHelper.cast(op, PointOperation.class);
            // A point operation only moves curpt and draws nothing.
            if (strtOp != null) {
                strtOp.getPoint().copyTo(curpt);
                continue;
            }

            QuadOperation quadOp = TypeHelper.cast(op, QuadOperation.class);
            // A QuadOperation adds a straight line from curpt to its point; no control point is
            // involved.
            if (quadOp != null) {
                curEl.addLine(GeometryConverter.convert(PaintFactory.convertPoint(curpt)),
                        GeometryConverter.convert(PaintFactory.convertPoint(quadOp.getPoint())));
                quadOp.getPoint().copyTo(curpt);
                continue;
            }

            StateArrayHolder cardOp = TypeHelper.cast(op, StateArrayHolder.class);
            if (cardOp != null) {
                // The stored states are smoothed with curpt prepended as the first point. The last
                // smoothed point becomes the new curpt.
                PointD2[] pts = smoothPoints(cardOp.getStates(), curpt, cardOp.getCount());
                curEl.addPoints(GeometryConverter.convert(PaintFactory.convertPoints(pts)));
                pts[pts.length - 1].copyTo(curpt);
                continue;
            }

            NewSubpathOperation stopOp = TypeHelper.cast(op, NewSubpathOperation.class);
            // A new subpath gets a fresh BlankElement, while curpt stays where the previous
            // subpath ended.
            if (stopOp != null) {
                curEl = new BlankElement();
                annot.add(curEl);
                continue;
            }

            StatePairHolder curveOp = TypeHelper.cast(op, StatePairHolder.class);
            if (curveOp != null) {
                // Four points are added: curpt, the control point, then the first and second
                // states. The second state becomes the new curpt.
                curEl.addPoints(GeometryConverter.convert(new PointF2[]{PaintFactory.convertPoint(curpt),
                        PaintFactory.convertPoint(curveOp.getControlPoint()),
                        PaintFactory.convertPoint(curveOp.getFirstState()),
                        PaintFactory.convertPoint(curveOp.getSecondState())}));
                curveOp.getSecondState().copyTo(curpt);
                continue;
            }

            CubicOperation cubicOp = TypeHelper.cast(op, CubicOperation.class);
            if (cubicOp != null) {
                // The Bezier segment is built from three points: curpt, the control point and the
                // end point.
                BezierPoints bezierPoints = new BezierPoints(GeometryConverter.convert(PaintFactory.convertPoint(curpt)),
                        GeometryConverter.convert(PaintFactory.convertPoint(cubicOp.getControlPoint())),
                        GeometryConverter.convert(PaintFactory.convertPoint(cubicOp.getEndPoint())));
                curEl.add(new BezierSegment2(bezierPoints));
                cubicOp.getEndPoint().copyTo(curpt);
                continue;
            }
        }

        return annot;
    }

    /**
     * Traces the frame from the left edge down, then along the bottom, up the right edge and back
     * along the top. At each corner, the side value divided by the corner radius (clamped to the
     * width) sets how far the corner reaches along the edge. Example: right 30, radius 2 gives 15,
     * clamped to 10 for a width of 10.
     */
    public static Annotation2 buildRoundedRectPath(Rectangle2 outFrame) {
        TextPath roundPath = new TextPath();
        // starting point of frame
        if (outFrame.getBottom() > 0) {
            // With a positive bottom value, the start point is lowered to match the top-left
            // corner that closes the figure at the end.
            double yVal = Math.max(-(outFrame.getBottom() / outFrame.getLineWidth()), outFrame.getHeight());
            roundPath.moveTo(new PointD2(0, yVal));
        } else {
            roundPath.moveTo(new PointD2(0, 0));
        }
        // left border
        if (outFrame.getRight() > 0) {
            double xVal = outFrame.getRight() / outFrame.getCornerRadius();
            double yVal = outFrame.getRight() / outFrame.getLineWidth();
            xVal = Math.min(xVal, outFrame.getWidth());
            yVal = -yVal < outFrame.getHeight() ? -outFrame.getHeight() : yVal;
            // line before angle
            roundPath.lineTo(new PointD2(0, outFrame.getHeight() + yVal));
            // Corner type 0 uses the frame's own corner as the control point and type 1 an inset
            // point; type 2 cuts straight across. Any other type leaves only the line that leads
            // into the corner.
            if (outFrame.getCornerType() == 0) {
                roundPath.cornerTo(new PointD2(0, outFrame.getHeight()), new PointD2(xVal, outFrame.getHeight()));
            } else if (outFrame.getCornerType() == 1) {
                roundPath.cornerTo(new PointD2(xVal, outFrame.getHeight() + yVal), new PointD2(xVal, outFrame.getHeight()));
            } else if (outFrame.getCornerType() == 2) {
                roundPath.lineTo(new PointD2(xVal, outFrame.getHeight()));
            }
        } else {
            // With no value for this side, the path runs straight to the frame corner, leaving a
            // sharp angle.
            roundPath.lineTo(new PointD2(0, outFrame.getHeight()));
        }
        // bottom border
        if (outFrame.getTop() > 0) {
            double xVal = outFrame.getTop() / outFrame.getCornerRadius();
            double yVal = outFrame.getTop() / outFrame.getLineWidth();
            xVal = Math.min(xVal, outFrame.getWidth());
            yVal = -yVal < outFrame.getHeight() ? -outFrame.getHeight() : yVal;
            // line before angle
            roundPath.lineTo(new PointD2(outFrame.getWidth() - xVal, outFrame.getHeight()));
            if (outFrame.getCornerType() == 0) {
                roundPath.cornerTo(new PointD2(outFrame.getWidth(), outFrame.getHeight()),
                        new PointD2(outFrame.getWidth(), outFrame.getHeight() + yVal));
            } else if (outFrame.getCornerType() == 1) {
                roundPath.cornerTo(new PointD2(outFrame.getWidth() - xVal, outFrame.getHeight() + yVal),
                        new PointD2(outFrame.getWidth(), outFrame.getHeight() + yVal));
            } else if (outFrame.getCornerType() == 2) {
                roundPath.lineTo(new PointD2(outFrame.getWidth(), outFrame.getHeight() + yVal));
            }
        } else {
            roundPath.lineTo(new PointD2(outFrame.getWidth(), outFrame.getHeight()));
        }
        // right border
        if (outFrame.getLeft() > 0) {
            double xVal = outFrame.getLeft() / outFrame.getCornerRadius();
            double yVal = outFrame.getLeft() / outFrame.getLineWidth();
            xVal = Math.min(xVal, outFrame.getWidth());
            yVal = Math.max(-yVal, outFrame.getHeight());
            // line before angle
            roundPath.lineTo(new PointD2(outFrame.getWidth(), yVal));
            if (outFrame.getCornerType() == 0) {
                roundPath.cornerTo(new PointD2(outFrame.getWidth(), 0), new PointD2(outFrame.getWidth() - xVal, 0));
            } else if (outFrame.getCornerType() == 1) {
                roundPath.cornerTo(new PointD2(outFrame.getWidth() - xVal, yVal), new PointD2(outFrame.getWidth() - xVal, 0));
            } else if (outFrame.getCornerType() == 2) {
                roundPath.lineTo(new PointD2(outFrame.getWidth() - xVal, 0));
            }
        } else {
            roundPath.lineTo(new PointD2(outFrame.getWidth(), 0));
        }
        // back to top
        // top border
        if (outFrame.getBottom() > 0) {
            double xVal = outFrame.getBottom() / outFrame.getCornerRadius();
            double yVal = outFrame.getBottom() / outFrame.getLineWidth();
            xVal = Math.min(xVal, outFrame.getWidth());
            yVal = Math.max(-yVal, outFrame.getHeight());
            // line before angle
            roundPath.lineTo(new PointD2(xVal, 0));
            if (outFrame.getCornerType() == 0) {
                roundPath.cornerTo(new PointD2(0, 0), new PointD2(0, yVal));
            } else if (outFrame.getCornerType() == 1) {
                roundPath.cornerTo(new PointD2(xVal, yVal), new PointD2(0, yVal));
            } else if (outFrame.getCornerType() == 2) {
                roundPath.lineTo(new PointD2(0, yVal));
            }
        } else {
            roundPath.lineTo(new PointD2(0, 0));
        }

        // The figure is closed before toPath, so the last corner joins back to the start point.
        roundPath.closeFigure();
        return toPath(roundPath);
    }

    /**
     * Returns null for missing or empty point or count arrays. partsPts is indexed by point, so it
     * must be at least as long as pathPts. A positive count at index i ends a segment at point i:
     * two buffered points make a line, three make a corner, more make a curve that receives that
     * count.
     */
    public static Annotation2 buildPolylinePath(PolygonObject polyPath) {
        PointD2[] pathPts = polyPath.getPoints();
        int[] partsPts = polyPath.getSegmentCounts();
        if (pathPts == null || partsPts == null || pathPts.length == 0 || partsPts.length == 0) {
            return null;
        }
        // convert the polygon points to a text path
        TextPath strPath = new TextPath();
        strPath.moveTo(pathPts[0].copy());
        ObjectList<PointD2> ptsList = new ObjectList<PointD2>();
        ptsList.addItem(pathPts[0].copy());
        for (int i = 1; i < pathPts.length; i++) {
            ptsList.addItem(pathPts[i].copy());
            // Trace with counts [0,1,0,2] and points p0 to p3: at i=1 the buffer [p0,p1] gives
            // lineTo(p1) and restarts at [p1]. At i=3, [p1,p2,p3] gives cornerTo(p2,p3) and
            // restarts at [p3].
            if (partsPts[i] > 0) {
                // finish a line segment
                if (ptsList.size() == 2) {
                    strPath.lineTo(ptsList.get_Item(1));
                } else if (ptsList.size() == 3) {
                    strPath.cornerTo(ptsList.get_Item(1), ptsList.get_Item(2));
                } else {
                    strPath.curve(ptsList.toArray(new PointD2[0]), partsPts[i]);
                }
                ptsList.clear();
                // Each finished segment's end point seeds the next buffer, so consecutive segments
                // share an endpoint.
                ptsList.addItem(pathPts[i].copy());
            }
        }
        // add unfinished segments
        if (ptsList.size() == 1) {
            strPath.lineTo(ptsList.get_Item(0));
        }
        if (ptsList.size() == 2) {
            strPath.lineTo(ptsList.get_Item(1));
        } else if (ptsList.size() == 3) {
            strPath.cornerTo(ptsList.get_Item(1), ptsList.get_Item(2));
        } else if (ptsList.size() > 3) {
            strPath.curve(ptsList.toArray(new PointD2[0]), 1);
        }
        // ensure path is closed
        strPath.closeFigure();
        return toPath(strPath);
    }

    /**
     * Appends the figure several times to itself, rotated about the origin, then scales the result
     * by the pattern radii and moves it to the centre. Zero segments yields null. Each step is
     * -360/segments degrees, and rotate turns by step times that.
     */
    public static TextPath applyRadialPattern(BoundsObject patternObj, TextPath fig4Effect) {
        int polygonSides = patternObj.getSegments();
        int innerPoly = patternObj.getStep();
        if (polygonSides == 0) {
            return null;
        }
        TextPath mainPath = new TextPath();
        mainPath.addPath(fig4Effect);
        int i;
        TextPath secPath = TextPath.copyOf(fig4Effect);
        float angle = -360.0f / (float) polygonSides;
        // polygon consists of sides as 'curves' connecting points
        Matrix2 rotate = new Matrix2();
        rotate.rotate(angle * innerPoly);
        // Trace with 5 segments and step 2: 5 % 2 is 1, so five copies are appended, each turned a
        // further -144 degrees, on top of the original. A step of 0 goes to the other branch,
        // whose loop runs zero times and leaves only the original.
        if (innerPoly != 0 && polygonSides % innerPoly != 0) {
            for (i = 0; i < polygonSides; i++) {
                // The same secPath is transformed again on every pass, so the rotations accumulate
                // rather than restarting from the original figure.
                secPath.transform(rotate);
                mainPath.addPath(secPath);
            }
        } else {
            // Trace with 6 segments and step 2: the first pass appends two copies at -120 degree
            // steps. The second pass first turns a further -60 degrees, then adds two more copies,
            // and each pass closes its figure.
            Matrix2 rotModerate = new Matrix2();
            rotModerate.rotate(angle);
            // consists of several 'inner' polygons
            for (i = 0; i < innerPoly; i++) {
                // have to do a 'move' first
                if (i != 0) {
                    secPath.transform(rotModerate);
                    mainPath.addPath(secPath);
                }
                // remaining part of current polygon
                int j = 1;
                while (j < polygonSides / innerPoly) {
                    secPath.transform(rotate);
                    mainPath.addPath(secPath);
                    j++;
                }
                mainPath.closeFigure();
            }
        }
        // The final close covers the copies appended by the first branch, which closes nothing
        // inside its loop.
        mainPath.closeFigure();
        // move to center and scale by the radii
        mainPath.transform(new Matrix2(
                (float) patternObj.getRadiusX(),
                0,
                0,
                (float) patternObj.getRadiusY(),
                (float) patternObj.getCenter().getX(),
                (float) patternObj.getCenter().getY()
        ));
        // The scaling multiplies x by radiusX and y by radiusY, and then the centre coordinates
        // are added as the offset.
        return mainPath;
    }

    // Returns the first transform of a path object, with its offsets converted to pixels.
    private static Matrix2 getFirstTransform(PathObject obj) {
        // Returns null when obj is null or has no transforms; only element 0 of the list is used.
        if (obj != null) {
            List transforms = obj.getTransforms();
            if (transforms != null && !transforms.isEmpty()) {
                Matrix2 diagram = (Matrix2) transforms.get(0);
                // Both offsets are converted from points to pixels, and f is negated as well.
                float e = PaintFactory.pointsToPixels(diagram.getE());
                float f = -PaintFactory.pointsToPixels(diagram.getF());
                // Zero a or d values are replaced with 1, so that axis is not collapsed.
                float a = diagram.getA() == 0 ? 1 : diagram.getA();
                float d = diagram.getD() == 0 ? 1 : diagram.getD();
                // The off-diagonal terms are negated and swapped. Example: b=2, c=3 become -3 in
                // the b position and -2 in the c position.
                float poisson = -diagram.getC();
                float offU = -diagram.getB();
                return new Matrix2(a, poisson, offU, d, e, f);
            }
        }
        return null;
    }

    /**
     * Prepends curpt to the stored states so the smoothed curve starts at the current point. It
     * then smooths in float precision and converts the result back to PointD2, passing tension
     * straight to PointSmoother.smooth.
     */
    private static PointD2[] smoothPoints(PointD2[] pts, PointD2 curpt, int tension) {
        PointF2[] pntOuts = null;

        PointF2[] params = new PointF2[pts.length + 1];
        params[0] = new PointF2((float) curpt.getX(), (float) curpt.getY());
        for (int i = 1; i < params.length; i++) {
            params[i] = new PointF2((float) pts[i - 1].getX(), (float) pts[i - 1].getY());
        }
        pntOuts = GeometryConverter.convert(PointSmoother.smooth(GeometryConverter.convert(params), false, tension));

        PointD2[] res = new PointD2[pntOuts.length];
        for (int i = 0; i < pntOuts.length; i++) {
            res[i] = new PointD2(pntOuts[i].getX(), pntOuts[i].getY());
        }
        return res;
    }

    /**
     * Splits the text on newlines, and when sz is not empty also wraps each line to sz's rounded
     * width. Each line is drawn below the previous one, starting at upLeft. The return value is
     * the y below the last line, and it is upLeft's y when no line is drawn.
     */
    private static float layoutTextLines(String str, Font2 currFont,
                                         PointF2 upLeft, int just,
                                         TextRenderContext context, boolean texOut, SizeF2 sz) {
        ObjectList<String> result = new ObjectList<String>();
        // first split lines
        String[] split = StringUtils.split(str, '\n');
        if (sz.isEmpty()) {
            result.addRange(ArrayUtils.toList(split));
        } else {
            for (String s : split) {
                result.addRange(wrapText(s, currFont, MathUtils.roundFloat(sz.getWidth())));
            }
        }
        PointF2 txPoint = upLeft.Clone();
        Iterator<String> iterator = result.iterator();
        try {
            while (iterator.hasNext()) {
                String strItem = iterator.next();
                // Carriage returns are removed after the split, so a CRLF break does not leave a
                // stray character at the end of the line.
                strItem = StringUtils.replace(strItem, "\r", "");
                SizeF2 strSize = GeometryConverter.convert(currFont.measure(strItem));
                // now draw the text
                switch (just) {
                    // Justify 2 centres the line within sz's width. Justify 3 places the line so
                    // that it ends at upLeft's x. Any other value keeps the current x.
                    case 2:
                        txPoint.setX(upLeft.getX() + (sz.getWidth() - strSize.getWidth()) / 2);
                        break;
                    case 3:
                        txPoint.setX(upLeft.getX() - strSize.getWidth());
                        break;
                }
                RectangleF2 txBox = new RectangleF2(txPoint,
                        new SizeF2(strSize.getWidth(), strSize.getHeight()));
                // next line below current
                txPoint.setY(txPoint.getY() + strSize.getHeight());
                // The painter's brush is passed only when texOut is set; otherwise null goes to
                // drawString.
                context.getTextPainter().drawString(strItem, txBox, texOut ? context.getTextPainter().getBrush() : null);
            }
        } finally {
            if (TypeHelper.isOfType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return txPoint.getY();
    }

    // splits text into several lines so that none of them exceeds the box width
    private static ObjectList<String> wrapText(String text, Font2 currFont, float maxSize) {
        ObjectList<String> result = new ObjectList<String>();
        SizeF2 strSize = GeometryConverter.convert(currFont.measure(text));
        if (strSize.getWidth() < maxSize) {
            result.addItem(text);
        } else {
            String strCurrLine = StringUtils.EMPTY;
            // first split into words
            String[] words = StringUtils.split(text, ' ');
            for (String word : words) {
                // add new word to current line
                String strignLine = StringUtils.concat(strCurrLine, ' ', word);
                GeometryConverter.convert(currFont.measure(strignLine)).CloneTo(strSize);
                // The measured size is copied into strSize so the comparison uses the candidate
                // line with the new word added.
                if (strSize.getWidth() > maxSize) {
                    // add current line to list
                    result.addItem(strCurrLine);
                    strCurrLine = word;
                } else if (strSize.getWidth() == maxSize) {
                    // add current line to list
                    result.addItem(strignLine);
                    strCurrLine = StringUtils.EMPTY;
                } else {
                    strCurrLine = strignLine;
                }
            }
            // Words left after the last break form the final line; an empty remainder, as after an
            // exact fit, adds nothing.
            if (!StringUtils.isNullOrEmpty(strCurrLine)) {
                result.addItem(strCurrLine);
            }
        }
        return result;
    }

    public static int countFittingChars(String txBody, Pen2 curTxDefs, PointD2 innerRect, PointD2[] opOffset) {
        // Empty text is measured as a single newline so that it still has a line height.
        if ("".equals(txBody)) {
            txBody = "\n";
        }
        // The pen width is scaled by 1.08 to get the font size; for example, width 10 gives 10.8.
        float fontAdjustment = 1.08f;
        float fntEmSz = (float) curTxDefs.getWidth() * fontAdjustment;
        Font2 fnt = FontFactory2.getInstance().createFont(curTxDefs.getName(), fntEmSz, 0);
        float eps = fnt.measure(txBody).getHeight();
        // If the full text's height already reaches the inner height from the start y, nothing
        // fits and 0 is returned before opOffset is changed.
        if (opOffset[0].getY() + eps >= innerRect.getY()) {
            // text is "moved" outside of control's border
            return 0;
        }
        PointD2 curPos = opOffset[0].copy();
        // Starting at x 0 counts the first line's height at once (nextPar 1). Starting mid-line (x
        // > 0) does not, until the first break.
        int nextPar = curPos.getX() > 0 ? 0 : 1;
        double curTxnPos = curPos.getX();
        final int numChar = txBody.length();
        StringBuilder lineBuilder = new StringBuilder(numChar);
        int nParsed = 0;
        int i = 0;
        while (i < numChar) {
            char nextChar = txBody.charAt(i);
            lineBuilder.append(nextChar);
            FloatSize lineSize = fnt.measure(lineBuilder.toString());
            // topPix holds the x position after the accumulated line, and leftPix the y after
            // nextPar lines. Both are written back to opOffset for every character.
            double topPix = curTxnPos + lineSize.getWidth();
            double leftPix = curPos.getY() + nextPar * lineSize.getHeight();
            opOffset[0].setX(topPix);
            opOffset[0].setY(leftPix);
            // A line ends at the inner width or at a newline or carriage-return character. The
            // buffer resets and x restarts at 0.
            if (topPix >= innerRect.getX() || nextChar == '\n' || nextChar == '\r') {
                // next line
                lineBuilder.delete(0, lineBuilder.length());
                curTxnPos = 0;
                // Trace with inner height 50, start y 0 and line height 12: breaks at leftPix 12,
                // 24 and 36 continue, while 48 > 38 stops the loop. The character that caused that
                // stopping break is not counted.
                if (leftPix > innerRect.getY() - lineSize.getHeight()) {
                    break;
                }
                nextPar = nextPar + 1;
            }
            nParsed = nParsed + 1;
            i++;
        }
        return nParsed;
    }
}
