package com.belvovio.signature.internal.c.a.b.internal.bmp;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.belvovio.signature.internal.imaging.codecs.core.internal.io.ByteArrayIO;
import com.belvovio.signature.internal.imaging.codecs.core.internal.exceptions.ImageException;

public final class BmpImage2 {
	
	
	static final boolean ENABLE_FLAG = false;
	
	
	static final int FILE_HEADER_SIZE = 14;
	static final int MAGIC_A = 544106839;
	static final int MAGIC_B = 1111970419;

	// compression methods defined for info header
	static final int COMPRESSION_RGB = 0;
	static final int COMPRESSION_RLE8 = 1;
	static final int COMPRESSION_RLE4 = 2;
	static final int COMPRESSION_BITFIELDS = 3;
	static final int COMPRESSION_JPEG = 4;
	static final int COMPRESSION_PNG = 5;

	// image data
	private BufferedImage image;
	byte[] data;
	int dataLength;
	private int hashValue = 0;

	/**
	 * Creates an empty instance. It is filled in later by one of the load or
	 * decode methods.
	 */
	public BmpImage2() {
	}

	/**
	 * Creates a bitmap instance holding the given data.
	 */
	public BmpImage2(byte[] data) {
		this.data = data;
	}

	/**
	 * Creates a bitmap instance by reading data from the given array.
	 * 
	 * @param data
	 *            data to read
	 * @param out_format_code
	 *            array to receive format code
	 * @throws ImageException
	 */
	public BmpImage2(byte[] data, int out_format_code[]) throws ImageException {
		try {
			ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
			Iterator readers = ImageIO.getImageReaders(iis);
			while (readers.hasNext()) {
				ImageReader reader = (ImageReader) readers.next();
				String format = reader.getFormatName();
				reader.setInput(iis);
				image = reader.read(0);
				if (format.equalsIgnoreCase("BMP")) {
					int format_code = 1;
					this.data = data;
					dataLength = this.data.length - FILE_HEADER_SIZE;
				} else if (format.equalsIgnoreCase("PNG") || format.equalsIgnoreCase("JPEG")
						|| format.equalsIgnoreCase("JPG")) {
					int format_code = format.equalsIgnoreCase("JPEG") || format.equalsIgnoreCase("JPG") ? 4 : 5;
					if (out_format_code != null)
						out_format_code[0] = format_code;
					int headerSize = FILE_HEADER_SIZE + 40;
					this.data = new byte[headerSize + data.length];
					writeFileHeader(headerSize);
					writeInfoHeader(40, 0, format_code, data.length, 0, 0);
					int header_i = 0;
					int data_i = headerSize;
					while (header_i < data.length)
						this.data[data_i++] = data[header_i++];
					dataLength = this.data.length - FILE_HEADER_SIZE;
				}
				return;
			}

			// No readers found - read/decode "manually"
			int format_code[] = new int[1];
			image = decodeImage(data, format_code);
			boolean orientationRequiresReversing;
			if (format_code[0] == 4 || format_code[0] == 5)
				orientationRequiresReversing = false;
			else {
				orientationRequiresReversing =
						image != null;
			}
			this.data = data;
			dataLength = this.data.length - FILE_HEADER_SIZE;
		} catch (IOException ex) {
			throw new ImageException("Can't read image");
		}
	}

