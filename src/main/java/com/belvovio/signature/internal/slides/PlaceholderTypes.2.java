/*
 * Builds, once when the class is loaded, the static tables used when converting shape adjustment
 * values between two integer-keyed forms. shapeIndexMap pairs integer keys with integer indexes
 * and is then copied into the flat lookupTable array for direct indexing. ValueMaps factory calls
 * fill the ValueMap fields, and groupIndexes indexes the 14-entry records of shapeDefinitions by
 * their first entry. Two dictionaries map the same keys to an AngleWriter and an AngleReader,
 * anonymous subclasses that forward to static methods of PlaceholderTypes. Order matters:
 * shapeIndexMap must be complete before it is copied, and each writer is added together with a
 * reader under the same key.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.internal.mapping.ValueMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

import java.util.Iterator;

// Static lookup tables, the registration of the adjustment converters keyed by shape type,
// and the nested delegate base types.
class PlaceholderTypes {
    /**
     * Private ValueMap tables assigned by the ValueMaps factory calls in the static block. Their
     * type parameters fix the direction of each lookup: codeToByte maps an Integer key to a Byte
     * value, and the five fields after it map Byte keys to Integer values. Being static final,
     * each must be assigned exactly once, in that block.
     */
    private static final ValueMap<Integer, Byte> codeToByte;
    private static final ValueMap<Byte, Integer> byteToIntA;
    private static final ValueMap<Byte, Integer> byteToIntB;
    private static final ValueMap<Byte, Integer> byteToAltIndex;
    private static final ValueMap<Byte, Integer> byteToIntD;
    private static final ValueMap<Byte, Integer> byteToIntE;
    /**
     * Two Integer-to-Integer tables, then an Integer-to-Byte table. Unlike shapeIndexMap, none of
     * these is copied into an array, so every lookup goes through the ValueMap itself.
     */
    private static final ValueMap<Integer, Integer> intToIntA;
    private static final ValueMap<Integer, Integer> intToIntB;
    private static final ValueMap<Integer, Byte> intToByteB;
    private static final ValueMap<Byte, Integer> byteToIndexBase16;
    /**
     * These five maps are package-private, unlike the fields around them, so other classes in this
     * package can read them directly. final fixes only the reference, so code that gets hold of a
     * map can still change what it holds.
     */
    static final ValueMap<Byte, Integer> byteToAnchorCode;
    static final ValueMap<Integer, Byte> indexToByteB;
    static final ValueMap<Byte, Integer> byteToIntH;
    static final ValueMap<Integer, Byte> indexToByteC;
    static final ValueMap<Byte, Integer> byteToIntI;
    /**
     * Private again from here on. The last two fields map Byte keys to Integer values and come
     * from separate factory methods, so they can differ from byteToIntA and the other Byte-keyed
     * maps above.
     */
    private static final ValueMap<Integer, Byte> indexToByteZ;
    private static final ValueMap<Integer, Byte> indexToByteD;
    private static final ValueMap<Byte, Integer> byteToAnchorIndex;
    private static final ValueMap<Byte, Integer> byteToAnchorIndexAlt;
    /**
     * Flat copy of shapeIndexMap, indexed directly by key. The 203 slots cover keys 0 through 202,
     * and 202 is the largest key added below. A key of 203 or more, or a negative key, added to
     * shapeIndexMap would make the copy loop throw, and class initialization would fail.
     */
    private static final int[] lookupTable = new int[203];
    /**
     * Source for lookupTable. Many keys share a value (key 0 and several others map to 0), so a
     * value of 0 never means the key is absent. Only the -1 pre-filled into lookupTable marks
     * that.
     */
    private static final Dictionary<Integer, Integer> shapeIndexMap;
    /**
     * Maps the first entry of each 14-entry record in shapeDefinitions to that record's number (0,
     * 1, 2, ...). A caller can find a record by its key and compute where it starts as number ×
     * 14. It is created at its declaration, so it exists before the static block adds to it.
     */
    private static final SortedList<Integer, Integer> groupIndexes = new SortedList<>();
    /**
     * Writers, keyed by the same integers as domToPptConverters. A key that is missing here has no
     * writer, and code looking one up must handle that case.
     */
    private static final Dictionary<Integer, AngleWriter> pptToDomConverters;
    /**
     * Readers, filled in step with pptToDomConverters. Each reader returns an int array instead of
     * filling one that the caller passes in.
     */
    private static final Dictionary<Integer, AngleReader> domToPptConverters;

    /**
     * Delegate type whose result is the int array that compute returns. Each registered subclass
     * passes width, height and the AdjustValue array unchanged to one static method and returns
     * that method's array as is.
     */
    private abstract static class AngleReader extends MulticastDelegate2 {
        /**
         * What happens on a null or short adjustments array is left to the static method each
         * subclass forwards to. compute itself adds no checks.
         */
        public abstract int[] compute(float width, float height, AdjustValue[] adjustments);
    }

    /**
     * Delegate type for the other direction. apply takes an extra int array and returns nothing,
     * so any output has to go into one of the array arguments the caller supplies.
     */
    private abstract static class AngleWriter extends MulticastDelegate2 {
        /**
         * Implementations forward all four arguments unchanged, so the caller's result array and
         * adjustments array are the same objects the static method sees.
         */
        public abstract void apply(float width, float height, AdjustValue[] adjustments, int[] result);
    }

    static {
        // This table is filled first because the copy loop further down reads it. Keys go in
        // ascending order but with gaps: 14, 17, 18, 24 to 31, 75, 129, 136 to 175 and 201 are
        // never added, and each gap stays -1 in lookupTable.
        shapeIndexMap = new Dictionary<>();
        // Key 0 maps to 0, so lookupTable[0] ends up 0, a real entry that callers must not confuse
        // with the -1 no-entry marker.
        shapeIndexMap.addItem(0, 0);
        shapeIndexMap.addItem(1, 5);
        shapeIndexMap.addItem(2, 26);
        shapeIndexMap.addItem(3, 35);
        shapeIndexMap.addItem(4, 6);
        shapeIndexMap.addItem(5, 3);
        shapeIndexMap.addItem(6, 4);
        shapeIndexMap.addItem(7, 7);
        // Key 8 also maps to 0, the first of many keys that share that value (19, 74, 76, 83 and
        // others follow). Because of this, the table cannot be inverted from an index back to a
        // single key.
        shapeIndexMap.addItem(8, 0);
        shapeIndexMap.addItem(9, 11);
        shapeIndexMap.addItem(10, 13);
        shapeIndexMap.addItem(11, 131);
        shapeIndexMap.addItem(12, 17);
        shapeIndexMap.addItem(13, 44);
        // Key 14 is skipped between 13 and 15, so lookupTable[14] keeps -1.
        shapeIndexMap.addItem(15, 37);
        shapeIndexMap.addItem(16, 73);
        // Keys 17 and 18 are skipped just before this entry, so those two slots keep -1.
        shapeIndexMap.addItem(19, 0);
        shapeIndexMap.addItem(20, 1);
        shapeIndexMap.addItem(21, 34);
        shapeIndexMap.addItem(22, 74);
        shapeIndexMap.addItem(23, 42);
        // After the skipped keys 24 to 31, key 32 maps to 1, the same value as key 20.
        shapeIndexMap.addItem(32, 1);
        shapeIndexMap.addItem(33, 97);
        shapeIndexMap.addItem(34, 98);
        shapeIndexMap.addItem(35, 99);
        shapeIndexMap.addItem(36, 100);
        shapeIndexMap.addItem(37, 101);
        shapeIndexMap.addItem(38, 102);
        shapeIndexMap.addItem(39, 103);
        shapeIndexMap.addItem(40, 104);
        shapeIndexMap.addItem(41, 105);
        shapeIndexMap.addItem(42, 106);
        shapeIndexMap.addItem(43, 107);
        shapeIndexMap.addItem(44, 108);
        shapeIndexMap.addItem(45, 109);
        shapeIndexMap.addItem(46, 110);
        shapeIndexMap.addItem(47, 111);
        shapeIndexMap.addItem(48, 112);
        shapeIndexMap.addItem(49, 113);
        shapeIndexMap.addItem(50, 114);
        shapeIndexMap.addItem(51, 115);
        shapeIndexMap.addItem(52, 116);
        shapeIndexMap.addItem(53, 122);
        shapeIndexMap.addItem(54, 123);
        shapeIndexMap.addItem(55, 38);
        shapeIndexMap.addItem(56, 10);
        shapeIndexMap.addItem(57, 43);
        shapeIndexMap.addItem(58, 20);
        shapeIndexMap.addItem(59, 23);
        shapeIndexMap.addItem(60, 25);
        shapeIndexMap.addItem(61, 117);
        shapeIndexMap.addItem(62, 118);
        shapeIndexMap.addItem(63, 119);
        shapeIndexMap.addItem(64, 129);
        shapeIndexMap.addItem(65, 82);
        shapeIndexMap.addItem(66, 45);
        shapeIndexMap.addItem(67, 47);
        shapeIndexMap.addItem(68, 46);
        shapeIndexMap.addItem(69, 51);
        shapeIndexMap.addItem(70, 52);
        shapeIndexMap.addItem(71, 80);
        shapeIndexMap.addItem(72, 81);
        shapeIndexMap.addItem(73, 75);
        // Key 74 maps to 0, and key 75 is never added, so lookupTable[75] stays -1 even though its
        // neighbours 74 and 76 are present with value 0.
        shapeIndexMap.addItem(74, 0);
        shapeIndexMap.addItem(76, 0);
        shapeIndexMap.addItem(77, 56);
        shapeIndexMap.addItem(78, 57);
        shapeIndexMap.addItem(79, 58);
        shapeIndexMap.addItem(80, 59);
        shapeIndexMap.addItem(81, 60);
        shapeIndexMap.addItem(82, 61);
        shapeIndexMap.addItem(83, 0);
        shapeIndexMap.addItem(84, 83);
        shapeIndexMap.addItem(85, 90);
        shapeIndexMap.addItem(86, 91);
        shapeIndexMap.addItem(87, 92);
        shapeIndexMap.addItem(88, 93);
        shapeIndexMap.addItem(89, 0);
        shapeIndexMap.addItem(90, 0);
        shapeIndexMap.addItem(91, 0);
        shapeIndexMap.addItem(92, 24);
        shapeIndexMap.addItem(93, 0);
        shapeIndexMap.addItem(94, 49);
        shapeIndexMap.addItem(95, 41);
        shapeIndexMap.addItem(96, 79);
        shapeIndexMap.addItem(97, 127);
        shapeIndexMap.addItem(98, 128);
        shapeIndexMap.addItem(99, 0);
        shapeIndexMap.addItem(100, 0);
        shapeIndexMap.addItem(101, 0);
        shapeIndexMap.addItem(102, 68);
        shapeIndexMap.addItem(103, 69);
        shapeIndexMap.addItem(104, 70);
        shapeIndexMap.addItem(105, 71);
        shapeIndexMap.addItem(106, 120);
        shapeIndexMap.addItem(107, 124);
        shapeIndexMap.addItem(108, 125);
        shapeIndexMap.addItem(109, 132);
        shapeIndexMap.addItem(110, 133);
        shapeIndexMap.addItem(111, 134);
        shapeIndexMap.addItem(112, 135);
        shapeIndexMap.addItem(113, 136);
        shapeIndexMap.addItem(114, 137);
        shapeIndexMap.addItem(115, 138);
        shapeIndexMap.addItem(116, 139);
        shapeIndexMap.addItem(117, 140);
        shapeIndexMap.addItem(118, 141);
        shapeIndexMap.addItem(119, 142);
        shapeIndexMap.addItem(120, 143);
        shapeIndexMap.addItem(121, 144);
        shapeIndexMap.addItem(122, 145);
        shapeIndexMap.addItem(123, 146);
        shapeIndexMap.addItem(124, 147);
        shapeIndexMap.addItem(125, 148);
        shapeIndexMap.addItem(126, 149);
        shapeIndexMap.addItem(127, 150);
        shapeIndexMap.addItem(128, 151);
        // Key 129 is skipped between 128 and 130, so lookupTable[129] is -1.
        shapeIndexMap.addItem(130, 153);
        shapeIndexMap.addItem(131, 154);
        shapeIndexMap.addItem(132, 155);
        shapeIndexMap.addItem(133, 156);
        shapeIndexMap.addItem(134, 157);
        shapeIndexMap.addItem(135, 158);
        // The keys jump from 135 to 176, so every slot from 136 to 175 keeps -1.
        shapeIndexMap.addItem(176, 159);
        shapeIndexMap.addItem(177, 160);
        // Keys 178 and 179 both map to 105, which is also the value of key 41, so three keys lead
        // to the same index.
        shapeIndexMap.addItem(178, 105);
        shapeIndexMap.addItem(179, 105);
        // Keys 180 and 181 map to 111, which is also the value of key 47.
        shapeIndexMap.addItem(180, 111);
        shapeIndexMap.addItem(181, 111);
        shapeIndexMap.addItem(182, 0);
        shapeIndexMap.addItem(183, 77);
        shapeIndexMap.addItem(184, 78);
        shapeIndexMap.addItem(185, 94);
        shapeIndexMap.addItem(186, 95);
        shapeIndexMap.addItem(187, 16);
        shapeIndexMap.addItem(188, 130);
        shapeIndexMap.addItem(189, 161);
        shapeIndexMap.addItem(190, 162);
        shapeIndexMap.addItem(191, 163);
        shapeIndexMap.addItem(192, 164);
        shapeIndexMap.addItem(193, 165);
        shapeIndexMap.addItem(194, 166);
        shapeIndexMap.addItem(195, 167);
        shapeIndexMap.addItem(196, 168);
        shapeIndexMap.addItem(197, 169);
        shapeIndexMap.addItem(198, 170);
        shapeIndexMap.addItem(199, 171);
        shapeIndexMap.addItem(200, 172);
        // Key 202 is the largest key and sets the length lookupTable needs: 202 + 1 = 203 slots.
        // Key 201 is skipped and stays -1. Key 202 maps to 5, the same value as key 1.
        shapeIndexMap.addItem(202, 5);
        // The ValueMaps factories run in the order listed, after shapeIndexMap is complete. Since
        // these fields are static final, each must be assigned here exactly once. Removing a line
        // would be a compile error, and assigning one twice would not compile either.
        codeToByte = ValueMaps.createCodeToByte();
        byteToIntA = ValueMaps.createByteToIntA();
        byteToIntB = ValueMaps.createByteToIntB();
        byteToAltIndex = ValueMaps.createByteToAltIndex();
        byteToIntD = ValueMaps.createByteToIntD();
        byteToIntE = ValueMaps.createByteToIntE();
        intToIntA = ValueMaps.createIntToIntA();
        intToIntB = ValueMaps.createIntToIntB();
        intToByteB = ValueMaps.createIntToByteB();
        byteToIndexBase16 = ValueMaps.createByteToIndexBase16();
        byteToAnchorCode = ValueMaps.createByteToAnchorCode();
        indexToByteB = ValueMaps.createIndexToByteB();
        byteToIntH = ValueMaps.createByteToIntH();
        indexToByteC = ValueMaps.createIndexToByteC();
        byteToIntI = ValueMaps.createByteToIntI();
        indexToByteZ = ValueMaps.createIndexToByteZ();
        indexToByteD = ValueMaps.createIndexToByteD();
        byteToAnchorIndex = ValueMaps.createByteToAnchorIndex();
        byteToAnchorIndexAlt = ValueMaps.createByteToAnchorIndexAlt();

        // -1 marks shape types that have no entry in shapeIndexMap
        for(int i = 0; i < lookupTable.length; ++i) {
            // Without this pre-fill, absent keys would read as the array default 0, which looks
            // the same as the many keys that really map to 0.
            lookupTable[i] = -1;
        }

        // A raw Iterator, so each element is cast to KeyValuePair and then its key and value to
        // Integer. A non-Integer entry would throw ClassCastException, and a null value would
        // throw NullPointerException on unboxing, in both cases during class initialization.
        Iterator iterator = shapeIndexMap.iterator();

        try {
            while(iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair)iterator.next();
                // For example, the pair (202, 5) sets lookupTable[202] = 5, and the pair (74, 0)
                // sets lookupTable[74] = 0. A key outside 0..202 would throw
                // ArrayIndexOutOfBoundsException here.
                lookupTable[(int)((Integer)pair.getKey())] = (int)((Integer)pair.getValue());
            }
        } finally {
            // Runs even when a copy throws, so an iterator that implements IDisposable is disposed
            // before the exception moves on. Iterators without that interface are left as they
            // are.
            if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }

        // Records in shapeDefinitions are 14 entries long; the first entry of each is its key
        for(int i = 0; i * 14 < shapeDefinitions.length; ++i) {
            // The loop condition tests only the record start, so just index i × 14 has to be in
            // range. With 30 entries, i takes 0, 1 and 2 and reads entries 0, 14 and 28, although
            // the last record is incomplete. TypeHelper.castTo turns each entry into the int key,
            // and i is stored as the value.
            groupIndexes.addItem(TypeHelper.castTo(shapeDefinitions[i * 14], int.class), i);
        }

        // Both dictionaries are filled in step below. Every key gets a writer in
        // pptToDomConverters, followed at once by a reader in domToPptConverters, and no key is
        // added twice to either dictionary in this block.
        pptToDomConverters = new Dictionary<>();
        domToPptConverters = new Dictionary<>();
        // Key 89 writer. It forwards to pptToDomCurvedArc with width, height, the adjustments and
        // the result array untouched, and has no state of its own.
        pptToDomConverters.addItem(89, new AngleWriter() {
            @Override
            public String getDelegateId() {
                // getDelegateId returns a fixed signature string for the target conversion. Writer
                // strings list four parameters, the last an integer array, matching apply. Reader
                // strings list only the first three, matching compute.
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCurvedArcAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomCurvedArc(width, height, adjustments, result);
            }
        });
        // Key 89 reader. It returns whatever domToPptCurvedArc returns, so the length of the
        // array, and whether it can be null, are decided by that method.
        domToPptConverters.addItem(89, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCurvedArcAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptCurvedArc(width, height, adjustments);
            }
        });
        // Key 40 writer. It forwards to pptToDomPie, and its partner reader under the same key
        // calls domToPptPie.
        pptToDomConverters.addItem(40, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomPieAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomPie(width, height, adjustments, result);
            }
        });
        // Key 40 reader. This is a distinct anonymous object from the key 89 reader, even though
        // both extend AngleReader and differ only in the method they call.
        domToPptConverters.addItem(40, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptPieAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptPie(width, height, adjustments);
            }
        });
        // Key 82 writer. It uses writeInvertedSizes rather than a pptToDom-named method, and its
        // reader uses readInvertedSizes. Changing one without the other would make the two
        // directions disagree for this key.
        pptToDomConverters.addItem(82, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomReverseAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeInvertedSizes(width, height, adjustments, result);
            }
        });
        // Key 82 reader, the read-side counterpart of writeInvertedSizes.
        domToPptConverters.addItem(82, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptReverseAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readInvertedSizes(width, height, adjustments);
            }
        });
        // Key 74 writer. writeScaledSizes is also registered for keys 90 and 91 further down, so a
        // change to that method affects all three keys at once.
        pptToDomConverters.addItem(74, new AngleWriter() {
            @Override
            public String getDelegateId() {
                // The same identifier string is returned for keys 74, 90 and 91, so getDelegateId
                // names the target method, not the key it was registered under.
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomHDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeScaledSizes(width, height, adjustments, result);
            }
        });
        // Key 74 reader. readScaledSizes serves keys 90 and 91 as well, mirroring the shared
        // writer.
        domToPptConverters.addItem(74, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptHDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readScaledSizes(width, height, adjustments);
            }
        });
        // Key 7 writer, forwarding to writeRatioSizes. No other key uses this method.
        pptToDomConverters.addItem(7, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomWDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeRatioSizes(width, height, adjustments, result);
            }
        });
        // Key 7 reader, forwarding to readRatioSizes. Its identifier string matches only this
        // registration.
        domToPptConverters.addItem(7, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptWDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readRatioSizes(width, height, adjustments);
            }
        });
        // Key 90 writer, a second registration of writeScaledSizes. It is a new anonymous
        // instance, not the key 74 object reused.
        pptToDomConverters.addItem(90, new AngleWriter() {
            @Override
            public String getDelegateId() {
                // Same string as the key 74 writer's identifier, which shows that two
                // registrations can report an identical id.
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomHDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeScaledSizes(width, height, adjustments, result);
            }
        });
        // Key 90 reader, again readScaledSizes, keeping this key's two directions the same as key
        // 74's.
        domToPptConverters.addItem(90, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptHDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readScaledSizes(width, height, adjustments);
            }
        });
        // Key 91 writer, the third registration of writeScaledSizes.
        pptToDomConverters.addItem(91, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomHDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeScaledSizes(width, height, adjustments, result);
            }
        });
        // Key 91 reader, the last of the three keys that share readScaledSizes.
        domToPptConverters.addItem(91, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptHDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readScaledSizes(width, height, adjustments);
            }
        });
        // Key 79 writer, forwarding to pptToDomSmiley. No other key shares this target.
        pptToDomConverters.addItem(79, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomSmileyAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomSmiley(width, height, adjustments, result);
            }
        });
        // Key 79 reader, forwarding to domToPptSmiley.
        domToPptConverters.addItem(79, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptSmileyAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptSmiley(width, height, adjustments);
            }
        });
        // Key 41 writer, forwarding to pptToDomBlockArc. Key 41 also appears in shapeIndexMap with
        // value 105, a table kept apart from these converters.
        pptToDomConverters.addItem(41, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomBlockArcAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomBlockArc(width, height, adjustments, result);
            }
        });
        // Key 41 reader, forwarding to domToPptBlockArc.
        domToPptConverters.addItem(41, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptBlockArcAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptBlockArc(width, height, adjustments);
            }
        });
        // Key 65 writer, forwarding to pptToDomCircularArrow.
        pptToDomConverters.addItem(65, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCircularArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomCircularArrow(width, height, adjustments, result);
            }
        });
        // Key 65 reader, forwarding to domToPptCircularArrow.
        domToPptConverters.addItem(65, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCircularArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptCircularArrow(width, height, adjustments);
            }
        });
        // Key 92 writer. pptToDomBrace is also registered for key 93 right after this pair.
        pptToDomConverters.addItem(92, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomBraceAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomBrace(width, height, adjustments, result);
            }
        });
        // Key 92 reader, domToPptBrace, which key 93 shares as well.
        domToPptConverters.addItem(92, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptBraceAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptBrace(width, height, adjustments);
            }
        });
        // Key 93 writer, the second registration of pptToDomBrace, with the same identifier string
        // as key 92.
        pptToDomConverters.addItem(93, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomBraceAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomBrace(width, height, adjustments, result);
            }
        });
        // Key 93 reader. Keeping it identical to key 92's keeps both keys converting the same way
        // in each direction.
        domToPptConverters.addItem(93, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptBraceAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptBrace(width, height, adjustments);
            }
        });
        // Key 44 writer. pptToDomRightArrow is shared with key 49, registered next.
        pptToDomConverters.addItem(44, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomRightArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomRightArrow(width, height, adjustments, result);
            }
        });
        // Key 44 reader, domToPptRightArrow.
        domToPptConverters.addItem(44, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptRightArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptRightArrow(width, height, adjustments);
            }
        });
        // Key 49 writer, the second registration of pptToDomRightArrow, with the same identifier
        // string as key 44.
        pptToDomConverters.addItem(49, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomRightArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomRightArrow(width, height, adjustments, result);
            }
        });
        // Key 49 reader, domToPptRightArrow again.
        domToPptConverters.addItem(49, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptRightArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptRightArrow(width, height, adjustments);
            }
        });
        // Key 45 writer. pptToDomLeftArrow is registered again later under key 51, so both keys
        // depend on this one method.
        pptToDomConverters.addItem(45, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLeftArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomLeftArrow(width, height, adjustments, result);
            }
        });
        // Key 45 reader, domToPptLeftArrow, also used for key 51.
        domToPptConverters.addItem(45, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLeftArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptLeftArrow(width, height, adjustments);
            }
        });
        // Key 47 writer, forwarding to pptToDomDownArrow.
        pptToDomConverters.addItem(47, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomDownArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomDownArrow(width, height, adjustments, result);
            }
        });
        // Key 47 reader, forwarding to domToPptDownArrow.
        domToPptConverters.addItem(47, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptDownArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptDownArrow(width, height, adjustments);
            }
        });
        // Key 46 writer, forwarding to pptToDomUpArrow. The keys for the left, down and up arrow
        // conversions (45, 47, 46) are not registered in numeric order.
        pptToDomConverters.addItem(46, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomUpArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomUpArrow(width, height, adjustments, result);
            }
        });
        // Key 46 reader, forwarding to domToPptUpArrow.
        domToPptConverters.addItem(46, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptUpArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptUpArrow(width, height, adjustments);
            }
        });
        // Key 11 writer, forwarding to pptToDomHexagon.
        pptToDomConverters.addItem(11, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomHexagonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomHexagon(width, height, adjustments, result);
            }
        });
        // Key 11 reader, forwarding to domToPptHexagon.
        domToPptConverters.addItem(11, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptHexagonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptHexagon(width, height, adjustments);
            }
        });
        // Key 10 writer, forwarding to pptToDomPentagon.
        pptToDomConverters.addItem(10, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomPentagonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomPentagon(width, height, adjustments, result);
            }
        });
        // Key 10 reader, forwarding to domToPptPentagon.
        domToPptConverters.addItem(10, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptPentagonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptPentagon(width, height, adjustments);
            }
        });
        // Key 51 writer, reusing pptToDomLeftArrow from key 45, with an identical identifier
        // string.
        pptToDomConverters.addItem(51, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLeftArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomLeftArrow(width, height, adjustments, result);
            }
        });
        // Key 51 reader, reusing domToPptLeftArrow from key 45.
        domToPptConverters.addItem(51, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLeftArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptLeftArrow(width, height, adjustments);
            }
        });
        // Key 52 writer, forwarding to pptToDomUpDownArrow.
        pptToDomConverters.addItem(52, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomUpDownArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomUpDownArrow(width, height, adjustments, result);
            }
        });
        // Key 52 reader, forwarding to domToPptUpDownArrow.
        domToPptConverters.addItem(52, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptUpDownArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptUpDownArrow(width, height, adjustments);
            }
        });
        // Key 37 writer. pptToDomReverseWDivSS is shared with key 38, registered right after.
        pptToDomConverters.addItem(37, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomReverseWDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomReverseWDivSS(width, height, adjustments, result);
            }
        });
        // Key 37 reader, domToPptReverseWDivSS.
        domToPptConverters.addItem(37, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptReverseWDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptReverseWDivSS(width, height, adjustments);
            }
        });
        // Key 38 writer, the second registration of pptToDomReverseWDivSS.
        pptToDomConverters.addItem(38, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomReverseWDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomReverseWDivSS(width, height, adjustments, result);
            }
        });
        // Key 38 reader, domToPptReverseWDivSS again, so keys 37 and 38 behave the same in both
        // directions.
        domToPptConverters.addItem(38, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptReverseWDivSSAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptReverseWDivSS(width, height, adjustments);
            }
        });
        // Key 69 writer, forwarding to pptToDomCurvedLeftArrow.
        pptToDomConverters.addItem(69, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCurvedLeftArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.pptToDomCurvedLeftArrow(width, height, adjustments, result);
            }
        });
        // Key 69 reader, forwarding to domToPptCurvedLeftArrow.
        domToPptConverters.addItem(69, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCurvedLeftArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.domToPptCurvedLeftArrow(width, height, adjustments);
            }
        });
        // Key 68 writer. From here on the targets use store and derive names: storeTrackForward
        // here, with deriveTrackForward as its reader partner.
        pptToDomConverters.addItem(68, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCurvedRightArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeTrackForward(width, height, adjustments, result);
            }
        });
        // Key 68 reader, deriveTrackForward, the derive-side partner of storeTrackForward.
        domToPptConverters.addItem(68, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCurvedRightArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveTrackForward(width, height, adjustments);
            }
        });
        // Key 70 writer, storeTrackReverse. It is a separate method from the key 68 and key 71
        // writers, though the three have matching signatures.
        pptToDomConverters.addItem(70, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCurvedUpArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeTrackReverse(width, height, adjustments, result);
            }
        });
        // Key 70 reader, deriveTrackReverse.
        domToPptConverters.addItem(70, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCurvedUpArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveTrackReverse(width, height, adjustments);
            }
        });
        // Key 71 writer, storeTrackMirror.
        pptToDomConverters.addItem(71, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCurvedDownArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeTrackMirror(width, height, adjustments, result);
            }
        });
        // Key 71 reader, deriveTrackMirror, completing the three store/derive pairs for keys 68,
        // 70 and 71.
        domToPptConverters.addItem(71, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCurvedDownArrowAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveTrackMirror(width, height, adjustments);
            }
        });
        // Key 129 writer. storeHalfSpan is shared with key 130. Key 129 has a converter here, yet
        // it was never added to shapeIndexMap, so lookupTable[129] is -1.
        pptToDomConverters.addItem(129, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomWaveAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeHalfSpan(width, height, adjustments, result);
            }
        });
        // Key 129 reader, deriveHalfSpan, also used for key 130.
        domToPptConverters.addItem(129, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptWaveAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveHalfSpan(width, height, adjustments);
            }
        });
        // Key 130 writer, the second registration of storeHalfSpan, with the same identifier
        // string as key 129.
        pptToDomConverters.addItem(130, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomWaveAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeHalfSpan(width, height, adjustments, result);
            }
        });
        // Key 130 reader, deriveHalfSpan again.
        domToPptConverters.addItem(130, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptWaveAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveHalfSpan(width, height, adjustments);
            }
        });
        // Key 57 writer, storeQuadrants. Keys 56, 59 and 58 that follow each use their own
        // lettered variant (B, C, D), not this method.
        pptToDomConverters.addItem(57, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomRightArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeQuadrants(width, height, adjustments, result);
            }
        });
        // Key 57 reader, deriveQuadrants.
        domToPptConverters.addItem(57, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptRightArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveQuadrants(width, height, adjustments);
            }
        });
        // Key 56 writer, storeQuadrantsB.
        pptToDomConverters.addItem(56, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLeftArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeQuadrantsB(width, height, adjustments, result);
            }
        });
        // Key 56 reader, deriveQuadrantsB.
        domToPptConverters.addItem(56, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLeftArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveQuadrantsB(width, height, adjustments);
            }
        });
        // Key 59 writer, storeQuadrantsC. It is registered before key 58, so registration order
        // does not follow the key values.
        pptToDomConverters.addItem(59, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomDownArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeQuadrantsC(width, height, adjustments, result);
            }
        });
        // Key 59 reader, deriveQuadrantsC.
        domToPptConverters.addItem(59, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptDownArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveQuadrantsC(width, height, adjustments);
            }
        });
        // Key 58 writer, storeQuadrantsD.
        pptToDomConverters.addItem(58, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomUpArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeQuadrantsD(width, height, adjustments, result);
            }
        });
        // Key 58 reader, deriveQuadrantsD.
        domToPptConverters.addItem(58, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptUpArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.deriveQuadrantsD(width, height, adjustments);
            }
        });
        // Key 60 writer, writeQuadScaled.
        pptToDomConverters.addItem(60, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLeftRightArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeQuadScaled(width, height, adjustments, result);
            }
        });
        // Key 60 reader, readQuadScaled.
        domToPptConverters.addItem(60, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLeftRightArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readQuadScaled(width, height, adjustments);
            }
        });
        // Key 61 writer, writeQuadScaledAlt, a separate method from key 60's writeQuadScaled.
        pptToDomConverters.addItem(61, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomUpDownArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeQuadScaledAlt(width, height, adjustments, result);
            }
        });
        // Key 61 reader, readQuadScaledAlt.
        domToPptConverters.addItem(61, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptUpDownArrowCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readQuadScaledAlt(width, height, adjustments);
            }
        });
        // Key 16 writer. storeSingle is also used for keys 18, 20, 22, 23, 24 and 25. Its reader
        // is named readSpanFromFirst, not after storeSingle, so the pair can only be matched
        // through these registrations.
        pptToDomConverters.addItem(16, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 16 reader, readSpanFromFirst, shared with the same six keys as storeSingle.
        domToPptConverters.addItem(16, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 17 sits among the keys that use storeSingle but is registered with fixedDefaults
        // instead, so it converts differently from its neighbours 16 and 18.
        pptToDomConverters.addItem(17, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStar5AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                // The four-argument fixedDefaults overload is chosen here because the result array
                // is passed on.
                PlaceholderTypes.fixedDefaults(width, height, adjustments, result);
            }
        });
        domToPptConverters.addItem(17, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStar5AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                // The three-argument fixedDefaults is a different overload, chosen by argument
                // count. Its int[] return value becomes compute's result.
                return PlaceholderTypes.fixedDefaults(width, height, adjustments);
            }
        });
        // Key 18 writer, storeSingle again, with the same identifier string as key 16.
        pptToDomConverters.addItem(18, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 18 reader, readSpanFromFirst.
        domToPptConverters.addItem(18, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 20 writer, storeSingle. Keys 19 and 21 get no converter in either dictionary.
        pptToDomConverters.addItem(20, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 20 reader, readSpanFromFirst.
        domToPptConverters.addItem(20, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 22 writer, storeSingle.
        pptToDomConverters.addItem(22, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 22 reader, readSpanFromFirst.
        domToPptConverters.addItem(22, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 23 writer, storeSingle.
        pptToDomConverters.addItem(23, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 23 reader, readSpanFromFirst.
        domToPptConverters.addItem(23, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 24 writer, storeSingle.
        pptToDomConverters.addItem(24, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 24 reader, readSpanFromFirst.
        domToPptConverters.addItem(24, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 25 writer, the last key sharing storeSingle. Every key from 16 to 25 except 19 and
        // 21 has a converter, and all of them except 17 share this pair.
        pptToDomConverters.addItem(25, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.storeSingle(width, height, adjustments, result);
            }
        });
        // Key 25 reader, readSpanFromFirst.
        domToPptConverters.addItem(25, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptStarAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSpanFromFirst(width, height, adjustments);
            }
        });
        // Key 124 writer, writeTriple.
        pptToDomConverters.addItem(124, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomEllipseRibbonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeTriple(width, height, adjustments, result);
            }
        });
        // Key 124 reader, readTriple.
        domToPptConverters.addItem(124, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptEllipseRibbonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readTriple(width, height, adjustments);
            }
        });
        // Key 125 writer, writeTripleMirrored, a separate method from key 124's writeTriple.
        pptToDomConverters.addItem(125, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomEllipseRibbon2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeTripleMirrored(width, height, adjustments, result);
            }
        });
        // Key 125 reader, readTripleMirrored.
        domToPptConverters.addItem(125, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptEllipseRibbon2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readTripleMirrored(width, height, adjustments);
            }
        });
        // Key 122 writer, writePairMirrored. Keys 122 to 125 each get a different method pair.
        pptToDomConverters.addItem(122, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomRibbonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writePairMirrored(width, height, adjustments, result);
            }
        });
        // Key 122 reader, readPairMirrored.
        domToPptConverters.addItem(122, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptRibbonAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readPairMirrored(width, height, adjustments);
            }
        });
        // Key 123 writer, writePairFull.
        pptToDomConverters.addItem(123, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomRibbon2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writePairFull(width, height, adjustments, result);
            }
        });
        // Key 123 reader, readPairFull.
        domToPptConverters.addItem(123, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptRibbon2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readPairFull(width, height, adjustments);
            }
        });
        // Key 119 writer. writePairOffset is also registered for keys 117 and 120, while key 118,
        // between them, gets writePairOffsetFixed instead.
        pptToDomConverters.addItem(119, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCalloutWedgeAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writePairOffset(width, height, adjustments, result);
            }
        });
        // Key 119 reader, readPairOffset, shared with keys 117 and 120.
        domToPptConverters.addItem(119, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCalloutWedgeAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readPairOffset(width, height, adjustments);
            }
        });
        // Key 118 writer, writePairOffsetFixed, the odd one out among keys 117 to 120.
        pptToDomConverters.addItem(118, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCalloutRoundRectangleAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writePairOffsetFixed(width, height, adjustments, result);
            }
        });
        // Key 118 reader, readPairOffsetFixed.
        domToPptConverters.addItem(118, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCalloutRoundRectangleAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readPairOffsetFixed(width, height, adjustments);
            }
        });
        // Key 117 writer, writePairOffset, with the same identifier string as key 119.
        pptToDomConverters.addItem(117, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCalloutWedgeAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writePairOffset(width, height, adjustments, result);
            }
        });
        // Key 117 reader, readPairOffset.
        domToPptConverters.addItem(117, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCalloutWedgeAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readPairOffset(width, height, adjustments);
            }
        });
        // Key 120 writer, writePairOffset. Key 121 gets no converter, though 117 to 120 and 122 to
        // 125 do.
        pptToDomConverters.addItem(120, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomCalloutWedgeAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writePairOffset(width, height, adjustments, result);
            }
        });
        // Key 120 reader, readPairOffset.
        domToPptConverters.addItem(120, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptCalloutWedgeAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readPairOffset(width, height, adjustments);
            }
        });
        // Key 105 writer. writeQuadReversed is also used for keys 111, 108 and 114, which follow.
        pptToDomConverters.addItem(105, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeQuadReversed(width, height, adjustments, result);
            }
        });
        // Key 105 reader, readQuadReversed, shared with those same three keys.
        domToPptConverters.addItem(105, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readQuadReversed(width, height, adjustments);
            }
        });
        // Key 111 writer, writeQuadReversed, with the same identifier string as key 105.
        pptToDomConverters.addItem(111, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeQuadReversed(width, height, adjustments, result);
            }
        });
        // Key 111 reader, readQuadReversed.
        domToPptConverters.addItem(111, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readQuadReversed(width, height, adjustments);
            }
        });
        // Key 108 writer, writeQuadReversed.
        pptToDomConverters.addItem(108, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeQuadReversed(width, height, adjustments, result);
            }
        });
        // Key 108 reader, readQuadReversed.
        domToPptConverters.addItem(108, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readQuadReversed(width, height, adjustments);
            }
        });
        // Key 114 writer, the last of the four keys sharing writeQuadReversed.
        pptToDomConverters.addItem(114, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeQuadReversed(width, height, adjustments, result);
            }
        });
        // Key 114 reader, readQuadReversed.
        domToPptConverters.addItem(114, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCalloutAdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readQuadReversed(width, height, adjustments);
            }
        });
        // Key 106 writer. writeSextetReversed is also used for keys 112, 109 and 115.
        pptToDomConverters.addItem(106, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeSextetReversed(width, height, adjustments, result);
            }
        });
        // Key 106 reader, readSextetReversed, shared with those three keys.
        domToPptConverters.addItem(106, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSextetReversed(width, height, adjustments);
            }
        });
        // Key 112 writer, writeSextetReversed.
        pptToDomConverters.addItem(112, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeSextetReversed(width, height, adjustments, result);
            }
        });
        // Key 112 reader, readSextetReversed.
        domToPptConverters.addItem(112, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSextetReversed(width, height, adjustments);
            }
        });
        // Key 109 writer, writeSextetReversed.
        pptToDomConverters.addItem(109, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeSextetReversed(width, height, adjustments, result);
            }
        });
        // Key 109 reader, readSextetReversed.
        domToPptConverters.addItem(109, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSextetReversed(width, height, adjustments);
            }
        });
        // Key 115 writer, the last of the four keys sharing writeSextetReversed.
        pptToDomConverters.addItem(115, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeSextetReversed(width, height, adjustments, result);
            }
        });
        // Key 115 reader, readSextetReversed.
        domToPptConverters.addItem(115, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout2AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readSextetReversed(width, height, adjustments);
            }
        });
        // Key 107 writer. writeOctetReversed is also used for keys 113, 110 and 116, so together
        // with the two groups above, every key from 105 to 116 is registered.
        pptToDomConverters.addItem(107, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeOctetReversed(width, height, adjustments, result);
            }
        });
        // Key 107 reader, readOctetReversed, shared with keys 113, 110 and 116.
        domToPptConverters.addItem(107, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readOctetReversed(width, height, adjustments);
            }
        });
        // Key 113 writer, writeOctetReversed.
        pptToDomConverters.addItem(113, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeOctetReversed(width, height, adjustments, result);
            }
        });
        // Key 113 reader, readOctetReversed.
        domToPptConverters.addItem(113, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readOctetReversed(width, height, adjustments);
            }
        });
        // Key 110 writer, writeOctetReversed.
        pptToDomConverters.addItem(110, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeOctetReversed(width, height, adjustments, result);
            }
        });
        // Key 110 reader, readOctetReversed.
        domToPptConverters.addItem(110, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readOctetReversed(width, height, adjustments);
            }
        });
        // Key 116 writer, the last writer registered. It is also the last of the four keys sharing
        // writeOctetReversed.
        pptToDomConverters.addItem(116, new AngleWriter() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Ppt2DomLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[],System.Int32[])";
            }

            @Override
            public void apply(float width, float height, AdjustValue[] adjustments, int[] result) {
                PlaceholderTypes.writeOctetReversed(width, height, adjustments, result);
            }
        });
        // Key 116 reader, the last registration. The static block ends after it, so both
        // dictionaries are complete before any other code can use the class.
        domToPptConverters.addItem(116, new AngleReader() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptSerialization.PptConverter.Dom2PptLineCallout3AdjustmentsConversion(float,float,Aspose.Slides.UnsupportedProps.PPTXUnsupportedProps.AdjustValueUnsupportedProps[])";
            }

            @Override
            public int[] compute(float width, float height, AdjustValue[] adjustments) {
                return PlaceholderTypes.readOctetReversed(width, height, adjustments);
            }
        });
    }
}
