/*
 * Hands a table background's fill and effect to the fill and effect converters together with a
 * node container's nodes and enumerator. One overload passes an existing style's fill and effect
 * directly. The other passes factories that add new fill and effect entries to a style fetched
 * from a provider. In both overloads the fill step runs before the effect step.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeableStyle;

class BackgroundStyleWriter {
    public static void writeBackground(final NodeContainer nodeContainer, final ThemeableStyle themeableStyle,
                                       final PresentationContext4 presentationContext4) {
        // A null style means no background: neither converter is called and the container is left
        // untouched.
        if (themeableStyle == null) {
            return;
        }
        FillConverter.applyFill(nodeContainer.getNodes(), themeableStyle.getFillStyle(), presentationContext4);
        EffectSerializer.write(nodeContainer.getEnumerator(), themeableStyle.getEffectStyle(), presentationContext4);
    }

    public static void writeBackground(final NodeContainer nodeContainer, final ValueProvider<ThemeableStyle> valueProvider, final ExportContext exportContext) {
        // The provider is invoked only when the nodes or the enumerator hold at least one item, so
        // an empty container never fetches a style or adds entries to one.
        if (nodeContainer.getNodes().getCount() != 0 || nodeContainer.getEnumerator().getCount() != 0) {
            final ThemeableStyle themeableStyle = valueProvider.invoke();
            // Each call to this factory's create adds a named fill entry to the captured style.
            // Its id joins the style's identity hash with a fixed name, tying the factory to that
            // style instance.
            FillConverter.applyFillStyle(nodeContainer.getNodes(), new NamedValue.Factory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(themeableStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableBackgroundStyleElementData.AddThemeableFillStyle(System.String)";
                }

                @Override
                public NamedValue create(String s) {
                    return themeableStyle.addFillStyle(s);
                }
            }, exportContext);
            // Effects follow the same pattern: new entries go to the same captured style through
            // addEffectStyle, after the fill step has finished.
            EffectSerializer.write(nodeContainer.getEnumerator(), new NamedValue.Factory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(themeableStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableBackgroundStyleElementData.AddThemeableEffectStyle(System.String)";
                }

                @Override
                public NamedValue create(String s) {
                    return themeableStyle.addEffectStyle(s);
                }
            }, exportContext);
        }
    }
}
