/*
 * Represents a layered PSD document as a cached raster image. It holds the file's header, color
 * data, image resources, layer-and-mask information and image data, and keeps them consistent as
 * layers are added, edited, transformed or saved. Instances are built in three ways: from a path,
 * stream or raster through a reader; from a width and height; or from already parsed sections
 * through create and assign. Edits on layered images run layer by layer and then reset the header
 * size and raw data source through setDimensions, while images without layers or in modes 2 and 8
 * fall back to the base class. Saving writes the sections in file order and then renders composite
 * pixels after them, under syncRoot, with layersLock taken around changes to the layer array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ChannelMixerLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ColorBalanceLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ColorOverlayLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.CurvesLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ExposureLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.FillLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.HueSaturationLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.InvertLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.LevelsLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.SizedLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ArgbBlender;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.config.ConfigProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.ColorFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageresources.AngleResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.BoundsResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.CaptionResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageresources.EmbeddedImageResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageresources.LayerReferenceResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageresources.ResolutionValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.LayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.RasterLayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.TextLayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerresources.LayerIdResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerresources.LayerMetadataRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Txt2Resource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerresources.UnicodeLayerName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.GlobalLayerMask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerBlendFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroupManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.LayerMask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.LayerRectUpdater;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.LayerTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loadoptions.RasterLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palettes.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LayerChain;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.StreamChecker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ColorData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ImageData2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ImageResources;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill.ShapeFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Exportable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.core.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.filters.FilterOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PhotoshopImage;
import com.belvovio.signature.internal.c.a.pd.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Wraps PSD layered image encoding/decoding
 */
