/*
 * Copies a fill overlay effect in both directions between an IFillOverlay and the markup
 * FillOverlayEffect. The first overload reads the effect's blend and fill into the object. The
 * second writes the object's blend and fill into the effect returned by the getter. In each
 * direction the fill conversion goes to FillFormatHelper with the matching import or export
 * context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillOverlayEffect;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;

class FillOverlayHelper {
    public static void setFillOverlay(IFillOverlay obj, FillOverlayEffect value, PresentationContext4 context) {
        if (value == null) {
            return;
        }

        obj.setBlend(value.getBlend());
        FillFormatHelper.readFill(obj.getFillFormat(), value.getFill(), context);
    }

    public static void setFillOverlay(IFillOverlay obj, ValueProvider<FillOverlayEffect> getter, PptxExportContext exportContext) {
        // A null overlay writes nothing and never calls the getter.
        if (obj == null) {
            return;
        }

        FillOverlayEffect value = getter.invoke();
        value.setBlend(obj.getBlend());
        // The factory gives FillFormatHelper the effect's named value for whichever namespace it
        // requests; the delegate id is tied to this effect instance through its identity hash.
        NamedValue.NamedValueFactory valueFactory = new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(value) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_FillOverlayEffectElementData.AddFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String namespace) {
                return value.getNamedValue(namespace);
            }
        };
        FillFormatHelper.writeFill(obj.getFillFormat(), valueFactory, exportContext);
    }
}
