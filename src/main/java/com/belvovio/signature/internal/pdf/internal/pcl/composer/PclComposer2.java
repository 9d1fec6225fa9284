/*
 * Builds a PclDocument of sections, paragraphs, image elements and painter output from a stream of
 * PCL commands fed to composeElement. Text commands are decoded with the encoding of the active
 * primary or secondary text set and split into lines. Each line is either appended to the current
 * text run when it still fits, or placed as a new paragraph. Other commands run against this
 * composer and, unless they are positioning commands, end the current run. Raster rows go through
 * beginPage, writeBytes and applyPageState into the PageDataWriter, and vector elements are taken
 * from the HpglPainter in loadPageState; all paths share the logical page cursor, currentElement,
 * currentSection and the needsNewSection flag, and finishDocument prunes what carries no content.
 */
package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclFontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageMetricsFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclLogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicImage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageDataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.CursorPosition;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageOrientation;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.HpglPainter;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.PclPainter;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RasterPattern;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.FontSet;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterContext;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.commands.TextCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PositionCommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.pagesetup.PageSetupCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PclDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PageSetup;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Section;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DocumentElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.BaseFontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLTextMeasurer;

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

public class PclComposer2 implements PclComposer {
    /**
     * Context given to the constructor; it stays null when the no-argument constructor is used and
     * is only handed back by getComposer.
     */
    private Composer composer;

    /**
     * State id that manageStates treats as "no stored state": case 0 resets stateId to it and case
     * 2 never removes a saved entry under it.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Factor between logical page units and stored element widths: widths are multiplied by it
     * when written to an element and divided by it again when a margin rectangle is rebuilt from
     * the element.
     */
    public static final float scale = PCLCalculator.getUnitScale();

    /**
     * Initialised from DEFAULT_DRAW_STATE.copy(); getCurrentTextState chooses between this and the
     * secondary state by primaryTextActive.
     */
    private DrawState primaryTextState = PclComposer.DEFAULT_DRAW_STATE.copy();

    private DrawState secondaryTextState = PclComposer.DEFAULT_DRAW_STATE.copy();

    /**
     * Chooses which of the two text states and which of the two encodings apply to incoming text.
     */
    private boolean primaryTextActive = true;

    /**
     * Both sets start with ISO-8859-1 and are replaced only by setEncoding when the code page
     * differs.
     */
    private EncodingHelper primaryEncoding = EncodingHelper.forName("ISO-8859-1");

    private EncodingHelper secondaryEncoding = EncodingHelper.forName("ISO-8859-1");

    /**
     * Encoding used by decodeBytes; kept equal to the active set's encoding by usePrimaryText,
     * useSecondaryText and setEncoding.
     */
    private EncodingHelper currentEncoding = (primaryEncoding);

    /**
     * Replaced, not edited in place, by applySettings, loadGraphicsState and popGraphicsState,
     * which first pass the incoming state to the current one's copyAttributesTo.
     */
    private GraphicsState graphicsState = new GraphicsState(1);

    /**
     * Key under which manageStates case 6 stores a clone of the graphics state and case 2 removes
     * it.
     */
    private int stateId = 0;

    /**
     * Graphics states by id; saveGraphicsState stores the live object, manageStates case 6 stores
     * a clone.
     */
    private Map<Integer, GraphicsState> savedStates = new HashMap<Integer, GraphicsState>();

    /**
     * Stack of cloned graphics states used by pushGraphicsState and popGraphicsState.
     */
    private LinkedList<GraphicsState> stateStack = new LinkedList<GraphicsState>();

    /**
     * When false, applyPageSettings follows a coloured image with a white, colour-disabled clone
     * of it.
     */
    private boolean wrapEnabled = true;

    /**
     * Starts from PageMetricsFactory index 2 with orientation 0, matching the orientation field
     * below.
     */
    private PclFontMetrics pageModel = PageMetricsFactory.create(2, 0);

    private int orientation = 0;

    private int pitch = 0;

    private PclLogicalPage logicalPage;

    private PageDataWriter pageDataWriter;

    private HpglPainter pclReader;

    private CursorPosition cursorPosition = new CursorPosition();

    private FontSet resourceCache;

    private RasterContext imageRegistry = new RasterContext();

    private PclDocument document = new PclDocument();

    private Section currentSection;

    private DocumentElement currentElement;

    private TextRun currentTextRun;

    /**
     * Counts how many placeholder paragraphs ensureSection has inserted.
     */
    private int sectionCount = 0;

    /**
     * True at start and after resetState; the next ensureSection then inserts a placeholder
     * paragraph ahead of the element it adds.
     */
    private boolean needsNewSection = true;

    /**
     * When true, a positive horizontal move is turned into whitespace text by advanceHorizontal,
     * so the gap appears in the document.
     */
    private boolean textWrapEnabled = false;

