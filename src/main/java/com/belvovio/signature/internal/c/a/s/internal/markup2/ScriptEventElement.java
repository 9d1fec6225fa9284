/*
 * Models a script event element read entirely from attributes: event name, language, macro name,
 * href, link type and actuate. Reading fills the fields and then skips any children. writeTo
 * always emits the event name and language, and emits the other four only when they differ from
 * their unset state (null, TYPE_SIMPLE or 0).
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ScriptEventElement extends ElementBase {
    /**
     * Computed once at class load by parsing "simple", so it matches whatever code SimpleFieldType
     * gives that name; it serves both as the default type and as the test for omitting xlink:type
     * on write.
     */
    public static final int TYPE_SIMPLE = SimpleFieldType.parseSimpleFieldType("simple");
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex SCRIPT_ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("script:event-name", "script:language", "script:macro-name", "xlink:href", "xlink:type", "xlink:actuate");
    private String eventName;
    private String language;
    private String macroName;
    private String href;
    private int type;
    private int actuate;

    public ScriptEventElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (SCRIPT_ATTRIBUTES.indexOf(name)) {
                    case 0:
                        eventName = value;
                        return true;
                    case 1:
                        language = value;
                        return true;
                    case 2:
                        macroName = value;
                        return true;
                    case 3:
                        href = value;
                        return true;
                    case 4:
                        // Link type and actuate are stored as codes from their lookup classes and
                        // turned back into strings by the matching format methods in writeTo.
                        type = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    case 5:
                        actuate = TriggerLookup.parseTrigger(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        skipToEnd(reader);
    }

    public ScriptEventElement() {
        resetDefaults();
    }

    private void resetDefaults() {
        type = ScriptEventElement.TYPE_SIMPLE;
        actuate = 0;
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttributeString("script:event-name", eventName);
        writer.writeAttributeString("script:language", language);
        if (macroName != null)
            writer.writeAttributeString("script:macro-name", macroName);
        if (href != null)
            writer.writeAttributeString("xlink:href", href);
        // An input of xlink:type="simple" parses to TYPE_SIMPLE and so is dropped on write, as is
        // any actuate value that parses to 0.
        if (type != TYPE_SIMPLE)
            writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
        if (actuate != 0)
            writer.writeAttributeString("xlink:actuate", TriggerLookup.formatTrigger(actuate));
        writer.writeEndElement();
    }
}
