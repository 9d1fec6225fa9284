/*
 * Turns an operand's result into text, splits it into tokens and, for each token, adds the node
 * reached by moveToId to the inherited buffer. evaluate does the collecting and returns the
 * expression itself, so callers then read the results through next. matchFirst reuses evaluate to
 * test whether a given node is among the results.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeItem;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeIterator;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.xml.engine.internal.xmlutil.XPathConverter;

public final class ResultMerger extends BufferedExpression {

    public ResultMerger(Expression operand) {
        super(operand);
    }

    private ResultMerger(ResultMerger other) {
        super(other);
    }

    @Override
    public Object evaluate(NodeIterator context) {
        Object result = super.evaluate(context);
        NodeItem contextNode = context.getCurrent().copy();
        // Codes 0 and 2 are formatted with the same number and boolean helpers that FunctionCall
        // uses; any other code adds nothing, leaving the buffer empty.
        switch (this.getTypeCode(result)) {
            case 0:
                this.applyTokens(contextNode, FunctionCall.numberToString(TypeHelper.cast(result, double.class)));
                break;
            case 1:
                this.applyTokens(contextNode, (String) result);
                break;
            case 2:
                this.applyTokens(contextNode, FunctionCall.booleanToString(TypeHelper.cast(result, boolean.class)));
                break;
            case 3:
                NodeItem node;
                // For code 3 the operand is iterated, and each node's string value is tokenized on
                // its own.
                while ((node = this.operand.next()) != null) {
                    this.applyTokens(contextNode, node.getStringValue());
                }
                break;
            case 4:
                this.applyTokens(contextNode, ((NodeItem) result).getStringValue());
                break;
            default:
                break;
        }
        return this;
    }

    private void applyTokens(NodeItem node, String stringValue) {
        String[] tokens = XPathConverter.splitTokens(stringValue);
        for (int i = 0; i < tokens.length; ++i) {
            // A token for which moveToId fails adds nothing; after each successful move the same
            // node object is passed to addNode.
            if (node.moveToId(tokens[i])) {
                this.addNode(this.buffer, node);
            }
        }
    }

    @Override
    public NodeItem matchFirst(NodeItem item) {
        // Evaluating against a single-node iterator already on item makes item the context. If a
        // buffered node is at the same position, item itself is returned rather than that node;
        // otherwise the result is null.
        this.evaluate(new SingleNodeIterator(item, true));
        NodeItem node;
        while ((node = this.next()) != null) {
            if (node.isSamePosition(item)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public NodeIterator copy() {
        return new ResultMerger(this);
    }

    @Override
    public Object deepClone() {
        return this.copy();
    }
}