    private BaseFontHelper fontHelper = new BaseFontHelper(this);

    private PCLTextMeasurer textMeasurer = new PCLTextMeasurer();

    private byte[] binaryData;

    /**
     * Every composed command is pushed here; startNewPage replaces the list with an empty one.
     */
    private LinkedList<PclCommand> pendingElements = new LinkedList<PclCommand>();

    /**
     * Saved cursor positions with the top of the stack at index 0.
     */
    private List<Point2D.Float> cursorStack = new ArrayList<Point2D.Float>();

    boolean suppressed;

    /**
     * While true, setPageModel, setOrientation, setPitch, applyPageSetup and drawGlyph return
     * without effect.
     */
    boolean frozen;

    private boolean opaqueBackground = true;

    private boolean paintEnabled = false;

    private int spacing = 0;

    public PclComposer2() {
        this(null);
    }

    /**
     * Order matters: the logical page needs pageModel, the PageDataWriter needs the logical page,
     * and createSection runs last so a current section exists before any element is added.
     */
    public PclComposer2(Composer context) {
        composer = context;
        logicalPage = new PclLogicalPage(pageModel);
        pageDataWriter = new PageDataWriter(logicalPage);
        resourceCache = new FontSet(this);
        pclReader = new HpglPainter(this);
        createSection();
    }

    public Composer getComposer() {
        return composer;
    }

    /**
     * The branch taken depends on forward: true calls setHorizontalPosition, false calls
     * moveHorizontal, with the same deltaX.
     */
    public void advanceHorizontal(float deltaX, boolean forward) {
        // With text wrap on, the x offset before and after the move is compared and the gap is
        // filled with whitespace text; for example start 100 and end 160 draw whitespace measured
        // for 60 units. A zero or negative deltaX takes the plain branch and draws nothing.
        if (textWrapEnabled && deltaX > 0) {
            float start = logicalPage.getCharOffset().x;
            if (forward)
                PCLCalculator.setHorizontalPosition(logicalPage, deltaX);
            else
                PCLCalculator.moveHorizontal(logicalPage, deltaX);
            float end = logicalPage.getCharOffset().x;
            // The path on the logical page is ended before the whitespace text is drawn.
            logicalPage.endPath();
            advanceTextCursor(start, end);
        } else {
            if (forward) {
                PCLCalculator.setHorizontalPosition(logicalPage, deltaX);
            } else {
                PCLCalculator.moveHorizontal(logicalPage, deltaX);
            }
        }
    }

    /**
     * Unlike advanceHorizontal, vertical moves never produce whitespace text.
     */
    public void advanceVertical(float deltaY, boolean forward) {
        if (forward) {
            PCLCalculator.setVerticalPosition(logicalPage, deltaY);
        } else {
            PCLCalculator.moveVertical(logicalPage, deltaY);
        }
    }

    public void advanceLine() {
        // Feeds by the active text state's line spacing; advanceHalfLine uses half of it, so a
        // spacing of 12 feeds 6.
        PCLCalculator.lineFeed(logicalPage, getCurrentTextState().getLineSpacing());
    }

    public void advanceHalfLine() {
        PCLCalculator.lineFeed(logicalPage, getCurrentTextState().getLineSpacing() * 0.5f);
    }

    public void carriageReturn() {
        PCLCalculator.carriageReturn(logicalPage);
    }

    /**
     * With no current run or element the cursor moves one character. Otherwise a space is appended
     * to the run when canAppendSpace allows it within the element's rectangle, and the cursor
     * moves by the space width; if not, the cursor again moves one character.
     */
    public void finishLine() {
        if (currentTextRun == null || currentElement == null) {
            PCLCalculator.moveByCharacters(logicalPage, 1);
        } else {
            // The rectangle is rebuilt in logical page units, hence the width divided by scale.
            Rectangle2D.Float marginRect = PCLCalculator.createRect(currentElement.getX(), currentElement.getY(),
                    currentElement.getWidth() / scale, currentElement.getHeight());
            if (!PCLCalculator.canAppendSpace(logicalPage, marginRect,
                    new Point2D.Float(currentElement.getX(), currentElement.getY()),
                    currentTextRun.getFormat().getFontSize(), currentTextRun.getFormat().getFontName())) {
                PCLCalculator.moveByCharacters(logicalPage, 1);
            } else {
                float spaceWidth = PCLCalculator.getSpaceWidth(logicalPage.getCharacterMetrics());
                currentTextRun.setText(currentTextRun.getText() + ' ');
                // The element width grows by spaceWidth times scale while the cursor moves by the
                // unscaled spaceWidth, keeping both in their own units.
                currentElement.setWidth(currentElement.getWidth() + spaceWidth * scale);
                PCLCalculator.moveHorizontal(logicalPage, spaceWidth);
            }
        }
    }

