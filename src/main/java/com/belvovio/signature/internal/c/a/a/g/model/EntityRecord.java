/*
 * Mutable record for one entity: a long handle, int start and end values, layer, color and line
 * type codes, a description string and a list of child block references. ContainerHeaderWriter
 * looks for the record whose description equals AcDb:SummaryInfo and uses its end value as the
 * summary size.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class EntityRecord
{
    private long handle;
    
    public long getHandle()
    {
        return this.handle;
    }
    
    public void setHandle(long value)
    {
        this.handle = value;
    }
    
    private int start;
    
    public int getStart()
    {
        return this.start;
    }
    
    public void setStart(int value)
    {
        this.start = value;
    }
    
    /**
     * Nothing ties end to start, and ContainerHeaderWriter uses end alone, not end - start.
     */
    private int end;
    
    public int getEnd()
    {
        return this.end;
    }
    
    public void setEnd(int value)
    {
        this.end = value;
    }
    
    private int layer;
    
    public int getLayer()
    {
        return this.layer;
    }
    
    public void setLayer(int value)
    {
        this.layer = value;
    }
    
    private int color;
    
    public int getColor()
    {
        return this.color;
    }
    
    public void setColor(int value)
    {
        this.color = value;
    }
    
    private int lineType;
    
    public int getLineType()
    {
        return this.lineType;
    }
    
    public void setLineType(int value)
    {
        this.lineType = value;
    }
    
    private String description;
    
    public String getDescription()
    {
        return this.description;
    }
    
    public void setDescription(String value)
    {
        this.description = value;
    }
    
    /**
     * The child list is created here and has no setter, so getChildren never returns null.
     */
    public EntityRecord()
    {
        this.children = new ItemList2<BlockRef>();
    }
    
    private ItemList2<BlockRef> children;
    
    public ItemList2<BlockRef> getChildren()
    {
        return this.children;
    }
}
