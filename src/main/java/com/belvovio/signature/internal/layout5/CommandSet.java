/*
 * Abstract base for element containers that select nodes with matches(node, level). Iteration over
 * a set goes through a ChartCommandFilter built on the set and level. combine joins two sets: it
 * wraps this set in a NestedPathNode and puts it in a one-item list behind the other set in a new
 * CompositeRun.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

abstract class CommandSet extends ElementContainer {
    abstract boolean matches(XmlElementNode node, int level);

    @Override
    final TagHandler createIterator(int level) {
        return new ChartCommandFilter(this, level);
    }

    /**
     * The base answer is false; subclasses may override it.
     */
    boolean isFlat() {
        return false;
    }

    /**
     * The argument becomes the first part of the run, and this set is its single nested entry.
     */
    final CompositeRun combine(CommandSet other) {
        other.isFlat();

        ArrayList others = new ArrayList(1);
        ListUtil.add(others, new NestedPathNode(this));

        return new CompositeRun(other, others);
    }
}
