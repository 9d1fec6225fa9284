/*
 * Builds an XML element tree in memory and serialises it with toString. Constructors and setters
 * reject forbidden characters and decode the five standard entities on the way in through
 * unescape. writeTo re-encodes those entities through escape on the way out, so text and attribute
 * values are held decoded. Children and attributes live in ItemLists that are created on the first
 * add, so both are null until then. toString walks the tree recursively through writeTo, with
 * every level sharing one buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.xmlmodel;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.core.ported.framework.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.ported.framework.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.util.Iterator;

@Metadata
public final class XmlElement
{
    private String tag;
    /**
     * Kept decoded; null and an empty string both mean there is no body text when writing.
     */
    private String text;
    private ItemList children;
    private ItemList attributes;
    /**
     * Each array lists characters whose presence fails the matching isValid check. Tags and names
     * reject a space and angle brackets, text rejects only angle brackets, and values reject a
     * double quote and angle brackets.
     */
    private static final char[] invalidTagChars;
    private static final char[] invalidTextChars;
    private static final char[] invalidNameChars;
    private static final char[] invalidValueChars;
    private static final char[] escapableChars;
    
    static {
        invalidTagChars = new char[] { ' ', '<', '>' };
        invalidTextChars = new char[] { '<', '>' };
        invalidNameChars = new char[] { ' ', '<', '>' };
        invalidValueChars = new char[] { '\"', '<', '>' };
        // The ampersand is listed so that a literal & is written as &amp;.
        escapableChars = new char[] { '<', '>', '\"', '\'', '&' };
    }
    
    public XmlElement(final String s) {
        this(s, null);
    }
    
    /**
     * A null tag gets ArgumentNullException2 before the character check. An empty tag passes, and
     * the text then goes through setText.
     */
    public XmlElement(final String tag, final String s) {
        if (tag == null) {
            throw new ArgumentNullException2("tag");
        }
        if (!isValidTag(tag)) {
            throw new ArgumentException2("Invalid XML string: " + tag);
        }
        this.tag = tag;
        this.setText(s);
    }
    
    public ItemList getChildren() {
        return this.children;
    }
    
    public String getTag() {
        return this.tag;
    }
    
    public void setText(final String s) {
        // Null text is stored as null. Other text must not contain angle brackets, and its
        // entities are decoded, so "a &amp; b" is stored as "a & b".
        if (s != null && !isValidText(s)) {
            throw new ArgumentException2("Invalid XML string: " + s);
        }
        this.text = unescape(s);
    }
    
    /**
     * Names are compared with StringUtils.equals against existing attributes, so a repeated name
     * throws ArgumentException2; XmlAttribute2 then checks the characters of the name and value.
     */
    public void addAttribute(final String s, final String s2) {
        if (s == null) {
            throw new ArgumentNullException2("name");
        }
        if (s2 == null) {
            throw new ArgumentNullException2("value");
        }
        if (this.findAttribute(s) != null) {
            throw new ArgumentException2(StringUtils.concat(new String[] { "Duplicate attribute : ", s }));
        }
        if (this.attributes == null) {
            this.attributes = new ItemList();
        }
        this.attributes.addItem(new XmlAttribute2(s, s2));
    }
    
    public void addChild(final XmlElement xmlElement) {
        if (xmlElement == null) {
            throw new ArgumentNullException2("child");
        }
        if (this.children == null) {
            this.children = new ItemList();
        }
        // Children keep insertion order, which is the order writeTo emits them and findChild
        // searches them.
        this.children.addItem(xmlElement);
    }
    
    public static String escape(final String s) {
        if (s == null) {
            return null;
        }
        // A string containing none of the five characters is returned as the same instance,
        // without building a buffer.
        if (StringUtils.indexOfAny(s, XmlElement.escapableChars) == -1) {
            return s;
        }
        final CharBuffer charBuffer = new CharBuffer();
        // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        for (int length = s.length(), i = 0; i < length; ++i) {
            final char char1 = s.charAt(i);
            switch (char1) {
                case '\"': {
                    charBuffer.append("&quot;");
                    break;
                }
                case '&': {
                    charBuffer.append("&amp;");
                    break;
                }
                case '\'': {
                    charBuffer.append("&apos;");
                    break;
                }
                case '<': {
                    charBuffer.append("&lt;");
                    break;
                }
                case '>': {
                    charBuffer.append("&gt;");
                    break;
                }
                default: {
                    charBuffer.appendChar(char1);
                    break;
                }
            }
        }
        return charBuffer.toString();
    }
    
    private static String unescape(final String s) {
        // A null input comes back null, which is how setText(null) clears the text.
        if (s == null) {
            return null;
        }
        final CharBuffer charBuffer = new CharBuffer(s);
        charBuffer.replace("&lt;", "<");
        charBuffer.replace("&gt;", ">");
        charBuffer.replace("&amp;", "&");
        charBuffer.replace("&quot;", "\"");
        charBuffer.replace("&apos;", "\'");
        return charBuffer.toString();
    }
    
    /**
     * Each of the four checks returns false for null and true for an empty string.
     */
    public static boolean isValidName(final String s) {
        return s != null && StringUtils.indexOfAny(s, XmlElement.invalidNameChars) == -1;
    }
    
    public static boolean isValidValue(final String s) {
        return s != null && StringUtils.indexOfAny(s, XmlElement.invalidValueChars) == -1;
    }
    
    public static boolean isValidTag(final String s) {
        return s != null && StringUtils.indexOfAny(s, XmlElement.invalidTagChars) == -1;
    }
    
    public static boolean isValidText(final String s) {
        return s != null && StringUtils.indexOfAny(s, XmlElement.invalidTextChars) == -1;
    }
    
    /**
     * Returns the first child whose tag equals the argument, or null when there are no children or
     * none match.
     */
    public XmlElement findChild(final String s) {
        if (s == null) {
            throw new ArgumentNullException2("tag");
        }
        if (this.children == null) {
            return null;
        }
        for (int size = this.children.size(), i = 0; i < size; ++i) {
            final XmlElement xmlElement = (XmlElement)this.children.get_Item(i);
            if (StringUtils.equals(xmlElement.tag, s)) {
                return xmlElement;
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer();
        // The one-element array lets every recursive writeTo call append to the same buffer.
        final CharBuffer[] array = { charBuffer };
        this.writeTo(array, 0);
        return array[0].toString();
    }
    
    private void writeTo(final CharBuffer[] array, final int n) {
        array[0].append("<");
        array[0].append(this.tag);
        // Attributes are written as name="value" with the value escaped; UserDirs.homeDir goes
        // between consecutive attributes but not after the last one.
        if (this.attributes != null) {
            array[0].append(" ");
            for (int size = this.attributes.size(), i = 0; i < size; ++i) {
                final XmlAttribute2 xmlAttribute2 = (XmlAttribute2)this.attributes.get_Item(i);
                array[0].append(xmlAttribute2.getName()).append("=\"").append(escape(xmlAttribute2.getValue())).append("\"");
                if (i != size - 1) {
                    array[0].append(UserDirs.homeDir);
                }
            }
        }
        // An element gets an opening tag, escaped text, its children and a closing tag when it has
        // non-empty text or at least one child. Otherwise it is written self-closing, as in <a/>,
        // followed by UserDirs.homeDir.
        if ((this.text != null && !StringUtils.equals(this.text, StringUtils.EMPTY)) || (this.children != null && this.children.size() != 0)) {
            array[0].append(">").append(escape(this.text));
            if (this.children != null) {
                array[0].append(UserDirs.homeDir);
                // Children are written depth-first, each one complete before the next starts.
                final Iterator iterator = this.children.iterator();
                while (iterator.hasNext()) {
                    ((XmlElement)iterator.next()).writeTo(array, n + 1);
                }
            }
            array[0].append("</").append(this.tag).append(">").append(UserDirs.homeDir);
        }
        else {
            array[0].append("/>").append(UserDirs.homeDir);
        }
    }
    
    /**
     * Package-private lookup that addAttribute uses to detect duplicates; returns the first match,
     * or null when no attributes exist.
     */
    XmlAttribute2 findAttribute(final String s) {
        if (this.attributes != null) {
            for (final XmlAttribute2 xmlAttribute2 : (Iterable<XmlAttribute2>)this.attributes) {
                if (StringUtils.equals(xmlAttribute2.getName(), s)) {
                    return xmlAttribute2;
                }
            }
        }
        return null;
    }
    
    /**
     * Holds one attribute. The constructor throws ArgumentException2 for a null or invalid name or
     * value, and stores the value decoded so that writeTo's escape restores the entities.
     */
    static class XmlAttribute2
    {
        private String name;
        private String value;
        
        public XmlAttribute2(final String s, final String s2) {
            if (!isValidName(s)) {
                throw new ArgumentException2("Invalid XML attribute name: " + s);
            }
            if (!isValidValue(s2)) {
                throw new ArgumentException2("Invalid XML attribute value: " + s2);
            }
            this.name = s;
            this.value = unescape(s2);
        }
        
        public String getName() {
            return this.name;
        }
        
        public String getValue() {
            return this.value;
        }
    }
}
