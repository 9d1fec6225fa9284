/*
 * Executes page tokens against a layout cursor (canvas) and builds a tree of drawing elements
 * under a page box. While no overlay editor exists, tryRun records each token and executes it
 * against this object, which then calls back into the cursor, raster and page-size methods here.
 * After createOverlay has built a Pcl5PageController, non-command tokens go to it until a command
 * token that is not a passthrough arrives; that token ends overlay mode and restores the previous
 * segment. Raster bytes build up in the bitmap writer and become an image layer whose Canvas
 * element is added to the current drawing group. A page-size change in setAnchor makes
 * ensurePageBox start a new page box and drawing group, and a non-empty old box is handed to the
 * owning task.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.SoftFontProvider;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.c.a.a.g.bitmap.BitmapWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.ImageListHolder;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageLayoutBase;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageTransform;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSize2;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PclPageModelFactory;
import com.belvovio.signature.internal.engine.imaging.formats.pcl.bitmap.RasterSettings;
import com.belvovio.signature.internal.c.a.a.g.bitmap.RenderStateView;
import com.belvovio.signature.internal.c.a.a.g.bitmap.StrokeStyle;
import com.belvovio.signature.internal.engine.imaging.formats.pcl.collections.PclList;
import com.belvovio.signature.internal.shared.imaging.core.printing.pcl6.PassthroughCommand;
import com.belvovio.signature.internal.shared.imaging.core.printing.pcl6.PclCommand;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.drawops.PaintOp;
import com.belvovio.signature.internal.engine.imaging.formats.pcl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.formatcodes.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.ImageLayer;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.PatternFill;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.RenderDevice;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.UnsupportedGraphicsState;
import com.belvovio.signature.internal.pcl.font.decoder.SoftFontCharacterParser;
import com.belvovio.signature.internal.engine.imaging.formats.pcl.softfont.SoftFontSource;
import com.belvovio.signature.internal.c.a.a.g.stroke2.Drawable;
import com.belvovio.signature.internal.c.a.a.g.stroke2.ShapeGroup;
import com.belvovio.signature.internal.c.a.a.g.stroke2.TransformFactory;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

import java.util.Iterator;

/**
 * Most cursor, transform and text calls read the shared canvas and currentSegment, and every
 * finished element ends up as a child of drawingGroup.
 */
public class PclPageEditor implements PclEditorContract {
    /**
     * Computed once when the class loads and shared by all instances.
     */
    public static final float baseScale = MathUtil.defaultScale();
    /**
     * Every token handled while no overlay is active is pushed here before it executes; rewind
     * replaces it with an empty list.
     */
    private PclList<Token> elementList;
    private Font2 pageState;
    /**
     * Render state that the cursor and transform math reads; advanceSegment replaces it with the
     * top of segmentList and decrements segmentIndex.
     */
    private ImageListHolder currentSegment;
    private int segmentIndex;
    private PaperSize2 pageModel;
    /**
     * Written by setX and setAnchor and returned by getCount; ensurePageBox rotates a new drawing
     * group by 180 degrees only when it is above 1.
     */
    private int pageRotation;
    private int pageOrientation;
    private byte[] rawData;
    private PageLayoutBase canvas;
    private ShapeGroup imageStore;
    public Canvas drawingGroup;
    private PageSize2 pageBox;
    private PathElement currentElement;
    private PatternFill paintStyle;
    /**
     * Set only by setAnchor when the page size or rotation changes, and cleared once ensurePageBox
     * has run for that change.
     */
    private boolean modelChanged;
    private PclList<ImageListHolder> segmentList;
    private UnsupportedGraphicsState eventQueue;
    private SoftFontCharacterParser layerStack;
    private BitmapWriter bitmapSource;
    private TextItem textElement;

    /**
     * Non-null from createOverlay until the next command token that is not a passthrough; while it
     * is set, tryRun forwards tokens to it instead of executing them here.
     */
    Pcl5PageController overlayEditor;
    private SoftFontProvider fontProvider;

    private BaseTask owner;

    @Override
    public final BaseTask getTask() {
        return this.owner;
    }

