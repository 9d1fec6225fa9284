package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.embedded.imaging.core.internal.formats.ImageDataType;
import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ColorEntry;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Shape2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableHeader;

/**
 * Dispatches image data parsing by type id, either starting a new image or continuing one that was
 * partly read. With no existing image, it reads a version header and an id, then passes the
 * remaining offset and size to a type-specific reader. With an existing image, it reuses that
 * image's id and container so the type-specific reader can carry on from where it stopped. Id 0
 * parses nothing, and any id other than 0, 1 or 2 throws.
 */
public class ImageDataLoader {
    private final ImageSource image;
    private final int offset;
    private final int length;

    public ImageDataLoader(ImageSource image, int offset, int length) {
        this.image = image;
        this.offset = offset;
        this.length = length;
    }

    public final ImageSource read(BinaryReader reader) {
        ImageSource newImage;
        int offset;
        int size;
        Shape2 container = null;
        if (this.image == null) {
            newImage = new ImageSource();
            newImage.setMetadata(IntegerReader.readInteger(reader));
            newImage.setId(reader.readInt32());

            // Readers for type 1 and 2 receive offset and size reduced by 8, the bytes just
            // consumed: one int32 in IntegerReader plus one int32 for the id. For example, an
            // offset of 40 with a length of 100 becomes 32 and 92.
            offset = this.offset - 8;
            size = this.length - 8;
        } else {
            newImage = this.image;
            container = image.getContainer();

            // In continuation mode, both values come from the constructor's offset and the length
            // field is not used.
            offset = size = this.offset;
        }

        switch (newImage.getId()) {
            case 0:
                container = null;
                // No payload is parsed for id 0. The stream is moved by offset with seek origin 1,
                // and the container is cleared.
                reader.getBaseStream().seek(offset, 1);
                break;
            case 1:
                // An existing container must be a TableHeader for id 1 and a ColorEntry for id 2,
                // or these casts fail.
                container = new BitmapDataReader((TableHeader) container, offset, size).read(reader);
                break;
            case 2:
                container = new OptionalBitmapReader((ColorEntry) container, offset, size).read(reader);
                break;
            default:
                throw new MetafileException(StringHelper.concat(new String[] { "Unknown image data type: ",
                        EnumBase.getName(ImageDataType.class, newImage.getId()) }));
        }

        newImage.setContainer(container);
        return newImage;
    }
}
