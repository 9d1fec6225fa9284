/*
 * Declares a ShapeElement subtype that adds no members or behavior.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

public class BlockElement extends ShapeElement
{
}
