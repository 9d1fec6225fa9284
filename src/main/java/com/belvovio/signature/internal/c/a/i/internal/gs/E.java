/*
 * Represents a layered PSD raster image whose state lives in five section objects, q, r, s, t and
 * u, which the public constructors build blank or the static factory receives already parsed. Most
 * pixel operations fan out to each layer held by t and fall back to the base raster code on flat
 * images. Size changes end by writing the canvas size into q through c(int, int). Most layer
 * additions pass through d(layer), which first turns a layerless image into a Background layer,
 * and then e(layer), which assigns ids and names. saveData writes q, r, s, t and u in that order,
 * then streams composited pixels.
 */
package com.belvovio.signature.internal.c.a.i.internal.gs;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.IVectorPathData;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.aH;
import com.belvovio.signature.internal.c.a.i.internal.pixels.aK;
import com.belvovio.signature.internal.c.a.i.internal.pixels.av;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bL;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bN;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bw;
import com.belvovio.signature.internal.c.a.i.internal.pixels.by;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bz;
import com.belvovio.signature.internal.c.a.i.internal.pixels.cm;
import com.belvovio.signature.internal.c.a.i.internal.curves.ad;
import com.belvovio.signature.internal.c.a.i.internal.curves.ae;
import com.belvovio.signature.internal.c.a.i.internal.curves.ak;
import com.belvovio.signature.internal.c.a.i.internal.curves.bs;
import com.belvovio.signature.internal.c.a.i.internal.imaging.S;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ai;
import com.belvovio.signature.internal.c.a.i.internal.imaging.aj;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ao;
import com.belvovio.signature.internal.c.a.i.internal.imaging.aw;
import com.belvovio.signature.internal.array.aD;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.au;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.graphics.de;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Provides Adobe PSD container
 */
public final class E extends RasterCachedImage {
    /**
     * Has the same value as the resource version that the short constructors pass as their literal
     * default of 6.
     */
    public static final int j = 6;
    public static final String k = "Windows-1251";
    /**
     * Public lock taken around layer-array work: rotate, crop, the proportional resizes, the
     * per-layer filters, group insertion and E(). dither, filter and E() take it while already
     * holding c_3, and crop takes c_3 inside it once per layer.
     */
    public final Object l = new Object();
    /**
     * Fallback lock returned by M() when the image has no data stream container, so the B
     * accessors and saveData still have an object to synchronize on.
     */
    private final Object m_6 = new Object();
    /**
     * Set during init only from load options of type iQ.b. When true, the parsed data loader is
     * installed even if the factory passed calculate as false.
     */
    private boolean n;
    /**
     * Built as the last step of init from this image and J().g(). It is exposed only through G().
     */
    private com.belvovio.signature.internal.c.a.i.internal.imaging.O o;
    /**
     * Created by M.a(this) during parsed-section init and exposed through H(). The bN and
     * blank-canvas initializers do not assign it.
     */
    private M p_7;
    /**
     * Header section. It supplies width via g(), height via f(), channel count via e(), channel
     * bits via h() and color mode via i(). Release sets it to null.
     */
    private com.belvovio.signature.internal.c.a.i.internal.hb.i q;
    /**
     * Color data section. It receives palette bytes for color modes 2 and 8, and again whenever
     * b(IColorPalette) rebuilds the palette resources.
     */
    private com.belvovio.signature.internal.c.a.i.internal.hb.a r;
    /**
     * Image resource section. The out-array lookup s.a(Class, holder) searches it for resolution,
     * orientation, profile, XMP and layer-selection records.
     */
    private com.belvovio.signature.internal.c.a.i.internal.hb.d s;
    /**
     * Layer and mask section. It holds the layer array, the additional info entries and the flag
     * behind C(). I() treats a null value here as having no layers.
     */
    private com.belvovio.signature.internal.c.a.i.internal.hb.e t;
    /**
     * Image data section. It reports the compression method and, given the z and y_2 sources,
     * produces the parsed data loader.
     */
    private com.belvovio.signature.internal.c.a.i.internal.hb.c u;
    /**
     * Resource version handed to s when saving and when the palette resource blocks are rebuilt.
     */
    private int v;
    /**
     * Remembers isCompactPalette() of the last palette turned into resources. saveData compares it
     * with the current palette and rebuilds the palette resources when the two differ.
     */
    private boolean w_3;
    /**
     * Cached active layer. D() fills it lazily with the first layer, and a(u) may set it to null
     * to force that reselection.
     */
    private com.belvovio.signature.internal.c.a.i.internal.gy.u x;
    /**
     * Profile stream sources chosen in init by color mode. y_2 and z are the pair handed to u.a
     * whenever a data loader is built, while A is only stored and returned.
     */
    private StreamSource y_2;
    private StreamSource z;
    private StreamSource A;
    /**
     * Starts from aa(), whose source depends on kR.p.a(). Later reads and writes go through K()
     * and c(String) under the M() lock.
     */
    private String B = aa();