    public void resetLineStart() {
        PCLCalculator.moveToLeftMargin(logicalPage);
    }

    public void advanceTab() {
        // A tab is a fixed move of eight characters.
        PCLCalculator.moveByCharacters(logicalPage, 8);
    }

    public void setOpaqueBackground(boolean opaque) {
        // The logical page background mode is refreshed only when the flag actually changes.
        if (opaqueBackground != opaque) {
            opaqueBackground = opaque;
            logicalPage.updateBackgroundMode();
        }
    }

    public void setPaintEnabled(boolean enable) {
        paintEnabled = enable;
    }

    public void setSpacing(int space) {
        spacing = space;
    }

    /**
     * Cursor stack push operation.
     */
    public void pushCursor() {
        // The offset is cloned so later cursor moves do not alter the saved point; inserting at
        // index 0 makes index 0 the top.
        cursorStack.add(0, (Point2D.Float) logicalPage.getCharOffset().clone());
    }

    /**
     * Cursor stack pop operation
     */
    public void popCursor() {
        // ArrayList.remove(0) throws IndexOutOfBoundsException when nothing was pushed.
        logicalPage.setCharOffset(cursorStack.remove(0));
    }

    //#region Composer Commands

    /**
     * Select primary text for further processing
     */
    public void usePrimaryText() {
        primaryTextActive = true;
        // Notifies the onFlagChanged hook, which does nothing here, before the encoding is
        // switched.
        onFlagChanged(primaryTextActive);
        currentEncoding = primaryEncoding;
    }

    public boolean isPrimaryTextActive() {
        return primaryTextActive;
    }

    /**
     * Select secondary text for further processing
     */
    public void useSecondaryText() {
        primaryTextActive = false;
        onFlagChanged(primaryTextActive);
        currentEncoding = secondaryEncoding;
    }

    /**
     * Starts new page
     */
    public void startNewPage() {
        // Clears the current element and run, marks that a placeholder is needed and resets the
        // cursor; no new Section is created, so following elements go into the current section
        // after a placeholder paragraph.
        resetState();
        clearCurrentRun(true);
        pendingElements = new LinkedList<PclCommand>();
    }

    /**
     * Unsupported codes are ignored.
     */
    public void handleUnsupported(int code) {
    }

    public void finishDocument() {
        removeEmptySections();
    }

    /**
     * Set termination type on the page
     */
    public void applyPageBreakMode(int breakMode) {
        // Modes 1 and 2 leave the page as it is; any other value, including 0, starts a new page.
        switch (breakMode) {
        case 1:
        case 2:
            break;
        default:
            startNewPage();
            break;
        }
    }

    public void onFlagChanged(boolean flag) {
    }

    /**
     * Starts a new image element for raster data.
     */
    public void beginPage(int pageNo) {
        // The writer gets the current graphics state before the raster begins, so the image uses
        // the active colour.
        pageDataWriter.setGraphicsState(graphicsState);
        pageDataWriter.beginRaster(pageNo);
        // If the raster does not fit the page, startNewPage runs; it clears currentElement, which
        // is set again below.
        if (!canFitPage()) {
            startNewPage();
        }
        ImageElement imageElement = new ImageElement();
        // Resolution is copied only when the writer reports a positive value; otherwise the
        // element keeps its default.
        if (pageDataWriter.getResolution() > 0) {
            imageElement.setResolution(pageDataWriter.getResolution());
        }
        // With a non-empty raster pattern the image is tinted with the pattern applied to the
        // current colour and colour is enabled.
        if (!imageRegistry.getCurrentPattern().isEmpty()) {
            imageElement.setColor(imageRegistry
                    .applyPattern(graphicsState.getCurrentColor()));
            imageElement.setColorEnabled(true);
        }
        currentElement = imageElement;
        // Appends the image to the current section, inserting a placeholder first if needed.
        ensureSection();
    }

    /**
     * Write data from graphics data parser to current page.
     */
    public void writeBytes(byte[] pageData, int length, boolean isLastRow) {
        // The raster is begun lazily on the first row, using the writer's raster mode as the
        // argument.
        if (currentElement == null) {
            beginPage(pageDataWriter.getRasterMode());
        }
        pageDataWriter.writeRow(pageData, length, isLastRow);
    }

    /**
     * Applies the raster state to the current image element.
     */
    public void applyPageState(boolean applyRop) {
        // Forwards applyRop as updateBackground and always asks for the font to be updated.
        applyPageSettings(applyRop, true);
    }

