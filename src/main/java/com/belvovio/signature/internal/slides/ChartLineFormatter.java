/*
 * Moves line and effect formatting between a chart lines format and shape properties markup.
 * applyLineFormat reads markup into the format object in the order fill, 3D check, outline,
 * effects, extension list. applyLineFormatWithDelegates goes the other way: it creates markup and
 * hands outline and effect element creation to callbacks. Both cast dest to ChartLinesFormat, so
 * any other IChartLinesFormat implementation fails with a ClassCastException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

class ChartLineFormatter {
    public static void applyLineFormat(IChartLinesFormat dest, ShapeProperties3 shapeProps, ConversionContext2 context) {
        // The fill type is set before the null check, so a null shapeProps still sets it to 0, and
        // any non-null input sets -1 even if nothing else is read.
        dest.getLine().getFillFormat().setFillType(shapeProps == null ? (byte) 0 : (byte) -1);
        if (shapeProps == null) return;

        ShapeProperties5 props = shapeProps.getShapeProps();
        if (props == null) return;

        LineFillConverter.applyFillToFormat(dest.getLine().getFillFormat(), props.getFill());
        // This check runs after the fill was applied, so input with 3D scene or shape data throws
        // with dest already partly updated.
        if (props.getScene3d() != null || props.getShape3d() != null) {
            throw new NotImplementedException();
        }

        LineFormatter.readLineProperties(dest.getLine(), props.getOutline());
        EffectFormatter.applyEffects(dest.getEffect(), props.getEffects(), context);
        ((ChartLinesFormat) dest).getFormatExtension().setExtLst(props.getExtLst());
    }
    
    public static void applyLineFormatWithDelegates(IChartLinesFormat dest, final ShapeProperties3 shapeProps, ExportContext exportContext) {
        if (shapeProps == null || dest == null) return;
        
        // A line with no defined format and no effects writes nothing, so no shape properties
        // element is created for it.
        if (dest.getLine().isFormatNotDefined() && dest.getEffect().isNoEffects()) {
            return;
        }
        
        final ShapeProperties5 props = shapeProps.createShapeProps();
        LineFormatter.readLinePropertiesLazy(dest.getLine(), new ValueProvider() {
            @Override
            public Object invoke() {
                return createOutlineProperties();
            }
            @Override
            public String getDelegateId() {
                // The identity hash ties the id to this props instance, and the fixed suffix
                // differs from the effects callback's, so the two delegate ids never match.
                return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
            }
            public LineProperties createOutlineProperties() {
                return props.createOutline();
            }
        });        
        EffectFormatter.writeEffectList(dest.getEffect(), new NamedValue.NamedValueFactory() {
            @Override
            public NamedValue create(String name) {
                return props.createEffects(name);
            }
            @Override
            public String getDelegateId() {
                return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
            }            
        }, exportContext);
        // Runs after both writers and assigns the extension's line properties as the outline of
        // props.
        props.setOutline(((ChartLinesFormat) dest).getFormatExtension().getLineProperties());
    }    
}
