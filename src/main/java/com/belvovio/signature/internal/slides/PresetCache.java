/*
 * Caches LineFormatSource values keyed by FillState. Equality and hashing come from a custom
 * comparer over a state's bits, colour and effect. Both find and add key on parameters.copy()
 * rather than on the given object. find returns null on a miss. add refuses to overwrite: adding a
 * key that is already present throws InvalidOperationException, so callers look up with find
 * before adding.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class PresetCache
{
    /**
     * Equality rules: null on either side is never equal, not even to another null. The same
     * reference is equal. Otherwise bits must match exactly, and colour and effect must match by
     * safeEquals.
     */
    final static IGenericEqualityComparer<FillState> comparer = new IGenericEqualityComparer<FillState>()
                                                    {
                                                        public boolean isEqual(final FillState x, final FillState y)
                                                        {
                                                            if (com.belvovio.signature.internal.slides.ms.System.ObjectExtensions.referenceEquals(null, x)) return false;
                                                            if (com.belvovio.signature.internal.slides.ms.System.ObjectExtensions.referenceEquals(null, y)) return false;

                                                            if (com.belvovio.signature.internal.slides.ms.System.ObjectExtensions.referenceEquals(x, y)) return true;

                                                            return x.bits == y.bits
                                                                             && com.belvovio.signature.internal.slides.ms.System.ObjectExtensions.safeEquals(x.color, y.color)
                                                                             && com.belvovio.signature.internal.slides.ms.System.ObjectExtensions.safeEquals(x.effect, y.effect);
                                                        }

                                                        public int hashOf(final FillState obj)
                                                        {
                                                            // Sums bits and the colour and effect hash codes,
                                                            // counting null as 0; the int cast keeps the low 32
                                                            // bits if the sum is wider. For example, bits 3 with
                                                            // null colour and effect hashes to 3. Equal states
                                                            // use the same three fields, so they always hash
                                                            // alike.
                                                            return (int) ((obj.bits)
                                                                                  + ((obj.color != null ? obj.color.hashCode() : 0))
                                                                                  + ((obj.effect != null ? obj.effect.hashCode() : 0)));
                                                        }

                                                        @Override
                                                        public boolean equals(Object x, Object y)
                                                        {
                                                            // Arguments that are not FillState are never equal,
                                                            // even if they are the same object.
                                                            if (x instanceof FillState && y instanceof FillState)
                                                                return isEqual((FillState) x, (FillState) y);
                                                            return false;
                                                        }

                                                        @Override
                                                        public int hashCode(Object obj)
                                                        {
                                                            // A non-FillState argument fails the cast here with
                                                            // ClassCastException.
                                                            return hashOf((FillState) obj);
                                                        }

                                                        @Override
                                                        public int hashCodeT(FillState obj)
                                                        {
                                                            return hashOf(obj);
                                                        }

                                                        @Override
                                                        public boolean equalsT(FillState x, FillState y)
                                                        {
                                                            return isEqual(x, y);
                                                        }
                                                    };

    private final Dictionary<FillState, LineFormatSource> cache = new Dictionary<FillState, LineFormatSource>(comparer);

    final LineFormatSource find(final FillState parameters)
    {
        // A one-element array serves as the out slot that tryGetValue fills on a hit.
        LineFormatSource[] samples = new LineFormatSource[] { null };

        boolean ret = cache.tryGetValue(parameters.copy(), samples);

        // A miss and a stored null value both come back as null.
        return ret ? samples[0] : null;
    }

    final void add(final FillState parameters, final LineFormatSource colors)
    {
        // Equality follows the comparer, so a different object with the same bits, colour and
        // effect counts as a duplicate.
        if (!cache.containsKey(parameters.copy()))
            cache.addItem(parameters.copy(), colors);
        else
            throw new InvalidOperationException("Trying to add new cached value with the same keys.");
    }
}
