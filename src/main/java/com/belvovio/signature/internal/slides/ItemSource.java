/*
 * Exposes a set of items three ways: an emptiness check, an IPathSource list and a TextProvider2
 * enumerable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

interface ItemSource {
        public boolean hasItems();

        public IPathSource getItemList();

        public IGenericEnumerable<TextProvider2> getEnumerable();
    }
