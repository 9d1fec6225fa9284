package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.HpglGraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RasterPattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RasterUtils;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageModelFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageOrientation;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PathStore;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclCursor;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclFontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclCursorState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageModel;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterCommand;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RotatedBox;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.command.TextCommand;
import com.belvovio.signature.internal.c.a.pd.internal.offsets.XOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PositionCommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterContext;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.FontSet;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PclDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.Ms2JavaConverter;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLTextMeasurer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.SoftFontHelper;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Processes PCL commands and composes the resulting pages.
 */
public class PclContentHandler implements PclComposer, PclContentListener {
    public static final int DEFAULT_MODE = 0;
    private Composer composer;
    //primary font state
    private DrawState primaryFontState = defaultState.copy();
    //secondary font state
    private DrawState fontStateAlt = defaultState.copy();
    /**
     * True while the primary font state and encoding are in use.
     */
    private boolean useCurrentFontState = true;

    private EncodingHelper primaryEncoding = EncodingHelper.getEncoding("ISO-8859-1");
    private EncodingHelper secondaryEncoding = EncodingHelper.getEncoding("ISO-8859-1");
    private EncodingHelper encoding;
    /**
     * Set whenever the page state is reset, so the next flushed element starts a new page.
     */
    private boolean needsPageInit = true;

    //array of raw bytes in a Text command
    private byte[] rawBytes;

    private boolean halfTone;

    //handled commands
    private Stack<PclCommand> graphicsStateStack = new Stack<PclCommand>();

    //current point (before rotation)
    private List<Point2D.Float> pointStack = new ArrayList<Point2D.Float>();

    private int pageRotation = 0;

    private int pageOrientation = 0;

    //cursor on the page model
    private PclCursor cursor;
    //current drawing element
    private DrawElement currentElement;
    //raster row encoder
    private RasterRowEncoder rasterEncoder;
    //hpgl context
    private HpglGraphicsState hpglState;
    //hpgl rotation box
    private RotatedBox rotatedBox = new RotatedBox();
    //font selection

    private FontSet fontSet;

    private SoftFontHelper softFontHelper = new SoftFontHelper(this);

    private GraphicsState graphicsState = new GraphicsState(1);

    private int currentFontId = 0;

    private Map<Integer, GraphicsState> fontMap = new HashMap<Integer, GraphicsState>();

    private LinkedList<GraphicsState> fontStack = new LinkedList<GraphicsState>();

    private boolean isPortraitFlag = true;

    /**
     * tracks when to emit a page
     */
    private boolean pageEmpty = true;

    /**
     * PCL page model
     */
    private PclFontMetrics pageModel = PageModelFactory.create(2, 0);
    private ApsNode lastElement;
    private Page2 page;
    private Canvas currentPage;

    private GlyphRun lastTextElement;

    boolean landscapeFlag;

    boolean flagged;

    private boolean inSoftFontMode = false;
    //to measure text
    private PCLTextMeasurer textMeasurer = new PCLTextMeasurer();

    //pcl raster context
    private RasterContext rasterContext = new RasterContext();

    //commands deferred while a soft font is loaded
    private PathStore pathStore;
    private boolean pageStarted = true;

    private boolean pendingFlag = false;

    private int pclMode = DEFAULT_MODE;

    private boolean inBlockFlag = false;

    private boolean inBlockDone = false;

    /**
     * Creates a handler for the given composer
     *
     * @param composer composer
     */
    public PclContentHandler(PclComposerHost composer) {
        this.composer = composer;
        initPageDefaults();
    }

    /**
     * Initialize current context
     */
    private void initPageDefaults() {
        // The encoding starts as the primary one, matching useCurrentFontState being true.
        encoding = primaryEncoding;
        cursor = new PclCursorState(pageModel);
        // The encoder is built on the cursor, so the cursor must be created first.
        rasterEncoder = new RasterRowEncoder(cursor);
        fontSet = new FontSet(this);
        softFontHelper = new SoftFontHelper(this);
        hpglState = new HpglGraphicsState(this);
        pathStore = new PathStore();
    }

    /**
     * Get drawing canvas
     *
     * @return drawing canvas
     */
    @Override
    public Composer getComposer() {
        return composer;
    }

