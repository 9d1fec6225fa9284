/*
 * Reads and writes a typed vector: baseType and size attributes plus an ordered list of child
 * values, each stored as a NamedValue whose name is the child element name, such as "i4" or
 * "lpstr", and whose value is the parsed Java value. While reading, the constructor keeps only
 * variant, i4, r4, r8, lpstr, lpwstr, filetime and bool children and skips the rest. writeElement
 * walks the same list in order and maps each name back through vectorKeys to choose a formatter.
 * createItem and addItem let callers append entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class VariantVector extends ElementBase {
    private int baseType;
    private long size;
    private List<NamedValue> variants;

    /**
     * Indices 0–1 are the attributes and 2–22 are child element names; the cases in the
     * constructor, writeElement and createItem rely on these positions.
     */
    private static final KeywordTable vectorKeys = new KeywordTable("baseType", "size", "variant", "i1", "i2", "i4", "i8", "ui1", "ui2", "ui4", "ui8", "r4", "r8", "lpstr", "lpwstr", "bstr", "date", "filetime", "bool", "cy", "error", "clsid", "cf");

    public VariantVector(final XmlReader reader) {
        this.initFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String val) {
                switch (vectorKeys.indexOf(name)) {
                    case 0: {
                        VariantVector.this.baseType = VariantType.parseVariantType(val);
                        return true;
                    }
                    case 1: {
                        VariantVector.this.size = ElementBase.parseLong(val);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // A self-closing vector has no children and no end tag, so returning here leaves the list
        // empty instead of reading on into the nodes that follow this element.
        if (reader.isEmptyElement()) {
            return;
        }
        // Kept so the loop can stop at the end tag with this same name rather than at the end tag
        // of a nested child.
        String tag = reader.getName();
        // True when the previous pass called skipElement, which already moved the reader to the
        // next node, so the loop condition checks only for end of input instead of calling
        // readNext again.
        boolean next = false;
        // Read child elements until the matching end tag; skipped elements already moved the reader forward
        while ((next && !reader.isEof() || reader.readNext()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), tag))) {
            next = false;
            // Only element nodes are dispatched; text, whitespace and other nodes between children
            // fall through to the next read.
            if (reader.getNodeType() == 1) {
                switch (vectorKeys.indexOf(reader.getName())) {
                    case 2: {
                        // The nested variant is parsed by CustomPropertyVariant from the current
                        // reader position and is stored under the name "variant"; next stays
                        // false, so the loop calls readNext afterwards.
                        CustomPropertyVariant childItem = new CustomPropertyVariant(reader);
                        this.variants.addItem(new NamedValue("variant", childItem));
                        continue;
                    }
                    case 3: {
                        // Children of kinds that are not kept (i1, i2, i8, the unsigned kinds,
                        // bstr, date, cy, error, clsid, cf and any unknown name) are skipped whole
                        // and not stored, so writeElement never reproduces them.
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 4: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 5: {
                        // readNext moves from the start tag onto its text node before readText;
                        // for example <i4>42</i4> stores the Integer 42 under the name "i4".
                        reader.readNext();
                        int childItem2 = LongFormatter.parseInt(reader.readText());
                        this.variants.addItem(new NamedValue("i4", childItem2));
                        continue;
                    }
                    case 6: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 7: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 8: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 9: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 10: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 11: {
                        reader.readNext();
                        // The text is parsed as a double and then narrowed, so "1.5" is stored as
                        // the float 1.5f under "r4".
                        float f = (float) parseDouble(reader.readText());
                        this.variants.addItem(new NamedValue("r4", f));
                        continue;
                    }
                    case 12: {
                        reader.readNext();
                        double d = parseDouble(reader.readText());
                        this.variants.addItem(new NamedValue("r8", d));
                        continue;
                    }
                    case 13: {
                        String str = StringHelper.empty;
                        // An empty element such as <lpstr/> has no text node, so an empty string
                        // is stored instead of reading past the element.
                        if (!reader.isEmptyElement()) {
                            reader.readNext();
                            str = reader.readText();
                        }
                        this.variants.addItem(new NamedValue("lpstr", str));
                        continue;
                    }
                    case 14: {
                        String wstr = StringHelper.empty;
                        if (!reader.isEmptyElement()) {
                            reader.readNext();
                            wstr = reader.readText();
                        }
                        this.variants.addItem(new NamedValue("lpwstr", wstr));
                        continue;
                    }
                    case 15: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 16: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 17: {
                        reader.readNext();
                        // The text is parsed exactly with the invariant culture and turned into a
                        // date-time value, which is what the filetime branch of writeElement casts
                        // back.
                        DateTime2 dt = DateTime2.parseExact(reader.readText(), CultureInfo2.invariant(), 16).toDateTime();
                        this.variants.addItem(new NamedValue("filetime",
                                dt.toDateTime()));
                        continue;
                    }
                    case 18: {
                        reader.readNext();
                        boolean b = LongFormatter.parseBoolean(reader.readText());
                        this.variants.addItem(new NamedValue("bool", b));
                        continue;
                    }
                    case 19: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 20: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 21: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    case 22: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                    default: {
                        reader.skipElement();
                        next = true;
                        continue;
                    }
                }
            }
        }
    }

    public VariantVector() {
        this.initFields();
    }

    private void initFields() {
        // size is not set and starts at the long default of 0; variants starts as an empty list,
        // so writeElement works on a fresh instance.
        this.baseType = 0;
        this.variants = new List<NamedValue>();
    }

    @Override
    public void writeElement(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);
        // Both attributes are written on every call, even at their defaults, and size is written
        // as stored: it is not recomputed from the number of entries in variants.
        writer.writeAttribute("baseType", VariantType.formatVariantType(this.baseType));
        writer.writeAttribute("size", LongFormatter.formatLong(this.size));
        Iterator iterator = this.variants.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue variantsItem = (NamedValue) iterator.next();
                // Entries are written in list order; a name outside the eight kept kinds, for
                // example one added through addItem as "i1", reaches the default branch and writes
                // nothing.
                switch (vectorKeys.indexOf(variantsItem.getName())) {
                    case 2: {
                        ((CustomPropertyVariant) variantsItem.getValue()).writeElement("vt", writer, variantsItem.getName());
                        continue;
                    }
                    case 5: {
                        // Values are converted to the primitive type with TypeHelper.cast before
                        // formatting, so the stored value has to be convertible to the kind its
                        // name claims.
                        this.writeValue("vt", writer, "i4", LongFormatter.formatInt(TypeHelper.cast(variantsItem.getValue(), int.class)), false);
                        continue;
                    }
                    case 11: {
                        this.writeValue("vt", writer, "r4", LongFormatter.formatFloat(TypeHelper.cast(variantsItem.getValue(), float.class)), false);
                        continue;
                    }
                    case 12: {
                        this.writeValue("vt", writer, "r8", LongFormatter.formatDouble(TypeHelper.cast(variantsItem.getValue(), double.class)), false);
                        continue;
                    }
                    case 13: {
                        this.writeValue("vt", writer, "lpstr", (String) variantsItem.getValue(), false);
                        continue;
                    }
                    case 14: {
                        this.writeValue("vt", writer, "lpwstr", (String) variantsItem.getValue(), false);
                        continue;
                    }
                    case 17: {
                        // Formatted with seven fractional second digits and a zone designator.
                        this.writeValue("vt", writer, "filetime", LongFormatter.formatDateTime(TypeHelper.cast(variantsItem.getValue(), DateTime2.class).toDateTime(), "yyyy-MM-ddTHH:mm:ss.fffffffK"), false);
                        continue;
                    }
                    case 18: {
                        this.writeValue("vt", writer, "bool", LongFormatter.formatBoolean(TypeHelper.cast(variantsItem.getValue(), boolean.class)), false);
                        continue;
                    }
                    default: {
                        continue;
                    }
                }
            }
        } finally {
            // Runs even when a cast or a write inside the loop throws; the iterator is disposed
            // only if it implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Appends a new entry holding the kind's default value and returns that same NamedValue so the
     * caller can fill it in; repeated calls append in call order. An unsupported name such as "cy"
     * throws an Exception with the message "Wrong element: cy" and adds nothing.
     */
    public final NamedValue createItem(String name) {
        NamedValue item;
        switch (vectorKeys.indexOf(name)) {
            case 2: {
                item = new NamedValue("variant", new CustomPropertyVariant());
                break;
            }
            case 5: {
                // The numeric and bool kinds start from TypeHelper's default for the primitive
                // type, boxed so they match the types the reading constructor stores.
                item = new NamedValue("i4", (Integer) TypeHelper.defaultValue(int.class));
                break;
            }
            case 11: {
                item = new NamedValue("r4", (Float) TypeHelper.defaultValue(float.class));
                break;
            }
            case 12: {
                item = new NamedValue("r8", (Double) TypeHelper.defaultValue(double.class));
                break;
            }
            case 13: {
                item = new NamedValue("lpstr", StringHelper.empty);
                break;
            }
            case 14: {
                item = new NamedValue("lpwstr", StringHelper.empty);
                break;
            }
            case 17: {
                // A filetime entry starts from a newly constructed DateTime2.
                item = new NamedValue("filetime", new DateTime2());
                break;
            }
            case 18: {
                item = new NamedValue("bool", (Boolean) TypeHelper.defaultValue(boolean.class));
                break;
            }
            default: {
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
            }
        }
        this.variants.addItem(item);
        return item;
    }

    /**
     * Appends without checking the name; only entries whose names writeElement recognises are
     * written out.
     */
    public final void addItem(NamedValue item) {
        this.variants.addItem(item);
    }

    public final void setBaseType(int value) {
        this.baseType = value;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long value) {
        this.size = value;
    }
}
