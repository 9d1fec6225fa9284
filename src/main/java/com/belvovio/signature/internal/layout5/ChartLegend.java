/*
 * Holds a chart legend's settings: position, overlay, layout modes, optional bounds, shape and
 * text properties, extension nodes and the entry collection. The ensure methods create shape and
 * text properties on demand. The copy method builds a separate legend for another ChartElements
 * owner.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

public class ChartLegend implements ExtensionsHolder, Cloneable {

	private ExtensionList<XmlNodeInfo> extensions;
	private ShapeBounds2 bounds;
	/**
	 * Position and both layout modes start from these defaults and are stored as plain ints, with
	 * no range checks in their setters.
	 */
	private int position = 3;
	private boolean overlay;
	private ShapeProperties10 shapeProperties;
	private TextProperties textProperties;
	/**
	 * Created only by the ChartElements constructor or assigned by copy; add, getStored and copy
	 * all dereference it.
	 */
	private ChartLegendEntryCollection legendEntries;
	private int xLayoutMode = 2;
	private int yLayoutMode = 1;

	ChartLegend() {
	}

	ChartLegend(ChartElements owner) {
		this.legendEntries = new ChartLegendEntryCollection(owner);
	}

	final void add(ChartLegendEntry entry) {
		legendEntries.add(entry);
	}

	/**
	 * Returns the legend entry at {@code index}.
	 */
	final ChartLegendEntry getStored(int index) {
		return legendEntries.getStored(index);
	}

	final ChartLegend copy(ChartElements owner) {
		// The clone starts as a field-by-field copy. Each non-null reference below is then
		// replaced by the result of its own copy method instead of sharing this legend's objects.
		ChartLegend c = (ChartLegend) memberwiseClone();
		if (bounds != null) {
			c.bounds = bounds.copy();
		}
		if (shapeProperties != null) {
			c.shapeProperties = shapeProperties.copy();
		}
		if (textProperties != null) {
			c.textProperties = textProperties.copy();
		}
		// Unlike the other references, entries are copied with no null check and bound to the
		// given owner.
		c.legendEntries = legendEntries.copy(owner);
		if (extensions != null) {
			c.extensions = ChartElement.copyExtensions(extensions);
		}
		return c;
	}

	/**
	 * Gets the collection of all legend entries.
	 */
	public ChartLegendEntryCollection getLegendEntries() {
		return this.legendEntries;
	}

	/**
	 * Specifies the position of legend that is displayed on a chart.
	 */
	public int getPosition() {
		return this.position;
	}

	public void setPosition(int value) {
		this.position = value;
	}

	/** {@code <c:layout>} x-mode. */
	final int getXLayoutMode() {
		return this.xLayoutMode;
	}

	final void setXLayoutMode(int value) {
		this.xLayoutMode = value;
	}

	/** {@code <c:layout>} y-mode. */
	final int getYLayoutMode() {
		return this.yLayoutMode;
	}

	final void setYLayoutMode(int value) {
		this.yLayoutMode = value;
	}

	/**
	 * Determines whether the chart legend overlaps the plot area.
	 */
	public boolean getOverlay() {
		return this.overlay;
	}

	public void setOverlay(boolean value) {
		this.overlay = value;
	}

	final ShapeBounds2 getBounds() {
		return this.bounds;
	}

	final void setBounds(ShapeBounds2 value) {
		this.bounds = value;
	}

	/**
	 * Creates the shape properties on the first call and returns that same instance afterwards;
	 * ensureTextProperties does the same for text properties.
	 */
	final ShapeProperties10 ensureShapeProperties() {
		if (this.shapeProperties == null) {
			this.shapeProperties = new ShapeProperties10();
		}
		return this.shapeProperties;
	}

	final TextProperties ensureTextProperties() {
		if (this.textProperties == null) {
			this.textProperties = new TextProperties();
		}
		return this.textProperties;
	}


	/**
	 * An optional list of extension nodes.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public ExtensionList<XmlNodeInfo> getExtensions() {
        return extensions;
    }

	/**
	 * An optional list of extension nodes.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setExtensions(ExtensionList<XmlNodeInfo> value) {
        extensions = value;
    }
	
	/**
	 * Wraps the checked CloneNotSupportedException in an IllegalStateException; since the class
	 * implements Cloneable, super.clone is expected to succeed.
	 */
	protected Object memberwiseClone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);		
		}
	}
				
}