	/**
	 * Creates a bitmap from a BufferedImage.
	 * 
	 * @param image
	 *            BufferedImage source for BMP
	 * @param compress
	 *            true if image should be compressed
	 * @param out_format_code
	 *            to receive resulting format code
	 * @throws ImageException
	 */
	public BmpImage2(BufferedImage image, boolean compress, int out_format_code[]) throws ImageException {
		this.image = image;
		ColorModel cm = image.getColorModel();
		int formatCode = 0;
		byte[] compressedData = null;
		int headerSize = 0;
		if (cm.hasAlpha()) {
			if (cm instanceof IndexColorModel) {
				if (((IndexColorModel) cm).getPixelSize() <= 8) {
					// create data buffer containing 1,2,4, or 8 bit image, alpha in palette
					IndexColorModel icm = (IndexColorModel) cm;
					int pixelSize = icm.getPixelSize();
					if (pixelSize > 2)
						pixelSize = pixelSize <= 4 ? 4 : 8;
					int numColors = 1 << pixelSize;
					int w = (image.getWidth() * pixelSize + 31) / 32 * 4;
					int h = w * image.getHeight();

					// create byte buffer to receive data
					headerSize = FILE_HEADER_SIZE + 40 + numColors * 4;
					data = new byte[headerSize + h];
					writeFileHeader(headerSize);
					writeInfoHeader(40, pixelSize, formatCode, h, 0, 0);
					int data_i = FILE_HEADER_SIZE + 40;
					// write color palette
					for (int color_i = 0; color_i < numColors; ++color_i) {
						data[data_i++] = (byte) icm.getBlue(color_i);
						data[data_i++] = (byte) icm.getGreen(color_i);
						data[data_i++] = (byte) icm.getRed(color_i);
						data[data_i++] = (byte) icm.getAlpha(color_i);
					}

					// write color data to bit buffer
					Raster raster = image.getRaster();
					int samplesPerByte = 8 / pixelSize;
					int width = image.getWidth();
					int height = image.getHeight();
					int data_row = FILE_HEADER_SIZE + 40 + numColors * 4;
					for (int row = 0; row < height; ++row) {
						int bit_i = 0, data_i2 = data_row + w * row;
						byte out = 0;
						for (int x = 0; x < width; ++x) {
							int sample = raster.getSample(x, row, 0);
							if (bit_i >= 8) {
								data[data_i2++] = out;
								out = 0;
								bit_i = 0;
							}
							out |= sample << (8 - pixelSize - bit_i);
							bit_i += pixelSize;
						}
						if (bit_i > 0) // output the last byte
							data[data_i2] = out;
					}
				} else {
					int pixelSize = 32;
					headerSize = FILE_HEADER_SIZE + 108;
					int h = image.getWidth() * image.getHeight() * 4;

					data = new byte[headerSize + h];
					writeFileHeader(headerSize);
					formatCode = COMPRESSION_BITFIELDS;
					writeInfoHeader(108, pixelSize, formatCode, h, 0, 0);
					// write v4 extension to info header
					writeV4Extension(0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF);
					for (int y = 0, data_i = headerSize; y < image.getHeight(); ++y) {
						for (int x = 0; x < image.getWidth(); ++x) {
							ByteArrayIO.writeInt(data, data_i, image.getRGB(x, y));
							data_i += 4;
						}
					}
				}
			} else {
				int pixelSize = 32;
				headerSize = FILE_HEADER_SIZE + 108;
				int h = image.getWidth() * image.getHeight() * 4;

				data = new byte[headerSize + h];
				writeFileHeader(headerSize);
				formatCode = COMPRESSION_BITFIELDS;
				writeInfoHeader(108, pixelSize, formatCode, h, 0, 0);
				// write v4 extension to info header
				writeV4Extension(0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF);
				for (int y = 0, data_i = headerSize; y < image.getHeight(); ++y) {
					for (int x = 0; x < image.getWidth(); ++x) {
						ByteArrayIO.writeInt(data, data_i, image.getRGB(x, y));
						data_i += 4;
					}
				}
			}
		} else {
			boolean havejpegwriter = false, havepngwriter = false;
			if (compress) {
				havejpegwriter = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
				havepngwriter = ImageIO.getImageWritersByFormatName("PNG").hasNext();
			}
			if (havejpegwriter || havepngwriter) {
				try {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					boolean usepng = havepngwriter && (cm instanceof IndexColorModel || !havejpegwriter);
					if (usepng) {
						formatCode = COMPRESSION_PNG;
						ImageIO.write(image, "PNG", os);
					} else {
						formatCode = COMPRESSION_JPEG;
						ImageIO.write(image, "JPEG", os);
					}
					compressedData = os.toByteArray();
				} catch (IOException ex) {
				}
			}
			if (compressedData != null) {
				// embed compressed data into bitmap
				headerSize = FILE_HEADER_SIZE + 40;
				data = new byte[headerSize + compressedData.length];
				writeFileHeader(headerSize);
				writeInfoHeader(40, 0, formatCode, compressedData.length, 0, 0);
				int header_i = 0;
				int data_i = headerSize;
				while (header_i < compressedData.length)
					data[data_i++] = compressedData[header_i++];
			} else {

				if (cm instanceof IndexColorModel) {
					if (((IndexColorModel) cm).getPixelSize() <= 8) {
						// create data buffer containing 1,2,4, or 8 bit image, no alpha
						IndexColorModel icm = (IndexColorModel) cm;
						int pixelSize = icm.getPixelSize();
						if (pixelSize > 2)
							pixelSize = pixelSize <= 4 ? 4 : 8;
						int numColors = 1 << pixelSize;
						int w = (image.getWidth() * pixelSize + 31) / 32 * 4;
						int h = w * image.getHeight();

						// create byte buffer to receive data
						headerSize = FILE_HEADER_SIZE + 40 + numColors * 4;
						data = new byte[headerSize + h];
						writeFileHeader(headerSize);
						writeInfoHeader(40, pixelSize, formatCode, h, 0, 0);
						int data_i = FILE_HEADER_SIZE + 40;
						// write color palette
						for (int color_i = 0; color_i < numColors; ++color_i) {
							data[data_i++] = (byte) icm.getBlue(color_i);
							data[data_i++] = (byte) icm.getGreen(color_i);
							data[data_i++] = (byte) icm.getRed(color_i);
							data[data_i++] = 0;
						}

						// write color data to bit buffer
						Raster raster = image.getRaster();
						int samplesPerByte = 8 / pixelSize;
						int width = image.getWidth();
						int height = image.getHeight();
						int data_row = FILE_HEADER_SIZE + 40 + numColors * 4;
						for (int row = 0; row < height; ++row) {
							int bit_i = 0, data_i2 = data_row + w * row;
							byte out = 0;
							for (int x = 0; x < width; ++x) {
								int sample = raster.getSample(x, row, 0);
								if (bit_i >= 8) {
									data[data_i2++] = out;
									out = 0;
									bit_i = 0;
								}
								out |= sample << (8 - pixelSize - bit_i);
								bit_i += pixelSize;
							}
							if (bit_i > 0) // output the last byte
								data[data_i2] = out;
						}
					} else {
						int pixelSize = 24;
						headerSize = FILE_HEADER_SIZE + 40;
						int w = (image.getWidth() * pixelSize + 31) / 32 * 4;
						int h = w * image.getHeight();

						data = new byte[headerSize + h];
						writeFileHeader(headerSize);
						formatCode = COMPRESSION_RGB;
						writeInfoHeader(40, pixelSize, formatCode, h, 0, 0);
						for (int y = 0; y < image.getHeight(); ++y) {
							int data_i = headerSize + w * y;
							for (int x = 0; x < image.getWidth(); ++x) {
								int argb = image.getRGB(x, y);
								data[data_i++] = (byte) argb;
								data[data_i++] = (byte) (argb >> 8);
								data[data_i++] = (byte) (argb >> 16);
							}
						}
					}
				} else {
					int pixelSize = 24;
					headerSize = FILE_HEADER_SIZE + 40;
					int w = (image.getWidth() * pixelSize + 31) / 32 * 4;
					int h = w * image.getHeight();

					data = new byte[headerSize + h];
					writeFileHeader(headerSize);
					formatCode = COMPRESSION_RGB;
					writeInfoHeader(40, pixelSize, formatCode, h, 0, 0);
					for (int y = 0; y < image.getHeight(); ++y) {
						int data_i = headerSize + w * y;
						for (int x = 0; x < image.getWidth(); ++x) {
							int argb = image.getRGB(x, y);
							data[data_i++] = (byte) argb;
							data[data_i++] = (byte) (argb >> 8);
							data[data_i++] = (byte) (argb >> 16);
						}
					}
				}
			}
		}

		if (out_format_code != null)
			out_format_code[0] = formatCode;
		dataLength = data.length - FILE_HEADER_SIZE;
	}

