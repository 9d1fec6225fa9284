package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;

/// <summary>
/// Represents Raster options with profile support.
/// </summary>
public class ProfiledRasterOptions  extends RasterOptions
{

    /// <summary>
    /// Initializes a new instance of the <see cref="ProfiledRasterOptions"/> class.
    /// </summary>
    public ProfiledRasterOptions()
    {
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ProfiledRasterOptions"/> class.
    /// </summary>
    /// <param name="imageOptions">The image options.</param>
    public ProfiledRasterOptions(RasterOptions imageOptions)
    {
        // Reuses the RasterOptions copy constructor; items and count are not taken from the source
        // and start empty.
        super(imageOptions);
    }

    private BlockHeader items[];
    /**
     * Stored independently of items; nothing here keeps it equal to items.length.
     */
    private int count = 0;

    public final BlockHeader[] getItems()
    {return this.items;}

    public final void setItems(BlockHeader[] value)
    {
        this.items = value;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }
}
