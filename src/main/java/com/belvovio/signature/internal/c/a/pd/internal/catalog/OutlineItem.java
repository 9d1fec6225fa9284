/*
 * Builds a tree of outline entries from nested XML elements. parse first calls readChildren, which
 * turns an Actions child into LinkAction objects and recurses into each OutlineElem child. It then
 * calls readAttributes to fill the title, count and expanded flag. Recursion depth equals the
 * nesting depth of OutlineElem elements, and each level owns the arrays built for it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class OutlineItem
{
    /**
     * Stays null when the element has no Actions child, and is an empty array when an Actions
     * child has no children.
     */
    private LinkAction[] actions;
    /**
     * Always set by parse, and an empty array when there are no OutlineElem children.
     */
    private OutlineItem[] children;
    private String title;
    // One-element holder; the slot stays null until a count is parsed
    private Integer[] count = new Integer[1];
    private boolean expanded;

    final LinkAction[] getActions()
    {
        return actions;
    }

    final void setActions(LinkAction[] value)
    {
        actions = value;
    }

    final OutlineItem[] getChildren()
    {
        return children;
    }

    final void setChildren(OutlineItem[] value)
    {
        children = value;
    }

    final String getTitle()
    {
        return title;
    }

    final void setTitle(String value)
    {
        title = value;
    }

    /**
     * Returns the holder array itself, so a caller keeping it sees later setCount calls.
     */
    final Integer[] getCount()
    {
        return count;
    }

    /**
     * Copies only the first slot into the existing holder rather than keeping the caller's array;
     * an empty argument throws ArrayIndexOutOfBoundsException.
     */
    final void setCount(Integer[] value)
    {
        count[0] = value[0];
    }

    final boolean isExpanded()
    {
        return expanded;
    }

    final void setExpanded(boolean value)
    {
        expanded = value;
    }

    /**
     * Children and actions are read before the attributes, so a parent's attributes are set only
     * after its whole subtree is built.
     */
    static OutlineItem parse(XmlNode element)
    {
        OutlineItem item = new OutlineItem();
        readChildren(element, item);
        readAttributes(element, item);
        return item;
    }

    private static void readChildren(XmlNode element, OutlineItem item)
    {
        GenericList<OutlineItem> children = new GenericList<OutlineItem>();

        Iterator iterator__itemNode = element.getChildNodes().iterator();
        try
        {
            while (iterator__itemNode.hasNext())
            {
                XmlNode itemNode = (XmlNode) iterator__itemNode.next();
                // If there are several Actions children, each builds a fresh list and the last one
                // replaces the others.
                if (StringHelper.equals(itemNode.getName(), "Actions", (short) 5))
                {
                    GenericList<LinkAction> actions = new GenericList<LinkAction>();
                    Iterator iterator__n = itemNode.getChildNodes().iterator();
                    try
                    {
                        while (iterator__n.hasNext())
                        {
                            XmlNode n = (XmlNode) iterator__n.next();
                            // Every child of Actions goes to LinkAction.parse, whatever its name,
                            // and the document order is kept.
                            actions.addItem(LinkAction.parse(n));
                        }
                    }
                    finally
                    {
                        if (TypeConverter.isInstance(iterator__n, Disposable.class))
                        {
                            ((Disposable) iterator__n).dispose();
                        }
                    }

                    item.setActions(actions.toArray(new LinkAction[0]));
                }
                else if (StringHelper.equals(itemNode.getName(), "OutlineElem", (short) 5))
                {
                    // The recursive call builds the whole subtree, so a child two levels down is
                    // complete before its parent's later siblings are read.
                    children.addItem(parse(itemNode));
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator__itemNode, Disposable.class))
            {
                ((Disposable) iterator__itemNode).dispose();
            }
        }

        // Set after the loop, so the children keep document order, and only OutlineElem elements
        // count.
        item.setChildren(children.toArray(new OutlineItem[0]));
    }

    private static void readAttributes(XmlNode element, OutlineItem item)
    {
        Iterator iterator__property = element.getAttributes().iterator();
        try
        {
            while (iterator__property.hasNext())
            {
                XmlAttribute2 property = (XmlAttribute2) iterator__property.next();
                if (StringHelper.equals(property.getName(), "Title", (short) 5))
                {
                    item.setTitle(property.getValue());
                }
                else if (StringHelper.equals(property.getName(), "Count", (short) 5))
                {
                    // The one-element array is the out parameter; the count slot is written only
                    // after a successful parse, so "abc" leaves it null.
                    int[] tempVar = {0};
                    boolean result = IntParser.tryParse(property.getValue(), tempVar);
                    if (result)
                    {
                        item.setCount(new Integer[]{tempVar[0]});
                    }
                }
                else if (StringHelper.equals(property.getName(), "Expanded", (short) 5))
                {
                    // A value Boolean.tryParse rejects leaves expanded at its previous value,
                    // false by default.
                    boolean[] tempVar2 = {false};
                    boolean result2 = Boolean.tryParse(property.getValue(), tempVar2);
                    if (result2)
                    {
                        item.setExpanded(tempVar2[0]);
                    }
                }
            }
        }
        finally
        {
            // Runs in finally, so the attribute iterator is released even if parsing throws, and
            // only when it implements Disposable.
            if (TypeConverter.isInstance(iterator__property, Disposable.class))
            {
                ((Disposable) iterator__property).dispose();
            }
        }
    }
}
