/*
 * Reads and writes a color element made of three parts: a "val" attribute parsed by SystemColors2,
 * an optional "lastClr" hex attribute, and an ordered list of transform children. Each transform
 * is a NamedValue that pairs its element name with a typed element object. The reader constructor
 * fills these from attributes and then children, addTransform appends blank transforms built in
 * code, and writeElement emits everything back in list order. All three paths share the
 * KNOWN_NAMES table, whose positions are the switch case numbers, so the names accepted on read,
 * build and write match. "hue" and "hueOff" use Duration2 where most other value transforms use
 * PercentValue4.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.common.api.slides.internal.util.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.common.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.common.api.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.common.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Color value with its last computed color and an ordered list of color transforms.
 */
public class ColorModifiers extends ElementBase {
    /**
     * Color code from SystemColors2.parse of "val", turned back into text by SystemColors2.format
     * on write; it is 0 until an attribute or setValue changes it.
     */
    private int value;
    /**
     * Only the low 32 bits are tested on write. If they are all ones (0xffffffff), "lastClr" is
     * left out; any other value is written from its low 24 bits.
     */
    private long lastColor;
    /**
     * List order is output order. Each entry's name decides which class its value is cast to on
     * write, so a name and its value type must match the pairs built in the reader constructor and
     * in addTransform.
     */
    private List<NamedValue> transforms;
    /**
     * Indexes 0 and 1 are the attribute names handled in the reader constructor, and indexes 2 to
     * 29 are child element names. Every switch in this class hard-codes these positions, so
     * inserting, removing or reordering an entry shifts every case number and sends names to the
     * wrong branch or element type.
     */
    private static final KeywordTable KNOWN_NAMES = new KeywordTable(
            "val",
            "lastClr",
            "tint",
            "shade",
            "comp",
            "inv",
            "gray",
            "alpha",
            "alphaOff",
            "alphaMod",
            "hue",
            "hueOff",
            "hueMod",
            "sat",
            "satOff",
            "satMod",
            "lum",
            "lumOff",
            "lumMod",
            "red",
            "redOff",
            "redMod",
            "green",
            "greenOff",
            "greenMod",
            "blue",
            "blueOff",
            "blueMod",
            "gamma",
            "invGamma");

