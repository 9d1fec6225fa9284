/*
 * Renders a markdown document tree as an HTML string. toHtml feeds each top-level child of the
 * document element to a visitor that writes into one shared TextBuilder2. Each overridden visit
 * method writes an opening tag, hands the content to the superclass method, then writes the
 * closing tag, so the output follows the order of the tree. Block-level closings such as
 * paragraphs, headings, lists and table parts end with appendLine, while inline elements use
 * append. Attributes are copied as name="value" pairs in the order the element returns them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlrender2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.AnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.BlockQuoteNode;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.CodeElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.GenericElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.HeadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.HorizontalRuleElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.InputElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.LineBreak;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.LinkElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.LinkElementCopy;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ListElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ListItemElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownDocument;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownNodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.NamedElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ParagraphElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.TableRowElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Holds no state: each toHtml call makes its own builder and visitor, so separate calls never
 * share output.
 */
class HtmlSerializer {
    public final String toHtml(MarkdownDocument document) {
        TextBuilder2 builder = new TextBuilder2();
        HtmlVisitor visitor = new HtmlVisitor(builder);

        // Only the document element's children are visited, so the document element itself
        // produces no tag.
        for (Node child : document.getDocumentElement().getChildNodes()) {
            visitor.visit(child);
        }

        return builder.toString();
    }

    private static class HtmlVisitor extends MarkdownNodeVisitor {
        public HtmlVisitor(TextBuilder2 writer) {
            this.writer = writer;
        }

        /**
         * The single sink for every visit method; text is only ever appended, so the order of
         * calls decides the order of the markup.
         */
        private final TextBuilder2 writer;

        @Override
        protected void visitMarkdownElement(MarkdownElement element) {
            // An element with at least one child gets an open and close pair; an empty one becomes
            // self-closing, e.g. a tag name "DIV" with no children writes "<div />".
            if (element.getFirstChild() != null) {
                writer.append("<" + element.getTagName().toLowerCase() + ">");
                super.visitMarkdownElement(element);
                writer.append("</" + element.getTagName().toLowerCase() + ">");
            } else {
                writer.append("<" + element.getTagName().toLowerCase() + " />");
            }
        }

        @Override
        protected void visitBreak(LineBreak lineBreak) {
            // A soft break becomes a bare newline, and a hard one becomes "<br />" plus a line
            // end; any other type writes nothing.
            if ("soft".equals(lineBreak.getType())) {
                writer.appendNewLine();
            } else if ("hard".equals(lineBreak.getType())) {
                writer.appendLine("<br />");
            }
        }

        @Override
        protected void visitInput(InputElement input) {
            writer.append("<input");

            // The input tag is closed with ">" alone and no children are visited, so it never gets
            // an end tag.
            for (com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr attribute : input.getAttributes()) {
                writer.appendFormat(" {0}=\"{1}\"", attribute.getName(), attribute.getValue());
            }

            writer.append(">");
        }

        @Override
        protected void visitCode(CodeElement2 code) {
            // Block code is wrapped in pre, and the closing pre below tests the same flag so the
            // pair stays balanced; inline code gets only the code tag.
            if (code.isBlock()) {
                writer.append("<pre>");
            }

            writer.append("<code");

            for (Attr attribute : code.getAttributes()) {
                writer.appendFormat(" {0}=\"{1}\"", attribute.getName(), attribute.getValue());
            }

            writer.append(">");

            super.visitCode(code);

            writer.append("</code>");

            if (code.isBlock()) {
                // Only block code ends the line, so inline code stays inside its surrounding text.
                writer.appendLine("</pre>");
            }
        }

        @Override
        protected void visitText(Text text) {
            writer.append(text.getTextContent());
        }

        @Override
        protected void visitParagraph(ParagraphElement2 paragraph) {
            writer.append("<p>");
            super.visitParagraph(paragraph);
            writer.appendLine("</p>");
        }

        @Override
        protected void visitRule(HorizontalRuleElement rule) {
            writer.appendLine("<hr />");
        }

        @Override
        protected void visitList(ListElement2 list) {
            // The list type string is used directly as the tag name, e.g. "ul" gives "<ul ...>"
            // here and "</ul>" below.
            writer.append(StringHelper.concat("<", list.getListType()));

            for (Attr attribute : list.getAttributes()) {
                writer.appendFormat(" {0}=\"{1}\"", attribute.getName(), attribute.getValue());
            }

            writer.appendLine(">");

            super.visitList(list);

            writer.appendLine(StringHelper.concat("</", list.getListType(), ">"));
        }

