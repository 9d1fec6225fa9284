/*
 * Math node of object type 3 whose position is kept under key 15030. setPosition passes position
 * != 1 as the condition to setOrRemove.
 */
package com.belvovio.signature.internal.layout5;

final class MathPositioned extends ChildNode
{
    @Override
    final int getMathObjectType() {
        return 3;
    }
    
    final int getPosition() {
        return (int)this.getValueOrDefault(15030);
    }
    
    final void setPosition(final int position) {
        this.setOrRemove(15030, position, position != 1);
    }
}
