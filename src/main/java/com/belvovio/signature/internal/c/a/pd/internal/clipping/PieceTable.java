/*
 * Keeps a document's text in memory together with a piece table that maps ranges of character
 * positions to byte offsets in the main stream. read loads the piece descriptors found at
 * clxOffset in the table stream, decodes each piece from the main stream as code page 1252 or
 * UTF-16 text, and fills parallel per-piece lists. write re-encodes every piece, pads the stream
 * to 512 bytes and writes a rebuilt table through the context. Between the two, setText, insert,
 * mark and discardMarked edit the buffer while keeping piece boundaries and registered run sources
 * in step. Character positions are absolute: offsetBase counts characters already dropped from the
 * front of the buffer, and every buffer access subtracts it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ClxtPrcData;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Container3;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FlaggedEntry;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FlaggedLong;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FlaggedTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PrcDataList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PrmPair;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PrmSingle;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieceTable {

    /**
     * Byte position in the main stream where each piece's text starts; one entry per piece.
     */
    private List<Long> offsets;
    /**
     * Piece boundaries as absolute character positions, with one more entry than there are pieces
     * so that piece i spans [charPositions[i], charPositions[i+1]).
     */
    private List<Long> charPositions;
    /**
     * Per piece: true means one code page 1252 byte per character, false means two UTF-16 bytes
     * per character.
     */
    private List<Boolean> visibleFlags;
    private List<PrcDataList> modifiers;
    /**
     * Distinct property entries shared by pieces; imageIndexes and fontIndexes hold an index into
     * them for each piece, or -1 when the piece has none.
     */
    private List<PrmPair> images;
    private List<Integer> imageIndexes;
    private List<PrmSingle> fonts;
    private List<Integer> fontIndexes;
    /**
     * Run sources whose position lists insert shifts along with the text.
     */
    private List<RunsSource> listeners;
    /**
     * While true, the next setText replaces the whole buffer instead of appending to it.
     */
    public boolean replacePending = true;
    private int markLength = 0;
    /**
     * Number of characters removed from the front of buffer by discardMarked; adding it to a
     * buffer index gives the absolute position.
     */
    private int offsetBase = 0;
    private String cachedText;
    private StringBuilder buffer = new StringBuilder();
    private boolean textCached = false;

    /**
     * Reuses the last string snapshot until textCached is cleared, which every buffer change does.
     */
    private void refreshCache() {
        if (!textCached) {
            cachedText = buffer.toString();
        }
        textCached = true;
    }

    /**
     * Index is absolute; a position below offsetBase gives a negative string index and throws.
     */
    public char charAt(int index) {
        refreshCache();
        return cachedText.charAt(index - offsetBase);
    }

    /**
     * Returns the absolute end position, so the count of discarded characters is included.
     */
    public int length() {
        refreshCache();
        return cachedText.length() + offsetBase;
    }

    public char[] getChars(int start, int count) {
        refreshCache();
        return StringHelper.toCharArray(cachedText, start - offsetBase, count);
    }

    public String substring(int start, int count) {
        refreshCache();
        return StringHelper.substring(cachedText, start - offsetBase, count);
    }

    public List<RunsSource> getPieces() {
        return listeners;
    }

    /**
     * Holds only the characters still in the buffer, without the discarded prefix.
     */
    public String getText() {
        return new String(buffer.toString());
    }

    public long getLastPosition() {
        // The final boundary, which is the end of the text, or 0 when no pieces are loaded.
        return this.charPositions.size() == 0 ? 0 : this.charPositions.get(this.charPositions.size() - 1);
    }

    public PieceTable() {
        offsets = new ArrayList<Long>();
        charPositions = new ArrayList<Long>();
        visibleFlags = new ArrayList<Boolean>();
        modifiers = new ArrayList<PrcDataList>();
        images = new ArrayList<PrmPair>();
        imageIndexes = new ArrayList<Integer>();
        fonts = new ArrayList<PrmSingle>();
        fontIndexes = new ArrayList<Integer>();
        listeners = new ArrayList<RunsSource>();
    }

    /**
     * Remembers how many characters the buffer holds now, for discardMarked to remove.
     */
    public void mark() {
        markLength = buffer.length();
    }

    /**
     * Example: buffer "abcdef", mark stores 6, "gh" is appended, then this leaves "gh" with
     * offsetBase 6, so charAt(6) still returns 'g'. markLength is not reset, so calling this again
     * without a new mark removes that many characters once more.
     */
    public void discardMarked() {
        offsetBase += markLength;
        buffer.delete(0, markLength);
        textCached = false;
    }

    private void clearIndexes() {
        offsets.clear();
        charPositions.clear();
        visibleFlags.clear();
        modifiers.clear();
        images.clear();
        imageIndexes.clear();
        fonts.clear();
        fontIndexes.clear();
    }

    /**
     * binarySearch gives the piece holding the offset. With boundaries [0,10,20], offset 15 is not
     * found and yields -3, so ~(-3) - 1 = 1, piece 1. Offset 10 is found directly and selects the
     * piece that starts there.
     */
    public void insert(long offset, String text, boolean flag) {
        // Insert text into buffer.
        buffer.insert((int) (offset - offsetBase), text);
        textCached = false;

        // Find the piece that contains the offset.
        int index = Collections.binarySearch(charPositions, offset);
        if (index < 0) {
            index = ~index - 1;
        }

        // Shift the piece boundaries after the insertion point.
        if (visibleFlags.get(index) == flag) {
            if (index + 1 < charPositions.size() - 1) {
                for (int i = index + 1; i < charPositions.size(); i++) {
                    charPositions.set(i, charPositions.get(i) + text.length());
                }
            } else {
                charPositions.set(index + 1, charPositions.get(index + 1) + text.length());
            }
        } else {
            // Otherwise the piece is split at the offset. The new piece copies the image and font
            // indexes, and every boundary after it is shifted.
            if (index + 1 < charPositions.size() - 1) {
                imageIndexes.add(index, imageIndexes.get(index));
                fontIndexes.add(index, fontIndexes.get(index));
                charPositions.add(index + 1, offset);
                // The flags differ in this branch, so this expression yields false either way and
                // the new piece is stored as UTF-16.
                visibleFlags.add(index + 1, visibleFlags.get(index) == true ? flag : false);
                for (int i = index + 2; i < charPositions.size(); i++) {
                    charPositions.set(i, charPositions.get(i) + text.length());
                }
            } else {
                // For the last piece the new entries are appended at the end, and only the final
                // boundary, now at index + 2, needs shifting.
                imageIndexes.add(imageIndexes.get(index));
                fontIndexes.add(fontIndexes.get(index));
                visibleFlags.add(visibleFlags.get(index) == true ? flag : false);
                charPositions.add(index + 1, offset);
                charPositions.set(index + 2, charPositions.get(index + 2) + text.length());
            }
        }

        // Each listener's position list gets the same shift, so runs stay aligned with the text.
        for (RunsSource currentListener : listeners) {
            shiftOffsets(currentListener.getPositions(), offset, text.length());
        }
    }

    /**
     * Uses the same search as insert to find the run containing the offset, then adds value to
     * every later entry. Example: values [0,5,9], offset 6: index is 1, and index + 1 is the last
     * slot, so 9 becomes 9 + value.
     */
    private static void shiftOffsets(List<Long> values, long offset, long value) {
        int index = Collections.binarySearch(values, offset);
        if (index < 0) {
            index = ~index - 1;
        }
        if (index + 1 == values.size() - 1) {
            // Simple case where the offset falls before the last element.
            values.set(index + 1, values.get(index + 1) + value);
        } else {
            for (int i = index + 1; i < values.size(); i++) {
                values.set(i, values.get(i) + value);
            }
        }
    }

    /**
     * The first call replaces the buffer and sets the final boundary to the text length plus
     * offsetBase; later calls append, so the new text joins the last piece and takes its format.
     * Only the final boundary changes, which requires at least one boundary to exist.
     */
    public void setText(String text) {
        textCached = false;
        if (!replacePending) {
            // Keep the format of previous characters
            buffer.append(text);
            charPositions.set(charPositions.size() - 1, charPositions.get(charPositions.size() - 1) + text.length());
        } else {
            buffer.setLength(0);
            buffer.append(text);
            charPositions.set(charPositions.size() - 1, (long) text.length() + offsetBase);
            replacePending = false;
        }
    }

    /**
     * Rebuilds each UTF-16 code unit from its byte pair, low byte first, and reports false as soon
     * as one is above 255. An empty buffer gives true.
     */
    private boolean isSingleByte() {
        byte[] array = EncodingHelper.getUnicode().getBytes(buffer.toString());
        for (int i = 0; i < array.length; i += 2) {
            int v = (array[i + 1] & 0xff) << 8 | (array[i] & 0xff);
            if (v > 255) {
                return false;
            }
        }
        return true;
    }

    public void write(DocumentContext context) {
        // If any character is above 255, store all pieces uncompressed.
        if (!isSingleByte()) {
            for (int i = 0; i < visibleFlags.size(); i++) {
                visibleFlags.set(i, false);
            }
        }
        // Write the piece table.
        FlaggedTable pieceTable = new FlaggedTable(0L);
        // Text is rewritten starting where the first piece began before, so offsets must hold at
        // least one entry; it is then cleared and refilled with the new positions.
        context.getMainWriter().getBaseStream().setPosition(offsets.get(0));
        offsets.clear();
        // The final boundary is not a piece, so it is added to the keys after the loop.
        for (int i = 0; i < charPositions.size() - 1; i++) {
            pieceTable.getKeys().add(charPositions.get(i));
            offsets.add(context.getMainWriter().getBaseStream().getPosition());
            long begin = charPositions.get(i) - offsetBase;
            // This is the piece's length in characters, not an end position.
            long end = charPositions.get(i + 1) - charPositions.get(i);
            String text = StringHelper.substring(buffer.toString(), (int) begin, (int) end);
            if (visibleFlags.get(i)) {
                byte[] array = EncodingHelper.getEncoding(1252).getBytes(text);
                context.getMainWriter().write(array);
            } else {
                byte[] array = EncodingHelper.getUnicode().getBytes(text);
                context.getMainWriter().write(array);
            }

            FlaggedLong dataRef = new FlaggedLong();
            dataRef.setCompressed(visibleFlags.get(i));
            dataRef.setValue(offsets.get(i));
            // Compressed pieces store the offset doubled.
            if (dataRef.isCompressed()) {
                dataRef.setValue(dataRef.getValue() * 2);
            }

            FlaggedEntry entry = new FlaggedEntry();
            entry.setActive(false);
            entry.setPrimaryPart(dataRef);
            // An image entry takes precedence over a font entry; read never sets both for the same
            // piece.
            if (imageIndexes.get(i) != -1) {
                entry.setActive(true);
                entry.setSecondaryPart(images.get(imageIndexes.get(i)));
            } else if (fontIndexes.get(i) != -1) {
                entry.setActive(true);
                entry.setSecondaryPart(fonts.get(fontIndexes.get(i)));
            }
            pieceTable.getEntries().add(entry);
        }

        // Pad the stream to a 512-byte boundary.
        if (context.getMainWriter().getBaseStream().getPosition() % 512 != 0) {
            // Rounds up to the next multiple of 512. Example: position 1300 gives ((1300 >> 9) +
            // 1) << 9 = 1536, so 236 zero bytes are written.
            short padding = (short) (((int) (context.getMainWriter().getBaseStream().getPosition() >> 9) + 1 << 9) - context.getMainWriter()
                .getBaseStream().getPosition());
            byte[] buffer = new byte[padding];
            context.getMainWriter().write(buffer);
        }

        pieceTable.getKeys().add(charPositions.get(charPositions.size() - 1));
        Container3 table = new Container3();

        // Qualified in full because its name is the same as this class's.
        com.belvovio.signature.internal.c.a.pd.internal.binary.PieceTable tmpTable = new com.belvovio.signature.internal.c.a.pd.internal.binary.PieceTable();
        tmpTable.setPieces(pieceTable);
        tmpTable.setOffset(pieceTable.getByteLength());
        table.trailer = tmpTable;
        
        // Modifiers go back into the container in the order read collected them.
        for(PrcDataList buffer : modifiers) {
            ClxtPrcData prc = new ClxtPrcData();
            prc.setData(buffer);
            table.entries.add(prc);
        }
        
        context.write(table);

        // Records the absolute text length, including characters discarded through discardMarked.
        context.getFileInfo().textLength = buffer.length() + offsetBase;
    }

    /**
     * Maps a byte offset in the main stream to a character position. Example: offsets [1024,2048],
     * flags [true,false], boundaries [0,100,150]: byte 2060 falls in piece 1, 12 bytes in, which
     * halves to 6, giving 106. An exact match returns the piece's start, and an offset before the
     * first piece is clamped to piece 0.
     */
    public long getCharOffset(long offset) {
        int index = Collections.binarySearch(offsets, offset);
        if (index >= 0) {
            return charPositions.get((int) index);
        }
        index = ~index - 1;
        index = index < 0 ? 0 : index;
        long offsetPart = offset - offsets.get(index);
        if (!visibleFlags.get(index)) {
            offsetPart /= 2;
        }
        // Throws when the relative count is larger than the value of the next boundary.
        if (offsetPart > charPositions.get(index + 1)) {
            throw new ArgumentException3();
        }
        return charPositions.get(index) + offsetPart;
    }

    /**
     * Inverse of getCharOffset. With the same tables, position 106 yields 2048 + 6 * 2 = 2060.
     * Position 150, the final boundary, is found but has no offset, so it falls back to the last
     * piece and yields 2048 + 100 = 2148.
     */
    public long getPositionOf(long offset) {
        int index = Collections.binarySearch(charPositions, offset);
        if (index >= 0 && index < offsets.size()) {
            return offsets.get((int) index);
        }
        if (index < 0) {
            index = ~index;
        }
        --index;

        long offsetPart = offset - charPositions.get(index);
        if (!visibleFlags.get(index)) {
            offsetPart *= 2;
        }
        return offsets.get(index) + offsetPart;
    }

    /**
     * Matched by equals so that pieces with equal properties share one slot.
     */
    private int indexOfImage(PrmPair s) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).equals(s)) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfFont(PrmSingle s) {
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).equals(s)) {
                return i;
            }
        }
        return -1;
    }

    public void read(DocumentContext context) {
        // Only the per-piece lists are cleared here; the buffer keeps its contents.
        clearIndexes();
        textCached = false;

        // Read the table.
        context.getTableReader().getBaseStream().seek(context.getFileInfo().clxOffset, 0);
        Container3 table = new Container3();
        table.read(context.getTableReader());
        
        for(ClxtPrcData prc : table.entries) {
            modifiers.add(prc.getData());
        }
        
        FlaggedTable pieces = table.trailer.getPieces();
        for (int i = 0; i < pieces.getKeys().size() - 1; i++) {
            charPositions.add(pieces.getKeys().get(i));
            FlaggedEntry entry = (FlaggedEntry) pieces.getEntries().get(i);
            visibleFlags.add(entry.getPrimaryPart().isCompressed());
            if (entry.getSecondaryPart() != null) {
                // Only an exact PrmPair counts as an image; any other secondary part is cast to
                // PrmSingle.
                if (ObjectHelper.getType(entry.getSecondaryPart()).isSameType(TypeConverter.toType(PrmPair.class))) {
                    int index = indexOfImage((PrmPair) entry.getSecondaryPart());
                    if (index == -1) {
                        index = images.size();
                        images.add((PrmPair) entry.getSecondaryPart());
                    }
                    imageIndexes.add(index);
                    fontIndexes.add(-1);
                } else {
                    int index = indexOfFont((PrmSingle) entry.getSecondaryPart());
                    if (index == -1) {
                        index = fonts.size();
                        fonts.add((PrmSingle) entry.getSecondaryPart());
                    }
                    fontIndexes.add(index);
                    imageIndexes.add(-1);
                }
            } else {
                imageIndexes.add(-1);
                fontIndexes.add(-1);
            }

            long length = (Long) pieces.getKeys().get(i + 1) - (Long) pieces.getKeys().get(i);
            // Capping the length at Integer.MAX_VALUE / 2 keeps length * 2 on the UTF-16 path
            // within int range.
            if (length < 0 || length > Integer.MAX_VALUE / 2 || entry.getPrimaryPart().getValue() < 0) {
                throw new FormatException2("'PieceTable' structure is not valid");
            }

            if (entry.getPrimaryPart().isCompressed()) {
                // A compressed piece stores twice its byte position, so it is halved here; write
                // doubles it again.
                context.getMainReader().getBaseStream().setPosition(entry.getPrimaryPart().getValue() / 2);
                offsets.add(context.getMainReader().getBaseStream().getPosition());
                // Only the first piece read sets the text start, and only while it is still zero.
                if (context.getTextStart() == 0) {
                    context.setTextStart(context.getMainReader().getBaseStream().getPosition());
                }
                byte[] buffer = context.getMainReader().readBytes((int) length);
                this.buffer.append(EncodingHelper.getEncoding(1252).getString(buffer));
            } else {
                context.getMainReader().getBaseStream().setPosition(entry.getPrimaryPart().getValue());
                offsets.add(context.getMainReader().getBaseStream().getPosition());
                if (context.getTextStart() == 0) {
                    context.setTextStart(context.getMainReader().getBaseStream().getPosition());
                }
                byte[] buffer = context.getMainReader().readBytes((int) length * 2);
                this.buffer.append(EncodingHelper.getUnicode().getString(buffer));
            }
        }
        // The closing key gives charPositions its extra trailing boundary.
        charPositions.add(pieces.getKeys().get(pieces.getKeys().size() - 1));
    }  
}
