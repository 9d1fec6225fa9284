/*
 * Declares an element type that adds no members to its superclass.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.bundled.engine.core.graphics.pcl.PclInvalidCharException;

public class ShapeElement extends PclInvalidCharException
{
}
