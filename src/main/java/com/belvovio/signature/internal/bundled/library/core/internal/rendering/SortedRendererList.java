/*
 * Loads renderer descriptors when constructed, indexing each by its type and keeping a list
 * ordered from highest to lowest priority by using itself as the comparator.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.bundled.library.core.internal.services.ImplementationLoader;
import com.belvovio.signature.internal.bundled.library.core.ms.System.TypeInfo2;

import java.util.Comparator;
import java.util.Iterator;

public class SortedRendererList implements Comparator {
	private Dictionary<TypeInfo2, RendererDescriptor> descriptorsByType;
	private List<RendererDescriptor> descriptors;
	private int count;

	public SortedRendererList() {
		this.descriptorsByType = new Dictionary<TypeInfo2, RendererDescriptor>();
		this.descriptors = new List<RendererDescriptor>();
		this.loadDescriptors();
	}

	public final void addDescriptor(RendererDescriptor descriptor) {
		TypeInfo2 type = descriptor.getType();
		// The type map is written first, so if that insert throws, the list and count stay
		// unchanged.
		this.descriptorsByType.addItem(type, descriptor);
		this.descriptors.addItem(descriptor);
		// The whole list is re-sorted after each add, keeping it ordered after every insertion.
		this.descriptors.sort(this);
		++this.count;
	}

	private void loadDescriptors() {
		Iterator<RendererDescriptor> impls = ImplementationLoader.load(RendererDescriptor.class);
		if (impls == null) {
			return;
		}

		while (impls.hasNext()) {
			RendererDescriptor descriptor = impls.next();
			try {
				addDescriptor(descriptor);
			} catch (ArgumentException e) {
				// An ArgumentException from adding a descriptor stops loading and is rethrown
				// wrapped in a RuntimeException.
				throw new RuntimeException(e);
			}
		}
	}

	// Orders descriptors by descending priority.
	final public int compareDescriptors(RendererDescriptor x, RendererDescriptor y) {
		// Higher priority sorts earlier: with x at 3 and y at 7 this returns 1, placing 7 before
		// 3; equal priorities return 0.
		if (x.getPriority() < y.getPriority()) {
			return 1;
		} else if (x.getPriority() > y.getPriority()) {
			return -1;
		}
		return 0;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareDescriptors((RendererDescriptor)o1, (RendererDescriptor)o2);
	}
}
