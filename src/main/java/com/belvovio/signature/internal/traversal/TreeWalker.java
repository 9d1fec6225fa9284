/*
 * Event type that exposes a traversal root, an int what-to-show value and an int filter.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.events.Event2;

public interface TreeWalker extends Event2
{
    TraversalNode getRoot();

    int getWhatToShow();

    int getFilter();
}
