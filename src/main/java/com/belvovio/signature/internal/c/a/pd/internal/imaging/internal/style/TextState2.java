/*
 * Keeps character-level text formatting as typed entries in the inherited property dictionary:
 * each getter reads a key as a boxed type and unboxes it, and each setter writes through setValue.
 * Both constructors can seed nine defaults. Colors are kept as nested dictionaries holding a type
 * code and a list of ARGB fractions, and are converted on every get and set. Copying formatting
 * onto a TextStyle, or comparing against one, is handed to FormatComparer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.DictionaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.FormatComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextAppearanceBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public class TextState2 extends PropertyContainer implements TextAppearanceBase {
    public TextState2(Dictionary2<String, Object> dictionary2) {
        super(dictionary2);
        // setDefaults runs after super has taken the passed dictionary, so for the nine default
        // keys any incoming values are replaced by the defaults.
        setDefaults();
    }

    public TextState2(boolean skipDefaults) {
        // Passing true leaves the nine default keys unset, so their getters depend on values set
        // later.
        if (skipDefaults) return;
        setDefaults();
    }

    private void setDefaults() {
        // Text properties
        Dictionary2<String, Object> dic = getDictionary();
        // The literal types matter because the getters read FontSize and the scales as Double,
        // Kerning and Language as Integer, and the flags as Boolean; writing 0.0 for Kerning or 50
        // for FontSize would store a box of the wrong type. Font, Leading, Tracking, the colors
        // and the remaining flags get no default here.
        dic.set_Item("FontSize", 50.0);
        dic.set_Item("AutoKerning", true);
        dic.set_Item("Kerning", 0);
        dic.set_Item("Language", 14);
        dic.set_Item("HindiNumbers", false);
        dic.set_Item("AutoLeading", true);
        dic.set_Item("Ligatures", true);
        dic.set_Item("VerticalScale", 1.0d);
        dic.set_Item("HorizontalScale", 1.0d);
    }

    // Properties
    @Override
    public final double getFontSize() {
        return getValue(Double.class, "FontSize");
    }

    @Override
    public final void setFontSize(double value) {
        setValue("FontSize", (value));
    }

    @Override
    public final int getFont() {
        return getValue(Integer.class, "Font");
    }

    public final void setFont(int value) {
        setValue("Font", (value));
    }

    @Override
    public final boolean getAutoLeading() {
        return getValue(Boolean.class, "AutoLeading");
    }

    @Override
    public final void setAutoLeading(boolean value) {
        setValue("AutoLeading", value);
    }

    @Override
    public final double getLeading() {
        return getValue(Double.class, "Leading");
    }

    @Override
    public final void setLeading(double value) {
        setValue("Leading", value);
    }

    @Override
    public final int getTracking() {
        return getValue(Integer.class, "Tracking");
    }

    @Override
    public final void setTracking(int value) {
        setValue("Tracking", value);
    }

    @Override
    public final int getAutoKerning() {
        // AutoKerning is stored as a Boolean but exposed as an int, so true reads as 1 and false
        // reads as 0.
        return (getValue(Boolean.class, "AutoKerning")) ? 1 : 0;
    }

    @Override
    public final void setAutoKerning(int value) {
        // Any nonzero value is stored as true, so calling setAutoKerning(2) and then
        // getAutoKerning() returns 1, not 2.
        setValue("AutoKerning", (value != 0));
    }

    @Override
    public final int getKerning() {
        return getValue(Integer.class, "Kerning");
    }

    @Override
    public final void setKerning(int value) {
        setValue("Kerning", value);
    }

    @Override
    public final Color2 getFillColor() {
        // The entry is a nested dictionary rather than a Color2, and it is decoded again by
        // colorFromDictionary on each call.
        return colorFromDictionary(getValue(Dictionary2.class, "FillColor"));
    }

    @Override
    public final void setFillColor(Color2 value) {
        // The argument is cloned and then flattened into a fresh dictionary of double fractions,
        // so what gets stored is the encoded channels, not the caller's object.
        Color2 tempVar = value.Clone();
        setValue("FillColor", colorToDictionary(tempVar));
    }

    @Override
    public final Color2 getStrokeColor() {
        return colorFromDictionary(getValue(Dictionary2.class, "StrokeColor"));
    }

    @Override
    public final void setStrokeColor(Color2 value) {
        Color2 tempVar = value.Clone();
        // Stroke color uses the same type-and-fractions encoding as fill color.
        setValue("StrokeColor", colorToDictionary(tempVar));
    }

    @Override
    public final int getLanguage() {
        return getValue(Integer.class, "Language");
    }

    public final void setLanguage(int value) {
        setValue("Language", value);
    }

    @Override
    public final boolean getHindiNumbers() {
        return getValue(Boolean.class, "HindiNumbers");
    }

    @Override
    public final void setHindiNumbers(boolean value) {
        setValue("HindiNumbers", value);
    }

    @Override
    public final boolean getFauxBold() {
        return getValue(Boolean.class, "FauxBold");
    }

    @Override
    public final void setFauxBold(boolean value) {
        setValue("FauxBold", value);
    }

    @Override
    public final boolean getFauxItalic() {
        return getValue(Boolean.class, "FauxItalic");
    }

    @Override
    public final void setFauxItalic(boolean value) {
        setValue("FauxItalic", value);
    }

    @Override
    public final boolean getUnderline() {
        return getValue(Boolean.class, "Underline");
    }

    @Override
    public final void setUnderline(boolean value) {
        setValue("Underline", value);
    }

    @Override
    public final boolean getStrikethrough() {
        return getValue(Boolean.class, "Strikethrough");
    }

    @Override
    public final void setStrikethrough(boolean value) {
        setValue("Strikethrough", value);
    }

    @Override
    public final int getFontBaseline() {
        return getValue(Integer.class, "FontBaseline");
    }

    @Override
    public final void setFontBaseline(int value) {
        setValue("FontBaseline", value);
    }

    @Override
    public final double getBaselineShift() {
        return getValue(Double.class, "BaselineShift");
    }

    @Override
    public final void setBaselineShift(double value) {
        setValue("BaselineShift", value);
    }

    @Override
    public final int getFontCaps() {
        return getValue(Integer.class, "FontCaps");
    }

    @Override
    public final void setFontCaps(int value) {
        setValue("FontCaps", value);
    }

    @Override
    public final boolean getLigatures() {
        return getValue(Boolean.class, "Ligatures");
    }

    @Override
    public final void setLigatures(boolean value) {
        setValue("Ligatures", value);
    }

    @Override
    public final boolean getDLigatures() {
        return getValue(Boolean.class, "DLigatures");
    }

    @Override
    public final void setDLigatures(boolean value) {
        setValue("DLigatures", value);
    }

    @Override
    public final boolean getFractions() {
        return getValue(Boolean.class, "Fractions");
    }

    @Override
    public final void setFractions(boolean value) {
        setValue("Fractions", value);
    }

    @Override
    public final boolean getContextualAlternates() {
        return getValue(Boolean.class, "ContextualAlternates");
    }

    @Override
    public final void setContextualAlternates(boolean value) {
        setValue("ContextualAlternates", value);
    }

    @Override
    public final double getVerticalScale() {
        return getValue(Double.class, "VerticalScale");
    }

    @Override
    public final void setVerticalScale(double value) {
        setValue("VerticalScale", value);
    }

    @Override
    public final double getHorizontalScale() {
        return getValue(Double.class, "HorizontalScale");
    }

    @Override
    public final void setHorizontalScale(double value) {
        setValue("HorizontalScale", value);
    }

    @Override
    public final void applyTo(TextStyle style) {
        // The style is cast to TextAppearanceBase before being passed to FormatComparer together
        // with this, so the TextStyle given here must also implement that interface at runtime.
        FormatComparer.applyAppearance(this, (TextAppearanceBase) style);
    }

    @Override
    public final boolean matches(TextStyle style) {
        return FormatComparer.matches(this, style);
    }

    @Override
    public final void setFontIndex(int index) {
        // The interface's index-based setters route to the plain setFont and setLanguage, so
        // updates from either path reach the dictionary through setValue.
        this.setFont(index);
    }

    @Override
    public final void setLanguageCode(int index) {
        this.setLanguage(index);
    }

    /**
     * Decodes a color entry. Without a "Type" key it falls back to black. Otherwise the type is
     * converted to int and passed, together with the "Values" list, to
     * DictionaryParser.createColor; colorToDictionary fills that list with four fractions.
     */
    private static Color2 colorFromDictionary(Dictionary2<String, Object> dictionary) {
        if (!dictionary.containsKey("Type")) {
            return Color2.getBlack();
        }

        return DictionaryParser.createColor(TypeHelper.convert(dictionary.get_Item("Type"), int.class),
                (com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList) dictionary.get_Item("Values"));
    }

    private static Dictionary2<String, Object> colorToDictionary(Color2 color) {
        Dictionary2<String, Object> dictionary = new Dictionary2<String, Object>();
        com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList values =
                new com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList();
        // Each channel is masked with 0xFF so it reads as 0 to 255 even if it arrives as a signed
        // byte, and is then divided by 255.0. For example, a red of 200 becomes about 0.784 and
        // 255 becomes 1.0. The list order is A, R, G, B.
        values.addItem((color.getA() & 0xFF) / 255.0);
        values.addItem((color.getR() & 0xFF) / 255.0);
        values.addItem((color.getG() & 0xFF) / 255.0);
        values.addItem((color.getB() & 0xFF) / 255.0);
        // Type 1 is written for every color this method encodes, matching the four-value ARGB list
        // above. colorFromDictionary hands the code back to createColor when the color is read.
        dictionary.addItem("Type", 1);
        dictionary.addItem("Values", values);
        return dictionary;
    }
}
