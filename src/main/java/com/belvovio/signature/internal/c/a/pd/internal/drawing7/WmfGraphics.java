/*
 * Turns drawing calls into Windows Metafile (WMF) records and appends them to a Metafile instead
 * of painting pixels. Each shape goes through a private helper with a fixed order: add a
 * create-pen or create-brush record, select it by the running object index, write the shape
 * record, then delete the object again. Brush fills wrap a pen drawing inside the brush and switch
 * the background mode and color around it. Clipping is kept as a list of rectangles, combined by
 * rectangle arithmetic in setImageMode and written back out as a region selected as the clip.
 * Scale and translate calls are mirrored in an AffineTransform, paths are flattened into
 * polylines, and images become stretch-DIB records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.GraphicsContainer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Painter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.math.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfArcRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfCreateBrushRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfCreateFontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfCreatePenRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfCreateRegionRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfDeleteObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfEllipseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfExtTextOutRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfFont;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfLineToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfLogBrush;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfMoveToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfPieRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfPolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfPolylineRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfRectangleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfRegion;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfScaleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSelectClipRegionRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSelectObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSetBkColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSetBkModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSetPolyFillModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSetRop2Record;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSetTextAlignRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfSetTextColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfStretchDibRecord;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfText;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfTranslateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;

class WmfGraphics extends GraphicsContext {
    /**
     * Metafile that receives every record; its width and height set the starting clip and the
     * full-frame fill, and its DPI values are what getOpacity and getWidth30 return.
     */
    private Metafile recorder;

    /**
     * Holds 0 or 1 only, because setRenderMode rejects every other value before storing it.
     */
    private int compositingMode = 0;
    /**
     * Follows the scale and translate records written so far, so getTransform9 and popState can
     * read the current factors.
     */
    private AffineTransform transform = new AffineTransform();
    /**
     * Unit that image source rectangles are converted into before a stretch-DIB record is written;
     * getCapStyle returns it and setCapStyle changes it.
     */
    private int renderQuality = 2;
    /**
     * Rectangles whose union stands for the current clip; the constructor seeds it with the full
     * frame, and setImageMode, setClipImageRef and pushState replace or combine it.
     */
    private GenericList<Rectangle3> clipRegions = new GenericList<>();
    /**
     * Next free object index: saveState selects this index and then increments it, restoreState
     * decrements it and deletes that index, so the two must pair up last in, first out.
     */
    private int saveDepth = 0;
    private GdiFont font;
    private AbstractPaint fontBrush;
    private Pen2 pen;
    /**
     * Object index of the region most recently selected as the clip, captured from saveDepth just
     * before saveState advances it.
     */
    private int lineWidth = -1;
    /**
     * Background color that setColor stores and applyColorAndSave turns into a brush; resetColor
     * puts it back to white.
     */
    private Color color = Color.WHITE;

    /**
     * Starts the clip as one rectangle covering the recorder's whole width and height, so the list
     * is not empty; no record is written until the first drawing or clip call.
     */
    public WmfGraphics(Metafile recorder) {
        this.recorder = recorder;
        clipRegions.add(new Rectangle3(0, 0, recorder.getWidth29(), recorder.getHeight27()));
    }

    @Override
    public GraphicsContainer getClipState() {
        return null;
    }

    @Override
    public GraphicsContainer createBlend(Rectangle3 rectangle1, Rectangle3 rectangle2, int style) {
        return null;
    }

    @Override
    public GraphicsContainer createBlend(Rectangle2 rectangle1, Rectangle2 rectangle2, int style) {
        return null;
    }

    @Override
    public Painter getBrush() {
        return null;
    }

    @Override
    public void setBrush(Painter brush) {
    }

    @Override
    public void drawBytes(byte[] bytes) {
    }

    @Override
    public void drawImageRef(Rectangle3 rect) {
        // 4: exclude the rectangle from the clip
        setImageMode(rect, 4);
    }

    @Override
    public void setFont(Region2 font) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void dispose() {
    }

    /**
     * Covers the whole frame with one solid-brush rectangle: for a 100 by 50 frame the rectangle
     * is (-1, -1, 101, 51), running from -1 up to the frame's right and bottom edges.
     */
    @Override
    public void setPaint4(Color3 color) {
        fillTextRect(new SolidBrush2(color), -1, -1, recorder.getWidth29() + 1, recorder.getHeight27() + 1);
    }

    @Override
    public void flush4() {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public Color3 wrapPaint(Color3 color) {
        throw new NotSupportedException3();
    }

    @Override
    public void setFont2(Region2 font) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void setClipImage(Rectangle2 clip) {
        // 1: intersect with the current clip
        setImageMode(clip, 1);
    }

    @Override
    public void setClipImage(Rectangle3 clip) {
        setImageMode(clip, 1);
    }

    /**
     * Goes to the int overload, which checks the clip rectangles one by one.
     */
    @Override
    public boolean containsPoint(Point2 location) {
        return isPointVisible(location.getX(), location.getY());
    }

    /**
     * Ends in intersectsRect(float, float, float, float), which always throws
     * NotSupportedException3, so this never returns normally; isInside and intersectsRect(int,
     * int, int, int) follow the same route.
     */
    @Override
    public boolean intersects2(Rectangle2 rectangle) {
        return intersectsRect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    @Override
    public boolean isPointVisible(FloatPoint pointF) {
        return isPointVisible(pointF.getX(), pointF.getY());
    }

    @Override
    public boolean isInside(Rectangle3 rect) {
        return intersects2(Rectangle2.fromRectangle(rect));
    }

    /**
     * The int casts truncate toward zero, so (-0.5, 3.9) is tested as (0, 3) and can count as
     * visible inside a rectangle that starts at 0.
     */
    @Override
    public boolean isPointVisible(float x, float y) {
        return isPointVisible((int) x, (int) y);
    }

    /**
     * A point is visible when at least one clip rectangle contains it; the loop stops at the first
     * match, and an empty clip list returns false.
     */
    @Override
    public boolean isPointVisible(int x, int y) {
        for (Rectangle3 clipRegion : clipRegions) {
            if (clipRegion.contains(x, y))
                return true;
        }

        return false;
    }

    @Override
    public boolean intersectsRect(float x, float y, float width, float height) {
        throw new NotSupportedException3();
    }

    @Override
    public boolean intersectsRect(int x, int y, int width, int height) {
        return intersectsRect((float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public Region2[] getGlyphs(String s, GdiFont gdiFont, Rectangle2 rectF, StringFormat2 stringFormat) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font, int maxWidth) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea, StringFormat2 stringFormat) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font, int maxWidth, StringFormat2 stringFormat) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font, FloatPoint origin, StringFormat2 stringFormat) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea, StringFormat2 stringFormat, int[] codepointsFitted, int[] linesFilled) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void concatenateMatrix(Matrix2 matrix) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void concatenateMatrix(Matrix2 matrix, int style) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    /**
     * Throws away the current clip, puts back the single full-frame rectangle, and writes it as
     * the selected clip region; transform is not touched here.
     */
    @Override
    public void pushState() {
        clipRegions = new GenericList<>();
        clipRegions.add(new Rectangle3(0, 0, recorder.getWidth29(), recorder.getHeight27()));

        // The whole list, here one rectangle, becomes a single region record in the recorder's
        // object table.
        recorder.addRecord(new WmfCreateRegionRecord(new WmfRegion(toRectangles(clipRegions.toArray(new Rectangle3[0])))));

        // lineWidth must take saveDepth before saveState increments it, so the clip-selection
        // record names the slot the region was just selected into; swapping these two lines would
        // point one slot too far.
        lineWidth = saveDepth;
        // No restoreState follows, so each clip change leaves saveDepth one higher than before.
        saveState();

        recorder.addRecord(new WmfSelectClipRegionRecord(lineWidth));
    }

    /**
     * Writes records that undo the current translation and scale, and applies the same steps to
     * transform; with scale 1 and translation (10, 20) it writes a translation of (-10, -20) and a
     * scale of (1, 1).
     */
    @Override
    public void popState() {
        // The translation is cast to int before negating, so a translation of 10.7 is undone by
        // only -10.
        recorder.addRecord(new WmfTranslateRecord((int) -transform.getTranslateX(), (int) -transform.getTranslateY()));
        transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());

        // Reciprocal of the current scale, read after the translate step, which leaves the scale
        // factors unchanged; a scale of 2 gives 0.5.
        recorder.addRecord(new WmfScaleRecord(1 / (float) transform.getScaleX(), 1 /(float) transform.getScaleY()));
        transform.scale(1 / (float) transform.getScaleX(), 1 /(float) transform.getScaleY());
    }

    @Override
    public void setStrokeWidth(float width) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    @Override
    public void setStrokeWidth(float width, int style) {
        throw new NotSupportedException2("Operation is not supported by WMF");
    }

    /**
     * Writes a scale record with x and y as the factors, not a translation, by calling
     * setStrokeStyle with style 0.
     */
    @Override
    public void translate(float x, float y) {
        setStrokeStyle(x, y, 0);
    }

    /**
     * Style 1 is refused with NotSupportedException3; any other style writes a scale record and
     * applies the same factors to transform so the two stay in step.
     */
    @Override
    public void setStrokeStyle(float x, float y, int style) {
        if (style == 1) {
            throw new NotSupportedException3();
        }
        else {
            recorder.addRecord(new WmfScaleRecord(x, y));
            transform.scale(x, y);
        }
    }

    /**
     * Truncates each value toward zero and makes the result the only clip rectangle; (1.9, 2.5,
     * 10.7, 4.2) becomes (1, 2, 10, 4).
     */
    @Override
    public void setPaintImage(Rectangle2 rect) {
        setClipImageRef(new Rectangle3((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()));
    }

    @Override
    public void setStroke2(VectorPath vectorPath) {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    /**
     * Replaces the clip with rect alone, storing that rectangle object itself, then writes and
     * selects the region in the same three steps as setImageMode.
     */
    @Override
    public void setClipImageRef(Rectangle3 rect) {
        clipRegions = new GenericList<>();
        clipRegions.add(rect);

        recorder.addRecord(new WmfCreateRegionRecord(new WmfRegion(toRectangles(clipRegions.toArray(new Rectangle3[0])))));

        lineWidth = saveDepth;
        saveState();

        recorder.addRecord(new WmfSelectClipRegionRecord(lineWidth));
    }

    @Override
    public void drawGraphics(GraphicsContext graphics) {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setFontRef(Region2 font) {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void setGraphics(GraphicsContainer graphics) {
    }

    @Override
    public void setContextMode(GraphicsContext g, int combineMode)
    {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    /**
     * Combines rect with the current clip rectangles according to combineMode, then writes the
     * result as one region and selects it as the clip. A mode outside 0 to 5 throws
     * ArgumentOutOfRangeException2 before any record is written.
     */
    @Override
    public void setImageMode(Rectangle3 rect, int combineMode)
    {
        switch (combineMode)
        {

            // symmetric difference of the clip and the rectangle
            case 3:
                // Pieces of the current clip that lie outside rect.
                GenericList<Rectangle3> complementedRegions = clipRectList(rect, clipRegions);
                GenericList<Rectangle3> regions = new GenericList<>();
                regions.addItem(rect);

                // Starting from rect alone, each clip rectangle cuts it down, leaving the parts of
                // rect that no clip rectangle covers.
                for (Rectangle3 clipRegion : clipRegions) {
                    regions = clipRectList(clipRegion, regions);
                }

                // The two lists together cover the area inside exactly one of clip and rect; this
                // join runs no containment check of its own.
                clipRegions = complementedRegions;
                clipRegions.addRange(regions);

                break;

            // replace the clip with the rectangle
            case 0:
                // rect itself is stored, not a copy.
                clipRegions.clear();
                clipRegions.addItem(rect);

                break;

            // intersect every clip rectangle with the rectangle
            case 1:
                GenericList<Rectangle3> intersectedRegions = new GenericList<>();
                for (Rectangle3 clipRegion : clipRegions) {
                    // intersect is called on each stored rectangle itself, and a rectangle that
                    // does not overlap rect stays in the list instead of being dropped.
                    clipRegion.intersect(rect);
                    intersectedRegions.addItem(clipRegion);
                }
                clipRegions = intersectedRegions;

                break;

            // remove the rectangle from the clip
            case 4:
                // Each clip rectangle is split into its parts outside rect, and a rectangle that
                // rect covers completely gives no parts.
                clipRegions = clipRectList(rect, clipRegions);
                // A fully removed clip is replaced by one zero-size rectangle so the list keeps an
                // entry 0 for getClipImage and getClipPath.
                if (clipRegions.size() == 0)
                    clipRegions.addItem(new Rectangle3(0, 0, 0, 0));

                break;

            // add the rectangle to the clip
            case 2:
                // No containment check: a rectangle already inside the clip is still appended.
                clipRegions.addItem(rect);
                break;

            // the part of the rectangle outside the current clip
            case 5:
                GenericList<Rectangle3> xorRegions = new GenericList<>();
                xorRegions.addItem(rect);

                // If the clip rectangles cover rect completely, this leaves the list empty.
                for (Rectangle3 clipRegion : clipRegions) {
                    xorRegions = clipRectList(clipRegion, xorRegions);
                }

                clipRegions = xorRegions;

                break;

            default:
                throw new ArgumentOutOfRangeException2("combineMode");
        }

        // Every listed rectangle goes into the region record in list order, followed by the same
        // index capture and selection as pushState.
        recorder.addRecord(new WmfCreateRegionRecord(new WmfRegion(toRectangles(clipRegions.toArray(new Rectangle3[0])))));

        lineWidth = saveDepth;
        saveState();

        recorder.addRecord(new WmfSelectClipRegionRecord(lineWidth));
    }

    /**
     * Each value is truncated toward zero before combining, so fractional edges move: (0.5, 0.5,
     * 9.9, 9.9) becomes (0, 0, 9, 9).
     */
    @Override
    public void setImageMode(Rectangle2 rect, int combineMode) {
        setImageMode(new Rectangle3((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()), combineMode);
    }

    @Override
    public void setFontMode(Region2 font, int combineMode)
    {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setStrokeMode(VectorPath vectorPath, int combineMode)
    {
        throw new NotSupportedException2("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void drawMatrixRun(int numberOfPoints, int pointIndex, FloatPoint[] points) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void drawMatrixRun(int numberOfPoints, int pointIndex, Point2[] points) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setOrigin(int x, int y) {
        throw new NotSupportedException3();
    }

    @Override
    public void scale4(float x, float y) {
        throw new NotSupportedException3();
    }

    /**
     * Writes a translation by (x, y), not a shear, by calling rotate with style 0.
     */
    @Override
    public void shear(float x, float y) {
        rotate(x, y, 0);
    }

    /**
     * Style 1 is refused with NotSupportedException3; otherwise x and y are cast to int and
     * written as a translation record, and transform moves by the same whole numbers so it matches
     * what the metafile received.
     */
    @Override
    public void rotate(float x, float y, int style) {
        if (style == 1) {
            throw new NotSupportedException3();
        }
        else {
            recorder.addRecord(new WmfTranslateRecord((int) x, (int) y));
            transform.translate((int) x, (int) y);
        }
    }

    /**
     * Builds a new Region2 as the union of all clip rectangles; with an empty list the region is
     * returned as constructed.
     */
    @Override
    public Region2 getFontRef() {
        Region2 region = new Region2();

        for (Rectangle3 clipRegion : clipRegions) {
            region.union(clipRegion);
        }

        return region;
    }

    /**
     * Returns the bounding rectangle of all clip rectangles, including any gaps between them.
     * Reading entry 0 needs at least one rectangle, and mode 5 of setImageMode can leave the list
     * empty.
     */
    @Override
    public Rectangle2 getClipImage() {
        Rectangle2 rect = Rectangle2.fromRectangle(clipRegions.get_Item(0));

        // The union grows one rectangle at a time: (0, 0, 10, 10) and (20, 0, 5, 5) give (0, 0,
        // 25, 10), gap included.
        for (int i = 1; i < clipRegions.size(); i++) {
            rect = Rectangle2.union(rect, Rectangle2.fromRectangle(clipRegions.get_Item(i)));
        }

        return rect;
    }

    @Override
    public int getRenderMode() {
        return compositingMode;
    }

    /**
     * Only 0 and 1 pass the check; the mode is stored and then a raster-operation record is
     * written with code 13 for mode 1 and 15 for mode 0.
     */
    @Override
    public void setRenderMode(int value) {
        if (value < 0 || value > 1) {
            throw new ArgumentException3("invalid compositing mode");
        }

        compositingMode = value;
        recorder.addRecord(new WmfSetRop2Record((short) (value == 1 ? 13 : 15)));
    }

    @Override
    public int getTextMode() {
        return 0;
    }

    @Override
    public void setTextMode(int value) {
    }

    /**
     * Returns the recorder's horizontal DPI.
     */
    @Override
    public float getOpacity() {
        return recorder.getDpiX();
    }

    /**
     * Returns the recorder's vertical DPI.
     */
    @Override
    public float getWidth30() {
        return recorder.getDpiY();
    }

    @Override
    public int getHeight28() {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setQuality(int value) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public boolean isAntialiased() {
        return false;
    }

    @Override
    public boolean isInvertible() throws NoninvertibleTransformException {
        return false;
    }

    @Override
    public float getMiterLimit() {
        return 0;
    }

    @Override
    public void setMiterLimit(float value) {
    }

    /**
     * Returns renderQuality, the unit drawImageBlend and drawImageAtIndex convert source
     * rectangles into.
     */
    @Override
    public int getCapStyle() {
        return renderQuality;
    }

    /**
     * Rejects 0 and accepts any other value, negative ones included, without writing a record.
     */
    @Override
    public void setCapStyle(int value) {
        if (value == 0) {
            throw new ArgumentException3("Bad argument", "value");
        }
        renderQuality = value;
    }

    @Override
    public int getJoinStyle() {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setJoinStyle(int value) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public Point2 getStrokeRef() {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setStrokeRef(Point2 value) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public int getDashPhase() {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setDashPhase(int value) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public int getAlphaMode() {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public void setAlphaMode(int value) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    @Override
    public int getCompositeMode() {
        return 0;
    }

    @Override
    public void setCompositeMode(int value) {
    }

    /**
     * Wraps the transform that scale and translate calls keep in step with the records they write.
     */
    @Override
    public Matrix2 getTransform9()
    {
        return Matrix2.wrap(transform);
    }

    @Override
    public void setTransform18(Matrix2 value) {
        throw new NotSupportedException2("Operation is not supported by WMF.");
    }

    /**
     * Computes the same bounding rectangle as getClipImage, gaps included, and likewise needs at
     * least one clip rectangle to read entry 0.
     */
    @Override
    public Rectangle2 getClipPath() {
        Rectangle2 rect = Rectangle2.fromRectangle(clipRegions.get_Item(0));

        for (int i = 1; i < clipRegions.size(); i++) {
            rect = Rectangle2.union(rect, Rectangle2.fromRectangle(clipRegions.get_Item(i)));
        }

        return rect;
    }

    @Override
    public void drawTaskPath(Metafile metafile, FloatPoint[] points, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskPath(Metafile metafile, Point2[] points, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskLine(Metafile metafile, Point2 location, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskLine(Metafile metafile, FloatPoint location, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskImage(Metafile metafile, Rectangle3 rect, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskImage(Metafile metafile, Rectangle2 rect, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskImageAt(Metafile metafile, Point2 location, Rectangle3 rect, int srcUnit, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskImageAt(Metafile metafile, FloatPoint location, Rectangle2 rect, int srcUnit, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskImageSeries(Metafile metafile, Point2[] destPoints, Rectangle3 srcRect, int srcUnit, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskImageSeries(Metafile metafile, FloatPoint[] destPoints, Rectangle2 srcRect, int srcUnit, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskBlend(Metafile metafile, Rectangle3 destRect, Rectangle3 srcRect, int srcUnit, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public void drawTaskBlend(Metafile metafile, Rectangle2 destRect, Rectangle2 srcRect, int srcUnit, GraphicsContext.ClipDrawTask task) {
    }

    @Override
    public Graphics2D getGraphics2D() {
        return null;
    }

    @Override
    public void drawImageMatrix(ImageBase image, Matrix2 matrix) {
        throw new NotSupportedException2();
    }

    @Override
    public Shape getClip4() {
        throw new NotSupportedException3();
    }

    @Override
    public Region2 getFillPaint() {
        throw new NotSupportedException3();
    }

    @Override
    public void setFillPaint(Region2 region) {
        throw new NotSupportedException3();
    }

    @Override
    public void setClip4(Shape rect) {
    }

    @Override
    public SizeF2 measureStringAt(String s, GdiFont gdiFont, int maxWidth, StringFormat2 stringFormat) {
        return null;
    }

    @Override
    public void fillPath(Pen2 pen, VectorPath path) {
    }

    // Converts the rectangle from one unit to another
    private Rectangle2 lerpRect(Rectangle2 rect, int srcUnit, int destUnit) {
        return new Rectangle2(
                MathUtils.convertUnits(srcUnit, destUnit, rect.getX()),
                MathUtils.convertUnits(srcUnit, destUnit, rect.getY()),
                MathUtils.convertUnits(srcUnit, destUnit, rect.getWidth()),
                MathUtils.convertUnits(srcUnit, destUnit, rect.getHeight()));
    }

    /**
     * Passes downLimit and upLimit on as start and sweep angles, so this records a pie wedge
     * inside rect using a pen record only; no brush record is created.
     */
    @Override
    public void fillImageAt(Pen2 pen, Rectangle2 rect, float downLimit, float upLimit)
    {
        fillRectScaled(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), downLimit, upLimit);
    }

    @Override
    public void fillImageAt(Pen2 pen, Rectangle3 rect, float downLimit, float upLimit)
    {
        fillRectScaled(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), downLimit, upLimit);
    }

    /**
     * In order the values are x, y, width, height, start angle and sweep angle in degrees; they
     * reach drawArcRecordF unchanged, and it writes a pie record.
     */
    @Override
    public void fillRectScaled(Pen2 pen, float downLimitX, float upLimitX, float width, float height, float downLimitY, float upLimitY)
    {
        drawArcRecordF(new WmfCreatePenRecord(pen), downLimitX, upLimitX, width, height, downLimitY, upLimitY);
    }

    @Override
    public void fillRectScaled(Pen2 pen, int downLimitX, int upLimitX, int width, int height, int downLimitY, int upLimitY)
    {
        fillRectScaled(pen, (float) downLimitX, (float) upLimitX, (float) width, (float) height, (float) downLimitY, (float) upLimitY);
    }

    /**
     * Writes a polygon record after creating and selecting a pen only; no brush record is created.
     */
    @Override
    public void fillPolygonOutline(Pen2 pen, Point2[] points)
    {
        drawPolygonRecord(new WmfCreatePenRecord(pen), toPoints(points));
    }

    @Override
    public void fillPolygonOutline(Pen2 pen, FloatPoint[] points)
    {
        drawPolygonRecord(new WmfCreatePenRecord(pen), toPoints(points));
    }

    /**
     * Sets the polygon fill mode before drawing: fill mode 0 writes value 1 and fill mode 1 writes
     * value 2, while any other value writes no mode record and leaves the earlier mode in force.
     */
    private void fillPolygonWrapped(WmfCreateBrushRecord wrapper, Point[] points, int colorMode)
    {
        switch (colorMode)
        {
            case 0:
                recorder.addRecord(new WmfSetPolyFillModeRecord((short) 1));
                break;
            case 1:
                recorder.addRecord(new WmfSetPolyFillModeRecord((short) 2));
                break;
        }

        drawPolygonWrapped(wrapper, points);
        // drawPolygonWrapped has already created and selected one brush from color, and this adds
        // a second, so on return saveDepth stands two above its value on entry.
        applyColorAndSave();
    }

    @Override
    public void fillImage(Pen2 pen, Rectangle2 rect)
    {
        clipRect(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillImage(Pen2 pen, Rectangle3 rect)
    {
        clipRect(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Truncates toward zero and outlines one rectangle with the pen; no clip state is changed.
     */
    @Override
    public void clipRect(Pen2 pen, float downLimitX, float upLimitX, float width, float height)
    {
        clipRect(pen, (int) downLimitX, (int) upLimitX, (int) width, (int) height);
    }

    /**
     * Creates the pen, selects it, writes one rectangle record and deletes the pen again.
     */
    @Override
    public void clipRect(Pen2 pen, int downLimitX, int upLimitX, int width, int height)
    {
        drawRectsRecord(new WmfCreatePenRecord(pen), new Rectangle[] { new Rectangle(downLimitX, upLimitX, width, height) });
    }

    /**
     * Outlines every rectangle under one pen; an empty array still writes the pen's create, select
     * and delete records.
     */
    @Override
    public void drawImages(Pen2 pen, Rectangle2[] rects)
    {
        drawRectsRecord(new WmfCreatePenRecord(pen), toRectangles(rects));
    }

    @Override
    public void drawImages(Pen2 pen, Rectangle3[] rects)
    {
        drawRectsRecord(new WmfCreatePenRecord(pen), toRectangles(rects));
    }

    @Override
    public void fillClosedCurve(AbstractPaint brush, FloatPoint[] points) {
        fillClosedCurve(brush, points, 0);
    }

    @Override
    public void fillClosedCurve(AbstractPaint brush, Point2[] points) {
        fillClosedCurve(brush, points, 0);
    }

    @Override
    public void fillClosedCurve(AbstractPaint brush, FloatPoint[] points, int fillMode) {
        fillClosedCurve(brush, points, fillMode, 0.5F);
    }

    @Override
    public void fillClosedCurve(AbstractPaint brush, Point2[] points, int fillMode) {
        fillClosedCurve(brush, points, fillMode, 0.5F);
    }

    /**
     * Builds a closed curve through the points with the given tension and fill mode, then fills it
     * through fillShape, which closes and flattens it.
     */
    @Override
    public void fillClosedCurve(AbstractPaint brush, FloatPoint[] points, int fillMode, float tension) {
        VectorPath path = new VectorPath(fillMode);
        path.addClosedCurve(points, tension);
        fillShape(brush, path);
    }

    @Override
    public void fillClosedCurve(AbstractPaint brush, Point2[] points, int fillMode, float tension) {
        VectorPath path = new VectorPath(fillMode);
        path.addClosedCurve(points, tension);
        fillShape(brush, path);
    }

    @Override
    public void fillEllipse(AbstractPaint brush, Rectangle3 rect) {
        fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillEllipse(AbstractPaint brush, Rectangle2 rect) {
        fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillEllipse(AbstractPaint brush, float x, float y, float width, float height) {
        fillEllipse(brush, (int) x, (int) y, (int) width, (int) height);
    }

    /**
     * Goes through the brush wrapper, which selects the brush, sets the background color, and
     * draws an ellipse with the brush's own pen.
     */
    @Override
    public void fillEllipse(AbstractPaint brush, int x, int y, int width, int height) {
        drawRectWrapped(WmfCreateBrushRecord.fromBrush(brush), x, y, width, height);
    }

    /**
     * The brush wrapper closes every figure on a clone and records the outline as one polyline.
     */
    @Override
    public void fillShape(AbstractPaint brush, VectorPath path) {
        drawPathWrapped(WmfCreateBrushRecord.fromBrush(brush), path);
    }

    @Override
    public void fillPie(AbstractPaint brush, Rectangle3 rect, float startAngle, float sweepAngle) {
        fillPie(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void fillPie(AbstractPaint brush, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        fillPie(brush, (float) x, (float) y, (float) width, (float) height, (float) startAngle, (float) sweepAngle);
    }

    /**
     * Records a pie with the brush's pen inside the brush wrapper; the angles stay float until
     * computeArcPoints.
     */
    @Override
    public void fillPie(AbstractPaint brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        drawArcWrapped(WmfCreateBrushRecord.fromBrush(brush), x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void fillPolygonArea(AbstractPaint brush, FloatPoint[] points) {
        drawPolygonWrapped(WmfCreateBrushRecord.fromBrush(brush), toPoints(points));
    }

    @Override
    public void fillPolygonArea(AbstractPaint brush, Point2[] points) {
        drawPolygonWrapped(WmfCreateBrushRecord.fromBrush(brush), toPoints(points));
    }

    /**
     * Converts the points and passes the fill mode on, so a polygon fill mode record is written
     * first when the mode is 0 or 1.
     */
    @Override
    public void fillPolygonArea(AbstractPaint brush, Point2[] points, int fillMode) {
        fillPolygonWrapped(WmfCreateBrushRecord.fromBrush(brush), toPoints(points), fillMode);
    }

    @Override
    public void fillPolygonArea(AbstractPaint brush, FloatPoint[] points, int fillMode) {
        fillPolygonWrapped(WmfCreateBrushRecord.fromBrush(brush), toPoints(points), fillMode);
    }

    @Override
    public void fillTextRect(AbstractPaint brush, Rectangle2 rect) {
        fillTextRect(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillTextRect(AbstractPaint brush, Rectangle3 rect) {
        fillTextRect(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Fills one rectangle with brush through the brush wrapper; no text is written.
     */
    @Override
    public void fillTextRect(AbstractPaint brush, int x, int y, int width, int height) {
        drawRectsWrapped(WmfCreateBrushRecord.fromBrush(brush), new Rectangle[] { new Rectangle(x, y, width, height) });
    }

    @Override
    public void fillTextRect(AbstractPaint brush, float x, float y, float width, float height) {
        fillTextRect(brush, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void fillRectangles(AbstractPaint brush, Rectangle3[] rects) {
        drawRectsWrapped(WmfCreateBrushRecord.fromBrush(brush), toRectangles(rects));
    }

    @Override
    public void fillRectangles(AbstractPaint brush, Rectangle2[] rects) {
        drawRectsWrapped(WmfCreateBrushRecord.fromBrush(brush), toRectangles(rects));
    }

    @Override
    public void fillRegion(AbstractPaint brush, Region2 region) {
    }

    @Override
    public void drawText(String s, GdiFont font, AbstractPaint brush, Rectangle2 rect)
    {
        drawText(s, font, brush, rect, null);
    }

    @Override
    public void drawText(String s, GdiFont font, AbstractPaint brush, FloatPoint location)
    {
        drawText(s, font, brush, location, null);
    }

    /**
     * Writes a font, selects it, sets the text color and optional alignment, writes the string at
     * location, then deletes the font.
     */
    @Override
    public void drawText(String s, GdiFont font, AbstractPaint brush, FloatPoint location, StringFormat2 format)
    {
        // The font is created and selected before the text, and restoreState after the text
        // deletes it, so it applies to this string only.
        WmfFont fontDesc = new WmfFont(font.getNativeFont());
        WmfCreateFontRecord fontRecord = new WmfCreateFontRecord(fontDesc);
        recorder.addRecord(fontRecord);

        saveState();
        // The color comes from extractColor, so a brush that is neither a SolidBrush2 nor a
        // PatternBrush gives Color3's empty color.
        recorder.addRecord(new WmfSetTextColorRecord(Color3.toColor(extractColor(brush))));

        // Without a format no alignment record is written, so alignment set by an earlier call
        // stays in effect.
        if (format != null) {
            recorder.addRecord(new WmfSetTextAlignRecord(format));
        }

        // The string is encoded with the default code page and placed at location truncated to
        // whole units.
        recorder.addRecord(new WmfExtTextOutRecord(new WmfText(s, EncodingHelper.getEncoding(EncodingHelper.getDefaultCodePage()), new Point((int) location.getX(), (int) location.getY()))));
        restoreState();
    }

    @Override
    public void drawText(String s, GdiFont font, AbstractPaint brush, Rectangle2 rect, StringFormat2 format)
    {
        WmfFont fontDesc = new WmfFont(font.getNativeFont());
        WmfCreateFontRecord fontRecord = new WmfCreateFontRecord(fontDesc);
        recorder.addRecord(fontRecord);

        saveState();
        recorder.addRecord(new WmfSetTextColorRecord(Color3.toColor(extractColor(brush))));

        if (format != null) {
            recorder.addRecord(new WmfSetTextAlignRecord(format));
        }

        // Same steps as the point overload, but WmfText receives the rectangle, each value cast to
        // int, instead of a point.
        recorder.addRecord(new WmfExtTextOutRecord(new WmfText(s, EncodingHelper.getEncoding(EncodingHelper.getDefaultCodePage()), new Rectangle((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight()))));
        restoreState();
    }

    @Override
    public void drawTextAt(String s, GdiFont font, AbstractPaint brush, float downLimit, float upLimit)
    {
        drawTextAt(s, font, brush, downLimit, upLimit, null);
    }

    /**
     * downLimitX and downLimitY become the x and y of the text position.
     */
    @Override
    public void drawTextAt(String s, GdiFont font, AbstractPaint brush, float downLimitX, float downLimitY, StringFormat2 format)
    {
        drawText(s, font, brush, new FloatPoint(downLimitX, downLimitY), format);
    }

    @Override
    public void drawLineSegment(Pen2 pen, FloatPoint start, FloatPoint end) {
        fillRect(pen, start.getX(), start.getY(), end.getX(), end.getY());
    }

    @Override
    public void drawLineSegment(Pen2 pen, Point2 start, Point2 end) {
        fillRect(pen, start.getX(), start.getY(), end.getX(), end.getY());
    }

    /**
     * Draws one line from (x1, y1) to (x2, y2) as a move-to and a line-to under the pen; nothing
     * is filled.
     */
    @Override
    public void fillRect(Pen2 pen, int x1, int y1, int x2, int y2) {
        Point[] points = new Point[] { new Point(x1, y1), new Point(x2, y2) };
        drawPolylineRecord(new WmfCreatePenRecord(pen), points);
    }

    @Override
    public void fillRect(Pen2 pen, float x1, float y1, float x2, float y2) {
        fillRect(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    /**
     * Draws the points as an open chain of segments; no segment goes from the last point back to
     * the first.
     */
    @Override
    public void fillPolygon(Pen2 pen, FloatPoint[] points) {
        drawPolylineRecord(new WmfCreatePenRecord(pen), toPoints(points));
    }

    @Override
    public void fillPolygon(Pen2 pen, Point2[] points) {
        drawPolylineRecord(new WmfCreatePenRecord(pen), toPoints(points));
    }

    /**
     * The path is flattened on a clone and written as one polyline, or not at all if flattening
     * reports false.
     */
    @Override
    public void drawPath(Pen2 pen, VectorPath path) {
        drawPathRecord(new WmfCreatePenRecord(pen), path);
    }

    @Override
    public void drawImage2(Pen2 brush, Rectangle3 rect, float downLimit, float upLimit)
    {
        drawImageScaledF(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), downLimit, upLimit);
    }

    @Override
    public void drawImage2(Pen2 brush, Rectangle2 rect, float downLimit, float upLimit)
    {
        drawImageScaledF(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), downLimit, upLimit);
    }

    /**
     * Records an arc with the pen; the last two values are the start and sweep angles in degrees.
     */
    @Override
    public void drawImageScaled(Pen2 pen, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        drawArcRecord(new WmfCreatePenRecord(pen), x, y, width, height, startAngle, sweepAngle);
    }

    /**
     * All six values are cast to int before the end points are computed, so a sweep of 89.9
     * becomes 89.
     */
    @Override
    public void drawImageScaledF(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        drawArcRecord(new WmfCreatePenRecord(pen), (int) x, (int) y, (int) width, (int) height, (int) startAngle, (int) sweepAngle);
    }

    /**
     * The Bezier curve reaches the metafile only as flattened polyline points, through drawPath.
     */
    @Override
    public void drawBezier(Pen2 pen, FloatPoint pt1, FloatPoint pt2, FloatPoint pt3, FloatPoint pt4) {
        VectorPath path = new VectorPath();
        path.addBezier(pt1, pt2, pt3, pt4);
        drawPath(pen, path);
    }

    @Override
    public void drawBezier(Pen2 pen, Point2 pt1, Point2 pt2, Point2 pt3, Point2 pt4) {
        VectorPath path = new VectorPath();
        path.addBezier(pt1, pt2, pt3, pt4);
        drawPath(pen, path);
    }

    @Override
    public void drawBezier(Pen2 pen, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        VectorPath path = new VectorPath();
        path.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
        drawPath(pen, path);
    }

    @Override
    public void drawBeziers(Pen2 pen, Point2[] points) {
        VectorPath path = new VectorPath();
        path.addBeziers(points);
        drawPath(pen, path);
    }

    @Override
    public void drawBeziers(Pen2 pen, FloatPoint[] points) {
        VectorPath path = new VectorPath();
        path.addBeziers(points);
        drawPath(pen, path);
    }

    @Override
    public void drawClosedCurve(Pen2 pen, FloatPoint[] points) {
        drawClosedCurve(pen, points, 0.5F, 0);
    }

    @Override
    public void drawClosedCurve(Pen2 pen, Point2[] points) {
        drawClosedCurve(pen, points, 0.5F, 0);
    }

    @Override
    public void drawClosedCurve(Pen2 pen, Point2[] points, float tension, int fillMode) {
        VectorPath path = new VectorPath(fillMode);
        path.addClosedCurve(points, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawClosedCurve(Pen2 pen, FloatPoint[] points, float tension, int fillMode) {
        VectorPath path = new VectorPath(fillMode);
        path.addClosedCurve(points, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen2 pen, Point2[] points) {
        drawCurve(pen, points, 0.5F);
    }

    @Override
    public void drawCurve(Pen2 pen, FloatPoint[] points) {
        drawCurve(pen, points, 0.5F);
    }

    /**
     * Draws every segment between consecutive points: 5 points give offset 0 and 4 segments.
     */
    @Override
    public void drawCurve(Pen2 pen, FloatPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException2("Value 'points' cannot be null");
        }
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    @Override
    public void drawCurve(Pen2 pen, Point2[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException2("Value 'points' cannot be null");
        }
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    @Override
    public void drawCurve(Pen2 pen, FloatPoint[] points, int offset, int numberOfSegments) {
        drawCurve(pen, points, offset, numberOfSegments, 0.5F);
    }

    @Override
    public void drawCurve(Pen2 pen, Point2[] points, int offset, int numberOfSegments, float tension) {
        VectorPath path = new VectorPath();
        path.addCurve(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen2 pen, FloatPoint[] points, int offset, int numberOfSegments, float tension) {
        VectorPath path = new VectorPath();
        path.addCurve(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawEllipse(Pen2 pen, Rectangle3 rect) {
        drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawEllipse(Pen2 pen, Rectangle2 rect) {
        drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * drawRectRecord writes an ellipse record bounded by this rectangle.
     */
    @Override
    public void drawEllipse(Pen2 pen, int x, int y, int width, int height) {
        drawRectRecord(new WmfCreatePenRecord(pen), x, y, width, height);
    }

    @Override
    public void drawEllipse(Pen2 pen, float x, float y, float width, float height) {
        drawEllipse(pen, (int) x, (int) y, (int) width, (int) height);
    }

    /**
     * Converts the icon to a bitmap and draws it stretched into a copy of rectangle.
     */
    @Override
    public void drawImageOnto(Icon img, Rectangle3 rectangle) {
        if (img == null) {
            throw new ArgumentNullException2("Value of 'icon' cannot be null");
        }

        drawImageTo(img.toBitmap(), rectangle.copy());
    }

    /**
     * Draws the icon's bitmap at its own size with its top-left corner at (x, y).
     */
    @Override
    public void drawPoint(Icon img, int x, int y) {
        if (img == null) {
            throw new ArgumentNullException2("Value of 'icon' cannot be null");
        }

        drawPointTo(img.toBitmap(), x, y);
    }

    @Override
    public void fillImageOnto(Icon img, Rectangle3 rectangle) {
        if (img == null) {
            throw new ArgumentNullException2("Value of 'icon' cannot be null");
        }

        fillImageTo(img.toBitmap(), rectangle.copy());
    }

    /**
     * Draws img at its natural size with its top-left at point.
     */
    @Override
    public void drawLine(ImageBase img, Point2 point) {
        drawPointTo(img, point.getX(), point.getY());
    }

    @Override
    public void drawLine(ImageBase img, FloatPoint point) {
        drawPointTo(img, point.getX(), point.getY());
    }

    @Override
    public void drawPolyline(ImageBase img, Point2[] points) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawPolyline(ImageBase img, FloatPoint[] points) {
        throw new NotSupportedException3();
    }

    /**
     * The image is stretched into the rectangle, with the whole image as source.
     */
    @Override
    public void drawImageTo(ImageBase image, Rectangle3 rectangle) {
        drawRectTo(image, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    @Override
    public void drawImageTo(ImageBase image, Rectangle2 rectangle) {
        drawRectTo(image, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    /**
     * The image's own width and height become the destination size, so the image is not stretched.
     */
    @Override
    public void drawPointTo(ImageBase image, int x, int y) {
        drawRectTo(image, x, y, image.getWidth29(), image.getHeight27());
    }

    @Override
    public void drawPointTo(ImageBase image, float x, float y) {
        drawPointTo(image, (int) x, (int) y);
    }

    @Override
    public void drawImageBlend(ImageBase image, Rectangle3 rectangle1, Rectangle3 rectangle2, int style) {
        drawImageBlend(image, Rectangle2.fromRectangle(rectangle1), Rectangle2.fromRectangle(rectangle2), style);
    }

    /**
     * rectangle1 is the destination and rectangle2 the source region of the image in unit style;
     * the source is converted, rounded, clamped and flipped before one stretch-DIB record is
     * written.
     */
    @Override
    public void drawImageBlend(ImageBase image, Rectangle2 rectangle1, Rectangle2 rectangle2, int style) {
        // Only the source is converted, and only when its unit differs from renderQuality; the
        // destination rectangle1 is never converted.
        if (style != getCapStyle())
        {
            rectangle2 = new Rectangle2(
                    MathUtils.convertUnits(style, getCapStyle(), rectangle2.getX()),
                    MathUtils.convertUnits(style, getCapStyle(), rectangle2.getY()),
                    MathUtils.convertUnits(style, getCapStyle(), rectangle2.getWidth()),
                    MathUtils.convertUnits(style, getCapStyle(), rectangle2.getHeight()));
        }

        // Math.round rounds halves up: 2.5 becomes 3 and -2.5 becomes -2.
        int x = Math.round(rectangle2.getX());
        int y = Math.round(rectangle2.getY());
        int width = Math.round(rectangle2.getWidth());
        int height = Math.round(rectangle2.getHeight());

        // Clamps the source to the image's right and bottom edges: with an image width of 80, x 50
        // and width 40 give width 30. A negative x or y is not clamped.
        if (x + width > image.getWidth29()) {
            width = image.getWidth29() - x;
        }

        if (y + height > image.getHeight27()) {
            height = image.getHeight27() - y;
        }

        // source rows are counted from the bottom of the bitmap
        y = image.getHeight27() - y - height;

        // The cast requires the active frame's native object to be a BufferedImage; anything else
        // throws ClassCastException.
        WmfBitmap bitmap = new WmfBitmap((BufferedImage) image.getActiveFrame().getNativeObject(), true, null);
        // Source is the clamped, flipped rectangle; destination is rectangle1 with each value cast
        // to int.
        WmfStretchDibRecord record = new WmfStretchDibRecord(bitmap, new Rectangle(x, y, width, height), new Rectangle((int) rectangle1.getX(), (int) rectangle1.getY(), (int) rectangle1.getWidth(), (int) rectangle1.getHeight()));

        recorder.addRecord(record);
    }

    @Override
    public void drawImageSeries(ImageBase image, Point2[] points, Rectangle3 rectangle, int style) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeries(ImageBase image, FloatPoint[] points, Rectangle2 rectangle, int style) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeries(ImageBase image, Point2[] points, Rectangle3 rectangle, int style, GraphicsState state) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeries(ImageBase image, FloatPoint[] points, Rectangle2 rectangle, int style, GraphicsState state) {
        throw new NotSupportedException3();
    }

    /**
     * Uses the whole image as source, already in renderQuality units, so drawImageBlend skips the
     * unit conversion.
     */
    @Override
    public void drawRectTo(ImageBase image, int x, int y, int width, int height) {
        drawImageBlend(image, new Rectangle3(x, y, width, height), new Rectangle3(0, 0, image.getWidth29(), image.getHeight27()), getCapStyle());
    }

    @Override
    public void drawRectTo(ImageBase image, float x, float y, float width, float height) {
        drawRectTo(image, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawImageAtIndex(ImageBase image, int x, int y, Rectangle3 rectangle, int style) {
        drawImageAtIndex(image, x, y, Rectangle2.fromRectangle(rectangle), style);
    }

    /**
     * The destination takes its size from the source rectangle converted into renderQuality units,
     * so the image is drawn at its own scale with its top-left at (x, y); the source itself goes
     * in unconverted with style and is converted inside drawImageBlend.
     */
    @Override
    public void drawImageAtIndex(ImageBase image, float x, float y, Rectangle2 rectangle, int style) {
        Rectangle2 adjustedRectangle = lerpRect(rectangle, style, renderQuality);

        drawImageBlend(image, new Rectangle2(x, y, adjustedRectangle.getWidth(), adjustedRectangle.getHeight()), rectangle, style);
    }

    @Override
    public void drawImageClipped(ImageBase image, Rectangle3 rectangle, int downLimitX, int upLimitX, int width, int height, int downLimitY) {
        drawImageClipped(image, rectangle, (float) downLimitX, (float) upLimitX, (float) width, (float) height, downLimitY);
    }

    /**
     * rectangle is the destination; the four floats form the source rectangle and downLimitY is
     * its unit.
     */
    @Override
    public void drawImageClipped(ImageBase image, Rectangle3 rectangle, float downLimitX, float upLimitX, float width, float height, int downLimitY) {
        drawImageBlend(image, Rectangle2.fromRectangle(rectangle), new Rectangle2(downLimitX, upLimitX, width, height), downLimitY);
    }

    @Override
    public void drawImageClippedStyled(ImageBase image, Rectangle3 rectangle, int downLimitX, int upLimitX, int width, int height, int downLimitY, GraphicsState state) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageClippedStyled(ImageBase image, Rectangle3 rectangle, float downLimitX, float upLimitX, float width, float height, int downLimitY, GraphicsState state) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeriesWith(ImageBase image, Point2[] points, Rectangle3 rectangle, int style, GraphicsState state, GraphicsContext.DrawTask task) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeriesWith(ImageBase image, FloatPoint[] points, Rectangle2 rectangle, int style, GraphicsState state, GraphicsContext.DrawTask task) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeriesWithCount(ImageBase image, Point2[] points, Rectangle3 rectangle, int style, GraphicsState state, GraphicsContext.DrawTask task, int count) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageSeriesWithCount(ImageBase image, FloatPoint[] points, Rectangle2 rectangle, int style, GraphicsState state, GraphicsContext.DrawTask task, int count) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageClippedWith(ImageBase image, Rectangle3 rectangle, int downLimitX, int upLimitX, int width, int height, int downLimitY, GraphicsState state, GraphicsContext.DrawTask task) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageClippedWith(ImageBase image, Rectangle3 rectangle, float downLimitX, float upLimitX, float width, float height, int downLimitY, GraphicsState state, GraphicsContext.DrawTask task) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageClippedWithTask(ImageBase image, Rectangle3 rectangle, int downLimitX, int upLimitX, int width, int height, int downLimitY, GraphicsState state, GraphicsContext.DrawTask task, NativeHandle drawContext) {
        throw new NotSupportedException3();
    }

    @Override
    public void drawImageClippedWithTask(ImageBase image, Rectangle3 rectangle, float downLimitX, float upLimitX, float width, float height, int downLimitY, GraphicsState state, GraphicsContext.DrawTask task, NativeHandle drawContext) {
        throw new NotSupportedException3();
    }

    @Override
    public void fillLine(ImageBase image, Point2 point) {
        fillPointTo(image, point.getX(), point.getY());
    }

    @Override
    public void fillImageTo(ImageBase image, Rectangle3 rectangle) {
        fillRectTo(image, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    /**
     * Draws the image at its own size with its top-left at (x, y).
     */
    @Override
    public void fillPointTo(ImageBase image, int x, int y) {
        fillRectTo(image, x, y, image.getWidth29(), image.getHeight27());
    }

    /**
     * Stretches the whole image into (x, y, width, height) with one stretch-DIB record; no unit
     * conversion, clamping or row flip is done, since the source is the full image.
     */
    @Override
    public void fillRectTo(ImageBase image, int x, int y, int width, int height) {
        WmfBitmap bitmap = new WmfBitmap((BufferedImage) image.getActiveFrame().getNativeObject(), true, null);
        WmfStretchDibRecord record = new WmfStretchDibRecord(bitmap, new Rectangle(0, 0, image.getWidth29(), image.getHeight27()), new Rectangle(x, y, width, height));

        recorder.addRecord(record);
    }

    /**
     * The source starts at the image's top-left with rectangle's size, clamped to the image and
     * flipped to bottom-up rows; for a 100 by 100 image and rectangle (5, 5, 40, 30) the source
     * becomes (0, 70, 40, 30), drawn into (5, 5, 40, 30).
     */
    @Override
    public void clipToImage(ImageBase image, Rectangle3 rectangle) {
        int x = 0;
        int y = 0;
        int width = rectangle.getWidth();
        int height = rectangle.getHeight();

        if (x + width > image.getWidth29()) {
            width = image.getWidth29() - x;
        }

        if (y + height > image.getHeight27()) {
            height = image.getHeight27() - y;
        }

        y = image.getHeight27() - y - height;

        WmfBitmap bitmap = new WmfBitmap((BufferedImage) image.getActiveFrame().getNativeObject(), true, null);
        WmfStretchDibRecord record = new WmfStretchDibRecord(bitmap, new Rectangle(x, y, width, height), new Rectangle(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()));

        recorder.addRecord(record);
    }

    /**
     * The pen goes into slot n and is deleted again after the arc, leaving saveDepth where it
     * started.
     */
    private void drawArcRecord(WmfCreatePenRecord pen, int x, int y, int width, int height, int startAngle, int sweepAngle) {

        recorder.addRecord(pen);
        saveState();

        Rectangle rect = new Rectangle(x, y, width, height);
        // End points come from the angles; see computeArcPoints for their order.
        Point[] arcPoints = computeArcPoints(x, y, width, height, startAngle, sweepAngle);

        recorder.addRecord(new WmfArcRecord(rect, arcPoints[0], arcPoints[1]));

        restoreState();
    }

    /**
     * Writes an ellipse record bounded by (x, y, width, height) between selecting and deleting the
     * pen.
     */
    private void drawRectRecord(WmfCreatePenRecord pen, int x, int y, int width, int height) {
        recorder.addRecord(pen);
        saveState();

        recorder.addRecord(new WmfEllipseRecord(new Rectangle(x, y, width, height)));
        restoreState();
    }

    /**
     * Traced from saveDepth n: the brush is selected at n, the inner pen at n + 1 and deleted,
     * then the brush at n is deleted and a new brush is selected at n, so saveDepth ends at n + 1.
     */
    private void drawRectWrapped(WmfCreateBrushRecord rectDraw, int x, int y, int width, int height) {
        recorder.addRecord(rectDraw);
        saveState();

        // A null back color writes nothing, and the background mode and color already in force
        // stay.
        setColor(rectDraw.getBackColor());

        drawRectRecord(rectDraw.getPen(), x, y, width, height);

        resetColor();

        restoreState();
        // resetColor has already set color to white, so the brush created here is white, and it
        // stays selected.
        applyColorAndSave();
    }

    /**
     * Like drawArcRecord but writes a pie record, and the angles stay float until the end points
     * are computed.
     */
    private void drawArcRecordF(WmfCreatePenRecord pen, float x, float y, float width, float height, float startAngle, float sweepAngle)
	{

        recorder.addRecord(pen);
        saveState();

        Rectangle rect = new Rectangle((int) x, (int) y, (int) width, (int) height);
        Point[] arcPoints = computeArcPoints(x, y, width, height, startAngle, sweepAngle);

        recorder.addRecord(new WmfPieRecord(rect, arcPoints[0], arcPoints[1]));

        restoreState();
    }

    /**
     * Same wrapper steps as drawRectWrapped, with a pie drawn by the brush's pen inside the
     * selected brush.
     */
    private void drawArcWrapped(WmfCreateBrushRecord arcDraw, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        recorder.addRecord(arcDraw);
        saveState();

        setColor(arcDraw.getBackColor());

        drawArcRecordF(arcDraw.getPen(), x, y, width, height, startAngle, sweepAngle);

        resetColor();

        restoreState();
        applyColorAndSave();
    }

    /**
     * The pen goes into slot n and is deleted after the polygon; the polygon record itself adds no
     * closing point.
     */
    private void drawPolygonRecord(WmfCreatePenRecord pen, Point[] points)
    {
        recorder.addRecord(pen);
        saveState();

        recorder.addRecord(new WmfPolygonRecord(points));

        restoreState();
    }

    /**
     * Same wrapper steps as drawRectWrapped, with the brush's pen drawing a polygon inside the
     * selected brush.
     */
    private void drawPolygonWrapped(WmfCreateBrushRecord polygonDraw, Point[] points) {
        recorder.addRecord(polygonDraw);
        saveState();

        setColor(polygonDraw.getBackColor());

        drawPolygonRecord(polygonDraw.getPen(), points);

        resetColor();

        restoreState();
        applyColorAndSave();
    }

    /**
     * Flattens a deep clone so the caller's path keeps its curves, then writes all its points as
     * one polyline under the pen.
     */
    private void drawPathRecord(WmfCreatePenRecord pen, VectorPath path) {
        VectorPath pathCopy = (VectorPath) path.deepClone();
        // If flatten reports false, nothing is recorded for this path, not even the pen.
        if (pathCopy.getGeometry().flatten(null, 25.0F)) {
            recorder.addRecord(pen);
            saveState();

            // Points from every figure go into the same polyline, so separate figures are joined
            // end to start; each coordinate is truncated toward zero.
            FloatPoint[] pathPoints = pathCopy.getPathPoints();
            Point[] points = new Point[pathPoints.length];
            for (int i = 0; i < pathPoints.length; i++) {
                points[i] = new Point((int) pathPoints[i].getX(), (int) pathPoints[i].getY());
            }

            recorder.addRecord(new WmfPolylineRecord(points));
            restoreState();
        }
    }

    /**
     * Closes every figure on a clone before drawing, so the caller's path is left open; the
     * outline inside the brush is still a polyline record.
     */
    private void drawPathWrapped(WmfCreateBrushRecord pathDraw, VectorPath path)
    {
        VectorPath closed = (VectorPath) path.deepClone();
        closed.closeAllFigures();
        recorder.addRecord(pathDraw);
        saveState();

        setColor(pathDraw.getBackColor());

        drawPathRecord(pathDraw.getPen(), closed);

        resetColor();

        restoreState();
        applyColorAndSave();
    }

    /**
     * At least two points are needed, checked before any record is written, so a failed call
     * leaves the metafile unchanged.
     */
    private void drawPolylineRecord(WmfCreatePenRecord pen, Point[] points) {
        if (points.length < 2) {
            throw new ArgumentException3("Need more points");
        }

        recorder.addRecord(pen);
        saveState();

        // The first point sets the current position and each later point draws a segment from the
        // previous one.
        recorder.addRecord(new WmfMoveToRecord(points[0].x, points[0].y));

        for (int i = 1; i < points.length; i++) {
            recorder.addRecord(new WmfLineToRecord(points[i].x, points[i].y));
        }

        restoreState();
    }

    /**
     * One pen serves every rectangle in the array, between a single select and delete.
     */
    private void drawRectsRecord(WmfCreatePenRecord pen, Rectangle[] rects) {
        recorder.addRecord(pen);
        saveState();

        for (int i = 0; i < rects.length; i++) {
            recorder.addRecord(new WmfRectangleRecord(rects[i]));
        }

        restoreState();
    }

    /**
     * Same wrapper steps as drawRectWrapped, with the brush's pen outlining every rectangle inside
     * the selected brush.
     */
    private void drawRectsWrapped(WmfCreateBrushRecord rectsDraw, Rectangle[] rects)
    {
        recorder.addRecord(rectsDraw);
        saveState();

        setColor(rectsDraw.getBackColor());

        drawRectsRecord(rectsDraw.getPen(), rects);

        resetColor();

        restoreState();
        applyColorAndSave();
    }

    /**
     * Converts each Rectangle3 with Rectangle3.toAwtRectangle, keeping the array's order and
     * length.
     */
    private Rectangle[] toRectangles(Rectangle3[] rects) {
        Rectangle[] nRects = new Rectangle[rects.length];

        for (int i = 0; i < rects.length; i++) {
            nRects[i] = Rectangle3.toAwtRectangle(rects[i]);
        }

        return nRects;
    }

    /**
     * Each value is cast to int, truncating toward zero: (1.9, -0.5, 3.2, 4.8) becomes (1, 0, 3,
     * 4).
     */
    private Rectangle[] toRectangles(Rectangle2[] rects) {
        Rectangle[] nRects = new Rectangle[rects.length];

        for (int i = 0; i < rects.length; i++) {
            nRects[i] = new Rectangle((int) rects[i].getX(), (int) rects[i].getY(), (int) rects[i].getWidth(), (int) rects[i].getHeight());
        }

        return nRects;
    }

    /**
     * Returns the two arc end points as whole-unit points on a circle centred in the box, angles
     * taken in degrees; for box (0, 0, 100, 50), start 0 and sweep 90 it returns (50, 50) then
     * (75, 25).
     */
    private Point[] computeArcPoints(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        float centerX = x + width / 2;
        double centerY = y + height / 2;
        // Radius is half the smaller side, so both points lie on a circle inside the box rather
        // than on the ellipse: a 100 by 50 box gives radius 25.
        double radius = Math.min(width / 2, height / 2);

        float alpha1, alpha2;
        // A negative sweep returns the start angle's point first and the end angle's second; a
        // positive or zero sweep returns the end angle's point first.
        if (sweepAngle < 0) {
            alpha1 = startAngle;
            alpha2 = startAngle + sweepAngle;
        }
        else {
            alpha1 = startAngle + sweepAngle;
            alpha2 = startAngle;
        }

        Point p1 = new Point(
                (int) (centerX + radius * Math.cos(alpha1 * Math.PI / 180)),
                (int) (centerY + radius * Math.sin(alpha1 * Math.PI / 180)));

        Point p2 = new Point(
                (int) (centerX + radius * Math.cos(alpha2 * Math.PI / 180)),
                (int) (centerY + radius * Math.sin(alpha2 * Math.PI / 180)));

        return new Point[] {p1, p2};
    }

    /**
     * Converts each Point2 with Point2.toAwtPoint, keeping the array's order and length.
     */
    private Point[] toPoints(Point2[] pnts) {
        Point[] nPnts = new Point[pnts.length];

        for (int i = 0; i < pnts.length; i++) {
            nPnts[i] = Point2.toAwtPoint(pnts[i]);
        }

        return nPnts;
    }

    /**
     * Each coordinate is cast to int, truncating toward zero: (2.9, -1.5) becomes (2, -1).
     */
    private Point[] toPoints(FloatPoint[] pnts) {
        Point[] nPnts = new Point[pnts.length];

        for (int i = 0; i < pnts.length; i++) {
            nPnts[i] = new Point((int) pnts[i].getX(), (int) pnts[i].getY());
        }

        return nPnts;
    }

    /**
     * Selects the object just created at index saveDepth and then advances the counter, so each
     * create record must be followed by exactly one saveState.
     */
    private void saveState() {
            recorder.addRecord(new WmfSelectObjectRecord(saveDepth++));
    }

    /**
     * Steps back one index and deletes that object, undoing the most recent saveState.
     */
    private void restoreState() {
        recorder.addRecord(new WmfDeleteObjectRecord(--saveDepth));
    }

    /**
     * A null color writes nothing and leaves the field as it was; otherwise background mode 2 and
     * the color are written and the field keeps the color until resetColor.
     */
    private void setColor(Color color) {
        if (color != null) {
            recorder.addRecord(new WmfSetBkModeRecord((short) 2));
            recorder.addRecord(new WmfSetBkColorRecord(color));
            this.color = color;
        }
    }

    /**
     * Writes background mode 1 and sets the field back to white, whether or not setColor wrote
     * anything.
     */
    private void resetColor() {
        recorder.addRecord(new WmfSetBkModeRecord((short) 1));
        color = Color.WHITE;
    }

    /**
     * Creates a brush from the current color and selects it; no restoreState follows, so it stays
     * selected and saveDepth stays one higher.
     */
    private void applyColorAndSave() {
        recorder.addRecord(new WmfCreateBrushRecord(new WmfLogBrush(color)));
        saveState();
    }

    /**
     * Only SolidBrush2 and PatternBrush carry a color here, the pattern brush giving its
     * foreground; any other brush, or null, gives Color3's empty color.
     */
    private Color3 extractColor(AbstractPaint brush) {
        Color3 color = Color3.getEmpty();

        if (brush instanceof SolidBrush2) {
            color = ((SolidBrush2) brush).getColor();
        }
        else if (brush instanceof PatternBrush) {
            color = ((PatternBrush) brush).getForegroundColor();
        }

        return color;
    }

    // Returns the parts of the collection's rectangles that lie outside rect
    private GenericList<Rectangle3> clipRectList(Rectangle3 rect, GenericList<Rectangle3> collection) {
        GenericList<Rectangle3> nCollection = new GenericList<>();

        for (Rectangle3 crnt : collection) {
            // Intersecting a copy keeps crnt intact, since its edges are needed to cut the
            // surrounding pieces.
            Rectangle3 m = crnt.copy();
            m.intersect(rect);

            if (!m.isEmpty()) {
                Rectangle3 crosses[] = new Rectangle3[8];

                // The eight pieces form a 3 by 3 grid around the overlap m, its centre left out:
                // for crnt (0, 0, 10, 10) and rect (3, 3, 4, 4) they run from (0, 0, 3, 3) to (7,
                // 7, 3, 3).
                crosses[0] = new Rectangle3(crnt.getLeft(), crnt.getTop(), m.getLeft() - crnt.getLeft(), m.getTop() - crnt.getTop());
                crosses[1] = new Rectangle3(m.getLeft(), crnt.getTop(), m.getWidth(), m.getTop() - crnt.getTop());
                crosses[2] = new Rectangle3(m.getRight(), crnt.getTop(), crnt.getRight() - m.getRight(), m.getTop() - crnt.getTop());
                crosses[3] = new Rectangle3(crnt.getLeft(), m.getTop(), m.getLeft() - crnt.getLeft(), m.getHeight());
                crosses[4] = new Rectangle3(m.getRight(), m.getTop(), crnt.getRight() - m.getRight(), m.getHeight());
                crosses[5] = new Rectangle3(crnt.getLeft(), m.getBottom(), m.getLeft() - crnt.getLeft(), crnt.getBottom() - m.getBottom());
                crosses[6] = new Rectangle3(m.getLeft(), m.getBottom(), m.getWidth(), crnt.getBottom() - m.getBottom());
                crosses[7] = new Rectangle3(m.getRight(), m.getBottom(), crnt.getRight() - m.getRight(), crnt.getBottom() - m.getBottom());

                for (int i = 0; i < crosses.length; i++) {
                    // Pieces with zero width or height, which arise when rect reaches an edge of
                    // crnt, are dropped.
                    if (crosses[i].getWidth() > 0
                            && crosses[i].getHeight() > 0) {
                        addUnique(nCollection, crosses[i]);
                    }
                }
            }
            else {
                // A rectangle that does not overlap rect is kept whole.
                addUnique(nCollection, crnt);
            }
        }

        return nCollection;
    }

    /**
     * Adds rect unless some rectangle already in the list contains it; rectangles already in the
     * list that rect itself contains are not removed.
     */
    private static void addUnique(GenericList<Rectangle3> collection, Rectangle3 rect) {
        boolean contains = false;

        for (Rectangle3 crnt : collection) {
            if (crnt.contains(rect)) {
                contains = true;
                break;
            }
        }

        if (!contains) {
            collection.addItem(rect);
        }
    }
}
