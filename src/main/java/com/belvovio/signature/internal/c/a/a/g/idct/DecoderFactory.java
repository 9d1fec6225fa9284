/*
 * Builds a block decoder; each call returns a new IdctDecoder for the frame, whatever component is
 * passed.
 */
package com.belvovio.signature.internal.c.a.a.g.idct;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;

public class DecoderFactory {
    public static BlockDecoder create(DecoderState frame, FrameComponent component) {
        return new IdctDecoder(frame);
    }
}
