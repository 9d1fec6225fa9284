/*
 * Builds an EncoderState for an integer codec type. The state's flag is cleared first. Type 0
 * fills the secondary slot with Filter.getInstance(), and type 2 fills the primary slot with
 * Jp2Writer.newInstance(false). Any other type throws NotSupportedException, with the type named
 * through CodecType.toString.
 */
package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.core.vendor.imaging.exceptions.general.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.types.CodecType;
import com.belvovio.signature.internal.imaging.core.common.codecs.encoder.EncoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.tiles.Filter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.jp2.Jp2Writer;

public final class CodecFactory
{
	public static EncoderState createCodec(int type) {
        EncoderState state;
        state = new EncoderState();
        state.setFlag(false);
        switch (type)
        {
            case 0: {
                state.setSecondary(Filter.getInstance());
                break;
            }
            case 2: {
                state.setPrimary(Jp2Writer.newInstance(false));
                break;
            }
            default: {
                throw new NotSupportedException("Unsupported codec: " + CodecType.toString(CodecType.class, type));
            }
        }
        return state;
    }

}
