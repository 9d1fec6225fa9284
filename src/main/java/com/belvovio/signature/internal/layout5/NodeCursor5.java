package com.belvovio.signature.internal.layout5;

/**
 * Cursor over a doubly linked list of ListNode whose head and tail live in the shared IdTracker.
 * Nodes are kept in ascending (index, id) order, and a node outside any list carries the removed
 * flag.
 */
final class NodeCursor5
{
    //Fields
    private IdTracker header; //header for linked list
    private ListNode current; //pointer to the current ListNode. 
    private ListNode previous; //field to keep pointer to the previous ListNode. 

    //Constructor
    NodeCursor5()
    {
        header = new IdTracker();
    }

    /**
     * Shares the header and nodes, so the copy moves on its own but edits the same list.
     */
    private NodeCursor5(NodeCursor5 source)
    {
        this.header = source.header; //copy Link
        this.current = source.current; //copy Link
        this.previous = source.previous; //copy Link
    }

    //Helper function
    final void reset()
    {
        previous = null;
        current = null;
    }

    //Returns the current node, skipping nodes that were removed from the list.
    final ListNode getCurrent()
    {
        if (current == null)
        {
            return null;
        }

        // Another cursor may have removed this node. Step forward to the first live node and
        // rebuild previous from its links. If no live node is left, the cursor becomes outside
        // with both fields null.
        if (current.isRemoved())
        {
            while (current != null && current.isRemoved())
            {
                current = current.getNext();
            }

            previous = (current == null) ? null : current.getPrev();
        }

        return current;
    }

    final ListNode peekNext()
    {
        if (current == null)
        {
            return null;
        }

        return current.getNext();
    }

    //Iterator controls
    //In the explanations below, "[current]" means the
    //current selected node or none (if current is "outside").

    /// Moves forward in the list.
    /// True if the operation succeeded, False if the end of the list has been passed.
    /// If there is no current object, and [current] is at the beginning of the list, makes [current] the
    /// first object of the list. If there is no current object and [current] is not at the beginning of
    /// the list, does not change the value of [current] and makes the current object null (not valid).
    final boolean moveNext()
    {
        if (isEmpty())
        {
            return false;
        }

        // Only an unstarted cursor (previous null) restarts at the head. A detached cursor, one
        // that ran off the end, keeps returning false.
        if (current == null)
        {
            if (previous == null)
            {
                return moveFirst();
            }
            
            return false;
        }
        
        previous = current;
        current = current.getNext();
        
        while (current != null && current.isRemoved())
        {
            current = current.getNext();
        }
        
        // Take previous from the live node's own link, not from the node just left.
        if (current != null)
        {
            previous = current.getPrev();
        }
        
        // When the end is passed, previous still holds the node just left. The cursor is then
        // detached, and movePrevious returns to that node.
        if (current != null)
        {
            return true;
        }
        
        return false;
    }

    /// Moves backward in the list.
    /// True if the operation succeeded, False if the beginning of the list has been passed.
    /// If there is no current object, does not change value of [current] and makes the current object null (not valid).
    final boolean movePrevious()
    {
        if (isEmpty())
        {
            return false;
        }

        // Insertions before current change its prev link. Resync so the step lands on the node
        // that now precedes it.
        if (current != null && current.getPrev() != previous)
        {
            previous = current.getPrev();
        }

        // At the head the cursor is reset to outside, so the next moveNext starts again at the
        // head.
        if (previous == null)
        {
            if (current == null)
            {
                return false;
            }
            
            reset();
            return false;
        }
        
        current = previous;
        previous = previous.getPrev();
        
        return true;
    }

    /// Moves [current] to the first object of the list.
    /// True if the operation succeeded, False if the list is empty.
    /// Sets current to first. If there is no first, does not change current cursor.
    final boolean moveFirst()
    {
        if (isEmpty())
        {
            return false;
        }

        current = header.getHead();
        previous = null;
        return true;
    }

    /// Moves [current] to the last object of the list.
    /// True if the operation succeeded, False if the list is empty.
    /// Sets current to last. If there is no last, does not change current cursor.
    final boolean moveLast()
    {
        if (isEmpty())
        {
            return false;
        }

        // Relies on the tail being set whenever the head is.
        current = header.getTail();
        previous = current.getPrev();
        return true;
    }

