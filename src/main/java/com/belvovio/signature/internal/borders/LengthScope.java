/*
 * Links a property factory to a cell position (row, column and spans) within a property list. The
 * constructor registers the scope with its owner factory. The scope reads from the parent list
 * when enabled, or from the given list otherwise. isApplicable requires the active flag and an
 * explicit value at the property id computed for the position. resolveValue looks that id up and
 * passes any value found through the owner's applyDefaults.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

public class LengthScope {
    protected PropertyFactory owner;
    protected int row;
    protected int column;
    protected int rowSpan;
    protected int colSpan;
    protected boolean enabled;
    private boolean active;

    public LengthScope(final PropertyFactory owner) {
        this.owner = owner;
        // Registration happens in the constructor, so every scope is known to its factory from the
        // moment it exists.
        owner.addScope(this);
    }

    public final void setBounds(final int row, final int column, final int rowSpan, final int colSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final void setActive(final boolean active) {
        this.active = active;
    }

    public boolean isApplicable(final FoPropertyList list) {
        if (!this.active) {
            return false;
        }
        final FoPropertyList target = this.getTarget(list);
        // The property id comes from the target list using this scope's row, column and spans; an
        // explicit value there is required, not just an inherited one.
        return target != null && target.getExplicit(target.findPropertyId(this.row, this.column, this.rowSpan, this.colSpan)) != null;
    }

    /**
     * Unlike isApplicable, this does not check the active flag. The id is computed on the target
     * list, and the value is then found with find on the list passed in.
     */
    public LengthValue resolveValue(final FoPropertyList list) {
        final FoPropertyList target = this.getTarget(list);
        if (target == null) {
            return null;
        }
        final LengthValue value = list.find(target.findPropertyId(this.row, this.column, this.rowSpan, this.colSpan));
        if (value != null) {
            final AbstractFoNode node = list.getNode();
            return this.owner.applyDefaults(value, list, node);
        }
        return null;
    }

    /**
     * If enabled and the list has no parent, this returns whatever getParent gives, and callers
     * treat null as no target.
     */
    protected final FoPropertyList getTarget(final FoPropertyList list) {
        if (this.enabled) {
            return list.getParent();
        }
        return list;
    }
}
