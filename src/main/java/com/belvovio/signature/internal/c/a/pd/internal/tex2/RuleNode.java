/*
 * A box node for a rule with height, depth and width. Any dimension still equal to MIN_SIZE counts
 * as unset, is printed as an asterisk, and is carried over unchanged by copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class RuleNode extends BoxNode {
    static final int MAGIC = 0x6666;

    /**
     * Only width is set, and height and depth stay at the MIN_SIZE sentinel.
     */
    RuleNode(int width) {
        this();
        this.width13 = width;
    }

    RuleNode() {
        super(2);
        width13 = MIN_SIZE;
        height11 = MIN_SIZE;
        depth = MIN_SIZE;
    }

    /**
     * Returns the writer so calls can chain.
     */
    private ContentWriter writeOperand(ContentWriter writer, int value) {
        if (value == MIN_SIZE) {
            writer.appendChar('*');
        } else {
            writer.appendNumber(value);
        }
        return writer;
    }

    @Override
    void write(ContentWriter writer) {
        writer.appendCommand("rule(");
        writeOperand(writer, height11).appendChar('+');
        writeOperand(writer, depth).appendText(")x");
        writeOperand(writer, width13);
    }

    @Override
    MathNode copy() {
        RuleNode node = new RuleNode();
        node.width13 = this.width13;
        node.height11 = this.height11;
        node.depth = this.depth;
        return node;
    }
}
