/*
 * Base class for shape elements, giving each shape property a default that a concrete subclass may
 * replace. Owner and spacing are inert: their getters return null and their setters ignore the
 * value. The visible, title, label, locked, enabled and description accessors throw unless a
 * subclass overrides them, so each subclass must override every one it exposes. Subclasses must
 * also implement the six abstract getters at the end.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class AbstractShapeNode extends ElementBase
{
    
    /**
     * Always returns null, so code reading the owner through this base must handle null.
     */
    public CopyableElement getOwner()
    {
        return null;
    }
    
    /**
     * Discards the value, so getOwner still returns null afterwards.
     */
    public void setOwner(CopyableElement value)
    {
    }
    
    /**
     * Any subclass that does not override this pair fails at runtime on the first read or write,
     * not at compile time.
     */
    public boolean isVisible()
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public void setVisible(boolean value)
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public String getTitle()
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public void setTitle(String value)
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public String getLabel()
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public void setLabel(String value)
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public boolean isLocked()
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public void setLocked(boolean value)
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public boolean isEnabled()
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public void setEnabled(boolean value)
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public String getDescription()
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    public void setDescription(String value)
    {
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Access to only overriden property.");
    }
    
    /**
     * Returns null like getOwner, and setSpacing below keeps nothing.
     */
    public Transform2D getSpacing()
    {
        return null;
    }
    
    public void setSpacing(Transform2D value)
    {
    }
    
    /**
     * These getters have no base implementation, so every concrete subclass must supply all six.
     */
    public abstract AbstractStyleNode getTextBody();
    
    public abstract ShapeProperties5 getFill();
    
    public abstract StyleRefs getLine();
    
    public abstract StyleRefs getEffect();
    
    public abstract TextBody getTopShape();
    
    public abstract TextBody getBottomShape();
}
