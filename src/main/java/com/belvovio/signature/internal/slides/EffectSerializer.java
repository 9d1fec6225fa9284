/*
 * Converts a FormatContainer's effect data to and from "effect" and "effectRef" markup elements.
 * writeElement resets the container. It then either fills the effect format and sets level 1, or
 * fills the color format, keeps the element's index as the timestamp and sets level 2. readElement
 * branches on that level to create the matching element through the factory and writes the
 * container's data back into it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;

class EffectSerializer {
    private final static KeywordTable effectNames = new KeywordTable("effect", "effectRef");

    public static void writeElement(final FormatContainer container, NamedValue value, final ConversionContext2 conversionContext) {
        if (value == null)
            return;
        // Both are reset before the switch, so an unknown name still leaves level 0, which
        // readElement skips.
        container.setTimestamp(0L);
        container.setLevel((byte) 0);
        switch (effectNames.indexOf(value.getName())) {
            case 0:
                final EffectProperties2 effects = (EffectProperties2) value.getElement();
                container.setLevel((byte) 1);
                // The anonymous source reads the container's effect format only when the formatter
                // asks for it.
                EffectFormatter.applyEffectList(new EffectFormatter.EffectFormatSource() {
                    @Override
                    public final IEffectFormat getEffectFormat() {
                        return container.getEffectFormat();
                    }
                }, effects.getEffect(), conversionContext);
                break;
            case 1:
                ColorChoice7 colors = (ColorChoice7) value.getElement();
                container.setLevel((byte) 2);
                ColorFormatHelper.applyColorElement(container.getColorFormat(), colors.getColor());
                // The element's index round-trips through the timestamp field, and readElement
                // restores it with setIndex.
                container.setTimestamp(colors.getIndex());
                break;
            default:
                // Any other name throws an exception that names the element.
                throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", value.getName(), "\""}));
        }
    }

    public static void readElement(final FormatContainer container, final NamedValue.NamedValueFactory factory, final ExportContext exportContext) {
        // Level 0, or any other unlisted value, matches no case, so nothing is created.
        switch (container.getLevel()) {
            case 1:
                // Creating the element first gives the reader's factory a target for createEffect.
                EffectProperties2 eff = (EffectProperties2) factory.create("effect").getElement();
                final EffectProperties2 eff1 = eff;
                EffectFormatter.readEffectList(container.getEffectFormat(), new NamedValue.NamedValueFactory() {
                    @Override
                    public final String getDelegateId() {
                        // Ties the delegate id to this element instance through its identity hash
                        // plus a fixed method string.
                        return System.identityHashCode(eff1) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectPropertiesElementData.AddEffectProperties(System.String)";
                    }

                    @Override
                    public final NamedValue create(String uri) {
                        return eff1.createEffect(uri);
                    }
                }, exportContext);
                break;
            case 2:
                ColorChoice7 choice7 = (ColorChoice7) factory.create("effectRef").getElement();
                final ColorChoice7 choice77 = choice7;
                ColorFormatHelper.applyColorByName(container.getColorFormat(), new NamedValue.NamedValueFactory() {
                    @Override
                    public final String getDelegateId() {
                        // Same scheme as the effect factory, keyed to the color-choice element.
                        return System.identityHashCode(choice77) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
                    }

                    @Override
                    public final NamedValue create(String uri) {
                        return choice77.createColor(uri);
                    }
                });
                choice77.setIndex(container.getTimestamp());
                break;
        }
    }
}
