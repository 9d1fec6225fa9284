package com.belvovio.signature.internal.c.a.i.internal.recordfactories;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.psd.PsdStreamReaderImage;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;

/** 
 Default factory for creating new records.
*/
public class DefaultRecordFactory implements com.belvovio.signature.internal.c.a.i.internal.psd.RecordFactory
{ 
	/** 
	 Gets the factory id.
	*/
	@Override
	public short getId()
	{
		// This id becomes part of the ColorModeKey built by BaseRecordFactory. It must differ from
		// AlternateRecordFactory's id, or both factories would yield equal keys for the same color
		// mode and depth.
		return 0;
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
		// Produces a plain stream reader. The palette and streams are handed over unchanged.
		return new PsdStreamReaderImage(outStream, startIndex, header, 
			colorPalette, imageData, exportData, loadOptions);
	}
}
