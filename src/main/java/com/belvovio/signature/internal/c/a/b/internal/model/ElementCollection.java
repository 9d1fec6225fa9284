/*
 * Keeps named Element2 children in a dictionary keyed by name with ordinal, case-insensitive
 * comparison, and passes node type 1 to Node2. addElement rejects null elements, empty names and
 * duplicate names, so each key is unique ignoring case; removeElement deletes by name and reports
 * whether anything was removed. getElements copies the current values into a new array on each
 * call and releases the iterator afterwards. setType stores into index, separate from the base
 * node type.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringComparer2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.lib.core.base.internal.runtime.Operators;

import java.util.Iterator;

class ElementCollection extends Node2 {
    /**
     * With case-insensitive keys, "Name" and "NAME" collide, so adding the second throws.
     */
    private final Dictionary2<String, Element2> elements = new Dictionary2<String, Element2>(StringComparer2.getOrdinalIgnoreCase());
    
    private String name;
    
    public final String getName() {
        return name;
    }
    
    public final void setName(String value) {
        name = value;
    }
    
    private int index;
    
    public final int getIndex() {
        return index;
    }
    
    public final void setType(int value) {
        index = value;
    }
    
    public ElementCollection() {
        super(1);
    }
    
    public final Element2[] getElements() {
        // The list is sized from the current count up front; the result follows the dictionary's
        // value iteration order.
        GenericList<Element2> list = new GenericList<Element2>(this.size());
        Iterator itr = this.elements.getValues().getIterator();
        try {
            while (itr.hasNext())
            {
                Element2 element = (Element2)itr.next();
                list.append(element);
            }
        }
        finally {
            // Runs in finally, so the iterator is disposed even if the loop throws.
            if (Operators.is(itr, Releasable.class)) {
                ((Releasable) itr).dispose();
            }
        }
        return list.<Element2>toArray(new Element2[0]);
    }
    
    public final int size() {
        // The key count equals the element count because each add stores exactly one key per
        // element.
        return this.elements.getKeys().size();
    }
    
    public final void addElement(Element2 element) {
        if (element == null)
        {
            throw new ArgumentNullException2("element");
        }
        if (StringHelper.isNullOrEmpty(element.getName()))
        {
            throw new ArgumentException2("Element name could not be null or empty", "element");
        }
        // Checking before addItem turns a duplicate into an ArgumentException2 that names the
        // clashing element.
        if (this.elements.containsKey(element.getName()))
        {
            throw new ArgumentException2(StringHelper.concat(new String[]{"Element with the same name already exists: ", element.getName()}), "element");
        }
        this.elements.addItem(element.getName(), element);
    }
    
    public final boolean removeElement(String elementName) {
        if (StringHelper.isNullOrEmpty(elementName))
        {
            throw new ArgumentException2("Element name could not be null or empty", "elementName");
        }
        // An absent name returns false without calling remove, while a null or empty name throws.
        if (this.elements.containsKey(elementName))
            { return this.elements.remove(elementName); }
        return false;
    }
}
