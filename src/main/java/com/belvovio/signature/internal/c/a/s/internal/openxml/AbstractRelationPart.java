package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * Abstract Relation part
 */
public abstract class AbstractRelationPart extends PresentationNamespaces  {
}
