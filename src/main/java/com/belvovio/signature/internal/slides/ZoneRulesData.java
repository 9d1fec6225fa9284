/*
 * Supplies one fixed shape geometry definition built entirely from literal data: a
 * ShapeGeometryGuide with no adjustments, eleven named GeometryGuide entries, four GeometryGuide2
 * entries, a null argument, two PathData entries and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

class ZoneRulesData {
    /**
     * Returns a newly constructed object graph on each call; no static field keeps or caches it.
     */
    public static ShapeGeometryGuide getZoneRules() {
        // The first eight GeometryGuide entries pass false as their last flag and the last three
        // pass true; the two PathData entries both use 43200 for their two size values but differ
        // in their byte flag (1 versus 0) and final boolean (true versus false).
        return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[] { new GeometryGuide("il", (byte)0, -27273042329602L, 2977L, 21600L, false), new GeometryGuide("it", (byte)0, -27273042329603L, 3262L, 21600L, false), new GeometryGuide("ir", (byte)0, -27273042329602L, 17087L, 21600L, false), new GeometryGuide("ib", (byte)0, -27273042329603L, 17337L, 21600L, false), new GeometryGuide("g27", (byte)0, -27273042329602L, 67L, 21600L, false), new GeometryGuide("g28", (byte)0, -27273042329603L, 21577L, 21600L, false), new GeometryGuide("g29", (byte)0, -27273042329602L, 21582L, 21600L, false), new GeometryGuide("g30", (byte)0, -27273042329603L, 1235L, 21600L, false), new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true), new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true) }, new GeometryGuide2[] { new GeometryGuide2(-27273042329618L, -27273042329607L, 0L), new GeometryGuide2(-27273042329606L, -27273042329617L, -27273042329620L), new GeometryGuide2(-27273042329616L, -27273042329607L, -27273042329621L), new GeometryGuide2(-27273042329606L, -27273042329619L, -27273042329622L) }, null, new PathData[] { new PathData(new byte[] { 1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0 }, new long[] { 3900L, 14370L, 6753L, 9190L, -11429249L, 7426832L, 5333L, 7267L, -8646143L, 5396714L, 4365L, 5945L, -8748475L, 5983381L, 4857L, 6595L, -7859164L, 7034504L, 5333L, 7273L, -4722533L, 6541615L, 6775L, 9220L, -2776035L, 7816140L, 5785L, 7867L, 37501L, 6842000L, 6752L, 9215L, 1347096L, 6910353L, 7720L, 10543L, 3974558L, 4542661L, 4360L, 5918L, -16496525L, 8804134L, 4345L, 5945L, -14809710L, 9151131L }, 43200L, 43200L, (byte)1, true, true), new PathData(new byte[] { 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3 }, new long[] { 4693L, 26177L, 4345L, 5945L, 5204520L, 1585770L, 6928L, 34899L, 4360L, 5918L, 4416628L, 686848L, 16478L, 39090L, 6752L, 9215L, 8257449L, 844866L, 28827L, 34751L, 6752L, 9215L, 387196L, 959901L, 34129L, 22954L, 5785L, 7867L, -4217541L, 4255042L, 41798L, 15354L, 5333L, 7273L, 1819082L, 1665090L, 38324L, 5426L, 4857L, 6595L, -824660L, 891534L, 29078L, 3952L, 4857L, 6595L, -8950887L, 1091722L, 22141L, 4720L, 4365L, 5945L, -9809656L, 1061181L, 14000L, 5192L, 6753L, 9190L, -4002417L, 739161L, 4127L, 15789L, 6753L, 9190L, 9459261L, 711490L }, 43200L, 43200L, (byte)0, true, false) }, new LongPair3(-27273042329612L, -27273042329613L), new LongPair3(-27273042329614L, -27273042329615L));
    }
}
