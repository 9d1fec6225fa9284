/*
 * Reads messages one at a time from an mbox stream. It treats a line as an entry boundary in two
 * cases: the line starts with the first prefix and also matches one of four escaped-from patterns,
 * or it starts with any of three other prefixes. parseMessage buffers lines into a memory stream
 * until the next boundary, rewinds the shared stream so that boundary is read by the next call,
 * and loads the buffer as a MailMessage bound to the reader's store. messageCount and the stream
 * position carry over between calls.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.af.AttributeParser;
import com.belvovio.signature.internal.c.a.e.internal.b.LongFormatter;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.g.Logger;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.InputStream;

public final class MboxrdStorageReader extends MboxStorageReader
{
    /**
     * These are the patterns isEscapedFrom matches against a whole decoded line; the line must
     * also start with mboxrdPrefixA to count as a boundary.
     */
    private static final String escapedFrom1 = StringDecoder.decode(new byte[]{});
    private static final String escapedFrom2 = StringDecoder.decode(new byte[]{});
    private static final String escapedFrom3 = StringDecoder.decode(new byte[]{});
    private static final String escapedFrom4 = StringDecoder.decode(new byte[]{});

    public MboxrdStorageReader(InputStream istream, MboxLoadOptions options) {
        this(Stream.fromJava(istream), options);
    }

    public MboxrdStorageReader(Stream stream, MboxLoadOptions options) {
        super(stream, options);
    }

    public MailMessage nextMessage() {
        String[] nextFrom = new String[]
        { StringHelper.EMPTY
        };

        return parseMessage(nextFrom);
    }

    private MailMessage parseMessage(/*out*/ String[] nextFrom) {
        nextFrom[0] = StringHelper.EMPTY;

        // After 50 (0x32) messages, this returns null when readStatus gives 1, or when it gives 0
        // and LicenseCheck.getStatus() also gives 0.
        int messageStatus = readStatus();
        if (messageCount >= 0x32 && (messageStatus == 1 || (messageStatus == 0 && LicenseCheck.getStatus() == 0))) {
            return null;
        }

        // Position after the last consumed line; seeking back to it leaves the next boundary
        // unread for the following call, so the stream must support setPosition.
        long lineBoundaryPosition = 0;
        boolean emailEntered = false;
        setMessageLength(0);
        MemoryStream ms = new MemoryStream();
        try {
            byte[] line;

            while ((line = readLine(getStream())) != null) {
                // The boundary test uses startsWithBytes, which skips one leading carriage return,
                // for the first prefix, and PaddingWriter.startsWith for the other three.
                if ((
                    (startsWithBytes(line, mboxrdPrefixA) && isEscapedFrom(line))
                    || PaddingWriter.startsWith(line, mboxrdPrefixB)
                    || PaddingWriter.startsWith(line, mboxrdPrefixC)
                    || PaddingWriter.startsWith(line, mboxrdPrefixD)))
                {
                    Logger.debug(StringHelper.concat(new String[]
                    {
                        StringDecoder.decode(new byte[]{}),
                        LongFormatter.format(getStream().getPosition())
                    }));
                    emailEntered = true;
                    if (ms.getLength() > 0) {
                        // We reached the start of the next entry.
                        // Reset position to beginning of this entry, and escape the loop
                        getStream().setPosition(lineBoundaryPosition);
                        break;
                    } else {
                        // Beginning of current entry. Set the next from.
                        nextFrom[0] = TextEncoding.getDefault().getString(line);
                    }
                }

                // Only boundaries of the first kind are kept out of the buffer; a line matched by
                // prefix B, C or D opens the entry and is stored as its first line.
                if (emailEntered && !(startsWithBytes(line, mboxrdPrefixA) && isEscapedFrom(line))) {
                    ms.write(line, 0, line.length);
                }

                // Set position in the messages for next loop.
                lineBoundaryPosition = getStream().getPosition();
            }

            if (ms.getLength() <= 0) {
                return null; // Base case (no data).
            }
            messageCount++;
            setMessageLength(ms.getLength());

            EmlLoadOptions emlLoadOptions = new EmlLoadOptions();
            emlLoadOptions.setEncryptionInfo(((MessageContainer) storeHandle));

            MailMessage message = MailMessage.loadFromStreamOwned(ms, emlLoadOptions);
            message.setContent(storeHandle);
            if (MeteringMode.isEnabled()) {
                Metered.recordBytes(getMessageLength());
            }
            return message;
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * Decodes the raw line, line terminator included, with the default text encoding and tests it
     * against the four patterns; a null line gives false.
     */
    private static boolean isEscapedFrom(byte[] line) {
        if (line == null) {
            return false;
        }

        String lineToCheck = TextEncoding.getDefault().getString(line);
        return AttributeParser.matches(lineToCheck, escapedFrom1)
            || AttributeParser.matches(lineToCheck, escapedFrom2)
            || AttributeParser.matches(lineToCheck, escapedFrom3)
            || AttributeParser.matches(lineToCheck, escapedFrom4);
    }
}
