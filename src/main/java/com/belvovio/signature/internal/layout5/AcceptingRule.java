/*
 * Text portion node that hands itself to the visitor's visitNote callback when processed.
 */
package com.belvovio.signature.internal.layout5;

final class AcceptingRule extends TextPortion {
    AcceptingRule(NodeBase parent) throws Exception {
        super(parent);
    }

    @Override
    final void process(NodeVisitor visitor) throws Exception {
        visitor.visitNote(this);
    }
}