    /**
     * Handles command
     *
     * @param command PCL command
     * @return always True; failures are passed to the composer
     */
    public boolean handleCommand(PclCommand command)
            throws UnsupportedEncodingException, IOException {

        // The command is pushed before dispatch, so commands that fail, are deferred or are
        // replayed are recorded as well. Only resetDrawingState empties this stack.
        graphicsStateStack.push(command);

        try {
            // While a soft font is loaded the commands are stored for later
            if (inSoftFontMode && (!(command instanceof XOffsetCommand) || ((XOffsetCommand) command).getValue() != 1)) {
                if (command.isText()) {
                    decodeBytes(((TextCommand) command).getBytes());
                }
                pathStore.addSegment(command);
                return true;
            }

            // Text is drawn line by line
            if (command.isText()) {
                String softFontText = decodeBytes(((TextCommand) command).getBytes());
                // readLine drops the \r, \n and \r\n terminators, so each line is drawn separately
                // without them.
                LineNumberReader reader = new LineNumberReader(new StringReader(softFontText));

                String text;
                String next = reader.readLine();
                while ((text = next) != null) {
                    next = reader.readLine();
                    if (text.length() > 0)
                        drawText(text);
                    // A line followed by a terminator moves the cursor on by the line spacing.
                    if (next != null || softFontText.endsWith("\n") || softFontText.endsWith("\r"))
                        PCLCalculator.advanceCursor(cursor, softFontHelper.resolve(activeFontState()).getLineSpacing());
                }
                reader.close();
                return true;
            }

            command.execute(this);

            // Only position commands keep appending to the last text element
            if (!(command instanceof PositionCommandBase))
                lastTextElement = null;
        } catch (Exception e) {
            getComposer().handleException(e);
        }

        return true;
    }

    /**
     * Delay processing content
     */
    public void pause() throws InterruptedException {
        // A zero sleep adds no delay but lets an interrupt surface as InterruptedException.
        Thread.sleep(0L);
    }

    /**
     * Decode raw bytes to string
     *
     * @param rawBytes raw bytes
     * @return decoded string content
     */
    private String decodeBytes(byte[] rawBytes) throws UnsupportedEncodingException {
        return encoding.decode(rawBytes);
    }

    /**
     * Get whether the soft font is active.
     *
     * @return the soft font state
     */
    private boolean isSoftFontActive() {
        // Escapement comes from the measured text when the secondary state is in use, or when the
        // row stride equals the pitch for the font id.
        return !(activeFontState().useCurrentFontState()) || (cursor.getRowStride() == PCLCalculator.getPitch(activeFontState().getFontId()));
    }

    /**
     * Draw text on the PCL context
     *
     * @param text Text to draw
     */
    private void drawText(String text) {
        // With the pitch flag set and a selector entry for code 32, spaces are replaced by U+00FF,
        // so that character is measured and drawn in their place.
        if (activeFontState().getPitch() && activeFontState().getSelector().getValue(32) != null) {
            text = text.replace(' ', '\u00FF');
        }
        TextStyle textStyle = softFontHelper.resolve(activeFontState());
        // Get the dimensions of the string for line breaks.

        Rectangle2D bounds = textMeasurer.measure(text, textStyle);

        // See if we can optimize the data by appending to the last element.
        if ((lastTextElement != null) && (isSoftFontActive())) {
            if (!(PCLCalculator.canAppend(
                    cursor,
                    Ms2JavaConverter.toRectangle2D(lastTextElement.getBounds()),
                    Ms2JavaConverter.toPoint2D(lastTextElement.getOrigin()),
                    lastTextElement.getFont().getLineSpacing(),
                    lastTextElement.getFont().getSpacing())))     // End Position Check.
            {
                // Place the text and record the element.
                placeText(text, bounds, textStyle);
            } else     // Append this text to the previous text element.
            {
                lastTextElement.appendText(text, (float) bounds.getWidth());
            }
        } else {
            // Keeping the returned bounds lets the underline and cursor advance below use the
            // fixed-pitch width.
            bounds = placeText(text, bounds, textStyle);
        }

        if (halfTone) {
            drawUnderline(cursor.getOrigin().x, (float) bounds.getWidth(), false);
        }

        // If the last character is not a control character, advance the cursor to the end of the string.
        if (text.charAt(text.length() - 1) > '\r') {
            PCLCalculator.moveX(cursor, (float) bounds.getWidth());
        } else {
            PCLCalculator.advanceCursor(cursor, textStyle.getLineSpacing());
        }
    }

    /**
     * Place text into the pcl render context
     */
    private Rectangle2D placeText(String text, Rectangle2D bounds, TextStyle textStyle) {

        // Get the position
        Point2D.Float position = PCLCalculator.getTextPosition(cursor, -textStyle.getRise(), -textStyle.getLeading(), (float) bounds.getWidth());

        Brush brush = BrushFactory.createBrush(rasterContext.getPattern(graphicsState.getPenIndex()));

        // With soft fonts, the string length is not predetermined.
        boolean hasEscapement = isSoftFontActive();

        if (!hasEscapement) {
            // Without escapement, the width is fixed pitch times character count. For example, 5
            // characters at a spacing of 7.2 give 36.
            float pitch = text.length() * PCLCalculator.getSpacing(cursor.getRowStride());
            bounds = new Rectangle2D.Float(0.0F, 0.0F, pitch, (float) bounds.getHeight());
        }

        lastTextElement = new GlyphRun(textStyle, brush, null, new FloatPoint(
                position.x,
                position.y),
                text,
                new SizeF2((float) bounds.getWidth(), (float) bounds.getHeight()), 0.0F);
        //apply glyph spacing
        applySpacing(lastTextElement, hasEscapement);

        // The integer division turns the angle into quarter turns about the text position. For
        // example, 90 gives -1 and 270 gives -3, while 45 truncates to 0 and leaves the text
        // unrotated.
        if (cursor.getLineCap() != 0) { // Rotate the text around its position
            AffineTransform transform2D = AffineTransform.getQuadrantRotateInstance(
                    -cursor.getLineCap() / 90,
                    position.x,
                    position.y);

            double[] matrix = new double[6];
            // getMatrix fills m00, m10, m01, m11, m02, m12 in that order, and the values are
            // passed on in the same order.
            transform2D.getMatrix(matrix);
            Matrix2 matrix2 = new Matrix2((float) matrix[0],
                    (float) matrix[1],
                    (float) matrix[2],
                    (float) matrix[3],
                    (float) matrix[4],
                    (float) matrix[5]);

            lastTextElement.setDrawing(matrix2);
        }

        lastElement = lastTextElement;
        flushElement();
        // Text that is only whitespace does not mark the page as having content.
        if (text.trim().length() > 0)
            pageEmpty = false;

        return bounds;
    }

