package com.belvovio.signature.internal.drawing6;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.core.api.imaging.internal.text2.applyDimLineTypes;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Helper for APS node operations.
 */
public final class ApsNodeHelper {
    private ApsNodeHelper() {
    }

    /**
     * Checks whether the node that follows the given one in its parent has a value.
     *
     * @param apsNode The APS node to check.
     * @return True if a following node exists and its value is not null.
     */
    public static boolean hasFollowingValue(applyDimLineTypes apsNode) {
        if (apsNode == null) {
            throw new ArgumentNullException("apsNode");
        }

        // The cast assumes every applyDimLineTypes passed in is also an Element2. Any other
        // implementation throws ClassCastException here.
        Element2 node = (Element2) apsNode;
        RenderSink adjacentDrawChain = TypeHelper.asType(node.getParent(), RenderSink.class);
        if (adjacentDrawChain == null) {
            return false;
        }
        // A node that is its parent's last child, or is not found among its children, yields null.
        // A following sibling of another type also counts as having no value.
        applyDimLineTypes nextAps = TypeHelper.asType(findNextNode(adjacentDrawChain, node), applyDimLineTypes.class);
        return nextAps != null && nextAps.getValue() != null;
    }

    private static Element2 findNextNode(RenderSink renderSink, Element2 current) {
        for (int i = 0; i < renderSink.getChildCount(); i++) {
            // Children are matched with equals. With duplicate equal children, the first match
            // that has a successor wins.
            if (renderSink.getChild(i).equals(current)) {
                if (i < renderSink.getChildCount() - 1) {
                    return renderSink.getChild(i + 1);
                }
            }
        }
        return null;
    }
}
