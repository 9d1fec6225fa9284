/*
 * Carries the settings of a section view style record as plain fields: shorts, ints, doubles,
 * flags, strings, a list of doubles and a list of integer-keyed property entries. The constructor
 * ties the record to the section view style object type and installs empty lists. Every accessor
 * then reads or writes one field as stored, with no defaults, conversions or checks, and the type
 * code is constant.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ViewStyle extends OwnedObjectEntity
{
    private short flagsShort;
    private String description;
    private boolean visible;
    private String displayName;
    private int count;
    private short mode;
    private int flags;
    private short level;
    private double spacing;
    private String prefix;
    private short kind;
    private double scaleFactor;
    private short orderIndex;
    private double lengthValue;
    private double widthValue;
    private short styleCode;
    private short styleFlag;
    private double ratio;
    private int indexValue;
    private double heightValue;
    private int sequence;
    private String suffix;
    private short markerA;
    private short markerB;
    private short markerC;
    private short markerD;
    private double offsetA;
    private double offsetB;
    private double offsetC;
    private short codeA;
    private short codeB;
    private double threshold;
    private int depth;
    private String title;
    /**
     * Starts as an empty list from the constructor, and setValues can replace it, including with
     * null.
     */
    private ItemList2<Double> values;
    private String hint;
    private String caption;
    private String footer;
    private String note;
    private String label;
    private String unit;

    private short lineWeight = -32768;
    private Boolean isDefault = null;

    /**
     * Pairs of an integer key and a property; only setEntries writes it, and the constructor
     * supplies an empty list.
     */
    private ItemList2<DictionaryEntry2<Integer, PropertyBase>> entries;

    /**
     * Stores the given reference itself, so later changes made through the caller's list show up
     * in this record, and null is accepted.
     */
    public final void setEntries(ItemList2<DictionaryEntry2<Integer, PropertyBase>> value)
    {
        entries = value;
    }

    /**
     * Initializes a new instance of the ViewStyle class.
     */
    public ViewStyle()
    {
        // Sets the owner object type at construction, so each instance is bound to the section
        // view style type before any field is filled.
        setOwner(DwgObjectType.ACDBSECTIONVIEWSTYLE);
        // Both lists start empty rather than null, so code that adds entries or values right after
        // construction needs no null check.
        setEntries(new ItemList2<DictionaryEntry2<Integer, PropertyBase>>());
        setValues(new ItemList2<Double>());
    }

    /**
     * These short flags are kept apart from the int field read by getFlags, and neither is derived
     * from the other.
     */
    public final short getFlagsShort() {
		return flagsShort;
	}

	public final void setFlagsShort(short flagsShort) {
		this.flagsShort = flagsShort;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * False until setVisible is called, as with any uninitialized boolean field.
	 */
	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the stored count only; it isn't computed from the size of the values or entries
	 * list.
	 */
	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final short getMode() {
		return mode;
	}

	public final void setMode(short mode) {
		this.mode = mode;
	}

	/**
	 * Int flags, separate from getFlagsShort; a caller reading one never sees changes made to the
	 * other.
	 */
	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final short getLevel() {
		return level;
	}

	public final void setLevel(short level) {
		this.level = level;
	}

	/**
	 * Double fields here have no NaN marker, so an unset spacing, like the other doubles, reads
	 * back as 0.0.
	 */
	public final double getSpacing() {
		return spacing;
	}

	public final void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	/**
	 * String fields default to null, and the setters accept null or empty text unchanged.
	 */
	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final short getKind() {
		return kind;
	}

	public final void setKind(short kind) {
		this.kind = kind;
	}

	public final double getScaleFactor() {
		return scaleFactor;
	}

	public final void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public final short getOrderIndex() {
		return orderIndex;
	}

	public final void setOrderIndex(short orderIndex) {
		this.orderIndex = orderIndex;
	}

	public final double getLengthValue() {
		return lengthValue;
	}

	public final void setLengthValue(double lengthValue) {
		this.lengthValue = lengthValue;
	}

	public final double getWidthValue() {
		return widthValue;
	}

	public final void setWidthValue(double widthValue) {
		this.widthValue = widthValue;
	}

	public final short getStyleCode() {
		return styleCode;
	}

	public final void setStyleCode(short styleCode) {
		this.styleCode = styleCode;
	}

	public final short getStyleFlag() {
		return styleFlag;
	}

	public final void setStyleFlag(short styleFlag) {
		this.styleFlag = styleFlag;
	}

	public final double getRatio() {
		return ratio;
	}

	public final void setRatio(double ratio) {
		this.ratio = ratio;
	}

	/**
	 * Index and sequence are plain ints with no bounds check, so negative values are kept.
	 */
	public final int getIndexValue() {
		return indexValue;
	}

	public final void setIndexValue(int indexValue) {
		this.indexValue = indexValue;
	}

	public final double getHeightValue() {
		return heightValue;
	}

	public final void setHeightValue(double heightValue) {
		this.heightValue = heightValue;
	}

	public final int getSequence() {
		return sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final String getSuffix() {
		return suffix;
	}

	public final void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * The four marker shorts are independent fields; setting one leaves the others untouched.
	 */
	public final short getMarkerA() {
		return markerA;
	}

	public final void setMarkerA(short markerA) {
		this.markerA = markerA;
	}

	public final short getMarkerB() {
		return markerB;
	}

	public final void setMarkerB(short markerB) {
		this.markerB = markerB;
	}

	public final short getMarkerC() {
		return markerC;
	}

	public final void setMarkerC(short markerC) {
		this.markerC = markerC;
	}

	public final short getMarkerD() {
		return markerD;
	}

	public final void setMarkerD(short markerD) {
		this.markerD = markerD;
	}

	/**
	 * Offsets A to C are stored as given, with no range check, so negative or NaN values pass
	 * through.
	 */
	public final double getOffsetA() {
		return offsetA;
	}

	public final void setOffsetA(double offsetA) {
		this.offsetA = offsetA;
	}

	public final double getOffsetB() {
		return offsetB;
	}

	public final void setOffsetB(double offsetB) {
		this.offsetB = offsetB;
	}

	public final double getOffsetC() {
		return offsetC;
	}

	public final void setOffsetC(double offsetC) {
		this.offsetC = offsetC;
	}

	public final short getCodeA() {
		return codeA;
	}

	public final void setCodeA(short codeA) {
		this.codeA = codeA;
	}

	public final short getCodeB() {
		return codeB;
	}

	public final void setCodeB(short codeB) {
		this.codeB = codeB;
	}

	public final double getThreshold() {
		return threshold;
	}

	public final void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * Title, hint, caption, footer, note, label and unit are independent strings with no length or
	 * content checks.
	 */
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this record; it is null only
	 * after setValues(null).
	 */
	public final ItemList2<Double> getValues() {
		return values;
	}

	public final void setValues(ItemList2<Double> values) {
		this.values = values;
	}

	public final String getHint() {
		return hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getCaption() {
		return caption;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	public final String getFooter() {
		return footer;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	/**
     * Gets the type code.
     *
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        // Same value for every instance, independent of any field of the record.
        return 113;
    }
}
