/*
 * Declares an abstract subtype of PresentationNamespaces that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class ContentPart extends PresentationNamespaces {
}