    /**
     * Acts only when the current element is an ImageElement. With updateBackground the image is
     * rebuilt by buildImage, otherwise the writer's existing image is reused. Width and height are
     * multiplied by the writer's scale, so a 100-unit width at scale 2 becomes 200.
     */
    void applyPageSettings(boolean updateBackground, boolean updateFont) {
        if (this.currentElement != null
                && this.currentElement instanceof ImageElement) {
            ImageElement currentImage = (ImageElement) this.currentElement;
            if (updateBackground) {
                currentImage.setImage(
                        this.pageDataWriter.buildImage(updateFont));
            } else {
                currentImage.setImage(pageDataWriter.getImage());
            }
            currentImage.setX(pageDataWriter.getPosition().x);
            currentImage.setY(pageDataWriter.getPosition().y);
            currentImage.setScale(pageDataWriter.getScale());
            this.currentElement.setWidth(pageDataWriter.getWidth()
                    * pageDataWriter.getScale());
            this.currentElement.setHeight(pageDataWriter.getHeight()
                    * pageDataWriter.getScale());
            // When the image has a colour and wrapEnabled is false, a clone with a white FontSpec
            // and colour disabled becomes the current element and is appended as well, so the
            // section holds both images.
            if (currentImage.getColor() != null && !wrapEnabled) {
                ImageElement newImage = (ImageElement) currentImage.clone();
                newImage.setColor(new FontSpec((short) 255, (short) 255, (short) 255));
                newImage.setColorEnabled(false);
                currentElement = newImage;
                ensureSection();
            }
        }
    }

    /**
     * Switches the painter to the given mode.
     */
    public void setPageFormat(int orientation) {
        // A negative value switches to reverse landscape first; setOrientation then resets state
        // and opens a new section if the orientation changed.
        if (orientation < 0) {
            setOrientation(PageOrientation.REVERSE_LANDSCAPE.ordinal());
        }
        pclReader.setGraphicsState(graphicsState);
        pclReader.setMode(orientation);
        // The fit check is skipped only for -1; other values start a new page when the painter
        // output does not fit.
        if (!canFitFormat() && orientation != -1) {
            startNewPage();
        }
    }

    /**
     * Takes over the state and the elements produced by the painter.
     */
    public void loadPageState(boolean preserveState) {
        // Adopts the painter's graphics state, then optionally its cursor, before taking over each
        // of its elements in order.
        applySettings(pclReader.getGraphicsState());
        if (preserveState) {
            logicalPage.getCharOffset().x = pclReader.getCursorPosition().x;
            logicalPage.getCharOffset().y = pclReader.getCursorPosition().y;
        }
        // add the painter's elements to the output
        for (Page2 element : pclReader.getItems()) {
            addElement(element);
        }
        // A negative painter mode returns the page to portrait after the elements are added.
        if (pclReader.getMode() < 0) {
            setOrientation(PageOrientation.PORTRAIT.ordinal());
        }
    }

    /**
     * Draws the specified graphic.
     */
    public void drawGraphic(GraphicImage image) {
        // The raster pattern made from the graphic is coloured with the current colour and used as
        // the element's fill.
        RasterPattern currentPattern = imageRegistry
                .createPattern(image);
        currentPattern.setColor(graphicsState.getCurrentColor());
        FontSpec pattern = currentPattern.getColor();
        cursorPosition.setX(logicalPage.getCharOffset().x);
        cursorPosition.setY(logicalPage.getCharOffset().y);
        // An element is added only when the cursor has a positive x or y; at the origin, or with
        // both coordinates zero or negative, nothing is drawn.
        if (cursorPosition.getX() > 0 || cursorPosition.getY() > 0) {
            Page2 cursorElement = cursorPosition.createElement(pattern,
                    logicalPage.getRotation());
            cursorElement.getTransform().setRotation(logicalPage.getRotation());
            addElement(cursorElement);
        }
    }

    //#region Drawing Commands

    private void addElement(Page2 element) {
        // Every added element becomes the current one and is appended to the current section.
        currentElement = element;
        ensureSection();
    }

    /**
     * Executes a command; text commands are drawn line by line.
     *
     * @param base the command
     * @return always true
     */
    public boolean composeElement(PclCommand base) throws UnsupportedEncodingException, IOException
    {
        // LinkedList.push inserts at the head, so the newest command is first.
        this.pendingElements.push(base);
        if (base.isText()) {
            String textValue = decodeBytes(((TextCommand) base).getBytes());
            // Check number of lines in single byte array
            LineNumberReader reader = new LineNumberReader(new StringReader(textValue));
            String lineValue = null;
            // After the first readLine the line number is 1, so only later lines trigger the
            // return and feed; "AB\nCD" draws AB, moves to the next line and draws CD. A trailing
            // newline adds no empty line, and an empty string draws nothing.
            while ((lineValue = reader.readLine()) != null) {
                // Every line after the first starts at the left margin of the next line.
                if (reader.getLineNumber() > 1) {
                    carriageReturn();
                    advanceLine();
                }
                drawText(lineValue);
            }
            reader.close();
        } else {
            // Positioning commands keep the current run so text after them can still be appended
            // to it; other commands end the run but keep the current element.
            if (!(base instanceof PositionCommandBase))
                clearCurrentRun(false);
            base.execute(this);
        }
        return true;
    }

