/*
 * Turns PCL command callbacks into a scene graph of pages, where each page is a PageNode holding a
 * single Canvas root group. handleCommand either runs a command against this composer or forwards
 * it to a sub composer that beginText opens. Drawing calls build a current node: a Canvas for
 * raster and image objects, or a GlyphRun for text. flushNode appends that node to the root group
 * and first starts a page if one is pending, and startPage hands the finished, non-empty page to
 * the host. Cursor state lives in the logical page and is changed through PCLCalculator, while
 * graphics states are saved on a LinkedList whose depth stateIndex tracks.
 */
package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.color.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PositionCommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PageNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ImageScope;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageModel;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageModelFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Pcl6LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Pcl6PageModel;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RotatedBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.StateChange;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.Pcl6RasterContext;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.PclPathPainter;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RasterUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ImageObject;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PaintObject;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PaintState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PatternKind;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PclColor;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PclDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLTextMeasurer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.SoftFontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6.PCL6Command;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PassthroughCommand;
import com.belvovio.signature.internal.c.a.pd.internal.setup.PageSettings;
import com.belvovio.signature.internal.c.a.pd.internal.transform.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.truetype.PclTrueTypeChar;
import com.belvovio.signature.internal.c.a.pd.internal.truetype.PclTrueTypeSoftFont;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Pcl6Composer implements PclComposerCore
{
    public static final int DEFAULT_VALUE = 0;
    /**
     * Shared default size, read once from PCLCalculator when the class loads.
     */
    public static final float DEFAULT_SIZE = PCLCalculator.getDefaultSize();
    
    /**
     * The host given to the constructor. getComposer returns it, and beginNewPage, startPage and
     * beginText cast it back to PclComposerHost to add pages or build the sub composer.
     */
    private Composer composer;
    
    // The text state.
    private DrawState textState = PclComposer.DEFAULT_SETTINGS.createTextState();
    
    // Graphics and text states stack.
    private LinkedList<PclState> graphicsStates = new LinkedList<PclState>();
    /**
     * The live graphics state. pushGraphicsState stores a clone of it, so the stack entries do not
     * change when this one is modified later.
     */
    private PclState currentGraphicsState = new PclState();
    /**
     * Depth counter. Push adds one and pop subtracts one, and setStateIndex overwrites it without
     * touching graphicsStates.
     */
    private int stateIndex;
    
    // A flag to indicate that the page needs to be started when new content is added.
    private boolean needNewPage = true;
    
    // The current page model.
    private Pcl6PageModel pageModel = PageModelFactory.create(2, 0);
    
    // The current page rotation.
    private int rotation = 0;
    
    // The current paper size.
    private int paperSize = 0;
    
    // The logical page.
    private Pcl6LogicalPage logicalPage;
    
    // The current raster object context.
    private PclImageWriter raster;
    
    // Graphics context.
    private PclPathPainter textPainter;
    
    /**
     * Returned by getSoftFontLoader.
     */
    private SoftFontLoader imagePainter;
    /**
     * Returned by getRasterPainter. It holds the images by scope and the current image that
     * beginImage and endImage work on, and endPageIfNeeded and resetComposer flush or reset it.
     */
    private Pcl6RasterContext pathPainter;
    
    // The root page and its content group.
    private PageNode rootNode;
    private Canvas rootGroup;
    
    // The current scene graph object.
    private ApsNode currentNode;
    
    // The current image or marking object.
    private PaintObject currentObject;
    /**
     * The text run that drawSpace may extend. executeCommand clears it for every command that is
     * not a PositionCommandBase.
     */
    private GlyphRun currentGlyphRun;
    
    // Font helpers.
    private SoftFontHelper softFontHelper = new SoftFontHelper(this, true);
    private PCLTextMeasurer textMeasurer = new PCLTextMeasurer();
    
    // The default character set name.
    private String defaultEncoding = "ISO-8859-1";
    
    // Soft font data.
    private byte[] fontData;
    
    private boolean inObject;
    
    /**
     * Each executed command is pushed to the front. resetDrawingState replaces the list with a new
     * empty one.
     */
    private LinkedList<PclCommand> stack = new LinkedList<PclCommand>();
    
    private List<Point2D.Float> points = new ArrayList<Point2D.Float>();
    
    // Handler that receives commands while a text block is open.
    PclContentHandler subComposer;
    
    private boolean firstRun = true;
    
    public Pcl6Composer(PclComposerHost host)
    {
        // initComponents needs this field set first, because the helpers it builds receive this
        // composer.
        this.composer = host;
        this.initComponents();
    }
    
    private void initComponents()
    {
        // The logical page is built before the raster writer, which wraps it, and before the
        // cursor is copied into the graphics state.
        logicalPage = new Pcl6LogicalPage(pageModel);
        // The initial graphics state takes its position from the logical page cursor and its draw
        // state from the default text state.
        currentGraphicsState.setPosition(this.logicalPage.getCursor());
        currentGraphicsState.setDrawState(textState);
        raster = new PclImageWriter(this.logicalPage);
        imagePainter = new SoftFontLoader(this);
        textPainter = new PclPathPainter(this, softFontHelper);
        pathPainter = new Pcl6RasterContext(this);
    }
    
    @Override
    public Composer getComposer()
    {
        return this.composer;
    }
    
    /**********************************************************************
     * Routes a command to the sub composer while one is active.
     * Returns false when control goes back to this composer.
     *********************************************************************/
    @Override
    public boolean handleCommand(PclCommand cmd) throws UnsupportedEncodingException, IOException
    {
        // With no sub composer open, every command runs here and the call reports true.
        if (subComposer == null)
        {
            this.executeCommand(cmd);
            
            return true;
        }
        else
        {
            // Any PCL6Command other than a PassthroughCommand closes the sub composer. The sub
            // composer is dropped, one graphics state is popped and false is returned, and this
            // needs a saved state because LinkedList.pop throws NoSuchElementException when the
            // list is empty.
            if (cmd instanceof PCL6Command)
            {
                // A PassthroughCommand is reported as handled but is passed neither to the sub
                // composer nor to this composer.
                if (cmd instanceof PassthroughCommand)
                {
                    return true;
                }
                
                subComposer = null;
                this.popGraphicsState();
                
                return false; // return to the current composer
            }
            
            // Every other command goes to the sub composer while it is open.
            subComposer.handleCommand(cmd);
            
            return true;
        }
    }
    
    /**********************************************************************
     * Yields the current thread.
     *********************************************************************/
    @Override
    public void pause() throws InterruptedException
    {
        Thread.yield();
    }
    
    @Override
    public void setCursor(float value, boolean absolute)
    {
        
        // An absolute value sets the cursor X, and a relative value moves it by that amount.
        if (absolute == true)
        {
            PCLCalculator.setX(this.logicalPage, value);
        }
        else
        {
            PCLCalculator.moveX(this.logicalPage, value);
        }
    }

    @Override
    public void moveCursor(float value, boolean absolute)
    {
        // Y is handled the same way as setCursor handles X.
        if (absolute == true)
        {
            PCLCalculator.setY(this.logicalPage, value);
        }
        else
        {
            PCLCalculator.moveY(this.logicalPage, value);
        }
        
        // Both cursor coordinates are then rescaled. For example, a cursor of (100, 50) with unit
        // scale 2 and text scales 1 and 1 becomes (200, 100), and each later call scales the
        // stored cursor again.
        float x = logicalPage.getCursor().x * this.logicalPage.getUnitScale()
                * this.currentGraphicsState.getTextTransform().getScaleX();
        float y = logicalPage.getCursor().y * (this.logicalPage.getUnitScale()
                * this.currentGraphicsState.getTextTransform().getScaleY());
        
        this.logicalPage.setCursor(new Point2D.Float(x, y));
        // The text painter origin is set to the device position of offset (0, 0) from the new
        // cursor.
        this.textPainter.setOrigin(PCLCalculator.toDevicePoint(this.logicalPage, this.currentGraphicsState, 0.0f, 0.0f));
    }
    
    @Override
    public void advanceLine()
    {
        // The font is resolved from the current text state, so the step follows that font's line
        // height.
        TextStyle font = softFontHelper.getFont(getTextState());
        PCLCalculator.advanceLine(this.logicalPage, font.getLineHeight());
    }
    
    @Override
    public void advanceHalfLine()
    {
        TextStyle font = softFontHelper.getFont(getTextState());
        // Half a line: a line height of 14 advances the cursor by 7.
        PCLCalculator.advanceLine(this.logicalPage, font.getLineHeight() * 0.5f);
    }
    
    @Override
    public void resetCursor()
    {
        PCLCalculator.resetCursor(this.logicalPage);
    }
    
    /**********************************************************************
     * Advances by one space, appending it to the current glyph run when
     * the cursor still sits on that run.
     *********************************************************************/
    @Override
    public void drawSpace()
    {
        // With no open run, the cursor just advances by one character cell.
        if (currentGlyphRun == null)
        {
            PCLCalculator.advanceChars(this.logicalPage, 1);
        }
        else
        {
            RectangleF bounds = currentGlyphRun.getBounds();
            Rectangle2D.Float rect = new Rectangle2D.Float(bounds.getLeft(),
                bounds.getTop(), bounds.getWidth(), bounds.getHeight());
            Point2D.Float startPosition = new Point2D.Float(currentGlyphRun.getOrigin().getX(),
                currentGlyphRun.getOrigin().getY());
            
            // Checks whether the cursor still lies on the current run, taking into account the
            // text angle, the run bounds and origin, the font metrics and the current spacing.
            boolean isCurrentTextChar = PCLCalculator.isOnCurrentRun(logicalPage,
                currentGraphicsState.getTextTransform().getAngle(), rect,
                startPosition, currentGlyphRun.getFont().getLineHeight(),
                currentGlyphRun.getFont().getFontSize(), this.getTextState().getSpacing());
            
            if (isCurrentTextChar == false)
            {
                PCLCalculator.advanceChars(this.logicalPage, 1);
            }
            else
            {
                // The space is added to the run text and the cursor moves by the same width, which
                // keeps the run and the cursor in step for the next character.
                float spaceWidth = PCLCalculator.getSpaceWidth(this.logicalPage.getHorizontalMotion());
                currentGlyphRun.appendText(" ", spaceWidth);
                PCLCalculator.moveX(this.logicalPage, spaceWidth);
            }
        }
    }
    
    @Override
    public void resetPosition()
    {
        PCLCalculator.carriageReturn(this.logicalPage);
    }
    
    @Override
    public void setCharSpacing()
    {
        // Moves the cursor forward by eight character cells and changes no spacing value.
        PCLCalculator.advanceChars(this.logicalPage, 8);
    }
    
    /**
     * This override and the other empty ones that follow accept the call and ignore it in this
     * composer.
     */
    @Override
    public void setFlag(boolean flag)
    {
    }
    
    @Override
    public void setEnabledFlag(boolean flag)
    {
    }
    
    @Override
    public void setIndex(int index)
    {
    }
    
    @Override
    public void resetPending()
    {
    }
    
    @Override
    public void closePending()
    {
    }
    
    @Override
    public void resetState()
    {
    }
    
    @Override
    public boolean isReady()
    {
        // Always reports ready.
        return true;
    }
    
    @Override
    public void clearState()
    {
    }
    
    @Override
    public void resetDrawingState()
    {
        // Clears the cursor state, the current node, the glyph run and the command history.
        // Graphics states, the current page and needNewPage are left as they are.
        this.resetLogicalPage();
        
        currentNode = null;
        currentGlyphRun = null;
        
        stack = new LinkedList<PclCommand>();
    }
    
    @Override
    public void endPageIfNeeded(int index)
    {
        // The index is ignored. Pending text is added with the cursor moved back to where that
        // text started, and then the path painter flushes its page.
        this.replayTextItems(true);
        this.pathPainter.flushPage();
    }
    
    @Override
    public void beginNewPage()
    {
        // startPage passes the current page to the host if it has content and creates a new root.
        // A separate empty 0x0 PageNode marked as end of document is then added after it, and the
        // new root created here is not added to the host.
        this.startPage();
        
        PageNode page = new PageNode(0, 0);
        
        page.setEndOfDocument(true);
        ((PclComposerHost) getComposer()).addPage(page);
    }
    
    @Override
    public void setControlCode(int i)
    {
    }
    
    @Override
    public void setStrokeFlag(boolean flag)
    {
    }
    
    /**********************************************************************
     * Start a raster object.
     *********************************************************************/
    @Override
    public void beginObject(int type)
    {
        // The type is ignored. The new Canvas is flushed to the page right away, so finishRaster
        // later renders into a group that is already on the page.
        this.beginRasterObject();
        this.flushNode();
    }
    
    @Override
    public void writeRaster(byte[] data, int offset, boolean flag)
    {
        // The first row starts an object on demand, using the raster's own type.
        if (this.currentObject == null)
        {
            this.beginObject(raster.getRasterType());
        }
        
        raster.writeRow(data, offset, flag);
    }
    
    /**********************************************************************
     * Finish the current raster object.
     *********************************************************************/
    @Override
    public void finishRaster(boolean fill)
    {
        // Does nothing unless the current node is a Canvas. After a text run, for example, the
        // current node is a GlyphRun and the call has no effect.
        if (currentNode != null && currentNode instanceof Canvas)
        {
            final Canvas group = (Canvas)currentNode;
            
            // fill chooses between the filled image and the plain image from the raster writer.
            if (fill == true)
            {
                this.currentObject.setImage(this.raster.buildFilledImage(true));
            }
            else if (fill == false)
            {
                this.currentObject.setImage(this.raster.buildImage(true));
            }
            
            currentObject.setX(this.raster.getSourceOffset().x);
            currentObject.setY(this.raster.getSourceOffset().y);
            currentObject.setColorMapping(this.raster.getColorSpace().getMappingMode());
            // This comparison relies on the declaration order of ColorMappingMode. Modes up to
            // INDEXED_BY_PIXEL take the palette, and later modes take the plain color list.
            if (this.raster.getColorSpace().getMappingMode().ordinal() <= ColorMappingMode.INDEXED_BY_PIXEL.ordinal())
            {
                currentObject.setColorTable(this.raster.getColorSpace().getPalette());
            }
            else
            {
                currentObject.setColorTable(this.raster.getColorSpace().getColors());
            }
            currentObject.setPixelEncoding(this.raster.getColorSpace().getPixelEncoding());
            currentObject.setSourceResolution(this.raster.getDestinationBox().getResolution());
            // The transparency flag of the graphics state replaces the false value set in
            // beginRasterObject.
            currentObject.setTransparent(this.currentGraphicsState.isSourceTransparent());
            
            float x = this.raster.getDestinationX();
            float y = this.raster.getDestinationY();
            RasterUtils.renderRaster(currentObject, group, x, y, this.raster.getRotation());
            // For a patterned object that is not transparent, a white, non-transparent clone
            // becomes a new raster node. That node replaces the current node and is appended to
            // the root group after the canvas that was already added.
            if (currentObject.getFillPattern() != null &&
                    this.currentGraphicsState.isSourceTransparent() == false)
            {
                // Add an opaque white copy of the pattern object.
                PaintObject mask = (PaintObject)(currentObject).clone();
                mask.setColor(new PclColor(
                    ((short)255), ((short)255), ((short)255)));
                mask.setTransparent(false);
                currentNode = RasterUtils.createRaster(mask, x, y, this.raster.getRotation());
                this.flushNode();
            }
        }
    }
    
    /**********************************************************************
     * Start an image object.
     *********************************************************************/
    @Override
    public void beginImage(int subFillMode, ImageScope imageScope)
    {
        // Unlike beginObject, this method does not flush the new Canvas to the page.
        this.beginRasterObject();
        
        if (this.currentObject == null)
        {
            return;
        }
        
        // The source size comes from the raster writer, and the destination and image mode come
        // from the current graphics state.
        ImageObject imageSource =
                new ImageObject(subFillMode,
                this.raster.getSourceWidth(), this.raster.getSourceHeight());
        
        imageSource.setDestinationX(this.raster.getDestinationX());
        imageSource.setDestinationY(this.raster.getDestinationY());
        imageSource.setImageMode(this.currentGraphicsState.getImageMode());
        if (this.currentGraphicsState.getImageMask() != null)
        {
            imageSource.setImageMask(this.currentGraphicsState.getImageMask());
        }
        
        // Stored under subFillMode in the image map for the given scope.
        pathPainter.getImagesByScope(imageScope).put(
            subFillMode, imageSource);
        
        // Also becomes the current image, which endImage fills in. Pushing or popping a graphics
        // state clears it.
        pathPainter.setCurrentImage(imageSource);
    }
    
    /**********************************************************************
     * Finish an image command.
     *********************************************************************/
    @Override
    public void endImage()
    {
        // The raster is rendered first, so the image data copied below is the result of this call.
        this.finishRaster(false);
        
        if (currentObject == null)
        {
            return;
        }
        
        PaintObject currentObject = this.currentObject;
        
        // No image data means there is nothing to copy into the ImageObject.
        if (currentObject.getImageData() == null)
        {
            return;
        }
        
        // The current image must be the ImageObject registered by beginImage.
        ImageObject imageObject = (ImageObject)pathPainter.
                getCurrentImage();
        
        imageObject.setImageData(currentObject.getImageData());
        imageObject.setImageSize(currentObject.getImageSize());
        imageObject.setImageFormat(currentObject.getImageFormat());
    }
    
    /**
     * Sets the group as the current node and appends it at once. replayTextItems uses it for each
     * pending text group.
     */
    private void setCurrentNode(Canvas group)
    {
        currentNode = group;
        flushNode();
    }
    
    private void beginRasterObject()
    {
        // The raster writer gets the current state before any rows arrive.
        this.raster.setGraphicsState(currentGraphicsState);
        
        this.currentObject = new PaintState();
        this.currentObject.setTransparent(false);
        // The source resolution is copied only when it is positive. Otherwise PaintState keeps its
        // own default.
        if (this.raster.getResolution() > 0)
        {
            this.currentObject.setSourceResolution((float) this.raster.getResolution());
        }
        
        // Pcl6 read the pattern object
        if (this.currentGraphicsState.getFillSource() != null &&
                this.currentGraphicsState.getFillSource().getKind() ==
                PatternKind.Pattern)
        {
            this.currentObject.
                setFillSource(this.currentGraphicsState.getFillSource());
            this.currentObject.setTransparent(false);
        }
        
        // A new Canvas becomes the current node but is not added to the page here. The caller
        // decides whether to do that.
        currentNode = new Canvas();
    }
    
    private void executeCommand(PclCommand command)
            throws UnsupportedEncodingException,
            IOException
    {
        // The command is recorded before it runs, so the command at the front of the list is
        // always the one being executed.
        this.stack.push(command);
        
        // Any command that is not a positioning command ends the current run, so drawSpace cannot
        // extend text across it.
        if (command instanceof PositionCommandBase == false)
        {
            this.currentGlyphRun = null;
        }
        
        command.execute(this);
    }
    
    /**********************************************************************
     * Print a char set text.
     **********************************************************************/
    @Override
    public void drawText(char[] text, int[]x, int[]y, boolean bFlag)
    {
        char[] textChars = text;
        // When a symbol set is active and the soft font maps it, the characters are first
        // converted to Unicode and then mapped through the soft font.
        if (this.getTextState().isSymbolSetActive() == true &&
                this.getTextState().getSoftFont().isSymbolSetMapped() == true)
        {
            // The text may be translated to PCL symbol set char,
            // so, first should convert to Unicode char.
            char[] unicodeChars = SoftFontHelper.toUnicode(text);
            char[] subFillChars = this.getTextState().getSoftFont().
                    mapChars(unicodeChars);
            textChars = subFillChars;
        }
        
        // Apply given advance widths to TrueType glyphs that have none.
        if (x != null && x.length > 0 &&
                this.getTextState().getSoftFont() instanceof PclTrueTypeSoftFont)
        {
            this.adjustGlyphWidths(textChars, x,
                (PclTrueTypeSoftFont)this.getTextState().getSoftFont());
        }
        
        // y offsets, the char-by-char state or bFlag send the text to the painter one character at
        // a time. x advances on their own do not.
        if (this.hasExtraSpacing(x, y) || bFlag)
        {
            // draw text including hex text
            textPainter.drawText(textChars, x, y, bFlag);
        }
        else
        {
            String sourceText = StringHelper.newString(textChars);
            // The whole string is measured with the resolved font, and that single width drives
            // both the run and the cursor move.
            TextStyle currentFont = softFontHelper.getFont(this.getTextState());
            
            Rectangle2D bounds = textMeasurer.measure(sourceText, currentFont);
            // Both branches start a new run, so every call on this path creates a new GlyphRun
            // whether or not one was already open.
            if (currentGlyphRun == null)
            {
                // Create a new glyph run.
                this.startTextRun(sourceText, bounds, currentFont, x);
            }
            else
            {
                this.startTextRun(sourceText, bounds, currentFont, x);
            }
            // The text must not be empty here, because charAt(length - 1) throws
            // StringIndexOutOfBoundsException for an empty string.
            char lastText = sourceText.charAt(sourceText.length() - 1);
            // Characters above carriage return advance the cursor by the measured width. Control
            // characters up to and including '\r' start a new line instead: for "AB\n" the final
            // '\n' (10) leads to newLine with no width advance.
            if (lastText > '\r')
            {
                PCLCalculator.moveX(this.logicalPage,
                    (float)bounds.getWidth());
            }
            else
            {
                PCLCalculator.newLine(this.logicalPage,
                    currentFont.getLineHeight());
            }
        }
    }
    
    private String convertEncoding(String sourceText, String encoding)
            throws UnsupportedEncodingException
    {
        // For any encoding other than ISO-8859-1, the bytes of String.getBytes(), which uses the
        // platform default charset, are decoded with the named encoding. An unknown name throws
        // UnsupportedEncodingException.
        if (!"ISO-8859-1".equals(encoding))
        {
            sourceText = new String(sourceText.getBytes(), encoding);
        }
        
        return sourceText;
    }
    
    /**********************************************************************
     * Opens a sub composer that receives the following text commands.
     **********************************************************************/
    @Override
    public void beginText()
    {
        // The sub composer is created once and reused by later beginText calls.
        if (this.subComposer == null)
        {
            this.subComposer = new PclContentHandler((PclComposerHost) this.getComposer());
            this.subComposer.setEmbedded(true);
        }
        
        // A pending page start is passed on, so the sub composer starts the page itself when it
        // draws first.
        if (this.needNewPage)
        {
            this.subComposer.setPageStartPending(true);
        }
        
        // The sub composer draws into the same page and root group, and its cursor starts at this
        // composer's cursor. rootNode and rootGroup are still null if no page has been started
        // yet.
        this.subComposer.setPage(this.rootNode);
        this.subComposer.setRootGroup(this.rootGroup);
        this.subComposer.getLogicalPage().setCursor(this.logicalPage.getCursor());
    }
    
    private boolean hasExtraSpacing(int[]x, int[]y)
    {
        // x is not checked. Only non-empty y offsets or the char-by-char state count as extra
        // spacing.
        if (y != null && y.length > 0 ||
                currentGraphicsState.isCharByChar())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    private void startTextRun(String sourceText, Rectangle2D bounds,
            TextStyle currentFont, int[]x)
    {
        // The origin is the cursor moved against the font's baseline offsets, and the measured
        // width is also passed in.
        Point2D.Float point = PCLCalculator.getTextOrigin(this.logicalPage,
            -currentFont.getBaselineOffsetX(),
            -currentFont.getBaselineOffsetY(),
            (float)(bounds.getWidth()));
        
        Brush brush =
                BrushFactory.createBrush(this.currentGraphicsState.getFillSource());
        // The offsets stay 0 when the text painter has no transform, and otherwise the run is
        // shifted by that transform's translation.
        float fx = 0, fy = 0;
        if (this.textPainter.getTextTransform() != null)
        {
            fx = this.textPainter.getTextTransform().getMatrix().getOffsetX();
            fy = this.textPainter.getTextTransform().getMatrix().getOffsetY();
        }
        
        // Create glyph run.
        currentGlyphRun = new GlyphRun(currentFont, brush, null,
            new FloatPoint(point.x + fx, point.y + fy),
            sourceText, new SizeF((float)bounds.getWidth(),
            (float)bounds.getHeight()), 0);
        
        // Set the transform.
        if (this.currentGraphicsState.getTextTransform().getAngle() != 0)
        {
            AffineMatrix matrix = new AffineMatrix();
            matrix.rotateAt(
                -this.currentGraphicsState.getTextTransform().getAngle(),
                new FloatPoint
                (this.currentGlyphRun.getOrigin().getX(),
                this.currentGlyphRun.getOrigin().getY()));
            
            float[] ats = matrix.getElements();
            Matrix transform = new Matrix(ats[0], ats[1],
                ats[2], ats[3], ats[4], ats[5]);
            
            currentGlyphRun.setTransform(transform);
        }
        
        // Use the current glyph run as scene node.
        currentNode = currentGlyphRun;
        this.flushNode();
    }
    
    /**
     * Only glyphs whose advance width is zero are changed. x must have at least as many entries as
     * chars; without a text painter transform the scale is 1. For example, point size 12, x[i] = 6
     * and scaleX 1 give 2048 / 12 * 6 = 1024.
     */
    private void adjustGlyphWidths(char[] chars, int[]x,
            PclTrueTypeSoftFont font)
    {
        for (int i = 0; i < chars.length; i++)
        {
            // Characters that the font does not contain return null and are skipped.
            PclTrueTypeChar currentChar = (PclTrueTypeChar)
                            font.getChar(chars[i]);
            if (currentChar != null &&
                    currentChar.getAdvanceWidth() == 0)
            {
                float unitOfMeasure = 2048f / this.getTextState().
                        getPointSize();
                float scaleX = this.textPainter.getTextTransform() != null
                        ? this.textPainter.getTextTransform().getMatrix().getScaleX() : 1f;
                float fontSize = unitOfMeasure *
                        (x[i] * scaleX);
                // The int cast truncates the width, so a computed width of 1024.9 is stored as
                // 1024.
                currentChar.setAdvanceWidth((int)fontSize);
            }
        }
    }
    
    /**********************************************************************
     * Adds the current node to the root group, starting a page first
     * when one is pending.
     **********************************************************************/
    private void flushNode()
    {
        // A null node is ignored. Because needNewPage starts out true, the first node ever flushed
        // creates the first page and its root group.
        if (this.currentNode != null)
        {
            if (this.needNewPage)
            {
                this.startPage();
                this.needNewPage = false;
            }
            
            this.rootGroup.addChild(this.currentNode);
        }
    }
    
    /**********************************************************************
     * Start a new page or flush the current page.
     **********************************************************************/
    private void startPage()
    {
        // If the current page has no content, it is kept and nothing else happens. No new root is
        // made, and the rotation transform is not applied again.
        if (this.rootNode != null && this.isEmptyGroup(this.rootNode))
        {
            return;
        }
        
        // The previous page goes to the host only when this point is reached, that is, when the
        // page has content.
        if (this.rootNode != null)
        {
            ((PclComposerHost) getComposer()).addPage(this.rootNode);
        }
        
        this.rootNode = new PageNode(pageModel.getWidth(),
            this.pageModel.getHeight());
        this.rootGroup = new Canvas();
        
        // Any rotation value above 1 flips the group 180 degrees about the page centre. For
        // example, a 2480 x 3508 page turns about (1240, 1754). Values 0 and 1 leave the group
        // without a transform.
        if (rotation > 1)
        {
            // If the page is 180 degree rotated.
            Matrix matrix = new Matrix();
            matrix.rotateAt(180.0f,
                new FloatPoint(
                this.pageModel.getWidth() / 2.0f,
                this.pageModel.getHeight() / 2.0f));
            rootGroup.setTransform(matrix);
        }
        
        // The root group is the only child of the page, so isEmptyGroup on the page is really a
        // check on that group.
        rootNode.addChild((ApsNode) this.rootGroup);
    }
    
    /**********************************************************************
     * A group is empty when none of its composite children has children.
     *********************************************************************/
    private boolean isEmptyGroup(CompositeNode group)
    {
        // Only composite children are checked. A direct child that is not composite never makes
        // the group non-empty, and neither does a composite child with no children.
        for (int i = 0; i < group.getChildCount(); i++)
        {
            ApsNode node = group.getChild(i);
            if (node instanceof CompositeNode && ((CompositeNode)node).getChildCount() != 0)
            {
                return false;
            }
        }
        
        return true;
    }
    
    private DrawState getTextState()
    {
        return this.textState;
    }
    
    private void resetLogicalPage()
    {
        logicalPage.reset();
    }
    
    @Override
    public FontHelper getFontHelper()
    {
        return this.softFontHelper;
    }
    
    @Override
    public DrawState getTextStateFor(boolean isLogicalPage)
    {
        return this.textState;
    }
    
    @Override
    public void setTextState(DrawState textState, boolean isLogicalPage)
    {
        // This two-argument setter also updates the draw state in the current graphics state,
        // while the one-argument setters below change only the field. isLogicalPage is ignored
        // here and in getTextStateFor.
        this.textState = textState;
        this.currentGraphicsState.setDrawState(textState);
    }
    
    @Override
    public DrawState getTextStateValue()
    {
        return this.textState;
    }
    
    @Override
    public void setTextState(DrawState textState)
    {
        this.textState = textState;
    }
    
    @Override
    public DrawState getTextStateSource()
    {
        return this.textState;
    }
    
    @Override
    public void setTextStateValue(DrawState textState)
    {
        this.textState = textState;
    }
    
    @Override
    public EncodingHelper getEncoding(boolean isSymbol)
    {
        // Always returns the default helper, whatever isSymbol is.
        return EncodingHelper.getDefault();
    }
    
    @Override
    public void setEncoding(EncodingHelper textEncoding, boolean isSymbol)
    {
    }
    
    @Override
    public GraphicsState getCurrentGraphicsState()
    {
        return this.currentGraphicsState;
    }
    
    /**********************************************************************
     * Get the state with the given depth.
     *********************************************************************/
    @Override
    public GraphicsState getGraphicsState(int id)
    {
        // An id equal to the current depth returns the live state. Any other id is a depth
        // counted from the oldest pushed state; push inserts at the front of the LinkedList, so
        // the index is taken from its end.
        if (id == this.stateIndex)
        {
            return this.currentGraphicsState;
        }
        else
        {
            // For example, with three saved states and stateIndex 3, id 3 returns the live state
            // and id 0 reads get(2), which is the oldest saved state.
            return graphicsStates.get(graphicsStates.size() - 1 - id);
        }
    }
    
    @Override
    public int getStateDepth()
    {
        return this.stateIndex;
    }
    
    @Override
    public void setStateIndex(int stateIndex)
    {
        this.stateIndex = stateIndex;
    }
    
    /**********************************************************************
     * Push a state to the stack.
     *********************************************************************/
    @Override
    public void pushGraphicsState()
    {
        // The cursor is stored in the state before cloning, so popGraphicsState can restore the
        // position.
        currentGraphicsState.setPosition(
            (Point2D.Float)logicalPage.getCursor().clone());
        graphicsStates.push(
            (PclState)currentGraphicsState.clone());
        // Pushing a state clears the painter's current image, so an image started earlier is no
        // longer the current one.
        pathPainter.clearCurrentImage();
        
        this.stateIndex++;
    }
    
    /**********************************************************************
     * Pop a state from the stack.
     *********************************************************************/
    @Override
    public void popGraphicsState()
    {
        pathPainter.clearCurrentImage();
        // The saved state replaces the live state completely. The cursor gets a copy of the saved
        // point, so later moves do not change the state's stored position.
        currentGraphicsState = graphicsStates.pop();
        logicalPage.setCursor((Point2D.Float)
            currentGraphicsState.getPosition().clone());
        
        this.stateIndex--;
    }
    
    @Override
    public void resetGraphicsState()
    {
        // The new state has no position or draw state set, unlike the one built in initComponents.
        // The stack and stateIndex are left as they are.
        currentGraphicsState = new PclState();
    }
    
    @Override
    public Palette getColorState()
    {
        return null;
    }
    
    @Override
    public void setColorState(Palette graphicsState)
    {
    }
    
    @Override
    public void setColorMode(int colorMode)
    {
    }
    
    @Override
    public void setPaletteIndex(int index)
    {
    }
    
    @Override
    public void clearPalette()
    {
    }
    
    @Override
    public void resetColorMap()
    {
    }
    
    @Override
    public Map<Integer, Palette> getPathMap()
    {
        return null;
    }
    
    @Override
    public LinkedList<Palette> getObjectList()
    {
        return null;
    }
    
    @Override
    public void setTransparency(int transparency)
    {
    }
    
    @Override
    public int getStateIndex()
    {
        // Always 0. The real depth comes from getStateDepth.
        return 0;
    }
    
    @Override
    public void setLineSpacing(int lineSpacing)
    {
    }
    
    @Override
    public boolean isPageEmpty()
    {
        // Reads the same source-transparency flag that setCharRotated writes.
        return this.currentGraphicsState.isSourceTransparent();
    }
    
    @Override
    public void setCharRotated(boolean isRotated)
    {
        this.currentGraphicsState.setSourceTransparent(isRotated);
    }
    
    @Override
    public PageModel getPageModel()
    {
        return this.pageModel;
    }
    
    @Override
    public void setPageModel(PageModel pageModel)
    {
        // Only a Pcl6PageModel is accepted. needNewPage is not set, so the current page keeps its
        // old size until the next startPage.
        if (pageModel instanceof Pcl6PageModel == false)
        {
            throw new IllegalArgumentException("Must be Pcl6PageModel.");
        }
        
        this.pageModel = (Pcl6PageModel)pageModel;
        this.logicalPage.setPageModel(pageModel);
        this.resetLogicalPage();
    }
    
    @Override
    public int getRotation()
    {
        return this.rotation;
    }
    
    @Override
    public void setRotation(int rotation)
    {
        // Setting the same rotation again does nothing. Otherwise the model is rebuilt for the
        // current paper size, but no new page is requested.
        if (this.rotation == rotation)
        {
            return;
        }
        this.rotation = rotation;
        
        // Update the page model.
        this.pageModel = PageModelFactory.create(
            this.pageModel.getPaperSize(), this.rotation);
        
        logicalPage.setPageModel(this.pageModel);
        this.resetLogicalPage();
    }
    
    @Override
    public int getPaperSize()
    {
        return this.paperSize;
    }
    
    @Override
    public void setPaperIndex(int index)
    {
        // Only this field changes, and the page model keeps its own paper size.
        this.paperSize = index;
    }
    
    @Override
    public LogicalPage getLogicalPage()
    {
        return this.logicalPage;
    }
    
    @Override
    public void setLogicalPage(LogicalPage state)
    {
        // Only a Pcl6LogicalPage is accepted. The reference is replaced without passing the page
        // model to it or resetting it.
        if (state instanceof Pcl6LogicalPage == false)
        {
            throw new IllegalArgumentException("Must be Pcl6LogicalPage.");
        }
        
        this.logicalPage = (Pcl6LogicalPage)state;
    }
    
    @Override
    public byte[] getFontData()
    {
        return this.fontData;
    }
    
    @Override
    public void setFontData(byte[] fontData)
    {
        this.fontData = fontData;
    }
    
    /**********************************************************************
     * Applies orientation and paper settings, starting a new page when
     * they change.
     *********************************************************************/
    public void applyPageSettings(PageSettings settings)
    {
        boolean changed = false;
        // Negative settings mean the value was not given. A new orientation on its own only
        // updates rotation, and the page model is rebuilt only in the branches below.
        if (settings.getOrientation() >= 0 && settings.getOrientation() != rotation)
        {
            rotation = settings.getOrientation();
            changed = true;
            needNewPage = true;
        }
        
        // A different paper size rebuilds the model with the current rotation and the logical
        // page's print direction.
        if (settings.getPaperSize() >= 0 && settings.getPaperSize() != pageModel.getPaperSize())
        {
            pageModel = PageModelFactory.create(settings.getPaperSize(), rotation)
                    .withOrientation(logicalPage.getPrintDirection());
            logicalPage.setPageModel(pageModel);
            changed = true;
            needNewPage = true;
        }
        
        Pcl6PageModel namedModel = null;
        // A media name is used only when no paper size was given. If the lookup returns null, the
        // custom size branch below is tried instead.
        if (settings.getPaperSize() < 0 && settings.getMediaName() != null)
        {
            namedModel = PageModelFactory.fromMediaName(settings.getMediaName(), rotation);
            if (namedModel != null)
            {
                pageModel = namedModel.withOrientation(logicalPage.getPrintDirection());
                logicalPage.setPageModel(pageModel);
                changed = true;
                needNewPage = true;
            }
        }
        
        // A custom size needs no paper size, no named model, and a positive width and height.
        if (settings.getPaperSize() < 0 && namedModel == null
                && settings.getCustomWidth() > 0.0f && settings.getCustomHeight() > 0.0f)
        {
            pageModel = PageModelFactory.createCustom(settings.getCustomWidth(),
                settings.getCustomHeight(), settings.getMediaName(), rotation);
            logicalPage.setPageModel(pageModel);
            changed = true;
            needNewPage = true;
        }
        
        if (settings.getMediaSource() >= 0)
        {
            // An index of -1 leaves the paper index unchanged.
            int index = PageModelFactory.getPaperIndex(settings.getMediaSource());
            if (index != -1 && paperSize != index)
            {
                paperSize = index;
            }
        }
        
        // needNewPage may still be true from before this call. For example, on a fresh composer,
        // settings with every value negative still start the first page.
        if (needNewPage)
        {
            startPage();
            needNewPage = false;
        }
        
        if (changed)
        {
            // After a change, the logical page is updated and then reset. resetLogicalPage calls
            // reset once more.
            logicalPage.update();
            logicalPage.reset();
            resetLogicalPage();
        }
    }
    
    public void setTextMetrics(int value)
    {
        // Any pending raster is rendered before the text metrics change.
        finishRaster(false);
        DrawState state = getTextState();
        // The new metrics come from the value passed in plus the current point size, pitch, style
        // and stroke weight.
        logicalPage.setTextMetrics(value, state.getPointSize(), state.getCharPitch(),
            state.getStyle(), state.getStrokeWeight());
    }
    
    @Override
    public RasterRowEncoder getRaster()
    {
        return raster;
    }
    
    @Override
    public void setRaster(RasterRowEncoder raster)
    {
        // Only a PclImageWriter is accepted. Any other encoder throws IllegalArgumentException.
        if (raster instanceof PclImageWriter == false)
        {
            throw new IllegalArgumentException(
                "Only instance of Pcl6Raster can be set in " +
                "Pcl6PdfComposer");
        }
        
        this.raster = (PclImageWriter)raster;
    }
    
    @Override
    public GraphicsContext getGraphicsContext()
    {
        return this.textPainter;
    }
    
    @Override
    public void setPainterMode(int mode)
    {
        this.textPainter.setMode(mode);
    }
    
    /**********************************************************************
     * Adds the text groups collected by the text painter to the page,
     * optionally moving the cursor back to where they started.
     *********************************************************************/
    @Override
    public void replayTextItems(boolean translateToOrigin)
    {
        // Without pending text, nothing is added and the cursor stays where it is.
        if (this.textPainter.hasPendingText() == false)
        {
            return;
        }
        
        // Re-start point
        if (translateToOrigin)
        {
            // The cursor object returned by getCursor is changed in place, back to the point where
            // the pending text started.
            this.logicalPage.getCursor().x = this.textPainter.getStartPoint().x;
            this.logicalPage.getCursor().y = this.textPainter.getStartPoint().y;
        }
        
        // The groups are appended in order, so the last one becomes the current node.
        for (Canvas group : this.textPainter.getPendingGroups())
        {
            this.setCurrentNode(group);
        }
    }
    
    @Override
    public void setStateChange(StateChange change)
    {
        
    }
    
    @Override
    public RotatedBox getRotatedBox()
    {
        return null;
    }
    
    @Override
    public void setRotatedBox(RotatedBox value)
    {
        
    }
    
    @Override
    public FontLoader getSoftFontLoader()
    {
        return imagePainter;
    }
    
    @Override
    public RasterContext getRasterPainter()
    {
        return pathPainter;
    }
    
    @Override
    public void setShapeFlag(boolean shapeFlag)
    {
    }
    
    @Override
    public boolean isEnabled()
    {
        return false;
    }
    
    @Override
    public PclDocument getPclDocument()
    {
        return null;
    }
    
    @Override
    public void resetComposer()
    {
        // Restores the default measure unit and a resolution of 300 and resets the path painter.
        // The page model and graphics states are not changed.
        this.logicalPage.setMeasureUnit(Pcl6LogicalPage.DEFAULT_MEASURE);
        this.logicalPage.setResolution(300.0f);
        this.pathPainter.reset();
    }
    
    /**
     * Null until the first page has started.
     */
    public Canvas getRootGroup()
    {
        return this.rootGroup;
    }
}
