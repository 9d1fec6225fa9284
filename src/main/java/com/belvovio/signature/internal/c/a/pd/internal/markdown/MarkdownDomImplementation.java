/*
 * Factory that builds the markdown DOM: documents are always new MarkdownDocument instances, HTML
 * documents are refused, and each element is created as a class chosen from its tag's local name.
 * The name is upper-cased and looked up in a fixed tag table, and the position found selects the
 * class through a switch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMImplementationBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class MarkdownDomImplementation extends DOMImplementationBase {

    /**
     * The order here matters: each entry's position is its case number in createElement, so
     * inserting or reordering names changes which class a tag gets. For example "break"
     * upper-cases to "BREAK", index 2, giving a LineBreak.
     */
    private static final ElementTagIndex tagNames = new ElementTagIndex("CODE", "P", "BREAK", "RULE", "LIST", "LIST_ITEM", "MARKDOWN", "HEADING", "INPUT", "BLOCK_QUOTE", "DELIMITER", "A", "INLINE", "TOKEN", "REF", "HEAD", "BODY", "HTML", "IMAGE", "ESCAPE", "TABLE", "TBODY", "THEAD", "TR", "TH", "TD");

    public MarkdownDomImplementation(HtmlBrowsingContext context) {

        super(context);

    }

    /**
     * The namespace, qualified name and doctype are ignored; the result is a fresh document that
     * builds its own browsing context rather than using this implementation's.
     */
    @Override
    public Document2 createDocument(String namespaceUri, String qualifiedName, DocumentType doctype) {

        return new MarkdownDocument();

    }

    @Override
    public Document2 createHTMLDocument(String title) {

        // Always throws, so HTML documents cannot be created through this implementation.
        throw new NotSupportedException3();

    }

    @Override
    public Element createElement(NodeName _nodeName, Document2 document) {

            // Upper-casing lets any letter case match the table, so "td" and "TD" map alike; only
            // the local name is consulted.
            String nodeName = _nodeName.getLocalName().toUpperCase();

        switch (tagNames.indexOf(nodeName)) {

            case 0:

                return new CodeElement2(_nodeName, document);

            case 1:

                return new ParagraphElement2(_nodeName, document);

            case 2:

                return new LineBreak(_nodeName, document);

            case 3:

                return new HorizontalRuleElement(_nodeName, document);

            case 4:

                return new ListElement2(_nodeName, document);

            case 5:

                return new ListItemElement(_nodeName, document);

            case 6:

                return new RootElement(_nodeName, document);

            case 7:

                return new HeadingElement(_nodeName, document);

            case 8:

                return new InputElement(_nodeName, document);

            case 9:

                return new BlockQuoteNode(_nodeName, document);

            case 10:

                return new ValueElement(_nodeName, document);

            case 11:

                return new LinkElementCopy(_nodeName, document);

            case 12:

                return new InlineElement(_nodeName, document);

            case 13:

                return new ItemListElement(_nodeName, document);

            case 14:

                return new AnchorElement(_nodeName, document);

            case 15:

                return new HeadNode(_nodeName, document);

            case 16:

                return new BodyNode(_nodeName, document);

            case 17:

                return new HtmlNode(_nodeName, document);

            case 18:

                return new LinkElement2(_nodeName, document);

            case 19:

                return new EscapeElement(_nodeName, document);

            case 20:

                return new TableElement2(_nodeName, document);

            case 21:

            // TBODY and THEAD share one class, as do TH and TD below.
            case 22:

                return new GenericElement(_nodeName, document);

            case 23:

                return new TableRowElement(_nodeName, document);

            case 24:

            case 25:

                return new NamedElement(_nodeName, document);

            // Any other index yields a plain MarkdownElement.
            default:

                return new MarkdownElement(_nodeName, document);

        }

    }

}
