/*
 * Empty subtype of DocumentItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface AnnotationItem extends DocumentItem {}
