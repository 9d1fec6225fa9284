/*
 * Models one XML element as a node of a mutable tree: a tag name, a text value kept unescaped, an
 * ordered list of XmlAttribute items and an ordered list of child elements. Constructors, setters
 * and XmlAttribute reject strings containing forbidden characters and unescape the five predefined
 * entities on the way in, while toString escapes them again on the way out. parse builds a tree
 * through XmlParser, deepEquals compares two trees recursively, and findChild, findText and
 * getAttribute search it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xml;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.parser.XmlParser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents an XML element node.
 */
@SerializableMarker
public final class XmlElement {

    /**
     * Never null once constructed; every write goes through the null and isValidTagName checks,
     * which reject spaces, '<' and '>'.
     */
    private String tag;

    /**
     * Stored unescaped: "a &amp; b" is kept as "a & b" and escaped again by toString.
     */
    private String text;

    // XmlElement items
    private FloatListBuilder children;

    // XmlAttribute items
    private FloatListBuilder attributes;

    /**
     * Creates new instance of this class.
     *
     * @param tag XML tag name.
     */
    public XmlElement(String tag) {
        // Text starts as null, so such an element prints as self-closing until text or children
        // are added.
        this(tag, null);
    }

    /**
     * Creates new instance of this class.
     *
     * @param tag  XML tag name.
     * @param text XML tag string value.
     */
    public XmlElement(String tag, String text) {
        // The null check comes first so a null tag reports ArgumentNullException rather than the
        // ArgumentException from isValidTagName, which is also false for null.
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }

        if (!isValidTagName(tag)) {
            throw new ArgumentException("Invalid XML string: " + tag);
        }

        this.tag = tag;

