package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * abstract part
 */
public abstract class AbstractPart extends PresentationNamespaces {
}
