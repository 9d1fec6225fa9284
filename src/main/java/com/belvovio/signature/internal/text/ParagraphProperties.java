/*
 * Exposes 21 paragraph formatting values as typed getters and setters over this object's entries,
 * each stored under a key spelled like its property name. Scalars are read with getValue and the
 * boxed type they were written with. The three spacing values are stored as lists and converted to
 * and from double arrays through PdfSerializer. applyDefaults seeds a starting value for each of
 * the 21 keys, and copyFrom and matches let this class copy from or compare against any other
 * NumericProperties implementation.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.richtext.NumericProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.PropertyUtils;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.List;

public class ParagraphProperties extends PdfObject implements NumericProperties {
    private static final String WORD_SPACING_KEY = "WordSpacing";

    /**
     * Wraps the given entries and then always seeds the defaults; the boolean constructor is the
     * only way to skip them.
     */
    public ParagraphProperties(Dictionary<String, Object> entries) {
        super(entries);
        applyDefaults();
    }

    /**
     * With true the defaults dictionary is left untouched; with false it receives the same
     * defaults the dictionary constructor applies.
     */
    public ParagraphProperties(boolean skipDefaults) {
        if (!skipDefaults) {
            applyDefaults();
        }
    }

    /**
     * Every value goes into the dictionary returned by getDefaults rather than through setValue,
     * so none of it passes through the setters below. Literal types are chosen to match the
     * getters: keys read as Double get 0.0 rather than 0, keys read as Integer get int literals,
     * and keys read as Boolean get true or false.
     */
    private void applyDefaults() {
        final Dictionary<String, Object> values = getDefaults();
        values.set_Item("Justification", 0);
        values.set_Item("FirstLineIndent", 0.0);
        values.set_Item("StartIndent", 0.0);
        values.set_Item("EndIndent", 0.0);
        values.set_Item("SpaceBefore", 0.0);
        values.set_Item("SpaceAfter", 0.0);
        // AutoHyphenate is the only Boolean default set to true; Hanging, Burasagari and
        // EveryLineComposer start false.
        values.set_Item("AutoHyphenate", true);
        // HyphenatedWordSize 6, PreHyphen 2, PostHyphen 2 and ConsecutiveHyphens 8 are all stored
        // as Integer, matching their int getters.
        values.set_Item("HyphenatedWordSize", 6);
        values.set_Item("PreHyphen", 2);
        values.set_Item("PostHyphen", 2);
        values.set_Item("ConsecutiveHyphens", 8);
        values.set_Item("Zone", 36.0);
        // Each spacing default is a list of three numbers: WordSpacing 0.8, 1.0 and 1.33,
        // LetterSpacing all 0.0, and GlyphSpacing all 1.0. They are built with addItem rather than
        // through the double[] setters.
        final List value = new List();
        value.addItem(0.8);
        value.addItem(1.0);
        value.addItem(1.33);
        values.set_Item("WordSpacing", value);
        final List value2 = new List();
        value2.addItem(0.0);
        value2.addItem(0.0);
        value2.addItem(0.0);
        values.set_Item("LetterSpacing", value2);
        final List value3 = new List();
        value3.addItem(1.0);
        value3.addItem(1.0);
        value3.addItem(1.0);
        values.set_Item("GlyphSpacing", value3);
        values.set_Item("AutoLeading", 1.2);
        values.set_Item("LeadingType", 0);
        values.set_Item("Hanging", false);
        values.set_Item("Burasagari", false);
        values.set_Item("KinsokuOrder", 0);
        values.set_Item("EveryLineComposer", false);
    }

    /**
     * Scalar getters return getValue's boxed result as a primitive, so if getValue yields null for
     * a key, the unboxing throws NullPointerException.
     */
    @Override
    public final int getJustification() {
        return getValue(Integer.class, "Justification");
    }

    @Override
    public final void setJustification(int value) {
        setValue("Justification", value);
    }

    @Override
    public final double getFirstLineIndent() {
        return getValue(Double.class, "FirstLineIndent");
    }

    @Override
    public final void setFirstLineIndent(double value) {
        setValue("FirstLineIndent", value);
    }

    @Override
    public final double getStartIndent() {
        return getValue(Double.class, "StartIndent");
    }

    @Override
    public final void setStartIndent(double value) {
        setValue("StartIndent", value);
    }

    @Override
    public final double getEndIndent() {
        return getValue(Double.class, "EndIndent");
    }

    @Override
    public final void setEndIndent(double value) {
        setValue("EndIndent", value);
    }

    @Override
    public final double getSpaceBefore() {
        return getValue(Double.class, "SpaceBefore");
    }

    @Override
    public final void setSpaceBefore(double value) {
        setValue("SpaceBefore", value);
    }

    @Override
    public final double getSpaceAfter() {
        return getValue(Double.class, "SpaceAfter");
    }

    @Override
    public final void setSpaceAfter(double value) {
        setValue("SpaceAfter", value);
    }

    /**
     * The same unboxing holds for Boolean values: if getValue yields null, this throws rather than
     * reading as false.
     */
    @Override
    public final boolean getAutoHyphenate() {
        return getValue(Boolean.class, "AutoHyphenate");
    }

    @Override
    public final void setAutoHyphenate(boolean value) {
        setValue("AutoHyphenate", value);
    }

    @Override
    public final int getHyphenatedWordSize() {
        return getValue(Integer.class, "HyphenatedWordSize");
    }

    @Override
    public final void setHyphenatedWordSize(int value) {
        setValue("HyphenatedWordSize", value);
    }

    @Override
    public final int getPreHyphen() {
        return getValue(Integer.class, "PreHyphen");
    }

    @Override
    public final void setPreHyphen(int value) {
        setValue("PreHyphen", value);
    }

    @Override
    public final int getPostHyphen() {
        return getValue(Integer.class, "PostHyphen");
    }

    @Override
    public final void setPostHyphen(int value) {
        setValue("PostHyphen", value);
    }

    @Override
    public final int getConsecutiveHyphens() {
        return getValue(Integer.class, "ConsecutiveHyphens");
    }

    @Override
    public final void setConsecutiveHyphens(int value) {
        setValue("ConsecutiveHyphens", value);
    }

    @Override
    public final double getZone() {
        return getValue(Double.class, "Zone");
    }

    @Override
    public final void setZone(double value) {
        setValue("Zone", value);
    }

    @Override
    public final double[] getWordSpacing() {
        return PdfSerializer.toDoubleArray(getValue(List.class, "WordSpacing"));
    }

    @Override
    public final void setWordSpacing(double[] value) {
        // The incoming array goes through BaseArray.wrapArray and addFixed into a new List, which
        // fillFromList combines with the stored list; the result replaces the WordSpacing entry.
        // LetterSpacing and GlyphSpacing follow the same steps.
        setValue("WordSpacing", PdfSerializer.fillFromList(getValue(List.class, "WordSpacing"), new List(BaseArray.addFixed(BaseArray.wrapArray(value)))));
    }

    @Override
    public final double[] getLetterSpacing() {
        return PdfSerializer.toDoubleArray(getValue(List.class, "LetterSpacing"));
    }

    @Override
    public final void setLetterSpacing(double[] value) {
        setValue("LetterSpacing", PdfSerializer.fillFromList(getValue(List.class, "LetterSpacing"), new List(BaseArray.addFixed(BaseArray.wrapArray(value)))));
    }

    @Override
    public final double[] getGlyphSpacing() {
        return PdfSerializer.toDoubleArray(getValue(List.class, "GlyphSpacing"));
    }

    @Override
    public final void setGlyphSpacing(double[] value) {
        setValue("GlyphSpacing", PdfSerializer.fillFromList(getValue(List.class, "GlyphSpacing"), new List(BaseArray.addFixed(BaseArray.wrapArray(value)))));
    }

    /**
     * AutoLeading defaults to 1.2 and is read as a Double, like the indents and the spacing before
     * and after.
     */
    @Override
    public final double getAutoLeading() {
        return getValue(Double.class, "AutoLeading");
    }

    @Override
    public final void setAutoLeading(double value) {
        setValue("AutoLeading", value);
    }

    @Override
    public final int getLeadingType() {
        return getValue(Integer.class, "LeadingType");
    }

    @Override
    public final void setLeadingType(int value) {
        setValue("LeadingType", value);
    }

    @Override
    public final boolean getHanging() {
        return getValue(Boolean.class, "Hanging");
    }

    @Override
    public final void setHanging(boolean value) {
        setValue("Hanging", value);
    }

    @Override
    public final boolean getBurasagari() {
        return getValue(Boolean.class, "Burasagari");
    }

    @Override
    public final void setBurasagari(boolean value) {
        setValue("Burasagari", value);
    }

    @Override
    public final int getKinsokuOrder() {
        return getValue(Integer.class, "KinsokuOrder");
    }

    @Override
    public final void setKinsokuOrder(int value) {
        setValue("KinsokuOrder", value);
    }

    @Override
    public final boolean getEveryLineComposer() {
        return getValue(Boolean.class, "EveryLineComposer");
    }

    @Override
    public final void setEveryLineComposer(boolean value) {
        setValue("EveryLineComposer", value);
    }

    /**
     * Copies each of the 21 properties through its own getter and setter pair, so every value
     * passes through this class's setters, and the three spacing arrays go through the list
     * conversion above.
     */
    @Override
    public final void copyFrom(NumericProperties numericProperties) {
        setLeadingType(numericProperties.getLeadingType());
        setAutoHyphenate(numericProperties.getAutoHyphenate());
        setAutoLeading(numericProperties.getAutoLeading());
        setBurasagari(numericProperties.getBurasagari());
        setConsecutiveHyphens(numericProperties.getConsecutiveHyphens());
        setEveryLineComposer(numericProperties.getEveryLineComposer());
        setFirstLineIndent(numericProperties.getFirstLineIndent());
        setGlyphSpacing(numericProperties.getGlyphSpacing());
        setHanging(numericProperties.getHanging());
        setHyphenatedWordSize(numericProperties.getHyphenatedWordSize());
        setSpaceBefore(numericProperties.getSpaceBefore());
        setSpaceAfter(numericProperties.getSpaceAfter());
        setStartIndent(numericProperties.getStartIndent());
        setEndIndent(numericProperties.getEndIndent());
        setKinsokuOrder(numericProperties.getKinsokuOrder());
        setJustification(numericProperties.getJustification());
        setPreHyphen(numericProperties.getPreHyphen());
        setPostHyphen(numericProperties.getPostHyphen());
        setWordSpacing(numericProperties.getWordSpacing());
        setZone(numericProperties.getZone());
        setLetterSpacing(numericProperties.getLetterSpacing());
    }

    /**
     * Equality is decided wholly by PropertyUtils.isParagraphEqual, with this object as the first
     * argument.
     */
    @Override
    public final boolean matches(NumericProperties numericProperties) {
        return PropertyUtils.isParagraphEqual(this, numericProperties);
    }
}
