/*
 * Batch context that holds one image document for the preview pipeline. The constructor passes the
 * registry-held ImagePreview renderer, NullSink and the settings to BatchContext, then sets
 * CmxImageLoader as the callback. renderImage builds its thumbnail from this whole context through
 * SignatureContext2.
 */
package com.belvovio.signature.preview2;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers2.CmxImageLoader;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.handlers2.NullSink;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.Image;

public class ImageContext extends BatchContext implements ImageHolder 
{
    /**
     * Null until setImage is called; renderImage hands over the context itself rather than reading
     * this field.
     */
    private Image image;
    
    @Override
	public final Image getImage()
    {
    	return this.image;
    }
    
    @Override
	public final void setImage(Image value)
    {
    	this.image = value;
    }    
    
    public ImageContext(SignatureSettings settings)
    {
    	super(ImagePreview.create(), NullSink.getInstance(), null, settings);
    	// The callback is set once here, at construction, after the base class is initialized.
    	this.setCallback(CmxImageLoader.getInstance());
    }
    
    @Override
	public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Image renderImage(boolean boundOptions) throws Exception
    {
    	return SignatureContext2.createThumbnail(this);
    }
}
