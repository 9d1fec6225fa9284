/*
 * Compiles an XPath string once against a document and evaluates it on demand. For documents that
 * are neither XML nor XHTML, the constructor first rewrites the text, lowercasing certain parsed
 * tokens. It then compiles the text with prefixes resolved through a NamespaceResolver wrapping
 * the caller's resolver. Evaluation builds a NodeNavigator on the context node, runs the compiled
 * expression, and wraps the raw value in an XPathResultImpl. That wrapper uses the requested type,
 * the compiled result type and the owning document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.XPathLexer;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.XPathParser;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathExpression;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.syntax.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.CharStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TextReader;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TextToken;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * An XPathExpression object represents a compiled XPath expression
 */
public class XPathExpressionImpl extends DOMObject implements IXPathExpression {
    /**
     * The compiled form, reused by every evaluate call.
     */
    private final XPathExpression expression;
    /**
     * Passed to each result so it can check whether the document changed after evaluation.
     */
    private final Document2 document;

    public XPathExpressionImpl(String expression, Document2 document, IXPathNSResolver resolver) {
        this.document = document;

        String normalizedExpression = expression;
        // Only the XML and XHTML MIME types keep the expression text exactly as given.
        if (!DomConstants.MimeTypes.Xml.equals(document.getMimeType()) &&
                !DomConstants.MimeTypes.Xhtml.equals(document.getMimeType())) {
            // documents other than these two types get their expression normalized
            normalizedExpression = normalizeExpression(expression);
        }

        try {
            // Prefix lookups fail with a namespace error when the resolver is null or cannot map a
            // prefix.
            this.expression = XPathExpression.compileWithContext(normalizedExpression, new NamespaceResolver(resolver));
        } catch (ParseException2 pe) {
            // Any parse failure is reported as the DOM invalid-expression error, so callers see
            // one error kind.
            throw DomExceptions.createInvalidExpressionError();
        }
    }

    /**
     * Rebuilds the expression text, copying it verbatim except for parse tokens of type 23, whose
     * text is lowercased. For "x/ABC/y" with such a token at 2..4, it appends "x/", then "abc",
     * moves offset to 5, and finally appends the tail "/y".
     */
    private String normalizeExpression(String expression) {
        TextBuilder2 sb = new TextBuilder2();

        // Null or empty input yields an empty string without parsing.
        if (StringHelper.isNullOrEmpty(expression)) {
            return sb.toString();
        }

        NodeRef node = (new XPathParser(new CharStream(new XPathLexer(new TextReader(expression))))).parse();

        int offset = 0;

        // A list root holds one child per token, and offset tracks how much of the source has
        // already been copied.
        if (node.isListRoot()) {
            Iterator iterator = node.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    NodeRef r = (NodeRef) iterator.next();
                    if (r.getType() == 23) {
                        int start = ((TextToken) r.getToken()).getStart();
                        // The gap between the last copied position and this token's start is
                        // copied unchanged.
                        sb.append(StringHelper.substring(expression, offset, start - offset));
                        sb.append(StringHelper.toLower(r.getText()));
                        // The token's stop index is inclusive, hence the + 1.
                        offset = ((TextToken) r.getToken()).getStop() + 1;
                    }
                }
            } finally {
                // Runs in finally so a Disposable iterator is released even if rewriting throws.
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // Copies whatever follows the last lowercased token.
            if (offset != expression.length()) {
                sb.append(StringHelper.substring(expression, offset, expression.length() - offset));
            }
        } else {
            // A non-list parse gives a single node whose text alone is returned, lowercased when
            // it is of type 23.
            sb.append(((node.getType() == 23) ? StringHelper.toLower(node.getText()) : node.getText()));
        }

        return sb.toString();
    }

    /**
     * Evaluates the XPath expression relative to the specified node.
     *
     * @param contextNode The context to evaluate the query against.
     * @param type The type the result should return.
     * @param result Not used.
     *
     * @return The result of the evaluation of the XPath expression.
     * Depend on the result type the result can be interpreted as:
     * XPathResultType.Number - numberValue
     * XPathResultType.String - stringValue
     * XPathResultType.Boolean - booleanValue
     * XPathResultType.UnorderedNodeIterator,
     * XPathResultType.OrderedNodeIterator - iterateNext()
     * XPathResultType.UnorderedNodeSnapshot,
     * XPathResultType.OrderedNodeSnapshot - use snapshotItem() to iterate and snapshotLength
     * XPathResultType.AnyUnorderedNode,
     * XPathResultType.FirstOrderedNode - singleNodeValue
     */
    @Override
    public IXPathResult evaluate(Node contextNode, int type, Object result) {
        // The context node becomes the navigator's root, so upward steps during evaluation stop at
        // it.
        NodeNavigator navigator = new NodeNavigator(contextNode);
        // The requested type and the compiled expression's own result type are both handed on; the
        // result argument is ignored.
        return new XPathResultImpl(navigator.evaluate(expression), type,
            expression.getResultType(), document);
    }
}
