/*
 * Walks a page tree as a visitor and builds a parallel output tree of ApsContainer objects holding
 * processed copies of canvases, paths, groups, images and text. Shared stacks carry the state
 * between visit calls. nodeStack holds the current parent, and transformStack holds cumulative
 * canvas transforms. clipStack holds clip rectangles, canvasList holds open canvases, and
 * containerStack and layerStack hold containers and layers. Glyph runs are split into one node per
 * character, positioned and clip-tested, and placed in the current container. When layout is
 * preserved, flushCanvases re-clones the open canvas chain into a new container, so later content
 * lands there. The options field must be set before buildPage, which drives the whole walk
 * starting with visitPageStart.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupKind;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PathIndexMap;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.treenodes.GlyphNodeFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class ApsPageBuilder extends RenderVisitor
{
    /**
     * Returns true only for the eleven listed code points. Under preserved layout such a character
     * is isolated by flushing before and after it.
     */
    private boolean isDiacritic(char ch)
    {
        switch (ch)
        {
            case 0x0060: case 0x02C6: case 0x02CA: case 0x02CB:
            case 0x02CE: case 0x02CF: case 0x02DD: case 0x02DF:
            case 0x02F4: case 0x02F5: case 0x02F6:
                return true;
        }
        return false;
    }

    /**
     * The top entry is the parent that new nodes attach to. visitPageStart seeds it with the page
     * root group, and flushCanvases replaces its whole content with fresh canvas clones.
     */
    private final Stack<CompositeNode> nodeStack;
    /**
     * Each entry is the full product of all enclosing canvas transforms, not a single local one.
     * currentTransform treats an empty stack as identity.
     */
    private final Stack<Matrix2> transformStack;
    /**
     * Used in (1, 0, 0, -1, 0, pageHeight) matrices that mirror the y axis about the page height
     * in modes other than 1.
     */
    private float pageHeight;
    /**
     * When true, createBitmapWithRetry shrinks the requested size by two thirds after a
     * FrameworkException or ArgumentException instead of rethrowing at once.
     */
    public boolean retryOnFailure = true;
    /**
     * Read by almost every visit method, so it must be assigned before buildPage runs.
     */
    public ExportOptions options;
    /**
     * Bounds of visible canvas clip paths after the enclosing transform. computeClip intersects
     * all of them with the page bounds.
     */
    private final Stack<Rectangle2> clipStack = new Stack<Rectangle2>();
    /**
     * When set, images are rasterized by drawImage instead of being wrapped in a canvas, and
     * copyCanvas skips its image unit-square mapping.
     */
    private boolean maskMode = false;
    /**
     * Reset per page and pre-incremented, so the first assigned id is "1". visitCanvasEnd and
     * flushCanvases stamp the current value without incrementing, so those ids repeat an earlier
     * one.
     */
    private int idCounter = 0;

    public boolean isMask()
    {
        return maskMode;
    }

    public void setMask(boolean value)
    {
        maskMode = value;
    }

    public ApsPageBuilder()
    {
        nodeStack = new Stack<CompositeNode>();
        transformStack = new Stack<Matrix2>();
    }

    /**
     * The bottom entry is the page root container. Layer flushes push more, and drawImage adds
     * rasterized images to whichever is on top.
     */
    private final Stack<ApsContainer> containerStack = new Stack<ApsContainer>();
    /**
     * One entry per open layer group, recording whether visitGroup pushed a container for it, so
     * endVisitGroup pops exactly what was pushed.
     */
    private final Stack<Boolean> layerStack = new Stack<Boolean>();
    /**
     * Processed canvases currently open, in nesting order. flushCanvases clones this chain and
     * replaces the contents with the clones.
     */
    private final Stack2<Canvas> canvasList = new Stack2<Canvas>();
    /**
     * Starting rectangle for computeClip. It stays empty until visitPageStart sets it to the page
     * size.
     */
    private Rectangle2 pageBounds = Rectangle2.Empty.copy();
    /**
     * Receives the glyph nodes unless options.isUseTree() routes them into nodeStack instead.
     */
    private ApsContainer currentContainer = null;
    /**
     * Most recently created container, which buildPage marks complete after the walk.
     */
    private ApsContainer lastContainer = null;
    /**
     * Position of the last flush. A flush at the same position is skipped while pendingBreak is
     * set.
     */
    private float lastPosition = 0;
    /**
     * Set after a glyph run flushes and cleared by addNode. Two runs in a row at one position
     * share a container, but any non-glyph node between them forces a new one.
     */
    private boolean pendingBreak = false;

    /**
     * Visits the whole page, then pops the container left on top of containerStack. That is the
     * page root when every layer container pushed during the walk was popped again.
     */
    public ApsContainer buildPage(Page page)
    {
        page.accept(this);
        ApsContainer root = containerStack.pop();
        if (root == null)
            throw new ArgumentException("Structure of ApsPage object is not valid");
        if (lastContainer != null)
            lastContainer.setComplete(true);
        return root;
    }

    @Override
    public void visitPageStart(Page page)
    {
        // Resets all per-page state. The same new group is given to the root container and pushed
        // as the first parent on nodeStack.
        pageBounds = new Rectangle2(0, 0, page.getWidth(), page.getHeight());
        GroupNode froot = new GroupNode();
        ApsContainer root = new ApsContainer(froot, true);
        currentContainer = root;
        lastContainer = root;
        containerStack.push(root);
        nodeStack.push(froot);
        idCounter = 0;
        pageHeight = page.getHeight();
    }

    @Override
    public void visitCanvasStart(Canvas canvas)
    {
        // copyCanvas also pushes a transform and, when the clip is visible, a clip rectangle. The
        // copy is pushed on both canvasList and nodeStack, so visitCanvasEnd must undo all of
        // these.
        Canvas processedCanvas = copyCanvas(canvas);

        nodeStack.peek().addChild(processedCanvas);
        canvasList.push(processedCanvas);
        nodeStack.push(processedCanvas);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas)
    {
        // The processed canvas is taken first, since its clip path is set only when a clip was
        // pushed; then clip, transform, then node.
        Canvas processedCanvas = canvasList.pop();
        // A clip path is non-null only when transformPath found it visible and pushed its bounds,
        // so this pops exactly the rectangle copyCanvas added.
        if (processedCanvas.getClipPath() != null && clipStack.size() > 0)
            clipStack.pop();
        popTransform();
        // Stamps the current counter without incrementing, so the canvas shares the id of the last
        // node numbered inside it.
        if (options.isPreserveLayout())
            processedCanvas.setId(IntParser.intToString(idCounter));
        nodeStack.pop();
    }

    @Override
    public void visitGlyphs(GlyphRun glyph)
    {
        // Modes other than 1 get extra matrices. The glyph's own transform receives a y mirror
        // about the origin, and the page flip about pageHeight is inserted. All modes then insert
        // the cumulative canvas transform.
        Matrix2 matrix = glyph.getTransform() == null ? new Matrix2() : glyph.getTransform().duplicate();
        if (options.getMode() != 1)
        {
            if (glyph.getTransform() != null)
            {
                matrix.insertTransform(new Matrix2(1, 0, 0, -1, 0, 0), 0);
            }
            matrix.insertTransform(new Matrix2(1, 0, 0, -1, 0, pageHeight), 1);
        }
        matrix.insertTransform(this.currentTransform(), 1);
        // Degrees from atan2(c, d). Mode 1 reads the combined matrix, other modes read only the
        // glyph's own transform, and a run with no transform gives 0. Example: c = 1, d = 1 gives
        // 45.
        float rotation = options.getMode() == 1 ?
                TypeConverter.roundDouble(MathHelper.atan2((double)matrix.getC(), (double)matrix.getD()) * 180.0 / Math.PI, 14)
                : glyph.getTransform() == null ? 0 :
                TypeConverter.roundDouble(Double.valueOf(MathHelper.atan2((double)glyph.getTransform().getC(), (double)glyph.getTransform().getD()) * 180.0 / Math.PI), 14);
        // A stroked outline of width at least 1 counts as outlined, which feeds bold emulation in
        // resolveFont.
        boolean isOutlined = options.isAdjustGlyphs() && glyph.getOutlineBrush() != null && glyph.getOutlineBrush().getWidth() >= 1;
        boolean isSlanted = false;
        // Rotation within 0.1 degree is treated as upright. Above 5 and below 20 degrees with a
        // non-kerned font, the run counts as slanted and stays on the upright path with italic
        // emulation. Larger angles take the rotated-layout or mode 0 factory branch when one
        // applies, and otherwise fall through. Example: 12 degrees gives slanted, 45 degrees gives
        // rotated.
        if (MathHelper.abs(rotation) > 0.1f)
        {
            if (MathHelper.abs(rotation) > 5 && MathHelper.abs(rotation) < 20 && !glyph.getFont().isKerned())
            {
                isSlanted = true;
            }
            else if (options.isPreserveLayout() && glyph.getSpans() != null)
            {
                // The angle is negated here, and layoutRotatedText negates it again for the flush
                // position, so the container position equals the measured rotation.
                layoutRotatedText(glyph, matrix, -rotation);
                return;
            }
            else if (options.getMode() == 0)
            {
                // The single-element array lets the factory advance the shared id counter.
                int[] idRef = new int[] { idCounter };
                nodeStack.peek().addChild(GlyphNodeFactory.createNode(glyph, idRef, matrix));
                idCounter = idRef[0];
                return;
            }
        }
        // Starts a fresh container before the text under preserved layout. pendingBreak then keeps
        // the next run at the same position from flushing again.
        this.flushLayer(null);
        pendingBreak = true;
        boolean isStretched;
        FloatPoint location = matrix.transformPoint(glyph.getLocation().copy()).copy();
        TextStyle font = null;
        {
            boolean[] stretchedRef = new boolean[] { false };
            TextStyle[] fontRef = new TextStyle[1];
            fontRef[0] = font;
            // A false result means the font size resolved to 0, and the whole run then produces no
            // nodes.
            boolean resolved = this.resolveFont(glyph, matrix, stretchedRef, fontRef, isSlanted, isOutlined);
            isStretched = stretchedRef[0];
            font = fontRef[0];
            if (!resolved)
            {
                return;
            }
        }
        String text = glyph.getText();
        Rectangle2 clipRect = computeClip().copy();
        int spansOffset = 0;
        if (glyph.getSpans() != null)
        {
            // Per character, getX is the advance width, with -1 meaning the glyph's own width, and
            // getY is an extra x offset.
            PathIndexMap spans = new PathIndexMap(glyph.getSpans(), text.length());
            // Leading spaces with no explicit advance are skipped when the font is a space style
            // font.
            while (spansOffset < spans.getPointCount() && spansOffset < text.length() && (text.charAt(spansOffset) == ' ') && GeometryUtil.isSpaceStyle(font) && FloatUtil.isEqual(spans.getX(spansOffset), -1))
            {
                spansOffset++;
            }
            // Advances are summed unscaled and multiplied by |a| when each character is placed.
            float xPos = 0;
            for (int i = spansOffset; i < spans.getPointCount(); i++)
            {
                if (i >= text.length())
                {
                    break;
                }
                FloatPoint newLoc = location.copy();
                char ch = text.charAt(i);
                float glyphWidth = glyph.getFont().getGlyphSize(CharUtil.charToString(ch)).getWidth();
                float spanWidth = spans.getX(i);
                // Drops characters whose span width and glyph width are both zero, unless they are
                // accents or lie in 0x0300–0x036F or 0x0900–0x097F. Characters 0x202A–0x202E are
                // dropped even with a width.
                if (!((TextChars.isAccent(ch) || !FloatUtil.isEqual(spanWidth, 0) || !FloatUtil.isEqual(glyphWidth, 0) || (ch >= (char)0x0300 && (ch <= (char)0x036F || ch >= (char)0x0900) && ch <= (char)0x097F)) && (ch < (char)0x202A || ch > (char)0x202E)))
                {
                    continue;
                }
                // In mode 1, characters mapping to the font's space glyph produce no node but
                // still advance xPos by their span width.
                if (options.getMode() == 1 && font.getFontFace().getCharMap().getGlyphIndex(ch) == font.getFontFace().getCharMap().getSpaceGlyph())
                {
                    xPos += spanWidth;
                    continue;
                }
                float width = FloatUtil.isEqual(spanWidth, -1) ? glyphWidth : spanWidth;
                float spanOffset = spans.getY(i);
                SizeF2 size = font.getGlyphSize(CharUtil.charToString(ch));
                // Zero-height glyphs fall back to the font's ascender minus descender in em units.
                // Example: (1900 - (-500)) / 2048 is about 1.17.
                if (FloatUtil.isEqual(size.getHeight(), 0))
                {
                    size.setHeight((float)(font.getFontFace().getAscender() - font.getFontFace().getDescender()) /
                            font.getFontFace().getUnitsPerEm());
                }
                // Width is scaled by |a|. A stretched run also scales height by d / a, so a = 2, d
                // = 3 and height 10 give 15.
                SizeF2 glyphSize = new SizeF2(MathHelper.abs(matrix.getA() * glyphWidth),
                        isStretched ? size.getHeight() * matrix.getD() / matrix.getA() : size.getHeight());
                // Only x moves, by the scaled span offset plus the scaled sum of earlier advances.
                FloatPoint rloc = new FloatPoint(newLoc.getX() + MathHelper.abs(matrix.getA() * spanOffset) + MathHelper.abs(matrix.getA() * xPos), newLoc.getY());
                // Zero-width accents get the font's space width. Other zero-width glyphs get a
                // tiny positive width instead of zero.
                if (FloatUtil.isEqual(glyphSize.getWidth(), 0))
                {
                    if (TextChars.isAccent(ch))
                    {
                        glyphSize.setWidth(GeometryUtil.getSpaceWidth(font));
                    }
                    else
                    {
                        glyphSize.setWidth(0.0001f);
                    }
                }
                // Fraction of the font size that the clipped glyph height must exceed for the
                // glyph to be kept. Mode 0 raises it for small fonts: below 10 it is 0.8, below 12
                // it is 0.7, below 15 it is 0.6, otherwise 0.5. Example: size 11 needs more than
                // 7.7 visible units.
                float areaPercent = 0.5f;
                if (options.getMode() == 0)
                {
                    if (font.getFontSize() < 10f)
                    {
                        areaPercent = 0.8f;
                    }
                    else if (font.getFontSize() < 12f)
                    {
                        areaPercent = 0.7f;
                    }
                    else if (font.getFontSize() < 15f)
                    {
                        areaPercent = 0.6f;
                    }
                }
                // Keeps the glyph in mode 1, or with no clip, or when the visible height of its
                // box clears the threshold; the box's top edge is at baseline minus font size.
                // Spaces in a space style font also need to be narrower than a space, or
                // keepSpaces, or mode 0.
                if ((options.getMode() == 1 || (clipStack.size() == 0) || Rectangle2.intersect(clipRect.copy(), new Rectangle2(new FloatPoint(rloc.getX(), rloc.getY() - font.getFontSize()), glyphSize.duplicate())).getHeight() > font.getFontSize() * areaPercent) && (ch != ' ' || !GeometryUtil.isSpaceStyle(font) || glyphSize.getWidth() < font.getSpaceWidth(' ') || options.isKeepSpaces() || options.getMode() == 0))
                {
                    String glyphText = CharUtil.charToString(ch);
                    GlyphRun node = new GlyphRun(font, glyph.getFillColor(), glyph.getOutlineColor(), rloc.copy(), glyphText, glyphSize.duplicate(), glyph.getScale());
                    node.setId(IntParser.intToString(++idCounter));
                    node.setTextDecoration(glyph.getTextDecoration());
                    boolean allowNode = true;
                    // Under preserved layout, a glyph wider than 1.5 times its advance, or a
                    // listed diacritic, is isolated by flushing before and after. Example: glyph
                    // width 8 with advance 5 merges, since 8 > 7.5.
                    boolean merge = options.isPreserveLayout() && (glyphWidth > width * 1.5f || isDiacritic(ch));
                    if (merge)
                        this.flushPending();
                    // In mode 1 a partly cut glyph is kept with overflow_h set to the visible
                    // height, written with up to two decimals. Example: top 100, bottom 112, clip
                    // bottom 108 gives 109 < 112 and 4 + 1 < 12, so overflow_h is "8". A glyph not
                    // cut that way is dropped when its visible height does not clear the
                    // threshold.
                    if (clipStack.size() != 0 && options.getMode() == 1)
                    {
                        Rectangle2 nodeBounds = new Rectangle2(new FloatPoint(rloc.getX(), rloc.getY() - font.getFontSize()), glyphSize.duplicate());
                        Rectangle2 intersect = Rectangle2.intersect(clipRect.copy(), nodeBounds.copy()).copy();
                        if (!isOutside(intersect) && (MathHelper.round((double)intersect.getBottom()) + 1 < MathHelper.floor(nodeBounds.getBottom())) && (MathHelper.round((double)(nodeBounds.getBottom() - intersect.getBottom())) + 1 < MathHelper.floor(glyphSize.getHeight())))
                        {
                            node.getAttributes().setAttribute("overflow_h", FloatUtil.formatFloat(clipRect.getBottom() - nodeBounds.getTop(), "0.##", CultureInfo2.getInvariant()));
                        }
                        else if (intersect.getHeight() <= font.getFontSize() * areaPercent)
                        {
                            allowNode = false;
                        }
                    }
                    // Mode 0 never adds a plain space node for a space style font, even after it
                    // passed the earlier test.
                    if (allowNode && (!node.getText().equals(" ") || options.getMode() != 0 || !GeometryUtil.isSpaceStyle(font)))
                    {
                        // The tree option wraps the node through the factory, which consumes a
                        // second id. Otherwise the node goes flat into the current container.
                        if (options.isUseTree())
                        {
                            nodeStack.peek().addChild(GlyphNodeFactory.createTreeNode(node, ++idCounter));
                        }
                        else
                        {
                            currentContainer.addNode(node);
                        }
                        // A stretched run keeps the full matrix on each node, since the chosen
                        // font size covers only the x scale.
                        if (isStretched)
                            node.setTransform(matrix.duplicate());
                        // The recorded font size is the scaled advance width, a times width, not
                        // the TextStyle size.
                        node.setFontSize(TypeConverter.toFloat(Float.valueOf(matrix.getA() * width)));
                        if (merge)
                            this.flushPending();
                    }
                }
                xPos += width;
            }
        }
        else
        {
            // Without spans the whole run becomes one node. Its size is replaced by the measured
            // size when it was zero or when the measured width is more than twice it. When only
            // the measured height is more than twice it, only the height is replaced. Example:
            // given 10x5, measured 30x6 replaces both.
            SizeF2 ds = font.getGlyphSize(glyph.getText()).duplicate();
            if (FloatUtil.isEqual(glyph.getSize().getWidth(), 0) || FloatUtil.isEqual(glyph.getSize().getHeight(), 0))
                glyph.setSize(ds.duplicate());
            else if (ds.getWidth() / glyph.getSize().getWidth() > 2)
                glyph.setSize(ds.duplicate());
            else if (ds.getHeight() / glyph.getSize().getHeight() > 2)
                glyph.setSize(new SizeF2(glyph.getSize().getWidth(), ds.getHeight()));
            // Here the clip test uses the run's location as the top-left corner, unlike the
            // baseline-minus-size box of the span branch.
            if (clipStack.size() == 0 || !Rectangle2.intersect(clipRect.copy(), new Rectangle2(location.copy(), glyph.getSize().duplicate())).isEmpty())
            {
                GlyphRun node = new GlyphRun(font, glyph.getFillColor(), glyph.getOutlineColor(), location.copy(), glyph.getText(), glyph.getSize().duplicate(), glyph.getScale());
                node.setId(IntParser.intToString(++idCounter));
                node.setTextDecoration(glyph.getTextDecoration());
                node.setFontSize(Float.valueOf(matrix.getA() * glyph.getSize().getWidth()));
                if (options.isUseTree())
                {
                    nodeStack.peek().addChild(GlyphNodeFactory.createTreeNode(node, ++idCounter));
                }
                else
                {
                    currentContainer.addNode(node);
                }
            }
        }
    }

    /**
     * Lays out a rotated run one character at a time under preserved layout, using the rotation as
     * the container position. fontSize is the length of the matrix's (a, b) column, so a = 0.6, b
     * = 0.8 gives 1.0.
     */
    public void layoutRotatedText(GlyphRun glyph, Matrix2 matrix, float rotation)
    {
        // Consecutive rotated runs at the same angle share one container while pendingBreak stays
        // set.
        this.flushCanvases(null, -rotation);
        pendingBreak = true;
        glyph.setId(IntParser.intToString(++idCounter));
        FloatPoint location = glyph.getLocation().copy();
        float fontSize = (float)MathHelper.sqrt(MathHelper.pow(matrix.getA(), 2.0) + MathHelper.pow(matrix.getB(), 2.0));

        if (glyph.getSpans() == null)
            return;

        PathIndexMap spans = new PathIndexMap(glyph.getSpans(), glyph.getText().length());
        float xPos = 0;
        // A single scaled style is shared by every character node of the run.
        TextStyle font = new TextStyle(fontSize * glyph.getFont().getSize(), glyph.getFont().getFlags(), glyph.getFont().getFontFace());

        for (int i = 0; i < spans.getPointCount(); i++)
        {
            // Span entries beyond the text length are ignored.
            if (i >= glyph.getText().length())
            {
                continue;
            }
            FloatPoint newLoc = location.copy();
            float width = spans.getX(i);
            float spanOffset = spans.getY(i);
            SizeF2 size = glyph.getFont().getGlyphSize(CharUtil.charToString(glyph.getText().charAt(i))).duplicate();
            if (FloatUtil.isEqual(size.getHeight(), 0))
            {
                size.setHeight((float)(glyph.getFont().getFontFace().getAscender() - glyph.getFont().getFontFace().getDescender()) /
                        glyph.getFont().getFontFace().getUnitsPerEm());
            }
            // Zero-width glyphs take the span advance as their width.
            if (FloatUtil.isEqual(size.getWidth(), 0))
            {
                size.setWidth(width);
            }
            FloatPoint rloc = new FloatPoint(newLoc.getX() + spanOffset + xPos, newLoc.getY());
            boolean merge = options.isPreserveLayout() && (size.getWidth() > width * 1.5f || isDiacritic(glyph.getText().charAt(i)));
            String glyphText = CharUtil.charToString(glyph.getText().charAt(i));

            // Undoes the rotation, then applies the run's matrix. Two opposite corners are mapped
            // and normalized with min and abs, so each node gets a top-left location and a
            // non-negative axis-aligned size.
            Matrix2 reversedRotation = new Matrix2();
            reversedRotation.rotate(-rotation);
            reversedRotation.append(matrix);
            FloatPoint[] arr = new FloatPoint[] { rloc, new FloatPoint(rloc.getX() + size.getWidth(), rloc.getY() + size.getHeight()) };
            reversedRotation.transformPoints(arr);
            GlyphRun node = new GlyphRun(font, glyph.getFillColor(), glyph.getOutlineColor(), new FloatPoint(MathHelper.min(arr[0].getX(), arr[1].getX()), MathHelper.min(arr[0].getY(), arr[1].getY())),
                    glyphText, new SizeF2(MathHelper.abs(arr[0].getX() - arr[1].getX()), MathHelper.abs(arr[0].getY() - arr[1].getY())), glyph.getScale());
            node.setId(IntParser.intToString(++idCounter));
            node.setTextDecoration(glyph.getTextDecoration());
            if (merge)
                this.flushPending();

            currentContainer.addNode(node);
            // The recorded size is fontSize times the span advance, matching the upright branch's
            // a times width.
            node.setFontSize(TypeConverter.toFloat(Float.valueOf(fontSize * width)));
            if (merge)
                this.flushPending();
            xPos += width;
        }
    }

    /**
     * Clears pendingBreak so the flush is not suppressed for a repeated position, then sets it
     * again. The next glyph run at that position then stays in the container just created.
     */
    private void flushPending()
    {
        pendingBreak = false;
        this.flushLayer(null);
        pendingBreak = true;
    }

    @Override
    public void visitPathStart(ApsPath path)
    {
        // The copy is attached through addNode, which clears pendingBreak. Pushing it lets figures
        // and segments nest under it until visitPathEnd.
        ApsPath processedPath = copyPath(path);

        this.addNode(processedPath);
        nodeStack.push(processedPath);
    }

    @Override
    public void visitPathEnd(ApsPath path)
    {
        // Measures the processed path, maps its bounds through the cumulative transform and
        // re-orders the corners, since a flip can swap edges. The path is removed from its parent
        // when it misses the clip entirely.
        ApsPath processedPath = (ApsPath)nodeStack.pop();
        CompositeNode parent = nodeStack.peek();

        Rectangle2 bounds = new ShapeContext().measure(processedPath);
        Rectangle2 tres = currentTransform().transformRect(bounds);
        Rectangle2 trans = Rectangle2.fromLTRB(
                Math.min(tres.getLeft(), tres.getRight()),
                Math.min(tres.getTop(), tres.getBottom()),
                Math.max(tres.getLeft(), tres.getRight()),
                Math.max(tres.getTop(), tres.getBottom())
        );
        Rectangle2 intersect = Rectangle2.intersect(computeClip(), trans);
        if (intersect.isEmpty())
        {
            parent.removeChild(processedPath);
        }
    }

    @Override
    public void visitPathFigureStart(PathFigure figure)
    {
        // The copy keeps only the start point. Segments are attached afterwards by their own
        // visits, as the original segment objects.
        PathFigure processedFigure = copyFigure(figure);

        this.addNode(processedFigure);
        nodeStack.push(processedFigure);
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure)
    {
        nodeStack.pop();
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment)
    {
        this.addNode(segment);
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment)
    {
        this.addNode(segment);
    }

    @Override
    public void visitImage(ImageNode imageNode)
    {
        // Mask mode rasterizes the image into a bitmap. Otherwise the image is wrapped in an
        // identity-transform canvas, which is added only when the image bounds, mapped by the
        // cumulative transform, meet the clip. That canvas is not pushed on canvasList.
        imageNode.setId(IntParser.intToString(++idCounter));
        if (maskMode)
        {
            this.drawImage(imageNode);
        }
        else
        {
            Canvas canvas = new Canvas();
            canvas.setTransform(new Matrix2());
            canvas.addChild(imageNode);
            Rectangle2 tres = this.currentTransform().transformRect(new Rectangle2(0, 0, imageNode.getBounds().getWidth(), imageNode.getBounds().getHeight()));
            Rectangle2 trans = Rectangle2.fromLTRB(
                    Math.min(tres.getLeft(), tres.getRight()),
                    Math.min(tres.getTop(), tres.getBottom()),
                    Math.max(tres.getLeft(), tres.getRight()),
                    Math.max(tres.getTop(), tres.getBottom())
            );
            Rectangle2 intersect = Rectangle2.intersect(computeClip(), trans);
            if (!intersect.isEmpty())
            {
                this.addNode(canvas);
            }
        }
    }

    @Override
    public void visitBookmark(Bookmark bookmark)
    {
        // Bookmarks, outline items and form fields are attached as-is under the current parent
        // with no clip test. Like every addNode call, this clears pendingBreak.
        this.addNode(bookmark);
    }

    @Override
    public void visitOutlineItem(OutlineItem item)
    {
        this.addNode(item);
    }

    @Override
    public void visitFormFieldText(FormTextField item)
    {
        this.addNode(item);
    }

    @Override
    public void visitFormComboBox(FormComboBox item)
    {
        this.addNode(item);
    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 item)
    {
        this.addNode(item);
    }

    @Override
    public boolean visitGroup(GroupNode groupNode)
    {
        // Dispatches on the normalized Type attribute. A "layer" may start a container, a "mask"
        // copies the group, and a "graphictext" opens a bare tagged group. Untyped groups are
        // copied only for Mask or TransparencyGroup fill modes.
        if (groupNode.getAttributes().hasAttribute("Type"))
        {
            String feature = StringHelper.normalizeType(groupNode.getAttributes().getAttribute("Type"));
            // A layer starts its own container when a canvas is open; endVisitGroup pops it only
            // if it was pushed, and both methods must match the same Type values.
            if ("layer".equals(feature))
            {
                // Comparing sizes tells whether flushLayer pushed a layer container. It does so
                // only when there are open canvases to clone.
                int depth = containerStack.size();
                this.flushLayer(groupNode);
                layerStack.push(containerStack.size() > depth);
            }
            if ("mask".equals(feature))
                openGroup(groupNode).getAttributes().setAttribute("Type", "mask");
            // Only the Type tag is set here; no pattern, fill or stroke is copied.
            if ("graphictext".equals(feature))
            {
                GroupNode processedGroup = new GroupNode();
                processedGroup.getAttributes().setAttribute("Type", "graphictext");
                nodeStack.peek().addChild(processedGroup);
                nodeStack.push(processedGroup);
            }
        }
        else if (groupNode.getFillMode() == GroupKind.Mask || groupNode.getFillMode() == GroupKind.TransparencyGroup)
        {
            openGroup(groupNode);
        }
        return true;
    }

    /**
     * Copies the pattern matrix, fill, stroke, width and fill mode onto a new group. The group
     * becomes the current parent until endVisitGroup pops it.
     */
    private GroupNode openGroup(GroupNode groupNode)
    {
        GroupNode processedGroup = new GroupNode();
        if (groupNode.getPattern() != null)
            processedGroup.setPattern(groupNode.getPattern().getMatrix());
        processedGroup.setFilled(groupNode.getFilled());
        processedGroup.setStroked(groupNode.getStroked());
        processedGroup.setWidth(groupNode.getWidth());
        processedGroup.setFillMode(groupNode.getFillMode());
        nodeStack.peek().addChild(processedGroup);
        nodeStack.push(processedGroup);
        return processedGroup;
    }

    @Override
    public void endVisitGroup(GroupNode groupNode)
    {
        if (groupNode.getAttributes().hasAttribute("Type"))
        {
            String feature = StringHelper.normalizeType(groupNode.getAttributes().getAttribute("Type"));
            if ("layer".equals(feature))
            {
                if (layerStack.pop())
                {
                    containerStack.pop();
                    currentContainer = containerStack.peek();
                }
            }
            if ("mask".equals(feature))
                nodeStack.pop();
            if ("graphictext".equals(feature))
                nodeStack.pop();
        }
        else if (groupNode.getFillMode() == GroupKind.Mask || groupNode.getFillMode() == GroupKind.TransparencyGroup)
        {
            nodeStack.pop();
        }
    }

    /**
     * Rasterizes an image under the current transform and adds the bitmap to the top container.
     * The matrix combines the transform's linear part, with b and c negated and translation
     * dropped, the page flip's linear part, and scaling to a unit square. The mapped corners give
     * the extent w by h.
     */
    public void drawImage(ImageNode imageNode)
    {
        try
        {
            Matrix2 ctm = currentTransform();
            Matrix2 systemTrans = new Matrix2(1, 0, 0, -1, 0, pageHeight);
            com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix matrix = new com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix(ctm.getA(), -ctm.getB(), -ctm.getC(), ctm.getD(), 0, 0);
            matrix.append(new com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix(systemTrans.getA(), systemTrans.getB(), systemTrans.getC(), systemTrans.getD(), 0, 0));
            matrix.append(new com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix(1.0f / imageNode.getBounds().getWidth(), 0, 0, -1.0f / imageNode.getBounds().getHeight(), 0, 0));
            Rectangle2 bbox = new Rectangle2(0, 0, imageNode.getBounds().getWidth(), imageNode.getBounds().getHeight());
            FloatPoint[] p = new FloatPoint[] { new FloatPoint(bbox.getLeft(), bbox.getTop()), new FloatPoint(bbox.getRight(), bbox.getTop()), new FloatPoint(bbox.getLeft(), bbox.getBottom()), new FloatPoint(bbox.getRight(), bbox.getBottom()) };
            matrix.transformPoints(p);
            // The extremes start at 0, so the origin is always inside the measured box.
            float minx = 0, miny = 0, maxx = 0, maxy = 0;
            for (FloatPoint t : p)
            {
                minx = MathHelper.min(minx, t.getX());
                miny = MathHelper.min(miny, t.getY());
                maxx = MathHelper.max(maxx, t.getX());
                maxy = MathHelper.max(maxy, t.getY());
            }
            float w = MathHelper.abs(maxx - minx);
            float h = MathHelper.abs(maxy - miny);
            // Makes the bitmap's longer side match the image's longer side. Example: a 200x100
            // image with extent 50x25 gives scale 4 and a 200x100 bitmap.
            float scale = MathHelper.max(imageNode.getBounds().getWidth(), imageNode.getBounds().getHeight()) / MathHelper.max(w, h);

            float scaleW = w * scale, scaleH = h * scale;
            int wi = TypeConverter.roundFloat(MathHelper.round((double)scaleW), 14), hi = TypeConverter.roundFloat(MathHelper.round((double)scaleH), 14);
            // Factors that compensate for rounding the bitmap size to whole pixels.
            float dx = wi / scaleW, dy = hi / scaleH;

            Bitmap2 dest;
            // True only when both off-diagonal matrix elements are nonzero. It then selects the
            // second pixel format for both the source copy and the destination.
            boolean coloredMask = !FloatUtil.isEqual(matrix.getElements()[1], 0) && !FloatUtil.isEqual(matrix.getElements()[2], 0);
            ImageBase source = buildImage(imageNode, coloredMask);
            Matrix2 bitmapTransform = new Matrix2(1, 0, 0, 1, 0, 0);
            // Up to five shrinking retries. Any shrink ratio lands in bitmapTransform and is
            // folded into the drawing scale below.
            dest = createScaledBitmap(wi, hi, !coloredMask && source.getPixelFormat() == 137224 ? 137224 : 2498570, bitmapTransform, 5);
            GraphicsContext g = GraphicsContext.forBitmap(dest);
            matrix.append(new com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix(scale * bitmapTransform.getA() * dx, 0, 0, scale * bitmapTransform.getD() * dy, 0, 0));
            float[] m = matrix.getElements();
            // The translation subtracts the scaled minimum corner, so the drawn content starts at
            // the bitmap origin.
            g.setTransform(new com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix(m[0], m[1], m[2], m[3], -minx * scale * bitmapTransform.getA() * dx, -miny * scale * bitmapTransform.getD() * dy));
            g.drawPointTo(source, 0, 0);
            // Placed using the transform's translation and b and d entries plus the minimum
            // corner, with y measured from pageHeight.
            ImageNode processedImageNode = new ImageNode(new FloatPoint(ctm.getTx() - ctm.getB() + minx, pageHeight - ctm.getTy() - ctm.getD() + miny), new SizeF2(w, h), dest);
            containerStack.peek().addImage(processedImageNode);
        }
        catch (Throwable e)
        {
            // For these two exception types the node's image data is cleared before the exception
            // is rethrown.
            if (e instanceof FrameworkException || e instanceof ArgumentException)
                imageNode.setImageData((byte[])null);
            throw (RuntimeException)e;
        }
    }

    /**
     * Intersects the page bounds with every stacked clip rectangle, so order does not matter. With
     * no clips the result is the page bounds.
     */
    private Rectangle2 computeClip()
    {
        Rectangle2 result = pageBounds.copy();
        for (Rectangle2 clipRect : clipStack)
        {
            Rectangle2.intersect(result.copy(), clipRect.copy()).copyTo(result);
        }
        return result;
    }

    /**
     * On a failure that qualifies, both sizes are multiplied by about two thirds and creation
     * retried, until countdown reaches zero. The arrays return the size finally used. Example:
     * 3000x1500 is retried at about 2000x1000.
     */
    private Bitmap2 createBitmapWithRetry(int[] refWidth, int[] refHeight, int format, int countdown)
    {
        try
        {
            return new Bitmap2(refWidth[0], refHeight[0], format);
        }
        catch (RuntimeException e)
        {
            if (retryOnFailure && countdown > 0 && (TypeConverter.isInstanceOf(e, FrameworkException.class) || e instanceof ArgumentException))
            {
                refWidth[0] = TypeConverter.roundFloat(refWidth[0] * 0.66666667f, 13);
                refHeight[0] = TypeConverter.roundFloat(refHeight[0] * 0.66666667f, 13);
                countdown--;
                return createBitmapWithRetry(refWidth, refHeight, format, countdown);
            }
            else
            {
                throw e;
            }
        }
    }
    
    /**
     * Redraws the source into a new bitmap of the same size, choosing the pixel format the same
     * way drawImage does.
     */
    private static ImageBase buildImage(ImageNode imageNode, boolean coloredMask)
    {
        ImageBase source = imageNode.getSourceImage();
        Bitmap2 dest = new Bitmap2(source.getWidth(), source.getHeight(), !coloredMask && source.getPixelFormat() == 137224 ? 137224 : 2498570);
        GraphicsContext.forBitmap(dest).drawRectTo(source, 0, 0, source.getWidth(), source.getHeight());
        return dest;
    }

    /**
     * Two-thirds shrink factor; createBitmapWithRetry multiplies by the same literal value.
     */
    private static final float SHRINK_RATIO = 0.66666667f;

    /**
     * When retries shrank the bitmap, appends the new-to-requested ratios to the passed matrix.
     * Example: 900 wide shrunk to 600 appends 0.6667.
     */
    private Bitmap2 createScaledBitmap(int width, int height, int format, Matrix2 currentTransform, int countdown)
    {
        Bitmap2 dest;
        int[] ref = new int[] { width };
        int[] ref2 = new int[] { height };
        dest = createBitmapWithRetry(ref, ref2, format, countdown);
        int newWidth = ref[0];
        int newHeight = ref2[0];
        if (newWidth != width || newHeight != height)
        {
            currentTransform.append(new Matrix2((float)newWidth / width, 0, 0, (float)newHeight / height, 0, 0));
        }
        return dest;
    }

    /**
     * Builds the output path with the source pen, fill, brush and drawing matrix. The path data is
     * null when its transformed bounds fall outside, and the path gets a fresh id.
     */
    private ApsPath copyPath(ApsPath path)
    {
        ApsPath processedPath = new ApsPath(path.getPen());

        processedPath.setFillMode(path.getFillMode());
        processedPath.setBrush(path.getBrush());
        processedPath.setPath(transformPath(path.getPath(), false));
        processedPath.setDrawing(path.getDrawing());
        processedPath.setId(IntParser.intToString(++idCounter));
        if (processedPath.getDrawing() == null)
        {
            processedPath.setDrawing(new Matrix2(1, 0, 0, 1, 0, 0));
        }
        // Modes other than 1 insert the page flip into the drawing matrix, like glyphs and
        // canvases.
        if (options.getMode() != 1)
        {
            processedPath.getDrawing().insertTransform(new Matrix2(1, 0, 0, -1, 0, pageHeight), 1);
        }
        // Enforces a minimum stroke width. The pen width is mapped as a diagonal vector and as a
        // vertical vector, and the pen is scaled up by the smaller measure that falls below the
        // target. Example: identity and pen 0.5 with target 1 give 0.707 and 0.5, so the pen is
        // doubled to 1.
        if (options.getTargetWidth() > 0 && processedPath.getPen() != null)
        {
            float minWidth = options.getTargetWidth();
            Matrix2 trans = currentTransform().duplicate();
            trans.insertTransform(processedPath.getDrawing(), 1);
            FloatPoint[] points = new FloatPoint[] { new FloatPoint(0, 0), new FloatPoint(processedPath.getPen().getWidth(), processedPath.getPen().getWidth()), new FloatPoint(0, processedPath.getPen().getWidth()) };
            trans.transformPoints(points);
            float width = (float)MathHelper.sqrt(MathHelper.pow(points[1].getY() - points[0].getY(), 2.0) + MathHelper.pow(points[1].getX() - points[0].getX(), 2.0));
            float height = (float)MathHelper.sqrt(MathHelper.pow(points[2].getY() - points[0].getY(), 2.0) + MathHelper.pow(points[2].getX() - points[0].getX(), 2.0));
            if (width < height && width < minWidth && !FloatUtil.isEqual(width, 0))
            {
                processedPath.getPen().setWidth(processedPath.getPen().getWidth() * (minWidth / width));
            }
            else if (height < minWidth && !FloatUtil.isEqual(height, 0))
            {
                processedPath.getPen().setWidth(processedPath.getPen().getWidth() * (minWidth / height));
            }
        }

        return processedPath;
    }

    /**
     * Pushes the current cumulative matrix with the local one inserted, using identity for null.
     * Every call therefore pushes exactly one entry for popTransform to remove.
     */
    private void pushTransform(Matrix2 transform)
    {
        Matrix2 mresult = currentTransform().duplicate();
        mresult.insertTransform((transform != null ? transform : new Matrix2()), 1);
        transformStack.push(mresult);
    }

    private void popTransform()
    {
        transformStack.pop();
    }

    /**
     * Returns the stack top itself, not a copy, so callers that modify the result duplicate it
     * first, as pushTransform and copyPath do.
     */
    private Matrix2 currentTransform()
    {
        return transformStack.size() == 0 ? new Matrix2() : transformStack.peek();
    }

    /**
     * Transforms the clip path while storing its bounds, before the canvas's own transform is
     * pushed, so the clip is measured in the enclosing space. Both branches push exactly one
     * transform, balancing visitCanvasEnd's pop.
     */
    private Canvas copyCanvas(Canvas canvas)
    {
        Canvas processedCanvas = new Canvas();
        {
            processedCanvas.setTransform(canvas.getTransform());
            processedCanvas.setClipPath(transformPath(canvas.getClipPath(), true));
            if (canvas.getChildCount() == 1 && canvas.getChild(0) instanceof ImageNode)
            {
                ImageNode imageNode = (ImageNode)canvas.getChild(0);
                // A lone image child gets the mapping from its pixel size to a flipped unit square
                // plus the page flip, except in mask mode or mode 1.
                if (canvas.getTransform() != null && !maskMode && options.getMode() != 1)
                {
                    processedCanvas.getTransform().insertTransform(new Matrix2(1.0f / imageNode.getBounds().getWidth(), 0, 0, -1.0f / imageNode.getBounds().getHeight(), 0, 1), 0);
                    processedCanvas.getTransform().insertTransform(new Matrix2(1, 0, 0, -1, 0, pageHeight), 1);
                }
                // With substitution enabled, a layout at x 0 with a name is handed to the image as
                // its filter.
                if (options.isSubstitutionEnabled() && canvas.getLayout() != null && canvas.getLayout().getX() == 0 && !StringHelper.isNullOrEmpty(canvas.getLayout().getName()))
                {
                    imageNode.setFilter(canvas.getLayout());
                }
                pushTransform(processedCanvas.getTransform());
                return processedCanvas;
            }
            pushTransform(processedCanvas.getTransform());
        }
        return processedCanvas;
    }

    /**
     * Mode 1 treats only rectangles whose width plus height is zero as outside. Other modes use
     * isEmpty.
     */
    private boolean isOutside(Rectangle2 rect)
    {
        if (options.getMode() == 1)
        {
            return FloatUtil.isEqual(rect.getWidth() + rect.getHeight(), 0);
        }
        else
        {
            return rect.isEmpty();
        }
    }

    /**
     * Returns the same path object when visible and null when its bounds under the current
     * transform are outside. With storeClip set, those bounds are pushed onto clipStack.
     */
    private ApsPath transformPath(ApsPath path, boolean storeClip)
    {
        if (path == null)
            return null;
        ApsPath result = path;
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        result.accept(visitor);
        Rectangle2 bounds = visitor.getPath().transform(GeometryConverter.toAffineTransform(currentTransform())).getBounds();
        if (isOutside(bounds))
            return null;
        if (storeClip)
        {
            clipStack.push(bounds.copy());
        }
        return result;
    }

    /**
     * Flushes at position 0, the position used for all upright text.
     */
    private void flushLayer(GroupNode targetRoot)
    {
        flushCanvases(targetRoot, 0);
    }

    /**
     * Runs when forced by a layer, or under preserved layout unless pendingBreak is set at the
     * same position. It clones every open canvas, sharing transforms only by copy and clip paths
     * as the same object, and nests each clone inside the next. The outermost clone goes into a
     * new container under the top container, which then becomes current.
     */
    private void flushCanvases(GroupNode targetRoot, float position)
    {
        if (targetRoot != null || (options.isPreserveLayout() && !(pendingBreak && FloatUtil.isEqual(position, lastPosition))))
        {
            lastPosition = position;
            List<Canvas> output = new LinkedList<Canvas>();
            Canvas prototype = null;
            Canvas lastSource = null;
            Iterator iterator = canvasList.iterator();
            while (iterator.hasNext())
            {
                Canvas source = (Canvas)iterator.next();
                Canvas newNode = new Canvas();
                if (source.getTransform() != null)
                    newNode.setTransform(source.getTransform().duplicate());
                if (source.getClipPath() != null)
                    newNode.setClipPath(source.getClipPath());
                if (prototype != null)
                    newNode.addChild(prototype);
                prototype = newNode;
                output.add(0, newNode);
                lastSource = source;
            }
            // The innermost source canvas takes the current counter as its id when it has none.
            if (lastSource != null && StringHelper.isNullOrEmpty(lastSource.getId()))
                lastSource.setId(IntParser.intToString(idCounter));
            if (prototype != null && prototype.getParent() == null)
            {
                GroupNode croot = new GroupNode();
                // Containers created for a layer carry the layer's id and tag and stay pushed
                // until endVisitGroup.
                ApsContainer root = new ApsContainer(croot, targetRoot == null);
                containerStack.peek().addContainer(root);
                currentContainer = root;
                lastContainer = root;
                root.getRoot().addChild(prototype);
                root.setPosition(position);
                if (targetRoot != null)
                {
                    croot.setId(targetRoot.getId());
                    croot.setTag(targetRoot.getTag());
                    containerStack.push(root);
                }
            }
            // Both stacks are rebuilt from the clones, so later nodes go into the new container
            // while the original canvases stay in the old one.
            this.nodeStack.clear();
            this.canvasList.clear();
            for (Canvas canvas : output)
            {
                this.canvasList.push(canvas);
                this.nodeStack.push(canvas);
            }
        }
    }

    /**
     * Clearing pendingBreak makes the next glyph run start a new container even at the same
     * position.
     */
    private void addNode(ApsNode node)
    {
        if (pendingBreak)
            pendingBreak = false;
        nodeStack.peek().addChild(node);
    }

    private PathFigure copyFigure(PathFigure figure)
    {
        PathFigure processedFigure = new PathFigure();
        processedFigure.setStart(figure.getStart());
        return processedFigure;
    }

    /**
     * Picks the output font and reports it through the array arguments. A run is stretched when a
     * differs from d, both are positive, spans exist and substitution is on. The size is then |a|
     * times the font size, otherwise the mean of |a| and |d| times it. Example: a = 2, d = 1, size
     * 10 gives 15, or 20 if stretched.
     */
    private boolean resolveFont(GlyphRun glyph, Matrix2 matrix, boolean[] isStretched, TextStyle[] font, boolean isSlanted, boolean isOutlined)
    {
        isStretched[0] = !FloatUtil.isEqual(matrix.getA(), matrix.getD()) && matrix.getA() > 0 && matrix.getD() > 0 && glyph.getSpans() != null && options.isSubstitutionEnabled();
        float fontSize = isStretched[0] ? MathHelper.abs(matrix.getA()) * glyph.getFont().getSize() : ((MathHelper.abs(matrix.getA()) + MathHelper.abs(matrix.getD())) / 2.0f) * glyph.getFont().getSize();
        int textStyle = glyph.getFont().getFlags();
        if (options.isSubstitutionEnabled() && options.isStyleEmulated())
        {
            if (isSlanted)
            {
                textStyle |= 2; // italic emulation
            }
            if (isOutlined)
            {
                textStyle |= 1; // bold emulation
            }
        }
        // Without a replacement name, or for a marlett font, italic and bold flags are cleared
        // when the font name already says so. That avoids emulating a style the face already has.
        if (options.isStyleEmulated() && glyph.getFont().getFontFace() != null && (options.isSubstitutionEnabled() && (StringHelper.isNullOrEmpty(options.getFontName()) || StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("marlett"))))
        {
            if (!isSlanted && (textStyle & 2) == 2 && (StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("italic") || StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("oblique") || StringHelper.toLowerCase(glyph.getFont().getFontName()).endsWith("-it")))
                textStyle ^= 2; // reset italic flag
            if (!isOutlined && (textStyle & 1) == 1 && (StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("bold") || StringHelper.toLowerCase(glyph.getFont().getFontName()).endsWith("-bd")))
                textStyle ^= 1;
        }
        else if (!StringHelper.isNullOrEmpty(options.getFontName()) && options.isSubstitutionEnabled())
        {
            if (!isSlanted && (StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("italic") || StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("oblique") || StringHelper.toLowerCase(glyph.getFont().getFontName()).endsWith("-it")))
                textStyle |= 2;
            if (!isOutlined && (StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("bold") || StringHelper.toLowerCase(glyph.getFont().getFontName()).contains("heavy") || StringHelper.toLowerCase(glyph.getFont().getFontName()).endsWith("-bd") || StringHelper.toLowerCase(glyph.getFont().getFontName()).endsWith("-hv")))
                textStyle |= 1;
        }
        // Uses the glyph's own face first. An ArgumentNullException falls back to the system
        // mapper with the replacement name, then with the glyph's own font name.
        if (options.isStyleEmulated() && glyph.getFont().getFontFace() != null)
        {
            try
            {
                font[0] = new TextStyle(fontSize, textStyle, glyph.getFont().getFontFace());
            }
            catch (ArgumentNullException arg)
            {
                font[0] = null;
            }
        }
        if (font[0] == null && !StringHelper.isNullOrEmpty(options.getFontName()) && options.isSubstitutionEnabled())
        {
            font[0] = SystemFontMapper.getInstance().createFont(options.getFontName(), fontSize, textStyle);
        }
        if (font[0] == null)
        {
            font[0] = SystemFontMapper.getInstance().createFont(glyph.getFont().getFontName(), fontSize, textStyle);
        }
        if (FloatUtil.isEqual(font[0].getSize(), 0))
            return false;

        // Substitution keeps the exact size. Otherwise the size is snapped below.
        if (options.isSubstitutionEnabled())
            return true;

        // snap the size to half-unit steps
        float rc = (float)MathHelper.floor(font[0].getSize());
        float fraction = font[0].getSize() - rc;
        if (fraction <= 0.25)
        {
            if (!FloatUtil.isEqual(rc, 0))
                font[0].setSize(rc);
            else
                font[0].setSize(0.5f);
        }
        else if (fraction <= 0.75)
            font[0].setSize(rc + 0.5f);
        else
            font[0].setSize(rc + 1);

        return true;
    }
}
