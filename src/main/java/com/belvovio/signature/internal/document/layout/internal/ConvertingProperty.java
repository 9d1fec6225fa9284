/*
 * A property whose value is an Iterable, wrapped on read so that iteration goes through a
 * TextDecorationValue enumerator. Any exception that enumeration raises is converted by the owning
 * property's wrap method. getValue returns null when the base value is null, and otherwise returns
 * a new view over that value. Each call to iterator starts a new enumerator over a fresh iterator
 * from the source.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.Iterator;

final class ConvertingProperty extends PropertyBase {

    ConvertingProperty(PropertyType type, String typeName) {
        super(type, typeName);
    }

    @Override
    public final Object getValue() throws Exception {
        // The cast throws ClassCastException when the base value is not an Iterable.
        Iterable value = (Iterable) super.getValue();
        if (value == null) return null;
        return new ConvertingIterable(value, this);
    }

    static final class ConvertingIterable implements Iterable {
        private Iterable source;
        private ConvertingProperty owner;

        ConvertingIterable(Iterable source, ConvertingProperty owner) {
            this.source = source;
            this.owner = owner;
        }

        @Override
        public final Iterator iterator() {
            return new ConvertingIterator(source.iterator(), owner);
        }

        static final class ConvertingIterator implements Iterator {

            private TextDecorationValue enumerator;
            private ConvertingProperty owner;

            ConvertingIterator(Iterator source, ConvertingProperty property) {
                this.enumerator = new TextDecorationValue(source);
                this.owner = property;
            }

            @Override
            public final boolean hasNext() {
                try {
                    // Iterator methods cannot declare checked exceptions, so failures are passed
                    // through the owner's wrap method and the result is thrown.
                    return this.enumerator.moveNext();
                } catch (Exception e) {
                    throw this.owner.wrap(e);
                }
            }

            @Override
            public final Object next() {
                try {
                    // next only reads the enumerator's current element, so it depends on hasNext
                    // having advanced the enumerator first.
                    return this.enumerator.getCurrent();
                } catch (Exception e) {
                    throw this.owner.wrap(e);
                }
            }

            @Override
            public final void remove() {
                // Removal is rejected, so the view cannot change the source through its iterator.
                throw new UnsupportedOperationException();
            }
        }

    }

}
