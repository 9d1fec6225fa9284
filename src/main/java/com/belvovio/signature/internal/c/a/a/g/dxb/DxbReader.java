/*
 * Builds three byte-keyed tables of delegate objects and checks whether a stream starts with a
 * fixed signature. The constructor fills entityReaders, contextUpdaters and contextReaders. Every
 * entry is an anonymous subclass whose only behavior is getDelegateId, which joins the identity
 * hash of one DxbContext, shared by all entries of this reader, with a method signature string.
 * contextUpdaters uses only keys that also appear in entityReaders, while contextReaders uses keys
 * that appear in neither. isValidHeader reads as many bytes as the signature holds, compares them
 * from the second byte on, and rewinds the slice before returning its result.
 */
package com.belvovio.signature.internal.c.a.a.g.dxb;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.e.c.property.ObjectMap;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.modules.cad.core.runtime.BaseFilter;

public class DxbReader {
    /**
     * Nineteen-byte signature checked by isValidHeader; its length also sets how many bytes that
     * method reads, so resizing the array changes both the read size and the compared range,
     * currently indices 1 to 18.
     */
    private static final byte[] header = {0x41, 0x75, 0x74, 0x6f, 0x43, 0x41, 0x44, 0x20, 0x44, 0x58, 0x42, 0x20, 0x31, 0x2e, 0x30, 0x0d, 0x0a, 0x1a, 0x00};
    private com.belvovio.signature.internal.collections.sorted.ItemList2<CadEntity> pendingEntities = new com.belvovio.signature.internal.collections.sorted.ItemList2<CadEntity>();
    private com.belvovio.signature.internal.collections.sorted.ItemList2<Layer> entityTypes = new com.belvovio.signature.internal.collections.sorted.ItemList2<Layer>();
    private ObjectMap contextHolder = new ObjectMap();
    /**
     * The constructor adds 14 entries here; keys above 0x7F are stored as negative Byte values
     * because of the (byte) cast, e.g. 0x82 becomes -126.
     */
    private com.belvovio.signature.internal.collections.sorted.Dictionary2<Byte, EntityReader> entityReaders;
    /**
     * Seven delegates keyed 0x80, 0x81 and 0x84 to 0x88; none of these keys appears in
     * entityReaders, so each key here selects a context reader and nothing else.
     */
    private com.belvovio.signature.internal.collections.sorted.Dictionary2<Byte, ContextReader> contextReaders;
    /**
     * Nine delegates whose keys all appear in entityReaders; entity keys 0x02, 0x03, 0x08, 0x0B
     * and 0x16 have no entry here.
     */
    private com.belvovio.signature.internal.collections.sorted.Dictionary2<Byte, ContextUpdater> contextUpdaters;

    /**
     * Like the two classes below, adds no members to BaseFilter; the separate types keep each
     * dictionary typed to one delegate kind, so the compiler rejects, for example, an EntityReader
     * put into contextReaders.
     */
    private static abstract class EntityReader extends BaseFilter {
    }

    private static abstract class ContextReader extends BaseFilter {
    }

    private static abstract class ContextUpdater extends BaseFilter {
    }

