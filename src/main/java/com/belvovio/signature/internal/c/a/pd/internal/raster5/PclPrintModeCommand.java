package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.CompressionMethod2;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles "*b#M", which sets the raster compression mode. When flag is false, the mode number 0 to
 * MAX_MODE is stored as is. When flag is true, a number 0 to MAX_ENUM_INDEX is first mapped
 * through CompressionMethod2.fromCode and its enum ordinal is stored. parse never sets flag, which
 * stays false unless setFlag is called.
 */
public class PclPrintModeCommand extends PclCommand {

    public static final int MAX_MODE = 5;
    public static final int MAX_ENUM_INDEX = 3;
    public static final String prefix = "*bM";
    public static final String template = "*b#M";
    private int mode;
    private boolean flag;

    @Override
    public int parse(final String string) {
        // A bare "*bM" has no number and means mode 0. Otherwise "*b2M" gives 2.
        if (string.length() == 3)
            mode = 0;
        else {
            String strValue = string.substring(2, string.length() - 1);
            mode = Integer.parseInt(strValue);
        }
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        if (flag) {
            // The mapped path accepts fewer codes (0 to 3) than the direct path (0 to 5). Codes
            // out of range leave the compression mode unchanged.
            if (mode >= 0 && mode <= MAX_ENUM_INDEX) {
                pclComposer.getRasterState().setCompressionMode(CompressionMethod2.fromCode(mode).ordinal());
            }
        } else {
            if (mode >= 0 && mode <= MAX_MODE) {
                pclComposer.getRasterState().setCompressionMode(mode);
            }
        }
    }

    @Override
    public String toString() {
        return ESCAPE + template.replace("#", String.valueOf(mode));
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(final int value) {
        mode = value;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
