/*
 * Keeps a property container whose "Base" entry is a nested layer block and whose optional
 * "BoxBounds" entry is a numeric array. The container is built either from a stored dictionary or
 * from a rectangle. The base is held as its own container object, and a listener forwards each of
 * its change events to this object's onChange, so edits made through getBase surface on this
 * container. Both constructors assign base before calling registerListener, because that method
 * dereferences it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.DoubleList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class BoxedContent extends PropertyContainer {
	/**
	 * Only the rectangle constructor sets this, to 1; the dictionary constructor leaves it at 0,
	 * and it is not stored under any dictionary key.
	 */
	private int ready;
	private PropertyContainer base;

	public BoxedContent(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		this.base = new ImageLayerBlock(this.<Dictionary2>getProperty(Dictionary2.class, "Base"));

		this.registerListener();
	}

	public BoxedContent(Rectangle2 bounds) {
		this.base = new ImageLayerBlock();
		// The fresh base's dictionary is stored under "Base" so that the nested block becomes part
		// of this container's own dictionary.
		this.setProperty("Base", this.base.toDictionary());
		// An empty rectangle writes no "BoxBounds" entry. Otherwise only the size is kept and the
		// origin is fixed at zero, so a 200 by 50 rectangle at (10, 10) yields [0, 0, 200, 50].
		if (!bounds.isEmpty()) {
			DoubleList vector = new DoubleList();
			vector.add(0.);
			vector.add(0.);
			vector.add(bounds.getWidth());
			vector.add(bounds.getHeight());
			this.setBoxBounds(vector);
		}
		this.ready = 1;

		this.registerListener();
	}

	public final int getReady() {
		return this.ready;
	}

	public final DoubleList getBoxBounds() {
		return PdfObjectSerializer.toDouble(this.<ObjectList>getProperty(ObjectList.class, "BoxBounds"));
	}

	public final void setBoxBounds(DoubleList value) {
		// The current stored array and the new values are passed together to mergeArrays, and its
		// result is what gets stored.
		this.setProperty("BoxBounds",
				PdfObjectSerializer.mergeArrays(this.<ObjectList>getProperty(ObjectList.class, "BoxBounds"), value));
	}

	public final PropertyContainer getBase() {
		return this.base;
	}

	private void registerListener() {
		this.base.listeners.add(new ChangeListener() {
			@Override
			public void onChange(Object sender, ChangeArgs args) {
				BoxedContent.this.onChange(sender, args);
			}
		});
	}
}
