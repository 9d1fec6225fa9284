/*
 * Compares light rigs by value: two rigs are equal when their direction and light type match, and
 * the hash is built from the same two fields, so equal rigs hash alike.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

class LightRigComparer extends ObjectComparer<ILightRig, LightRigComparer>
{
    public static final LightRigComparer INSTANCE = new LightRigComparer();

    @Override
    protected boolean isEqual(ILightRig left, ILightRig right)
    {
        return left.getDirection() == right.getDirection() && left.getLightType() == right.getLightType();
    }

    @Override
    protected int getHashCode(ILightRig item)
    {
        // Seed plus the direction hash, times a multiplier, plus the light type hash; int overflow
        // simply wraps.
        int hash = -324743029 + EnumFormatter.hashOf(item.getDirection());
        hash *= 486187739;
        hash += EnumFormatter.hashOf(item.getLightType());
        return hash;
    }
}
