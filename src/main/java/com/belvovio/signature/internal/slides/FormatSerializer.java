/*
 * Moves axis formatting between an IAxisFormat model and a ShapeProperties5 markup element, in
 * both directions. The fill, line, effects and extension-list parts are each copied by a separate
 * helper. Reading pulls each part out of the element in turn. Writing first checks whether
 * anything is defined, then creates the element once through the provider. It hands the fill, line
 * and effect helpers factories or providers that add children to that same element. Both extLst
 * helpers cast the format to AxisFormat, so any other implementation makes them throw
 * ClassCastException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

class FormatSerializer {
    public static void readAxisFormat(IAxisFormat format, ShapeProperties5 shapeProperties, final ConversionContext2 conversionContext) {
        if (shapeProperties == null) {
            return;
        }

        // A 3D scene or 3D shape is rejected before any part is copied, so format is unchanged
        // when this throws.
        if ((shapeProperties.getScene3d() != null) || (shapeProperties.getShape3d() != null))
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();

        // format must be non-null, with non-null fill, line and effect parts; a null
        // shapeProperties already returned above.
        FillFormatHelper.readFill(format.getFill(), shapeProperties.getFill(), conversionContext);
        LineFormatSerializer.readLineProperties(format.getLine(), shapeProperties.getOutline());
        EffectFormatter.applyEffects(format.getEffect(), shapeProperties.getEffects(), conversionContext);
        readExtLst(format, shapeProperties);
    }

    /**
     * Copies only the extension-list reference from the element into the AxisFormat settings.
     */
    private static void readExtLst(IAxisFormat format, ShapeProperties5 shapeProperties) {
        ((AxisFormat) format).getSettings().setExtLst(shapeProperties.getExtLst());
    }

    /**
     * The provider is invoked only after isFormatDefined passes, so an axis with no fill, line or
     * effect formatting never creates the markup element.
     */
    public static void writeAxisFormat(IAxisFormat format, final ValueProvider<ShapeProperties5> shapeProperties, final ExportContext exportContext) {
        if (!isFormatDefined(format))
            return;

        // Invoked once and captured as final, so all three anonymous factories and writeExtLst
        // work on the same element.
        final ShapeProperties5 shapeProperties5 = shapeProperties.invoke();
        FillFormatHelper.writeFill(format.getFill(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                // The delegate id joins the element's identity hash to a fixed method-signature
                // string, so ids differ between element instances and between the fill, line and
                // effect factories.
                return System.identityHashCode(shapeProperties5) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String s) {
                return shapeProperties5.createFill(s);
            }
        }, exportContext);
        // The line helper gets a provider whose invoke calls createOutline on the captured
        // element; the helper decides whether to call it.
        LineFormatSerializer.readLinePropertiesLazy(format.getLine(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(shapeProperties5) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
            }

            public LineProperties provideLineProperties() {
                return shapeProperties5.createOutline();
            }

            @Override
            public Object invoke() {
                return provideLineProperties();
            }
        });
        EffectFormatter.readEffectList(format.getEffect(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(shapeProperties5) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
            }

            @Override
            public NamedValue create(String s) {
                return shapeProperties5.createEffects(s);
            }
        }, exportContext);
        // The extension list is copied back even if it is null, replacing whatever the element
        // held.
        writeExtLst(format, shapeProperties5);
    }

    private static void writeExtLst(IAxisFormat format, ShapeProperties5 shapeProperties) {
        shapeProperties.setExtLst(((AxisFormat) format).getSettings().getExtLst());
    }

    /**
     * True when any one part is set: the fill type is not the byte -1, the line is defined, or
     * effects exist. For example, fill type -1, an undefined line and no effects give false, so
     * writeAxisFormat writes nothing.
     */
    static boolean isFormatDefined(IAxisFormat format) {
        return (format.getFill().getFillType() != ((byte) -1))
                || (!format.getLine().isFormatNotDefined()
                || (!format.getEffect().isNoEffects()));
    }
}
