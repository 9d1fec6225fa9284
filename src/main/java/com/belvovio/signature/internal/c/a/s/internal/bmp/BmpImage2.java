/*
 * Converts between java.awt images and in-memory BMP file bytes held in data: a 14-byte
 * BITMAPFILEHEADER followed by a DIB header, an optional palette or masks, and the pixels. The
 * BufferedImage constructor encodes an image. loadDibHeader, loadDib and loadRawPixels instead
 * rebuild a full file from DIB or raw pixel bytes in a caller's buffer, each writing its own file
 * header in front. getImage turns data back into an image lazily, trying ImageIO first and then
 * decode, which parses the headers and builds rasters through createPaletteImage or
 * createDirectImage. equals and hashCode look only at data, never at the cached image.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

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
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

/**
 * Compression codes used throughout follow the BMP values: 0 uncompressed RGB, 3 bit masks, 4
 * embedded JPEG, 5 embedded PNG.
 */
public final class BmpImage2 {

    /**
     * Decoded picture, set by the encoding constructor or setImage and filled on demand by
     * getImage; loadRawPixels clears it, and the load methods clear it when they reject their
     * input.
     */
    private BufferedImage image;
    /**
     * Complete BMP file bytes beginning with the 'BM' signature; writeFileHeader takes the file
     * size field from data.length, so data must already be allocated at its final size.
     */
    byte[] data;
    /**
     * Count of leading bytes of data that equals and hashCode compare; the constructor and
     * loadRawPixels set it to data.length - 14, the DIB loaders to the DIB length, and rejected
     * input resets it to 0.
     */
    int dataLength;

    /**
     * Memoized hashCode result; 0 means not yet computed, so a content hash that happens to be 0
     * is recomputed on every call.
     */
    private int hashCache = 0;

    /**
     * Leaves data null and dataLength 0 until one of the load methods fills them.
     */
    public BmpImage2() {
    }


