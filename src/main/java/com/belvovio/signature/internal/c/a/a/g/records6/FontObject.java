/*
 * Adds no members, so it carries only the inherited fill color.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class FontObject extends ColoredObject {
}