public final class PsdImage extends CachedRasterImage {
    public final static String CHARSET_NAME = "Windows-1251";
    /**
     * The default constructors pass this value as their compression argument, so it ends up in the
     * compression field and in the ImageStringBlock.buildResources calls.
     */
    public static final int DEFAULT_DEPTH = 6;
    /**
     * Public lock held around reads and replacements of the layer array in rotate, crop, the
     * proportional resizes, the per-layer edits and addLayerGroup; isSingleLayer and dither take
     * it only after syncRoot.
     */
    public final Object layersLock = new Object();
    /**
     * Fallback monitor returned by getSyncObject while no data stream container is attached.
     */
    private final Object syncLock = new Object();
    /**
     * Set in assign when the decode options are RasterLoadOptions requesting a raw mask; it then
     * makes the decoder the raw data source even when rawDataAllowed is false.
     */
    private boolean hasRawMask;
    private PsdHeader header;
    private ColorData colorData;
    private ImageResources imageResources;
    private PsdLayerWriter layerAndMaskInfo;
    private ImageData2 imageData;
    /**
     * Compression passed to imageResources.write and to ImageStringBlock.buildResources; it is
     * separate from imageData's own compression, which getImageDataCompression reports.
     */
    private int compression;
    /**
     * Assign fills these three holders from the embedded image resource or a default color space;
     * only the primary and secondary ones are handed to imageData.createImage.
     */
    private StreamHolder primaryChannelData;
    private StreamHolder secondaryChannelData;
    private StreamHolder tertiaryChannelData;
    /**
     * Last compact-palette flag recorded by updatePalette; saveData compares it with the current
     * palette and rebuilds the palette resources when the two differ.
     */
    private boolean compactPalette;
    /**
     * Built at the end of assign from the layer writer's blend ranges; images set up by
     * initFromReader or initFromSize never run assign, so it stays null for them.
     */
    private LayerGroupManager compositeCache;
    /**
     * Cached choice of active layer; assign sets it to the first loaded layer and getActiveLayer
     * fills it lazily when it is null.
     */
    private PsdLayer activeLayer;
    /**
     * Default comes from ConfigProvider at construction; it is read and written under
     * getSyncObject rather than syncRoot.
     */
    private String softwareName = ConfigProvider.getDefault().getDefaultSoftwareName();
    /**
     * Created by assign through PsdDocumentContainer.fromImage and returned unchanged by
     * getDocumentContainer.
     */
    private PsdDocumentContainer renderContext;

    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     *
     * @param filePath Path to the PSD file.
     */
    public PsdImage(String filePath) {
        // Defaults are color mode 3, 8 bits per channel, 4 channels, DEFAULT_DEPTH as compression
        // and image data compression 0; the stream, raster and size constructors use the same set.
        this(filePath, (short) 3, (short) 8, (short) 4, DEFAULT_DEPTH, (short) 0);
    }


    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     *
     * @param filePath             Path to the PSD file.
     * @param colorMode            Color mode.
     * @param bitDepth             The bit depth. E.g. 1,4,8,16 bit per color channel.
     * @param channels             The channels count
     * @param compression          Compression scheme.
     * @param imageDataCompression The image data compression.
     */
    public PsdImage(String filePath, short colorMode, short bitDepth, short channels, int compression, short imageDataCompression) {
        // The reader wraps the file; initFromReader keeps it as the raw data source when setup
        // succeeds and disposes it if any step throws.
        this.initFromReader(new LittleEndianReader(filePath), colorMode, bitDepth, channels, compression, imageDataCompression);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     *
     * @param stream Stream with PSD file.
     */
    public PsdImage(InputStream stream) {
        // Adapts the Java stream to a BaseStream and then applies the default settings.
        this(BaseStream.fromJava(stream));
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     *
     * @param stream               Stream with PSD file.
     * @param colorMode            Color mode.
     * @param bitDepth             The bit depth. E.g. 1,4,8,16 bit per color channel.
     * @param channels             The channels count
     * @param compression          Compression scheme.
     * @param imageDataCompression The image data compression.
     */
    public PsdImage(InputStream stream, short colorMode, short bitDepth, short channels, int compression, short imageDataCompression) {
        this(BaseStream.fromJava(stream), colorMode, bitDepth, channels, compression, imageDataCompression);
    }


    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     *
     * @param stream Stream with PSD file.
     */
    PsdImage(BaseStream stream) {
        // Package-private entry that applies the same defaults as the path constructor to an
        // already wrapped stream.
        this(stream, (short) 3, (short) 8, (short) 4, DEFAULT_DEPTH, (short) 0);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     */
    PsdImage(BaseStream stream, short colorMode, short bitDepth, short channels, int compression, short imageDataCompression) {
        // Same setup as the path constructor, but the reader reads from a BaseStream.
        this.initFromReader(new LittleEndianReader(stream), colorMode, bitDepth, channels, compression, imageDataCompression);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     */
    public PsdImage(RasterImage3 image) {
        this(image, (short) 3, (short) 8, (short) 4, DEFAULT_DEPTH, (short) 0);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class for further saving.
     */
    public PsdImage(RasterImage3 image, short colorMode, short bitDepth, short channels, int compression, short imageDataCompression) {
        // The existing raster's size and palette seed the new header and palette, and the reader
        // over it becomes the raw pixel source.
        this.initFromReader(new LittleEndianReader(image), colorMode, bitDepth, channels, compression, imageDataCompression);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class with specified size.
     *
     * @param width  The width in pixels
     * @param height The height in pixels
     */
    public PsdImage(int width, int height) {
        // A null palette is acceptable here only because the default color mode 3 is neither 2 nor
        // 8, the two modes initFromSize rejects without a palette.
        this(width, height, null, (short) 3, (short) 8, (short) 4, DEFAULT_DEPTH, (short) 0);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class with specified size.
     * Indexed and duotone images require a palette.
     *
     * @param width                The image width in pixels
     * @param height               The image height in pixels
     * @param palette              Palette of color indexes. Required for indexed and duotone color modes.
     * @param colorMode            Color mode.
     * @param bitDepth             The bit depth. E.g. 1,4,8,16 bit per color channel.
     * @param channels             The channels count
     * @param compression          Compression scheme.
     * @param imageDataCompression The image data compression.
     */
    public PsdImage(int width, int height, ImagePalette palette, short colorMode, short bitDepth, short channels, int compression, short imageDataCompression) {
        // Unlike the reader-based constructors, no raw data source is attached, so the image
        // starts with only its header, fresh resources, an empty layer writer and empty image
        // data.
        this.initFromSize(width, height, palette, colorMode, bitDepth, channels, compression, imageDataCompression);
    }

    /**
     * Initializes a new instance of the {@code PsdImage} class from existing data.
     *
     * @param header           PSD File Header.
     * @param colorData        Color data section.
     * @param imageResources   Image resources section.
     * @param layerAndMaskInfo Layer and Mask information section.
     * @param imageData        Image data section.
     * @param palette          The image palette.
     * @param compression      Compression scheme.
     * @param rawDataAllowed   if set to {@code true} [allow RawData to be returned].
     */
    private PsdImage(PsdHeader header, ColorData colorData, ImageResources imageResources, PsdLayerWriter layerAndMaskInfo, ImageData2 imageData,
                     ImagePalette palette, int compression, DecodeOptions creatorOptions, boolean rawDataAllowed) {
        // The palette must reach the base class first; assign then validates and installs the
        // parsed sections, binds the layers and picks the raw data source.
        super(palette);
        this.assign(header, colorData, imageResources, layerAndMaskInfo, imageData, compression, creatorOptions, rawDataAllowed);
    }

    /**
     * Gets the XMP data.
     *
     * @return The XMP data.
     */
    @Override
    public XmpMetadata getXmpData() {
        // xmpData and syncRoot are inherited; assign may fill xmpData from a caption resource, and
        // saveData writes it back as one.
        synchronized (syncRoot) {
            return this.xmpData;
        }
    }

    /**
     * Setting null stops saveData from merging a caption resource on the next save.
     */
    @Override
    public void setXmpData(XmpMetadata value) {
        synchronized (syncRoot) {
            this.xmpData = value;
        }
    }

    /**
     * Gets the file format.
     *
     * @return The file format.
     */
    @Override
    public long getFileFormat() {
        return 64L;
    }

    /**
     * Gets a value indicating whether this image has alpha values.
     *
     * @return {@code true} if this instance has alpha values; otherwise, {@code false}.
     */
    @Override
    public boolean hasAlpha() {
        // With layers, only the layers decide: any one with alpha gives true and the header is
        // ignored. Without layers, the header's channel count is compared with a per-mode
        // threshold: more than 3 for mode 3, more than 4 for mode 4, more than 1 for mode 1. For
        // example, mode 3 with 4 channels gives true and with 3 gives false; other modes report
        // false.
        PsdLayer[] layers = this.getLayersInternal();
        if (layers.length > 0) {
            for (PsdLayer layer : layers) {
                if (layer.hasAlpha()) {
                    return true;
                }
            }
            return false;
        } else {
            short colorModeValue = this.header.getColorMode();
            short channelsValue = this.header.getChannels();
            if (colorModeValue == 3) {
                return channelsValue > 3;
            } else if (colorModeValue == 4) {
                return channelsValue > 4;
            } else if (colorModeValue == 1) {
                return channelsValue > 1;
            } else {
                return false;
            }
        }
    }

    /**
     * Gets or sets vertical image resolution.
     */
    @Override
    public double getVerticalResolution() {
        // The vertical resolution is the bottom-right value of the BoundsResource, and 72 is
        // returned when the document has none. The one-element array serves as the out parameter
        // of tryGetResource.
        synchronized (syncRoot) {
            final BoundsResource[] rec = new BoundsResource[1];
            boolean shouldUseDefault = !this.imageResources.tryGetResource(BoundsResource.class, rec);
            BoundsResource resolutionInfo = rec[0];
            if (!shouldUseDefault) {
                return resolutionInfo.getBottomRight().getValue();
            } else {
                return 72.0;
            }
        }
    }

    /**
     * Gets or sets vertical image resolution.
     */
    @Override
    public void setVerticalResolution(double value) {
        // Unlike the getter, no default applies here: without a BoundsResource the setter throws
        // instead of creating one.
        synchronized (syncRoot) {
            final BoundsResource[] rec = new BoundsResource[1];
            boolean shouldUseDefault = !this.imageResources.tryGetResource(BoundsResource.class, rec);
            BoundsResource resolutionInfo = rec[0];
            if (shouldUseDefault) {
                throw new DescriptorException("ResolutionInfo resource not found and can not set proper resolution");
            } else {
                resolutionInfo.setBottomRight(new ResolutionValue(value));
            }
        }
    }

    /**
     * Gets or sets horizontal image resolution.
     */
    @Override
    public double getHorizontalResolution() {
        // The horizontal resolution is the top-left value of the same BoundsResource, again
        // falling back to 72 when the resource is absent.
        synchronized (syncRoot) {
            final BoundsResource[] rec = new BoundsResource[1];
            boolean shouldUseDefault = !this.imageResources.tryGetResource(BoundsResource.class, rec);
            BoundsResource resolutionInfo = rec[0];
            if (!shouldUseDefault) {
                return resolutionInfo.getTopLeft().getValue();
            } else {
                return 72.0;
            }
        }
    }

    /**
     * Gets or sets horizontal image resolution.
     */
    @Override
    public void setHorizontalResolution(double value) {
        // Throws when the resource is missing, just as the vertical setter does.
        synchronized (syncRoot) {
            final BoundsResource[] rec = new BoundsResource[1];
            boolean shouldUseDefault = !this.imageResources.tryGetResource(BoundsResource.class, rec);
            BoundsResource resolutionInfo = rec[0];
            if (shouldUseDefault) {
                throw new DescriptorException("ResolutionInfo resource not found and can not set proper resolution");
            } else {
                resolutionInfo.setTopLeft(new ResolutionValue(value));
            }
        }
    }

    /**
     * Exposes the streams that assign chose from the embedded image resource. Replacing them does
     * not rebuild the raw data source, because createImage is called only in assign and
     * setLayersInternal.
     */
    public StreamHolder getPrimaryChannelData() {
        synchronized (syncRoot) {
            return this.primaryChannelData;
        }
    }

    public void setPrimaryChannelData(StreamHolder value) {
        synchronized (syncRoot) {
            this.primaryChannelData = value;
        }
    }

    public StreamHolder getSecondaryChannelData() {
        synchronized (syncRoot) {
            return this.secondaryChannelData;
        }
    }

    public void setSecondaryChannelData(StreamHolder value) {
        synchronized (syncRoot) {
            this.secondaryChannelData = value;
        }
    }

    public StreamHolder getTertiaryChannelData() {
        synchronized (syncRoot) {
            return this.tertiaryChannelData;
        }
    }

    public void setTertiaryChannelData(StreamHolder value) {
        synchronized (syncRoot) {
            this.tertiaryChannelData = value;
        }
    }

    /**
     * Color mode of an image
     */
    public short getColorMode() {
        synchronized (syncRoot) {
            return this.header.getColorMode();
        }
    }

    /**
     * Besides updating the header, this drops every adjustment layer through
     * removeAdjustmentLayers; when any were removed, setLayers also installs a fresh blending raw
     * data source.
     */
    public void setColorMode(short value) {
        synchronized (syncRoot) {
            this.header.setColorMode(value);
            this.removeAdjustmentLayers();
        }
    }

    /**
     * Gets Compression scheme used for the image data
     */
    public short getImageDataCompression() {
        // Reports imageData's own compression, which is distinct from the compression field used
        // when writing the resources.
        synchronized (syncRoot) {
            return this.imageData.getCompression();
        }
    }

    /**
     * Gets the number of channels in the image, including color channels, and alpha channels.
     */
    public int getChannelCount() {
        // Includes alpha channels; hasAlpha compares this count with a per-mode threshold when
        // there are no layers.
        synchronized (syncRoot) {
            return this.header.getChannels();
        }
    }

    public int getBitDepth() {
        synchronized (syncRoot) {
            return this.header.getBitDepth();
        }
    }

    /**
     * Image Resources - array of BaseRecord.
     *
     * @return the image resources array.
     */
    public BaseRecord[] getImageResources() {
        // Returns the array held by ImageResources; saveData and toPhotoshopImage also go through
        // this accessor.
        synchronized (syncRoot) {
            return this.imageResources.getResources();
        }
    }

    public void setImageResources(BaseRecord[] value) {
        synchronized (syncRoot) {
            this.imageResources.setResources(value);
        }
    }

    public int getCompression() {
        synchronized (syncRoot) {
            return compression;
        }
    }

    public void setCompression(int value) {
        synchronized (syncRoot) {
            this.compression = value;
        }
    }

    /**
     * Gets the width of the image.
     */
    @Override
    public int getWidth() {
        // Width and height come straight from the header without locking; setDimensions,
        // updateDimensions and setHeader are what change them.
        return this.header.getWidth();
    }

    /**
     * Gets the height of the image.
     */
    @Override
    public int getHeight() {
        return this.header.getHeight();
    }

    @Override
    public int getBitsPerPixel() {
        // Multiplies the channel count by the bit depth and passes the product to
        // MathUtils.roundUpTo with 32; 4 channels of 8 bits give a product of 32.
        synchronized (syncRoot) {
            PsdHeader imageHeader = this.header;
            return MathUtils.roundUpTo(imageHeader.getChannels() * imageHeader.getBitDepth(), 32);
        }
    }


    /**
     * Layers in document.
     *
     * @return the layers array.
     */
    public PsdLayer[] getLayers() {
        // Locked wrapper over getLayersInternal, which never returns null.
        synchronized (syncRoot) {
            return this.getLayersInternal();
        }
    }

    /**
     * A non-empty array makes setDimensions run with the current size. That leaves the header size
     * unchanged but installs a fresh blending raw data source over the new layers; null or empty
     * arrays skip this step.
     */
    public void setLayers(PsdLayer[] value) {
        synchronized (syncRoot) {
            this.setLayersInternal(value);
            if (value != null && value.length > 0) {
                this.setDimensions(this.getWidth(), this.getHeight());
            }
        }
    }

    /**
     * Additional Layer Information. Contains all resources for each layer separately.
     *
     * @return the resources array.
     */
    public SignatureRecord[] getAdditionalRecords() {
        // Delegates to the layer writer's initChannelData; removeTextResources and
        // ensureSheetRecord read this array and then store a rebuilt one through the setter below.
        synchronized (syncRoot) {
            return this.layerAndMaskInfo.initChannelData();
        }
    }

    /**
     * Stored through the layer writer's setImageResources.
     */
    public void setAdditionalRecords(SignatureRecord[] value) {
        synchronized (syncRoot) {
            this.layerAndMaskInfo.setImageResources(value);
        }
    }

    /**
     * Information about the global mask for the image.
     *
     * @return the global layer mask.
     */
    public GlobalLayerMask getGlobalLayerMask() {
        synchronized (syncRoot) {
            return this.layerAndMaskInfo.getChannelCount();
        }
    }


    /**
     * If an alpha channel is available, this methods indicates whether that alpha
     * value is absolute.
     */
    public boolean getAbsoluteAlpha() {
        synchronized (syncRoot) {
            return this.layerAndMaskInfo.getAbsoluteAlpha();
        }
    }

    public void setAbsoluteAlpha(boolean value) {
        synchronized (syncRoot) {
            this.layerAndMaskInfo.setAbsoluteAlpha(value);
        }
    }

    /**
     * The active layer.
     */
    public PsdLayer getActiveLayer() {
        // Lazily picks the first layer when none was chosen. For an image whose layer writer holds
        // no layers it throws rather than returning null.
        synchronized (syncRoot) {
            verifyNotDisposed();

            if (this.activeLayer == null) {
                PsdLayer[] layers = this.layerAndMaskInfo.getChannelData();
                if (layers.length > 0) {
                    this.activeLayer = layers[0];
                } else {
                    throw new DescriptorException(
                            "There is no active layer and no layers in image. " +
                                    "Please note: indexed and duatone PSD images do not contain layers at all.");
                }
            }

            return this.activeLayer;
        }
    }

    /**
     * Set the image's active layer.
     */
    public void setActiveLayer(PsdLayer value) {
        // Null is accepted and clears the choice, so the next getter call falls back to the first
        // layer; a layer whose container is another image is rejected.
        synchronized (syncRoot) {
            verifyNotDisposed();

            if (value != null && value.getContainer() != this) {
                throw new DescriptorException("The active layer cannot be set as it belongs to another image.");
            }

            this.activeLayer = value;
        }
    }

    /**
     * Checks the image format is single layer or without layer.
     *
     * @return {@code true} if single layer or without layer; otherwise, {@code false}.
     */
    public boolean isSingleLayer() {
        // Takes syncRoot and then layersLock, and returns true both for zero layers and for
        // exactly one.
        synchronized (syncRoot) {
            synchronized (layersLock) {
                PsdLayer[] layers = this.getLayersInternal();
                return layers.length == 1 || layers.length == 0;
            }
        }
    }

    /**
     * Gets the raw data format.
     *
     * @return the raw data format.
     */
    @Override
    public PixelFormat2 getRawDataFormat() {
        // The header's color space doubles as the raw data format, read without locking.
        return this.header.getColorSpace();
    }

    /**
     * Gets the rotation of PSD document.
     */
    final public int getRotation() {
        // Reads the AngleResource and returns 90 when the document has none.
        final AngleResource[] rec = new AngleResource[1];
        boolean result = imageResources.tryGetResource(AngleResource.class, rec);
        AngleResource resourceBlock = rec[0];
        return result ? resourceBlock.getAngle() : 90;
    }

    /**
     * Sets the rotation of PSD document.
     *
     * @param value rotation in range 0..359
     */
    final public void setRotation(int value) {
        // The range check comes first, so an out-of-range value throws even without an
        // AngleResource; a valid value with no resource present changes nothing.
        if ((value < 0) || (value > 359)) {
            throw new ArgumentOutOfRangeException("value", "Value must be in range between 0 and 359.");
        }
        final AngleResource[] rec = new AngleResource[1];
        boolean result = this.imageResources.tryGetResource(AngleResource.class, rec);
        AngleResource resourceBlock = rec[0];
        if (result) {
            resourceBlock.setAngle(value);
        }

    }

    /**
     * Gets the layer group manager.
     *
     * @return The layer group manager.
     */
    final public LayerGroupManager getLayerGroupManager() {
        // Null until assign has run.
        return this.compositeCache;

    }

    final public PsdDocumentContainer getDocumentContainer() {
        return this.renderContext;

    }

    /**
     * Returns an empty array once the writer has been cleared by releaseManagedResources, so loops
     * over layers do nothing instead of failing.
     */
    public final PsdLayer[] getLayersInternal() {
        return this.layerAndMaskInfo != null
                ? this.layerAndMaskInfo.getChannelData()
                : new PsdLayer[0];
    }

    /**
     * Layers are stored in the writer. Passing null also rebuilds the data loader from imageData
     * and the secondary and primary channel data, so a layerless image can still supply pixels;
     * releaseManagedResources clears imageData first, which skips this rebuild during disposal.
     */
    public final void setLayersInternal(PsdLayer[] value) {
        if (this.layerAndMaskInfo != null) {
            this.layerAndMaskInfo.setLayers(value);
        }
        if (value == null && this.imageData != null) {
            this.setDataLoader(this.imageData.createImage(
                    secondaryChannelData,
                    primaryChannelData,
                    null));
        }

    }

    /**
     * Only layers are consulted, so an image without layers reports false here whatever the base
     * class may track.
     */
    @Override
    public boolean isChanged() {
        PsdLayer[] layers = this.getLayers();
        for (PsdLayer layer : layers) {
            if (layer.isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the writer that holds the layers, blend ranges and additional records.
     */
    public PsdLayerWriter getLayerWriter() {
        synchronized (syncRoot) {
            return this.layerAndMaskInfo;
        }
    }

    /**
     * Gets the name of the software which is used for creating the PSD file.
     */
    public final String getSoftwareName() {
        // Uses getSyncObject rather than syncRoot, so it shares the data stream container's
        // monitor when one is attached.
        synchronized (getSyncObject()) {
            return softwareName;
        }
    }

    /**
     * Sets the name of the software which is used for creating the PSD file.
     */
    public final void setSoftwareName(String value) {
        synchronized (getSyncObject()) {
            this.softwareName = value;
        }
    }

    /**
     * Unsynchronized; replacing the header here does not go through setDimensions and does not
     * refresh the raw data source.
     */
    public PsdHeader getHeader() {
        return this.header;
    }

    public void setHeader(PsdHeader value) {
        this.header = value;
    }

    /**
     * Gets an object that can be used to synchronize access to the image.
     */
    public Object getSyncObject() {
        // Prefers the data stream container's sync root so that saving and other access share one
        // monitor with that container; syncLock is used when there is no container.
        return this.getDataStreamContainer() != null ? this.getDataStreamContainer().getSyncRoot() : this.syncLock;
    }

    /**
     * Determines whether image has a raw mask.
     *
     * @return {@code true} if has a raw mask; otherwise, {@code false}.
     */
    public final boolean isRawMask() {
        return this.hasRawMask;
    }

    /**
     * Adds a layer to image
     *
     * @param layer The layer to add.
     */
    public final void addLayer(PsdLayer layer) {
        // Goes through prepareLayerList, so adding the first layer to a flat image first turns its
        // pixels into a background layer.
        this.addLayerInternal(layer);
    }

    /**
     * Merges the layers.
     *
     * @param top    The top layer.
     * @param bottom The bottom layer.
     * @return The layer instance.
     */
    public final PsdLayer mergeLayers(PsdLayer top, PsdLayer bottom) {
        // The bottom layer performs the merge through mergeWith; the top layer is returned and
        // stays in the layer array.
        bottom.mergeWith(top);
        return top;
    }

    /**
     * Flatten the background.
     */
    public final void flattenBackground() {
        // Runs four passes over the full bounds. The current composite is copied into this image,
        // and a white background layer is created with the highest layer id. The layers are then
        // blended over it into that layer. Finally the old layers are disposed and replaced by the
        // single flat layer.
        Rectangle2 flatBounds = this.getBounds();

        // A RasterCopier targeting this image keeps the loaded composite in the image before the
        // layers are disposed.
        RasterCopier lowerLayerHandler = new RasterCopier(this);
        PartialRasterLoader.load(flatBounds, new ChannelSource(this, lowerLayerHandler));

        // getMaxGroupId gives 2 for a layerless image and otherwise the highest LayerIdResource
        // id, which the flat layer reuses as its own id.
        PsdLayer flatLayer = createBackgroundLayerAt(getMaxGroupId());
        flatLayer.setContainer(this);
        flatLayer.updateBounds(flatBounds);

        // The white fill gives the flattened result an opaque base under any transparent areas of
        // the blended layers.
        ColorFiller upperLayerHandler = new ColorFiller(flatLayer, Color2.getWhite().toArgb());
        PartialRasterLoader.load(flatLayer.getBounds(), upperLayerHandler);

        // Order in the chain matters: pixels are first blended by LayerBlendFilter and only then
        // copied into the flat layer.
        PixelProcessor[] handlers = {
                new LayerBlendFilter(this, flatBounds, 1852797549L, (byte) -1),
                new RasterCopier(flatLayer)
        };
        LayerChain combineLayerHandler = new LayerChain(handlers);
        PartialRasterLoader.load(flatBounds, new ChannelSource(flatLayer, combineLayerHandler));

        // Walks a copy of the layer array so disposing layers does not affect the list being
        // iterated; the iterator itself is disposed as well when it implements Disposable.
        Iterator<PsdLayer> iterator = new ObjectList<PsdLayer>(this.getLayers()).iterator();

        try {
            while (iterator.hasNext()) {
                iterator.next().dispose();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }


        // Setting a one-element array also resets the raw data source to a blender over the new
        // stack.
        this.setLayers(new PsdLayer[]{flatLayer});

        flatLayer.setDividerType(2);
    }

    /**
     * Adds the new layer.
     *
     * @return The new layer.
     */
    public final PsdLayer addNewLayer() {
        // Example: when the highest LayerIdResource id is 5, the new layer gets id 6 and the name
        // "Layer 6", and it spans the whole canvas.
        int nextLayerIndex = this.nextLayerIndex();
        PsdLayer newLayer = PsdImage.createLayer(nextLayerIndex,
                StringUtils.concat(new String[]{"Layer ", IntFormatter.format(nextLayerIndex)}), this.getWidth(), this.getHeight());
        this.addLayerInternal(newLayer);
        return newLayer;
    }


    /**
     * Adds a new layer with vector layer records.
     */
    public final LayerRecord addRecordLayer(String layerName, Rectangle2 layerBounds) {
        // The factory receives the next id and the layer writer. The name is applied again after
        // adding, because applyLayerMetadata in prepareLayerList may already have renamed it to
        // "Layer N".
        LayerRecord newLayer = TextLayerFactory.createLayer(this.nextLayerIndex(), this.layerAndMaskInfo, layerName,
                layerBounds);
        this.addLayerInternal(newLayer);
        newLayer.setName(layerName);
        return newLayer;
    }

    /**
     * Adds a new curves layer to image
     *
     * @return the added curves layer
     */
    public final CurvesLayer addCurvesLayer() {
        // The id is taken before the layer is added; applyLayerMetadata later replaces it only if
        // the layer's LayerIdResource holds zero or less.
        int newId = this.nextLayerIndex();
        CurvesLayer curvesLayer = LayerFactory.createCurvesLayer(this.header, newId);
        this.addLayerInternal(curvesLayer);
        return curvesLayer;
    }

    /**
     * Adds a new exposure layer to image
     *
     * @return the added exposure layer
     */
    public final ExposureLayer addExposureLayer() {
        // Defaults are exposure 0, offset 0 and gamma 1.
        return this.addExposureLayer(0, 0, 1);
    }

    /**
     * Adds a new exposure layer to image
     *
     * @return the added exposure layer
     */
    public final ExposureLayer addExposureLayer(float exposure) {
        return this.addExposureLayer(exposure, 0, 1);
    }

    /**
     * Adds a new exposure layer to image
     *
     * @return the added exposure layer
     */
    public final ExposureLayer addExposureLayer(float exposure, float offset) {
        return this.addExposureLayer(exposure, offset, 1);
    }

    /**
     * Adds a new exposure layer to image
     *
     * @return the added exposure layer
     */
    public final ExposureLayer addExposureLayer(float exposure, float offset, float gamma) {
        // All exposure overloads end here, with the id computed from the current layers before
        // insertion.
        int newId = this.nextLayerIndex();
        ExposureLayer exposureLayer = LayerFactory.createExposureLayer(this.header, newId, exposure, offset, gamma);
        this.addLayerInternal(exposureLayer);
        return exposureLayer;
    }

    /**
     * Adds a new hue-saturation layer to image
     *
     * @return the added hue-saturation layer
     */
    public final HueSaturationLayer addHueSaturationLayer() {
        int newId = this.nextLayerIndex();
        HueSaturationLayer hueLayer = LayerFactory.createHueSaturationLayer(this.header, newId);
        this.addLayerInternal(hueLayer);
        return hueLayer;
    }

    /**
     * Adds a new color balance layer to image
     *
     * @return the added color balance layer
     */
    public final ColorBalanceLayer addColorBalanceLayer() {
        int newId = this.nextLayerIndex();
        ColorBalanceLayer levels = LayerFactory.createColorBalanceLayer(this.header, newId);
        this.addLayerInternal(levels);
        return levels;
    }

    /**
     * Adds a new levels layer to image
     *
     * @return the added color levels layer
     */
    public final LevelsLayer addLevelsLayer() {
        int newId = this.nextLayerIndex();
        LevelsLayer levels = LayerFactory.createLevelsLayer(this.header, newId);
        this.addLayerInternal(levels);
        return levels;
    }

    /**
     * The color is set before adding, so the layer already carries it when prepareLayerList runs
     * applyLayerMetadata.
     */
    public final ColorOverlayLayer addColorOverlayLayer(Color2 color) {
        int newId = this.nextLayerIndex();
        ColorOverlayLayer colorOverlay = LayerFactory.createColorOverlayLayer(this.header, newId);
        colorOverlay.setColor(color);
        this.addLayerInternal(colorOverlay);
        return colorOverlay;
    }

    /**
     * Adds a new channel mixer layer to image
     *
     * @return the added channel mixer layer
     */
    public final ChannelMixerLayer addChannelMixerLayer() {
        int newId = this.nextLayerIndex();
        ChannelMixerLayer mixer = LayerFactory.createChannelMixerLayer(this.header, newId);
        this.addLayerInternal(mixer);
        return mixer;
    }

    /**
     * Width and height go only to the factory; adding the layer does not change the document size.
     */
    public final SizedLayer addSizedLayer(int width, int height) {
        int newId = this.nextLayerIndex();
        SizedLayer sizedLayer = LayerFactory.createSizedLayer(this.header, newId, width, height);
        this.addLayerInternal(sizedLayer);
        return sizedLayer;
    }

    public final InvertLayer addInvertLayer() {
        int newId = this.nextLayerIndex();
        InvertLayer layer = LayerFactory.createInvertLayer(this.header, newId);
        this.addLayerInternal(layer);
        return layer;
    }

    public final FillLayer addFillLayer() {
        int newId = this.nextLayerIndex();
        FillLayer layer = LayerFactory.createFillLayer(this.header, newId);
        this.addLayerInternal(layer);
        return layer;
    }

    /**
     * The index may equal the layer count, which appends the pair at the end. For example, layers
     * [A, B, C] with index 1 become [A, start, end, B, C], and the start record is returned.
     */
    public LayerGroup addLayerGroup(String layerName, int layerIndex, boolean isExpanded) {
        PsdLayer[] layers = this.getLayersInternal();
        boolean success = false;
        if ((layerIndex < 0) || (layerIndex > layers.length)) {
            throw new DescriptorException("Index must be in bounds of Layers count");
        } else {
            // createGroupPair yields the start and end records in that order; both are bound to
            // this image before insertion.
            LayerGroup[] groupRecords = LayerGroup.createGroupPair(layerName, isExpanded, this.header,
                    this.getPalette(), this.layerAndMaskInfo);
            try {
                LayerGroup startRecord = groupRecords[0];
                LayerGroup endRecord = groupRecords[1];
                startRecord.setContainer(this);
                endRecord.setContainer(this);
                synchronized (layersLock) {
                    // The array is read again under layersLock, so the new array is built from the
                    // current layers rather than the earlier unlocked read used for the bounds
                    // check.
                    PsdLayer[] oldLayers = this.getLayersInternal();
                    PsdLayer[] newLayers = new PsdLayer[oldLayers.length + 2];
                    System.arraycopy(oldLayers, 0, newLayers, 0, layerIndex);
                    newLayers[layerIndex] = startRecord;
                    newLayers[layerIndex + 1] = endRecord;
                    // Copies the layers from layerIndex onward to the slots after the pair; when
                    // layerIndex equals the length nothing is copied.
                    if (oldLayers.length - layerIndex >= 0)
                        System.arraycopy(oldLayers, layerIndex, newLayers, layerIndex + 2,
                                oldLayers.length - layerIndex);
                    this.setLayersInternal(newLayers);
                }
                success = true;
                return groupRecords[0];
            } finally {
                // If anything failed before success was set, both group records are closed, so a
                // half-inserted pair is not left open.
                if (!success) {
                    groupRecords[0].close();
                    if (groupRecords[1] != null) {
                        groupRecords[1].close();
                    }
                }
            }
        }
    }

    /**
     * Rotate the image. Update all required resources
     *
     * @param rotation rotation angle
     */
    @Override
    public void rotate(final float rotation) {
        // Holds syncRoot and the cache lock while rotating, with resizing allowed and an empty
        // background color; the cache is unlocked even when the rotation throws.
        synchronized (syncRoot) {
            try {
                lockCache();
                rotate(rotation, true, Color2.getEmpty().Clone());
            } finally {
                unlockCache();
            }
        }
    }

    @Override
    public void rotate(float angle, boolean resizeIfNeeded, Color2 backgroundColor) {
        // Only layered images are handled; with no layers the call does nothing.
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            PsdLayer[] layers = this.getLayersInternal();
            if (layers.length > 0) {
                // The transformer installed by assign or initFromSize performs the rotation when
                // present; otherwise the inherited rotateInternal does.
                if (getTransformer() != null) {
                    getTransformer().rotate(angle, resizeIfNeeded, backgroundColor.Clone());
                } else {
                    rotateInternal(angle, resizeIfNeeded, backgroundColor, false);
                }
                // change the document size after rotation
                int newWidth = this.header.getWidth();
                int newHeight = this.header.getHeight();
                // The canvas can only grow here: a 100x50 header with a layer rotated to 50x100
                // gives a 100x100 document.
                for (PsdLayer layer : layers) {
                    newWidth = Math.max(layer.getWidth(), newWidth);
                    newHeight = Math.max(layer.getHeight(), newHeight);
                }
                this.setDimensions(newWidth, newHeight);
            }
        }
    }

    @Override
    public void crop(Rectangle2 rect) {
        // Each layer is moved so the crop origin becomes 0,0. A layer with left 50 and top 30,
        // cropped by a rect at (20,10), ends with left 30 and top 20, and its mask, metafile
        // records, transform matrix and transformer data are shifted as well.
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            PsdLayer[] layers = this.getLayersInternal();
            if (layers.length > 0) {
                for (PsdLayer layer : layers) {
                    synchronized (syncRoot) {
                        try {
                            beginUpdate(true);
                            // A continue inside the try still runs endUpdate, so each beginUpdate
                            // stays paired; layers with empty bounds and group records are not
                            // moved.
                            if (layer.getBounds().isEmpty()) {
                                continue;
                            }
                            if (TypeHelper.isOfType(layer, LayerGroup.class)) {
                                continue;
                            }
                            layer.setTop(layer.getTop() - rect.getY());
                            layer.setBottom(layer.getBottom() - rect.getY());
                            layer.setRight(layer.getRight() - rect.getX());
                            layer.setLeft(layer.getLeft() - rect.getX());
                            this.offsetLayerMask(layer, rect.Clone());
                            this.offsetGroupRecords(layer, rect.Clone());
                            this.offsetLayerTransform(layer, rect.Clone());
                            // ByteArrayBlock.shift moves the layer's data by the crop rect's
                            // location.
                            ByteArrayBlock.shift(layer, rect.getLocation().Clone());
                        } finally {
                            endUpdate(true);
                        }
                    }
                }
                // Image resources are shifted once after all layers, while the header still has
                // the old size, and only then does the canvas take the rect's size.
                this.offsetResources(rect.Clone());
                this.setDimensions(rect.getWidth(), rect.getHeight());
            }
        }
    }

    /**
     * Save the image and reloads the image from the saved stream.
     */
    public final void reloadFrom(PhotoshopImage photoshopImage) {
        // Round trip through memory: the image is saved to a stream, the stream is loaded as a new
        // PsdImage, and this instance takes over its sections with the same stream as its data
        // container.
        MemoryStream2 dataStream = new MemoryStream2();
        try {
            save(dataStream, photoshopImage, this.getBounds());
        } catch (RuntimeException e) {
            // On a failed save the stream is released before rethrowing; after a successful save
            // the writer created below owns it.
            dataStream.dispose();
            throw e;
        }
        // Rewinds the stream so both the DataWriter and Image2.load read from the start.
        dataStream.seek(0L, 0);
        DataWriter writer = DataWriter.create(dataStream, 0L, true);

        PsdImage reloadedImage = (PsdImage) Image2.load(dataStream);
        try {
            synchronized (syncRoot) {
                try {
                    beginUpdate(true);
                    setDataStreamContainer(writer);
                    // Existing layers are disposed before assign installs the reloaded ones.
                    for (PsdLayer layer : this.getLayersInternal()) {
                        layer.dispose();
                    }

                    ImageData2 newImageData = reloadedImage.imageData;
                    newImageData.setStream(writer);

                    // Cleared so old metadata does not survive; assign refills it only if the
                    // reloaded resources contain a caption.
                    xmpData = null;

                    // rawDataAllowed is true only when the reloaded image has no layers, which
                    // lets its decoder serve pixels directly.
                    this.assign(reloadedImage.header, reloadedImage.colorData, reloadedImage.imageResources,
                            reloadedImage.layerAndMaskInfo, newImageData, reloadedImage.compression, null, reloadedImage.layerAndMaskInfo.getChannelData().length == 0);

                    // Dropping these references means that closing the reloaded image in the
                    // finally block finds no layers through getLayersInternal and leaves the
                    // adopted sections to this instance.
                    reloadedImage.layerAndMaskInfo = null;
                    reloadedImage.imageData = null;
                    reloadedImage.imageResources = null;
                } finally {
                    endUpdate(true);
                }
            }
        } finally {
            reloadedImage.close();
        }
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        // Delegates to the transformer when one exists and otherwise to resizeInternal;
        // notifyChanged(true) is raised even when resizing throws.
        try {
            synchronized (syncRoot) {
                try {
                    beginUpdate(true);
                    if (getTransformer() != null) {
                        getTransformer().resize(newWidth, newHeight, resizeType);
                    } else {
                        resizeInternal(newWidth, newHeight, resizeType);
                    }
                    notifyChanged(true);
                } finally {
                    notifyChanged(true);
                }
            }
        } finally {
            endUpdate(true);
        }
    }

    @Override
    public void resizeHeightProportionally(int newHeight, PngOptions2 pngOptions) {
        // The new width is the largest of the old header width and each resized layer's width; a
        // 200-wide header with layers resized to 150 and 240 gives 240.
        this.verifyNotDisposed();

        synchronized (this.layersLock) {
            PsdLayer[] layers = this.getLayersInternal();
            if (layers.length > 0) {
                int newWidth = this.header.getWidth();
                for (PsdLayer layer : layers) {
                    layer.resizeHeightProportionally(newHeight, pngOptions);
                    if (layer.getWidth() > newWidth) {
                        newWidth = layer.getWidth();
                    }
                }

                this.setDimensions(newWidth, newHeight);
            }
        }
    }

    @Override
    public void resizeHeightProportionally(int newHeight, int resizeType) {
        // Same width rule as the PngOptions2 overload, but each layer is resized with a resize
        // type.
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            PsdLayer[] layers = this.getLayersInternal();
            if (layers.length > 0) {
                int newWidth = this.header.getWidth();
                for (PsdLayer layer : layers) {
                    layer.resizeHeightProportionally(newHeight, resizeType);
                    if (layer.getWidth() > newWidth) {
                        newWidth = layer.getWidth();
                    }
                }

                this.setDimensions(newWidth, newHeight);
            }
        }
    }

    @Override
    public void resizeWidthProportionally(int newWidth, PngOptions2 pngOptions) {
        // Mirrors the height case: the new height is the largest of the old header height and each
        // layer's height after resizing.
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            PsdLayer[] layers = this.getLayersInternal();
            if (layers.length > 0) {
                int newHeight = this.header.getHeight();
                for (PsdLayer layer : layers) {
                    layer.resizeWidthProportionally(newWidth, pngOptions);
                    if (layer.getHeight() > newHeight) {
                        newHeight = layer.getHeight();
                    }
                }

                this.setDimensions(newWidth, newHeight);
            }
        }
    }

    @Override
    public void resizeWidthProportionally(int newWidth, int resizeType) {
        // Same height rule as the PngOptions2 overload, driven by a resize type.
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            PsdLayer[] layers = this.getLayersInternal();
            if (layers.length > 0) {
                int newHeight = this.header.getHeight();
                for (PsdLayer layer : layers) {
                    layer.resizeWidthProportionally(newWidth, resizeType);
                    if (layer.getHeight() > newHeight) {
                        newHeight = layer.getHeight();
                    }
                }

                this.setDimensions(newWidth, newHeight);
            }
        }
    }

    /**
     * Indexed, duotone and layerless images are dithered by the base class as one raster, with the
     * palette. Layered images are dithered layer by layer, each with the palette.
     */
    @Override
    public void dither(int ditheringMethod, int bitsPerPixel, ImagePalette palette) {
        // Locks in the order syncRoot, cache lock, then layersLock, and unlocks the cache before
        // handing the whole image to the base class.
        synchronized (syncRoot) {
            try {
                lockCache();
                verifyNotDisposed();

                synchronized (layersLock) {
                    if (needsFlatten()) {
                        unlockCache();
                        super.dither(ditheringMethod, bitsPerPixel, palette);

                        return;
                    }

                    PsdLayer[] layers = getLayersInternal();
                    for (PsdLayer layer : layers) {
                        layer.dither(ditheringMethod, bitsPerPixel, palette);
                    }
                }
            } finally {
                unlockCache();
            }
        }
    }

    @Override
    public void binarizeOtsu() {
        // The binarize, adjust and grayscale methods below share this pattern. Images that need
        // flattening run the base implementation once on the whole raster, while layered images
        // apply the operation to each entry of the layer array, group records included.
        this.verifyNotDisposed();

        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.binarizeOtsu();
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.binarizeOtsu();
            }
        }
    }

    @Override
    public void binarizeBradley(double threshold, int window) {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.binarizeBradley(threshold, window);
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.binarizeBradley(threshold, window);
            }
        }
    }

    @Override
    public void binarizeBradley(double threshold) {
        // Forwards to the two-argument overload with -1 as the window.
        this.binarizeBradley(threshold, -1);
    }

    @Override
    public void adjustBrightness(int brightness) {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.adjustBrightness(brightness);
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.adjustBrightness(brightness);
            }
        }
    }

