/*
 * Maps a transfer syntax UID string to one entry of a fixed table. The reader passes the text of
 * the transfer syntax element to fromUid. fromUid trims the input and normalizes its case, then
 * scans the table in order and returns the first entry whose normalized UID is exactly equal.
 * Matched results are the shared table instances, while an unmatched UID yields a fresh
 * placeholder on each call.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom3;

import com.belvovio.signature.internal.array.StringFormatter;

public final class TransferSyntaxes {
    private static final String implicitVrName = "Implicit VR Endian";
    /**
     * The UIDs here are all distinct, and an input must equal a whole UID, so a prefix of a longer
     * UID does not match it. The third constructor argument is what getKind later returns.
     */
    private static final TransferSyntax[] knownSyntaxes = new TransferSyntax[]{new TransferSyntax("1.2.840.10008.1.2", implicitVrName, 0), new TransferSyntax("1.2.840.10008.1.2.1", "Explicit VR Little Endian", 0), new TransferSyntax("1.2.840.10008.1.2.1.99", "Deflated Explicit VR Little Endian", 0), new TransferSyntax("1.2.840.10008.1.2.2", "Explicit VR Big Endian", 0), new TransferSyntax("1.2.840.10008.1.2.4.50", implicitVrName, 1), new TransferSyntax("1.2.840.10008.1.2.4.51", implicitVrName, 1), new TransferSyntax("1.2.840.10008.1.2.4.52", "JPEG Extended (Processes 3 & 5)", 1), new TransferSyntax("1.2.840.10008.1.2.4.53", "JPEG Spectral Selection, Nonhierarchical (Processes 6 & 8)", 1), new TransferSyntax("1.2.840.10008.1.2.4.54", "JPEG Spectral Selection, Nonhierarchical (Processes 7 & 9)", 1), new TransferSyntax("1.2.840.10008.1.2.4.55", "JPEG Full Progression, Nonhierarchical (Processes 10 & 12)", 1), new TransferSyntax("1.2.840.10008.1.2.4.56", "JPEG Full Progression, Nonhierarchical (Processes 11 & 13)", 1), new TransferSyntax("1.2.840.10008.1.2.4.57", "JPEG Lossless, Nonhierarchical (Processes 14)", 1), new TransferSyntax("1.2.840.10008.1.2.4.58", "JPEG Lossless, Nonhierarchical (Processes 15)", 1), new TransferSyntax("1.2.840.10008.1.2.4.59", "JPEG Extended, Hierarchical (Processes 16 & 18)", 1), new TransferSyntax("1.2.840.10008.1.2.4.60", "JPEG Extended, Hierarchical (Processes 17 & 19)", 1), new TransferSyntax("1.2.840.10008.1.2.4.61", "JPEG Spectral Selection, Hierarchical (Processes 20 & 22)", 1), new TransferSyntax("1.2.840.10008.1.2.4.62", "JPEG Spectral Selection, Hierarchical (Processes 21 & 23)", 1), new TransferSyntax("1.2.840.10008.1.2.4.63", "JPEG Full Progression, Hierarchical (Processes 24 & 26)", 1), new TransferSyntax("1.2.840.10008.1.2.4.64", "JPEG Full Progression, Hierarchical (Processes 25 & 27)", 1), new TransferSyntax("1.2.840.10008.1.2.4.65", "JPEG Lossless, Nonhierarchical (Process 28)", 1), new TransferSyntax("1.2.840.10008.1.2.4.66", "JPEG Lossless, Nonhierarchical (Process 29)", 1), new TransferSyntax("1.2.840.10008.1.2.4.70", "JPEG Lossless, Nonhierarchical, First- Order Prediction(Processes 14 [Selection Value 1]):Default Transfer Syntax for Lossless JPEG Image Compression", 1), new TransferSyntax("1.2.840.10008.1.2.4.80", "JPEG-LS Lossless Image Compression", 1), new TransferSyntax("1.2.840.10008.1.2.4.81", "JPEG-LS Lossy (Near- Lossless) Image Compression", 1), new TransferSyntax("1.2.840.10008.1.2.4.90", "JPEG 2000 Image Compression (Lossless Only)", 2), new TransferSyntax("1.2.840.10008.1.2.4.91", "JPEG 2000 Image Compression", 2), new TransferSyntax("1.2.840.10008.1.2.4.92", "JPEG 2000 Part 2 Multicomponent Image Compression (Lossless Only)", 2), new TransferSyntax("1.2.840.10008.1.2.4.93", "JPEG 2000 Part 2 Multicomponent Image Compression", 2), new TransferSyntax("1.2.840.10008.1.2.4.94", "JPIP Referenced", 5), new TransferSyntax("1.2.840.10008.1.2.4.95", "JPIP Referenced Deflate", 5), new TransferSyntax("1.2.840.10008.1.2.5", "RLE Lossless", 3), new TransferSyntax("1.2.840.10008.1.2.6.1", "RFC 2557 MIME Encapsulation", 4), new TransferSyntax("1.2.840.10008.1.2.4.100", "MPEG2 Main Profile Main Level", 6), new TransferSyntax("1.2.840.10008.1.2.4.102", "MPEG-4 AVC/H.264 High Profile / Level 4.1", 7), new TransferSyntax("1.2.840.10008.1.2.4.103", "MPEG-4 AVC/H.264 BD-compatible High Profile / Level 4.1", 7)};

    public static TransferSyntax fromUid(String uid) {
        // Example: " 1.2.840.10008.1.2.1 " trims to 1.2.840.10008.1.2.1. That is not equal to the
        // first entry's 1.2.840.10008.1.2, so the scan reaches the second entry, Explicit VR
        // Little Endian. Both sides go through normalizeCase, so a difference in letter case does
        // not block a match.
        uid = StringFormatter.normalizeCase(StringFormatter.trim(uid));

        for (TransferSyntax ts : knownSyntaxes) {
            if (StringFormatter.areEqual(StringFormatter.normalizeCase(ts.getUid()), uid)) {
                // The table object itself is returned, so every caller with the same UID gets the
                // same instance. Code that must alter the result should work on duplicate() rather
                // than pass it as a copyTo target.
                return ts;
            }
        }

        // An unmatched UID gets a new object with uid None, name Unknown and kind 8. Two unknown
        // results are therefore equal but not the same instance.
        return new TransferSyntax("None", "Unknown", 8);
    }

    /**
     * The private constructor leaves the class as a holder of static members only.
     */
    private TransferSyntaxes() {
    }
}
