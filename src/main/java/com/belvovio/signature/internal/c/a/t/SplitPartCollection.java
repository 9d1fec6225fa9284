package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;

import java.util.Comparator;
import java.util.Iterator;

/**
 Represents collection of split parts of task.

 */
public class SplitPartCollection extends BaseCollection {
    /**
     Starting date of collection.

     */
    private DateTime2 collectionStartHolder = new DateTime2();
    /**
     List of split parts

     */
    private final IGenericList<SplitPart> parts;

    /**
     Creates new instance of SplitPartCollection

     @param projectStartDate starting date of the collection
     @param taskSplitParts   list of split parts
     */
    SplitPartCollection(DateTime2 projectStartDate, Iterable<SplitPart> taskSplitParts) {
        parts = new List<SplitPart>();


        {
            Iterator<SplitPart> enumerator = taskSplitParts.iterator();
            try {
                while (enumerator.hasNext()) {
                    SplitPart part = enumerator.next();
                    parts.addItem(new SplitPart(part.getStartValue().copy(), part.getFinishValue().copy()));
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.t.private_.lang.Operators.is(enumerator, IDisposable.class))
                    ((IDisposable) enumerator).dispose();
            }
        }
        setCollectionStartValue(projectStartDate.copy());
    }

    /**
     Creates new instance of SplitPartCollection

     @param taskSplitParts collection of split parts
     */
    SplitPartCollection(IGenericEnumerable<SplitPart> taskSplitParts) {
        parts = new List<SplitPart>();

        int i = 0;
        {
            Iterator<SplitPart> enumerator = taskSplitParts.iterator();
            try {
                while (enumerator.hasNext()) {
                    SplitPart part = enumerator.next();
                    if (i == 0)
                        setCollectionStartValue(part.getStartValue().copy());
                    i++;
                    parts.addItem(new SplitPart(part.getStartValue().copy(), part.getFinishValue().copy()));
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.t.private_.lang.Operators.is(enumerator, IDisposable.class))
                    ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     Set Finish date of last split part of parts collection

     @param date finish date of part
     */
    final void setLastFinishValue(DateTime2 date) {
        if (parts.size() > 0)
            parts.get_Item(parts.size() - 1).setFinishValue(date.copy());
    }

    /**
     Returns the gaps between split parts.

     @return Returns collection of SplitPart
     */
    final IGenericEnumerable<SplitPart> getGaps() {
        List<SplitPart> res = new List<SplitPart>();

        for (int i = 0; i < parts.size() - 1; i++)
            res.addItem(new SplitPart(parts.get_Item(i).getFinishValue().copy(), parts.get_Item(i + 1).getStartValue().copy()));

        return res;
    }

    /**
     Gets starting date of collection.

     */
    final DateTime2 getCollectionStartValue() {
        return collectionStartHolder.copy();
    }

    /**
     Sets starting date of collection.

     */
    final void setCollectionStartValue(DateTime2 value) {
        collectionStartHolder = value.copy();
    }

    /**
     Gets the element at the given index in the array.

     @param index Index of the desired element.
     @return Element of the array, or null if the index is out of range.
     */
    @Override
    public final SplitPart get(int index) {
        if (index < 0 || index >= size())
            return null;

        return parts.get_Item(index);
    }

    /**
     Setting elements is not supported; always throws UnsupportedOperationException.

     @param index Index of the desired element.
     @param value Value to be set.
     @return Never returns normally.
     */
    public final SplitPart set(int index, SplitPart value) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    /**
     Gets number of elements contained in the array

     @return Number of elements.
     */
    @Override
    public final int size() {
        return parts.size();
    }

    /**
     Copies all elements of the array to a new array.

     @return New array containing elements copied from the SplitPartCollection.
     */
    @Override
    public final SplitPart[] toArray() {
        SplitPart[] arr = new SplitPart[parts.size()];
        for (int i = 0; i < parts.size(); i++)
            arr[i] = parts.get_Item(i);

        return arr;
    }

    SplitPart getPartAt(int index) {
        return get(index);
    }

    @Override
    public void sort(Comparator comp) {
        super.sort(comp);
    }

    @Override
    Object getPartObject(int index) {
        return getPartAt(index);
    }

    @Override
    public Object set(int index, Object value) {
        return set(index, (SplitPart) value);
    }

}
