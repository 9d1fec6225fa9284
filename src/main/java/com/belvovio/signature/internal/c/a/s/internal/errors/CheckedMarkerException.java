/*
 * An empty subclass of java.lang.Exception, so it is checked and carries no added state.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors;

public final class CheckedMarkerException extends Exception
{
}
