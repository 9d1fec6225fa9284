package com.belvovio.signature.internal.c.a.i.internal.psdlayers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.CompressionMethod;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PaletteData;
import com.belvovio.signature.internal.psd.ColorModeKey;
import com.belvovio.signature.internal.psd.PackedPalette;
import com.belvovio.signature.internal.psd.PsdHandlerRegistry;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdImageData;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Represents the Image Data Section in PSD image.
 * 
 * <p>
 * Loading only remembers the stream position of the pixel data; the data itself
 * is read from the stream by {@link #createImage}.
 * </p>
 */
public class ImageDataSection {
	/**
	 * The compression method used for the image data.
	 */
	private short compressionMethod = 1;
	/**
	 * The image header.
	 */
	private PsdHeader header;
	/**
	 * Raw image data descriptor.
	 */
	private ColorModeKey rawDataDescriptor;
	/**
	 * Stream position of raw image data.
	 */
	private long streamPosition;
	/**
	 * The preloaded palette.
	 */
	private PaletteData colorPalette;

	/**
	 * The stream.
	 */
	private StreamContainer stream;

	/**
	 * Gets the compression method.
	 * 
	 * @return The compression method.
	 */
	public short getCompressionMethod() {
		return compressionMethod;
	}

	/**
	 * Sets the compression method.
	 * 
	 * @param value
	 *            The compression method.
	 */
	public void setCompressionMethod(short value) {
		compressionMethod = value;
	}

	/**
	 * Reads and validates the two-byte compression method unless skipCompressionMethod is set, in
	 * which case the default of 1 stays. Pixel data is not read here. Only the stream and its
	 * current position are kept, so the stream has to stay usable until createImage.
	 */
	public static ImageDataSection load(StreamContainer stream, PsdHeader header, IColorPalette palette,
			boolean skipCompressionMethod) {
		ImageDataSection section = null;
		if (stream == null) {
			throw new ArgumentNullException("stream");
		} else if (header == null) {
			throw new ArgumentNullException("psdHeader");
		} else {
			section = new ImageDataSection();

			if (!skipCompressionMethod) {
				// Read the compression method
				byte[] compressionMethod = new byte[2];
				if (stream.read(compressionMethod) != compressionMethod.length) {
					throw new PsdImageException(
							"Image Data section is corrupt. The compression method cannot be determined.");
				}

				// Convert the bytes to short
				short bytes = BitConverter2.readShort(compressionMethod, 0);
				// Only values defined in CompressionMethod are accepted. Anything else throws
				// before the section is filled in.
				if (!Enum.isDefined(TypeHelper.typeOf(CompressionMethod.class), bytes)) {
					throw new PsdImageException(
							"Image Data section is corrupt. The specified compression method is not valid. The valid values are: Raw image data = 0; RLE = 1; ZIP without prediction = 2; ZIP with prediction = 3.");
				}

				section.compressionMethod = bytes;
			}

			// Built after the compression method is settled, so it carries either the value read
			// or the default.
			section.rawDataDescriptor = new ColorModeKey(header.getColorMode(), section.compressionMethod,
					header.getBitDepth());
			section.header = header.copy();
			section.colorPalette = PackedPalette.fromPalette(palette);

			// Start of the image data
			section.streamPosition = stream.getPosition();
			section.stream = stream;
		}

		return section;
	}

	/**
	 * Creates the image data from the stream at the remembered position.
	 * 
	 * @param loadEffectsResource
	 *            The first stream source.
	 * @param loadOptions
	 *            The second stream source.
	 * @param options
	 *            Options that can customize load details.
	 * @return The image data, or {@code null} when no stream is set.
	 */
	public PsdImageData createImage(StreamSource loadEffectsResource, StreamSource loadOptions, LoadOptions options) {
		PsdImageData image = null;
		// A missing stream, including one cleared through setStreamContainer, makes this return
		// null instead of throwing.
		if (this.stream != null) {
			image = PsdHandlerRegistry.loadImageData(this.rawDataDescriptor, this.stream, this.streamPosition,
					this.header, this.colorPalette, loadEffectsResource, loadOptions, options);
		}

		return image;
	}

	/**
	 * Writes the compression method to stream.
	 * 
	 * @param stream
	 *            The stream for writes.
	 */
	public void writeCompressionMethod(StreamContainer stream) {
		if (stream == null) {
			throw new ArgumentNullException("stream");
		} else {
			// Loading accepts any defined method, but writing accepts only 0 and 1. A section
			// loaded with 2 or 3 throws NotImplementedException here.
			if (compressionMethod != 0 && compressionMethod != 1) {
				throw new NotImplementedException("Only RAW and RLE data storage are supported.");
			}

			// Write the compression method
			stream.write(BitConverter2.shortToBytes(compressionMethod));
		}
	}

	/**
	 * Replaces the stream that createImage reads from. The remembered stream position is left
	 * unchanged.
	 */
	public final void setStreamContainer(StreamContainer stream) {
		this.stream = stream;
	}
}
