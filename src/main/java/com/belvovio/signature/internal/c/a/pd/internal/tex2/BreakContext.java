/*
 * Holds a level and two token lists that start empty; newState builds an UnsetNode that keeps only
 * this node's height, with width, depth and column span set to zero and new zero stretch and
 * shrink glue values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class BreakContext extends CountedNode {
    int level;
    GenericList<Token> items;
    GenericList<Token> pending;

    BreakContext() {
        super(33);
        items = new GenericList<Token>();
        pending = new GenericList<Token>();
    }

    UnsetNode newState() {
        UnsetNode newState = new UnsetNode();
        newState.height = height;
        newState.width = 0;
        newState.depth = 0;
        newState.stretch = new GlueValue(0, 0);
        newState.shrink = new GlueValue(0, 0);
        newState.columnSpan = 0;
        return newState;
    }
}
