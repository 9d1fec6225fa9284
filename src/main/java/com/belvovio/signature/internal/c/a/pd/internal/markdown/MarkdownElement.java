/*
 * Defines the tag-name constants that identify each kind of Markdown node, and a base element type
 * that other node classes extend. All twenty-six constants are built once in the static
 * initializer through TagName.of. Some carry HTML tag names (P, A, TBODY, THEAD, TR, TH, TD) and
 * the rest carry upper-case names of their own. MarkdownNodeVisitor compares an element's tag
 * against these fields with ==, so an element goes to its own visit method only when its tag is
 * one of these very objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;

public class MarkdownElement extends Element
{
    public static final TagName MARKDOWN;
    public static final TagName CODE;
    public static final TagName PARAGRAPH;
    public static final TagName BREAK;
    public static final TagName RULE;
    public static final TagName LIST;
    public static final TagName LIST_ITEM;
    public static final TagName HEADING;
    public static final TagName DELIMITER;
    public static final TagName BLOCK_QUOTE;
    public static final TagName LINK;
    public static final TagName IMAGE;
    public static final TagName INLINE;
    public static final TagName TOKEN;
    public static final TagName REF;
    public static final TagName HEAD;
    public static final TagName BODY;
    public static final TagName HTML;
    public static final TagName ESCAPE;
    public static final TagName INPUT;
    public static final TagName TABLE;
    public static final TagName TABLE_BODY;
    public static final TagName TABLE_HEAD;
    public static final TagName TABLE_ROW;
    public static final TagName TABLE_HEADER_CELL;
    public static final TagName TABLE_CELL;
    
    /**
     * Adds no state; the name and owning document pass straight to Element.
     */
    public MarkdownElement(final NodeName nodeName, final Document2 document) {
        super(nodeName, document);
    }
    
    static {
        // Each call here is independent, so the order of these assignments has no effect; all
        // fields are set before code outside the class can read them.
        MARKDOWN = TagName.of("MARKDOWN");
        CODE = TagName.of("CODE");
        PARAGRAPH = TagName.of("P");
        BREAK = TagName.of("BREAK");
        RULE = TagName.of("RULE");
        LIST = TagName.of("LIST");
        LIST_ITEM = TagName.of("LIST_ITEM");
        HEADING = TagName.of("HEADING");
        DELIMITER = TagName.of("DELIMITER");
        BLOCK_QUOTE = TagName.of("BLOCK_QUOTE");
        LINK = TagName.of("A");
        IMAGE = TagName.of("IMAGE");
        INLINE = TagName.of("INLINE");
        TOKEN = TagName.of("TOKEN");
        REF = TagName.of("REF");
        HEAD = TagName.of("HEAD");
        BODY = TagName.of("BODY");
        HTML = TagName.of("HTML");
        ESCAPE = TagName.of("ESCAPE");
        INPUT = TagName.of("INPUT");
        TABLE = TagName.of("TABLE");
        TABLE_BODY = TagName.of("TBODY");
        TABLE_HEAD = TagName.of("THEAD");
        TABLE_ROW = TagName.of("TR");
        TABLE_HEADER_CELL = TagName.of("TH");
        TABLE_CELL = TagName.of("TD");
    }
}
