/*
 * Parses a binary SAB stream into entities keyed by their zero-based position. read checks the
 * file signature and reads a header of four counts, three tagged strings and three tagged doubles.
 * It then calls readEntity either a header-given number of times or until the stream is nearly
 * exhausted. readEntity is a state machine over one-byte tags: it gathers the entity's name
 * segments and typed field values, asks EntityRegistry for the matching PathSegment and loads the
 * values into it. When the first entity is an AsmHeader, its text lines are rebuilt from the
 * header values.
 */
package com.belvovio.signature.internal.acis;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.acis.AsmHeader;
import com.belvovio.signature.internal.c.a.i.internal.acis.PathSegment;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class SabParser extends ParserBase {
    
    private static final byte[] ACIS_HEADER = { 65, 67, 73, 83, 32, 66, 105, 110, 97, 114, 121, 70, 105, 108, 101 };
    private static final byte[] ASM_HEADER = { 65, 83, 77, 32, 66, 105, 110, 97, 114, 121, 70, 105, 108, 101 };
    /**
     * Only its length is used: the scanning read stops once fewer than this many bytes remain.
     */
    private static final byte[] END_MARKER = { 17, 14, 3, 69, 110, 100, 14, 2, 111, 102, 14, 4, 65, 67, 73, 83, 13, 4, 100, 97, 116, 97 };
    
    /**
     * Wraps the array in a MemoryStream rewound to 0 and delegates to the stream overload.
     */
    public static IntKeyDictionary<PathSegment> read(byte[] bytes) {
        Stream stream = new MemoryStream(bytes);
        stream.setPosition(0);
        return read(stream);
    }
    
    public static IntKeyDictionary<PathSegment> read(Stream stream) {
        IntKeyDictionary<PathSegment> entities = new IntKeyDictionary<>();
        BinaryReader reader = new BinaryReader(stream);
        try {
            // Fifteen bytes are consumed to reach the counts, but only the first 14 are compared,
            // and each position may match either signature on its own.
            byte[] header = reader.readBytes(15);
            // Either the ACIS or the ASM signature is accepted
            for (int i = 0; i < 14; i++) {
                if (((header[i] & 0xFF) != (ACIS_HEADER[i] & 0xFF)) && ((header[i] & 0xFF) != (ASM_HEADER[i] & 0xFF))) {
                    throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Incorrect SAB stream");
                }
            }
            // Of these four integers, entityCount chooses between the counted read and the
            // scanning read below; the others are only echoed into the AsmHeader lines.
            int version1 = reader.readInt();
            int entityCount = reader.readInt();
            int recordCount = reader.readInt();
            int entityCount2 = reader.readInt();
            // Each header value is preceded by one tag byte that is read and discarded. Of the
            // three strings, only the second, the product identifier, is kept.
            reader.readByte();
            reader.readString();
            reader.readByte();
            String productId2 = reader.readString();
            reader.readByte();
            reader.readString();
            reader.readByte();
            double floatSize = reader.readDouble();
            reader.readByte();
            double tolerance = reader.readDouble();
            reader.readByte();
            double baseTolerance = reader.readDouble();
            // The parsed version is handed to every entity factory through readEntity.
            ProductVersion version = ProductVersion.tryParse(productId2);
            // With a positive count, exactly that many entities must parse. A null entity, such as
            // an end_fields record or one cut short by the end of the stream, aborts the read with
            // an exception.
            if (entityCount > 0) {
                for (int i = 0; i < entityCount; i++) {
                    PathSegment entity = readEntity(reader, version);
                    if (entity == null) {
                        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Incorrect SAB entity");
                    }
                    entities.add(i, entity);
                }
            } else {
                // Scanning mode reads entities until fewer than END_MARKER.length bytes remain. i
                // advances even for null entities, so keys can have gaps: a null at index 2 leaves
                // keys 0, 1 and 3.
                int i = 0;
                long position;
                do {
                    // The start of each entity is remembered so the stream can be rewound to the
                    // last one read.
                    position = reader.getStream().getPosition();
                    PathSegment entity = readEntity(reader, version);
                    if (entity != null) {
                        entities.add(i, entity);
                    }
                    i++;
                } while (reader.getStream().getPosition() < reader.getStream().getLength() - END_MARKER.length);
                // Leaves the stream positioned at the start of the last entity read rather than
                // after it.
                reader.getStream().setPosition(position);
            }
            // The first rebuilt line carries the number of entities actually collected, not the
            // header's entityCount.
            if (entities.getCount() != 0 && TypeHelper.isInstanceOf(entities.getValue(0), AsmHeader.class)) {
                // A fixed en-US culture keeps the number formatting independent of the machine's
                // locale.
                CultureInfo2 culture = new CultureInfo2("en-US");
                List lines = new List();
                lines.addItem(StringFormatter.format(culture, "{0} {1} {2} {3} ",
                        new Object[] { version1, entities.getCount(), recordCount, entityCount2 }));
                lines.addItem(StringFormatter.format(culture, "16 A utodesk A utoCA D 19 {0} 0 ",
                        new Object[] { productId2 }));
                lines.addItem(StringFormatter.format(culture, "{0} {1} {2} ",
                        new Object[] { PathSegment.formatDouble(floatSize), PathSegment.formatDouble(tolerance),
                        PathSegment.formatDouble(baseTolerance) }));
                ((AsmHeader) entities.getValue(0)).setLines(lines);
            }
        } finally {
            // Runs even when the signature check or an entity read throws.
            reader.dispose();
        }
        return entities;
    }
    
    /**
     * Returns null when the stream ends before tag 0x11 or when the registered factory returns
     * null.
     */
    private static PathSegment readEntity(BinaryReader reader, ProductVersion version) {
        int state = 0;
        boolean finished = false;
        String entityName = StringFormatter.EMPTY;
        FillStyle fillStyle = new FillStyle();
        SortedFloatList floatList = new SortedFloatList();
        List names = new List();
        List values = new List();
        boolean lastWasInt = false;
        byte tag = 0;
        // Each pass runs one state. States 1, 10, 11 and 13 read nothing; the others read one tag
        // or one value. Reading stops at the end of the stream even in the middle of an entity.
        while (reader.getStream().getPosition() < reader.getStream().getLength() && !finished) {
            switch (state) {
                case 0:
                    tag = reader.readByte();
                    // A record must start with a name tag: 0xD marks the final name segment, and
                    // 0xE marks a segment followed by more.
                    if ((tag & 0xFF) != 0xD && (tag & 0xFF) != 0xE) {
                        throw new NotImplementedException("Please provide this file to developers to implement");
                    }
                    state = 1;
                    break;
                case 1:
                    state = (tag & 0xFF) == 0xD ? 3 : 2;
                    break;
                // A 0xE segment is followed by another tag, so names chain: 0xE tcoedge then 0xD
                // coedge builds tcoedge-coedge, a key in EntityRegistry.
                case 2: {
                    String name = reader.readString();
                    if (!StringFormatter.isNullOrEmpty(entityName)) {
                        entityName = StringFormatter.concat(entityName, "-");
                    }
                    entityName = StringFormatter.concat(entityName, name);
                    tag = reader.readByte();
                    if ((tag & 0xFF) != 0xD && (tag & 0xFF) != 0xE) {
                        throw new NotImplementedException("Please provide this file to developers to implement");
                    }
                    state = 1;
                } break;
                // After the final segment (tag 0xD), the reader switches to reading field values.
                case 3: {
                    String name = reader.readString();
                    if (!StringFormatter.isNullOrEmpty(entityName)) {
                        entityName = StringFormatter.concat(entityName, "-");
                    }
                    entityName = StringFormatter.concat(entityName, name);
                    state = 4;
                } break;
                case 4:
                    tag = reader.readByte();
                    // Maps each value tag to the state that reads its payload. An unlisted tag is
                    // consumed and ignored, and the state stays at 4.
                    switch (tag)
                    {
                        case 0x4:
                            state = 6;
                            break;
                        case 0x6:
                            state = 7;
                            break;
                        case 0x7:
                            state = 9;
                            break;
                        case 0xA:
                            state = 10;
                            break;
                        case 0xB:
                            state = 11;
                            break;
                        case 0xC:
                            state = 5;
                            break;
                        case 0xE:
                            state = 8;
                            break;
                        // End of entity
                        case 0x11:
                            state = 13;
                            break;
                        case 0x13:
                        case 0x14:
                            state = 12;
                            break;
                        default:
                            break;
                    }
                    break;
                // Tag 0xC carries an integer. A positive value reserves room in fillStyle, capped
                // at the bytes left, so 1000000 with 40 bytes remaining reserves only 40.
                case 5: {
                    int value = reader.readInt();
                    values.addItem(value);
                    if (value > 0)
                    {
                        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
                        fillStyle.reserve((int) Math.min((long) value, Math.max(remaining, 0L)));
                    }
                    state = 4;
                    lastWasInt = true;
                } break;
                case 6: {
                    // Tag 0x4 carries an integer stored as a float, so magnitudes above 2^24 lose
                    // precision.
                    float floatValue = reader.readInt();
                    values.addItem(floatValue);
                    appendFloat(reader, floatValue, lastWasInt, floatList);
                    state = 4;
                    lastWasInt = false;
                } break;
                case 7: {
                    // Tag 0x6 carries a double with NaN mapped to -1; it is narrowed to float only
                    // for floatList.
                    double doubleValue = sanitizeDouble(reader.readDouble());
                    values.addItem(doubleValue);
                    appendFloat(reader, (float) doubleValue, lastWasInt, floatList);
                    state = 4;
                    lastWasInt = false;
                } break;
                case 8: {
                    // Tag 0xE among the fields: the string is recorded both as a name and as a
                    // positional value.
                    String name = reader.readString();
                    names.addItem(name);
                    values.addItem(name);
                    state = 4;
                    lastWasInt = false;
                } break;
                case 9: {
                    // Tag 0x7 carries a string that is wrapped in a ShapePathRenderer before it is
                    // stored.
                    String path = reader.readString();
                    values.addItem(new ShapePathRenderer(path));
                    state = 4;
                    lastWasInt = false;
                } break;
                // Tags 0xA and 0xB add a direction marker without reading bytes and leave
                // lastWasInt unchanged.
                case 10:
                    values.addItem(ShapeState.Reversed);
                    state = 4;
                    break;
                case 11:
                    values.addItem(ShapeState.Forward);
                    state = 4;
                    break;
                case 12: {
                    // Tags 0x13 and 0x14 both read three doubles in x, y, z order, each with NaN
                    // mapped to -1, and add them to both values and floatList.
                    double dx = sanitizeDouble(reader.readDouble());
                    double dy = sanitizeDouble(reader.readDouble());
                    double dz = sanitizeDouble(reader.readDouble());
                    values.addItem(dx);
                    values.addItem(dy);
                    values.addItem(dz);
                    floatList.add((float) dx);
                    floatList.add((float) dy);
                    floatList.add((float) dz);
                    state = 4;
                    lastWasInt = false;
                } break;
                // Tag 0x11 ends the entity, and the loop exits on its next check.
                case 13:
                    finished = true;
                    break;
                default:
                    // Unreachable as long as every state assigned above has a case.
                    throw new ArgumentOutOfRangeException("nextElementToParse");
            }
        }
        if (finished) {
            // The full hyphen-joined name is the lookup key. Unknown names give UnknownSegment, so
            // a null here comes only from a registered factory.
            PathSegment entity = EntityRegistry.createEntity(entityName, version);
            if (entity != null) {
                entity.loadWithArgs(entityName, values, fillStyle, floatList, names);
            }
            return entity;
        }
        return null;
    }
    
    // A 0 or -1 that follows an integer and precedes tag 0xC is not collected
    private static void appendFloat(BinaryReader reader, float value, boolean lastWasInt, SortedFloatList floats) {
        // Only 0 and -1 trigger a look-ahead: one byte is read and the position restored, so state
        // 4 still sees that tag. For example, an int 5 followed by a float 0 and tag 0xC drops the
        // 0, while a 0 after a double is kept.
        if (value == 0.0f || value == -1.0f) {
            long position = reader.getStream().getPosition();
            if (position < reader.getStream().getLength()) {
                int peekTag = ((int) reader.readByte()) & 0xFF;
                reader.getStream().setPosition(position);
                if (peekTag == 0xC && lastWasInt) {
                    return;
                }
            }
        }
        floats.add(value);
    }
    
    public static double sanitizeDouble(double value) {
        // Applied to every double field, so a NaN never reaches values or floatList.
        if (DoubleHashes.isNaN(value)) {
            return (-1);
        }
        return value;
    }
}
