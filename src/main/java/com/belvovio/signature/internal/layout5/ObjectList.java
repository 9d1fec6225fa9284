/*
 * Declares an index-addressed slot list that also links to a style node, a next list and a parent,
 * with path matching.
 */
package com.belvovio.signature.internal.layout5;

interface ObjectList
{
	Object get(int index);

	Object getOrNull(int index);

	boolean isSet(int index);

	void set(int index, Object value);

	void remove(int index);

	void clear();

	StyleHolder getNode();

	void setNode(StyleHolder value);

	ObjectList getNext();

	void setNext(ObjectList value);

	ObjectList getParent();

	boolean matches(int[] path, ObjectList node);

	int getCount();
}
