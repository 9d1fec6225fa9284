/*
 * Turns a tag set into a sequence of update calls on a TiffTagWriterBase: writeTags walks the
 * set's tag ids in the order the set returns them and, for each id the switch knows, calls the one
 * matching update method. Tags already present in the TiffOptions are skipped or rewritten
 * depending on the mode fixed at construction. The builder, tag set and mode are all final, so one
 * writer always applies the same ids with the same policy; ids the switch does not list are passed
 * over without any call.
 */
package com.belvovio.signature.internal.c.a.i.internal.tifftags;

import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.tiffwriter.TiffTagWriterBase;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.DefaultTiffTagSet;
import com.belvovio.signature.internal.c.a.i.internal.tifftagsets.TiffTagSet;

/**
 * Writes tags to final TIFF directory.
 */
public class TiffTagWriter {
    /**
     * Target of every update call; the constructor rejects null, so writeTags never needs to check
     * it.
     */
    private final TiffTagWriterBase builder;
    /**
     * Source of the ids and of their order; never null, since a null argument is replaced by a
     * DefaultTiffTagSet.
     */
    private final TiffTagSet tagSet;
    /**
     * When true, an id that the options report as present is passed over before the switch, so its
     * update method is not called.
     */
    private final boolean skipExisting;

    /**
     * Constructs <see cref="TiffTagWriter"/> with preset composer and default tag set and mode.
     *
     * @param builder    (<see cref="TiffTagWriterBase"/>).
     */
    public TiffTagWriter(TiffTagWriterBase builder) {
        // Chains to the two-argument form with skipExisting true, which then passes a null tag
        // set, so this form ends with a DefaultTiffTagSet in skip mode.
        this(builder, true);
    }

    /**
     * Constructs <see cref="TiffTagWriter"/> with preset composer and default tag set.
     *
     * @param builder       (<see cref="TiffTagWriterBase"/>).
     * @param skipExisting  If true, skips existing tags. If false tags are overwritten.
     *                      By default skips them.
     */
    public TiffTagWriter(TiffTagWriterBase builder, boolean skipExisting) {
        // Passing null here hands tag set selection to the three-argument constructor's default.
        this(builder, null, skipExisting);
    }

    /**
     * Constructs <see cref="TiffTagWriter"/> with preset composer, tag set and mode.
     *
     * @param builder      (<see cref="TiffTagWriterBase"/>).
     * @param tagSet       When `null` then <see cref="DefaultTiffTagSet"/> is used.
     * @param skipExisting If true, skips existing tags. If false tags are overwritten.
     *                     By default skips them.
     */
    public TiffTagWriter(TiffTagWriterBase builder, TiffTagSet tagSet, boolean skipExisting) {
        // The null check runs before any field is set, so a failed construction leaves no writer
        // behind.
        if (builder == null) throw new ArgumentNullException("builder");

        this.skipExisting = skipExisting;
        this.builder = builder;
        // Each writer built with a null tag set gets its own new DefaultTiffTagSet.
        this.tagSet = tagSet != null ? tagSet : new DefaultTiffTagSet();
    }

