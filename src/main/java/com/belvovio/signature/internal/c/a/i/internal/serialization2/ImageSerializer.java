/*
 * Stores an Image as a presence flag, an 8-byte end offset and the image's own saved bytes in the
 * writer's stream, and loads it back from the same stream. write reserves the offset slot, saves
 * the image, then seeks back to fill in the stream length and returns to the end. read and
 * deserialize seek to that stored end afterwards, whatever the loader consumed.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.SubStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ImageSerializer implements Serializer {

  @Override
  public final void write(Object anObject, BinaryWriter writer) {
    writer.write(anObject != null);
    if (anObject == null) {
      return;
    }

    Image image = (Image) anObject;
    final Stream baseStream = writer.getBaseStream();
    // Position of the offset slot, kept so the zero written next can be overwritten after saving.
    final long startPosition = baseStream.getPosition();

    // placeholder, overwritten with the end position once the image is written
    writer.write(0L);
    image.save(new SubStream(baseStream, 0L));

    // The stream length is taken as the end of the image data; if the stream ended at a slot at
    // position 10, the 8-byte slot plus a 500-byte image gives 518.
    final long endPosition = baseStream.getLength();
    // Seek back to patch the placeholder, then return to the end so later fields follow the image.
    baseStream.setPosition(startPosition);
    writer.write(endPosition);
    baseStream.setPosition(endPosition);
  }

  @Override
  public final Object read(BinaryReader reader) {
    if (!reader.readBoolean()) {
      return null;
    }

    // This is the absolute end position that write stored, not a byte count.
    final long length = reader.readInt64();
    final Stream baseStream = reader.getBaseStream();

    try {
      final LoadOptions options = new LoadOptions();
      options.setSerializedLoad(true);

      return Image.loadFromStreamWith(new SubStream(baseStream, 0L), options);
    }
    catch (RuntimeException ignored) {
      return null;
    }
    finally {
      // Seeking to the stored end keeps the reader aligned even if the loader read less or more
      // than the image data.
      baseStream.setPosition(length);
    }
  }

  /**
   * Same as read, but with caller-supplied options; setSerializedLoad is called on the caller's
   * own object.
   */
  public Object deserialize(BinaryReader reader, LoadOptions options) {
    if (!reader.readBoolean()) {
      return null;
    }

    final long length = reader.readInt64();
    final Stream baseStream = reader.getBaseStream();

    try {
      options.setSerializedLoad(true);

      return Image.loadFromStreamWith(new SubStream(baseStream, 0L), options);
    }
    catch (RuntimeException ignored) {
      return null;
    }
    finally {
      baseStream.setPosition(length);
    }
  }
}
