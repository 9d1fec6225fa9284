/*
 * Declares four operations over Handle objects, long start and count values, and EncoderParamKey
 * arrays marked with ArrayArg; the interface itself carries MarkerAttribute with enabled set to
 * false.
 */
package com.belvovio.signature.internal.interop;

import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.MarkerAttribute;

@MarkerAttribute(enabled = false)
public interface Copier2 {
    void copyArray(@ArrayArg EncoderParamKey[] keys, Handle handle, long start, long count, Handle target);

    void copyBlock(long start, long count, Handle handle);

    void copyRegion(long start, @ArrayArg EncoderParamKey[] keys, long count, short flags, Handle first, Handle second, Handle third, Handle fourth);

    void release(long[] values);
}
