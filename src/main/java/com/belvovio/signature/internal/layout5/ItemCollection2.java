package com.belvovio.signature.internal.layout5;

/**
 * 
 * @hidden 
 * When implemented in a derived class, represents a container that manages a set of child Item objects.
 */
interface ItemCollection2 extends Iterable<LinkedTreeNode>
{
    /**
     * Members have no modifiers, so, as for any Java interface method, they are public and
     * abstract.
     */
    void add(LinkedTreeNode item);
    
    void insert(int pos, LinkedTreeNode item);
    
    void remove(LinkedTreeNode item);
    
    Element2 findByName(String name);
    
    Element2 createRange(String rangeName, int start, int end);
    
    void clear();
    
    /**
     * The collection is Iterable, so items can also be walked with for-each.
     */
    int indexOf(LinkedTreeNode item);
    
    /**
     * Returns actual count of child items.
     */
    int getCount();
    
    /**
     * Returns child item at the specified position.
     */
    LinkedTreeNode get(int pos);
}
