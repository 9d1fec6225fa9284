/*
 * Drives the rendering of one page stream. It turns incoming tokens into scene nodes: text runs,
 * rule lines, raster images and filled or stroked paths. processToken decodes data tokens with the
 * active encoding and lays each line out at the cursor held by canvas; every other token calls
 * back into the setters here through emit. Each new node becomes currentShape and is appended to
 * sceneRoot by refreshScene, which first rebuilds the scene whenever resetState has flagged it.
 * updateScene fits the first layer into the page and hands the scene to the owning task. textMode
 * picks both the active font (primary or secondary) and the matching encoding, and the style cache
 * and stack share currentStyle.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.engine.rendering.common.pcl.collections.PclList;
import com.belvovio.signature.internal.drawing.engine.imaging.render.control.ElementActionCommand;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.engine.rendering.common.pcl.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.rendering.common.pcl.errors.ArgumentException2;
import com.belvovio.signature.internal.pcl.font.decoder.PclFontManager;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.engine.rendering.common.pcl.geometry.PointF2;
import com.belvovio.signature.internal.io.StringTextReader;
import com.belvovio.signature.internal.c.a.a.g.bitmap.LayerStack;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageLayout;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageTransform;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSize;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSizes;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.bitmap.TiffStreamDecoder;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.PatternFill;
import com.belvovio.signature.internal.drawops.PaintOp;
import com.belvovio.signature.internal.c.a.a.g.stroke2.Drawable;
import com.belvovio.signature.internal.engine.rendering.common.pcl.paths.FillPattern;
import com.belvovio.signature.internal.c.a.a.g.stroke2.PathEditor;
import com.belvovio.signature.internal.c.a.a.g.stroke2.ShapeConverter;
import com.belvovio.signature.internal.c.a.a.g.stroke2.TransformFactory;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveData;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.TransformVisitor;
import com.belvovio.signature.internal.formatcodes.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.GraphicsState;
import com.belvovio.signature.internal.engine.rendering.common.pcl.state.GraphicsStateView;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.SoftFontProvider;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextMeasurer2;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.DataToken;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.engine.rendering.common.pcl.transforms.Matrix2D;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

// ═══════════════════════════════════════════════════════════════════════
// Pcl5PageController — text rendering & page lifecycle controller
// ═══════════════════════════════════════════════════════════════════════

public class Pcl5PageController implements TaskContext, TaskListener {

    private BaseTask owner;
    /**
     * Font used while textMode is true; currentPage, getFirst and getSnapshot fill it lazily with
     * a copy of the default font.
     */
    private Font2 primaryPage;
    /**
     * Font used while textMode is false; it is filled lazily with a copy of the default font in
     * the same way.
     */
    private Font2 secondaryPage;
    /**
     * Set to true by flush and to false by skip; it decides which font currentPage returns and
     * which encoding setLayout makes active.
     */
    private boolean textMode = true;
    private AsciiEncoding utf8Encoding;
    private AsciiEncoding asciiEncoding;
    /**
     * Encoding decodeBytes applies to data tokens; it is filled lazily with ISO-8859-1 if no
     * encoding was chosen first.
     */
    private AsciiEncoding activeEncoding;
    /**
     * When true, the next refreshScene builds a fresh scene before adding a node; resetState sets
     * it and refreshScene clears it.
     */
    private boolean needsReset = true;
    private byte[] userData;
    /**
     * When true, drawText and setScale also draw a horizontal line under the span the cursor moved
     * across.
     */
    private boolean autoScale;
    /**
     * Every token passed to processToken is pushed here; rewind replaces the list with an empty
     * one.
     */
    private PclList<Token> pendingItems = new PclList<>();
    /**
     * Cursor positions saved by cancel and restored by abort; both work at index 0, so the most
     * recent save is restored first.
     */
    private ItemList<PointF2> undoStack = new ItemList2<>();
    private int pageIndex = 0;
    private int rotation = 0;
    private StrokeStyle canvas;
    /**
     * Non-null only while a raster image is being received, from beginRaster until flushPath;
     * writeBytes drops data while it is null.
     */
    private PatternFill pendingPath;
    private TiffStreamDecoder layoutEngine;
    private PathEditor fontLayer;
    private PageTransform margins = new PageTransform();
    private PclFontManager drawingContext;
    private SoftFontProvider measureSystem;
    private ShapeStyle currentStyle = new ShapeStyle(1);
    /**
     * Key under which setWidth(6) stores and setWidth(2) removes a style; 0 is the initial key and
     * setWidth(2) never removes it.
     */
    private int styleKey = 0;
    private IDictionary2<Integer, ShapeStyle> styleCache = new Dictionary2<>();
    private PclList<ShapeStyle> styleStack = new PclList<>();
    /**
     * Copied into a raster fill's transparency; when false, flushPath also adds an opaque white
     * copy of an image that has an origin.
     */
    private boolean fillEnabled = true;
    /**
     * True while the current scene holds no visible content; nonblank text, raster data or path
     * children set it to false, and updateScene does its fitting only while it is false.
     */
    private boolean needsRedraw = true;
    private PaperSize pageModel;
    /**
     * Last node produced; refreshScene appends this node to sceneRoot.
     */
    private PathElement currentShape;
    private PageSize2 scene;
    private Canvas sceneRoot;
    /**
     * Text run that the next text may extend; any non-PaintOp token clears it, so text after such
     * a token starts a new run.
     */
    private TextItem currentText;
    private boolean flipX;
    private boolean flipY;
    /**
     * While true, processToken logs tokens into commandLog instead of executing them; begin sets
     * it and finish clears it.
     */
    private boolean recording = false;
    private TextMeasurer2 textBuilder;
    private GraphicsState pageFontRegistry = new GraphicsState();
    private LayerStack commandLog;
    private boolean visible = true;
    private boolean wrapEnabled = false;
    /**
     * Couples start and clear: in modes 1 and 3 start also calls clear, and in modes 2 and 3 clear
     * also calls start.
     */
    private int mode = 0;
    /**
     * Set while start calls clear, so that clear does not call start back.
     */
    private boolean finalPass = false;
    /**
     * Set while clear calls start, so that start does not call clear back; in mode 3 the two flags
     * keep the pair from recursing.
     */
    private boolean reentrant = false;

    Pcl5PageController(AbstractTask owner) {
        this.owner = owner;
        initModels();
    }

    /**
     * Order matters: canvas is built from pageModel and layoutEngine from canvas, and the font,
     * measure and path helpers take this controller. The page comes from PaperSizes.getSize(2, 0)
     * scaled by 300, and currentStyle starts as the path editor's brush.
     */
    private void initModels() {
        pageModel = (PaperSize) PaperSizes.getSize(2, 0).scale(300.0F);
        canvas = new PageLayout(pageModel);
        layoutEngine = new TiffStreamDecoder(canvas);
        drawingContext = new PclFontManager(this);
        measureSystem = new SoftFontProvider(this);
        fontLayer = new PathEditor(this);
        currentStyle = fontLayer.getBrush();
        commandLog = new LayerStack();
    }

    @Override
    public final BaseTask getTask() { return owner; }

    @Override
    public boolean processToken(Token token) {
        pendingItems.push(token);
        try {
            // While recording, every token goes to commandLog except an ElementActionCommand whose
            // action is 1, which falls through and is executed normally. Data tokens are still
            // passed through decodeBytes first.
            if (recording && (!TypeUtils.isType(token, ElementActionCommand.class)
                    || ((ElementActionCommand) token).getAction() != 1)) {
                if (token.isTerminal()) decodeBytes(((DataToken) token).getData());
                commandLog.addToLayer(token);
                return true;
            } else if (token.isTerminal()) {
                String text = decodeBytes(((DataToken) token).getData());
                StringTextReader reader = new StringTextReader(text);
                Object placeholder = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    drawText(StringUtils.normalizeLine(line));
                }
                reader.close();
                return true;
            } else {
                // Non-data tokens apply themselves by calling the setters on this context.
                token.emit(this);
                if (!TypeUtils.isType(token, PaintOp.class)) {
                    currentText = null;
                }
            }
        } catch (RuntimeException error) {
            getTask().handleError(error);
        }
        return true;
    }

    private String decodeBytes(byte[] bytes) {
        if (activeEncoding == null) {
            activeEncoding = AsciiEncoding.getEncoding("ISO-8859-1");
        }
        return activeEncoding.getString(bytes);
    }

    /**
     * True for proportional fonts, and for monospaced fonts only when the canvas cell width equals
     * the cell width derived from the font's scale factor; when false, text is laid out on the
     * cell grid.
     */
    private boolean isFitToPage() {
        return !currentPage().isMonospaced()
                || canvas.getCellWidth() == MathUtil.toCellWidth(currentPage().getScaleFactor());
    }

    private void drawText(String text) {
        // For a soft-font-based font that defines glyph 32, each space in the line is replaced by
        // character 0xFF before measuring.
        if (currentPage().isSoftFontBased()
                && currentPage().getFontData().getGlyph(32) != null) {
            text = StringUtils.replaceChar(text, ' ', (char) 0xFF);
        }
        FontInfo font = measureSystem.getRenderFont(currentPage());
        if (textBuilder == null) {
            textBuilder = new TextMeasurer2();
        }
        FloatSize size = textBuilder.getTextSize(text, font).copy();
        // Text joins the current run only if cell widths match and canAppendText accepts the run's
        // bounds, origin and font; otherwise a new TextItem is started.
        if (currentText != null && isFitToPage()) {
            if (!MathUtil.canAppendText(canvas, currentText.getBounds().copy(), currentText.getOffset().toFloatPoint().copy(),
                    currentText.getFont().isMonospaced(), currentText.getFont().getSize())) {
                addTextItem(text, size.copy(), font);
            } else {
                currentText.appendText(text, size.getWidth());
            }
        } else {
            // The size returned by addTextItem is copied back into size, so on the cell grid the
            // cursor advances by length times cell width rather than by the measured width.
            addTextItem(text, size.copy(), font).copyTo(size);
        }
        // The cursor has not moved yet, so the line runs from the current x over the width of this
        // text.
        if (autoScale) {
            drawLine(canvas.getPosition().getX(), size.getWidth(), false);
        }
        // If the last character is above '\r' (code 13), the cursor moves right by the width; for
        // example "AB" ends in 'B' (66), so the cursor moves right. A line ending in a control
        // code such as '\n' moves the cursor down by the font leading instead.
        if (text.charAt(text.length() - 1) > '\r') {
            MathUtil.moveX(canvas, size.getWidth());
        } else {
            MathUtil.advanceLine(canvas, font.getLeading());
        }
    }

    /**
     * Places a new TextItem at the origin worked out from the cursor and the font's ascent and
     * descent. The item is colored with the current style color mapped through pageFontRegistry,
     * and the method returns the width and height actually used.
     */
    private FloatSize addTextItem(String text, FloatSize size, FontInfo font) {
        PointF2 offset = MathUtil.getTextOrigin(canvas, -font.getAscent(),
                -font.getDescent(), size.getWidth()).copy();
        Brush2 brush = ShapeConverter.toBrush(
                pageFontRegistry.transformPath(currentStyle.getCurrentColor()));
        boolean fitToPage = isFitToPage();
        if (!fitToPage) {
            // Cell-grid width: for example, 10 characters with a cell width of 30 give 300,
            // whatever the font measured.
            float width = text.length() * MathUtil.getCharWidth(canvas.getCellWidth());
            size = new FloatSize(width, size.getHeight());
        }
        currentText = new TextItem(font, brush, null,
                new Point2(offset.getX(), offset.getY()), text,
                new FloatSize(size.getWidth(), size.getHeight()), 0.0F);
        applyTextSpacing(currentText, fitToPage);
        // With a nonzero print direction, the run is rotated by the negated direction about its
        // own origin, and the six matrix elements are copied into the item's transform.
        if (canvas.getPrintDirection() != 0) {
            Matrix2D matrix = new Matrix2D();
            matrix.rotateAbout(-canvas.getPrintDirection(), new PointF2(offset.getX(), offset.getY()));
            float[] values = matrix.getElements();
            Matrix2 transform = new Matrix2(values[0], values[1], values[2],
                    values[3], values[4], values[5]);
            currentText.setTransform(transform);
        }
        currentShape = currentText;
        refreshScene();
        // Only text with non-whitespace characters marks the page as having content.
        if (StringUtils.trim(text).length() > 0) {
            needsRedraw = false;
        }
        return size;
    }

    /**
     * On the cell grid, each character gets an equal advance; for example, a width of 300 over 10
     * characters records 10 points of 30. Nothing is recorded when skip is true.
     */
    private void applyTextSpacing(TextItem item, boolean skip) {
        if (skip) return;
        float spacing = item.getSize().getWidth() / item.getText().length();
        CurveData.Builder builder = new CurveData.Builder();
        for (int i = 0; i < item.getText().length(); i++) {
            builder.addSolidPoint(spacing);
        }
        item.setShadow(builder.build());
    }

    /**
     * forward moves the cursor to an absolute x and otherwise moves it by the given amount. With
     * autoScale, a line is drawn from the old x to the new x, and drawLine ignores moves to the
     * left. A scale of 0 or less draws nothing and only moves the cursor.
     */
    @Override
    public void setScale(float scale, boolean forward) {
        if (autoScale && scale > 0.0F) {
            float previous = canvas.getPosition().getX();
            if (forward) {
                MathUtil.moveToX(canvas, scale);
            } else {
                MathUtil.moveX(canvas, scale);
            }
            drawLine(previous, canvas.getPosition().getX(), true);
        } else if (forward) {
            MathUtil.moveToX(canvas, scale);
        } else {
            MathUtil.moveX(canvas, scale);
        }
    }

    /**
     * Vertical counterpart of setScale; while a raster is in progress, layoutEngine.skipPadding is
     * also called.
     */
    @Override
    public void setOffset(float offset, boolean forward) {
        if (forward) {
            MathUtil.moveToY(canvas, offset);
        } else {
            MathUtil.moveY(canvas, offset);
        }
        if (pendingPath != null) {
            layoutEngine.skipPadding();
        }
    }

    /**
     * In modes 2 and 3 this also performs start (a carriage return), unless start itself called
     * this method. It then moves down by the advance derived from the canvas line spacing.
     */
    @Override
    public void clear() {
        if (mode > 1 && !finalPass) {
            reentrant = true;
            start();
            reentrant = false;
        }
        if (measureSystem.getRenderFont(currentPage()).getSize() > currentPage().getWidth()
                && currentPage().isMonospaced()) {
            currentPage().getWidth();
        }
        float height = MathUtil.getLineAdvance(canvas.getLineSpacing());
        MathUtil.moveDown(canvas, height);
    }

    /**
     * Moves the cursor down by half the font leading, capped at the font width for monospaced
     * fonts; for example, a leading of 50 moves it down by 25.
     */
    @Override
    public void finish2() {
        float leading = measureSystem.getRenderFont(currentPage()).getLeading();
        if (leading > currentPage().getWidth() && currentPage().isMonospaced()) {
            leading = currentPage().getWidth();
        }
        MathUtil.moveDown(canvas, leading * 0.5F);
    }

    /**
     * Always performs a carriage return; in modes 1 and 3 it also performs clear, unless clear
     * itself called this method.
     */
    @Override
    public void start() {
        MathUtil.carriageReturn(canvas);
        if ((mode == 1 || mode == 3) && !reentrant) {
            finalPass = true;
            clear();
            finalPass = false;
        }
    }

    /**
     * Appends one cell-width space to the current run and advances the cursor by the same amount.
     * Control code 1 is applied to the canvas instead when there is no run or the run cannot be
     * extended.
     */
    @Override
    public void stop() {
        if (currentText == null) {
            MathUtil.applyControlCode(canvas, 1);
            return;
        }
        FloatRectangle rect = currentText.getBounds().copy();
        FloatRectangle copy = new FloatRectangle(
                rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
        PointF2 origin = new PointF2(
                (float) currentText.getOffset().getX(),
                (float) currentText.getOffset().getY());
        if (!MathUtil.canAppendText(canvas, copy.copy(), origin.copy(),
                currentText.getFont().isMonospaced(), currentText.getFont().getSize())) {
            MathUtil.applyControlCode(canvas, 1);
            return;
        }
        float cellWidth = MathUtil.getCharWidth(canvas.getCellWidth());
        currentText.appendText(" ", cellWidth);
        MathUtil.moveX(canvas, cellWidth);
    }

    @Override
    public void pause() {
        MathUtil.advanceToTabStop(canvas);
    }

    @Override
    public void resume() {
        MathUtil.applyControlCode(canvas, 8);
    }

    /**
     * canvas.update runs only when the value actually changes.
     */
    @Override
    public void setSelected(boolean selected) {
        if (visible == selected) return;
        visible = selected;
        canvas.update();
    }

    @Override
    public void setDirty(boolean wrap) {
        wrapEnabled = wrap;
    }

    @Override
    public void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * Saves the cursor position at the front of undoStack; abort restores and removes that entry.
     */
    @Override
    public void cancel() {
        undoStack.insertItem(0, canvas.getPosition().copy());
    }

    @Override
    public void abort() {
        canvas.setPosition(undoStack.get_Item(0).copy());
        undoStack.removeAt(0);
    }

    /**
     * Switches to the primary font and its encoding, and recomputes the canvas cell width for that
     * font through setEnabled.
     */
    @Override
    public void flush() {
        if (utf8Encoding == null) {
            utf8Encoding = AsciiEncoding.getEncoding("ISO-8859-1");
        }
        textMode = true;
        setEnabled(textMode);
        activeEncoding = utf8Encoding;
    }

    /**
     * Counterpart of flush for the secondary font and its encoding.
     */
    @Override
    public void skip() {
        if (asciiEncoding == null) {
            asciiEncoding = AsciiEncoding.getEncoding("ISO-8859-1");
        }
        textMode = false;
        setEnabled(textMode);
        activeEncoding = asciiEncoding;
    }

    @Override
    public boolean isRunning() {
        return textMode;
    }

    /**
     * Discards the scene state, the current run, the current node and the token list; the next
     * node added starts a fresh scene.
     */
    @Override
    public void rewind() {
        resetState();
        currentShape = null;
        currentText = null;
        pendingItems = new PclList<>();
    }

    private void resetState() {
        needsReset = true;
        canvas.reset();
    }

    /**
     * Chooses the primary font when enabled and the secondary font otherwise, then uses its weight
     * as the pitch. If the weight is 0, the measured width of a space is used instead, and the
     * cell width is derived from that value and the canvas resolution.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Font2 font = getFirst();
        if (!enabled) font = getLast();
        float size = font.getWeight();
        if (FloatHelper.areEqual(size, 0.0F)) {
            if (textBuilder == null) {
                textBuilder = new TextMeasurer2();
            }
            FontInfo info = measureSystem.getRenderFont(font);
            size = textBuilder.getTextSize(" ", info).copy().getWidth();
        }
        float cellWidth = MathUtil.computeCellWidth(size, TypeUtils.toFloat(canvas.getResolution()));
        canvas.setCellWidth(cellWidth);
    }

    @Override
    public void beginRaster(int rasterMode) {
        // The style's raster settings are switched on even when an image is already in progress,
        // and in that case nothing else changes.
        currentStyle.getRasterSettings().setActive(true);
        if (pendingPath != null) {
            return;
        }
        layoutEngine.setStyle(currentStyle);
        layoutEngine.begin(rasterMode);
        // If the raster would not fall inside the page, the scene is reset before the image is
        // placed.
        if (!MathUtil.isRasterInPage(layoutEngine, canvas)) {
            rewind();
        }
        pendingPath = new PatternFill();
        pendingPath.setTransparent(fillEnabled);
        if (layoutEngine.getRasterWidth() > 0) {
            pendingPath.setSourceWidth((float) layoutEngine.getRasterWidth());
        }
        // A non-default pattern forces the image color to the current style color and makes it
        // transparent, overriding fillEnabled.
        if (!pageFontRegistry.getCurrentPattern().isDefault()) {
            pendingPath.setColor(pageFontRegistry.transformPath(currentStyle.getCurrentColor()));
            pendingPath.setTransparent(true);
        }
        // An empty Canvas is added to the scene now, and flushPath later places the decoded image
        // into it.
        currentShape = new Canvas();
        refreshScene();
    }

    /**
     * Values 1 and 2 leave the page state as it is; any other value resets it.
     */
    @Override
    public void setIndex(int index) {
        switch (index) {
            case 1:
            case 2:
                break;
            default:
                resetState();
                break;
        }
    }

    @Override
    public final void writeBytes(byte[] data, int offset, boolean last) {
        if (pendingPath != null) {
            layoutEngine.readBlock(data, offset, last);
        }
    }

    @Override
    public void setAutoSize(boolean autoSize) {
        flushPath(autoSize, true);
    }

    /**
     * Completes the raster started by beginRaster; it does nothing unless a raster is pending and
     * currentShape is still the Canvas made for it. buffered chooses finishBytes(finish) over
     * finish to collect the image data.
     */
    final void flushPath(boolean buffered, boolean finish) {
        if (currentShape == null || !TypeUtils.isType(currentShape, Canvas.class) || pendingPath == null) {
            return;
        }
        Canvas node = (Canvas) currentShape;
        pendingPath.setImageData(buffered ? layoutEngine.finishBytes(finish) : layoutEngine.finish());
        if (pendingPath.getImageData() != null && pendingPath.getImageData().length > 0) {
            needsRedraw = false;
        }
        pendingPath.setDisplayWidth(layoutEngine.getBounds().getWidth());
        pendingPath.setDisplayHeight(layoutEngine.getBounds().getHeight());
        pendingPath.setScale(layoutEngine.getScale());
        pendingPath.setPlaneCount(layoutEngine.getParams().getPlaneCount());
        // Images with at most one plane take a compression resolved from the raster mode; images
        // with more planes use the compression stored in the parameters.
        pendingPath.setCompression(layoutEngine.getParams().getPlaneCount() <= 1
                ? layoutEngine.resolveCompression(layoutEngine.getParams().getRasterSettings().getMode())
                : layoutEngine.getParams().getCompression());
        pendingPath.setRasterSettings(layoutEngine.getParams().getRasterSettings());
        pendingPath.setBitsPerPixel(layoutEngine.getHeader().getBitsPerPixel());
        float columns = layoutEngine.getColumnScale();
        float rows = layoutEngine.getRowScale();
        TransformFactory.applyTransform(pendingPath, node, columns, rows, layoutEngine.getResolution());
        // When fill is disabled and the image has an origin, an opaque white copy is added as a
        // separate node through TransformFactory.createTransform.
        if (pendingPath.getOrigin() != null && !fillEnabled) {
            PatternFill pattern = (PatternFill) pendingPath.duplicate();
            pattern.setColor(new Color2((short) 255, (short) 255, (short) 255));
            pattern.setTransparent(false);
            this.currentShape = TransformFactory.createTransform(pattern, columns, rows, layoutEngine.getResolution());
            refreshScene();
        }
        layoutEngine.resetIfNeeded();
        // Clearing pendingPath ends the raster, so writeBytes ignores any further data.
        pendingPath = null;
    }

    private void setSceneNode(Canvas node) {
        this.currentShape = node;
        refreshScene();
    }

    @Override
    public final LayerStack getHandler() { return commandLog; }

    @Override
    public final void begin() {
        commandLog.start();
        recording = true;
    }

    @Override
    public final void finish() {
        commandLog.stop();
        recording = false;
    }

    /**
     * Replays the tokens logged in the current layer through processToken. While recording is off
     * they are executed rather than logged again, and the iterator is disposed even if a token
     * fails.
     */
    @Override
    public final void setActive(boolean active) {
        ItemList items = commandLog.getLayerItems(commandLog.getLayerId());
        if (items == null) return;
        TaskContext context = this;
        Iterator iterator = items.getIterator();
        try {
            while (iterator.hasNext()) {
                context.processToken((Token) iterator.next());
            }
        } finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public TextStyler getHandler2() { return measureSystem; }

    /**
     * Makes sure both fonts exist, then returns the primary one or the secondary one.
     */
    @Override
    public Font2 getSnapshot(boolean primary) {
        if (primaryPage == null) {
            primaryPage = TextStyle.DEFAULT_FONT.copy();
        }
        if (secondaryPage == null) {
            secondaryPage = TextStyle.DEFAULT_FONT.copy();
        }
        return primary ? primaryPage : secondaryPage;
    }

    @Override
    public void setState(Font2 font, boolean primary) {
        if (primary) { this.primaryPage = font; }
        else { secondaryPage = font; }
    }

    @Override
    public void setBounds(Font2 font) {
        this.primaryPage = font;
    }

    @Override
    public Font2 getFirst() {
        if (primaryPage == null) {
            primaryPage = TextStyle.DEFAULT_FONT.copy();
        }
        return primaryPage;
    }

    @Override
    public void setLast(Font2 page) {
        this.secondaryPage = page;
    }

    @Override
    public Font2 getLast() {
        if (secondaryPage == null) {
            secondaryPage = TextStyle.DEFAULT_FONT.copy();
        }
        return secondaryPage;
    }

    /**
     * Replaces the primary-side encoding (utf8 true) or the secondary-side encoding only when the
     * code page differs. The new encoding becomes active at once if its side is the current text
     * mode.
     */
    @Override
    public final void setLayout(AsciiEncoding encoding, boolean utf8) {
        if (utf8Encoding == null) {
            utf8Encoding = AsciiEncoding.getEncoding("ISO-8859-1");
        }
        if (asciiEncoding == null) {
            asciiEncoding = AsciiEncoding.getEncoding("ISO-8859-1");
        }
        int current = utf8 ? utf8Encoding.getCodePage() : asciiEncoding.getCodePage();
        if (encoding.getCodePage() == current) return;
        if (utf8) {
            utf8Encoding = encoding;
            if (isRunning()) {
                activeEncoding = utf8Encoding;
            }
        } else {
            asciiEncoding = encoding;
            if (!isRunning()) {
                activeEncoding = asciiEncoding;
            }
        }
    }

    @Override
    public ShapeStyle getLimit() { return currentStyle; }

    @Override
    public void setLimit(ShapeStyle style) {
        this.currentStyle = style;
    }

    /**
     * Unknown keys are ignored. For a cached style, the current style first copies its state from
     * the cached one, and then the cached object itself becomes current.
     */
    @Override
    public void setDepth(int key) {
        if (!styleCache.containsKey(key)) return;
        ShapeStyle style = styleCache.get_Item(key);
        currentStyle.copyFrom(style);
        currentStyle = style;
    }

    @Override
    public void lock() {
        styleStack.push(currentStyle);
    }

    /**
     * Restores the most recently pushed style in the same way setDepth does; a null result from
     * pop leaves the style unchanged.
     */
    @Override
    public void unlock() {
        ShapeStyle saved = styleStack.pop();
        if (saved == null) return;
        currentStyle.copyFrom(saved);
        currentStyle = saved;
    }

    /**
     * op 0 clears the cache, resets the style and sets the key to 0; op 1 clears the style stack;
     * op 2 removes the entry under the current key and starts a fresh style; op 6 stores a
     * duplicate of the current style under styleKey. Other values do nothing.
     */
    @Override
    public void setWidth(int op) {
        switch (op) {
            case 0:
                styleCache.clear();
                currentStyle = new ShapeStyle(1);
                styleKey = 0;
                break;
            case 1:
                styleStack.clear();
                break;
            case 2:
                if (styleKey != 0 && styleCache.containsKey(styleKey)) {
                    styleCache.removeItemByKey(styleKey);
                }
                currentStyle = new ShapeStyle(1);
                break;
            case 6: {
                ShapeStyle style = (ShapeStyle) currentStyle.duplicate();
                styleCache.set_Item(styleKey, style);
                break;
            }
        }
    }

    @Override
    public void setCount(int key) {
        this.styleKey = key;
    }

    @Override
    public void setVisible(boolean value) {
        fillEnabled = value;
    }

    /**
     * Only a PaperSize is accepted, and any other model throws ArgumentException2; the canvas is
     * then updated and the scene is reset.
     */
    @Override
    public void setPageModel(PageDimensions model) {
        if (!TypeUtils.isType(model, PaperSize.class)) {
            throw new ArgumentException2("Must be Pcl5PageModel");
        }
        pageModel = (PaperSize) model;
        canvas.setPageModel(model);
        resetState();
    }

    @Override
    public PageDimensions getBounds() { return pageModel; }

    /**
     * Does nothing if the index is unchanged or the path editor is in mode 1. Otherwise it
     * rebuilds the page model with the same id and the new index, scaled to the canvas resolution,
     * and resets the page.
     */
    @Override
    public void setX(int index) {
        if (pageIndex == index) { return; }
        PathEditor editor = TypeUtils.asType(getBorder(), PathEditor.class);
        if (editor != null && editor.getMode() == 1) { return; }
        pageIndex = index;
        pageModel = (PaperSize) PaperSizes.getSize(pageModel.getId(), pageIndex)
                .scale(canvas.getResolution());
        canvas.setPageModel(pageModel);
        resetState();
    }

    @Override
    public int getCount() { return pageIndex; }

    @Override
    public void setY(int value) {
        rotation = value;
    }

    @Override
    public StrokeStyle getMargin() { return canvas; }

    @Override
    public void setData(byte[] data) {
        this.userData = data;
    }

    /**
     * Negative fields in style mean no change. The page model may be rebuilt twice, once for a new
     * index and once for a new id, and a rotation that maps to -1 is ignored. The page is reset
     * only when canvas.applySettings reports a change.
     */
    @Override
    public void setAnchor(FontStyle2 style) {
        boolean changed = false;
        if (style.getOffset() >= 0 && style.getOffset() != pageIndex) {
            pageIndex = style.getOffset();
            pageModel = (PaperSize) PaperSizes.getSize(pageModel.getId(), pageIndex)
                    .scale(TypeUtils.toFloat(canvas.getResolution()));
            canvas.setPageModel(pageModel);
            changed = true;
        }
        if (style.getAscent() >= 0 && style.getAscent() != pageModel.getId()) {
            pageModel = (PaperSize) PaperSizes.getSize(style.getAscent(), pageIndex)
                    .scale(TypeUtils.toFloat(canvas.getResolution()));
            canvas.setPageModel(pageModel);
            changed = true;
        }
        if (style.getHeight() >= 0) {
            int mapped = PaperSizes.mapRotation(style.getHeight());
            if (mapped != -1 && rotation != mapped) {
                rotation = mapped;
            }
        }
        if (canvas.applySettings(style, changed)) {
            canvas.resetMargins();
            canvas.reset();
            resetState();
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        FontInfo font = measureSystem.getRenderFont(currentPage());
        canvas.applyFontMetrics(zOrder, font.getSize(), font.getAscent(), font.getDescent(), font.getLeading());
    }

    @Override
    public PixelImage getPadding() { return layoutEngine; }

    @Override
    public Drawable getBorder() { return fontLayer; }

    /**
     * A negative value first switches to page index 3, which setHidden undoes with index 0 when
     * the editor's rotation mode is negative. Leaving the page resets the scene, except for the
     * value -1.
     */
    @Override
    public void setOpacity(int opacity) {
        if (opacity < 0) {
            setX(3);
        }
        fontLayer.setStyle(currentStyle);
        fontLayer.setRotationMode(opacity);
        if (!MathUtil.isPathInPage(fontLayer, canvas) && opacity != -1) {
            rewind();
        }
    }

    /**
     * Takes the style from the path editor and, when useLast is set, moves the cursor to the
     * path's last point. Each stored Canvas is then added to the scene in order.
     */
    @Override
    public void setHidden(boolean useLast) {
        setLimit(fontLayer.getBrush());
        if (useLast) {
            canvas.setPosition(fontLayer.getLastPoint().copy());
        }
        ItemList items = fontLayer.getGenericStore();
        if (items.size() > 0 && ((Canvas) items.get_Item(0)).getChildCount() > 0) {
            needsRedraw = false;
        }
        Iterator iterator = items.getIterator();
        try {
            while (iterator.hasNext()) {
                setSceneNode((Canvas) iterator.next());
            }
        } finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (items.size() > 0 && ((Canvas) items.get_Item(0)).getChildCount() > 0) {
            needsRedraw = false;
        }
        if (fontLayer.getRotationMode() < 0) {
            setX(0);
        }
    }

    @Override
    public PageTransform getShadow() { return margins; }

    /**
     * Builds the fill pattern for index in the current style color and anchors the rectangle at
     * the cursor. If the rectangle has a width and height of 0 or less, it returns without
     * drawing; otherwise the rendered shape is added to the scene.
     */
    @Override
    public void setRotation(int index) {
        FillPattern pattern = pageFontRegistry.createPattern(index);
        pattern.setColor(currentStyle.getCurrentColor());
        Color2 color = pattern.getColor();
        margins.setOffsetX(canvas.getPosition().getX());
        margins.setOffsetY(canvas.getPosition().getY());
        if (margins.getRectWidth() <= 0.0F && margins.getRectHeight() <= 0.0F) { return; }
        PathEditor layer = fontLayer;
        PointF2 origin = new PointF2(layer.getCursorX(), layer.getCursorY());
        Brush2 fill = ShapeConverter.toBrush(color);
        Canvas shape = margins.render(fill, canvas.getPrintDirection(), origin.copy());
        setSceneNode(shape);
        if (shape.getChildCount() > 0) {
            needsRedraw = false;
        }
    }

    @Override
    public PclFontManager getFill() { return drawingContext; }

    @Override
    public GraphicsStateView getStroke() { return pageFontRegistry; }

    @Override
    public void setLocked(boolean enabled) {
        autoScale = enabled;
        measureSystem.setAutoScale(enabled);
    }

    /**
     * When relative is false, end is a width; for example, start 100 and end 40 draw from 100 to
     * 140. The line lies 1.2 below the cursor y, its thickness is the font size / 11 (times 1.2
     * for oblique), and it is centered half a thickness lower. For example, size 11 gives
     * thickness 1 at cursor y + 1.7.
     */
    private void drawLine(float start, float end, boolean relative) {
        if (!relative) { end = start + end; }
        if (start >= end) { return; }
        float baseline = canvas.getPosition().getY() + 1.1999999F;
        float thickness = currentPage().getSize() / 11.0F;
        if (currentPage().isOblique()) { thickness *= 1.2F; }
        float y = baseline + thickness / 2.0F;
        GraphicsPath2 path = GraphicsPath2.fromCorners(
                new Point2(start, y), new Point2(end, y));
        path.setPen(new Pen2(ShapeConverter.toColor(currentStyle.getCurrentColor()), thickness));
        currentShape = path;
        refreshScene();
    }

    /**
     * Before the first node after a reset, a fresh scene is built, so nodes are always appended to
     * the current page root.
     */
    private void refreshScene() {
        if (currentShape == null) { return; }
        if (needsReset) { buildScene(); needsReset = false; }
        sceneRoot.addChild(currentShape);
    }

    /**
     * The previous scene is handed over through updateScene before it is replaced. For page index
     * above 1, the root is rotated 180 degrees about the page center.
     */
    private void buildScene() {
        updateScene(1);
        scene = new PageSize2(pageModel.getWidth(), pageModel.getHeight());
        sceneRoot = new Canvas();
        if (pageIndex > 1) {
            Matrix2 transform = new Matrix2();
            transform.rotateAt(180.0, new Point2(
                    pageModel.getWidth() / 2.0F, pageModel.getHeight() / 2.0F));
            sceneRoot.setRenderTransform(transform);
        }
        scene.addChild(sceneRoot);
    }

    /**
     * Returns at once if there is no scene or nothing visible was drawn. Otherwise it first
     * replays logged tokens if a saved layer index exists, then fits the first layer and hands the
     * scene to the task. needsRedraw is set back to true, so a second call without new content
     * does nothing.
     */
    @Override
    public final void updateScene(int count) {
        if (scene == null || needsRedraw) {
            needsRedraw = true;
            return;
        }
        if (commandLog.getSavedIndex() != -1) { setActive(false); }
        TransformVisitor visitor = new TransformVisitor();
        Canvas node = scene.getChildCount() > 0
                ? TypeUtils.asType(scene.getChild(0), Canvas.class) : null;
        if (node != null) {
            // Scale and shift the first layer so that it fits inside the page.
            FloatRectangle bounds = visitor.computeMatrix(node).copy();
            // For example, bounds of 1200 by 1000 on a 1000 by 1000 page give scale min(1000/1000,
            // 1000/1200) ≈ 0.833. A left edge at -50 gives dx = -50, so the content shifts right
            // by 50.
            Matrix2 transform = new Matrix2();
            float scale = 1.0F;
            if (bounds.getHeight() > scene.getHeight()
                    || bounds.getWidth() > scene.getWidth()) {
                scale = MathHelper.min(scene.getHeight() / bounds.getHeight(),
                        scene.getWidth() / bounds.getWidth());
                transform.scale(scale, scale);
            }
            float dx = 0.0F, dy = 0.0F;
            if (bounds.getLeft() + bounds.getWidth() * scale > scene.getWidth()) {
                dx = bounds.getLeft() + bounds.getWidth() * scale - scene.getWidth();
            } else if (bounds.getLeft() < 0.0F) {
                dx = bounds.getLeft();
            }
            if (bounds.getTop() + bounds.getHeight() * scale > scene.getHeight()) {
                dy = bounds.getTop() + bounds.getHeight() * scale - scene.getHeight();
            } else if (bounds.getTop() < 0.0F) {
                dy = bounds.getTop();
            }
            if (MathHelper.abs(dx) > Float.MIN_VALUE
                    || MathHelper.abs(dy) > Float.MIN_VALUE) {
                transform.translate(-dx, -dy);
            }
            // The fit is only appended to a render transform that already exists on the layer.
            if (!transform.isIdentity() && node.getRenderTransform() != null) {
                node.getRenderTransform().multiply(transform, InsertMode.Append);
            }
        }
        ((AbstractTask) getTask()).setOwner(scene);
        needsRedraw = true;
    }

    /**
     * Flushes the last scene, then hands the task an empty page size marked final.
     */
    @Override
    public final void dispose2() {
        measureSystem.reset();
        updateScene(1);
        PageSize2 size = new PageSize2(0.0F, 0.0F);
        size.setFinal(true);
        ((AbstractTask) getTask()).setOwner(size);
    }

    final void setFlipXFlag(boolean value) { flipX = value; }
    final void setFlipYFlag(boolean value) { flipY = value; }
    final void setScene(PageSize2 size) { this.scene = size; }
    final void setSceneRoot(Canvas root) { this.sceneRoot = root; }

    /**
     * Makes sure both fonts exist and returns the one matching the current text mode; text
     * measuring and layout read their font from here.
     */
    private Font2 currentPage() {
        if (primaryPage == null) {
            primaryPage = TextStyle.DEFAULT_FONT.copy();
        }
        if (secondaryPage == null) {
            secondaryPage = TextStyle.DEFAULT_FONT.copy();
        }
        return textMode ? primaryPage : secondaryPage;
    }
}