    public void checkCancelled() throws InterruptedException {
    }

    private boolean canFitPage() {
        return PCLCalculator.rasterFitsPage(pageDataWriter, logicalPage);
    }

    private boolean canFitFormat() {
        return PCLCalculator.painterFitsPage(pclReader, logicalPage);
    }

    /**
     * Draws the specified text onto the current page.
     */
    public void drawText(String value) {
        // Appends to the current run when canAppendText allows it inside the element's rectangle,
        // else starts a new paragraph; either way the cursor then moves by the measured width.
        Rectangle2D size = textMeasurer.measure(value,
                getCurrentTextState());
        if ((currentTextRun != null) && (currentElement != null)) {
            Rectangle2D.Float marginRect = PCLCalculator.createRect(
                    currentElement.getX(), currentElement.getY(),
                    currentElement.getWidth() / scale,
                    currentElement.getHeight());
            if (PCLCalculator.canAppendText(logicalPage, marginRect,
                    new Point2D.Float(currentElement.getX(), currentElement
                            .getY()),
                    currentTextRun.getFormat().getFontSize(), currentTextRun
                    .getFormat().getFontName())) {
                currentTextRun.setText(currentTextRun.getText()
                        + encodeText(value));
                // The cursor is put back at the element's start and the measured width is widened
                // to the whole run, so the final move lands at the end of the run. Example:
                // element x 100, stored width 40 times scale, new text 10 wide gives size width
                // 50, element width 50 times scale, cursor 150.
                logicalPage.getCharOffset().x = currentElement.getX();

                float width = (float) size.getWidth() * scale;
                ((Rectangle2D.Float) size).width = currentElement.getWidth()
                        / scale + (float) size.getWidth();
                currentElement.setWidth(currentElement.getWidth() + width);
            } else {
                placeText(value, size);
            }
        } else {
            placeText(value, size);
        }
        PCLCalculator.moveHorizontal(logicalPage, (float) size.getWidth());
    }

    private String decodeBytes(byte[] text) throws UnsupportedEncodingException
    {
        return currentEncoding.decode(text);
    }

    private void placeText(String value, Rectangle2D size) {
        // The active state's x and y offsets are passed negated when computing the text position.
        Point2D.Float position = PCLCalculator.getTextPosition(logicalPage,
                -getCurrentTextState().getOffsetX(), -getCurrentTextState()
                        .getOffsetY(), (float) size.getWidth());
        startParagraph();
        currentElement.setX(position.x);
        currentElement.setY(position.y);
        // Width is stored scaled and height unscaled, matching how drawText and finishLine rebuild
        // the rectangle.
        currentElement.setWidth((float) size.getWidth() * scale);
        currentElement.setHeight((float) size.getHeight());

        ensureSection();
        String text = encodeText(value);
        // encodeText returns its input unchanged, so this is null only when value is null.
        if (text != null) {
            currentTextRun = new TextRun(text);
            currentTextRun.setFormat(getCurrentTextState().getTextFormat());
            // The run's colour is the raster pattern applied to the current graphics colour, so
            // text follows the active pattern.
            FontSpec pattern = imageRegistry
                    .applyPattern(graphicsState.getCurrentColor());
            currentTextRun.getFormat().setColor(pattern);
            ((Paragraph) currentElement).getRuns().add(currentTextRun);
        }
    }

    private void ensureSection() {
        // The placeholder is a paragraph holding one empty TextRun; hasContent treats placeholders
        // as content, and removeEmptySections drops one only when it ends a section with null
        // first-run text.
        if (needsNewSection) {
            TextRun emptyRun = new TextRun();
            Paragraph paragraph = new Paragraph();
            paragraph.getRuns().add(emptyRun);
            paragraph.setPlaceholder(true);
            currentSection.getElements().add(paragraph);
            sectionCount++;
            needsNewSection = false;
        }
        // There is no duplicate check: each call appends currentElement again, even if it is
        // already in the section.
        currentSection.getElements().add(currentElement);
    }

    // starts a new paragraph as the current element
    void startParagraph() {
        Paragraph paragraph = new Paragraph();
        currentElement = paragraph;
        // Rotation is copied only when the logical page is rotated.
        if (logicalPage.getRotation() != 0) {
            paragraph.setRotation(logicalPage.getRotation());
        }
    }

