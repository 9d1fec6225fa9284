/*
 * ImageDescriptor subclass with no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class SpacerRecord extends ImageDescriptor {
}
