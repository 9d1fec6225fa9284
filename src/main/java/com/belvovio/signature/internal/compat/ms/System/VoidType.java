package com.belvovio.signature.internal.compat.ms.System;

@Serializable2
public class VoidType {
    /**
     * The single shared instance; the private constructor prevents any other.
     */
    public static final VoidType Value = new VoidType();

    private VoidType() {
    }
}
