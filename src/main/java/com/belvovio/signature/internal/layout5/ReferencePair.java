/*
 * Holds two ColorSpec references and a boolean on top of CloneableValue3. Equality and hashing
 * cover the superclass state plus these three fields, so pairs with the same contents compare and
 * hash alike.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ReferencePair extends CloneableValue3
{
	private ColorSpec leftRef;
    private ColorSpec rightRef;
    private boolean flag;
	
    @Override
    final int getType()
    {
        return 9;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!super.equals(o))
        {
            return false;
        }
        final ReferencePair rp = (ReferencePair)o;
        return rp.flag == flag && ObjectUtil.areEqual(rp.leftRef, leftRef) && ObjectUtil.areEqual(rp.rightRef, rightRef);
    }

    @Override
    public final int hashCode()
    {
        // Each non-null reference is XORed in, and a null one leaves the hash unchanged; since XOR
        // is symmetric, swapping left and right gives the same hash, while equals still tells them
        // apart.
        int hashCode = super.hashCode();
        if (leftRef != null)
        {
            hashCode ^= leftRef.hashCode();
        }
        if (rightRef != null)
        {
            hashCode ^= rightRef.hashCode();
        }
        hashCode ^= BooleanHash.getHashCode(flag);
        return hashCode;
    }
    
    final ColorSpec getLeftRef()
    {
        return leftRef;
    }
    
    final void setLeftRef(ColorSpec value)
    {
        leftRef = value;
    }
    
    final ColorSpec getRightRef()
    {
        return rightRef;
    }
    
    final void setRightRef(ColorSpec value)
    {
        rightRef = value;
    }
    
    final boolean getFlag()
    {
        return flag;
    }
    
    final void setFlag(boolean value)
    {
        flag = value;
    }
}
