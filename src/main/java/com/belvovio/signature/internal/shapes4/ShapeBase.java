/*
 * Holds shared display settings of a shape as plain accessor pairs, plus derived checks on name,
 * items and style, and a disposal routine that runs its release logic at most once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.Finalizer;
import com.belvovio.signature.internal.shapes4.runtime.system.IDisposable;

class ShapeBase implements IDisposable
{
    /**
     * Stays true until setIndex is first called, which records whether an index was ever assigned.
     */
    boolean initial = true;

    public ShapeLayout4 getInner()
    {
        return null;
    }

    protected int index = 0;

	public int getIndex()
	{
		return index;
	}

    public void setIndex(int value)
    {
        index = value;
        initial = false;
    }

    protected String name = "";

	public String getName()
	{
		return name;
	}

    public void setName(String value)
    {
        name = value;
    }

    protected int scaleX = 1;

	public int getScaleX()
	{
		return scaleX;
	}

    public void setScaleX(int value)
    {
        scaleX = value;
    }

    protected int scaleY = 1;

	public int getScaleY()
	{
		return scaleY;
	}

    public void setScaleY(int value)
    {
        scaleY = value;
    }

    protected boolean bold = false;

	public boolean isBold()
	{
		return bold;
	}

    public void setBold(boolean value)
    {
        bold = value;
    }

    protected boolean italic = false;

	public boolean isItalic()
	{
		return italic;
	}

    public void setItalic(boolean value)
    {
        italic = value;
    }

    /**
     * Bold takes precedence, so a shape that is both bold and italic reports 1.
     */
    int getStyleCode()
    {
        if (isBold())
        {
            return 1;
        }

        if (isItalic())
        {
            return 2;
        }

        return 0;
    }

    protected int layer = 0;

	public int getLayer()
	{
		return layer;
	}

    public void setLayer(int value)
    {
        layer = value;
    }

    protected TextBuffer items;

	public RunCollection getItems()
	{
		return items;
	}

    /**
     * Null and empty names both count as absent.
     */
    boolean hasName()
    {
        if (name == null){ return false; }
        if (name.length() > 0){ return true; }
        return false;
    }

    /**
     * items is used without a null check, so it must be set before this is called.
     */
    boolean hasItems()
    {
        return items.getCount() > 0;
    }

    protected boolean visible = false;

	public boolean getVisible()
	{
		return visible;
	}

    public void setVisible(boolean value)
    {
        visible = value;
    }

    public boolean hasVisibleName()
    {
        return LabelBuilder.isVisible(getName());
    }

    @Override
    public void dispose()
    {
        // Releases owned resources first, then tells Finalizer to skip this object.
        releaseResources(true);
        Finalizer.suppress(this);
    }

    protected boolean released = false;

    /**
     * released makes repeated calls do nothing; getInner returns null here, so an inner layout is
     * disposed only when an override supplies one and disposing is true.
     */
    protected void releaseResources(boolean disposing)
    {
        if (!released)
        {
            if (disposing)
            {
                if (getInner() != null)
                {
                    getInner().dispose();
                }
            }

            released = true;
        }
    }
}
