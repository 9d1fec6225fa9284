/*
 * Identifies an image from its leading bytes as an integer type code, reads its width, height and
 * resolution into a FontTable, and maps between type codes, ImageFormat values and file
 * extensions. detectImageType runs a fixed chain of signature checks, and the first match wins, so
 * reordering the checks can change results. getImageInfoByType then dispatches on that code and
 * falls back to 96 by 96 at 96 dpi. detectAndRender and renderToPng fill a caller-supplied int
 * array with the type, the width and height scaled by requestedDpi over 72, the horizontal
 * resolution and a non-96 flag.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.system.util.StringUtil;
import com.belvovio.signature.internal.shapes4.system.util.io.BinaryReader;
import com.belvovio.signature.internal.shapes4.system.util.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.system.util.io.ByteStream;
import com.belvovio.signature.internal.shapes4.system.collections.generic.ElementName;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.c.a.c.a.css.DpiSettings;
import com.belvovio.signature.internal.dateformat.util.FileFormats;
import com.belvovio.signature.internal.c.a.c.a.css.FontFile;
import com.belvovio.signature.internal.c.a.c.a.css.FontTable;
import com.belvovio.signature.internal.c.a.c.a.css.ImageSignatures;
import com.belvovio.signature.internal.c.a.c.a.css.Renderer;

public class ImageFormatHelper {
	/**
	 * Position in this list matters because getTypeFromExtension switches on the index, so
	 * inserting or reordering entries shifts every mapping after that point.
	 */
	private static final ElementName supportedExtensions =
			new ElementName(".bmp", ".emf", ".jpg", ".jpeg", ".png", ".wmf", ".pict", ".gif", ".tif", ".tiff", ".svg",
					".webp");

	/**
	 * Unrecognised data gets code 0 and so yields the 96 by 96 default.
	 */
	public static FontTable getImageInfo(byte[] imageBytes) throws Exception {
		int imageType = detectImageType(imageBytes);
		return getImageInfoByType(imageBytes, imageType);
	}

	/**
	 * Codes without a dedicated reader, including 0, 68, 69 and 70, fall to the default of 96 by
	 * 96 at 96 dpi.
	 */
	public static FontTable getImageInfoByType(byte[] imageBytes, int imageType) throws Exception {
		switch (imageType) {
			case 72:
				return getHeaderImageInfo(imageBytes);
			case 66:
				return ImageSignatures.getGifInfo(imageBytes);
			case 67:
				return loadImageInfo(imageBytes);
			case 7:
				return ImageSignatures.getBmpInfo(imageBytes);
			case 5:
				return ImageSignatures.getJpegInfo(imageBytes);
			case 6:
				return ImageSignatures.getPngInfo(imageBytes);
			case 4:
				return ImageSignatures.getPictInfo(imageBytes);
			case 2:
				return ImageSignatures.getEmfInfo(imageBytes);
			case 3:
				return ImageSignatures.getWmfInfo(imageBytes);
			default:
				return FontTable.create(96, 96, 96.0, 96.0);
		}
	}

	/**
	 * Decodes the whole image through ImageLoader to read its size, and any exception, including a
	 * decode error, returns the 96 default instead of propagating.
	 */
	public static FontTable loadImageInfo(byte[] imageBytes) throws Exception {
		try {
			ByteStream bytes = new ByteStream(imageBytes);
			try {
				ImageLoader image = ImageLoader.load(bytes);
				FontTable defaultSizes= FontTable.create( image.getWidth(), image.getHeight(), image.getHorizontalResolution(), image.getVerticalResolution());
				image.dispose();
				return defaultSizes;
			} finally {
				if (bytes != null)
					bytes.close();
			}
		} catch (Exception exception) {
			return FontTable.create(96, 96, 96.0, 96.0);
		}
	}

	/**
	 * Reads dimensions at fixed header offsets chosen by the byte at index 15, so the array needs
	 * at least 30 bytes. Any other value of that byte keeps 96 by 96.
	 */
	public static FontTable getHeaderImageInfo(byte[] imageBytes) {
		int width = 96, height = 96;
		if (imageBytes[15] == 32) {
			// This gives 14 bits little-endian: the low byte plus the bottom six bits of the next
			// byte. For example, bytes 0x10 and 0x41 give 0x10 | 0x01 << 8 = 272.
			width = imageBytes[26] & 0xFF | (imageBytes[27] & 0xFF & 0x3F) << 8;
			height = imageBytes[28] & 0xFF | (imageBytes[29] & 0xFF & 0x3F) << 8;
		} else if (imageBytes[15] == 88) {
			// These are 24-bit little-endian fields, so bytes 0x01, 0x02, 0x00 give 0x0201 = 513.
			width = imageBytes[24] & 0xFF & 0xFF | (imageBytes[25] & 0xFF & 0xFF) << 8 |
					(imageBytes[26] & 0xFF & 0xFF) << 16;
			height = imageBytes[27] & 0xFF & 0xFF | (imageBytes[28] & 0xFF & 0xFF) << 8 |
					(imageBytes[29] & 0xFF & 0xFF) << 16;
		} else if (imageBytes[15] == 76) {
			width = imageBytes[21] & 0xFF & 0xFF | (imageBytes[22] & 0xFF & 0x3F) << 8;
			// Height is packed across byte boundaries: the top two bits of byte 22, then byte 23
			// shifted by 2, then the low four bits of byte 24 shifted by 10, for 14 bits in total.
			height = (imageBytes[22] & 0xFF) >> 6 & 0x3 | (imageBytes[23] & 0xFF & 0xFF) << 2 |
					(imageBytes[24] & 0xFF & 0xF) << 10;
			// Only this branch adds one to each dimension, so a packed 0 reports a size of 1.
			width++;
			height++;
		}
		return FontTable.create(width, height, 96.0, 96.0);
	}

	/**
	 * Reads up to 64 bytes from the start and rewinds to 0 afterwards, so the caller's stream is
	 * left at the beginning. A shorter stream leaves the rest of the header zero.
	 */
	public static int detectFormat(BinaryStream stream) throws Exception {
		stream.setPosition(0L);
		byte[] header = new byte[64];
		stream.read(header, 0, header.length);
		stream.setPosition(0L);
		return detectImageType(header);
	}

	/**
	 * A null array gives 0, the unknown code. Every later check assumes a non-null array.
	 */
	public static int detectImageType(byte[] imageBytes) throws Exception {
		if (imageBytes == null)
			return 0;
		if (ImageSignatures.isWmf(imageBytes))
			return 3;
		if (ImageSignatures.isPlaceableWmf(imageBytes))
			return 3;
		if (ImageSignatures.isEmf(imageBytes))
			return 2;
		if (ImageSignatures.isJpeg(imageBytes))
			return 5;
		if (ImageSignatures.isPng(imageBytes))
			return 6;
		if (ImageSignatures.isBmp(imageBytes))
			return 7;
		if (ImageSignatures.isPict(imageBytes))
			return 4;
		if (ImageSignatures.isGif(imageBytes))
			return 66;
		if (ImageSignatures.isTiff(imageBytes))
			return 67;
		if (isWebp(imageBytes))
			return 72;
		if (isVclMetafile(imageBytes))
			return 69;
		// Reads the first eight bytes as a 64-bit value, then steps back eight bytes so detectType
		// sees the stream from that point as well as the value.
		ByteStream byteStream = new ByteStream(imageBytes);
		try {
			BinaryReader br = new BinaryReader(byteStream);
			long pos = br.readInt64();
			byteStream.seek(-8L, 1);
			// Only resolver results 6 and 7 are mapped, to 68 and 69. Any other result falls
			// through to the GLB check.
			switch (ImageTypeResolver.detectType(byteStream, br, pos)) {
				case 6:
					return 68;
				case 7:
					return 69;
			}
		} finally {
			if (byteStream != null)
				byteStream.close();
		}
		if (ImageSignatures.isGlb(imageBytes))
			return 70;
		return 0;
	}

	/**
	 * Requires more than six bytes and a fixed six-byte prefix.
	 */
	public static boolean isVclMetafile(byte[] imageBytes) {
		if (imageBytes.length > 6 &&
				imageBytes[0] == 86 &&
				imageBytes[1] == 67 &&
				imageBytes[2] == 76 &&
				imageBytes[3] == 77 &&
				imageBytes[4] == 84 &&
				imageBytes[5] == 70)
			return true;
		return false;
	}

	/**
	 * Checks a four-byte prefix at offset 0 and a four-byte tag at offset 8, and the length must
	 * exceed 16.
	 */
	public static boolean isWebp(byte[] imageBytes) {
		if (imageBytes.length > 16 &&
				imageBytes[0] == 82 &&
				imageBytes[1] == 73 &&
				imageBytes[2] == 70 &&
				imageBytes[3] == 70 &&
				imageBytes[8] == 87 &&
				imageBytes[9] == 69 &&
				imageBytes[10] == 66 &&
				imageBytes[11] == 80)
			return true;
		return false;
	}

	/**
	 * Tests the end of the data rather than its start. Trailing line feeds and carriage returns
	 * are skipped, then the last six remaining bytes must match a fixed sequence.
	 */
	public static boolean isSvg(byte[] imageBytes) {
		if (imageBytes.length > 12) {
			int i = imageBytes.length - 1;
			while (imageBytes[i] == 10 || imageBytes[i] == 13)
				i--;
			if (imageBytes[i] == 62 &&
					imageBytes[i - 1] == 103 &&
					imageBytes[i - 2] == 118 &&
					imageBytes[i - 3] == 115 &&
					imageBytes[i - 4] == 47 &&
					imageBytes[i - 5] == 60)
				return true;
			return false;
		}
		return false;
	}

	/**
	 * Unmatched formats return 6, the same code as PNG, rather than 0.
	 */
	public static int toTypeCode(ImageFormat format) {
		if (format.equals(ImageFormat.getJpeg()))
			return 5;
		if (format.equals(ImageFormat.getPng()))
			return 6;
		if (format.equals(ImageFormat.getEmf()))
			return 2;
		if (format.equals(ImageFormat.getWmf()))
			return 3;
		if (format.equals(ImageFormat.getBmp()))
			return 7;
		if (format.equals(ImageFormat.getGif()))
			return 66;
		if (format.equals(ImageFormat.getTiff()))
			return 67;
		if (format.equals(ImageFormat.getIcon()))
			return 68;
		return 6;
	}

	/**
	 * Acts as the inverse of toTypeCode, except that 71 also maps to EMF. Codes with no
	 * ImageFormat, such as 0, 4, 69, 70 and 72, throw.
	 */
	public static ImageFormat toImageFormat(int typeCode) {
		switch (typeCode) {
			case 2:
			case 71:
				return ImageFormat.getEmf();
			case 3:
				return ImageFormat.getWmf();
			case 5:
				return ImageFormat.getJpeg();
			case 6:
				return ImageFormat.getPng();
			case 7:
				return ImageFormat.getBmp();
			case 66:
				return ImageFormat.getGif();
			case 67:
				return ImageFormat.getTiff();
			case 68:
				return ImageFormat.getIcon();
		}
		throw new IllegalStateException("Unexpected image type.");
	}

	/**
	 * Returns the input unchanged when it already starts with a fixed two-byte prefix or when
	 * conversion throws, so callers may get the original bytes back.
	 */
	public static byte[] ensureBitmap(byte[] imageBytes) {
		if (imageBytes[0] == 66 && imageBytes[1] == 77)
			return imageBytes;
		try {
			return ImageSignatures.toBmp(imageBytes);
		} catch (Exception exception) {
			return imageBytes;
		}
	}

	/**
	 * Unknown codes, including 0, fall back to .bmp.
	 */
	public static String getExtension(int type) {
		switch (type) {
			case 2:
				return ".emf";
			case 3:
				return ".wmf";
			case 4:
				return ".pict";
			case 5:
				return ".jpeg";
			case 6:
				return ".png";
			case 7:
				return ".bmp";
			case 66:
				return ".gif";
			case 67:
				return ".tif";
			case 68:
				return ".svg";
			case 69:
				return ".svm";
			case 70:
				return ".glb";
			case 72:
				return ".webp";
		}
		return ".bmp";
	}

	/**
	 * Lower-cases the input before lookup, and the leading dot must be included. Anything without
	 * a matching index from 0 to 11 gives 0.
	 */
	public static int getTypeFromExtension(String extension) {
		if (extension == null)
			return 0;
		switch (supportedExtensions.indexOf(extension.toLowerCase())) {
			case 0:
				return 7;
			case 1:
				return 2;
			case 2:
			case 3:
				return 5;
			case 4:
				return 6;
			case 5:
				return 3;
			case 6:
				return 4;
			case 7:
				return 66;
			case 8:
			case 9:
				return 67;
			case 10:
				return 68;
			case 11:
				return 72;
		}
		return 0;
	}

	/**
	 * Decodes with ImageLoader, re-encodes as PNG and reads the size back from the PNG. Any
	 * exception returns null and may leave sizeInfo partly filled.
	 */
	static byte[] renderToPng(BinaryStream inputStream, int requestedDpi, int options, int[] sizeInfo) {
		try {
			ByteStream byteStream = new ByteStream();
			try {
				ImageLoader image = ImageLoader.load(inputStream);
				try {
					image.save(byteStream, ImageFormat.getPng());
				} finally {
					if (image != null)
						image.close();
				}
				// Rewinds so that getImageInfo reads the PNG from its start.
				byteStream.setPosition(0L);
				byte[] pngBytes = byteStream.toArray();
				sizeInfo[0] = 6;
				FontTable defaultSizes = ImageSignatures.getImageInfo(byteStream);
				// Width is rounded half up but height is truncated, unlike in detectAndRender. For
				// example, 10 points at 100 dpi gives 13.89, so the width becomes 14 and the
				// height 13.
				sizeInfo[1] = (int)(Math.abs(defaultSizes.getWidth()) * requestedDpi / 72.0D + 0.5D);
				sizeInfo[2] = (int)(Math.abs(defaultSizes.getHeight()) * requestedDpi / 72.0D);
				sizeInfo[3] = (int)defaultSizes.getHorizontalResolution();
				// Slot 4 is 0 for exactly 96 dpi and 1 otherwise.
				sizeInfo[4] = (sizeInfo[3] == 96) ? 0 : 1;
				return pngBytes;
			} finally {
				if (byteStream != null)
					byteStream.close();
			}
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Returns bytes only when the type is unknown and PNG rendering succeeds. Every other path
	 * returns null after filling sizeInfo, and on success it also repositions the stream for the
	 * caller.
	 */
	static byte[] detectAndRender(String extension, BinaryStream inputStream, int requestedDpi, int options, int[] sizeInfo) {
		sizeInfo[0] = 0;
		byte[] imageBytes = null;
		try {
			imageBytes = new byte[(int)inputStream.getLength()];
			inputStream.read(imageBytes, 0, imageBytes.length);
			int imageType = detectImageType(imageBytes);
			// Sizes are read before the extension fallback, so a type found only from the
			// extension still gets the 96 default that code 0 gives.
			FontTable defaultSizes = getImageInfoByType(imageBytes, imageType);
			if (imageType == 0 && !StringUtil.isNullOrEmpty(extension))
				imageType = toTypeCode(FileFormats.fromExtension(extension));
			if (imageType == 0) {
				inputStream.setPosition(0L);
				imageBytes = renderToPng(inputStream, requestedDpi, options, sizeInfo);
				if (imageBytes != null) {
					return imageBytes;
				}
			}
			sizeInfo[0] = imageType;
			// The height rounding offset is 0.5 normally and 0.9 for code 2, so a height of 10.2
			// becomes 11 there instead of 10.
			double scaleK = 0.5D;
			if (imageType == 2)
				scaleK = 0.9D;
			sizeInfo[1] = (int)(Math.abs(defaultSizes.getWidth()) * requestedDpi / 72.0D + 0.5D);
			sizeInfo[2] = (int)(Math.abs(defaultSizes.getHeight()) * requestedDpi / 72.0D + scaleK);
			sizeInfo[3] = (int)defaultSizes.getHorizontalResolution();
			sizeInfo[4] = (sizeInfo[3] == 96) ? 0 : 1;
		} catch (Exception exception) {
			return null;
		}
		try {
			// For code 3 the start offset depends on the leading 32-bit value, and with no bytes
			// it assumes the header is present. Non-seekable streams stay where the read ended,
			// and seek failures are ignored.
			if (inputStream.canSeek()) {
				if (sizeInfo[0] == 3) {
					if (imageBytes != null) {
						// placeable WMF key: skip its 22-byte header
						if (ByteConverter.toInt32(imageBytes, 0) == -1698247209)
							inputStream.seek(22L, 0);
						else
							inputStream.seek(0L, 0);
					} else {
						inputStream.seek(22L, 0);
					}
				} else {
					inputStream.seek(0L, 0);
				}
			}
		} catch (Exception exception) {
		}
		return null;
	}

	/**
	 * Returns false for every code.
	 */
	static boolean isTypeDisabled(int typeCode) {
		return false;
	}

	/**
	 * Only codes 2 and 3 are rescaled, and others come back unchanged. Point sizes are converted
	 * to pixels at screen dpi and clamped to at least 1, then divided by the halving factor.
	 */
	static byte[] scaleImage(byte[] imageBytes, int type) throws Exception {
		if (type != 2 && type != 3)
			return imageBytes;
		FontTable defaultSizes = getImageInfoByType(imageBytes, type);
		int width = (int)(defaultSizes.getWidth() * DpiSettings.getScreenDpi() / 72.0D);
		if (width <= 0)
			width = 1;
		int height = (int)(defaultSizes.getHeight() * DpiSettings.getScreenDpi() / 72.0D);
		if (height <= 0)
			height = 1;
		float scale = computeScaleFactor(width, height);
		return ImageSignatures.resize(imageBytes, (int)(width / scale), (int)(height / scale));
	}

	/**
	 * Leaves scale at 1 unless a side exceeds 10000, then halves both sides until each is at most
	 * 5000. For example, 12000 by 3000 halves to 6000 and then 3000, giving a scale of 4.
	 */
	private static float computeScaleFactor(float width, float height) {
		float scale = 1.0F;
		if (width > 10000.0F || height > 10000.0F)
			while (width > 5000.0F || height > 5000.0F) {
				width /= 2.0F;
				height /= 2.0F;
				scale *= 2.0F;
			}
		return scale;
	}

	/**
	 * Null or empty input gives null, as does any render failure. The bytes are wrapped with a
	 * zero point and a 100 by 100 size.
	 */
	static byte[] convertImage(byte[] imageBytes) throws Exception {
		if (imageBytes == null || (imageBytes).length == 0)
			return null;
		try {
			Renderer renderer = new Renderer(new FontSubstitutor());
			return renderer.renderBytes(new FontFile(new PointF2(0.0F, 0.0F), new SizeF3(100.0F, 100.0F), imageBytes));
		} catch (Exception e) {
			return null;
		}
	}
}
