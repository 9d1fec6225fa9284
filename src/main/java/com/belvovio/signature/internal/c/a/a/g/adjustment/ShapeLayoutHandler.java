/*
 * Recomputes the red, green and blue of each ARGB pixel from three mixer entries, one per output
 * channel, and keeps alpha as it is. Each entry is a constant plus weights for the source
 * channels. The entries are read from getMixerResource() once, at construction, into channelValues
 * under keys 0 to 2. Every later edit to an entry is written back to that resource by a change
 * handler. When flushCache() returns true, render reduces the mixed pixels to gray, and
 * onValueChanged copies the edited entry's bytes to the other two channels so all three stay
 * identical.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

/**
 Channel mixer layer: every output channel is computed from a constant and weighted source channels,
 optionally reduced to a single gray value.*/
public class ShapeLayoutHandler extends ChannelMixerLayer {
    /**
     * Mixer entries keyed by output channel index 0 to 2; render uses key j for output byte
     * rgb[j], so the keys must start at 0 with no gaps.
     */
    private Dictionary2<Integer, ShortValues> channelValues;

    public ShapeLayoutHandler(PsdHeader header, SignatureRecord[] info) {
        super(header, info);
        // Must run before render, which reads channelValues on every call.
        initialize();
    }

    public static ShapeLayoutHandler create(PsdHeader header, SignatureRecord[] info) {
        ShapeLayoutHandler shapeLayoutHandler = new ShapeLayoutHandler(header, info);
        return shapeLayoutHandler;
    }

    @Override
    public Pair<int[], Rectangle2> render(Rectangle2 bounds, int[] colors, Point2 layerLocation, Point2 channelMapLocation) {
        setRight(channelMapLocation.getX());
        setLeft(layerLocation.getX());
        setTop(layerLocation.getY());
        setBottom(channelMapLocation.getY());
        // After applyChannelMix, each pixel of colors is rewritten in place; the returned Pair
        // holds this same array and a copy of bounds.
        applyChannelMix(bounds, colors);
        for (int i = 0; i < colors.length; i++) {
            byte r, g, b, a;
            int argb = colors[i];
            // Single-element arrays act as out-parameters for unpackArgb.
            byte[] rr = new byte[]{ 0 };
            byte[] gg = new byte[]{ 0 };
            byte[] bb = new byte[]{ 0 };
            byte[] aa = new byte[]{ 0 };
            ColorConverter.unpackArgb(argb, rr, gg, bb, aa);
            r = rr[0];
            g = gg[0];
            b = bb[0];
            a = aa[0];
            // Seeded with the source bytes so any output channel without a mixer entry keeps its
            // value.
            byte[] rgb = new byte[3];
            rgb[0] = (byte) r;
            rgb[1] = (byte) g;
            rgb[2] = (byte) b;
            // Every output uses the source r, g and b captured above, not rgb, so the order in
            // which channels are computed does not change the result; & 255 turns a signed byte
            // into 0..255. Example: constant 0, first weight 100, the others 0 and r = 200 give
            // 0.01 * 100 * 200 = 200; a first weight of 200 gives 400, which is clamped to 255.
            for (int j = 0; j < channelValues.size(); j++) {
                ShortValues values = channelValues.get_Item(j);
                // mixer values are percentages, the result is clamped to 0..255
                rgb[j] = ValueConverter.doubleToByte(MathHelper.min(255, MathHelper.max(0, 0.01 * (values.getConstant() * 255 + values.getFirst() * (r & 255) + values.getSecond() * (g & 255) + values.getThird() * (b & 255)))));
            }
            // Alpha a passes through unchanged.
            colors[i] = ColorConverter.packArgb(rgb[0], rgb[1], rgb[2], a);
        }
        // Gray reduction runs after mixing, so it sees the mixed values.
        if (flushCache()) {
            applyMaxChannel(colors);
        }
        return new Pair<int[], Rectangle2>(colors, bounds.copy());
    }

    private void initialize() {
        channelValues = new Dictionary2<Integer, ShortValues>();
        for (int i = 0; i < 3; i++) {
            // readShort(i) supplies channel i's initial mixer values.
            ShortValues values = new ShortValues(getMixerResource().readShort(i));
            channelValues.addItem(i, values);
            // The change event passes the entry as sender, which is how onValueChanged tells which
            // key was edited.
            values.changeEvent.add(new TypedHandler<ChangeArgs>() {
                @Override
                public void handle(Object sender, ChangeArgs e) {
                    onValueChanged(sender, e);
                }
            });
        }
    }

    /**
     * Replaces every pixel with a gray whose level is the largest of its three channel bytes as
     * compared by MathHelper.maxUnsignedByte; for example r 10, g 200, b 50 becomes 200, 200, 200.
     * Alpha is not passed to packRgb.
     */
    private void applyMaxChannel(int[] colors) {
        for (int i = 0; i < colors.length; i++) {
            byte r, g, b;
            int argb = colors[i];
            byte[] rr = new byte[]{ 0 };
            byte[] gg = new byte[]{ 0 };
            byte[] bb = new byte[]{ 0 };
            ColorConverter.unpackRgb(argb, rr, gg, bb);
            r = rr[0];
            g = gg[0];
            b = bb[0];
            final byte value = MathHelper.maxUnsignedByte(r, MathHelper.maxUnsignedByte(g, b));
            colors[i] = ColorConverter.packRgb(value, value, value);
        }
    }

    /**
     * Finds the key of the entry that raised the event by reference comparison and writes that
     * entry's bytes to the mixer resource at that key.
     */
    private void onValueChanged(Object sender, ChangeArgs e) {
        byte[] values = null;
        Iterator iterator = channelValues.entryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2<Integer, ShortValues> pair = (DictionaryEntry2<Integer, ShortValues>) iterator.next();
                if (pair.getValue() == sender) {
                    values = channelValues.get_Item(pair.getKey()).getChannelBytes();
                    getMixerResource().setChannelBytes(pair.getKey(), values);
                    break;
                }
            }
        } finally {
            // Iterators that implement Disposable are released even if the loop throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // In gray mode the same bytes are pushed into every other entry and its resource slot, so
        // all channels match the one just edited.
        if (flushCache()) {
            Iterator allIterator = channelValues.entryIterator();
            try {
                while (allIterator.hasNext()) {
                    DictionaryEntry2<Integer, ShortValues> pair = (DictionaryEntry2<Integer, ShortValues>) allIterator.next();
                    if (pair.getValue() != sender) {
                        pair.getValue().setChannelBytes(values);
                        getMixerResource().setChannelBytes(pair.getKey(), values);
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(allIterator, Disposable.class)) {
                    ((Disposable) allIterator).dispose();
                }
            }
        }
    }
}
