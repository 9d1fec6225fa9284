/*
 * An ItemList2 of untyped Object items that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ObjectList  extends ItemList2<Object> {
}