    /**
     * Encodes image into data, choosing a layout from its color model. Images with alpha become a
     * palette bitmap (indexed, at most 8 bits) or a 32-bit bit-mask bitmap. Opaque images become
     * an embedded PNG or JPEG when printing is true and ImageIO has a writer, and otherwise a
     * palette or 24-bit RGB bitmap. compressionOut, when non-null, receives the chosen compression
     * code in element 0, and image is kept as the cached picture.
     */
    public BmpImage2(BufferedImage image, boolean printing, int[] compressionOut) throws ChainedException {
        this.image = image;

        ColorModel colorModel = image.getColorModel();
        int compression = 0; // RGB
        int redMask = 0;
        int greenMask = 0;
        int blueMask = 0;
        int alphaMask = 0;
        if (colorModel.hasAlpha()) {
            if (colorModel instanceof IndexColorModel && colorModel.getPixelSize() <= 8) {
                //  хранилище 8-битное или менее, поэтому сохраняем в виде растра с палитрой
                IndexColorModel indexColorModel = (IndexColorModel) colorModel;
                // Pixel sizes are widened to the depths BMP palettes allow: 1 and 2 stay, 3 and 4
                // become 4, 5 to 8 become 8. For example, a 3-bit model is stored at 4 bits with
                // 16 palette entries.
                int bitsPerPixel = colorModel.getPixelSize();
                if (bitsPerPixel > 2) {
                    if (bitsPerPixel <= 4) {
                        bitsPerPixel = 4;
                    } else {
                        bitsPerPixel = 8;
                    }
                }
                // The palette always gets 1 << bitsPerPixel entries of 4 bytes, whatever number of
                // colors the model defines.
                int colorCount = 1 << bitsPerPixel;
                // ширина в байтах - выравнивание до границы 4-байта
                int bytesPerRasterLine = (image.getWidth() * bitsPerPixel + 31) / 32 * 4;
                // Rows are padded to a multiple of 4 bytes: width 10 at 4 bits gives (40 + 31) /
                // 32 * 4 = 8 bytes per row, of which 5 hold pixels.
                int totalRasterSize = image.getHeight() * bytesPerRasterLine;
                // Layout is file header (14), info header (40), palette, then rows; the pixel
                // offset passed to writeFileHeader is the sum of the first three.
                data = new byte[14 + 40 + (colorCount * 4) + totalRasterSize];
                writeFileHeader(14 + 40 + colorCount * 4);
                // writeInfoHeader stores a negative height, marking the rows as top-down, which is
                // why image row 0 is written first below.
                writeInfoHeader(40, bitsPerPixel, compression, totalRasterSize, 0, 0);
                int offset = 14 + 40;
                // Entries are written blue, green, red, then the entry's alpha in the fourth byte,
                // so the palette keeps per-entry transparency.
                for (int intent = 0; intent < colorCount; ++intent) {
                    data[offset++] = (byte) indexColorModel.getBlue(intent);
                    data[offset++] = (byte) indexColorModel.getGreen(intent);
                    data[offset++] = (byte) indexColorModel.getRed(intent);
                    data[offset++] = (byte) indexColorModel.getAlpha(intent);
                }
                Raster raster = image.getRaster();
                int maxPixel = 8 / bitsPerPixel;
                int width = image.getWidth();
                int height = image.getHeight();
                int rasterOffset = 14 + 40 + colorCount * 4;
                // Samples from band 0 are packed most-significant bits first: at 4 bits the first
                // pixel lands in bits 7..4 and the second in bits 3..0, after which nShift reaches
                // 8 and the byte is flushed before the third pixel is added.
                for (int line = 0; line < height; ++line) {
                    int nShift = 0;
                    int nOffset = rasterOffset + bytesPerRasterLine * line;
                    int nTempVal = 0;
                    for (int intent = 0; intent < width; ++intent) {
                        int bcolor = raster.getSample(intent, line, 0);
                        if (nShift >= 8) {
                            data[nOffset++] = (byte) nTempVal;
                            nTempVal = 0;
                            nShift = 0;
                        }
                        nTempVal |= bcolor << (8 - bitsPerPixel - nShift);
                        nShift += bitsPerPixel;
                    }
                    // Flushes a partly filled last byte; the remaining padding bytes of the row
                    // stay zero from the fresh array.
                    if (nShift > 0) {
                        data[nOffset] = (byte) nTempVal;
                    }
                }
            } else {
                // Any other alpha image is stored uncompressed at 32 bits with a 108-byte info
                // header, which has room for the channel masks and so puts the pixels at offset 14
                // + 108 = 122.
                int bitsPerPixel = 32;
                int dataOffset = 14 + 108;
                // No row padding is needed because 4 bytes per pixel already keep every row a
                // multiple of 4.
                int totalRasterSize = image.getWidth() * image.getHeight() * 4;
                data = new byte[dataOffset + totalRasterSize];
                writeFileHeader(dataOffset);
                compression = 3; // BITFIELDS
                writeInfoHeader(108, bitsPerPixel, compression, totalRasterSize, 0, 0);
                // The masks describe the ARGB int layout returned by getRGB, which is written as
                // one int per pixel below.
                redMask = 0x00ff0000;
                greenMask = 0x0000ff00;
                blueMask = 0x000000ff;
                alphaMask = 0xff000000;
                writeColorHeader(alphaMask, redMask, greenMask, blueMask);
                int offset = dataOffset;
                for (int line = 0; line < image.getHeight(); ++line) {
                    for (int intent = 0; intent < image.getWidth(); ++intent) {
                        ByteReader.writeInt(data, offset, image.getRGB(intent, line));
                        offset += 4;
                    }
                }
            }
        } else {
            //  Без прозрачности возможно использовать JPEG или PNG сжатие
            boolean hasJpegWriter = false;
            // ImageIO writers are looked up only when printing is true, so without printing the
            // image is always stored uncompressed.
            boolean hasPngWriter = false;
            if (printing) {
                hasJpegWriter = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
                hasPngWriter = ImageIO.getImageWritersByFormatName("PNG").hasNext();
            }
            byte[] compressedImageData = null;
            if (hasJpegWriter || hasPngWriter) {
                try {
                    ByteArrayOutputStream compressedImageStream = new ByteArrayOutputStream();
                    // для индексированного изображения по возможности выбирается PNG
                    if (hasPngWriter && (colorModel instanceof IndexColorModel || !hasJpegWriter)) {
                        // PNG is chosen for indexed images or when no JPEG writer exists; JPEG is
                        // used in every other case.
                        compression = 5; // PNG
                        ImageIO.write(image, "PNG", compressedImageStream);
                    } else {
                        // в противном случае используется JPEG
                        compression = 4; // JPEG
                        ImageIO.write(image, "JPEG", compressedImageStream);
                    }
                    // An IOException from the writer leaves compressedImageData null, which drops
                    // through to the uncompressed layouts below.
                    compressedImageData = compressedImageStream.toByteArray();
                } catch (IOException ioe) {
                }
            }
            if (compressedImageData != null) {
                // успешно сохранено изображение в сжатом виде в памяти
                data = new byte[14 + 40 + compressedImageData.length];
                // The embedded stream starts right after the 40-byte header; bits per pixel is
                // written as 0 and the image size field carries the stream length.
                writeFileHeader(14 + 40);
                writeInfoHeader(40, 0, compression, compressedImageData.length, 0, 0);
                int intent = 0;
                int offset = 14 + 40;
                while (intent < compressedImageData.length) {
                    data[offset++] = compressedImageData[intent++];
                }
            } else if (colorModel instanceof IndexColorModel && colorModel.getPixelSize() <= 8) {
                //  хранилище 8-битное или менее, поэтому сохраняем в виде растра с палитрой
                IndexColorModel indexColorModel = (IndexColorModel) colorModel;
                // Same palette packing as the alpha branch, except that the fourth byte of each
                // palette entry is written as 0.
                int bitsPerPixel = colorModel.getPixelSize();
                if (bitsPerPixel > 2) {
                    if (bitsPerPixel <= 4) {
                        bitsPerPixel = 4;
                    } else {
                        bitsPerPixel = 8;
                    }
                }
                int colorCount = 1 << bitsPerPixel;
                // ширина в байтах - выравнивание до границы 4-байта
                int bytesPerRasterLine = (image.getWidth() * bitsPerPixel + 31) / 32 * 4;
                int totalRasterSize = image.getHeight() * bytesPerRasterLine;
                data = new byte[14 + 40 + (colorCount * 4) + totalRasterSize];
                writeFileHeader(14 + 40 + colorCount * 4);
                writeInfoHeader(40, bitsPerPixel, compression, totalRasterSize, 0, 0);
                int offset = 14 + 40;
                for (int intent = 0; intent < colorCount; ++intent) {
                    data[offset++] = (byte) indexColorModel.getBlue(intent);
                    data[offset++] = (byte) indexColorModel.getGreen(intent);
                    data[offset++] = (byte) indexColorModel.getRed(intent);
                    data[offset++] = 0;
                }
                Raster raster = image.getRaster();
                int maxPixel = 8 / bitsPerPixel;
                int width = image.getWidth();
                int height = image.getHeight();
                int rasterOffset = 14 + 40 + colorCount * 4;
                for (int line = 0; line < height; ++line) {
                    int nShift = 0;
                    int nOffset = rasterOffset + bytesPerRasterLine * line;
                    int nTempVal = 0;
                    for (int intent = 0; intent < width; ++intent) {
                        int bcolor = raster.getSample(intent, line, 0);
                        if (nShift >= 8) {
                            data[nOffset++] = (byte) nTempVal;
                            nTempVal = 0;
                            nShift = 0;
                        }
                        nTempVal |= bcolor << (8 - bitsPerPixel - nShift);
                        nShift += bitsPerPixel;
                    }
                    if (nShift > 0) {
                        data[nOffset] = (byte) nTempVal;
                    }
                }
            } else {
                // 24-bit fallback for any opaque image that has no compressed form and no indexed
                // model of at most 8 bits.
                int bitsPerPixel = 24;
                int dataOffset = 14 + 40;
                // Width 3 gives 72 bits, rounded to (72 + 31) / 32 * 4 = 12 bytes per row, which
                // leaves 3 padding bytes.
                int bytesPerRasterLine = (image.getWidth() * bitsPerPixel + 31) / 32 * 4;
                int totalRasterSize = bytesPerRasterLine * image.getHeight();
                data = new byte[dataOffset + totalRasterSize];
                writeFileHeader(dataOffset);
                compression = 0; // RGB
                writeInfoHeader(40, bitsPerPixel, compression, totalRasterSize, 0, 0);
                for (int line = 0; line < image.getHeight(); ++line) {
                    int offset = dataOffset + line * bytesPerRasterLine;
                    for (int intent = 0; intent < image.getWidth(); ++intent) {
                        // getRGB returns 0xAARRGGBB, so the low byte is blue; bytes go out blue,
                        // green, red, and the alpha byte is dropped.
                        int bcolor = image.getRGB(intent, line);
                        data[offset++] = (byte) (bcolor);
                        data[offset++] = (byte) (bcolor >> 8);
                        data[offset++] = (byte) (bcolor >> 16);
                    }
                }
            }
        }
        if (compressionOut != null) {
            compressionOut[0] = compression;
        }

        // dataLength becomes data.length - 14, and equals and hashCode compare that many bytes
        // from the start of data.
        dataLength = data.length - 14;

    }


