/*
 * Holds the per-point data labels of one chart series in a map keyed by point index, alongside a
 * series-wide property bag that every label created here is built with. Indexed access creates
 * labels on demand, and shiftIndexesFrom and remove keep the map keys in step when points are
 * inserted or deleted. The nested iterator walks the series' visible point indexes and then any
 * shown labels past them, and getLabelsToRender copies labels and normalizes their properties for
 * drawing while clearLabelFormats trims what the stored labels keep. Show-flag and format setters
 * write into the shared bag and, through setProperty, mark the series as having data labels.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class ChartDataLabelCollection
    implements NumberFormatted, ShapeProperties11, Iterable<ChartDataLabel> {
    /**
     * Keys 7 to 12 are the ones read by the bubble-size, category, legend-key, percentage,
     * series-name and value getters; they are resolved on the collection bag before labels are
     * copied for rendering.
     */
    private static int[] rangeKeys = new int[] {
        11, 7, 8, 9, 10, 12
    };
    /**
     * The same keys plus 2; resolved on each rendered label copy and stripped from range-showing
     * labels in updateLabelRange.
     */
    private static int[] formatKeys = new int[] {
        11, 7, 8, 9, 10, 12, 2
    };
    private ChartBase chart;
    private ChartSeries series;
    private LabelProperties propertyBag;
    /**
     * Each entry's key equals its label's getIndex(), which addLabel, shiftIndexesFrom and remove
     * all maintain; countVisibleFrom and the iterator read keys by position from the end and rely
     * on them being in ascending order.
     */
    private IntIntMap<Integer, ChartDataLabel> labels = new IntIntMap<Integer, ChartDataLabel>();
    private ChartFormat format;
    /**
     * numberFormat, format, font and shapeProperties are created on first use and cached for the
     * life of the collection.
     */
    private ChartNumberFormat numberFormat;
	private Font font;
    private ShapeProperties10 shapeProperties;

    ChartDataLabelCollection(ChartBase chart, ChartSeries series) {
        super();
        this.chart = chart;
        this.series = series;
        this.propertyBag = new LabelProperties(chart);
    }

    /**
     * Keeps the chart and series references, copies the bag, and carries over only labels that are
     * shown, so hidden entries are dropped from the copy.
     */
    final ChartDataLabelCollection copy() {
        ChartDataLabelCollection result = new ChartDataLabelCollection(this.chart, this.series);
        if (this.propertyBag != null) {
            result.propertyBag = this.propertyBag.copy();
        }

        Iterator iterator = this.labels.getValues().iterator();

        while(iterator.hasNext()) {
            ChartDataLabel label;
            if ((label = (ChartDataLabel)iterator.next()).isShown()) {
                result.addLabel(label.copy());
            }
        }

        return result;
    }

    /**
     * Only re-targets references; the bag and the labels' own properties are left as they are.
     */
    final void bind(ChartBase chart, ChartSeries series) {
        this.chart = chart;
        this.series = series;
        Iterator iterator = this.labels.getValues().iterator();

        while(iterator.hasNext()) {
            ChartDataLabel label;
            (label = (ChartDataLabel)iterator.next()).setSeries(series);
        }

    }

    /**
     * Never returns null: a missing label is created and stored, so merely reading an index adds a
     * map entry.
     */
    public ChartDataLabel get(int index) {
        return this.getOrCreateLabel(index);
    }

    /**
     * Each next() goes through get, so iterating can add labels to the map.
     */
    @Override
    public Iterator<ChartDataLabel> iterator() {
        return new ChartDataLabelCollection.ChartDataLabelIterator(this);
    }

    public void clearFormat() {
        Iterator iterator = this.labels.getValues().iterator();

        while(iterator.hasNext()) {
            ChartDataLabel label;
            (label = (ChartDataLabel)iterator.next()).clearFormat();
        }

    }

    /**
     * Replaces any label already stored at the same index.
     */
    final void addLabel(ChartDataLabel label) {
        this.labels.set(label.getIndex(), label);
    }

    /**
     * Moves every label at or after the given index up by one to make room for an inserted point;
     * e.g. labels at 1, 3, 5 with index 3 become 1, 4, 6. The map is rebuilt because keys change.
     */
    final void shiftIndexesFrom(int index) {
        if (this.labels.getCount() == 0) {
            return;
        }

        IntIntMap shifted = new IntIntMap(this.labels.getCount());
        Iterator iterator = this.labels.getValues().iterator();

        while(iterator.hasNext()) {
            ChartDataLabel label;
            if ((label = (ChartDataLabel)iterator.next()).getIndex() >= index) {
                label.setIndex(label.getIndex() + 1);
            }

            shifted.set(label.getIndex(), label);
        }

        this.labels = shifted;
    }

    /**
     * Drops the label at the index and moves later ones down; e.g. labels at 1, 3, 5 after
     * remove(3) are at 1 and 4.
     */
    final void remove(int index) {
        if (this.labels.getCount() == 0) {
            return;
        }

        IntIntMap remaining = new IntIntMap(this.labels.getCount());
        Iterator iterator = this.labels.getValues().iterator();

        while(iterator.hasNext()) {
            ChartDataLabel label;
            if ((label = (ChartDataLabel)iterator.next()).getIndex() != index) {
                if (label.getIndex() > index) {
                    label.setIndex(label.getIndex() - 1);
                }

                remaining.set(label.getIndex(), label);
            }
        }

        this.labels = remaining;
    }

    /**
     * Unlike get, this never creates a label; an index with no entry reads as not shown.
     */
    final boolean isLabelShown(int index) {
        ChartDataLabel label;
        return (label = ObjectUtil.tryGetValue(this.labels, (Object) Integer.valueOf(index))) != null && label.isShown();
    }

    /**
     * Returns copies so that normalization never alters the stored labels. With the range flag on,
     * every position the iterator yields is emitted, and hidden ones are marked with key 20;
     * otherwise only stored labels that are shown are emitted.
     */
    final ArrayList<ChartDataLabel> getLabelsToRender() {
        ArrayList result = new ArrayList();
        boolean showRange = this.getShowDataLabelsRange();
        this.propertyBag.resolveKeys(rangeKeys);
        if (showRange) {
            Iterator iterator = this.iterator();
            while (iterator.hasNext()) {
                ChartDataLabel label;
                ChartDataLabel labelCopy;
                // A copy reporting the range flag gets it set explicitly and, for series that use
                // a value type, its numeric mode.
                if ((labelCopy = (label = (ChartDataLabel)iterator.next()).copy()).getShowDataLabelsRange()) {
                    labelCopy.setShowDataLabelsRange(true);
                    if (this.series.usesValueType()) {
                        this.applyValueType(labelCopy);
                    }
                }

                this.normalizeProperties(labelCopy.getPropertyBag());
                // In range mode hidden labels still appear in the result, so the renderer receives
                // the marker in key 20 rather than a missing entry.
                if (!label.isShown()) {
                    labelCopy.getPropertyBag().putValue(20, Boolean.TRUE);
                }

                ListUtil.add(result, labelCopy);
            }
        } else {
            Iterator iterator = this.labels.getValues().iterator();

            while(iterator.hasNext()) {
                ChartDataLabel label;
                if ((label = (ChartDataLabel)iterator.next()).isShown()) {
                    ChartDataLabel labelCopy = label.copy();
                    if (this.series.usesValueType()) {
                        this.applyValueType(labelCopy);
                    }

                    this.normalizeProperties(labelCopy.getPropertyBag());
                    ListUtil.add(result, labelCopy);
                }
            }
        }

        return result;
    }

    /**
     * After resolving formatKeys, acts only if the label has a number format (5), text properties
     * (17), shape properties (15) or a local shape container (21). The number format is reset when
     * it is source-linked and the label also has text or shape properties, or when the label has
     * neither and its format equals the collection's; e.g. a label whose only setting is the
     * series-level format loses that duplicate.
     */
    private void normalizeProperties(LabelProperties properties) {
        properties.resolveKeys(formatKeys);
        NumberFormatSettings numberFormatSettings = (NumberFormatSettings)properties.getStoredValue(5);
        Object textProperties = properties.getStoredValue(17);
        Object shapeProps = properties.getStoredValue(15);
        ShapeContainer shape = (ShapeContainer)properties.getLocalValue(21);
        if (numberFormatSettings != null || textProperties != null || shapeProps != null || shape != null) {
            properties.resolveKeys(new int[] {5, 17, 15});
            properties.resolveObjectKeys(new int[] {21});
            if (numberFormatSettings != null) {
                boolean hasOwnFormatting = textProperties != null || shapeProps != null;
                if (hasOwnFormatting && numberFormatSettings.isSourceLinked()
                    || !hasOwnFormatting && numberFormatSettings.equals(this.getNumberFormatSettings())) {
                    properties.resetValue(5);
                }
            }
        }

    }

    /**
     * Value types 1 and 3 make the label numeric; any other type clears the flag.
     */
    private void applyValueType(ChartDataLabel label) {
        int valueType;
        boolean numeric = (valueType = this.series.getValues().getValueType()) == 1
            || valueType == 3;
        label.getPropertyBag().setNumericValue(numeric);
    }

    /**
     * For labels not cleared outright, required properties are filled in first, so range stripping
     * in updateLabelRange acts on the completed bag.
     */
    final void clearLabelFormats() {
        Iterator iterator = this.labels.getValues().iterator();

        while(iterator.hasNext()) {
            ChartDataLabel label;
            if ((label = (ChartDataLabel)iterator.next()).shouldClearFormat()) {
                label.clearFormat();
            } else {
                this.ensureRequiredProperties(label.getPropertyBag());
                this.updateLabelRange(label);
            }
        }

    }

    /**
     * A label with none of keys 17, 15 and 5 loses its shape container. Otherwise each missing one
     * is added as an empty object when the collection bag stores it, so a label with only text
     * properties still gets shape properties if the collection has them. A missing number format
     * becomes source-linked, and a container is added when the collection has a nonzero shape
     * type.
     */
    private void ensureRequiredProperties(LabelProperties properties) {
        Object textProperties = properties.getStoredValue(17);
        Object shapeProps = properties.getStoredValue(15);
        Object numberFormatSettings = properties.getStoredValue(5);
        if (textProperties == null && shapeProps == null && numberFormatSettings == null) {
            properties.removeValue(21);
        } else {
            if (textProperties == null && this.propertyBag.getStoredValue(17) != null) {
                properties.setValue(17, new TextProperties());
            }

            if (shapeProps == null && this.propertyBag.getStoredValue(15) != null) {
                properties.setValue(15, new ShapeProperties10());
            }

            if (numberFormatSettings == null && this.propertyBag.getStoredValue(5) != null) {
                NumberFormatSettings linkedFormat;
                (linkedFormat = new NumberFormatSettings()).setSourceLinked(true);
                properties.setValue(5, linkedFormat);
            }

            if (this.getShapeType() != 0 && properties.getLocalValue(21) == null) {
                properties.putValue(21, new ShapeContainer());
            }

        }
    }

    /**
     * Acts only on shown labels when the collection or the label shows the range; the label then
     * loses its formatKeys, and also its own range entry (14) when it matches the collection's
     * value.
     */
    private void updateLabelRange(ChartDataLabel label) {
        if (!label.isShown()) {
            return;
        }
        boolean showRange;
        showRange = this.getShowDataLabelsRange() || label.getShowDataLabelsRange();
        if (!showRange) {
            return;
        }

        label.getPropertyBag().removeValues(formatKeys);
        if (label.getShowDataLabelsRange() == this.getShowDataLabelsRange()) {
            label.getPropertyBag().removeValue(14);
        }
    }

    private ChartDataLabel getOrCreateLabel(int index) {
        // Thrown for a negative index and also when a bound series has no data labels; a null
        // series is allowed.
        if (index < 0 || this.series != null && !this.series.hasDataLabels()) {
            throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: index");
        } else {
            ChartDataLabel label;
            if ((label = ObjectUtil.tryGetValue(this.labels, (Object) Integer.valueOf(index)))
                == null) {
                (label = new ChartDataLabel(this.propertyBag, this.series)).setIndex(index);
                this.addLabel(label);
            }

            return label;
        }
    }

    /**
     * Counts shown labels at or after the index by scanning keys from the largest down; e.g. keys
     * 2, 5, 8 with 5 and 8 shown and index 4 count 8 and 5, stop at 2, and return 2.
     */
    private int countVisibleFrom(int index) {
        int count = 0;

        for(int i = this.labels.getCount() - 1; i >= 0
            && ((Integer)this.labels.getKeys().get(i)).intValue() >= index; --i)
            if (((ChartDataLabel)this.labels.getValues().get(i)).isShown()) {
                ++count;
            }

        return count;
    }

    /**
     * Marking the series matters because get and the iterator refuse to work on a series without
     * data labels.
     */
    private void setProperty(int key, Object value) {
        this.propertyBag.setValue(key, value);
        if (this.series != null) {
            this.series.hasDataLabels(true);
        }

    }

    /**
     * Does nothing here; ensureShapeProperties creates shape properties on demand instead.
     */
    @Override
    @Deprecated
    @ReservedForInternalUse
    public void materializeSpPr() {
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public FillFormat2 getFill() {
        // Reading the fill creates and stores shape properties if none exist.
        return this.ensureShapeProperties().getFill();
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public void setFill(FillFormat2 fill) {
        this.ensureShapeProperties().setFill(fill);
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public LineFormat3 getOutline() {
        return this.ensureShapeProperties().getOutline();
    }

    @Deprecated
    @ReservedForInternalUse
    public void setOutline(LineFormat3 outline) {
        this.ensureShapeProperties().setOutline(outline);
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public int getShapeType() {
        // Returns 0 when the bag has no container or the container has no geometry; otherwise the
        // geometry caption is converted.
        ShapeContainer shape;
        if ((shape = (ShapeContainer)this.propertyBag.getValue(21)) != null
            && shape.getGeometry() != null) {
            return ShapeTypeConverter.toShapeType(shape.getGeometry().getCaption());
        } else {
            return 0;
        }
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public void setShapeType(int shapeType) {
        // Setting the current type again is a no-op; 0 removes the container, any other value
        // creates a local container and geometry as needed before writing the converted caption.
        if (this.getShapeType() != shapeType) {
            if (shapeType == 0) {
                this.propertyBag.removeValue(21);
            } else {
                ShapeContainer shape;
                if ((shape = (ShapeContainer)this.propertyBag.getLocalValue(21)) == null) {
                    shape = new ShapeContainer();
                    this.propertyBag.putValue(21, shape);
                }

                if (shape.getGeometry() == null) {
                    shape.setGeometry(new ElementContainer2());
                }

                shape.getGeometry().setCaption(ShapeTypeConverter.fromShapeType(shapeType));
            }
        }
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public ThemeStyleProvider getThemeProvider() {
        return this.chart.getDocument().getThemeStyleProvider();
    }

    /**
     * Label range count plus shown labels beyond its last index; e.g. a range covering 0 to 4
     * (count 5) with shown labels at 7 and 9 gives 7.
     */
    public int getCount() {
        ChartPointCollector collector = new ChartPointCollector(this.series);
        ChartPointCollector.Range range;
        int count = (range = collector.getLabelRange()).getCount()
            + this.countVisibleFrom(range.getLast() + 1);
        return count;
    }

    public boolean getShowCategoryName() {
        return ((Boolean)this.propertyBag.getValue(8)).booleanValue();
    }

    public void setShowCategoryName(boolean value) {
        this.setProperty(8, Boolean.valueOf(value));
    }

    public boolean getShowBubbleSize() {
        return ((Boolean)this.propertyBag.getValue(7)).booleanValue();
    }

    public void setShowBubbleSize(boolean value) {
        // When the check fails the value is dropped and the owner is notified with code 65536.
        if (this.chart.isStockType()) {
            this.setProperty(7, Boolean.valueOf(value));
        } else {
            this.chart.notifyOwner(65536, "ShowBubbleSize is not supported by this type of chart, value will not be set.");
        }

    }

    public boolean getShowLegendKey() {
        return ((Boolean)this.propertyBag.getValue(9)).booleanValue();
    }

    public void setShowLegendKey(boolean value) {
        this.setProperty(9, Boolean.valueOf(value));
    }

    public boolean getShowPercentage() {
        return ((Boolean)this.propertyBag.getValue(10)).booleanValue();
    }

    public void setShowPercentage(boolean value) {
        this.setProperty(10, Boolean.valueOf(value));
    }

    public boolean getShowSeriesName() {
        return ((Boolean)this.propertyBag.getValue(11)).booleanValue();
    }

    public void setShowSeriesName(boolean value) {
        this.setProperty(11, Boolean.valueOf(value));
    }

    public boolean getShowValue() {
        return ((Boolean)this.propertyBag.getValue(12)).booleanValue();
    }

    public void setShowValue(boolean value) {
        this.setProperty(12, Boolean.valueOf(value));
    }

    public boolean getShowLeaderLines() {
        return ((Boolean)this.propertyBag.getValue(13)).booleanValue();
    }

    public void setShowLeaderLines(boolean value) {
        this.setProperty(13, Boolean.valueOf(value));
    }

    public boolean getShowDataLabelsRange() {
        return ((Boolean)this.propertyBag.getValue(14)).booleanValue();
    }

    /**
     * Uses putValue directly rather than setProperty, so the series is not marked as having data
     * labels.
     */
    public void setShowDataLabelsRange(boolean value) {
        this.propertyBag.putValue(14, Boolean.valueOf(value));
    }

    public String getSeparator() {
        // The separator depends on whether the chart is a bar group.
        return this.propertyBag.getSeparator(this.chart.isBarGroup());
    }

    public void setSeparator(String separator) {
        this.setProperty(6, separator);
    }

    public ChartNumberFormat getNumberFormat() {
        if (this.numberFormat == null) {
            this.numberFormat = new ChartNumberFormat(this, this.chart);
        }

        return this.numberFormat;
    }

    public Font getFont() {
        // The first call stores text properties in the bag, which later makes
        // ensureRequiredProperties add text properties to labels.
        if (this.font == null) {
            TextProperties textProperties = this.getOrCreateTextProperties();
            ElementIterator fontSource = new ElementIterator(textProperties,
                this.chart.getWorkbook());
            this.font = new Font(fontSource, this.chart.getDocument());
        }

        return this.font;
    }

    public ChartFormat getFormat() {
        if (this.format == null) {
            this.format = new ChartFormat(this);
        }

        return this.format;
    }

    final LabelProperties getPropertyBag() {
        return this.propertyBag;
    }

    private NumberFormatSettings getNumberFormatSettings() {
        return (NumberFormatSettings)this.propertyBag.getValue(5);
    }

    /**
     * Counts every stored entry, including hidden labels and ones created by get.
     */
    final boolean hasLabels() {
        boolean hasAny;
        hasAny = this.labels.getCount() > 0;
        return hasAny;
    }

    final boolean isShown() {
        boolean shown;
        // With no series, the chart properties' key 3 decides when the bag is empty.
        shown = this.propertyBag.hasContent()
            || this.series != null && this.series.hasDataLabels()
            || this.series == null && this.chart != null
                && this.chart.getChartProperties().hasValue(3);
        return shown;
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public NumberFormatSettings getNumFmt_INumberFormatProvider() {
        return this.getNumberFormatSettings();
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public void setNumFmt_INumberFormatProvider(NumberFormatSettings numberFormatSettings) {
        this.setProperty(5, numberFormatSettings);
    }

    @Override
    @Deprecated
    @ReservedForInternalUse
    public boolean isInherited() {
        boolean inherited;
        // Always false for this collection.
        inherited = false;
        return inherited;
    }

    final Iterable<ChartDataLabel> getLabelValues() {
        return this.labels.getValues();
    }

    final TextProperties getOrCreateTextProperties() {
        TextProperties textProperties;
        // The new object is stored in the bag so later calls and the font share it.
        if ((textProperties = (TextProperties)this.propertyBag.getValue(17)) == null) {
            textProperties = new TextProperties();
            this.propertyBag.setValue(17, textProperties);
        }

        return textProperties;
    }

    /**
     * Cached after the first call, so the bag's key 15 is read or created only once.
     */
    private ShapeProperties10 ensureShapeProperties() {
        if (this.shapeProperties == null) {
            this.shapeProperties = (ShapeProperties10)this.propertyBag.getValue(15);
            if (this.shapeProperties == null) {
                this.shapeProperties = new ShapeProperties10();
                this.propertyBag.setValue(15, this.shapeProperties);
            }
        }

        return this.shapeProperties;
    }

    // Walks the visible point indexes first, then any explicitly shown labels past them.
    static final class ChartDataLabelIterator implements Iterator {
        private ChartDataLabelCollection labelCollection;
        private ColumnInfo2 intList;
        private int lastIndex;
        /**
         * Starts at -1 because hasNext pre-increments; each hasNext call advances, so hasNext and
         * next must alternate.
         */
        private int currentIndex = -1;

        ChartDataLabelIterator(ChartDataLabelCollection collection) {
            super();
            ChartPointCollector collector = new ChartPointCollector(collection.series);
            this.labelCollection = collection;
            this.intList = collector.getVisiblePointIndexes();
            // Without a visible-index list, every index up to the label range count minus one is
            // treated as visible.
            this.lastIndex = this.intList != null
                ? this.intList.get(this.intList.getCount() - 1)
                : collector.getLabelRange().getCount() - 1;
        }

        @Override
        public final boolean hasNext() {
            if (this.labelCollection.series == null) {
                return false;
            } else if (!this.labelCollection.series.hasDataLabels()) {
                return false;
            } else {
                ++this.currentIndex;
                if (this.intList != null) {
                    // Skips indexes that are neither visible nor backed by a shown label.
                    while(this.currentIndex <= this.lastIndex && this.intList.indexOf(this.currentIndex) < 0
                        && !this.labelCollection.isLabelShown(this.currentIndex)) {
                        ++this.currentIndex;
                    }
                }

                if (this.currentIndex <= this.lastIndex) {
                    return true;
                } else {
                    // Past lastIndex only shown labels are yielded, up to the largest stored key;
                    // e.g. lastIndex 4 and shown labels at 6 and 9 yield 6 and then 9.
                    IntIntMap collectionLabels = this.labelCollection.labels;
                    int lastLabelIndex = collectionLabels.getCount() > 0
                        ? ((Integer)collectionLabels.getKeys().get(collectionLabels.getCount() - 1)).intValue()
                        : -1;

                    while(this.currentIndex <= lastLabelIndex) {
                        if (this.labelCollection.isLabelShown(this.currentIndex)) {
                            return true;
                        }

                        ++this.currentIndex;
                    }

                    return false;
                }
            }
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Object next() {
            // Goes through get, which creates and stores a label when none exists at the position.
            return this.getCurrentLabel();
        }

        private ChartDataLabel getCurrentLabel() {
            return this.labelCollection.get(this.currentIndex);
        }
    }
}
