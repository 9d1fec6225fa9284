package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;

/// <summary>
/// Holds the properties of a font.
/// </summary>
class FontDescriptor2 {
    /**
     * All fields are final and set once by a constructor, so an instance never changes.
     */
    private final String name;
    private final int weight;
    private final String style;
    private final String script;
    private final String panose;
    private final String altName;
    private final int flags;

    /// <summary>
    /// Gets the name of the font.
    /// </summary>
    /// <value>
    /// <c>string</c> value, specifying the name of the font.
    /// </value>
    public final String getName() {
        return name;
    }

    /// <summary>
    /// Gets the weight of the font.
    /// </summary>
    /// <value>
    /// <c>int</c> value, specifying the weight of the font.
    /// </value>
    public final int getWeight() {
        return weight;
    }

    /// <summary>
    /// Gets the style of the font.
    /// </summary>
    /// <value>
    /// <c>string</c> value, specifying the style of the font.
    /// </value>
    public final String getStyle() {
        return style;
    }

    /// <summary>
    /// Gets the script of the font.
    /// </summary>
    /// <value>
    /// <c>string</c> value, specifying the script of the font.
    /// </value>
    public final String getScript() {
        return script;
    }

    /// <summary>
    /// Gets the panose of the font.
    /// </summary>
    /// <value>
    /// <c>string</c> value, specifying the panose of the font.
    /// </value>
    public final String getPanose() {
        return panose;
    }

    /// <summary>
    /// Gets the alternative name of the font.
    /// </summary>
    /// <value>
    /// <c>string</c> value, specifying the alternative name of the font.
    /// </value>
    public final String getAltName() {
        return altName;
    }

    /// <summary>
    /// Gets the additional flags for the font descriptor.
    /// </summary>
    /// <value>
    /// <c>int</c> value, specifying the additional flags for
    /// the font descriptor.
    /// </value>
    public final int getFlags() {
        return flags;
    }

    /// <summary>
    /// Initializes the <see cref="FontDescriptor2"/> class by specified fontRef.
    /// </summary>
    /// <param name="fontRef">The specified <see cref="GraphicProperties2"/> value.</param>
    public FontDescriptor2(GraphicProperties2 fontRef) {
        // Each value is read once, and later changes to fontRef are not seen. A null fontRef
        // throws NullPointerException.
        name = fontRef.getName();
        weight = fontRef.getWeight();
        style = fontRef.getStyle();
        script = fontRef.getScript();
        panose = fontRef.getPanose();
        altName = fontRef.getAltName();
        flags = fontRef.getFlags();
    }

    /// <summary>
    /// Initializes the <see cref="FontDescriptor2"/> class by specified fontScheme.
    /// </summary>
    /// <param name="fontScheme">The specified <see cref="DrawPageProperties"/> value.</param>
    public FontDescriptor2(DrawPageProperties fontScheme) {
        // Fields are filled in the same order as the other constructor. The getter names do not
        // match the font fields, so this pairing is the only link between them; keep it exactly
        // when editing. A null fontScheme throws NullPointerException.
        name = fontScheme.getFillImageName();
        weight = fontScheme.getRepeat();
        style = fontScheme.getGradientName();
        script = fontScheme.getFillImageHeight();
        panose = fontScheme.getFillImageRefPointX();
        altName = fontScheme.getFillImageRefPointY();
        flags = fontScheme.getFillImageRefPoint();
    }
}