    /**
     * Rebuilds a BMP file from a DIB whose header starts at file_offset in buff and whose pixel
     * bits are the scan0_length bytes at scan0_offset; extra_bytes counts the header and palette
     * bytes available at file_offset. Returns the offset just past the DIB, or file_offset
     * unchanged when the span is under 40 bytes or the header length does not fit in buff.
     */
    public int loadDibHeader(byte[] buff, int file_offset, int extra_bytes, int scan0_offset, int scan0_length) throws IOException {
        // The initial span runs from the header start to the end of the pixel bits.
        dataLength = scan0_offset + scan0_length - file_offset;

        if (dataLength < 40) {
            image = null;
            dataLength = 0;
            return file_offset;
        }

        // planes holds the 16-bit field at header offset 14, which is the bit-count position in a
        // BITMAPINFOHEADER.
        int planes = ByteReader.readUnsignedShort(buff, file_offset + 14);
        int info_len = ByteReader.readInt(buff, file_offset);
        // The header length is checked in long so that a large value cannot wrap past the buffer
        // bound.
        if (info_len < 0 || (long) file_offset + info_len > buff.length) {
            image = null;
            dataLength = 0;
            return file_offset;
        }
        int palette_len = 0;
        // bit_count reads offset 16, the compression position in a BITMAPINFOHEADER, where 3 means
        // bit masks.
        int bit_count = ByteReader.readInt(buff, file_offset + 16);
        // Values under 15 get a palette sized from the colors-used field at header offset 32. With
        // 8 and a field of 0 that is 1 << 8 = 256 entries, or 1024 bytes, and a count above 1 <<
        // planes is clamped to it.
        if (planes < 15) {
            int color_count = ByteReader.readInt(buff, file_offset + 32);
            //  если значение недопустимо или выходит за пределы, используется 1 << planes
            if (color_count == 0 || color_count > 1 << planes) {
                color_count = 1 << planes;
            }
            palette_len = color_count * 4;
        } else if (info_len == 40 && bit_count == 3) {
            palette_len = 3 * 4;
        }
        // When the span leaves less room than the palette between header and pixels, dataLength is
        // enlarged so that header, palette and pixels all fit.
        if (dataLength - info_len - scan0_length < palette_len) {
            //  В данном случае сообщили слишком маленький размер
            dataLength = info_len + scan0_length + palette_len;
        }
        // The total is rounded up to a multiple of 4, for example 14 + 41 = 55 becomes 56.
        int data_len = 14 + dataLength;
        int mod = data_len % 4;
        if (mod != 0) {
            data_len = (data_len / 4 + 1) * 4;
        }
        data = new byte[data_len];

        for (int n = 0; n < info_len; n++) {
            data[14 + n] = buff[file_offset + n];
        }

        // Rewrites the colors-used field (file offset 46 = 14 + 32) with the palette entry count,
        // except in the mask case.
        if (bit_count != 3) {
            ByteReader.writeInt(data, 46, (palette_len / 4));
        }

        //  проверка, присутствует ли вся палитра внутри данных заголовка DIB
        int palette_available_len = extra_bytes - info_len;
        // If buff lacks part of the palette, the whole palette is first filled with a gray ramp
        // from 0 to 255. For example, with 2 entries n = 0 gives 0 and n = 4 gives 255 * 4 / 4 =
        // 255. The bytes that do exist are then copied over its start.
        if (palette_available_len < palette_len) {
            for (int n = 0; n < palette_len; n += 4) {
                byte value = (byte) ((255 * n) / (palette_len - 4));
                data[14 + info_len + n] = value;
                data[14 + info_len + n + 1] = value;
                data[14 + info_len + n + 2] = value;
                data[14 + info_len + n + 3] = (byte) 0;
            }
        } else {
            palette_available_len = palette_len;
        }

        //  Заполнить палитру
        int srcOffset = file_offset + info_len;
        int dstOffset = 14 + info_len;
        for (int n = 0; n < palette_available_len; n++) {
            data[dstOffset + n] = buff[srcOffset + n];
        }

        //  заполнить данные
        dstOffset = 14 + info_len + palette_len;
        // Pixels are placed right after the palette, so any gap between the header and
        // scan0_offset in buff is not carried over.
        for (int n = 0; n < scan0_length; n++) {
            data[dstOffset + n] = buff[scan0_offset + n];
        }

        //  дополнить остальную часть, если есть
        for (int n = 14 + dataLength; n < data_len; n++) {
            data[n] = 0;
        }

        //  заполнить BITMAPFILEHEADER
        data[0] = 66; //BM
        data[1] = 77;
        // The file size is the padded array length, and the pixel offset points just past header
        // and palette.
        ByteReader.writeInt(data, 2, data.length); //размер
        ByteReader.writeInt(data, 6, 0); //зарезервировано
        ByteReader.writeInt(data, 10, 14 + info_len + palette_len); //смещение

        // The returned position uses the possibly enlarged dataLength.
        return file_offset + dataLength;
    }