    /// Checks if the item is contained in the list. If so, sets it as the current item. If not, throws an IllegalStateException.
    final void checkContains(ListNode item)
    {
        if (!setCurrent(item))
        {
            throw new IllegalStateException("Object is not in the list.");
        }
    }

    /// Sets the current item to the given item, if it is contained in the list. If not, does nothing.
    /// True if the item is set as current, false otherwise.
    final boolean setCurrent(ListNode item)
    {
        // Membership is judged only by the removed flag.
        if (item.isRemoved())
        {
            return false;
        }

        this.current = item;
        previous = this.current.getPrev();
        return true;
    }

    /// Returns True if the current object is the first object of a non-empty list, and if it is selected.
    final boolean isAtFirst()
    {
        if (current == null)
        {
            throw new IllegalStateException("There is no current object.");
        }

        if (current == header.getHead())
        {
            return true;
        }
        
        return false;
    }

    /// Returns True if the current object is the last object of a non-empty list, and if it is selected.
    final boolean isAtLast()
    {
        if (current == null)
        {
            throw new IllegalStateException("There is no current object.");
        }

        if (current == header.getTail())
        {
            return true;
        }
        
        return false;
    }

    /// Specifies whether this cursor is not selecting any nodes.
    final boolean isOutside()
    {
        if (current == null)
        {
            return true;
        }
        
        return false;
    }

    /// Specifies whether this cursor is active on an empty list.
    final boolean isEmpty()
    {
        if (header.getHead() == null)
        {
            return true;
        }
        
        return false;
    }

    /// Specifies whether there is no current object while a previous object is still kept.
    final boolean isDetached()
    {
        if (current == null && previous != null)
        {
            return true;
        }
        
        return false;
    }

    /// Returns whether the list contains more than one node.
    final boolean hasMultiple()
    {
        if (!isEmpty() && header.getHead().getNext() != null)
        {
            return true;
        }
        
        return false;
    }

