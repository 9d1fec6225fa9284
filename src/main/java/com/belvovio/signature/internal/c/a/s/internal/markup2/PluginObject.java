/*
 * Holds a plugin element: a mime type, an href, three link settings stored as integer codes, and
 * an ordered list of param children. The reader constructor converts the xlink attributes to codes
 * through SimpleFieldType, EmbedType and LinkActuateCodes. writeContent formats them back through
 * the same classes. Settings equal to their defaults are left out of the output, while the href is
 * always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PluginObject extends XmlElementBase {
    private String mimeType;
    private String href;
    private int type;
    private int show;
    private int actuate;
    private List<DrawPropertyElement> params;
    /**
     * Computed by parsing "simple", so it equals the code that a read xlink:type="simple"
     * produces; that is why an explicit simple type is dropped on write.
     */
    public final static int TYPE_SIMPLE = SimpleFieldType.parseSimpleFieldType("simple");
    /**
     * Indexes 0 to 4 are attribute names and index 5 is the param child name; the attribute
     * handler matches only the first five and the child handler only the last.
     */
    private static final KeywordTable ATTR_KEYS = new KeywordTable("draw:mime-type", "xlink:href", "xlink:type", "xlink:show", "xlink:actuate", "param");

    public PluginObject(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String attrValue) {
                switch (ATTR_KEYS.indexOf(attrName)) {
                    case 0: {
                        mimeType = attrValue;
                        return true;                    }
                    case 1: {
                        href = attrValue;
                        return true;                    }
                    case 2: {
                        type = SimpleFieldType.parseSimpleFieldType(attrValue);
                        return true;                    }
                    case 3: {
                        show = EmbedType.parseEmbedType(attrValue);
                        return true;                    }
                    case 4: {
                        actuate = LinkActuateCodes.parseActuate(attrValue);
                        return true;                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Each param child is appended in document order; any other child name returns
                // false.
                switch (ATTR_KEYS.indexOf(reader.getLocalName())) {
                    case 5: {
                        DrawPropertyElement drawProperty = new DrawPropertyElement(reader);
                        params.addItem(drawProperty);
                        return true;                    }
                }
                return false;
            }
        });
    }

    public PluginObject() {
        initFields();
    }

    /**
     * Sets the defaults that writeContent compares against: type TYPE_SIMPLE, and show and actuate
     * 0. An element read without those attributes is therefore written back without them.
     */
    private void initFields() {
        this.type = TYPE_SIMPLE;
        this.show = 0;
        this.actuate = 0;
        this.params = new List<DrawPropertyElement>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            if (mimeType != null) {
                writer.writeAttribute("draw:mime-type", mimeType);
            }
            // Unlike the other attributes, href has no null check and is written on every call.
            writer.writeAttribute("xlink:href", href);
            if (type != TYPE_SIMPLE) {
                writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
            }
            // A show or actuate code of 0 is treated as unset, so a read value that parses to 0 is
            // not written back.
            if (show != 0) {
                writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(show));
            }
            if (actuate != 0) {
                writer.writeAttribute("xlink:actuate", LinkActuateCodes.formatActuate(actuate));
            }
            {
                Iterator<DrawPropertyElement> iterator = params.iterator();
                try {
                    while (iterator.hasNext()) {
                        DrawPropertyElement item = iterator.next();
                        // Params are written in list order under the draw prefix.
                        item.writeContent("draw", writer, "param");
                    }
                }
                finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
        writer.writeEndElement();
    }

    /**
     * Appends a new empty param at the end of the list, so it is written after those already
     * present, and returns it for the caller to fill in.
     */
    public final DrawPropertyElement addParam() {
        DrawPropertyElement drawProperty = new DrawPropertyElement();
        params.addItem(drawProperty);
        return drawProperty;
    }

    public final void setMimeType(String value) {
        mimeType = value;
    }

    public final String getHref() {
        return href;
    }

    public final void setHref(String value) {
        href = value;
    }

    public final void setType(int value) {
        type = value;
    }

    public final int getShow() {
        return show;
    }

    public final void setShow(int value) {
        show = value;
    }

    public final void setActuate(int value) {
        actuate = value;
    }

    /**
     * Returns the params as an array in list order; an empty list gives an empty array.
     */
    public final DrawPropertyElement[] getParams() {
        return params.<DrawPropertyElement>toArray(new DrawPropertyElement[0]);
    }
}
