package com.belvovio.signature.internal.c.a.i.internal.recordfactories;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.psd.ColorModeKey;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;

/**
 * Wraps a RecordFactory and keys it by color mode, the wrapped factory's id and bit depth.
 * Subclasses decide how the source palette is turned into a PsdColorPalette.
 */
public abstract class BaseRecordFactory implements com.belvovio.signature.internal.c.a.i.internal.psd.KeyedRecordFactory
{ 
	private final com.belvovio.signature.internal.c.a.i.internal.psd.RecordFactory factory;

	/**
	 
	 Initializes a new instance of the BaseRecordFactory class.
	 
	 @param colorMode The color mode.
	 @param bitsPerChannelPerPixel The bits per channel.
	 @param factory The original factory object.
	*/
	protected BaseRecordFactory(short colorMode, int bitsPerChannelPerPixel, 
			com.belvovio.signature.internal.c.a.i.internal.psd.RecordFactory factory)
	{
		// The wrapped factory's id is part of the key, so wrappers over different factories for
		// the same mode and depth get distinct keys. A null factory throws here, before any field
		// is set.
		_header = new com.belvovio.signature.internal.psd.ColorModeKey(colorMode, factory.getId(), bitsPerChannelPerPixel);
		this.factory = factory;
	}

	private final ColorModeKey _header;

	/** 
	 Gets the primary record key.
	*/
	@Override
	public ColorModeKey getKey()
	{
		return _header;
	}

	/** 
	 Creates a new record.
	 
	 @param container The container holding the data.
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
			StreamContainer container, long startIndex, 
			PsdHeader header,  IColorPalette colorPalette, 
			StreamSource imageData, StreamSource exportData, 
			LoadOptions loadOptions)
	{
		// The subclass converts the palette before delegating, so the wrapped factory only ever
		// receives a PsdColorPalette.
		final com.belvovio.signature.internal.c.a.i.internal.psd.ImageRecord image = 
				factory.create(container, startIndex, header, 
						createPalette(colorPalette), imageData, 
						exportData, loadOptions);
		// Every record returned from this method has had initialize() called on it, so the wrapped
		// factory returns records that are not yet initialized.
		image.initialize();
		return image;
	}

	/** 
	 Creates a color palette applying format-specific rules.
	 
	 @param colorPalette The color palette read from the source file.
	 @return The color palette object.
	*/
	protected abstract com.belvovio.signature.internal.c.a.i.internal.psd.PsdColorPalette 
			createPalette(IColorPalette colorPalette);
}
