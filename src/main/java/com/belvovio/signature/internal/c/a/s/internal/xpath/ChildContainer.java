/*
 * Abstract delegate subclass that owns a private list of child containers, which starts out empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.xpath;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildContainer extends MulticastDelegate2 {
	private final List<ChildContainer> children = new ArrayList<ChildContainer>();
}
