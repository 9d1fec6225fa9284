/*
 * Adds no members to Formatter and, unlike SimpleFormatter, can be subclassed.
 */
package com.belvovio.signature.internal.c.a.e;

public class StandardFormatter extends Formatter {
}