    @Override
    public boolean tryRun(Token token) {
        // With no overlay the token is handled here and always reported as consumed.
        if (this.overlayEditor == null) {
            addEvent(token);
            return true;
        }

        // Non-command tokens go to the overlay; its own result is ignored and true is returned.
        if (!TypeUtils.is(token, PclCommand.class)) {
            this.overlayEditor.tryRun(token);
            return true;
        }

        // Passthrough commands are dropped while the overlay is active, and the overlay stays
        // active.
        if (TypeUtils.is(token, PassthroughCommand.class)) {
            return true;
        }

        // Any other command ends overlay mode and restores the previous segment, and false reports
        // that this token was not handled here.
        this.overlayEditor = null;
        advanceSegment();
        return false;
    }

    @Override
    public void setScale(float scale, boolean flag) {
        if (flag) {
            MathUtil.setCursorX(this.canvas, scale);
        } else {
            MathUtil.moveCursorX(this.canvas, scale);
        }
    }

    @Override
    public void setOffset(float offset, boolean vertical) {
        if (vertical) {
            MathUtil.setCursorY(this.canvas, offset);
        } else {
            MathUtil.moveCursorY(this.canvas, offset);
        }
        // The saved center is the page center scaled by the margin and the segment scale; for
        // example, center x 100, margin 2 and scaleX 0.5 give 100. The image store then moves to
        // where the segment's origin lands in device space.
        float n = this.canvas.getPageCenter().getX() * this.canvas.getMargin() * this.currentSegment.getPageTransform().getScaleX();
        float n2 = this.canvas.getPageCenter().getY() * (this.canvas.getMargin() * this.currentSegment.getPageTransform().getScaleY());
        this.canvas.saveCenter(new PointF2(n, n2));
        this.imageStore.setPosition(MathUtil.toDevicePoint(this.canvas, this.currentSegment, 0.0f, 0.0f).copy());
    }

    @Override
    public void clear() {
        // Advances by the full leading of the current font, for example 12 for a leading of 12,
        // while finish2 advances by half of it (6).
        final FontInfo renderFont = this.fontProvider.getRenderFont(this.getPageState());
        MathUtil.advanceLine(this.canvas, renderFont.getLeading());
    }

    @Override
    public void finish2() {
        final FontInfo renderFont = this.fontProvider.getRenderFont(this.getPageState());
        MathUtil.advanceLine(this.canvas, renderFont.getLeading() * 0.5f);
    }

    @Override
    public void start() {
        MathUtil.returnCursor(this.canvas);
    }

    @Override
    public void stop() {
        // With no text run in progress, control code 1 is applied to the canvas instead of adding
        // a space.
        if (this.textElement == null) {
            MathUtil.applyControlCode(this.canvas, 1);
            return;
        }
        final FloatRectangle copy = this.textElement.getBounds().copy();
        final FloatRectangle floatRectangle = new FloatRectangle(copy.getLeft(), copy.getTop(), copy.getWidth(), copy.getHeight());
        final PointF2 pointF2 = new PointF2((float) this.textElement.getOffset().getX(), (float) this.textElement.getOffset().getY());
        // A space is added to the run only if canPlaceText accepts its bounds, offset, font and
        // weight under the segment matrix; otherwise control code 1 is used.
        if (!MathUtil.canPlaceText(this.canvas, this.currentSegment.getPageTransform().getMatrix(), floatRectangle.copy(), pointF2.copy(), this.textElement.getFont().isMonospaced(), this.textElement.getFont().getSize(), this.getPageState().getWeight())) {
            MathUtil.applyControlCode(this.canvas, 1);
            return;
        }
        // The same advance, which depends on the canvas rotation, is appended with the space and
        // added to cursor X, so the run and the cursor stay in step.
        final float k = MathUtil.getAdvance(this.canvas.getRotation());
        this.textElement.appendText(" ", k);
        MathUtil.moveCursorX(this.canvas, k);
    }

    @Override
    public void pause() {
        MathUtil.resetCursor(this.canvas);
    }

    @Override
    public void resume() {
        MathUtil.applyControlCode(this.canvas, 8);
    }

    @Override
    public void setSelected(boolean b) {
    }

    @Override
    public void setDirty(boolean b) {
    }

