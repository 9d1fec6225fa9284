/*
 * Models an element that carries applet attributes (code, object, archive, may-script and xlink
 * link settings) plus a list of param children. The reading constructor resets the defaults and
 * maps each known attribute to a field through an index in one shared KeywordTable. It then
 * appends each param child as a DrawPropertyElement, in document order. writeXml reverses this: it
 * leaves out every attribute that is null or equal to its default, then writes the params under
 * the draw prefix in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class EmbeddedApplet extends XmlElementBase {
    private String code;
    private String object;
    private String archive;
    private boolean mayScript;
    private String href;
    private int type;
    private int show;
    private int actuate;
    private List<DrawPropertyElement> parameters;
    /**
     * Computed once, when the class loads, from the keyword simple. Both initDefaults and writeXml
     * compare against it, so type is written only when it differs from simple.
     */
    public static final int defaultType = SimpleFieldType.parseSimpleFieldType("simple");

    public EmbeddedApplet(XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                // Indexes 0 to 7 are attribute names. Index 8 is the param child name, which sits
                // in the same table but is used only by the child handler.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        code = value;
                        return true;
                    case 1:
                        object = value;
                        return true;
                    case 2:
                        archive = value;
                        return true;
                    case 3:
                        mayScript = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        href = value;
                        return true;
                    case 5:
                        type = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    case 6:
                        show = EmbedType.parseEmbedType(value);
                        return true;
                    case 7:
                        actuate = LinkActuateCodes.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                // Only the unprefixed param entry at index 8 leads to a new DrawPropertyElement;
                // any other name returns false.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 8:
                        DrawPropertyElement drawProperty = new DrawPropertyElement(reader);
                        parameters.addItem(drawProperty);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public EmbeddedApplet() {
        initDefaults();
    }

    private void initDefaults() {
        mayScript = false;
        type = defaultType;
        show = 0;
        actuate = 0;
        // The list is created here rather than at the field, so both constructors start with an
        // empty list that the child handler can append to.
        parameters = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (code != null) {
            writer.writeAttribute("draw:code", code);
        }
        if (object != null) {
            writer.writeAttribute("draw:object", object);
        }
        if (archive != null) {
            writer.writeAttribute("draw:archive", archive);
        }
        // may-script is written only when true; false, the default, is left out.
        if (mayScript) {
            writer.writeAttribute("draw:may-script", mayScript ? "true" : "false");
        }
        if (href != null) {
            writer.writeAttribute("xlink:href", href);
        }
        // Show and actuate codes of 0 count as unset and are left out, matching the zero defaults
        // from initDefaults.
        if (type != defaultType) {
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
        }
        if (show != 0) {
            writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(show));
        }
        if (actuate != 0) {
            writer.writeAttribute("xlink:actuate", LinkActuateCodes.format(actuate));
        }
        // The iterator is disposed in the finally block when it implements IDisposable, so cleanup
        // runs even if writing a param throws.
        Iterator iterator = parameters.iterator();
        try {
            while (iterator.hasNext()) {
                DrawPropertyElement ent = (DrawPropertyElement) iterator.next();
                ent.writeXml("draw", writer, "param");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("draw:code", "draw:object", "draw:archive",
            "draw:may-script", "xlink:href", "xlink:type", "xlink:show", "xlink:actuate", "param");
}
