/*
 * Static tests on element and path nodes. An element counts as decorated when it has non-empty
 * shading or an items composite with at least one child, and a path has markup when it has a pen
 * or a brush.
 */
package com.belvovio.signature.internal.foundation.rendering;

public class NodeChecks
{
    public static boolean hasDecoration(ElementNode element)
    {
        return hasShading(element) || hasItems(element);
    }

    public static boolean hasShading(ElementNode element)
    {
        return element.getShading() != null && !element.getShading().isEmpty();
    }

    public static boolean hasItems(ElementNode element)
    {
        return element.getItems() != null && element.getItems().getChildCount() != 0;
    }

    public static boolean hasMarkup(ApsPath element)
    {
        return element.getPen() != null || element.getBrush() != null;
    }
}
