/*
 * Keyed property bag whose lookups inherit from a parent container, ending at one static defaults
 * container. deepClone duplicates a container while giving keys 8, 9 and 11 their own copies, and
 * InheritedProperties links a list to its parent's list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class PropertyContainer implements Cloneable {

    private ObjectList m_Properties;
    /**
     * Built in the static block; every container made through either constructor inherits from it.
     */
    private static PropertyContainer m_Defaults;

    static {
        // Construtor estático para popular o contêiner de defaults
        PropertyContainer defaults = new PropertyContainer();
        // When the defaults container itself is built, m_Defaults is still null, so its
        // InheritedProperties has a null parent and it inherits nothing.
        m_Defaults = defaults;
        // Keys 8 and 11 get no default here.
        defaults.m_Properties.set(0, 0.0d);
        m_Defaults.m_Properties.set(1, Boolean.FALSE);
        m_Defaults.m_Properties.set(2, Boolean.FALSE);
        m_Defaults.m_Properties.set(3, 0.0d);
        m_Defaults.m_Properties.set(4, Double.NaN);
        m_Defaults.m_Properties.set(5, null);
        m_Defaults.m_Properties.set(6, 2);
        m_Defaults.m_Properties.set(7, 2);
        m_Defaults.m_Properties.set(9, null);
        m_Defaults.m_Properties.set(10, 1);
    }

    PropertyContainer() {
        this(m_Defaults);
    }

    /**
     * A null parent falls back to the defaults, so each container's chain ends at m_Defaults.
     */
    private PropertyContainer(PropertyContainer parent) {
        this.m_Properties = new DefaultsBase();
        this.m_Properties.setNode(new PropertyContainer.InheritedProperties(parent != null ? parent : PropertyContainer.m_Defaults));
    }

    /**
     * clone alone would leave both containers on the same property list, so the copy is given the
     * list from getParent before any key is written.
     */
    final PropertyContainer deepClone() {
        PropertyContainer copy = (PropertyContainer) this.memberwiseClone();
        copy.m_Properties = this.m_Properties.getParent();
        // Each of keys 8, 9 and 11 that findProperty finds non-null is set in the copy to a deep
        // copy from its own type's method.
        ShapeProperties10 defaultTextBox = (ShapeProperties10) this.findProperty(8);
        if (defaultTextBox != null) {
            copy.setProperty(8, defaultTextBox.deepClone());
        }

        StyleProperties shapeStyle = (StyleProperties) this.findProperty(9);
        if (shapeStyle != null) {
            StyleProperties styleCopy = shapeStyle.deepCopy();
            copy.setProperty(9, styleCopy);
        }

        ExtensionList shapeExtensions = (ExtensionList) this.findProperty(11);
        if (shapeExtensions != null) {
            ExtensionList extensionsCopy = ChartElement.copyExtensions(shapeExtensions);
            copy.setProperty(11, extensionsCopy);
        }

        return copy;
    }

    final void setProperty(int key, Object value) {
        this.m_Properties.set(key, value);
    }

    final Object getProperty(int key) {
        return this.m_Properties.get(key);
    }

    /**
     * Differs from getProperty only in calling getOrNull instead of get on the list.
     */
    final Object findProperty(int key) {
        return this.m_Properties.getOrNull(key);
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * StyleHolder that exposes a parent container's property list as the inherited level of
     * another list.
     */
    static final class InheritedProperties implements StyleHolder, Cloneable {

        private PropertyContainer parent;

        public InheritedProperties(PropertyContainer parent) {
            this.parent = parent;
        }

        @Override
        public final ObjectList getProperties() {
            // Null for the defaults container, whose parent is null.
            return this.parent != null ? this.parent.m_Properties : null;
        }

        @Override
        public final StyleHolder copy() {
            PropertyContainer.InheritedProperties result = (PropertyContainer.InheritedProperties) this.memberwiseClone();
            if (this.parent != null) {
                // The copied holder gets its own deep-cloned parent, so later edits to it do not
                // reach the original parent.
                result.parent = this.parent.deepClone();
            }

            return result;
        }

        private Object memberwiseClone() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
