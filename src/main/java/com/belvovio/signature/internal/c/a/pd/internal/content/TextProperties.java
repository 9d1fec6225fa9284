/*
 * Wraps an ExportOptions instance and forwards nearly every property read and write to it. Its one
 * exception is visibility, which it keeps in a local field as well as in the wrapped state. A new
 * instance starts with fresh options and visible set to true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;

public class TextProperties
{
    public ExportOptions state;
    /**
     * Holds the local copy of visibility that isVisible returns. It changes only through
     * setVisible, so a change made directly on the public state field is not seen here.
     */
    private boolean visible;

    public TextProperties()
    {
        this.state = new ExportOptions();
        this.visible = true;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public int getFlags()
    {
        return this.state.getFlags();
    }

    public void setFlags(final int value)
    {
        this.state.setFlags(value);
    }

    public boolean isLocked()
    {
        return this.state.isLocked();
    }

    public void setLocked(final boolean value)
    {
        this.state.setLocked(value);
    }

    public boolean isHidden()
    {
        return this.state.isHidden();
    }

    public void setHidden(final boolean value)
    {
        this.state.setHidden(value);
    }

    public Object getTag()
    {
        return this.state.getTag();
    }

    public void setTag(final Object value)
    {
        this.state.setTag(value);
    }

    public boolean isReadOnly()
    {
        return this.state.isReadOnly();
    }

    public void setVisible(final boolean value)
    {
        // Both the local field and the wrapped state are set here, so isVisible and the state
        // agree after this call.
        this.visible = value;
        this.state.setVisible(value);
    }

    public float getWidth()
    {
        return this.state.getWidth();
    }

    public void setWidth(final float value)
    {
        this.state.setWidth(value);
    }

    public float getHeight()
    {
        return this.state.getHeight();
    }

    public void setHeight(final float value)
    {
        this.state.setHeight(value);
    }

    public boolean isSelected()
    {
        return this.state.isSelected();
    }

    public void setSelected(final boolean selected)
    {
        this.state.setSelected(selected);
    }

    public boolean isDirty()
    {
        return this.state.isDirty();
    }

    public void setDirty(final boolean value)
    {
        this.state.setDirty(value);
    }
}
