/*
 * Declares an abstract part type that adds nothing to PresentationNamespaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class AbstractPartType extends PresentationNamespaces {}
