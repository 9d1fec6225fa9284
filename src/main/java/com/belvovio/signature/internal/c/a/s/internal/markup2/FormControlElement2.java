/*
 * Models a form control element with seventeen attributes that name, label and configure the
 * control, plus optional properties and event-listeners child elements. The reading constructor
 * first applies defaults, then parses attributes and children through one keyword table whose
 * positions 0 to 16 are attribute names and 17 and 18 are child names. writeTo mirrors this, and
 * writes most attributes only when they differ from the values resetDefaults sets, so default
 * values are dropped on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormControlElement2 extends XmlElementBase {
    
    private String name;
    
    private String controlImplementation;
    
    private String controlId;
    
    private String bind;
    
    private boolean currentSelected;
    
    private boolean disabled;
    
    private String label;
    
    private boolean printable;
    
    private boolean selected;
    
    private long tabIndex;
    
    private boolean tabStop;
    
    private String title;
    
    private String value;
    
    private String dataField;
    
    private int visualEffect;
    
    private int imagePosition;
    
    private int imageAlign;
    
    private PropertyList properties;
    
    private EventListeners eventListeners;
    
    /**
     * Computed once from the name center; resetDefaults assigns it, and writeTo compares against
     * it to decide whether form:image-align is written.
     */
    public static final int DEFAULT_IMAGE_ALIGN = TextBodyProperties.parseTextAlignment("center");
    
    /**
     * Attribute and child names share this table, and each handler switches on the position of a
     * name, so inserting a name shifts every later case number.
     */
    private static final KeywordTable keys = new KeywordTable("form:name", "form:control-implementation", "form:id", "xforms:bind", "form:current-selected", "form:disabled", "form:label", "form:printable", "form:selected", "form:tab-index", "form:tab-stop", "form:title", "form:value", "form:data-field", "form:visual-effect", "form:image-position", "form:image-align", "properties", "event-listeners");
    
    public FormControlElement2(final XmlReader elementReader) {
        // Defaults must be set before attributes are read: parsed values then overwrite them and
        // absent attributes keep them; printable and tabStop default to true.
        resetDefaults();
        readAttributes(elementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (keys.lookup(localName)) {
                    case 0:
                        name = value;
                        return true;
                        
                    case 1:
                        controlImplementation = value;
                        return true;
                        
                    case 2:
                        controlId = value;
                        return true;
                        
                    case 3:
                        bind = value;
                        return true;
                        
                    case 4:
                        currentSelected = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 5:
                        disabled = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 6:
                        label = value;
                        return true;
                        
                    case 7:
                        printable = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 8:
                        selected = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 9:
                        tabIndex = parseLong(value);
                        return true;
                        
                    case 10:
                        tabStop = LongFormatter.parseBoolean(value);
                        return true;
                        
                    case 11:
                        title = value;
                        return true;
                        
                    case 12:
                        // The qualified field name is needed because the handler parameter named
                        // value shadows the field.
                        FormControlElement2.this.value = value;
                        return true;
                        
                    case 13:
                        dataField = value;
                        return true;
                        
                    case 14:
                        visualEffect = VisualEffect.parseMode(value);
                        return true;
                        
                    case 15:
                        imagePosition = TextAnchor.parseAlignment(value);
                        return true;
                        
                    case 16:
                        imageAlign = TextBodyProperties.parseTextAlignment(value);
                        return true;
                        
                    default:
                        return false;
                }
            }
        });
        
        // Children are matched by name at positions 17 and 18; a repeated properties or
        // event-listeners child replaces the earlier object.
        readChildren(elementReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (keys.lookup(
                        elementReader.getName())) {
                    case 17:
                        properties = new PropertyList(elementReader);
                        break;
                        
                    case 18:
                        eventListeners = new EventListeners(elementReader);
                        break;
                        
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    
    public FormControlElement2() {
        resetDefaults();
    }
    
    /**
     * The no-arg constructor runs this too, so a new control and a parsed one without attributes
     * carry the same values; the string fields and child objects remain null.
     */
    private void resetDefaults() {
        currentSelected = false;
        disabled = false;
        printable = true;
        selected = false;
        tabIndex = 0L;
        tabStop = true;
        visualEffect = 0;
        imagePosition = 0;
        imageAlign = DEFAULT_IMAGE_ALIGN;
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Boolean attributes below are written only in their non-default state, e.g. disabled only
        // when true and printable only when false, so the value written is always the non-default
        // one.
        if (name != null) writer.writeAttribute("form:name", name);
        if (controlImplementation != null) writer.writeAttribute("form:control-implementation", controlImplementation);
        writer.writeAttribute("form:id", controlId);
        if (bind != null) writer.writeAttribute("xforms:bind", bind);
        if (currentSelected) writer.writeAttribute("form:current-selected", currentSelected ? "true" : "false");
        if (disabled) writer.writeAttribute("form:disabled", disabled ? "true" : "false");
        if (label != null) writer.writeAttribute("form:label", label);
        if (!printable) writer.writeAttribute("form:printable", printable ? "true" : "false");
        if (selected) writer.writeAttribute("form:selected", selected ? "true" : "false");
        // tabIndex is tested on its low 32 bits, so the default 0 writes nothing while a tab index
        // of 3 writes form:tab-index="3".
        if ((tabIndex & 0xffffffffL) != 0L) {
            writer.writeAttribute("form:tab-index", LongFormatter.format(tabIndex));
        }
        if (!tabStop) writer.writeAttribute("form:tab-stop", tabStop ? "true" : "false");
        if (title != null) writer.writeAttribute("form:title", title);
        writer.writeAttribute("form:value", value);
        if (dataField != null) writer.writeAttribute("form:data-field", dataField);
        // Enumerated attributes are written only when they differ from their defaults: 0 for
        // visual effect and image position, and DEFAULT_IMAGE_ALIGN for image align.
        if (visualEffect != 0) writer.writeAttribute("form:visual-effect", VisualEffect.formatMode(visualEffect));
        if (imagePosition != 0) writer.writeAttribute("form:image-position", TextAnchor.formatAlignment(imagePosition));
        if (imageAlign != DEFAULT_IMAGE_ALIGN) writer.writeAttribute("form:image-align", TextBodyProperties.formatTextAlignment(imageAlign));
        // Child elements follow all attributes: properties goes under the form prefix and
        // event-listeners under the office prefix.
        if (properties != null) properties.writeTo("form", writer, "properties");
        if (eventListeners != null) eventListeners.writeTo("office", writer, "event-listeners");
        writer.writeEndElement();
    }
}
