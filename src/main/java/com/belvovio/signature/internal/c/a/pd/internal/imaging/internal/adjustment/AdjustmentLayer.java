/*
 * Adjusts another layer's pixels instead of holding an image of its own. Construction sets up the
 * header, the palette, a RawImageLoader and a LayerPixelSource, which serves as this layer's pixel
 * provider. mergeWith first runs the target's pixels through that provider and the layer mask into
 * a RasterBuffer the size of the target. It then blends that buffer back over the target using
 * this layer's tag and effective opacity, and disposes the buffer afterwards. Subclasses supply
 * applyAdjustment, and writeChannels and readArgb convert between packed ARGB values and channel
 * bytes for each color mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LayerChain;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerBlendFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RawImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

public abstract class AdjustmentLayer extends PsdLayer {
    /**
     * Runs the private constructor first, so the header, palette and loaders exist before the
     * linked resources are attached.
     */
    AdjustmentLayer(PsdHeader header, ImagePalette palette, SignatureRecord[] linkedResources) {
        this(header, palette);
        setResources(linkedResources);
    }

    /**
     * Header and palette are set before the RawImageLoader is built from them. The pixel provider
     * is created last because it receives this partly built instance.
     */
    private AdjustmentLayer(PsdHeader header, ImagePalette palette) {
        setHeader(header);
        setPalette(palette);
        setDataLoader(new RawImageLoader(this, palette, header));
        pixelProvider = new LayerPixelSource(this);
    }

    /**
     * Created once per instance. compositeInto reads it directly as the first stage of its chain.
     */
    private final PixelProcessor pixelProvider;

    public final PixelProcessor resizeChannels() {
        return pixelProvider;
    }

    /**
     * Forwards to the subclass's applyAdjustment and discards the RasterResult it returns. Callers
     * therefore see the effect only through the pixels array or through state the subclass
     * changes.
     */
    public final void adjust(Rectangle2 newBounds, int[] pixels, Point2 alphaBorders, Point2 colorBorders) {
        applyAdjustment(newBounds, pixels, alphaBorders, colorBorders);
    }

    /**
     * Merges in two passes. compositeInto produces an adjusted copy of the target, then a second
     * chain blends that copy over the target's bounds. The copy is released in finally even if
     * either pass throws.
     */
    @Override
    public void mergeWith(PsdLayer intoLayer) {
        // Declared outside the try so the finally block can reach whatever compositeInto returned.
        DataLoader loadedSource = null;
        try {
            loadedSource = compositeInto(this, intoLayer);
            Rectangle2 bounds = intoLayer.getBounds();
            // The blend filter reads the adjusted copy and applies this layer's tag and effective
            // opacity. The ChannelSource stage addresses the target layer's own channels.
            LayerChain sourceChain = new LayerChain(new PixelProcessor[]{
                    new LayerBlendFilter(loadedSource, bounds, getTag(), getEffectiveOpacity()),
                    new ChannelSource(intoLayer)
            });
            PartialRasterLoader.load(bounds, new RasterCopier(intoLayer, sourceChain));
        } finally {
            // A source is released only if it implements Disposable. In the flow shown here it is
            // the RasterBuffer created by compositeInto.
            Disposable disposable = TypeHelper.tryCast(loadedSource, Disposable.class);
            if (disposable != null)
                disposable.dispose();
        }
    }

    /**
     * Builds a RasterBuffer with the target's width and height and fills it by passing the
     * target's pixels through this layer's provider and then its mask. Ownership of the buffer
     * passes to the caller, which disposes it.
     */
    private static DataLoader compositeInto(AdjustmentLayer layer, PsdLayer intoLayer) {
        // Anchored at 0,0 with the target's size, unlike the second pass in mergeWith, which uses
        // the target's own bounds.
        Rectangle2 alphaBounds = new Rectangle2(0, 0, intoLayer.getWidth(), intoLayer.getHeight());
        RasterBuffer tileImage = new RasterBuffer(layer, intoLayer.getWidth(), intoLayer.getHeight());
        LayerChain targetChain = new LayerChain(new PixelProcessor[]{
                layer.pixelProvider,
                new ImageSource(layer.getLayerMask(), alphaBounds),
                new ChannelSource(tileImage)
        });
        PartialRasterLoader.load(alphaBounds, new RasterCopier(intoLayer, targetChain));
        return tileImage;
    }

    /**
     * Subclasses rewrite the pixels for the area that newBounds describes. Each subclass decides
     * how it reads alphaBorders and colorBorders.
     */
    public abstract RasterResult<int[], Rectangle2> applyAdjustment(Rectangle2 newBounds, int[] pixels, Point2 alphaBorders, Point2 colorBorders);

    /**
     * Converts one packed ARGB value into the channel bytes of the document's color mode, writing
     * all of them into channels[0]. Alpha is never written, and modes outside the listed cases
     * leave channels untouched.
     */
    public final void writeChannels(int argb, byte[][] channels) {
        switch (getPixelSource().getColorMode()) {
            case 0:
            case 2:
            case 7:
                throw new ArgumentException2("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1:
            case 8: {
                // The single gray array is passed to splitRgb for all three of its outputs.
                byte[] gray = channels[0];
                ColorConverter.splitRgb(argb, gray, gray, gray);
                break;
            }
            case 3:
                // Example: 0xFF102030 gives 0x10, 0x20 and 0x30 in slots 0 to 2.
                channels[0][0] = (byte) ((argb >> 16) & 0xff);
                channels[0][1] = (byte) ((argb >> 8) & 0xff);
                channels[0][2] = (byte) ((argb) & 0xff);
                break;
            case 4: {
                // One-element arrays act as out-parameters. The RGB bytes are converted to four
                // CMYK bytes, so channels[0] needs at least four slots here.
                byte[] c = new byte[]{0};
                byte[] m = new byte[]{0};
                byte[] y = new byte[]{0};

                ColorConverter.splitRgb(argb, c, m, y);
                byte cP = c[0], mP = m[0], yP = y[0];
                byte[] cl = new byte[]{0};
                byte[] ml = new byte[]{0};
                byte[] yl = new byte[]{0};
                byte[] kl = new byte[]{0};

                ColorConverter.rgbToCmyk(cP, mP, yP, cl, ml, yl, kl);

                channels[0][0] = cl[0];
                channels[0][1] = ml[0];
                channels[0][2] = yl[0];
                channels[0][3] = kl[0];
                break;
            }
            case 9: {
                // The RGB bytes go through rgbToHsb as unsigned values, and hsbToChannels then
                // produces the three stored bytes.
                byte[] h = new byte[]{0};
                byte[] s = new byte[]{0};
                byte[] l = new byte[]{0};

                ColorConverter.splitRgb(argb, h, s, l);
                byte hP = h[0], sP = s[0], lP = l[0];

                double h1 = 0, s1 = 0, b = 0;
                double[] h1L = new double[]{h1};
                double[] s1L = new double[]{s1};
                double[] bL = new double[]{b};
                ColorConverter.rgbToHsb(hP & 0xff, sP & 0xff, lP & 0xff, h1L, s1L, bL, 0);
                h1 = h1L[0];
                s1 = s1L[0];
                b = bL[0];

                byte[] h2 = new byte[]{0};
                byte[] s2 = new byte[]{0};
                byte[] l2 = new byte[]{0};

                ColorConverter.hsbToChannels(h1, s1, b, h2, s2, l2);

                channels[0][0] = h2[0];
                channels[0][1] = s2[0];
                channels[0][2] = l2[0];
                break;
            }
        }
    }

    @Override
    public void updateBounds(Rectangle2 bounds) {
    }

    /**
     * The reverse of writeChannels, but it reads a flat array, channels[0..3], rather than
     * channels[0][..]. The alpha argument is used only in the RGB and CMYK cases. The gray and
     * mode 9 results come from toGray, and unlisted modes return 0.
     */
    public final int readArgb(byte[] channels, byte a) {
        switch (getPixelSource().getColorMode()) {
            case 0:
            case 2:
            case 7:
                throw new ArgumentException2("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1:
            case 8:
                return ColorConverter.toGray(channels[0], channels[0], channels[0]);
            case 3:
                return ColorConverter.packArgb(channels[0], channels[1], channels[2], a);
            case 4: {
                byte[] r = new byte[]{0};
                byte[] g = new byte[]{0};
                byte[] b = new byte[]{0};

                ColorConverter.cmykToRgb(channels[0], channels[1], channels[2], channels[3], r, g, b);
                byte rP = r[0], gP = g[0], bP = b[0];
                return ColorConverter.packArgb(rP, gP, bP, a);
            }
            case 9: {
                double h = 0, s = 0, b = 0;
                double[] h1 = new double[]{h};
                double[] s1 = new double[]{s};
                double[] b1 = new double[]{b};
                ColorConverter.channelsToHsb((double) (channels[0] & 0xff), (double) (channels[1] & 0xff), (double) (channels[2] & 0xff), h1, s1, b1);
                h = h1[0];
                s = s1[0];
                b = b1[0];
                byte[] r = new byte[]{0};
                byte[] g = new byte[]{0};
                byte[] blue = new byte[]{0};
                ColorConverter.hsbToRgb(h, s, b, r, g, blue);

                return ColorConverter.toGray(r[0], g[0], blue[0]);
            }
            default:
                return 0;
        }
    }
}