        setText(text);
    }

    /**
     * Copy constructor.
     *
     * @param src Source object.
     */
    XmlElement(XmlElement src) {
        // Tag and text pass through the same validation as in the public setters.
        setTag(src.getTag());
        setText(src.getText());

        // Each attribute is rebuilt through addAttribute, so the copy owns a separate attribute
        // list.
        if (src.attributes != null) {
            for (XmlAttribute attr : (Iterable<XmlAttribute>) src.attributes) {
                this.addAttribute(attr.getName(), attr.getValue());
            }
        }

        // Children are added by reference, not copied, so the copy and src share the same child
        // XmlElement objects and a change to a child shows in both trees.
        if (src.children != null) {
            for (Iterator it = src.children.iterator(); it.hasNext(); ) {
                this.addChild((XmlElement) it.next());
            }
        }
    }

    /**
     * Gets all tag attributes as object mapped to string values.
     */
    public ConverterMap getAttributes() {
        // Returns null when no attribute list was ever created, but an empty map after
        // setAttributes emptied an existing one; the map is built fresh, so editing it does not
        // change this element.
        if (attributes == null) {
            return null;
        }

        ConverterMap result = new ConverterMap(attributes.size());
        for (XmlAttribute a : (Iterable<XmlAttribute>) attributes) {
            result.add(a.getName(), a.getValue());
        }
        return result;
    }

    /**
     * Sets all tag attributes.
     */
    public void setAttributes(ConverterMap value) {
        // A null or empty map clears the list yet keeps it allocated, which makes writeTo emit a
        // space after the tag, for example "<a />".
        if (value == null || value.size() == 0) {
            if (attributes != null) {
                attributes.clear();
            }
        } else {
            if (attributes == null) {
                attributes = new FloatListBuilder();
            } else {
                attributes.clear();
            }
            for (Enumerator e = value.iterator(); e.hasNext(); ) {
                // Keys and values must be strings; each pair goes through the XmlAttribute
                // constructor for validation and unescaping, and unlike addAttribute no
                // duplicate-name check is made.
                attributes.addItem(new XmlAttribute((String) e.getKey(), (String) e.getValue()));
            }
        }
    }

    /**
     * Gets child elements of this tag.
     */
    public FloatListBuilder getChildren() {
        // Returns the internal list itself, or null if no child was ever added; changes made
        // through it change this element.
        return children;
    }

    /**
     * Sets child elements of this tag.
     */
    public void setChildren(FloatListBuilder value) {
        // Every item is checked before the assignment, so a list containing null is rejected and
        // the current children stay unchanged; passing null removes all children.
        if (value != null) {
            for (Iterator it = value.iterator(); it.hasNext(); ) {
                if (null == it.next()) {
                    throw new ArgumentNullException();
                }
            }
        }
        children = value;
    }

    /**
     * Gets tag name as string.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets tag name as string.
     */
    public void setTag(String value) {
        if (value == null) {
            throw new ArgumentNullException("Tag");
        }
        if (!isValidTagName(value)) {
            throw new ArgumentException("Invalid XML string: " + value);
        }
        tag = value;
    }

    /**
     * Gets tag text value as string.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets tag text value as string.
     */
    public void setText(String value) {
        // Only '<' and '>' are rejected. Entities such as &lt; are accepted and stored unescaped,
        // and null clears the text.
        if (value != null && !isValidText(value)) {
            throw new ArgumentException("Invalid XML string: " + value);
        }
        text = unescapeText(value);
    }

    /**
     * Add new attribute.
     */
    public void addAttribute(String name, String value) {
        // Checks run in this order: null name, null value, duplicate name; character validation
        // and unescaping of the value happen afterwards in the XmlAttribute constructor.
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (findAttribute(name) != null) {
            throw new ArgumentException(StringHelper.concat(new String[]{"Duplicate attribute : ", name}));
        }
        if (attributes == null) {
            attributes = new FloatListBuilder();
        }
        attributes.addItem(new XmlAttribute(name, value));
    }

    /**
     * Adds child tag.
     */
    public void addChild(XmlElement child) {
        // The list is created on the first call; the same element may be added more than once or
        // to several parents, as nothing checks for that.
        if (child == null) {
            throw new ArgumentNullException("child");
        }
        if (children == null) {
            children = new FloatListBuilder();
        }
        children.addItem(child);
    }

    /**
     * Gets tag attribute by its name.
     */
    public String getAttribute(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        // Returns the stored, unescaped value, or null when no attribute has this name.
        XmlAttribute attr = findAttribute(name);
        return attr == null ? null : attr.getValue();
    }

    /**
     * Creates copy of this instance.
     */
    public XmlElement copy() {
        return new XmlElement(this);
    }

    /**
     * Compares two XML trees.
     */
    public boolean deepEquals(XmlElement value) {
        if (value == null) {
            return false;
        }
        if (this == value) {
            return true;
        }
        // Texts are compared in their stored, unescaped form, so an element set from "x &amp; y"
        // equals one set from "x & y".
        if (!StringHelper.equals(text, value.text)) {
            return false;
        }
        if (!StringHelper.equals(tag, value.tag)) {
            return false;
        }

        // Compare attributes
        if (attributes == null && value.attributes != null && value.attributes.size() != 0) {
            return false;
        }

        if (value.attributes == null && attributes != null && attributes.size() != 0) {
            return false;
        }

        if (attributes != null && value.attributes != null) {

            if (attributes.size() != value.attributes.size()) {
                return false;
            }

            // Attributes are matched by name rather than position, so x="1" y="2" equals y="2"
            // x="1"; equal sizes plus every name of this element found with an equal value decide
            // the match.
            for (XmlAttribute attr : (Iterable<XmlAttribute>) attributes) {
                XmlAttribute valueAttr = value.findAttribute(attr.getName());

                if (valueAttr == null || !StringHelper.equals(attr.getValue(), valueAttr.getValue())) {
                    return false;
                }
            }
        }

        // Compare child nodes
        if (children == null && value.children != null && value.children.size() != 0) {
            return false;
        }

        if (value.children == null && children != null && children.size() != 0) {
            return false;
        }

        if (children != null && value.children != null) {
            if (children.size() != value.children.size()) {
                return false;
            }

            // Children must match in the same order; each pair is compared recursively, so the
            // recursion goes as deep as the tree.
            for (int i = 0; i < children.size(); i++) {
                XmlElement child = (XmlElement) children.get_Item(i);
                XmlElement valueChild = (XmlElement) value.children.get_Item(i);

                if (!child.deepEquals(valueChild)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Used only for the quick check in escapeText; the switch there must handle every character
     * listed here.
     */
    private static final char[] escapableChars = new char[]{
            '<',
            '>',
            '"',
            '\'',
            '&'
    };

    /**
     * Escape text.
     *
     * @param value Source text value.
     * @return Escaped text value.
     */
    public static String escapeText(String value) {
        if (value == null) {
            return null;
        }
        // When nothing needs escaping the same string instance is returned without building a new
        // one.
        if (StringHelper.indexOfAny(value, escapableChars) == -1) {
            return value;
        }

        TextBuilder sb = new TextBuilder();
        int length = value.length();
        // One pass maps each character on its own, so an '&' in the input is never confused with
        // an entity produced here: a<"b" becomes a&lt;&quot;b&quot;.
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Unescape text.
     *
     * @param value Source text value.
     * @return Unescaped text value.
     */
    private static String unescapeText(String value) {
        if (value == null) {
            return null;
        }

        // &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" rather than "<".
        TextBuilder builder = new TextBuilder(value);

        builder.replace("&lt;", "<");
        builder.replace("&gt;", ">");
        builder.replace("&amp;", "&");
        builder.replace("&quot;", "\"");
        builder.replace("&apos;", "'");

        return builder.toString();
    }

    /**
     * Parse xml source string and create tree of XmlElement objects.
     *
     * @param src Source XML.
     * @return Root XmlElement.
     * @throws XmlParseException
     */
    public static XmlElement parse(String src) {
        // Null and empty input are rejected before any parser is created, with
        // ArgumentNullException and XmlParseException respectively.
        if (src == null) {
            throw new ArgumentNullException("xml");
        }
        if (src.length() == 0) {
            throw new XmlParseException("Empty string.");
        }
        try {
            XmlParser parser = new XmlParser();
            parser.load(src);
            return parser.getRoot();
        } catch (CssException ex) {
            throw new XmlParseException("Invalid XML.", ex);
        }
    }

    private static final char[] invalidAttributeNameChars = {' ', '<', '>'};

    /**
     * Returns a value, indicating whether string is valid XML attribute name.
     */
    public static boolean isValidAttributeName(String name) {
        // Only space, '<' and '>' are refused; characters such as '=' or '"' pass this check.
        return name != null && StringHelper.indexOfAny(name, invalidAttributeNameChars) == -1;
    }

    // Invalid characters collection.
    private static final char[] invalidAttributeValueChars = {
            '"',
            '<',
            '>'
    };

    /**
     * Returns a value, indicating whether string is valid XML attribute value.
     */
    public static boolean isValidAttributeValue(String value) {
        // The raw value may not contain '"', but the entity &quot; passes and is stored as '"',
        // which writeTo escapes back to &quot;.
        return value != null && StringHelper.indexOfAny(value, invalidAttributeValueChars) == -1;
    }

    // Invalid characters collection.
    private static final char[] invalidTagChars = {
            ' ',
            '<',
            '>'
    };

    /**
     * Returns a value, indicating whether string is valid XML tag name.
     */
    public static boolean isValidTagName(String value) {
        return value != null && StringHelper.indexOfAny(value, invalidTagChars) == -1;
    }

    // Invalid characters collection.
    private static final char[] textForbiddenChars = {'<', '>'};

    /**
     * Returns a value, indicating whether string is valid XML text value.
     */
    public static boolean isValidText(String value) {
        return value != null && StringHelper.indexOfAny(value, textForbiddenChars) == -1;
    }

    public XmlElement findChild(String tag) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }

        if (children == null) {
            return null;
        }

        // Searches direct children only, in order, and returns the first whose tag equals the
        // argument; grandchildren are never examined.
        for (int i = 0; i < children.size(); i++) {
            XmlElement child = (XmlElement) children.get_Item(i);

            if (StringHelper.equals(child.tag, tag)) {
                return child;
            }
        }

        return null;
    }

    /**
     * Finds tag by name and return string value of this tag.
     */
    public String findText(String tag) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }

        // This element is tested before its children, giving a depth-first, pre-order search.
        if (StringHelper.equals(this.tag, tag)) {
            return this.text;
        }

        if (children == null) {
            return null;
        }

        for (int i = 0; i < children.size(); i++) {
            XmlElement root = (XmlElement) children.get_Item(i);
            String found = root.findText(tag);

            // A match whose text is null looks like no match, so the search goes on: in
            // <a><b/><c><b>x</b></c></a>, findText("b") skips the empty b and returns "x".
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * Return this element and all its children as string.
     */
    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        // writeTo appends to the single builder held in this one-element array, and every
        // recursive call shares it.
        TextBuilder[] psb = new TextBuilder[]{sb};
        writeTo(psb, 0);
        return psb[0].toString();
    }

    private void writeTo(final TextBuilder[] sb, int level) {
        sb[0].append("<").append(tag);

        if (attributes != null) {
            // A space follows the tag and attributes are separated by newlines, so x="1" and
            // y="a&b" print as <e x="1", a newline, then y="a&amp;b".
            sb[0].append(" ");
            for (int i = 0; i < attributes.size(); i++) {
                XmlAttribute a = (XmlAttribute) attributes.get_Item(i);

                sb[0].append(a.getName())
                        .append("=\"")
                        .append(XmlElement.escapeText(a.getValue()))
                        .append("\"");

                if (i != attributes.size() - 1) {
                    sb[0].append(Environment.newLine);
                }
            }
        }

        // && binds tighter than ||, so the element gets separate start and end tags when its text
        // is non-empty or it has at least one child, and otherwise prints as <e/> followed by a
        // newline.
        if (text != null && !StringHelper.equals(text, StringHelper.Empty)
                || (children != null && children.size() != 0)) {

            sb[0].append(">").append(XmlElement.escapeText(text));

            if (children != null) {
                // A newline follows the start tag's text whenever a child list exists; each child
                // ends with its own newline, so <a> holding <b/> prints as <a>, <b/> and </a> on
                // three lines.
                sb[0].append(Environment.newLine);

                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    XmlElement c = (XmlElement) it.next();
                    c.writeTo(sb, level + 1);
                }
            }

            sb[0].append("</").append(tag).append(">").append(Environment.newLine);
        } else {
            sb[0].append("/>").append(Environment.newLine);
        }
    }

    /**
     * Find tag attribute by name.
     */
    XmlAttribute findAttribute(String name) {
        // Linear scan returning the first attribute with an equal name; addAttribute, getAttribute
        // and deepEquals all rely on it.
        if (attributes != null) {
            for (XmlAttribute a : (Iterable<XmlAttribute>) attributes) {
                if (StringHelper.equals(a.getName(), name)) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Name and value pair with no setters; its one constructor validates both before storing them.
     */
    static class XmlAttribute {

        private String name;

        public String getName() {
            return name;
        }

        private String value;

        public String getValue() {
            return value;
        }

        /**
         * Creates new instance of this class.
         */
        public XmlAttribute(String name, String value) {
            // A null name or value fails these checks with ArgumentException; the value is
            // validated in its raw, still-escaped form and unescaped only afterwards.
            if (!isValidAttributeName(name)) {
                throw new ArgumentException("Invalid XML attribute name: " + name);
            }
            if (!isValidAttributeValue(value)) {
                throw new ArgumentException("Invalid XML attribute value: " + value);
            }

            this.name = name;
            this.value = XmlElement.unescapeText(value);
        }
    }
}
