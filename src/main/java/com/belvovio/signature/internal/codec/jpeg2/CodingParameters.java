/*
 * Holds a header made of a marker code, a sample precision (8 by default), two 16-bit fields and
 * three bytes per scan component, and converts it to and from stream form. parseHeader reads the
 * first 16-bit field into numLevels and the second into originY. writeHeader emits them in that
 * same order, so both fields round-trip. tileWidth, tileHeight and originX are not part of the
 * stream form.
 */
package com.belvovio.signature.internal.codec.jpeg2;

public class CodingParameters {

    /**
     * @return The precision in bits per sample.
     */
    public final byte getPrecision() {
        return precision;
    }

    public final void setPrecision(byte value) {
        precision = value;
    }

    /**
     * @return The scan components of the segment.
     */
    public final JpegScanComponent[] getSegments() {
        return segments;
    }

    /**
     * Marker code for the segment.
     */
    private byte marker;

    private byte precision = 8;

    private JpegScanComponent[] segments;

    private int tileWidth;

    private int tileHeight;

    private int originX;

    private int originY;

    private int numLevels;

    final void setSegments(JpegScanComponent[] value) {
        segments = value;
    }

    public final byte getMarker() {
        return marker;
    }

    public final int getTileWidth() {
        return tileWidth;
    }

    public final void setTileWidth(int value) {
        tileWidth = value;
    }

    /**
     * True only for 0xC2, 0xC6, 0xCA and 0xCE, that is, 0xC2 + 4n for n from 0 to 3.
     */
    public final boolean isSpecialMarker() {
        return marker == (byte) 0xc2 || marker == (byte) 0xc6 || marker == (byte) 0xca || marker == (byte) 0xce;
    }

    public final int getTileHeight() {
        return tileHeight;
    }

    public final void setTileHeight(int value) {
        tileHeight = value;
    }

    public final int getOriginX() {
        return originX;
    }

    public final void setOriginX(int value) {
        originX = value;
    }

    public final int getOriginY() {
        return originY;
    }

    public final void setOriginY(int value) {
        originY = value;
    }

    public final int getNumLevels() {
        return numLevels;
    }

    public final void setNumLevels(int value) {
        numLevels = value;
    }

    public CodingParameters(byte markerCode, JpegScanComponent[] scanComp)
    {
        marker = markerCode;
        segments = scanComp;
    }

    /**
     * Expects the reader to sit just past the marker, at the two length bytes, which are skipped
     * without being checked. A failed read puts 0 in its holder, and a 16-bit field keeps only its
     * high byte when just that byte arrived. Parsing goes on without error either way.
     */
    public static CodingParameters parseHeader(BufferedStreamReader reader, byte markerCode) {

        int nicomponents = 0;

        int xsiz = 0;

        int ysiz = 0;

        // segment length
        reader.skip(2);

        int[] ssiz = {0};
        reader.readUInt8(ssiz);

        int[] xsizResult = {0};
        reader.readUInt16(xsizResult);
        xsiz = xsizResult[0];

        int[] ysizResult = {0};
        reader.readUInt16(ysizResult);
        ysiz = ysizResult[0];

        int[] niComp = {0};
        reader.readUInt8(niComp);
        nicomponents = niComp[0];

        // The component count is one unsigned byte, so there are at most 255 entries.
        JpegScanComponent[] scanComponents = new JpegScanComponent[nicomponents];
        for (int k = 0; k < nicomponents; ++k) {
            JpegScanComponent r = new JpegScanComponent();

            int[] sbbt = {0};
            reader.readUInt8(sbbt);
            r.setTag(((byte) (sbbt[0] & 0xff)));

            int[] bbt = {0};
            reader.readUInt8(bbt);
            r.flags = (byte) (bbt[0] & 0xff);

            int[] bbt2 = {0};
            reader.readUInt8(bbt2);
            r.setKind((byte) (bbt2[0] & 0xff));
            scanComponents[k] = r;
        }

        CodingParameters tile = new CodingParameters(markerCode, scanComponents);
        tile.setPrecision(((byte) (ssiz[0] & 0xff)));
        tile.setOriginY(ysiz & 0xFFFF);
        tile.setNumLevels(xsiz & 0xFFFF);
        tile.setSegments(scanComponents);
        return tile;
    }

    static void writeHeader(JpegOutputWriter writer, CodingParameters codingParams)
    {
        writer.writeByte((byte) 0xFF);
        writer.writeByte(codingParams.getMarker());

        // segment length
        writer.writeUInt16((3 * codingParams.getSegments().length + 8) & 0xFFFF);

        writer.writeByte(codingParams.precision);

        writer.writeUInt16(codingParams.getNumLevels());

        writer.writeUInt16(codingParams.getOriginY());

        // This is cast to a byte, so a count above 255 would not round-trip.
        writer.writeByte((byte) codingParams.getSegments().length);

        for (JpegScanComponent component : codingParams.getSegments()) {
            writer.writeByte(component.getTag());
            writer.writeByte((byte) component.flags);
            writer.writeByte(component.getKind());
        }
    }
}
