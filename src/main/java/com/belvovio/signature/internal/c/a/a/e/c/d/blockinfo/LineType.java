/*
 * LineType holds a linetype's name, description, flags, alignment, pattern length and element
 * count, plus twelve parallel per-element lists for dash and shape data. The constructor gives
 * each list a fresh ItemList2, so getters return non-null lists until a setter replaces one with
 * null. Getters hand out the stored list object itself, and setters store the reference they are
 * given, so changes made through either side show up in this LineType. Nothing checks that the
 * lists have equal length or match the element count.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LineType extends OwnedObject {

    /**
     * Returns the stored list, not a copy, so callers that add to it change this LineType
     * directly.
     */
    public final ItemList2<Integer> getShapeNumbers() {
        return this.shapeNumbers;
    }

    /**
     * Stores the reference, so the caller and this object share the list afterwards; passing null
     * makes the getter return null.
     */
    public final void setShapeNumbers(ItemList2<Integer> value) {
        this.shapeNumbers = value;
    }

    private ItemList2<Integer> shapeNumbers;

    public final ItemList2<Integer> getShapeFlags() {
        return this.shapeFlags;
    }

    public final void setShapeFlags(ItemList2<Integer> value) {
        this.shapeFlags = value;
    }

    private ItemList2<Integer> shapeFlags;

    public final ItemList2<Integer> getShapeStyleIndices() {
        return this.shapeStyleIndices;
    }

    public final void setShapeStyleIndices(ItemList2<Integer> value) {
        this.shapeStyleIndices = value;
    }

    private ItemList2<Integer> shapeStyleIndices;

    @EntityLabel(name = "getAlignmentCode")
    public final short getAlignmentCode() {
        return this.alignmentCode;
    }

    @EntityLabel(name = "setAlignmentCode")
    public final void setAlignmentCode(short value) {
        this.alignmentCode = value;
    }

    private short alignmentCode;

    public final ItemList2<Double> getDashLengths() {
        return this.dashLengths;
    }

    public final void setDashLengths(ItemList2<Double> value) {
        this.dashLengths = value;
    }

    private ItemList2<Double> dashLengths;

    @EntityLabel(name = "getDescription")
    public final String getDescription() {
        return this.description;
    }

    @EntityLabel(name = "setDescription")
    public final void setDescription(String value) {
        this.description = value;
    }

    private String description;

    /**
     * Getter only; flags starts at 0, and none of the shown methods writes it.
     */
    @EntityLabel(name = "getFlags")
    public final short getFlags() {
        return this.flags;
    }

    private short flags;

    public final ItemList2<Short> getDashTypes() {
        return this.dashTypes;
    }

    public final void setDashTypes(ItemList2<Short> value) {
        this.dashTypes = value;
    }

    private ItemList2<Short> dashTypes;

    @EntityLabel(name = "getName")
    public final String getName() {
        return this.name;
    }

    @EntityLabel(name = "setName")
    public final void setName(String value) {
        this.name = value;
    }

    private String name;

    /**
     * This count is stored separately from the lists, so setting it to 3 while dashLengths holds 2
     * items leaves both values as they are, and readers must decide which one to trust.
     */
    @EntityLabel(name = "getNumberOfLinetypeElements")
    public final short getNumberOfLinetypeElements() {
        return this.numberOfLinetypeElements;
    }

    @EntityLabel(name = "setNumberOfLinetypeElements")
    public final void setNumberOfLinetypeElements(short value) {
        this.numberOfLinetypeElements = value;
    }

    private short numberOfLinetypeElements;

    public final ItemList2<Double> getDashScales() {
        return this.dashScales;
    }

    public final void setDashScales(ItemList2<Double> value) {
        this.dashScales = value;
    }

    private ItemList2<Double> dashScales;

    public final ItemList2<Double> getDashRotations() {
        return this.dashRotations;
    }

    public final void setDashRotations(ItemList2<Double> value) {
        this.dashRotations = value;
    }

    private ItemList2<Double> dashRotations;

    /**
     * Stored as given, not computed from dashLengths, so it can differ from the sum of the dash
     * lengths.
     */
    @EntityLabel(name = "getPatternLength")
    public final double getPatternLength() {
        return this.patternLength;
    }

    @EntityLabel(name = "setPatternLength")
    public final void setPatternLength(double value) {
        this.patternLength = value;
    }

    private double patternLength;

    public final ItemList2<Double> getDashXOffsets() {
        return this.dashXOffsets;
    }

    public final void setDashXOffsets(ItemList2<Double> value) {
        this.dashXOffsets = value;
    }

    private ItemList2<Double> dashXOffsets;

    public final ItemList2<Double> getDashYOffsets() {
        return this.dashYOffsets;
    }

    public final void setDashYOffsets(ItemList2<Double> value) {
        this.dashYOffsets = value;
    }

    private ItemList2<Double> dashYOffsets;

    public final ItemList2<Short> getDashCodes() {
        return this.dashCodes;
    }

    public final void setDashCodes(ItemList2<Short> value) {
        this.dashCodes = value;
    }

    private ItemList2<Short> dashCodes;

    public final ItemList2<String> getDashTextValues() {
        return this.dashTextValues;
    }

    public final void setDashTextValues(ItemList2<String> value) {
        this.dashTextValues = value;
    }

    private ItemList2<String> dashTextValues;

    public final ItemList2<String> getDashStyleNames() {
        return this.dashStyleNames;
    }

    public final void setDashStyleNames(ItemList2<String> value) {
        this.dashStyleNames = value;
    }

    private ItemList2<String> dashStyleNames;

    /**
     * Each list gets its own new instance, so two LineType objects never share a list unless a
     * setter is passed the same one.
     */
    public LineType() {
        this.setDashLengths(new ItemList2<Double>());
        this.setDashTypes(new ItemList2<Short>());
        this.setDashCodes(new ItemList2<Short>());
        this.setDashTextValues(new ItemList2<String>());
        this.setDashYOffsets(new ItemList2<Double>());
        this.setDashXOffsets(new ItemList2<Double>());
        this.setDashScales(new ItemList2<Double>());
        this.setDashRotations(new ItemList2<Double>());
        this.setDashStyleNames(new ItemList2<String>());
        this.setShapeStyleIndices(new ItemList2<Integer>());
        this.setShapeFlags(new ItemList2<Integer>());
        this.setShapeNumbers(new ItemList2<Integer>());
    }

    /**
     * Constant override, so every LineType reports 57.
     */
    @Override
    public int getTypeCode() {
        return 57;
    }
}