    private void writeFileHeader(int dataOffset) {
        data[0] = 66; //BM
        data[1] = 77;
        ByteReader.writeInt(data, 2, data.length); //размер файла
        ByteReader.writeInt(data, 6, 0); //зарезервировано
        ByteReader.writeInt(data, 10, dataOffset); //смещение
    }

    private void writeInfoHeader(int infoSize, int bpp, int compression, int imageSize, int pixelX, int pixelY) {
        writeInfoHeader(infoSize, bpp, compression, imageSize, pixelX, pixelY, image.getWidth(), image.getHeight());
    }

    private void writeInfoHeader(int infoSize, int bpp, int compression, int imageSize, int pixelX, int pixelY, int width, int height) {
        ByteReader.writeInt(data, 14, infoSize); //размер
        ByteReader.writeInt(data, 18, width); //ширина
        ByteReader.writeInt(data, 22, -height); //высота
        ByteReader.writeShort(data, 26, (short) 1); //плоскости
        ByteReader.writeShort(data, 28, (short) bpp); //бит на пиксель
        ByteReader.writeInt(data, 30, compression);
        ByteReader.writeInt(data, 34, imageSize);
        ByteReader.writeInt(data, 38, pixelX);
        ByteReader.writeInt(data, 42, pixelY);
        ByteReader.writeInt(data, 46, 0); //цвета
        ByteReader.writeInt(data, 50, 0);   //важные цвета
    }

    private void writeColorHeader(int alphaMask, int redMask, int greenMask, int blueMask) {
        ByteReader.writeInt(data, 54, redMask); //красный
        ByteReader.writeInt(data, 58, greenMask); //зеленый
        ByteReader.writeInt(data, 62, blueMask); //синий
        ByteReader.writeInt(data, 66, alphaMask); //альфа
        ByteReader.writeInt(data, 70, 0x206E6957); //'Win ' - цветовое пространство Windows
        Arrays.fill(data, 74, 108, (byte) 0);   // заполнить остальные данные заголовка нулями
    }


    /**
     * Wraps the dib_length bytes at offset in buff, header through pixels, in a 14-byte file
     * header, copying them unchanged; only the pixel offset field is computed.
     */
    public void loadDib(byte[] buff, int offset, int dib_length, boolean printing) throws IOException {
        dataLength = dib_length;

        if (dataLength < 40) {
            image = null;
            dataLength = 0;
            return;
        }
        // Sizes that are not a multiple of 4 round up and add 4 more bytes: 14 + 41 = 55 gives (13
        // + 2) * 4 = 60.
        int data_len = 14 + dataLength;
        int mod = data_len % 4;
        if (mod != 0) {
            data_len = (data_len / 4 + 2) * 4;
        }
        data = new byte[data_len];

        for (int n = 0; n < dataLength; n++) {
            data[14 + n] = buff[offset + n];
        }

        //  дополнить остальную часть, если есть
        for (int n = 14 + dataLength; n < data_len; n++) {
            data[n] = 0;
        }

        //  заполнить BITMAPFILEHEADER
        data[0] = 66; //BM
        data[1] = 77;
        // The size field uses the unpadded length 14 + dataLength, unlike loadDibHeader, which
        // writes the array length.
        ByteReader.writeInt(data, 2, 14 + dataLength); //размер
        ByteReader.writeInt(data, 6, 0); //зарезервировано

        int dib_len = ByteReader.readInt(buff, offset);
        // planes is read from header offset 14, the bit-count position, and color_count from the
        // colors-used field at offset 32.
        int planes = ByteReader.readShort(buff, offset + 14);
        int color_count = ByteReader.readInt(buff, offset + 32);
        //  если значение не задано, используется 1 << planes
        if (color_count == 0) {
            color_count = 1 << planes;
        }
        // The pixel offset skips the header and palette. Palettes are dropped above 8 bits when
        // printing and at 16 bits or more otherwise, and entries count 2 bytes when printing and 4
        // otherwise. Example: a 40-byte header, 8 bits and colors-used 0 give 14 + 40 + 256 * 4 =
        // 1078 when not printing, and 14 + 40 + 512 = 566 when printing.
        if (printing) {
            if (planes > 8) {
                color_count = 0;
            }
        } else if (planes >= 16) {
            color_count = 0;
        }

        //  устанавливаем смещение до данных
        ByteReader.writeInt(data, 10, 14 + dib_len + color_count * (printing ? 2 : 4)); //смещение
    }


