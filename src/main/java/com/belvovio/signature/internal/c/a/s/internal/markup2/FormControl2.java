/*
 * Models a form control element. The reading constructor first applies defaults, then maps each
 * known attribute by its index in attributeNames to a field, parsing booleans, a long tab index
 * and enumerated values through helper converters, and finally reads the optional properties and
 * event-listeners children. writeElement writes the attributes in a fixed order and omits most of
 * them when they equal the values set by initDefaults. As a result, an attribute given explicitly
 * with its default value is not written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormControl2 extends ElementBase {
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private boolean disabled;
    private String label;
    private boolean printable;
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private String value;
    private String dataField;
    private int visualEffect;
    private int imagePosition;
    private int imageAlign;
    private int currentState;
    private boolean isTristate;
    private int state;
    private PropertyList properties;
    private EventListeners eventListeners;
    /**
     * Both constants are resolved once when the class loads. They serve as the defaults for
     * imageAlign and state and as the values that writeElement skips.
     */
    public static final int CENTER_ALIGNMENT = TextAlignment2.parseTextAlignment("center");
    public static final int UNCHECKED_STATE = CheckedState.parseCheckedState("unchecked");
    /**
     * Indices 0 to 17 drive the attribute switch and 18 and 19 drive the child switch, so
     * reordering this list changes what both switches match.
     */
    private static final KeywordTable attributeNames = new KeywordTable("form:name", "form:control-implementation", 
        "form:id", "xforms:bind", "form:disabled", "form:label", "form:printable", "form:tab-index", 
        "form:tab-stop", "form:title", "form:value", "form:data-field", "form:visual-effect", "form:image-position", 
        "form:image-align", "form:current-state", "form:is-tristate", "form:state", "properties", "event-listeners");

    public FormControl2(XmlReader reader) {
        // Defaults must come first so absent attributes keep them; for example, input without
        // form:printable leaves printable true.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (FormControl2.attributeNames.indexOf(attributeName)) {
                    case 0:
                        name = attributeValue;
                        return true;
                    case 1:
                        controlImplementation = attributeValue;
                        return true;
                    case 2:
                        id = attributeValue;
                        return true;
                    case 3:
                        bind = attributeValue;
                        return true;
                    case 4:
                        disabled = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 5:
                        label = attributeValue;
                        return true;
                    case 6:
                        printable = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 7:
                        tabIndex = ElementBase.parseLong(attributeValue);
                        return true;
                    case 8:
                        tabStop = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 9:
                        title = attributeValue;
                        return true;
                    case 10:
                        value = attributeValue;
                        return true;
                    case 11:
                        dataField = attributeValue;
                        return true;
                    case 12:
                        visualEffect = VisualEffect.parseMode(attributeValue);
                        return true;
                    case 13:
                        imagePosition = TextAnchor.parseAlignment(attributeValue);
                        return true;
                    case 14:
                        imageAlign = TextAlignment2.parseTextAlignment(attributeValue);
                        return true;
                    case 15:
                        currentState = CheckedState.parseCheckedState(attributeValue);
                        return true;
                    case 16:
                        isTristate = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 17:
                        state = CheckedState.parseCheckedState(attributeValue);
                        return true;
                }
                // Unknown attributes return false and are left to readAttributes.
                return false;
            }
        });
        // Children are read only after every attribute has been processed.
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (FormControl2.attributeNames.indexOf(reader.getLocalName())) {
                    case 18:
                        properties = new PropertyList(reader);
                        break;
                    case 19:
                        eventListeners = new EventListeners(reader);
                        break;
                    default:
                        // Unrecognised child names return false so readChildren decides how to
                        // treat them.
                        return false;
                }
                return true;
            }
        });
    }

    public FormControl2() {
        initDefaults();
    }

    /**
     * Each value here matches an omission test in writeElement, so the two must change together.
     */
    private void initDefaults() {
        disabled = false;
        printable = true;
        tabIndex = 0;
        tabStop = true;
        visualEffect = 0;
        imagePosition = 0;
        imageAlign = CENTER_ALIGNMENT;
        currentState = 0;
        isTristate = false;
        state = UNCHECKED_STATE;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.startElement(prefix, localName, 
            null);
        if (name != null) {
            writer.writeAttribute("form:name", name);
        }
        if (controlImplementation != null) {
            writer.writeAttribute("form:control-implementation", controlImplementation);
        }
        // form:id and form:value are written even when null, unlike the optional text attributes
        // around them.
        writer.writeAttribute("form:id", id);
        if (bind != null) {
            writer.writeAttribute("xforms:bind", bind);
        }
        if (disabled) {
            // The attribute is written only when disabled is true, so the ternary yields "true" at
            // this point; isTristate follows the same pattern. printable and tabStop are written
            // only when false.
            writer.writeAttribute("form:disabled", disabled ? "true" : "false");
        }
        if (label != null) {
            writer.writeAttribute("form:label", label);
        }
        if (!printable) {
            writer.writeAttribute("form:printable", printable ? "true" : "false");
        }
        // The test looks at the low 32 bits only. A tabIndex of 7 is written as "7", while
        // 4294967296, whose low 32 bits are zero, is omitted.
        if ((tabIndex & 0xffffffffL) != 0L) {
            writer.writeAttribute("form:tab-index", LongFormatter.formatLong(tabIndex));
        }
        if (!tabStop) {
            writer.writeAttribute("form:tab-stop", tabStop ? "true" : "false");
        }
        if (title != null) {
            writer.writeAttribute("form:title", title);
        }
        writer.writeAttribute("form:value", value);
        if (dataField != null) {
            writer.writeAttribute("form:data-field", dataField);
        }
        // Zero is the default for visualEffect, imagePosition and currentState, so only non-zero
        // values are emitted.
        if (visualEffect != 0) {
            writer.writeAttribute("form:visual-effect", VisualEffect.formatMode(visualEffect));
        }
        if (imagePosition != 0) {
            writer.writeAttribute("form:image-position", TextAnchor.formatAlignment(imagePosition));
        }
        if (imageAlign != CENTER_ALIGNMENT) {
            writer.writeAttribute("form:image-align", TextAlignment2.formatTextAlignment(imageAlign));
        }
        if (currentState != 0) {
            writer.writeAttribute("form:current-state", CheckedState.formatCheckedState(currentState));
        }
        if (isTristate) {
            writer.writeAttribute("form:is-tristate", isTristate ? "true" : "false");
        }
        if (state != UNCHECKED_STATE) {
            writer.writeAttribute("form:state", CheckedState.formatCheckedState(state));
        }
        // Children are written after all attributes, using the fixed prefixes "form" and "office"
        // regardless of the prefix argument.
        if (properties != null) {
            properties.writeElement("form", writer, "properties");
        }
        if (eventListeners != null) {
            eventListeners.writeElement("office", writer, "event-listeners");
        }
        writer.finish();
    }
}
