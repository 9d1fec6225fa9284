/*
 * Serialises an element tree as XML-like text: the open tag with its attributes, then each child
 * in order, then the inner text and the closing tag. setArguments appends into array[0], and visit
 * appends the same text into the visitor's output.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;

class XmlElement extends ElementNode2
{
    ArrayList attributes;
    public final String innerText;
    
    XmlElement(final String text, final String innerText) {
        this.attributes = new ArrayList();
        this.text = text;
        // Null and empty inner text both become "", so concatenation never prints "null".
        if (innerText == null || innerText.length() == 0) {
            this.innerText = "";
        }
        else {
            this.innerText = innerText;
        }
    }
    
    @Override
    void setArguments(final String[] array) {
        array[0] = array[0] + "<" + this.text;
        for (final StringPair2 attribute : (ArrayList<StringPair2>) this.attributes) {
            // Attribute values are written exactly as stored, inside double quotes.
            array[0] = array[0] + " " + attribute.first + "=\"" + attribute.second + "\"";
        }
        array[0] = array[0] + ">";
        final Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ((ElementNode2) iterator.next()).setArguments(array);
        }
        // Children come before innerText; an element "b" with attribute x=1, one child giving
        // "<i></i>" and inner text "t" yields <b x="1"><i></i>t</b>.
        array[0] = array[0] + this.innerText + "</" + this.text + ">";
    }
    
    @Override
    void visit(final Visitor visitor) throws Exception {
        visitor.output = visitor.output + "<" + this.text;
        for (final StringPair2 attribute : (ArrayList<StringPair2>) this.attributes) {
            visitor.output = visitor.output + " " + attribute.first + "=\"" + attribute.second + "\"";
        }
        visitor.output = visitor.output + ">";
        final Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ((ElementNode2) iterator.next()).visit(visitor);
        }
        visitor.output = visitor.output + this.innerText + "</" + this.text + ">";
    }
}
