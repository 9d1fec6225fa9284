/*
 * A delete-object record that names the object to delete, either through a linked graphic object
 * or through a stored index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * Represents WMF DeleteObject record.
 */
public class WmfDeleteObject extends WmfObject
{
    private WmfGraphicObject graphicObject;
    private int objectIndex;

    /**
     * Linking the object, rather than copying its index, means a later index change on that object
     * shows here.
     */
    public WmfDeleteObject(WmfGraphicObject graphicObject)
    {
        super();
        this.graphicObject = graphicObject;
    }

    /**
     * Initializes a new instance of the {@link WmfDeleteObject} class.
     */
    public WmfDeleteObject()
    { }

    public int getObjectIndex()
    {
        // The linked object takes precedence: while graphicObject is set, its index is read at
        // each call and values from setObjectIndex are ignored. Otherwise the stored index, 0 by
        // default, is returned.
        return (graphicObject != null) ? graphicObject.getIndex() : objectIndex;
    }

    public void setObjectIndex(int value)
    {
        objectIndex = value;
    }
}
