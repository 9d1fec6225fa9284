/*
 * Models a colour element that holds r, g and b attributes and an ordered list of modifier child
 * elements, and converts it between XML and objects. The reading constructor first parses the
 * three attributes into floats, then turns each recognised child into a typed value wrapped in a
 * NamedValue; addModifier builds the same kinds of entries empty for callers. Parsing, writing and
 * adding all use the childNames table, whose indexes 3 to 30 choose the modifier type, so the
 * three switches must stay in step with that table and with each other. writeElement emits r, g
 * and b in the form set by the writer's percent flag, then each modifier in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Represents a color given by red, green and blue components and a list of color modifiers.
 */
public class SrgbColor2 extends ElementBase {
    /**
     * Red component in percent units, read from the r attribute; NaN until read or set.
     */
    private float red;
    /**
     * Green component from g, on the same scale as red.
     */
    private float green;
    /**
     * Blue component from b, on the same scale as red.
     */
    private float blue;
    /**
     * Modifiers in document or insertion order; each entry pairs the element name with a typed
     * value, and writeElement uses the name to choose the cast.
     */
    private List<NamedValue> modifiers;

    /**
     * Creates instance and reads attributes and content from XML.
     *
     * @param reader XML reader.
     */
    public SrgbColor2(XmlReader reader) {
        // Fields must be set up before readElement runs, because the handlers assign the
        // components and append to modifiers.
        initFields();
        // First pass: only r, g and b, at table indexes 0 to 2, are taken; any other attribute is
        // reported as not handled.
        readElement(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {

                switch (childNames.indexOf(attributeName)) {
                    case 0: {
                        // A trailing % means percent text parsed as a double; otherwise the text
                        // is a long in thousandths, so "75000" and "75%" both yield 75. An empty
                        // value makes charAt throw StringIndexOutOfBoundsException.
                        red = attributeValue.charAt(attributeValue.length() - 1) == '%' ? (float)
                                LongFormatter.parseDouble(StringHelper.substring(attributeValue, 0, attributeValue
                                        .length() - 1)) : (float)
                                ((LongFormatter.parseLong(attributeValue)) / 1000.0f);
                        return true;
                    }
                    case 1: {
                        // Same rule as r: "40%" and "40000" both yield 40.
                        green = attributeValue.charAt(attributeValue.length() - 1) == '%' ? (float)
                                LongFormatter.parseDouble(StringHelper.substring(attributeValue, 0, attributeValue
                                        .length() - 1)) : (float)
                                ((LongFormatter.parseLong(attributeValue)) / 1000.0f);
                        return true;
                    }
                    case 2: {
                        // Same rule as r and g; "100000" gives 100.
                        blue = attributeValue.charAt(attributeValue.length() - 1) == '%' ? (float)
                                LongFormatter.parseDouble(StringHelper.substring(attributeValue, 0, attributeValue
                                        .length() - 1)) : (float)
                                ((LongFormatter.parseLong(attributeValue)) / 1000.0f);
                        return true;
                    }
                    default: {
                        // Attributes outside the three components are left to the caller of the
                        // handler.
                        return false;
                    }
                }
            }
        });

