/*
 * Stores and retrieves a shape's image through an ImageSource, which holds either embedded bytes
 * or the full name of a linked source. Every setter funnels into setImageBytes, which sends the
 * bytes through conversion, rendering, icon extraction or normalization before storing them, and
 * clears the cached size. Readers prefer the stored bytes, then bytes loaded from the linked
 * source, then a placeholder. Static helpers read ICO containers by walking their 16-byte
 * directory entries to the requested image, which is returned as PNG bytes or converted from its
 * bitmap data.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.DecodedImage;
import com.belvovio.signature.internal.document.layout.internal.DirectoryUtils;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.ImageDecoder;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.awt.image.BufferedImage;

final class ShapeImage
{
	private static boolean iconCacheEnabled = false;
	private Document document;
	private ImageSource imageSource;
	private ImageConverter imageConverter;
	/**
	 * Size computed lazily by getImageSize; setImageBytes resets it to null so the next call reads
	 * the new bytes.
	 */
	private ImageSize cachedSize;
	private static String debugDumpFolder = null;
	/**
	 * Shared by all instances, so dump file numbers keep rising across documents, starting at 1.
	 */
	private static int fileCounter = 0;

	ShapeImage(Document document, ImageSource imageSource, ImageConverter imageConverter)
	{
		this.document = document;
		this.imageSource = imageSource;
		this.imageConverter = imageConverter;
	}

	static byte[] extractIcon(byte[] data, int imageIndex) throws Exception
	{
		// Runs before any reading, so a directory entry or image extent that falls outside the
		// array fails here with IllegalStateException.
		checkIcoEntryBounds(data, imageIndex);
		MemoryStream2 stream = new MemoryStream2(data);
		try
		{
			return extractIcoEntry(stream, imageIndex);
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * Checks that the directory entry of the requested image and the image data it points to lie within the data.
	 */
	private static void checkIcoEntryBounds(byte[] data, int imageIndex)
	{
		// Too short for the header or an out-of-range index returns silently; extractIcoEntry then
		// raises its own error for a bad index.
		if (data.length < 6)
			return;
		// Image count is the little-endian u16 at bytes 4 and 5, e.g. bytes 3 and 0 give 3.
		int count = data[4] & 0xff | (data[5] & 0xff) << 8;
		if (imageIndex < 0 || imageIndex >= count)
			return;
		// The header is 6 bytes and each directory entry 16, so index 2 starts at 38 and needs 54
		// bytes; long arithmetic keeps large indexes from overflowing.
		long entry = 6L + 16L * imageIndex;
		if (entry + 16 > data.length)
			throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
		int pos = (int)entry;
		// Size and offset are little-endian u32 values at entry bytes 8 and 12; masking with 0xffL
		// keeps them unsigned.
		long size = (data[pos + 8] & 0xffL) | (data[pos + 9] & 0xffL) << 8 | (data[pos + 10] & 0xffL) << 16 | (data[pos + 11] & 0xffL) << 24;
		long offset = (data[pos + 12] & 0xffL) | (data[pos + 13] & 0xffL) << 8 | (data[pos + 14] & 0xffL) << 16 | (data[pos + 15] & 0xffL) << 24;
		if (size > Integer.MAX_VALUE || offset + size > data.length)
			throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
	}

	static int readIconCount(byte[] data) throws Exception
	{
		ImageFormatUtil.isIcon(data);

		return data[4] & 0xff | (data[5] & 0xff) << 8;
	}

	/**
	 * ICO-container format (MS-ICO) reading:
	 *   Reserved         : u16,
	 *   Type             : u16,
	 *   Count            : u16,
	 *   {Data[Count]}    : NestedImage[],
	 */
	private static byte[] extractIcoEntry(XmlInput stream, int imageIndex) throws Exception
	{
		int width, height;
		long offset;
		int count;
		BaseReader reader = new BaseReader(stream);

		reader.readInt16();
		reader.readInt16();
		// Masked so a count above 32767 is not read as negative.
		count = reader.readInt16() & 0xFFFF;
		if (imageIndex < 0 || imageIndex >= count)
			throw new IllegalArgumentException(
					"Couldn't extract image with index " + imageIndex + " from .ico file, because it contains only " + count + " image(s).");

		// ico index contains size and image size
		for (int i = 0; i < count; i++)
		{
			// A stored width or height of 0 means 256 pixels.
			width = reader.readByte() & 0xff;
			width = width != 0 ? width : 256;
			height = reader.readByte() & 0xff;
			height = height != 0 ? height : 256;
			reader.readByte(); // color count
			reader.readByte(); // reserved
			reader.readInt16(); // color plates
			reader.readInt16(); // bits per pixel
			// Entries are read in order, so each pass leaves the reader at the next 16-byte entry;
			// the loop stops at the requested index.
			int imageSize = (int)reader.readInt32();
			offset = reader.readInt32() & 0xffffffffL;

			if (i == imageIndex)
			{
				byte[] bytes = new byte[imageSize];
				// save resume position
				long currentPosition = stream.getPosition();
				// Jumps to the image data, reads imageSize bytes to test for PNG, and remembers
				// the directory position first.
				stream.setPosition(offset);
				reader.read(bytes, 0, imageSize);

				// reposition the stream before the image data is decoded
				if (currentPosition != offset)
					stream.setPosition(offset);
				else
					stream.setPosition(currentPosition);

				// image data is either PNG or BMP
				if (ImageFormatUtil.isPng(bytes))
					return bytes;
				else
					return ImageFormatUtil.convertIconBitmap(reader, imageSize, width, height);
			}
		}
		throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
	}

	final void setImage(BufferedImage value) throws Exception
	{
		// Null raises NullPointerException; otherwise the bitmap is encoded into memory and passes
		// through the same path as raw bytes.
		if (value == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: image");
		MemoryStream2 ms = new MemoryStream2();
		try
		{
			BitmapReader.saveToStream(value, ms);
			setImageFromStream(ms);
		}
		finally
		{
			ms.close();
		}
	}
	final void setImageFromStream(XmlInput stream) throws Exception
	{
		if (stream == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");
		setImageBytes(ObjectUtil.readAllBytes(stream));
	}


	final void setImage(String fileName) throws Exception
	{
		// Bytes loaded through TableUtil for this document then go through setImageBytes.
		ObjectUtil.checkNotEmpty(fileName, "fileName");
		setImageBytes(TableUtil.loadImageBytes(fileName, (DocumentBase)document));
	}

	final XmlInput openImageStream() throws Exception
	{
		// Stored bytes win; linked-source bytes come next and a placeholder stream is the last
		// resort.
		byte[] imageBytes = getImageBytes();

		if (ArrayUtil.hasElements(imageBytes))
			return new MemoryStream2(imageBytes);

		try
		{
			XmlInput stream = null;

			byte[] sourceBytes = loadSourceBytes();

			if (sourceBytes != null)
				stream = new MemoryStream2(sourceBytes);
			else
				stream = ImageFormatUtil.createPlaceholderStream();

			return stream;
		}
		catch (Exception ex)
		{
			return ImageFormatUtil.createPlaceholderStream();
		}
	}
	final byte[] toByteArray() throws Exception
	{
		// Same order as openImageStream, but errors from loading the linked source propagate here.
		byte[] imageBytes = getImageBytes();

		if (ArrayUtil.hasElements(imageBytes))
			return imageBytes;
		else
			return getImageBytesOrDefault();
	}
	final void writeImageTo(XmlInput stream) throws Exception
	{
		if (stream == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");

		// Only the image stream is closed; the destination stream stays open for the caller.
		XmlInput imageStream = openImageStream();
		try
		{
			ObjectUtil.copyStream(imageStream, stream);
		}
		finally
		{
			if (imageStream != null)
				imageStream.close();
		}
	}

	final void save(String fileName) throws Exception
	{
		ObjectUtil.checkNotEmpty(fileName, "fileName");
		// Creates the file, writes the resolved image into it and always closes it.
		XmlInput stream = ObjectUtil.createFileStream(fileName);
		try
		{
			writeImageTo(stream);
		}
		finally
		{
			stream.close();
		}
	}
	final boolean trySetImageBytes(byte[] value) throws Exception
	{
		// Any exception from setImageBytes gives false; dump errors are caught inside
		// dumpToDebugFolder and do not change the result.
		try
		{
			// Dumps happen only when the static debugDumpFolder is set, and before the bytes are
			// stored, so rejected bytes are also written.
			if (debugDumpFolder != null)
				dumpToDebugFolder(value);
			setImageBytes(value);
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	private void dumpToDebugFolder(byte[] bytes) throws Exception
	{
		try
		{
			if (!DirectoryUtils.exists(debugDumpFolder))
				DirectoryUtils.create(debugDumpFolder);
			// File name is the folder, the original document name without extension, the next
			// counter value and the extension of the detected format, e.g. report.3.<ext>.
			XmlInput stream =
					ObjectUtil.createFileStream(debugDumpFolder +
							ExtensionMapper.pathSeparator + ExtensionMapper.getFileNameWithoutExtension(document.getOriginalFileName()) + "." + nextFileNumber() + "." +
							ExtensionUtils.getExtension(ImageFormatUtil.detectFormat(bytes)));
			try
			{
				stream.write(bytes, 0, bytes.length);
				stream.flush();
			}
			finally
			{
				stream.close();
			}

		}
		catch (Exception e)
		{
			// Errors while dumping are caught and dropped so the caller can still store the image.
			Exception ex = e;
			ex.getMessage();
		}
	}

	private static int nextFileNumber()
	{
		return ++fileCounter;
	}

	/**
	 * Loads the image bytes named by the source, without changing the stored image bytes.
	 */
	final byte[] loadSourceBytes() throws Exception
	{
		return TableUtil.loadImageBytes(imageSource.getSourceFullName(), (DocumentBase)document);
	}

	private byte[] getImageBytesOrDefault() throws Exception
	{
		byte[] sourceBytes = loadSourceBytes();
		return (sourceBytes != null) ? sourceBytes : ImageFormatUtil.getPlaceholderBytes();
	}

	/**
	 * Checks if the bytes are non-empty, a converter is set and the image format needs conversion.
	 */
	private boolean needsConversion(byte[] newBytes) throws Exception
	{
		// Only non-empty bytes in a vector format are converted, and only when a converter was
		// supplied.
		if (ArrayUtil.hasElements(newBytes) && (imageConverter != null) && ImageFormatUtil.isVectorFormat(newBytes))
			return true;

		return false;
	}

	final byte[] convertImage(byte[] value, SizeF2 desiredSize, SizeF2 defaultSize, int format) throws Exception
	{
		return imageConverter.convert(value, document, desiredSize, defaultSize, format);
	}

	/**
	 * Normalizes image bytes; formats outside the supported list are converted.
	 */
	static byte[] normalizeImageBytes(byte[] value) throws Exception
	{
		// Null passes through as null.
		if (value == null)
			return null;

		byte[] imageBytes = ObjectUtil.cloneArray(value);

		byte[] normalized = imageBytes;

		// Raster formats are normalized only when needsNormalization says so; any other format is
		// converted by convertToSupportedFormat.
		if (isRasterFormat(ImageFormatUtil.detectFormat(imageBytes)))
		{
			normalized = ImageFormatUtil.needsNormalization(normalized)
					? ImageFormatUtil.normalize(normalized, ImageFormatUtil.getNormalizationInfo(normalized))
					: imageBytes;
		}
		else
			normalized = ImageFormatUtil.convertToSupportedFormat(normalized);

		return normalized;
	}

	private static boolean isRasterFormat(int value)
	{
		switch (value)
		{
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 44:
				return true;
			default:
				return false;
		}
	}
	
	final String getSourceFullName() throws Exception
	{
		return imageSource.getSourceFullName();
	}
	final void setSourceFullName(String value) throws Exception
	{
		imageSource.setSourceFullName(value);
	}
	final byte[] getImageBytes() throws Exception
	{
		return imageSource.getImageBytes();
	}
	final void setImageBytes(byte[] value) throws Exception
	{
		// Cleared first so a failure below cannot leave a size from the old image.
		cachedSize = null;

		// The branches are tried in order and the first match decides; null or empty bytes store
		// null.
		if (!ArrayUtil.hasElements(value))
		{
			imageSource.setImageBytes(null);
		}
		else if (needsConversion(value))
		{
			// Converted with no desired or default size and format value 2.
			imageSource.setImageBytes(convertImage(value, null, null, 2));
		}
		else if (ImageFormatUtil.isRenderableFormat(value))
		{
			imageSource.setImageBytes(renderImage(value, false));
		}
		else if (ImageFormatUtil.hasHeaderToSkip(value))
		{
			imageSource.setImageBytes(renderImage(value, true));
		}
		else if (ImageFormatUtil.isIcon(value))
		{
			imageSource.setImageBytes(extractIcon(value, 0));
		}
		else
			imageSource.setImageBytes(normalizeImageBytes(value));

	}
	
	// Renders the decoded image into a new raster image, optionally skipping a 512-byte header.
	private byte[] renderImage(byte[] value, boolean isBase64) throws Exception
	{
		byte[] imageBytes = value;
		byte[] imageBytes1 = null;
		// With the flag set, the first 512 bytes are dropped before decoding.
		if (isBase64)
		{
			// skip 512 bytes
			imageBytes1 = new byte[value.length - 512];
			ArrayUtil2.copy(value, 512, imageBytes1, 0, imageBytes1.length);
			imageBytes = imageBytes1;
		}

		ImageDecoder decoder = new ImageDecoder(document.getLayoutEngine());
		DecodedImage decodedImage = decoder.decode(imageBytes);

		ImageSaveOptions so = new ImageSaveOptions(FileFormatUtil.toSaveFormat(6));
		EmptyRenderResult result = new EmptyRenderResult();
		result.setTransform(new Transform3());
		// Translating by the negated bounds origin moves the decoded image to 0,0, so the bitmap
		// covers exactly its bounds.
		result.getTransform().translate(-decodedImage.getBounds().getX(), -decodedImage.getBounds().getY(), 1);
		result.setRenderNode(decodedImage.getRenderNode());
		MemoryStream2 stream = new MemoryStream2();
		try
		{
			BitmapRenderer.render(result, decodedImage.getBounds().getSize(), stream, so, document.createLayoutPainter());
			return ObjectUtil.readAllBytes(stream);
		}
		finally
		{
			stream.close();
		}
	}
	final boolean hasImage() throws Exception
	{
		// A linked source counts even when no bytes are stored.
		return hasImageData() || isLink();
	}
	final ImageSize getImageSize() throws Exception
	{
		if (cachedSize == null)
			cachedSize = (hasImageData())
					? new ImageSize(ImageFormatUtil.readImageSize(getImageBytes()))
					: new ImageSize(0, 0);
		return cachedSize;
	}
	final boolean isLink() throws Exception
	{
		return StringUtil2.hasText(imageSource.getSourceFullName());
	}
	final boolean isLinkOnly() throws Exception
	{
		return isLink() && !hasImageData();
	}
	final boolean hasImageData() throws Exception
	{
		return imageSource.hasImage();
	}
	final int getImageFormat() throws Exception
	{
		// Stored bytes are inspected first; with only a link the format is guessed from the source
		// name, and with neither it is 0.
		if (hasImageData())
			return ImageFormatUtil.detectFormat(getImageBytes());
		else
			return isLink() && imageSource.getSourceFullName().length() > 0 ? ImageFormatUtil.detectFormatFromName(imageSource.getSourceFullName()) : 0;
	}
}
