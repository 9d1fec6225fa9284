/*
 * Reads text input as pairs of lines, an integer group code followed by its value, and turns each
 * pair into a DwgEntity. All lines come through a ReadStream using the encoding for CODE_PAGE.
 * ObjectFactory.getValueType picks the handling: type 5 joins a run of lines sharing one group
 * code, types 1, 2 and 6 are decoded through DxfTextDecoder with the context's version and
 * settings, and other types keep the raw line. Because joining a run reads one code line too far,
 * pendingLine tells the next call to use the code already held in groupCode instead of reading a
 * new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.DxfContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.DxfTextDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.DxfFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.TextReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;

public class GroupCodeReader implements DwgStreamReader {
    /**
     * Used both for the stream reader and again in decodeLine, so both steps use one encoding.
     */
    public static final int CODE_PAGE = 28591;
    private TextReader reader;
    /**
     * Code of the entry being read; after a joined run it already holds the next entry's code.
     */
    private int groupCode;
    private final BaseStream source;
    private DxfContext context;
    private int version;
    /**
     * True only after a type 5 run, meaning groupCode already holds the next entry's code and its
     * value line is next in the reader.
     */
    private boolean pendingLine;

    public GroupCodeReader(BaseStream source, DxfContext context) {
        this.source = source;
        this.context = context;
        this.version = context.getVersion();
        this.reader = new ReadStream(source, Encoding2.getEncoding(CODE_PAGE));
        this.pendingLine = false;
    }

    @Override
    public final int getLevel() {
        return 0;
    }

    @Override
    public final void close() {
    }

    @Override
    public final DwgEntity readEntry() {
        // The code line is read here unless the previous call already read it.
        if (!pendingLine) {
            advance();
        } else
            pendingLine = false;
        switch (ObjectFactory.getValueType(groupCode)) {
            case 5: {
                TextBuilder2 builder = new TextBuilder2();
                int group = groupCode;
                // Consecutive lines with the same group code are joined into one value
                do {
                    builder.appendLine(reader.readLine());
                    // Each step reads a value line and then the next code line; example: codes 1,
                    // 1, 1, 0 give three joined values, leave groupCode at 0 and the reader at
                    // that entry's value line.
                    advance();
                }
                while (groupCode == group);

                // Marks the extra code line as consumed so the next call does not read another.
                pendingLine = true;
                return new DwgEntity(group, builder.toString());
            }

            case 1:
            case 2:
            case 6: {
                String s = reader.readLine();
                s = decodeLine(s);
                return new DwgEntity(groupCode, s);
            }

            case 7:
                // The value line is discarded and the next entry returned in its place, one
                // recursive call per skipped entry.
                reader.readLine();
                return readEntry();

            default: {
                // Kept as read, with no decoding.
                String value = reader.readLine();
                return new DwgEntity(groupCode, value);
            }
        }
    }

    @Override
    public final DwgEntity peekEntry() {
        // Reads and consumes lines just as readEntry does, but returns null where readEntry would
        // throw on a code line that is not an integer.
        if (!pendingLine) {
            if (!tryAdvance()) {
                return null;
            }
        } else
            pendingLine = false;
        switch (ObjectFactory.getValueType(groupCode)) {
            case 5: {
                TextBuilder2 builder = new TextBuilder2();
                int group = groupCode;
                do {
                    builder.appendLine(reader.readLine());
                    // If a run ends at a line that does not parse, the text joined so far is
                    // dropped and null is returned.
                    if (!tryAdvance()) {
                        return null;
                    }
                }
                while (groupCode == group);

                pendingLine = true;
                return new DwgEntity(group, builder.toString());
            }

            case 1:
            case 2:
            case 6: {
                String s = reader.readLine();
                s = decodeLine(s);
                return new DwgEntity(groupCode, s);
            }

            // Unlike readEntry, type 7 entries are not skipped here and come back through this
            // branch.
            default: {
                String value = reader.readLine();
                return new DwgEntity(groupCode, value);
            }
        }
    }

    @Override
    public final void setVersion(int value) {
        // Once version is 45, later calls leave it unchanged; the value is used by decodeLine.
        if (version != 45) {
            version = value;
        }
    }

    private void advance() {
        String value = reader.readLine();
        // One-element holder seeded with the current code; tryParse writes its result into slot 0.
        int[] codeHolder = new int[]{groupCode};
        boolean parseFailed = !IntFormatter.tryParse(value, codeHolder);
        // groupCode takes whatever tryParse left in the holder, even when parsing failed.
        groupCode = codeHolder[0];
        if (parseFailed) {
            // A code line that is not an integer stops reading with DxfFormatException.
            throw new DxfFormatException("Invalid group code");
        }

    }

    private boolean tryAdvance() {
        String value = reader.readLine();
        int[] codeHolder = new int[]{groupCode};
        boolean parseFailed = !IntFormatter.tryParse(value, codeHolder);
        groupCode = codeHolder[0];
        if (parseFailed) {
            return false;
        }
        return true;
    }

    private String decodeLine(String source) {
        // Text is first decoded with the stream's code page, then DxfTextDecoder applies the
        // version and the mode, limit and options from the context.
        String value = Encoding2.getEncoding(CODE_PAGE).decode(source);
        value = DxfTextDecoder.decode(value, version, context.getMode(), context.getLimit(),
                context.getOptions());
        return value;
    }

}