        // Second pass over child elements; it runs after the attributes are stored, and each
        // recognised child is appended to modifiers in the order it appears.
        readElement(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {

                // Indexes 0 to 2 belong to attribute names, so a child element named r, g or b
                // falls to the default case like any unknown element.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 3: {
                        // Each case builds the value type tied to its name; the same name-to-type
                        // pairing appears in writeElement and addModifier and must match there, or
                        // the later cast fails.
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("tint", percentValue));
                        break;
                    }
                    case 4: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("shade", percentValue));
                        break;
                    }
                    case 5: {
                        // comp, inv, gray, gamma and invGamma each use their own element type
                        // instead of PercentValue4.
                        EmptyElement emptyElement = new EmptyElement(reader);
                        modifiers.addItem(new NamedValue("comp", emptyElement));
                        break;
                    }
                    case 6: {
                        GenericElement2 genericElement = new GenericElement2(reader);
                        modifiers.addItem(new NamedValue("inv", genericElement));
                        break;
                    }
                    case 7: {
                        PlainElement5 plainElement = new PlainElement5(reader);
                        modifiers.addItem(new NamedValue("gray", plainElement));
                        break;
                    }
                    case 8: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("alpha", percentValue));
                        break;
                    }
                    case 9: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("alphaOff", percentValue));
                        break;
                    }
                    case 10: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("alphaMod", percentValue));
                        break;
                    }
                    case 11: {
                        // hue and hueOff are read as Duration2, while hueMod uses PercentValue4
                        // like the other modifiers.
                        Duration2 duration = new Duration2(reader);
                        modifiers.addItem(new NamedValue("hue", duration));
                        break;
                    }
                    case 12: {
                        Duration2 duration = new Duration2(reader);
                        modifiers.addItem(new NamedValue("hueOff", duration));
                        break;
                    }
                    case 13: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("hueMod", percentValue));
                        break;
                    }
                    case 14: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("sat", percentValue));
                        break;
                    }
                    case 15: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("satOff", percentValue));
                        break;
                    }
                    case 16: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("satMod", percentValue));
                        break;
                    }
                    case 17: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("lum", percentValue));
                        break;
                    }
                    case 18: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("lumOff", percentValue));
                        break;
                    }
                    case 19: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("lumMod", percentValue));
                        break;
                    }
                    case 20: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        // The modifier named red is a child element at index 20, distinct from the
                        // r attribute that fills the red field.
                        modifiers.addItem(new NamedValue("red", percentValue));
                        break;
                    }
                    case 21: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("redOff", percentValue));
                        break;
                    }
                    case 22: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("redMod", percentValue));
                        break;
                    }
                    case 23: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("green", percentValue));
                        break;
                    }
                    case 24: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("greenOff", percentValue));
                        break;
                    }
                    case 25: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("greenMod", percentValue));
                        break;
                    }
                    case 26: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("blue", percentValue));
                        break;
                    }
                    case 27: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("blueOff", percentValue));
                        break;
                    }
                    case 28: {
                        PercentValue4 percentValue = new PercentValue4(reader);
                        modifiers.addItem(new NamedValue("blueMod", percentValue));
                        break;
                    }
                    case 29: {
                        // gamma and invGamma use two different types, and writeElement casts them
                        // back to these same types.
                        EmptyElementC emptyElementC = new EmptyElementC(reader);
                        modifiers.addItem(new NamedValue("gamma", emptyElementC));
                        break;
                    }
                    case 30: {
                        EmptyBodyElement emptyBodyElement = new EmptyBodyElement(reader);
                        modifiers.addItem(new NamedValue("invGamma", emptyBodyElement));
                        break;
                    }
                    default: {
                        // Returning false leaves the child unhandled by this class, and nothing is
                        // appended.
                        return false;
                    }
                }
                // Reached only after a case has matched and appended its modifier.
                return true;
            }
        });

    }

    /**
     * Creates new instance.
     */
    public SrgbColor2() {
        // Starts with NaN components and an empty modifier list, the same state the reading
        // constructor starts from.
        initFields();
    }

    private void initFields() {
        // NaN marks a component as unset; writeElement has no check for it and writes the
        // attribute anyway.
        red = Float.NaN;
        green = Float.NaN;
        blue = Float.NaN;
        // Each instance gets its own list, so modifiers added to one colour do not appear in
        // another.
        modifiers = new List<NamedValue>();
    }

    /**
     * Writes object to xml.
     *
     * @param prefix namespace prefix.
     * @param writer XmlWriter instance.
     * @param name   node name.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Attributes r, g and b are written before any modifier child, in that fixed order.
        writer.writeStartElement(prefix, name, null);
        // The writer's percent flag selects the form for each component regardless of how it was
        // read; percent mode appends % to the formatted value.
        if ((writer.percent)) {
            writer.writeAttribute("r", StringHelper.concat(new String[]{LongFormatter.format(red), "%"}));
        } else {
            // Thousandths form: the value times 1000, rounded with ties to even, then converted
            // and formatted, so 12.5 becomes 12500.
            writer.writeAttribute("r", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven((red * 1000f)),
                    14)));
        }
        // Same choice as for r, applied to green.
        if ((writer.percent)) {
            writer.writeAttribute("g", StringHelper.concat(new String[]{LongFormatter.format(green), "%"}));
        } else {
            writer.writeAttribute("g", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven((green * 1000f)
                    ),
                    14)));
        }
        // Same choice again for blue, keeping r, g, b order.
        if ((writer.percent)) {
            writer.writeAttribute("b", StringHelper.concat(new String[]{LongFormatter.format(blue), "%"}));
        } else {
            writer.writeAttribute("b", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven((blue * 1000f)
                    ),
                    14)));
        }

        // Modifiers are written in list order, so output keeps the order in which children were
        // read or added.
        Iterator iterator = modifiers.iterator();
        try {
            while (iterator.hasNext()) {
                // The entry name drives both the case chosen and the element name written.
                NamedValue mod = (NamedValue) iterator.next();
                // There is no default case: an entry whose name has no case here is skipped
                // without output.
                switch (childNames.indexOf(mod.getName())) {
                    // Each case casts to the type its name was built with; a value of another type
                    // under that name throws ClassCastException. Modifiers are written with prefix
                    // a, whatever prefix the element itself uses.
                    case 3: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 4: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 5: {
                        ((EmptyElement) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 6: {
                        ((GenericElement2) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 7: {
                        ((PlainElement5) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 8: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 9: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 10: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    // hue and hueOff are cast to Duration2, matching how they were built.
                    case 11: {
                        ((Duration2) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 12: {
                        ((Duration2) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 13: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 14: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 15: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 16: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 17: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 18: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 19: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 20: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 21: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 22: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 23: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 24: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 25: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 26: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 27: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 28: {
                        ((PercentValue4) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    // gamma and invGamma cast to their own distinct types, matching the
                    // constructor and addModifier.
                    case 29: {
                        ((EmptyElementC) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                    case 30: {
                        ((EmptyBodyElement) mod.getValue()).writeElement("a", writer, mod.getName());
                        break;
                    }
                }
            }
        } finally {
            // Runs even if writing a modifier throws, and disposes the iterator when it implements
            // IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element opened at the start, only after all modifiers are written.
        writer.writeEndElement();
    }

    /**
     * Creates a modifier by element name and adds it to the modifiers.
     *
     * @param name modifier element name
     * @return the added modifier
     * @throws Exception if the name is not a known modifier
     */
    public final NamedValue addModifier(String name) {
        NamedValue namedValue;
        // Names are matched against the same table as parsing, so addModifier accepts only the
        // names the reading constructor turns into modifiers; r, g and b are rejected.
        switch (childNames.indexOf(name)) {
            case 3: {
                // New values come from no-argument constructors, so their contents start in their
                // default state until the caller fills them.
                namedValue = new NamedValue("tint", new PercentValue4());
                break;
            }
            case 4: {
                namedValue = new NamedValue("shade", new PercentValue4());
                break;
            }
            case 5: {
                namedValue = new NamedValue("comp", new EmptyElement());
                break;
            }
            case 6: {
                namedValue = new NamedValue("inv", new GenericElement2());
                break;
            }
            case 7: {
                namedValue = new NamedValue("gray", new PlainElement5());
                break;
            }
            case 8: {
                namedValue = new NamedValue("alpha", new PercentValue4());
                break;
            }
            case 9: {
                namedValue = new NamedValue("alphaOff", new PercentValue4());
                break;
            }
            case 10: {
                namedValue = new NamedValue("alphaMod", new PercentValue4());
                break;
            }
            case 11: {
                namedValue = new NamedValue("hue", new Duration2());
                break;
            }
            case 12: {
                namedValue = new NamedValue("hueOff", new Duration2());
                break;
            }
            case 13: {
                namedValue = new NamedValue("hueMod", new PercentValue4());
                break;
            }
            case 14: {
                namedValue = new NamedValue("sat", new PercentValue4());
                break;
            }
            case 15: {
                namedValue = new NamedValue("satOff", new PercentValue4());
                break;
            }
            case 16: {
                namedValue = new NamedValue("satMod", new PercentValue4());
                break;
            }
            case 17: {
                namedValue = new NamedValue("lum", new PercentValue4());
                break;
            }
            case 18: {
                namedValue = new NamedValue("lumOff", new PercentValue4());
                break;
            }
            case 19: {
                namedValue = new NamedValue("lumMod", new PercentValue4());
                break;
            }
            case 20: {
                namedValue = new NamedValue("red", new PercentValue4());
                break;
            }
            case 21: {
                namedValue = new NamedValue("redOff", new PercentValue4());
                break;
            }
            case 22: {
                namedValue = new NamedValue("redMod", new PercentValue4());
                break;
            }
            case 23: {
                namedValue = new NamedValue("green", new PercentValue4());
                break;
            }
            case 24: {
                namedValue = new NamedValue("greenOff", new PercentValue4());
                break;
            }
            case 25: {
                namedValue = new NamedValue("greenMod", new PercentValue4());
                break;
            }
            case 26: {
                namedValue = new NamedValue("blue", new PercentValue4());
                break;
            }
            case 27: {
                namedValue = new NamedValue("blueOff", new PercentValue4());
                break;
            }
            case 28: {
                namedValue = new NamedValue("blueMod", new PercentValue4());
                break;
            }
            case 29: {
                namedValue = new NamedValue("gamma", new EmptyElementC());
                break;
            }
            case 30: {
                namedValue = new NamedValue("invGamma", new EmptyBodyElement());
                break;
            }
            default: {
                // Unknown names throw before anything is appended, leaving the list unchanged.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
            }
        }

        // The new entry goes to the end, so it is written after all existing modifiers.
        modifiers.addItem(namedValue);
        // The returned entry is the same object now held in the list, so the caller can reach and
        // fill the new value through it.
        return namedValue;
    }

    /**
     * Gets @r
     *
     * @return Red attribute value.
     */
    public final float getRed() {
        // Percent units; NaN if never read or set.
        return red;
    }

    /**
     * Sets @r
     *
     * @param value Red attribute value.
     */
    public final void setRed(float value) {
        // Takes percent units; the thousandths form is produced only when written.
        red = value;
    }

    /**
     * Gets @g
     *
     * @return Green attribute value.
     */
    public final float getGreen() {
        // Percent units; NaN if never read or set.
        return green;
    }

    /**
     * Sets @g
     *
     * @param value Green attribute value.
     */
    public final void setGreen(float value) {
        // Takes percent units, as for red.
        green = value;
    }

    /**
     * Gets @b
     *
     * @return Blue attribute value.
     */
    public final float getBlue() {
        // Percent units; NaN if never read or set.
        return blue;
    }

    /**
     * Sets @b
     *
     * @param value Blue attribute value.
     */
    public final void setBlue(float value) {
        // Takes percent units, as for red.
        blue = value;
    }

    /**
     * Gets list of modifiers
     */
    public final List<NamedValue> getModifiers() {
        // Returns the list object itself rather than a copy, so changes made through it change
        // what writeElement emits; entries added this way must use a name with a case there to be
        // written.
        return modifiers;
    }

    /**
     * Index order matters: 0 to 2 are the attributes, and 3 to 30 select the modifier cases in the
     * constructor, writeElement and addModifier, so inserting a name shifts every case after it.
     */
    private static final KeywordTable childNames = new KeywordTable("r", "g", "b", "tint", "shade", "comp", "inv",
            "gray", "alpha", "alphaOff", "alphaMod", "hue", "hueOff", "hueMod", "sat", "satOff"
            , "satMod", "lum", "lumOff", "lumMod", "red", "redOff", "redMod", "green", "greenOff",
            "greenMod", "blue", "blueOff", "blueMod", "gamma", "invGamma");
}