    /**
     * Each new section is appended to the document and becomes current; its page setup takes width
     * and height from the current page model, and orientations above 1 rotate it by 180 degrees.
     */
    void createSection() {
        currentSection = new Section();
        document.getSections().add(currentSection);
        if (orientation > 1) {
            currentSection.setRotation(180.0F);
        }
        PageSetup pageSetup = new PageSetup();
        pageSetup.setPageWidth(pageModel.getPageWidth());
        pageSetup.setPageHeight(pageModel.getPageHeight());
        currentSection.setPageSetup(pageSetup);
    }

    DrawState getCurrentTextState() {
        // Shared by measuring, placing and glyph drawing so all use the same active state.
        return primaryTextActive ? primaryTextState : secondaryTextState;
    }

    private String encodeText(String text) {
        return text;
    }

    void resetState() {
        // Clears the current element but not the current run, and resets the cursor.
        currentElement = null;
        needsNewSection = true;
        logicalPage.resetCursor();
    }

    private void clearCurrentRun(boolean clearElement) {
        currentTextRun = null;
        if (clearElement)
            currentElement = null;
    }

    /**
     * Collects removals in separate lists and removes afterwards, so the lists are not changed
     * while being iterated. A section goes when it has no elements or none of its elements has
     * content; elements without content are dropped from kept sections.
     */
    void removeEmptySections() {
        List<Section> removalSections = new ArrayList<Section>();
        for (int i = 0; i < document.getSections().size(); i++) {
            Section section = (Section) document.getSections().get(i);
            if (section.getElements().size() == 0) {
                removalSections.add(section);
            } else {
                boolean hasContent = false;
                List<DocumentElement> removalList = new ArrayList<DocumentElement>();
                for (int j = 0; j < section.getElements().size(); j++) {
                    DocumentElement element = (DocumentElement) section.getElements().get(j);
                    if (!hasContent(element)) {
                        removalList.add(element);
                    } else {
                        hasContent = true;
                    }
                }
                // List.remove(Object) removes the first equal occurrence per entry.
                for (DocumentElement element : removalList)
                    section.getElements().remove(element);
                if (!hasContent) {
                    removalSections.add(section);
                }
                // If last element of the section is empty paragraph then remove
                // it
                if (section.getElements().size() > 0) {
                    DocumentElement element = (DocumentElement) section.getElements().get(
                            section.getElements().size() - 1);
                    if ((element instanceof Paragraph)
                            && element.isPlaceholder() &&
                            ((TextRun) ((Paragraph) element).getRuns()
                                    .get(0)).getText() == null) {
                        section.getElements().remove(element);
                    }
                }
            }
        }
        for (Section section : removalSections) {
            document.getSections().remove(section);
        }
    }

    /**
     * Determine if the element has content which must be included in the
     * serialized document
     */
    private boolean hasContent(DocumentElement element) {
        // Placeholder paragraphs count as content; other paragraphs need a run with non-blank text
        // or a decorated format. Images always count, Page2 elements only with fill or stroke
        // paths, and any other element type never counts.
        boolean hasContent = false;

        if (element instanceof Paragraph) {
            Paragraph textPar = (Paragraph) element;
            if (textPar.isPlaceholder()) {
                hasContent = true;
            } else {
                if (textPar.getRuns().size() == 0) {
                    hasContent = false;
                } else {
                    for (int i = 0; i < textPar.getRuns().size(); i++) {
                        TextRun run = (TextRun) textPar.getRuns()
                                .get(i);
                        // A run of spaces only counts when its format has decoration.
                        if ((run.getText().trim().length() > 0)
                                || (run.getFormat().hasDecoration())) {
                            hasContent = true;
                            break;
                        }
                    }
                }
            }
        } else if (element instanceof ImageElement) {
            hasContent = true;
        } else if (element instanceof Page2) {
            Page2 polygon = (Page2) element;
            if (polygon.getFillPaths().size() > 0 || polygon.getStrokePaths().size() > 0)
                hasContent = true;
        }
        return hasContent;
    }

    private void advanceTextCursor(float oldHPos, float newHPos) {
        // Both positions are absolute. Only a rightward advance produces whitespace; an equal or
        // leftward position returns without drawing.
        if (oldHPos >= newHPos) {
            return;
        }
        // The whitespace is measured by the active text state to span the gap between the two
        // positions.
        String whiteSpace = textMeasurer.getWhitespace(newHPos - oldHPos,
                getCurrentTextState());
        drawText(whiteSpace);
    }

    public PclDocument getDocument() {
        return document;
    }

    public FontHelper getFontHelper() {
        return fontHelper;
    }

    /**
     * Gets the text state.
     *
     * @param primaryText Specifies primary/secondary state.
     * @return The text state.
     */
    public DrawState getTextState(boolean primaryText) {
        if (primaryText) {
            return primaryTextState;
        }
        return secondaryTextState;
    }

    /**
     * Sets the text state.
     *
     * @param textState   The text state.
     * @param primaryText Specifies primary/secondary state.
     */
    public void setTextState(DrawState textState, boolean primaryText) {
        if (primaryText) {
            primaryTextState = textState;
        } else {
            secondaryTextState = textState;
        }
    }

