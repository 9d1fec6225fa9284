/*
 * Reads a nested tagged binary message into a descriptor. parse walks the top-level fields,
 * storing each known field as a ReaderState in the matching childN field and routing field 1 to
 * parseTimedItems and field 3 to parseSection, which calls parseIndexedEntry for each entry. Every
 * level first calls readAndPushLimit on the shared reader and then reads tags until one has field
 * number 0, so each helper consumes its sub-message before control returns to the caller's loop.
 * Unknown fields are skipped by tag.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.graphics.shapes.platform.runtime.collections.IndexedMap;
import java.util.ArrayList;

class ShapeDescriptor {

    /**
     * Set from field 1 of the timed-items block; stays 0 if that field is absent.
     */
    long timestamp;
    /**
     * Receives one ReaderState for each field 2 in the timed-items block, in read order.
     */
    ArrayList items = new ArrayList<>();
    /**
     * Maps entry index to ReaderState, filled from the entries inside field 3.
     */
    IndexedMap indexedValues;
    /**
     * Each childN holds top-level field N; it stays null when the field is absent, and a repeated
     * field keeps only its last value.
     */
    ReaderState child2;
    ReaderState child4;
    ReaderState child5;
    ReaderState child6;
    ReaderState child12;
    ReaderState child22;
    ReaderState child11;
    ReaderState child16;
    ReaderState child13;
    ReaderState child15;
    ReaderState child17;
    ReaderState child18;
    ReaderState child19;
    ReaderState child20;

    ShapeDescriptor() {
        this.indexedValues = new IndexedMap<>();
    }

    static ShapeDescriptor parse(BinaryReader binaryReader) {

        ShapeDescriptor descr = new ShapeDescriptor();

        binaryReader.readAndPushLimit();
        while (true) {
            ParseState2 state = binaryReader.readTag();
            switch (state.fieldNumber) {
                case 0:
                    return descr;
                case 1:
                    parseTimedItems(descr, binaryReader);
                    continue;
                case 2:
                    descr.child2 = ReaderState.parse(binaryReader);
                    continue;
                case 3:
                    parseSection(descr, binaryReader);
                    continue;
                case 4:
                    descr.child4 = ReaderState.parse(binaryReader);
                    continue;
                case 5:
                    descr.child5 = ReaderState.parse(binaryReader);
                    continue;
                case 6:
                    descr.child6 = ReaderState.parse(binaryReader);
                    continue;
                case 11:
                    descr.child11 = ReaderState.parse(binaryReader);
                    continue;
                case 12:
                    descr.child12 = ReaderState.parse(binaryReader);
                    continue;
                case 13:
                    descr.child13 = ReaderState.parse(binaryReader);
                    continue;
                case 15:
                    descr.child15 = ReaderState.parse(binaryReader);
                    continue;
                case 16:
                    descr.child16 = ReaderState.parse(binaryReader);
                    continue;
                case 17:
                    descr.child17 = ReaderState.parse(binaryReader);
                    continue;
                case 18:
                    descr.child18 = ReaderState.parse(binaryReader);
                    continue;
                case 19:
                    descr.child19 = ReaderState.parse(binaryReader);
                    continue;
                case 20:
                    descr.child20 = ReaderState.parse(binaryReader);
                    continue;
                case 22:
                    descr.child22 = ReaderState.parse(binaryReader);
                    continue;
                // Field numbers with no case here, such as 7 or 21, are skipped so the reader
                // stays aligned on the next tag.
                default:
                    binaryReader.skipField(state.tag);
                    continue;
            }
        }
    }

    private static void parseTimedItems(ShapeDescriptor descr, BinaryReader reader) {

        reader.readAndPushLimit();
        while (true) {
            ParseState2 state = reader.readTag();
            switch (state.fieldNumber) {
                case 0:
                    return;
                case 1:
                    descr.timestamp = reader.readUInt64();
                    // break leaves the switch and the loop then reads the next tag, the same
                    // effect as continue in the other cases.
                    break;
                case 2:
                    descr.items.add(ReaderState.parse(reader));
                    break;
                default:
                    reader.skipField(state.tag);
                    continue;
            }
        }
    }

    private static void parseSection(ShapeDescriptor descr, BinaryReader reader) {

        reader.readAndPushLimit();
        while (true) {
            ParseState2 state = reader.readTag();
            switch (state.fieldNumber) {
                case 0:
                    return;
                case 1:
                    // Each field 1 is its own entry sub-message, so one section can carry many
                    // index/value pairs.
                    parseIndexedEntry(descr, reader);
                    continue;
                default:
                    reader.skipField(state.tag);
                    continue;
            }
        }
    }

    private static void parseIndexedEntry(ShapeDescriptor descr, BinaryReader reader) {

        reader.readAndPushLimit();

        // The index defaults to 0 and persists across values: a value read before any index is
        // stored under 0, and several values after one index all use that index.
        int index = 0;

        while (true) {
            ParseState2 state = reader.readTag();
            switch (state.fieldNumber) {
                case 0:
                    return;
                case 1:
                    index = reader.readInt32();
                    continue;
                case 2:
                    descr.indexedValues.add(Integer.valueOf(index), ReaderState.parse(reader));
                    continue;
                default:
                    reader.skipField(state.tag);
                    continue;
            }
        }
    }
}
