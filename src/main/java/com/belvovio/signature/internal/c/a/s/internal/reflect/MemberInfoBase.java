/*
 * Abstract member base that reports a fixed flags value of 2 unless a subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

public abstract class MemberInfoBase extends MemberInfo2 {

    protected MemberInfoBase()
    {
    }

    @Override
    public int getFlags() {
        return 2;
    }
}
