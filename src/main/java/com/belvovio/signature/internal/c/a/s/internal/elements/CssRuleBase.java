/*
 * Abstract base for rule nodes that adds no state or behaviour of its own and passes the context,
 * parent and node code straight to AbstractNamedItem.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.AbstractNamedItem;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;

public abstract class CssRuleBase extends AbstractNamedItem {

    protected CssRuleBase(RenderContext2 context, INode parent, short nodeCode) {
        super(context, parent, nodeCode);
    }

}
