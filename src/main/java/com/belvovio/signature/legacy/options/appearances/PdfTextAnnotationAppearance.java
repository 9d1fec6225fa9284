package com.belvovio.signature.legacy.options.appearances;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * PDF text annotation appearance
 *
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public class PdfTextAnnotationAppearance extends SignatureAppearance {
    // The border color is held as the internal Color type. The java.awt accessors convert it on
    // every call using Color.toJava and Color.fromJava.
    private Color borderColor;
    private int borderWidth;
    private int borderStyle;
    private int borderEffect;
    private int borderEffectIntensity;
    private int hCornerRadius;
    private int vCornerRadius;
    // Written only through the package-private setter, and there is no getter. The constructor
    // sets it to 6.
    private int annotationFlags;

    private String contents;
    /**
     * Gets a value indicating contents of annotation
     */

    @Public
    public final String getContents() {
        return contents;
    }

    /**
     * Sets a value indicating contents of annotation
     */

    @Public
    public final void setContents(String value) {
        contents = value;
    }

    private String subject;

    /**
     * Gets a value indicating subject of annotation
     */

    @Public
    public final String getSubject() {
        return subject;
    }

    /**
     * Sets a value indicating subject of annotation
     */

    @Public
    public final void setSubject(String value) {
        subject = value;
    }

    private String title;

    /**
     * Gets a value indicating title of annotation
     */

    @Public
    public final String getTitle() {
        return title;
    }

    /**
     * Sets a value indicating title of annotation
     */

    @Public
    public final void setTitle(String value) {
        title = value;
    }

    /**
     * Getting border color of annotation
     */
    @Public
    public final java.awt.Color getBorderColor() {
        return Color.toJava(getBorderColorValue());
    }

    /**
     * @return get core color {@link Color}
     */
    public Color getBorderColorValue() {
        // Reads borderColor without a null check, relying on the constructor always assigning it.
        return borderColor.Clone();
    }

    /**
     * Setting border color of annotation
     */
    @Public
    public final void setBorderColor(java.awt.Color value) {
        setBorderColorValue(Color.fromJava(value));
    }

    void setBorderColorValue(Color value) {
        borderColor = value.Clone();
    }

    /**
     * Gets border width of annotation
     */
    @Public
    public final int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Sets border width of annotation
     */
    @Public
    public final void setBorderWidth(int value) {
        borderWidth = value;
    }

    /**
     * Gets the border style of annotation
     */
    @Public
    public final int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Sets the border style of annotation
     */
    @Public
    public final void setBorderStyle(int value) {
        borderStyle = value;
    }

    /**
     * Gets the border effect of annotation
     */
    @Public
    public final int getBorderEffect() {
        return borderEffect;
    }

    /**
     * Sets the Border effect of annotation
     */
    @Public
    public final void setBorderEffect(int value) {
        borderEffect = value;
    }

    /**
     * Gets the intensity of Border effect
     */
    @Public
    public final int getBorderEffectIntensity() {
        return borderEffectIntensity;
    }

    /**
     * Sets the intensity of Border effect
     */
    @Public
    public final void setBorderEffectIntensity(int value) {
        borderEffectIntensity = value;
    }

    /**
     * Gets the horizontal corner radius of annotation
     */
    @Public
    public final int getHCornerRadius() {
        return hCornerRadius;
    }

    /**
     * Sets the horizontal corner radius of annotation
     */
    @Public
    public final void setHCornerRadius(int value) {
        hCornerRadius = value;
    }

    /**
     * Gets the vertical corner radius of annotation
     */
    @Public
    public final int getVCornerRadius() {
        return vCornerRadius;
    }

    /**
     * Sets the vertical corner radius of annotation
     */
    @Public
    public final void setVCornerRadius(int value) {
        vCornerRadius = value;
    }

    /**
     * Sets flags of PDF text annotation
     */
    final void setAnnotationFlags(int value) {
        annotationFlags = value;
    }

    /**
     * Initializes a new instance of the PdfTextAnnotationAppearance class
     */

    @Public
    public PdfTextAnnotationAppearance() {
        // Assigned first so the field is non-null from the start of construction, then set again
        // below through setBorderColorValue.
        borderColor = new Color();
        setSubject(StringExtensions.Empty);
        setTitle(StringExtensions.Empty);
        setContents(StringExtensions.Empty);

        // Defaults are a Color.getTransparent() border, width 1, vertical radius 1 and style 0. The
        // horizontal radius, effect and intensity stay at the field default of 0.
        setBorderColorValue(Color.getTransparent().Clone());
        setBorderWidth(1);
        setVCornerRadius(1);
        setBorderStyle(0);
        setAnnotationFlags(6);
    }

    /**
     * Initializes a new instance of the PdfTextAnnotationAppearance class with
     * specified title, subject and contents
     */

    @Public
    public PdfTextAnnotationAppearance(String title, String subject, String contents) {
        // Arguments are applied after the defaults, so null values passed in are stored as given.
        this();
        setTitle(title);
        setSubject(subject);
        setContents(contents);
    }

    /**
     * Converts the value of this object to its equivalent string
     * representation.
     */

    @Override
    @Public
    public String toString() {
        // Fields print in the order title, subject, contents.
        return StringExtensions.format(
                "PdfTextAnnotationAppearance. Options {0}.{1}.{2}.{3}",
                getSignOptions(), getTitle(), getSubject(), getContents());
    }
}
