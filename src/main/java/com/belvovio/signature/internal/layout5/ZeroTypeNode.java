/*
 * Token node built from a parser and an index, reporting type 0.
 */
package com.belvovio.signature.internal.layout5;

final class ZeroTypeNode extends AbstractTokenNode {
    public ZeroTypeNode(DelimiterRunParser parser, int index) {
        super(parser, index);
    }

    @Override
    final int getType() {
        return 0;
    }
}
