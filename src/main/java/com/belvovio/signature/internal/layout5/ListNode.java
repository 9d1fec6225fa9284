/*
 * Declares a node for a doubly linked list that also carries an integer index, a long value and
 * link-state operations.
 */
package com.belvovio.signature.internal.layout5;

///Internal interface for list nodes.
interface ListNode {
    ListNode getNext();

    void setNext(ListNode node);

    ListNode getPrevious();

    void setPrevious(ListNode node);

    int getIndex();

    void setIndex(int index);

    long getValue();

    void setValue(long value);

    boolean isLinked();

    void unlink();
}