    /**
     * Attributes are read before children, both from the same reader. Fields are set first, so
     * absent attributes keep their defaults (value 0, lastColor 0xffffffff), and transforms is an
     * empty list ready for addItem.
     */
    public ColorModifiers(XmlReader reader) {
        // Must run before readChildren, because the child handler appends to transforms and needs
        // the list to exist.
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only "val" (index 0) and "lastClr" (index 1) are consumed here. Any other
                // attribute name, including names that are valid transform children, falls to
                // default and is reported as not handled.
                switch (KNOWN_NAMES.indexOf(name)) {
                    case 0:
                        ColorModifiers.this.value = SystemColors2.parse(value);
                        return true;
                    case 1:
                        // Stores the full parsed value; masking to 24 bits happens only when
                        // writing.
                        ColorModifiers.this.lastColor = parseHex(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Each recognised child becomes one NamedValue appended in document order. Repeated
        // children, such as two "lumMod" elements, give two entries rather than one replacing the
        // other.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Cases follow KNOWN_NAMES positions, not table order. For example "hue" is index
                // 10 and builds a Duration2, while "sat" at 13 builds a PercentValue4.
                switch (KNOWN_NAMES.indexOf(reader.getLocalName())) {
                    // "hue" (10) and "hueOff" (11) both use Duration2, unlike "hueMod" (12), which
                    // is a PercentValue4.
                    case 10:
                    {
                        Duration2 element = new Duration2(reader);
                        transforms.addItem(new NamedValue("hue", element));
                        break;
                    }
                    case 13:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("sat", element));
                        break;
                    }
                    case 16:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("lum", element));
                        break;
                    }
                    case 19:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("red", element));
                        break;
                    }
                    case 22:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("green", element));
                        break;
                    }
                    case 25:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("blue", element));
                        break;
                    }
                    case 7:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("alpha", element));
                        break;
                    }
                    case 2:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("tint", element));
                        break;
                    }
                    case 3:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("shade", element));
                        break;
                    }
                    // "inv", "gray", "gamma", "invGamma" and "comp" (cases 5, 6, 28, 29 and 4)
                    // each use their own element class instead of PercentValue4. writeElement
                    // casts back to these same classes.
                    case 5:
                    {
                        GenericElement2 element = new GenericElement2(reader);
                        transforms.addItem(new NamedValue("inv", element));
                        break;
                    }
                    case 6:
                    {
                        PlainElement5 element = new PlainElement5(reader);
                        transforms.addItem(new NamedValue("gray", element));
                        break;
                    }
                    case 8:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("alphaOff", element));
                        break;
                    }
                    case 9:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("alphaMod", element));
                        break;
                    }
                    // Because "hueOff" pairs with Duration2 like "hue", addTransform("hueOff")
                    // also hands back a Duration2, not a PercentValue4.
                    case 11:
                    {
                        Duration2 element = new Duration2(reader);
                        transforms.addItem(new NamedValue("hueOff", element));
                        break;
                    }
                    case 12:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("hueMod", element));
                        break;
                    }
                    case 14:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("satOff", element));
                        break;
                    }
                    case 15:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("satMod", element));
                        break;
                    }
                    case 17:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("lumOff", element));
                        break;
                    }
                    case 18:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("lumMod", element));
                        break;
                    }
                    case 20:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("redOff", element));
                        break;
                    }
                    case 21:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("redMod", element));
                        break;
                    }
                    case 23:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("greenOff", element));
                        break;
                    }
                    case 24:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("greenMod", element));
                        break;
                    }
                    case 26:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("blueOff", element));
                        break;
                    }
                    case 27:
                    {
                        PercentValue4 element = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("blueMod", element));
                        break;
                    }
                    case 28:
                    {
                        EmptyElementC element = new EmptyElementC(reader);
                        transforms.addItem(new NamedValue("gamma", element));
                        break;
                    }
                    case 29:
                    {
                        EmptyBodyElement element = new EmptyBodyElement(reader);
                        transforms.addItem(new NamedValue("invGamma", element));
                        break;
                    }
                    // "comp" has the lowest child index but is tested last; only the case label
                    // matters, not the order of the cases.
                    case 4:
                    {
                        EmptyElement element = new EmptyElement(reader);
                        transforms.addItem(new NamedValue("comp", element));
                        break;
                    }
                    // Unknown child names, and "val" or "lastClr" used as element names, return
                    // false without touching transforms.
                    default:
                        return false;
                }
                // Every recognised case breaks to here, so true means the child was consumed.
                return true;
            }
        });
    }

    /**
     * Builds an empty color: value 0, lastColor at the marker meaning "no lastClr", and no
     * transforms. Writing it at once yields just the element with a "val" attribute formatted from
     * 0.
     */
    public ColorModifiers() {
        initFields();
    }

    private void initFields() {
        this.value = 0;
        // The double mask leaves 0xffffffffL unchanged; this is the marker writeElement tests for
        // to skip "lastClr".
        this.lastColor = (long) (0xffffffffL & 0xffffffffL);
        // Each instance gets a fresh list. getTransforms returns this same object, so entries a
        // caller adds there show up on write.
        this.transforms = new List<NamedValue>();
    }

    /**
     * The prefix argument applies only to this element. Transforms are always written with prefix
     * "a" and the name stored in their NamedValue. Output order is "val", then the optional
     * "lastClr", then the transforms in list order.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String node) {
        writer.writeStartElement(prefix, node, null);
        // "val" is written unconditionally, even when value is still the default 0.
        writer.writeAttribute("val", SystemColors2.format(value));
        // Example: 0xffffffffL, or 0x1FFFFFFFFL whose low 32 bits are the same, is skipped.
        // 0x12FF8040L passes the test and is masked to 0xFF8040 before formatting with "X6".
        if ((lastColor & 0xffffffffL) != (0xffffffffL & 0xffffffffL)) {
            // This drops the top byte of the low 32 bits, so two values that differ only in that
            // byte write identical text.
            writer.writeAttribute("lastClr", LongConverter.format((0xffffffffL & lastColor & 0xffffffL & 0xffffffffL), "X6"));
        }
        // The loop runs inside try so the iterator is still disposed in finally if a cast or a
        // nested writeElement throws.
        Iterator iterator = transforms.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue transform = (NamedValue) iterator.next();
                // There is no default branch, so an entry whose name is not in cases 2 to 29 is
                // skipped without being written or rejected. A value whose class does not match
                // its name's case fails the cast with ClassCastException.
                switch (KNOWN_NAMES.indexOf(transform.getName())) {
                    case 10:
                    {
                        Duration2 element = (Duration2) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 13:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 16:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 19:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 22:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 25:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 7:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 2:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 3:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 5:
                    {
                        GenericElement2 element = (GenericElement2) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 6:
                    {
                        PlainElement5 element = (PlainElement5) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 8:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 9:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 11:
                    {
                        Duration2 element = (Duration2) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 12:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 14:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 15:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 17:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 18:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 20:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 21:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 23:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 24:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 26:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 27:
                    {
                        PercentValue4 element = (PercentValue4) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 28:
                    {
                        EmptyElementC element = (EmptyElementC) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 29:
                    {
                        EmptyBodyElement element = (EmptyBodyElement) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                    case 4:
                    {
                        EmptyElement element = (EmptyElement) transform.getValue();
                        element.writeElement("a", writer, transform.getName());
                        break;
                    }
                }
            }
        } finally {
            // Disposes only iterators that implement IDisposable; others are left alone.
            if (Operators.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element opened at the start. It is reached only if the loop finished without
        // throwing.
        writer.writeEndElement();
    }

    /**
     * Creates a blank transform of the element type tied to name, appends it to the end of
     * transforms, and returns the same NamedValue so the caller can fill in its value. For
     * example, addTransform("lumMod") appends a NamedValue named "lumMod" holding a new
     * PercentValue4. Each call adds a new entry, even when one with that name already exists.
     */
    public final NamedValue addTransform(String name) {
        NamedValue transform;
        switch (KNOWN_NAMES.indexOf(name)) {
            case 10:
                transform = new NamedValue("hue", new Duration2());
                break;
            case 13:
                transform = new NamedValue("sat", new PercentValue4());
                break;
            case 16:
                transform = new NamedValue("lum", new PercentValue4());
                break;
            case 19:
                transform = new NamedValue("red", new PercentValue4());
                break;
            case 22:
                transform = new NamedValue("green", new PercentValue4());
                break;
            case 25:
                transform = new NamedValue("blue", new PercentValue4());
                break;
            case 7:
                transform = new NamedValue("alpha", new PercentValue4());
                break;
            case 2:
                transform = new NamedValue("tint", new PercentValue4());
                break;
            case 3:
                transform = new NamedValue("shade", new PercentValue4());
                break;
            case 5:
                transform = new NamedValue("inv", new GenericElement2());
                break;
            case 6:
                transform = new NamedValue("gray", new PlainElement5());
                break;
            case 8:
                transform = new NamedValue("alphaOff", new PercentValue4());
                break;
            case 9:
                transform = new NamedValue("alphaMod", new PercentValue4());
                break;
            case 11:
                transform = new NamedValue("hueOff", new Duration2());
                break;
            case 12:
                transform = new NamedValue("hueMod", new PercentValue4());
                break;
            case 14:
                transform = new NamedValue("satOff", new PercentValue4());
                break;
            case 15:
                transform = new NamedValue("satMod", new PercentValue4());
                break;
            case 17:
                transform = new NamedValue("lumOff", new PercentValue4());
                break;
            case 18:
                transform = new NamedValue("lumMod", new PercentValue4());
                break;
            case 20:
                transform = new NamedValue("redOff", new PercentValue4());
                break;
            case 21:
                transform = new NamedValue("redMod", new PercentValue4());
                break;
            case 23:
                transform = new NamedValue("greenOff", new PercentValue4());
                break;
            case 24:
                transform = new NamedValue("greenMod", new PercentValue4());
                break;
            case 26:
                transform = new NamedValue("blueOff", new PercentValue4());
                break;
            case 27:
                transform = new NamedValue("blueMod", new PercentValue4());
                break;
            case 28:
                transform = new NamedValue("gamma", new EmptyElementC());
                break;
            case 29:
                transform = new NamedValue("invGamma", new EmptyBodyElement());
                break;
            case 4:
                transform = new NamedValue("comp", new EmptyElement());
                break;
            default:
                // Any name outside cases 2 to 29, including the attribute names "val" and
                // "lastClr", throws with the name in the message and leaves transforms unchanged.
                throw new com.belvovio.signature.internal.common.api.slides.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        // Reached only after a case has set transform, so nothing is appended on the error path.
        transforms.addItem(transform);
        return transform;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the raw stored value, including the 0xffffffff marker when no "lastClr" was read or
     * set.
     */
    public final long getLastColor() {
        return lastColor;
    }

    /**
     * Passing 0xffffffffL, or any value whose low 32 bits are all ones, makes writeElement leave
     * out "lastClr".
     */
    public final void setLastColor(long lastColor) {
        this.lastColor = lastColor;
    }

    /**
     * Returns the live list, not a copy. Entries added here directly must pair a known name with
     * its matching element class, or writeElement skips them or fails on the cast.
     */
    public final List<NamedValue> getTransforms() {
        return transforms;
    }
}
