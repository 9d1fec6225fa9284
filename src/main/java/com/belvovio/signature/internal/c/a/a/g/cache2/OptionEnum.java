/*
 * Defines a flag type with two shared constants, ZERO and ONE, holding the flag values 0 and 1.
 */
package com.belvovio.signature.internal.c.a.a.g.cache2;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class OptionEnum extends BitFlags<OptionEnum> {

    public final static OptionEnum ZERO = new OptionEnum(0);


    public final static OptionEnum ONE = new OptionEnum(1);
    
    static {
        // Static initializers run in textual order, so both constants already exist when this call
        // runs.
        assignStaticNames(OptionEnum.class);
    }

    public OptionEnum() {
    }

    protected OptionEnum(int i) {
        super(i);
    }
}