    @Override
    public void setMode(int n) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void abort() {
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void skip() {
    }

    @Override
    public void rewind() {
        // Resets the canvas centers, drops the current element and text run, and starts an empty
        // token list; the segment stack is left as it is.
        this.clearCanvasCache();
        this.currentElement = null;
        this.textElement = null;
        this.elementList = new PclList<Token>();
    }

    @Override
    public void setCount(int n) {
        // The argument is ignored; stored images are flushed with their offset saved as the
        // center, then the event queue is reset.
        this.setHidden(true);
        this.eventQueue.reset();
    }

    @Override
    public final void dispose2() {
        // ensurePageBox hands a non-empty page box to the task first; a flagged zero-size
        // PageSize2 is then set as the task's owner.
        this.ensurePageBox();
        final PageSize2 owner = new PageSize2(0.0f, 0.0f);
        owner.setFlagged(true);
        ((AbstractTask) this.getTask()).setOwner(owner);
    }

    @Override
    public final void setIndex(int n) {
    }

    @Override
    public void setEnabled(boolean b) {
    }

    @Override
    public void setSpacing(int n) {
        // The argument is ignored; a new image layer and Canvas are created and the Canvas is
        // added to the drawing group at once.
        this.createPaintState();
        this.flushElement();
    }

    @Override
    public final void writeBytes(final byte[] array, final int n, final boolean b) {
        // The first write after a reset starts the paint state lazily, so raster bytes always have
        // an image layer to go into.
        if (this.paintStyle == null) {
            this.setSpacing(this.bitmapSource.getMode());
        }
        this.bitmapSource.write(array, n, b);
    }

    @Override
    public void setAutoSize(final boolean b) {
        // Only acts while the current element is a Canvas, that is after createPaintState or
        // setHidden; b chooses finishBytes over encodeRows for the image data.
        if (this.currentElement != null && TypeUtils.is(this.currentElement, Canvas.class)) {
            final Canvas canvas = (Canvas) this.currentElement;
            if (b) {
                this.paintStyle.setImageData(this.bitmapSource.finishBytes(true));
            } else {
                this.paintStyle.setImageData(this.bitmapSource.encodeRows(true));
            }
            this.paintStyle.setHorizontalResolution(this.bitmapSource.getResolution().getHorizontal());
            this.paintStyle.setVerticalResolution(this.bitmapSource.getResolution().getVertical());
            this.paintStyle.setCellWidth(this.bitmapSource.getRasterInfo().getPlaneCount());
            // A single-plane raster uses its total row count, and a raster with more planes uses
            // the per-plane count; for example, three planes use getPlaneRowCount.
            if (this.bitmapSource.getRasterInfo().getPlaneCount() <= 1) {
                this.paintStyle.setRowCount(this.bitmapSource.getRasterInfo().getRowCount());
            } else {
                this.paintStyle.setRowCount(this.bitmapSource.getRasterInfo().getPlaneRowCount());
            }
            this.paintStyle.setPattern(this.bitmapSource.getRasterInfo().getPalette());
            this.paintStyle.setCellHeight(this.bitmapSource.getColorInfo().getBitsPerPixel());
            this.paintStyle.setTiled(this.currentSegment.isSourceTransparent());
            final float f = this.bitmapSource.getDestinationWidth();
            final float g = this.bitmapSource.getDestinationHeight();
            TransformFactory.applyTransform(this.paintStyle, canvas, f, g, this.bitmapSource.getTransform());
            // When the layer has an origin color and the source is not transparent, an untiled
            // clone with a white origin is wrapped as a new element and added to the group after
            // the image's Canvas.
            if (this.paintStyle.getOrigin() != null && !this.currentSegment.isSourceTransparent()) {
                final PatternFill patternFill = (PatternFill) this.paintStyle.cloneStyle();
                patternFill.setOrigin(new Color2((short) 255, (short) 255, (short) 255));
                patternFill.setTiled(false);
                this.currentElement = TransformFactory.createTransform(patternFill, f, g, this.bitmapSource.getTransform());
                this.flushElement();
            }
        }
    }

    private void setCurrentElement(final Canvas currentElement) {
        this.currentElement = currentElement;
        this.flushElement();
    }

    private void createPaintState() {
        // Binds the writer to the current segment before the layer is configured from it.
        this.bitmapSource.initialize(this.currentSegment);
        (this.paintStyle = new ImageLayer()).setTiled(false);
        // Spacing is copied only when positive, so zero leaves the layer's default.
        if (this.bitmapSource.getSpacing() > 0) {
            this.paintStyle.setSpacing((float) this.bitmapSource.getSpacing());
        }
        // Only a segment pattern of type 5 is carried onto the layer, and the layer is then forced
        // untiled.
        if (this.currentSegment.getPattern() != null && this.currentSegment.getPattern().getType() == 5) {
            this.paintStyle.setPattern(this.currentSegment.getPattern());
            this.paintStyle.setTiled(false);
        }
        this.currentElement = new Canvas();
    }

    private void addEvent(final Token token) {
        // The token is recorded before it executes, so it stays in the list even if execution
        // throws.
        this.elementList.push(token);
        // Any token other than a PaintOp ends the current text run, so a later stop() stops
        // appending spaces to it.
        if (!TypeUtils.is(token, PaintOp.class)) {
            this.textElement = null;
        }
        token.execute(this);
    }

    @Override
    public void createOverlay() {
        // The overlay is built once, with flipX; later calls reuse it but rebind it to the current
        // page box and drawing group and copy the current page center.
        if (this.overlayEditor == null) {
            (this.overlayEditor = new Pcl5PageController((AbstractTask) this.getTask())).setFlipX(true);
        }
        if (this.modelChanged) {
            this.overlayEditor.setFlipY(true);
        }
        this.overlayEditor.setPage(this.pageBox);
        this.overlayEditor.setGroup(this.drawingGroup);
        this.overlayEditor.getMargin().saveCenter(this.canvas.getPageCenter().copy());
    }

    private void flushElement() {
        // A null element is ignored; a pending page change first starts a new page box so the
        // element lands in the new drawing group.
        if (this.currentElement != null) {
            if (this.modelChanged) {
                this.ensurePageBox();
                this.modelChanged = false;
            }
            this.drawingGroup.addChild(this.currentElement);
        }
    }

    private void ensurePageBox() {
        // A new box is built when there is none, or when the old one has content, which is then
        // given to the task; an empty old box is kept as it is.
        if (this.pageBox == null || !this.isEmptyContainer(this.pageBox)) {
            if (this.pageBox != null) {
                ((AbstractTask) this.getTask()).setOwner(this.pageBox);
            }
            this.pageBox = new PageSize2(this.pageModel.getWidth(), this.pageModel.getHeight());
            this.drawingGroup = new Canvas();
            // The rotation is about the page center; for a 612 by 792 page that is the point (306,
            // 396).
            if (this.pageRotation > 1) {
                final Matrix2 renderTransform = new Matrix2();
                renderTransform.rotateAt(180.0, new Point2(this.pageModel.getWidth() / 2.0f, this.pageModel.getHeight() / 2.0f));
                this.drawingGroup.setRenderTransform(renderTransform);
            }
            this.pageBox.addChild(this.drawingGroup);
        }
    }

    // True when no child container of the element holds any children.
    private boolean isEmptyContainer(final CompositeElement compositeElement) {
        // Only container children are checked, so a box whose direct children are all leaf
        // elements counts as empty and is reused.
        for (int i = 0; i < compositeElement.getChildCount(); ++i) {
            final PathElement child = compositeElement.getChild(i);
            if (TypeUtils.is(child, CompositeElement.class) && ((CompositeElement) child).getChildCount() != 0) {
                return false;
            }
        }
        return true;
    }

    private Font2 getPageState() {
        return this.pageState;
    }

    private void clearCanvasCache() {
        this.canvas.initCenters();
    }

    @Override
    public TextStyler getHandler2() {
        return this.fontProvider;
    }

    @Override
    public Font2 getSnapshot(final boolean b) {
        // The flag is ignored; snapshot, first and last all share pageState, so setFirst also
        // changes what getLast returns.
        return this.pageState;
    }

    @Override
    public void setState(final Font2 font2, final boolean b) {
        // Unlike setFirst and setLast, this also pushes the font into the current segment.
        this.pageState = font2;
        this.currentSegment.setFont(font2);
    }

    @Override
    public void setFirst(final Font2 pageState) {
        this.pageState = pageState;
    }

    @Override
    public Font2 getFirst() {
        return this.pageState;
    }

    @Override
    public void setLast(final Font2 pageState) {
        this.pageState = pageState;
    }

    @Override
    public Font2 getLast() {
        return this.pageState;
    }

    @Override
    public final void setLayout(final AsciiEncoding asciiEncoding, final boolean b) {
    }

    @Override
    public RenderStateView getCurrentSegment() {
        return currentSegment;
    }

    @Override
    public RenderStateView getSegmentAt(int index) {
        // An index equal to segmentIndex returns the current segment without touching the list.
        if (index == this.segmentIndex) {
            return currentSegment;
        }
        // Steps back from the current segment towards the requested one.
        final PclList.PclListIterator listIterator = this.segmentList.asEnumerable().getIterator();
        // hasNext is called once for each step from segmentIndex down to index, for example twice
        // for segmentIndex 3 and index 1; for an index above segmentIndex the loop does not run
        // and next() returns the iterator's first element.
        for (int num = this.segmentIndex; num > index; --num) {
            listIterator.hasNext();
        }
        return (RenderStateView) listIterator.next();
    }

    @Override
    public int getSegmentIndex() {
        return segmentIndex;
    }

    /**
     * Expects a segment on the stack; the event queue is restored, and the popped segment becomes
     * current with its saved center restored on the canvas.
     */
    public void advanceSegment() {
        this.eventQueue.restore();
        this.currentSegment = this.segmentList.pop();
        this.canvas.saveCenter(this.currentSegment.getCenter().copy());
        --this.segmentIndex;
    }

    @Override
    public void setLimit(final ShapeStyle shapeStyle) {
    }

    @Override
    public ShapeStyle getLimit() {
        return null;
    }

    @Override
    public void setDepth(final int n) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void setWidth(final int n) {
    }

    @Override
    public void setHeight(final int n) {
    }

    @Override
    public void setVisible(final boolean visible) {
        this.currentSegment.setVisible(visible);
    }

    @Override
    public void setBounds(final PageDimensions pageDimensions) {
        // Only a PaperSize2 is accepted, and it is attached without the canvas scaling that
        // setAnchor applies.
        final PaperSize2 paperSize = TypeUtils.as(pageDimensions, PaperSize2.class);
        if (paperSize == null) {
            throw new ArgumentException2("Must be Pcl6PageModel.");
        }
        this.pageModel = paperSize;
        this.canvas.attach(pageDimensions);
        this.clearCanvasCache();
    }

    @Override
    public PageDimensions getBounds() {
        return this.pageModel;
    }

    @Override
    public void setX(final int pageRotation) {
        // Setting the same rotation again does nothing, so the centers are not reset.
        if (this.pageRotation == pageRotation) {
            return;
        }
        this.pageRotation = pageRotation;
        // Looks up the current paper code again at the new rotation; modelChanged is not set, so
        // no new page box starts.
        this.pageModel = PclPageModelFactory.getPaperSize(this.pageModel.getCode(), this.pageRotation);
        this.canvas.attach(this.pageModel);
        this.clearCanvasCache();
    }

    @Override
    public int getCount() {
        return this.pageRotation;
    }

    @Override
    public void setY(final int pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    @Override
    public StrokeStyle getMargin() {
        return this.canvas;
    }

    @Override
    public void setData(final byte[] rawData) {
        this.rawData = rawData;
    }

    @Override
    public void setAnchor(final FontStyle2 fontStyle2) {
        boolean b = false;
        // Rotation is applied first so the size lookups below use the new value; a negative offset
        // leaves it unchanged.
        if (fontStyle2.getOffset() >= 0 && fontStyle2.getOffset() != this.pageRotation) {
            this.pageRotation = fontStyle2.getOffset();
            b = true;
            this.modelChanged = true;
        }
        // A non-negative code that differs from the current one selects the paper by code, scaled
        // by the canvas scale.
        if (fontStyle2.getAscent() >= 0 && fontStyle2.getAscent() != this.pageModel.getCode()) {
            this.pageModel = (PaperSize2) PclPageModelFactory.getPaperSize(fontStyle2.getAscent(), this.pageRotation).scale(this.canvas.getScale());
            this.canvas.attach(this.pageModel);
            b = true;
            this.modelChanged = true;
        }
        PaperSize2 paperSize2 = null;
        // With a negative code, the name is tried next; an unmatched name leaves paperSize2 null
        // for the custom-size check.
        if (fontStyle2.getAscent() < 0 && fontStyle2.getText2() != null) {
            paperSize2 = PclPageModelFactory.findSizeByName(fontStyle2.getText2(), this.pageRotation);
            if (paperSize2 != null) {
                this.pageModel = (PaperSize2) paperSize2.scale(this.canvas.getScale());
                this.canvas.attach(this.pageModel);
                b = true;
                this.modelChanged = true;
            }
        }
        // A custom size is built only when neither code nor name matched and both dimensions are
        // positive. It is scaled and attached like the other sizes.
        if (fontStyle2.getAscent() < 0 && paperSize2 == null && fontStyle2.getPositionX() > 0.0f && fontStyle2.getPositionY() > 0.0f) {
            this.pageModel = (PaperSize2) PclPageModelFactory.createCustomSize(fontStyle2.getPositionX(), fontStyle2.getPositionY(), fontStyle2.getText2(), this.pageRotation).scale(this.canvas.getScale());
            this.canvas.attach(this.pageModel);
            b = true;
            this.modelChanged = true;
        }
        // A non-negative height is mapped to a size group and stored as the orientation; this
        // alone does not set the change flags.
        if (fontStyle2.getHeight() >= 0) {
            final int sizeGroup = PclPageModelFactory.getSizeGroup(fontStyle2.getHeight());
            if (this.pageOrientation != sizeGroup) {
                this.pageOrientation = sizeGroup;
            }
        }
        // A size or rotation change starts a new page box here, so modelChanged is always false
        // when this method returns.
        if (this.modelChanged) {
            this.ensurePageBox();
            this.modelChanged = false;
        }
        // The canvas is refreshed and its centers reset only when something changed; for example,
        // code -1, an unmatched name and sizes 500 by 700 build a 500 by 700 custom page and reach
        // this step.
        if (b) {
            this.canvas.refresh();
            this.canvas.initCenters();
            this.clearCanvasCache();
        }
    }

    @Override
    public void setZOrder(final int n) {
        // Any pending raster is finished first, then the canvas page is set from the current
        // font's size, height, descent and width.
        this.setAutoSize(false);
        final Font2 pageState = this.getPageState();
        this.canvas.setPage(n, pageState.getSize(), pageState.getHeight(), pageState.getDescent(), pageState.getWidth());
    }

    @Override
    public RasterSettings getPadding() {
        return this.bitmapSource;
    }

    @Override
    public Drawable getBorder() {
        return this.imageStore;
    }

    @Override
    public void setOpacity(final int rotationMode) {
        this.imageStore.setRotationMode(rotationMode);
    }

    @Override
    public void setHidden(final boolean b) {
        // Does nothing until the image store is initialized.
        if (!this.imageStore.isInitialized()) {
            return;
        }
        if (b) {
            // With b set, the store's offset point becomes the canvas center before the images are
            // flushed.
            this.canvas.saveCenter(new PointF2(this.imageStore.getOffsetPoint().getX(), this.imageStore.getOffsetPoint().getY()));
        }
        // Each stored item must be a Canvas; each one becomes the current element in turn and is
        // added to the drawing group, and the iterator is disposed even if a cast fails.
        final Iterator iterator = this.imageStore.getGenericStore().iterator();
        try {
            while (iterator.hasNext()) {
                this.setCurrentElement((Canvas) iterator.next());
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void setRotation(final int n) {
    }

    @Override
    public PageTransform getShadow() {
        return null;
    }

    @Override
    public SoftFontSource getFill() {
        return this.layerStack;
    }

    @Override
    public RenderDevice getStroke() {
        return this.eventQueue;
    }

    @Override
    public void setLocked(final boolean b) {
    }
}
