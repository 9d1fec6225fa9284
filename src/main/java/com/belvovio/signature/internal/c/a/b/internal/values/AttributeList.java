/*
 * A list of AbstractNode items stored in the inner list of CollectionBase2, which can report each
 * change to an owner node. The insert, set, remove and clearing hooks call the owner's onStart,
 * onEnd or onVisit, but only when an owner was passed to the constructor. cloneList builds a list
 * with no owner and adds the same item references straight to its inner list. Iteration and get go
 * through a NodeEnumerator over the inner list's enumerator.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.collections4.CollectionBase2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;

import java.util.Iterator;

public class AttributeList extends CollectionBase2 {
    /**
     * Null when the no-argument constructor is used, and in that case every change hook does
     * nothing.
     */
    private AbstractNode owner;

    public AttributeList() {
    }

    public AttributeList(AbstractNode o) {
        owner = o;
    }

    public AbstractNode getItem(int index) {
        return (AbstractNode)getList().get(index);
    }

    public void setItem(int index, AbstractNode value) {
        getList().set(index, value);
    }

    public final NodeEnumerator createView() {
        return new NodeEnumerator(getList().getEnumerator());
    }

    public final int addItem(AbstractNode value) {
        return getList().add(value);
    }

    public final void insertItem(int index, AbstractNode value) {
        getList().insert(index, value);
    }

    public final int indexOfItem(AbstractNode value) {
        return getList().indexOf(value);
    }

    public final boolean containsItem(AbstractNode value) {
        return getList().contains(value);
    }

    public final void removeItem(AbstractNode value) {
        getList().remove4(value);
    }

    public final void addAll(AbstractNode[] a, int pos) {
        super.copyTo(DotNetArray.wrap((Object)a), pos);
    }

    @Override
    protected void onInsert(int index, Object value) {
        if (owner != null) {
            owner.onStart(this, value);
        }
    }

    @Override
    protected void onSet(int index, Object oldValue, Object value) {
        if (owner != null) {
            // The old value is reported as ended before the new one is reported as started, so the
            // owner never sees both values active together.
            owner.onEnd(this, oldValue);
            owner.onStart(this, value);
        }
    }

    @Override
    protected void onClearing() {
        if (owner != null) {
            // The owner is told once, with the whole list, rather than receiving a separate onEnd
            // for each item.
            owner.onVisit(this);
        }
    }

    @Override
    protected void onRemove(int index, Object value) {
        if (owner != null) {
            owner.onEnd(this, value);
        }
    }

    /**
     * The method clones list.
     *
     * @return AttributeList
     */
    public final AttributeList cloneList() {
        // The copy has no owner, so changes made to it are not reported to this list's owner; the
        // items themselves are the same objects, not copies.
        AttributeList list = new AttributeList();
        list.copyFrom(this);
        return list;
    }

    private void copyFrom(AttributeList list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Items are added to the inner list directly instead of through addItem.
            getList().add(it.next());
        }
    }

    @Override
    public Object get(int index){
        return getItem(index);
    }

    @Override
    public IEnumerator2 getEnumerator() {
        return createView();
    }

    @Override
    public Iterator iterator() {
        return createView();
    }

}