    /// A static helper function. Returns if node 1 is placed before Node 2 in document order.
    /// True if n1 is placed before n2, false otherwise.
    static boolean compare(ListNode n1, ListNode n2)
    {
        // Order is by index, with id as tie-breaker: (5, 1) precedes (5, 2), which precedes (6,
        // 0). Two distinct nodes with equal index and id mean the numbering is broken.
        if (n1 == n2)
        {
            return false;
        }

        if (n1.getIndex() != n2.getIndex())
        {
            if (n1.getIndex() < n2.getIndex())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (n1.getId() != n2.getId())
        {
            if (n1.getId() < n2.getId())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            throw new IllegalStateException("Linked list is in invalid state.");
        }
    }

    //Node addition and removal from the list
    private void insertFirst(ListNode node)
    {
        node.setIndex(header.nextId());
        header.setHead(node);
        header.setTail(node);
        // Leaves the cursor detached on the new node. Current stays null, so movePrevious selects
        // the node and moveNext returns false.
        previous = node;
    }

    /// Inserts a new object before the current object.
    final void insertBeforeCurrent(ListNode node)
    {
        //If removed is not set, then it must be in a list. 
        if (!node.isRemoved())
        {
            throw new IllegalStateException("An object already included into list.");
        }

        //If there is no head, then this is the first element. 
        if (isEmpty())
        {
            insertFirst(node);
            return;
        }

        if (current == null)
        {
            throw new IllegalStateException("There is no current object.");
        }

        //Insert the node before the current object. Let's re-link the node. 
        node.setPrev(current.getPrev());
        // Must follow the line above, which reads the old prev link that this line overwrites.
        current.setPrev(node);
        node.setNext(current);

        //If the node is the new head, then update the header link. 
        if (node.getPrev() == null)
        {
            header.getHead();
            // A new head takes one less than the old head's index, e.g. 10 becomes 9. Indexes may
            // go below zero.
            node.setIndex(node.getNext().getIndex() - 1);
            header.setHead(node);
        }
        else
        {
            //Set the next node of the previous node to this node. 
            node.getPrev().setNext(node);

            // With a gap between the neighbours' indexes, the node takes prev + 1, e.g. 4 and 7
            // give 5. Otherwise it shares prev's index and is ordered by id.
            if (node.getNext().getIndex() > node.getPrev().getIndex() + 1)
            {
                node.setIndex(node.getPrev().getIndex() + 1);
            }
            else
            {
                node.setIndex(node.getPrev().getIndex());
                renumber(node);
            }
        }

        // Keeps previous on the inserted node so movePrevious selects it next.
        previous = current.getPrev();
    }

    /// Inserts a new object after the current object. Returns true on successful insertion.
    /// Contract: For successful insertion the node should not be in a list.
    final boolean insertAfterCurrent(ListNode node)
    {
        //If removed is not present, then this is an existing 
        //node in a list. 
        if (!node.isRemoved())
        {
            throw new IllegalStateException("An object already included into list.");
        }

        if (current == null)
        {
            //If there is no current object and the list is empty then 
            //the node becomes the only node of the list.
            if (!isEmpty())
            {
                return false;
            }
            insertFirst(node);

            return true;
        }

        // Read before relinking, since the next line replaces current's next link.
        ListNode next = current.getNext();
        current.setNext(node);
        node.setPrev(current);
        node.setNext(next);

        if (next == null)
        {
            header.getTail();
            header.setTail(node);
            // An appended tail gets a fresh index from the header, so it sorts after every
            // existing node.
            node.setIndex(header.nextId());
        }
        else
        {
            next.setPrev(node);

            // Same gap rule as insertion before current: indexes 3 and 5 give 4. The cursor stays
            // on current either way.
            if (next.getIndex() > current.getIndex() + 1)
            {
                node.setIndex(current.getIndex() + 1);
            }
            else
            {
                node.setIndex(current.getIndex());
                renumber(node);
            }
        }

        return true;
    }

    /// Removes the current object from list.
    final void removeCurrent()
    {
        if (current == null)
        {
            return;
        }

        // This local shadows the field, which is only updated at the end.
        ListNode previous = current.getPrev();
        ListNode next = current.getNext();

        if (previous == null)
        {
            header.setHead(next);
        }
        else
        {
            previous.setNext(next);
        }

        if (next == null)
        {
            header.setTail(previous);
        }
        else
        {
            next.setPrev(previous);
        }

        current.release();
        // The cursor moves to the successor. Removing the last node leaves it detached on the
        // predecessor, and removing the only node leaves it outside.
        current = next;
        this.previous = previous;
    }

    //Copying
    final NodeCursor5 copy()
    {
        return new NodeCursor5(this);
    }

    //Helper functions
    private static void renumber(ListNode node)
    {
        //count the sequential numbers for this node. 
        
        if (node.getNext().getIndex() != node.getIndex())
        {
            //The next node has another index: leave a wide gap after the previous id. 
            node.setId(node.getPrev().getId() + 1000000000L);
            return;
        }

        // Callers pass a middle node that shares prev's index, so both neighbours exist. When next
        // shares the index too, the id must fall between theirs: prev 7 and next 10 give 8.
        long newIndex = node.getPrev().getId() + 1;

        if (newIndex < node.getNext().getId())
        {
            //No need for full sorting of the list. 
            node.setId(newIndex);
            return;
        }

        //Create a new starting index. 
        newIndex = node.getPrev().getId() + 100000L;
        //The new index can be stored. 
        node.setId(newIndex);

        //renumber the following nodes with the same index
        ListNode next = node.getNext();

        // No free id is left, so the node took prev + 100000, and following same-index nodes are
        // pushed up in 100000 steps. E.g. prev 7 and next 8 give the node 100007 and next 200007.
        while (next != null)
        {
            if (next.getIndex() != node.getIndex())
            {
                break;
            }

            // Order is already restored from here on, so later nodes keep their ids.
            if (next.getId() > newIndex)
            {
                break;
            }

            newIndex += 100000L;
            next.setId(newIndex);
            next = next.getNext();
        }
    }
}
