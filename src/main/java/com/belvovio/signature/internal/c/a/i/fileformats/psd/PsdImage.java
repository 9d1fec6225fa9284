/*
 * Holds the parsed sections of a PSD document (header, color mode data, image resources, layer and
 * mask info, image data) and exposes them as a cached raster image. The constructor checks the
 * sections, attaches every layer to this image, picks ICC profile sources by color mode, pulls out
 * XMP metadata and then chooses which data loader supplies pixels. Most accessors lock the
 * inherited dataLock, while brightness and contrast changes lock layerLock. Saving locks
 * getSyncRoot(), writes the sections in file order and then streams pixels through a compressor.
 * Edits go to every layer unless the image counts as flattened.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd;

import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.Txt2Resource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.resources.IccProfileResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.resources.XmpResource;
import com.belvovio.signature.internal.components.graphics.imaging.internal.codecs.CompressorFactory;
import com.belvovio.signature.internal.components.graphics.imaging.internal.codecs.CompressorSettings;
import com.belvovio.signature.internal.components.graphics.imaging.internal.codecs.PsdImageLoader;
import com.belvovio.signature.internal.components.graphics.imaging.internal.common.DefaultIccProfiles;
import com.belvovio.signature.internal.components.graphics.imaging.internal.common.IccProfileChecker;
import com.belvovio.signature.internal.components.graphics.imaging.internal.lang.MathHelper;
import com.belvovio.signature.internal.components.graphics.imaging.internal.loaders.PsdRasterSupport;
import com.belvovio.signature.internal.components.graphics.imaging.internal.palettes.PsdPaletteHelper;
import com.belvovio.signature.internal.components.graphics.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.components.graphics.imaging.internal.sections.ImageData;
import com.belvovio.signature.internal.components.graphics.imaging.internal.sections.ImageResources;
import com.belvovio.signature.internal.components.graphics.imaging.internal.sections.LayerAndMaskInfo;
import com.belvovio.signature.internal.components.graphics.imaging.internal.sections.PsdHeader;

public final class PsdImage extends com.belvovio.signature.internal.components.graphics.imaging.RasterCachedImage
{

	private PsdHeader header;
	private com.belvovio.signature.internal.components.graphics.imaging.internal.sections.ColorModeData colorData;
	private ImageResources imageResources;
	private LayerAndMaskInfo layerAndMaskInfo;
	private ImageData imageData;
	/**
	 * Passed to the image resource save, the layer and mask save and the palette resource update,
	 * so all three use the same value.
	 */
	private int depth;
	/**
	 * Alpha mode of the palette last passed to applyPalette; saveData compares it with the current
	 * palette to decide whether to reapply it. Starts false.
	 */
	private boolean paletteUsesAlpha;
	private Layer activeLayer;
	/**
	 * iccSource is the RGB-side profile, iccSourceAlt the CMYK-side one and grayIccSource the
	 * grayscale one; only the constructor fills them from an embedded profile or a default.
	 */
	private com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource iccSource;
	private com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource iccSourceAlt;
	private com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource grayIccSource;
	
	// sync root used when the image has no data stream container
	private final Object contentLock;
	
	/**
	 * Held by adjustBrightness and adjustContrast so that per-layer changes do not interleave.
	 */
	public final Object layerLock = new Object();
	/**
	 * Set from PsdLoadOptions.getReadThumbnail(); when true the data stream loader is installed
	 * directly.
	 */
	public boolean keepLayers;

	private PsdImage(PsdHeader psdHeader, com.belvovio.signature.internal.components.graphics.imaging.internal.sections.ColorModeData colorData, ImageResources imgRes, LayerAndMaskInfo layerAndMaskInfo, ImageData imageData, com.belvovio.signature.internal.components.graphics.imaging.IColorPalette colorPalette, int depth, com.belvovio.signature.internal.components.graphics.imaging.LoadOptions loadOptions, boolean directStreamSave) {
        // The base class receives the palette before any argument is checked, so a null section
        // still fails with ArgumentNullException after super runs.
        super(colorPalette);
		contentLock = new Object();
		if (psdHeader == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("psdHeader");
		}

		if (colorData == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("colorData");
		}
		if (imgRes == null)
		{
			// The reported parameter name is "imageResources" although the argument is imgRes.
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("imageResources");
		}
		if (layerAndMaskInfo == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("layerAndMaskInfo");
		}
		if (imageData == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("imageData");
		}

		this.header = psdHeader;
		this.colorData = colorData;
		this.imageResources = imgRes;
		this.layerAndMaskInfo = layerAndMaskInfo;
		this.layerAndMaskInfo.setLoadOptions(loadOptions);
		this.imageData = imageData;

		this.depth = depth;

		// PsdImageLoader is the fallback loader; it stays only if the image data section yields no
		// data stream loader below.
		setDataLoader(new PsdImageLoader(this));
		setCacheEnabled(false);

		// Every layer must get this image as its container before setActiveLayer, because
		// setActiveLayer rejects a layer whose container is another image.
		Layer[] layers = this.layerAndMaskInfo.getLayers();
		if (layers.length > 0)
		{
			for (int i = 0; i < layers.length; i++)
			{
				layers[i].setContainer(this);
			}

			setActiveLayer(layers[0]);
		}

		if (this.imageResources != null && this.imageResources.getResources() != null)
		{
			ResourceBlock[] resBlocks = this.imageResources.getResources();
			for (ResourceBlock t : resBlocks)
			{
				IccProfileResource iccRes = TypeHelper.castOrNull(t, IccProfileResource.class);
				if (iccRes != null)
				{
					com.belvovio.signature.internal.components.graphics.imaging.system.io.MemoryStream profileStream = iccRes.getProfile();
					short colorMode = this.header.getColorMode();

					// Mode 4 with a CMYK profile keeps the embedded profile as iccSourceAlt and
					// uses the default RGB profile as iccSource; mode 3 with an RGB profile is the
					// mirror case. A profile whose kind does not match the mode is ignored, and a
					// later matching profile overwrites an earlier one.
					if (colorMode == 4 && IccProfileChecker.isCmykProfile(profileStream))
					{
						this.iccSourceAlt = new com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource(profileStream);
						this.iccSource = DefaultIccProfiles.getRgbProfile();
					}
					else if (colorMode == 3 && IccProfileChecker.isRgbProfile(profileStream))
					{
						this.iccSource = new com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource(profileStream);
						this.iccSourceAlt = DefaultIccProfiles.getCmykProfile();
					}
					else if (colorMode == 1 && IccProfileChecker.isGrayscaleProfile(profileStream))
					{
						// The grayscale profile goes to grayIccSource, and the default RGB profile
						// is used as iccSource.
						this.grayIccSource = new com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource(profileStream);
						this.iccSource = DefaultIccProfiles.getRgbProfile();
					}
				}
				else
				{
					// if presents XMP metadata extract it
					XmpResource xmpRes = TypeHelper.castOrNull(t, XmpResource.class);
					if (xmpRes != null)
					{
						// Fills the inherited xmpData; when several XMP resources exist, the last
						// one wins.
						xmpData = xmpRes.getXmpPacket();
					}
				}
			}
		}

		// store source & data container to enable loading
		com.belvovio.signature.internal.components.graphics.imaging.internal.codecs.DataStreamLoader dataStreamContainer = this.imageData.createLoader(this.iccSourceAlt, this.iccSource, loadOptions);

		keepLayers = false;
		if (loadOptions != null && TypeHelper.isInstance(loadOptions, com.belvovio.signature.internal.c.a.i.imageloadoptions.PsdLoadOptions.class))
		{
			keepLayers = (((com.belvovio.signature.internal.c.a.i.imageloadoptions.PsdLoadOptions) loadOptions)).getReadThumbnail();
		}

		// The data stream loader is used directly only for direct saving or when the load options ask for it
		if (!directStreamSave && !keepLayers)
		{
			if (dataStreamContainer != null)
			{
				setDataLoader(new PsdRasterSupport.DeferredLoader(this));
			}
		}
		else if (dataStreamContainer != null)
		{
			setDataLoader(dataStreamContainer);
		}
	}
	
	/**
	 Gets the XMP packet.

	 @return The XMP packet.
	 */
	@Override
	public com.belvovio.signature.internal.components.graphics.imaging.xmp.XmpPacketWrapper getXmpData()
	{
		// Reads under dataLock so it pairs with setXmpData; saveData reads xmpData directly while
		// holding getSyncRoot().
		synchronized (dataLock)
		{
			return this.xmpData;
		}
	}

	/**
	 Sets the XMP packet.

	 @param value The XMP packet to write.
	 */
	@Override
	public void setXmpData(com.belvovio.signature.internal.components.graphics.imaging.xmp.XmpPacketWrapper value)
	{
		synchronized (dataLock)
		{
			this.xmpData = value;
		}
	}

	@Override
	public long getFileFormat()
	{
		return 64;
	}

	/**
	 * When layers exist, only their alpha flags count; a layered image with no alpha layer returns
	 * false whatever the header channel count is.
	 */
	@Override
	public boolean hasAlpha()
	{
		Layer[] layers = getLayers();
		if (layers != null && layers.length > 0)
		{
			for (Layer layer : layers)
			{
				if (layer.hasAlpha())
				{
					// at least one layer has alpha
					return true;
				}
			}

			return false;
		}

		short colorModel = header.getColorMode();
		short channelsNum = header.getChannelsCount();
		// Without layers, a channel count above the base count for the mode means an extra alpha
		// channel. Example: mode 3 with 4 channels gives true, and mode 1 with 1 channel falls
		// through to false.
		if (colorModel == 3 && channelsNum > 3)
		{
			// has alpha
			return true;
		}

		if (colorModel == 4 && channelsNum > 4)
		{
			// has alpha
			return true;
		}

		if (colorModel == 1 && channelsNum > 1)
		{
			// has alpha
			return true;
		}

		return false;
	}

	public com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource getPrimaryStreamSource()
	{
		synchronized (dataLock)
		{
			return this.iccSource;
		}
	}

	public com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource getSecondaryStreamSource()
	{
		synchronized (dataLock)
		{
			return this.iccSourceAlt;
		}
	}

	public com.belvovio.signature.internal.components.graphics.imaging.sources.StreamSource getTertiaryStreamSource()
	{
		synchronized (dataLock)
		{
			return this.grayIccSource;
		}
	}

	public short getColorMode()
	{
		synchronized (dataLock)
		{
			return header.getColorMode();
		}
	}

	public ResourceBlock[] getResourceBlocks()
	{
		synchronized (dataLock)
		{
			return imageResources.getResources();
		}
	}

	public void setResourceBlocks(ResourceBlock[] value)
	{
		synchronized (dataLock)
		{
			imageResources.setResources(value);
		}
	}

	@Override
	public int getWidth()
	{
		// Reads the header without a lock; updateDimensions writes the value that is returned
		// here.
		return header.getWidth();
	}

	@Override
	public int getHeight()
	{
		return header.getHeight();
	}

	/// Gets the bits per pixel.
	@Override
	public int getBitsPerPixel()
	{
		synchronized (dataLock)
		{
			// Channels times bits per channel, capped at 32. Example: 3 × 8 = 24 stays 24, while 4
			// × 16 = 64 becomes 32.
			return MathHelper.min(header.getChannelsCount() * header.getBitsPerChannel(), 32);
		}
	}
    
    /**
     Gets the layers.
    
     @return The layers.
    
    */
	public Layer[] getLayers()
	{
		return this.layerAndMaskInfo != null ? this.layerAndMaskInfo.getLayers() : null;
	}

	/**
	 * A non-null value only replaces the layer list. A null value also switches pixel loading to
	 * the image data section, using the current ICC sources and no load options.
	 */
	public void setLayers(Layer[] value)
	{
		if (this.layerAndMaskInfo != null)
		{
			this.layerAndMaskInfo.setLayers(value);
		}

		// without layers the pixel data is loaded from the image data section
		if (value == null && imageData != null)
		{
			setDataLoader(imageData.createLoader(this.iccSourceAlt, this.iccSource, null));
		}
	}

	/**
	 * Same result as getLayers, but read under dataLock.
	 */
	public Layer[] getLayerArray()
	{
		synchronized (dataLock)
		{
			return getLayers();
		}
	}

	public LayerResource[] getLayerResources()
	{
		synchronized (dataLock)
		{
			return layerAndMaskInfo.getGlobalResources();
		}
	}

	public void setLayerResources(LayerResource[] value)
	{
		synchronized (dataLock)
		{
			layerAndMaskInfo.setGlobalResources(value);
		}
	}
    
    /**
     * Null is accepted and clears the active layer. Throws if the image is disposed, or if the
     * layer belongs to another image.
     */
    public void setActiveLayer(Layer value)
	{
		synchronized (dataLock)
		{
			verifyNotDisposed();

			if (value != null && value.getContainer() != this)
			{
				throw new com.belvovio.signature.internal.components.graphics.imaging.coreexceptions.imageformats.PsdImageException("The active layer cannot be set as it belongs to another image.");
			}

			this.activeLayer = value;
		}
	}

	public LayerAndMaskInfo getLayerAndMaskInfo()
	{
		synchronized (dataLock)
		{
			return layerAndMaskInfo;
		}
	}
    
    /**
     Returns PsdHeader object of a current image
    
     @return Returns PsdHeader object of a current image
    
    */
	public PsdHeader getHeader()
	{
		return header;
	}

	public Object getSyncRoot()
	{
		// When no data stream container exists, contentLock is used, so saveData always has a
		// non-null object to lock.
		return (getDataStreamContainer() != null) ? getDataStreamContainer().getSyncObject() : contentLock;
	}

	@Override
	public com.belvovio.signature.internal.components.graphics.imaging.PixelDataFormat getRawDataFormat()
	{
		return header.getPixelDataFormat();
	}

	@Override
	public void adjustBrightness(int value)
	{
		verifyNotDisposed();
		synchronized (layerLock)
		{
			Layer[] layers = getLayers();
			// A flattened image resets its cached pixels and adjusts the composite through the
			// base class. Otherwise each layer is adjusted, and a null layer array does nothing.
			if (isFlattened())
			{
				resetCachedData();
				super.adjustBrightness(value);
			}
			else
			{
				// apply to all layers
				if (layers == null)
				{
					return;
				}

				for (Layer layer : layers)
				{
					layer.adjustBrightness(value);
				}
			}
		}
	}

	@Override
	public void adjustContrast(float value)
	{
		verifyNotDisposed();
		synchronized (layerLock)
		{
			// Follows the same flattened-or-per-layer split as adjustBrightness.
			if (isFlattened())
			{
				resetCachedData();
				super.adjustContrast(value);
			}
			else
			{
				// apply to all layers
				Layer[] layers = getLayers();
				if (layers == null)
				{
					return;
				}

				for (Layer layer : layers)
				{
					layer.adjustContrast(value);
				}
			}
		}
	}

	/// Returns the first layer, or this image when it has no layers.
	@Override
	public com.belvovio.signature.internal.components.graphics.imaging.Image getDefaultImage()
	{
		// Goes through getLayerArray, so the layer list is read under dataLock.
		Layer[] layers = getLayerArray();
		if (layers != null && layers.length > 0)
		{
			return layers[0];
		}

		return this;
	}

	/** 
	 Removes text data from document
	 
	*/
	public void removeTxt2Resource()
	{
		LayerResource[] resources = getLayerResources();
		if (resources != null)
		{
			int resIndex = -1;
			// The loop does not stop at a match, so resIndex ends at the last Txt2Resource. Only
			// that one is removed. Example: [A, T, B, T] gives [A, T, B].
			for (int i = 0; i < resources.length; i++)
			{


				if (TypeHelper.isInstance(resources[i], Txt2Resource.class))
				{
					resIndex = i;
				}
			}
			if (resIndex != -1)
			{
				LayerResource[] newRs = new LayerResource[resources.length - 1];
				int ind = 0;

				for (int i = 0; i < resources.length; i++)
				{
					if (i != resIndex)
					{
						newRs[ind++] = resources[i];
					}
				}

				setLayerResources(newRs);
			}
		}
	}

	public static PsdImage create(PsdHeader header, com.belvovio.signature.internal.components.graphics.imaging.internal.sections.ColorModeData colorData, ImageResources imageResources, LayerAndMaskInfo layerAndMaskInfo, ImageData imageData, com.belvovio.signature.internal.components.graphics.imaging.IColorPalette colorPalette, int depth, com.belvovio.signature.internal.components.graphics.imaging.LoadOptions loadOptions, boolean directStreamSave)
	{
		return new PsdImage(header, colorData, imageResources, layerAndMaskInfo, imageData, colorPalette, depth, loadOptions, directStreamSave);
	}

	@Override
	protected void releaseManagedResources()
	{
		// Layers are disposed first, while layerAndMaskInfo still exists to return them.
		Layer[] layers = getLayers();
		if (layers != null)
		{
			for (Layer l : layers)
			{
				l.dispose();
			}
		}

		// The profile stream is disposed only when the source says it owns it; either way the
		// source drops the stream and the field is cleared.
		if (iccSourceAlt != null)
		{
			if (this.iccSourceAlt.getDisposeStream())
			{
				this.iccSourceAlt.getStream().dispose();
			}

			this.iccSourceAlt.setStream(null);
			this.iccSourceAlt = null;
		}

		// imageData is cleared before setLayers(null), so setLayers clears the layer list without
		// creating a new loader for data that is being released.
		imageData = null;

		setLayers(null);

		colorData = null;
		header = null;
		imageResources = null;
		layerAndMaskInfo = null;

		resetCachedData();

		super.releaseManagedResources();
	}

	@Override
	protected void saveData(com.belvovio.signature.internal.components.graphics.imaging.system.io.Stream stream)
	{
		// Loads the remaining data under the sync root before any section is written, so the
		// output is built from data fully in memory.
		synchronized (getSyncRoot())
		{
			// loads remains of an image
			loadRemainingData();

			com.belvovio.signature.internal.components.graphics.imaging.StreamContainer streamContainer = new com.belvovio.signature.internal.components.graphics.imaging.StreamContainer(stream);
			try
			{
				synchronized (streamContainer.getSyncObject())
				{
					com.belvovio.signature.internal.components.graphics.imaging.IColorPalette localPalette = getPalette();
					// A palette whose alpha mode differs from the one last applied is applied
					// again, which rewrites the palette resources and color data before they are
					// saved.
					if (localPalette != null && paletteUsesAlpha != localPalette.usesAlpha())
					{
						// not same alpha, reapply palette
						// hence, resources will be updated
						applyPalette(localPalette);
					}

					if (xmpData != null)
					{
						// Update XMP metadata.
						XmpResource xmpRes = new XmpResource();
						xmpRes.setXmpPacket(xmpData);
						// Merging with replaceSameId true drops any existing block with the XMP
						// resource id before the new one is appended.
						setResourceBlocks(mergeResourceBlocks(this.getResourceBlocks(), xmpRes, true));
					}
					// The order of the sections written below is the file layout. The compressor
					// is then created at the stream position after the image data section, so
					// pixel data follows it.
					PsdHeader headerVal = this.header;
					headerVal.save(streamContainer);
					colorData.save(streamContainer);
					imageResources.save(streamContainer, depth);
					layerAndMaskInfo.save(streamContainer, depth, headerVal.getBitsPerChannel(), localPalette, headerVal, -1);
					imageData.save(streamContainer);
					// Apply compressor to saved stream to get compressed data
					com.belvovio.signature.internal.components.graphics.imaging.internal.codecs.Compressor compressor = CompressorFactory.create(new CompressorSettings(headerVal.getColorMode(), imageData.getCompression(), headerVal.getBitsPerChannel()), streamContainer, streamContainer.getPosition(), headerVal, getPalette());

					try
					{
						// loadPixels pushes the image bounds through the compressor writer;
						// afterwards the stream is cut to the length the compressor reports. The
						// compressor is disposed in the finally block and the container is closed
						// in the outer one, even when saving fails.
						PsdRasterSupport.CompressorPixelWriter desatStream = new PsdRasterSupport.CompressorPixelWriter(this, compressor);
						loadPixels(getBounds(), desatStream);
						// cut the stream to the length reported by the compressor
						streamContainer.setLength(compressor.getLength());
					}
					finally
					{
						if (compressor != null)
						{
							compressor.dispose();
						}
					}
				}
			}
			finally
			{
				streamContainer.close();
			}
		}
	}

	@Override
	protected void updateDimensions(int newWidth, int newHeight)
	{
		// Only the header is updated; getWidth and getHeight read these values back.
		header.setWidth(newWidth);
		header.setHeight(newHeight);
	}

	@Override
	protected void onPaletteChanging(com.belvovio.signature.internal.components.graphics.imaging.IColorPalette oldPalette, com.belvovio.signature.internal.components.graphics.imaging.IColorPalette newPalette)
	{
		// Palette resources and color data are rewritten before the base class takes the new
		// palette.
		applyPalette(newPalette);
		super.onPaletteChanging(oldPalette, newPalette);
	}

	public static ResourceBlock[] mergeResourceBlocks(ResourceBlock[] resources, ResourceBlock newResource, boolean replaceSameId)
	{
		// A null array throws. A null newResource returns an empty array, because the copy loop
		// runs only when a new block is given.
		if (resources == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("resources");
		}

		com.belvovio.signature.internal.components.graphics.imaging.system.collections.Generic.List<ResourceBlock> updatedResources = new com.belvovio.signature.internal.components.graphics.imaging.system.collections.Generic.List<ResourceBlock>();
		if (newResource != null)
		{
			// Example: ids [5, 7, 9] plus a new block with id 7 gives [5, 9, new] when
			// replaceSameId is true, and [5, 7, 9, new] when it is false. The new block always
			// goes last.
			for (ResourceBlock oldResource : resources)
			{
					
				// replace any resource bloc that has same id
				if (!replaceSameId || newResource.getResourceId() != oldResource.getResourceId())
				{
					updatedResources.addItem(oldResource);
				}
			}

			updatedResources.addItem(newResource);
		}

		return updatedResources.toArray(new ResourceBlock[]
		{
		});
	}

	/// Checks whether the image is handled as a single flattened image
	private boolean isFlattened()
	{
		Layer[] layers = getLayers();
			// Color modes 2 and 8 always count as flattened, as does an image with a null or empty
			// layer list.
			return header.getColorMode() == 2 || header.getColorMode() == 8 || (layers == null || layers.length == 0);
	}

	private void applyPalette(com.belvovio.signature.internal.components.graphics.imaging.IColorPalette palette)
	{
		com.belvovio.signature.internal.components.graphics.imaging.IPsdColorPalette psdPalette = null;
		// A null palette leaves paletteUsesAlpha unchanged, passes null to the resource update and
		// writes empty color data.
		if (palette != null)
		{
			psdPalette = PsdPaletteHelper.toPsdPalette(palette);
			paletteUsesAlpha = palette.usesAlpha();
		}

		com.belvovio.signature.internal.components.graphics.imaging.system.collections.Generic.List<ResourceBlock> postProcessedPhotoshopResources = PsdPaletteHelper.updatePaletteResources(imageResources.getResources(), psdPalette, depth);

		// The helper gets the current resource blocks and depth; the raw entries (all reds, then
		// all greens, then all blues) become the color mode data.
		byte[] rawData = new byte[] {};
		if (psdPalette != null)
		{
			rawData = psdPalette.getRawEntries();
		}

		// apply color data
		imageResources.setResources(postProcessedPhotoshopResources.toArray(new ResourceBlock[] {}));
		colorData.setData(rawData);
	}
}
