/*
 * Applies a four-row channel mixer to an ARGB buffer in place. render unpacks each pixel and
 * converts its red, green and blue with ColorConverter.rgbToHwbScaled into four components. Each
 * of the four ChannelValues rows mixes those components with its constant into a value clamped to
 * 0..100. The four results are converted back with cmykToRgb, or, when flushCache() is true, to a
 * gray level from the fourth result alone. The rows are built from the mixer resource at
 * construction and write their bytes back to it whenever their valueChanged event fires.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;

import java.util.Iterator;

/**
 * Represents a Raster Adjustment Layers handler to be able change Channels
 * Mixer Adjustment Layer into raster for further usage
 */
public class ShapeHandler extends ChannelMixerLayer {
    
    /**
     * Keys 0 to 3, one ChannelValues each, filled in initChannels; render reads them by index and
     * onValueChanged finds them by identity.
     */
    private Dictionary2<Integer, ChannelValues> channelValues;

    public ShapeHandler(PsdHeader header, SignatureRecord[] layers) {
        super(header, layers);
        initChannels();
    }

    public static ShapeHandler create(PsdHeader header, SignatureRecord[] layers) {
        return new ShapeHandler(header, layers);
    }

    /**
     * Renders the linked adjusting layer.
     *
     * @param visibleArea Visible area coordinates
     * @param source Source buffer
     * @param startingPoint Starting point
     * @param exporedMax Gets max values from expored canvas
     * @return Returns a buffer and rendered area
     */
    @Override
    public Pair<int[], Rectangle2> render(final Rectangle2 visibleArea, int[] source, Point2 startingPoint,
            Point2 exporedMax) {
        // The export extent becomes the current size and the starting point the current position
        // before prepareSource receives a copy of visibleArea.
        setCurrentWidth(exporedMax.getX());
        setCurrentX(startingPoint.getX());
        setCurrentY(startingPoint.getY());
        setCurrentHeight(exporedMax.getY());

        prepareSource(visibleArea.copy(), source);
        for (int i = 0; i < source.length; i++) {
            double c = 0;
            double m = 0;
            double y = 0;
            double k = 0;

            byte[] red = new byte[] { 0 };
            byte[] green = new byte[] { 0 };
            byte[] blue = new byte[] { 0 };
            byte[] alpha = new byte[] { 0 };

            ColorConverter.unpackArgb(source[i], red, green, blue, alpha);

            byte red0 = red[0];
            byte green0 = green[0];
            byte blue0 = blue[0];
            byte alpha0 = alpha[0];

            double[] cVal = new double[] { c };
            double[] mVal = new double[] { m };
            double[] yVal = new double[] { y };
            double[] kVal = new double[] { k };
            // The four outputs fill c, m, y and k, which every mixer row then weights.
            ColorConverter.rgbToHwbScaled(red0, green0, blue0, cVal, mVal, yVal, kVal);
            c = cVal[0];
            m = mVal[0];
            y = yVal[0];
            k = kVal[0];

            double[] baseComponents = new double[] { 0, 0, 0, 0 };
            for (int componentIndex = 0; componentIndex < channelValues.size(); componentIndex++) {
                ChannelValues value = channelValues.get_Item(componentIndex);
                // Weights act as percentages and the constant is scaled by 100, then the sum is
                // scaled by 0.01 and clamped to 0..100. A row with constant 0, first weight 100
                // and the rest 0 turns c = 40 into 40.
                double intermediateValue = 0.01
                        * (value.readConstant() * 100 + value.getFirst() * c + value.getSecond() * m + value.getThird()
                                * y + value.getFourth() * k);
                baseComponents[componentIndex] = MathHelper.min(100.0, MathHelper.max(0.0, intermediateValue));
            }

            // Only the fourth result is used here: the gray level is (1 - value / 100) * 255, so
            // 40 gives 153. It is written with packRgb, not packArgb.
            if (flushCache()) {
                byte red1 = ValueConverter.doubleToByte(Double.valueOf((1.0 - baseComponents[3] / 100.0) * 255.0));
                source[i] = ColorConverter.packRgb(red1, red1, red1);
            } else {
                // The holders are reseeded with the unpacked color before cmykToRgb writes the new
                // red, green and blue, which are then repacked with the original alpha.
                red[0] = red0;
                green[0] = green0;
                blue[0] = blue0;

                ColorConverter.cmykToRgb(baseComponents[0], baseComponents[1], baseComponents[2], baseComponents[3],
                        red, green, blue);

                red0 = red[0];
                green0 = green[0];
                blue0 = blue[0];
                
                source[i] = ColorConverter.packArgb(red0, green0, blue0, alpha0);
            }
        }
        return new Pair<int[], Rectangle2>(source, visibleArea.copy());
    }

    /**
     * Creates four entries from the mixer resource's channel data and subscribes each to
     * onValueChanged, so that edits to a row reach the resource.
     */
    private void initChannels() {
        channelValues = new Dictionary2<Integer, ChannelValues>();
        for (int index = 0; index < 4; index++) {
            int key = index;
            ChannelValues channel = new ChannelValues(getMixerResource().getChannelData(index));
            channelValues.addItem(key, channel);
            channel.valueChanged.addHandler(new TypedHandler<ChangeArgs>() {
                @Override
                public void handle(Object sender, ChangeArgs args) {
                    onValueChanged(sender, args);
                }
            });
        }
    }

    /**
     * Finds the sender by reference among the entries, stores its bytes in the mixer resource
     * under its key, and stops. Iterators are disposed in finally when they implement Disposable.
     */
    private void onValueChanged(Object sender, Sentinel args) {
        byte[] b = null;
        Iterator<DictionaryEntry2<Integer, ChannelValues>> itemEnum = channelValues.getEntryIterator();
        try {
            while (itemEnum.hasNext()) {
                DictionaryEntry2<Integer, ChannelValues> entry = itemEnum.next();
                if (entry.getValue() == sender) {
                    b = channelValues.get_Item(entry.getKey()).getData();
                    getMixerResource().setChannelData(entry.getKey(), b);
                    break;
                }
            }
        } finally {
            if (TypeUtils.canCast(itemEnum, Disposable.class)) {
                ((Disposable) itemEnum).dispose();
            }
        }

        // When flushCache() is true, the same bytes also go into every other entry and its
        // resource slot, so all four rows end up holding the sender's data.
        if (flushCache()) {
            itemEnum = channelValues.getEntryIterator();
            try {
                while (itemEnum.hasNext()) {
                    DictionaryEntry2<Integer, ChannelValues> entry = itemEnum.next();
                    if (entry.getValue() != sender) {
                        entry.getValue().setData(b);
                        getMixerResource().setChannelData(entry.getKey(), b);
                    }
                }
            } finally {
                if (TypeUtils.canCast(itemEnum, Disposable.class)) {
                    ((Disposable) itemEnum).dispose();
                }
            }
        }
    }
}
