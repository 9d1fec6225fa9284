/*
 * Builds one preset shape geometry description from constant tables and passes them to a
 * ShapeGeometryGuide constructor: four named adjustment values, twenty-two named guides, four
 * GeometryGuide2 entries, four ShadowEffect2 entries, one path and two LongPair3 values. The long
 * codes inside the tables are passed through unchanged; nothing here computes or checks them.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryData3 {
    /**
     * Each call builds every array and every table object anew rather than reusing a shared
     * instance, so no result depends on an earlier call.
     */
    public static ShapeGeometryGuide getPresetGeometries() {
        // The adjustments are named adj1 to adj4; the first three default to 25000 and the fourth
        // to 64977. Of the twenty-two guides, only the last three (3cd4, cd2 and cd4) pass true as
        // their final flag, and all the others pass false. The single path has twelve command
        // bytes, a 1, then ten 2s, then a closing 0, and twenty-two long values; its remaining
        // arguments are 0, 0, byte 1, true and true.
        return new ShapeGeometryGuide(new ShapeAdjustment [] {  new ShapeAdjustment(/*adj1*/"adj1", 25000),  new ShapeAdjustment(/*adj2*/"adj2", 25000),  new ShapeAdjustment(/*adj3*/"adj3", 25000),  new ShapeAdjustment(/*adj4*/"adj4", 64977) } ,
                new GeometryGuide [] {  new GeometryGuide(/*maxAdj2*/"maxAdj2", (byte) 0, 50000, -27273042329602L, -27273042329604L, false) ,  new GeometryGuide(/*a2*/"a2", (byte) 11, 0, 27273042316902L, -27273042329612L, false) ,  new GeometryGuide(/*maxAdj1*/"maxAdj1", (byte) 0, -27273042329613L, 2, 1, false) ,  new GeometryGuide(/*a1*/"a1", (byte) 11, 0, 27273042316901L, -27273042329614L, false) ,  new GeometryGuide(/*maxAdj3*/"maxAdj3", (byte) 0, 100000, -27273042329603L, -27273042329604L, false) ,  new GeometryGuide(/*a3*/"a3", (byte) 11, 0, 27273042316903L, -27273042329616L, false) ,  new GeometryGuide(/*q2*/"q2", (byte) 0, -27273042329617L, -27273042329604L, -27273042329603L, false) ,  new GeometryGuide(/*maxAdj4*/"maxAdj4", (byte) 1, 100000, 0, -27273042329618L, false) ,  new GeometryGuide(/*a4*/"a4", (byte) 11, 0, 27273042316904L, -27273042329619L, false) ,  new GeometryGuide(/*dx1*/"dx1", (byte) 0, -27273042329604L, -27273042329613L, 100000, false) ,  new GeometryGuide(/*dx2*/"dx2", (byte) 0, -27273042329604L, -27273042329615L, 200000, false) ,  new GeometryGuide(/*x1*/"x1", (byte) 1, -27273042329606L, 0, -27273042329621L, false) ,  new GeometryGuide(/*x2*/"x2", (byte) 1, -27273042329606L, 0, -27273042329622L, false) ,  new GeometryGuide(/*x3*/"x3", (byte) 1, -27273042329606L, -27273042329622L, 0, false) ,  new GeometryGuide(/*x4*/"x4", (byte) 1, -27273042329606L, -27273042329621L, 0, false) ,  new GeometryGuide(/*dy3*/"dy3", (byte) 0, -27273042329604L, -27273042329617L, 100000, false) ,  new GeometryGuide(/*y3*/"y3", (byte) 1, -27273042329611L, 0, -27273042329627L, false) ,  new GeometryGuide(/*y2*/"y2", (byte) 0, -27273042329603L, -27273042329620L, 100000, false) ,  new GeometryGuide(/*y1*/"y1", (byte) 0, -27273042329629L, 1, 2, false) ,  new GeometryGuide(/*3cd4*/"3cd4", (byte) 0, -27273042329601L, 3, 4, true) ,  new GeometryGuide(/*cd2*/"cd2", (byte) 0, -27273042329601L, 1, 2, true) ,  new GeometryGuide(/*cd4*/"cd4", (byte) 0, -27273042329601L, 1, 4, true) } ,
                new GeometryGuide2 [] {  new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329631L) ,  new GeometryGuide2(-27273042329608L, -27273042329630L, -27273042329632L) ,  new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329633L) ,  new GeometryGuide2(-27273042329610L, -27273042329630L, 0) } ,
                new ShadowEffect2 [] {  new ShadowEffect2(false, 27273042316901L, 0, -27273042329614L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329624L, -27273042329628L) ,  new ShadowEffect2(false, 27273042316902L, 0, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329623L, -27273042329611L) ,  new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316903L, 0, -27273042329616L, -27273042329610L, -27273042329628L) ,  new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316904L, 0, -27273042329619L, -27273042329608L, -27273042329629L) } ,
                new PathData [] {  new PathData(new byte [] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 } , new long [] { -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329629L, -27273042329625L, -27273042329629L, -27273042329625L, -27273042329628L, -27273042329626L, -27273042329628L, -27273042329606L, -27273042329611L, -27273042329623L, -27273042329628L, -27273042329624L, -27273042329628L, -27273042329624L, -27273042329629L, -27273042329608L, -27273042329629L } , 0, 0, (byte)1, true, true) } ,
                new LongPair3(-27273042329608L, -27273042329609L) ,
                new LongPair3(-27273042329610L, -27273042329629L));
    }
}
