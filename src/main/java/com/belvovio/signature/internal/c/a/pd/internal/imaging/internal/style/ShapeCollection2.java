/*
 * Wraps a single ChildCollection stored under "Shapes". It is built either from a stored
 * dictionary or from a rectangle that seeds the collection with one bounded block. A listener on
 * the collection forwards its change events to this container's onChange.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public class ShapeCollection2 extends PropertyContainer {
	/**
	 * Kept outside the dictionary; only the rectangle constructor sets it, to 1.
	 */
	private int version;
	private ChildCollection shapes;

	public ShapeCollection2(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		this.shapes = new ChildCollection(this.<Dictionary2>getProperty(Dictionary2.class, "Shapes"));
		this.registerListener();
	}

	public ShapeCollection2(Rectangle2 bounds) {
		this.version = 1;
		// The rectangle's Clone() result is what the collection receives, and the collection uses
		// it for the seeded block's width and height.
		this.shapes = new ChildCollection(bounds.Clone());
		// Stored after the collection is built, so the "Shapes" entry holds the seeded child.
		this.setProperty("Shapes", this.shapes.toDictionary());
		this.registerListener();
	}

	public final int getVersion() {
		return this.version;
	}

	private void setVersion(int value) {
		this.version = value;
	}

	public final ChildCollection getShapes() {
		return this.shapes;
	}

	private void setShapes(ChildCollection value) {
		this.shapes = value;
	}

	private void registerListener() {
		this.shapes.listeners.add(new ChangeListener() {
			@Override
			public void onChange(Object sender, ChangeArgs args) {
				ShapeCollection2.this.onChange(sender, args);
			}
		});
	}
}
