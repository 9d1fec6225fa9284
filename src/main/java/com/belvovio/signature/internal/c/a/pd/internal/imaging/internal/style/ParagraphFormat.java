/*
 * Stores the paragraph layout settings of ParagraphProperties as typed entries in the container's
 * dictionary, one key per property. Getters read each entry as an Integer, Double, Boolean or list
 * of doubles, and setters write it back through setProperty. initDefaults seeds all 21 keys, and
 * the constructors decide whether it runs. copyFrom moves the 21 values from another
 * ParagraphProperties through these setters, and isEqualTo hands the comparison to FormatComparer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.FormatComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ParagraphProperties;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ParagraphFormat extends PropertyContainer
	implements ParagraphProperties {
	/**
	 * The defaults run after super has taken the dictionary. Each of the 21 keys is written into
	 * getDictionary() with set_Item, so any value that dictionary already holds under the same key
	 * is replaced.
	 */
	public ParagraphFormat(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		this.initDefaults();
	}

	/**
	 * With true no key is written, and every property stays unset until a setter or copyFrom
	 * supplies it. With false the same defaults as in the dictionary constructor are seeded.
	 */
	public ParagraphFormat(boolean skipDefaults) {
		if (!skipDefaults)
			this.initDefaults();
	}

	/**
	 * Writes go straight to the dictionary with set_Item rather than through setProperty. Each
	 * literal's type must match the wrapper class its getter asks for: 0. stores a Double for the
	 * indent and space keys, while 0 stores an Integer for Justification and LeadingType.
	 */
	private void initDefaults() {
		Dictionary2 dictionary = this.getDictionary();
		dictionary.set_Item("Justification", 0);
		dictionary.set_Item("FirstLineIndent", 0.);
		dictionary.set_Item("StartIndent", 0.);
		dictionary.set_Item("EndIndent", 0.);
		dictionary.set_Item("SpaceBefore", 0.);
		dictionary.set_Item("SpaceAfter", 0.);
		dictionary.set_Item("AutoHyphenate", true);
		dictionary.set_Item("HyphenatedWordSize", 6);
		dictionary.set_Item("PreHyphen", 2);
		dictionary.set_Item("PostHyphen", 2);
		dictionary.set_Item("ConsecutiveHyphens", 8);
		dictionary.set_Item("Zone", 36.);
		// Each of the three spacing keys holds a three-element list built element by element; the
		// getters turn these lists into double arrays.
		ObjectList wordSpacing = new ObjectList();
		wordSpacing.addItem(.8);
		wordSpacing.addItem(1.);
		wordSpacing.addItem(1.33);
		dictionary.set_Item("WordSpacing", wordSpacing);
		ObjectList letterSpacing = new ObjectList();
		letterSpacing.addItem(0.);
		letterSpacing.addItem(0.);
		letterSpacing.addItem(0.);
		dictionary.set_Item("LetterSpacing", letterSpacing);
		ObjectList glyphSpacing = new ObjectList();
		glyphSpacing.addItem(1.);
		glyphSpacing.addItem(1.);
		glyphSpacing.addItem(1.);
		dictionary.set_Item("GlyphSpacing", glyphSpacing);
		dictionary.set_Item("AutoLeading", 1.2); // 120%
		dictionary.set_Item("LeadingType", 0);
		dictionary.set_Item("Hanging", false);
		dictionary.set_Item("Burasagari", false);
		dictionary.set_Item("KinsokuOrder", 0);
		dictionary.set_Item("EveryLineComposer", false);
	}

	@Override
	public final int getJustification() {
		// Each scalar getter asks getProperty for its key with the wrapper class and unboxes the
		// result, and the paired setter stores the value under the same string. Getter, setter and
		// initDefaults must therefore spell every key identically.
		return this.<Integer>getProperty(Integer.class, "Justification");
	}

	@Override
	public final void setJustification(int value) {
		this.setProperty("Justification", value);
	}

	@Override
	public final double getFirstLineIndent() {
		return this.<Double>getProperty(Double.class, "FirstLineIndent");
	}

	@Override
	public final void setFirstLineIndent(double value) {
		this.setProperty("FirstLineIndent", value);
	}

	@Override
	public final double getStartIndent() {
		return this.<Double>getProperty(Double.class, "StartIndent");
	}

	@Override
	public final void setStartIndent(double value) {
		this.setProperty("StartIndent", value);
	}

	@Override
	public final double getEndIndent() {
		return this.<Double>getProperty(Double.class, "EndIndent");
	}

	@Override
	public final void setEndIndent(double value) {
		this.setProperty("EndIndent", value);
	}

	@Override
	public final double getSpaceBefore() {
		return this.<Double>getProperty(Double.class, "SpaceBefore");
	}

	@Override
	public final void setSpaceBefore(double value) {
		this.setProperty("SpaceBefore", value);
	}

	@Override
	public final double getSpaceAfter() {
		return this.<Double>getProperty(Double.class, "SpaceAfter");
	}

	@Override
	public final void setSpaceAfter(double value) {
		this.setProperty("SpaceAfter", value);
	}

	@Override
	public final boolean getAutoHyphenate() {
		return this.<Boolean>getProperty(Boolean.class, "AutoHyphenate");
	}

	@Override
	public final void setAutoHyphenate(boolean value) {
		this.setProperty("AutoHyphenate", value);
	}

	@Override
	public final int getHyphenatedWordSize() {
		return this.<Integer>getProperty(Integer.class, "HyphenatedWordSize");
	}

	@Override
	public final void setHyphenatedWordSize(int value) {
		this.setProperty("HyphenatedWordSize", value);
	}

	@Override
	public final int getPreHyphen() {
		return this.<Integer>getProperty(Integer.class, "PreHyphen");
	}

	@Override
	public final void setPreHyphen(int value) {
		this.setProperty("PreHyphen", value);
	}

	@Override
	public final int getPostHyphen() {
		return this.<Integer>getProperty(Integer.class, "PostHyphen");
	}

	@Override
	public final void setPostHyphen(int value) {
		this.setProperty("PostHyphen", value);
	}

	@Override
	public final int getConsecutiveHyphens() {
		return this.<Integer>getProperty(Integer.class, "ConsecutiveHyphens");
	}

	@Override
	public final void setConsecutiveHyphens(int value) {
		this.setProperty("ConsecutiveHyphens", value);
	}

	@Override
	public final double getZone() {
		return this.<Double>getProperty(Double.class, "Zone");
	}

	@Override
	public final void setZone(double value) {
		this.setProperty("Zone", value);
	}

	@Override
	public final double[] getWordSpacing() {
		// separatorForItem converts the stored list into the double array returned here.
		return PdfObjectSerializer.separatorForItem(this.<ObjectList>getProperty(ObjectList.class, "WordSpacing"));
	}

	@Override
	public final void setWordSpacing(double[] value) {
		// The incoming array is boxed element by element and wrapped in an ObjectList. That list
		// is passed with the current stored list to mergeArrays, and the merged result, not the
		// raw array, is what gets stored.
		this.setProperty("WordSpacing", PdfObjectSerializer.mergeArrays(this.<ObjectList>getProperty(ObjectList.class,
				"WordSpacing"), new ObjectList(ArrayUtils.toList(ArrayUtils.toObjects(value)))));
	}

	@Override
	public final double[] getLetterSpacing() {
		return PdfObjectSerializer.separatorForItem(this.<ObjectList>getProperty(ObjectList.class, "LetterSpacing"));
	}

	@Override
	public final void setLetterSpacing(double[] value) {
		this.setProperty("LetterSpacing", PdfObjectSerializer.mergeArrays(this.<ObjectList>getProperty(ObjectList.class, "LetterSpacing"), new ObjectList(ArrayUtils.toList(ArrayUtils.toObjects(value)))));
	}

	@Override
	public final double[] getGlyphSpacing() {
		return PdfObjectSerializer.separatorForItem(this.<ObjectList>getProperty(ObjectList.class, "GlyphSpacing"));
	}

	@Override
	public final void setGlyphSpacing(double[] value) {
		this.setProperty("GlyphSpacing", PdfObjectSerializer.mergeArrays(this.<ObjectList>getProperty(ObjectList.class,
				"GlyphSpacing"), new ObjectList(ArrayUtils.toList(ArrayUtils.toObjects(value)))));
	}

	@Override
	public final double getAutoLeading() {
		return this.<Double>getProperty(Double.class, "AutoLeading");
	}

	@Override
	public final void setAutoLeading(double value) {
		this.setProperty("AutoLeading", value);
	}

	@Override
	public final int getLeadingType() {
		return this.<Integer>getProperty(Integer.class, "LeadingType");
	}

	@Override
	public final void setLeadingType(int value) {
		this.setProperty("LeadingType", value);
	}

	@Override
	public final boolean getHanging() {
		return this.<Boolean>getProperty(Boolean.class, "Hanging");
	}

	@Override
	public final void setHanging(boolean value) {
		this.setProperty("Hanging", value);
	}

	@Override
	public final boolean getBurasagari() {
		return this.<Boolean>getProperty(Boolean.class, "Burasagari");
	}

	@Override
	public final void setBurasagari(boolean value) {
		this.setProperty("Burasagari", value);
	}

	@Override
	public final int getKinsokuOrder() {
		return this.<Integer>getProperty(Integer.class, "KinsokuOrder");
	}

	@Override
	public final void setKinsokuOrder(int value) {
		this.setProperty("KinsokuOrder", value);
	}

	@Override
	public final boolean getEveryLineComposer() {
		return this.<Boolean>getProperty(Boolean.class, "EveryLineComposer");
	}

	@Override
	public final void setEveryLineComposer(boolean value) {
		this.setProperty("EveryLineComposer", value);
	}

	/**
	 * Copies all 21 properties one setter at a time, so each write goes through setProperty. The
	 * three spacing arrays go through mergeArrays with this object's current lists rather than
	 * being stored as given.
	 */
	@Override
	public final void copyFrom(ParagraphProperties source) {
		this.setLeadingType(source.getLeadingType());
		this.setAutoHyphenate(source.getAutoHyphenate());
		this.setAutoLeading(source.getAutoLeading());
		this.setBurasagari(source.getBurasagari());
		this.setConsecutiveHyphens(source.getConsecutiveHyphens());
		this.setEveryLineComposer(source.getEveryLineComposer());
		this.setFirstLineIndent(source.getFirstLineIndent());
		this.setGlyphSpacing(source.getGlyphSpacing());
		this.setHanging(source.getHanging());
		this.setHyphenatedWordSize(source.getHyphenatedWordSize());
		this.setSpaceBefore(source.getSpaceBefore());
		this.setSpaceAfter(source.getSpaceAfter());
		this.setStartIndent(source.getStartIndent());
		this.setEndIndent(source.getEndIndent());
		this.setKinsokuOrder(source.getKinsokuOrder());
		this.setJustification(source.getJustification());
		this.setPreHyphen(source.getPreHyphen());
		this.setPostHyphen(source.getPostHyphen());
		this.setWordSpacing(source.getWordSpacing());
		this.setZone(source.getZone());
		this.setLetterSpacing(source.getLetterSpacing());
	}

	@Override
	public final boolean isEqualTo(ParagraphProperties obj) {
		// Equality is decided by FormatComparer, not by comparing dictionaries here.
		return FormatComparer.isEqual(this, obj);
	}
}
