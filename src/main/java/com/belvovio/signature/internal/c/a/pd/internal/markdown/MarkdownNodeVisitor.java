/*
 * Walks a Markdown DOM tree depth-first, choosing a handler for each node from its node type and,
 * for elements, from its tag. visit is final and does the routing. Each protected visit method is
 * a hook for subclasses to override, and most default hooks call visit on every child in order, so
 * an override that wants its subtree walked must loop over the children itself. By default breaks,
 * inputs, rules, text and head elements are leaves, and escape elements are skipped together with
 * their children. Node types other than element, text and document are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;

public class MarkdownNodeVisitor
{
    public final void visit(final Node node)
    {
        switch (node.getNodeType())
        {
            // element node
            case 1:
                final Element element = (Element) node;
                // Tags are matched by reference, and each match casts the element to a fixed
                // class, so an element carrying one of these tags must be an instance of that
                // class or the cast throws ClassCastException.
                if (element._Tag == MarkdownElement.BREAK)
                {
                    this.visitBreak((LineBreak) element);
                }
                else if (element._Tag == MarkdownElement.CODE)
                {
                    this.visitCode((CodeElement2) element);
                }
                else if (element._Tag == MarkdownElement.INPUT)
                {
                    this.visitInput((InputElement) element);
                }
                else if (element._Tag == MarkdownElement.PARAGRAPH)
                {
                    this.visitParagraph((ParagraphElement2) element);
                }
                else if (element._Tag == MarkdownElement.RULE)
                {
                    this.visitRule((HorizontalRuleElement) element);
                }
                else if (element._Tag == MarkdownElement.LIST)
                {
                    this.visitList((ListElement2) element);
                }
                else if (element._Tag == MarkdownElement.LIST_ITEM)
                {
                    this.visitListItem((ListItemElement) element);
                }
                else if (element._Tag == MarkdownElement.HEADING)
                {
                    this.visitHeading((HeadingElement) element);
                }
                else if (element._Tag == MarkdownElement.BLOCK_QUOTE)
                {
                    this.visitBlockQuote((BlockQuoteNode) element);
                }
                else if (element._Tag == MarkdownElement.LINK)
                {
                    this.visitLink((LinkElementCopy) element);
                }
                else if (element._Tag == MarkdownElement.IMAGE)
                {
                    this.visitImage((LinkElement2) element);
                }
                else if (element._Tag == MarkdownElement.HEAD)
                {
                    this.visitHead((HeadNode) element);
                }
                else if (element._Tag == MarkdownElement.BODY)
                {
                    this.visitBody((BodyNode) element);
                }
                else if (element._Tag == MarkdownElement.HTML)
                {
                    this.visitHtml((HtmlNode) element);
                }
                else if (element._Tag == MarkdownElement.TABLE)
                {
                    this.visitTable((TableElement2) element);
                }
                else if (element._Tag == MarkdownElement.TABLE_BODY || element._Tag == MarkdownElement.TABLE_HEAD)
                {
                    // Head and body table sections share one hook, as do header and data cells
                    // below; an override that must tell them apart has to inspect the element's
                    // tag itself.
                    this.visitTableSection((GenericElement) element);
                }
                else if (element._Tag == MarkdownElement.TABLE_ROW)
                {
                    this.visitTableRow((TableRowElement) element);
                }
                else if (element._Tag == MarkdownElement.TABLE_HEADER_CELL || element._Tag == MarkdownElement.TABLE_CELL)
                {
                    this.visitTableCell((NamedElement) element);
                }
                else if (element._Tag == MarkdownElement.ESCAPE)
                {
                    // escape elements are skipped
                }
                else
                {
                    // Any other tag, such as MARKDOWN, DELIMITER, INLINE, TOKEN or REF, lands
                    // here; the cast requires the node to be a MarkdownElement, and its children
                    // are then walked.
                    this.visitMarkdownElement((MarkdownElement) node);
                }
                break;
            // document node
            case 9:
                this.visitDocument((Document2) node);
                break;
            // text node
            case 3:
                this.visitText((Text) node);
                break;
        }
    }

    /**
     * Table hooks, like the other container hooks, recurse through visit, so each child is routed
     * again by its own tag.
     */
    protected void visitTable(final TableElement2 tableElement2)
    {
        for (final Node node : tableElement2.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitTableSection(final GenericElement genericElement)
    {
        for (final Node node : genericElement.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitTableRow(final TableRowElement tableRowElement)
    {
        for (final Node node : tableRowElement.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitTableCell(final NamedElement namedElement)
    {
        for (final Node node : namedElement.getChildNodes())
        {
            this.visit(node);
        }
    }

    /**
     * Fallback for elements with no dedicated hook; overriding it changes the handling of every
     * such tag at once.
     */
    protected void visitMarkdownElement(final MarkdownElement markdownElement)
    {
        for (final Node node : markdownElement.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitDocument(final Document2 document)
    {
        for (final Node node : document.getChildNodes())
        {
            this.visit(node);
        }
    }

    /**
     * Text is where content reaches a subclass; this default does nothing, so a visitor that keeps
     * it collects no text.
     */
    protected void visitText(final Text text)
    {
    }

    protected void visitCode(final CodeElement2 codeNode)
    {
        for (final Node node : codeNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitParagraph(final ParagraphElement2 paragraphNode)
    {
        for (final Node node : paragraphNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    /**
     * Break, input and rule hooks do nothing by default, and no children of these elements are
     * walked.
     */
    protected void visitBreak(final LineBreak lineBreakNode)
    {
    }

    protected void visitInput(final InputElement inputNode)
    {
    }

    protected void visitRule(final HorizontalRuleElement ruleNode)
    {
    }

    protected void visitList(final ListElement2 listNode)
    {
        for (final Node node : listNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitListItem(final ListItemElement listItemNode)
    {
        for (final Node node : listItemNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitHeading(final HeadingElement headingNode)
    {
        for (final Node node : headingNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitBlockQuote(final BlockQuoteNode blockQuoteNode)
    {
        for (final Node node : blockQuoteNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    protected void visitLink(final LinkElementCopy linkNode)
    {
        for (final Node node : linkNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    /**
     * Image elements arrive typed as LinkElement2, while links arrive as LinkElementCopy; an
     * override must use these parameter types to take effect.
     */
    protected void visitImage(final LinkElement2 imageNode)
    {
        for (final Node node : imageNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    /**
     * Nothing under a head element is visited by default, so its text never reaches visitText.
     */
    protected void visitHead(final HeadNode headNode)
    {
    }

    protected void visitBody(final BodyNode bodyNode)
    {
        for (final Node node : bodyNode.getChildNodes())
        {
            this.visit(node);
        }
    }

    /**
     * Walks every child, so a head child reaches visitHead and a body child reaches visitBody.
     */
    protected void visitHtml(final HtmlNode htmlNode)
    {
        for (final Node node : htmlNode.getChildNodes())
        {
            this.visit(node);
        }
    }
}
