/*
 * Static helpers for reading zip data: converting text with two encodings looked up by name,
 * reading little-endian 32-bit integers from a stream, scanning a stream for a 4-byte signature,
 * and unpacking packed MS-DOS date/time values. findSignature relies on tryReadInt, which wraps
 * readInt and swallows its end-of-data error. A short read during the scan therefore counts as a
 * non-match rather than a failure.
 */
package com.belvovio.signature.internal.vendor.lib.core.common.zip;

import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.vendor.lib.core.common.runtime.FolderLayer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

final class ZipUtils {
    private static AsciiEncoding dosEncoding = ValueFactory.ofName("IBM437");
    private static AsciiEncoding utf8Encoding = ValueFactory.ofName("UTF-8");
    private static FolderLayer syncLock = new FolderLayer();

    static byte[] encode(String text, AsciiEncoding encoding) {
        return encoding.getBytes(text);
    }

    /**
     * Encodes with the encoding named "IBM437"; decodeUtf8 is the UTF-8 helper for reading.
     */
    static byte[] encodeDos(String text) {
        return encode(text, dosEncoding);
    }

    static String decodeUtf8(byte[] bytes) {
        return decode(bytes, utf8Encoding);
    }

    static String decode(byte[] bytes, AsciiEncoding encoding) {
        return encoding.getString(bytes, 0, bytes.length);
    }

    /**
     * Returns 0 instead of throwing when fewer than 4 bytes come back, so a stored 0 and a short
     * read look the same to the caller. The stream still advances by whatever bytes were read.
     */
    static int tryReadInt(ColorSpace2 stream) {
        int value = 0;

        try {
            value = readInt(stream, "nul");
        } catch (EndOfDataException ignored) {
        }

        return value;
    }

    /**
     * Throws EndOfDataException on a short read, with the stream position formatted into the
     * message.
     */
    static int readIntStrict(ColorSpace2 stream) {
        return readInt(stream, "Could not read block - no data!  (position 0x{0:X8})");
    }

    // Reads a little-endian 32-bit integer.
    private static int readInt(ColorSpace2 stream, String message) {
        // Bytes are combined from bytes[3] down to bytes[0], each masked with 255 so that negative
        // Java bytes add as 0 to 255. Example: {1, 0, 0, 0} gives 1 and {0, 1, 0, 0} gives 256.
        int size = 4;
        byte[] bytes = new byte[size];
        // A single read call must return all 4 bytes; anything fewer is treated as end of data.
        if (stream.read(bytes, 0, bytes.length) != bytes.length) {
            throw new EndOfDataException(StringUtils.format(message, new Object[]{stream.getPosition()}));
        } else {
            int value = bytes[3] & 255;
            value = value * 256 + (bytes[2] & 255);
            value = value * 256 + (bytes[1] & 255);
            value = value * 256 + (bytes[0] & 255);
            return value;
        }
    }

    // Scans forward for the signature; returns the number of bytes skipped, or -1 with the position restored.
    protected static long findSignature(ColorSpace2 stream, int signature) {
        // The scan looks for signatureBytes[3], the signature's low byte, because a little-endian
        // int starts with that byte in the stream. For each candidate, the stream moves back to
        // that byte and tryReadInt reads 4 bytes; a mismatch restores the saved position and the
        // scan moves on. On a match, the stream stays just past the signature. Example: a
        // signature 10 bytes in leaves the position 14 past the start, and subtracting 4 returns
        // 10.
        long startPosition = stream.getPosition();
        // Each pass reads up to 65536 bytes, and the scan stops when read returns 0.
        int bufferSize = 65536;
        byte[] signatureBytes = new byte[4];
        signatureBytes[0] = (byte) (signature >> 24);
        signatureBytes[1] = (byte) ((signature & 16711680) >> 16);
        signatureBytes[2] = (byte) ((signature & '\uff00') >> 8);
        signatureBytes[3] = (byte) (signature & 255);
        byte[] buffer = new byte[bufferSize];
        boolean found = false;

        while (true) {
            int bytesRead = stream.read(buffer, 0, buffer.length);
            if (bytesRead == 0) {
                break;
            }

            int index = 0;

            while (true) {
                if (index < bytesRead) {
                    if ((buffer[index] & 255) != (signatureBytes[3] & 255)) {
                        ++index;
                        continue;
                    }

                    long resumePosition = stream.getPosition();
                    // index - bytesRead is zero or negative, which steps back from the end of the
                    // last read to buffer[index].
                    stream.seek((long) (index - bytesRead), 1);
                    found = tryReadInt(stream) == signature;
                    if (!found) {
                        stream.seek(resumePosition, 0);
                        ++index;
                        continue;
                    }
                }

                if (!found) {
                    break;
                }

                return stream.getPosition() - startPosition - 4L;
            }
        }

        stream.seek(startPosition, 0);
        return -1L;
    }

