/*
 * Moves shape formatting between an IFormat and ShapeProperties5 markup. writeFormat hands each
 * part of existing properties, together with the matching part of the format, to the fill, line,
 * effect and 3D helpers, then copies the extension list onto the format. applyFormat works the
 * other way. It obtains the properties from a provider only when forced or when hasFormat finds
 * something set. It then gives each helper a factory or provider whose create or invoke method
 * adds the matching child element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class ShapeFormatSerializer {
    public static void writeFormat(final IFormat multiple, final ShapeProperties5 properties, final PresentationContext4 context) {
        // Null properties leave the format unchanged.
        if (properties == null) {
            return;
        }
        FillFormatHelper.readFill(multiple.getFill(), properties.getFill(), context);
        LineFormatter.readLineProperties(multiple.getLine(), properties.getOutline());
        EffectFormatter.applyEffects(multiple.getEffect(), properties.getEffects(), context);
        ThreeDFormatHelper.applyFormat(multiple.getEffect3D(), properties.getScene3d(), properties.getShape3d(), null);
        ((Format) multiple).getExtraFormat().setExtLst(properties.getExtLst());
    }

    public static void applyFormat(IFormat format, ValueProvider<ShapeProperties5> propertiesProvider, ExportContext context, Object dataLabel, boolean forceApply) {
        // Returns before the provider is invoked, so no properties are created when nothing is
        // set, unless forceApply is true.
        if (!(forceApply || hasFormat(format, dataLabel))) {
            return;
        }
        final ShapeProperties5 properties = propertiesProvider.invoke();
        // Each delegate id joins the identity hash of the properties object with a fixed label, so
        // ids differ between property instances. A child element is created only when the helper
        // calls create or invoke.
        FillFormatHelper.writeFill(format.getFill(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return properties.createFill(name);
            }
        }, context);
        LineFormatter.readLinePropertiesLazy(format.getLine(), new ValueProvider<LineProperties>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
            }

            @Override
            public LineProperties invoke() {
                return properties.createOutline();
            }
        });
        EffectFormatter.writeEffectList(format.getEffect(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return properties.createEffects(name);
            }
        }, context);
        ThreeDFormatHelper.captureFormat(format.getEffect3D(), new ValueProvider<Scene3D2>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
            }

            @Override
            public Scene3D2 invoke() {
                return properties.createScene3d();
            }
        }, new ValueProvider<ThreeDProperties>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
            }

            @Override
            public ThreeDProperties invoke() {
                return properties.createShape3d();
            }
        }, null);
        // Unlike the other parts, the extension list is copied unconditionally, whatever value the
        // format holds.
        properties.setExtLst(((Format) format).getExtraFormat().getExtLst());
    }

    static boolean hasFormat(IFormat format, Object dataLabel) {
        // Counts as formatted when any of these hold: a fill type other than -1, a defined line,
        // any effect, or a 3D effect.
        boolean hasFormat = format.getFill().getFillType() != -1 || !Boolean.valueOf(format.getLine().isFormatNotDefined()).booleanValue() || !format.getEffect().isNoEffects() || ThreeDFormatHelper.hasThreeDEffects(format.getEffect3D(), true);
        if (!Boolean.valueOf(TypeHelper.isInstance(dataLabel, DataLabel.class)).booleanValue()) {
            return hasFormat;
        }
        DataLabel label = (DataLabel) TypeHelper.cast(dataLabel, DataLabel.class);
        // For a data label, a text frame with at least one paragraph and a rotation angle that is
        // neither 0 nor NaN forces true; otherwise the plain check decides. For example, a label
        // with one paragraph and angle 45 returns true even with default fill and line.
        return (label.peekTextFrame() == null || label.peekTextFrame().getParagraphs().getCount() == 0 || ((TextFrame) label.peekTextFrame()).frameFormat.getRotationAngle() == 0.0f || SingleUtils.isNaN(((TextFrame) label.peekTextFrame()).frameFormat.getRotationAngle())) ? hasFormat : true;
    }
}