    /**
     * Builds an uncompressed BMP from a compact header at offset in buff followed by rows padded
     * to 2 bytes, re-padding each row to 4 bytes. Returns the number of bytes consumed from
     * offset, or 0 with data, image and dataLength cleared when the input is too short or
     * inconsistent.
     */
    public int loadRawPixels(byte[] buff, int offset, int data_len) throws ChainedException {
        int orgOffset = offset;
        // At least 16 bytes must remain between offset and data_len, although only 10 header bytes
        // are read below.
        if (data_len - offset < 16) { // недостаточно данных для заголовка битовой карты
            image = null;
            dataLength = 0;
            data = null;
            return 0;
        }

        short sWidth, sHeight;
        // Header layout: an ignored short, width, height, another ignored short, an ignored byte,
        // then bits per pixel as a signed byte.
        ByteReader.readShort(buff, offset);
        offset += 2;
        sWidth = ByteReader.readShort(buff, offset);
        offset += 2;
        sHeight = ByteReader.readShort(buff, offset);
        offset += 2;
        ByteReader.readShort(buff, offset);
        offset += 2;
        offset++;
        byte bitsPerPixel = buff[offset++];
        // Source rows pad to 2 bytes and destination rows to 4: width 10 at 1 bit gives (10 + 15)
        // / 16 * 2 = 2 source bytes and (10 + 31) / 32 * 4 = 4 destination bytes.
        int bytesPerLine = ((bitsPerPixel * sWidth + 15) / 16) * 2;
        int bytesPerRasterLine = ((bitsPerPixel * sWidth + 31) / 32) * 4;
        // A bit count that reads as zero or negative (byte values 128 and up) is rejected, and the
        // long product keeps the bounds check from overflowing.
        if (sWidth < 0 || sHeight < 0 || bitsPerPixel <= 0
                || (long) offset + (long) bytesPerLine * sHeight > buff.length) {
            image = null;
            dataLength = 0;
            data = null;
            return 0;
        }
        int colorCount = 0;
        // Counts under 16 reserve 2 << bitsPerPixel palette entries, for example 4 entries for 1
        // bit; the palette bytes stay zero.
        if (bitsPerPixel < 16) {
            colorCount = 2 << bitsPerPixel;
        }
        int dataOffset = 14 + 40 + colorCount * 4;
        int totalRasterSize = bytesPerRasterLine * sHeight;

        data = new byte[dataOffset + totalRasterSize];
        dataLength = data.length - 14;

        // With image null, getImage decodes the new data on its next call.
        image = null;
        writeFileHeader(dataOffset);
        // The eight-argument overload is given sWidth and sHeight directly, since there is no
        // image to take dimensions from; the stored height is -sHeight, so rows are top-down.
        writeInfoHeader(40, bitsPerPixel, 0, totalRasterSize, 0, 0, sWidth, sHeight);

        //  пропускаем палитру (нет таковой)

        //  читаем битовую карту
        for (int line = 0; line < sHeight; ++line) {
            // Only bytesPerLine bytes of each row are copied; the rest of each 4-byte-padded row
            // stays zero.
            System.arraycopy(buff, offset + line * bytesPerLine, data, dataOffset + line * bytesPerRasterLine, bytesPerLine);
        }

        // Bytes consumed are the 10 header bytes plus bytesPerLine * sHeight.
        return offset + bytesPerLine * sHeight - orgOffset;
    }


    /**
     * Decodes without reporting the compression code.
     */
    static BufferedImage decode(byte[] data) {
        return decode(data, null);
    }

