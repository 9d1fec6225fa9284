package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;

/**
 * Contains methods for creating Jpeg-LS encoders.
 */
public abstract class ScanEncoderFactory
{
	/**
	 * Encodes to the specified data writer.
	 * 
	 * @param dataWriter The data writer.
	 */
	public abstract void encode(DataWriter dataWriter);
	
	/**
	 * Creates the block encoder.
	 * 
	 * @param numChannels The number of channels.
	 * @param data        The block data.
	 * @param stride      The data stride.
	 * @param componentParameters The component parameters providing the bit depth.
	 * @param offset      The offset in samples.
	 * @return The component plane.
	 */
	public static ComponentPlane createBlockEncoder(int numChannels, 
			ByteAccessor data, int stride, ComponentParameters componentParameters, int offset)
	{
		// Rounds the bit depth up to whole bytes per sample: 8 bits gives 1, and 12 or 16 bits
		// give 2.
		final int bpp = (componentParameters.getBitDepth() + 7) / 8;
        // The offset is given in samples, so it is scaled to bytes. For example, offset 5 at 2
        // bytes per sample becomes 10.
        return new SampleRowWriter(data, stride, bpp, offset * bpp);
	}
    
    /**
     * Creates the scan encoder with the specified data writer and parameters.
     * @param writer The writer.
     * @param parameters The component parameters.
     * @param presets The codec presets.
     * @return The Jpeg-LS scan coder.
     */
    protected static ScanEncoder createScanEncoder(DataWriter writer, ComponentParameters parameters, JpegLsPresetCodingParameters presets)
    {
        final JpegLsCoder coder = JpegLsCodec.createContextModel(parameters);
        final BitWriter bitWriter = new BitWriter(writer);
        final ScanEncoder encoder = new ScanEncoder(coder, parameters, bitWriter);
        // The context model comes from parameters; the presets are applied to the finished encoder
        // before it is returned.
        encoder.applyPresets(presets);
        return encoder;
    }
}