    /**
     * Optimize string print by apply char spacing
     *
     * @param lastTextElementLocal last text element
     * @param hasEscapement        escapement flag
     */
    private void applySpacing(GlyphRun lastTextElementLocal, boolean hasEscapement) {
        if (hasEscapement) return;
        // Every glyph gets the same advance, which is the run width divided by the character
        // count. For example, width 36 over 5 characters gives 7.2 each. The only caller passes
        // lastTextElement, so both names refer to the same run.
        float charPitch = lastTextElement.getSize().getWidth() / lastTextElement.getText().length();
        PathData.Builder b = new PathData.Builder();
        for (int i = 0; i < lastTextElementLocal.getText().length(); i++)
            b.addPoint(charPitch);
        lastTextElementLocal.setFill(b.build());
    }

    /**
     * Moves the logical page coordinate system cursor horizontally.
     *
     * @param amount     The number of units to advance, or the new position.
     * @param isAbsolute True if this is an absolute position; otherwise false.
     */
    public void moveCursorX(float amount, boolean isAbsolute) {
        // In half-tone mode a move with a positive amount draws a line from the old x to the new
        // x. An absolute move to the left draws nothing, because drawUnderline returns when the
        // start is not before the end.
        if (halfTone && amount > 0.0F) {
            float z0 = cursor.getOrigin().x;
            if (isAbsolute)
                PCLCalculator.setX(cursor, amount);
            else
                PCLCalculator.moveX(cursor, amount);
            drawUnderline(z0, this.cursor.getOrigin().x, true);
            return;
        }
        if (isAbsolute)
            PCLCalculator.setX(cursor, amount);
        else
            PCLCalculator.moveX(cursor, amount);
    }

    /**
     * Moves the logical page coordinate system cursor vertically.
     *
     * @param amount     The number of units to advance, or the new position.
     * @param isAbsolute True if this is an absolute position; otherwise false.
     */
    public void moveCursorY(float amount, boolean isAbsolute) {
        if (isAbsolute)
            PCLCalculator.setY(cursor, amount);
        else
            PCLCalculator.moveY(cursor, amount);
        // While a raster block is open, a vertical move resets the encoder dimensions, because a
        // swath cannot span elements.
        if (currentElement != null) {
            //Swaths and texts cannot span multiple elements.
            rasterEncoder.resetDimensions();
        }
    }

    /**
     * Advance one line spacing value.
     */
    public void advanceLineSpacing() {
        // inBlockDone is set before carriageReturn is called, so carriageReturn does not call back
        // into this method. In mode 2 or higher the line feed also returns the carriage.
        if (pclMode > 1 && !inBlockFlag) {
            inBlockDone = true;
            carriageReturn();
            inBlockDone = false;
        }
        if (softFontHelper.resolve(activeFontState()).getSpacing() > activeFontState().getSpacing() && activeFontState().useCurrentFontState())
            activeFontState().getSpacing();
        float angle = PCLCalculator.getLineSpacing(cursor.getAngle());
        PCLCalculator.lineFeed(cursor, angle);
    }

    /**
     * Line feed half a line
     */
    public void halfLineFeed() {
        // This feeds half of the smaller of the resolved line spacing and the state spacing. For
        // example, 12 and 10 give a feed of 5.
        float offset = softFontHelper.resolve(activeFontState()).getLineSpacing();
        // Use the font state spacing if it is smaller
        if (offset > activeFontState().getSpacing() && activeFontState().useCurrentFontState())
            offset = activeFontState().getSpacing();
        PCLCalculator.lineFeed(cursor, offset * 0.5F);
    }

    /**
     * Carriage Return
     */
    public void carriageReturn() {
        PCLCalculator.carriageReturn(cursor);
        // In modes 1 and 3 a carriage return also feeds a line. inBlockFlag is raised during that
        // call so advanceLineSpacing does not return the carriage again.
        if (pclMode == 1 || pclMode == 3) {
            if (!inBlockDone) {
                inBlockFlag = true;
                advanceLineSpacing();
                inBlockFlag = false;
            }
        }
    }

