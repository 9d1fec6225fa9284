/*
 * A node in a doubly linked chain of siblings that also records its owning element. Cloning
 * produces a detached copy that keeps the node's own fields but no links.
 */
package com.belvovio.signature.internal.layout5;

abstract class LinkedTreeNode implements Cloneable
{
    abstract void accept(HtmlWriter htmlWriter) throws Exception;
    private Element2 owner;

    final Element2 getOwner()
    {
        return owner;
    }

    final void setOwner(Element2 value)
    {
        owner = value;
    }

    private LinkedTreeNode prev;

    final LinkedTreeNode getPrev()
    {
        return prev;
    }

    final void setPrev(LinkedTreeNode value)
    {
        prev = value;
    }

    private LinkedTreeNode next;

    final LinkedTreeNode getNext()
    {
        return next;
    }

    final void setNext(LinkedTreeNode value)
    {
        next = value;
    }

    /**
     * Counts the prev links back to the head of the chain, so the head has index 0; the cost grows
     * with the node's position.
     */
    final int getIndex()
    {
        int index = 0;
        LinkedTreeNode tempNode = this;

        while (tempNode.getPrev() != null)
        {
            index++;
            tempNode = tempNode.getPrev();
        }

        return index;
    }

    /**
     * The copy is shallow, so its other fields point to the same objects as the original. Owner
     * and both links are cleared so the copy is not wired into the original's chain and can be
     * inserted elsewhere.
     */
    LinkedTreeNode cloneNode()
    {
        LinkedTreeNode copy = (LinkedTreeNode)memberwiseClone();
        copy.setOwner(null);
        copy.setPrev(null);
        copy.setNext(null);
        return copy;
    }

    /**
     * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException, so
     * callers need not handle it.
     */
    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
