/*
 * Holds an image header's size, row layout, frame count and per-pixel format bytes as public
 * mutable fields, with no logic or checks, so callers fill and read them directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.imageinfo;

public class ImageInfo
{
    public static class ImageHeader
    {
        public int width;
        public int height;
        public int depth;
        public int rowBytes;
        public int frames;
        public byte bitDepth;
        public byte colorType;
        public byte compression;
        public byte interlace;
        public byte filter;
        public byte channels;
        public byte flags;
        public byte reserved;
        public String format;
    }
}
