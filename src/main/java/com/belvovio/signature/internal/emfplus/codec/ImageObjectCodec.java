/*
 * Decodes an image object that may span several records, and encodes it in a single pass. On the
 * first record, read builds a new image from its version and type header. On later records the
 * same image is passed back in, and read continues its partial data. The type selects the handler:
 * bitmap and metafile data go to their own codecs with both byte counts, while unknown data is
 * skipped.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.consts.EmfPlusImageDataType;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBaseImageData;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusImage;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusMetafile;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.text.Strings;

/**
 * Image object.
 * 
 */
public final class ImageObjectCodec
{
    /**
     * A null image marks the first record, where both counts still include the eight header bytes
     * subtracted below.
     */
    public static EmfPlusImage read(EmfPlusImage image, int readLength, int totalSize, BinaryReader reader, EmfReadContext context)
    {
        EmfPlusBaseImageData imageData;
        if (image == null)
        {
            /*
             * // First record.
             */
            image = new EmfPlusImage();

            image.setVersion(VersionCodec.read(reader));
            image.setType(reader.readInt());
            imageData = null;
            // version and type fields
            readLength -= 8;
            // Both counts drop by the eight header bytes, so a record length of 108 leaves 100
            // bytes for the image data.
            totalSize -= 8;
            /*
             * // image data - EmfPlusBitmap (images of type Bitmap) or
             * EmfPlusMetafile (images of type Metafile), this data may come in
             * one or more EMF+ records (incremental serialization).
             */
        }
        else
        {
            /*
             * Image data was already read. Read the following continuation.
             */
            imageData = image.getImageData();
            // A continuation carries no header, so this record's whole length is passed on as
            // totalSize.
            totalSize = readLength;
        }

        switch (image.getType())
        {
            case 0: // unknown
            {
                // The unknown type keeps no data, and seeking readLength bytes forward leaves the
                // stream at the end of this record's payload.
                imageData = null;
                // 1: relative to the current position
                reader.getBaseStream().seek(readLength, 1);
                break;
            }
            case 1: // bitmap
            {
                // Passing the stored bitmap, which is null on the first record, lets the bitmap
                // codec carry on a partial read.
                imageData = BitmapCodec.readBitmap((EmfPlusBitmap)imageData, readLength, totalSize, reader, context);
                break;
            }
            case 2: // metafile
            {
                imageData = MetafileCodec.read((EmfPlusMetafile)imageData, readLength, totalSize, reader, context);
                break;
            }
            default:
                // Any type other than 0, 1 or 2 stops decoding with an exception naming that type.
                throw new EmfException(
                    Strings.concat(new String[] { "Unknown image data type: ", com.belvovio.signature.internal.common.graphics.imaging.system.Enum.getName(EmfPlusImageDataType.class,
                        image.getType())}));
        }

        image.setImageData(imageData);
        return image;
    }

    public static void write(EmfPlusImage image, BinaryWriter writer, EmfWriteContext context)
    {
        VersionCodec.write(image.getVersion(), writer);
        writer.writeInt(image.getType());

        switch (image.getType())
        {
            case 0: // unknown
                // The unknown type writes no image data, only this state change on the write
                // context.
                context.state = 2;
                break;
            case 1: // bitmap
                BitmapCodec.writeBitmap((EmfPlusBitmap)image.getImageData(), writer, context);
                break;
            case 2: // metafile
                MetafileCodec.write((EmfPlusMetafile)image.getImageData(), writer);
                break;
            default:
                throw new EmfException(
                    Strings.concat(new String[] { "Unknown image data type: ", com.belvovio.signature.internal.common.graphics.imaging.system.Enum.getName(EmfPlusImageDataType.class,
                        image.getType())}));
        }
    }

    private ImageObjectCodec()
    {
    }
}
