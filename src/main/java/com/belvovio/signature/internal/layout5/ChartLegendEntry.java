package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

/**
 * Legend item at one index of the legend numbering: one entry per series, then the point entries.
 * Its font and text properties are created on first use.
 */
public class ChartLegendEntry implements ExtensionsHolder, ChartLegendItem, Cloneable {
    private boolean hidden;
    private int index;
    private TextProperties itemTxPr;
    private Font font; // lazy-inited
    private ExtensionList<XmlNodeInfo> extensions;
    private ChartElements chart; // linked chart

    ChartLegendEntry() {
    }

    final ChartLegendEntry copy()
    {
        // memberwiseClone is shallow, so text properties and extensions are copied below so the
        // copy can be edited on its own. The chart link stays shared; the font is rebuilt for the copy on first use.
        ChartLegendEntry entry = (ChartLegendEntry) this.memberwiseClone();
        entry.font = null;
        if (itemTxPr != null)
        {
            entry.itemTxPr = itemTxPr.copy();
        }

        if (extensions != null)
        {
            entry.extensions = ChartElement.copyExtensions(extensions);
        }

        return entry;
    }

    /**
     * Sets linked chart.
     *
     * @param value The value.
     */
    final void setChart(ChartElements value) {
        chart = value;
    }

    /**
     * Gets a value indicating whether item is hidden.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Sets a value indicating whether item is hidden.
     */
    public void isHidden(boolean value) {
        hidden = value;
    }

    /**
     * Lazy-inited property font.
     */
    public Font getFont() {
        if (font == null) {
            // Needs the linked chart, which the collection sets in add; without it this line
            // throws NullPointerException.
            SeriesLabelsView prov = new SeriesLabelsView(this, chart.getChartContext());
            font = new Font(prov, chart.getDocument());
        }

        return font;
    }

    final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }

    /**
     * Lazy-inited property txPr.
     */
    final TextProperties ensureItemTxPr() {
        if (itemTxPr == null) {
            itemTxPr = new TextProperties();
        }

        return itemTxPr;
    }

    /**
     * Gets a value indicating whether this entry has something important besides its index.
     */
    final boolean hasContent()
    {
        // Text properties made only by a getter but left empty do not count, and the index alone
        // never counts.
        if (isHidden() || (itemTxPr != null && !itemTxPr.isEmpty()) || (extensions != null && extensions.getCount() > 0))
        {
            return true;
        }

        return false;
    }

    /**
     * [Internal] Gets <code>XmlElement</code> extensions.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public ExtensionList<XmlNodeInfo> getExtensions() {
        return extensions;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setExtensions(ExtensionList<XmlNodeInfo> value) {
        extensions = value;
    }

    /**
     * [Internal] Gets string representation of item key.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public String generateItemText() {
        return null;
    }

    /**
     * [Internal] Gets the label lines of item.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public LabelLines getItemTx() {
        return null;
    }

    /**
     * [Internal]. Gets text properties of item.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public TextProperties getItemTxPr() {
        // Reading creates the text properties, so a plain read leaves an object behind; hasContent
        // ignores it while it is empty.
        return ensureItemTxPr();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setItemTxPr(TextProperties value) {
        itemTxPr = value;
    }

    /**
     * [Internal] Gets shape properties of item.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public ShapeProperties10 getItemSpPr() {
        return null;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public TextProperties getCollectionTxPr() {
        // Legend-wide text properties, created on demand; needs the linked chart.
        return chart.getLegend().ensureItemTxPr();
    }

    /**
     * The class implements Cloneable, so this exception is not expected; wrapping it keeps callers
     * free of checked handling.
     */
    protected Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
