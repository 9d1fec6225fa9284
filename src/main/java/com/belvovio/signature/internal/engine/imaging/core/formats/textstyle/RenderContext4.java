/*
 * Holds a set of text-style settings in the PDF object's local dictionary, one key per setting,
 * and exposes them through the ParagraphLayoutTarget getters and setters. Each accessor reads or
 * writes its key through the inherited getValue/setValue, casting the result to the declared
 * primitive type. Colors are kept as small maps with a type number and a list of component values,
 * built by toMap and read back by toColor. The font name is the one setting held in a plain field
 * rather than in the dictionary.
 */
package com.belvovio.signature.internal.engine.imaging.core.formats.textstyle;

import com.belvovio.signature.internal.engine.imaging.core.formats.layout.ColorFactory;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayoutTarget;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayoutUtils;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.engine.imaging.core.Color2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;

/// <summary>
/// Advanced text rendering options
/// </summary>
public class RenderContext4 extends PdfObject implements ParagraphLayoutTarget {

    /**
     * Kept outside the dictionary, so neither constructor seeds it and it stays null until
     * setFontName is called.
     */
    private String fontName;

    /**
     * Defaults are written through set_Item on the local dictionary after the superclass has
     * received dict.
     */
    public RenderContext4(Dictionary2<String, Object> dict) {
        super(dict);
        this.initDefaults();
    }

    /**
     * Passing true skips initDefaults, so none of the nine default keys is seeded and reads of
     * them rely only on what is later set.
     */
    public RenderContext4(boolean doNotInitialize) {
        if (doNotInitialize) {
            return;
        }
        this.initDefaults();
    }

    /**
     * Seeds exactly nine keys. Others read by this class, such as Font, Leading, Tracking,
     * FauxBold and FillColor, stay absent until set. Language gets the literal 0x0E as is.
     */
    private void initDefaults() {
        this.getLocalDict().set_Item("FontSize", 50D);
        this.getLocalDict().set_Item("AutoKerning", true);
        this.getLocalDict().set_Item("Kerning", 0);
        this.getLocalDict().set_Item("Language", 0x0E);
        this.getLocalDict().set_Item("HindiNumbers", false);
        this.getLocalDict().set_Item("AutoLeading", true);
        this.getLocalDict().set_Item("Ligatures", true);
        this.getLocalDict().set_Item("VerticalScale", 1.0D);
        this.getLocalDict().set_Item("HorizontalScale", 1.0D);
    }

    /// <summary>
    /// The font size
    /// </summary>
    @Override
    public final double getFontSize() {
        return (double) (this.<Double>getValue(Double.class, "FontSize"));
    }

    @Override
    public final void setFontSize(double value) {
        this.setValue("FontSize", value);
    }

    /// <summary>
    /// The font
    /// </summary>
    @Override
    public final int getFontId() {
        return (int) (this.<Integer>getValue(Integer.class, "Font"));
    }

    public final void setFontId(int value) {
        this.setValue("Font", value);
    }

    /// <summary>
    /// The font name
    /// </summary>
    @Override
    public final String getFontName() {
        return this.fontName;
    }

    @Override
    public final void setFontName(String value) {
        this.fontName = value;
    }

    /// <summary>
    /// Indicates whether autoLeading is used
    /// </summary>
    @Override
    public final boolean getAutoLeading() {
        // The cast unboxes the returned Boolean, so a null result would throw
        // NullPointerException. The same holds for every boolean, int and double getter here.
        return (boolean) (this.<Boolean>getValue(Boolean.class, "AutoLeading"));
    }

    @Override
    public final void setAutoLeading(boolean value) {
        this.setValue("AutoLeading", value);
    }

    /// <summary>
    /// Leading value
    /// </summary>
    @Override
    public final double getLeading() {
        return (double) (this.<Double>getValue(Double.class, "Leading"));
    }

    @Override
    public final void setLeading(double value) {
        this.setValue("Leading", value);
    }

    /// <summary>
    /// Tracking value
    /// </summary>
    @Override
    public final int getTracking() {
        return (int) (this.<Integer>getValue(Integer.class, "Tracking"));
    }

    @Override
    public final void setTracking(int value) {
        this.setValue("Tracking", value);
    }

