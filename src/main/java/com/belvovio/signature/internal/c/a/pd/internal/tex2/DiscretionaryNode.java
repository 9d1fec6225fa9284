/*
 * Represents a discretionary break in the node tree, holding the node lists used before and after
 * a break and a count of following nodes it replaces. write prints the keyword and, only when the
 * count is positive, " replacing " and the count. dispose disposes both lists, and copy builds a
 * new node whose lists hold copies of the original nodes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class DiscretionaryNode extends MathNode {
    GenericList<MathNode> preBreak = new GenericList<>();
    GenericList<MathNode> postBreak = new GenericList<>();
    int replacementCount;

    DiscretionaryNode() {
        super(7);
    }

    @Override
    void write(ContentWriter writer) {
        writer.writeKeyword("discretionary");
        if (replacementCount > 0) {
            writer.append(" replacing ").append(replacementCount);
        }
    }

    @Override
    public void dispose() {
        disposeAll(preBreak);
        disposeAll(postBreak);
    }

    @Override
    MathNode copy() {
        DiscretionaryNode result = new DiscretionaryNode();
        // The copy gets its own lists filled through copyAll, so the original lists are not added
        // to the new node.
        result.preBreak.addRange(copyAll(preBreak));
        result.postBreak.addRange(copyAll(postBreak));
        result.replacementCount = replacementCount;
        return result;
    }
}
