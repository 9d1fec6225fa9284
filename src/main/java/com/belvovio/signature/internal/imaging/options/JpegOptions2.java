package com.belvovio.signature.internal.imaging.options;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;
import com.belvovio.signature.internal.embedded.runtime.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptionsBase2;
import com.belvovio.signature.internal.exif.TiffPage;

public class JpegOptions2 extends ImageOptionsBase2
{
	private int quantizationScale;
	private int quality;
	private int restartInterval = 0;
	
	private ImageSource luminanceTable, chrominanceTable;
	private int colorMode = 1;
	private String comment;
	private TiffPage exifData;
	private JfifHeader progressHandler;
	
	public JpegOptions2()
	{
		 // Going through setQuality makes quantizationScale start consistent with quality 75,
		 // which gives a scale of 50.
		 setQuality(75);
	}
	
	/**
	 * Fields are copied directly, so quality and quantizationScale keep the source's matching
	 * pair. The tables, EXIF data and progress handler are shared by reference, not duplicated.
	 */
	public JpegOptions2(JpegOptions2 op)
	{
	    super(op);
	    quality = op.quality;
	    quantizationScale = op.quantizationScale;
	    restartInterval = op.restartInterval;
	    luminanceTable = op.luminanceTable;
	    chrominanceTable = op.chrominanceTable;
	    colorMode = op.colorMode;
	    comment = op.comment;
	    exifData = op.exifData;
	    progressHandler = op.progressHandler;
	}
	
	public JfifHeader getProgressHandler()
	{
		return progressHandler;
	}
	
	public void setProgressHandler(JfifHeader progressHandler)
	{
		this.progressHandler = progressHandler;
	}
	
	/// <summary>
    /// Gets the comment content of the image.
    /// </summary>
    public String getComment()
    {
        return comment;
    }

    /// <summary>
    /// Sets the comment content of the image.
    /// </summary>
    public void setComment(String value)
    {
        comment = value;
    }
    
    /// <summary>
    /// Gets the EXIF information.
    /// </summary>
    public TiffPage getExifData()
    {
        return exifData;
    }

    /// <summary>
    /// Sets the EXIF information.
    /// </summary>
    public void setExifData(TiffPage value)
    {
        exifData = value;
    }
    
    /// <summary>
    /// Gets the restart interval.
    /// </summary>
    public int getRestartInterval()
    {
        return restartInterval;
    }

    /// <summary>
    /// Sets the restart interval.
    /// </summary>
    public void setRestartInterval(int value)
    {
        // The restart interval and colour mode are stored without any check.
        restartInterval = value;
    }
    
    /// <summary>The color mode.</summary>
    public int getColorMode()
    {
        return colorMode;
    }

    /// <summary>The color mode.</summary>
    public void setColorMode(int value)
    {
        colorMode = value;
    }

	/**
	 * Gets or sets the value stored in a JPEG file that specifies the relative image quality.
	 * The default is 75.
	 * 
	 * Quality value must be between 1 and 100:
	 * 1 denotes the worst quality (highest compression),
	 * 100 the highest, best quality (lowest compression).
	 */
	
	public int getQuality()
	{
		return this.quality;
	}
	
	public void setQuality(int quality)
	{
		// Out-of-range values throw before either field changes.
		if (quality > 100 || quality < 1) throw new ArgumentOutOfRangeException2("Quality must be between 1 and 100.");
		this.quality = quality;
		// The scale is recomputed on every quality change, and it has no setter of its own, so the
		// two always stay in step.
		this.quantizationScale = scaleForQuality(quality);
	}
	
	public int getQuantizationScale()
	{
		return this.quantizationScale;
	}
	
	public ImageSource getLuminanceTable()
	{
		return luminanceTable;
	}
	
	public void setLuminanceTable(ImageSource luminanceTable)
	{
		this.luminanceTable = luminanceTable;
	}
	
	public ImageSource getChrominanceTable()
	{
		return chrominanceTable;
	}
	
	public void setChrominanceTable(ImageSource chrominanceTable)
	{
		this.chrominanceTable = chrominanceTable;
	}
	
	/**
	 * Maps quality to a percentage scale: 5000 / quality below 50, otherwise 200 - 2 * quality.
	 * For example, 1 gives 5000, 25 gives 200, 50 gives 100, 75 gives 50 and 100 gives 0. Integer
	 * division truncates, so 30 gives 166.
	 */
	private static int scaleForQuality(int quality)
	{
		// Clamping keeps the divisor at 1 or more, so the division never sees zero.
		if (quality <= 0) quality = 1;
        if (quality > 100) quality = 100;
        return quality < 50 ? 5000 / quality : 200 - (quality * 2);
	}
}
