/*
 * Holds a colour-balance adjustment in a fixed 20-byte block: nine signed 16-bit balances
 * (cyan-red, magenta-green and yellow-blue for each of shadows, midtones and highlights) plus a
 * preserve-luminosity flag. The byte constructor checks the length and unpacks the balances in
 * two-byte steps at offsets 0 to 16, with the flag at 18. writeTo emits the same fields in the
 * same order after the entry header. Each setter limits its balance to -100..100, but the
 * constructor's reads do not go through the setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class ColorBalance extends ByteBlockResource {
    public static final int SIGNATURE = 1651273315;
    /**
     * Size of the body: nine 2-byte balances at the constructor's offsets (18 bytes), one flag
     * byte and one trailing zero byte written by writeTo.
     */
    public static final int LENGTH = 20;

    /**
     * Suffix shared by all nine error messages; its leading space separates it from the field
     * name, giving e.g. "Shadows Cyan Red Balance must be in range from -100 to +100".
     */
    private static final String RANGE_MESSAGE = " Balance must be in range from -100 to +100";
    public static final String SHADOWS_CYAN_RED = StringUtils.concat(new String[]{"Shadows Cyan Red", RANGE_MESSAGE});
    public static final String SHADOWS_MAGENTA_GREEN = StringUtils.concat(new String[]{"Shadows Magenta Green", RANGE_MESSAGE});
    public static final String SHADOWS_YELLOW_BLUE = StringUtils.concat(new String[]{"Shadows Yellow Blue", RANGE_MESSAGE});
    public static final String MIDTONES_CYAN_RED = StringUtils.concat(new String[]{"Midtones Cyan Red", RANGE_MESSAGE});
    public static final String MIDTONES_MAGENTA_GREEN = StringUtils.concat(new String[]{"Midtones Magenta Green", RANGE_MESSAGE});
    public static final String MIDTONES_YELLOW_BLUE = StringUtils.concat(new String[]{"Midtones Yellow Blue", RANGE_MESSAGE});
    public static final String HIGHLIGHTS_CYAN_RED = StringUtils.concat(new String[]{"Highlights Cyan Red", RANGE_MESSAGE});
    public static final String HIGHLIGHTS_MAGENTA_GREEN = StringUtils.concat(new String[]{"Highlights Magenta Green", RANGE_MESSAGE});
    public static final String HIGHLIGHTS_YELLOW_BLUE = StringUtils.concat(new String[]{"Highlights Yellow Blue", RANGE_MESSAGE});

    /**
     * Starts from a zeroed 20-byte block, so every balance is 0 and preserve-luminosity is false
     * until a setter changes them.
     */
    public ColorBalance() {
        this.setData(new byte[LENGTH]);
    }

    /**
     * A null array returns early, leaving the data unset and every field at its Java default. Any
     * length other than 20 throws ArgumentException2 before anything is stored.
     */
    public ColorBalance(byte[] data) {
        if (data == null) {
            return;
        }

        if (data.length != LENGTH) {
            throw new ArgumentException2("Wrong data length");
        }

        this.setData(data);
        // Balances are read straight into the fields and bypass the setters, so a stored value
        // outside -100..100 is kept as read.
        this.shadowsCyanRed = ByteConverter.readInt16(data, 0);
        this.shadowsMagentaGreen = ByteConverter.readInt16(data, 2);
        this.shadowsYellowBlue = ByteConverter.readInt16(data, 4);

        this.midtonesCyanRed = ByteConverter.readInt16(data, 6);
        this.midtonesMagentaGreen = ByteConverter.readInt16(data, 8);
        this.midtonesYellowBlue = ByteConverter.readInt16(data, 10);

        this.highlightsCyanRed = ByteConverter.readInt16(data, 12);
        this.highlightsMagentaGreen = ByteConverter.readInt16(data, 14);
        this.highlightsYellowBlue = ByteConverter.readInt16(data, 16);

        // The flag byte follows the nine 16-bit values, as written in writeTo.
        this.preserveLuminosity = Converter.toBoolean(data[18]);
    }

    private short shadowsCyanRed;
    private short shadowsMagentaGreen;
    private short shadowsYellowBlue;
    private short midtonesCyanRed;
    private short midtonesMagentaGreen;
    private short midtonesYellowBlue;
    private short highlightsCyanRed;
    private short highlightsMagentaGreen;
    private short highlightsYellowBlue;
    private boolean preserveLuminosity;

    public final boolean isPreserveLuminosity() {
        return preserveLuminosity;
    }

    public final void setPreserveLuminosity(boolean value) {
        preserveLuminosity = value;
    }

    public final short getShadowsCyanRed() {
        return shadowsCyanRed;
    }

    /**
     * Rejects values outside -100..100 inclusive, using the message that names this field; all
     * nine setters apply the same bounds, so 100 and -100 are accepted while 101 or -101 throw
     * ArgumentOutOfRangeException.
     */
    public final void setShadowsCyanRed(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(SHADOWS_CYAN_RED);
        }

        shadowsCyanRed = value;
    }

    public final short getShadowsMagentaGreen() {
        return shadowsMagentaGreen;
    }

    public final void setShadowsMagentaGreen(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(SHADOWS_MAGENTA_GREEN);
        }

        shadowsMagentaGreen = value;
    }

    public final short getShadowsYellowBlue() {
        return shadowsYellowBlue;
    }

    public final void setShadowsYellowBlue(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(SHADOWS_YELLOW_BLUE);
        }

        shadowsYellowBlue = value;
    }

    public final short getMidtonesCyanRed() {
        return midtonesCyanRed;
    }

    public final void setMidtonesCyanRed(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(MIDTONES_CYAN_RED);
        }

        midtonesCyanRed = value;
    }

    public final short getMidtonesMagentaGreen() {
        return midtonesMagentaGreen;
    }

    public final void setMidtonesMagentaGreen(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(MIDTONES_MAGENTA_GREEN);
        }

        midtonesMagentaGreen = value;
    }

    public final short getMidtonesYellowBlue() {
        return midtonesYellowBlue;
    }

    public final void setMidtonesYellowBlue(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(MIDTONES_YELLOW_BLUE);
        }

        midtonesYellowBlue = value;
    }

    public final short getHighlightsCyanRed() {
        return highlightsCyanRed;
    }

    public final void setHighlightsCyanRed(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(HIGHLIGHTS_CYAN_RED);
        }

        highlightsCyanRed = value;
    }

    public final short getHighlightsMagentaGreen() {
        return highlightsMagentaGreen;
    }

    public final void setHighlightsMagentaGreen(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(HIGHLIGHTS_MAGENTA_GREEN);
        }

        highlightsMagentaGreen = value;
    }

    public final short getHighlightsYellowBlue() {
        return highlightsYellowBlue;
    }

    public final void setHighlightsYellowBlue(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(HIGHLIGHTS_YELLOW_BLUE);
        }

        highlightsYellowBlue = value;
    }

    @Override
    public int getId() {
        return SIGNATURE;
    }

    @Override
    public int getLength() {
        return LENGTH;
    }

    @Override
    public int getPayloadSize() {
        return 1;
    }

    /**
     * Writes the entry header, then the nine balances in the order the constructor reads them,
     * then the flag byte and a zero byte, making the 20 bytes that getLength reports.
     */
    @Override
    public void writeTo(DataWriter stream, int padding) {
        this.writeEntry(stream);

        stream.write(ByteConverter.toBytes(this.shadowsCyanRed));
        stream.write(ByteConverter.toBytes(this.shadowsMagentaGreen));
        stream.write(ByteConverter.toBytes(this.shadowsYellowBlue));

        stream.write(ByteConverter.toBytes(this.midtonesCyanRed));
        stream.write(ByteConverter.toBytes(this.midtonesMagentaGreen));
        stream.write(ByteConverter.toBytes(this.midtonesYellowBlue));

        stream.write(ByteConverter.toBytes(this.highlightsCyanRed));
        stream.write(ByteConverter.toBytes(this.highlightsMagentaGreen));
        stream.write(ByteConverter.toBytes(this.highlightsYellowBlue));

        // Converter.toByte turns the flag into the single byte that the constructor reads back
        // with Converter.toBoolean.
        stream.writeByte(Converter.toByte(preserveLuminosity));

        // Fills byte 19 so the body reaches LENGTH; the constructor never reads this byte.
        stream.writeByte((byte) 0);
    }
}
