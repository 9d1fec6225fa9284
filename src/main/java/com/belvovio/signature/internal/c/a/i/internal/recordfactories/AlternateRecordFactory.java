package com.belvovio.signature.internal.c.a.i.internal.recordfactories;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.psd.RleImageReader;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;

/** 
 Factory for creating new readers of RLE compressed images.
*/
public class AlternateRecordFactory implements com.belvovio.signature.internal.c.a.i.internal.psd.RecordFactory
{ 
	/** 
	 Gets the factory id.
	*/
	@Override
	public short getId()
	{
		// This id becomes part of the ColorModeKey built by BaseRecordFactory. It must stay
		// distinct from DefaultRecordFactory's id, or the RLE reader and the plain reader would
		// collide under one key.
		return 1;
	}

	/** 
	 Creates a new record.
	 
	 @param outStream The container holding the data.
	 @param startIndex An offset in bytes from beginning of the container.
	 @param header The file general information.
	 @param colorPalette The color palette of the image.
	 @param imageData The stream holding image data.
	 @param exportData The export data stream.
	 @param loadOptions The load options.
	 @return A new record's instance.
	*/
	@Override
	public com.belvovio.signature.internal.c.a.i.internal.psd.ImageRecord create(
			StreamContainer outStream, long startIndex, 
			PsdHeader header, com.belvovio.signature.internal.c.a.i.internal.psd.PsdColorPalette colorPalette, 
			StreamSource imageData, StreamSource exportData, 
			LoadOptions loadOptions)
	{
		// Produces the RLE reader. The palette and streams are handed over unchanged.
		return new RleImageReader(outStream, startIndex, header, 
			colorPalette, imageData, exportData, loadOptions);
	}
}
