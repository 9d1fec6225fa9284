/*
 * Exposes character formatting properties such as size, kerning, scaling, ligatures and colors as
 * typed getters and setters over a dictionary of entries. Each setter boxes its value and writes
 * it with setValue under a fixed key, and each getter reads that key back with getValue and
 * unboxes it. Colors are stored as nested dictionaries with a "Type" number and a "Values" list,
 * and are converted on every read and write. The font name is the one property held in a plain
 * field instead of the entries. Construction from entries always registers defaults, while the
 * boolean constructor can skip them.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ObjectParser;
import com.belvovio.signature.internal.c.a.i.internal.richtext.PropertyUtils;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.TextFormat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.List;

public class FontProperties extends PdfObject implements TextFormat {
    private String fontName;

    public FontProperties(Dictionary<String, Object> entries) {
        super(entries);
        // Defaults are registered even when loading existing entries, so the nine keys set in
        // initDefaults get a registered default whether or not the loaded dictionary contains
        // them.
        initDefaults();
    }

    // When skipDefaults is true, no default values are registered.
    public FontProperties(boolean skipDefaults) {
        if (skipDefaults) {
            return;
        }
        initDefaults();
    }

    /**
     * Puts nine default values into the dictionary returned by getDefaults; keys not listed here,
     * such as "Font", "Leading" or "Tracking", receive none.
     */
    private void initDefaults() {
        Dictionary<String, Object> defaults = getDefaults();
        // Each default's boxed type must match the class its getter passes to getValue: 50.0 and
        // 1.0 box to Double, 0 and 14 to Integer, true and false to Boolean.
        defaults.set_Item("FontSize", 50.0);
        defaults.set_Item("AutoKerning", true);
        defaults.set_Item("Kerning", 0);
        defaults.set_Item("Language", 14);
        defaults.set_Item("HindiNumbers", false);
        defaults.set_Item("AutoLeading", true);
        defaults.set_Item("Ligatures", true);
        defaults.set_Item("VerticalScale", 1.0);
        defaults.set_Item("HorizontalScale", 1.0);
    }

    @Override
    public final double getFontSize() {
        // Like the other getters, this unboxes what getValue returns for its key, so the key has
        // to hold a Double.
        return getValue(Double.class, "FontSize").doubleValue();
    }

    @Override
    public final void setFontSize(double value) {
        setValue("FontSize", Double.valueOf(value));
    }

    @Override
    public final int getFont() {
        return getValue(Integer.class, "Font").intValue();
    }

    public final void setFont(int value) {
        setValue("Font", Integer.valueOf(value));
    }

    @Override
    public final String getFontName() {
        // The font name lives only in this field and is never written through setValue, so it is
        // not part of the entries the other properties use.
        return this.fontName;
    }

    @Override
    public final void setFontName(String value) {
        this.fontName = value;
    }

    @Override
    public final boolean isAutoLeading() {
        return getValue(Boolean.class, "AutoLeading").booleanValue();
    }

    @Override
    public final void setAutoLeading(boolean value) {
        setValue("AutoLeading", Boolean.valueOf(value));
    }

    @Override
    public final double getLeading() {
        return getValue(Double.class, "Leading").doubleValue();
    }

    @Override
    public final void setLeading(double value) {
        setValue("Leading", Double.valueOf(value));
    }

    @Override
    public final int getTracking() {
        return getValue(Integer.class, "Tracking").intValue();
    }

    @Override
    public final void setTracking(int value) {
        setValue("Tracking", Integer.valueOf(value));
    }

    @Override
    public final int getAutoKerning() {
        // The entry is stored as a Boolean but exposed as an int: true reads back as 1 and false
        // as 0.
        return getValue(Boolean.class, "AutoKerning").booleanValue() ? 1 : 0;
    }

    @Override
    public final void setAutoKerning(int value) {
        // Any nonzero value stores true, so setAutoKerning(2) followed by getAutoKerning() returns
        // 1, not 2.
        setValue("AutoKerning", Boolean.valueOf(value != 0));
    }

    @Override
    public final int getKerning() {
        return getValue(Integer.class, "Kerning").intValue();
    }

    @Override
    public final void setKerning(int value) {
        setValue("Kerning", Integer.valueOf(value));
    }

    @Override
    public final Color getFillColor() {
        // The nested color dictionary is converted through parseColor on every call, with no
        // cached Color.
        return parseColor(getValue(Dictionary.class, "FillColor"));
    }

    @Override
    public final void setFillColor(Color value) {
        // The color is cloned before it is serialized into a new dictionary of scaled components;
        // the stored entry is that dictionary, not the Color object.
        setValue("FillColor", serializeColor(value.Clone()));
    }

    @Override
    public final Color getStrokeColor() {
        return parseColor(getValue(Dictionary.class, "StrokeColor"));
    }

    @Override
    public final void setStrokeColor(Color value) {
        setValue("StrokeColor", serializeColor(value.Clone()));
    }

    @Override
    public final int getLanguage() {
        return getValue(Integer.class, "Language").intValue();
    }

    public final void setLanguage(int value) {
        setValue("Language", Integer.valueOf(value));
    }

    @Override
    public final boolean isHindiNumbers() {
        return getValue(Boolean.class, "HindiNumbers").booleanValue();
    }

    @Override
    public final void setHindiNumbers(boolean value) {
        setValue("HindiNumbers", Boolean.valueOf(value));
    }

    @Override
    public final boolean isFauxBold() {
        return getValue(Boolean.class, "FauxBold").booleanValue();
    }

    @Override
    public final void setFauxBold(boolean value) {
        setValue("FauxBold", Boolean.valueOf(value));
    }

    @Override
    public final boolean isFauxItalic() {
        return getValue(Boolean.class, "FauxItalic").booleanValue();
    }

    @Override
    public final void setFauxItalic(boolean value) {
        setValue("FauxItalic", Boolean.valueOf(value));
    }

    @Override
    public final boolean isUnderline() {
        return getValue(Boolean.class, "Underline").booleanValue();
    }

    @Override
    public final void setUnderline(boolean value) {
        setValue("Underline", Boolean.valueOf(value));
    }

    @Override
    public final boolean isStrikethrough() {
        return getValue(Boolean.class, "Strikethrough").booleanValue();
    }

    @Override
    public final void setStrikethrough(boolean value) {
        setValue("Strikethrough", Boolean.valueOf(value));
    }

    @Override
    public final int getFontBaseline() {
        return getValue(Integer.class, "FontBaseline").intValue();
    }

    @Override
    public final void setFontBaseline(int value) {
        setValue("FontBaseline", Integer.valueOf(value));
    }

    @Override
    public final double getBaselineShift() {
        return getValue(Double.class, "BaselineShift").doubleValue();
    }

    @Override
    public final void setBaselineShift(double value) {
        setValue("BaselineShift", Double.valueOf(value));
    }

    @Override
    public final int getFontCaps() {
        return getValue(Integer.class, "FontCaps").intValue();
    }

    @Override
    public final void setFontCaps(int value) {
        setValue("FontCaps", Integer.valueOf(value));
    }

    @Override
    public final boolean isLigatures() {
        return getValue(Boolean.class, "Ligatures").booleanValue();
    }

    @Override
    public final void setLigatures(boolean value) {
        setValue("Ligatures", Boolean.valueOf(value));
    }

    @Override
    public final boolean isDLigatures() {
        return getValue(Boolean.class, "DLigatures").booleanValue();
    }

    @Override
    public final void setDLigatures(boolean value) {
        setValue("DLigatures", Boolean.valueOf(value));
    }

    @Override
    public final boolean isFractions() {
        return getValue(Boolean.class, "Fractions").booleanValue();
    }

    @Override
    public final void setFractions(boolean value) {
        setValue("Fractions", Boolean.valueOf(value));
    }

    @Override
    public final boolean isContextualAlternates() {
        return getValue(Boolean.class, "ContextualAlternates").booleanValue();
    }

    @Override
    public final void setContextualAlternates(boolean value) {
        setValue("ContextualAlternates", Boolean.valueOf(value));
    }

    @Override
    public final double getVerticalScale() {
        return getValue(Double.class, "VerticalScale").doubleValue();
    }

    @Override
    public final void setVerticalScale(double value) {
        setValue("VerticalScale", Double.valueOf(value));
    }

    @Override
    public final double getHorizontalScale() {
        return getValue(Double.class, "HorizontalScale").doubleValue();
    }

    @Override
    public final void setHorizontalScale(double value) {
        setValue("HorizontalScale", Double.valueOf(value));
    }

    @Override
    public final void copyFrom(StyleProperties other) {
        // The cast requires other to implement TextFormat, and any other StyleProperties throws
        // ClassCastException; the copying itself is done by PropertyUtils.copyTextFormat.
        PropertyUtils.copyTextFormat(this, (TextFormat) other);
    }

    @Override
    public final boolean isSameFormat(StyleProperties style) {
        return PropertyUtils.isCharacterEqual(this, style);
    }

    @Override
    public final void applyFont(int value) {
        setFont(value);
    }

    @Override
    public final void applyLanguage(int value) {
        setLanguage(value);
    }

    /**
     * A dictionary without a "Type" key yields black. Otherwise the type is converted to int
     * through TypeHelper and passed with the "Values" list to ObjectParser.createColor; for
     * example, {"Type": 1, "Values": [1.0, 0.5, 0.0, 0.0]} reaches createColor as type 1 with that
     * four-item list.
     */
    private static Color parseColor(Dictionary<String, Object> dictionary) {
        if (!dictionary.containsKey("Type")) {
            return Color.getBlack();
        }
        int colorType = TypeHelper.convert(dictionary.get_Item("Type"), int.class).intValue();
        return ObjectParser.createColor(colorType, (List) dictionary.get_Item("Values"));
    }

    // Stores the color as ARGB components scaled to the 0..1 range.
    private static Dictionary<String, Object> serializeColor(Color color) {
        Dictionary<String, Object> dict = new Dictionary<>();
        List<Object> values = new List<>();
        // Masking with 255 keeps each component in 0..255 even if it arrives as a negative signed
        // byte, so dividing by 255 gives 0..1: an alpha of 255 becomes 1.0 and a red of 128 about
        // 0.502.
        values.addItem(Double.valueOf((color.getA() & 255) / 255.0d));
        values.addItem(Double.valueOf((color.getR() & 255) / 255.0d));
        values.addItem(Double.valueOf((color.getG() & 255) / 255.0d));
        values.addItem(Double.valueOf((color.getB() & 255) / 255.0d));
        // parseColor reads these same two keys, so a color written here goes back through
        // ObjectParser.createColor with type 1.
        dict.addItem("Type", 1);
        dict.addItem("Values", values);
        return dict;
    }
}