    /**
     * Parses a full BMP file in data into an image, reporting the compression code in
     * compressionOut[0] when it is non-null. Returns null when the compression code is not 0, 3, 4
     * or 5, when the raster or palette does not fit in data, or when ImageIO reads nothing from an
     * embedded stream.
     */
    static BufferedImage decode(byte[] data, int[] compressionOut) {
        BufferedImage result = null;
        ColorModel colorModel = null;
        int dataOffset = ByteReader.readInt(data, 10);
        int infoSize = ByteReader.readInt(data, 14 + 0);
        int w;
        int h;
        short bitCount;
        int compression;
        int colorUsed;
        int redMask = 0;
        int greenMask = 0;
        int blueMask = 0;
        int alphaMask = 0;
        // 14 - размер BITMAPFILEHEADER
        if (infoSize == 12) {
            // A 12-byte core header stores a 16-bit width, height and bit count, and has no
            // compression or colors-used fields.
            w = ByteReader.readShort(data, 14 + 4);
            h = ByteReader.readShort(data, 14 + 6);
            bitCount = ByteReader.readShort(data, 14 + 10);
            compression = 0; // RGB
            colorUsed = 0;
        } else {
            w = ByteReader.readInt(data, 14 + 4);
            h = ByteReader.readInt(data, 14 + 8);
            bitCount = ByteReader.readShort(data, 14 + 14);
            compression = ByteReader.readInt(data, 14 + 16);
            colorUsed = ByteReader.readInt(data, 14 + 32);
            // Masks follow a 40-byte header when compression is 3 and lie inside larger headers;
            // the alpha mask is read only for headers longer than 52 bytes.
            if (infoSize > 40 || compression == 3) {
                redMask = ByteReader.readInt(data, 14 + 40);
                greenMask = ByteReader.readInt(data, 14 + 44);
                blueMask = ByteReader.readInt(data, 14 + 48);
                if (infoSize > 52) {
                    alphaMask = ByteReader.readInt(data, 14 + 52);
                }
            }
        }
        // A positive height means rows are stored bottom-up. The signed h goes to the image
        // builders, which flip the row order, while absHeight sizes the bounds checks.
        int absHeight = Math.abs(h);


        if (compressionOut != null) {
            compressionOut[0] = compression;
        }

        switch (compression) {
            case 0: { // RGB
                // The int stride builds the image, while the long recomputation feeds rasterFits
                // so that a large width times bit count cannot wrap the check.
                int bytesPerRasterLine = ((w * bitCount + 31) / 32) * 4;
                if (!rasterFits(data, dataOffset, w, absHeight, bitCount, ((long) w * bitCount + 31) / 32 * 4)) {
                    break;
                }
                // For 1 bit, three palette entries (12 bytes) are read and converted from
                // blue-green-red to red-green-blue order; IndexColorModel uses the first two.
                if (bitCount == 1) {
                    int colorCount = 2;
                    if (!fits(data, 14L + infoSize, 4L * (colorCount + 1))) {
                        break;
                    }
                    byte[] cmap = new byte[3 * colorCount + 3];
                    int mapOffset = 0;
                    for (int n = 0; n <= colorCount; ++n) {
                        int offset = 14 + infoSize + n * 4;
                        cmap[mapOffset++] = (byte) data[offset + 2];
                        cmap[mapOffset++] = (byte) data[offset + 1];
                        cmap[mapOffset++] = (byte) data[offset];
                    }
                    colorModel = new IndexColorModel(bitCount, colorCount, cmap, 0, false);
                    result = BmpImage2.createPaletteImage(colorModel, w, h, data, dataOffset, bitCount, bytesPerRasterLine);
                } else if (bitCount <= 8) {
                    // Other palette depths take their entry count from the gap between the header
                    // and the pixel offset, not from the colors-used field: pixel offset 1078 with
                    // a 40-byte header gives (1078 - 14 - 40) / 4 = 256.
                    int colorCount = (dataOffset - 14 - infoSize) / 4;
                    if (!fits(data, 14L + infoSize, 4L * colorCount)) {
                        break;
                    }
                    byte[] cmap = new byte[3 * colorCount + 3];
                    int mapOffset = 0;
                    for (int n = 0; n < colorCount; ++n) {
                        int offset = 14 + infoSize + n * 4;
                        cmap[mapOffset++] = (byte) data[offset + 2];
                        cmap[mapOffset++] = (byte) data[offset + 1];
                        cmap[mapOffset++] = (byte) data[offset];
                    }
                    colorModel = new IndexColorModel(bitCount, colorCount, cmap, 0, false);
                    result = BmpImage2.createPaletteImage(colorModel, w, h, data, dataOffset, bitCount, bytesPerRasterLine);
                } else if (bitCount == 16) {
                    // 16-bit uncompressed pixels use the fixed 5-5-5 layout and are then copied
                    // through normalizeImage.
                    redMask = 0x7c00;
                    greenMask = 0x03e0;
                    blueMask = 0x001f;
                    result = BmpImage2.createDirectImage(w, h, data, dataOffset, bitCount, redMask, greenMask, blueMask, alphaMask, bytesPerRasterLine);
                    result = normalizeImage(result);
                } else if (bitCount == 24) {
                    // 24-bit pixels go into an sRGB byte raster; createPaletteImage reorders each
                    // stored blue-green-red triple to red-green-blue.
                    colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
                    result = BmpImage2.createPaletteImage(colorModel, w, h, data, dataOffset, bitCount, bytesPerRasterLine);
                } else {
                    // All other bit counts, including 32, are read as 8-bit red, green and blue
                    // with no alpha mask.
                    redMask = 0x00ff0000;
                    greenMask = 0xff00;
                    blueMask = 0xff;
                    result = BmpImage2.createDirectImage(w, h, data, dataOffset, bitCount, redMask, greenMask, blueMask, 0, bytesPerRasterLine);
                    result = normalizeImage(result);
                }
                break;
            }
            case 3: { // BITFIELDS
                int bytesPerRasterLine = ((w * bitCount + 31) / 32) * 4;
                if (!rasterFits(data, dataOffset, w, absHeight, bitCount, ((long) w * bitCount + 31) / 32 * 4)) {
                    break;
                }
                // Bit-mask images take their masks from the header, including alpha when it is
                // present.
                result = BmpImage2.createDirectImage(w, h, data, dataOffset, bitCount, redMask, greenMask, blueMask, alphaMask, bytesPerRasterLine);
                result = normalizeImage(result);
                break;
            }
            case 4: // JPEG
            case 5: { // PNG
                try {
                    // The embedded JPEG or PNG stream runs from the pixel offset to the end of
                    // data; a read error leaves result null.
                    InputStream is = new ByteArrayInputStream(data, dataOffset, data.length - dataOffset);
                    result = ImageIO.read(is);
                } catch (IOException ioe) {
                }
                break;
            }
        }

        // индексированное изображение пересохраняется через PNG
        if (colorModel != null && colorModel instanceof IndexColorModel) {
            // Palette images, the only ones that set colorModel to an IndexColorModel, are
            // replaced by a PNG round trip.
            result = normalizeImage(result);
        }

        return result;
    }


