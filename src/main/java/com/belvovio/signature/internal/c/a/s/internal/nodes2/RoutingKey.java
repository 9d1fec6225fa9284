/*
 * A value object compared by active, name and handler, with a hashCode built from the same three
 * fields so that equal keys hash alike. equals accepts only objects of exactly the same runtime
 * type and then defers to isEqualTo.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes2;

import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.visitor.Visitable;

public class RoutingKey implements Equatable<RoutingKey> {
    public final String getName() {
        return name;
    }

    private String name;

    public final Visitable getHandler() {
        return handler;
    }

    private Visitable handler;

    public final boolean isActive() {
        return active;
    }

    private boolean active;

    public RoutingKey() {
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 397 and XORs in the next field's hash, with null counting as 0.
        // With active true and both name and handler null, 1 becomes 397 and then 157609. Overflow
        // wraps silently in int arithmetic.
        int hashCode = Boolean.toInt(active);
        hashCode = (hashCode * 397) ^ ((name != null) ? name.hashCode() : 0);
        hashCode = (hashCode * 397) ^ ((handler != null) ? handler.hashCode() : 0);
        return hashCode;
    }

    public final boolean isEqualTo(RoutingKey other) {
        if (ObjectUtils.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }

        // Compares the same three fields that hashCode uses, so the two stay consistent.
        return Boolean.areEqual(this.active, other.active) && StringHelper.areStringsEqual(this.name, other.name) && ObjectUtils.safeEquals(this.handler, other.handler);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Because the runtime types must be identical, a subclass instance never equals a plain
        // RoutingKey, even when its fields match.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((RoutingKey) obj);
    }
}
