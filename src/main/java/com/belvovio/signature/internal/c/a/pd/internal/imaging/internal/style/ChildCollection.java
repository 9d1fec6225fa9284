/*
 * Holds an observable list of PaletteBlock children that is mirrored under the "Children" key. The
 * list is either wrapped around a stored list or seeded from a rectangle with a single block. A
 * listener on the list forwards its change events to this container's onChange, so adding or
 * removing children notifies this object's listeners.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.ObservableList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.DoubleList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ChildCollection extends PropertyContainer {
	/**
	 * Kept outside the dictionary; only the rectangle constructor assigns it, to 0.
	 */
	private int mode;
	private ObservableList<PaletteBlock> children;

	/**
	 * Children are read from the "Children" entry of the given dictionary.
	 */
	public ChildCollection(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		// The element class is passed so that the stored entries are exposed as PaletteBlock
		// items.
		this.children = new ObservableList<PaletteBlock>(PaletteBlock.class,
				this.<ObjectList>getProperty(ObjectList.class, "Children"));
		this.registerListener();
	}

	public ChildCollection(Rectangle2 bounds) {
		this.mode = 0;
		this.children = new ObservableList<PaletteBlock>();
		// The one seeded block gets box bounds [0, 0, width, height] on its text run's default run
		// data. There is no empty check here, so a 0 by 0 rectangle still yields [0, 0, 0, 0].
		PaletteBlock block = new PaletteBlock();
		DoubleList vector = new DoubleList();
		vector.add(0.);
		vector.add(0.);
		vector.add((double) bounds.getWidth());
		vector.add((double) bounds.getHeight());
		block.getTextRun().getDefaultRunData().setBoxBounds(vector);
		this.children.add(block);
		// Written after the add so that the "Children" entry includes the seeded block.
		this.setProperty("Children", this.children.getItems());
		this.registerListener();
	}

	public final int getMode() {
		return this.mode;
	}

	private void setMode(int value) {
		this.mode = value;
	}

	public final ObservableList<PaletteBlock> getChildren() {
		return this.children;
	}

	private void registerListener() {
		this.children.listeners.add(new ChangeListener() {
			@Override
			public void onChange(Object sender, ChangeArgs args) {
				ChildCollection.this.onChange(sender, args);
			}
		});
	}
}