	/**
	 * Updates this object by reading bitmap image from the given array.
	 * 
	 * @param dataIn
	 *            input data
	 * @param offset
	 *            offset of data to read
	 * @param length
	 *            end index of the data
	 * @return number of bytes read
	 * @throws ImageException
	 */
	public int decodePixels(byte[] dataIn, int offset, int length) throws ImageException {

		int soffset = offset;
		// 16 is minimum possible image size (8x1 at 16 bpp)
		if (length - offset < 16) {
			image = null;
			dataLength = 0;
			return 0;
		}
		int imageWidth = ByteArrayIO.readUnsignedShort(dataIn, offset);
		offset += 2;
		int imageHeight = ByteArrayIO.readUnsignedShort(dataIn, offset);
		offset += 2;
		int numPlanes = ByteArrayIO.readUnsignedShort(dataIn, offset);
		offset += 2;
		int bitsPerPixel = ByteArrayIO.readUnsignedShort(dataIn, offset);
		offset += 2;
		if (numPlanes != 1)
			throw new ImageException("Error reading bitmap.");
		int scanlineLength = (bitsPerPixel * imageWidth + 15) / 16 * 2;
		BufferedImage newimage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_3BYTE_BGR);
		// read pixel values from data array
		switch (bitsPerPixel) {
		case 1:
		case 2:
		case 4: {
			int samplesPerByte = 8 / bitsPerPixel;
			int numColors = 1 << bitsPerPixel, colors[] = new int[numColors];
			for (int k = 0; k < numColors; ++k) {
				int c = (int) (255.0 * k / (numColors - 1) + 0.5);
				colors[k] = c | (c << 8) | (c << 16);
			}
			for (int row = 0; row < imageHeight; ++row) {
				int data = offset;
				int colorsInBuffer = 0;
				byte sample = 0;
				for (int x = 0; x < imageWidth; ++x) {
					if (colorsInBuffer == 0) {
						colorsInBuffer = samplesPerByte;
						sample = dataIn[data++];
					}
					newimage.setRGB(x, row, colors[(sample & 0xFF) >> (8 - bitsPerPixel)]);
					sample <<= bitsPerPixel;
					--colorsInBuffer;
				}
				offset += scanlineLength;
			}
			break;
		}
		case 8: {
			// read 8-bit gray scale
			for (int y = 0; y < imageHeight; ++y) {
				int idata = offset;
				for (int x = 0; x < imageWidth; ++x) {
					int sample = dataIn[idata++] & 0xFF;
					newimage.setRGB(x, y, sample | (sample << 8) | (sample << 16));
				}
				offset += scanlineLength;
			}
			break;
		}
		case 16: {
			// read 16 bpp RGB 5-5-5 color format
			for (int y = 0; y < imageHeight; ++y) {
				int idata = offset;
				for (int x = 0; x < imageWidth; ++x) {
					short sample = ByteArrayIO.readShort(dataIn, idata);
					// blue, green, red in 5 lower bits each
					int blue = (int) ((sample & 31) / 31.0 * 255.0 + 0.5);
					int greenred = sample >> 5;
					int green = (int) ((greenred & 31) / 31.0 * 255.0 + 0.5);
					int red = (int) (((greenred >> 5) & 31) / 31.0 * 255.0 + 0.5);
					newimage.setRGB(x, y, blue | (green << 8) | (red << 16));
					idata += 2;
				}
				offset += scanlineLength;
			}
			break;
		}
		case 24:
		case 32: {
			int samplesPerPixel = bitsPerPixel / 8;
			// read 24/32 bpp RGB color format
			for (int y = 0; y < imageHeight; ++y) {
				int idata = offset;
				for (int x = 0; x < imageWidth; ++x) {
					int sample = ByteArrayIO.readInt(dataIn, idata);
					newimage.setRGB(x, y, sample & 0x00FFFFFF);
					idata += samplesPerPixel;
				}
				offset += scanlineLength;
			}
			break;
		}
		default:
			throw new ImageException("Error reading bitmap: unknown pixel format.");
		}
		image = newimage;
		dataLength = offset - soffset;
		data = new byte[dataLength];
		for (int k = 0; k < data.length; ++k)
			data[k] = dataIn[soffset++];
		return dataLength;
	}

	/**
	 * Updates this object by reading bitmap image from the given array.
	 * 
	 * @param dataIn
	 *            input data
	 * @param offset
	 *            offset of data to read
	 * @param length
	 *            end index of the data
	 * @return number of bytes read
	 * @throws ImageException
	 */
	public int decodeCompressed(byte[] dataIn, int offset, int length) throws ImageException {
		int soffset = offset;
		if (length - offset < 16) {
			image = null;
			dataLength = 0;
			data = null;
			return 0;
		}
		short signature = ByteArrayIO.readShort(dataIn, offset);
		offset += 2;
		short imageWidth = ByteArrayIO.readShort(dataIn, offset);
		offset += 2;
		short imageHeight = ByteArrayIO.readShort(dataIn, offset);
		offset += 2;
		short numPlanes = ByteArrayIO.readShort(dataIn, offset);
		offset += 2;
		++offset; // skip reserved byte
		byte bitsPerPixel = dataIn[offset++];
		int scanlineLength = (bitsPerPixel * imageWidth + 15) / 16 * 2;
		// DWORD boundaries
		int rowLength = (bitsPerPixel * imageWidth + 31) / 32 * 4;
		int numColors = bitsPerPixel < 16 ? (2 << bitsPerPixel) : 0;
		// copy bitmap data to instance
		int headerSize = 14 + 40 + numColors * 4;
		data = new byte[headerSize + rowLength * imageHeight];
		dataLength = data.length - 14;
		image = null;
		writeFileHeader(headerSize);
		writeInfoHeader(40, bitsPerPixel, 0, rowLength * imageHeight, 0, 0, imageWidth, imageHeight);
		for (int y = 0; y < imageHeight; ++y) {
			System.arraycopy(dataIn, offset + scanlineLength * y, data, headerSize + rowLength * y, scanlineLength);
		}

		offset += scanlineLength * imageHeight;

		return offset - soffset;
	}

	/**
	 * Decodes the given bitmap data.
	 * 
	 * @param dataIn
	 *            BMP file data
	 * @return image
	 */
	static BufferedImage decodeImage(byte[] dataIn) {
		return decodeImage(dataIn, null);
	}

	/**
	 * Decodes the given bitmap data.
	 * 
	 * @param dataIn
	 *            BMP file data
	 * @param out_format_code
	 *            array to receive the compression method, may be null
	 * @return image
	 */
	 static BufferedImage decodeImage(byte[] dataIn, int out_format_code[]) {
    	BufferedImage newimage = null;
    	ColorModel colorModel = null;
    	int offset;

    	// file header holds the bitmap data offset at byte 10
    	offset = 10;
    	int bitmapOffset = ByteArrayIO.readInt(dataIn, offset);

    	// info header follows

    	// info header size, w, h <4 bytes each>
    	// number of planes = 1 <2 bytes> | bits per pixel <2 bytes>
    	// compression method <4 bytes> | size of image <in bytes> <4 bytes>
    	// X pixels per meter <4 bytes> | Y pixels per meter <4 bytes>
    	// number of colors <4 bytes> | num important colors <4 bytes>
    	int imageHeaderStart = 14;
    	int headerSize = ByteArrayIO.readInt(dataIn, imageHeaderStart);
    	if (headerSize < 12 || headerSize > dataIn.length - imageHeaderStart)
    		return null;
    	boolean colorsSuggestGrayscale = false,
    			colorsSuggestBinary = false;

    	int imageWidth, imageHeight;
    	int bitsPerPixel;
    	int compression, maskRed = 0, maskGreen = 0, maskBlue = 0, maskAlpha = 0;
    	if (headerSize == 12) {
    		// OS/2 style header, different layout
    		imageWidth = ByteArrayIO.readShort(dataIn, imageHeaderStart + 4);
    		imageHeight = ByteArrayIO.readShort(dataIn, imageHeaderStart + 6);
    		bitsPerPixel = ByteArrayIO.readShort(dataIn, imageHeaderStart + 10);
    		compression = 0;
    	} else {
    		imageWidth = ByteArrayIO.readInt(dataIn, imageHeaderStart + 4);
    		imageHeight = ByteArrayIO.readInt(dataIn, imageHeaderStart + 8);
    		bitsPerPixel = ByteArrayIO.readShort(dataIn, imageHeaderStart + 14);
    		compression = ByteArrayIO.readInt(dataIn, imageHeaderStart + 16);
    		ByteArrayIO.readInt(dataIn, imageHeaderStart + 32);
    		if (headerSize > 40 || compression == COMPRESSION_BITFIELDS) {
    			maskRed = ByteArrayIO.readInt(dataIn, imageHeaderStart + 40);
    			maskGreen = ByteArrayIO.readInt(dataIn, imageHeaderStart + 44);
    			maskBlue = ByteArrayIO.readInt(dataIn, imageHeaderStart + 48);
    			// alpha mask is present in larger headers
    			if (headerSize > 52)
    				maskAlpha = ByteArrayIO.readInt(dataIn, imageHeaderStart + 52);
    		}
    	}
    	int absHeight = Math.abs(imageHeight);
    	if (out_format_code != null)
    		out_format_code[0] = compression;
    	switch (compression) {
    	case COMPRESSION_RGB: {
    		if (!pixelDataFits(dataIn, bitmapOffset, imageWidth, absHeight, bitsPerPixel,
    				((long) imageWidth * bitsPerPixel + 31) / 32 * 4))
    			return null;
    		int scanlineLength = (int) (((long) imageWidth * bitsPerPixel + 31) / 32 * 4);
    		if (bitsPerPixel == 1) {
    			// 2 color image encoded in 1 bit per pixel
    			int numColors = 2;
    			// get colors from palette
    			byte[] colors = new byte[3 * numColors + 3];
    			int i = 0;
    			for (int k = 0; k < 3; ++k, i += 3) {
    				int address = imageHeaderStart + headerSize + 4 * k;
    				colors[i] = dataIn[address + 2];
    				colors[i + 1] = dataIn[address + 1];
    				colors[i + 2] = dataIn[address];
    			}
    			colorModel = new IndexColorModel(bitsPerPixel, numColors, colors, 0, false);
    			newimage = createIndexedImage(colorModel, imageWidth, imageHeight, dataIn, bitmapOffset,
    					bitsPerPixel, scanlineLength);

    		} else if (bitsPerPixel <= 8) {
    			// indexed color image encoded in bits per pixel
    			int numColors = (bitmapOffset - imageHeaderStart - headerSize) / 4;
    			if (numColors < 0)
    				return null;
    			// get color palette from image header
    			byte[] colors = new byte[3 * numColors + 3];
    			int i = 0;
    			for (int k = 0; k < numColors; ++k, i += 3) {
    				int address = imageHeaderStart + headerSize + 4 * k;
    				colors[i] = dataIn[address + 2];
    				colors[i + 1] = dataIn[address + 1];
    				colors[i + 2] = dataIn[address];
    			}
    			colorModel = new IndexColorModel(bitsPerPixel, numColors, colors, 0, false);
    			newimage = createIndexedImage(colorModel, imageWidth, imageHeight, dataIn, bitmapOffset,
    					bitsPerPixel, scanlineLength);

    		} else if (bitsPerPixel == 16) {

    			return normalizeViaPng(createDirectImage(imageWidth, imageHeight, dataIn, bitmapOffset,
    					bitsPerPixel, 31 << 10, 31 << 5, 31, maskAlpha, scanlineLength));

    		} else if (bitsPerPixel == 24) {

    			colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
    					false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
    			newimage = createIndexedImage(colorModel, imageWidth, imageHeight, dataIn, bitmapOffset,
    					bitsPerPixel, scanlineLength);

    		} else {

    			return normalizeViaPng(createDirectImage(imageWidth, imageHeight, dataIn, bitmapOffset,
    					bitsPerPixel, 255 << 16, 255 << 8, 255, 0, scanlineLength));

    		}
    		break;
    	}
    	case COMPRESSION_JPEG:
    	case COMPRESSION_PNG: {
    		try {
    			newimage = ImageIO.read(new ByteArrayInputStream(dataIn, bitmapOffset, dataIn.length
    					- bitmapOffset));
    		} catch (IOException ex) {
    		}
    		return newimage;
    	}
    	case COMPRESSION_BITFIELDS: {
    		if (!pixelDataFits(dataIn, bitmapOffset, imageWidth, absHeight, bitsPerPixel,
    				((long) imageWidth * bitsPerPixel + 31) / 32 * 4))
    			return null;

    		return normalizeViaPng(createDirectImage(imageWidth, imageHeight, dataIn, bitmapOffset,
    				bitsPerPixel, maskRed, maskGreen, maskBlue, maskAlpha,
    				(imageWidth * bitsPerPixel + 31) / 32 * 4));

    	}
    	case COMPRESSION_RLE4: {
    		// run-length encoding is not supported
    		break;
    	}
    	case COMPRESSION_RLE8: {
    		// run-length encoding is not supported
    		break;
    	}
    	default:
    		// unimplemented compression method
    	}
    	if (colorModel != null && colorModel instanceof IndexColorModel) {
    		newimage = normalizeViaPng(newimage);
    	}

    	
    	return newimage;
    }

	/** Returns whether the pixel rows described by the header lie within the data array. */
	private static boolean pixelDataFits(byte[] dataIn, int bitmapOffset, int imageWidth, int absHeight,
			int bitsPerPixel, long scanlineLength) {
		if (imageWidth <= 0 || absHeight <= 0 || bitsPerPixel <= 0 || bitsPerPixel > 32
				|| bitmapOffset < 0 || bitmapOffset > dataIn.length
				|| scanlineLength < 0 || scanlineLength > dataIn.length)
			return false;
		long rowBytes = ((long) imageWidth * bitsPerPixel + 7) / 8;
		if (rowBytes > dataIn.length)
			return false;
		return bitmapOffset + scanlineLength * (absHeight - 1) + rowBytes <= dataIn.length;
	}

	/** Re-reads the image after a round trip through PNG encoding. */
	private static BufferedImage normalizeViaPng(BufferedImage src) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		BufferedImage target = src;
		try {
			ImageIO.write(src, "png", os);
			os.write(0);
			os.write(0);
			os.write(0);
			os.write(0);

			target = ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
		} catch (IOException | IndexOutOfBoundsException thr) {
		}
		return target;
	}
	
	private static BufferedImage createIndexedImage(ColorModel cm, int imageWidth, int imageHeight,
			byte[] data, int scanLineOffset, int bitsPerPixel, int scanlineLength) {
		int absHeight = Math.abs(imageHeight);
		int numberOfSamples = absHeight * ((imageWidth * bitsPerPixel + 15) / 16 * 2) * 4;
		byte[] bytes = new byte[(numberOfSamples + 3) / 4];
		int element = 0;
		int scanline = imageHeight > 0 ? scanLineOffset + (absHeight - 1) * scanlineLength
				: scanLineOffset;
		int increment = imageHeight > 0 ? -scanlineLength : scanlineLength;
		if (bitsPerPixel <= 8) {
			// 1, 2, 4, 8 bit packed
			element = 0;
			int width = (imageWidth * bitsPerPixel + 7) / 8;
			for (int y = 0; y < absHeight; ++y) {
				int dataindex = scanline;
				for (int x = 0; x < width; ++x)
					bytes[element++] = data[dataindex++];
				scanline += increment;
			}
		} else if (bitsPerPixel == 16) {
			element = 0;
			for (int y = 0; y < absHeight; ++y) {
				int dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					bytes[element++] = data[dataindex + 1];
					bytes[element++] = data[dataindex];
					dataindex += 2;
				}
				scanline += increment;
			}
		} else if (bitsPerPixel == 24) {
			element = 0;
			for (int y = 0; y < absHeight; ++y) {
				int dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					bytes[element++] = data[dataindex + 2];
					bytes[element++] = data[dataindex + 1];
					bytes[element++] = data[dataindex];
					dataindex += 3;
				}
				scanline += increment;
			}
		} else if (bitsPerPixel == 32) {
			element = 0;
			for (int y = 0; y < absHeight; ++y) {
				int dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					bytes[element++] = data[dataindex + 3];
					bytes[element++] = data[dataindex + 2];
					bytes[element++] = data[dataindex + 1];
					bytes[element++] = data[dataindex];
					dataindex += 4;
				}
				scanline += increment;
			}
		}
		DataBuffer buffer =
				new DataBufferByte(bytes, bytes.length);
		WritableRaster raster = Raster.createWritableRaster(
				cm.createCompatibleSampleModel(imageWidth, absHeight), buffer, null);
		return new BufferedImage(cm, raster, false, null);
	}

	private static BufferedImage createDirectImage(int imageWidth, int imageHeight, byte[] data,
			int scanLineOffset, int bitsPerPixel, int maskRed, int maskGreen, int maskBlue,
			int maskAlpha, int scanlineLength) {

		boolean needsAlpha = maskAlpha != 0;
	
		ColorModel cm;
		DataBuffer buffer;
		int scanline;
		int dataindex;
		int element;
		int absHeight = Math.abs(imageHeight);
		if (imageHeight > 0) // data buffer is upside down
			scanline = scanLineOffset + (absHeight - 1) * scanlineLength;
		else
			scanline = scanLineOffset;
		int scanlineIncrement = imageHeight > 0 ? -scanlineLength : scanlineLength;
		if (needsAlpha)
			cm = new DirectColorModel(bitsPerPixel, maskRed, maskGreen, maskBlue, maskAlpha);
		else
			cm = new DirectColorModel(bitsPerPixel, maskRed, maskGreen, maskBlue);
		int bytesPerPixel = bitsPerPixel / 8;
		if (bitsPerPixel <= 8) {
			byte[] bytes = new byte[imageWidth * absHeight];
			element = 0;
			for (int y = 0; y < absHeight; ++y) {
				dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					bytes[element++] = data[dataindex];
					dataindex += bytesPerPixel;
				}
				scanline += scanlineIncrement;
			}
			buffer = new DataBufferByte(bytes, bytes.length);
		} else if (bitsPerPixel == 16) {
			element = 0;
			short[] shorts = new short[imageWidth * absHeight];
			for (int y = 0; y < absHeight; ++y) {
				dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					shorts[element++] = ByteArrayIO.readShort(data, dataindex);
					dataindex += bytesPerPixel;
				}
				scanline += scanlineIncrement;
			}
			buffer = new DataBufferUShort(shorts, shorts.length);
		} else if (bitsPerPixel == 24) {
			element = 0;
			int[] ints = new int[imageWidth * absHeight];
			for (int y = 0; y < absHeight; ++y) {
				dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					ints[element++] = (data[dataindex + 2] << 16) + (data[dataindex + 1] << 8)
							+ data[dataindex];
					dataindex += bytesPerPixel;
				}
				scanline += scanlineIncrement;
			}
			buffer = new DataBufferInt(ints, ints.length);
		} else if (bitsPerPixel == 32) {
			element = 0;
			int[] ints = new int[imageWidth * absHeight];
			for (int y = 0; y < absHeight; ++y) {
				dataindex = scanline;
				for (int x = 0; x < imageWidth; ++x) {
					ints[element++] = ByteArrayIO.readInt(data, dataindex);
					dataindex += bytesPerPixel;
				}
				scanline += scanlineIncrement;
			}
			buffer = new DataBufferInt(ints, ints.length);
		} else
			return null;

		// create a Bitmap from the given data
		WritableRaster raster = Raster.createWritableRaster(
				cm.createCompatibleSampleModel(imageWidth, absHeight), buffer, null);
		return new BufferedImage(cm, raster, false, null);
	}

	/** Writes the Bitmap file header into the data array. */
	private void writeFileHeader(int dataOffset) {
		// BMP file header 14 (0xE) bytes starting with [BM]
		// [2-byte ID][4-byte FileSize][reserved]
		// [reserved][4-byte bitmap data offset]
		data[0] = 'B';
		data[1] = 'M';
		ByteArrayIO.writeInt(data, 2, data.length);
		ByteArrayIO.writeInt(data, 6, 0);
		ByteArrayIO.writeInt(data, 10, dataOffset);
	}

	/** Writes the Bitmap info header into the data array. */
	private void writeInfoHeader(int headerSize, int bitsPerPixel, int compression, int dataLength,
			int pixelsPerMeterX, int pixelsPerMeterY) {
		writeInfoHeader(headerSize, bitsPerPixel, compression, dataLength, pixelsPerMeterX, pixelsPerMeterY,
				image.getWidth(), image.getHeight());
	}

	private void writeInfoHeader(int headerSize, int bitsPerPixel, int compression, int dataLength,
			int pixelsPerMeterX, int pixelsPerMeterY, int width, int height) {
		// BMP info header 40 (0x28) bytes starting with info-header size
		// [size of remaining header section, 4-byte]
		// [bitmap width, 4-byte] [bitmap height, 4-byte]
		// [number of planes = 1, 2-byte] [bits per pixel, 2-byte] [compression,...
		// 4-byte]
		// [size of pixel data, 4-byte] [X pixels per meter, 4-byte] [Y pixels per
		// meter, 4-byte]
		// [number of colors, 4-byte] [number of important colors, 4-byte]
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE, headerSize); // size of info header section
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 4, width);
		// write the height with negative sign so the image will be top-down
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 8, -height);
		ByteArrayIO.writeShort(data, FILE_HEADER_SIZE + 12, (short) 1);
		ByteArrayIO.writeShort(data, FILE_HEADER_SIZE + 14, (short) bitsPerPixel);
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 16, compression);
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 20, dataLength);
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 24, pixelsPerMeterX);
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 28, pixelsPerMeterY);
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 32, 0); // full color map
		ByteArrayIO.writeInt(data, FILE_HEADER_SIZE + 36, 0); // all important
	}

	/** Write the v4 header extension */
	private void writeV4Extension(int maskAlpha, int maskRed, int maskGreen, int maskBlue) {
		int start = FILE_HEADER_SIZE + 40;
		ByteArrayIO.writeInt(data, start, maskRed);
		ByteArrayIO.writeInt(data, start + 4, maskGreen);
		ByteArrayIO.writeInt(data, start + 8, maskBlue);
		ByteArrayIO.writeInt(data, start + 12, maskAlpha);
		ByteArrayIO.writeInt(data, start + 16, MAGIC_A);
		Arrays.fill(data, 20 + start, 108, (byte) 0);
	}

	/**
	 * Loads this object from the given array. Copies the info header and the
	 * following data from <code>dataIn</code> starting at <code>offset</code>
	 * into the data buffer behind a 14 byte (Windows) file header.
	 * 
	 * @param dataIn
	 *            input data to read from
	 * @param offset
	 *            start index of info header
	 * @param length
	 *            length of the data to copy; values below 40 clear this object
	 */
	public void loadDibData(byte[] dataIn, int offset, int length, boolean ignoreInvalidTypes)
			throws IOException {
		dataLength = length;
		// 40 is minimum possible info header size
		if (dataLength < 40) {
			image = null;
			dataLength = 0;
			return;
		}
		// total data length is length of header information + 14 byte header
		int totalLength = 14 + dataLength;
		// 4-byte boundary
		if (totalLength % 4 != 0)
			totalLength = ((totalLength / 4) + 2) * 4;
		data = new byte[totalLength];
		// copy header information
		for (int i = 0; i < dataLength; ++i)
			data[14 + i] = dataIn[offset + i];
		for (int i = dataLength + 14; i < totalLength; ++i)
			data[i] = 0;
		// add Windows header information
		data[0] = 'B';
		data[1] = 'M';
		ByteArrayIO.writeInt(data, 2, 14 + dataLength);
		ByteArrayIO.writeInt(data, 6, 0);
		int headerSize = ByteArrayIO.readInt(dataIn, offset);
		// bpp is a short starting at byte 14
		short bpp = ByteArrayIO.readShort(dataIn, offset + 14);
		// number of colors starting at 32
		int numColors = ByteArrayIO.readInt(dataIn, offset + 32);
		if (numColors == 0)
			numColors = 1 << bpp;
		// no color table for higher bit depths
		if ((ignoreInvalidTypes && bpp > 8) || (bpp >= 16))
			numColors = 0;
		ByteArrayIO.writeInt(data, 10, 14 + headerSize + numColors * (ignoreInvalidTypes ? 2 : 4));
	}

	/**
	 * Loads this object from the given data.
	 * 
	 * @param dataIn
	 *            input data to read from
	 * @param startFileName
	 *            start index of the info header
	 * @param dataOffset
	 *            offset of the color palette data relative to the info header
	 * @param bitmapOffset
	 *            start index of the pixel data
	 * @param bitmapEntryListAlternateLength
	 *            length of the pixel data
	 * @return index behind the source bytes read
	 */
	public int appendFromBytes(byte[] dataIn, int startFileName, int dataOffset,
			int bitmapOffset, int bitmapEntryListAlternateLength) throws IOException {
		// bitmap begins with info header (40 bytes or larger, if a
		// color palette follows [max 4x256 bytes])

		dataLength = bitmapOffset + bitmapEntryListAlternateLength - startFileName;
		// 40 is minimum length of info header
		if (dataLength < 40) {
			image = null;
			dataLength = 0;
			return startFileName;
		}
		int bpp = ByteArrayIO.readUnsignedShort(dataIn, startFileName + 14);
		int bitmapHeaderSize = ByteArrayIO.readInt(dataIn, startFileName);
		// -- exact length of the bitmap data --
		// total data length is the sum of
		// length of header information (bytes 14 to
		// 14+[info header size])
		// + info header size
		// + color palette (if color palette exists, size == 4*[number of colors]
		// + actual bitmap data (<bitmapEntryListAlternateLength> bytes)
		int colorPaletteLength = 0;
		int compressionMethod = ByteArrayIO.readInt(dataIn, startFileName + 16);
		if (bpp < 15) {
			int numColors = ByteArrayIO.readInt(dataIn, startFileName + 32);
			if (numColors == 0 || numColors > (1 << bpp))
				numColors = 1 << bpp;
			colorPaletteLength = 4 * numColors;
		} else if (bitmapHeaderSize == 40 && compressionMethod == 3) {
			colorPaletteLength = 12; // color masks
		}

		// make room for the full color palette
		if ((dataLength - bitmapHeaderSize - bitmapEntryListAlternateLength) < colorPaletteLength)
			dataLength = bitmapHeaderSize + bitmapEntryListAlternateLength + colorPaletteLength;
		int totalLength = 14 + dataLength;
		// 4-byte boundary
		if (totalLength % 4 != 0)
			totalLength = ((totalLength / 4) + 1) * 4;
		data = new byte[totalLength];
		// copy header information
		for (int i = 0; i < bitmapHeaderSize; ++i)
			data[14 + i] = dataIn[startFileName + i];
		if (compressionMethod != 3)
			ByteArrayIO.writeInt(data, 46, colorPaletteLength / 4);
		int colorsInBytes = dataOffset - bitmapHeaderSize;
		// if we don't have enough colors yet...
		// just gray scale because we don't know whats right.
		if (colorsInBytes < colorPaletteLength) {
			for (int i = 0; i < colorPaletteLength; i += 4) {
				byte gray = (byte) (255 * i / (colorPaletteLength - 4));
				int address = 14 + bitmapHeaderSize + i;
				data[address] = gray;
				data[address + 1] = gray;
				data[address + 2] = gray;
				data[address + 3] = 0;
			}
		} else {
			colorsInBytes = colorPaletteLength;
		}
		int dataIndex = startFileName + bitmapHeaderSize;
		int dataIndex2 = 14 + bitmapHeaderSize;
		for (int i = 0; i < colorsInBytes; ++i)
			data[dataIndex2 + i] = dataIn[dataIndex + i];
		dataIndex = 14 + bitmapHeaderSize + colorPaletteLength;
		dataIndex2 = bitmapOffset;
		for (int i = 0; i < bitmapEntryListAlternateLength; ++i)
			data[dataIndex + i] = dataIn[dataIndex2 + i];
		// add Windows header information
		data[0] = 'B';
		data[1] = 'M';
		ByteArrayIO.writeInt(data, 2, data.length);
		ByteArrayIO.writeInt(data, 6, 0);
		ByteArrayIO.writeInt(data, 10, dataIndex); // index of pixel data
		for (int i = dataLength + 14; i < totalLength; ++i)
			data[i] = 0;
		return startFileName + dataLength;
	}

	/**
	 * Sets the image held by the Bitmap object. Please note
	 * that a call to this method does <em>not</em> update the
	 * byte-data buffer contained in the instance.
	 * 
	 * @param value
	 *            new image
	 */
	public void setImage(BufferedImage value) {
		image = value;
	}

	/** Returns the size of the loaded data without the file header. */
	public int getSize() {
		if (data == null)
			return 0;
		return dataLength;
	}

	/** Returns the size of the loaded data without the file header. */
	public int getLength() {
		if (data == null)
			return 0;
		return dataLength;
	}

	/**
	 * Returns the size of the pixel data in bytes with 16-bit aligned rows plus
	 * a 10 byte header.
	 */
	public int getBitmapBytes() {
		// info header starts at index 14
		if (data == null)
			return 0;
		return 10 + ((ByteArrayIO.readShort(data, 28) * image.getWidth() + 15) / 16) * 2
				* image.getHeight();
	}

	/**
	 * Returns the offset of the pixel data relative to the start of the info
	 * header.
	 */
	public int getPixelOffset() {
		// info header starts at index 14
		if (data == null)
			return 0;
		return ByteArrayIO.readInt(data, 10) - 14;
	}

	/**
	 * Returns the number of bytes from the start of the pixel data to the end of
	 * the loaded data.
	 */
	public int getTrailingSize() {
		// info header starts at index 14
		if (data == null)
			return 0;
		int offset = ByteArrayIO.readInt(data, 10);
		return dataLength - offset + 14;
	}

	/** Copies the complete (loaded) data to the given array. */
	public int copyDataTo(byte[] dataOut, int index) {
		if (data == null)
			return index;
		System.arraycopy(data, FILE_HEADER_SIZE, dataOut, index, dataLength);
		return index + dataLength;
	}

	/** Copies raw bytes to the given array. */
	public int copyRawTo(byte[] dataOut, int currentDataLength) {
		if (data == null)
			return currentDataLength;
		System.arraycopy(data, FILE_HEADER_SIZE, dataOut, currentDataLength, dataLength);
		return currentDataLength + dataLength;
	}

	public int writeCoreHeader(byte[] dataOut, int currentDataLength) {
		ByteArrayIO.writeShort(dataOut, currentDataLength, (short) 0);
		currentDataLength += 2;
		ByteArrayIO.writeShort(dataOut, currentDataLength, (short) image.getWidth());
		currentDataLength += 2;
		ByteArrayIO.writeShort(dataOut, currentDataLength, (short) image.getHeight());
		currentDataLength += 2;
		short bitsPerPixel = ByteArrayIO.readShort(data, 28);
		int scanlineLength = ((bitsPerPixel * image.getWidth() + 15) / 16) * 2;
		ByteArrayIO.writeShort(dataOut, currentDataLength, (short) scanlineLength);
		currentDataLength += 2;
		++currentDataLength; // skip reserved byte
		dataOut[currentDataLength++] = (byte) bitsPerPixel;
		// source rows are aligned to 4 bytes
		int rowLength = ((bitsPerPixel * image.getWidth() + 31) / 32) * 4;

		int offset = getPixelOffset() + 14;
		for (int y = 0; y < image.getHeight(); ++y)
			System.arraycopy(data, offset + rowLength * y, dataOut, currentDataLength + scanlineLength
					* y, scanlineLength);
		return currentDataLength;
	}

	/**
	 * Two bitmaps are equal if their data lengths and data buffers are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof BmpImage2))
			return false;
		BmpImage2 lhs = (BmpImage2) obj;
		if (dataLength != lhs.dataLength)
			return false;
		for (int i = 0; i < dataLength; ++i) {
			if (data[i] != lhs.data[i])
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		if (hashValue == 0) {
			int result = 0;
			for (int i = 0; i < dataLength; ++i)
				result = 31 * result + data[i];
			hashValue = result;
		}
		return hashValue;
	}

	/** Returns the image stored in this BmpImage instance. */
	public BufferedImage getImage() {
		if (image == null) {
			try {
				image = ImageIO.read(new ByteArrayInputStream(data));
			} catch (Exception ex) {
			} // no image data
			if (image == null) {
				try {
					image = decodeImage(data);
				} catch (Exception ex) {
				} // no image data
			}
		}

		return image;
	}
	
	public byte[] getData() {
		return data;
	}
}
