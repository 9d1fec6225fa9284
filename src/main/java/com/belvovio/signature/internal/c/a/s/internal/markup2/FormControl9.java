/*
 * Represents a form control element with string attributes for name, implementation, id, binding
 * and value, plus optional property and event-listener children. The reading constructor stores
 * each recognized attribute in its field. Each recognized child becomes a PropertyList or
 * EventListeners built from the same reader, and unrecognized attributes and children are reported
 * as unhandled. writeXml emits the attributes in a fixed order, writing name, implementation and
 * bind only when set. It then writes properties under the form prefix and event listeners through
 * writeContent under the office prefix. The no-argument constructor leaves every field null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Represents a Form Control
*/
public class FormControl9 extends ElementBase
{
    /**
     Control Name
    */
    private String name;

    /**
     Control Implementation
    */
    private String controlImplementation;

    /**
     ID
    */
    private String formId;

    /**
     Bound Instance Data
    */
    private String bind;

    /**
     Form Value
    */
    private String value;

    /**
     Form Property
    */
    private PropertyList properties;

    /**
     Form Event Listeners
    */
    private EventListeners eventListeners;

    /**
     * Positions 0 to 4 hold prefixed attribute names and are checked by the attribute handler.
     * Positions 5 and 6 hold unprefixed names and are checked against child local names. An
     * attribute whose name matches position 5 or 6 therefore falls into the attribute handler's
     * default branch.
     */
    private static final KeywordTable attributeNames = new KeywordTable("form:name", "form:control-implementation", "form:id", "xforms:bind", "form:value", "properties", "event-listeners");


    /**
     Initializes a new instance of the FormControl9 class.
     @param reader The reader.
    */
    public FormControl9(final XmlReader reader)
    {
        parseAttributes(reader, new AttributeHandler()
            {
                @Override
                public boolean handleAttribute(String name, String value)
                {
                    switch (attributeNames.indexOf(name))
                    {
                        case 0:
                        {
                            // The qualified this is needed because the handler's parameters name
                            // and value hide the fields with the same names.
                            FormControl9.this.name = value;
                            return true;
                        }
                        case 1:
                        {
                            FormControl9.this.controlImplementation = value;
                            return true;
                        }
                        case 2:
                        {
                            FormControl9.this.formId = value;
                            return true;
                        }
                        case 3:
                        {
                            FormControl9.this.bind = value;
                            return true;
                        }
                        case 4:
                        {
                            // Here the field value is assigned from the parameter value, and the
                            // qualified this is what tells the two apart.
                            FormControl9.this.value = value;
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            });

        parseChildren(reader, new ChildHandler()
            {
                @Override
                public boolean handleChild(XmlReader childReader)
                {
                    // Children are matched by the reader's local name, while the attributes above
                    // are matched by the name passed to the attribute handler.
                    switch (attributeNames.indexOf(reader.getLocalName()))
                    {
                        case 5:
                            // A repeated properties child replaces the earlier one; the same
                            // applies to event-listeners.
                            properties = new PropertyList(reader);
                            break;
                        case 6:
                            eventListeners = new EventListeners(reader);
                            break;
                        default:
                            return false;
                    }

                    return true;
                }
            });
    }

    /**
     Initializes a new instance of the FormControl9 class.
    */
    public FormControl9()
    {
    }

    /**
     Saves this instance to a stream.
     @param rootName Name of the root element.
     @param elementName Name of the element.
     @param writer The writer.
    */
    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        if (this.name != null)
        {
            writer.writeAttribute("form:name", this.name);
        }

        if (this.controlImplementation != null)
        {
            writer.writeAttribute("form:control-implementation", this.controlImplementation);
        }

        // form:id is written without the null check that guards name, control-implementation and
        // bind.
        writer.writeAttribute("form:id", this.formId);

        if (this.bind != null)
        {
            writer.writeAttribute("xforms:bind", this.bind);
        }

        // form:value is likewise written without a null check.
        writer.writeAttribute("form:value", this.value);

        if (this.properties != null)
        {
            // Properties use writeXml under the form prefix, while event listeners below use
            // writeContent under the office prefix.
            this.properties.writeXml("form", writer, "properties");
        }

        if (this.eventListeners != null)
        {
            this.eventListeners.writeContent("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }

}
