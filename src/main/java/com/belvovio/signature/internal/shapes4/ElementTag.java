/*
 * Renders an element as self-closing markup text: the name from text, then each attribute pair as
 * name="value" in list order. setArguments appends this text to arguments[0], and visit appends
 * the same text to visitor.content. Text "br" with the single pair (id, a) yields <br id="a"/>,
 * and values are inserted exactly as stored.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ElementTag extends ElementNode2 {
    ArrayList attributes;

    ElementTag(String text) {
        attributes = new ArrayList();
        this.text = text;
    }

    @Override
    void setArguments(String[] arguments) {
        arguments[0] = arguments[0] + "<" + text;
        for (StringPair2 attribute : (ArrayList<StringPair2>) attributes) {
            arguments[0] = arguments[0] + " " + attribute.first + "=\"" + attribute.second + "\"";
        }
        arguments[0] = arguments[0] + "/>";
    }

    @Override
    void visit(Visitor visitor) {
        visitor.content = visitor.content + "<" + text;
        for (StringPair2 attribute : (ArrayList<StringPair2>) attributes) {
            visitor.content = visitor.content + " " + attribute.first + "=\"" + attribute.second + "\"";
        }
        visitor.content = visitor.content + "/>";
    }
}
