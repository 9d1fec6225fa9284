/*
 * Builds an in-memory tree of pages from drawing calls and can write it to a zip on finishing the
 * document. moveTo starts a page and puts it at the bottom of a stack of group nodes; transform
 * and clip calls push Canvas groups, and each draw call attaches its node to the top of that
 * stack. A capture canvas, when set, takes the place of that top. resetState marks a level and
 * onDrawComplete unwinds to it. Text boxes and bookmarks wait in queues until writeComment. Fonts
 * used by text are tracked so endDocument can rebuild them from the used glyphs before saving.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.aps2.PageZipWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasBounds;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.AbstractDimension;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ObjectModelRenderer extends GraphicsDevice implements RenderTarget, DrawTarget
{
    /**
     * Pages in creation order; several methods work on the last entry, so a page must exist before
     * they run.
     */
    private List<Page2> pageNodes = new ArrayList<Page2>();
    /**
     * Canvas groups marked by resetState; onDrawComplete unwinds stateStack down to the top marker
     * and then drops it.
     */
    private Stack<Canvas> contentStack = new Stack<Canvas>();
    /**
     * Bottom entry is the current page and every entry above it is a Canvas; popState casts on
     * that basis.
     */
    private Stack<CompositeNode> stateStack = new Stack<CompositeNode>();
    /**
     * Text-box paths that are attached to the last page only when writeComment flushes them, so
     * they bypass any open transform or clip.
     */
    private List<ApsPath> pendingShapes = new ArrayList<ApsPath>();
    /**
     * Bookmarks queued by drawText until writeComment moves them onto the last page.
     */
    private List<Bookmark> pendingTexts = new ArrayList<Bookmark>();
    private ShapePathConverter shapeFactory = new ShapePathConverter();
    /**
     * Cache of placed pages: source key, then requested page number, then the page that was
     * placed.
     */
    private Map<String, Map<Integer, Page2>> namedPages = new HashMap<String, Map<Integer, Page2>>();
    /**
     * Styles that used each font; writeFontStreams swaps a rebuilt font into each of them.
     */
    private Map<TextStyle, TrueTypeFont> pendingFonts = new HashMap<TextStyle, TrueTypeFont>();
    /**
     * One glyph mapper per font, shared by every style that uses that font.
     */
    private Map<TrueTypeFont, GlyphMapper> fontFiles = new HashMap<TrueTypeFont, GlyphMapper>();
    /**
     * Created on the first marker text and reused after that.
     */
    private TextStyle defaultFont;
    /**
     * Non-null only between beginCapture and endCapture, while drawing goes into this detached
     * canvas.
     */
    private Canvas currentTransform;

    public ObjectModelRenderer() {
        // With no text state set, drawTextRuns does nothing until a state is assigned.
        this.setState(null);
    }

    @Override
    public void resetColor()
    {
        this.setColor(Color.BLACK);
    }

    protected ObjectModelRenderer(ObjectModelRenderer another)
    {
        // All collections are shared by reference, so a copy draws into the same pages and stacks;
        // defaultFont and currentTransform are not carried over.
        super(another);
        this.pageNodes = another.pageNodes;
        this.contentStack = another.contentStack;
        this.stateStack = another.stateStack;
        this.pendingShapes = another.pendingShapes;
        this.pendingTexts = another.pendingTexts;
        this.shapeFactory = another.shapeFactory;
        this.namedPages = another.namedPages;
        this.pendingFonts = another.pendingFonts;
        this.fontFiles = another.fontFiles;
    }

    private CompositeNode currentState() {
        // While a capture is open, every draw call targets the capture canvas instead of the
        // stack.
        return currentTransform != null ? currentTransform : stateStack.peek();
    }

    @Override
    public int getPageCount() {
        return pageNodes.size();
    }

    @Override
    public boolean isMultiPage() {
        return true;
    }

    @Override
    public String getStreamName() {
        return "object model";
    }

    @Override
    public GraphicsDevice copy()
    {
        // Pushes the current group as a marker first, so an onDrawComplete call can later unwind
        // to this level.
        resetState();
        return new ObjectModelRenderer(this);
    }

    @Override
    public void beginPage()
    {
        // Closes groups left open by the previous drawing, back to the last marker or down to the
        // page.
        onDrawComplete();
    }

    @Override
    public void startDocument()
    {
        pageNodes.clear();
    }

    @Override
    public void endDocument()
    {
        // Fonts are rebuilt before writeOutput so the saved pages hold the reduced fonts.
        if (getSaveOptions().isEmbedFonts())
        {
            writeFontStreams();
        }

        writeOutput();
    }

    private void writeFontStreams()
    {
        for (Map.Entry<TextStyle, TrueTypeFont> entry : pendingFonts.entrySet())
        {
            MemoryStream2 stream = new MemoryStream2();
            try
            {
                // A style whose font never got a mapper is skipped; the finally block still
                // disposes the stream.
                GlyphMapper glyphMapper = fontFiles.get(entry.getValue());
                if (glyphMapper == null)
                {
                    continue;
                }

                // The mapper's cmap output becomes the table source for the rebuilt font, which
                // keeps the style's family, size and style flags.
                glyphMapper.writeCmap(stream, true);
                FontTableSource accessor = new FontTableSource(stream.toByteArray());

                entry.getKey().replaceWith(new TextStyle(
                        entry.getKey().getFamily(),
                        entry.getKey().getSize(),
                        new FontBuilder().buildFont(
                                accessor,
                                entry.getKey().getStyle())));
            }
            finally
            {
                if (stream != null)
                {
                    stream.dispose();
                }
            }
        }

        // Clearing both maps means a later call only handles fonts registered after this one.
        pendingFonts.clear();
        fontFiles.clear();
    }

    @Override
    public void moveTo(float x, float y)
    {
        // Each page gets its own root node, which replaces the stack contents only as far as
        // adding it on top.
        Page2 result = new Page2(x, y);
        pageNodes.add(result);
        stateStack.push(result);
    }

    @Override
    public void closePath()
    {
        // Drops every open group and marker; the pages already built stay in pageNodes.
        contentStack.clear();
        stateStack.clear();
    }

    @Override
    void writeComment(String text)
    {
        // Queued text and shapes go onto the last page before the marker text, so they precede it
        // in that page's children.
        flushTextItems();
        flushShapes();
        if (!StringHelper.isNullOrEmpty(text))
        {
            drawMarkerText(text);
        }

        super.writeComment(text);
    }

    private void drawMarkerText(String text)
    {
        if (defaultFont == null)
        {
            // The marker font is built once and reused for every later comment.
            defaultFont = SystemFontMapper.getInstance().createFont("Times New Roman", 16.0f, 1);
        }

        Page2 page = pageNodes.get(pageNodes.size() - 1);
        // Keeps the text baseline at 55 units, or at the page height on shorter pages; for example
        // a 40-unit page puts it at 40.
        float position = Math.min(55, page.getHeight());
        SizeF2 size = defaultFont.measure(text).getSize();
        GlyphRun content = new GlyphRun(
                defaultFont,
                new SolidBrush2(DrColor.fromArgb(255, 0, 102)),
                null,
                new FloatPoint(),
                text,
                size.duplicate(),
                0);
        content.setTransform(new Matrix2(1, 0, 0, 1, 10, position));

        // Glyphs are registered here whether or not font embedding is on.
        registerFontGlyphs(defaultFont, content);
        page.addRun(content);
    }

    private void flushTextItems()
    {
        for (Bookmark element : pendingTexts)
        {
            pageNodes.get(pageNodes.size() - 1).addBookmark(element);
        }

        pendingTexts.clear();
    }

    private void flushShapes()
    {
        for (ApsPath shapeNode : pendingShapes)
        {
            pageNodes.get(pageNodes.size() - 1).addChild(shapeNode);
        }

        pendingShapes.clear();
    }

    @Override
    public void drawTextBox(Rectangle2D bounds, StrokeSettings style, String text)
    {
        ApsPath rectPath = new ApsPath();
        PathFigure rect = new PathFigure();

        rect.setClosed(true);
        rectPath.addChild(rect);

        Rectangle2 rectBounds = new Rectangle2(bounds);
        rect.setRect(rectBounds);
        // The text and its bounds travel on the path as a pattern resource; the pen uses full
        // opacity and the brush an empty colour.
        rectPath.setPattern(new CanvasResource(rectBounds, text));
        rectPath.setPath(rectPath.copy());
        rectPath.setPen(buildTextStyle(style, 1));
        rectPath.setBrush(new SolidBrush2(DrColor.EMPTY));

        // Queued rather than attached, so it lands on the page at the next writeComment.
        pendingShapes.add(rectPath);
    }

    @Override
    public void drawText(String text, Point2D location)
    {
        pendingTexts.add(new Bookmark(new FloatPoint((float) location.getX(), (float) location.getY()), text));
    }

    @Override
    public void transform(AffineTransform matrix)
    {
        // A null matrix becomes a new Matrix2 and is then tested with the same tolerance as any
        // other.
        Matrix2 transform = matrix == null ? new Matrix2() : toMatrix(matrix);

        if (isIdentity(transform))
        {
            return;
        }

        // Only when a group is open can a new transform cancel the one on top.
        if (stateStack.size() > 1)
        {
            Canvas element = (Canvas) stateStack.peek();
            // The top group is merged only if it has no clip and is not a resetState marker, since
            // popping those would lose a clip or break unwinding.
            if (element.getClip() == null && (contentStack.size() == 0 || element != contentStack.peek()))
            {
                Matrix2 concat = element.getMatrix() == null ? new Matrix2() : element.getMatrix().copy();
                // If the new transform undoes the top one, for example translate(10, 0) followed
                // by translate(-10, 0), the product is identity, so the group is closed instead of
                // nesting another.
                concat.concatenate(transform);

                if (isIdentity(concat))
                {
                    popState();
                    return;
                }
            }
        }

        // Any other transform opens a nested group under the current one and becomes the new top.
        Canvas transNode = new Canvas();
        transNode.setMatrix(transform);
        currentState().addChild(transNode);

        stateStack.push(transNode);
    }

    @Override
    public void clipShape(Shape shape)
    {
        ApsPath clip = shapeFactory.convert(shape);

        // Null or empty clip outlines are ignored, so no empty clip group is pushed.
        if (clip == null || clip.getSegmentCount() == 0)
        {
            return;
        }

        Canvas canvas = new Canvas();
        canvas.setPath(clip);

        currentState().addChild(canvas);
        // The clip stays in force for later drawing until its group is popped.
        stateStack.push(canvas);
    }

    private static boolean isIdentity(Matrix2 a)
    {
        // Each of the six components must be within 0.0001 of the identity; a null matrix counts
        // as identity.
        return a == null ||
                (Math.abs(a.getScaleX() - 1) <= 0.0001f &&
                        Math.abs(a.getShearY()) <= 0.0001f &&
                        Math.abs(a.getShearX()) <= 0.0001f &&
                        Math.abs(a.getScaleY() - 1) <= 0.0001f &&
                        Math.abs(a.getTranslateX()) <= 0.0001f &&
                        Math.abs(a.getTranslateY()) <= 0.0001f);
    }

    private static boolean sameMatrix(Matrix2 a, Matrix2 b)
    {
        if (a == null && b == null)
        {
            return true;
        }

        if (a == null || b == null)
        {
            // When only one matrix is null, the pair is equal only if the other one is an
            // identity.
            return a == null && b.isIdentity() || b == null && a.isIdentity();
        }

        return FloatUtil.isEqual(a.getScaleX(), b.getScaleX()) &&
                FloatUtil.isEqual(a.getShearY(), b.getShearY()) &&
                FloatUtil.isEqual(a.getShearX(), b.getShearX()) &&
                FloatUtil.isEqual(a.getScaleY(), b.getScaleY()) &&
                FloatUtil.isEqual(a.getTranslateX(), b.getTranslateX()) &&
                FloatUtil.isEqual(a.getTranslateY(), b.getTranslateY());
    }

    @Override
    protected void resetState()
    {
        if (stateStack.size() > 1)
        {
            // Marks the top group; a page on its own (size 1) gets no marker.
            contentStack.push((Canvas) stateStack.peek());
        }
    }

    @Override
    protected void onDrawComplete()
    {
        // Only the page is on the stack, so there is nothing to unwind.
        if (stateStack.size() == 1)
        {
            return;
        }

        if (contentStack.size() == 0)
        {
            // Without a marker every group is closed down to the page.
            while (stateStack.size() > 1)
            {
                popState();
            }
        }
        else
        {
            // Groups above the marker are closed, then the marker entry is dropped while its group
            // stays open.
            while (stateStack.peek() != contentStack.peek())
            {
                popState();
            }

            contentStack.pop();
        }
    }

    private void popState()
    {
        // Callers only pop while more than one entry remains, so the popped entry is a Canvas and
        // a parent remains below it.
        Canvas state = (Canvas) stateStack.pop();

        if (state.getChildCount() == 0)
        {
            // A group that ended up with no children is removed from its parent so no empty nodes
            // stay in the tree.
            stateStack.peek().removeChild(state);
        }
    }

    @Override
    public void drawTextRuns(String glyphs, float x, float y, List<GlyphInfo> runs)
    {
        if (this.getState() == null)
        {
            return;
        }

        // Run size is the sum of glyph widths by the tallest glyph height; runs of widths 5 and 7
        // with heights 10 and 12 give 12 by 12.
        float width = 0;
        float height = 0;
        float descent = 0;
        PathData.Builder runsBuilder = new PathData.Builder();

        for (GlyphInfo run : runs)
        {
            // -1 marks a glyph whose width equals its default width
            runsBuilder.addRun(
                    FloatUtil.isEqual(run.getWidth(), run.getDefaultWidth()) ? -1 : run.getWidth(),
                    run.getIndex(),
                    run.getCode());
            width += run.getWidth();
            height = Math.max(height, run.getHeight());
            // The largest descent among the glyphs becomes the run's thickness below.
            descent = Math.max(descent, run.getDescent());
        }

        Underline runNode = new Underline(
                this.getState(),
                DrColor.BLACK,
                DrColor.BLACK,
                new FloatPoint(x, y),
                glyphs,
                new SizeF2(width, height),
                0);
        runNode.setThickness(descent);
        // The fill comes from the current colour at full opacity and no pen is set.
        runNode.setOutlineBrush(toDrawColor(this.getColor(), 1));
        runNode.setPen(null);
        runNode.setPathData(runsBuilder.build());

        currentState().addChild(runNode);

        if (getSaveOptions().isEmbedFonts())
        {
            registerFontGlyphs(this.getState(), runNode);
        }
    }

    private void registerFontGlyphs(TextStyle state, GlyphRun runNode)
    {
        // One mapper per font object, created on first use and reused by later runs.
        GlyphMapper mapper = fontFiles.get(state.getFont());

        if (mapper == null)
        {
            mapper = new GlyphMapper(state.getFont(), false);
            fontFiles.put(state.getFont(), mapper);
        }

        // Records the style so writeFontStreams can later swap its font for the rebuilt one.
        pendingFonts.put(state, state.getFont());

        for (int i = 0; i < runNode.getText().length(); i++)
        {
            // Asks the mapper for each character of the run's text; the returned index is not used
            // here.
            mapper.getGlyphIndex(runNode.getText().charAt(i));
        }
    }

    @Override
    public void fillShape(Shape shape)
    {
        ApsPath fillPath = shapeFactory.convert(shape);

        if (fillPath == null || fillPath.getSegmentCount() == 0)
        {
            return;
        }

        // Filled shapes are given a pen from the stroke settings and current opacity.
        fillPath.setPen(buildTextStyle(getStrokeStyle(), this.getOpacity()));
        currentState().addChild(fillPath);
    }

    @Override
    public void strokeShape(Shape shape)
    {
        ApsPath strokePath = shapeFactory.convert(shape);

        if (strokePath == null || strokePath.getSegmentCount() == 0)
        {
            return;
        }

        // Stroked shapes are given a brush from the current colour, with the current scale passed
        // as opacity.
        strokePath.setBrush(toDrawColor(this.getColor(), this.getScale()));
        currentState().addChild(strokePath);
    }

    @Override
    public void drawImage(Point2D location, Dimension2D size, byte[] image)
    {
        // The given location is taken as the image's bottom edge; location (10, 100) with height
        // 40 puts the node at (10, 60).
        currentState().addChild(
                new ImageNode(
                        new FloatPoint((float) location.getX(), (float) (location.getY() - size.getHeight())),
                        new SizeF2((float) size.getWidth(), (float) size.getHeight()),
                        image));
    }

    void drawImageClipped(Point2D location, Dimension2D size, byte[] image, Rectangle2D clipBounds)
    {
        // The clip rectangle has its y and height negated, so it extends upward from the wrapper
        // origin.
        Rectangle2 clip = new Rectangle2(
                (float) clipBounds.getX(),
                -(float) clipBounds.getY(),
                (float) clipBounds.getWidth(),
                -(float) clipBounds.getHeight());

        ApsPath rect = new ApsPath();
        PathFigure rectFigure = new PathFigure();

        rect.addChild(rectFigure);
        rectFigure.setRect(clip);

        // The wrapper is attached but not pushed, so its translation and clip affect only this
        // image.
        Canvas wrapper = new Canvas();

        wrapper.setMatrix(new Matrix2(1, 0, 0, 1, (float) location.getX(), (float) location.getY()));
        wrapper.setPath(rect);
        currentState().addChild(wrapper);
        // The image sits at y = -height inside the wrapper, so its bottom edge lies on the
        // translated location.
        wrapper.addImage(new ImageNode(
                new FloatPoint(0, -(float) size.getHeight()),
                new SizeF2((float) size.getWidth(), (float) size.getHeight()),
                image));
    }

    @Override
    void drawCachedPage(Point2D adjustedPoint, Dimension2D size, String key, List<Page2> pages, int pageNumber)
    {
        // In direct-draw mode the base class draws the page and no cache entry is made.
        if (getSaveOptions().isDirectDraw())
        {
            super.drawCachedPage(adjustedPoint, size, key, pages, pageNumber);
            return;
        }

        // Integer.MIN_VALUE stands for an unspecified page and selects page 1.
        int page = pageNumber == Integer.MIN_VALUE ? 1 : pageNumber;

        if (drawFromCache(adjustedPoint, size, key, page))
        {
            return;
        }

        Map<Integer, Page2> cache = namedPages.get(key);

        if (cache == null)
        {
            cache = new HashMap<Integer, Page2>();
            namedPages.put(key, cache);
        }

        // Page numbers are 1-based and clamped to the last page; with 3 pages, request 5 caches
        // and places the third page under key 5.
        cache.put(page, pages.get(Math.min(page, pages.size()) - 1));
        placeElement(adjustedPoint, size, pages.get(Math.min(page, pages.size()) - 1));
    }

    private void placeElement(Point2D adjustedPoint, Dimension2D size, Page2 page)
    {
        Canvas node = new Canvas();

        // Moves the page down by the requested height so the given point acts as its bottom-left
        // corner.
        node.setMatrix(new Matrix2(1, 0, 0, 1, (float) adjustedPoint.getX(), (float) (adjustedPoint.getY() - size.getHeight())));
        node.addPage(page);
        currentState().addChild(node);
    }

    private boolean drawFromCache(Point2D adjustedPoint, Dimension2D size, String key, int pageNumber)
    {
        Map<Integer, Page2> cache = namedPages.get(key);

        // A page already placed under the same key and number is reused instead of being stored
        // again.
        if (cache != null && cache.containsKey(pageNumber))
        {
            placeElement(adjustedPoint, size, cache.get(pageNumber));
            return true;
        }

        return false;
    }

    @Override
    public void beginCapture()
    {
        // Drawing now builds up in this detached canvas until endCapture turns it into an image.
        currentTransform = new Canvas();
    }

    @Override
    public void endCapture()
    {
        if (currentTransform == null)
        {
            return;
        }

        Rectangle2 bounds = new CanvasBounds().calculate(currentTransform);
        // Shifts the content so its top-left corner lands at (0.5, 0.5), leaving half a unit of
        // margin on each side.
        currentTransform.setMatrix(new Matrix2(1, 0, 0, 1, -bounds.getLeft() + 0.5f, -bounds.getTop() + .5f));

        // Rasterizes the captured content at 300 dpi and adds it as an image
        try
        {
            // Bitmap size is the bounds plus one unit, at 300 pixels per 72 units; a 71-unit width
            // gives (71 + 1) * 300 / 72 = 300 pixels.
            PageOutput output = new PageOutput(
                    (int) ((bounds.getWidth() + 1) * 300 / 72),
                    (int) ((bounds.getHeight() + 1) * 300 / 72),
                    300,
                    300);
            try
            {
                NativeCanvas canvas = new NativeCanvas(output);
                try
                {
                    canvas.getNative().setQuality(2);
                    canvas.getNative().setMode(7);
                    new GlyphRenderer(false).render(currentTransform, canvas.getNative());

                    // The capture ends before the image is added, so currentState returns the
                    // stack top and the image does not go into the canvas it was drawn from.
                    currentTransform = null;

                    MemoryStream2 result = new MemoryStream2();
                    try
                    {
                        output.save(result, 5);
                        currentState().addChild(new ImageNode(
                                new FloatPoint(bounds.getLeft() - 0.5f, bounds.getTop() - 0.5f),
                                new SizeF2(bounds.getWidth() + 1, bounds.getHeight() + 1),
                                result.toByteArray()));
                    }
                    finally
                    {
                        if (result != null)
                        {
                            result.dispose();
                        }
                    }
                }
                finally
                {
                    if (canvas != null)
                    {
                        canvas.dispose();
                    }
                }
            }
            finally
            {
                if (output != null)
                {
                    output.dispose();
                }
            }
        }
        finally
        {
            // Runs even if rendering fails, so later drawing never stays inside a stale capture.
            currentTransform = null;
        }
    }

    public List<Page2> getPages()
    {
        // Returns the live list, so callers see later pages and changes to it.
        return pageNodes;
    }

    void drawFrame(float x, float y, float width, float height)
    {
        // Frames are drawn only when the save options have drawing of frames turned on; they use a
        // light gray 0.1-wide pen.
        if (((EventNameSet) getSaveOptions()).isDrawFrames())
        {
            currentState().addChild((ApsNode) ApsPath.fromRectWithPen(
                    new Rectangle2(x, y, width, height),
                    new StrokeStyle(new SolidBrush2(DrColor.LIGHT_GRAY), 0.1f)));
        }
    }

    private static Matrix2 toMatrix(AffineTransform matrix)
    {
        if (matrix == null)
        {
            return null;
        }

        double[] t = new double[6];
        // AffineTransform fills the array as scaleX, shearY, shearX, scaleY, translateX,
        // translateY, which matches the Matrix2 argument order used here.
        matrix.getMatrix(t);
        return new Matrix2((float) t[0], (float) t[1], (float) t[2], (float) t[3], (float) t[4], (float) t[5]);
    }

    void writeOutput()
    {
        // With no output path the tree stays in memory only and nothing is written.
        if (StringHelper.isNullOrEmpty(getSaveOptions().getOutputPath()))
        {
            return;
        }

        String extension = StringHelper.toLower(PathHelper.getExtension(getSaveOptions().getOutputPath()));

        // Only a lower-cased .zip extension selects saveToZip; any other extension goes to
        // saveToZipFile.
        if (".zip".equals(extension))
        {
            PageZipWriter.saveToZip(this.getPages(), getSaveOptions().getOutputPath(), true, null);
        }
        else
        {
            PageZipWriter.saveToZipFile(this.getPages(), getSaveOptions().getOutputPath(), true);
        }
    }

    static StrokeStyle buildTextStyle(StrokeSettings data, float opacity)
    {
        if (data == null)
        {
            throw new NullPointerException();
        }

        float thickness = data.getWidth();
        // The pen colour's alpha is scaled by the given opacity.
        StrokeStyle style = new StrokeStyle(toDrawColor(data.getColor(), opacity), thickness);

        style.setLineCap(mapCapStyle(data.getLineCap()));
        style.setLineJoin(mapJoinStyle(data.getLineJoin()));
        style.setDashPhase(mapJoinStyle(data.getDashPhase()));
        style.setMiterLimit(data.getMiterLimit());

        if (data.getDashArray() != null && data.getDashArray().length != 0)
        {
            float[] dashArray = new float[data.getDashArray().length];

            for (int i = 0; i < dashArray.length; i++)
            {
                // Dash lengths are expressed in units of line width; width 2 with dashes [6, 4]
                // gives [3, 2], and a width of zero or less divides by 1 instead.
                dashArray[i] = data.getDashArray()[i] / (thickness > 0 ? thickness : 1f);
            }

            style.setDashArray(dashArray);
            // The dash offset is scaled the same way, and the rendering intent is only set when a
            // dash array is present.
            style.setDashOffset(data.getDashOffset() / (thickness > 0 ? thickness : 1f));
            style.setRenderingIntent(mapFillRule(data.getRenderingIntent()));
        }

        return style;
    }

    static int mapCapStyle(int value)
    {
        // Swaps codes 1 and 2 and keeps 0; any other value maps to 0.
        switch (value)
        {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 1;
            default:
            {
            }
        }

        return 0;
    }

    static int mapJoinStyle(int value)
    {
        // Same mapping as mapCapStyle: 1 and 2 are swapped, and 0 and unknown values give 0.
        switch (value)
        {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 1;
            default:
            {
            }
        }

        return 0;
    }

    static int mapFillRule(int value)
    {
        // Only 1 maps to a non-zero value (2); 0, 2 and anything else give 0.
        switch (value)
        {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 0;
            default:
            {
            }
        }

        return 0;
    }

    static Brush2 toDrawColor(Color color, float opacity)
    {
        if (color == null)
        {
            throw new NullPointerException();
        }

        // Alpha is multiplied by opacity and truncated; alpha 255 at opacity 0.5 gives 127.
        return new SolidBrush2(new DrColor((int) (color.getAlpha() * opacity), color.getRed(), color.getGreen(), color.getBlue()));
    }

    public void drawHighlight(int dpi, Color color, float lineWidth)
    {
        // The scale is dpi / 1000, so 300 dpi gives 0.3.
        float scale = dpi / 1000.0f;
        Page2 page = pageNodes.get(pageNodes.size() - 1);
        Rectangle2 bounds = new CanvasBounds().calculate(page);
        Canvas scaleNode = new Canvas();

        // Scales the content and moves its top-left corner to (lineWidth, lineWidth).
        scaleNode.setMatrix(new Matrix2(scale, 0, 0, scale, -bounds.getLeft() * scale + lineWidth, -bounds.getTop() * scale + lineWidth));

        ApsPath path = new ApsPath();
        path.setBrush(new SolidBrush2(new DrColor(color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue())));

        PathFigure rect = new PathFigure();
        path.addChild(rect);

        // The filled rectangle extends the content bounds by lineWidth on every side and is added
        // before the page's children.
        rect.setRect(new Rectangle2(bounds.getLeft() - lineWidth,
                bounds.getTop() - lineWidth,
                bounds.getWidth() + 2 * lineWidth,
                bounds.getHeight() + 2 * lineWidth));

        scaleNode.addChild(path);

        // The old page's children are re-parented under the scale group; clearChildren at the end
        // empties the old page.
        for (int i = 0; i < page.getChildCount(); i++)
        {
            scaleNode.addChild(page.getChild(i));
        }

        // With bounds 1000 by 500, 300 dpi and lineWidth 2, the new page is 304 by 154.
        Page2 highlightPage = new Page2(
                bounds.getWidth() * scale + 2 * lineWidth,
                bounds.getHeight() * scale + 2 * lineWidth);
        highlightPage.addChild(scaleNode);
        // Replaces the last page and sets the save options' page size to match it.
        pageNodes.set(pageNodes.size() - 1, highlightPage);
        getSaveOptions().setPageSize(new AbstractDimension.Size2(highlightPage.getWidth(), highlightPage.getHeight()));
        page.clearChildren();
    }
}
