/*
 * Holds an ordered list of child elements and passes each visitor to them in insertion order. add
 * sets the child's parent before storing it and returns the new index, and both addAll overloads
 * just call add for each element. resolve returns the node itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class CompositeNode extends Element2 implements Iterable<Element2> {

    /**
     * A LinkedList, so getChild and removeAt walk the list and take time linear in the child
     * count.
     */
    protected List<Element2> children = new LinkedList<Element2>();

    public Iterator<Element2> iterator() {
        return children.iterator();
    }

    @Override
    public void accept(AnnotationVisitor visitor) {
        for (Element2 child : children) {
            child.accept(visitor);
        }
    }

    @Override
    public Element2 resolve(ReflectedType activity) {
        return this;
    }

    public void addAll(Element2[] elements) {
        for (Element2 e : elements) {
            add(e);
        }
    }

    public void addAll(List<Element2> elements) {
        for (Element2 e : elements) {
            add(e);
        }
    }

    /**
     * A null element is still appended, with only the parent step skipped, so it counts toward
     * childCount; the return value is the new last index, e.g. 2 on a node that already had two
     * children.
     */
    public int add(Element2 element) {
        if (element != null)
            element.setParent(this);
        children.add(element);
        return children.size() - 1;
    }

    public void removeAt(int index) {
        children.remove(index);
    }

    public Element2 getChild(int index) {
        return children.get(index);
    }

    public int childCount() {
        return children.size();
    }

    @Override
    public String toString() {
        return children.toString();
    }

}