    /// <summary>
    /// Gets a value indicating whether kerning is enabled (Default value = true)
    /// </summary>
    @Override
    public final int getAutoKerning() {
        // The dictionary stores a boolean, but the interface works in ints: true reads as 1 and
        // false as 0.
        return (boolean) (this.<Boolean>getValue(Boolean.class, "AutoKerning")) ? 1 : 0;
    }

    @Override
    public final void setAutoKerning(int value) {
        // Any nonzero value counts as enabled. For example, setting 2 stores true, and
        // getAutoKerning then returns 1, not 2.
        this.setValue("AutoKerning", value != 0);
    }

    /// <summary>
    /// Gets the kerning
    /// </summary>
    /// <remarks>Default value = 0</remarks>
    @Override
    public final int getKerning() {
        return (int) (this.<Integer>getValue(Integer.class, "Kerning"));
    }

    @Override
    public final void setKerning(int value) {
        this.setValue("Kerning", value);
    }

    /// <summary>
    /// Gets the color for text fill
    /// </summary>
    @Override
    public final Color2 getFillColor() {
        // The stored value is the map built by toMap, or any dictionary supplied with the same
        // Type and Values layout.
        return RenderContext4.toColor(this.<Dictionary2>getValue(Dictionary2.class, "FillColor"));
    }

    @Override
    public final void setFillColor(Color2 value) {
        // The color is copied before conversion and stored as a new map, so later changes to the
        // caller's Color2 do not reach the stored value.
        this.setValue("FillColor", RenderContext4.toMap(value.copy()));
    }

    /// <summary>
    /// Gets the color for the text stroke.
    /// </summary>
    @Override
    public final Color2 getStrokeColor() {
        return RenderContext4.toColor(this.<Dictionary2>getValue(Dictionary2.class, "StrokeColor"));
    }

    @Override
    public final void setStrokeColor(Color2 value) {
        this.setValue("StrokeColor", RenderContext4.toMap(value.copy()));
    }

    /// <summary>
    /// The language
    /// </summary>
    @Override
    public final int getLanguage() {
        return (int) (this.<Integer>getValue(Integer.class, "Language"));
    }

    public final void setLanguage(int value) {
        this.setValue("Language", value);
    }

