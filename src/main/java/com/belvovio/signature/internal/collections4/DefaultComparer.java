package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.collections2.EqualityComparer2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

import java.util.Comparator;

public class DefaultComparer implements EqualityComparer2, java.util.Comparator {

    private Comparator comparer;

    DefaultComparer(Comparator comparer) {
        this.comparer = comparer;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The same reference, including both null, compares equal without consulting the
        // comparator.
        if (o1 == o2) {
            return 0;
        }

        // Null sorts before any non-null value.
        if (o1 == null) {
            return -1;
        }

        if (o2 == null) {
            return 1;
        }

        if (comparer != null) {
            return comparer.compare(o1, o2);
        } else if (java.lang.Comparable.class.isAssignableFrom(o1.getClass())) {
            return ((java.lang.Comparable)o1).compareTo(o2);
        } else {
            throw new ArgumentException2("At least one object must implement java.lang.Comparable");
        }
    }

    /**
     * The equals method.
     *
     * @param object1 The variable contains the first object to compare.
     * @param object2 The variable contains the second object to compare.
     * @return True if the objects are equal and otherwise false.
     */
    @Override
    public boolean equals(Object object1, Object object2) {
        // Equality is derived from compare, so two unequal non-Comparable objects throw
        // ArgumentException2 when no comparator is set.
        return compare(object1, object2) == 0;
    }

    /**
     * The getHashCode method.
     *
     * @param object2 The variable contains the object to compute the hash.
     * @return The hash code of the object.
     */
    @Override
    public int getHashCode(Object object2) {
        if (object2 == null) {
            throw new ArgumentNullException2("obj");
        } else {
            return object2.hashCode();
        }

    }

    @Override
    public boolean equals2(Object first, Object second) {
        return equals(first, second);
    }

    @Override
    public int getHashCode2(Object obj) {
        return getHashCode(obj);
    }

    public Comparator getComparer() {
        return comparer;
    }
}
