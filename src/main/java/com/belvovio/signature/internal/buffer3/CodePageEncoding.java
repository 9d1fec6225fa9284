/*
 * Finds one code page's table inside the codepages.nlp resource and records where that table
 * starts and how long it is, so subclasses can load it in initTables. A static initializer opens
 * the resource once and caches its 44-byte header. Each lookup rewinds the shared stream to offset
 * 44 and walks 40-byte directory entries while holding the shared lock. Construction runs
 * findCodepage before initTables, so the table fields are already set when initTables runs.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ByteConverter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class CodePageEncoding extends BaseEncoding {
    protected int codePage;
    protected int index = 0;
    protected char[] decodeBuffer;
    protected char[] encodeBuffer;
    /**
     * The header of the codepages.nlp file; the number of codepages is read from offset 40.
     */
    private static byte[] headerBytes = new byte[44];
    /**
     * The stream for the NLP file that contains the CodePages.
     */
    protected static Stream2 codepageFile = openCodepage("codepages.nlp");
    /**
     * Guards every seek and read on codepageFile, because the stream and its position are shared
     * by all instances and by the static getFlags.
     */
    protected static final Object lock = new Object();
    /**
     * The header of the selected CodePage table.
     */
    protected byte[] tableBytes = new byte[48];
    /**
     * The offset of the selected CodePage table within the codepages.nlp file
     */
    protected int tableOffset;
    /**
     * The length of the selected CodePage table within the codepages.nlp file
     */
    protected int tableLength;

    /**
     * Points the default EncoderState and DecoderState at this instance before the table lookup.
     */
    public CodePageEncoding(int baseCodePage, int codePage) {
        super(baseCodePage, new EncoderState(null), new DecoderState(null));
        initFallbacks();
        this.codePage = codePage;
        initialize();
    }

    public CodePageEncoding(int baseCodePage, int codePage, DecoderFallback decoderFallback, EncoderFallback encoderFallback) {
        super(baseCodePage, decoderFallback, encoderFallback);
        this.codePage = codePage;
        initialize();
    }

    private void initFallbacks() {
        TypeHelper.<EncoderState>cast(getEncoderFallback(), EncoderState.class).owner = this;
        TypeHelper.<DecoderState>cast(getDecoderFallback(), DecoderState.class).owner = this;
    }

    protected abstract void initTables();

    /**
     * Fills headerBytes as a side effect; headerBytes must stay declared above codepageFile,
     * because this runs while codepageFile is statically initialized and would otherwise see a
     * null array.
     */
    public static Stream2 openCodepage(String resourceName) {
        Stream2 nlpFile = Stream2.fromJava(CodePageEncoding.class.getResourceAsStream(resourceName));
        if (nlpFile == null) throw new InvalidOperationException();
        nlpFile.read(headerBytes, 0, headerBytes.length);
        return nlpFile;
    }

    private void initialize() {
        // An unknown code page fails here with NotSupportedException before initTables is reached.
        if (!findCodepage(codePage)) {
            throw new NotSupportedException(Messages.format("No data is available for encoding {0}. For information on defining a custom encoding, see the documentation for the Encoding.RegisterProvider method.", getCodePage()));
        }
        initTables();
    }

    private boolean findCodepage(int codePage)  {
        byte[] buffer = new byte[40];
        synchronized (lock) {
            long headerPos;
            int startPos;
            // Entries start right after the 44-byte file header and are 40 bytes each, with the
            // code page number at offset 32 and the table's start offset at offset 36.
            codepageFile.seek(44L, 0);
            int codepageCount = ByteConverter.readInt32(headerBytes, 40);
            for (int i = 0; i < codepageCount; i++) {
                codepageFile.read(buffer, 0, buffer.length);
                if (ByteConverter.readInt32(buffer, 32) == codePage) {
                    // This position is the next directory entry, which is reread below to find
                    // where this table ends.
                    headerPos = codepageFile.getPosition();
                    startPos = ByteConverter.readInt32Raw(buffer, 36);
                    codepageFile.seek(startPos, 0);
                    codepageFile.read(tableBytes, 0, tableBytes.length);
                    // Points just past the 48-byte table header.
                    tableOffset = (int) codepageFile.getPosition();
                    if (i == codepageCount - 1) {
                        // The last table runs to the end of the file; any other ends where the
                        // next entry's table starts, e.g. start 1000 and next start 5000 give 5000
                        // - 1000 - 48 = 3952.
                        tableLength = (int) (codepageFile.getLength() - startPos - tableBytes.length);
                    } else {
                        codepageFile.seek(headerPos, 0);
                        codepageFile.read(buffer, 0, buffer.length);
                        tableLength = ByteConverter.readInt32Raw(buffer, 36) - startPos - tableBytes.length;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gets the flags field for a given codepage.
     */
    public static int getFlags(int codePage) {
        // Walks the same directory as findCodepage and returns 0 when no entry holds the given
        // code page.
        byte[] buffer = new byte[40];
        synchronized (lock) {
            codepageFile.seek(44L, 0);
            int codepageCount = ByteConverter.readInt32(headerBytes, 40);
            for (int i = 0; i < codepageCount; i++) {
                codepageFile.read(buffer, 0, buffer.length);
                if (ByteConverter.readInt32(buffer, 32) == codePage) {
                    return ByteConverter.readInt32(buffer, 34);
                }
            }
            return 0;
        }
    }

    protected abstract void reset();
}
