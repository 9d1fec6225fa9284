/*
 * Panel whose size is fixed when it is constructed instead of being computed from its content,
 * with a deep clone that rebuilds the group from the same size, margin, owner and children.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.layout.Panel;
import com.belvovio.signature.internal.c.a.i.internal.layout.TableBuilder;
import com.belvovio.signature.internal.graphics.SizeF2;

import java.util.Iterator;

public class ElementGroup extends Panel implements DeepCloneable {

	@Override
	public SizeF2 getSize() {
		return size10;
	}

	private final SizeF2 size10;

	public ElementGroup(SizeF2 size, Margin2 margin, TableBuilder owner) {
		// Only the width goes to the parent constructor; the full size, height included, is kept
		// in size10 and returned by getSize.
		super(size.getWidth(), margin, owner);
		this.size10 = new SizeF2();
		size.copyTo(this.size10);
	}


	@Override
	public Object deepClone() {
		ElementGroup group = new ElementGroup(size10, getMargin(), owner);
		Iterator iterator = iterator();
		// Children are added to the new group as the iterator returns them; they are not cloned
		// here.
		while (iterator.hasNext()) {
			group.addChild((Element2) iterator.next());
		}
		return group;
	}
}
