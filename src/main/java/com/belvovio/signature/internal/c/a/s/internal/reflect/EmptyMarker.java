package com.belvovio.signature.internal.c.a.s.internal.reflect;

/**
 * Empty modifier marker for JAVA
 */
public class EmptyMarker {
}
