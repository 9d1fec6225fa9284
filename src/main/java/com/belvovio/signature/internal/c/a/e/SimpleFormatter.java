/*
 * Adds no members to Formatter and, being final, permits no subclasses.
 */
package com.belvovio.signature.internal.c.a.e;

public final class SimpleFormatter extends Formatter {
}
