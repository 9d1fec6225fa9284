/*
 * Builds the list of piece descriptors that map character positions to file locations. With a
 * non-empty piece-table reference, it seeks to that offset and reads type-1 blocks (kept as
 * ByteKey entries or skipped) until a type-2 block. That block's size and PLCF data go to
 * ChainProcessor with this table as the ValueReader, and readRange adds one piece per range.
 * Without a reference it builds one or two pieces from the document's start values. writeTo emits
 * a single marker-2 block.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class PieceTable implements ValueReader {
    private int fileOffset;
    private ArrayList<PieceDescriptor> pieces = new ArrayList<PieceDescriptor>();
    private ArrayList<ByteKey> extraEntries = new ArrayList<ByteKey>();
    private BaseReader stream;
    private static boolean enabled = false;

    PieceTable() {
    }

    PieceTable(DocumentData data, BaseReader reader, boolean readExtraEntries) throws Exception {
        this.fileOffset = data.fileOffset;
        if (data.fileInfo.pieceTableRef.size > 0) {
            this.stream = reader;
            reader.getBaseStream().seek(data.fileInfo.pieceTableRef.offset, 0);

            do {
                do {
                    // Masking with 255 reads the marker byte as unsigned, 0 to 255.
                    switch (reader.readByte() & 255) {
                        case 1:
                            // A type-1 block is a 16-bit length followed by that many bytes, which
                            // are parsed or stepped over.
                            short entryLength = reader.readShort();
                            if (readExtraEntries) {
                                ListUtil.add(this.extraEntries, new ByteKey(reader, entryLength));
                            } else {
                                reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + (long) entryLength);
                            }
                            break;
                        case 2:
                            // A type-2 block ends parsing; the loops exit only here or by throwing
                            // on an unknown marker.
                            this.readPlcfPcd();
                            return;
                        default:
                            throw new IllegalStateException("Unknown format of the piece table.");
                    }
                } while (true);
            } while (true);
        } else {
            // The first piece covers positions 0 to cpStart. A non-complex document with extra
            // characters gets a second piece from cpStart to cpStart+extraCount, shifted by
            // cpStart: cpStart 100, extraCount 20, fileStart 512 gives 100 to 120 at 612.
            ListUtil.add(this.pieces, new PieceDescriptor(0, data.cpStart, data.fileStart, false));
            if (!data.complex && data.extraCount > 0) {
                ListUtil.add(this.pieces, new PieceDescriptor(data.cpStart,
                        data.cpStart + data.extraCount, data.fileStart + data.cpStart, false));
            }

        }
    }

    final void writeTo(ByteSink sink) throws Exception {
        byte marker = 2;
        this.extraEntries.size();
        // Each piece is re-added to a PLCF keyed by its range start and end. Marker 2 and the PLCF
        // size are then written ahead of its body, the same order the reading constructor expects.
        PlcfList plcf = new PlcfList(PieceDescriptor.DEFAULT);
        Iterator<PieceDescriptor> iterator = this.pieces.iterator();

        while (iterator.hasNext()) {
            PieceDescriptor piece = iterator.next();
            plcf.add(piece.getRange().getStart(), piece.getRange().getEnd(), piece);
        }

        sink.writeByte(marker);
        sink.writeInt(plcf.getSize());
        plcf.writeTo(sink);
    }

    /**
     * Linear scan returning the first piece whose range contains position, or -1 when none does,
     * as for a position past the last piece.
     */
    final int findPieceIndex(int position) {
        for (int index = 0; index < this.pieces.size(); ++index) {
            PieceDescriptor piece = this.getPiece(index);
            if (piece.getRange().contains(position)) {
                return index;
            }
        }

        return -1;
    }

    private void readPlcfPcd() throws Exception {
        int size = this.stream.readInt();
        ChainProcessor.processSegments(this.stream, size, PieceDescriptor.DEFAULT, this, "PlcfPcd");
    }

    @Override
    public final void readRange(BaseReader reader, int start, int end) throws Exception {
        // Each piece gets the extra entries and file offset held at read time. extraEntries is
        // filled only when readExtraEntries was true.
        PieceDescriptor piece = new PieceDescriptor(reader, start, end, this.extraEntries, this.fileOffset);
        ListUtil.add(this.pieces, piece);
    }

    final int addPiece(PieceDescriptor piece) {
        ListUtil.add(this.pieces, piece);
        // Returns the new piece's index, usable with getPiece.
        return this.pieces.size() - 1;
    }

    final PieceDescriptor getPiece(int index) {
        return this.pieces.get(index);
    }

    final int getCount() {
        return this.pieces.size();
    }
}
