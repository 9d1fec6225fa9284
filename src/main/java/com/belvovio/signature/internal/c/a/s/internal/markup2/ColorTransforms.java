/*
 * Holds a colour value with an optional raw val attribute and an ordered list of named transform
 * child elements. The list is filled by reading the input and written back by writeTo. The reading
 * constructor matches each child's local name against transformKeys, builds a concrete element
 * type for that name, and appends it to the list together with its name. writeTo walks the list in
 * the same order, looks each name up again, and casts the stored element back to the type the
 * constructor chose before writing it with prefix "a". The two switches must therefore agree on
 * the type for every index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ColorTransforms extends ElementBase {
    /**
     * Raw val text, kept unparsed. It stays null when the attribute is missing, and writeTo then
     * leaves it out.
     */
    private String value;

    /**
     * One (name, element) pair per recognised child, in document order. Duplicates are kept, and
     * the order is preserved on output.
     */
    private List<NamedValue> transforms;

    /// Index 0 is the attribute; the others name the transform child elements.
    private static final KeywordTable transformKeys =
            new KeywordTable("val",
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


    public ColorTransforms(XmlReader reader) {
        // The list has to exist before readChildren starts appending to it.
        initTransforms();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only index 0 counts as an attribute. A transform name such as "tint" used as an
                // attribute falls through to default and is reported as unhandled.
                switch (transformKeys.indexOf(name)) {
                    case 0:
                        // Qualified with ColorTransforms.this because the handler's value
                        // parameter would otherwise shadow the field.
                        ColorTransforms.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // The literal name stored with each element must equal its table entry, because
                // writeTo looks the name up again to pick the cast. A misspelt literal would be
                // silently skipped when writing.
                switch (transformKeys.indexOf(reader.getLocalName())) {
                    case 1:
                        // tint and shade are read as PercentValue4, matching the casts in writeTo
                        // cases 1 and 2.
                        PercentValue4 tint =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("tint", tint));
                        break;
                    case 2:
                        PercentValue4 shade =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("shade", shade));
                        break;
                    case 3:
                        // comp, inv and gray each use a different element class, and cases 3 to 5
                        // in writeTo cast to these same classes.
                        EmptyElement comp = new EmptyElement(reader);
                        transforms.addItem(new NamedValue("comp", comp));
                        break;
                    case 4:
                        GenericElement2 inv =
                                new GenericElement2(reader);
                        transforms.addItem(new NamedValue("inv", inv));
                        break;
                    case 5:
                        PlainElement5 gray = new PlainElement5(reader);
                        transforms.addItem(new NamedValue("gray", gray));
                        break;
                    case 6:
                        // The three alpha variants, indexes 6 to 8, all share PercentValue4.
                        PercentValue4 alpha =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("alpha", alpha));
                        break;
                    case 7:
                        PercentValue4 alphaOff =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("alphaOff",
                                alphaOff));
                        break;
                    case 8:
                        PercentValue4 alphaMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("alphaMod",
                                alphaMod));
                        break;
                    case 9:
                        // hue and hueOff are read as Duration2, while hueMod at index 11 uses
                        // PercentValue4. Changing either choice requires the matching case in
                        // writeTo to change too, or a ClassCastException is thrown when writing.
                        Duration2 hue = new Duration2(reader);
                        transforms.addItem(new NamedValue("hue", hue));
                        break;
                    case 10:
                        Duration2 hueOff = new Duration2(reader);
                        transforms.addItem(new NamedValue("hueOff",
                                hueOff));
                        break;
                    case 11:
                        PercentValue4 hueMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("hueMod",
                                hueMod));
                        break;
                    case 12:
                        // The saturation, luminance and red, green and blue transforms, indexes 12
                        // to 26, are all PercentValue4.
                        PercentValue4 sat = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("sat", sat));
                        break;
                    case 13:
                        PercentValue4 satOff =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("satOff",
                                satOff));
                        break;
                    case 14:
                        PercentValue4 satMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("satMod",
                                satMod));
                        break;
                    case 15:
                        PercentValue4 lum = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("lum", lum));
                        break;
                    case 16:
                        PercentValue4 lumOff =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("lumOff",
                                lumOff));
                        break;
                    case 17:
                        PercentValue4 lumMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("lumMod",
                                lumMod));
                        break;
                    case 18:
                        PercentValue4 red = new PercentValue4(reader);
                        transforms.addItem(new NamedValue("red", red));
                        break;
                    case 19:
                        PercentValue4 redOff =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("redOff",
                                redOff));
                        break;
                    case 20:
                        PercentValue4 redMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("redMod",
                                redMod));
                        break;
                    case 21:
                        PercentValue4 green =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("green",
                                green));
                        break;
                    case 22:
                        PercentValue4 greenOff =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("greenOff",
                                greenOff));
                        break;
                    case 23:
                        PercentValue4 greenMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("greenMod",
                                greenMod));
                        break;
                    case 24:
                        PercentValue4 blue =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("blue",
                                blue));
                        break;
                    case 25:
                        PercentValue4 blueOff =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("blueOff",
                                blueOff));
                        break;
                    case 26:
                        PercentValue4 blueMod =
                                new PercentValue4(reader);
                        transforms.addItem(new NamedValue("blueMod",
                                blueMod));
                        break;
                    case 27:
                        // gamma and invGamma use two distinct classes, matched in writeTo cases 27
                        // and 28.
                        EmptyElementC gamma = new EmptyElementC(reader);
                        transforms.addItem(new NamedValue("gamma",
                                gamma));
                        break;
                    case 28:
                        EmptyBodyElement invGamma =
                                new EmptyBodyElement(reader);
                        transforms.addItem(new NamedValue("invGamma",
                                invGamma));
                        break;
                    default:
                        // Any other child, including a child element named "val", is reported as
                        // unhandled and adds nothing to the list.
                        return false;
                }
                // Returning true marks the child as consumed.
                return true;
            }
        });
    }

    /**
     * Starts with an empty list and a null value, so writeTo emits an empty element.
     */
    public ColorTransforms() {
        initTransforms();
    }


    /**
     * Both constructors call this, so transforms is never null when writeTo iterates it.
     */
    private void initTransforms() {
        transforms = new List<NamedValue>();
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // The outer element uses the caller's prefix and name. The transform children always use
        // prefix "a".
        writer.writeStartElement(prefix, name, null);

        if (value != null) writer.writeAttribute("val", value);

        // The iterator is a raw type, so each item is cast to NamedValue.
        Iterator iterator = transforms.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue entry = (NamedValue) iterator.next();
                // Dispatches on the stored name rather than on the runtime type. There is no
                // default case, so an entry whose name is not at indexes 1 to 28 is skipped
                // without being written.
                switch (transformKeys.indexOf(entry.getName())) {
                    case 1:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 2:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 3:
                        ((EmptyElement) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 4:
                        ((GenericElement2) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 5:
                        ((PlainElement5) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 6:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 7:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 8:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    // Cases 9 and 10 cast to Duration2, matching how hue and hueOff were read.
                    case 9:
                        ((Duration2) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 10:
                        ((Duration2) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 11:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 12:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 13:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 14:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 15:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 16:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 17:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 18:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 19:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 20:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 21:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 22:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 23:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 24:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 25:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 26:
                        ((PercentValue4) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 27:
                        ((EmptyElementC) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                    case 28:
                        ((EmptyBodyElement) entry.getValue()).writeTo("a",
                                writer, entry.getName());
                        break;
                }
            }
        } finally {
            // Runs even if a child write throws, and disposes the iterator only when it implements
            // IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Closes the element only after every transform has been written, so the children nest
        // inside it.
        writer.writeEndElement();
    }


    /**
     * Returns the raw val text, or null when it was never read.
     */
    public final String getValue() {
        return value;
    }

}
