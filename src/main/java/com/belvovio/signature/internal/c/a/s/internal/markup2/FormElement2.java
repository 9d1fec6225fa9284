/*
 * Holds a form element's four optional string attributes and a list of child controls, read from
 * an XmlReader or left empty by the no-argument constructor. Each control child is stored as a
 * NamedValue that pairs its tag name with the control object, so controls of different kinds keep
 * their relative order in one list. writeContent writes the non-null attributes, then walks the
 * list. It uses each stored name both to choose the cast back to the control type and as the tag
 * to write the control under, with prefix form.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 A form element holding the form controls.
 */
public class FormElement2  extends XmlElementBase
{
    /** 
     <attribute name="form:name"/>
     */
    private String name;
    /** 
     <attribute name="form:control-implementation"/>
     */
    private String controlImplementation;
    /** 
     <attribute name="form:label"/>
     */
    private String label;
    /** 
     <attribute name="form:text-style-name"/>
     */
    private String textStyleName;
    /** 
     One of form:text, form:textarea, form:formatted-text, form:number, form:date, form:combobox, form:listbox, form:checkbox
     */
    private List<NamedValue> controls;

    /**
     * Positions 0 to 3 are the attribute names and 4 to 11 are the control tags, and both the
     * reading and writing switches depend on this order. The control tags carry no prefix because
     * they are matched against local names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("form:name", "form:control-implementation", "form:label", "form:text-style-name", "text", "textarea", "formatted-text", "number", "date", "combobox", "listbox", "checkbox");
    public FormElement2(XmlReader reader)
    {
        // controls must exist before readChildren runs, because every recognized child is appended
        // to it.
        initControls();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //"form:name"
                        // The handler's name parameter shadows the field, so the qualified
                        // FormElement2.this form is what reaches the field. A bare name = value
                        // would only reassign the parameter.
                        FormElement2.this.name = value;
                        return true;
                    case 1: //"form:control-implementation"
                        FormElement2.this.controlImplementation = value;
                        return true;
                    case 2: //"form:label"
                        FormElement2.this.label = value;
                        return true;
                    case 3: //"form:text-style-name"
                        FormElement2.this.textStyleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // Each case breaks out of the switch and falls through to the shared return true
                // below, so only unrecognized tags return false.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 4: //"text"
                    {
                        // Each case builds the matching control from the reader and records it
                        // under the same literal tag it matched. For example, a checkbox child
                        // gives index 11, a CheckBoxControl, and the entry ("checkbox", control).
                        TextControl control = new TextControl(reader);
                        controls.addItem(new NamedValue("text", control));
                        break;
                    }
                    case 5: //"textarea"
                    {
                        TextAreaControl control = new TextAreaControl(reader);
                        controls.addItem(new NamedValue("textarea", control));
                        break;
                    }
                    case 6: //"formatted-text"
                    {
                        FormTextControl control = new FormTextControl(reader);
                        controls.addItem(new NamedValue("formatted-text", control));
                        break;
                    }
                    case 7: //"number"
                    {
                        NumberControl control = new NumberControl(reader);
                        controls.addItem(new NamedValue("number", control));
                        break;
                    }
                    case 8: //"date"
                    {
                        DateControl control = new DateControl(reader);
                        controls.addItem(new NamedValue("date", control));
                        break;
                    }
                    case 9: //"combobox"
                    {
                        ComboBoxControl control = new ComboBoxControl(reader);
                        controls.addItem(new NamedValue("combobox", control));
                        break;
                    }
                    case 10: //"listbox"
                    {
                        ListBoxControl control = new ListBoxControl(reader);
                        controls.addItem(new NamedValue("listbox", control));
                        break;
                    }
                    case 11: //"checkbox"
                    {
                        CheckBoxControl control = new CheckBoxControl(reader);
                        controls.addItem(new NamedValue("checkbox", control));
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     Initializes a new instance of the FormElement2 class.
     */
    public FormElement2()
    {
        // Starts with an empty control list and all four attributes null, so writeContent would
        // produce an element with no attributes and no children.
        initControls();
    }
    private void initControls()
    {
        controls = new List<NamedValue>();
    }

    /**
     Writes the element to the XML writer.
     @param prefix The namespace prefix.
     @param writer The XML writer.
     @param tagName The element tag name.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String tagName)
    {
        writer.writeStartElement(prefix, tagName, null);
        // Each attribute is written only when set; none of them has a default value to compare
        // against.
        if (name != null)
            writer.writeAttribute("form:name", name);
        if (controlImplementation != null)
            writer.writeAttribute("form:control-implementation", controlImplementation);
        if (label != null)
            writer.writeAttribute("form:label", label);
        if (textStyleName != null)
            writer.writeAttribute("form:text-style-name", textStyleName);
        // Controls are written in list order, so a mix such as text, checkbox, text comes back out
        // in that same sequence.
        Iterator<NamedValue> iterator = controls.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue namedValue = iterator.next();
                // The stored name is looked up again to find its index. Each cast matches because
                // every name was stored with the control type its reading case created. Entries
                // are added only while reading, so every stored name is one of the eight control
                // tags, and the switch needs no default.
                switch (attributeNames.indexOf(namedValue.getName()))
                {
                    case 4: //"text"
                        ((TextControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 5: //"textarea"
                        ((TextAreaControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 6: //"formatted-text"
                        ((FormTextControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 7: //"number"
                        ((NumberControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 8: //"date"
                        ((DateControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 9: //"combobox"
                        ((ComboBoxControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 10: //"listbox"
                        ((ListBoxControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                    case 11: //"checkbox"
                        ((CheckBoxControl)namedValue.getValue()).writeContent("form", writer, namedValue.getName());
                        break;
                }
            }
        }
        finally
        {
            // Disposes the iterator in finally when it implements IDisposable, so this also
            // happens if a control's writeContent throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
