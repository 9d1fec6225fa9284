/*
 * Registers the PNG chunk type names with EnumBase, each mapped to the integer code that the chunk
 * classes write as their first four bytes. For example, bKGD maps to 1649100612, the value written
 * by the background chunk classes, and IEND maps to the value PngEndChunk writes. Unknown is
 * mapped to 0.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.libs.imaging.core.system.EnumBase;

public final class PngChunkType extends EnumBase {
    private PngChunkType() {
    }

    static {
        // Registration runs once, from the static initializer, when the class is first
        // initialized; the anonymous subclass's instance initializer adds the constants.
        EnumBase.register(new EnumBase.Descriptor(PngChunkType.class, Integer.class) {
            {
                this.addConstant("IHDR", 1229472850L);
                this.addConstant("PLTE", 1347179589L);
                this.addConstant("IDAT", 1229209940L);
                this.addConstant("IEND", 1229278788L);
                this.addConstant("hIST", 1749635924L);
                this.addConstant("bKGD", 1649100612L);
                this.addConstant("tRNS", 1951551059L);
                this.addConstant("gAMA", 1732332865L);
                this.addConstant("cHRM", 1665684045L);
                this.addConstant("sBIT", 1933723988L);
                this.addConstant("tEXt", 1950701684L);
                this.addConstant("zTXt", 2052348020L);
                this.addConstant("tIME", 1950960965L);
                this.addConstant("pHYs", 1883789683L);
                this.addConstant("iTXt", 1767135348L);
                this.addConstant("Unknown", 0L);
            }
        });
    }
}
