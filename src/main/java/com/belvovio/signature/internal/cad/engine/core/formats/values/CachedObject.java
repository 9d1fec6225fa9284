/*
 * File-format handler that reports itself as cached. It carries public maps of named properties,
 * of numbered groups of named properties, and of integer codes to colours. Its constructor seeds
 * the colour map with thirteen fixed codes.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.values;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.cad.engine.core.runtime.exceptions.NotImplementedException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.cad.engine.core.util.io.Stream;

public final class CachedObject extends FileFormatHandler
{
    /**
     * Field initializers run before this body even though categoryMap is declared below, so the
     * map already exists here; codes 0 and 46 both map to Black, and codes such as 5 or 50 get no
     * entry.
     */
    public CachedObject()
    {
        this.categoryMap.addItem(0, Color2.Black);
        this.categoryMap.addItem(1, Color2.Brown);
        this.categoryMap.addItem(2, Color2.DarkGray);
        this.categoryMap.addItem(3, Color2.DarkGreen);
        this.categoryMap.addItem(4, Color2.DarkKhaki);
        this.categoryMap.addItem(40, Color2.DarkMagenta);
        this.categoryMap.addItem(41, Color2.DarkOliveGreen);
        this.categoryMap.addItem(42, Color2.DarkOrange);
        this.categoryMap.addItem(43, Color2.DarkOrchid);
        this.categoryMap.addItem(44, Color2.DarkRed);
        this.categoryMap.addItem(45, Color2.DarkSalmon);
        this.categoryMap.addItem(46, Color2.Black);
        this.categoryMap.addItem(99, Color2.DarkSeaGreen);
    }
    
    @Override
    public boolean isCached()
    {
        return true;
    }
    
    @Override
    public void cacheData()
    {
        throw new NotImplementedException();
    }
    
    @Override
    protected void processStream(Stream stream)
    {
        throw new NotImplementedException();
    }
    
    public Dictionary2<String, Object> properties = new Dictionary2<String, Object>();
    /**
     * Keys each group of name-value pairs by an integer; it stays empty until a caller fills it.
     */
    public Dictionary2<Integer, Dictionary2<String, Object>> nestedProperties = new Dictionary2<Integer, Dictionary2<String, Object>>();
    NumericValueType primaryValue = null;
    PlainValueType secondaryValue = null;
    public Dictionary2<Integer, Color2> categoryMap = new Dictionary2<Integer, Color2>();


}
