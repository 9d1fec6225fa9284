/*
 * Maps each pixel channel through the input range, gamma and output range of a LevlResource.
 * Construction requires that resource and sets maxChannelIndex from the header's color mode.
 * Resource entry 0 is the master channel and per-channel entries start at 1, so getChannel(i)
 * reads entry i + 1. applyFilter fetches channels 0 to maxChannelIndex once. For each pixel it
 * splits the channels, applies each channel's level, applies the master level as well in RGB and
 * CMYK, and merges the result with the pixel's original alpha byte.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.LevelChannel;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.LevlResource;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.collections.Pair;
import com.belvovio.signature.internal.c.a.i.internal.common.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.i.internal.sources.LayerSource;

public class LevelsLayer extends AdjustmentLayer {
    public static LevelsLayer create(LayerSource source, LayerResource[] resources) {
        return new LevelsLayer(source, resources);
    }

    private LevlResource levelsResource;

    /**
     * Highest zero-based index getChannel accepts: 3 for RGB, 4 for CMYK, 2 for Lab, 0 for
     * grayscale and duotone, and -1 for bitmap, indexed and multichannel. Any other mode leaves
     * the default of 0.
     */
    private int maxChannelIndex;

    LevelsLayer(LayerSource source, LayerResource[] resources) {
        super(source, null, resources);
        initResources(resources);
        findLevlResource(resources);
        // Must follow the header being available, since the count comes from the color mode.
        initChannelCount();
    }

    /**
     * Gets the master channel.
     *
     * @return The master channel, or null when the color mode has none.
     */
    public final LevelChannel getMasterChannel() {
        if (usesMasterChannel()) {
            return levelsResource.getChannel(0);
        } else {
            return null;
        }
    }

    /**
     * Gets the channel at corresponding index.
     *
     * @param index the index of a channel.
     * @return the channel at the index.
     */
    public final LevelChannel getChannel(int index) {
        // Only indexes above maxChannelIndex are rejected, and only for the listed modes; negative
        // indexes are not checked here.
        checkChannelIndex(index);
        return levelsResource.getChannel(index + 1);
    }

    /**
     * Applies the levels adjustment to the pixels.
     *
     * @param bounds the bounds
     * @param pixels the pixels
     * @return the adjusted pixels and a copy of the bounds
     */
    @Override
    public Pair<int[], Rectangle> applyFilter(Rectangle bounds, int[] pixels, Point topLeft, Point bottomRight) {
        // The buffer is reused for every pixel. With maxChannelIndex -1 both arrays are empty and
        // no channel is touched.
        byte[] cr = new byte[maxChannelIndex + 1];
        LevelChannel[] channels = new LevelChannel[maxChannelIndex + 1];
        for (int i = 0; i < channels.length; i++) {
            // Channels are looked up once rather than per pixel.
            channels[i] = getChannel(i);
        }

        LevelChannel masterChannel = getMasterChannel();
        boolean useMaster = usesMasterChannel();
        for (int i = 0; i < pixels.length; i++) {
            byte[][] temp = {cr};
            // splitChannels receives the buffer through a holder array and may replace it, so
            // temp[0] is read back.
            splitChannels(pixels[i], temp);
            cr = temp[0];
            for (int j = 0; j <= maxChannelIndex; j++) {
                cr[j] = applyLevel(cr[j], channels[j]);
            }

            if (useMaster) {
                // The master level runs after the per-channel level, so each byte passes through
                // both mappings in that order.
                for (int j = 0; j <= maxChannelIndex; j++) cr[j] = applyLevel(cr[j], masterChannel);
            }

            // Alpha is taken from the top byte of the original pixel, not from the channel buffer.
            pixels[i] = mergeChannels(cr, (byte) (pixels[i] >> 24 & 0xff));
        }
        return new Pair<>(pixels, bounds.copy());
    }

    private byte applyLevel(byte input, LevelChannel levelChannel) {
        double tempVal = (double) (input & 0xff);
        // Example: floor 0, ceiling 255 and input 255 give 255 / 255 = 1. With gamma 1 and output
        // 0 to 255, this scales to 255.
        tempVal = (tempVal - levelChannel.getInputFloor())
                / (levelChannel.getInputCeiling() - levelChannel.getInputFloor());
        // Inputs above the ceiling give values above 1, which survive this clamp. Example: floor
        // 0, ceiling 128 and input 255 give 1.99, scaled to about 507 and then cut to the output
        // ceiling.
        tempVal = MathHelper.max(0.0, tempVal);
        tempVal = MathHelper.min(255.0, tempVal);
        // Example: gamma 2 turns 0.25 into 0.5, lifting midtones.
        tempVal = MathHelper.pow(tempVal, 1.0f / levelChannel.getGamma());
        tempVal *= levelChannel.getOutputCeiling() - levelChannel.getOutputFloor();
        tempVal += levelChannel.getOutputFloor();
        tempVal = MathHelper.max(levelChannel.getOutputFloor(), tempVal);
        tempVal = MathHelper.min(levelChannel.getOutputCeiling(), tempVal);
        return Operators.castToByte(tempVal);
    }

    // The master channel exists only in the CMYK (4) and RGB (3) color modes
    private boolean usesMasterChannel() {
        // Only color modes 4 and 3 use the master channel.
        return getHeader().getColorMode() == 4 || getHeader().getColorMode() == 3;
    }

    @SuppressWarnings("RedundantThrows")
    private void checkChannelIndex(int index) {
        if (index > maxChannelIndex) {
            switch (getHeader().getColorMode()) {
                case 3: // RGB
                    throw new ArgumentOutOfRangeException(
                            "For RGB Color mode available only 4 channels: RGB, R, G and B");
                case 4: // CMYK
                    throw new ArgumentOutOfRangeException(
                            "For CMYK Color mode available only 5 channels: CMYK, C, M, Y and K");
                case 9: // Lab
                    throw new ArgumentOutOfRangeException(
                            "For LAB Color mode available only 3 channels: Lightness, A and B");
                case 1: // Grayscale
                    throw new ArgumentOutOfRangeException(
                            "For Grayscale Color mode available only 1 channel: Gray");
                case 8: // Duotone
                    throw new ArgumentOutOfRangeException(
                            "For Duotone Color mode available only 1 channel: Monotone");
                case 0: // Bitmap
                case 2: // Indexed
                case 7: // Multichannel
                    throw new PsdImageArgumentException(
                            "Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
                default:
                    break;
            }
        }
    }

    private void initChannelCount() {
        // Called once from the constructor; getChannel and applyFilter depend on the value it
        // sets.
        switch (getHeader().getColorMode()) {
            case 3: // RGB
                maxChannelIndex = 3;
                break;
            case 4: // CMYK
                maxChannelIndex = 4;
                break;
            case 9: // Lab
                maxChannelIndex = 2;
                break;
            case 1: // Grayscale
            case 8: // Duotone
                maxChannelIndex = 0;
                break;
            case 0: // Bitmap
            case 2: // Indexed
            case 7: // Multichannel
                maxChannelIndex = -1;
                break;
            default:
                break;
        }
    }

    private void findLevlResource(LayerResource[] resources) {
        for (LayerResource layerResource : resources) {
            if (Operators.isInstance(layerResource, LevlResource.class))
                this.levelsResource = (LevlResource) layerResource;
        }
        // The layer is disposed before the exception so a failed construction releases what super
        // set up.
        if (this.levelsResource == null) {
            dispose();
            throw new PsdImageArgumentException("Can not create Levels Adjustment Layer without LevlResource");
        }
    }
}
