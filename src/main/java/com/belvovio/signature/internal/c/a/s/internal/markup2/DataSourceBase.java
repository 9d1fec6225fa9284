/*
 * Abstract description of where series data comes from; subclasses report the source kind, its
 * reference, its points and a source looked up by name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Describe source of the series data.
*/
public abstract class DataSourceBase extends ElementBase
{
    public abstract AbstractXmlNode getSourceKind();

    public abstract GraphicFillProperties getReference();

    public abstract List<NamedValue> getPoints();

    public abstract NamedValue getSourceByName(String name);

    /**
     * Extensions are unsupported by default: the getter returns null and the setter ignores its
     * value unless a subclass overrides both.
     */
    public CopyableElement getExtension()
    {
        return null;
    }
    
    public void setExtension(CopyableElement value) 
    {
    }
}
