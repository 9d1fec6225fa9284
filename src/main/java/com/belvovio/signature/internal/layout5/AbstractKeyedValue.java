/*
 * Base for content navigators identified only by depth: transform hands colors back unchanged,
 * equality holds when ObjectUtil.sameType accepts both objects and their getDepth values match,
 * and that depth doubles as the hash code, so equal objects hash alike.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class AbstractKeyedValue implements ContentNavigator
{
    @Override
    public Color2 transform(final Color2 color) {
        return color;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!ObjectUtil.sameType(this, o)) {
            return false;
        }
        if (((AbstractKeyedValue)o).getDepth() == this.getDepth()) {
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.getDepth();
    }
    
    @Override
    public abstract int getDepth();
}
