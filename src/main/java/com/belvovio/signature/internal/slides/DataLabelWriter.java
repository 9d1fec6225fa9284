/*
 * Copies data-label settings between a chart label object and its stored element form.
 * applyDataLabel reads an element into a label, and writeDataLabel fills a freshly provided
 * element from a label. Between them they carry the extension list, number format, visibility
 * flags, position, separator, shape format and text format. The two position switches are inverses
 * of each other, except that stored code 0 becomes -1 on read and -1 is never written back. Both
 * methods depend on the label being a DataLabel and its format being a DataLabelFormat.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.util2.TypeHelper;

/*package*/ class DataLabelWriter
{
    /**
     * A null element leaves the label untouched. Each later block applies only the parts the
     * element actually carries, so settings it lacks keep their current values on the label.
     */
    public static void applyDataLabel(final IDataLabel label, final DataLabelElementData element, PresentationContext4 context) {
        if (element == null) {
            return;
        }

        // The cast requires the label to be a DataLabel. The element's extension list is copied
        // even when it is null.
        TypeHelper.cast(label, DataLabel.class).getChartLayout().setExtLst(element.getExtLst());

        if (element.getNumFmt() != null) {
            label.getDataLabelFormat().setNumberFormat(element.getNumFmt().getFormatCode());
            // Stored flags are bytes, and only the value 1 counts as true; 0 or any other value
            // turns the setting off.
            label.getDataLabelFormat().setNumberFormatLinkedToSource(element.getNumFmt().getSourceLinked() == 1);
        }

        if (element.getVisibility() != null) {
            label.getDataLabelFormat().setShowCategoryName(element.getVisibility().getCategoryName() == 1);
            label.getDataLabelFormat().setShowSeriesName(element.getVisibility().getSeriesName() == 1);
            label.getDataLabelFormat().setShowValue(element.getVisibility().getValue() == 1);
        }

        // Stored position codes map onto the label format's position values
        switch (element.getPos()) {
            // Code 0 maps to -1, code 1 stays 1, code 2 maps to 0, and codes 3 to 9 map to one
            // less. For example, 5 becomes 4. Any code outside 0 to 9 leaves the position as it
            // was.
            case 0:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(-1);
                break;
            case 1:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(1);
                break;
            case 2:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(0);
                break;
            case 3:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(2);
                break;
            case 4:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(3);
                break;
            case 5:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(4);
                break;
            case 6:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(5);
                break;
            case 7:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(6);
                break;
            case 8:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(7);
                break;
            case 9:
                ((DataLabelFormat)label.getDataLabelFormat()).setPositionInternal(8);
                break;
        }

        // The separator and both formats below are applied only when the element carries them.
        if (element.getSeparator() != null) {
            ((DataLabelFormat)label.getDataLabelFormat()).setSeparator(element.getSeparator());
        }

        if (element.getSpPr() != null) {
            ShapeFormatSerializer.writeFormat(label.getDataLabelFormat().getFormat(), element.getSpPr(), context);
        }

        if (element.getTxPr() != null) {
            ChartTextFormatConverter.applyTextFormat(label.getDataLabelFormat().getTextFormat(), element.getTxPr(), context);
        }
    }

    /**
     * The element is requested from the provider only after the comparer accepts the label against
     * oddValue. So when the method returns early, no element is created. The index is stamped onto
     * the element before any content is written.
     */
    public static void writeDataLabel(final IDataLabel label, final ValueProvider<DataLabelElementData> provider, long index, IDataLabelFormat oddValue, ExportContext exportContext) {
        if (!DataLabelComparer.isDataLabelEquivalent(label, oddValue)) {
            return;
        }

        final DataLabelElementData dataLabel = provider.invoke();
        ChartExtension chartExtension = ((DataLabel) label).getChartLayout();
        dataLabel.setIdx(index);

        // Text format is written only when the label has text content. The provider builds the
        // txPr child only if the converter invokes it. Its delegate id joins the element's
        // identity hash with a fixed string, so each element gets its own id.
        if (ChartTextFormatConverter.hasTextContent(label.getTextFormat())) {
            ChartTextFormatConverter.applyTextFormatLazy(label.getDataLabelFormat().getTextFormat(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(dataLabel) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataLabelElementData.AddTxPr()";
                }

                public TextBody getTextBody() {
                    return dataLabel.addTxPr();
                }

                @Override
                public Object invoke() {
                    return getTextBody();
                }
            }, exportContext);
        }

        // The same lazy-provider pattern is used for shape properties: spPr is added only when the
        // serializer invokes the provider.
        ShapeFormatSerializer.applyFormat(label.getDataLabelFormat().getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataLabel) +
                        "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataLabelElementData.AddSpPr()";
            }

            public ShapeProperties5 getShapeProperties() {
                return dataLabel.addSpPr();
            }

            @Override
            public Object invoke() {
                return getShapeProperties();
            }
        }, exportContext, null, false);

        // Label format positions map back onto the stored position codes
        if (label.getDataLabelFormat().getPosition() != -1) {
            // This reverses the read mapping: 0 becomes code 2, 1 stays 1, and 2 to 8 become one
            // more. For example, 4 is written as 5. A position of -1, which is what stored code 0
            // reads as, skips the switch, so no pos is written for it.
            switch (label.getDataLabelFormat().getPosition()) {
                case 0:
                    dataLabel.setPos(2);
                    break;
                case 1:
                    dataLabel.setPos(1);
                    break;
                case 2:
                    dataLabel.setPos(3);
                    break;
                case 3:
                    dataLabel.setPos(4);
                    break;
                case 4:
                    dataLabel.setPos(5);
                    break;
                case 5:
                    dataLabel.setPos(6);
                    break;
                case 6:
                    dataLabel.setPos(7);
                    break;
                case 7:
                    dataLabel.setPos(8);
                    break;
                case 8:
                    dataLabel.setPos(9);
                    break;
            }
        }

        // Visibility is always added, with each boolean stored as byte 1 or 0.
        DataLabels dataLabels = dataLabel.addVisibility();
        dataLabels.setCategoryName(label.getDataLabelFormat().getShowCategoryName() ? (byte) 1 : (byte) 0);
        dataLabels.setSeriesName(label.getDataLabelFormat().getShowSeriesName() ? (byte) 1 : (byte) 0);
        dataLabels.setValue(label.getDataLabelFormat().getShowValue() ? (byte) 1 : (byte) 0);

        // The number format and separator are written only when they are non-empty strings. When
        // the number format is written, the linked-to-source flag is stored with it.
        if (!"".equals(label.getDataLabelFormat().getNumberFormat())) {
            NumberFormat6 numberFormat = dataLabel.addNumFmt();
            numberFormat.setFormatCode(label.getDataLabelFormat().getNumberFormat());
            numberFormat.setSourceLinked(label.getDataLabelFormat().isNumberFormatLinkedToSource() ? (byte) 1 : (byte) 0);
        }

        if (!"".equals(label.getDataLabelFormat().getSeparator())) {
            dataLabel.setSeparator(label.getDataLabelFormat().getSeparator());
        }

        // The extension list comes from the chart layout's plot area, and only when one is
        // present.
        if (chartExtension.getPlotArea() != null) {
            dataLabel.setExtLst(chartExtension.getPlotArea());
        }
    }
}
