/*
 * Reports the type mapping, name and namespace of this element mapping by reading its first child,
 * cast to ElementInfo.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

class ChildAccessor extends ElementMapping
{
    public TypeMapping getTypeInfo()
    {
        return ((ElementInfo)getChildren().getItem(0)).getTypeMapping();
    }

    public String getName()
    {
        return ((ElementInfo)getChildren().getItem(0)).getName();
    }

    public String getNamespace()
    {
        return ((ElementInfo)getChildren().getItem(0)).getNamespace();
    }
}
