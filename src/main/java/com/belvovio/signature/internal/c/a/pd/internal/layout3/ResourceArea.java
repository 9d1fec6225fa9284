/*
 * Pairs a resource name with an XML reader and an optional settings element, so a resource can be
 * declared by name first and its reader supplied later through setResource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.XslFoElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;

/**
 Holds a named resource and its optional settings.
*/
public class ResourceArea extends AnnotationBase
{
    ///#region private fields
    private XmlReader _Resource;
    private String _Name;
    /**
     * Public and mutable; it stays null unless the three-argument constructor or a caller sets it.
     */
    public XslFoElement Settings = null;
    ///#endregion
    
    ///#region Constructor
    public ResourceArea(XmlReader p_Resource, String p_Name)
    {
        _Resource = p_Resource;
        _Name = p_Name;
    }
    public ResourceArea(XmlReader p_Resource, String p_Name, XslFoElement p_Settings)
    {
        _Resource = p_Resource;
        _Name = p_Name;
        Settings = p_Settings;
    }
    /**
     * With only a name, getResource returns null and Settings stays null until they are assigned.
     */
    public ResourceArea(String p_Name)
    {
        _Name = p_Name;
    }
    ///#endregion

    ///#region Methods
    public void setResource(XmlReader p_Resource)
    {
        _Resource = p_Resource;
    }
    public XmlReader getResource()
    {
        return _Resource;
    }
    ///#endregion

    ///#region Properties
    public String getName()
    {
        return _Name;
    }
    ///#endregion
}
