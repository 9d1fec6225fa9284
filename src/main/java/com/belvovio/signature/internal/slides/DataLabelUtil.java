/*
 * Converts chart data-label settings in both directions between markup elements (DataLabels4) and
 * label objects. applyDataLabel reads an element into a label. It first calls
 * applyDataLabelProperties for layout, text, callout and extension settings, and then copies the
 * delete flag, number format, transform, shape format, position, show flags and separator.
 * writeDataLabel does the reverse and exits early unless isDataLabelEquivalent reports that the
 * label needs its own element. Child elements are created on demand through ValueProvider
 * callbacks, so a child is added only when a writer actually asks for it. When nothing of
 * substance is written for a hidden label, the element is reduced to a delete marker.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelExtensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementContainer2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OnOffValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class DataLabelUtil {
    /**
     * A null element is a no-op. Every later setting is copied only when its element is present,
     * so an absent element leaves the label's current value untouched.
     */
    public static void applyDataLabel(IDataLabel dataLabelObj, DataLabels4 dLbls, PresentationContext4 context) {
        if (dLbls == null) {
            return;
        }

        applyDataLabelProperties(dataLabelObj, dLbls, context);


        // The delete element's payload is cast to OnOffValue. A true value hides the label, but
        // the remaining settings are still read after that.
        if (dLbls.getDeleteElement() != null && ((OnOffValue) dLbls.getDeleteElement().getElement()).getValue()) {
            dataLabelObj.hide();
        }

        if (dLbls.getNumberFormat() != null) {
            dataLabelObj.getDataLabelFormat().setNumberFormat(dLbls.getNumberFormat().getValue());
            // The linked flag is stored as a byte, and only the value 1 counts as linked. For
            // example, 0 or 2 both give false. writeDataLabel writes 1 or 0 to match.
            dataLabelObj.getDataLabelFormat().setNumberFormatLinkedToSource(dLbls.getNumberFormat().getSourceLinked() == 1);
        }

        if (dLbls.getShapeProperties() != null) {

            if (dLbls.getShapeProperties().getTransform() != null) {

                PointF3 _offset = new PointF3();
                PointF3 _ext = new PointF3();
                ShapeStyleFlags _flips = new ShapeStyleFlags();

                PointF3[] offsetRef = new PointF3[]{_offset};
                PointF3[] extentRef = new PointF3[]{_ext};
                ShapeStyleFlags[] flipsRef = new ShapeStyleFlags[]{_flips};

                ShapeTransformHelper.readOffsetsAndExtents(dLbls.getShapeProperties().getTransform(), offsetRef, extentRef, flipsRef);
                offsetRef[0].copyTo(_offset);
                extentRef[0].copyTo(_ext);
                flipsRef[0].copyTo(_flips);


                // The transform is used only when all four values are numbers. Even then, each of
                // X, Y, width and height is filled only if the label still holds NaN there, so a
                // value the label already has is never overwritten.
                if (!DoubleUtils.isNaN(_offset.x) && !DoubleUtils.isNaN(_offset.y) && !DoubleUtils.isNaN(_ext.x) && !DoubleUtils.isNaN(_ext.y)) {
                    if (SingleUtils.isNaN(dataLabelObj.getX()))
                        dataLabelObj.setX((float) _offset.x);
                    if (SingleUtils.isNaN(dataLabelObj.getY()))
                        dataLabelObj.setY((float) _offset.y);
                    if (SingleUtils.isNaN(dataLabelObj.getWidth()))
                        dataLabelObj.setWidth((float) _ext.x);
                    if (SingleUtils.isNaN(dataLabelObj.getHeight()))
                        dataLabelObj.setHeight((float) _ext.y);
                }
            }

            ShapeFormatSerializer.writeFormat(dataLabelObj.getDataLabelFormat().getFormat(), dLbls.getShapeProperties(), context);

            // If the shape properties carry none of fill, outline, effects, scene3d or extLst (for
            // example, only a transform), the format is marked as default. writeDataLabel relies
            // on this flag to emit an empty spPr again.
            if (dLbls.getShapeProperties().getFill() == null && dLbls.getShapeProperties().getOutline() == null && dLbls.getShapeProperties().getEffects() == null && dLbls.getShapeProperties().getScene3d() == null && dLbls.getShapeProperties().getExtLst() == null) {
                ((DataLabelFormat) dataLabelObj.getDataLabelFormat()).setUseDefault(true);
            }
        }

        if (dLbls.getPosition() != null) {
            ((DataLabelFormat) dataLabelObj.getDataLabelFormat()).setPosition(dLbls.getPosition().getValue());
        }

        if (dLbls.getShowLegendKey() != null) {
            dataLabelObj.getDataLabelFormat().setShowLegendKey(dLbls.getShowLegendKey().getValue());
        }

        if (dLbls.getShowValue() != null) {
            dataLabelObj.getDataLabelFormat().setShowValue(dLbls.getShowValue().getValue());
        }

        if (dLbls.getShowCategoryName() != null) {
            dataLabelObj.getDataLabelFormat().setShowCategoryName(dLbls.getShowCategoryName().getValue());
        }

        if (dLbls.getShowSeriesName() != null) {
            dataLabelObj.getDataLabelFormat().setShowSeriesName(dLbls.getShowSeriesName().getValue());
        }

        if (dLbls.getShowPercent() != null) {
            dataLabelObj.getDataLabelFormat().setShowPercentage(dLbls.getShowPercent().getValue());
        }

        if (dLbls.getShowBubbleSize() != null) {
            dataLabelObj.getDataLabelFormat().setShowBubbleSize(dLbls.getShowBubbleSize().getValue());
        }

        if (dLbls.getSeparator() != null) {
            dataLabelObj.getDataLabelFormat().setSeparator(dLbls.getSeparator());
        }
    }


    /**
     * Builds extension views from the element's extension list. Layout is applied in this order:
     * extension layout, then the element's own layout (both only when the element has a layout),
     * and finally extension layout again further down, whether or not the element has one.
     */
    private static void applyDataLabelProperties(IDataLabel dataLabelObj, DataLabels4 dLbls, PresentationContext4 context) {
        ChartExtension chartLayout = ((DataLabel) dataLabelObj).getChartLayout();
        DataLabelExtensions dataLblElementExts = new DataLabelExtensions(dLbls.getExtensionList());
        if (dLbls.getLayout() != null) {
            ShapeLayoutHelper.applyLayout(chartLayout, dataLblElementExts.getLayout());
            ShapeLayoutHelper.applyLayout(chartLayout, dLbls.getLayout());
        }
        DataLabelTextWriter.applyText(dataLabelObj, dLbls.getText(), dLbls.getTextProperties(), context);
        // The axes are replaced on every call with the extension's element items, even when that
        // list is empty.
        chartLayout.setAxes(dataLblElementExts.getElementItems().toArray(new ElementContainer2[0]));
        if (dataLblElementExts.getChartExtNode() != null) {
            // Callout outcome: with no chart extension node, or an empty one, the callout flag
            // becomes false. A non-empty node with leader lines sets the flag true and writes the
            // callout. A non-empty node without leader lines leaves the flag as it was.
            if (dataLblElementExts.isEmptyExtension(dataLblElementExts.getChartExtNode())) {
                dataLabelObj.getDataLabelFormat().setShowLabelAsDataCallout(false);
            } else {
                if (dataLblElementExts.getLeaderLines() != null) {
                    dataLabelObj.getDataLabelFormat().setShowLabelAsDataCallout(true);
                    DataLabelCalloutWriter.writeCallout(((DataLabel) dataLabelObj).getCallout(), dataLblElementExts.getLeaderLines(), context);
                }
            }
        } else {
            dataLabelObj.getDataLabelFormat().setShowLabelAsDataCallout(false);
        }
        if (dataLblElementExts.getLayout() != null) {
            ShapeLayoutHelper.applyLayout(chartLayout, dataLblElementExts.getLayout());
        }
        if (dataLblElementExts.getDataLabelFieldTable() != null) {
            chartLayout.setDataLabelFieldTable(dataLblElementExts.getDataLabelFieldTable());
        }
        // Show-value-from-cell is true only when the range element exists and holds true. It is
        // false in every other case.
        if (dataLblElementExts.getShowDataLabelsRange() != null && dataLblElementExts.getShowDataLabelsRange().getValue()) {
            dataLabelObj.getDataLabelFormat().setShowLabelValueFromCell(true);
        } else {
            dataLabelObj.getDataLabelFormat().setShowLabelValueFromCell(false);
        }
    }

    /**
     * Writes one label into the element supplied by dataLabelsProvider, which is invoked only
     * after the equivalence check passes. The index, number format, text, shape format, position,
     * show flags, separator, layout, delete marker and extensions are written in that order.
     */
    public static void writeDataLabel(
            IDataLabel dataLabelObj, ValueProvider<DataLabels4> dataLabelsProvider,
            long dataLabelIndex, IDataLabelFormat summaryFormat,
            PptxExportContext exportContext) {

        // When isDataLabelEquivalent returns false, the provider is never invoked, so no element
        // is created for this label.
        if (!isDataLabelEquivalent(dataLabelObj, summaryFormat)) {
            return;
        }

        final DataLabels4 dataLabels = dataLabelsProvider.invoke();
        ChartExtension layoutExtensions = ((DataLabel) dataLabelObj).getChartLayout();

        // The element records which point in the series this label belongs to.
        dataLabels.getIndex().setValue(dataLabelIndex);
        IDataLabelCollection dataLabelsFlat = TypeHelper.castTo(dataLabelObj, DataLabel.class).getSeries().getLabels();
        // The number format is written for any visible label, or for a hidden label whose format
        // string or linked flag differs from the summary format.
        if (dataLabelObj.isVisible()
                || !StringHelper.areEqual(dataLabelObj.getDataLabelFormat().getNumberFormat(), summaryFormat.getNumberFormat())
                || dataLabelObj.getDataLabelFormat().isNumberFormatLinkedToSource() != summaryFormat.isNumberFormatLinkedToSource()) {
            dataLabels.addNumberFormat().setValue(dataLabelObj.getDataLabelFormat().getNumberFormat());
            dataLabels.getNumberFormat().setSourceLinked(dataLabelObj.getDataLabelFormat().isNumberFormatLinkedToSource() ? (byte) 1 : (byte) 0);
        }

        // When the label has no text of its own, the text format of the series' default label
        // format is written instead. The txPr child is created lazily and only if that converter
        // asks for it.
        if (!ChartTextFormatConverter.hasTextContent(dataLabelObj.getTextFormat()) && !ChartTextFormatConverter.hasOverridableText(dataLabelObj)) {
            ChartTextFormatConverter.applyTextFormatLazy(dataLabelsFlat.getDefaultDataLabelFormat().getTextFormat(),
                    new ValueProvider<TextBody>() {
                        @Override
                        public String getDelegateId() {
                            // The id is the element's identity hash followed by a fixed tag per
                            // child method. Providers for different children of one element
                            // therefore get different ids, while both AddTxPr providers in this
                            // method share one.
                            return System.identityHashCode(dataLabels) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblElementData.AddTxPr()";
                        }

                        @Override
                        public TextBody invoke() {
                            return dataLabels.addTextProperties();
                        }
                    },
                    exportContext
            );
        }
        ShapeFormatSerializer.writeFormat(dataLabelObj.getDataLabelFormat().getFormat(), new ValueProvider<ShapeProperties5>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataLabels) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblElementData.AddSpPr()";
            }

            @Override
            public ShapeProperties5 invoke() {
                return dataLabels.addShapeProperties();
            }
        }, exportContext, dataLabelObj, false);

        // If writeFormat added no spPr but the format is flagged default, an empty spPr is added
        // anyway. This mirrors applyDataLabel, which sets the default flag when spPr has no fill,
        // outline, effects, scene3d or extLst.
        if (dataLabels.getShapeProperties() == null && ((DataLabelFormat) dataLabelObj.getDataLabelFormat()).isDefault()) {
            dataLabels.addShapeProperties();
        }

        // A position of -1 means no position was set, so no element is written.
        if (dataLabelObj.getDataLabelFormat().getPosition() != -1) {
            dataLabels.addPosition().setValue(dataLabelObj.getDataLabelFormat().getPosition());
        }
        dataLabels.addShowLegendKey().setValue(dataLabelObj.getDataLabelFormat().getShowLegendKey());
        dataLabels.addShowValue().setValue(dataLabelObj.getDataLabelFormat().getShowValue());
        dataLabels.addShowCategoryName().setValue(dataLabelObj.getDataLabelFormat().getShowCategoryName());
        dataLabels.addShowSeriesName().setValue(dataLabelObj.getDataLabelFormat().getShowSeriesName());
        dataLabels.addShowPercent().setValue(dataLabelObj.getDataLabelFormat().getShowPercentage());
        dataLabels.addShowBubbleSize().setValue(dataLabelObj.getDataLabelFormat().getShowBubbleSize());

        // An empty separator produces no element. Any other string is written as is.
        if (!"".equals(dataLabelObj.getDataLabelFormat().getSeparator())) {
            dataLabels.setSeparator(dataLabelObj.getDataLabelFormat().getSeparator());
        }

        ShapeLayoutHelper.applyLayout(layoutExtensions, new ValueProvider<LayoutElement>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataLabels) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblElementData.AddLayout()";
            }

            @Override
            public LayoutElement invoke() {
                return dataLabels.addLayout();
            }
        });
        // When the label owns a text frame, each of its paragraphs has its text-extras flag set to
        // true before the text is written.
        if (((DataLabel) dataLabelObj).getTextFrameIfSet() != null) {
            Iterator paragraphIterator = dataLabelObj.getTextFrameForOverriding().getParagraphs().iterator();
            try {
                while (paragraphIterator.hasNext()) {
                    IParagraph paragraph = (IParagraph) paragraphIterator.next();
                    ((ParagraphFormat) paragraph.getParagraphFormat()).getTextExtras().setValue(true);
                }
            } finally {
                // The iterator is disposed in finally, and only if it implements IDisposable, so
                // an exception during the loop still releases it.
                if (TypeHelper.isInstanceOf(paragraphIterator, IDisposable.class)) {
                    ((IDisposable) paragraphIterator).dispose();
                }
            }

        }
        DataLabelTextWriter.applyText(dataLabelObj, new ValueProvider<ChartText>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataLabels) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblElementData.AddTx()";
            }

            @Override
            public ChartText invoke() {
                return dataLabels.addText();
            }
        }, new ValueProvider<TextBody>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataLabels) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblElementData.AddTxPr()";
            }

            @Override
            public TextBody invoke() {
                return dataLabels.addTextProperties();
            }
        }, exportContext);
        // If none of the numFmt, spPr, position, separator, layout or text children was produced
        // and the label is hidden, the element becomes a delete marker. All six show flags are
        // cleared, so the output keeps the index, the delete flag and the extension list added
        // below.
        if (dataLabels.getNumberFormat() == null
                && dataLabels.getShapeProperties() == null
                && dataLabels.getPosition() == null
                && dataLabels.getSeparator() == null
                && dataLabels.getLayout() == null
                && dataLabels.getText() == null
                && !dataLabelObj.isVisible()) {

            dataLabels.addDeleteElement("delete");

            dataLabels.setShowLegendKey((OnOffValue) null);
            dataLabels.setShowValue((OnOffValue) null);
            dataLabels.setShowCategoryName(null);
            dataLabels.setShowSeriesName(null);
            dataLabels.setShowPercent(null);
            dataLabels.setShowBubbleSize(null);
        }

        // The extension list is created before writing extensions, because
        // writeDataLabelExtensionsFor receives it directly rather than through a provider.
        if (dataLabels.getExtensionList() == null) {
            dataLabels.addExtensionList();
        }

        // Counts as a layout only when both width and height are numbers. X and Y do not affect
        // this flag.
        boolean layoutIsSet = !SingleUtils.isNaN(dataLabelObj.getWidth()) && !SingleUtils.isNaN(dataLabelObj.getHeight());
        ShapeProperties5 shapeProperties = null;
        // The callout is handled only when its state differs from the series default. A callout is
        // written into a fresh ShapeProperties5 that is handed to the extension writer. If no txPr
        // exists yet, the default text format is then written eagerly rather than lazily.
        if (dataLabelsFlat.getDefaultDataLabelFormat().getShowLabelAsDataCallout() != dataLabelObj.getDataLabelFormat().getShowLabelAsDataCallout()) {
            if (dataLabelObj.getDataLabelFormat().getShowLabelAsDataCallout()) {
                shapeProperties = new ShapeProperties5();
                DataLabelCalloutWriter.writeCallout(((DataLabel) dataLabelObj).getCallout(), shapeProperties, exportContext);
            }

            if (dataLabels.getTextProperties() == null) {
                ChartTextFormatConverter.applyTextFormat(dataLabelsFlat.getDefaultDataLabelFormat().getTextFormat(),
                        new ValueProvider<TextBody>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(dataLabels)
                                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblElementData.AddTxPr()";
                            }

                            @Override
                            public TextBody invoke() {
                                return dataLabels.addTextProperties();
                            }
                        },
                        exportContext
                );
            }
        }
        // Writes the extension entries into the element's extension list. shapeProperties stays
        // null unless a callout was written above.
        DataLabelExtensions dataLabelExtensions = new DataLabelExtensions(null);
        dataLabelExtensions.writeDataLabelExtensionsFor(dataLabelObj, shapeProperties, layoutIsSet, TypeHelper.castTo(dataLabelObj, DataLabel.class).getChartLayout().getAxes(), dataLabels.getExtensionList());
    }


    // True when the label differs from the summary format or has its own layout, text format or text frame.
    static boolean isDataLabelEquivalent(IDataLabel dataLabel, IDataLabelFormat summaryFormat) {
        // The label object and its format are assumed to be the concrete DataLabel and
        // DataLabelFormat classes; other implementations fail at these casts.
        DataLabel tempDataLabel = (DataLabel) dataLabel;
        boolean result = false;
        ChartExtension dataLabelLayout = tempDataLabel.getChartLayoutIfSet();
        DataLabelFormat dataFormat = (DataLabelFormat) dataLabel.getDataLabelFormat();
        // The field-by-field comparison with the summary runs only when the format holds a value.
        // Otherwise result stays false, and only the layout, portion and text-frame checks below
        // can return true.
        if (TypeHelper.castTo(dataLabel.getDataLabelFormat(), PVIObject.class).hasValue()) {
            result = !(dataFormat.getFormat().getEffect().equals(summaryFormat.getFormat().getEffect()) && dataFormat.getFormat().getEffect3D().equals(summaryFormat.getFormat().getEffect3D()) && dataFormat.getFormat().getFill().equals(summaryFormat.getFormat().getFill()) && dataFormat.getFormat().getLine().equals(summaryFormat.getFormat().getLine()) && dataFormat.isNumberFormatLinkedToSource() == summaryFormat.isNumberFormatLinkedToSource() && StringHelper.areEqual(dataFormat.getNumberFormat(), summaryFormat.getNumberFormat()) && dataFormat.getPosition() == summaryFormat.getPosition() && StringHelper.areEqual(dataFormat.getSeparator(), summaryFormat.getSeparator()) && dataFormat.getShowBubbleSize() == summaryFormat.getShowBubbleSize() && dataFormat.getShowCategoryName() == summaryFormat.getShowCategoryName() && dataFormat.getShowLegendKey() == summaryFormat.getShowLegendKey() && dataFormat.getShowPercentage() == summaryFormat.getShowPercentage() && dataFormat.getShowSeriesName() == summaryFormat.getShowSeriesName() && dataFormat.getShowValue() == summaryFormat.getShowValue() && dataFormat.getShowLabelAsDataCallout() == summaryFormat.getShowLabelAsDataCallout() && dataFormat.getShowLabelValueFromCell() == summaryFormat.getShowLabelValueFromCell());
        }
        // Any one of these makes the result true: a differing format, a layout that needs writing,
        // portion formatting with content, or a text frame that has text.
        return result || dataLabelLayout != null && ShapeLayoutHelper.needsLayout(dataLabelLayout) ||
                dataFormat.getPortionFormat() != null && ChartTextFormatConverter.hasPortionContent(dataFormat.getPortionFormat()) ||
                tempDataLabel.getTextFrameIfSet() != null && DataLabelTextWriter.hasText(tempDataLabel.getTextFrameIfSet());

    }

}