        @Override
        protected void visitListItem(ListItemElement item) {
            // The parent is cast to ListElement2, so a list item must sit directly under a list
            // element or this throws ClassCastException.
            if (((ListElement2) item.getParentNode()).isCompact()) {
                // In compact lists an empty item keeps "<li>" on the same line; otherwise a
                // newline follows the tag before the children.
                if (item.getChildren().getLength() == 0)
                    writer.append("<li>");
                else
                    writer.appendLine("<li>");

                super.visitListItem(item);
                writer.appendLine("</li>");
            } else {
                // In loose lists "<li>" stays on the same line when the item is empty or starts
                // with a paragraph; any other first child starts on a new line.
                if (item.getFirstChild() == null || TypeConverter.isType(item.getFirstChild(), ParagraphElement2.class))
                    writer.append("<li>");
                else
                    writer.appendLine("<li>");
                for (Node node : item.getChildNodes()) {
                    // Paragraphs here go to super.visitParagraph, which bypasses this class's
                    // override, so no <p> and </p> tags are written for them.
                    ParagraphElement2 paragraph = TypeConverter.asType(node, ParagraphElement2.class);

                    if (paragraph != null) {
                        super.visitParagraph(paragraph);

                        // A newline separates a paragraph from the sibling after it, but none
                        // follows the last child.
                        if (node.getNextSibling() != null)
                            writer.appendNewLine();
                    } else {
                        // Children that are not paragraphs are dispatched through visit to their
                        // own handlers.
                        visit(node);
                    }
                }

                writer.appendLine("</li>");
            }
        }

        @Override
        protected void visitHeading(HeadingElement heading) {
            // The level is written as digits inside the tag, e.g. level 2 gives "<h2>" and
            // "</h2>".
            writer.append(StringHelper.concat("<h", IntParser.toString(heading.getLevel()), ">"));
            super.visitHeading(heading);
            writer.appendLine(StringHelper.concat("</h", IntParser.toString(heading.getLevel()), ">"));
        }

        @Override
        protected void visitBlockQuote(BlockQuoteNode quote) {
            writer.append("<blockquote>");
            super.visitBlockQuote(quote);
            writer.appendLine("</blockquote>");
        }

        @Override
        protected void visitTable(TableElement2 table) {
            writer.appendLine("<table>");
            super.visitTable(table);
            writer.appendLine("</table>");
        }

        @Override
        protected void visitTableSection(GenericElement section) {
            // The section's local name becomes the tag, so every section of the table keeps its
            // own element name.
            writer.appendLine("<" + section.getLocalName() + ">");
            super.visitTableSection(section);
            writer.appendLine("</" + section.getLocalName() + ">");
        }

        @Override
        protected void visitTableRow(TableRowElement row) {
            writer.appendLine("<tr>");
            super.visitTableRow(row);
            writer.appendLine("</tr>");
        }

        @Override
        protected void visitTableCell(NamedElement cell) {
            // The cell's local name is used as the tag and is repeated in the closing tag, so each
            // cell keeps its own element name.
            writer.append("<" + cell.getLocalName());

            for (Attr attribute : cell.getAttributes()) {
                writer.appendFormat(" {0}=\"{1}\"", attribute.getName(), attribute.getValue());
            }

            writer.append(">");
            super.visitTableCell(cell);
            writer.appendLine("</" + cell.getLocalName() + ">");
        }

        @Override
        protected void visitLink(LinkElementCopy link) {
            // A reference link with a resolved target takes its href and title from that target
            // anchor; any other link, including a reference whose target is null, uses its own
            // attributes.
            if ("reference".equals(link.getType()) && link.getTarget() != null) {
                AnchorElement target = link.getTarget();

                writer.appendFormat("<a href=\"{0}\"", target.getHref());

                if (target.hasAttribute("title")) {
                    // The title is written only when the attribute is present, so no empty title
                    // attribute appears.
                    writer.appendFormat(" title=\"{0}\"", target.getTitle());
                }

                writer.append(">");

                super.visitLink(link);

                writer.append("</a>");
            } else {
                writer.appendFormat("<a href=\"{0}\"", link.getHref());

                if (link.hasAttribute("title")) {
                    writer.appendFormat(" title=\"{0}\"", link.getTitle());
                }
                writer.append(">");
                super.visitLink(link);
                writer.append("</a>");
            }
        }

        @Override
        protected void visitImage(LinkElement2 image) {
            // Images follow the same reference rule as links, but write no children: alt is the
            // image's whole text content and the tag is self-closing.
            if ("reference".equals(image.getType()) && image.getTarget() != null) {
                AnchorElement target = image.getTarget();

                writer.appendFormat("<img src=\"{0}\" ", target.getHref());
                writer.appendFormat("alt=\"{0}\" ", image.getTextContent());

                if (target.hasAttribute("title")) {
                    writer.appendFormat("title=\"{0}\" ", target.getTitle());
                }

                writer.append("/>");
            } else {
                writer.appendFormat("<img src=\"{0}\" ", image.getHref());
                writer.appendFormat("alt=\"{0}\" ", image.getTextContent());

                if (image.hasAttribute("title")) {
                    writer.appendFormat("title=\"{0}\" ", image.getTitle());
                }

                writer.append("/>");
            }
        }
    }
}
