package com.belvovio.signature.internal.xml.dom;

import java.util.ArrayList;
import java.util.List;

/***
* Error listener that forwards parse errors to its child listeners.
*/
@SuppressWarnings(
{ "rawtypes", "unchecked" })
public class ChildListener extends com.belvovio.signature.internal.lib.core.base.filter.BaseFilter {
    protected final List<ChildListener> children = new ArrayList<ChildListener>();

    public final void addChild(ChildListener child) {
        children.add(child);
    }

    /***
     * Returns true if child listeners are registered.
     */
    public boolean hasChildren() {
        // True once at least one child has been added; there is no removal.
        return children.size() > 0;

    }

    /***
     * Notifies all child listeners about an error.
     * 
     * @param sender   An object where error occurred.
     * @param exceptionInfo Error information.
     */
    public void notifyChildren(Object sender, ParseError exceptionInfo) {

        // Each child forwards to its own children, so a notification goes depth first through the
        // whole tree. A listener with no children ends the chain.
        for (ChildListener child : children) {
            child.notifyChildren(sender, exceptionInfo);
        }

    }
}
