/*
 * Implements a levels adjustment layer over an ImageHeaderBlock resource found among the layer
 * records. At construction the header's colour mode sets maxChannelIndex, the highest per-channel
 * index used. getChannelLevel maps index i to the resource's level channel i + 1, and in RGB and
 * CMYK modes level channel 0 serves as a composite. applyAdjustment splits each pixel into channel
 * bytes and applies each channel's curve. In those two modes it then applies the composite curve
 * to every channel, and finally joins the bytes back with the original alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LevelChannel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.results.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;

public class ImageMetaBlock extends AdjustmentLayer
{
    private ImageHeaderBlock levelsResource;
    private int maxChannelIndex;


    /**
     * findShortResource runs last because it needs the header from the base constructor and sets
     * maxChannelIndex, which applyAdjustment relies on.
     */
    ImageMetaBlock(PsdHeader header, SignatureRecord[] layersMeta)
    {
        super(header, null, layersMeta);
        loadResources(layersMeta);
        bindResource(layersMeta);
        findShortResource();
    }

    public static ImageMetaBlock create(PsdHeader header, SignatureRecord[] layersMeta)
    {
        return new ImageMetaBlock(header, layersMeta);
    }

    public final LevelChannel invalidateCache()
    {
        // Returns null outside RGB and CMYK, where no composite channel is used.
        return updateOrigin() ? levelsResource.getLevelChannel(0) : null;
    }

    public final LevelChannel getChannelLevel(int channelIndex)
    {
        checkChannelIndex(channelIndex);
        // Offset by one because level channel 0 is the composite; e.g. in RGB mode indexes 0..3
        // read level channels 1..4.
        return levelsResource.getLevelChannel(channelIndex + 1);
    }


    @Override
    public RasterResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argbPixels, Point pt, Point pt2)
    {
        // Both arrays hold maxChannelIndex + 1 entries; in Bitmap, Indexed and Multichannel modes
        // that is 0, so no curve is applied to any channel.
        byte[] currentPixel = new byte[maxChannelIndex + 1];
        LevelChannel[] channels = new LevelChannel[maxChannelIndex + 1];

        // Indexes never exceed maxChannelIndex here, so checkChannelIndex does not throw.
        for (int currentChannel = 0; currentChannel < channels.length; currentChannel++)
        {
            channels[currentChannel] = getChannelLevel(currentChannel);
        }

        LevelChannel composite = invalidateCache();
        boolean hasComposite = updateOrigin();
        for (int i = 0; i < argbPixels.length; i++)
        {
            final byte[][] currentPixelTmpArray = {currentPixel};
            // splitChannels receives the buffer through a one-element array, so whichever array it
            // leaves there is used from then on.
            splitChannels(argbPixels[i], currentPixelTmpArray);
            currentPixel = currentPixelTmpArray[0];

            for (int r = 0; r <= maxChannelIndex; ++r)
            {
                currentPixel[r] = applyLevel(currentPixel[r], channels[r]);
            }

            if (hasComposite)
            {
                // The composite curve runs on the output of the per-channel curve, not on the raw
                // value.
                for (int r = 0; r <= maxChannelIndex; ++r)
                {
                    currentPixel[r] = applyLevel(currentPixel[r], composite);
                }
            }

            // The alpha byte is taken from the unchanged pixel and passed in separately.
            argbPixels[i] = joinChannels(currentPixel, (byte) (((argbPixels[i]) >> 24) & 0xff));
        }
        Rectangle outBounds = bounds.Clone();
        return new RasterResult<int[], Rectangle>(argbPixels, outBounds);
    }

    private static byte applyLevel(byte color, LevelChannel channel)
    {
        // A missing channel is rejected before any arithmetic.
        if (channel == null)
        {
            throw new ArgumentNullException("levelChannel");
        }

        //the value is normalized by the range between input(max) and input(min), clamped and gamma corrected
        double inputRange = channel.getInputMax() - channel.getInputMin();
        // Example: input 50..200, gamma 2 and colour 125 give (125 - 50) / 150 = 0.5, then 0.5 ^
        // 0.5 ≈ 0.707, which with output 0..255 scales to about 180.
        double inputGamma = MathUtils.pow((MathUtils.min(255.0, MathUtils.max(0.0, ((double) (color & 0xFF) - channel.getInputMin()) / inputRange))), 1.0f / channel.getGamma());

        //inputGamma is then scaled to the range between output(min) and output(max)
        double outputRange = channel.getOutputMax() - channel.getOutputMin();
        double scaledColor = inputGamma * outputRange + channel.getOutputMin();
        return TypeHelper.toByte(MathUtils.min(channel.getOutputMax(), MathUtils.max(channel.getOutputMin(), scaledColor)));
    }

    private boolean updateOrigin()
    {
        short colorMode = getHeader().getColorMode();
        // CMYK or RGB
        return colorMode == 4 || colorMode == 3;
    }

    private void checkChannelIndex(int channelIndex)
    {
        //check is availble channel
        if (channelIndex > maxChannelIndex)
        {
            // Only indexes above maxChannelIndex reach this switch; colour modes without a case
            // here do not throw.
            switch (getHeader().getColorMode())
            {
                case 1:
                    throw new ArgumentOutOfRangeException(
                        "For Grayscale Color mode available only 1 channel: Gray");

                case 3:
                    throw new ArgumentOutOfRangeException(
                        "For RGB Color mode available only 4 channels: RGB, R, G and B");

                case 4:
                    throw new ArgumentOutOfRangeException(
                        "For CMYK Color mode available only 5 channels: CMYK, C, M, Y and K");
                case 8:
                    throw new ArgumentOutOfRangeException(
                        "For Duotone Color mode available only 1 channel: Monotone");

                case 9:
                    throw new ArgumentOutOfRangeException(
                        "For LAB Color mode available only 3 channels: Lightness, A and B");

                case 0:
                case 2:
                case 7:
                    throw new ArgumentException2(
                        "Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
            }
        }
    }

    private void findShortResource()
    {
        // Modes not listed leave maxChannelIndex at its default of 0, i.e. a single channel.
        switch (getHeader().getColorMode())
        {
            // Grayscale, Duotone
            case 1:
            case 8:
                maxChannelIndex = 0;
                break;

            // RGB
            case 3:
                maxChannelIndex = 3;
                break;

            // CMYK
            case 4:
                maxChannelIndex = 4;
                break;

            // Lab
            case 9:
                maxChannelIndex = 2;
                break;

            // Bitmap, Indexed, Multichannel
            case 0:
            case 2:
            case 7:
                maxChannelIndex = -1; //no supposed channel available
                break;
        }
    }

    private void bindResource(SignatureRecord[] layersMeta)
    {
        // The last ImageHeaderBlock wins; if none is found the layer is disposed and an exception
        // is thrown.
        for (SignatureRecord alr : layersMeta)
        {
            if (TypeHelper.isInstanceOf(alr, ImageHeaderBlock.class))
            {
                levelsResource = (ImageHeaderBlock) alr;
            }
        }

        if (levelsResource == null)
        {
            dispose();
            throw new ArgumentException2("Can not create Levels Adjustment Layer without LevlResource");
        }
    }
}
