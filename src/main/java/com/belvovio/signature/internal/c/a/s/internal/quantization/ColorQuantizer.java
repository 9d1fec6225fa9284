/*
 * Maps a list of ARGB pixels to an RGB palette; the implementation shown fills outputPixels with
 * one palette index per pixel.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.drawing9.RgbColor;

public interface ColorQuantizer
{
    IGenericList<RgbColor> quantize(IGenericList<ArgbColor> pixels, byte[] outputPixels);
}
