/*
 * Compares gradient stop collections by value, stop by stop in index order, and hashes them in the
 * same order-sensitive way, through one shared static instance.
 */
package com.belvovio.signature.internal.slides;

class GradientStopCollectionComparer extends ObjectComparer<IGradientStopCollection, GradientStopCollectionComparer> {
    public static final GradientStopCollectionComparer INSTANCE;
    
    @Override
    protected boolean equalsValues(final IGradientStopCollection first, final IGradientStopCollection second) {
        // A size mismatch rejects at once, so the loop can index both collections with the same i.
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); ++i) {
            final IGradientStop firstStop = first.get_Item(i);
            final IGradientStop secondStop = second.get_Item(i);
            if (!GradientStopComparer.Default.equals(firstStop, secondStop)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    protected int hashValue(final IGradientStopCollection value) {
        // An empty collection hashes to 0 rather than to the seed 17.
        if (value.size() == 0) {
            return 0;
        }
        int hashCode = 17;
        for (int i = 0; i < value.size(); ++i) {
            // The hash depends on order: stops a then b give (17·486187739 + h(a))·486187739 +
            // h(b), so swapping them changes the result, just as equalsValues does. Int overflow
            // simply wraps.
            hashCode = hashCode * 486187739 + GradientStopComparer.Default.getHashCode(value.get_Item(i));
        }
        return hashCode;
    }
    
    static {
        INSTANCE = new GradientStopCollectionComparer();
    }
}