    /**
     * Space advance on fixed space one unit
     */
    public void spaceAdvance() {
        if (lastTextElement == null) {
            PCLCalculator.advanceCursor(cursor, 1);
            return;
        }

        Rectangle2 rect = lastTextElement.getBounds();
        Rectangle2D.Float rect2 = new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        Point2D.Float offsetPoint = new Point2D.Float(lastTextElement.getOrigin().getX(), lastTextElement.getOrigin().getY());
        // If the cursor no longer lines up with the end of the last run, the space only moves the
        // cursor.
        if (!(PCLCalculator.canAppend(
                cursor, rect2,
                offsetPoint,
                lastTextElement.getFont().getLineSpacing(),
                lastTextElement.getFont().getSpacing()))) {
            PCLCalculator.advanceCursor(cursor, 1);
            return;
        }

        float spacing = PCLCalculator.getSpacing(cursor.getRowStride());
        // Append a space to the element and increase the position by the value.
        lastTextElement.appendText(" ", spacing);
        PCLCalculator.moveX(cursor, spacing);
    }

    /**
     * Reset the line metrics
     */
    public void resetLineMetrics() {
        PCLCalculator.resetLine(cursor);
    }

    /**
     * Set the cursor Line Spacing Value
     */
    public void setLineSpacingEight() {
        PCLCalculator.advanceCursor(cursor, 8);
    }

    /**
     * Set current page properties
     *
     * @param pageStarted Whether the page started
     */
    public void setPageStarted(boolean pageStarted) {
        // Only a real change clears the cursor path.
        if (this.pageStarted == pageStarted)
            return;
        this.pageStarted = pageStarted;
        cursor.clearPath();
    }

    /**
     * Set pending flag
     *
     * @param pendingFlag Pending flag
     */
    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Set Pcl mode
     *
     * @param pclMode For PCL mode
     */
    public void setPclMode(int pclMode) {
        this.pclMode = pclMode;
    }

    /**
     * Store Location in Memory
     */
    public void pushPoint() {
        // Index 0 is the top of the stack. The origin is cloned so that later cursor moves do not
        // change the stored point.
        pointStack.add(0, (Point2D.Float) cursor.getOrigin().clone());
    }

    /**
     * Set current position
     */
    public void popPoint() {
        // Each pop needs an earlier push. On an empty list, remove(0) throws
        // IndexOutOfBoundsException.
        cursor.setCharOffset(pointStack.remove(0));
    }

    public void useFontEncodingPrimary() {
        useCurrentFontState = true;
        applyFontSpacing(useCurrentFontState);
        encoding = primaryEncoding;
    }

    public void useFontEncodingSecondary() {
        useCurrentFontState = false;
        applyFontSpacing(useCurrentFontState);
        encoding = secondaryEncoding;
    }

    public boolean isUsingPrimaryEncoding() {
        return useCurrentFontState;
    }

    /**
     * This also closes the element
     */
    public void resetDrawingState() {
        resetPageState();
        // Release current drawing
        lastElement = null;
        //release current text
        lastTextElement = null;
        //Clear Stack
        graphicsStateStack = new Stack<PclCommand>();
    }

    /**
     * Reset page state
     */
    private void resetPageState() {
        needsPageInit = true;
        cursor.resetPath();
    }

    public void applyFontSpacing(boolean usePrimary) {
        DrawState state = getPrimaryFontState();
        if (!usePrimary)
            state = getSecondaryFontState();
        float spacing = state.getCharSpacing();
        if (FloatUtil.isEqual(spacing, 0.0F)) {
            // Unknown character spacing: measure a white-space character with the resolved style.
            TextStyle ts = softFontHelper.resolve(state);
            spacing = (float) textMeasurer.measure(" ", ts).getWidth();
        }
        float val = PCLCalculator.toCharSpacing(spacing, (int) cursor.getPitch());
        cursor.setSpacing(val);
    }

    /**
     * Prepare PCL context to raster rendering
     *
     * @param packingCode Row packing code
     */
    public void startRasterBlock(int packingCode) {
        graphicsState.getRasterState().setActive(true);

        //If we are already in raster mode then return.
        if (currentElement != null)
            return;

        rasterEncoder.setContext(graphicsState);//Setting the context to include the Pen Index so the brush can be created when closing the element.
        rasterEncoder.startPage(packingCode);

        // If the raster cannot be prepared, the drawing state is reset. The placeholder flush
        // below then starts a new page and emits the previous one if it has content.
        if (!(PCLCalculator.prepareRaster(rasterEncoder, cursor))) {
            // This could have messed up the graphics state.
            resetDrawingState();
        }

        // Create an element to draw the pattern.
        currentElement = new DrawElement();
        currentElement.setPortrait(isPortraitFlag);// Rotation needs to know that the side of the canvas changes.
        //apply left offset for raster

        if (rasterEncoder.getOffset() > 0)
            currentElement.setLeftOffset((float) rasterEncoder.getOffset());
        // A pattern without antialiasing fills with the pen pattern and always renders as
        // portrait, overriding the flag set above.
        if (!rasterContext.getActivePattern().isAntialias()) {
            currentElement.setFill(rasterContext.getPattern(graphicsState.getPenIndex()));
            currentElement.setPortrait(true);
        }
        //placeholder canvas for the raster body
        lastElement = new Canvas();
        flushElement();
    }

