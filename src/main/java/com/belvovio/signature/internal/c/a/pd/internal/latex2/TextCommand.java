/*
 * Handles plain text: any token that isn't math-delimited, or any token at all once the parser is
 * escaped. Every token is appended to the parser. When the document reports bold, a TextSplitter
 * also turns the token into element nodes. Once empty and plain text nodes are removed, what
 * remains is either wrapped in a form added to the document's elements or returned as one
 * factory-built element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.text4.EmptyElement;
import com.belvovio.signature.internal.c.a.pd.internal.textnodes.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextSplitter;

import java.util.LinkedList;
import java.util.List;

public class TextCommand extends Command {
    public TextCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        // Never reassigned, so every return of element yields null.
        Element2 element = null;
        this.parser.appendText(token);
        if (!this.document.isBold()) {
            this.setText("");
            // When the document is not bold, the token is only appended and nothing is left over.
            return element;
        } else {
            TextSplitter splitter = new TextSplitter(this.document);
            List nodes = new LinkedList();
            if (!this.parser.isEscaped()) {
                // Only unescaped text is cut at brace pairs, while escaped text is tokenized
                // whole; if the split yields no portions, index portions.length - 1 is -1 and the
                // access below throws.
                String[] portions = StringHelper.splitBetween(token, '{', '}');
                TextLayoutUtils.removeEmptyStrings(portions);

                // Covers every portion but the last; the next statement tokenizes the last one the
                // same way, so all portions are handled in order.
                for (int i = 0; i < portions.length - 1; ++i) {
                    nodes.addAll(splitter.tokenize(portions[i], this.parser.isEscaped()));
                }

                nodes.addAll(splitter.tokenize(portions[portions.length - 1], this.parser.isEscaped()));
            } else {
                nodes.addAll(splitter.tokenize(token, this.parser.isEscaped()));
            }

            if (!nodes.isEmpty()) {
                if (!this.parser.isBold())
                    this.document.setElements(nodes);

                // A token made only of empty and plain text nodes produces no element after these
                // removals.
                TextLayoutUtils.removeNodesOfType(nodes, EmptyElement.class);
                TextLayoutUtils.removeNodesOfType(nodes, TextElement.class);
                if (!nodes.isEmpty()) {
                    if (this.document.isRotated() || this.document.isVisible()) {
                        Element2 form = AppearanceBuilder.createFormFromContents(this.document, (Element2[]) nodes.toArray(new Element2[0]));
                        this.document.getElements().add(form);
                    } else {
                        // This return skips setText, so getText keeps whatever value was stored
                        // before.
                        return FactoryBuilder.instance().builder().create((Element2[]) nodes.toArray(new Element2[0]));
                    }
                }
            }

            this.setText("");
            return element;
        }
    }

    @Override
    public final boolean matches(String token) {
        return !TextLayoutUtils.isMathDelimited(token) || this.parser.isEscaped();
    }
}
