/*
 * Stores paragraph layout settings as typed entries of a PdfObject dictionary and exposes them
 * through the FontReference accessors: justification, indents, spacing, hyphenation, leading and
 * related flags. Scalar accessors read with getValue plus a cast and write with setValue. The
 * three spacing properties are kept as ItemList2 lists and exchanged as double[]. initDefaults
 * supplies defaults for all 21 keys, and copyFrom moves the same 21 properties from any other
 * FontReference.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.layout.FontReference;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;

public class ParagraphProperties extends PdfObject implements FontReference {
    /**
     * Wraps an existing dictionary and then always runs initDefaults, which writes into the local
     * dictionary with set_Item rather than through setValue.
     */
    public ParagraphProperties(Dictionary2<String, Object> dict) {
        super(dict);
        initDefaults();
    }

    // Defaults are written only when the flag is false.
    public ParagraphProperties(boolean initialize) {
        // When the flag is true, this constructor writes no key itself, so each key stays unset
        // until a setter or copyFrom writes it.
        if (initialize == false) {
            initDefaults();
        }
    }

    /**
     * Writes one entry per property, 21 in all. A new property needs an entry here, a
     * getter/setter pair and a line in copyFrom. The literal types match the getters' casts:
     * whole-number settings are Integer and measurements are Double (0.0 rather than 0). Keep that
     * pairing when changing a default, so the cast in the getter never depends on getValue
     * converting the type.
     */
    private void initDefaults() {
        Dictionary2 dict = getLocalDict();

        dict.set_Item("Justification", 0);
        dict.set_Item("FirstLineIndent", 0.0);
        dict.set_Item("StartIndent", 0.0);
        dict.set_Item("EndIndent", 0.0);
        dict.set_Item("SpaceBefore", 0.0);
        dict.set_Item("SpaceAfter", 0.0);
        dict.set_Item("AutoHyphenate", true);
        dict.set_Item("HyphenatedWordSize", 6);
        dict.set_Item("PreHyphen", 2);
        dict.set_Item("PostHyphen", 2);
        dict.set_Item("ConsecutiveHyphens", 8);
        dict.set_Item("Zone", 36.0);

        // Each spacing list holds three numbers, so getWordSpacing returns {0.8, 1.0, 1.33} on
        // defaults. LetterSpacing defaults to three zeros and GlyphSpacing to three ones.
        ItemList2 wordSpacing = new ItemList2();
        wordSpacing.addItem(0.8);
        wordSpacing.addItem(1.0);
        wordSpacing.addItem(1.33);
        dict.set_Item("WordSpacing", wordSpacing);

        ItemList2 letterSpacing = new ItemList2();
        letterSpacing.addItem(0.0);
        letterSpacing.addItem(0.0);
        letterSpacing.addItem(0.0);
        dict.set_Item("LetterSpacing", letterSpacing);

        ItemList2 glyphSpacing = new ItemList2();
        glyphSpacing.addItem(1.0);
        glyphSpacing.addItem(1.0);
        glyphSpacing.addItem(1.0);
        dict.set_Item("GlyphSpacing", glyphSpacing);

        dict.set_Item("AutoLeading", 1.2);
        dict.set_Item("LeadingType", 0);
        dict.set_Item("Hanging", false);
        dict.set_Item("Burasagari", false);
        dict.set_Item("KinsokuOrder", 0);
        dict.set_Item("EveryLineComposer", false);
    }

    /**
     * Each scalar getter passes the expected class to getValue and unboxes the result, and each
     * setter writes its key through setValue. The pairs differ only in key and type.
     */
    @Override
    public final int getJustification() {
        return (Integer) getValue(Integer.class, "Justification");
    }

    @Override
    public final void setJustification(int value) {
        setValue("Justification", value);
    }

    @Override
    public final double getFirstLineIndent() {
        return (Double) getValue(Double.class, "FirstLineIndent");
    }

    @Override
    public final void setFirstLineIndent(double value) {
        setValue("FirstLineIndent", value);
    }

    @Override
    public final double getStartIndent() {
        return (Double) getValue(Double.class, "StartIndent");
    }

    @Override
    public final void setStartIndent(double value) {
        setValue("StartIndent", value);
    }

    @Override
    public final double getEndIndent() {
        return (Double) getValue(Double.class, "EndIndent");
    }

    @Override
    public final void setEndIndent(double value) {
        setValue("EndIndent", value);
    }

    @Override
    public final double getSpaceBefore() {
        return (Double) getValue(Double.class, "SpaceBefore");
    }

    @Override
    public final void setSpaceBefore(double value) {
        setValue("SpaceBefore", value);
    }

    @Override
    public final double getSpaceAfter() {
        return (Double) getValue(Double.class, "SpaceAfter");
    }

    @Override
    public final void setSpaceAfter(double value) {
        setValue("SpaceAfter", value);
    }

    @Override
    public final boolean isAutoHyphenate() {
        return (Boolean) getValue(Boolean.class, "AutoHyphenate");
    }

    @Override
    public final void setAutoHyphenate(boolean value) {
        setValue("AutoHyphenate", value);
    }

    @Override
    public final int getHyphenatedWordSize() {
        return (Integer) getValue(Integer.class, "HyphenatedWordSize");
    }

    @Override
    public final void setHyphenatedWordSize(int value) {
        setValue("HyphenatedWordSize", value);
    }

    @Override
    public final int getPreHyphen() {
        return (Integer) getValue(Integer.class, "PreHyphen");
    }

    @Override
    public final void setPreHyphen(int value) {
        setValue("PreHyphen", value);
    }

    @Override
    public final int getPostHyphen() {
        return (Integer) getValue(Integer.class, "PostHyphen");
    }

    @Override
    public final void setPostHyphen(int value) {
        setValue("PostHyphen", value);
    }

    @Override
    public final int getConsecutiveHyphens() {
        return (Integer) getValue(Integer.class, "ConsecutiveHyphens");
    }

    @Override
    public final void setConsecutiveHyphens(int value) {
        setValue("ConsecutiveHyphens", value);
    }

    @Override
    public final double getZone() {
        return (Double) getValue(Double.class, "Zone");
    }

    @Override
    public final void setZone(double value) {
        setValue("Zone", value);
    }

    @Override
    public final double[] getWordSpacing() {
        return PdfObjectEncoder.toDoubleArray(getValue(ItemList2.class, "WordSpacing"));
    }

    @Override
    public final void setWordSpacing(double[] value) {
        // Wraps the array as a generic view inside a fresh ItemList2. It then hands that list,
        // together with the list currently stored under the key, to copyList, and setValue stores
        // the result. For example, setWordSpacing(new double[] {0.9, 1.0, 1.2}) takes that path,
        // and letter and glyph spacing use the same steps.
        setValue("WordSpacing", PdfObjectEncoder.copyList(getValue(ItemList2.class, "WordSpacing"), new ItemList2(SystemArray.genericView(SystemArray.wrap(value)))));
    }

    @Override
    public final double[] getLetterSpacing() {
        return PdfObjectEncoder.toDoubleArray(getValue(ItemList2.class, "LetterSpacing"));
    }

    @Override
    public final void setLetterSpacing(double[] value) {
        setValue("LetterSpacing", PdfObjectEncoder.copyList(getValue(ItemList2.class, "LetterSpacing"), new ItemList2(SystemArray.genericView(SystemArray.wrap(value)))));
    }

    @Override
    public final double[] getGlyphSpacing() {
        return PdfObjectEncoder.toDoubleArray(getValue(ItemList2.class, "GlyphSpacing"));
    }

    @Override
    public final void setGlyphSpacing(double[] value) {
        setValue("GlyphSpacing", PdfObjectEncoder.copyList(getValue(ItemList2.class, "GlyphSpacing"), new ItemList2(SystemArray.genericView(SystemArray.wrap(value)))));
    }

    @Override
    public final double getAutoLeading() {
        return (Double) getValue(Double.class, "AutoLeading");
    }

    @Override
    public final void setAutoLeading(double value) {
        setValue("AutoLeading", value);
    }

    @Override
    public final int getLeadingType() {
        return (Integer) getValue(Integer.class, "LeadingType");
    }

    @Override
    public final void setLeadingType(int value) {
        setValue("LeadingType", value);
    }

    @Override
    public final boolean isHanging() {
        return (Boolean) getValue(Boolean.class, "Hanging");
    }

    @Override
    public final void setHanging(boolean value) {
        setValue("Hanging", value);
    }

    @Override
    public final boolean isBurasagari() {
        return (Boolean) getValue(Boolean.class, "Burasagari");
    }

    @Override
    public final void setBurasagari(boolean value) {
        setValue("Burasagari", value);
    }

    @Override
    public final int getKinsokuOrder() {
        return (Integer) getValue(Integer.class, "KinsokuOrder");
    }

    @Override
    public final void setKinsokuOrder(int value) {
        setValue("KinsokuOrder", value);
    }

    @Override
    public final boolean isEveryLineComposer() {
        return (Boolean) getValue(Boolean.class, "EveryLineComposer");
    }

    @Override
    public final void setEveryLineComposer(boolean value) {
        setValue("EveryLineComposer", value);
    }

    @Override
    public final void copyFrom(FontReference source) {
        setLeadingType(source.getLeadingType());
        setAutoHyphenate(source.isAutoHyphenate());
        setAutoLeading(source.getAutoLeading());
        setBurasagari(source.isBurasagari());
        setConsecutiveHyphens(source.getConsecutiveHyphens());
        setEveryLineComposer(source.isEveryLineComposer());
        setFirstLineIndent(source.getFirstLineIndent());
        setGlyphSpacing(source.getGlyphSpacing());
        setHanging(source.isHanging());
        setHyphenatedWordSize(source.getHyphenatedWordSize());
        setSpaceBefore(source.getSpaceBefore());
        setSpaceAfter(source.getSpaceAfter());
        setStartIndent(source.getStartIndent());
        setEndIndent(source.getEndIndent());
        setKinsokuOrder(source.getKinsokuOrder());
        setJustification(source.getJustification());
        setPreHyphen(source.getPreHyphen());
        setPostHyphen(source.getPostHyphen());
        setWordSpacing(source.getWordSpacing());
        setZone(source.getZone());
        setLetterSpacing(source.getLetterSpacing());
    }
}
