/*
 * Copies a chart title between the chart model and its Title markup element. applyChartTitle reads
 * the overlay, shape format, layout, title text and fill from the markup into an IChartTitle, and
 * applyChartTitleDeferred writes the same parts back. Both methods cast the title to ChartTitle
 * and work through its layout object, which also holds the title reference and the fill. When
 * writing, each child element is reached through a ValueProvider whose invoke calls the matching
 * add or get method on titleData.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Title;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class ChartTitleUtil {
    /**
     * A null titleData leaves the title unchanged. The layout is fetched once and reused later by
     * applyLayout and setFill.
     */
    public static void applyChartTitle(IChartTitle chartTitle, Title titleData, ConversionContext2 context) {
        if (titleData != null) {
            ChartSeriesFormat layout = ((ChartTitle) chartTitle).getLayout();
            // set to 1 when the major application version is 12 or lower
            int i = 0;
            String appVersion = ((DocumentProperties) context.getPresentation().getDocumentProperties()).getAppVersion();
            if (!StringHelper.isNullOrEmpty(appVersion)) {
                String[] split = StringHelper.split(appVersion, '.');
                if (split.length > 0) {
                    try {
                        // Only the text before the first dot counts: "12.0000" gives 12, so i
                        // becomes 1, while "16.0" leaves i at 0. If the major part fails to parse,
                        // the FormatException is swallowed and i stays 0.
                        if (Int32Helper.parse(split[0]) <= 12) {
                            i = 1;
                        }
                    } catch (FormatException e) {
                    }
                }
            }
            boolean hasAppVersion = ((DocumentProperties) context.getPresentation().getDocumentProperties()).hasAppVersion();
            // With no explicit overlay value, a document that reports an app version gets overlay
            // false for major version 12 or lower and true otherwise, including when the version
            // string is empty. A document without an app version gets overlay true. An explicit
            // value in the markup always wins.
            if (titleData.getOverlayValue() == null) {
                if (hasAppVersion) {
                    chartTitle.setOverlay(i == 0);
                } else {
                    chartTitle.setOverlay(true);
                }
            } else {
                chartTitle.setOverlay(titleData.getOverlayValue().isOverlay());
            }
            // The title reference is copied to the layout only when its format value is exactly
            // "strRef"; any other format is left to readTitleText below.
            if (titleData.getTitleRef() != null && "strRef".equals(titleData.getTitleRef().getFormat().getValue())) {
                ((ChartTitle) chartTitle).getLayout().setFormat(titleData.getTitleRef());
            }
            ShapeFormatSerializer.readFormat(chartTitle.getFormat(), titleData.getShapeProperties(), context);
            ShapeLayoutHelper.applyLayout(layout, titleData.getLayoutElement());
            ChartTextHelper.readTitleText(chartTitle, titleData.getTitleRef(), titleData.getTextRef(), context);
            layout.setFill(titleData.getFill());
        }
    }

    /**
     * Assumes titleData is not null. The overlay flag, shape properties, layout, title text, title
     * reference and fill are written to it in that order.
     */
    public static void applyChartTitleDeferred(final IChartTitle chartTitle, final Title titleData, SlideExportContext context) {
        ChartSeriesFormat layout = ((ChartTitle) chartTitle).getLayout();
        titleData.getOverlayFlag().setValue(chartTitle.getOverlay());
        ShapeFormatSerializer.writeFormat(chartTitle.getFormat(), new ValueProvider() {
            public ShapeProperties5 getValue() {
                return titleData.addShapeProperties();
            }

            @Override
            public Object invoke() {
                return getValue();
            }

            @Override
            public String getDelegateId() {
                // The id joins titleData's identity hash with a fixed method-name string, so
                // providers for different title objects get different ids.
                return System.identityHashCode(titleData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TitleElementData.AddSpPr()";
            }
        }, context, null, false);
        ShapeLayoutHelper.writeLayout(layout, new ValueProvider() {
            public LayoutElement getValue() {
                return titleData.addLayout();
            }

            @Override
            public Object invoke() {
                return getValue();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(titleData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TitleElementData.AddLayout()";
            }
        });
        // Before the text is written, each paragraph of the overriding text frame has its
        // text-extras flag set to true. The iterator is disposed in the finally block if it
        // implements IDisposable.
        if (chartTitle.getTextFrameForOverriding() != null) {
            Iterator it = chartTitle.getTextFrameForOverriding().getParagraphs().iterator();
            try {
                while (it.hasNext()) {
                    ((ParagraphFormat) ((IParagraph) it.next()).getParagraphFormat()).getTextExtras().setValue(true);
                }
            } finally {
                if (TypeHelper.isInstance(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
        }
        ChartTextHelper.writeTitleText(chartTitle, new ValueProvider() {
            public ChartText getValue() {
                return titleData.getChartText();
            }

            @Override
            public Object invoke() {
                return getValue();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(titleData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TitleElementData.AddTx()";
            }
        }, new ValueProvider() {
            public TextBody getValue() {
                return titleData.getTextBody();
            }

            @Override
            public Object invoke() {
                return getValue();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(titleData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_TitleElementData.AddTxPr()";
            }
        }, context);
        // The layout's text body becomes the title reference only when titleData has none yet, so
        // a reference that is already present is kept.
        if (((ChartTitle) chartTitle).getLayout().getTextBody() != null && titleData.getTitleRef() == null) {
            titleData.setTitleRef(((ChartTitle) chartTitle).getLayout().getTextBody());
        }
        titleData.setFill(layout.getFill());
    }
}
