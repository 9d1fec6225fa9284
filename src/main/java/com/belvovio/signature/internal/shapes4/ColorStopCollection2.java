/*
 * Keeps color stops as ColorHolder objects in the inherited InnerList; addStop appends one and
 * both getters read it back by index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.binary.collections.ListUtil;

class ColorStopCollection2 extends CollectionBase 
{	
	public ColorHolder getStop(int index)
    {
        return (ColorHolder)(this.InnerList.get(index));
    }

	/**
	 * The offset is stored through the holder's setWidth.
	 */
	public void addStop(Color color, float offset)
    {
        ColorHolder stop = new ColorHolder();
        stop.setColor(color);
        stop.setWidth(offset);
        ListUtil.add(this.InnerList, stop);
    }

    @Override
    public Object get(int index)
    {
        return this.getStop(index);
    }
}