    @Override
    public void adjustGamma(float gamma) {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.adjustGamma(gamma);
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.adjustGamma(gamma);
            }
        }
    }

    @Override
    public void adjustContrast(float beta) {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.adjustContrast(beta);
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.adjustContrast(beta);
            }
        }
    }

    @Override
    public void adjustGamma(float redGamma, float greenGamma, float blueGamma) {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.adjustGamma(redGamma, greenGamma, blueGamma);
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.adjustGamma(redGamma, greenGamma, blueGamma);
            }
        }
    }

    @Override
    public void binarizeFixed(byte threshold) {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.binarizeFixed(threshold);
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.binarizeFixed(threshold);
            }
        }
    }

    @Override
    public void grayscale() {
        this.verifyNotDisposed();


        synchronized (this.layersLock) {
            if (this.needsFlatten()) {
                this.unlockCache();
                super.grayscale();
                return;
            }


            PsdLayer[] layers = this.getLayersInternal();
            for (PsdLayer layer : layers) {
                layer.grayscale();
            }
        }
    }

    @Override
    public void filter(Rectangle2 rectangle, FilterOptions options) {
        // Each layer receives its own clone of the rectangle, so changes one layer makes to it
        // cannot carry over to the next.
        synchronized (syncRoot) {
            try {
                lockCache();

                this.verifyNotDisposed();


                synchronized (this.layersLock) {
                    if (this.needsFlatten()) {
                        this.unlockCache();
                        super.filter(rectangle.Clone(), options);
                        return;
                    }


                    PsdLayer[] layers = this.getLayersInternal();
                    for (PsdLayer layer : layers) {
                        layer.filter(rectangle.Clone(), options);
                    }
                }
            } finally {
                unlockCache();
            }
        }
    }

    /**
     * There is no flat fallback: colors are replaced only inside layers, so a layerless image is
     * left as it is.
     */
    @Override
    public void replaceColor(int color, byte tolerance, int newColor) {
        this.verifyNotDisposed();

        for (PsdLayer layer : this.getLayers()) {
            layer.replaceColor(color, tolerance, newColor);
        }
    }

    @Override
    public void replaceNonTransparentColors(int newColor) {
        // Like replaceColor, this touches layers only and leaves a layerless image unchanged.
        this.verifyNotDisposed();

        for (PsdLayer layer : this.getLayers()) {
            layer.replaceNonTransparentColors(newColor);
        }
    }

    /**
     * Creates options that describe this image.
     *
     * @return the options
     */
    public final PhotoshopImage toPhotoshopImage() {
        // The palette is copied before the header check; a missing header, as after
        // releaseManagedResources clears it, raises NullReferenceException.
        PhotoshopImage photoshopImage = new PhotoshopImage();

        photoshopImage.setPalette(getPalette());
        if (this.header != null) {
            photoshopImage.setBitDepth(this.header.getBitDepth());
            photoshopImage.setChannels(this.header.getChannels());
            photoshopImage.setColorMode(this.header.getColorMode());
            photoshopImage.setVersion((int) this.header.getVersion());
            photoshopImage.setCompression(this.getImageDataCompression());
            photoshopImage.setResources(this.getImageResources());
        } else {
            throw new NullReferenceException("Can not get correct options, as header is not initialized");
        }

        return photoshopImage;
    }

    public static PsdImage create(PsdHeader header, ColorData colorData, ImageResources imageResources, PsdLayerWriter layerAndImageMaskInfo,
                                  ImageData2 data, ImagePalette container, int compression, DecodeOptions creatorOptions, boolean rawDataAllowed) {
        // Static entry for decoders that already parsed every section; it runs the private
        // constructor and therefore assign.
        return new PsdImage(header, colorData, imageResources, layerAndImageMaskInfo, data, container, compression, creatorOptions,
                rawDataAllowed);
    }

    /**
     * When allowDuplicates is true, existing records with the same flags as the new resource are
     * dropped before it is appended, so saveData replaces an earlier caption instead of adding
     * another. When false, all existing records are kept. Example: records with flags 1 and 2 plus
     * a new one with flags 2 and true give [flags 1, new].
     */
    public static BaseRecord[] mergeResources(BaseRecord[] imageResources, BaseRecord resource, boolean allowDuplicates) {
        if (imageResources == null) {
            throw new ArgumentNullException("resources");
        }
        ObjectList<BaseRecord> result = new ObjectList<BaseRecord>();
        if (resource != null) {
            for (BaseRecord res : imageResources) {
                if (!allowDuplicates || (resource.getFlags() != res.getFlags())) {
                    result.addItem(res);
                }
            }

            result.addItem(resource);
        }
        return result.toArray(new BaseRecord[0]);
    }

    public final void assign(PsdHeader header, ColorData colorData, ImageResources imageResources, PsdLayerWriter layerAndMaskInfo,
                             ImageData2 data, int compression, DecodeOptions creatorOptions, boolean rawDataAllowed) {
        // Every section is required; they are checked in this order, and the first null one throws
        // ArgumentNullException.
        if (header == null) {
            throw new ArgumentNullException("psdHeader");
        }

        if (colorData == null) {
            throw new ArgumentNullException("colorData");
        }

        if (imageResources == null) {
            throw new ArgumentNullException("imageResources");
        }

        if (layerAndMaskInfo == null) {
            throw new ArgumentNullException("layerAndMaskInfo");
        }

        if (data == null) {
            throw new ArgumentNullException("imageData");
        }

        this.header = header;
        this.colorData = colorData;
        this.imageResources = imageResources;
        this.layerAndMaskInfo = layerAndMaskInfo;
        // The decode options are handed to the layer writer before any layer is bound to this
        // image.
        this.layerAndMaskInfo.setExtraData(creatorOptions);
        this.imageData = data;
        this.compression = compression;
        // This transformer is what rotate and resize delegate to; raw data use is switched off
        // until a source is chosen below.
        this.setTransformer(new ByteArrayBlock(this));
        this.setUseRawData(false);

        this.renderContext = PsdDocumentContainer.fromImage(this);

        // Each loaded layer is bound to this image first, which setActiveLayer requires before it
        // accepts the first one.
        if (this.layerAndMaskInfo.getChannelData().length > 0) {
            for (int i = 0; i < this.layerAndMaskInfo.getChannelData().length; i++) {
                this.layerAndMaskInfo.getChannelData()[i].setContainer(this);
            }

            this.setActiveLayer(this.layerAndMaskInfo.getChannelData()[0]);
        }

        // The embedded image decides the channel data sources. A stream matching the mode (4 with
        // the CMYK check, 3 with the RGB check, 1 with the bitmap check) is stored and paired with
        // a default color space, and otherwise the fields keep their values.
        if ((this.imageResources != null) && (this.imageResources.getResources() != null)) {
            final EmbeddedImageResource[] rec = new EmbeddedImageResource[1];
            boolean result = this.imageResources.tryGetResource(EmbeddedImageResource.class, rec);
            EmbeddedImageResource embeddedImage = rec[0];
            if (result) {
                MemoryStream2 embeddedImageStream = embeddedImage.getStream();

                short colorMode = this.header.getColorMode();
                if ((colorMode == 4) && (StreamChecker.isCmykStream(embeddedImageStream))) {
                    this.secondaryChannelData = new StreamHolder(embeddedImageStream);
                    this.primaryChannelData = DefaultColorSpaces.getDefaultRgbSpace();
                } else if ((colorMode == 3) && (StreamChecker.isRgbStream(embeddedImageStream))) {
                    this.primaryChannelData = new StreamHolder(embeddedImageStream);
                    this.secondaryChannelData = DefaultColorSpaces.getDefaultCmykSpace();
                } else if ((colorMode == 1) && (StreamChecker.isBitmapStream(embeddedImageStream))) {
                    this.tertiaryChannelData = new StreamHolder(embeddedImageStream);
                    this.primaryChannelData = DefaultColorSpaces.getDefaultRgbSpace();
                }

            }
            final CaptionResource[] rec2 = new CaptionResource[1];
            boolean result2 = this.imageResources.tryGetResource(CaptionResource.class, rec2);
            CaptionResource captionResource = rec2[0];
            if (result2) {
                // A caption resource, when present, supplies the XMP metadata.
                xmpData = captionResource.getCaption();
            }
        }

        // The decoder is built from the channel data chosen above together with the decode
        // options.
        ImageDecoder img = this.imageData.createImage(this.secondaryChannelData, this.primaryChannelData, creatorOptions);
        this.hasRawMask = creatorOptions != null && TypeHelper.isOfType(creatorOptions, RasterLoadOptions.class) && ((RasterLoadOptions) creatorOptions).isRawMask();
        // Raw data comes straight from the decoder when allowed or when a raw mask was requested;
        // otherwise ArgbBlender blends the layers. In either branch a null decoder leaves the
        // current source in place.
        if (rawDataAllowed || hasRawMask) {
            if (img != null) {
                setRawDataSource(img);
            }
        } else {
            if (img != null) {
                setRawDataSource(new ArgbBlender.RawDataLoader(this));
            }
        }

        // Built last because it reads blend ranges through getLayerWriter, which needs
        // layerAndMaskInfo to be installed.
        this.compositeCache = new LayerGroupManager(this, this.getLayerWriter().getBlendRanges());
    }

    /**
     * Returns the main layer in stack, or this image when there are no layers.
     *
     * @return the main image
     */
    @Override
    public Image2 getMainImage() {
        // The first layer stands for the image when layers exist; a layerless image is its own
        // main image.
        PsdLayer[] layers = this.getLayers();
        return layers.length > 0 ? layers[0] : this;
    }

    public final void removeTextResources() {
        // Only the last Txt2Resource among the additional records is removed, so [A, T, B, T]
        // becomes [A, T, B]; the array is rebuilt one element shorter and stored back.
        SignatureRecord[] resources = this.getAdditionalRecords();
        if (resources != null) {
            int resourceIndex = -1;
            for (int i = 0; i < this.getAdditionalRecords().length; i++) {
                if (TypeHelper.isOfType(this.getAdditionalRecords()[i], Txt2Resource.class)) {
                    resourceIndex = i;
                }

            }
            if (resourceIndex != -1) {
                SignatureRecord[] newResources = new SignatureRecord[this.getAdditionalRecords().length - 1];
                for (int i = 0, j = 0; i < this.getAdditionalRecords().length; i++) {
                    if (i == resourceIndex) {
                        continue;
                    }
                    newResources[j++] = this.getAdditionalRecords()[i];

                }

                this.setAdditionalRecords(newResources);
            }
        }
    }

    @Override
    public void updateState(Object state) {
        // Layers receive the state before the base class handles it.
        for (PsdLayer layer : this.getLayers()) {
            layer.updateState(state);
        }

        super.updateState(state);
    }

    public final void insertLayer(int index, PsdLayer layer) {
        // The index refers to the list after prepareLayerList, which for a flat image already
        // holds the new background at 0, so inserting at 0 places the layer before that
        // background. This method takes no lock of its own.
        ObjectList<PsdLayer> layers = prepareLayerList(layer);
        layers.insertItem(index, layer);
        layerAndMaskInfo.setLayers(layers.toArray(new PsdLayer[0]));
    }

    public final void insertLayerAfter(PsdLayer findLayer, PsdLayer layer) {
        synchronized (syncRoot) {
            // Matching uses TypeNameProvider.isSameLayer rather than reference identity, and the
            // layer is inserted right after the first match.
            PsdLayer[] layers = getLayersInternal();

            for (int i = 0, layersLength = layers.length; i < layersLength; i++) {
                PsdLayer l = layers[i];
                if (TypeNameProvider.isSameLayer(l, findLayer)) {
                    insertLayer(i + 1, layer);
                    return;
                }
            }
        }
        // Reached only when no layer matched; the lock has been released before the exception is
        // thrown.
        throw new DescriptorException(StringUtils.concat(new String[]{"Layer ", findLayer.getName(), " is not found."}));
    }

    @Override
    protected Image2 getImage2Export(ImageOptions imageOptions, Rectangle2 exportArea,
                                     Exportable exportContext) {
        // No separate export image is built: the options, area and context are ignored and this
        // instance is returned.
        return this;
    }

    /**
     * Managed resource dispose logic.
     */
    @Override
    protected void releaseManagedResources() {
        // Layers are closed while layerAndMaskInfo is still set, because getLayersInternal returns
        // an empty array once it is null.
        for (PsdLayer layer : this.getLayersInternal()) {
            layer.close();
        }

        // imageData is cleared before setLayersInternal(null), so that call does not build a new
        // data loader during disposal.
        imageData = null;

        this.setLayersInternal((PsdLayer[]) null);

        colorData = null;
        header = null;
        imageResources = null;
        layerAndMaskInfo = null;

        // The cache is unlocked before the base class releases its own resources.
        unlockCache();
        super.releaseManagedResources();
    }

    @Override
    protected void saveData(BaseStream stream) {
        // Metadata is updated first. Then, if the header is valid and a data stream container is
        // attached, the stored bytes are copied unchanged and nothing else is rewritten.
        synchronized (this.getSyncObject()) {
            this.updateMetadata();

            DataWriter writer = new DataWriter(stream);
            try {
                synchronized (writer.getSyncRoot()) {
                    if (this.header.isValid()) {
                        DataWriter stream2 = this.getDataStreamContainer();
                        if (stream2 != null) {
                            // valid data with an existing binary container is copied as is
                            stream2.setPosition(0L);
                            StreamUtils2.copyStream(stream2, writer);
                            return;
                        }
                    }

                    // Palette resources are rebuilt only when the compact flag differs from the
                    // one updatePalette last recorded.
                    ImagePalette paletteTmp = this.getPalette();
                    if (paletteTmp != null && compactPalette != paletteTmp.isCompactPalette()) {
                        updatePalette(paletteTmp);
                    }

                    // write metadata properties into ImageResources
                    if (xmpData != null) {
                        CaptionResource captionRes = new CaptionResource();
                        captionRes.setCaption(xmpData);
                        // allowDuplicates set to true makes mergeResources replace a resource with
                        // the same flags, so repeated saves keep a single caption.
                        setImageResources(mergeResources(getImageResources(), captionRes, true));
                    }

                    // The return value is ignored; rec[0] stays null when no
                    // LayerReferenceResource exists.
                    final LayerReferenceResource[] rec = new LayerReferenceResource[1];
                    this.imageResources.tryGetResource(LayerReferenceResource.class, rec);
                    LayerReferenceResource layerReferenceResource = rec[0];

                    // A reference resource is created and linked to the layer writer only when
                    // blend ranges exist, and any reference resource is committed before the
                    // resources are written.
                    if (this.layerAndMaskInfo.getBlendRanges().getCount() > 0 && layerReferenceResource == null) {
                        layerReferenceResource = new LayerReferenceResource();
                        layerReferenceResource.setLayerWriter(this.layerAndMaskInfo);
                        this.imageResources.addResource(layerReferenceResource);
                    }
                    if (layerReferenceResource != null) {
                        layerReferenceResource.commit();
                    }

                    // Sections are written in file order: header, color data, image resources,
                    // layer and mask information, then image data.
                    this.header.write(writer);
                    this.colorData.write(writer);
                    this.imageResources.write(writer, this.compression);
                    this.layerAndMaskInfo.write(writer, this.header.getBitDepth(), paletteTmp, header, -1);
                    this.imageData.write(writer);

                    // The render target starts at the writer's position after the sections just
                    // written and encodes with the header's color mode and bit depth and the image
                    // data compression.
                    RenderTarget rt = EntityData.createRenderTarget(
                            new ColorMode(this.header.getColorMode(), this.imageData.getCompression(), this.header.getBitDepth()),
                            writer,
                            writer.getPosition(), this.header, this.getPalette());
                    try {
                        // Composite pixels are rendered from the layers over the full bounds into
                        // the target. Afterwards the writer's length is set to the target's
                        // length, so bytes beyond the render output do not remain.
                        ArgbBlender.LayeredRenderer pixelLoader = new ArgbBlender.LayeredRenderer(this.getLayers(), this.getBounds(), this.header, rt, this);
                        try {
                            pixelLoader.setRenderState(getRenderState());

                            loadPartialArgb32Pixels(this.getBounds(), pixelLoader);

                            writer.setLength(rt.getLength());
                        } finally {
                            pixelLoader.dispose();
                        }
                    } finally {
                        if (rt != null) {
                            rt.dispose();
                        }
                    }
                }
            } finally {
                writer.close();
            }
        }
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        // Header-only size update for the base class; unlike setDimensions it leaves the raw data
        // source alone.
        this.header.setWidth(newWidth);
        this.header.setHeight(newHeight);
    }

    @Override
    protected void onPaletteChanged(ImagePalette oldPalette, ImagePalette newPalette) {
        // Resources and color data are rebuilt for the new palette before the base class reacts to
        // the change.
        updatePalette(newPalette);
        super.onPaletteChanged(oldPalette, newPalette);
    }

    /**
     * Moves the mask bounds by minus the crop rect's left and top, matching the layer shift in
     * crop; layers without a mask are left alone.
     */
    private void offsetLayerMask(PsdLayer layer, Rectangle2 s) {
        synchronized (syncRoot) {
            try {
                beginUpdate(true);
                LayerMask stream = layer.getLayerMask();
                if (stream != null) {
                    Rectangle2 layerRect = stream.getBounds().Clone();
                    layerRect.offset(-s.getLeft(), -s.getTop());
                    stream.setBounds(layerRect.Clone());
                }
            } finally {
                endUpdate(true);
            }
        }
    }

    private void offsetGroupRecords(PsdLayer layer, Rectangle2 shift) {
        synchronized (syncRoot) {
            try {
                beginUpdate(true);
                // Iterates over a clone of the resources and updates each MetafileRecord through
                // LayerRectUpdater, using the canvas size from before crop changes it.
                for (SignatureRecord r : layer.getResources().clone()) {
                    if (TypeHelper.isOfType(r, MetafileRecord.class)) {
                        new LayerRectUpdater((MetafileRecord) r, this.getWidth(), this.getHeight()).setBounds(shift.Clone());
                    }
                }
            } finally {
                endUpdate(true);
            }
        }
    }

    private void offsetResources(Rectangle2 shift) {
        synchronized (syncRoot) {
            try {
                beginUpdate(true);
                // Applies the same update to image-level metafile records; crop calls this while
                // the old canvas size is still in the header.
                for (BaseRecord resource : this.getImageResources()) {
                    if (TypeHelper.isOfType(resource, MetafileRecord.class)) {
                        new LayerRectUpdater((MetafileRecord) resource, this.getWidth(), this.getHeight()).setBounds(shift.Clone());
                    }
                }
            } finally {
                endUpdate(true);
            }
        }
    }

    private void offsetLayerTransform(PsdLayer layer, Rectangle2 shift) {
        synchronized (syncRoot) {
            try {
                beginUpdate(true);
                // Only LayerRecord layers carry a matrix; the others return early, and the finally
                // still ends the update.
                LayerRecord layerRecord = TypeHelper.tryCast(layer, LayerRecord.class);
                if (layerRecord == null) {
                    return;
                }

                // The transform is centered on half the canvas size using integer division, so
                // 101x60 gives 50,30. It receives a copy of the matrix and the shift rectangle,
                // and its result replaces the layer's matrix.
                LayerTransform t = new LayerTransform(this.getWidth() / 2, this.getHeight() / 2);
                t.setMatrix(layerRecord.getMatrix().clone());
                t.setRect(shift);

                layerRecord.setMatrix(t.getResult());
            } finally {
                endUpdate(true);
            }
        }
    }

    private int nextLayerIndex() {
        // An empty image gives 1 + 1 = 2. Otherwise the result is the highest LayerIdResource id
        // plus one, or 1 when no layer carries such a resource.
        int usedGroupId = this.getLayers().length > 0 ? this.getMaxGroupId() : 1;
        return usedGroupId + 1;
    }

    private void addLayerInternal(PsdLayer layer) {
        // prepareLayerList may already have added a background, so the new layer is appended after
        // it and the whole array is stored back in the writer.
        ObjectList<PsdLayer> layers = prepareLayerList(layer);
        layers.addItem(layer);
        layerAndMaskInfo.setLayers(layers.toArray(new PsdLayer[0]));
    }

    private ObjectList<PsdLayer> prepareLayerList(PsdLayer layer) {
        // Copies the current layer array into a mutable list, so changes reach the writer only
        // when the caller stores the array back.
        ObjectList<PsdLayer> layers = new ObjectList<PsdLayer>(ArrayUtils.asList(layerAndMaskInfo.getChannelData()));
        if (layers.isEmpty()) {
            // a flat image gets its pixels moved into a background layer first
            PsdLayer background = createBackgroundLayer();
            Rectangle2 bounds = getBounds();
            // The flat image's pixels are loaded from the current raw source before that source is
            // replaced below, so the background keeps them.
            background.savePixels(bounds, loadPixels(bounds));
            background.setContainer(this);
            layers.addItem(background);
            // From here on, pixels come from blending the layers.
            setRawDataSource(new ArgbBlender.RawDataLoader(this));
        }

        // The container is set before applyLayerMetadata, which may call nextLayerIndex over the
        // existing layers.
        layer.setContainer(this);

        applyLayerMetadata(layer);
        return layers;
    }

    final protected PsdLayer createBackgroundLayer() {
        // Background layers created here get id 1, whereas flattenBackground calls
        // createBackgroundLayerAt with the highest id instead.
        return this.createBackgroundLayerAt(1);
    }

    private PsdLayer createBackgroundLayerAt(int id) {
        return PsdImage.createLayer(id, "Background", getWidth(), getHeight(), false);
    }

    final protected static PsdLayer createLayer(int id, String layerName, int width, int height) {
        return PsdImage.createLayer(id, layerName, width, height, false);
    }

    /**
     * Every layer made here spans 0,0 to width,height; both callers in this class pass false for
     * the background lock.
     */
    private static PsdLayer createLayer(int id, String layerName, int width, int height, boolean isBackgroundLocked) {
        return RasterLayerFactory.createRasterLayer(id, layerName, new Rectangle2(0, 0, width, height),
                isBackgroundLocked);
    }

    private boolean needsFlatten() {
        // True for color modes 2 and 8 or when there are no layers; callers then apply edits to
        // the whole raster through the base class.
        PsdLayer[] layers = getLayersInternal();

        // indexed and duotone images have no layers
        return header.getColorMode() == 2
                || header.getColorMode() == 8
                || layers.length == 0;
    }

    /**
     * Builds fresh sections around the reader's image. The header takes the requested mode, depth
     * and channels plus the source size, color data stays empty unless the mode is 2 or 8, and
     * resources are built from the palette and compression. The layer writer starts empty, and the
     * image data gets the requested compression.
     */
    private void initFromReader(LittleEndianReader reader, short colorMode, short bitDepth, short channels, int compression,
                                short imageDataCompression) {
        this.setUseRawData(false);
        // Stays true until setup completes, so any exception disposes the reader; on success the
        // reader lives on as the raw data source.
        boolean deleteSource = true;
        try {
            synchronized (this.getSyncObject()) {
                ImagePalette palette = reader.getImage().getPalette();
                // Modes 2 and 8 need a palette, and it must come from the source image read by the
                // reader.
                if ((colorMode == 2) || (colorMode == 8)) {
                    if (palette == null) {
                        throw new DescriptorException(
                                "Cannot create a new indexed or duotone PSD image while palette is not specified.");
                    }
                }
                PsdHeader imageHeader = new PsdHeader();
                this.header = imageHeader;
                imageHeader.setBitDepth(bitDepth);
                imageHeader.setChannels(channels);
                imageHeader.setColorMode(colorMode);
                imageHeader.setHeight(reader.getImage().getHeight());
                imageHeader.setWidth(reader.getImage().getWidth());
                // Validation runs after every header field is set, so an invalid combination
                // throws before any other section is created.
                imageHeader.validate();

                this.colorData = new ColorData();

                if ((colorMode == 2) || (colorMode == 8)) {
                    // The palette is converted to a ColorPalette whose bytes become the color
                    // data, and that converted palette feeds the resource builder below.
                    ColorPalette colorPalette = ImageStringBlock.createPalette(palette);
                    this.colorData.setData(colorPalette.getData());
                    palette = colorPalette;
                }

                this.imageResources = new ImageResources();
                ObjectList<BaseRecord> result = ImageStringBlock.buildResources(
                        this.imageResources.getResources(), palette, compression);
                this.imageResources.setResources(result.toArray(new BaseRecord[0]));
                this.layerAndMaskInfo = new PsdLayerWriter();

                this.imageData = new ImageData2();
                this.imageData.setCompression(imageDataCompression);

                this.compression = compression;

                this.setRawDataSource(reader);
                // The image palette is taken from the source image, not from the converted palette
                // used for the resources.
                this.setPalette(reader.getImage().getPalette());

                deleteSource = false;
            }
        } finally {
            if (deleteSource)
                reader.dispose();
        }
    }

    private int getMaxGroupId() {
        // Returns 2 when there are no layers. Otherwise it returns the largest id among the first
        // LayerIdResource of each layer, or 0 if none has one; ids 3 and 7 plus a layer without an
        // id give 7.
        if ((this.layerAndMaskInfo == null) || (this.layerAndMaskInfo.getChannelData().length == 0))
            return 2;
        int i = 0;
        for (PsdLayer layer : this.layerAndMaskInfo.getChannelData()) {
            if (layer.getResources() != null) {
                for (SignatureRecord resource : layer.getResources()) {
                    if (TypeHelper.isOfType(resource, LayerIdResource.class)) {
                        i = MathUtils.max(i, ((LayerIdResource) resource).getLayerId());
                        break;
                    }
                }
            }
        }
        return i;
    }

    private void removeAdjustmentLayers() {
        // Walks backwards so a removal does not shift the indexes still to be visited; setLayers
        // runs only when something was removed.
        boolean needSave = false;
        ObjectList<PsdLayer> layers = new ObjectList<PsdLayer>(ArrayUtils.asList(this.getLayers()));
        for (int i = layers.size() - 1; i >= 0; i--) {
            PsdLayer layer = layers.get_Item(i);
            if (TypeHelper.isOfType(layer, AdjustmentLayer.class)) {
                layers.removeItem(layer);
                needSave = true;
            }
        }

        if (needSave) {
            this.setLayers(layers.toArray(new PsdLayer[0]));
        }
    }

    /**
     * Size changes from the transforms land here, replacing the raw data source with a blender so
     * pixels are recomposed at the new size, all within one begin/end update pair.
     */
    private void setDimensions(int newWidth, int newHeight) {
        synchronized (syncRoot) {
            try {
                beginUpdate(true);
                this.header.setWidth(newWidth);
                this.header.setHeight(newHeight);
                this.setRawDataSource(new ArgbBlender.RawDataLoader(this));
            } finally {
                endUpdate(true);
            }
        }
    }

    /**
     * Same section setup as initFromReader, but sized by the arguments and using the supplied
     * palette. It also installs the transformer, and it sets no raw data source and no image
     * palette.
     */
    private void initFromSize(int width, int height, ImagePalette palette, short colorMode, short bitDepth, short channels,
                              int compression, short imageDataCompression) {
        synchronized (this.getSyncObject()) {
            if ((colorMode == 2) || (colorMode == 8)) {
                if (palette == null) {
                    throw new DescriptorException(
                            "Cannot create a new indexed or duotone PSD image while palette is not specified.");
                }
            }

            ImagePalette palette2 = palette;
            PsdHeader imageHeader = new PsdHeader();
            this.header = imageHeader;
            imageHeader.setBitDepth(bitDepth);
            imageHeader.setChannels(channels);
            imageHeader.setColorMode(colorMode);
            imageHeader.setHeight(height);
            imageHeader.setWidth(width);
            imageHeader.validate();

            this.setTransformer(new ByteArrayBlock(this));

            this.colorData = new ColorData();

            if ((colorMode == 2) || (colorMode == 8)) {
                ColorPalette colorPalette = ImageStringBlock.createPalette(palette);
                this.colorData.setData(colorPalette.getData());
                palette2 = colorPalette;
            }

            this.imageResources = new ImageResources();
            ObjectList<BaseRecord> result = ImageStringBlock.buildResources(
                    this.imageResources.getResources(), palette2, compression);
            this.imageResources.setResources(result.toArray(new BaseRecord[0]));
            this.layerAndMaskInfo = new PsdLayerWriter();
            this.imageData = new ImageData2();
            this.imageData.setCompression(imageDataCompression);
            this.compression = compression;
        }
    }

    /**
     * A null palette produces empty color data and leaves compactPalette unchanged; otherwise the
     * converted palette's bytes become the color data and the resources are rebuilt from it.
     */
    private void updatePalette(ImagePalette palette) {
        ColorPalette paletteTmp = null;
        if (palette != null) {
            paletteTmp = ImageStringBlock.createPalette(palette);
            this.compactPalette = palette.isCompactPalette();
        }

        ObjectList<BaseRecord> result = ImageStringBlock.buildResources(imageResources.getResources(), paletteTmp,
                compression);

        byte[] data = paletteTmp == null ? new byte[0] : paletteTmp.getData();

        imageResources.setResources(result.toArray(new BaseRecord[0]));
        colorData.setData(data);
    }

    private void applyLayerMetadata(PsdLayer layer) {
        // The layer id is kept if positive, replaced by nextLayerIndex when zero or negative, and
        // stays -1 when the layer has no LayerIdResource. For example, id 0 on an image whose
        // highest id is 4 becomes 5.
        int id = -1;
        final LayerIdResource[] rec = new LayerIdResource[1];
        boolean result = layer.tryGetResource(LayerIdResource.class, rec);
        LayerIdResource identifierResource = rec[0];
        if (result) {
            id = identifierResource.getLayerId();
            if (id <= 0) {
                identifierResource.setLayerId(id = this.nextLayerIndex());
            }
        }

        final UnicodeLayerName[] rec2 = new UnicodeLayerName[1];
        // The name is rewritten only when a UnicodeLayerName exists and already has text: it
        // becomes "Layer N" for a known id and "New layer" when no id was found.
        boolean result2 = layer.tryGetResource(UnicodeLayerName.class, rec2) && StringUtils.hasText(rec2[0].getLayerName());
        UnicodeLayerName nameResource = rec2[0];
        if (result2) {
            String layerName = id <= 0 ? "New layer" : StringUtils.concat(new String[]{"Layer ", IntFormatter.format(id)});
            nameResource.setLayerName(layerName);
        }

        // Shape fills need a LayerMetadataRecord among the additional records before they commit.
        ShapeFill shapeLayer = TypeHelper.tryCast(layer, ShapeFill.class);
        if (shapeLayer != null) {
            this.ensureSheetRecord();
            shapeLayer.commit();
        }
    }

    /**
     * Adds a layer metadata record to the additional records if none is present.
     */
    private void ensureSheetRecord() {
        // A null array counts as empty; the new record is tied to the current header and appended
        // after the existing records.
        synchronized (syncRoot) {
            SignatureRecord[] records = this.getAdditionalRecords();
            if (records == null) {
                records = new SignatureRecord[0];
            }

            for (SignatureRecord r : records) {
                if (r instanceof LayerMetadataRecord) {
                    return;
                }
            }

            LayerMetadataRecord record = new LayerMetadataRecord();
            record.setHeader(this.header);
            SignatureRecord[] newArray = new SignatureRecord[records.length + 1];
            for (int i = 0; i < newArray.length; i++) {
                if (i < records.length)
                    newArray[i] = records[i];
                else
                    newArray[i] = record;
            }
            this.setAdditionalRecords(newArray);
        }
    }
}
