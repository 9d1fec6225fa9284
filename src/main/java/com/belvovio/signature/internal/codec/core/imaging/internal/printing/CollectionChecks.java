/*
 * Emptiness tests for a Collection, a SizedCollection and an array of Sides, where null counts as
 * empty and a size or length below 1 is empty. hasValues is the inverse test and returns false for
 * null.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.printing;

import com.belvovio.signature.internal.collections4.SizedCollection;

import java.util.Collection;

import javax.print.attribute.standard.Sides;

public class CollectionChecks {

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.size() < 1;
    }

    public static boolean isEmptyValueList(SizedCollection sides) {
        return sides == null || sides.size() < 1;
    }

    public static boolean hasValues(SizedCollection sides) {
        return sides != null && sides.size() > 0;
    }

    public static boolean isEmptySidesArray(Sides[] sides) {
        return sides == null || sides.length < 1;
    }

}
