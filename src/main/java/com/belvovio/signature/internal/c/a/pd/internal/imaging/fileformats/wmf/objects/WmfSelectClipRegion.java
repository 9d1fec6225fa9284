package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SelectClipRegion record specifies a region record that is defined by a previously created META_CREATEREGION record to become the current clipping region. \r\n\par The region MUST be in device coordinates.
 */
public class WmfSelectClipRegion extends WmfObject
{

    private WmfGraphicObject graphicObject;
    public WmfSelectClipRegion()
    {
    }

    public WmfSelectClipRegion(WmfGraphicObject graphicObject)
    {
        this.graphicObject = graphicObject;
    }
    
	private int objectIndex;	

    public int getObjectIndex()
    {
        // A linked graphicObject takes precedence, and its index is read on every call, so
        // setObjectIndex then has no visible effect. With no linked object, the stored objectIndex
        // is returned.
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
