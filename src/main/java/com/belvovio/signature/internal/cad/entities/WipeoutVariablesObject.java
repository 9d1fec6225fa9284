/*
 * Represents wipeout-variables data whose owner is set to DwgObjectType.WIPEOUTVARIABLES. flags is
 * a public int that starts at Integer.MIN_VALUE as a not-set marker, while displayImageFrameFlag
 * is a private short that starts at 0. getTypeCode always returns 128.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class WipeoutVariablesObject extends OwnedObjectEntity {
    public int flags = Integer.MIN_VALUE;
    private short displayImageFrameFlag;

    public WipeoutVariablesObject() {
        this.setOwner(DwgObjectType.WIPEOUTVARIABLES);
    }

    @EntityLabel(label = "getDisplayImageFrameFlag")
    public final short getDisplayImageFrameFlag() {
        return displayImageFrameFlag;
    }

    @Override
    public int getTypeCode() {
        return 128;
    }
}
