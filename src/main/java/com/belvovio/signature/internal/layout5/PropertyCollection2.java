/*
 * Keyed property bag whose values live in an ObjectList store linked to a parent collection. Every
 * instance made with the constructor is chained to one shared defaults collection. getProperty,
 * findProperty, hasProperty and the other accessors act through that store. deepCopy and
 * ParentLink.copy produce copies that do not share the parent collection or the values under keys
 * 2 and 3.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class PropertyCollection2 implements Cloneable
{
    private ObjectList propertyStore;
    /**
     * While this static initializer runs its own constructor, defaults is still null. The shared
     * defaults therefore get a ParentLink whose parent is null, and its getPropertyStore returns
     * null.
     */
    private static PropertyCollection2 defaults;

    // Shared defaults that every new collection falls back to.
    static {
        defaults = new PropertyCollection2();
        defaults.setProperty(0, 0);
        defaults.setProperty(1, 7);
        defaults.setProperty(2, new ShapeProperties10());
        defaults.setProperty(3, null);
    }

    PropertyCollection2()
    {
        propertyStore = new DefaultsBase();
        setParent(defaults);
    }

    final void setParent(PropertyCollection2 parent)
    {
        propertyStore.setNode(new ParentLink(parent));
    }

    /**
     * Starts from a shallow clone and assigns the store's getParent result to it. It then reads
     * keys 2 and 3 from this instance and writes deepClone and copyExtensions results into the
     * copy, so those two values are not the same objects as in the source.
     */
    final PropertyCollection2 deepCopy()
    {
        PropertyCollection2 copy = (PropertyCollection2) memberwiseClone();
        copy.propertyStore = propertyStore.getParent();

        ShapeProperties10 shapeProps = (ShapeProperties10) findProperty(2);
        if (shapeProps != null) {
            copy.setProperty(2, shapeProps.deepClone());
        }
        ExtensionList extensions = (ExtensionList) findProperty(3);
        if (extensions != null) {
            copy.setProperty(3, ChartElement.copyExtensions(extensions));
        }
        return copy;
    }

    final void setProperty(int key, Object value)
    {
        propertyStore.set(key, value);
    }

    final Object getProperty(int key)
    {
        return propertyStore.get(key);
    }

    final Object findProperty(int key)
    {
        return propertyStore.getOrNull(key);
    }

    final void removeProperty(int key)
    {
        propertyStore.remove(key);
    }

    final boolean hasProperty(int key)
    {
        return propertyStore.isSet(key);
    }

    /**
     * Empties the store and also cuts its next link by setting it to null.
     */
    final void clear()
    {
        propertyStore.clear();
        propertyStore.setNext((ObjectList) null);
    }

    final int getCount()
    {
        return propertyStore.getCount();
    }

    /**
     * Builds a key list that contains 15 only when key 2 holds no shape properties or empty ones,
     * then asks the store to match against those keys. If shape properties are present and
     * non-empty, the list passed is empty.
     */
    final boolean ensureDefaultValues()
    {
        ColumnInfo2 defaultKeys = new ColumnInfo2();
        ShapeProperties10 shapeProps = (ShapeProperties10) findProperty(2);
        if (shapeProps == null || shapeProps.isEmpty()) {
            defaultKeys.add(15);
        }
        return propertyStore.matches(defaultKeys.toArray(), null);
    }

    /**
     * Object.clone gives a field-by-field shallow copy. The class implements Cloneable, and the
     * checked exception is rethrown unchecked in case it still occurs.
     */
    private Object memberwiseClone()
    {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adapts a parent collection to StyleHolder, exposing the parent's store or null when there is
     * no parent.
     */
    static final class ParentLink implements StyleHolder, Cloneable
    {
        private PropertyCollection2 parent;

        ParentLink(PropertyCollection2 parent)
        {
            this.parent = parent;
        }

        @Override
        public final ObjectList getPropertyStore()
        {
            return (parent != null) ? parent.propertyStore : null;
        }

        /**
         * Clones the link and then swaps the parent for a deepCopy, so the new link never points
         * at the original parent collection; a null parent stays null.
         */
        @Override
        public final StyleHolder copy()
        {
            ParentLink link = (((ParentLink) memberwiseClone()));
            link.parent = (parent != null) ? parent.deepCopy() : (PropertyCollection2)null;
            return link;
        }

        private Object memberwiseClone()
        {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
