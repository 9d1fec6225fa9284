/*
 * Reads three named CSS properties into a BackgroundValue and exposes the names as child handles.
 * Names are fixed at construction. The primary name must be non-empty; the other two are not
 * checked. getChildren lists the names in the same primary, secondary, tertiary order that
 * wrapGroup reads them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class NamedPropertySet extends StyleListBuilder {
    private String primaryProperty;
    private String secondaryProperty;
    private String tertiaryProperty;
    private NamedHandle[] cachedProperties;

    protected NamedPropertySet(String name, String primaryProperty, String secondaryProperty, String tertiaryProperty) {
        super(name, false);
        StringUtil2.isNotEmpty(primaryProperty);
        StringUtil2.isNotEmpty(primaryProperty);
        StringUtil2.isNotEmpty(primaryProperty);
        // requireNonEmpty is the check that takes effect: an empty primary name is refused here.
        StringUtil2.requireNonEmpty(primaryProperty);
        StringUtil2.requireNonEmpty(primaryProperty);
        StringUtil2.requireNonEmpty(primaryProperty);
        this.primaryProperty = primaryProperty;
        this.secondaryProperty = secondaryProperty;
        this.tertiaryProperty = tertiaryProperty;
    }

    @Override
    protected final ItemSet wrapGroup(CssStyle cssStyle) {
        CssProperty primary = cssStyle.getProperty(this.primaryProperty);
        CssProperty secondary = cssStyle.getProperty(this.secondaryProperty);
        CssProperty tertiary = cssStyle.getProperty(this.tertiaryProperty);
        // Only the first value of each property is kept; a missing property passes null in its
        // slot.
        return new BackgroundValue(primary != null ? primary.getValue().first() : null, secondary != null ? secondary.getValue().first() : null, tertiary != null ? tertiary.getValue().first() : null);
    }

    @Override
    protected final NamedHandle[] getChildren() {
        // The array is built once and the same instance is returned afterwards, so callers share
        // it.
        if (this.cachedProperties != null) {
            return this.cachedProperties;
        }
        NamedHandle[] handles = new NamedHandle[3];
        handles[0] = new NamedHandle(this.primaryProperty, false);
        handles[1] = new NamedHandle(this.secondaryProperty, false);
        handles[2] = new NamedHandle(this.tertiaryProperty, false);
        this.cachedProperties = handles;
        return this.cachedProperties;
    }
}
