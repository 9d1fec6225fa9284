/*
 * Holds the attributes and two optional children of a form control, using namespaced names such as
 * "form:name" and "xforms:bind". The reading constructor sets the defaults, parses each attribute
 * into a string, boolean, long, FileTime or orientation index, and then builds the properties and
 * event-listeners children. writeElement writes the attributes and then the children. Optional
 * strings are left out when null, and other values are left out when they equal the defaults set
 * in initDefaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormControlProperties extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public FormControlProperties(XmlReader node) {
        // Defaults come first, so that attributes missing from the input keep them.
        initDefaults();
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The case numbers are positions in attributeNames; indexes 16 and 17 are child
                // names and never match an attribute here.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.FormControlProperties.attributeNames.indexOf(name)) {
                    case 0: {
                        FormControlProperties.this.formName = value;
                        break;
                    }
                    case 1: {
                        FormControlProperties.this.controlImplementation = value;
                        break;
                    }
                    case 2: {
                        FormControlProperties.this.formId = value;
                        break;
                    }
                    case 3: {
                        FormControlProperties.this.xformsBind = value;
                        break;
                    }
                    case 4: {
                        FormControlProperties.this.disabled = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 5: {
                        FormControlProperties.this.printable = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 6: {
                        FormControlProperties.this.tabIndex = parseLong(value);
                        break;
                    }
                    case 7: {
                        FormControlProperties.this.tabStop = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 8: {
                        FormControlProperties.this.title = value;
                        break;
                    }
                    case 9: {
                        FormControlProperties.this.formValue = value;
                        break;
                    }
                    case 10: {
                        FormControlProperties.this.maxValue = value;
                        break;
                    }
                    case 11: {
                        FormControlProperties.this.minValue = value;
                        break;
                    }
                    case 12: {
                        FormControlProperties.this.stepSize = parseLong(value);
                        break;
                    }
                    case 13: {
                        FormControlProperties.this.pageStepSize = parseLong(value);
                        break;
                    }
                    case 14:
                        // The parsed time is copied into the existing delayForRepeat object rather
                        // than replacing the field, so the field keeps the instance created at its
                        // declaration.
                        parseFileTime(value).copyTo(FormControlProperties.this.delayForRepeat);
                        break;
                    case 15: {
                        FormControlProperties.this.orientation = OrientationEnum.parse(value);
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
                // The lookup uses node's current local name against the shared table. Only
                // "properties" (16) and "event-listeners" (17) are accepted.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.FormControlProperties.attributeNames.indexOf(node.getLocalName())) {
                    case 16: {
                        // A repeated child of the same name replaces the earlier one, so only the
                        // last is kept.
                        FormControlProperties.this.properties = new com.belvovio.signature.internal.c.a.s.internal.markup2.PropertyList(node);
                        break;
                    }
                    case 17: {
                        FormControlProperties.this.eventListeners = new com.belvovio.signature.internal.c.a.s.internal.markup2.EventListeners(node);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public FormControlProperties() {
        initDefaults();
    }

    private void initDefaults() {
        disabled = false;
        printable = true;
        tabIndex = 0L;
        tabStop = true;
        // Both step sizes default to 4294967295 (0xFFFFFFFF), and the masked checks in
        // writeElement treat that value as unset.
        stepSize = 4294967295L;
        pageStepSize = 4294967295L;
        // This works because field initializers run before the constructor body, so delayForRepeat
        // already holds a FileTime to copy into.
        com.belvovio.signature.internal.c.a.s.internal.markup2.FormControlProperties.DEFAULT_DELAY_FOR_REPEAT.copyTo(delayForRepeat);
        // An orientation of 0 means none was given, and writeElement leaves the attribute out in
        // that case.
        orientation = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (formName != null) {
            writer.writeAttribute("form:name", formName);
        }

        if (controlImplementation != null) {
            writer.writeAttribute("form:control-implementation", controlImplementation);
        }

        writer.writeAttribute("form:id", formId);
        if (xformsBind != null) {
            writer.writeAttribute("xforms:bind", xformsBind);
        }

        if (disabled) {
            // Booleans in this element are written as "true" and "false", not the "1" and "0" used
            // by other elements in this package.
            writer.writeAttribute("form:disabled", (disabled ? "true" : "false"));
        }

        if (!printable) {
            writer.writeAttribute("form:printable", (printable ? "true" : "false"));
        }

        // Only the low 32 bits are compared: a tabIndex of 0x100000000L masks to 0 and is omitted
        // like the default.
        if ((tabIndex & 0xFFFFFFFFL) != 0L) {
            writer.writeAttribute("form:tab-index", LongFormatter.toUnsigned(tabIndex));
        }

        if (!tabStop) {
            writer.writeAttribute("form:tab-stop", (tabStop ? "true" : "false"));
        }

        if (title != null) {
            writer.writeAttribute("form:title", title);
        }

        writer.writeAttribute("form:value", formValue);
        writer.writeAttribute("form:max-value", maxValue);
        writer.writeAttribute("form:min-value", minValue);
        if ((stepSize & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("form:step-size", LongFormatter.toUnsigned(stepSize));
        }

        if ((pageStepSize & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("form:page-step-size", LongFormatter.toUnsigned(pageStepSize));
        }

        // The delay is written only when FileTime.isEqual finds it different from the default.
        // formatTime is given delayForRepeat.copy() rather than the field itself.
        if (!FileTime.isEqual(delayForRepeat, com.belvovio.signature.internal.c.a.s.internal.markup2.FormControlProperties.DEFAULT_DELAY_FOR_REPEAT)) {
            writer.writeAttribute("form:delay-for-repeat", formatTime(delayForRepeat.copy()));
        }

        if (orientation != 0) {
            writer.writeAttribute("form:orientation", OrientationEnum.nameOf(orientation));
        }

        // Children follow all the attributes, with fixed prefixes: "form" for properties and
        // "office" for event-listeners.
        if (properties != null) {
            properties.writeElement("form", writer, "properties");
        }

        if (eventListeners != null) {
            eventListeners.writeElement("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }

    private String formName;

    private String controlImplementation;

    private String formId;

    private String xformsBind;

    private boolean disabled;

    private boolean printable;

    private long tabIndex;

    private boolean tabStop;

    private String title;

    private String formValue;

    private String maxValue;

    private String minValue;

    private long stepSize;

    private long pageStepSize;

    private FileTime delayForRepeat = new FileTime();

    private int orientation;

    private PropertyList properties;

    private EventListeners eventListeners;

    /**
     * The default delay is taken from FileTime.EMPTY through copy(). Both initDefaults and the
     * write check use this same constant.
     */
    public static final FileTime DEFAULT_DELAY_FOR_REPEAT = FileTime.EMPTY.copy();
    /**
     * Attribute names keep their namespace prefix, while the two child names at the end have none.
     */
    private static final KeywordTable attributeNames = new KeywordTable("form:name", "form:control-implementation",
            "form:id", "xforms:bind", "form:disabled", "form:printable", "form:tab-index", "form:tab-stop", "form:title",
            "form:value", "form:max-value", "form:min-value", "form:step-size", "form:page-step-size",
            "form:delay-for-repeat", "form:orientation", "properties", "event-listeners");
}
