package com.belvovio.signature.internal.c.a.t;

/**
 * Represent CSS document saving arguments
 */
public class CssSavingArgs extends ResourceSavingArgs {
}
