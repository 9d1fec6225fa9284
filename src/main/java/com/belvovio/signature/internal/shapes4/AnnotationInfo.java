/*
 * Holds a node's name, type, text, a child list created empty at construction, and an optional
 * target that hasTarget null-checks.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class AnnotationInfo
{
	XmlNode parent = null;
	String name;
	String shapeType;
	String text;
	ArrayList children;
	int count;
	boolean locked = false;
	String uri;
	CellColumnReader target = null;
	boolean dirty = false;

	boolean hasTarget()
	{
		return this.target != null;
	}

	AnnotationInfo()
	{
		this.children = new ArrayList();
	}
}
