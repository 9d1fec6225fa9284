/*
 * Memoizes full property lookups per id in a per-instance dictionary, and passes every other
 * lookup straight to the base PropertyResolver without storing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resolvers;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class CachingPropertyResolver extends PropertyResolver
{
    private final Dictionary2<Integer, Value> cache;
    
    public CachingPropertyResolver(final ContentHandlerBase contentHandlerBase, final PropertyResolver propertyResolver) {
        super(contentHandlerBase, propertyResolver);
        this.cache = new Dictionary2<Integer, Value>();
    }
    
    // Only results of full lookups are cached.
    @Override
    public Value resolve(final int id, final boolean parentFirst, final boolean cache) {
        // An id that is already cached returns its stored value whatever the flags are, so a later
        // call with parentFirst or cache false still gets the full-lookup result.
        if (!this.cache.containsKey(id)) {
            if (!parentFirst || !cache) {
                return super.resolve(id, parentFirst, cache);
            }
            this.cache.addItem(id, super.resolve(id, parentFirst, cache));
        }
        return this.cache.get_Item(id);
    }
}
