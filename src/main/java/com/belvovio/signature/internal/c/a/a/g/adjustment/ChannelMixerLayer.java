package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.MixerResource;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

/**
 * Represents the channel mixer layer
 */
public abstract class ChannelMixerLayer extends AdjustmentLayer {
    private short colorMode;

    private MixerResource mixerResource;

    /**
     * Initializes a new instance of the {@link ChannelMixerLayer} class
     *
     * @param header    The PSD file header
     * @param resources The image resources
     */
    ChannelMixerLayer(PsdHeader header, SignatureRecord[] resources) {
        super(header, null, resources);

        setResources(resources);
        // The resource is looked up before the colour mode is checked, so a missing MixrResource
        // is reported first even in an unsupported mode.
        findMixerResource(resources);
        validateColorMode(header);
    }

    /**
     * Gets whether the mixer resource is enabled.
     */
    public final boolean flushCache() {
        // mixerResource is non-null once construction succeeds, since findMixerResource throws
        // otherwise.
        return mixerResource.isEnabled();
    }

    /**
     * Gets the Mixer Resource instance
     */
    public final MixerResource getMixerResource() {
        return mixerResource;
    }

    /**
     * Checks if the Header has proper Color Mode
     *
     * @param header The Header
     */
    private void validateColorMode(PsdHeader header) {
        switch (header.getColorMode()) {
        case 3: // Rgb
        case 4: // Cmyk
            // colorMode is only ever 3 or 4.
            colorMode = header.getColorMode();
            break;
        default:
            throw new CodecException(
                    "Channel Mixer Adjustment Layer can be created only with Rgb or Cmyk ColorMode");
        }
    }

    /**
     * Finds the Mixer Resource from the image resources
     *
     * @param resources The resources
     */
    private void findMixerResource(SignatureRecord[] resources) {
        for (SignatureRecord res : resources) {
            // The first matching record wins.
            if (TypeUtils.isInstance(res, MixerResource.class)) {
                mixerResource = (MixerResource) res;
                break;
            }
        }
        if (mixerResource == null) {
            dispose();
            throw new CodecException(
                    "Can not create ChannelMixer Adjustment Layer without MixrResource");
        }
    }
}
