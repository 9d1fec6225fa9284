/*
 * A fixed four-entry palette of white, black, red and green, rebuilt by each constructor call.
 * PaletteFactory.createPaletteFor returns it for a color count of 4, and getPointCount reports 2,
 * the bits that index four entries.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class FourColorPalette extends PointPath {

	private final int id = 2;
	private Color2[] colors;

	public FourColorPalette() {
		initColors();
	}

	private void initColors() {
        colors = new Color2[]{
                new Color2(255, 255, 255),
                new Color2(0, 0, 0),
                new Color2(255, 0, 0),
                new Color2(0, 255, 0)
        };
	}

	@Override
	public Color2[] getPoints() {
		return colors;
	}

	/**
	 * Stores the caller's array reference as is; getPointCount keeps returning 2 whatever length
	 * that array has.
	 */
	@Override
	public void setPoints(Color2[] points) {
		this.colors = points;
	}

	@Override
	public int getPointCount() {
		return 2;
	}

	/**
	 * Starts from a fresh default palette and then hands it to copyPointsTo to carry this
	 * instance's points over.
	 */
	@Override
	public Object getOwner() {
		FourColorPalette result = new FourColorPalette();
		copyPointsTo(result);
		return result;

	}
	/**
	 * The id is 2 in every instance, so once the runtime types match only the color arrays decide
	 * equality.
	 */
	@Override
	public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (ObjectUtil.getType(this) != ObjectUtil.getType(obj))
			return false;
		FourColorPalette other = (FourColorPalette) obj;
		return ObjectUtil.areEqual(this.colors, other.colors) && id == other.id;
	}

	@Override
	public int hashCode(){
		int result = super.hashCode();
		return result;
	}
}