    /**
     * The options are only queried here for tag presence; the update calls themselves take no
     * arguments and act on the builder alone.
     */
    public void writeTags(TiffOptions imageOptions) {
        // Checked before the loop so a null argument makes no update call at all.
        if (imageOptions == null) throw new ArgumentNullException("imageOptions");

        // Iteration follows getTags order exactly; with BaselineTiffTagSet that is the order left
        // by its sort, and an id listed twice is dispatched twice unless skipped.
        for (int t : tagSet.getTags()) {
            // Example: with skipExisting true and tag 256 present in the options, updateImageWidth
            // is not called; with skipExisting false it is called regardless of presence.
            if (skipExisting && imageOptions.isTagPresent(t)) continue;

            // Each case makes exactly one call and breaks, so nothing falls through; with no
            // default branch, an id such as 260 that has no case produces no call.
            switch (t) {
                // 254 and 255 are not in BaselineTiffTagSet, so they are reached only through
                // another tag set.
                case 254:
                {
                    builder.updateNewSubfileType();
                    break;
                }
                case 255:
                {
                    builder.updateSubfileType();
                    break;
                }
                // 256 and 257 are listed by BaselineTiffTagSet whether or not the image is tiled,
                // so they are dispatched for every baseline set unless skipped.
                case 256:
                {
                    builder.updateImageWidth();
                    break;
                }
                case 257:
                {
                    builder.updateImageLength();
                    break;
                }
                // 258, 259 and 262 are also in every BaselineTiffTagSet; their position in
                // getTags, not in this switch, decides when each is called.
                case 258:
                {
                    builder.updateBitsPerSample();
                    break;
                }
                case 259:
                {
                    builder.updateCompression();
                    break;
                }
                case 262:
                {
                    builder.updatePhotometric();
                    break;
                }
                // 263 to 272 have no entry in BaselineTiffTagSet and come only from other tag
                // sets.
                case 263:
                {
                    builder.updateThresholding();
                    break;
                }
                case 264:
                {
                    builder.updateCellWidth();
                    break;
                }
                case 265:
                {
                    builder.updateCellLength();
                    break;
                }
                case 266:
                {
                    builder.updateFillOrder();
                    break;
                }
                case 269:
                {
                    builder.updateDocumentName();
                    break;
                }
                case 270:
                {
                    builder.updateImageDescription();
                    break;
                }
                case 271:
                {
                    builder.updateMake();
                    break;
                }
                case 272:
                {
                    builder.updateModel();
                    break;
                }
                // 273 is listed by BaselineTiffTagSet only when isTiled is false, together with
                // 278 and 279, so this strip branch and the tile branches 322 to 325 never both
                // come from one baseline set.
                case 273:
                {
                    builder.updateStripOffsets();
                    break;
                }
                case 274:
                {
                    builder.updateOrientation();
                    break;
                }
                // 277 appears in every BaselineTiffTagSet, so updateSamplesPerPixel is dispatched
                // for baseline output unless the options already carry it and skipping is on.
                case 277:
                {
                    builder.updateSamplesPerPixel();
                    break;
                }
                // 278 and 279 belong to the untiled half of BaselineTiffTagSet, alongside 273.
                case 278:
                {
                    builder.updateRowsPerStrip();
                    break;
                }
                case 279:
                {
                    builder.updateStripByteCounts();
                    break;
                }
                // 280 and 281 are not in BaselineTiffTagSet, so with it these two calls never
                // happen.
                case 280:
                {
                    builder.updateMinSampleValue();
                    break;
                }
                case 281:
                {
                    builder.updateMaxSampleValue();
                    break;
                }
                // 282 and 283 come from every BaselineTiffTagSet, as does 296 further down; the
                // three are dispatched separately and in the set's order.
                case 282:
                {
                    builder.updateXResolution();
                    break;
                }
                case 283:
                {
                    builder.updateYResolution();
                    break;
                }
                // 284 through 293 have no baseline entry and are reached only when another set
                // lists them.
                case 284:
                {
                    builder.updatePlanarConfiguration();
                    break;
                }
                case 285:
                {
                    builder.updatePageName();
                    break;
                }
                case 286:
                {
                    builder.updateXPosition();
                    break;
                }
                case 287:
                {
                    builder.updateYPosition();
                    break;
                }
                case 288:
                {
                    builder.updateFreeOffsets();
                    break;
                }
                case 289:
                {
                    builder.updateFreeByteCounts();
                    break;
                }
                case 290:
                {
                    builder.updateGrayResponseUnit();
                    break;
                }
                case 291:
                {
                    builder.updateGrayResponseCurve();
                    break;
                }
                case 292:
                {
                    builder.updateT4Options();
                    break;
                }
                case 293:
                {
                    builder.updateT6Options();
                    break;
                }
                // 296 is the one id between 284 and 319 that BaselineTiffTagSet lists.
                case 296:
                {
                    builder.updateResolutionUnit();
                    break;
                }
                case 297:
                {
                    builder.updatePageNumber();
                    break;
                }
                // 300 to 319 are not in BaselineTiffTagSet, so predictor, white point and the
                // other calls in this run need a tag set other than the baseline one.
                case 300:
                {
                    builder.updateColorResponseUnit();
                    break;
                }
                case 301:
                {
                    builder.updateTransferFunction();
                    break;
                }
                case 305:
                {
                    builder.updateSoftware();
                    break;
                }
                case 306:
                {
                    builder.updateDateTime();
                    break;
                }
                case 315:
                {
                    builder.updateArtist();
                    break;
                }
                case 316:
                {
                    builder.updateHostComputer();
                    break;
                }
                case 317:
                {
                    builder.updatePredictor();
                    break;
                }
                case 318:
                {
                    builder.updateWhitePoint();
                    break;
                }
                case 319:
                {
                    builder.updatePrimaryChromaticities();
                    break;
                }
                // 320 is listed by every BaselineTiffTagSet, so updateColorMap is dispatched for
                // baseline output of any pixel format unless skipped; any choice by pixel format
                // lies inside the builder, since this switch does not look at it.
                case 320:
                {
                    builder.updateColorMap();
                    break;
                }
                // 321 is outside BaselineTiffTagSet, unlike the tile ids that follow.
                case 321:
                {
                    builder.updateHalftoneHints();
                    break;
                }
                // 322 to 325 are added by BaselineTiffTagSet only when isTiled is true, in place
                // of the strip ids 273, 278 and 279.
                case 322:
                {
                    builder.updateTileWidth();
                    break;
                }
                case 323:
                {
                    builder.updateTileLength();
                    break;
                }
                case 324:
                {
                    builder.updateTileOffsets();
                    break;
                }
                case 325:
                {
                    builder.updateTileByteCounts();
                    break;
                }
                // 326 to 337 are outside BaselineTiffTagSet; 329, 331 and 335 have no case, so a
                // set listing them gets no call for those ids.
                case 326:
                {
                    builder.updateBadFaxLines();
                    break;
                }
                case 327:
                {
                    builder.updateCleanFaxData();
                    break;
                }
                case 328:
                {
                    builder.updateConsecutiveBadFaxLines();
                    break;
                }
                case 330:
                {
                    builder.updateSubIfds();
                    break;
                }
                case 332:
                {
                    builder.updateInkSet();
                    break;
                }
                case 333:
                {
                    builder.updateInkNames();
                    break;
                }
                case 334:
                {
                    builder.updateNumberOfInks();
                    break;
                }
                case 336:
                {
                    builder.updateDotRange();
                    break;
                }
                case 337:
                {
                    builder.updateTargetPrinter();
                    break;
                }
                // 338 is in every BaselineTiffTagSet; the cases from 339 to 347 are not, and 348
                // to 350 have no case at all.
                case 338:
                {
                    builder.updateExtraSamples();
                    break;
                }
                case 339:
                {
                    builder.updateSampleFormat();
                    break;
                }
                case 340:
                {
                    builder.updateSMinSampleValue();
                    break;
                }
                case 341:
                {
                    builder.updateSMaxSampleValue();
                    break;
                }
                case 342:
                {
                    builder.updateTransferRange();
                    break;
                }
                case 343:
                {
                    builder.updateClipPath();
                    break;
                }
                case 344:
                {
                    builder.updateXClipPathUnits();
                    break;
                }
                case 345:
                {
                    builder.updateYClipPathUnits();
                    break;
                }
                case 346:
                {
                    builder.updateIndexed();
                    break;
                }
                case 347:
                {
                    builder.updateJpegTables();
                    break;
                }
                // 351 and every case after it are absent from BaselineTiffTagSet.
                case 351:
                {
                    builder.updateOpiProxy();
                    break;
                }
                // 512 to 521 skip 516, so an id 516 gets no call; the same holds for 522 to 528
                // before the cases from 529.
                case 512:
                {
                    builder.updateJpegProc();
                    break;
                }
                case 513:
                {
                    builder.updateJpegInterchangeFormat();
                    break;
                }
                case 514:
                {
                    builder.updateJpegInterchangeFormatLength();
                    break;
                }
                case 515:
                {
                    builder.updateJpegRestartInterval();
                    break;
                }
                case 517:
                {
                    builder.updateJpegLosslessPredictors();
                    break;
                }
                case 518:
                {
                    builder.updateJpegPointTransforms();
                    break;
                }
                case 519:
                {
                    builder.updateJpegQTables();
                    break;
                }
                case 520:
                {
                    builder.updateJpegDcTables();
                    break;
                }
                case 521:
                {
                    builder.updateJpegAcTables();
                    break;
                }
                case 529:
                {
                    builder.updateYCbCrCoefficients();
                    break;
                }
                case 530:
                {
                    builder.updateYCbCrSubSampling();
                    break;
                }
                case 531:
                {
                    builder.updateYCbCrPositioning();
                    break;
                }
                case 532:
                {
                    builder.updateReferenceBlackWhite();
                    break;
                }
                // 700 and the five-digit ids that follow are the highest cases; any larger id, or
                // one between them without a case, falls past the switch with no call.
                case 700:
                {
                    builder.updateXmp();
                    break;
                }
                case 32781:
                {
                    builder.updateImageId();
                    break;
                }
                case 32953:
                {
                    builder.updateReferencePoints();
                    break;
                }
                case 33432:
                {
                    builder.updateCopyright();
                    break;
                }
                case 34377:
                {
                    builder.updatePhotoshop();
                    break;
                }
                case 34665:
                {
                    builder.updateExifIfd();
                    break;
                }
                // After this last case the loop moves on to the next id from the tag set, and
                // writeTags returns once all ids are handled.
                case 34675:
                {
                    builder.updateIccProfile();
                    break;
                }
            }
        }
    }
}
