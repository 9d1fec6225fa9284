package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.util2.KeywordTable;

class RelationshipCollection
        implements IGenericEnumerable<FontDescriptor>
{
    private static final Dictionary<String, String> EMPTY_MAP = new Dictionary<String, String>(0);
    private static final char[] SEPARATORS =
            new char[] {'/'};
    private static final KeywordTable KEYWORDS =
            new KeywordTable("TargetMode",
                    "Target",
                    "Type",
                    "Id");

    SortedList<String, FontDescriptor> entries;
    private Dictionary<String, String> keyMap;

    static class RelationshipEnumerator implements IGenericEnumerator
    {
        private RelationshipCollection owner;
        private IGenericEnumerator<FontDescriptor> enumerator;

        /**
         * Walks the values of entries in the sort order of their keys; iterator() creates a new
         * enumerator on every call.
         */
        public RelationshipEnumerator(RelationshipCollection owner)
        {
            this.owner = owner;
            this.enumerator = owner.entries.getValues().iterator();
        }

        @Override
        public final void reset()
        {
            enumerator.reset();
        }

        /**
         * Reads straight from the underlying enumerator, with no filtering.
         */
        public final FontDescriptor nextDescriptor()
        {
            return enumerator.next();
        }

        // Advances to the next entry that is flagged or has no key mapping.
        @Override
        public final boolean hasNext()
        {
            // hasNext itself advances the underlying enumerator, so every call moves past the
            // entries it inspects.
            while (enumerator.hasNext())
            {
                FontDescriptor descriptor = enumerator.next();
                // An italic entry is kept even when its full name is mapped; keyMap must be
                // non-null here.
                if (descriptor.isItalic() || !owner.keyMap.containsKey(descriptor.getFullName()))
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final void dispose()
        {
        }

        @Override
        public void remove() {
            // Removal through this enumerator is not supported.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextDescriptor();
        }
    }

    @Override
    public final IGenericEnumerator<FontDescriptor> iterator()
    {
        return new RelationshipEnumerator(this);
    }

}
