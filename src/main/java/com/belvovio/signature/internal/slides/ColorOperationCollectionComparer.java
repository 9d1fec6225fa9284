/*
 * Compares two color operation collections for value equality and hashing, element by element and
 * in order, by passing each element to the shared ColorOperationComparer.
 */
package com.belvovio.signature.internal.slides;

class ColorOperationCollectionComparer extends ObjectComparer<IColorOperationCollection, ColorOperationCollectionComparer> {
    public static final ColorOperationCollectionComparer INSTANCE = new ColorOperationCollectionComparer();

    @Override
    protected boolean equalsValues(IColorOperationCollection x, IColorOperationCollection y) {
        // Comparing sizes first also keeps the index loop below within the bounds of y.
        if (x.size() != y.size()) {
            return false;
        }

        for (int i = 0; i < x.size(); i++) {
            IColorOperation op1 = x.get_Item(i);
            IColorOperation op2 = y.get_Item(i);
            if (!ColorOperationComparer.INSTANCE.equals(op1, op2)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected int hashValue(IColorOperationCollection obj) {
        // An empty collection hashes to 0 rather than to the seed 17, so every empty collection
        // gets the same hash.
        if (obj.size() == 0) {
            return 0;
        }

        int hash = 17;
        for (int i = 0; i < obj.size(); i++) {
            // The running multiply-and-add makes the hash depend on order, and int overflow simply
            // wraps; for example, one element with hash h gives 17 * 486187739 + h.
            hash = (hash * 486187739) + ColorOperationComparer.INSTANCE.hashCodeOf(obj.get_Item(i));
        }

        return hash;
    }
}
