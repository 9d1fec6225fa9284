/*
 * Models an icon-set rule: four attributes plus a list of cfvo child conditions. The reading
 * constructor sets the defaults, applies the attributes, and then appends each matched child as a
 * ValueCondition. writeElement emits only the attributes that differ from their defaults, then
 * writes every stored condition, in list order, as an ssml:cfvo element before closing the tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/// Class for representation of the iconSet conditional formatting rule.
public class ConditionalIconSet extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public ConditionalIconSet(XmlReader node) {
        // initDefaults also creates the empty cfvoList that the child handler appends to, so it
        // must run before handleChildren.
        initDefaults();
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only indexes 0 to 3 are attributes; the name "cfvo" at index 4 falls to default
                // here and is reported as not handled.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalIconSet.attributeNames.indexOf(name)) {
                    case 0: {
                        ConditionalIconSet.this.iconSetType = com.belvovio.signature.internal.c.a.s.internal.markup2.IconSetType.parse(value);
                        break;
                    }
                    case 1: {
                        ConditionalIconSet.this.showValue = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 2: {
                        ConditionalIconSet.this.percent = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 3: {
                        ConditionalIconSet.this.reverse = LongFormatter.parseBoolean(value);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
        handleChildren(node, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children share the attributeNames table, and the lookup uses node's current
                // local name. Only "cfvo", at index 4, is accepted.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalIconSet.attributeNames.indexOf(node.getLocalName())) {
                    case 4: {
                        ValueCondition cfvo = new com.belvovio.signature.internal.c.a.s.internal.markup2.ValueCondition(node);
                        // Conditions are appended in the order they are met, and repeats are kept
                        // rather than replaced.
                        ConditionalIconSet.this.cfvoList.addItem(cfvo);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ConditionalIconSet() {
        initDefaults();
    }

    private void initDefaults() {
        // The default icon set is the parsed "3TrafficLights1" value. The iconSet check in
        // writeElement compares against the same constant.
        iconSetType = com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalIconSet.TRAFFIC_LIGHTS_ICON_SET;
        showValue = true;
        percent = true;
        reverse = false;
        cfvoList = new List<com.belvovio.signature.internal.c.a.s.internal.markup2.ValueCondition>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (iconSetType != com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalIconSet.TRAFFIC_LIGHTS_ICON_SET) {
            writer.writeAttribute("iconSet", com.belvovio.signature.internal.c.a.s.internal.markup2.IconSetType.nameOf(iconSetType));
        }

        if (!showValue) {
            writer.writeAttribute("showValue", (showValue ? "1" : "0"));
        }

        if (!percent) {
            writer.writeAttribute("percent", (percent ? "1" : "0"));
        }

        if (reverse) {
            writer.writeAttribute("reverse", (reverse ? "1" : "0"));
        }

        // The finally block disposes the iterator when it implements IDisposable, even if writing
        // a condition throws.
        Iterator<ValueCondition> iterator = cfvoList.iterator();
        try {
            while (iterator.hasNext()) {
                // Conditions always use the prefix "ssml" and the name "cfvo", whatever prefix was
                // passed for the parent element.
                iterator.next().writeElement("ssml", writer, "cfvo");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    private int iconSetType;

    private boolean showValue;

    private boolean percent;

    private boolean reverse;

    private List<com.belvovio.signature.internal.c.a.s.internal.markup2.ValueCondition> cfvoList;

    public static final int TRAFFIC_LIGHTS_ICON_SET = IconSetType.parse("3TrafficLights1");
    private static final KeywordTable attributeNames = new KeywordTable("iconSet", "showValue", "percent", "reverse", "cfvo");
}
