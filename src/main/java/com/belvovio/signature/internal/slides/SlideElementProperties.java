/*
 * Holds one FormatState2 for each slide element category (shapes, connectors, groups, pictures,
 * text boxes, placeholders, notes, charts), a FillFormatHolder for group properties, and a
 * ShapeFormat2 extension list. The constructor passes itself as the parent of each FormatState2
 * and of the FillFormatHolder. hasAnyItems reports whether any of these holds a setting.
 */
package com.belvovio.signature.internal.slides;

class SlideElementProperties extends DomObject<PresentationChildComponent> {
    final FormatState2 getShapes() {
        return shapes;
    }

    private final FormatState2 shapes;
    final FormatState2 getConnectors() {
        return connectors;
    }

    private final FormatState2 connectors;
    final FormatState2 getGroups() {
        return groups;
    }

    private final FormatState2 groups;
    final FormatState2 getPictures() {
        return pictures;
    }

    private final FormatState2 pictures;
    final FormatState2 getTextBoxes() {
        return textBoxes;
    }

    private final FormatState2 textBoxes;
    final FormatState2 getPlaceholders() {
        return placeholders;
    }

    private final FormatState2 placeholders;
    final FormatState2 getNotes() {
        return notes;
    }

    private final FormatState2 notes;
    final FormatState2 getCharts() {
        return charts;
    }

    private final FormatState2 charts;
    final FillFormatHolder getGroupProperties() {
        return groupProperties;
    }

    private final FillFormatHolder groupProperties;
    final boolean hasAnyItems() {
        // True as soon as one category has a non-zero kind, the group properties have a non-zero
        // fill type, or the extension list reports a fill or line. It is false only when all ten
        // checks come up empty.
        return getShapes().getKind() != 0 ||
                getConnectors().getKind() != 0 ||
                getGroups().getKind() != 0 ||
                getPictures().getKind() != 0 ||
                getTextBoxes().getKind() != 0 ||
                getPlaceholders().getKind() != 0 ||
                getNotes().getKind() != 0 ||
                getCharts().getKind() != 0 ||
                getGroupProperties().getFillType() != 0 ||
                getExtensionList().hasFillOrLine();
    }

    SlideElementProperties(PresentationChildComponent presentationComponent) {
        super(presentationComponent);
        this.shapes = new FormatState2(this);
        this.connectors = new FormatState2(this);
        this.groups = new FormatState2(this);
        this.pictures = new FormatState2(this);
        this.textBoxes = new FormatState2(this);
        this.placeholders = new FormatState2(this);
        this.notes = new FormatState2(this);
        this.charts = new FormatState2(this);
        this.groupProperties = new FillFormatHolder(this);
    }

    /**
     * Unlike the other members, the extension list is created with no parent reference.
     */
    private final ShapeFormat2 extensionList = new ShapeFormat2();
    final ShapeFormat2 getExtensionList() {
        return extensionList;
    }
}
