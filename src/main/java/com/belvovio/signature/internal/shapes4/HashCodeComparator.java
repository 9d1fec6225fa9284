package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

/**
 * Comparator for HashCodes.
 */

class HashCodeComparator implements Comparator {
    /**
     * Compares styles based on its hash code.
     *
     * @param o1 First style
     * @param o2 Second style
     * @return Comparison result.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be ListStyle. -1 marks a hash not computed yet, so a real hash of -1
        // is recomputed on each call.
        ListStyle s1 = (ListStyle) o1;
        ListStyle s2 = (ListStyle) o2;
        int hashCode1 = s1.cachedHash;
        if (hashCode1 == -1) {
            hashCode1 = Convert2.computeHash(s1.value);
            s1.cachedHash = hashCode1;
        }
        int hashCode2 = s2.cachedHash;
        if (hashCode2 == -1) {
            hashCode2 = Convert2.computeHash(s2.value);
            s2.cachedHash = hashCode2;
        }

        // Equal hashes compare as 0 even when the values differ. Explicit comparison avoids the
        // overflow that subtraction could cause.
        if (hashCode1 > hashCode2) {
            return 1;
        } else if (hashCode2 > hashCode1) {
            return -1;
        } else {
            return 0;
        }
    }
}
