package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Provides functionality for custom fonts registration
 */
public class FontRepository2 extends FontCache
{
    
    /**
     * Adds folder with font files for later lookup.
     *
     * @param fontsFolder path to fonts
     */
    public final void addFontsFolder(String fontsFolder)
    {
        if (fontsFolder == null)
            throw new ArgumentNullException("fontsFolder");
        
        // The folder is added and the cache reset under one lock, so concurrent calls on this
        // instance cannot interleave the two steps.
        synchronized (lock)
        {
            getNames().addItem(fontsFolder);
            resetCache();
        }
    }
    
    /**
     * Adds font data for later lookup.
     *
     * @param fontData raw font data
     */
    public final void addFontData(byte[] fontData)
    {
        if (fontData == null)
            throw new ArgumentNullException("fontData");
        
        synchronized (lock)
        {
            // data starting with the "OTTO" tag is converted before being added
            if (!"OTTO".equals(Encoding2.getASCII().getString(fontData, 0, 4)))
                getTableData().addItem(fontData);
            else
            {
                // Data with the "OTTO" tag is stored only in its unwrapped form; the bytes passed
                // in are not kept.
                byte[] unwrapped = FontUtils.unwrapBytes(fontData);
                getTableData().addItem(unwrapped);
            }
            resetCache();
        }
    }
    
    /**
     * Removes all added fonts
     */
    public final void clear()
    {
        synchronized (lock)
        {
            // Fresh lists replace the old ones instead of being emptied in place.
            setNames(new List<String>());
            setTableData(new List<byte[]>());
            resetCache();
        }
    }
    
    /**
     * The single instance is created eagerly when the class loads.
     */
    private static final FontRepository2 instance= new FontRepository2();
    
    /**
     * Gets singleton instance.
     *
     * @return singleton instance
     */
    public static FontRepository2 getInstance()
    {
        return instance;
    }
    
    private FontRepository2()
    {
        // The cast selects the byte[][] overload for the null argument; the repository starts with
        // no folders and no font data.
        super(null, (byte[][]) null);
    }
    
    /**
     * This private lock object is used only by this class, so outside code cannot hold it.
     */
    private final Object lock=new Object();
}