    /**
     * Transfer Raw Data, Write current line to raster buffer
     *
     * @param rawBytes  Row raw data bytes
     * @param rowLength The number bytes per row
     * @param compress  Whether the row is compressed
     */
    public void encodeRow(byte[] rawBytes, int rowLength, boolean compress) {
        // Rows that arrive outside an open raster block are dropped.
        if (currentElement == null)
            return;
        rasterEncoder.encodeRow(rawBytes, rowLength, compress);
    }

    /**
     * Write the trail empty buffers and clear the raster compression mode
     *
     * @param writeSeedRow seed row flag
     */
    public void endRasterBlock(boolean writeSeedRow) {
        finishRasterBlock(writeSeedRow, true);
    }

    void finishRasterBlock(boolean writeSeedRow, boolean drawStroke) {
        if (lastElement != null && currentElement != null) {
            if (lastElement instanceof Canvas) {
                Canvas canvas = (Canvas) lastElement;
                //pcl raster data
                currentElement.setData(writeSeedRow ? rasterEncoder.finishData(drawStroke) : rasterEncoder.finish());
                // Only a block with data marks the page as having content.
                if (currentElement.getData() != null && currentElement.getData().length > 0)
                    pageEmpty = false;
                currentElement.setX(rasterEncoder.getOrigin().x);
                currentElement.setY(rasterEncoder.getOrigin().y);
                currentElement.setPixelWidth(rasterEncoder.getPixelSize());
                currentElement.setLayout(rasterEncoder.getColorSpace().getLayout());
                // This depends on the declaration order of ColorMappingMode. Layouts up to
                // INDEXED_BY_PIXEL report the plane count, and later layouts report the color
                // depth.
                currentElement.setBitsPerPixel(rasterEncoder.getColorSpace().getLayout().ordinal() <= ColorMappingMode.INDEXED_BY_PIXEL.ordinal() ? rasterEncoder.getColorSpace().getPlaneCount() : rasterEncoder.getColorSpace().getColorDepth());
                currentElement.setColorSpace(rasterEncoder.getColorSpace().getColorSpace());
                currentElement.setPixelHeight(rasterEncoder.getHeader().getHeight());
                float rowCount = rasterEncoder.getRowCount();
                float resolution = rasterEncoder.getResolution();
                //render element
                RasterUtils.renderRaster(currentElement, canvas, rowCount, resolution, rasterEncoder.getScale());

                // A filled landscape raster gets a white copy as well.
                if (currentElement.getFill() != null && !isPortraitFlag) {
                    DrawElement clipElement = (DrawElement) currentElement.clone();
                    clipElement.setFill(new FontSpec((short) 255, (short) 255, (short) 255));
                    clipElement.setPortrait(false);
                    lastElement = RasterUtils.createRaster(clipElement, rowCount, resolution, rasterEncoder.getScale());
                    flushElement();
                }
                // Clearing currentElement closes the block, so the next startRasterBlock opens a
                // new one.
                rasterEncoder.clearRows();
                currentElement = null;
            }
        }
    }

    /**
     * Append canvas to page model
     *
     * @param canvas canvas to append
     */
    private void appendCanvas(Canvas canvas) {
        lastElement = canvas;
        flushElement();
    }

    /**
     * Get the store of deferred commands
     *
     * @return deferred command store
     */
    public PathStore getPageModelState() {
        return pathStore;
    }

    /**
     * To mark the download font is active
     */
    public void beginSoftFont() {
        // The store is emptied at the start of a download, so only this font's commands are
        // replayed.
        pathStore.clear();
        this.inSoftFontMode = true;
    }

    /**
     * To mark the download font is complete
     */
    public void endSoftFont() {
        pathStore.prune();
        this.inSoftFontMode = false;
    }

