/*
 * Carries per-object layout data as plain mutable fields: flags, positions, counts, ordering
 * values, and references to an owner section, settings, margins, a border format and line and fill
 * styles. Format, settings and margins are created on first read, so those getters never return
 * null, while the owner and both styles stay null until set. Count is the only value checked on
 * write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;
import com.belvovio.signature.internal.c.a.pd.internal.styles.FillStyle;
import com.belvovio.signature.internal.c.a.pd.internal.styles.LineStyle;

// <summary> Models layout state for layout objects. </summary>
public class LayoutState
{
	private int index = 0;
	private boolean visible;
	private boolean enabled;
	private Settings settings;
	/**
	 * Starts at 1, the same floor that setCount enforces, so an untouched instance already has a
	 * count of at least 1.
	 */
	private int count = 1;
	private int offset;
	private Section owner;
	private boolean hidden;
	private boolean selected;
	private Margins margins;
	private boolean dirty;
	private Border2 format;
	/**
	 * Created eagerly, unlike format, settings and margins; setShading(null) is stored as is, and
	 * getShading then returns null.
	 */
	private Angle shading = new Angle();
	private LineStyle lineStyle;
	private FillStyle fillStyle;
	private int startPos;
	private int endPos;
	private int zOrder = 0;
	private int rank;
	private int scale = 1;
	private boolean locked;

	public Section getOwner() { return this.owner; }
	public void setOwner(Section value) { this.owner = value; }

	/**
	 * Lazily creates an empty Border2; after setFormat(null) the next read builds a new one rather
	 * than returning null.
	 */
	public Border2 getFormat()
	{
		if (this.format == null)
		{
			this.format = new Border2();
		}

		return this.format;
	}
	public void setFormat(Border2 value) { this.format = value; }

	/**
	 * Falls back to a new DefaultSettings when nothing or null was set, and keeps that instance
	 * for later reads.
	 */
	public Settings getSettings()
	{
		if (this.settings == null)
		{
			this.settings = new DefaultSettings();
		}

		return this.settings;
	}
	public void setSettings(Settings value) { this.settings = value; }

	public LineStyle getLineStyle() { return this.lineStyle; }
	public void setLineStyle(LineStyle value) { this.lineStyle = value; }

	public FillStyle getFillStyle() { return this.fillStyle; }
	public void setFillStyle(FillStyle value) { this.fillStyle = value; }

	public int getIndex() { return this.index; }
	public void setIndex(int value) { this.index = value; }

	public boolean isVisible() { return this.visible; }
	public void setVisible(boolean value) { this.visible = value; }

	/** @return Encapsulates margins for layout objects. */ 
	public Margins getMargins()
	{
		// A first read creates Margins with its no-argument defaults, 91440 left and right and
		// 45720 top and bottom; later reads return that same object, so edits made through it
		// persist.
		if (this.margins == null)
		{
			this.margins = new Margins();
		}

		return this.margins;
	}
	public void setMargins(Margins value) { this.margins = value; }

	public boolean isLocked() { return this.locked; }
	public void setLocked(boolean value) { this.locked = value; }

	public boolean isHidden() { return this.hidden; }
	public void setHidden(boolean value) { this.hidden = value; }

	public boolean isSelected() { return this.selected; }
	public void setSelected(boolean value) { this.selected = value; }

	public int getEndPos() { return this.endPos; }
	public void setEndPos(int value) { this.endPos = value; }

	public int getCount() { return this.count; }
	public void setCount(int value)
	{
		// Values below 1 are clamped: setCount(0) or setCount(-4) stores 1, while setCount(3)
		// stores 3.
		if (value < 1)
		{
			this.count = 1;
		}
		else
		{
			this.count = value;
		}

	}

	public Angle getShading() { return this.shading; }
	public void setShading(Angle value) { this.shading = value; }

	public int getOffset() { return this.offset; }
	public void setOffset(int value) { this.offset = value; }

	public int getStartPos() { return this.startPos; }
	public void setStartPos(int value) { this.startPos = value; }

	public boolean isEnabled() { return this.enabled; }
	public void setEnabled(boolean value) { this.enabled = value; }

	public boolean isDirty() { return this.dirty; }
	public void setDirty(boolean value) { this.dirty = value; }

	public int getRank() { return this.rank; }
	public void setRank(int value) { this.rank = value; }

	public int getZOrder() { return this.zOrder; }
	public void setZOrder(int value) { this.zOrder = value; }

	public int getScale() { return this.scale; }
	public void setScale(int value) { this.scale = value; }
}
