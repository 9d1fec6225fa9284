package com.belvovio.signature.internal.c.a.i.internal.transfersyntax;

/**
 * DICOM transfer syntax and SOP class UIDs.
 *
 */
public final class TransferSyntax {

    /**
     * This syntax is used for uncompressed images.
     */
    public static final String uncompressedSyntax = "1.2.840.10008.1.2.1";
    /**
     * Secondary capture image storage.
     */
    public static final String secondaryCaptureSyntax = "1.2.840.10008.5.1.4.1.1.7";
    /**
     * This syntax is used for JPEG images.
     */
    public static final String jpegBaselineSyntax = "1.2.840.10008.1.2.4.50";
    /**
     * Lossless JPEG.
     */
    public static final String jpegLosslessSyntax = "1.2.840.10008.1.2.4.70";
    /**
     * JPEG-LS.
     */
    public static final String jpegLsSyntax = "1.2.840.10008.1.2.4.81";
    /**
     * JPEG 2000.
     */
    public static final String jpeg2000Syntax = "1.2.840.10008.1.2.4.91";
    /**
     * RLE.
     */
    public static final String rleSyntax = "1.2.840.10008.1.2.5";

    /**
     * Holds only UID constants, so no instances are ever created.
     */
    private TransferSyntax() {
    }
}
