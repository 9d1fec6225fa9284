/*
 * Remixes ARGB pixels through CMYK. Each pixel is split into four CMYK values, and each of four
 * output channels takes a correction plus a weighted sum of them. The result is converted back to
 * RGB or, in monochrome mode, turned into gray from the black channel alone. The constructor wraps
 * each channel's bytes from the inherited mixer resource in a ChannelValues and subscribes to its
 * changes, so edits made through a channel are written back to the resource.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.graphics.engine.core.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.graphics.engine.core.internal.layers.LayerSource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.graphics.engine.core.system.IDisposable;
import com.belvovio.signature.internal.graphics.engine.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.graphics.engine.core.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

public class CmykMixerLayer extends MixerLayerBase {
    private static final int CHANNEL_COUNT = 4;
    /**
     * Keyed 0 to 3: getCyan through getBlack return keys 0 to 3, and applyAdjustment writes output
     * channel i from entry i.
     */
    private Dictionary<Integer, ChannelValues> channels;

    /**
     * initChannels reads getMixerResource, so it must run after the base constructor.
     */
    CmykMixerLayer(LayerSource baseLayer, PsdHeader[] additionalLayers) {
        super(baseLayer, additionalLayers);
        initChannels();
    }

    public static CmykMixerLayer create(LayerSource baseLayer, PsdHeader[] additionalLayers) {
        return new CmykMixerLayer(baseLayer, additionalLayers);
    }

    public final ChannelValues getCyan() {
        return this.channels.get_Item(0);
    }

    public final ChannelValues getMagenta() {
        return this.channels.get_Item(1);
    }

    public final ChannelValues getYellow() {
        return this.channels.get_Item(2);
    }

    public final ChannelValues getBlack() {
        return this.channels.get_Item(3);
    }

    @Override
    public AdjustmentChannel getChannel(int index) {
        // Accepts 0 to 3; any other index throws before the dictionary is touched.
        if (index >= 4 || index < 0) {
            throw new AdjustmentException("CmykMixerChannelLayer has up to 4 channels. Index of First channel is 0");
        }
        return this.channels.get_Item(index);
    }

    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] pixels, Point startOffset, Point endOffset) {
        setRight(endOffset.getX());
        setLeft(startOffset.getX());
        setTop(startOffset.getY());
        setBottom(endOffset.getY());
        // The pixels are saved to the inherited store, but the mixing below reads and rewrites the
        // caller's array in place.
        saveArgb32Pixels(bounds, pixels);
        byte[] bi = {0};
        byte[] gi = {0};
        byte[] ri = {0};
        byte[] ai = {0};
        double[] y = {0.0d};
        double[] cr = {0.0d};
        double[] cb = {0.0d};
        double[] k = {0.0d};
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel starts from zeroed out-parameter arrays.
            bi[0] = 0;
            gi[0] = 0;
            ri[0] = 0;
            ai[0] = 0;
            ColorConversion.intToArgb(pixels[i], bi, gi, ri, ai);
            y[0] = 0.0d;
            cr[0] = 0.0d;
            cb[0] = 0.0d;
            k[0] = 0.0d;
            // The four values that rgbToCmyk returns are weighted by each output channel's
            // getCyan, getMagenta, getYellow and getBlack.
            ColorConversion.rgbToCmyk(bi[0], gi[0], ri[0], y, cr, cb, k);
            double[] ch = new double[4];
            for (int i2 = 0; i2 < this.channels.size(); i2++) {
                ChannelValues chan = this.channels.get_Item(i2);
                // The correction counts 100 times, so after the 0.01 scale it adds its own value.
                // With cyan weight 100, other weights and correction 0, and a first CMYK value of
                // 40, value is 4000 and the channel is 40. Results are clamped to 0..100.
                double value = (100 * chan.getCorrection()) + (chan.getCyan() * y[0]) + (chan.getMagenta() * cr[0]) + (chan.getYellow() * cb[0]) + (chan.getBlack() * k[0]);
                ch[i2] = MathUtils.min(100.0d, MathUtils.max(0.0d, value * 0.01d));
            }
            // Monochrome output uses only the black channel. ch[3] = 25 gives (1 − 0.25) × 255 =
            // 191.25 for all three bytes, and the source alpha is kept.
            if (isMonochrome()) {
                byte b = Convert2.toByte(Double.valueOf((1.0d - (ch[3] / 100.0d)) * 255.0d));
                pixels[i] = ColorConversion.packArgb(b, b, b, ai[0]);
            } else {
                // Outside monochrome mode, all four mixed channels go back through cmykToRgb,
                // keeping the source alpha.
                ColorConversion.cmykToRgb(ch[0], ch[1], ch[2], ch[3], bi, gi, ri);
                pixels[i] = ColorConversion.packArgb(bi[0], gi[0], ri[0], ai[0]);
            }
        }
        return new ImageResult<>(pixels, bounds.Clone());
    }

    private void initChannels() {
        this.channels = new Dictionary<>();
        for (int k1 = 0; k1 < 4; k1++) {
            // Each channel starts from the resource's stored bytes for the same index.
            ChannelValues channel = new ChannelValues(getMixerResource().getChannelData(k1));
            this.channels.addItem(Integer.valueOf(k1), channel);
            // The handler passes the sender on, so onChannelChanged can find the changed channel
            // by identity.
            channel.changeHandlers.add(new CallbackDelegate<ChannelChangedArgs>() {
                @Override
                public void invoke(Object s, ChannelChangedArgs ea) {
                    CmykMixerLayer.this.onChannelChanged(s);
                }
            });
        }
    }

    // Stores the changed channel's data; in monochrome mode copies it to all other channels
    private void onChannelChanged(Object s) {
        byte[] bytes = null;
        Iterator<KeyValuePair<Integer, ChannelValues>> e = this.channels.iterator();
        try {
            while (true) {
                if (!e.hasNext()) {
                    break;
                }
                KeyValuePair<Integer, ChannelValues> pair = e.next();
                // Compared by reference, so only the exact ChannelValues that raised the event
                // matches; the first match is written back under its key.
                if (pair.getValue() == s) {
                    bytes = this.channels.get_Item(pair.getKey()).getData();
                    getMixerResource().setChannelData(pair.getKey().intValue(), bytes);
                    break;
                }
            }
        } finally {
            // Iterators are disposed only when they implement IDisposable, and this runs even if
            // the loop throws.
            if (TypeHelper.isAssignable(e, IDisposable.class)) {
                ((IDisposable) e).dispose();
            }
        }
        // The bytes read above go to every other channel and to its resource slot, so all four end
        // up with equal data.
        if (isMonochrome()) {
            Iterator<KeyValuePair<Integer, ChannelValues>> e1 = this.channels.iterator();
            try {
                while (e1.hasNext()) {
                    KeyValuePair<Integer, ChannelValues> pair2 = e1.next();
                    if (pair2.getValue() != s) {
                        pair2.getValue().setData(bytes);
                        getMixerResource().setChannelData(pair2.getKey().intValue(), bytes);
                    }
                }
            } finally {
                if (TypeHelper.isAssignable(e1, IDisposable.class)) {
                    ((IDisposable) e1).dispose();
                }
            }
        }
    }
}
