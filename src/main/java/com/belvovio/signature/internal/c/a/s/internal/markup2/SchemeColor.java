/*
 * Models a scheme-color element: a "val" attribute parsed into schemeValue and an ordered list of
 * colour transforms. Each transform is stored as a NamedValue that pairs the child's name with an
 * element object. The reading constructor, writeTo and addTransform each keep the same
 * name-to-type mapping. writeTo casts each value to the type its name implies, so a mismatch among
 * the three would fail with a ClassCastException at write time. Transforms keep their input order
 * and duplicates, and are written with the "a" prefix; transformKeys serves both the attribute
 * (index 0) and the child names (1 to 28).
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class SchemeColor extends ElementBase {
    public SchemeColor(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String str) {
                // Only "val" is accepted as an attribute. An attribute named like a transform, for
                // example "tint", gets index 1, falls to default and returns false.
                switch (transformKeys.indexOf(localName)) {
                    case 0:
                        // Parsed to an int by SchemeColorValues. When the attribute is absent it
                        // stays 0 from initFields.
                        schemeValue = SchemeColorValues.parse(str);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                // The child is matched by local name, so its prefix plays no part in the lookup.
                switch (transformKeys.indexOf(reader.getLocalName())) {
                    case 1/*tint*/:
                        // The element constructor reads the whole child before the pair is
                        // appended, so two tint children give two separate entries in document
                        // order.
                        transforms.addItem(new NamedValue("tint", new PercentValue4(reader)));
                        return true;
                    case 2/*shade*/:
                        transforms.addItem(new NamedValue("shade", new PercentValue4(reader)));
                        return true;
                    case 3/*comp*/:
                        // comp, inv and gray each use a different element type, and writeTo and
                        // addTransform must cast to and create those same types.
                        transforms.addItem(new NamedValue("comp", new EmptyElement(reader)));
                        return true;
                    case 4/*inv*/:
                        transforms.addItem(new NamedValue("inv", new GenericElement2(reader)));
                        return true;
                    case 5/*gray*/:
                        transforms.addItem(new NamedValue("gray", new PlainElement5(reader)));
                        return true;
                    case 6/*alpha*/:
                        transforms.addItem(new NamedValue("alpha", new PercentValue4(reader)));
                        return true;
                    case 7/*alphaOff*/:
                        transforms.addItem(new NamedValue("alphaOff", new PercentValue4(reader)));
                        return true;
                    case 8/*alphaMod*/:
                        transforms.addItem(new NamedValue("alphaMod", new PercentValue4(reader)));
                        return true;
                    case 9/*hue*/:
                        // hue and hueOff are read as Duration2, while hueMod and the other value
                        // transforms are PercentValue4.
                        transforms.addItem(new NamedValue("hue", new Duration2(reader)));
                        return true;
                    case 10/*hueOff*/:
                        transforms.addItem(new NamedValue("hueOff", new Duration2(reader)));
                        return true;
                    case 11/*hueMod*/:
                        transforms.addItem(new NamedValue("hueMod", new PercentValue4(reader)));
                        return true;
                    case 12/*sat*/:
                        transforms.addItem(new NamedValue("sat", new PercentValue4(reader)));
                        return true;
                    case 13/*satOff*/:
                        transforms.addItem(new NamedValue("satOff", new PercentValue4(reader)));
                        return true;
                    case 14/*satMod*/:
                        transforms.addItem(new NamedValue("satMod", new PercentValue4(reader)));
                        return true;
                    case 15/*lum*/:
                        transforms.addItem(new NamedValue("lum", new PercentValue4(reader)));
                        return true;
                    case 16/*lumOff*/:
                        transforms.addItem(new NamedValue("lumOff", new PercentValue4(reader)));
                        return true;
                    case 17/*lumMod*/:
                        transforms.addItem(new NamedValue("lumMod", new PercentValue4(reader)));
                        return true;
                    case 18/*red*/:
                        transforms.addItem(new NamedValue("red", new PercentValue4(reader)));
                        return true;
                    case 19/*redOff*/:
                        transforms.addItem(new NamedValue("redOff", new PercentValue4(reader)));
                        return true;
                    case 20/*redMod*/:
                        transforms.addItem(new NamedValue("redMod", new PercentValue4(reader)));
                        return true;
                    case 21/*green*/:
                        transforms.addItem(new NamedValue("green", new PercentValue4(reader)));
                        return true;
                    case 22/*greenOff*/:
                        transforms.addItem(new NamedValue("greenOff", new PercentValue4(reader)));
                        return true;
                    case 23/*greenMod*/:
                        transforms.addItem(new NamedValue("greenMod", new PercentValue4(reader)));
                        return true;
                    case 24/*blue*/:
                        transforms.addItem(new NamedValue("blue", new PercentValue4(reader)));
                        return true;
                    case 25/*blueOff*/:
                        transforms.addItem(new NamedValue("blueOff", new PercentValue4(reader)));
                        return true;
                    case 26/*blueMod*/:
                        transforms.addItem(new NamedValue("blueMod", new PercentValue4(reader)));
                        return true;
                    case 27/*gamma*/:
                        // gamma and invGamma use EmptyElementC and EmptyBodyElement, the only
                        // children built with these types.
                        transforms.addItem(new NamedValue("gamma", new EmptyElementC(reader)));
                        return true;
                    case 28/*invGamma*/:
                        transforms.addItem(new NamedValue("invGamma", new EmptyBodyElement(reader)));
                        return true;
                    // An unknown child is not stored and is left to readChildren.
                    default:
                        return false;
                }
            }
        });
    }

    public SchemeColor() {
        initFields();
    }

    /**
     * Both constructors call this, so transforms is never null when writeTo or addTransform uses
     * it.
     */
    private void initFields() {
        schemeValue = 0;
        transforms = new List<NamedValue>();
    }

    private int schemeValue;
    /**
     * Scheme value.
     */

    public final int getSchemeValue() {
        return schemeValue;
    }

    /**
     * No range check is made. writeTo passes the value to SchemeColorValues.format exactly as
     * stored.
     */
    public final void setSchemeValue(int value) {
        schemeValue = value;
    }

    private List<NamedValue> transforms;
    /**
     * Color transforms.
     */

    public final List<NamedValue> getTransforms() {
        // Returns the list itself, not a copy, so items added through it are written by writeTo
        // without the name check that addTransform performs.
        return transforms;
    }

    /**
     * Index 0 is the attribute and indices 1 to 28 are child names. The case numbers in all three
     * switches are these positions, so the order must not change.
     */
    private static final KeywordTable transformKeys = new KeywordTable(
            "val", "tint", "shade", "comp", "inv", "gray", "alpha", "alphaOff", "alphaMod", "hue", "hueOff", "hueMod", "sat",
            "satOff", "satMod", "lum", "lumOff", "lumMod", "red", "redOff", "redMod", "green", "greenOff", "greenMod", "blue",
            "blueOff", "blueMod", "gamma", "invGamma");

    @Override
    public void writeTo(String namespace, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(namespace, localName, null);
        // val is written every time, including the default 0.
        xmlWriter.writeAttributeString("val", SchemeColorValues.format(this.schemeValue));
        Iterator iterator = this.transforms.iterator();
        try {
            // Transforms are written in list order, which is the read order followed by any added
            // ones.
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // Dispatch is on the stored name. A NamedValue whose name matches none of cases 1
                // to 28, such as "val" or an unknown name added through getTransforms, writes
                // nothing and is passed over.
                switch (transformKeys.indexOf(namedValue.getName())) {
                    // The stored name is reused as the element's local name, so the written tag
                    // always matches the key used for dispatch.
                    case 1/*tint*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 2/*shade*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    // The cast must match the EmptyElement created for "comp" by the constructor
                    // and by addTransform.
                    case 3/*comp*/:
                        ((EmptyElement) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 4/*inv*/:
                        ((GenericElement2) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 5/*gray*/:
                        ((PlainElement5) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 6/*alpha*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 7/*alphaOff*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 8/*alphaMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    // Cast to Duration2 to match how hue and hueOff are created.
                    case 9/*hue*/:
                        ((Duration2) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 10/*hueOff*/:
                        ((Duration2) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 11/*hueMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 12/*sat*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 13/*satOff*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 14/*satMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 15/*lum*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 16/*lumOff*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 17/*lumMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 18/*red*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 19/*redOff*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 20/*redMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 21/*green*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 22/*greenOff*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 23/*greenMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 24/*blue*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 25/*blueOff*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 26/*blueMod*/:
                        ((PercentValue4) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    // gamma and invGamma are cast to their own element types, as the constructor
                    // and addTransform create them.
                    case 27/*gamma*/:
                        ((EmptyElementC) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                    case 28/*invGamma*/:
                        ((EmptyBodyElement) namedValue.getValue()).writeTo("a", xmlWriter, namedValue.getName());
                        break;
                }
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // does this even when a cast or write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // The end tag is written only after every transform.
        xmlWriter.writeEndElement();
    }

    /**
     * Creates a fresh element for a known transform name, appends the pair at the end of
     * transforms and returns it so the caller can fill in its value. For example,
     * addTransform("lumMod") appends ("lumMod", new PercentValue4()).
     */
    public final NamedValue addTransform(String elementName) {
        NamedValue result;
        // "val" maps to index 0, which has no case here, so it throws just like an unknown name.
        switch (transformKeys.indexOf(elementName)) {
            case 1/*tint*/:
                // Value elements are built with their no-argument constructors, so they start with
                // whatever defaults those constructors set.
                result = new NamedValue("tint", new PercentValue4());
                break;
            case 2/*shade*/:
                result = new NamedValue("shade", new PercentValue4());
                break;
            case 3/*comp*/:
                result = new NamedValue("comp", new EmptyElement());
                break;
            case 4/*inv*/:
                result = new NamedValue("inv", new GenericElement2());
                break;
            case 5/*gray*/:
                result = new NamedValue("gray", new PlainElement5());
                break;
            case 6/*alpha*/:
                result = new NamedValue("alpha", new PercentValue4());
                break;
            case 7/*alphaOff*/:
                result = new NamedValue("alphaOff", new PercentValue4());
                break;
            case 8/*alphaMod*/:
                result = new NamedValue("alphaMod", new PercentValue4());
                break;
            case 9/*hue*/:
                // Duration2 for hue and hueOff, matching the reading constructor and the casts in
                // writeTo.
                result = new NamedValue("hue", new Duration2());
                break;
            case 10/*hueOff*/:
                result = new NamedValue("hueOff", new Duration2());
                break;
            case 11/*hueMod*/:
                result = new NamedValue("hueMod", new PercentValue4());
                break;
            case 12/*sat*/:
                result = new NamedValue("sat", new PercentValue4());
                break;
            case 13/*satOff*/:
                result = new NamedValue("satOff", new PercentValue4());
                break;
            case 14/*satMod*/:
                result = new NamedValue("satMod", new PercentValue4());
                break;
            case 15/*lum*/:
                result = new NamedValue("lum", new PercentValue4());
                break;
            case 16/*lumOff*/:
                result = new NamedValue("lumOff", new PercentValue4());
                break;
            case 17/*lumMod*/:
                result = new NamedValue("lumMod", new PercentValue4());
                break;
            case 18/*red*/:
                result = new NamedValue("red", new PercentValue4());
                break;
            case 19/*redOff*/:
                result = new NamedValue("redOff", new PercentValue4());
                break;
            case 20/*redMod*/:
                result = new NamedValue("redMod", new PercentValue4());
                break;
            case 21/*green*/:
                result = new NamedValue("green", new PercentValue4());
                break;
            case 22/*greenOff*/:
                result = new NamedValue("greenOff", new PercentValue4());
                break;
            case 23/*greenMod*/:
                result = new NamedValue("greenMod", new PercentValue4());
                break;
            case 24/*blue*/:
                result = new NamedValue("blue", new PercentValue4());
                break;
            case 25/*blueOff*/:
                result = new NamedValue("blueOff", new PercentValue4());
                break;
            case 26/*blueMod*/:
                result = new NamedValue("blueMod", new PercentValue4());
                break;
            case 27/*gamma*/:
                result = new NamedValue("gamma", new EmptyElementC());
                break;
            case 28/*invGamma*/:
                result = new NamedValue("invGamma", new EmptyBodyElement());
                break;
            default:
                // The message is "Wrong element: " followed by the name, and nothing is appended
                // to transforms.
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", elementName}));
        }
        // Reached only after a case matched, so only names 1 to 28 are ever added here.
        this.transforms.addItem(result);
        return result;
    }
}
