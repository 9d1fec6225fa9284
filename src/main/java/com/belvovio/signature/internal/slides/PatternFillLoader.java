/*
 * Supplies the image record for a fill pattern chosen by a byte code. The constructor registers
 * the instance in its document's items under that code. loadImage parses a fixed record template
 * and fills it with the pattern bytes and identifier read from bundled resources named after the
 * code. When the record is a RecordBase, it also sets the compression type that mapPatternCode
 * picks. For an unmapped code, that step throws only after both resource files have already been
 * read.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.ppt.records.PersistentRecordBase;
import com.belvovio.signature.internal.ppt.records.RecordBase;
import com.belvovio.signature.internal.ppt.records.RecordFactory;
import com.belvovio.signature.internal.util2.TypeHelper;

class PatternFillLoader extends ImageShape {
    /**
     * This code is the registration key and the source of both resource file names and the
     * compression type.
     */
    private byte patternCode;
    /**
     * Record template read by loadImage; each call builds a new MemoryStream2 over this shared
     * array and reads one record from it.
     */
    static final byte[] patternData =
            new byte[]{(byte) 0x80, (byte) 0x7a, (byte) 0x1f, (byte) 0xf0, (byte) 0x61, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xe4, (byte) 0x42, (byte) 0xef, (byte) 0x5d,
                    (byte) 0x22, (byte) 0xb2, (byte) 0xe3, (byte) 0x82, (byte) 0x49, (byte) 0x3c, (byte) 0x39, (byte) 0x6b, (byte) 0x2, (byte) 0xbb, (byte) 0xdf, (byte) 0x5f,
                    (byte) 0xc4, (byte) 0x28, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x8, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x8, (byte) 0x0,
                    (byte) 0x0, (byte) 0x0, (byte) 0x1, (byte) 0x0, (byte) 0x1, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x20, (byte) 0x0, (byte) 0x0,
                    (byte) 0x0, (byte) 0x89, (byte) 0xb, (byte) 0x0, (byte) 0x0, (byte) 0x89, (byte) 0xb, (byte) 0x0, (byte) 0x0, (byte) 0x2, (byte) 0x0, (byte) 0x0,
                    (byte) 0x0, (byte) 0x2, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                    (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                    (byte) 0xf7, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                    (byte) 0xff, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x7f, (byte) 0x0, (byte) 0x0, (byte) 0x0};

    PatternFillLoader(byte patternCode, Document2 context) {
        super(context);
        this.patternCode = patternCode;
        // Registration happens during construction, so each instance can be reached from the
        // document's items under its code.
        context.getItems().addItem(this.patternCode, this);
    }

    @Override
    PersistentRecordBase loadImage() {
        // A new stream per call means each parse starts at the first byte of the template.
        MemoryStream2 stream = new MemoryStream2(patternData);
        PersistentRecordBase bitmap = TypeHelper.tryCast(RecordFactory.readRecord(new BinaryReader(stream)), PersistentRecordBase.class);
        // Pattern bytes come from resources/patterns, in a file named from the formatted code plus
        // .dat. If the formatted name were P, this would read P.dat and the identifier below P
        // Guid.dat.
        byte[] data =
                DOMResourcesUtils.getResourceBytes("resources/patterns",
                        StringHelper.concat(new String[]{PatternFormatter.format(PlaceholderTypes.intForPairByte(patternCode)),
                                ".dat"}));

        // The identifier file shares the same base name, with a space before Guid.dat.
        ClassType guid =
                DOMResourcesUtils.getResourceGuid(
                        "resources/patterns",
                        StringHelper.concat(new String[]{PatternFormatter.format(PlaceholderTypes.intForPairByte(patternCode)), " Guid.dat"})).getHandle();

        // The record takes the pattern bytes and the identifier from the two resource files before
        // any compression type is set.
        bitmap.setData(data);
        bitmap.copyBufferTo(guid.getHandle());

        // Only RecordBase records get a compression type, so mapPatternCode and any exception it
        // throws run only for them.
        if (TypeHelper.isType(bitmap, RecordBase.class))
            ((RecordBase) bitmap).setCompressionType(mapPatternCode(patternCode));

        return bitmap;
    }

    /**
     * Codes 1 to 48 map one-to-one onto the values 196 to 243, and codes 49, 50, 52 and 53 reuse
     * values already in that set. The order is not monotonic: 1 gives 196 while 7 gives 197.
     */
    private byte mapPatternCode(byte patternCode) {
        // This initial 0 is never returned, because every code that reaches the default branch
        // throws.
        byte compressionType = (byte) 0;
        // Because the switch is on a signed byte, negative codes match no case and go to default.
        switch (patternCode) {
            // Codes 1 to 6 step by 8: 196, 204, 212, 220, 228, 236.
            case 1
                    :
                compressionType = (byte) 196;
                break;

            case 2
                    :
                compressionType = (byte) 204;
                break;

            case 3
                    :
                compressionType = (byte) 212;
                break;

            case 4
                    :
                compressionType = (byte) 220;
                break;

            case 5
                    :
                compressionType = (byte) 228;
                break;

            case 6
                    :
                compressionType = (byte) 236;
                break;

            // Codes 7 to 12 repeat that step of 8 starting one higher: 197, 205, 213, 221, 229,
            // 237.
            case 7
                    :
                compressionType = (byte) 197;
                break;

            case 8
                    :
                compressionType = (byte) 205;
                break;

            case 9
                    :
                compressionType = (byte) 213;
                break;

            case 10
                    :
                compressionType = (byte) 221;
                break;

            case 11
                    :
                compressionType = (byte) 229;
                break;

            case 12
                    :
                compressionType = (byte) 237;
                break;

            // From here on the values are no longer evenly spaced, so each must be looked up case
            // by case.
            case 13
                    :
                compressionType = (byte) 239;
                break;

            case 14
                    :
                compressionType = (byte) 231;
                break;

            case 15
                    :
                compressionType = (byte) 214;
                break;

            case 16
                    :
                compressionType = (byte) 222;
                break;

            case 17
                    :
                compressionType = (byte) 219;
                break;

            case 18
                    :
                compressionType = (byte) 234;
                break;

            case 19
                    :
                compressionType = (byte) 207;
                break;

            case 20
                    :
                compressionType = (byte) 199;
                break;

            case 21
                    :
                compressionType = (byte) 198;
                break;

            case 22
                    :
                compressionType = (byte) 206;
                break;

            case 23
                    :
                compressionType = (byte) 203;
                break;

            case 24
                    :
                compressionType = (byte) 218;
                break;

            case 25
                    :
                compressionType = (byte) 230;
                break;

            case 26
                    :
                compressionType = (byte) 238;
                break;

            case 27
                    :
                compressionType = (byte) 200;
                break;

            case 28
                    :
                compressionType = (byte) 208;
                break;

            case 29
                    :
                compressionType = (byte) 215;
                break;

            case 30
                    :
                compressionType = (byte) 223;
                break;

            case 31
                    :
                compressionType = (byte) 224;
                break;

            case 32
                    :
                compressionType = (byte) 216;
                break;

            case 33
                    :
                compressionType = (byte) 240;
                break;

            case 34
                    :
                compressionType = (byte) 211;
                break;

            case 35
                    :
                compressionType = (byte) 225;
                break;

            case 36
                    :
                compressionType = (byte) 227;
                break;

            case 37
                    :
                compressionType = (byte) 232;
                break;

            case 38
                    :
                compressionType = (byte) 201;
                break;

            case 39
                    :
                compressionType = (byte) 243;
                break;

            case 40
                    :
                compressionType = (byte) 217;
                break;

            case 41
                    :
                compressionType = (byte) 235;
                break;

            case 42
                    :
                compressionType = (byte) 241;
                break;

            case 43
                    :
                compressionType = (byte) 242;
                break;

            case 44
                    :
                compressionType = (byte) 233;
                break;

            case 45
                    :
                compressionType = (byte) 210;
                break;

            case 46
                    :
                compressionType = (byte) 202;
                break;

            case 47
                    :
                compressionType = (byte) 226;
                break;

            case 48
                    :
                compressionType = (byte) 209;
                break;

            // Codes 49, 50, 52 and 53 reuse the values of 13, 14, 15 and 16, namely 239, 231, 214
            // and 222.
            case 49
                    :
                compressionType = (byte) 239;
                break;

            case 50
                    :
                compressionType = (byte) 231;
                break;

            // No case exists for 51, so 52 follows 50 directly.
            case 52
                    :
                compressionType = (byte) 214;
                break;

            case 53
                    :
                compressionType = (byte) 222;
                break;

            // Reached by 0, 51, every code above 53 and every negative code.
            default:
                // 51 and 0x36, which is 54, throw NotImplementedException; every other unmapped
                // code, 0 included, throws the package's general exception.
                if ((patternCode != 51) && (patternCode != 0x36))
                    throw new com.belvovio.signature.internal.slides.exceptions.Exception();

                throw new NotImplementedException();
        }

        // Only the mapped codes reach this return.
        return compressionType;
    }
}
