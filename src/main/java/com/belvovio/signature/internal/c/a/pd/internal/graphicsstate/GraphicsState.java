package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/// <summary>
///     The interface to get and change the graphics state.
/// </summary>
public interface GraphicsState {
    /// <summary>
    ///     Set the path vector data.
    /// </summary>
    void setPathData(PathShape pathData);

    /// <summary>
    ///     Restore all default values.
    /// </summary>
    void resetState();

    /// <summary>
    ///     Clear the current path.
    /// </summary>
    void clearPath();

    /// <summary>
    ///     Close the current path.
    /// </summary>
    void closePath();

    /// <summary>
    ///     Stroke the current path.
    /// </summary>
    void strokePath();

    /// <summary>
    ///     Stop building the path.
    /// </summary>
    void endPath();

    /// <summary>
    ///     Get the line width.
    /// </summary>
    float getLineWidth();

    /// <summary>
    ///     Set the line width.
    /// </summary>
    void setLineWidth(float lineWidth);

    /// <summary>
    ///     Get the miter limit.
    /// </summary>
    float getMiterLimit();

    /// <summary>
    ///     Set the miter limit.
    /// </summary>
    void setMiterLimit(float miterLimit);

    /// <summary>
    ///     Get the dash offset.
    /// </summary>
    float getDashOffset();

    /// <summary>
    ///     Set the dash offset.
    /// </summary>
    void setDashOffset(float dashOffset);

    /// <summary>
    ///     Get the line cap.
    /// </summary>
    int getLineCap();

    /// <summary>
    ///     Set color component.
    /// </summary>
    void setColorComponents(int component, float val1, float val2, float val3, float val4);

    /// <summary>
    ///     The position.
    /// </summary>
    Point2D.Float getPosition();

    /**
     * Point2D.Float is mutable, so a point passed here or to the other point setters should be
     * treated as possibly shared with the state.
     */
    void setPosition(Point2D.Float value);

    /// <summary>
    ///     The bounds rectangle.
    /// </summary>
    Rectangle2D.Float getBounds();

    void setBounds(Rectangle2D.Float value);

    /// <summary>
    ///     The extra space added to the advance width of each typed text character.
    /// </summary>
    float getSpacing();

    void setSpacing(float value);

    /// <summary>
    ///     The text angle.
    /// </summary>
    float getAngle();

    /**
     * The angle is a float here, while CursorState keeps its rotation as an int.
     */
    void setAngle(float value);

    /// <summary>
    ///     Selected font identifier.
    /// </summary>
    int getFontId();

    /**
     * FontMappings.getFontName and getFontId convert between int font IDs and typeface names.
     */
    void setFontId(int value);

    /// <summary>
    ///     The current code page.
    /// </summary>
    int getCodePage();

    void setCodePage(int value);

    /**
     * Returns an int, whereas FontMappings.getSymbolSet looks up a String key such as "10U".
     */
    int getSymbolSet();

    /// <summary>
    ///     The current symbol set
    /// </summary>
    void setSymbolSet(int value);

    /// <summary>
    ///     The currently selected font attributes
    /// </summary>
    int getFontStyle();

    void setFontStyle(int value);

    /// <summary>
    ///     The font size.
    /// </summary>
    float getFontSize();

    void setFontSize(float value);

    /// <summary>
    ///     The text rendering mode
    /// </summary>
    void setRenderMode(int value);

    /// <summary>
    ///     The location of current glyph origin.
    /// </summary>
    Point2D.Float getTextOrigin();

    void setTextOrigin(Point2D.Float value);

    /// <summary>
    ///     The offset of the current character.
    /// </summary>
    Point2D.Float getCharOffset();

    void setCharOffset(Point2D.Float value);

    /// <summary>
    ///     Current position of the cursor.
    /// </summary>
    Point2D.Float getCursor();

    /**
     * The cursor has its own accessor pair, separate from getPosition and getTextOrigin.
     */
    void setCursor(Point2D.Float value);

    /// <summary>
    ///     Current clip path.
    /// </summary>
    PathShape getClipPath();

    /**
     * StateFlag.ClippingPath marks that a clipping path is defined; updateFlag sets such flags
     * from page state commands.
     */
    void setClipPath(PathShape value);

    /// <summary>
    ///     Set the flag specified by page state command.
    /// </summary>
    /// <param name="command">The command describing flag to set.</param>
    /// <param name="value">The new value of the flag.</param>
    boolean updateFlag(PageStateCommand command, boolean value);

    /// <summary>
    ///     Set a pen.
    /// </summary>
    void setPen(IDoubleTimeline value);

    /// <summary>
    ///     Get the active pen.
    /// </summary>
    IDoubleTimeline getPen();
}
