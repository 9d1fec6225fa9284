/*
 * Moves axis label settings between a chart axis and a chart text container, in both directions.
 * copyProperties hands the container's shape properties, text properties, extensions and text to
 * the axis's format, text format and layout. copyPropertiesLazy goes the other way. Its value
 * providers let the shape-property and text-body nodes be added to the container only when the
 * format converters call invoke.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;

class LabelPropertiesCopier {
    public static void copyProperties(ChartAxis axis, ChartTextContainer container, PresentationContext4 context) {
        ShapeFormatSerializer.writeFormat(axis.getFormat(), container.getShapeProperties(), context);
        ChartTextFormatConverter.applyTextFormat(axis.getTextFormat(), container.getTextProperties(), context);
        axis.getLayout().readExtensions(container.getExtensions());
        axis.getLayout().readText(container.getText());
    }

    public static void copyPropertiesLazy(final ChartAxis axis, final ValueProvider<ChartTextContainer> containerProvider, PptxExportContext context) {
        // A hidden axis writes nothing. The container provider is not even invoked in that case,
        // so no container is obtained.
        if (!axis.isVisible()) return;
        final ChartTextContainer container = containerProvider.invoke();

        ShapeFormatSerializer.applyFormat(axis.getFormat(), new ValueProvider<ShapeProperties5>() {
            @Override
            public String getDelegateId() {
                // The identity hash ties the id to this container instance. The suffix keeps this
                // provider's id apart from the text-body provider built below for the same
                // container.
                return System.identityHashCode(container) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisUnitsLabelElementData.AddSpPr()";
            }

            @Override
            public ShapeProperties5 invoke() {
                return resolveShapeProperties();
            }


            public ShapeProperties5 resolveShapeProperties() {
                return container.addShapeProperties();
            }
        }, context, axis, false);

        ChartTextFormatConverter.applyTextFormatLazy(axis.getTextFormat(), new ValueProvider<TextBody>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(container) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_AxisUnitsLabelElementData.AddTxPr()";
            }

            @Override
            public TextBody invoke() {
                return resolveTextBody();
            }


            public TextBody resolveTextBody() {
                return container.addTextProperties();
            }
        }, context);

        // Extensions and text are copied whether or not either provider was invoked.
        container.setExtensions(axis.getLayout().getExtensions());
        container.setText(axis.getLayout().getText());
    }
}