    public DrawState getPrimaryTextState() {
        return primaryTextState;
    }

    public void setPrimaryTextState(DrawState primaryTextState) {
        this.primaryTextState = primaryTextState;
    }

    public DrawState getSecondaryTextState() {
        return secondaryTextState;
    }

    public void setSecondaryTextState(DrawState secondaryTextState) {
        this.secondaryTextState = secondaryTextState;
    }

    public EncodingHelper getEncoding(boolean primary) {
        if (!primary)
            return this.secondaryEncoding;
        else
            return this.primaryEncoding;
    }

    public void setEncoding(EncodingHelper encoding, boolean primary) {
        boolean needApplySameTable = false;
        // An encoding is replaced only when its code page differs. currentEncoding follows only if
        // the changed set is the active one; replacing the primary while the secondary is active
        // leaves currentEncoding on the secondary.
        if (primary) {
            if (encoding.getCodePage() != this.primaryEncoding.getCodePage()) {
                primaryEncoding = encoding;
                if (isPrimaryTextActive()) {
                    needApplySameTable = true;
                }
            }
        } else {
            if (encoding.getCodePage() != this.secondaryEncoding
                    .getCodePage()) {
                secondaryEncoding = encoding;
                if (!isPrimaryTextActive()) {
                    needApplySameTable = true;
                }
            }
        }
        if (needApplySameTable) {
            currentEncoding = !primary ? secondaryEncoding : primaryEncoding;
        }
    }

    public GraphicsState getGraphicsState() {
        return graphicsState;
    }

    public void applySettings(GraphicsState value) {
        // A null state or one equal to the current state is ignored.
        if (value != null && !graphicsState.equals(value)) {
            graphicsState.copyAttributesTo(value);
            graphicsState = value;
        }
    }

    public void loadGraphicsState(int id) {
        // An unknown id leaves the graphics state unchanged.
        GraphicsState saved = savedStates.get(id);
        if (saved != null) {
            graphicsState.copyAttributesTo(saved);
            graphicsState = saved;
        }
    }

    public void saveGraphicsState(int id) {
        // Stores the current object itself, so the map and the composer share it until
        // graphicsState is replaced.
        savedStates.put(id, graphicsState);
    }

    public void pushGraphicsState() {
        // A clone is pushed so later changes to the live state do not alter the saved one.
        stateStack.push((GraphicsState) graphicsState.clone());
    }

    public void popGraphicsState() {
        // LinkedList.pop throws NoSuchElementException when the stack is empty.
        GraphicsState state = stateStack.pop();
        if (state != null) {
            graphicsState.copyAttributesTo(state);
            graphicsState = state;
        }
    }

    public Map<Integer, GraphicsState> getSavedStates() {
        return savedStates;
    }

    public LinkedList<GraphicsState> getStateStack() {
        return stateStack;
    }

    public void manageStates(int command) {
        // Case 0 clears all saved states, starts a fresh state and resets the id; case 1 empties
        // the stack; case 2 drops the entry for a non-default id and starts a fresh state; case 6
        // stores a clone under stateId; other values are ignored.
        switch (command) {
        case 0:
            savedStates.clear();
            graphicsState = new GraphicsState(1);
            stateId = DEFAULT_VALUE;
            break;
        case 1:
            stateStack.clear();
            break;
        case 2:
            if (stateId != DEFAULT_VALUE && savedStates.containsKey(stateId)) {
                savedStates.remove(stateId);
            }
            graphicsState = new GraphicsState(1);
            break;
        case 6:
            GraphicsState clone = (GraphicsState) graphicsState.clone();
            savedStates.put(stateId, clone);
            break;
        default:
            break;
        }
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int value) {
        stateId = value;
    }

    public boolean isWrapEnabled() {
        return wrapEnabled;
    }

    public void setWrapEnabled(boolean value) {
        wrapEnabled = value;
    }

    @Override
    public PageMetrics getPageModel() {
        return pageModel;
    }

    @Override
    public void setPageModel(PageMetrics value) {
        // The type is checked before frozen, so a wrong type throws even while frozen.
        if (!(value instanceof PclFontMetrics))
            throw new IllegalArgumentException("Must be Pcl5PageModel");
        if (frozen)
            return;
        pageModel = (PclFontMetrics) value;

        // A new page model resets the cursor and state and opens a new section sized from it.
        logicalPage.setPageModel(value);
        resetState();
        createSection();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        // An unchanged value returns early, so no new section is opened.
        if (orientation == value) {
            return;
        }
        if (frozen)
            return;
        orientation = value;
        // Keeps the current page size index and only swaps the orientation.
        pageModel = PageMetricsFactory.create(pageModel.getIndex(),
                this.orientation);
        logicalPage.setPageModel((PageMetrics) pageModel);
        resetState();
        createSection();
    }

