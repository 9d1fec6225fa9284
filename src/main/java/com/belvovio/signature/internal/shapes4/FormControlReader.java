/*
 * Reads form definitions from an XML pull stream into a ValidationContext's TextItemList.
 * parseContent handles the container element's attributes and then each form child, building a
 * FormElement whose properties come from parseProperties and whose controls come from
 * parseControl, which picks a control class through createControl. Attribute and element names are
 * resolved to positions in the static elementNames list, and every switch selects on those
 * positions. All methods work on the reader field, which parseContent sets, so the private helpers
 * only run inside a parseContent call.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.engine.core.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.spreadsheet.engine.core.runtime.xml.lookup.ElementName;
import java.util.ArrayList;

class FormControlReader
{
    /**
     * Current stream, set at the start of each parseContent call and read by every private helper,
     * so interleaved calls on one instance would share it.
     */
    private XmlPullReader reader;
    private OdsLoadContext parent;
    /**
     * Name table whose positions serve as the switch cases in this class; it is built once in the
     * static initializer.
     */
    private static final ElementName elementNames;
    
    FormControlReader(final OdsLoadContext parent) {
        this.parent = parent;
    }
    
    /**
     * Expects the reader on the container element. Its attributes fill items.name and items.alias;
     * each child named form, in any letter case, becomes a FormElement appended to items, and any
     * other child is skipped.
     */
    void parseContent(final ValidationContext validationContext, final XmlPullReader reader) throws Exception {
        final TextItemList items = validationContext.items;
        this.reader = reader;
        if (this.reader.hasAttributes()) {
            while (this.reader.hasMoreAttributes()) {
                // Unlike the nested loops, this lookup does not lower-case the name, so attribute
                // names must match the table's case exactly. Position 0 goes to items.name and
                // position 1 to items.alias, and no other attribute is stored.
                switch (FormControlReader.elementNames.indexOf(this.reader.getName())) {
                    case 0: {
                        items.name = this.reader.readString();
                        continue;
                    }
                    case 1: {
                        items.alias = this.reader.readString();
                        continue;
                    }
                }
            }
            this.reader.endAttributes();
        }
        // An empty container is skipped after its attributes, so this call adds at most name and
        // alias to items.
        if (this.reader.isEmptyElement()) {
            this.reader.skipElement();
            return;
        }
        this.reader.beginChildren();
        while (XmlElements.hasNextElement(this.reader)) {
            if ("form".equals(this.reader.getName().toLowerCase())) {
                // The form goes into items with an empty control list before its attributes and
                // children are read, so it is kept even when it has no controls.
                final FormElement formElement = new FormElement();
                formElement.controls = new ArrayList();
                items.addItem(formElement);
                if (this.reader.hasAttributes()) {
                    while (this.reader.hasMoreAttributes()) {
                        // Form attributes name, apply-filter, command-type and
                        // control-implementation are each stored as strings; any other attribute
                        // is not stored.
                        switch (FormControlReader.elementNames.indexOf(this.reader.getName().toLowerCase())) {
                            case 2: {
                                formElement.name = this.reader.readString();
                                continue;
                            }
                            case 3: {
                                formElement.applyFilter = this.reader.readString();
                                continue;
                            }
                            case 4: {
                                formElement.commandType = this.reader.readString();
                                continue;
                            }
                            case 5: {
                                formElement.controlImplementation = this.reader.readString();
                                continue;
                            }
                        }
                    }
                    this.reader.endAttributes();
                }
                if (this.reader.isEmptyElement()) {
                    this.reader.skipElement();
                }
                else {
                    this.reader.beginChildren();
                    while (XmlElements.hasNextElement(this.reader)) {
                        // A properties child replaces formElement.properties with a new list, so
                        // the last properties element wins; button through time, positions 8 to
                        // 18, become controls, and anything else is skipped.
                        switch (FormControlReader.elementNames.indexOf(this.reader.getName().toLowerCase())) {
                            case 7: {
                                formElement.properties = this.parseProperties();
                                continue;
                            }
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18: {
                                this.parseControl(formElement);
                                continue;
                            }
                            default: {
                                this.reader.skipElement();
                                continue;
                            }
                        }
                    }
                }
            }
            else {
                this.reader.skipElement();
            }
        }
    }
    
    /**
     * Called with the reader on a properties element. Each property child becomes a PropertyRecord
     * appended in document order, other children are skipped, and the list comes back empty when
     * there are none.
     */
    private ArrayList parseProperties() throws Exception {
        final ArrayList list = new ArrayList();
        this.reader.beginChildren();
        while (XmlElements.hasNextElement(this.reader)) {
            if ("property".equals(this.reader.getName().toLowerCase())) {
                final PropertyRecord propertyRecord = new PropertyRecord();
                ListUtil.add(list, propertyRecord);
                if (this.reader.hasAttributes()) {
                    while (this.reader.hasMoreAttributes()) {
                        // property-name goes to key and value-type is read into value; in the
                        // default branch, an attribute whose current name is exactly office:value
                        // or, once lower-cased, ends in -value is read into type.
                        switch (FormControlReader.elementNames.indexOf(this.reader.getName().toLowerCase())) {
                            case 19: {
                                propertyRecord.key = this.reader.readString();
                                continue;
                            }
                            case 20: {
                                propertyRecord.value = this.reader.readValue();
                                continue;
                            }
                            default: {
                                if ("office:value".equals(this.reader.getCurrentName()) || this.reader.getCurrentName().toLowerCase().endsWith("-value")) {
                                    propertyRecord.type = this.reader.readString();
                                    continue;
                                }
                                continue;
                            }
                        }
                    }
                }
                this.reader.skipElement();
            }
            else {
                this.reader.skipElement();
            }
        }
        return list;
    }
    
    /**
     * Called with the reader on a control element. The control is created from the lowercase
     * element name and appended to formElement.controls before its attributes are mapped by
     * position, and its child elements are read after them.
     */
    private void parseControl(final FormElement formElement) throws Exception {
        final FormControl controlType = this.createControl(this.reader.getName().toLowerCase());
        ListUtil.add(formElement.controls, controlType);
        if (this.reader.hasAttributes()) {
            while (this.reader.hasMoreAttributes()) {
                final String attributeName = this.reader.getName().toLowerCase();
                // Shared attributes such as name, control-implementation, target-frame, id, label,
                // the image settings, delay-for-repeat, the current, min and max values and
                // linked-cell go to FormControl fields. current-state applies only to check boxes
                // and for only to fixed text; on other controls these attributes are left unread.
                switch (FormControlReader.elementNames.indexOf(attributeName)) {
                    case 2: {
                        controlType.name = this.reader.readString();
                        continue;
                    }
                    case 5: {
                        controlType.controlImplementation = this.reader.readValue();
                        continue;
                    }
                    case 6: {
                        controlType.targetFrame = this.reader.readValue();
                        continue;
                    }
                    case 21: {
                        controlType.id = this.reader.readValue();
                        continue;
                    }
                    case 22: {
                        controlType.label = this.reader.readString();
                        continue;
                    }
                    case 23: {
                        controlType.imageData = this.reader.readValue();
                        continue;
                    }
                    case 24: {
                        controlType.delayForRepeat = this.reader.readValue();
                        continue;
                    }
                    case 25: {
                        controlType.imagePosition = this.reader.readValue();
                        continue;
                    }
                    case 26: {
                        // current-selected applies only to radio buttons and is read as a boolean,
                        // passing false to readBoolean.
                        if (controlType instanceof RadioButton) {
                            ((RadioButton)controlType).selected = this.reader.readBoolean(false);
                            continue;
                        }
                        continue;
                    }
                    case 27: {
                        if (controlType instanceof CheckBox) {
                            ((CheckBox)controlType).state = this.reader.readValue();
                            continue;
                        }
                        continue;
                    }
                    case 28: {
                        controlType.currentValue = this.reader.readValue();
                        continue;
                    }
                    case 29: {
                        controlType.minValue = this.reader.readValue();
                        continue;
                    }
                    case 30: {
                        controlType.maxValue = this.reader.readValue();
                        continue;
                    }
                    case 31: {
                        // Only a value-range control records orientation: reversed becomes true
                        // for any value other than vertical, such as horizontal.
                        if (controlType instanceof ValueRangeModel) {
                            ((ValueRangeModel)controlType).reversed = !this.reader.matchesValue("vertical");
                            continue;
                        }
                        continue;
                    }
                    case 32: {
                        if (controlType instanceof FixedText) {
                            ((FixedText)controlType).forTarget = this.reader.readValue();
                            continue;
                        }
                        continue;
                    }
                    case 33: {
                        controlType.linkedCell = this.reader.readValue();
                        continue;
                    }
                }
            }
            this.reader.endAttributes();
            // An empty control element is skipped here. Otherwise a properties child sets
            // controlType.properties, option children are read for list boxes, and every other
            // child is skipped.
            if (this.reader.isEmptyElement()) {
                this.reader.skipElement();
            }
            else {
                this.reader.beginChildren();
                while (XmlElements.hasNextElement(this.reader)) {
                    switch (FormControlReader.elementNames.indexOf(this.reader.getName().toLowerCase())) {
                        case 7: {
                            controlType.properties = this.parseProperties();
                            continue;
                        }
                        case 34: {
                            // Each option of a list box adds a Marker to options in document
                            // order, with label as its value and current-selected as its flagged
                            // state. As in parseContent, these attribute names are looked up
                            // without lower-casing.
                            if (controlType instanceof ListBox) {
                                final Marker marker = new Marker();
                                ListUtil.add(((ListBox)controlType).options, marker);
                                if (this.reader.hasAttributes()) {
                                    while (this.reader.hasMoreAttributes()) {
                                        switch (FormControlReader.elementNames.indexOf(this.reader.getName())) {
                                            case 22: {
                                                marker.value = this.reader.readString();
                                                continue;
                                            }
                                            case 26: {
                                                marker.flagged = this.reader.readBoolean(false);
                                                continue;
                                            }
                                        }
                                    }
                                    this.reader.endAttributes();
                                }
                                if (this.reader.isEmptyElement()) {
                                    this.reader.skipElement();
                                }
                            }
                            continue;
                        }
                        default: {
                            this.reader.skipElement();
                            continue;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Maps a lowercase element name to a control class by its table position: checkbox, radio,
     * fixed-text, value-range, time, listbox and combobox each get their own class, and listbox
     * starts with an empty options list. Every other name, including button, textarea,
     * formatted-text and image, gives a plain FormControl that records the name in controlType,
     * the only branch that sets it.
     */
    private FormControl createControl(final String controlType) {
        Object o = null;
        switch (FormControlReader.elementNames.indexOf(controlType)) {
            case 9: {
                o = new CheckBox();
                break;
            }
            case 12: {
                o = new RadioButton();
                break;
            }
            case 15: {
                o = new FixedText();
                break;
            }
            case 16: {
                o = new ValueRangeModel();
                break;
            }
            case 18: {
                o = new TimeValueFormat();
                break;
            }
            case 11: {
                o = new ListBox();
                ((ListBox)o).options = new ArrayList();
                break;
            }
            case 10: {
                o = new ComboBoxType();
                break;
            }
            default: {
                o = new FormControl();
                ((FormControl)o).controlType = controlType;
                break;
            }
        }
        return (FormControl)o;
    }
    
    static {
        // Each switch in this class relies on these positions, for example checkbox at 9, label at
        // 22 and option at 34, so inserting or moving a name shifts every case after it.
        elementNames = new ElementName("automatic-focus", "apply-design-mode", "name", "apply-filter", "command-type", "control-implementation", "target-frame", "properties", "button", "checkbox", "combobox", "listbox", "radio", "textarea", "formatted-text", "fixed-text", "value-range", "image", "time", "property-name", "value-type", "id", "label", "image-data", "delay-for-repeat", "image-position", "current-selected", "current-state", "current-value", "min-value", "max-value", "orientation", "for", "linked-cell", "option");
    }
}
