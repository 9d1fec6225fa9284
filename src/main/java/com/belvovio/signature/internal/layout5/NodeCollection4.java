/*
 * Keeps an element's child nodes both in an ArrayList and as a doubly linked chain through each
 * node's prev and next links, and sets the owner of every added node to that element. add, insert
 * and remove update the list and the neighbours' links together, so both views change in step.
 * createRange combines remove, a new element's child collection and insert to wrap a run of
 * children in a named parent. clear detaches every node before emptying the list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Iterator;

final class NodeCollection4 implements ItemCollection2
{
    private ArrayList<LinkedTreeNode> children = new ArrayList<LinkedTreeNode>();
    private Element2 owner;

    NodeCollection4(Element2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void add(LinkedTreeNode node)
    {
        // consistency check without effect; results are unused
        if (((node).getOwner() == null)
            && ((node).getPrev() == null))
            (node).getNext();

        (node).setOwner(this.owner);
        // The new node is linked after the current last child. On an empty list its prev stays
        // null, making it the head, and its next is cleared because it becomes the tail.
        LinkedTreeNode prev;
        if (children.size() > 0)
        {
            prev = children.get(children.size() - 1);
            prev.setNext(node);
        }
        else
        {
            prev = null;                
        }

        (node).setPrev(prev);                
        (node).setNext(null);
        ListUtil.add(children, (LinkedTreeNode)(node));
    }
        
    @Override
    public final void insert(int index, LinkedTreeNode node)
    {
        // consistency checks without effect; results are unused
        if (index >= 0)
            children.size();
        if (((node).getOwner() == null)
            && ((node).getPrev() == null))
            (node).getNext();

        (node).setOwner(this.owner);
        LinkedTreeNode next;

        // The node is wired between index-1 and index before the list insertion, so get(index)
        // still returns the old occupant, which becomes its next; e.g. inserting at 1 into A,B
        // gives A,node,B.
        if (index > 0)
        {
            LinkedTreeNode prev = children.get(index - 1);
            prev.setNext(node);
            (node).setPrev(prev);
        }

        if (index < children.size())
        {
            next = children.get(index);
            next.setPrev(node);
            (node).setNext(next);
        }

        children.add(index, (LinkedTreeNode)(node));
    }

    @Override
    public final void remove(LinkedTreeNode node)
    {
        // result unused
        children.indexOf(node);

        // The neighbours are relinked to bypass the node before its own links are cleared; doing
        // it the other way round would lose the references needed to close the gap.
        if ((node).getPrev() != null)
            (node).getPrev().setNext((node).getNext());

        if ((node).getNext() != null)
            (node).getNext().setPrev((node).getPrev());

        (node).setOwner(null);
        (node).setPrev(null);
        (node).setNext(null);

        // The node's owner and links are already reset, so this only drops it from the list, found
        // by equality.
        children.remove(node);
    }

    @Override
    public final Element2 findByName(String name)
    {
        Element2 result = null;

        // Returns the first Element2 child whose name matches under StringUtil.sameName, or null
        // when none does; children that are not elements are skipped.
        for(LinkedTreeNode node: children)
        {
            LinkedTreeNode child;
            if ((child = node) instanceof Element2)
            {
                if (StringUtil.sameName(((Element2)child).getName(), name))
                {
                    result = (Element2)((node instanceof Element2) ? node : null);
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public final Element2 createRange(String name, int start, int count)
    {
        // consistency checks without effect; results are unused
        StringUtil2.isNotEmpty(name);
        children.size();

        // create range
        LinkedTreeNode[] range = new LinkedTreeNode[count];
        // The nodes are copied out first because each remove shifts the later children down.
        ListUtil.copyRange(children, start, range, 0, count);
        for(int i = 0; i < count; ++i)
        {
            // Each node is detached from this collection before it is added to the new parent's
            // children.
            this.remove(range[i]);
        }

        // insert the parent
        Element2 parent = new Element2(name);
        for (int i = 0; i < count; ++i)
        {
            parent.getChildren2().add(range[i]);
        }

        // After the removals, position start holds the next remaining child, so the parent lands
        // where the range was; e.g. A,B,C,D with start 1 and count 2 becomes A, parent(B,C), D.
        this.insert(start, parent);

        return parent;
    }

    @Override
    public final void clear()
    {
        // Every node's owner and links are reset before the list is emptied, and trimToSize then
        // releases the spare capacity.
        for (LinkedTreeNode node : children)
        {
            (node).setOwner(null);
            (node).setPrev(null);
            (node).setNext(null);
        }
        children.clear();
        children.trimToSize();
    }

    @Override
    public final int indexOf(LinkedTreeNode node)
    {
        return children.indexOf(node);
    }

    @Override
    public final int getCount()
    {
        return children.size();
    }

    @Override
    public final LinkedTreeNode get(int index)
    {
        return children.get(index);
    }
        
    @Override
    public final Iterator<LinkedTreeNode> iterator()
    {
        return children.iterator();
    }
}
