package com.belvovio.signature.internal.slides.Collections.Generic;

/**
 * LinkedListNode&lt;T&gt; class.
 */
public class LinkedListNode<T>
{
    
    private T value;
    
    private LinkedList<T> list;
    LinkedListNode<T> next;
    LinkedListNode<T> previous;
    
    /**
     * Creates new instance of LinkedListNode&lt;T&gt; class.
     * 
     * @param value The value to store in the new Node
     */
    public LinkedListNode(T value)
    {
        this.value = value;
    }
    
    /**
     * Creates new instance of LinkedListNode&lt;T&gt; class member of a LinkedList&lt;T&gt; linked
     * list.
     * 
     * @param list Linked list.
     * @param value Value being set.
     */
    LinkedListNode(LinkedList<T> list, T value)
    {
        this.list = list;
        this.value = value;
        // A node created this way points to itself in both directions, forming a one-element ring.
        next = previous = this;
    }
    
    /**
     * Creates new instance of LinkedListNode&lt;T&gt; class member of a LinkedList&lt;T&gt; linked
     * list.
     * 
     * @param list Linked list.
     * @param value Value being set.
     * @param previous Previous node.
     * @param next Next node
     */
    LinkedListNode(LinkedList<T> list, T value, LinkedListNode<T> previous, LinkedListNode<T> next)
    {
        this.list = list;
        this.value = value;
        this.previous = previous;
        this.next = next;
        // The neighbours are updated only after this node's own links are set. previous and next
        // must already be adjacent, or the nodes between them drop out of the ring.
        previous.next = this;
        next.previous = this;
    }
    
    /**
     * Removes this Node from the chain.
     * 
     */
    void unlink()
    {
        // Unlink an existing node
        previous.next = next;
        // Clearing list makes getNext and getPrevious return null for the detached node. Its value
        // is kept.
        next.previous = previous;
        previous = null;
        next = null;
        list = null;
    }
    
    /**
     * Attach this node to the list.
     * 
     * @param list List to attach this node to.
     */
    void attachToList(LinkedList<T> list)
    {
        // Resets the node to a self-ring. Any old neighbours are left untouched and still point at
        // it.
        next = previous = this;
        this.list = list;
    }
    
    /**
     * Add node to chain before/after some other node.
     * 
     * @param before The node which will be previous to the new one.
     * @param after The node which will be next to the new one.
     * @param list List.
     */
    void linkBetween(LinkedListNode<T> before, LinkedListNode<T> after, LinkedList<T> list)
    {
        // Only the facing links of before and after change. They must be adjacent, or the nodes
        // between them are cut out of the ring.
        before.next = this;
        after.previous = this;
        next = after;
        previous = before;
        this.list = list;
    }
    
    /**
     * Returns List
     * 
     * @return the list member.
     */
    public LinkedList<T> getList()
    {
        return list;
    }
    
    /**
     * Gets the next node of this node
     * 
     * @return Next node or null
     */
    public LinkedListNode<T> getNext()
    {
        // Returning null when detached or when the next node wraps around to the head
        if ((list == null) || (next == list.head))
        {
            // The ring is circular, so reaching the head again means this is the last node.
            return null;
        }
        return next;
    }
    
    /**
     * Gets the previous node of this node
     * 
     * @return Previous node or null
     */
    public LinkedListNode<T> getPrevious()
    {
        // Returning null when detached or when this node is the head
        if ((list == null) || (this == list.head))
        {
            // The head is the first node. Its stored previous link points to the last node, which
            // is not exposed here.
            return null;
        }
        return previous;
    }
    
    /**
     * Gets value of this node
     * 
     * @return Value
     */
    public T getValue()
    {
        return value;
    }
    
    /**
     * Sets value of this node
     * 
     * @param val Value
     */
    public void setValue(T val)
    {
        value = val;
    }
    
}