    /// <summary>
    /// Specifies hindi numbers are used
    /// </summary>
    @Override
    public final boolean getHindiNumbers() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "HindiNumbers"));
    }

    @Override
    public final void setHindiNumbers(boolean value) {
        this.setValue("HindiNumbers", value);
    }

    /// <summary>
    /// Indicates if bold effect is used
    /// </summary>
    @Override
    public final boolean getFauxBold() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "FauxBold"));
    }

    @Override
    public final void setFauxBold(boolean value) {
        this.setValue("FauxBold", value);
    }

    /// <summary>
    /// Indicates if italic effect is used
    /// </summary>
    @Override
    public final boolean getFauxItalic() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "FauxItalic"));
    }

    @Override
    public final void setFauxItalic(boolean value) {
        this.setValue("FauxItalic", value);
    }

    /// <summary>
    /// Indicates whether underline effect is enabled
    /// </summary>
    @Override
    public final boolean getUnderline() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "Underline"));
    }

    @Override
    public final void setUnderline(boolean value) {
        this.setValue("Underline", value);
    }

    /// <summary>
    /// Indicates whether strikethrough effect is enabled
    /// </summary>
    @Override
    public final boolean getStrikethrough() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "Strikethrough"));
    }

    @Override
    public final void setStrikethrough(boolean value) {
        this.setValue("Strikethrough", value);
    }

    /// <summary>
    /// Font baseline
    /// </summary>
    @Override
    public final int getFontBaseline() {
        return (int) (this.<Integer>getValue(Integer.class, "FontBaseline"));
    }

    @Override
    public final void setFontBaseline(int value) {
        this.setValue("FontBaseline", value);
    }

    /// <summary>
    /// Baseline shift
    /// </summary>
    @Override
    public final double getBaselineShift() {
        return (double) (this.<Double>getValue(Double.class, "BaselineShift"));
    }

    @Override
    public final void setBaselineShift(double value) {
        this.setValue("BaselineShift", value);
    }

    /// <summary>
    /// Font caps
    /// </summary>
    @Override
    public final int getFontCaps() {
        return (int) (this.<Integer>getValue(Integer.class, "FontCaps"));
    }

    @Override
    public final void setFontCaps(int value) {
        this.setValue("FontCaps", value);
    }

    /// <summary>
    /// Enables ligatures
    /// </summary>
    @Override
    public final boolean getLigatures() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "Ligatures"));
    }

    @Override
    public final void setLigatures(boolean value) {
        this.setValue("Ligatures", value);
    }

    /// <summary>
    /// Enables discretionary ligatures
    /// </summary>
    @Override
    public final boolean getDLigatures() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "DLigatures"));
    }

    @Override
    public final void setDLigatures(boolean value) {
        this.setValue("DLigatures", value);
    }

    /// <summary>
    /// Enables fractions
    /// </summary>
    @Override
    public final boolean getFractions() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "Fractions"));
    }

    @Override
    public final void setFractions(boolean value) {
        this.setValue("Fractions", value);
    }

    /// <summary>
    /// Contextual alternates
    /// </summary>
    @Override
    public final boolean getContextualAlternates() {
        return (boolean) (this.<Boolean>getValue(Boolean.class, "ContextualAlternates"));
    }

    @Override
    public final void setContextualAlternates(boolean value) {
        this.setValue("ContextualAlternates", value);
    }

    /// <summary>
    /// Vertical scale
    /// </summary>
    @Override
    public final double getVerticalScale() {
        return (double) (this.<Double>getValue(Double.class, "VerticalScale"));
    }

    @Override
    public final void setVerticalScale(double value) {
        this.setValue("VerticalScale", value);
    }

    /// <summary>
    /// Horizontal scale
    /// </summary>
    @Override
    public final double getHorizontalScale() {
        return (double) (this.<Double>getValue(Double.class, "HorizontalScale"));
    }

    @Override
    public final void setHorizontalScale(double value) {
        this.setValue("HorizontalScale", value);
    }

    /**
     * The cast requires the argument to also implement ParagraphLayoutTarget; a plain
     * ReadOnlyParagraphLayout throws ClassCastException here.
     */
    @Override
    public final void copyFrom(ReadOnlyParagraphLayout paragraphLayout) {
        ParagraphLayoutUtils.copyParagraph(this, (ParagraphLayoutTarget) paragraphLayout);
    }

    @Override
    public final boolean isCompatibleWith(ReadOnlyParagraphLayout paragraphLayout) {
        // Equality is decided entirely by ParagraphLayoutUtils.areEqual, with this object passed
        // as the first argument.
        return ParagraphLayoutUtils.areEqual(this, paragraphLayout);
    }

    /**
     * An interface alias that writes the same Font key as setFontId.
     */
    @Override
    public final void setFont(int value) {
        setFontId(value);
    }

    /**
     * An interface alias that writes the same Language key as setLanguage.
     */
    @Override
    public final void setLanguageCode(int value) {
        setLanguage(value);
    }

    /**
     * A map without a Type key yields Color2.fromKnownColorIndex35(). Otherwise the Type is
     * converted to int and passed, together with the Values list, to ColorFactory.
     */
    private static Color2 toColor(Dictionary2<String, Object> v) {
        if (!v.containsKey("Type")) {
            return Color2.fromKnownColorIndex35();
        }
        return ColorFactory.fromTypeAndValues(TypeUtils.<Integer>convert(v.get_Item("Type"), int.class), (ItemList2<Object>) v.get_Item("Values"));
    }

    // Stores the color as normalized A, R, G, B components
    private static Dictionary2<String, Object> toMap(final Color2 v) {
        Dictionary2<String, Object> map = new Dictionary2<String, Object>();
        ItemList2<Object> arr = new ItemList2<Object>();
        // Masking keeps the low 8 bits before dividing, so each component lands in 0..1. For
        // example, 255 gives 1.0 and 128 gives about 0.502.
        arr.addItem((v.getA() & 0xFF) / 255D);
        arr.addItem((v.getR() & 0xFF) / 255D);
        arr.addItem((v.getG() & 0xFF) / 255D);
        arr.addItem((v.getB() & 0xFF) / 255D);

        // Type 1 is the only type this method writes, and the four values follow in A, R, G, B
        // order.
        map.addItem("Type", 1);
        map.addItem("Values", arr);

        return map;
    }
}
