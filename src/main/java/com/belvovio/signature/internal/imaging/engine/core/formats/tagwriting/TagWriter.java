/*
 * Drives a TiffTagsBuilder through the tag numbers of a tag set, calling one builder method for
 * each recognized number. The tag set fixes both which tags are written and their order, since
 * write walks its array front to back. With skipping enabled, tags that the image options already
 * report through hasTag are left out, and numbers with no case are passed over without error. The
 * builder is required at construction and the options at each write call.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tagwriting;

import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.tiff3.TiffTagsBuilder;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.StandardTagSet;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.TagSet;

public class TagWriter {
    /**
     * Receives every write call; this class only dispatches and holds no output of its own.
     */
    private TiffTagsBuilder builder;
    /**
     * Source of the tag numbers and their order; never null after construction.
     */
    private TagSet tagSet;
    /**
     * Replaced by the constructor argument, since the only constructor assigns it.
     */
    private boolean skipExisting = true;

    public TagWriter(TiffTagsBuilder builder, TagSet tagSet, boolean skipExisting) {
        if (builder == null)
            throw new ArgumentNullException2("builder");
        this.skipExisting = skipExisting;
        this.builder = builder;
        // A null tag set falls back to StandardTagSet rather than failing.
        this.tagSet = tagSet != null ? tagSet : new StandardTagSet();
    }

    /**
     * Each call walks the whole tag set again, so calling write twice makes every builder call
     * twice.
     */
    public void write(TiffOptions2 imageOptions) {
        if (imageOptions == null)
            throw new ArgumentNullException2("imageOptions");

        // A number listed twice in the tag set is dispatched twice, and numbers come in array
        // order, not sorted order.
        for (int tag : tagSet.getTags()) {
            // With skipExisting false every listed tag is dispatched; with it true, a tag such as
            // 256 is skipped whenever imageOptions.hasTag(256) returns true.
            if (!skipExisting || !imageOptions.hasTag(tag)) {
                // Plain numeric dispatch on decimal values; the hexadecimal entries in
                // DefaultTagSet, such as 0x100, are the same values as the cases here, such as
                // 256.
                switch (tag) {
                    // Neither 254 nor 255 appears in DefaultTagSet, so with that set these
                    // branches are never taken.
                    case 254:
                        builder.writeNewSubfileType();
                        break;
                    case 255:
                        builder.writeSubfileType();
                        break;
                    // With DefaultTagSet, 256 is the first tag visited and 257 the second, so
                    // width and height are the first two builder calls.
                    case 256:
                        builder.writeImageWidth();
                        break;
                    case 257:
                        builder.writeImageHeight();
                        break;
                    // 258 (0x102) is fifth in DefaultTagSet, after 259 and 262, so bits per sample
                    // is written after compression and photometric despite its lower number.
                    case 258:
                        builder.writeBitsPerSample();
                        break;
                    // 259 (0x103) is third in DefaultTagSet, before 262, so compression precedes
                    // photometric.
                    case 259:
                        builder.writeCompression();
                        break;
                    // 262 (0x106) is fourth in DefaultTagSet, immediately after compression 259.
                    case 262:
                        builder.writePhotometric();
                        break;
                    case 263:
                        builder.writeThreshholding();
                        break;
                    case 264:
                        builder.writeCellWidth();
                        break;
                    case 265:
                        builder.writeCellLength();
                        break;
                    case 266:
                        builder.writeFillOrder();
                        break;
                    case 269:
                        builder.writeDocumentName();
                        break;
                    case 270:
                        builder.writeImageDescription();
                        break;
                    case 271:
                        builder.writeMake();
                        break;
                    case 272:
                        builder.writeModel();
                        break;
                    // 273 (0x111) follows 320 in DefaultTagSet, so strip offsets are written after
                    // the color map, and 279 follows right after.
                    case 273:
                        builder.writeStripOffsets();
                        break;
                    case 274:
                        builder.writeOrientation();
                        break;
                    // 277 (0x115) is sixth, so it is written just after bits per sample.
                    case 277:
                        builder.writeSamplesPerPixel();
                        break;
                    // 278 (0x116) is eighth in DefaultTagSet, coming after 338 and before 320.
                    case 278:
                        builder.writeRowsPerStrip();
                        break;
                    // 279 (0x117) is the eleventh DefaultTagSet entry, right after strip offsets
                    // 273.
                    case 279:
                        builder.writeStripByteCounts();
                        break;
                    case 280:
                        builder.writeMinSampleValue();
                        break;
                    case 281:
                        builder.writeMaxSampleValue();
                        break;
                    // 282 and 283 are the last two DefaultTagSet entries, preceded by 296, so
                    // resolution unit is written before both resolutions.
                    case 282:
                        builder.writeXResolution();
                        break;
                    case 283:
                        builder.writeYResolution();
                        break;
                    case 284:
                        builder.writePlanarConfiguration();
                        break;
                    case 285:
                        builder.writeFreeOffsets();
                        break;
                    case 286:
                        builder.writeFreeByteCounts();
                        break;
                    case 287:
                        builder.writeGrayUnit();
                        break;
                    case 288:
                        builder.writeGrayResponseCurve();
                        break;
                    case 289:
                        builder.writeT4Options();
                        break;
                    case 290:
                        builder.writeT6Options();
                        break;
                    case 291:
                        builder.writePageNumber();
                        break;
                    case 292:
                        builder.writeTransferFunction();
                        break;
                    case 293:
                        builder.writeSoftware();
                        break;
                    // 296 (0x128) is twelfth in DefaultTagSet, so resolution unit comes after
                    // strip byte counts.
                    case 296:
                        builder.writeResolutionUnit();
                        break;
                    case 297:
                        builder.writeDateTime();
                        break;
                    case 300:
                        builder.writeArtist();
                        break;
                    case 301:
                        builder.writeHostComputer();
                        break;
                    // Between 293 and 315, the numbers 294, 295, 298, 299, 302 to 304 and 307 to
                    // 314 have no case and are ignored.
                    case 305:
                        builder.writePredictor();
                        break;
                    case 306:
                        builder.writeWhitePoint();
                        break;
                    case 315:
                        builder.writePrimaryChromaticities();
                        break;
                    case 316:
                        builder.writeTileWidth();
                        break;
                    case 317:
                        builder.writeTileLength();
                        break;
                    case 318:
                        builder.writeTileOffsets();
                        break;
                    case 319:
                        builder.writeTileByteCounts();
                        break;
                    // DefaultTagSet lists 320 (0x140) for every image, so this call is made unless
                    // skipping removes it; the switch does not check the photometric kind first.
                    case 320:
                        builder.writeColorMap();
                        break;
                    case 321:
                        builder.writeInkSet();
                        break;
                    case 322:
                        builder.writeInkNames();
                        break;
                    case 323:
                        builder.writeNumberOfInks();
                        break;
                    case 324:
                        builder.writeDotRange();
                        break;
                    case 325:
                        builder.writeTargetPrinter();
                        break;
                    case 326:
                        builder.writeExtraSamples();
                        break;
                    case 327:
                        builder.writeSampleFormat();
                        break;
                    // 328 and 330 have cases, but 329 and 331 do not and fall to the default
                    // branch.
                    case 328:
                        builder.writeSMinSampleValue();
                        break;
                    case 330:
                        builder.writeSMaxSampleValue();
                        break;
                    case 332:
                        builder.writeTransferRange();
                        break;
                    case 333:
                        builder.writeJpegTables();
                        break;
                    case 334:
                        builder.writeYCbCrCoefficients();
                        break;
                    case 336:
                        builder.writeYCbCrSubSampling();
                        break;
                    case 337:
                        builder.writeYCbCrPositioning();
                        break;
                    // 338 (0x152) is seventh in DefaultTagSet, right after 277, so reference black
                    // and white follows samples per pixel.
                    case 338:
                        builder.writeReferenceBlackWhite();
                        break;
                    case 339:
                        builder.writeCopyright();
                        break;
                    case 340:
                        builder.writeJpegProc();
                        break;
                    case 341:
                        builder.writeJpegInterchangeFormat();
                        break;
                    case 342:
                        builder.writeJpegInterchangeFormatLength();
                        break;
                    case 343:
                        builder.writeJpegRestartInterval();
                        break;
                    case 344:
                        builder.writeJpegLosslessPredictors();
                        break;
                    case 345:
                        builder.writeJpegPointTransforms();
                        break;
                    case 346:
                        builder.writeJpegQTables();
                        break;
                    case 347:
                        builder.writeJpegDcTables();
                        break;
                    case 351:
                        builder.writeJpegAcTables();
                        break;
                    // In the 512 to 532 range, 516 and 522 to 528 have no case and are ignored.
                    case 512:
                        builder.writeCfaRepeatPatternDim();
                        break;
                    case 513:
                        builder.writeCfaPattern();
                        break;
                    case 514:
                        builder.writeBatteryLevel();
                        break;
                    case 515:
                        builder.writeExposureTime();
                        break;
                    case 517:
                        builder.writeFNumber();
                        break;
                    case 518:
                        builder.writeIptc();
                        break;
                    case 519:
                        builder.writeIccProfile();
                        break;
                    case 520:
                        builder.writeExposureProgram();
                        break;
                    case 521:
                        builder.writeSpectralSensitivity();
                        break;
                    case 529:
                        builder.writeIsoSpeedRatings();
                        break;
                    case 530:
                        builder.writeOecf();
                        break;
                    case 531:
                        builder.writeExifVersion();
                        break;
                    case 532:
                        builder.writeDateTimeOriginal();
                        break;
                    // After 532 the cases jump to 700 and then to values from 32781 up; any number
                    // between them is ignored.
                    case 700:
                        builder.writeDateTimeDigitized();
                        break;
                    case 32781:
                        builder.writeComponentsConfiguration();
                        break;
                    case 32953:
                        builder.writeCompressedBitsPerPixel();
                        break;
                    case 33432:
                        builder.writeAperture();
                        break;
                    case 34377:
                        builder.writeShutterSpeed();
                        break;
                    case 34665:
                        builder.writeExposureBias();
                        break;
                    case 34675:
                        builder.writeBrightness();
                        break;
                    // An unrecognized number writes nothing and raises nothing, so a tag set may
                    // list numbers this writer cannot handle without affecting the rest.
                    default:
                        break;
                }
            }
        }
    }
}
