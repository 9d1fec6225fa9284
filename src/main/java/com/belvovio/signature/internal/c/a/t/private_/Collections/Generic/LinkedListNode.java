package com.belvovio.signature.internal.c.a.t.private_.Collections.Generic;

/**
 * Represents a node in a LinkedList.
 * 
 * 
 * @param <T>
 *            The element type.
 */
public class LinkedListNode<T> {
    private LinkedList<T> list;
    private T value;

    LinkedListNode<T> next;
    LinkedListNode<T> previous;

    /**
     * Initializes a new instance of the LinkedListNode generic class, containing the specified value.
     * 
     * @param list . The LinkedList.
     * @param value . The value to add at the Node in the LinkedList.
     */
    LinkedListNode(LinkedList<T> list , T value ) {
        this.list = list;
        this.value =  value;
        // A lone node links to itself both ways, forming a circle of one.
        next = previous = this;
    }

    /**
     * Initializes a new instance of the LinkedListNode generic class, containing the specified value.
     * @param list . The LinkedList.
     * @param value . The value to add at the Node in the LinkedList.
     * @param previous . The previous node.
     * @param next . The next node.
     */
    LinkedListNode(LinkedList<T> list , T value , LinkedListNode<T> previous , LinkedListNode<T> next)
    {
        this.list = list;
        this.value = value;
        this.previous = previous;
        this.next = next;
        // previous and next must be non-null and adjacent; the node is spliced between them.
        previous.next = this;
        next.previous = this;
    }

    /**
     * Detach node with next and previous in the LinkedList.
     */
    void detach() {
        // Neighbours are joined first, then this node's own links are cleared.
        previous.next = next;
        next.previous = previous;
        previous = null;
        next = null;
        // With list null, validateNode rejects this node afterwards, so it cannot be removed
        // twice.
        list = null;
    }

    /**
     * Gets the LinkedList that the LinkedListNode belongs to.
     * 
     * @return The LinkedList that the LinkedListNode belongs to.
     */
    public LinkedList<T> getList() {
        return list;
    }

    /**
     * Gets the value of the node.
     * 
     * @return The value of the node.
     */
    public T getValue() {
        return value;
    }
}