    /**
     * Fills the three tables in a fixed order; every anonymous delegate captures the same local
     * context, so all ids built by one DxbReader start with the same number, while another
     * DxbReader's ids normally get a different prefix, since identity hashes are not guaranteed
     * unique.
     */
    public DxbReader() {
        // Declared final so the anonymous classes below can capture it; it is never stored in a
        // field, so it is reachable only through those captures.
        final DxbContext context = new DxbContext();

        entityReaders = new com.belvovio.signature.internal.collections.sorted.Dictionary2<Byte, EntityReader>();
        entityReaders.addItem(Byte.valueOf((byte) (0x01)), new EntityReader() {
            @Override
            public String getDelegateId() {
                // The id is the decimal identity hash followed directly by the signature text with
                // no separator, e.g. a hash of 12345 gives an id that begins with those five
                // digits and continues straight into the signature.
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadLine(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x02)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadPoint(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x03)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadCircle(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x08)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadArc(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x09)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadTrace(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x0B)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadSolid(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x11)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadSeqend(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x13)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadPolyline(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x14)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadVertex(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x15)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadLine3d(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x16)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadFace(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        // (byte) 0x82 narrows to -126, so the stored key is a negative Byte; the same holds for
        // 0x83 (-125) and 0x89 (-119), and a lookup has to pass the narrowed value to match.
        entityReaders.addItem(Byte.valueOf((byte) (0x82)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadLineExtension(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x83)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadTraceExtension(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });
        entityReaders.addItem(Byte.valueOf((byte) (0x89)), new EntityReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ReadLine3dExtension(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders)";
            }
        });

        // Built after entityReaders; every key added here was also added there, and in the same
        // relative order.
        contextUpdaters = new com.belvovio.signature.internal.collections.sorted.Dictionary2<Byte, ContextUpdater>();
        contextUpdaters.addItem(Byte.valueOf((byte) (0x01)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                // Updater ids name a two-parameter signature, an entity plus a reading context,
                // unlike the one-parameter reader ids, so a key present in both tables still
                // yields two different ids.
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateLine(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x09)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateTrace(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x11)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateSeqend(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x13)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdatePolyline(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x14)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateVertex(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x15)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateLine3d(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x82)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateLineExtension(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x83)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateTraceExtension(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextUpdaters.addItem(Byte.valueOf((byte) (0x89)), new ContextUpdater() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextUpdateLine3dExtension(Aspose.CAD.FileFormats.Cad.CadObjects.CadEntityBase,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });

        // Keys run from 0x80 to 0x88 skipping 0x82 and 0x83, which belong to entityReaders; all
        // seven narrow to negative bytes, from -128 for 0x80 up to -120 for 0x88.
        contextReaders = new com.belvovio.signature.internal.collections.sorted.Dictionary2<Byte, ContextReader>();
        contextReaders.addItem(Byte.valueOf((byte) (0x80)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadScaleFactor(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextReaders.addItem(Byte.valueOf((byte) (0x81)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadNewLayer(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextReaders.addItem(Byte.valueOf((byte) (0x84)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadBlock(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextReaders.addItem(Byte.valueOf((byte) (0x85)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadBulge(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextReaders.addItem(Byte.valueOf((byte) (0x86)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadWidth(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextReaders.addItem(Byte.valueOf((byte) (0x87)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadNumberMode(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
        contextReaders.addItem(Byte.valueOf((byte) (0x88)), new ContextReader() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.CAD.FileFormats.Dxb.DxbEntityReaders.ContextReadColor(Aspose.CAD.FileFormats.Dxb.DxbFieldReaders,Aspose.CAD.FileFormats.Dxb.ReadingContext)";
            }
        });
    }

    /**
     * Returns true when bytes 1 to 18 of the stream equal the signature's; byte 0 may hold
     * anything, so input that differs from the signature only in its first byte still passes. The
     * read goes through getBaseStream, while the rewind goes through the slice itself.
     */
    public final boolean isValidHeader(StreamSlice stream) {
        // Reads header.length (19) bytes; the loop below indexes this array up to 18, so it relies
        // on readBytes returning that many.
        byte[] extractedHeader = ByteUtils.readBytes(stream.getBaseStream(), header.length);
        // Starts true and only a mismatch clears it, so when bytes 1 to 18 all match, the loop
        // ends without changing it.
        boolean valid = true;
        // the first byte is not compared
        for (int i = 1, loopTo = header.length; i < loopTo; i++) {
            // Masks both sides to the range 0 to 255 so the comparison works on unsigned values,
            // e.g. a stored byte of -1 is compared as 255.
            if ((extractedHeader[i] & 0xFF) != (header[i] & 0xFF)) {
                valid = false;
                // Stops at the first mismatch; later bytes are not checked because the result can
                // no longer become true.
                break;
            }
        }
        // Runs on both the matching and the failing path, since break leaves only the loop, so a
        // caller can read the stream again from its start.
        stream.seekBegin();
        return valid;
    }
}
