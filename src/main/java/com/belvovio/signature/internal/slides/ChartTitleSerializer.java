/*
 * Moves chart title data between a title object and its ChartTextElements markup, one direction
 * per method. writeTitle fills the title from the element's shape properties, text, text
 * properties and extension list. writeTitleWithFormat writes the title's format, text and
 * extension list back into the element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTextElements;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;

class ChartTitleSerializer {

    /**
     * A null element leaves the title untouched; the title must be a ChartTitle, since its layout
     * is reached through a cast.
     */
    public static void writeTitle(final IChartTitle title, ChartTextElements chartTextElements, PresentationContext4 context) {
        if (chartTextElements == null)
            return;
        ShapeFormatSerializer.writeFormat(title.getFormat(), chartTextElements.getSpPr(), context);
        TitleElementWriter.write(title, chartTextElements.getTx(), chartTextElements.getTxPr(), context);
        ChartSeriesFormat seriesFormat = ((ChartTitle) title).getLayout();
        // The element's extension list is kept on the title's layout object, where
        // writeTitleWithFormat reads it back.
        seriesFormat.setLabels(chartTextElements.getExtLst());
    }

    public static void writeTitleWithFormat(final IChartTitle title, final ChartTextElements chartTextElements, PptxExportContext pptxExportContext) {
        ChartSeriesFormat chartSeriesFormat = ((ChartTitle) title).getLayout();
        // The provider calls addSpPr only when the callee invokes it, and its id ties it to this
        // element instance through the identity hash.
        ShapeFormatSerializer.applyFormat(title.getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(chartTextElements) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisTitleElementData.AddSpPr()";
            }

            public ShapeProperties5 getShapeProperties() {
                return chartTextElements.addSpPr();
            }

            @Override
            public Object invoke() {
                return (getShapeProperties());
            }
        }, pptxExportContext, null, false);
        final ITextFrame textFrame = title.getTextFrameForOverriding();
        // Text is written only when an overriding text frame exists and has at least one
        // paragraph, so addTx is not called for an empty frame.
        if (textFrame != null) {
            if (textFrame.getParagraphs().getCount() != 0) {
                TextFrameSerializer
                        .captureTextFrame(textFrame,
                                (TextBody) chartTextElements.addTx().get("rich")
                                        .getValue(), pptxExportContext);
            }
        }
        // Text properties use the same deferred pattern, calling addTxPr only on invoke.
        ChartTextFormatConverter.applyOverridableTextFormat(title.getTextFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(chartTextElements) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisTitleElementData.AddTxPr()";
            }

            public TextBody getTextBody() {
                TextBody textBody = chartTextElements.addTxPr();
                return textBody;
            }

            @Override
            public Object invoke() {
                return (getTextBody());
            }
        }, pptxExportContext, title);
        chartTextElements.setExtLst(chartSeriesFormat.getLabels());
    }
}
