/*
 * Tree node with named children, lists of same-named children and string attributes.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

public interface PropertyNode {
	PropertyNode getChild(String name);

	PropertyNode[] getChildren(String name);

	String getAttribute(String name);
}
