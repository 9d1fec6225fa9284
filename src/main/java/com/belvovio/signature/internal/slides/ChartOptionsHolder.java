/*
 * Groups the record objects that describe a chart's options, such as axes, legend, title and
 * subtitle, data labels, grid lines, trend lines, error bars, and series, point and area formats,
 * plus an int index and a byte of flags. Every field is filled through a setter that stores the
 * reference as given, without validation, copying or null checks. Any getter returns that same
 * reference, so a record changed after it is set is seen through this holder.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ClipRecord;
import com.belvovio.signature.internal.ppt.records.ByteRecord;
import com.belvovio.signature.internal.ppt.records.ByteValueAtom;
import com.belvovio.signature.internal.ppt.records.ColorIndexStruct;
import com.belvovio.signature.internal.ppt.records.ContainerRecord3;
import com.belvovio.signature.internal.ppt.records.CountRecord2;
import com.belvovio.signature.internal.slides.internal.records.DataLabelsRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtom1062;
import com.belvovio.signature.internal.ppt.records.ImageData2;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.PptHeadersFootersAtomHolder;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.ReservedRecord;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.slides.internal.records.SubtitleRecord;
import com.belvovio.signature.internal.ppt.records.TagsRecord;

class ChartOptionsHolder extends ValueBase {
    /**
     * The primary and secondary axes are held in fields of different record types, so each must be
     * set through its own setter.
     */
    private ShapeOptions primaryAxis;
    private PresetContainer secondaryAxis;
    /**
     * Written through setLegend; the legend's format is kept apart in legendFormat, which has its
     * own getter and setter.
     */
    private PptHeadersFootersAtomHolder legend;
    /**
     * Title and subtitle are separate records; setting one leaves the other untouched.
     */
    private TagsRecord title;
    private SubtitleRecord subtitle;
    private DataLabelsRecord dataLabels;
    private ContainerRecord3 gridLines;
    private ByteValueAtom trendLines;
    private CountRecord2 errorBars;
    private ByteRecord seriesFormat;
    private ExtendedAtom1062 pointFormat;
    private ColorIndexStruct areaFormat;
    /**
     * Starts at 0 and is stored unchecked, so negative values are kept as given.
     */
    private int index;
    /**
     * A raw byte with no masking; this class gives no meaning to its individual bits.
     */
    private byte flags;
    private NamedStringAtom border;
    private ClipRecord labelOptions;
    private ReservedRecord shadow;
    private ImageData2 legendFormat;

    public final ShapeOptions getPrimaryAxis() {
        return this.primaryAxis;
    }

    public final void setPrimaryAxis(ShapeOptions value) {
        this.primaryAxis = value;
    }

    public final PresetContainer getSecondaryAxis() {
        return this.secondaryAxis;
    }

    public final void setSecondaryAxis(PresetContainer value) {
        this.secondaryAxis = value;
    }

    public final void setLegend(PptHeadersFootersAtomHolder value) {
        this.legend = value;
    }

    public final TagsRecord getTitle() {
        return this.title;
    }

    public final void setTitle(TagsRecord value) {
        this.title = value;
    }

    public final void setSubtitle(SubtitleRecord value) {
        this.subtitle = value;
    }

    public final void setDataLabels(DataLabelsRecord value) {
        this.dataLabels = value;
    }

    public final void setGridLines(ContainerRecord3 value) {
        this.gridLines = value;
    }

    public final void setTrendLines(ByteValueAtom value) {
        this.trendLines = value;
    }

    public final void setErrorBars(CountRecord2 value) {
        this.errorBars = value;
    }

    public final void setSeriesFormat(ByteRecord value) {
        this.seriesFormat = value;
    }

    public final void setPointFormat(ExtendedAtom1062 value) {
        this.pointFormat = value;
    }

    public final void setAreaFormat(ColorIndexStruct value) {
        this.areaFormat = value;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setFlags(byte value) {
        this.flags = value;
    }

    public final void setBorder(NamedStringAtom value) {
        this.border = value;
    }

    public final void setLabelOptions(ClipRecord value) {
        this.labelOptions = value;
    }

    public final void setShadow(ReservedRecord value) {
        this.shadow = value;
    }

    public final ImageData2 getLegendFormat() {
        return this.legendFormat;
    }

    public final void setLegendFormat(ImageData2 value) {
        this.legendFormat = value;
    }
}
