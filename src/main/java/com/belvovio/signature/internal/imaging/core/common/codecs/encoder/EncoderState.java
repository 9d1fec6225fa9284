/*
 * Groups a Jp2Writer, a Filter and a boolean flag as mutable fields. Both references start null
 * until their setters run, and flag has a setter but no getter.
 */
package com.belvovio.signature.internal.imaging.core.common.codecs.encoder;

import com.belvovio.signature.internal.c.a.a.g.jpeg2000.tiles.Filter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.jp2.Jp2Writer;

public class EncoderState {
    private boolean flag;
    private Jp2Writer primary;
    private Filter secondary;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Jp2Writer getPrimary() {
        return primary;
    }

    public void setPrimary(Jp2Writer primary) {
        this.primary = primary;
    }

    public Filter getSecondary() {
        return secondary;
    }

    public void setSecondary(Filter secondary) {
        this.secondary = secondary;
    }
}
