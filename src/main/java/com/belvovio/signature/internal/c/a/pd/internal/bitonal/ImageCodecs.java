package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes an ImageBase to a stream with JPEG or TIFF encoding options.
 */
public class ImageCodecs
{
	/**
	 * Maps a quality level to the compression value written into the TIFF parameters. Only keys 1
	 * to 5 exist.
	 */
	private static final Map<Integer, Integer> codecIds;

	static 
	{
		codecIds = new HashMap<Integer, Integer>();
		codecIds.put(1, 6);
		codecIds.put(2, 5);
		codecIds.put(5, 2);
		codecIds.put(3, 3);
		codecIds.put(4, 4);
	}

	private ImageCodecs()
	{
	}

	/**
	 * Writes an ImageBase to a stream with the JPEG encoding options and the specified quality level.
	 * 
	 * @param image
	 *            The bitmap to write.
	 * @param stream
	 *            The stream that <paramref name="image"/> is going to be written in.
	 * @param quality
	 *            The quality level.
	 */
	public static void save(ImageBase image, Stream stream, int quality)
	{
		final RegistryEntry codec = findCodec(ImageFormat2.getJpeg());
		final EncoderParameters param = new EncoderParameters();
		// Overwrites the first parameter slot with the quality setting.
		param.getEntries()[0] = new ImageFrame(EncoderParameterName.QUALITY, quality);

		try
		{
			image.save(stream, codec, param);
		}
		catch (Exception e)
		{
			// The retry rewinds to position 0, not to the original position. Any partial output
			// written before the failure gets overwritten from the start of the stream.
			stream.setPosition(0L);
			// The retry encodes a Bitmap2 copy of the image. That copy is always disposed, and the
			// original image is left untouched.
			final Bitmap2 temp = new Bitmap2(image);
			try
			{
				temp.save(stream, codec, param);
			}
			finally
			{
				if (temp != null)
				{
					temp.dispose();
				}
			}
		}
	}

	/**
	 * Writes an ImageBase as TIFF with the specified quality level and returns the encoder state which can be used to
	 * save more pages.
	 * 
	 * @param image
	 *            The bitmap to write. If the quality level requires a bitonal image and the image's
	 *            <see cref="ImageBase#getPixelFormat"/> is not 196865, then it is converted to a new bitmap.
	 * @param outputStream
	 *            The stream that <paramref name="image"/> is going to be written in.
	 * @param quality
	 *            The quality level.
	 * @param compression
	 *            Whether the multi-frame save flag is added to the encoder parameters.
	 * @return An EncoderState that references the written image.
	 */
	public static EncoderState load(ImageBase image, Stream outputStream, int quality, boolean compression)
	{
		if (needsAlphaConversion(quality))
		{
			if (image.getPixelFormat() != 196865)
			{
				// The converted bitmap replaces the image from here on. It is this bitmap that the
				// returned state holds and later writes into.
				image = new BitonalConverter().convert((Bitmap2) image);
			}
		}

		final EncoderParameters eps = buildParameters(quality, compression);
		// Writes the first page. Further pages go through saveWithState, and resave must be called
		// last to finish the file.
		image.save(outputStream, findCodec(ImageFormat2.getTiff()), eps);
		final EncoderState es = new EncoderState();
		es.setEncoder(image);
		es.setQuality(quality);
		es.setParameters(eps);
		return es;
	}

	/**
	 * Appends another page to the image that the specified <paramref name="encoderState"/> has reference to.
	 * 
	 * @param image
	 *            The bitmap to append. If the quality level requires a bitonal image and the image's
	 *            <see cref="ImageBase#getPixelFormat"/> is not 196865, then it is converted to a new bitmap.
	 * @param encoderState
	 *            The state whose image gets the page appended.
	 */
	public static void saveWithState(ImageBase image, EncoderState encoderState)
	{
		if (needsAlphaConversion(encoderState.getQuality()))
		{
			if (image.getPixelFormat() != 196865)
			{
				image = new BitonalConverter().convert((Bitmap2) image);
			}
		}

		// Replaces the first parameter entry, keeping its data but changing the accompanying
		// value, before appending the page. The same parameters object is shared with the state.
		encoderState.getParameters().getEntries()[0] = new ImageFrame(encoderState.getParameters().getEntries()[0].getData(), 23);
		encoderState.getEncoder().copyFrameFrom(image, encoderState.getParameters());
	}

	/**
	 * Completes TIFF encoding by flushing the image of the <paramref name="encoderState"/>.
	 * 
	 * @param encoderState
	 *            An encoder state previously returned with <see cref="#load"/>.
	 */
	public static void resave(EncoderState encoderState)
	{
		// The first entry is rewritten again with a different value before the final endSave call.
		encoderState.getParameters().getEntries()[0] = new ImageFrame(encoderState.getParameters().getEntries()[0].getData(), 20);
		encoderState.getEncoder().endSave(encoderState.getParameters());
	}

	private static EncoderParameters buildParameters(int quality, boolean compression)
	{
		final ImageFrame codec = new ImageFrame(EncoderParameterName.COMPRESSION, getCodecId(quality));
		if (compression == true)
		{
			// When the flag is set, the save flag takes slot 0 and compression moves to slot 1.
			// Otherwise compression is in slot 0.
			final EncoderParameters ep = new EncoderParameters(2);
			ep.getEntries()[0] = new ImageFrame(EncoderParameterName.SAVE_FLAG, 18);
			ep.getEntries()[1] = codec;
			return ep;
		}
		else
		{
			final EncoderParameters ep = new EncoderParameters();
			ep.getEntries()[0] = codec;
			return ep;
		}
	}

	private static int getCodecId(int quality)
	{
		// An unmapped quality returns null, and unboxing it throws NullPointerException.
		return codecIds.get(quality);
	}

	private static RegistryEntry findCodec(ImageFormat2 format)
	{
		final RegistryEntry[] entries = RegistryEntry.getAllEntriesCopy();
		for (int i = 0; i < entries.length; i++)
		{
			if (Guid2.areEqual(entries[i].getCodecGuid(), format.getGuid()))
			{
				return entries[i];
			}
		}

		// Reached only when no registered codec has the format's GUID.
		throw new ArgumentException3(StringHelper.concat(new Object[] { "Cannot find a codec for ", format, "." }));
	}

	private static boolean needsAlphaConversion(int quality)
	{
		// Qualities 2, 3 and 4 require the image to have pixel format 196865 before encoding.
		switch (quality)
		{
			case 2:
			case 3:
			case 4:
				return true;

			default:
				return false;
		}
	}
}
