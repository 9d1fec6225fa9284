package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PolylineDecoder;

/**
 * HP-GL-2 Polyline Encoded(PE) command
 */
public class PolylineEncoded extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "PE";

    private String data;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            // The encoded text after "PE" is kept as is. Decoding waits until render.
            data = command.substring(COMMAND_CODE.length());
            // The flag, not data, decides whether toString writes the stored text.
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // A bare "PE" has no data and draws nothing.
        if (data != null) {
            PolylineDecoder.decode(composer.getPlotter(), data);
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        if (hasParameters) {
            // The stored text is written back unchanged, so a parsed command round-trips.
            return COMMAND_CODE + new String(data) + ';';
        }
        return COMMAND_CODE + ';';
    }

    /**
     * Get keyword for command
     *
     * @return Command keyword
     */
    @Override
    public String getKeyword() {
        return COMMAND_CODE;
    }

    /**
     * Gets the data.
     *
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * Sets the data.
     *
     * @param value the new data
     */
    public void setData(String value) {
        this.data = value;
    }
}
