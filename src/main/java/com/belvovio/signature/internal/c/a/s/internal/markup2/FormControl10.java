/*
 * Models a form control with seventeen attributes and three kinds of children: a properties list,
 * event listeners and any number of option entries. The reading constructor applies the defaults
 * and fills fields from attributes through indexes in one shared KeywordTable. It then builds
 * children from indexes 17 to 19. writeXml writes the attributes back in table order, dropping
 * each one that is null or still at its default, then writes properties, event listeners and
 * options, in that order.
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

public class FormControl10 extends XmlElementBase {
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private boolean disabled;
    private boolean dropdown;
    private boolean printable;
    /**
     * Stored as a long, but treated as an unsigned 32-bit value when written.
     */
    private long size;
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private String boundColumn;
    private String dataField;
    private String listSource;
    private int listSourceType;
    private boolean multiple;
    private String xformsListSource;
    private PropertyList properties;
    private EventListeners eventListeners;
    private List<FormOption> options;

    public FormControl10(XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String attrName, String value) {
                // Each case maps one table index to one field. Booleans go through
                // LongFormatter.parseBoolean, and size and tab index go through parseLong.
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        name = value;
                        return true;
                    case 1:
                        controlImplementation = value;
                        return true;
                    case 2:
                        id = value;
                        return true;
                    case 3:
                        bind = value;
                        return true;
                    case 4:
                        disabled = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        dropdown = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        printable = LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        size = parseLong(value);
                        return true;
                    case 8:
                        tabIndex = parseLong(value);
                        return true;
                    case 9:
                        tabStop = LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        title = value;
                        return true;
                    case 11:
                        boundColumn = value;
                        return true;
                    case 12:
                        dataField = value;
                        return true;
                    case 13:
                        listSource = value;
                        return true;
                    case 14:
                        listSourceType = SourceType.parseSourceType(value);
                        return true;
                    case 15:
                        multiple = LongFormatter.parseBoolean(value);
                        return true;
                    case 16:
                        xformsListSource = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                // Unlike the attribute handler, each matched case breaks to a shared return true;
                // only unknown names return false. A second properties or event-listeners child
                // replaces the first, while every option child is appended.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 17:
                        properties = new PropertyList(reader);
                        break;
                    case 18:
                        eventListeners = new EventListeners(reader);
                        break;
                    case 19:
                        FormOption option = new FormOption(reader);
                        options.addItem(option);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public FormControl10() {
        initDefaults();
    }

    /**
     * These defaults match what writeXml treats as unset. printable and tabStop start true and are
     * written only when false. disabled, dropdown and multiple start false and are written only
     * when true.
     */
    private void initDefaults() {
        disabled = false;
        dropdown = false;
        printable = true;
        // 4294967295 (unsigned 32-bit maximum) means no size is set
        size = 4294967295L;
        tabIndex = 0L;
        tabStop = true;
        listSourceType = 0;
        multiple = false;
        // Options start as an empty list so the child handler can append without a null check.
        options = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (name != null) {
            writer.writeAttribute("form:name", name);
        }
        if (controlImplementation != null) {
            writer.writeAttribute("form:control-implementation", controlImplementation);
        }
        // Unlike the other string attributes, form:id has no null check and is always written.
        writer.writeAttribute("form:id", id);
        if (bind != null) {
            writer.writeAttribute("xforms:bind", bind);
        }
        if (disabled) {
            writer.writeAttribute("form:disabled", disabled ? "true" : "false");
        }
        if (dropdown) {
            writer.writeAttribute("form:dropdown", dropdown ? "true" : "false");
        }
        if (!printable) {
            writer.writeAttribute("form:printable", printable ? "true" : "false");
        }
        // Only the low 32 bits are compared, so both 4294967295 and -1 count as unset: -1 &
        // 0xFFFFFFFF gives 4294967295, and the attribute is left out.
        if ((size & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("form:size", LongFormatter.formatLong(size));
        }
        // Tab index uses the same low-32-bit test. 0 is left out, and so is any value whose low 32
        // bits are all zero, such as 4294967296.
        if ((tabIndex & 0xFFFFFFFFL) != 0L) {
            writer.writeAttribute("form:tab-index", LongFormatter.formatLong(tabIndex));
        }
        if (!tabStop) {
            writer.writeAttribute("form:tab-stop", tabStop ? "true" : "false");
        }
        if (title != null) {
            writer.writeAttribute("form:title", title);
        }
        if (boundColumn != null) {
            writer.writeAttribute("form:bound-column", boundColumn);
        }
        if (dataField != null) {
            writer.writeAttribute("form:data-field", dataField);
        }
        if (listSource != null) {
            writer.writeAttribute("form:list-source", listSource);
        }
        // A list source type of 0, the default, is left out; other values are named through
        // SourceType.sourceTypeName.
        if (listSourceType != 0) {
            writer.writeAttribute("form:list-source-type", SourceType.sourceTypeName(listSourceType));
        }
        if (multiple) {
            writer.writeAttribute("form:multiple", multiple ? "true" : "false");
        }
        if (xformsListSource != null) {
            writer.writeAttribute("form:xforms-list-source", xformsListSource);
        }
        // Children use fixed prefixes and names whatever prefix is passed in: form:properties,
        // office:event-listeners and form:option.
        if (properties != null) {
            properties.writeXml("form", writer, "properties");
        }
        if (eventListeners != null) {
            eventListeners.writeXml("office", writer, "event-listeners");
        }
        // Options are written in list order, which is the order they were read. The iterator is
        // disposed afterwards when it implements IDisposable, even if a write throws.
        Iterator iterator = options.iterator();
        try {
            while (iterator.hasNext()) {
                FormOption ent = (FormOption) iterator.next();
                ent.writeXml("form", writer, "option");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Indexes 0 to 16 are attribute names, in the same order writeXml emits them. Indexes 17 to 19
     * are child element names, unprefixed because the child handler looks them up by local name.
     */
    private static final KeywordTable attributeNames = new KeywordTable("form:name", "form:control-implementation",
            "form:id", "xforms:bind", "form:disabled", "form:dropdown", "form:printable", "form:size",
            "form:tab-index", "form:tab-stop", "form:title", "form:bound-column", "form:data-field", "form:list-source",
            "form:list-source-type", "form:multiple", "form:xforms-list-source", "properties", "event-listeners",
            "option");
}
