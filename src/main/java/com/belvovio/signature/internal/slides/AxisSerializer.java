/*
 * Converts chart axis settings between the in-memory axis model and its markup element, in both
 * directions. loadAxis reads visibility, scaling overrides, gridlines, tick marks, formats, number
 * format, title and display units from the element. saveAxis writes the same groups back and adds
 * child elements mostly when a value differs from its default. Both directions share the axis's
 * DrawingSettings, which carry raw element values across a load and save, and the two tick-mark
 * mappings are inverses of each other. Gridline formatting goes through loadLinesFormat and
 * saveLinesFormat, and several child elements are created lazily through ValueProvider callbacks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.SerializationException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartAxis4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AxisScaling;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionsHolderElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GapWidthElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapePropertiesContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

class AxisSerializer {
    /**
     * Does nothing when axisElement is null. The axis must be an Axis, because it is cast to reach
     * its DrawingSettings and its format settings.
     */
    public static void loadAxis(IAxis axis, ChartAxis4 axisElement, ChartSeriesHolder seriesHolder) {
        if (axisElement != null) {
            // axisData keeps the extension list, the raw tick-mark values and the tick-label value
            // so that saveAxis can write them back.
            DrawingSettings axisData = ((Axis)axis).getAxisData();
            axisData.setGlow(axisElement.getExtLst());
            PresentationContext4 context = seriesHolder.getChart().getContext();
            axis.setVisible(!axisElement.isHidden());
            // Scaling overrides are read only when the scaling values are an AxisScaling. Other
            // value kinds, such as the GapWidthElement handled in saveAxis, leave max, min and
            // units automatic.
            if (TypeHelper.isInstanceOf(axisElement.getScaling().getValues(), AxisScaling.class)) {
                AxisScaling scaling = TypeHelper.cast(axisElement.getScaling().getValues(), AxisScaling.class);
                if (scaling.getMax() != null) {
                    // Automatic mode is turned off as soon as the attribute is present, even when
                    // its text fails to parse. In that case the axis keeps its previous max value
                    // but is no longer automatic.
                    axis.setAutomaticMaxValue(false);
                    double value = 0.0D;
                    // The one-element array acts as an out parameter for tryParse. The parsed
                    // number is applied only when tryParse reports success.
                    double[] parsed = new double[]{value};
                    boolean isParsed = DoubleUtils.tryParse(scaling.getMax(), parsed);
                    value = parsed[0];
                    if (isParsed) {
                        axis.setMaxValue(value);
                    }
                }

                if (scaling.getMin() != null) {
                    // Same pattern as max: the attribute being present disables automatic min, and
                    // only a successful parse replaces the value.
                    axis.setAutomaticMinValue(false);
                    double value = 0.0D;
                    double[] parsed = new double[]{value};
                    boolean isParsed = DoubleUtils.tryParse(scaling.getMin(), parsed);
                    value = parsed[0];
                    if (isParsed) {
                        axis.setMinValue(value);
                    }
                }

                if (scaling.getMajorUnit() != null) {
                    // Same pattern for the major unit.
                    axis.setAutomaticMajorUnit(false);
                    double value = 0.0D;
                    double[] parsed = new double[]{value};
                    boolean isParsed = DoubleUtils.tryParse(scaling.getMajorUnit(), parsed);
                    value = parsed[0];
                    if (isParsed) {
                        axis.setMajorUnit(value);
                    }
                }

                if (scaling.getMinorUnit() != null) {
                    // Same pattern for the minor unit.
                    axis.setAutomaticMinorUnit(false);
                    double value = 0.0D;
                    double[] parsed = new double[]{value};
                    boolean isParsed = DoubleUtils.tryParse(scaling.getMinorUnit(), parsed);
                    value = parsed[0];
                    if (isParsed) {
                        axis.setMinorUnit(value);
                    }
                }
            }

            // A missing gridline container sets the gridline fill type to 0, and a present one
            // sets it to -1. saveAxis treats -1 as a reason to write the container back even when
            // it has no other formatting.
            loadLinesFormat(axis.getMajorGridLinesFormat(), axisElement.getMajorGridlines(), seriesHolder);
            loadLinesFormat(axis.getMinorGridLinesFormat(), axisElement.getMinorGridlines(), seriesHolder);
            // The element type is translated through mapElementValue, and the element's raw value
            // is kept in axisData as the seed for saveAxis.
            if (axisElement.getMajorTickMarks() != null) {
                axis.setMajorTickMark(mapElementValue(axisElement.getMajorTickMarks()));
                axisData.setSeed(axisElement.getMajorTickMarks().getValue());
            } else {
                // An absent element means 2, which saveAxis treats as the default and does not
                // write.
                axis.setMajorTickMark(2);
            }

            if (axisElement.getMinorTickMarks() != null) {
                axis.setMinorTickMark(mapElementValue(axisElement.getMinorTickMarks()));
                // The raw minor tick-mark value is kept in axisData as the kind.
                axisData.setKind(axisElement.getMinorTickMarks().getValue());
            } else {
                axis.setMinorTickMark(2);
            }

            FormatSerializer.readFormat(axis.getFormat(), axisElement.getShapeProperties(), context);
            ChartTextFormatConverter.applyTextFormat(axis.getTextFormat(), axisElement.getTxPr(), context);
            if (axisElement.getNumFmt() != null) {
                // Any nonzero sourceLinked counts as linked, so 1 gives true and 0 gives false.
                axis.setNumberFormatLinkedToSource(axisElement.getNumFmt().getSourceLinked() != 0);
                axis.setNumberFormat(ChartSeriesSerializer.getNumberFormat(axisElement.getNumFmt().getFormatCode()));
            }

            if (axisElement.getTickLabels() != null) {
                // The tick-label value is kept in axisData as the order and is not applied to the
                // axis itself.
                axisData.setOrder(axisElement.getTickLabels().getValue());
            }

            ChartTitleSerializer.writeTitle(axis.getTitle(), axisElement.getTitle(), context);
            // The title flag is true only when the element has a title.
            axis.setTitle(axisElement.getTitle() != null);
            if (axisElement.getUnits() != null) {
                if (axisElement.getUnits().getTickLabels() != null) {
                    LabelPropertiesCopier.copyProperties(((Axis)axis).getFormatSettings(), axisElement.getUnits().getTickLabels(), context);
                }

                // Display unit codes 0 through 9 are copied unchanged. Code 10 leaves the display
                // unit as it was and sets the number format to "0%". Any other code is ignored.
                switch (axisElement.getUnits().getDisplayUnit()) {
                    case 0:
                        axis.setDisplayUnit(0);
                        break;
                    case 1:
                        axis.setDisplayUnit(1);
                        break;
                    case 2:
                        axis.setDisplayUnit(2);
                        break;
                    case 3:
                        axis.setDisplayUnit(3);
                        break;
                    case 4:
                        axis.setDisplayUnit(4);
                        break;
                    case 5:
                        axis.setDisplayUnit(5);
                        break;
                    case 6:
                        axis.setDisplayUnit(6);
                        break;
                    case 7:
                        axis.setDisplayUnit(7);
                        break;
                    case 8:
                        axis.setDisplayUnit(8);
                        break;
                    case 9:
                        axis.setDisplayUnit(9);
                        break;
                    case 10:
                        // This replaces any number format read above from numFmt.
                        axis.setNumberFormat("0%");
                }
            }

        }
    }

    /**
     * Maps element types 1, 2, 3 and 4 to 1, 3, 0 and 2. Any other type throws
     * SerializationException, which aborts loadAxis partway through. For example, type 2 becomes
     * 3, and mapTickMarkType turns 3 back into 2.
     */
    private static int mapElementValue(ExtensionsHolderElement element) {
        switch (element.getType()) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 0;
            case 4:
                return 2;
            default:
                throw new SerializationException("Not supported element value");
        }
    }

    /**
     * Inverse of mapElementValue: 0, 1, 2 and 3 map to 3, 1, 4 and 2, and any other value throws.
     * saveAxis never passes 2, because that value means no element is written.
     */
    private static int mapTickMarkType(int tickMarkType) {
        switch (tickMarkType) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 2;
            default:
                throw new SerializationException("TickMarkType value");
        }
    }

    /**
     * The fill type is set before anything else, so a null container leaves 0 and a present one
     * leaves -1. When the container has no shape properties, the method returns with -1 set and
     * leaves line and effects untouched.
     */
    private static void loadLinesFormat(IChartLinesFormat linesFormat, ShapePropertiesContainer container, ChartSeriesHolder seriesHolder) {
        linesFormat.getLine().getFillFormat().setFillType(container == null ? (byte)0 : (byte)-1);
        if (container != null) {
            ShapeProperties5 shapeProperties = container.getShapeProperties();
            if (shapeProperties == null) {
                return;
            }

            // Line properties come from the outline, and effects are read with the chart's
            // context.
            LineFormatSerializer.readLineProperties(linesFormat.getLine(), shapeProperties.getOutline());
            EffectListConverter.readEffectList(linesFormat.getEffect(), shapeProperties.getEffects(), seriesHolder.getChart().getContext());
            ((ChartLinesFormat)linesFormat).getEffectList().setExtensionList(shapeProperties.getExtLst());
        }

    }

    /**
     * Returns false for null. Otherwise returns true when the line format is defined or any effect
     * is present.
     */
    private static boolean hasLinesFormat(IChartLinesFormat linesFormat) {
        return linesFormat != null && (!linesFormat.getLine().isFormatNotDefined() || !linesFormat.getEffect().isNoEffects());
    }

    /**
     * Writes nothing when hasLinesFormat is false, even though saveAxis may already have added the
     * container. When there is something to write, container must be non-null.
     */
    public static void saveLinesFormat(IChartLinesFormat linesFormat, ShapePropertiesContainer container, ExportContext context) {
        if (hasLinesFormat(linesFormat)) {
            final ShapeProperties5 shapeProperties = container.addShapeProperties();
            // The outline element is added only if and when the provider is invoked, through
            // getLineProperties.
            LineFormatSerializer.writeLineProperties(linesFormat.getLine(), new ValueProvider() {
                @Override
                public Object invoke() {
                    return this.getLineProperties();
                }

                @Override
                public String getDelegateId() {
                    // The id joins the identity hash of this shapeProperties with a fixed label,
                    // so providers for different elements get different ids.
                    return System.identityHashCode(shapeProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
                }

                public LineProperties getLineProperties() {
                    return shapeProperties.addOutline();
                }
            });
            // Named effect entries are created on the same shapeProperties that holds the outline.
            EffectListConverter.writeEffectList(linesFormat.getEffect(), new NamedValue.NamedValueFactory() {
                @Override
                public NamedValue create(String name) {
                    return shapeProperties.create(name);
                }

                @Override
                public String getDelegateId() {
                    return System.identityHashCode(shapeProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
                }
            }, context);
            // The effect list's extension list is copied back onto the element, mirroring
            // loadLinesFormat.
            shapeProperties.setShapeProperties(((ChartLinesFormat)linesFormat).getEffectList().getExtLst());
        }

    }

    /**
     * Does nothing when axis is null. axisId is written first, and the axis must be an Axis.
     */
    public static void saveAxis(IAxis axis, final ChartAxis4 axisElement, ExportContext context, long axisId) {
        if (axis != null) {
            axisElement.setId(axisId);
            DrawingSettings axisData = ((Axis)axis).getAxisData();
            axisElement.setExtLst(axisData.getGlow());
            axisElement.setHidden(!axis.isVisible());
            // A number format that normalizes to an empty string produces no numFmt element.
            if (!"".equals(StringHelper.normalize(axis.getNumberFormat()))) {
                NumberFormat6 numberFormat = axisElement.addNumFmt();
                // The boolean is stored as byte 1 or 0, which loadAxis reads back through its
                // nonzero check.
                numberFormat.setSourceLinked((byte)(axis.isNumberFormatLinkedToSource() ? 1 : 0));
                numberFormat.setFormatCode(axis.getNumberFormat());
            }

            if (axis.hasTitle()) {
                ChartTitleSerializer.writeTitleWithFormat(axis.getTitle(), axisElement.addTitle(), context);
            }

            // The spPr element is created only when the format writer invokes this provider.
            FormatSerializer.writeFormat(axis.getFormat(), new ValueProvider() {
                @Override
                public Object invoke() {
                    return this.getShapeProperties();
                }

                @Override
                public String getDelegateId() {
                    return System.identityHashCode(axisElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisElementData.AddSpPr()";
                }

                public ShapeProperties5 getShapeProperties() {
                    return axisElement.addSpPr();
                }
            }, context);
            // The txPr text body is likewise created only on invocation.
            ChartTextFormatConverter.applyTextFormatLazy(axis.getTextFormat(), new ValueProvider() {
                @Override
                public Object invoke() {
                    return this.getTextBody();
                }

                @Override
                public String getDelegateId() {
                    return System.identityHashCode(axisElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisElementData.AddTxPr()";
                }

                public TextBody getTextBody() {
                    return axisElement.addTxPr();
                }
            }, context);
            // Gridlines are written when they carry formatting, or when loadAxis marked them
            // present with fill type -1. This keeps an unformatted gridline element that was read
            // from a file.
            if (hasLinesFormat(axis.getMajorGridLinesFormat()) || axis.getMajorGridLinesFormat().getLine().getFillFormat().getFillType() == -1) {
                saveLinesFormat(axis.getMajorGridLinesFormat(), axisElement.addMajorGridlines(), context);
            }

            if (hasLinesFormat(axis.getMinorGridLinesFormat()) || axis.getMinorGridLinesFormat().getLine().getFillFormat().getFillType() == -1) {
                saveLinesFormat(axis.getMinorGridLinesFormat(), axisElement.addMinorGridlines(), context);
            }

            // Tick mark 2 is the default that loadAxis assigns to an absent element, so only other
            // values are written, together with the saved seed.
            if (axis.getMajorTickMark() != 2) {
                ExtensionsHolderElement majorTickMarks = new ExtensionsHolderElement();
                majorTickMarks.setType(mapTickMarkType(axis.getMajorTickMark()));
                majorTickMarks.setValue(axisData.getSeed());
                axisElement.setTickMarks(majorTickMarks);
            }

            if (axis.getMinorTickMark() != 2) {
                ExtensionsHolderElement minorTickMarks = new ExtensionsHolderElement();
                minorTickMarks.setType(mapTickMarkType(axis.getMinorTickMark()));
                minorTickMarks.setValue(axisData.getIndex());
                axisElement.setTickMarks(minorTickMarks);
            }

            // A tick-labels element is added unless the position is 3. The stored fill format is
            // copied into it only when one exists.
            if (axis.getTickLabelPosition() != 3) {
                axisElement.addTickLabels();
                if (axisData.getFillFormat() != null) {
                    axisElement.getTickLabels().setTickLabels(axisData.getFillFormat());
                }
            }

            // Display units and scaling limits are written only when the scaling values are an
            // AxisScaling.
            if (TypeHelper.isInstanceOf(axisElement.getScaling().getValues(), AxisScaling.class)) {
                // Display unit 0 writes no units element. Values 1 through 9 are copied, and any
                // other nonzero value adds units and a label with no display unit set.
                if (axis.getDisplayUnit() != 0) {
                    axisElement.addUnits();
                    // The label container is fetched from the units element added just above, so
                    // addUnits must run first.
                    LabelPropertiesCopier.copyPropertiesLazy(((Axis)axis).getFormatSettings(), new ValueProvider() {
                        @Override
                        public Object invoke() {
                            return this.getChartTextContainer();
                        }

                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(axisElement.getUnits()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisUnitsElementData.AddUnitsLabel()";
                        }

                        public ChartTextContainer getChartTextContainer() {
                            return axisElement.getUnits().getChartTextContainer();
                        }
                    }, context);
                    switch (axis.getDisplayUnit()) {
                        case 1:
                            axisElement.getUnits().setDisplayUnit(1);
                            break;
                        case 2:
                            axisElement.getUnits().setDisplayUnit(2);
                            break;
                        case 3:
                            axisElement.getUnits().setDisplayUnit(3);
                            break;
                        case 4:
                            axisElement.getUnits().setDisplayUnit(4);
                            break;
                        case 5:
                            axisElement.getUnits().setDisplayUnit(5);
                            break;
                        case 6:
                            axisElement.getUnits().setDisplayUnit(6);
                            break;
                        case 7:
                            axisElement.getUnits().setDisplayUnit(7);
                            break;
                        case 8:
                            axisElement.getUnits().setDisplayUnit(8);
                            break;
                        case 9:
                            axisElement.getUnits().setDisplayUnit(9);
                    }
                }

                AxisScaling scaling = TypeHelper.cast(axisElement.getScaling().getValues(), AxisScaling.class);
                // Each limit is written only when its automatic mode is off, formatted through
                // LongFormatter.
                if (!axis.isAutomaticMaxValue()) {
                    scaling.setMax(LongFormatter.format(axis.getMaxValue()));
                }

                if (!axis.isAutomaticMinValue()) {
                    scaling.setMin(LongFormatter.format(axis.getMinValue()));
                }

                if (!axis.isAutomaticMajorUnit()) {
                    scaling.setMajorUnit(LongFormatter.format(axis.getMajorUnit()));
                }

                if (!axis.isAutomaticMinorUnit()) {
                    scaling.setMinorUnit(LongFormatter.format(axis.getMinorUnit()));
                }
            }

            // For gap-width values, the first series' gap width is stored divided by 100. For
            // example, 150 is written as "1.5", and nothing is written when there are no series.
            if (TypeHelper.isInstanceOf(axisElement.getScaling().getValues(), GapWidthElement.class)) {
                GapWidthElement gapWidthElement = TypeHelper.cast(axisElement.getScaling().getValues(), GapWidthElement.class);
                if (axis.getChart().getChartData().getSeries().size() > 0) {
                    gapWidthElement.setGapWidth(SingleUtils.toInvariantString((float)axis.getChart().getChartData().getSeries().get_Item(0).getGapWidth() / 100.0F));
                }
            }

        }
    }
}
