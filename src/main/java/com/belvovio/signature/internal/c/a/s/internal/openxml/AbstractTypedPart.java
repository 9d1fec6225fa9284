package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * abstract typed part
 */
public abstract class AbstractTypedPart extends MimePart {
}
