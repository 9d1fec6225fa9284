/*
 * Value key made of a type, a level, a name and an index, with equals and hashCode both built from
 * all four fields. Two keys are equal only when their runtime classes match and every field
 * agrees.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ElementKey
{
    private int type;
    private int level;
    private String name;
    private int index;
    
    public ElementKey() {
        this(0);
    }
    
    /**
     * Uses level 2, an empty name and index 0.
     */
    public ElementKey(final int n) {
        this(n, 2, "", 0);
    }
    
    /**
     * Level and index are both 0 here.
     */
    public ElementKey(final int n, final int n2, final String s) {
        this(n, 0, s, 0);
    }
    
    public ElementKey(final int type, final int level, final String name, final int index) {
        this.type = type;
        this.level = level;
        this.name = name;
        this.index = index;
    }
    
    protected final boolean equalsFields(final ElementKey elementKey) {
        return this.type == elementKey.type && this.level == elementKey.level && StringUtil.sameText(this.name, elementKey.name) && this.index == elementKey.index;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Null gives false and the same reference gives true before any fields are compared.
        return !ObjectUtil.refEquals(null, o) && (ObjectUtil.refEquals(this, o) || (o.getClass() == this.getClass() && this.equalsFields((ElementKey)o)));
    }
    
    @Override
    public final int hashCode() {
        final int n = this.type * 397;
        final int level = this.level;
        int n2;
        if (this.name != null) {
            n2 = this.name.hashCode();
        }
        else {
            n2 = 0;
        }
        // Example: type 1, level 2, a null name and index 3 give ((397 ^ 2) * 397 ^ 0) * 397 ^ 3 =
        // 62885988, since a null name adds 0.
        return ((n ^ level) * 397 ^ n2) * 397 ^ this.index;
    }
    
    final int getType() {
        return this.type;
    }
    
    final int getLevel() {
        return this.level;
    }
    
    final String getName() {
        return this.name;
    }
    
    final int getIndex() {
        return this.index;
    }
}
