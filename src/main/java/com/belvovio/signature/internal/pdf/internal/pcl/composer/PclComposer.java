package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.pdf.internal.graphics.GraphicsState;
import com.belvovio.signature.internal.pdf.internal.graphicsstate.FillType;
import com.belvovio.signature.internal.pdf.internal.graphicsstate.LogicalPage;
import com.belvovio.signature.internal.pdf.internal.graphicsstate.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RotatedBox;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterContext;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.FontSet;
import com.belvovio.signature.internal.pdf.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.pdf.internal.pcl.document.PclDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;

/// <summary>
/// Interface for Composers, provides composer with base functionality and abstraction layer.
/// </summary>
public interface PclComposer {
    /**
     * These interface fields are implicitly public, static and final, and every implementation
     * shares them.
     */
    static final int FONT_SPACING_MODE = 2;
    static final int ZERO_OFFSET = 0;
    /**
     * This is the font of DEFAULT_DRAW_STATE: Courier New at size 12 with no style flags.
     */
    static final String DEFAULT_FONT_NAME = "Courier New";
    static final int NO_FLAGS = 0;
    static final int DEFAULT_FONT_SIZE = 12;
    static final int DEFAULT_PITCH = 8;
    /**
     * This is a single-byte charset. Each byte value from 0 to 255 decodes to the char of the same
     * value, so byte count equals char count.
     */
    static final String ENCODING_NAME = "ISO-8859-1";

    /**
     * This is built once, when the interface is first initialized, through the SystemFontMapper
     * singleton, and the same instance is shared by every implementation. Any exception thrown
     * while creating the font surfaces as an initialization error of the interface, failing every
     * class that touches it.
     */
    static final DrawState DEFAULT_DRAW_STATE = new DrawState(SystemFontMapper.getInstance().createFont(
            DEFAULT_FONT_NAME, DEFAULT_FONT_SIZE, NO_FLAGS));

    /// <summary>
    /// Gets the owner <see cref="Composer">composer</see>.
    /// </summary>
    Composer getComposer();

    /// <summary>
    /// Composes the element specified by given command.
    /// </summary>
    /// <param name="command">Command of the element to compose.</param>
    /// <returns>True if the element was composed, otherwise false.</returns>
    boolean composeElement(PclCommand command) throws UnsupportedEncodingException, IOException;

    /// <summary>
    /// Performs check of the cancel status.
    /// </summary>
    void checkCancelled() throws InterruptedException;

    /// <summary>
    /// Advances the cursor horizontally.
    /// </summary>
    /// <param name="amount">Length of horizontal advance.</param>
    /// <param name="absolute">True if the cursor must be moved absolutely, otherwise false.</param>
    void advanceHorizontal(float amount, boolean absolute);

    /// <summary>
    /// Advances the cursor vertically.
    /// </summary>
    /// <param name="amount">Length of vertical advance.</param>
    /// <param name="absolute">True if the cursor must be moved absolutely, otherwise false.</param>
    void advanceVertical(float amount, boolean absolute);

    /// <summary>
    /// Advances the cursor to the next line.
    /// </summary>
    void advanceLine();

    /// <summary>
    /// Advances the cursor to half of the line.
    /// </summary>
    void advanceHalfLine();

    void carriageReturn();

    /// <summary>
    /// Finishes the line.
    /// </summary>
    void finishLine();

    /// <summary>
    /// Resets the line start position (start draw coorinates for the next line).
    /// </summary>
    void resetLineStart();

    /// <summary>
    /// Advances the cursor to the next tab position.
    /// </summary>
    void advanceTab();

    void pushCursor();

    void popCursor();

    void usePrimaryText();

    void useSecondaryText();

    void startNewPage();

    void handleUnsupported(int commandClass);

    void applyPageBreakMode(int breakMode);

    void onFlagChanged(boolean isSecondary);

    FontHelper getFontHelper();


    /**
     * Gets the TextState of current state
     */
    DrawState getTextState(boolean isSecondary);

    /**
     * Sets the TextState of current state
     *
     * @param state       DrawState instance
     * @param isSecondary Is secondary flag
     */
    void setTextState(DrawState state, boolean isSecondary);

    EncodingHelper getEncoding(boolean isSecondary);
    
    void setEncoding(EncodingHelper encoding, boolean isSecondary);

    DrawState getPrimaryTextState();
    
    void setPrimaryTextState(DrawState state);

    DrawState getSecondaryTextState();
    
    void setSecondaryTextState(DrawState state);

    boolean isPrimaryTextActive();

    GraphicsState getGraphicsState();
    
    void setGraphicsState(GraphicsState state);

    void loadGraphicsState(int virtualPageId);

    void saveGraphicsState(int virtualPageId);

    void pushGraphicsState();

    void popGraphicsState();

    Map<Integer, GraphicsState> getSavedStates();

    LinkedList<GraphicsState> getStateStack();

    void manageStates(int modeChange);

    int getStateId();
    
    void setStateId(int value);

    boolean isWrapEnabled();
    
    void setWrapEnabled(boolean value);

    PathData getPageModel();
    
    void setPageModel(PathData value);

    void applySettings(PageStateCommand command);

    int getOrientation();
    
    void setOrientation(int value);

    int getPitch();
    
    void setPitch(int value);

    LogicalPage getLogicalPage();
    
    void setLogicalPage(LogicalPage value);

    RasterRowEncoder getPageDataWriter();
    
    void setPageDataWriter(RasterRowEncoder value);

    void beginPage(int mediaIndex);

    void writeBytes(byte[] data, int length, boolean transfer);

    void applyPageState(boolean startPage);

    GraphicsContext getReaderView();

    void setPageFormat(int format);

    void loadPageState(boolean preloadNextMedia);

    void drawGraphic(FillType fillType);

    RotatedBox getCursorPosition();
    
    void setCursorPosition(RotatedBox value);

    FontSet getResourceCache();

    RasterContext getImageRegistry();

    byte[] getBinaryData();
    
    void setBinaryData(byte[] value);

    void drawGlyph(int charCode);


    void setTextWrapEnabled(boolean value);
    
    boolean isTextWrapEnabled();

    PclDocument getDocument();

    void setOpaqueBackground(boolean value);

    void setPaintEnabled(boolean value);

    void setSpacing(int value);

    /**
     * Both PDFComposer and QueuedComposer call this from a finally block. It therefore runs once
     * after composing ends, whether by a terminator, a false result from composeElement, an
     * interrupt or an I/O error.
     */
    void finishDocument();
}