    /**
     * Initializes a new instance of the class.
     *
     * @param filePath Source image file path.
     */
    public E(String filePath) {
        // Delegates with mode 3, depth 8, 4 channels, version 6 and method 0, the same defaults
        // that every shorter constructor supplies.
        this(filePath, (short) 3, (short) 8, (short) 4, 6, (short) 0);
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param filePath Source image file path.
     * @param mode     The color mode.
     * @param depth    Image channel bits count.
     * @param channel  The image channels count.
     * @param version  The resources version.
     * @param method   Image data compression method.
     */
    public E(String filePath, short mode, short depth, short channel, int version, short method) {
        // The path is wrapped in a bN. The bN initializer disposes that wrapper and rethrows if
        // setup throws a RuntimeException.
        a(new bN(filePath), mode, depth, channel, version, method);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param stream Source image stream.
     */
    public E(InputStream stream) {
        // Adapts the Java stream to the library Stream type, then continues with the default mode,
        // depth, channels, version and method.
        this(Stream.fromJava(stream));
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param stream Source image stream.
     */
    E(Stream stream) {
        this(stream, (short) 3, (short) 8, (short) 4, 6, (short) 0);
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param stream   Source image stream.
     * @param imgMode  The image color mode.
     * @param imgDepth Image channel bits count.
     * @param version  The resources version.
     * @param channel  channel count.
     * @param method   The image compression method used for compressing the image data in the document.
     */
    public E(InputStream stream, short imgMode, short imgDepth, short channel, int version, short method) {
        this(Stream.fromJava(stream), imgMode, imgDepth, channel, version, method);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param stream   Source image stream.
     * @param imgMode  The image color mode.
     * @param imgDepth Image channel bits count.
     * @param version  The resources version.
     * @param channel  channel count.
     * @param method   The image compression method used for compressing the image data in the document.
     */
    E(Stream stream, short imgMode, short imgDepth, short channel, int version, short method) {
        // Same path as the file constructor, with the stream wrapped in a bN instead of a path.
        a(new bN(stream), imgMode, imgDepth, channel, version, method);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param dataLoader Image data loader.
     */
    public E(RasterImage dataLoader) {
        this(dataLoader, (short) 3, (short) 8, (short) 4, 6, (short) 0);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param dataLoader Image data loader.
     * @param imgMode    The image color mode.
     * @param imgDepth   Image channel bits count.
     * @param version    The resources version.
     * @param channel    channel count.
     * @param method     The image compression method used for compressing the image data in the document.
     */
    public E(RasterImage dataLoader, short imgMode, short imgDepth, short channel, int version, short method) {
        // Uses an existing raster image as the pixel source. Its width, height and palette seed
        // the new header and palette.
        a(new bN(dataLoader), imgMode, imgDepth, channel, version, method);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param imgWidth  The image width.
     * @param imgHeight The image height.
     */
    public E(int imgWidth, int imgHeight) {
        // Blank canvas with the defaults and no palette. This is accepted because only modes 2 and
        // 8 demand a palette.
        this(imgWidth, imgHeight, null, (short) 3, (short) 8, (short) 4, 6, (short) 0);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param imgWidth    The image width.
     * @param imgHeight   The image height.
     * @param imgPalette  The image palette.
     * @param colorMode   The image color mode.
     * @param imgDepth    Image channel bits count.
     * @param imgChannels The image channels count.
     * @param version     The resources version.
     * @param method      The image compression method used for compressing the image data in the document.
     */
    public E(int imgWidth, int imgHeight, IColorPalette imgPalette, short colorMode, short imgDepth, short imgChannels, int version, short method) {
        // Builds blank sections without installing any pixel source. For modes 2 and 8, a null
        // palette makes this throw PsdImageException.
        a(imgWidth, imgHeight, imgPalette, colorMode, imgDepth, imgChannels, version, method);
    }


    private E(com.belvovio.signature.internal.c.a.i.internal.hb.i psdHeader,
            com.belvovio.signature.internal.c.a.i.internal.hb.a colorData,
            com.belvovio.signature.internal.c.a.i.internal.hb.d imageResources,
            com.belvovio.signature.internal.c.a.i.internal.hb.e layerAndMaskInfo,
            com.belvovio.signature.internal.c.a.i.internal.hb.c imageData, IColorPalette palette, int resourceVersion,
            LoadOptions options, boolean calculate) {
        // The palette reaches the base class first, so it is already in place when the sections
        // are assigned and the loaders are built.
        super(palette);
        a(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, resourceVersion, options, calculate);
    }

    /**
     * Gets the XMP data container.
     */
    @Override
    public XmpPacketWrapper getXmpData() {
        // Reads and writes of xmpData share the c_3 lock. saveData turns a non-null value into a
        // resource record, and compacting sets it to null.
        synchronized (c_3) {
            return xmpData;
        }
    }

    /**
     * Sets the XMP data container.
     */
    @Override
    public void setXmpData(XmpPacketWrapper value) {
        synchronized (c_3) {
            xmpData = value;
        }
    }

    /**
     * Returns supported file format.
     */
    @Override
    public long getFileFormat() {
        return 64L;
    }

    /**
     * Returns a value indicating whether the image has alpha (transparency) channel.
     */
    @Override
    public boolean hasAlpha() {
        // When any layers exist, only they decide and the header channel count is ignored. A
        // layered image in which no layer has alpha therefore reports false.
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
        if (layers.length > 0) {
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                if (layer.hasAlpha()) {
                    return true;
                }
            }
            return false;
        }
        // Flat case: a channel count above 3 for mode 3, above 4 for mode 4, or above 1 for mode 1
        // counts as alpha. Example: mode 3 with 4 channels gives true, mode 3 with 3 channels
        // gives false, and every other mode gives false.
        short mode = q.i();
        short channels = q.e();
        if ((mode == 3 && channels > 3)
                || (mode == 4 && channels > 4)
                || (mode == 1 && channels > 1)) {
            return true;
        }
        return false;
    }

    /**
     * Gets the vertical resolution of this image in Dots-Per-Inch
     */
    @Override
    public double getVerticalResolution() {
        synchronized (c_3) {
            com.belvovio.signature.internal.c.a.i.internal.gX.w[] outValue = {null};
            // s.a fills outValue[0] and returns whether a record of the given class exists. Every
            // resource lookup in this class uses this same holder-array pattern.
            boolean resolutionResourceExists = s.a(com.belvovio.signature.internal.c.a.i.internal.gX.w.class, outValue);
            com.belvovio.signature.internal.c.a.i.internal.gX.w resolutionRecord = outValue[0];
            if (resolutionResourceExists) {
                return resolutionRecord.m().c();
            } else {
                // Without a resolution record, both axes read as 72.
                return 72;
            }
        }
    }

    /**
     * Sets the vertical resolution of this image in Dots-Per-Inch
     */
    @Override
    public void setVerticalResolution(double value) {
        synchronized (c_3) {
            com.belvovio.signature.internal.c.a.i.internal.gX.w[] outValue = {null};
            // Unlike the getter, the setter has no fallback. With no resolution record it throws
            // instead of creating one.
            boolean resolutionResourceDoesNotExist = !s.a(com.belvovio.signature.internal.c.a.i.internal.gX.w.class, outValue);
            com.belvovio.signature.internal.c.a.i.internal.gX.w resolutionRecord = outValue[0];
            if (resolutionResourceDoesNotExist) {
                throw new PsdImageException("ResolutionInfo resource not found and can not set proper resolution");
            }
            // The vertical value goes through b(...) and the horizontal one through a(...),
            // matching the getters' m() and l().
            resolutionRecord.b(new com.belvovio.signature.internal.c.a.i.internal.gX.g(value));
        }
    }

    /**
     * Gets the horizontal resolution of this image in Dots-Per-Inch
     */
    @Override
    public double getHorizontalResolution() {
        synchronized (c_3) {
            com.belvovio.signature.internal.c.a.i.internal.gX.w[] outValue = {null};
            boolean resolutionResourceExists = s.a(com.belvovio.signature.internal.c.a.i.internal.gX.w.class, outValue);
            com.belvovio.signature.internal.c.a.i.internal.gX.w resolutionRecord = outValue[0];
            if (resolutionResourceExists) {
                return resolutionRecord.l().c();
            } else {
                return 72;
            }
        }
    }

    /**
     * Sets the horizontal resolution of this image in Dots-Per-Inch
     */
    @Override
    public void setHorizontalResolution(double value) {
        synchronized (c_3) {
            com.belvovio.signature.internal.c.a.i.internal.gX.w[] outValue = {null};
            boolean resolutionResourceDoesNotExist = !s.a(com.belvovio.signature.internal.c.a.i.internal.gX.w.class, outValue);
            com.belvovio.signature.internal.c.a.i.internal.gX.w resolutionRecord = outValue[0];
            if (resolutionResourceDoesNotExist) {
                throw new PsdImageException("ResolutionInfo resource not found and can not set proper resolution");
            }
            resolutionRecord.a(new com.belvovio.signature.internal.c.a.i.internal.gX.g(value));
        }
    }

    /**
     * Accessors for the three profile stream sources. Each one is synchronized on c_3, like the
     * other field accessors.
     */
    public StreamSource n() {
        synchronized (c_3) {
            return y_2;
        }
    }

    public void a(StreamSource value) {
        synchronized (c_3) {
            y_2 = value;
        }
    }

    public StreamSource r() {
        synchronized (c_3) {
            return z;
        }
    }

    public void b(StreamSource value) {
        synchronized (c_3) {
            z = value;
        }
    }

    public StreamSource s() {
        synchronized (c_3) {
            return A;
        }
    }

    public void c(StreamSource value) {
        synchronized (c_3) {
            A = value;
        }
    }

    /**
     * Gets the color mode of this image
     */
    public short t() {
        synchronized (c_3) {
            return this.q.i();
        }
    }

    /**
     * Sets the color mode of this image
     */
    public void a(short value) {
        synchronized (c_3) {
            this.q.c(value);
            // Changing the mode makes af() drop every layer of type gz.a and reinstall the rest
            // through a(layers[]).
            af();
        }
    }

    /**
     * Gets the method for compressing the image data
     */
    public short u() {
        synchronized (c_3) {
            return this.u.a();
        }
    }

    /**
     * Gets number of image channels
     */
    public int v() {
        synchronized (c_3) {
            return this.q.e();
        }
    }

    /**
     * Gets the number of channel bits
     */
    public int w() {
        synchronized (c_3) {
            return this.q.h();
        }
    }

    /**
     * Gets array of image resources
     */
    public J[] x() {
        synchronized (c_3) {
            return this.s.b();
        }
    }

    /**
     * Sets array of image resources
     */
    public void a(J[] value) {
        synchronized (c_3) {
            this.s.a(value);
        }
    }

    public int y() {
        synchronized (c_3) {
            return this.v;
        }
    }

    public void d(int version) {
        synchronized (c_3) {
            v = version;
        }
    }

    /**
     * Gets the width of this image.
     */
    @Override
    public int getWidth() {
        return this.q.g();
    }

    /**
     * Gets the height of this image.
     */
    @Override
    public int getHeight() {
        return this.q.f();
    }

    /**
     * Gets a value specifying how many bits a pixel takes in this image.
     */
    @Override
    public int getBitsPerPixel() {
        synchronized (c_3) {
            com.belvovio.signature.internal.c.a.i.internal.hb.i h = this.q;
            // Passes the product of channel count and channel bits to bC.d together with 32. The
            // defaults give 4 × 8 = 32.
            return bC.d(h.e() * h.h(), 32);
        }
    }

    /**
     * Gets the image layers.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gy.u[] z() {
        synchronized (c_3) {
            return I();
        }
    }

    /**
     * Sets the image layers.
     */
    public void a(com.belvovio.signature.internal.c.a.i.internal.gy.u[] value) {
        synchronized (c_3) {
            // A null array also rebuilds the data loader inside b(layers). A non-empty array
            // rewrites the canvas size in q with its current values through c(int, int), which
            // also hands a new J.b over this image to a(...). Empty arrays skip that step.
            b(value);
            if (value != null && value.length > 0) {
                c(getWidth(), getHeight());
            }
        }
    }

    /**
     * Gets the additional info entries.
     */
    public com.belvovio.signature.internal.c.a.i.internal.imaging.I[] A() {
        synchronized (c_3) {
            return this.t.b();
        }
    }

    /**
     * Sets the additional info entries.
     */
    public void a(com.belvovio.signature.internal.c.a.i.internal.imaging.I[] value) {
        synchronized (c_3) {
            this.t.a(value);
        }
    }

    public com.belvovio.signature.internal.c.a.i.internal.gy.p B() {
        synchronized (c_3) {
            return this.t.c();
        }
    }

    public boolean C() {
        synchronized (c_3) {
            return this.t.d();
        }
    }

    public void f(boolean value) {
        synchronized (c_3) {
            this.t.a(value);
        }
    }

    /**
     * Gets the active layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gy.u D() {
        synchronized (c_3) {
            verifyNotDisposed();
            // Chooses lazily: the first layer becomes active on first use. A layerless image
            // throws rather than returning null.
            if (this.x == null) {
                com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = t.a();
                if (layers.length > 0) {
                    this.x = layers[0];
                } else {
                    throw new PsdImageException("There is no active layer and no layers in image. Please note: indexed and duatone PSD images do not contain layers at all.");
                }
            }
            return x;
        }
    }

    /**
     * Sets the active layer.
     */
    public void a(com.belvovio.signature.internal.c.a.i.internal.gy.u value) {
        synchronized (c_3) {
            verifyNotDisposed();
            // A null value is accepted and clears the cache, so the next D() call picks the first
            // layer again.
            if (value != null && value.getContainer() != this) {
                throw new PsdImageException("The active layer cannot be set as it belongs to another image.");
            }
            x = value;
        }
    }

    /**
     * Determines whether this image has at most one layer.
     */
    public boolean E() {
        synchronized (c_3) {
            // Zero layers also counts, so a freshly created flat image returns true.
            synchronized (l) {
                com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
                return layers.length == 1 || layers.length == 0;
            }
        }
    }

    /**
     * Gets raw data format
     */
    @Override
    public PixelDataFormat getRawDataFormat() {
        return q.j();
    }

    /**
     * Gets the image rotation angle
     */
    public int F() {
        com.belvovio.signature.internal.c.a.i.internal.gX.i[] outValue = {null};
        boolean orientationResourceExists = s.a(com.belvovio.signature.internal.c.a.i.internal.gX.i.class, outValue);
        com.belvovio.signature.internal.c.a.i.internal.gX.i record = outValue[0];
        if (orientationResourceExists) {
            // Without an orientation record, the angle reads as 90.
            return record.l();
        } else {
            return 90;
        }
    }

    /**
     * Sets the image rotation angle
     *
     * @param value angle in range between 0 and 359 degrees
     */
    public void e(int value) {
        // The range is checked before the lookup, so an out-of-range value throws even when no
        // orientation record exists. An in-range value is silently dropped when the record is
        // missing.
        if (value < 0 || value > 359) {
            throw new ArgumentOutOfRangeException("value", "Value must be in range between 0 and 359.");
        }
        com.belvovio.signature.internal.c.a.i.internal.gX.i[] outValue = {null};
        boolean orientationResourceExists = s.a(com.belvovio.signature.internal.c.a.i.internal.gX.i.class, outValue);
        com.belvovio.signature.internal.c.a.i.internal.gX.i record = outValue[0];
        if (orientationResourceExists) {
            record.c(value);
        }
    }

    public com.belvovio.signature.internal.c.a.i.internal.imaging.O G() {
        return o;
    }

    public M H() {
        return p_7;
    }

    /**
     * Gets an array of layers which an image contains.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gy.u[] I() {
        // Never returns null. After release t is null, so callers get an empty array and the layer
        // loops run zero times during teardown.
        return t != null ? t.a() : new com.belvovio.signature.internal.c.a.i.internal.gy.u[0];
    }

    public void b(com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers) {
        if (t != null) {
            t.a(layers);
        }
        // A null array rebuilds the data loader from u with z and y_2. releaseManagedResources
        // sets u to null before calling this, so that path is skipped during release.
        if (layers == null && u != null) {
            setDataLoader(u.a(z, y_2, null));
        }
    }

    /**
     * Gets a value indicating whether any layer is modified.
     */
    @Override
    public boolean f() {
        // Reads layers through the synchronized getter z(). With no layers the result is false.
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = z();
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
            if (layer.f()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the layer and mask info.
     */
    public com.belvovio.signature.internal.c.a.i.internal.hb.e J() {
        synchronized (c_3) {
            return t;
        }
    }

    public String K() {
        // B is guarded by M(), which is the container sync root or m_6, rather than by c_3.
        synchronized (M()) {
            return B;
        }
    }

    public void c(String value) {
        synchronized (M()) {
            B = value;
        }
    }

    /**
     * Gets the header.
     *
     * @return The header.
     */
    public com.belvovio.signature.internal.c.a.i.internal.hb.i L() {
        return q;
    }

    public void a(com.belvovio.signature.internal.c.a.i.internal.hb.i value) {
        this.q = value;
    }

    /**
     * Gets image lock object.
     *
     * @return The sync root of the data stream container, or an own lock object if there is no container.
     */
    public Object M() {
        // Images whose data lives in the same stream container therefore share this lock.
        return getDataStreamContainer() != null ? getDataStreamContainer().getSyncRoot() : m_6;
    }

    public boolean N() {
        return n;
    }

    /**
     * Adds layer to the collection
     *
     * @param layer The layer to add
     */
    public void b(com.belvovio.signature.internal.c.a.i.internal.gy.u layer) {
        c(layer);
    }

    public com.belvovio.signature.internal.c.a.i.internal.gy.u a(com.belvovio.signature.internal.c.a.i.internal.gy.u layer,
            com.belvovio.signature.internal.c.a.i.internal.gy.u otherLayer) {
        otherLayer.a(layer);
        return layer;
    }

    /**
     * Flattens all image layers into a single background layer
     */
    public void O() {
        // Order of work: bounds are first processed through a bw over this image with a by reading
        // it. A new Background layer is then filled white, and an L combining this image and that
        // layer is processed into the background. Finally the old layers are disposed and the
        // background becomes the only layer.
        Rectangle bounds = getBounds();
        by baseLoader = new by(this);
        bz.a(bounds, new bw(this, baseLoader));
        // The background takes id ae(), which is the highest existing layer id or 2 when there are
        // none. f builds it with the flag false.
        com.belvovio.signature.internal.c.a.i.internal.gy.u background = f(ae());
        background.a((Image) this);
        background.d(bounds);
        com.belvovio.signature.internal.c.a.i.internal.ft.q backFill = new com.belvovio.signature.internal.c.a.i.internal.ft.q(background,
                Color.getWhite().toArgb());
        bz.a(background.getBounds(), backFill);
        // The constant and the -1 byte are passed to S as given. L receives the loaders in array
        // order: S over this image first, then a by over the background.
        IPartialArgb32PixelLoader[] loaders = {new S(this, bounds, 1852797549L, (byte) -1), new by(background)};
        com.belvovio.signature.internal.c.a.i.internal.pixels.L layersLoader = new com.belvovio.signature.internal.c.a.i.internal.pixels.L(loaders);
        bz.a(bounds, new bw(background, layersLoader));
        // Iterates over a copy, so disposal does not run over the live array that a(...) replaces
        // right after.
        Iterator iterator = new List<>(z()).iterator();
        try {
            while (iterator.hasNext()) {
                ((com.belvovio.signature.internal.c.a.i.internal.gy.u) iterator.next()).dispose();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Installing a one-element array also rewrites the canvas size through c(int, int).
        a(new com.belvovio.signature.internal.c.a.i.internal.gy.u[]{background});
        background.j(2);
    }

    /**
     * Adds a new layer to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gy.u P() {
        // The id is reserved before c(layer) runs. On a layerless image, d(layer) then inserts
        // Background with id 1 while this layer keeps id 2 from ab().
        int id = ab();

        // The name is "Layer " plus the id, for example "Layer 4" when the highest existing id is
        // 3.
        com.belvovio.signature.internal.c.a.i.internal.gy.u layer = a(id, aV.a(new String[]{"Layer ", au.b(id)}),
                getWidth(), getHeight());
        c(layer);
        return layer;
    }

    /**
     * Adds a new text layer to the collection.
     *
     * @param text  The text.
     * @param rect1 The rect1.
     * @return A layer.
     */
    public aj a(String text, Rectangle rect1) {
        // The text is applied again through e_ after the layer has joined this image, so it lands
        // on a layer that is already attached and numbered.
        final aj textLayer = com.belvovio.signature.internal.c.a.i.internal.gu.e.a(ab(), t, text, rect1);
        c(textLayer);
        textLayer.e_(text);
        return textLayer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.m Q() {
        // Same shape as the creators below: the id comes from ab() before adding, the gu.a factory
        // builds the layer from header q, and c(layer) appends it at the end.
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.m layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.c(q,
                id);
        c(layer);
        return layer;
    }

    public com.belvovio.signature.internal.c.a.i.internal.gz.n R() {
        // Defaults: R() means (0, 0, 1), a(first) means (first, 0, 1), and a(first, second) means
        // (first, second, 1).
        return a(0, 0, 1);
    }

    public com.belvovio.signature.internal.c.a.i.internal.gz.n a(float first) {
        return a(first, 0, 1);
    }

    public com.belvovio.signature.internal.c.a.i.internal.gz.n a(float first, float second) {
        return a(first, second, 1);
    }

    /**
     * Creates a layer with the next free id from the given values and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.n a(float first, float second, float third) {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.n layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.a(q,
                id, first, second, third);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.o S() {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.o layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.f(q,
                id);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.j T() {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.j layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.g(q,
                id);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.q U() {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.q layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.h(q,
                id);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the given color and adds it to the collection.
     *
     * @param color The color.
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.t a(Color color) {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.t layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.e(q,
                id);
        // The color is set before the layer is appended, so the layer is complete when e(layer)
        // processes it.
        layer.a(color);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.e V() {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.e layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.d(q,
                id);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer from the given values and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.d b(int first, int second) {
        int id = ab();

        // The two integers go to the gu.a factory together with q and the reserved id.
        com.belvovio.signature.internal.c.a.i.internal.gz.d layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.a(q,
                id, first, second);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.p W() {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.p layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.a(q,
                id);
        c(layer);
        return layer;
    }

    /**
     * Creates a layer with the next free id and adds it to the collection.
     *
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gz.c X() {
        int id = ab();
        com.belvovio.signature.internal.c.a.i.internal.gz.c layer = com.belvovio.signature.internal.c.a.i.internal.gu.a.b(q,
                id);
        c(layer);
        return layer;
    }

    /**
     * Adds a new layer group.
     *
     * @param groupName         The group name.
     * @param index             The index in layer array, before which the group should be inserted. 0 for top level.
     * @param isOpenedGroupType group state:  true for opened group; false for closed group.
     * @return A layer.
     */
    public com.belvovio.signature.internal.c.a.i.internal.gy.y a(String groupName, int index, boolean isOpenedGroupType) {
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();

        // The index may equal the layer count, which places the pair after every existing layer.
        if (index < 0 || index > layers.length) {
            throw new PsdImageException("Index must be in bounds of Layers count");
        }

        boolean canRelease = true;
        // The factory returns a two-element array, read here as the group start at index 0 and the
        // group end at index 1.
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] tuple = com.belvovio.signature.internal.c.a.i.internal.gy.y.a(groupName,
                isOpenedGroupType, q, getPalette());
        try {
            ai groupStart = (ai) tuple[0];
            com.belvovio.signature.internal.c.a.i.internal.gy.y groupEnd = (com.belvovio.signature.internal.c.a.i.internal.gy.y) tuple[1];


            groupStart.a((Image) this);
            groupEnd.a((Image) this);
            // The array is re-read under l, and the pair is inserted at index and index + 1 while
            // later layers shift by two. Example: [A, B, C] with index 1 gives [A, start, end, B,
            // C].
            synchronized (l) {
                final com.belvovio.signature.internal.c.a.i.internal.gy.u[] psdLayers = this.I();
                com.belvovio.signature.internal.c.a.i.internal.gy.u[] newLayers = new com.belvovio.signature.internal.c.a.i.internal.gy.u[psdLayers.length
                        + 2];
                System.arraycopy(psdLayers, 0, newLayers, 0, index);
                newLayers[index] = groupStart;
                newLayers[index + 1] = groupEnd;
                if (psdLayers.length - index >= 0) {
                    System.arraycopy(psdLayers, index, newLayers, index + 2, psdLayers.length - index);
                }
                // This path goes straight to b(layers), so it creates no Background layer and
                // assigns no ids, unlike c(layer).
                b(newLayers);
                // Once the array is installed, the layer list owns the pair. Before that, any
                // exception leaves canRelease true and the finally block closes both new layers.
                canRelease = false;
                return groupEnd;
            }
        } finally {
            if (canRelease) {
                tuple[0].close();
                if (tuple[1] != null) {
                    tuple[1].close();
                }
            }
        }
    }

    /**
     * Rotates the image.
     *
     * @param angle The angle by which the image should be rotated.
     */
    @Override
    public void rotate(float angle) {
        synchronized (c_3) {
            try {
                // C_() and e() bracket the rotation. e() sits in finally, so it is reached even if
                // rotating throws.
                C_();
                // Passes true for resize and Color.getEmpty() as the background.
                rotate(angle, true, Color.getEmpty());
            } finally {
                e();
            }
        }
    }

    @Override
    public void rotate(float angle, boolean resize, Color backgroundColor) {
        verifyNotDisposed();
        synchronized (l) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            // A layerless image is left unchanged by this override.
            if (layers.length > 0) {
                // When a loader of type av is present, it performs the rotation. Otherwise the
                // four-argument a does it, with false as the last flag.
                av loader = a();
                if (loader != null) {
                    loader.a(angle, resize, backgroundColor);
                } else {
                    a(angle, resize, backgroundColor, false);
                }

                // The canvas grows to the largest of the header size and each layer size, and
                // never shrinks here. Example: a 100x80 header with layers of 128x128 and 90x140
                // gives a 128x140 canvas.
                int width = q.g();
                int height = q.f();
                for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                    width = Math.max(layer.getWidth(), width);
                    height = Math.max(layer.getHeight(), height);
                }
                c(width, height);
            }
        }
    }

    @Override
    public void crop(Rectangle rect) {
        verifyNotDisposed();
        synchronized (l) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            if (layers.length > 0) {
                for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                    synchronized (c_3) {
                        try {
                            // b(true) and c(true) bracket each layer's update. c(true) sits in
                            // finally, so it also runs when continue skips a layer.
                            b(true);
                            // Layers with empty bounds and group-end markers of type y are not
                            // moved.
                            if (layer.getBounds().isEmpty() || com.belvovio.signature.internal.c.a.i.internal.qE.d.b(layer,
                                    com.belvovio.signature.internal.c.a.i.internal.gy.y.class)) {
                                continue;
                            }
                            // Layer edges shift by the crop origin: x() and z() lose the
                            // rectangle's Y, and A() and y() lose its X. Example: a crop at (10,
                            // 20) turns x() = 50 into 30.
                            layer.e(layer.x() - rect.getY());
                            layer.g(layer.z() - rect.getY());
                            layer.h(layer.A() - rect.getX());
                            layer.f(layer.y() - rect.getX());
                            // Next, the mask bounds, the vector path entries, the text transform
                            // and G.a's location offset are moved, in that order.
                            a(layer, rect);
                            b(layer, rect);
                            c(layer, rect);
                            G.a(layer, rect.getLocation());
                        } finally {
                            c(true);
                        }
                    }
                }
                // Image-level vector resources are transformed before the canvas shrinks, so aw
                // still receives the pre-crop width and height.
                c(rect);
                // The canvas becomes exactly the crop rectangle's size.
                c(rect.getWidth(), rect.getHeight());
            }
        }
    }

    /**
     * Compacts the image by re-saving it to memory and reloading its parts.
     */
    public void a(PsdOptions options) {
        // use temporary streams for compacting tasks
        MemoryStream memTempCache = new MemoryStream();
        try {
            // The whole image is written into memory with the given options. On failure, only the
            // memory stream is disposed and the exception is rethrown.
            a(memTempCache, options, getBounds());
        } catch (RuntimeException ex) {
            // dispose cache if compacting failed
            memTempCache.dispose();
            throw ex;
        }
        memTempCache.seek(0L, 0);
        final StreamContainer streamContainer = StreamContainer.a(memTempCache, 0L, true);
        /* as soon as stream container is alive, we don't need temporary stream local variable anymore
              stream will be disposed on container dispose */
        final E srcImage = (E) Image.e(memTempCache);
        try {
            // The swap runs under c_3, with b(true) and c(true) around it. This image adopts the
            // new container, disposes its own layers and takes over the reloaded image's sections.
            synchronized (c_3) {
                try {
                    b(true);
                    // update the self stream container
                    a(streamContainer);
                    final com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
                    for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                        layer.dispose();
                    }
                    com.belvovio.signature.internal.c.a.i.internal.hb.c dataSection = srcImage.u;
                    // The data section is given this image's new container before init runs on it.
                    dataSection.b(streamContainer);
                    // as compacting also purge xmp metadata
                    xmpData = null;
                    // Init is rerun with null load options. calculate is true only when the
                    // reloaded image has no layers, so layered images get the J.b loader rather
                    // than the parsed one.
                    a(srcImage.q, srcImage.r, srcImage.s, srcImage.t, dataSection, srcImage.v, null, srcImage.t.a().length == 0);
                    // discard all fields that now used by self
                    srcImage.t = null;
                    srcImage.u = null;
                    srcImage.s = null;
                } finally {
                    c(true);
                }
            }
        } finally {
            // cleanup source image
            srcImage.close();
        }
    }

    /**
     * Resizes the image.
     *
     * @param width      The desired image width.
     * @param height     The desired image height.
     * @param resizeType Resize algorithm type.
     */
    @Override
    public void resize(int width, int height, int resizeType) {
        try {
            synchronized (c_3) {
                try {
                    // A loader from a() handles the resize itself. Otherwise the base resize runs
                    // and b(...) is given iX.m.c().
                    if (a() != null) {
                        a().a(width, height, resizeType);
                    } else {
                        a(width, height, resizeType);
                        b(com.belvovio.signature.internal.c.a.i.internal.iX.m.c());
                    }
                    d(true);
                } finally {
                    d(true);
                }
            }
        } finally {
            c(true);
        }
    }

    @Override
    public void resizeHeightProportionally(int newHeight, ImageResizeSettings settings) {
        verifyNotDisposed();
        synchronized (l) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            if (layers.length > 0) {
                // Every layer is resized to the new height, and the canvas width becomes the
                // larger of the old header width and the widest layer. Example: header width 200
                // with layers resized to 150 and 240 wide gives a 240 by newHeight canvas.
                int width = q.g();
                for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                    layer.resizeHeightProportionally(newHeight, settings);
                    if (layer.getWidth() > width) {
                        width = layer.getWidth();
                    }
                }
                c(width, newHeight);
            }
        }
    }

    @Override
    public void resizeHeightProportionally(int newHeight, int algorithmType) {
        verifyNotDisposed();
        synchronized (l) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            if (layers.length > 0) {
                // Same rule as the settings overload, with an algorithm type passed to each layer
                // instead.
                int width = q.g();
                for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                    layer.resizeHeightProportionally(newHeight, algorithmType);
                    if (layer.getWidth() > width) {
                        width = layer.getWidth();
                    }
                }
                c(width, newHeight);
            }
        }
    }

    @Override
    public void resizeWidthProportionally(int newWidth, ImageResizeSettings settings) {
        verifyNotDisposed();
        synchronized (l) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            if (layers.length > 0) {
                // Mirror of the height case: height becomes the larger of the header height and
                // the tallest resized layer, and width is newWidth.
                int height = q.f();
                for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                    layer.resizeWidthProportionally(newWidth, settings);
                    if (layer.getHeight() > height) {
                        height = layer.getHeight();
                    }
                }
                c(newWidth, height);
            }
        }
    }

    @Override
    public void resizeWidthProportionally(int newWidth, int algorithmType) {
        verifyNotDisposed();
        synchronized (l) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            if (layers.length > 0) {
                // Same rule as the settings overload above, using the algorithm type.
                int height = q.f();
                for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                    layer.resizeWidthProportionally(newWidth, algorithmType);
                    if (layer.getHeight() > height) {
                        height = layer.getHeight();
                    }
                }
                c(newWidth, height);
            }
        }
    }

    @Override
    public void dither(int ditheringMethod, int bitsPerPixel, IColorPalette palette) {
        synchronized (c_3) {
            try {
                C_();
                verifyNotDisposed();
                synchronized (l) {
                    // Flat images go through the base implementation after e(). Layered images
                    // apply the dither to each layer with the same arguments.
                    if (ad()) {
                        e();
                        super.dither(ditheringMethod, bitsPerPixel, palette);
                        return;
                    }
                    com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
                    for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                        layer.dither(ditheringMethod, bitsPerPixel, palette);
                    }
                }
            } finally {
                e();
            }
        }
    }

    @Override
    public void binarizeOtsu() {
        verifyNotDisposed();
        synchronized (l) {
            // ad() counts modes 2 and 8 as flat even when layers exist, so the base class
            // processes those images as one raster. Layered images binarize each layer in turn.
            if (ad()) {
                e();
                super.binarizeOtsu();
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.binarizeOtsu();
            }
        }
    }

    @Override
    public void binarizeBradley(double brightness, int thresholdDelta) {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.binarizeBradley(brightness, thresholdDelta);
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.binarizeBradley(brightness, thresholdDelta);
            }
        }
    }


    /**
     * binarizes the image using adaptive Bradley method
     * @param brightness brightness of the image 0, .. 100. Range of the result image can be adjusted by alteration of the brightness parameter.
     */
    @Override
    public void binarizeBradley(double brightness) {
        // Uses -1 as the threshold delta.
        binarizeBradley(brightness, -1);
    }

    @Override
    public void adjustBrightness(int level) {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.adjustBrightness(level);
                return;
            }
            // Each layer adjusts its own pixels under l. Nothing else is touched here.
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.adjustBrightness(level);
            }
        }
    }

    @Override
    public void adjustGamma(float gamma) {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.adjustGamma(gamma);
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.adjustGamma(gamma);
            }
        }
    }

    @Override
    public void adjustContrast(float contrast) {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.adjustContrast(contrast);
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.adjustContrast(contrast);
            }
        }
    }

    @Override
    public void adjustGamma(float gammaRed, float gammaGreen, float gammaBlue) {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.adjustGamma(gammaRed, gammaGreen, gammaBlue);
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.adjustGamma(gammaRed, gammaGreen, gammaBlue);
            }
        }
    }

    @Override
    public void binarizeFixed(byte threshold) {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.binarizeFixed(threshold);
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.binarizeFixed(threshold);
            }
        }
    }

    @Override
    public void grayscale() {
        verifyNotDisposed();
        synchronized (l) {
            if (ad()) {
                e();
                super.grayscale();
                return;
            }
            com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
            for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                layer.grayscale();
            }
        }
    }

    @Override
    public void filter(Rectangle rectangle, FilterOptionsBase options) {
        // Same structure as dither: c_3 is taken first, C_() runs before the work, and e() runs in
        // finally. The rectangle is passed unchanged to each layer.
        synchronized (c_3) {
            try {
                C_();
                verifyNotDisposed();
                synchronized (l) {
                    if (ad()) {
                        e();
                        super.filter(rectangle, options);
                        return;
                    }
                    com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
                    for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
                        layer.filter(rectangle, options);
                    }
                }
            } finally {
                e();
            }
        }
    }

    @Override
    public void replaceColor(int fromArgb, byte fuzziness, int toArgb) {
        verifyNotDisposed();
        // There is no ad() branch and no l lock here. Only layers are updated, so on a layerless
        // image the loop runs zero times.
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = z();
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
            layer.replaceColor(fromArgb, fuzziness, toArgb);
        }
    }

    @Override
    public void replaceNonTransparentColors(int toArgb) {
        verifyNotDisposed();
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = z();
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
            layer.replaceNonTransparentColors(toArgb);
        }
    }

    /**
     * Inserts the layer.
     *
     * @param imageLayer The image layer.
     * @param index      The index.
     */
    public void a(com.belvovio.signature.internal.c.a.i.internal.gy.u imageLayer, int index) {
        // An index outside 0 to the layer count appends instead, as b(layer, index) decides.
        b(imageLayer, index);
    }

    /**
     * Creates the options.
     *
     * @return A PsdOptions.
     */
    public PsdOptions Y() {
        PsdOptions options = new PsdOptions();
        options.setPalette(getPalette());
        // Reads from q, u and s, so once release has set q to null this throws
        // NullReferenceException.
        if (q == null) {
            throw new NullReferenceException("Can not get correct options, as header is not initialized");
        } else {
            options.setChannelBitsCount(q.h());
            options.setChannelsCount(q.e());
            options.setColorMode(q.i()); //image information
            options.setVersion(q.a());
        }
        options.setCompressionMethod(u());
        options.a(x());
        // The PSD version byte is 1 when q.a() is 1, and 2 for any other value.
        options.setPsdVersion(q.a() == 1 ? (byte) 1 : (byte) 2);
        return options;
    }

    /**
     * Creates new image based on the properties provided.
     *
     * @param header        The header.
     * @param colorData     The color data.
     * @param resources1    The resources 1.
     * @param masks         The masks.
     * @param data          Raw data stream.
     * @param palette       The palette.
     * @param resourceLevel The resource level.
     * @param loadOptions   The load options.
     * @param calculate     Determines whether the layers image data should be calculated.
     * @return An image.
     */
    public static E a(com.belvovio.signature.internal.c.a.i.internal.hb.i header,
            com.belvovio.signature.internal.c.a.i.internal.hb.a colorData,
            com.belvovio.signature.internal.c.a.i.internal.hb.d resources1,
            com.belvovio.signature.internal.c.a.i.internal.hb.e masks,
            com.belvovio.signature.internal.c.a.i.internal.hb.c data, IColorPalette palette, int resourceLevel,
            LoadOptions loadOptions, boolean calculate) {
        return new E(header, colorData, resources1, masks, data, palette, resourceLevel, loadOptions, calculate);
    }

    public static J[] a(J[] resources, J block, boolean replace) {
        // With replace, entries whose b() equals block.b() are dropped and the block is appended
        // last. Without replace, the block is simply appended. Example: [r1(7), r2(9)] with a
        // block of 9 and replace gives [r1, block].
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }
        List<J> oldValues = new List<J>();
        if (block != null) {
            for (J resource : resources) {
                if (!replace || block.b() != resource.b()) {
                    oldValues.addItem(resource);
                }
            }
            oldValues.addItem(block);
        }
        return oldValues.toArray(new J[0]);
    }

    @Override
    public Image a(ImageOptionsBase options) {
        // Uses the first layer when there is one, otherwise this image.
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] psdLayers = z();
        if (psdLayers.length > 0) {
            return psdLayers[0];
        }
        return this;
    }

    /**
     * Removes the last bs entry from the additional info, if there is one.
     */
    public void Z() {
        // Only the last entry of type bs is removed, and earlier bs entries stay. Example: [a,
        // bs1, c, bs2] becomes [a, bs1, c].
        com.belvovio.signature.internal.c.a.i.internal.imaging.I[] additionalInfo = A();
        if (additionalInfo != null) {
            int foundIndex = -1;
            for (int i = 0; i < additionalInfo.length; i++) {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(additionalInfo[i], bs.class)) {
                    foundIndex = i;
                }
            }
            if (foundIndex != -1) {
                com.belvovio.signature.internal.c.a.i.internal.imaging.I[] newInfo = new com.belvovio.signature.internal.c.a.i.internal.imaging.I[additionalInfo.length
                        - 1];
                int newInfoIndex = 0;
                for (int i = 0; i < additionalInfo.length; i++) {
                    if (i != foundIndex) {
                        newInfo[newInfoIndex++] = additionalInfo[i];
                    }
                }
                a(newInfo);
            }
        }
    }

    @Override
    public void a(Object value) {
        // Layers receive the value before the base class does.
        final com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = z();
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
            layer.a(value);
        }
        super.a(value);
    }

    @Override
    public boolean a(com.belvovio.signature.internal.c.a.i.internal.iX.o counter) {
        // A false result from the base stops before any layer sees the counter. The layers' own
        // results are ignored.
        if (!super.a(counter)) return false;
        final com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = z();
        if (layers.length == 0) return true;
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
            layer.a(counter);
        }
        return true;
    }

    /**
     * Inserts the layer at the given index of the layer list.
     *
     * @param index The index.
     * @param layer The layer.
     */
    public void a(int index, com.belvovio.signature.internal.c.a.i.internal.gy.u layer) {
        // Unlike b(layer, index), the index is not range-checked here. It counts positions in the
        // list from d(layer), which may already hold a new Background at position 0.
        List list = d(layer);
        list.insertItem(index, layer);
        t.a((com.belvovio.signature.internal.c.a.i.internal.gy.u[]) list.toArray(new com.belvovio.signature.internal.c.a.i.internal.gy.u[0]));
    }

    /**
     * Inserts a new layer after the specified existing one.
     *
     * @param target   the target layer, after which a new one will be added.
     * @param newLayer the adding layer.
     * @throws PsdImageException if the specified target layer does not exist.
     */
    public void b(com.belvovio.signature.internal.c.a.i.internal.gy.u target,
            com.belvovio.signature.internal.c.a.i.internal.gy.u newLayer) {
        synchronized (c_3) {
            final com.belvovio.signature.internal.c.a.i.internal.gy.u[] oldLayers = this.I();
            int length = oldLayers.length;
            for (int i = 0; i < length; i++) {
                // The first layer that matches target through aD.b gets the new layer right after
                // it. The lookup holds c_3, but the not-found exception is thrown after the lock
                // is released.
                if (aD.b(oldLayers[i], target)) {
                    a(i + 1, newLayer);
                    return;
                }
            }
        }
        throw new PsdImageException(aV.a(new String[]{"Layer ", target.r(), " is not found."}));
    }


    @Override
    protected Image getImage2Export(ImageOptionsBase options, Rectangle bounds, IImageExporter renderer) {
        return this;
    }

    @Override
    protected void releaseManagedResources() {
        // Layers are closed first. u is cleared before b(null) so no data loader is rebuilt; then
        // the remaining sections are cleared and e() runs before the base release.
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u layer : layers) {
            layer.close();
        }
        u = null;
        b((com.belvovio.signature.internal.c.a.i.internal.gy.u[]) null);
        r = null;
        this.q = null;
        s = null;
        t = null;
        e();
        super.releaseManagedResources();
    }

    @Override
    protected void saveData(Stream stream) {
        // lock on this Image as we initialize layers here
        synchronized (M()) {
            // updateMetadata runs before the raw-copy shortcut, so it happens even when the
            // original bytes are written unchanged.
            updateMetadata();

            StreamContainer streamContainer = new StreamContainer(stream);
            try {
                // acquire the lock on the target stream
                synchronized (streamContainer.getSyncRoot()) {
                    // copy the original data stream as is
                    if (q.k()) {
                        // When q.k() holds and a source container exists, the original bytes are
                        // copied from position 0 and nothing else is written: no palette, XMP or
                        // section updates.
                        StreamContainer stm = getDataStreamContainer();
                        if (stm != null) {
                            stm.setPosition(0L);
                            cm.a(stm, streamContainer);
                            return;
                        }
                    }

                    IColorPalette palette = getPalette();
                    // palette compactness changed, so palette information has to be updated
                    if (palette != null && this.w_3 != palette.isCompactPalette()) {
                        this.b(palette);
                    }

                    // save xmp metadata if available
                    if (this.xmpData != null) {
                        // add or replace existing Xmp packet
                        com.belvovio.signature.internal.c.a.i.internal.imagerecords.H xmpPacketRecord = new com.belvovio.signature.internal.c.a.i.internal.imagerecords.H();
                        xmpPacketRecord.a(xmpData);
                        // a(x(), record, true) drops any resource whose b() matches the new XMP
                        // record, then appends the record.
                        a(a(x(), xmpPacketRecord, true));
                    }

                    com.belvovio.signature.internal.c.a.i.internal.gX.o[] resource = {null};
                    this.s.a(com.belvovio.signature.internal.c.a.i.internal.gX.o.class, resource);
                    com.belvovio.signature.internal.c.a.i.internal.gX.o layerSelection = resource[0];
                    // A layer-selection record is created only when t.g().a() is positive and none
                    // exists yet. An existing record is kept, and either way n() is called on it
                    // before writing.
                    if (this.t.g().a() > 0 && layerSelection == null) {
                        layerSelection = new com.belvovio.signature.internal.c.a.i.internal.gX.o();
                        layerSelection.a(this.t);
                        this.s.a(layerSelection);
                    }

                    if (layerSelection != null) {
                        layerSelection.n();
                    }

                    // Sections are written in file order q, r, s, t, u. t receives the channel
                    // bits, the palette, the header and -1 as its last argument.
                    this.q.c(streamContainer);
                    this.r.b(streamContainer);
                    this.s.a(streamContainer, v);
                    this.t.a(streamContainer, q.h(), palette, q, -1);
                    this.u.a(streamContainer);

                    // The image-data writer starts at the container's current position, right
                    // after the sections. It is configured with color mode, compression method and
                    // channel bits.
                    j imageDataWriter = H.a(new I(q.i(), u.a(), q.h()),
                            streamContainer, streamContainer.getPosition(), q, getPalette());
                    try {
                        final com.belvovio.signature.internal.c.a.i.internal.imageexport2.J.d layerStackLoader = new com.belvovio.signature.internal.c.a.i.internal.imageexport2.J.d(this.z(),
                                this.getBounds(), q, imageDataWriter, this);
                        try {
                            // After setup with j() and i_3, the whole canvas is loaded through the
                            // layer-stack loader that was built around the writer.
                            layerStackLoader.a(j(), i_3);
                            {
                                this.loadPartialArgb32Pixels(this.getBounds(), layerStackLoader);
                            }
                            // Sets the stream length to imageDataWriter.c(). After that the loader
                            // and then the writer are disposed, in that order.
                            streamContainer.setLength(imageDataWriter.c());
                        } finally {
                            layerStackLoader.dispose();
                        }
                    } finally {
                        if (imageDataWriter != null) {
                            imageDataWriter.dispose();
                        }
                    }
                }
            } finally {
                // close local container instance
                streamContainer.close();
            }
        }
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        // Only the header changes here. Layers and loaders are left to the caller.
        this.q.b(newWidth);
        this.q.a(newHeight);
    }

    @Override
    protected void onPaletteChanged(IColorPalette oldPalette, IColorPalette newPalette) {
        // Palette resources and color data are rebuilt before the base class is notified.
        b(newPalette);
        super.onPaletteChanged(oldPalette, newPalette);
    }

    private static String aa() {
        if (com.belvovio.signature.internal.c.a.i.internal.kR.p.a() != 0) {
            return com.belvovio.signature.internal.c.a.i.internal.lb.h.f().a();
        }
        return de.b().h();
    }

    private void c(com.belvovio.signature.internal.c.a.i.internal.gy.u imageLayer) {
        // -1 always falls outside the valid range, so this appends.
        b(imageLayer, -1);
    }

    private void b(com.belvovio.signature.internal.c.a.i.internal.gy.u layer, int index) {
        List layers = d(layer);
        // Valid insert positions are 0 through size inclusive, and anything else appends. Example:
        // with 3 layers, index 3 inserts after the last layer, and index 5 also appends.
        if (index >= 0 && index <= layers.size()) {
            layers.insertItem(index, layer);
        } else {
            layers.addItem(layer);
        }
        t.a((com.belvovio.signature.internal.c.a.i.internal.gy.u[]) layers.toArray(new com.belvovio.signature.internal.c.a.i.internal.gy.u[0]));
    }

    /**
     * Offsets layer mask data.
     *
     * @param layer    The layer.
     * @param cropRect The crop rectangle.
     */
    private void a(com.belvovio.signature.internal.c.a.i.internal.gy.u layer, Rectangle cropRect) {
        synchronized (c_3) {
            try {
                b(true);
                com.belvovio.signature.internal.c.a.i.internal.imaging.A mask = layer.L();
                if (mask != null) {
                    final Rectangle maskBounds = mask.i();
                    // Mask bounds move by the negative crop origin. Example: a crop at (10, 20)
                    // turns a mask at (30, 40) into (20, 20).
                    maskBounds.offset(-cropRect.getLeft(), -cropRect.getTop());
                    mask.a(maskBounds);
                }
            } finally {
                c(true);
            }
        }
    }

    private void b(com.belvovio.signature.internal.c.a.i.internal.gy.u layer, Rectangle cropRect) {
        synchronized (c_3) {
            try {
                b(true);
                // Iterates a shallow clone of the layer's info array. Each entry that implements
                // IVectorPathData goes to an aw built with the current canvas size, which applies
                // the crop rectangle.
                com.belvovio.signature.internal.c.a.i.internal.imaging.I[] imageResource = (com.belvovio.signature.internal.c.a.i.internal.imaging.I[]) layer.n()
                        .clone();
                for (com.belvovio.signature.internal.c.a.i.internal.imaging.I imageResource1 : imageResource) {
                    if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(imageResource1, IVectorPathData.class)) {
                        aw transform = new aw((IVectorPathData) imageResource1, getWidth(), getHeight());
                        transform.a(cropRect);
                    }
                }
            } finally {
                c(true);
            }
        }
    }

    private void c(Rectangle cropRect) {
        synchronized (c_3) {
            try {
                b(true);
                // Applies the same treatment to image resources that implement IVectorPathData.
                J[] imageResource = x();
                for (J imageResource1 : imageResource) {
                    if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(imageResource1, IVectorPathData.class)) {
                        aw transform = new aw((IVectorPathData) imageResource1, getWidth(), getHeight());
                        transform.a(cropRect);
                    }
                }
            } finally {
                c(true);
            }
        }
    }

    private void c(com.belvovio.signature.internal.c.a.i.internal.gy.u layer, Rectangle croprect) {
        synchronized (c_3) {
            try {
                b(true);
                aj textLayer = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(layer, aj.class);
                if (textLayer == null) {
                    return;
                }
                // The ao is centered on half the canvas using integer division, so a
                // 101-pixel-wide canvas gives 50. It starts from a copy of ai(), applies the crop,
                // and is written back through a(b()).
                ao transform = new ao(getWidth() / 2, getHeight() / 2);
                transform.a((double[]) textLayer.ai().clone());
                transform.a(croprect);
                textLayer.a(transform.b());

            } finally {
                c(true);
            }
        }
    }

    /**
     * Gets the id of the next new layer within the image.
     */
    private int ab() {
        // No layers gives 2; otherwise the result is one more than ae(). Example: layers carrying
        // ids 1, 5 and 3 give 6, and layers without id entries give 1.
        int max = z().length > 0 ? ae() : 1;
        return max + 1;
    }

    private List<com.belvovio.signature.internal.c.a.i.internal.gy.u> d(com.belvovio.signature.internal.c.a.i.internal.gy.u layer) {
        // Returns the current layers without the new one; the caller inserts it. On a layerless
        // image, the existing pixels are first copied into a Background layer with id 1 as entry
        // 0, and a J.b over this image is handed to a(...).
        List layers = new List<>(t.a());
        if (layers.isEmpty()) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u baseLayer = ac();
            Rectangle bounds = getBounds();
            baseLayer.saveArgb32Pixels(bounds, loadArgb32Pixels(bounds));

            baseLayer.a((Image) this);
            layers.addItem(baseLayer);
            a(new com.belvovio.signature.internal.c.a.i.internal.imageexport2.J.b(this));
        }
        // The layer is attached to this image before e(layer), which may call ab() on this image.
        layer.a((Image) this);
        e(layer);
        return layers;
    }

    private com.belvovio.signature.internal.c.a.i.internal.gy.u ac() {
        return f(1);
    }

    private com.belvovio.signature.internal.c.a.i.internal.gy.u f(int id) {
        // Background layers span the full canvas and are built with the flag false.
        return a(id, "Background", getWidth(), getHeight(), false);
    }

    private static com.belvovio.signature.internal.c.a.i.internal.gy.u a(int id, String name, int width, int height) {
        return a(id, name, width, height, false);
    }

    /**
     * Creates new layer.
     *
     * @param id     Layer id.
     * @param name   Layer name.
     * @param width  Layer width in pixels.
     * @param height Layer height in pixels.
     * @return The created layer.
     */
    private static com.belvovio.signature.internal.c.a.i.internal.gy.u a(int id, String name, int width, int height, boolean visible) {
        // Bounds always start at the origin.
        final Rectangle bounds = new Rectangle(0, 0, width, height);
        return com.belvovio.signature.internal.c.a.i.internal.gu.d.a(id, name, bounds, visible);
    }

    /**
     * Gets a value indicating whether this instance is flat mode (indexed, duotone or without layers).
     */
    private boolean ad() {
        com.belvovio.signature.internal.c.a.i.internal.gy.u[] layers = I();
        // Modes 2 and 8 count as flat even when layers exist. q must be set, since both mode
        // checks read it.
        return q.i() == 2
                || q.i() == 8
                || layers.length == 0;
    }

    /**
     * Finds current maximum layer id in layer and mask info.
     *
     * @return The maximum layer id.
     */
    private int ae() {
        // Only the first ae entry of each layer is used, and layers without info are skipped. The
        // result is 0 when no layer carries such an entry, and 2 when there are no layers at all.
        if (t == null || t.a().length == 0) {
            return 2;
        }
        int max = 0;
        for (com.belvovio.signature.internal.c.a.i.internal.gy.u channel : t.a()) {
            if (channel.n() == null) {
                continue;
            }
            for (com.belvovio.signature.internal.c.a.i.internal.imaging.I info : channel.n()) {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(info, ae.class)) {
                    int id = ((ae) info).h();
                    max = bC.b(max, id);
                    break;
                }
            }
        }
        return max;
    }

    private void af() {
        boolean updateLayers = false;
        List layers = new List<>(com.belvovio.signature.internal.c.a.i.internal.lA.g.a(z()));
        // Walks backwards so removing an item does not shift the indices still to be visited. The
        // array is reinstalled only when something was removed.
        for (int i = layers.size() - 1; i >= 0; i--) {
            com.belvovio.signature.internal.c.a.i.internal.gy.u layer = (com.belvovio.signature.internal.c.a.i.internal.gy.u) layers.get_Item(i);
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(layer,
                    com.belvovio.signature.internal.c.a.i.internal.gz.a.class)) {
                layers.removeItem(layer);
                updateLayers = true;
            }
        }
        if (updateLayers) {
            a((com.belvovio.signature.internal.c.a.i.internal.gy.u[]) layers.toArray(new com.belvovio.signature.internal.c.a.i.internal.gy.u[0]));
        }
    }

    private void c(int width, int height) {
        synchronized (c_3) {
            try {
                // The header gets the new size under c_3, then a fresh J.b over this image is
                // handed to a(...), bracketed by b(true) and c(true).
                b(true);
                this.q.b(width);
                this.q.a(height);

                this.a(new com.belvovio.signature.internal.c.a.i.internal.imageexport2.J.b(this));
            } finally {
                c(true);
            }
        }
    }

    /**
     * Initializes the object.
     *
     * @param psdHeader        The PSD header.
     * @param colorData        The color data.
     * @param imageResources   The image resource blocks.
     * @param layerAndMaskInfo The layer and mask info.
     * @param imageData        The image data.
     * @param calculate        Determines whether the layers image data should be calculated.
     */
    private void a(com.belvovio.signature.internal.c.a.i.internal.hb.i psdHeader,
            com.belvovio.signature.internal.c.a.i.internal.hb.a colorData,
            com.belvovio.signature.internal.c.a.i.internal.hb.d imageResources,
            com.belvovio.signature.internal.c.a.i.internal.hb.e layerAndMaskInfo,
            com.belvovio.signature.internal.c.a.i.internal.hb.c imageData, int resourceVersion, LoadOptions loadOptions,
            boolean calculate) {
        // All five sections are required. A null section throws ArgumentNullException before any
        // field is assigned.
        if (psdHeader == null) {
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
        if (imageData == null) {
            throw new ArgumentNullException("imageData");
        }
        this.q = psdHeader;
        this.r = colorData;
        this.s = imageResources;
        this.t = layerAndMaskInfo;
        // t receives the load options before any layer is read from it.
        this.t.a(loadOptions);
        this.u = imageData;
        this.v = resourceVersion;
        this.a(new G(this));
        // Raw data use is turned off for both the parsed and the constructed paths.
        this.setUseRawData(false);
        this.p_7 = M.a(this);
        // Every layer is handed this image before the first is made active through a(u), whose
        // check compares the layer's container with this image.
        if (this.t.a().length > 0) {
            for (int i = 0; i < this.t.a().length; i++) {
                this.t.a()[i].a((Image) this);
            }
            a(this.t.a()[0]);
        }

        if (this.s != null
                && this.s.b() != null) {
            com.belvovio.signature.internal.c.a.i.internal.gX.m[] outValue = {null};
            // Selects the profile by color mode. Mode 4 passing bL.a stores the stream in z and
            // aK.b() in y_2; mode 3 passing bL.b stores it in y_2 and aK.a() in z. Mode 1 passing
            // bL.c stores it in A and aK.b() in y_2, and any other case leaves all three
            // unchanged.
            boolean hasStream = this.s.a(com.belvovio.signature.internal.c.a.i.internal.gX.m.class, outValue);
            com.belvovio.signature.internal.c.a.i.internal.gX.m streamRecord = outValue[0];
            if (hasStream && streamRecord != null) {
                // A single MemoryStream over the record's bytes is created, and each bL check runs
                // against that same stream.
                final MemoryStream memStream = new MemoryStream(streamRecord.l());
                // pick the color profile streams by color mode
                short colorSpace = q.i();
                if (colorSpace == 4 && bL.a(memStream)) {
                    this.z = new StreamSource(memStream);
                    y_2 = aK.b();
                } else if (colorSpace == 3 && bL.b(memStream)) {
                    y_2 = new StreamSource(memStream);
                    this.z = aK.a();
                } else if (colorSpace == 1 && bL.c(memStream)) {
                    this.A = new StreamSource(memStream);
                    y_2 = aK.b();
                }
            }

            com.belvovio.signature.internal.c.a.i.internal.imagerecords.H[] outValue2 = {null};
            boolean hasXmp = this.s.a(com.belvovio.signature.internal.c.a.i.internal.imagerecords.H.class, outValue2);
            com.belvovio.signature.internal.c.a.i.internal.imagerecords.H rec = outValue2[0];
            // A found XMP record sets xmpData to its l() value.
            if (hasXmp) {
                this.xmpData = rec.l();
            }
        }

        // The parsed loader is built from u with z and y_2, so the profile selection above must
        // come first.
        com.belvovio.signature.internal.c.a.i.internal.gs.f data = this.u.a(this.z, y_2, loadOptions);
        this.n = false;
        if (loadOptions != null && com.belvovio.signature.internal.c.a.i.internal.qE.d.b(loadOptions,
                com.belvovio.signature.internal.c.a.i.internal.iQ.b.class)) {
            com.belvovio.signature.internal.c.a.i.internal.iQ.b options = (com.belvovio.signature.internal.c.a.i.internal.iQ.b) loadOptions;
            this.n = options.j();
        }

        // calculate or the iQ.b flag installs the parsed loader; otherwise a J.b over this image
        // is used. In both branches, a null parsed loader leaves the existing loader in place.
        if (calculate || this.n) {
            if (data != null) {
                setDataLoader(data);
            }
        } else {
            if (data != null) {
                setDataLoader(new com.belvovio.signature.internal.c.a.i.internal.imageexport2.J.b(this));
            }
        }
        // Built last because it reads the layer and mask section through J().
        o = new com.belvovio.signature.internal.c.a.i.internal.imaging.O(this, J().g());
    }

    private void a(bN source, short imgMode, short imgDepth, short channel, int version, short method) {
        this.setUseRawData(false);
        try {
            synchronized (M()) {
                IColorPalette sourcePalette = source.a().getPalette();
                // Modes 2 and 8 need a palette from the source; other modes accept none.
                if (imgMode == 2 || imgMode == 8) {
                    if (sourcePalette == null) {
                        throw new PsdImageException("Cannot create a new indexed or duotone PSD image while palette is not specified.");
                    }
                }
                q = new com.belvovio.signature.internal.c.a.i.internal.hb.i();
                this.q.b(imgDepth);
                this.q.a(channel);
                this.q.c(imgMode);
                // Height and width come from the source image, not from the arguments.
                this.q.a(source.a().getHeight());
                this.q.b(source.a().getWidth());
                this.q.l();
                this.r = new com.belvovio.signature.internal.c.a.i.internal.hb.a();
                IColorPalette entries = sourcePalette;
                // For modes 2 and 8, the palette is converted to an aH whose bytes go into r, and
                // that aH is the palette fed into the resource blocks.
                if (imgMode == 2 || imgMode == 8) {
                    aH paletteData = com.belvovio.signature.internal.c.a.i.internal.aV.w.a(sourcePalette);
                    this.r.a(paletteData.e());
                    entries = paletteData;
                }
                this.s = new com.belvovio.signature.internal.c.a.i.internal.hb.d();
                // Resource blocks are produced by aV.w.a from the section's current array, the
                // palette entries and the version.
                this.s.a(com.belvovio.signature.internal.c.a.i.internal.aV.w.a(this.s.b(), entries, version)
                        .toArray(new J[0]));

                this.t = new com.belvovio.signature.internal.c.a.i.internal.hb.e();
                this.u = new com.belvovio.signature.internal.c.a.i.internal.hb.c();
                this.u.a(method);
                this.v = version;

                // The source becomes the data loader, and the source's own palette, not the
                // converted aH, is set on the image.
                setDataLoader(source);
                setPalette(source.a().getPalette());
            }
        } catch (RuntimeException ex) {
            // dispose source if object initialization failed
            source.dispose();
            throw ex;
        }
    }

    private void a(int imgWidth, int imgHeight, IColorPalette imgPalette, short colorMode, short imgDepth, short imgChannels, int version, short method) {
        synchronized (M()) {
            // Same header and section setup as the bN path, but no data loader is installed, and
            // width and height come from the arguments.
            boolean isIndexedOrDuotone = colorMode == 2 || colorMode == 8;
            if (isIndexedOrDuotone && imgPalette == null) {
                throw new PsdImageException("Cannot create a new indexed or duotone PSD image while palette is not specified.");
            }

            IColorPalette entries = imgPalette;

            this.q = new com.belvovio.signature.internal.c.a.i.internal.hb.i();
            this.q.b(imgDepth);
            this.q.a(imgChannels);
            this.q.c(colorMode);
            this.q.a(imgHeight);
            this.q.b(imgWidth);
            this.q.l();
            this.a(new G(this));
            this.r = new com.belvovio.signature.internal.c.a.i.internal.hb.a();

            if (isIndexedOrDuotone) {
                aH paletteData = com.belvovio.signature.internal.c.a.i.internal.aV.w.a(imgPalette);
                this.r.a(paletteData.e());
                entries = paletteData;
            }

            this.s = new com.belvovio.signature.internal.c.a.i.internal.hb.d();

            this.s.a(com.belvovio.signature.internal.c.a.i.internal.aV.w.a(this.s.b(), entries, version).toArray(new J[0]));

            this.t = new com.belvovio.signature.internal.c.a.i.internal.hb.e();

            this.u = new com.belvovio.signature.internal.c.a.i.internal.hb.c();
            this.u.a(method);
            this.v = version;

            // Here, for modes 2 and 8, the converted palette is the one that gets set.
            setPalette(entries);
        }
    }

    private void b(IColorPalette newPalette) {
        // re-create palette info data
        aH paletteBlock = null;
        // A null palette writes empty color data and passes a null block to the resource rebuild.
        // w_3 then keeps its previous value.
        if (newPalette != null) {
            paletteBlock = com.belvovio.signature.internal.c.a.i.internal.aV.w.a(newPalette);
            this.w_3 = newPalette.isCompactPalette();
        }
        List resourceBlocks = com.belvovio.signature.internal.c.a.i.internal.aV.w.a(s.b(), paletteBlock, v);
        byte[] paletteData = paletteBlock == null ? new byte[0] : paletteBlock.e();
        this.s.a((J[]) resourceBlocks.toArray(new J[0]));
        this.r.a(paletteData);
    }

    /*
     * Assigns a missing id and name to a layer being added
     */
    private void e(com.belvovio.signature.internal.c.a.i.internal.gy.u imageLayer) {
        // Layers carrying an ae entry keep a positive id, while zero or negative ids are replaced
        // with ab(). Layers without the entry stay at -1.
        int currentLayerID = -1;
        ae[] outValue = {null};
        boolean layerIdResourceExists = imageLayer.a(ae.class, outValue);
        ae resource = outValue[0];
        if (layerIdResourceExists) {
            //try to reuse existing ID
            currentLayerID = resource.h();
            if (currentLayerID <= 0) {
                currentLayerID = ab();
                resource.d(currentLayerID);
            }
        }
        ad[] outValue2 = {null};
        // The name is rewritten only when an ad entry exists and aV.b accepts its current text. It
        // becomes "Layer " plus the id, or "New layer" when no positive id is known. Example: id 0
        // on an image whose highest id is 4 becomes 5, named "Layer 5".
        boolean nameResourceExists = imageLayer.a(ad.class, outValue2) && aV.b(outValue2[0].h());
        ad resource2 = outValue2[0];
        if (nameResourceExists) {
            String name;
            if (currentLayerID <= 0) {
                name = "New layer";
            } else {
                name = aV.a(new String[]{"Layer ", au.b(currentLayerID)});
            }
            resource2.a(name);
        }
        com.belvovio.signature.internal.c.a.i.internal.gA.b artboard = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(imageLayer,
                com.belvovio.signature.internal.c.a.i.internal.gA.b.class);
        // Adding a layer of type gA.b first ensures the image carries an ak entry, then calls ai()
        // on the layer.
        if (artboard != null) {
            ag();
            artboard.ai();
        }
        final com.belvovio.signature.internal.c.a.i.internal.hb.i header1 = com.belvovio.signature.internal.c.a.i.internal.imaging.S();
        if (header1.h() == 0)
            header1.b(q.h());
    }

    /**
     * Adds an ak entry to the additional info unless one is already present.
     */
    private void ag() {
        // A null info array counts as empty. If any ak is already present nothing changes;
        // otherwise a new ak built from q is appended last.
        synchronized (c_3) {
            com.belvovio.signature.internal.c.a.i.internal.imaging.I[] additionalInfo = A();
            if (additionalInfo == null)
                additionalInfo = new com.belvovio.signature.internal.c.a.i.internal.imaging.I[0];
            for (com.belvovio.signature.internal.c.a.i.internal.imaging.I info : additionalInfo) {
                if (info instanceof ak) {
                    return;
                }
            }
            ak res = new ak();
            res.a(this.q);
            com.belvovio.signature.internal.c.a.i.internal.imaging.I[] resourceBlockArray = new com.belvovio.signature.internal.c.a.i.internal.imaging.I[additionalInfo.length
                    + 1];
            for (int i = 0; i < resourceBlockArray.length; i++) {
                if (i < additionalInfo.length)
                    resourceBlockArray[i] = additionalInfo[i];
                else
                    resourceBlockArray[i] = res;
            }
            this.a(resourceBlockArray);
        }
    }
}
