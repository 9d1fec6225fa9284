/*
 * Moves chart data-label settings between a data-label collection and its chart XML element in
 * both directions. applyDataLabels reads a DataLabelsElement into the collection's default format,
 * its shape and callout formats and each point's label. writeDataLabels rebuilds that element from
 * the collection. hasDataLabelContent decides whether anything is written at all. The extension
 * items kept in the collection's element holder are shared state: the reader stores them, and the
 * writer passes them back out, so extension content the reader doesn't interpret can still be
 * written again.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.slides.internal.pptx.DataLabelElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelExtensions;
import com.belvovio.signature.internal.slides.internal.pptx.DataLabelsElement;
import com.belvovio.signature.internal.slides.internal.pptx.ExtensionElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.slides.internal.pptx.NumberFormatElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OnOffValue;
import com.belvovio.signature.internal.slides.internal.pptx.ShapePropertiesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class DataLabelCollectionWriter {
    public static void applyDataLabels(IDataLabelCollection dataLabels, DataLabelsElement dLbls, PptxImportContext ctx) {
        if (dLbls == null)
            return;

        // The cast means only DataLabelCollection instances are accepted; any other
        // IDataLabelCollection implementation fails with a ClassCastException before anything is
        // applied.
        ShapeElementHolder elementHolder = DataLabelCollection.class.cast(dataLabels).getElementHolder();

        if (dLbls.getNumberFormat() != null) {
            dataLabels.getDefaultDataLabelFormat().setNumberFormat(dLbls.getNumberFormat().getFormatCode());
            // Only a sourceLinked value of exactly 1 links the number format to the source; 0 or
            // any other byte leaves it unlinked.
            dataLabels.getDefaultDataLabelFormat().setNumberFormatLinkedToSource(dLbls.getNumberFormat().getSourceLinked() == 1);
        }

        if (dLbls.getFormat() != null) {
            ShapeFormatSerializer.writeFormat(dataLabels.getDefaultDataLabelFormat().getFormat(), dLbls.getFormat(), ctx);
        }

        if (dLbls.getTextFormat() != null) {
            ChartTextFormatConverter.applyTextFormat(dataLabels.getDefaultDataLabelFormat().getTextFormat(), dLbls.getTextFormat(), ctx);
        }

        if (dLbls.getPosition() != null) {
            ((DataLabelFormat) dataLabels.getDefaultDataLabelFormat()).setPositionInternal(dLbls.getPosition().getValue());
        }

        // In legacy mode a missing flag means "off", otherwise it means "on".
        boolean isLegacy = ((DocumentProperties) ctx.getPresentation().getDocumentProperties()).isLegacyMode();
        // For example, with no showVal element, legacy mode turns ShowValue off while normal mode
        // turns it on; an element present with false gives false in both modes.
        if (isLegacy) {
            dataLabels.getDefaultDataLabelFormat().setShowLegendKey(dLbls.getShowLegendKey() != null ? dLbls.getShowLegendKey().getValue() : false);
            dataLabels.getDefaultDataLabelFormat().setShowValue(dLbls.getShowValue() != null ? dLbls.getShowValue().getValue() : false);
            dataLabels.getDefaultDataLabelFormat().setShowCategoryName(dLbls.getShowCategoryName() != null ? dLbls.getShowCategoryName().getValue() : false);
            dataLabels.getDefaultDataLabelFormat().setShowSeriesName(dLbls.getShowSeriesName() != null ? dLbls.getShowSeriesName().getValue() : false);
        } else {
            dataLabels.getDefaultDataLabelFormat().setShowLegendKey(dLbls.getShowLegendKey() == null || dLbls.getShowLegendKey().getValue());
            dataLabels.getDefaultDataLabelFormat().setShowValue(dLbls.getShowValue() == null || dLbls.getShowValue().getValue());
            dataLabels.getDefaultDataLabelFormat().setShowCategoryName(dLbls.getShowCategoryName() == null || dLbls.getShowCategoryName().getValue());
            dataLabels.getDefaultDataLabelFormat().setShowSeriesName(dLbls.getShowSeriesName() == null || dLbls.getShowSeriesName().getValue());
        }

        // Percentage, bubble size and leader lines are only assigned when their element exists, so
        // an absent element keeps whatever the default format already holds.
        if (dLbls.getShowPercent() != null)
            dataLabels.getDefaultDataLabelFormat().setShowPercentage(dLbls.getShowPercent().getValue());

        if (dLbls.getShowBubbleSize() != null)
            dataLabels.getDefaultDataLabelFormat().setShowBubbleSize(dLbls.getShowBubbleSize().getValue());

        if (dLbls.getShowLeaderLines() != null)
            dataLabels.getDefaultDataLabelFormat().setShowLeaderLines(dLbls.getShowLeaderLines().getValue());

        // The shape holder's properties go to the collection's own shape format, which is separate
        // from the default label format written above.
        if (dLbls.getShapeHolder() != null)
            ShapeFormatSerializer.writeFormat(DataLabelCollection.class.cast(dataLabels).getShapeFormat(), dLbls.getShapeHolder().getShapeProperties(),
                    ctx);

        if (dLbls.getSeparator() != null)
            dataLabels.getDefaultDataLabelFormat().setSeparator(dLbls.getSeparator());

        // Hiding happens after all show flags are set, so those flag values are kept even though
        // the collection is hidden.
        if (dLbls.getDelete() != null && ((OnOffValue) dLbls.getDelete().getValueElement()).getValue())
            dataLabels.hide();

        DataLabelExtensions dLblsExtensions = new DataLabelExtensions(dLbls.getExtensionList());
        // The extension items are kept in the element holder so that writeDataLabels can hand them
        // back to writeDataLabelExtensions on export.
        elementHolder.setElements(dLblsExtensions.getExtensionItems().toArray(new ExtensionElement[0]));
        // Leader lines found in the extension list mark the labels as data callouts, and their
        // format goes to the callout format.
        if (dLblsExtensions.getLeaderLines() != null) {
            dataLabels.getDefaultDataLabelFormat().setShowLabelAsDataCallout(true);
            DataCalloutWriter.writeCallout(DataLabelCollection.class.cast(dataLabels).getCalloutFormat(), dLblsExtensions.getLeaderLines(), ctx);
        }

        // This runs after the base element's leader-lines flag, so when both are present the
        // extension value is the one that stays.
        if (dLblsExtensions.getShowLeaderLines() != null)
            dataLabels.getDefaultDataLabelFormat().setShowLeaderLines(dLblsExtensions.getShowLeaderLines().getValue());

        // Extension shape properties are written to the same shape format as the shape holder,
        // after it, so their values are applied last.
        if (dLblsExtensions.getShapeProperties() != null)
            ShapeFormatSerializer.writeFormat(DataLabelCollection.class.cast(dataLabels).getShapeFormat(), dLblsExtensions.getShapeProperties(), ctx);

        if (dLblsExtensions.getShowDataLabelsRange() != null)
            dataLabels.getDefaultDataLabelFormat().setShowLabelValueFromCell(dLblsExtensions.getShowDataLabelsRange().getValue());

        if (dLbls.getDataLabelEntries() != null) {
            for (DataLabelElement item : dLbls.getDataLabelEntries()) {
                // The mask reads the index as unsigned, so a negative stored index becomes a large
                // number and is skipped. For example, with 5 points an index of 7 is skipped
                // because 7 > 4. With no points, size minus one is -1, so every entry is skipped.
                if ((item.getIndex().getValue() & 0xffffffffL) > dataLabels.getParentSeries().getDataPoints().size() - 1)
                    continue;

                // Each in-range entry is applied to its point's own label after the defaults above
                // are in place.
                DataLabelUtil.applyDataLabel(dataLabels.getParentSeries().getDataPoints().get_Item((int) item.getIndex().getValue()).getLabel(), item, ctx);
            }
        }
    }

    public static void writeDataLabels(
            IDataLabelCollection dataLabels,
            final ValueProvider<DataLabelsElement> dLblsProvider,
            PptxExportContext ctx
    ) {
        // The provider is not invoked when there is nothing to write, so no element is created in
        // that case.
        if (dLblsProvider == null || !hasDataLabelContent(dataLabels))
            return;

        final DataLabelsElement dLbls = dLblsProvider.invoke();
        IDataLabelFormat format = dataLabels.getDefaultDataLabelFormat();

        // All seven show flags are written even when false, so a non-legacy reader, which treats a
        // missing flag as on, reads them back unchanged.
        dLbls.ensureShowLegendKey().setValue(format.getShowLegendKey());
        dLbls.ensureShowValue().setValue(format.getShowValue());
        dLbls.ensureShowCategoryName().setValue(format.getShowCategoryName());
        dLbls.ensureShowSeriesName().setValue(format.getShowSeriesName());
        dLbls.ensureShowPercent().setValue(format.getShowPercentage());
        dLbls.ensureShowBubbleSize().setValue(format.getShowBubbleSize());
        dLbls.ensureShowLeaderLines().setValue(format.getShowLeaderLines());

        // For pie series, the collection's shape format goes into the shape holder's properties;
        // for other series it is written in the extension block further down.
        if (ChartTypeCharacterizer.isChartTypePie(DataLabelCollection.class.cast(dataLabels).getParentSeries().getType())
                && ShapeFormatSerializer.hasFormat(DataLabelCollection.class.cast(dataLabels).getShapeFormat(), null)) {
            // The provider creates the target element only when applyFormat asks for it.
            // getDelegateId joins the target's identity hash with a fixed text, so each target
            // element gets its own id.
            ShapeFormatSerializer.applyFormat(DataLabelCollection.class.cast(dataLabels).getShapeFormat(), new ValueProvider<ShapePropertiesElement>() {
                @Override
                public ShapePropertiesElement invoke() {
                    return dLbls.ensureShapeHolder().addShapeProperties();
                }

                @Override
                public String getDelegateId() {
                    return System.identityHashCode(dLbls.ensureShapeHolder())
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartLinesElementData.AddSpPr()";
                }

                public ShapePropertiesElement resolve() {
                    return invoke();
                }
            }, ctx, null, false);
        }

        if (!"".equals(format.getSeparator()))
            dLbls.setSeparator(format.getSeparator());

        // A position of -1 leaves the position element unwritten.
        if (format.getPosition() != -1) {
            dLbls.ensurePosition().setValue(format.getPosition());
        }

        DataLabelFormat lblFormat = (DataLabelFormat) dataLabels.getDefaultDataLabelFormat();
        // The label format's shape properties are created lazily through the provider, in the same
        // way as above.
        ShapeFormatSerializer.applyFormat(lblFormat.getFormat(), new ValueProvider<ShapePropertiesElement>() {
            @Override
            public ShapePropertiesElement invoke() {
                return dLbls.ensureShapeProperties();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(dLbls)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblsElementData.AddSpPr()";
            }

            public ShapePropertiesElement resolve() {
                return invoke();
            }
        }, ctx, null, false);

        // The text body is likewise created only if the text format has something to write.
        ChartTextFormatConverter.applyTextFormatLazy(lblFormat.getTextFormatInternal(), new ValueProvider<TextBody>() {
            @Override
            public TextBody invoke() {
                return dLbls.ensureTextBody();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(dLbls)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblsElementData.AddTxPr()";
            }

            public TextBody resolve() {
                return invoke();
            }
        }, ctx);

        if (!"".equals(format.getNumberFormat())) {
            NumberFormatElement numberFormat = dLbls.ensureNumberFormat();
            numberFormat.setFormatCode(format.getNumberFormat());
            numberFormat.setSourceLinked(format.isNumberFormatLinkedToSource() ? (byte) 1 : (byte) 0);
        }

        // A hidden collection without own formatting is written as a bare delete element.
        if (dLbls.getSeparator() == null && dLbls.getPosition() == null && dLbls.getFormat() == null
                && dLbls.getTextFormat() == null && dLbls.getNumberFormat() == null && !dataLabels.isVisible()) {
            dLbls.setDelete((OnOffValue) null);
            dLbls.setHidden((OnOffValue) null);
            dLbls.setShapeProperties(null);
            dLbls.setTextFormat(null);
            dLbls.setPositionElement(null);
            dLbls.setShowLegendKeyElement(null);
            dLbls.setShowValueElement(null);

            ((OnOffValue) dLbls.getOrCreateElement("delete").getValueElement()).setValue(true);
        }

        // Write out specific dlbls
        for (int idx = 0; idx < dataLabels.getCount(); idx++) {
            // Each label gets a provider for a fresh label entry, its index as an unsigned long,
            // and the default format to compare against.
            DataLabelUtil.writeDataLabel(dataLabels.get_Item(idx), new ValueProvider<DataLabelElement>() {
                @Override
                public DataLabelElement invoke() {
                    return dLbls.getLabelEntry();
                }

                @Override
                public String getDelegateId() {
                    return System.identityHashCode(dLbls)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DLblsElementData.AddDLbl()";
                }

                public DataLabelElement resolve() {
                    return invoke();
                }
            }, idx & 0xffffffffL, dataLabels.getDefaultDataLabelFormat(), ctx);
        }

        // The extensions start with no source list; they are filled only from the collection's
        // current state.
        DataLabelExtensions extensions = new DataLabelExtensions(null);
        boolean leaderLinesVisible = false;
        // Leader lines are flagged visible only for non-pie series whose default format shows
        // them, and only then is the shape format's line written as an outline in the extension
        // shape properties.
        if (!ChartTypeCharacterizer.isChartTypePie(DataLabelCollection.class.cast(dataLabels).getParentSeries().getType())
                && dataLabels.getDefaultDataLabelFormat().getShowLeaderLines()) {
            if (dataLabels.getDefaultDataLabelFormat().getShowLeaderLines()) {
                leaderLinesVisible = true;
            }

            if (ShapeFormatSerializer.hasFormat(DataLabelCollection.class.cast(dataLabels).getShapeFormat(), null)) {
                extensions.setShapeProperties(new ShapePropertiesElement());
                LineFormatSerializer.readLinePropertiesLazy(DataLabelCollection.class.cast(dataLabels).getShapeFormat().getLine(),
                        new ValueProvider<LineProperties>() {
                            @Override
                            public LineProperties invoke() {
                                return extensions.getShapeProperties().createOutline();
                            }

                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(extensions.getShapeProperties())
                                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
                            }

                            public LineProperties resolve() {
                                return invoke();
                            }
                        });
            }
        }

        ShapePropertiesElement calloutSpPr = null;
        // Callout shape properties are built only for labels shown as data callouts, which matches
        // how applyDataLabels sets that flag when extension leader lines are present.
        if (dataLabels.getDefaultDataLabelFormat().getShowLabelAsDataCallout()) {
            calloutSpPr = new ShapePropertiesElement();
            DataCalloutWriter.writeCallout(DataLabelCollection.class.cast(dataLabels).getCalloutFormat(), calloutSpPr, ctx);
        }
        // The extension items stored by applyDataLabels are passed back here together with the
        // freshly built settings, and all of them are written into the chart extension node.
        extensions.writeDataLabelExtensions(dataLabels.getDefaultDataLabelFormat(), calloutSpPr, leaderLinesVisible,
                DataLabelCollection.class.cast(dataLabels).getElementHolder().getElements(), dLbls.getChartExtNode());
    }

    /**
     * Returns true when at least one label differs from the default format, or when any show
     * flag, leader lines or value-from-cell is on. An empty collection with all flags off returns
     * false.
     */
    static boolean hasDataLabelContent(IDataLabelCollection dataLabels) {
        // This becomes true as soon as any label passes isDataLabelEquivalent against the default
        // format; the loop stops at the first such label.
        boolean anyRouted = false;

        Iterator<IDataLabel> iterator = dataLabels.iterator();
        try {
            while (iterator.hasNext()) {
                IDataLabel label = iterator.next();

                if (DataLabelUtil.isDataLabelEquivalent(label, dataLabels.getDefaultDataLabelFormat())) {
                    anyRouted = true;
                    break;
                }
            }
        } finally {
            // The iterator is disposed even after the early break or an exception, when it
            // implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        IDataLabelFormat format = dataLabels.getDefaultDataLabelFormat();

        // For example, if no label matched and only ShowLabelValueFromCell is on, the method still
        // returns true and the collection is written.
        if (anyRouted
                || format.getShowBubbleSize()
                || format.getShowCategoryName()
                || format.getShowLegendKey()
                || format.getShowPercentage()
                || format.getShowSeriesName()
                || format.getShowValue()
                || format.getShowLeaderLines()
                || format.getShowLabelValueFromCell()) {
            return true;
        }

        return false;
    }
}
