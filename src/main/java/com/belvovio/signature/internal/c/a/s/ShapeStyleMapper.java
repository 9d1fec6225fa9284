/*
 * Copies shape style references in both directions. applyStyleRefs reads parsed line, fill, effect
 * and font references into a shape's style, and applyShapeStyle writes a style's colors and
 * indexes back into the reference elements returned by a provider. Each of the four references
 * carries one color, handled by ColorFormatHelper, and one index, whose width differs per
 * reference.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleRefs;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;

class ShapeStyleMapper {
    /**
     * A null styleRefs leaves the shape untouched. The shape must be a GeometryShape, because of
     * the cast, and its style is initialized before getShapeStyle is read.
     */
    public static void applyStyleRefs(IGeometryShape shape, StyleRefs styleRefs) {
        if (styleRefs == null) {
            return;
        }

        GeometryShape geometryShape = (GeometryShape) shape;
        geometryShape.initShapeStyle();
        IShapeStyle shapeStyle = shape.getShapeStyle();
        if (styleRefs.getLineRef() != null) {
            com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorSupplier(shapeStyle.getLineColor(), styleRefs.getLineRef().getColor());
            // The line index keeps only its low 16 bits; for example, 0x12345 becomes 0x2345.
            shapeStyle.setLineStyleIndex((int) (styleRefs.getLineRef().getIndex() & 0xFF_FF));
        }

        if (styleRefs.getFillRef() != null) {
            com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorSupplier(shapeStyle.getFillColor(), styleRefs.getFillRef().getColor());
            // The fill index is cast to short, so values above 32767 wrap; for example, 40000
            // becomes -25536.
            shapeStyle.setFillStyleIndex((short) styleRefs.getFillRef().getIndex());
        }

        if (styleRefs.getEffectRef() != null) {
            com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorSupplier(shapeStyle.getEffectColor(), styleRefs.getEffectRef().getColor());
            shapeStyle.setEffectStyleIndex(styleRefs.getEffectRef().getIndex());
        }

        if (styleRefs.getFontRef() != null) {
            com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorSupplier(shapeStyle.getFontColor(), styleRefs.getFontRef().getColor());
            shapeStyle.setFontCollectionIndex(styleRefs.getFontRef().getIndex());
        }
    }

    /**
     * A null style returns before the provider is invoked. The provider must return references
     * whose line, fill, effect and font parts are all non-null, because each one is dereferenced
     * without a check.
     */
    public static void applyShapeStyle(IShapeStyle style, ValueProvider<StyleRefs> provider) {
        if (style == null) {
            return;
        }

        StyleRefs styleRefs = provider.invoke();
        // The factory lets ColorFormatHelper create color children on the line reference when it
        // needs them. Its id joins the reference's identity hash with a fixed signature string, so
        // each reference object gets its own id.
        com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorElement(style.getLineColor(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(styleRefs.getLineRef())
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
            }

            @Override
            public NamedValue create(String colorName) {
                return styleRefs.getLineRef().addColor(colorName);
            }
        });
        // The line index is masked to 16 bits, which matches the mask used when reading in
        // applyStyleRefs.
        styleRefs.getLineRef().setIndex(style.getLineStyleIndex() & 0xffff);

        com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorElement(style.getFillColor(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(styleRefs.getFillRef())
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
            }

            @Override
            public NamedValue create(String colorName) {
                return styleRefs.getFillRef().addColor(colorName);
            }
        });
        // The fill index is masked to an unsigned 32-bit long, so a stored -1 is written as
        // 4294967295.
        styleRefs.getFillRef().setIndex(style.getFillStyleIndex() & 0xFF_FF_FF_FFL);

        com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorElement(style.getEffectColor(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(styleRefs.getEffectRef())
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
            }

            @Override
            public NamedValue create(String colorName) {
                return styleRefs.getEffectRef().addColor(colorName);
            }
        });
        styleRefs.getEffectRef().setIndex(style.getEffectStyleIndex());

        // The font reference uses its own signature string in the id; the other three references
        // share one.
        com.belvovio.signature.internal.slides.ColorFormatHelper.applyColorElement(style.getFontColor(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(styleRefs.getFontRef())
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_FontReferenceElementData.AddColor(System.String)";
            }

            @Override
            public NamedValue create(String colorName) {
                return styleRefs.getFontRef().addColor(colorName);
            }
        });
        styleRefs.getFontRef().setIndex(style.getFontCollectionIndex());
    }
}
