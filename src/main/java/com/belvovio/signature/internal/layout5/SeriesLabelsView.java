/*
 * Resolves text formatting for a chart legend item's labels from four sources: the item's own
 * text, its own text properties, the collection's text properties and the base text properties.
 * Which sources are consulted, and in what order, depends on whether the item has its own text or
 * properties and on isNested. Paragraph and run lists come from the item's own text when present,
 * otherwise from its text properties.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class SeriesLabelsView extends TextFormatView
{
    private ChartLegendItem chart;
    
    SeriesLabelsView(final ChartLegendItem item, final Shape2 owner) {
        super(owner);
        this.chart = item;
    }
    
    @Override
    protected final void updateProperties() {
        super.updateProperties();
        // Paragraph formats are made non-inherited first. They are set back to inherited only when
        // the item has its own properties and is not nested, after each run's properties are
        // copied into the collection's run properties.
        for (final BlockContainer tx : this.getTextParagraphs()) {
            tx.getParagraphFormat().setInherited(false);
        }
        if (!this.hasItemProperties() || this.isNested()) {
            return;
        }
        this.ensureItemTextProperties();
        for (final DataLabelList props : this.getAllRunProperties()) {
            this.getCollectionTxPr().getRunProperties().copyFrom(props);
        }
        for (final BlockContainer tx : this.getTextParagraphs()) {
            tx.getParagraphFormat().setInherited(true);
        }
    }
    
    @Override
    protected final Object getDirectValue(final int attribute) {
        // Own text combined with own properties gives no direct value at all.
        if (this.hasItemText() && this.hasItemProperties()) {
            return null;
        }
        if (this.isNested() && this.getItemTxPr() != null && TableStyleMapper.hasProperty(this.getItemTxPr().getRunProperties(), attribute)) {
            return this.getValue(attribute, this.getItemTxPr().getRunProperties());
        }
        // Without own properties, or when nested, the collection is tried. A nested view checks
        // the first paragraph's properties first and otherwise falls to the collection run
        // properties, so a nested attribute found only in the run properties comes from there.
        if (!this.hasItemProperties() || this.isNested()) {
            DataLabelList props = null;
            final DataLabelList defaultProps = this.getCollectionTxPr().getFirstParagraph().getProperties();
            if (this.isNested() && TableStyleMapper.hasProperty(defaultProps, attribute)) {
                props = defaultProps;
            }
            else if (TableStyleMapper.hasProperty(this.getCollectionTxPr().getRunProperties(), attribute)) {
                props = this.getCollectionTxPr().getRunProperties();
            }
            if (props != null) {
                return this.getValue(attribute, props);
            }
        }
        final DataLabelList baseProps;
        // The base text properties are used only for views that are not nested.
        if (!this.isNested() && TableStyleMapper.hasProperty(baseProps = this.getBaseTextProperties().getRunProperties(), attribute)) {
            return this.getValue(attribute, baseProps);
        }
        return null;
    }
    
    @Override
    protected final Object getDefaultValue(final int attribute) {
        // The fixed item defaults apply only when the item has both its own text and its own
        // properties.
        if (this.hasItemText() && this.hasItemProperties()) {
            return defaultItemValue(attribute);
        }
        return super.getDefaultValue(attribute);
    }
    
    @Override
    protected final Iterable<DataLabelList> getAllRunProperties() {
        return new ListItemIterable(this.getEntries(), false);
    }
    
    @Override
    protected final Iterable<BlockContainer> getTextParagraphs() {
        final ArrayList<BlockContainer> paras = this.getEntries();
        // An empty list stands in for missing entries so callers can loop without a null check.
        return (paras != null) ? paras : new ArrayList<BlockContainer>();
    }
    
    @Override
    protected final void ensureItemTextProperties() {
        if (this.hasItemText()) {
            return;
        }
        // A nested item with no runs gets one run, carrying a deep copy of the collection's first
        // paragraph properties and the text the chart generates.
        if (this.isNested()) {
            if (this.getItemTxPr() == null) {
                this.setItemTxPr(new TextProperties());
            }
            this.getItemTxPr().ensureParagraph();
            if (this.getItemTxPr().getFirstParagraph().getChildren().size() > 0) {
                return;
            }
            final BlockContainer source = this.getCollectionTxPr().getFirstParagraph();
            final DataLabelList props = source.getProperties().deepCopy();
            final TextNode2 run = new TextNode2(props);
            run.setText(this.chart.generateItemText());
            this.getItemTxPr().getFirstParagraph().addChild(run);
        }
        else {
            // Otherwise the item text properties are replaced by a deep clone of the collection's
            // when they are missing, or when they are empty while the collection's are not.
            if (this.getItemTxPr() == null || (this.getItemTxPr().isEmpty() && !this.getCollectionTxPr().isEmpty())) {
                this.setItemTxPr(this.getCollectionTxPr().deepClone());
            }
        }
    }
    
    private ArrayList<BlockContainer> getEntries() {
        if (this.hasItemText()) {
            return this.getItemTx().getTextBody().getParagraphs();
        }
        if (this.getItemTxPr() != null) {
            return this.getItemTxPr().getParagraphs();
        }
        return null;
    }
    
    // Defaults used when the item has its own text: 18 point size and Arial font.
    private static Object defaultItemValue(final int id) {
        switch (id) {
            case 230: {
                return FontValue.fromName("Arial");
            }
            case 190: {
                return ObjectUtil.toObject(18.0);
            }
            default: {
                return AttrSet.getDefault(id);
            }
        }
    }
    
    private LabelLines getItemTx() {
        return this.chart.getItemTx();
    }
    
    private TextProperties getItemTxPr() {
        return this.chart.getItemTxPr();
    }
    
    private void setItemTxPr(final TextProperties value) {
        this.chart.setItemTxPr(value);
    }
    
    private ShapeProperties10 getItemSpPr() {
        return this.chart.getItemSpPr();
    }
    
    private TextProperties getCollectionTxPr() {
        return this.chart.getCollectionTxPr();
    }
    
    @Override
    protected final DataLabelList getFirstRunProperties() {
        BlockContainer para;
        if (this.getItemTx() != null && this.getItemTx().getTextBody() != null) {
            // A text body with no paragraphs gets an empty one added, so this read changes the
            // item's text.
            if (this.getItemTx().getFirstParagraph() == null) {
                ListUtil.add(this.getItemTx().getTextBody().getParagraphs(), new BlockContainer());
            }
            para = this.getItemTx().getFirstParagraph();
        }
        else {
            if (this.getItemTxPr() == null) {
                return null;
            }
            para = this.getItemTxPr().getFirstParagraph();
        }
        // A paragraph without runs gives its end-run properties instead.
        return (para.getFirstChild() != null) ? para.getFirstChild().getPropertyBag() : para.getParagraphFormat().getEndRunProperties();
    }
    
    private boolean hasItemText() {
        return this.getItemTx() != null && this.getItemTx().getTextBody() != null;
    }
    
    private boolean hasItemProperties() {
        // Any shape properties count as item properties, even when the text properties are absent
        // or empty.
        return (this.getItemTxPr() != null && !this.getItemTxPr().isEmpty()) || this.getItemSpPr() != null;
    }
}
