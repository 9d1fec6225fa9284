/*
 * Declares callbacks that take channel modes and per-index byte ranges of channel data, plus an
 * end-of-data check.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

public interface LiftingFilter {

    void setChannels(EncodingMode[] regions);

    void onChannelRead(int index, byte[] channel, int offset, int length, int c);

    void writeChannel(int index, byte[] channel, int offset, int length, int c);

    void checkEndOfData();
}