    /**
     * Flush the pending data
     *
     * @param fill Fill or stroke flag
     */
    public void flushPending(boolean fill) {
        // Replayed commands go through handleCommand, so they are stacked again and would be
        // deferred again while soft font mode is on.
        Iterable<PclCommand> pendingData = pathStore.getPathSegments(pathStore.getCurrentPathId());
        if (pendingData == null)
            return;
        try {
            for (PclCommand command : pendingData) {
                handleCommand(command);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handle control code like CR, LF etc
     *
     * @param code Control code value
     */
    public void handleControl(int code) {
        // Codes 1 and 2 are ignored. Every other code resets the page state, so the next flushed
        // element starts a new page and the current one is emitted if it has content.
        switch (code) {
            case 1:
            case 2:
                break;
            default:
                resetPageState();
                break;
        }
    }

    public FontHelper getFontHelper() {
        return softFontHelper;
    }

    /**
     * Gets the primary or the secondary font state
     */
    public DrawState getFontStateFor(boolean type) {
        return type ? primaryFontState : fontStateAlt;
    }

    public void setFontState(DrawState state, boolean type) {
        if (type)
            primaryFontState = state;
        else
            fontStateAlt = state;
    }

    public DrawState getPrimaryFontState() {
        return primaryFontState;
    }

    public void setPrimaryFontState(DrawState primaryState) {
        this.primaryFontState = primaryState;
    }

    public DrawState getSecondaryFontState() {
        return fontStateAlt;
    }

    public void setSecondaryFontState(DrawState fontStateAlt) {
        this.fontStateAlt = fontStateAlt;
    }

    public EncodingHelper getEncodingFor(boolean type) {
        return type ? primaryEncoding : secondaryEncoding;
    }

    public void setEncoding(EncodingHelper encoding, boolean type) {
        // Nothing to do if the encoding version is unchanged
        int encodingVersion = (type == true
                ? this.primaryEncoding.getVersion()
                : secondaryEncoding.getVersion());

        if (encoding.getVersion() == encodingVersion) return;

        if (type) {
            primaryEncoding = encoding;
            // The active encoding changes only when the replaced slot is the one in use.
            if (isUsingPrimaryEncoding())
                this.encoding = this.primaryEncoding;
        } else {
            secondaryEncoding = encoding;
            if (!isUsingPrimaryEncoding())
                this.encoding = this.secondaryEncoding;
        }
    }

    /**
     * Gets the current graphics state
     *
     * @return the current graphics state
     */
    public GraphicsState getFontState() {
        return graphicsState;
    }

    public void setGraphicsState(GraphicsState graphicsState) {
        this.graphicsState = graphicsState;
    }

    /**
     * Selects a stored state by identity
     *
     * @param fontId state id
     */
    public void selectFont(int fontId) {
        GraphicsState newSpace = fontMap.get(fontId);
        if (newSpace == null)
            return;
        // The old state takes the selected color space before it is replaced. An unknown id leaves
        // the state unchanged.
        graphicsState.setColorSpace(newSpace);
        graphicsState = newSpace;
    }

    /**
     * Stores the current state at an id
     *
     * @param fontId state id
     */
    public void storeFont(int fontId) {
        // The current state is stored by reference, so later changes to the current state also
        // show in this entry. Case 6 of manageFontState stores a clone instead.
        fontMap.put(fontId, graphicsState);
    }

    /**
     * Store the current state in the stack
     */
    public void pushFont() {
        // A copy of the state is pushed, so later changes to the current state do not reach it.
        fontStack.push((GraphicsState) graphicsState.clone());
    }

    /**
     * Restore the current state from the stack
     */
    public void popFont() {
        // On an empty stack, LinkedList.pop throws NoSuchElementException rather than returning
        // null. handleCommand passes that exception to the composer.
        GraphicsState newSpace = fontStack.pop();
        if (newSpace == null)
            return;
        graphicsState.setColorSpace(newSpace);
        graphicsState = newSpace;
    }

    /**
     * @return the stored states by id
     */
    public Map<Integer, GraphicsState> getFontMap() {
        return this.fontMap;
    }

    /**
     * @return the stack of saved states
     */
    public LinkedList<GraphicsState> getFontStack() {
        return this.fontStack;
    }

    /**
     * Manages the stored states
     *
     * @param command state command
     */
    public void manageFontState(int command) {
        // Code 0 drops all stored states and resets the id to 0. Code 1 drops only the stack. Code
        // 2 drops the entry at the current id and starts a fresh state. Code 6 stores a copy.
        // Other codes do nothing.
        switch (command) {
            case 0:
                // releases all stored states
                fontMap.clear();
                graphicsState = new GraphicsState(1);
                currentFontId = 0;
                break;
            case 1:
                // releases the stack
                fontStack.clear();
                break;
            case 2:
                // releases the state stored at the current id
                if (currentFontId != 0 && fontMap.containsKey(currentFontId))
                    fontMap.remove(currentFontId);
                graphicsState = new GraphicsState(1);
                break;
            case 6: // Saves a copy of the current state at the current id.
                GraphicsState nmptrGS = (GraphicsState) graphicsState.clone();
                fontMap.put(currentFontId, nmptrGS);
                break;
            default:
                break;
        }
    }

    public int getFontIdValue() {
        return currentFontId;
    }

    public void setFontIdValue(int id) {
        this.currentFontId = id;
    }

    /**
     * Returns whether the page has been set to landscape or portrait
     *
     * @return <code>true</code> if the page is portrait
     */
    public boolean isPortrait() {
        return isPortraitFlag;
    }

    /**
     * Sets whether the page is portrait
     *
     * @param flag <code>true</code> if the page is portrait
     */
    public void setPortrait(boolean flag) {
        isPortraitFlag = flag;
    }

    public PageModel getPageModel() {
        return pageModel;
    }

    public void setPageModel(PageModel pageModel) {
        // Only PclFontMetrics models are accepted, and any other model throws
        // IllegalArgumentException.
        if (!(pageModel instanceof PclFontMetrics)) {
            throw new IllegalArgumentException("Must be Pcl5PageModel");
        }

        this.pageModel = (PclFontMetrics) pageModel;
        cursor.setPageModel(pageModel);
        resetPageState();
    }

    public int getPageRotation() {
        return pageRotation;
    }

    public void setPageRotation(int pageRotation) {
        // A different rotation rebuilds the model at the same index and resets the page state.
        if (this.pageRotation == pageRotation)
            return;
        this.pageRotation = pageRotation;
        pageModel = PageModelFactory.create(pageModel.getIndex(), this.pageRotation);
        cursor.setPageModel(pageModel);
        resetPageState();
    }

    public int getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(int pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    /**
     * Get current cursor model
     *
     * @return current cursor
     */
    public PclCursor getCursor() {
        return cursor;
    }

    public void setCursor(PclCursor cursor) {
        this.cursor = cursor;
    }

    /**
     * @return bytes of a PCL text object
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }

    public void setRawBytes(byte[] value) {
        this.rawBytes = value;
    }

    public void applyPageState(PageStateCommand pclCommand) {
        // Set rotation setting
        boolean clearPath = false;
        // Negative values mean the setting is not given. Each rebuilt model is scaled by the
        // cursor pitch truncated to int, and the second rebuild uses the rotation already updated
        // above.
        if (pclCommand.getPageRotation() >= 0 && pclCommand.getPageRotation() != pageRotation) {
            pageRotation = pclCommand.getPageRotation();
            pageModel = PageModelFactory.create(pageModel.getIndex(), pageRotation).scaledCopy((int) cursor.getPitch());
            cursor.setPageModel(pageModel);
            clearPath = true;
        }

        if (pclCommand.getHorizontalPosition() >= 0 && pclCommand.getHorizontalPosition() != pageModel.getIndex()) {
            pageModel = PageModelFactory.create(pclCommand.getHorizontalPosition(), pageRotation).scaledCopy((int) cursor.getPitch());
            cursor.setPageModel(pageModel);
            clearPath = true;
        }

        if (pclCommand.getPageOrientation() >= 0) {
            int orientationIndex = PageModelFactory.getOrientation(pclCommand.getPageOrientation());
            // An orientation index of -1 means there is no mapping, and the current orientation is
            // kept.
            if (orientationIndex != -1 && pageOrientation != orientationIndex)
                pageOrientation = orientationIndex;
        }

        // When the cursor reports that the page state changed, the path is closed before it is
        // reset, and the page state is reset so the next drawn element opens a new page.
        if ((cursor.applyPageState(pclCommand, clearPath))) {
            cursor.closePath();
            cursor.resetPath();
            resetPageState();
        }
    }

    public void setLineSpacingValue(int value) {
        TextStyle textStyle = softFontHelper.resolve(activeFontState());
        cursor.setColorComponents(value, textStyle.getSpacing(), textStyle.getRise(), textStyle.getLeading(), textStyle.getLineSpacing());
    }

    public RasterRowEncoder getTextFont() {
        return rasterEncoder;
    }

    public void setTextFont(RasterRowEncoder rasterEncoder) {
        this.rasterEncoder = rasterEncoder;
    }

    public GraphicsContext getPageSetup() {
        return hpglState;
    }

    public void applyMotion(int mode) {

        // Any negative mode selects reverse landscape by enum ordinal. If preparation fails, mode
        // -1 returns without resetting, while every other mode resets the drawing state.
        if (mode < 0)
            setPageRotation(PageOrientation.REVERSE_LANDSCAPE.ordinal());
        hpglState.buildFontState(graphicsState);
        hpglState.setMode(mode);

        if (!(PCLCalculator.prepareHpgl(hpglState, cursor))) {
            // This could have messed up the state.
            if (mode == -1)
                return;
            resetDrawingState();
        }
    }

    public void restoreHpgl(boolean manageClipMask) {
        // Restore the PCL mode saved by the Hpgl state.
        setPclMode(hpglState.getMode());

        // The cursor returns to the point saved by the HPGL state only when the clip mask is
        // managed here.
        if (manageClipMask)
            // Return the point back to its previous location.
            cursor.setCharOffset(hpglState.getCurrentPoint2());
        List<Canvas> hpglItems = hpglState.getItems();

        // Whether the page has content is judged from the size of each item.
        if (hpglItems.size() > 0 && hpglItems.get(0).getSize() > 0)
            pageEmpty = false;
        // append hpglState graphic states of drawing
        for (Canvas canvas : hpglItems) {
            appendCanvas(canvas);
            if (canvas.getSize() > 0)
                pageEmpty = false;
        }

        // A negative line count switches back to portrait by enum ordinal.
        if (hpglState.getLineCount() < 0) {
            setPageRotation(PageOrientation.PORTRAIT.ordinal());
        }
    }

    public RotatedBox getRotatedBox() {
        return rotatedBox;
    }

    public void setRotatedBox(RotatedBox rotatedBox) {
        this.rotatedBox = rotatedBox;
    }

    public void drawPattern(RasterCommand command) {
        RasterPattern pattern = rasterContext.createPattern(command);
        pattern.setPenIndex(graphicsState.getPenIndex());
        FontSpec fs = pattern.getFontSpec();
        rotatedBox.setX(cursor.getOrigin().x);
        rotatedBox.setY(cursor.getOrigin().y);
        // The box is moved to the cursor first. Nothing is drawn unless the width or the height is
        // positive.
        if (rotatedBox.getWidth() > 0.0F || rotatedBox.getHeight() > 0.0F) {
            HpglGraphicsState gs = hpglState;
            FloatPoint origin = new FloatPoint(gs.getXOrigin(), gs.getYOrigin());
            Brush brush = BrushFactory.createBrush(fs);
            Canvas canvas = rotatedBox.createRotatedRender(brush, cursor.getLineCap(), origin);
            appendCanvas(canvas);
            if (canvas.getSize() > 0)
                pageEmpty = false;
        }
    }

    public FontSet getFontSelector() {
        return fontSet;
    }

    public RasterContext getRasterContext() {
        return rasterContext;
    }

    /**
     * Implements half tone mode
     *
     * @param mode the mode to set
     */
    public void setHalfToneFlag(boolean mode) {
        this.halfTone = mode;
        softFontHelper.setCompactMode(mode);
    }

    /**
     * @return is half tone active
     */
    public boolean isHalfTone() {
        return halfTone;
    }

    public PclDocument getPclDocument() {
        return null;
    }

    /**
     * Draws a line under the text between two horizontal positions
     *
     * @param startX     start position
     * @param end        end position, or the length when not absolute
     * @param isAbsolute whether end is a position
     */
    private void drawUnderline(float startX, float end, boolean isAbsolute) {
        // A relative end is a length. For example, start 100 and length 40 give an end of 140.
        if (!isAbsolute)
            end = startX + end;

        //There is no line to draw in this case.
        if (startX >= end)
            return;
        // The line sits just below the baseline, and its thickness is the line width over 11,
        // scaled by 1.2 for portrait. For example, width 11 in portrait gives a thickness of 1.2
        // and y plus 1.8 after centering.
        float ty = cursor.getOrigin().y + 1.1999999F;
        float lineThickness = activeFontState().getLineWidth() / 11.0F;
        if (activeFontState().isPortrait())
            lineThickness *= 1.2F;

        // Center the line on its thickness.
        ty += lineThickness / 2.0F;
        ApsPath path = ApsPath.fromPoints(new FloatPoint(startX, ty), new FloatPoint(end, ty));
        path.setPen(new StrokeStyle(BrushFactory.getPattern(graphicsState.getPenIndex()), lineThickness));
        lastElement = path;
        flushElement();
    }

    /**
     * Flush the model element to model
     */
    private void flushElement() {
        // Page creation waits for the first element, so a page is never built without content
        // being flushed to it.
        if (lastElement == null)
            return;
        //Start Page first
        if (needsPageInit) {
            startPage();
            needsPageInit = false;
        }
        //tell the canvas to append the element.
        currentPage.setPath(lastElement);
    }

    /**
     * Start the new page model for rendering
     */
    private void startPage() {
        // Start up the new page.
        endPageIfNeeded(1);
        // endPageIfNeeded runs before the page field is replaced, so it emits the previous page.
        page = new Page2(pageModel.getX1(), pageModel.getY1());

        currentPage = new Canvas();
        // A rotation above 1 turns the page 180 degrees about its center. For example, 612 by 792
        // turns about 306, 396.
        if (pageRotation > 1) {
            Matrix2 m = new Matrix2();
            m.rotate(180.0F, new FloatPoint(pageModel.getX1() / 2.0F, pageModel.getY1() / 2.0F));
            currentPage.setDrawing(m);
        }

        page.addChild((ApsNode) currentPage);
    }

    /**
     * Emits the current page if it has content
     * @param lastPageIndex page index
     */
    public void endPageIfNeeded(int lastPageIndex) {
        // A missing or empty page emits nothing, and the flag is reset for the next page.
        if (page == null || pageEmpty) {
            pageEmpty = true;
            return;
        }
        // Clear any not processed data
        if (pathStore.getCurrentStrokeId() != -1)
            flushPending(false);
        // Emit page
        ((PclComposerHost) getComposer()).emitPage(page);
        pageEmpty = true;
    }

    /**
     * Emits the current page and an empty flagged page
     */
    public void beginNewPage() {
        endPageIfNeeded(1);
        // This local page shadows the field, so the current page object is kept. The flagged 0 by
        // 0 page follows any emitted content page.
        Page2 page = new Page2(0.0F, 0.0F);
        page.setFlagged(true);
        ((PclComposerHost) getComposer()).emitPage(page);
    }

    public boolean isLandscapeFlag() {
        return landscapeFlag;
    }

    public void setLandscapeFlag(boolean landscapeFlag) {
        this.landscapeFlag = landscapeFlag;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    void setPage(Page2 page) {
        this.page = page;
    }

    void setCurrentPage(Canvas currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * @return the font state currently in use
     */
    private DrawState activeFontState() {
        // useCurrentFontState picks the primary state, and the useFontEncoding methods toggle it.
        return useCurrentFontState ? primaryFontState : fontStateAlt;
    }
}
