/*
 * Applies a CMYK channel mixer. Four channel objects with keys 0 to 3 are built from the
 * MixrResource. Each pixel is converted to CMYK percentages, and each output channel is its
 * constant plus a weighted sum of the four inputs, clamped to 0 to 100. The result is converted
 * back to RGB with alpha kept, or to gray from the black result alone when monochrome. Edits to a
 * channel raise an event that writes its raw data back into the resource and, in monochrome,
 * copies it to the other channels.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.adjustment.ChannelChangedEventArgs;
import com.belvovio.signature.internal.c.a.i.internal.color.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Convert;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Disposable;
import com.belvovio.signature.internal.c.a.i.internal.runtime.EventArgs;
import com.belvovio.signature.internal.c.a.i.internal.runtime.EventHandler;
import com.belvovio.signature.internal.c.a.i.internal.runtime.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

public class CmykChannelMixerLayer extends ChannelMixerLayer {
    /**
     * Keys 0 to 3 match the positions in the mixed array, and key 3 feeds the black value used for
     * monochrome.
     */
    private Dictionary<Integer, CmykMixerChannel> mixerChannels;

    CmykChannelMixerLayer(PsdHeader header, LayerResource[] resources) {
        super(header, resources);
        initChannels();
    }

    public static CmykChannelMixerLayer create(PsdHeader header, LayerResource[] resources) {
        return new CmykChannelMixerLayer(header, resources);
    }

    @Override
    public Pair<int[], Rectangle> applyAdjustment(Rectangle rectangle, int[] pixels, Point topLeft, Point bottomRight) {
        setRight(bottomRight.getX());
        setLeft(topLeft.getX());
        setTop(topLeft.getY());
        setBottom(bottomRight.getY());
        // The pixels are stored into the layer first; the array itself is then rewritten in place
        // and returned.
        saveArgb32Pixels(rectangle.copy(), pixels);
        for (int i = 0; i < pixels.length; i++) {
            byte[] redOut = {0};
            byte[] greenOut = {0};
            byte[] blueOut = {0};
            byte[] alphaOut = {0};
            ColorConverter.unpackRgba(pixels[i], redOut, greenOut, blueOut, alphaOut);
            byte red = redOut[0];
            byte green = greenOut[0];
            byte blue = blueOut[0];
            byte alpha = alphaOut[0];
            double[] cyanOut = {0.0d};
            double[] magentaOut = {0.0d};
            double[] yellowOut = {0.0d};
            double[] blackOut = {0.0d};
            ColorConverter.rgbToCmykPercent(red, green, blue, cyanOut, magentaOut, yellowOut, blackOut);
            double cyan = cyanOut[0];
            double magenta = magentaOut[0];
            double yellow = yellowOut[0];
            double black = blackOut[0];
            double[] mixed = new double[4];
            for (int channelIndex = 0; channelIndex < this.mixerChannels.size(); channelIndex++) {
                CmykMixerChannel channel = this.mixerChannels.get(channelIndex);
                // The constant is multiplied by 100 and then by 0.01, so it adds its own value as
                // a percentage. For example, cyan 50 with a cyan weight of 100 and a constant of
                // 10 gives 0.01 × (1000 + 5000) = 60.
                mixed[channelIndex] = MathHelper.min(100.0d, MathHelper.max(0.0d, 0.01d * ((channel.getConstant() * 100) + (channel.getCyan() * cyan) + (channel.getMagenta() * magenta) + (channel.getYellow() * yellow) + (channel.getBlack() * black))));
            }
            if (isMonochrome()) {
                // Monochrome output uses only the black result: black 40 gives (1 − 0.4) × 255 =
                // 153. The pixel's alpha is kept.
                byte gray = Convert.toByte(Double.valueOf((1.0d - (mixed[3] / 100.0d)) * 255.0d));
                pixels[i] = ColorConverter.packArgb(gray, gray, gray, alpha);
            } else {
                redOut[0] = red;
                greenOut[0] = green;
                blueOut[0] = blue;
                // mixed[0] to mixed[3] are passed as the cyan, magenta, yellow and black
                // percentages.
                ColorConverter.cmykPercentToRgb(mixed[0], mixed[1], mixed[2], mixed[3], redOut, greenOut, blueOut);
                pixels[i] = ColorConverter.packArgb(redOut[0], greenOut[0], blueOut[0], alpha);
            }
        }
        return new Pair<>(pixels, rectangle.copy());
    }

    private void initChannels() {
        // Each channel takes channel data i from the resource and gets a handler, so any change
        // calls onChannelChanged with that channel as sender.
        this.mixerChannels = new Dictionary<>();
        for (int i = 0; i < 4; i++) {
            CmykMixerChannel cmykMixerChannel = new CmykMixerChannel(getMixerResource().getChannelData(i));
            this.mixerChannels.add(i, cmykMixerChannel);
            cmykMixerChannel.changedEvent.addHandler(new EventHandler<ChannelChangedEventArgs>() {
                @Override
                public void invoke(Object sender, ChannelChangedEventArgs eventArgs) {
                    CmykChannelMixerLayer.this.onChannelChanged(sender, eventArgs);
                }
            });
        }
    }

    // Stores the changed channel; in monochrome mode its data is copied to the other channels.
    private void onChannelChanged(Object sender, EventArgs eventArgs) {
        // The sender is found by reference comparison, and its raw data is written to the resource
        // under the same key.
        byte[] rawData = null;
        Iterator it = this.mixerChannels.getIterator();
        try {
            while (it.hasNext()) {
                KeyValuePair next = (KeyValuePair) it.next();
                if (next.getValue() == sender) {
                    rawData = this.mixerChannels.get((Integer) next.getKey()).getRawData();
                    getMixerResource().setChannelData((Integer) next.getKey(), rawData);
                    break;
                }
            }
        } finally {
            // The iterator is disposed in finally when it is Disposable, even if the loop throws.
            if (Operators.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // In monochrome the sender's raw data is given to every other channel and written to the
        // resource under each key, keeping all four channels equal.
        if (isMonochrome()) {
            Iterator it2 = this.mixerChannels.getIterator();
            try {
                while (it2.hasNext()) {
                    KeyValuePair next2 = (KeyValuePair) it2.next();
                    if (next2.getValue() != sender) {
                        ((CmykMixerChannel) next2.getValue()).setRawData(rawData);
                        getMixerResource().setChannelData((Integer) next2.getKey(), rawData);
                    }
                }
            } finally {
                if (Operators.isInstance(it2, Disposable.class)) {
                    ((Disposable) it2).dispose();
                }
            }
        }
    }
}
