package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SelectObject record specifies a graphics object in the graphics object table that is defined by a previously created Create*Indirect record to become the current drawing object in the playback device context. \r\n\par A WMF enhanced metafile Region, Device Independent Bitmap (DIB), Brush, Pen, Font, or Palette object as defined by WmfCreateRegion, WmfCreateDibPatternBrush, WmfCreateBrushIndirect, WmfCreatePenIndirect, WmfCreateFontIndirect, and WmfCreatePalette respectively.
 */
public class WmfSelectObject extends WmfObject
{
    /**
     * This is null after the no-arg constructor, which makes getObjectIndex fall back to
     * objectIndex.
     */
    private WmfGraphicObject graphicObject;
    public WmfSelectObject(WmfGraphicObject graphicObject)
    {
        this.graphicObject = graphicObject;
    }

    public WmfSelectObject()
    {
    }
	private int objectIndex;	

    public int getObjectIndex()
    {
        // The index comes from graphicObject.getIndex() at call time when one is linked. In that
        // case setObjectIndex does not change what is returned.
        return this.graphicObject !=null ?  this.graphicObject.getIndex() :this.objectIndex;
    }

    /**
     * Sets the position of the object in the table.
     *
     * @param value Object index.
     */
    public void setObjectIndex(int value)
    {
        this.objectIndex = value;
    }
}
