package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * This class represents Write End Polygon hpgl command.
 */
public class EndPolygon extends HpglCommand {
    public static final String COMMAND_CODE = "EP";

    @Override
    public int parse(String associatedList) {
        // Any parameters after "EP" are ignored and nothing is stored, so toString always returns
        // the fixed text.
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        // False and a null label are always passed.
        pp.getPlotter().endPolygon(false, (Label) null);
    }

    @Override
    public String toString() {
        return "EP;";
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
    }
}
