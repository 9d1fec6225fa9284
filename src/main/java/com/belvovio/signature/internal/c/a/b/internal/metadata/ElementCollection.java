/*
 * Answers membership questions over a group's children, each treated as ElementInfo: whether a
 * name and namespace match a child, and whether wildcard children exist.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.StringHelper;

class ElementCollection extends GroupMapping
{
    public boolean hasChild(String name, String namespace)
    {
        for (ElementInfo child : (Iterable<ElementInfo>)getChildren())
        {
            // A wildcard child matches any name. The first such child met returns true even if no
            // exact match has been checked yet.
            if (child.isAny())
                return true;

            if (StringHelper.isEqual(child.getName(), name) &&
                StringHelper.isEqual(child.getNamespace(), namespace))
                return true;
        }

        return false;
    }

    public boolean hasWildcardChild()
    {
        for (ElementInfo child : (Iterable<ElementInfo>)getChildren())
        {
            if (child.isAny())
                return true;
        }

        return false;
    }

    public boolean startsWithWildcard()
    {
        // Uses isWildcard rather than isAny, and checks only the first child; an empty group gives
        // false.
        return getChildren().size() > 0 && ((ElementInfo)getChildren().getItem(0)).isWildcard();
    }
}
