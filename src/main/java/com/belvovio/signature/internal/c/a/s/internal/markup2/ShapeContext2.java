/*
 * Models a form control: it reads up to fourteen attributes and two optional children, properties
 * and event-listeners, from XML and writes them back under a caller-given element name. Defaults
 * for button type, disabled, printable, tab index, tab stop and target frame are set first, then
 * attributes overwrite them. writeElement leaves out any of those six that still equal the
 * default, so a round trip drops attributes that spell out a default. ATTRIBUTE_NAMES serves both
 * readers: indices 0 to 13 are attributes, and 14 and 15 are child element names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeContext2 extends ElementBase {
    private String name;
    private String controlImplementation;
    private String controlId;
    private String bind;
    private int buttonType;
    private boolean disabled;
    private String imageData;
    private boolean printable;
    private long tabIndex;
    private boolean tabStop;
    private String targetFrame;
    private String href;
    private String title;
    private String value;
    private PropertyList properties;
    private EventListeners eventListeners;
    /**
     * Parsed once from push; it is both the initial buttonType and the value writeElement treats
     * as absent.
     */
    public final static int PUSH_CODE = ActionType.parseActionType("push");
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable("form:name", "form:control-implementation", "form:id", "xforms:bind", "form:button-type", "form:disabled", "form:image-data", "form:printable", "form:tab-index", "form:tab-stop", "office:target-frame", "xlink:href", "form:title", "form:value", "properties", "event-listeners");

    public ShapeContext2(XmlReader reader) {
        // Defaults must be in place before readAttributes, so that attributes missing from the
        // input keep them.
        this();

        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The handler's name and value parameters shadow the fields of the same names, so
                // assignments go through ShapeContext2.this. Any attribute outside indices 0 to 13
                // returns false.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        ShapeContext2.this.name = value;
                        return true;
                    case 1:
                        ShapeContext2.this.controlImplementation = value;
                        return true;
                    case 2:
                        ShapeContext2.this.controlId = value;
                        return true;
                    case 3:
                        ShapeContext2.this.bind = value;
                        return true;
                    case 4:
                        ShapeContext2.this.buttonType = ActionType.parseActionType(value);
                        return true;
                    case 5:
                        ShapeContext2.this.disabled = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        ShapeContext2.this.imageData = value;
                        return true;
                    case 7:
                        ShapeContext2.this.printable = LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        ShapeContext2.this.tabIndex = parseLong(value);
                        return true;
                    case 9:
                        ShapeContext2.this.tabStop = LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        ShapeContext2.this.targetFrame = value;
                        return true;
                    case 11:
                        ShapeContext2.this.href = value;
                        return true;
                    case 12:
                        ShapeContext2.this.title = value;
                        return true;
                    case 13:
                        ShapeContext2.this.value = value;
                        return true;
                }

                return false;
            }
        });

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only indices 14 and 15 are child names here, and a later properties or
                // event-listeners child replaces an earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 14:
                        ShapeContext2.this.properties = new PropertyList(reader);
                        break;
                    case 15:
                        ShapeContext2.this.eventListeners = new EventListeners(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeContext2() {
        initDefaults();
    }

    /**
     * Only the six fields that writeElement compares against defaults get values here. The string
     * fields other than targetFrame stay null and are written only when set.
     */
    private void initDefaults() {
        this.buttonType = PUSH_CODE;
        this.disabled = false;
        this.printable = true;
        this.tabIndex = 0;
        this.tabStop = true;
        this.targetFrame = "_blank";
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        if (this.name != null) {
            writer.writeAttributeString("form:name", this.name);
        }
        if (this.controlImplementation != null) {
            writer.writeAttributeString("form:control-implementation", this.controlImplementation);
        }
        if (this.controlId != null) {
            writer.writeAttributeString("form:id", this.controlId);
        }

        if (this.bind != null) {
            writer.writeAttributeString("xforms:bind", this.bind);
        }
        if (this.buttonType != PUSH_CODE) {
            writer.writeAttributeString("form:button-type", ActionType.formatActionType(this.buttonType));
        }
        // Reached only when disabled is true, so the ternary always writes true, and the default
        // false is never written.
        if (this.disabled) {
            writer.writeAttributeString("form:disabled", this.disabled ? "true" : "false");
        }
        if (this.imageData != null) {
            writer.writeAttributeString("form:image-data", this.imageData);
        }
        // Likewise, printable is written only as false; an input form:printable="true" parses to
        // the default and is dropped on output.
        if (!this.printable) {
            writer.writeAttributeString("form:printable", this.printable ? "true" : "false");
        }
        // Only the low 32 bits are tested, so a tab index of 5 is written as 5. The default 0, and
        // any value whose low 32 bits are all zero, is omitted.
        if ((long) (this.tabIndex & 4294967295L) != 0) {
            writer.writeAttributeString("form:tab-index", LongFormatter.format(this.tabIndex));
        }
        if (!this.tabStop) {
            writer.writeAttributeString("form:tab-stop", this.tabStop ? "true" : "false");
        }
        // targetFrame starts as _blank and is written whenever it differs, including any other
        // frame name read from input.
        if (!"_blank".equals(targetFrame)) {
            writer.writeAttributeString("office:target-frame", this.targetFrame);
        }
        if (this.href != null) {
            writer.writeAttributeString("xlink:href", this.href);
        }
        if (this.title != null) {
            writer.writeAttributeString("form:title", this.title);
        }

        if (this.value != null) {
            writer.writeAttributeString("form:value", this.value);
        }

        // Children follow all attributes: properties with the form prefix, then event-listeners
        // with the office prefix, each only when present.
        if (this.properties != null) {
            this.properties.writeXml("form", writer, "properties");
        }
        if (this.eventListeners != null) {
            this.eventListeners.writeContent("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }

}