    /**
     * Returns its argument unchanged.
     */
    static DateTime2 asDateTime(DateTime2 value) {
        return value;
    }

    // Unpacks an MS-DOS date/time value, clamping fields that are out of range.
    static DateTime2 dosToDateTime(int packedDateTime) {
        // 0 and 0xFFFF are not decoded; both map to a fixed 1995-01-01 midnight.
        if (packedDateTime != '\uffff' && packedDateTime != 0) {
            // The low 16 bits hold the time and the high 16 bits the date. In the date, bits 9 to
            // 15 are added to 1980, bits 5 to 8 give the month and bits 0 to 4 the day. In the
            // time, bits 11 to 15 give the hour, bits 5 to 10 the minute and bits 0 to 4 half the
            // seconds. Example: 0x00210000 has date 0x0021, meaning 1980, month 1, day 1, and time
            // 0, giving 1980-01-01 00:00:00.
            short packedTime = (short) (packedDateTime & '\uffff');
            short packedDate = (short) ((long) (packedDateTime & -65536) >> 16 & '\uffff');
            int year = 1980 + ((packedDate & '\ufe00') >> 9);
            int month = (packedDate & 480) >> 5;
            int day = packedDate & 31;
            int hour = (packedTime & '\uf800') >> 11;
            int minute = (packedTime & 2016) >> 5;
            int second = (packedTime & 31) * 2;
            // A seconds field of 30 decodes to 60 and rolls into the minute. The next checks roll
            // minute 60 into the hour and hour 24 into the day the same way.
            if (second >= 60) {
                ++minute;
                second = 0;
            }

            if (minute >= 60) {
                ++hour;
                minute = 0;
            }

            if (hour >= 24) {
                ++day;
                hour = 0;
            }

            DateTime2 result = DateTime2.getMinValue();
            boolean created = false;

            // Up to three attempts are made. The first uses the decoded fields as they are. For an
            // all-zero date, the next tries January 1 1980 with the decoded time, then that date
            // at midnight. Any other failure tries the fields clamped into range. If every attempt
            // is rejected, BadDateTimeException lists the fields.
            try {
                result = new DateTime2(year, month, day, hour, minute, second, 0);
                created = true;
            } catch (ArgumentOutOfRangeException2 firstError) {
                if (year == 1980 && month == 0 && day == 0) {
                    try {
                        result = new DateTime2(1980, 1, 1, hour, minute, second, 0);
                        created = true;
                    } catch (ArgumentOutOfRangeException2 secondError) {
                        try {
                            result = new DateTime2(1980, 1, 1, 0, 0, 0, 0);
                            created = true;
                        } catch (ArgumentOutOfRangeException2 thirdError) {
                        }
                    }
                } else {
                    try {
                        // Clamps the year to 1980 to 2030, the month to 1 to 12, the day to 1 to
                        // 28 (valid in every month), and the minute and second to 0 to 59.
                        while (year < 1980) {
                            ++year;
                        }

                        while (year > 2030) {
                            --year;
                        }

                        while (month < 1) {
                            ++month;
                        }

                        while (month > 12) {
                            --month;
                        }

                        while (day < 1) {
                            ++day;
                        }

                        while (day > 28) {
                            --day;
                        }

                        while (minute < 0) {
                            ++minute;
                        }

                        while (minute > 59) {
                            --minute;
                        }

                        while (second < 0) {
                            ++second;
                        }

                        while (second > 59) {
                            --second;
                        }

                        result = new DateTime2(year, month, day, hour, minute, second, 0);
                        created = true;
                    } catch (ArgumentOutOfRangeException2 clampError) {
                    }
                }
            }

            if (!created) {
                String message = "y({0}) m({1}) d({2}) h({3}) m({4}) s({5})";
                message = StringUtils.format(message, new Object[]{year, month, day, hour, minute, second});
                message = StringUtils.format("Bad date/time format in the zip file. ({0})", new Object[]{message});
                throw new BadDateTimeException(message);
            } else {
                return result;
            }
        } else {
            return new DateTime2(1995, 1, 1, 0, 0, 0, 0);
        }
    }
}
