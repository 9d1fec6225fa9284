package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.TiffHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Contains helper methods for encode/decode images.
/// </summary>
public class ImageUtils {

	private ImageUtils() { }

	/// <summary>
	/// Encode the image.
	/// </summary>
	/// <param name="output">The PageOutput object.</param>
	/// <returns>The encoded image data.</returns>
	public static byte[] encodeImage(PageOutput output) {
		MemoryStream2 ms = new MemoryStream2();
		switch (output.getFormat()) {
		case 4:
		case 5:
		case 8:
			output.write(ms, output.getFormat()); break;
		case 7:
			output.write(ms, 5); break;
		default:
			if (ImageBase.isPalettized(output.getImage().getPixelFormat())) {
				output.write(ms, 5);
			} else {
				output.writeWithQuality(ms, 100);
			}
			break;
		}
		return ms.toArray();
	}

	/// <summary>
	/// Normalize the image.
	/// </summary>
	/// <param name="data">The image data array.</param>
	/// <returns>The byte array that contains normalized image.</returns>
	public static byte[] normalizeImage(byte[] data) {
		if (isAcceptedFormat(data)) {
			return data;
		} else {
			try {
				PageOutput output = new PageOutput(data);
				try {
					return encodeImage(output);
				}
				finally {
					if (output != null) {
						output.dispose();
					}
				}
			} catch (CssException e) {
				return BitTest.emptyBytes();
			}
		}
	}

	private static boolean isAcceptedFormat(byte[] data) {
		switch (ImageHelper.detectImageType(data)) {
		case 4:
			return isJpeg(data);
		case 5:
			return isPng(data);
		case 8:
			return isTiff(data);
		default:
			return false;
		}
	}

	/// <summary>
	/// Detects if JPEG supported by Xps format.
	/// </summary>
	/// <param name="data">The image data array.</param>
	/// <returns>True if JPEG supported, otherwise false.</returns>
	public static boolean isJpeg(byte[] data) {
		MemoryStream2 ms = new MemoryStream2(data);
		try {
			BinaryReader reader = new BinaryReader(ms);
			reader.readInt32(); // skip FF D8
			int header = reader.readInt32();
			while (true) {
				// a start-of-frame marker other than DHT and DAC
				if (((header & 0xFFFF) & 0xFFF0) == 0xFFC0
						&& (header & 0xFFFF) != 0xFFC4 && (header & 0xFFFF) != 0xFFCC) {
					return false;
				}
				switch (header) {
				case 0xFFE0: // APP0
				case 0xFFE1: // APP1
				case 0xFFE2: // APP2
				case 0xFFED: // APP13
				case 0xFFEE: // APP14
					return true;
				default:
					long count = (reader.readInt32() & 0xFFFF) - 2;
					ms.seek(count, 1);
					header = reader.readInt32();
				}
			}
		} finally {
			if (ms != null) {
				ms.dispose();
			}
		}
	}

	/// <summary>
	/// Detects if PNG supported by Xps format.
	/// </summary>
	/// <param name="data">The image data array.</param>
	/// <returns>True if PNG supported, otherwise false.</returns>
	public static boolean isPng(byte[] data) {
		MemoryStream2 ms = new MemoryStream2(data);
		try {
			BinaryReader reader = new BinaryReader(ms);
			ms.setPosition(8); // skip PNG signature
			String nameFirst = "", nameLast = "";
			boolean isFirst = true;
			while (ms.getPosition() <= ms.getLength() - 8)
			{
				long count = reader.readLong();
				String chunk = StringHelper.newString(reader.readAsChars(4));
				if (isFirst) {
					nameFirst = chunk;
					isFirst = false;
				}
				nameLast = chunk;
				ms.seek((count & 0xFFFFFFFFL) + 4, 1); // skip CRC
			}
			return "IHDR".equals(nameFirst) && "IEND".equals(nameLast);
		} finally {
			if (ms != null) {
				ms.dispose();
			}
		}
	}

	/// <summary>
	/// Detects if TIFF supported by Xps format.
	/// </summary>
	/// <param name="data">The image data array.</param>
	/// <returns>True if TIFF supported, otherwise false.</returns>
	public static boolean isTiff(byte[] data) {
		return new TiffHeader(data).isSupported();
	}

}
