/*
 * Defines a flag type with two shared constants, ZERO and ONE, holding the flag values 0 and 1.
 */
package com.belvovio.signature.internal.c.a.a.g.cache2;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class ChoiceEnum extends BitFlags<ChoiceEnum> {

    public final static ChoiceEnum ZERO = new ChoiceEnum(0);


    public final static ChoiceEnum ONE = new ChoiceEnum(1);
    
    static {
        // Static initializers run in textual order, so both constants already exist when this call
        // runs.
        assignStaticNames(ChoiceEnum.class);
    }

    public ChoiceEnum() {
    }

    protected ChoiceEnum(int i) {
        super(i);
    }
}