    @Override
    public int getPitch() {
        return pitch;
    }

    public void setPitch(int value) {
        if (frozen)
            return;
        pitch = value;
    }

    @Override
    public LogicalPage getLogicalPage() {
        return logicalPage;
    }

    @Override
    public void setLogicalPage(LogicalPage value) {
        if (value instanceof PclLogicalPage)
            logicalPage = (PclLogicalPage) value;
        else
            throw new IllegalArgumentException("Must be Pcl5LogicalPage");
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] value) {
        binaryData = value;
    }

    @Override
    public void applyPageSetup(PageSetupCommand command) {

        // Negative orientation, page size or pitch values mean "leave unchanged".
        if (frozen)
            return;
        boolean pageChanged = false;
        boolean setupChanged = false;
        if (command.getOrientation() >= 0) {
            if (command.getOrientation() != orientation) {
                orientation = command.getOrientation();
                // Both orientation and page size changes rebuild the metrics at the logical page's
                // current resolution; a change to either opens exactly one new section below.
                pageModel = PageMetricsFactory
                        .create(pageModel.getIndex(), this.orientation)
                        .withResolution((int) logicalPage.getResolution());
                logicalPage.setPageModel((PageMetrics) pageModel);
                pageChanged = true;
                setupChanged = true;
            }
        }
        if (command.getPageSize() >= 0) {
            if (command.getPageSize() != pageModel.getIndex()) {
                pageModel = PageMetricsFactory
                        .create(command.getPageSize(),
                                this.orientation)
                        .withResolution((int) logicalPage.getResolution());
                logicalPage.setPageModel((PageMetrics) pageModel);
                pageChanged = true;
                setupChanged = true;
            }
        }
        if (command.getPitch() >= 0) {
            // Pitch values that toPitch maps to -1 are ignored.
            int resCommand = PageMetricsFactory.toPitch(command.getPitch());
            if (resCommand != -1) {
                if (pitch != resCommand) {
                    pitch = resCommand;
                }
            }
        }
        // The logical page applies the rest of the command and reports whether a new page is
        // needed; only then are the page cleared, the cursor reset and state reset.
        boolean newPage = logicalPage.applySetup(command, pageChanged);
        if (setupChanged)
            createSection();
        if (newPage) {
            logicalPage.clearPage();
            logicalPage.resetCursor();
            resetState();
        }
    }

    public void drawGlyph(int glyphCode) {
        if (frozen) {
            return;
        }

        // Refreshes the current image without rebuilding its background before the glyph is drawn.
        applyPageState(false);

        DrawState state = getCurrentTextState();
        // The glyph uses the active text state's font, offsets and line spacing.
        logicalPage.drawGlyph(glyphCode, state.getFont(), state.getOffsetX(),
                state.getOffsetY(), state.getLineSpacing());
    }

    public void setTextWrapEnabled(boolean value) {
        // The font helper is kept in step with the composer's wrap flag.
        textWrapEnabled = value;
        fontHelper.setTextWrapEnabled(value);
    }

    public boolean isTextWrapEnabled() {
        return textWrapEnabled;
    }

    public PageDataWriter getPageDataWriter() {
        return pageDataWriter;
    }

    public void setPageDataWriter(PageDataWriter value) {
        pageDataWriter = value;
    }

    public HpglPainter getPclReader() {
        return pclReader;
    }

    public CursorPosition getCursorPosition() {
        return cursorPosition;
    }

    public void setCursorPosition(CursorPosition value) {
        cursorPosition = value;
    }

    public FontSet getResourceCache() {
        return resourceCache;
    }

    public RasterContext getImageRegistry() {
        return imageRegistry;
    }

    void setTextMeasurer(PCLTextMeasurer textMeasurer) {
        this.textMeasurer = textMeasurer;
    }

    TextRun getCurrentTextRun() {
        return currentTextRun;
    }

    void setCurrentTextRun(TextRun value) {
        currentTextRun = value;
    }

    DocumentElement getCurrentElement() {
        return currentElement;
    }

    void setCurrentElement(DocumentElement currentElement) {
        this.currentElement = currentElement;
    }

    PCLTextMeasurer getTextMeasurer() {
        return textMeasurer;
    }

    Section getCurrentSection() {
        return currentSection;
    }

    void setCurrentSection(Section currentSection) {
        this.currentSection = currentSection;
    }

    void setDocument(PclDocument value) {
        document = value;
    }

    public void setPclReader(HpglPainter painter) { pclReader = painter; }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean value) {
        suppressed = value;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public PclPainter getPainter() {
        // Returns the same HpglPainter held in pclReader.
        return getPclReader();
    }
}
