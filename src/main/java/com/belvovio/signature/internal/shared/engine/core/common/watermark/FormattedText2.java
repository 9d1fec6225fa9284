package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.shared.engine.core.common.system.StringHelper;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.entities.Point3D;

/// <summary>
/// Formatted text object
/// </summary>
public class FormattedText2 {
    /**
     * A mutable carrier. TextEntityFactory fills one instance and rewrites handle and position for
     * each entity it builds.
     */
    private String handle;
    private Point3D position;
    private String label;
    private String fontName;
    private String content;
    private short textHeight;

    /// <summary>
    /// Gets or sets the handle.
    /// </summary>
    /// <value>
    /// The handle.
    /// </value>
    final String getHandle() {
        return handle;
    }

    final void setHandle(String value) {
        handle = value;
    }

    /// <summary>
    /// Gets or sets the position.
    /// </summary>
    /// <value>
    /// The position.
    /// </value>
    final Point3D getPosition() {
        return position;
    }

    final void setPosition(Point3D value) {
        position = value;
    }

    /// <summary>
    /// Gets or sets the owner handle.
    /// </summary>
    /// <value>
    /// The owner handle.
    /// </value>
    final String getLabel() {
        return label;
    }

    final void setLabel(String value) {
        label = value;
    }

    /// <summary>
    /// Gets or sets the layer name.
    /// </summary>
    /// <value>
    /// The layer name.
    /// </value>
    final String getFontName() {
        return fontName;
    }

    final void setFontName(String value) {
        fontName = value;
    }

    /// <summary>
    /// Gets or sets the text content.
    /// </summary>
    /// <value>
    /// The text content.
    /// </value>
    final String getContent() {
        return content;
    }

    final void setContent(String value) {
        content = value;
    }

    /// <summary>
    /// Gets or sets the height of the text.
    /// </summary>
    /// <value>
    /// The height of the text.
    /// </value>
    final short getTextHeight() {
        return textHeight;
    }

    final void setTextHeight(short value) {
        textHeight = value;
    }

    /// <summary>
    /// Creates the specified font name.
    /// </summary>
    /// <param name="fontName">Name of the font.</param>
    /// <param name="text">The text.</param>
    static FormattedText2 create(String fontName, String text) {
        // Example: font "Arial" and text "Draft" give "{\fArial|b1|i0|c204|p34;Draft}". The font
        // ends up only inside the content. The fontName field is separate, and buildEntities sets
        // it to the layer name.
        final FormattedText2 text2 = new FormattedText2();
        text2.setContent(StringHelper.concat(new String[]{
                "{\\f", fontName, "|b1|i0|c204|p34;", text, "}"}));
        return text2;
    }
}
