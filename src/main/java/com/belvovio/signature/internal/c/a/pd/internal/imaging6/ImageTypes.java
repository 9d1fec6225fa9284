package com.belvovio.signature.internal.c.a.pd.internal.imaging6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * This class describes types of image which can be returned from rendering
 * classes.
 * 
 */
public class ImageTypes
{
	/**
	 * PNG image MIME type.
	 */
	public static final String PNG_MIME_TYPE = "image/png";

	/**
	 * JPG image MIME type.
	 */
	public static final String JPEG_MIME_TYPE = "image/jpeg";

	/**
	 * GIF image MIME type.
	 */
	public static final String GIF_MIME_TYPE = "image/gif";

	/**
	 * BMP image MIME type.
	 */
	public static final String BMP_MIME_TYPE = "image/bmp";

	/**
	 * TIFF image MIME type.
	 */
	public static final String TIFF_MIME_TYPE = "image/tiff";

	/**
	 * SVG image MIME type.
	 */
	public static final String SVG_MIME_TYPE = "image/svg+xml";

	/**
	 * PNG image file extension.
	 */
	public static final String PNG_EXTENSION = ".png";

	/**
	 * JPG image file extension.
	 */
	public static final String JPG_EXTENSION = ".jpg";

	/**
	 * GIF image file extension.
	 */
	public static final String GIF_EXTENSION = ".gif";

	/**
	 * BMP image file extension.
	 */
	public static final String BMP_EXTENSION = ".bmp";

	/**
	 * TIFF image file extension.
	 */
	public static final String TIFF_EXTENSION = ".tiff";

	/**
	 * SVG image file extension.
	 */
	public static final String SVG_EXTENSION = ".svg";

	/**
	 * SVGZ image file extension.
	 */
	public static final String SVGZ_EXTENSION = ".svgz";

	/**
	 * Returns MIME-type of images by type.
	 * 
	 * @param tabSize
	 *            The image type.
	 * @return MIME-type of image.
	 */
	public static String getMimeType(int tabSize)
	{
		// Codes map 0 to JPEG, 1 to PNG, 2 to BMP, 3 to GIF, 4 to TIFF, and both 5 and 6 to SVG;
		// getExtension uses the same codes.
		int index1 = tabSize;

		switch(index1)
		{
			case 1:
				return PNG_MIME_TYPE;

			case 0:
				return JPEG_MIME_TYPE;

			case 3:
				return GIF_MIME_TYPE;

			case 2:
				return BMP_MIME_TYPE;

			case 4:
				return TIFF_MIME_TYPE;

			// Codes 5 and 6 share one MIME type; only getExtension tells them apart, as .svg and
			// .svgz.
			case 5:
			case 6:
				return SVG_MIME_TYPE;

			// Any other code, including negatives, throws instead of returning null.
			default:
				throw new InvalidOperationException2("Unknown image type");
		}
	}

	/**
	 * Returns extension of images by type.
	 * 
	 * @param tabSize
	 *            The image type.
	 * @return Extension of image.
	 */
	public static String getExtension(int tabSize)
	{
		// Uses the same codes as getMimeType; JPEG maps to the three-letter .jpg while TIFF keeps
		// .tiff.
		int index1 = tabSize;

		switch(index1)
		{
			case 1:
				return PNG_EXTENSION;

			case 0:
				return JPG_EXTENSION;

			case 3:
				return GIF_EXTENSION;

			case 2:
				return BMP_EXTENSION;

			case 4:
				return TIFF_EXTENSION;

			case 5:
				return SVG_EXTENSION;

			case 6:
				return SVGZ_EXTENSION;

			default:
				throw new InvalidOperationException2("Unknown image type");
		}
	}
}
