/*
 * Holds a preset colour element: an int-coded val attribute plus an ordered list of modifier
 * children, each stored as a NamedValue pairing the child's element name with its parsed object.
 * One NAMES table drives all three paths: the reading constructor maps attribute and child names
 * to indices, writeElement turns each stored name back into a cast and a write under the "a"
 * prefix, and createProperty builds an empty modifier of the matching class. The three switches
 * must stay in step, since a value read as one class and cast to another on writing throws
 * ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

import java.util.Iterator;

public class PresetColor extends ElementBase {
    /**
     * Int code for the val attribute as produced by PresetColorValue.parse; 0 is the value init
     * sets and the one writeElement treats as absent, so a colour with code 0 is written without
     * val.
     */
    private int val;

    /**
     * Modifiers in document order; reading and createProperty only ever append, so the same name
     * may occur twice, and writeElement emits them in exactly this order.
     */
    private List<NamedValue> properties;

    /**
     * Position matters: index 0 is the only attribute, indices 1 to 28 are child element names,
     * and every switch below tests these numeric positions, so inserting a name shifts all later
     * cases. Example: "hue" is index 9, so case 9 handles it on reading, writing and creation.
     */
    private static final KeywordTable NAMES = new KeywordTable(
            "val",
            "tint", "shade",
            "comp", "inv", "gray",
            "alpha", "alphaOff", "alphaMod",
            "hue", "hueOff", "hueMod",
            "sat", "satOff", "satMod",
            "lum", "lumOff", "lumMod",
            "red", "redOff", "redMod",
            "green", "greenOff", "greenMod",
            "blue", "blueOff", "blueMod",
            "gamma", "invGamma"
    );

    public PresetColor() {
        init();
    }

    /**
     * Shared by both constructors so a fresh element has no val and an empty modifier list before
     * anything is read.
     */
    private void init() {
        this.val = 0;
        this.properties = new List<NamedValue>();
    }

    /**
     * Attributes are read before children; the handlers set val and fill properties in the order
     * the reader yields them.
     */
    public PresetColor(final XmlReader _reader) {
        init();

        readAttributes(_reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String _name, String _value) {
                // Only "val" is accepted as an attribute; a child name used as an attribute, such
                // as tint at index 1, falls through and returns false without being stored.
                switch (NAMES.indexOf(_name)) {
                    case 0: {
                        val = PresetColorValue.parse(_value);
                        return true;
                    }
                }
                return false;
            }
        });
        // Child elements are read from the enclosing reader.
        readChildren(_reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader _child) {
                // The name comes from _reader, not _child; "val" as a child element (index 0) and
                // names outside the table reach return false and are not kept.
                switch (NAMES.indexOf(_reader.getLocalName())) {
                    // Cases 1 and 2, tint and shade, are read as PercentValue4; the string stored
                    // in the NamedValue is what writeElement later looks up to choose its cast.
                    case 1: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("tint", value));
                        return true;
                    }
                    case 2: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("shade", value));
                        return true;
                    }
                    // comp, inv and gray (cases 3 to 5) each use a different class, EmptyElement,
                    // GenericElement2 and PlainElement5, and writeElement and createProperty must
                    // use the same class for each.
                    case 3: {
                        EmptyElement value = new EmptyElement(_reader);
                        properties.addItem(new NamedValue("comp", value));
                        return true;
                    }
                    case 4: {
                        GenericElement2 value = new GenericElement2(_reader);
                        properties.addItem(new NamedValue("inv", value));
                        return true;
                    }
                    case 5: {
                        PlainElement5 value = new PlainElement5(_reader);
                        properties.addItem(new NamedValue("gray", value));
                        return true;
                    }
                    // alpha, alphaOff and alphaMod (cases 6 to 8) are all PercentValue4, as are
                    // the sat, lum and channel groups further down.
                    case 6: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("alpha", value));
                        return true;
                    }
                    case 7: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("alphaOff", value));
                        return true;
                    }
                    case 8: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("alphaMod", value));
                        return true;
                    }
                    // hue and hueOff (cases 9 and 10) are read as Duration2, unlike hueMod at case
                    // 11, which is PercentValue4; the writer's casts at the same indices depend on
                    // this split.
                    case 9: {
                        Duration2 value = new Duration2(_reader);
                        properties.addItem(new NamedValue("hue", value));
                        return true;
                    }
                    case 10: {
                        Duration2 value = new Duration2(_reader);
                        properties.addItem(new NamedValue("hueOff", value));
                        return true;
                    }
                    case 11: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("hueMod", value));
                        return true;
                    }
                    // Cases 12 to 26 follow one pattern in groups of three, base, Off and Mod, for
                    // sat, lum, red, green and blue, each read as PercentValue4.
                    case 12: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("sat", value));
                        return true;
                    }
                    case 13: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("satOff", value));
                        return true;
                    }
                    case 14: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("satMod", value));
                        return true;
                    }
                    case 15: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("lum", value));
                        return true;
                    }
                    case 16: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("lumOff", value));
                        return true;
                    }
                    case 17: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("lumMod", value));
                        return true;
                    }
                    case 18: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("red", value));
                        return true;
                    }
                    case 19: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("redOff", value));
                        return true;
                    }
                    case 20: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("redMod", value));
                        return true;
                    }
                    case 21: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("green", value));
                        return true;
                    }
                    case 22: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("greenOff", value));
                        return true;
                    }
                    case 23: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("greenMod", value));
                        return true;
                    }
                    case 24: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("blue", value));
                        return true;
                    }
                    case 25: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("blueOff", value));
                        return true;
                    }
                    case 26: {
                        PercentValue4 value = new PercentValue4(_reader);
                        properties.addItem(new NamedValue("blueMod", value));
                        return true;
                    }
                    // gamma and invGamma (cases 27 and 28) use EmptyElementC and EmptyBodyElement
                    // respectively.
                    case 27: {
                        EmptyElementC value = new EmptyElementC(_reader);
                        properties.addItem(new NamedValue("gamma", value));
                        return true;
                    }
                    case 28: {
                        EmptyBodyElement value = new EmptyBodyElement(_reader);
                        properties.addItem(new NamedValue("invGamma", value));
                        return true;
                    }
                }
                // Unmatched child names return false and leave properties unchanged.
                return false;
            }
        });
    }

    @Override
    public void writeElement(String _prefix, final XmlWriter _writer, String _name) {
        // The outer element takes the caller's prefix, while every modifier child below is written
        // with the fixed prefix "a".
        _writer.writeStartElement(_prefix, _name, null);
        // Skips val when it is 0, matching init, so a default colour produces an element with no
        // attributes.
        if (val != 0)
            _writer.writeAttribute("val", PresetColorValue.toName(val));
        // Iteration follows the order of properties, so modifiers come out as they were read or
        // created; the finally block disposes the iterator when it is IDisposable, even if a write
        // throws.
        Iterator<NamedValue> iterator = properties.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue _namedValue = iterator.next();
                // The index is found again from the stored name and selects the cast; a name
                // matching no case from 1 to 28 writes nothing, and a value of another class than
                // the case expects throws ClassCastException.
                switch (NAMES.indexOf(_namedValue.getName())) {
                    // tint and shade cast to PercentValue4, the class the reader and
                    // createProperty build for them.
                    case 1: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 2: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // comp is cast to EmptyElement, the same class used for index 3 on reading.
                    case 3: {
                        ((EmptyElement) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // inv at index 4 is cast to GenericElement2.
                    case 4: {
                        ((GenericElement2) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // gray at index 5 is cast to PlainElement5.
                    case 5: {
                        ((PlainElement5) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // alpha, alphaOff and alphaMod at indices 6 to 8 are written as PercentValue4.
                    case 6: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 7: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 8: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // hue and hueOff at indices 9 and 10 are cast to Duration2; changing either
                    // reader case to another class would make this cast throw.
                    case 9: {
                        ((Duration2) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 10: {
                        ((Duration2) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // From hueMod at index 11 through blueMod at index 26 every value is a
                    // PercentValue4, written under its own stored name.
                    case 11: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 12: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 13: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 14: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 15: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 16: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 17: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 18: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 19: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 20: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 21: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 22: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 23: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 24: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 25: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    case 26: {
                        ((PercentValue4) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // gamma at index 27 is cast to EmptyElementC.
                    case 27: {
                        ((EmptyElementC) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                    // invGamma at index 28 is cast to EmptyBodyElement.
                    case 28: {
                        ((EmptyBodyElement) _namedValue.getValue()).writeElement("a", _writer, _namedValue.getName());
                        break;
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // Closes the element opened above, after val and all modifier children.
        _writer.writeEndElement();
    }

    /**
     * Builds an empty modifier of the class tied to _name, appends it to properties and returns it
     * so the caller can fill it in. Example: createProperty("lumMod") hits case 17, appends
     * NamedValue("lumMod", new PercentValue4()) after any existing modifiers, and writeElement
     * later emits it last.
     */
    public final NamedValue createProperty(String _name) {
        NamedValue result;
        // Uses the same NAMES positions as the reader and writer; "val" maps to index 0, which has
        // no case here.
        switch (NAMES.indexOf(_name)) {
            // Each case must construct the class that writeElement casts to at the same index, for
            // example tint at 1 needs PercentValue4.
            case 1: {
                result = new NamedValue("tint", new PercentValue4());
                break;
            }
            case 2: {
                result = new NamedValue("shade", new PercentValue4());
                break;
            }
            case 3: {
                result = new NamedValue("comp", new EmptyElement());
                break;
            }
            case 4: {
                result = new NamedValue("inv", new GenericElement2());
                break;
            }
            case 5: {
                result = new NamedValue("gray", new PlainElement5());
                break;
            }
            case 6: {
                result = new NamedValue("alpha", new PercentValue4());
                break;
            }
            case 7: {
                result = new NamedValue("alphaOff", new PercentValue4());
                break;
            }
            case 8: {
                result = new NamedValue("alphaMod", new PercentValue4());
                break;
            }
            // hue and hueOff get Duration2, keeping the split with hueMod at case 11.
            case 9: {
                result = new NamedValue("hue", new Duration2());
                break;
            }
            case 10: {
                result = new NamedValue("hueOff", new Duration2());
                break;
            }
            case 11: {
                result = new NamedValue("hueMod", new PercentValue4());
                break;
            }
            case 12: {
                result = new NamedValue("sat", new PercentValue4());
                break;
            }
            case 13: {
                result = new NamedValue("satOff", new PercentValue4());
                break;
            }
            case 14: {
                result = new NamedValue("satMod", new PercentValue4());
                break;
            }
            case 15: {
                result = new NamedValue("lum", new PercentValue4());
                break;
            }
            case 16: {
                result = new NamedValue("lumOff", new PercentValue4());
                break;
            }
            case 17: {
                result = new NamedValue("lumMod", new PercentValue4());
                break;
            }
            case 18: {
                result = new NamedValue("red", new PercentValue4());
                break;
            }
            case 19: {
                result = new NamedValue("redOff", new PercentValue4());
                break;
            }
            case 20: {
                result = new NamedValue("redMod", new PercentValue4());
                break;
            }
            case 21: {
                result = new NamedValue("green", new PercentValue4());
                break;
            }
            case 22: {
                result = new NamedValue("greenOff", new PercentValue4());
                break;
            }
            case 23: {
                result = new NamedValue("greenMod", new PercentValue4());
                break;
            }
            case 24: {
                result = new NamedValue("blue", new PercentValue4());
                break;
            }
            case 25: {
                result = new NamedValue("blueOff", new PercentValue4());
                break;
            }
            case 26: {
                result = new NamedValue("blueMod", new PercentValue4());
                break;
            }
            // gamma and invGamma get EmptyElementC and EmptyBodyElement, as on reading.
            case 27: {
                result = new NamedValue("gamma", new EmptyElementC());
                break;
            }
            case 28: {
                result = new NamedValue("invGamma", new EmptyBodyElement());
                break;
            }
            // Reached for "val" and for any name not in the table; throws before anything is
            // added, so properties stays unchanged on failure.
            default: {
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", _name}));
            }
        }
        // Appends without checking for an existing entry of the same name, so calling twice with
        // "tint" yields two tint children.
        properties.addItem(result);
        return result;
    }

    /**
     * Returns 0 when no val attribute was read or set.
     */
    public final int getVal() {
        return val;
    }

    /**
     * Stores the code as given; setting 0 makes writeElement omit val.
     */
    public final void setVal(int value) {
        val = value;
    }

    /**
     * Returns the field itself, so additions or removals through it change what writeElement
     * writes.
     */
    public final List<NamedValue> getProperties() {
        return properties;
    }
}