    /**
     * The bounds check is done in long so that offset + length cannot wrap; negative values fail.
     */
    private static boolean fits(byte[] data, long offset, long length) {
        return offset >= 0 && length >= 0 && offset + length <= data.length;
    }

    private static boolean rasterFits(byte[] data, int dataOffset, int width, int height, int bitCount, long bytesPerRasterLine) {
        // Width must be positive and height non-negative; a zero height passes because no bytes
        // are needed.
        if (width <= 0 || height < 0 || bitCount <= 0 || bytesPerRasterLine <= 0) {
            return false;
        }
        return fits(data, dataOffset, bytesPerRasterLine * height);
    }

    /**
     * Writes bmp as PNG to memory, appends four zero bytes and reads the result back, so the
     * returned image is the one the PNG reader builds. On an IOException or
     * IndexOutOfBoundsException the input image is returned unchanged; if the reader produces no
     * image the result is null.
     */
    private static BufferedImage normalizeImage(BufferedImage bmp) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            ImageIO.write(bmp, "png", result);
            result.write(0);
            result.write(0);
            result.write(0);
            result.write(0);
            InputStream is = new ByteArrayInputStream(result.toByteArray());
            bmp = ImageIO.read(is);
        } catch (IOException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        return bmp;
    }

    /**
     * Copies pixel rows from data into a fresh byte buffer in top-down order and wraps it in a
     * raster built from colorModel's compatible sample model.
     */
    private static BufferedImage createPaletteImage(ColorModel colorModel, int width, int height, byte[] data, int dataOffset, int bitCount, int bytesPerRasterLine) {
        int absHeight = Math.abs(height);
        // The buffer holds absHeight rows of width * bitCount bits, each rounded up to 2 bytes;
        // the * 4, + 3 and / 4 steps leave that product unchanged.
        byte[] buffer = new byte[(absHeight * ((width * bitCount + 15) / 16 * 2) * 4 + 3) / 4];
        int offset, linePitch;
        // A positive height starts at the last stored row and steps backward by the padded stride,
        // turning a bottom-up file into top-first output.
        if (height > 0) {
            offset = dataOffset + (absHeight - 1) * bytesPerRasterLine;
            linePitch = -bytesPerRasterLine;
        } else {
            offset = dataOffset;
            linePitch = bytesPerRasterLine;
        }
        if (bitCount <= 8) {
            int dpos = 0;
            // Rows of up to 8 bits are copied back to back at (width * bitCount + 7) / 8 bytes,
            // dropping the file's row padding; width 10 at 4 bits copies 5 bytes of each 8-byte
            // row.
            int bytesPerLine = (width * bitCount + 7) / 8;
            for (int line = 0; line < absHeight; ++line) {
                int spos = offset;
                for (int intent = 0; intent < bytesPerLine; ++intent) {
                    buffer[dpos++] = data[spos++];
                }
                offset += linePitch;
            }
        } else if (bitCount == 16) {
            int dpos = 0;
            for (int line = 0; line < absHeight; ++line) {
                int spos = offset;
                for (int intent = 0; intent < width; ++intent) {
                    // The two bytes of each 16-bit sample are swapped.
                    buffer[dpos++] = data[spos + 1];
                    buffer[dpos++] = data[spos];
                    spos += 2;
                }
                offset += linePitch;
            }
        } else if (bitCount == 24) {
            int dpos = 0;
            for (int line = 0; line < absHeight; ++line) {
                int spos = offset;
                for (int intent = 0; intent < width; ++intent) {
                    // Stored blue, green, red become red, green, blue.
                    buffer[dpos++] = data[spos + 2];
                    buffer[dpos++] = data[spos + 1];
                    buffer[dpos++] = data[spos];
                    spos += 3;
                }
                offset += linePitch;
            }
        } else if (bitCount == 32) {
            int dpos = 0;
            for (int line = 0; line < absHeight; ++line) {
                int spos = offset;
                for (int intent = 0; intent < width; ++intent) {
                    // The four stored bytes of each pixel are reversed.
                    buffer[dpos++] = data[spos + 3];
                    buffer[dpos++] = data[spos + 2];
                    buffer[dpos++] = data[spos + 1];
                    buffer[dpos++] = data[spos];
                    spos += 4;
                }
                offset += linePitch;
            }
        }

        DataBufferByte db = new DataBufferByte(buffer, buffer.length);
        WritableRaster raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(width, absHeight), db, null);
        return new BufferedImage(colorModel, raster, false, null);
    }

    /**
     * Unpacks rows into one array element per pixel and pairs them with a DirectColorModel built
     * from the masks, with alpha only when alphaMask is nonzero. Returns null for bit counts other
     * than 8 or less, 16, 24 and 32.
     */
    private static BufferedImage createDirectImage(int width, int height, byte[] data, int dataOffset, int bitCount, int redMask, int greenMask, int blueMask, int alphaMask, int bytesPerRasterLine) {
        ColorModel colorModel;
        boolean bFlip = height > 0;
        boolean bAlpha = (alphaMask != 0);

        int absHeight = Math.abs(height);

        DataBufferInt dbi;
        DataBufferUShort dbus;
        DataBufferByte dbb;
        DataBuffer dataBuffer = null;

        int dpos, spos;
        int linePitch;
        // Same bottom-up handling as createPaletteImage: a positive height reads from the last
        // stored row backward.
        if (bFlip) {
            spos = dataOffset + (absHeight - 1) * bytesPerRasterLine;
            linePitch = -bytesPerRasterLine;
        } else {
            spos = dataOffset;
            linePitch = bytesPerRasterLine;
        }

        if (bAlpha) {
            colorModel = new DirectColorModel(bitCount, redMask, greenMask, blueMask, alphaMask);
        } else {
            colorModel = new DirectColorModel(bitCount, redMask, greenMask, blueMask);
        }

        // Step between pixels within a row: 2 bytes for 16, 3 for 24 and 4 for 32.
        int bytesPerPixel = bitCount / 8;

        if (bitCount <= 8) {
            int dst = 0;
            byte[] pixels = new byte[width * absHeight];
            for (int line = 0; line < absHeight; ++line) {
                int intent = spos;
                for (int i = 0; i < width; ++i) {
                    pixels[dst++] = data[intent];
                    intent += bytesPerPixel;
                }
                spos += linePitch;
            }
            dbb = new DataBufferByte(pixels, pixels.length);
            dataBuffer = dbb;
        } else if (bitCount == 16) {
            int dst = 0;
            short[] pixels = new short[width * absHeight];
            for (int line = 0; line < absHeight; ++line) {
                int intent = spos;
                for (int i = 0; i < width; ++i) {
                    pixels[dst++] = ByteReader.readShort(data, intent);
                    intent += bytesPerPixel;
                }
                spos += linePitch;
            }
            dbus = new DataBufferUShort(pixels, pixels.length);
            dataBuffer = dbus;
        } else if (bitCount == 24) {
            int dst = 0;
            int[] pixels = new int[width * absHeight];
            for (int line = 0; line < absHeight; ++line) {
                int intent = spos;
                for (int i = 0; i < width; ++i) {
                    // The three stored bytes, in blue, green, red order, are combined as red << 16
                    // plus green << 8 plus blue.
                    pixels[dst++] = (data[intent + 2] << 16) + (data[intent + 1] << 8) + data[intent];
                    intent += bytesPerPixel;
                }
                spos += linePitch;
            }
            dbi = new DataBufferInt(pixels, pixels.length);
            dataBuffer = dbi;
        } else if (bitCount == 32) {
            int dst = 0;
            int[] pixels = new int[width * absHeight];
            for (int line = 0; line < absHeight; ++line) {
                int intent = spos;
                for (int i = 0; i < width; ++i) {
                    pixels[dst++] = ByteReader.readInt(data, intent);
                    intent += bytesPerPixel;
                }
                spos += linePitch;
            }
            dbi = new DataBufferInt(pixels, pixels.length);
            dataBuffer = dbi;
        } else {
            return null;
        }

        // The sample model comes from the color model, so its layout matches the per-pixel array
        // just filled.
        WritableRaster raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(width, absHeight), dataBuffer, null);

        return new BufferedImage(colorModel, raster, false, null);
    }


    /**
     * Objects are equal when they have the same dataLength and the same first dataLength bytes of
     * data; image is ignored. Two objects with dataLength 0 are equal without data being read.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BmpImage2)) {
            return false;
        }
        BmpImage2 other = (BmpImage2) obj;
        if (this.dataLength != other.dataLength) {
            return false;
        }
        for (int i = 0; i < this.dataLength; i++) {
            if (this.data[i] != other.data[i]) {
                return false;
            }
        }
        return true;
    }


    /**
     * A polynomial hash with multiplier 31 over the same bytes that equals compares, so equal
     * objects hash alike. Nothing in this class clears hashCache, so later loads into the same
     * object keep the first nonzero value.
     */
    @Override
    public int hashCode() {
        if (hashCache == 0) {
            int hash = 0;
            for (int i = 0; i < this.dataLength; i++) {
                hash = hash * 31 + this.data[i];
            }
            this.hashCache = hash;
        }
        return this.hashCache;
    }


    /**
     * Returns the cached image, or decodes data on first use: ImageIO reads the whole file first,
     * and decode is tried only when that throws or returns null. Every exception is swallowed, so
     * the result is null when neither succeeds.
     */
    public BufferedImage getImage() {
        if (image == null) {
            try {
                image = ImageIO.read(new ByteArrayInputStream(data));
            } catch (Exception ex) {
            }
            if (image == null) {
                try {
                    image = decode(data);
                } catch (Exception ex) {
                }
            }
        }
        return image;
    }


    /**
     * Replaces the cached image without touching data, so the stored bytes, equals and hashCode
     * stay as they were.
     */
    public void setImage(BufferedImage image) {
        this.image = image;
    }


}
