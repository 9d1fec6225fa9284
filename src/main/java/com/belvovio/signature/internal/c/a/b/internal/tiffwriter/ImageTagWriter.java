/*
 * Turns a list of numeric tag identifiers into calls on a TiffTagsBase builder. A constructor
 * fixes the builder, the tag source and a skip flag; the tag source is either a caller-supplied
 * ValueProvider or a new TypeValueProvider. writeTags then walks the provider's values in
 * iteration order and converts each to an int. It drops the ones the given TiffOptions2 already
 * reports through hasTag when skipping is on, and dispatches the rest through a switch to one
 * no-argument setter each. The iterator is released in a finally block when it implements
 * Releasable.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiffwriter;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders.TypeValueProvider;
import com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders.ValueProvider;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffTagsBase;
import com.belvovio.signature.internal.arrayutil.Releasable;

import java.util.Iterator;

/**
 * writeTags only reads the fields and gets a new iterator on every call, so calling it again
 * repeats the same setter calls on the same builder.
 */
public class ImageTagWriter {
    /**
     * Receives every setter call; it is never null after construction because the three-argument
     * constructor rejects null before assigning anything.
     */
    private TiffTagsBase builder;

    /**
     * Source of the tag numbers that writeTags iterates; each of its values is converted with
     * TypeHelper.cast to an int before it reaches hasTag and the switch.
     */
    private ValueProvider tagTable;

    /**
     * The initializer value true is always replaced, because every constructor ends in the
     * three-argument one, which assigns the caller's flag.
     */
    private boolean skipNotSupported = true;

    /**
     * Initializes a new instance of the {@link ImageTagWriter} class.
     *
     * @param builder The tag table builder.
     */
    public ImageTagWriter(TiffTagsBase builder) {
        // Delegates with the skip flag set to true, so tags the options already report are left
        // out when writing.
        this(builder, true);
    }

    /**
     * Initializes a new instance of the {@link ImageTagWriter} class.
     *
     * @param builder            The tag table builder.
     * @param skipNotSupportedIn Whether to skip tags that the image options already have.
     */
    public ImageTagWriter(TiffTagsBase builder, boolean skipNotSupportedIn) {
        // Passing null as the tag set makes the main constructor fall back to a new
        // TypeValueProvider.
        this(builder, null, skipNotSupportedIn);
    }

    /**
     * Initializes a new instance of the {@link ImageTagWriter} class.
     *
     * @param builder            The tag table builder.
     * @param includingTag       The custom set of tags to write.
     * @param skipNotSupportedIn Whether to skip tags that the image options already have.
     */
    public ImageTagWriter(TiffTagsBase builder, ValueProvider includingTag, boolean skipNotSupportedIn) {
        // Checked first, so no field is assigned when the builder is null; a null includingTag, by
        // contrast, is accepted and replaced below.
        if (builder == null) {
            throw new ArgumentNullException2("builder");
        }

        this.skipNotSupported = skipNotSupportedIn;
        this.builder = builder;
        // The default provider is created per instance, so writers built without a custom set do
        // not share one tag table object.
        this.tagTable = (includingTag != null) ? includingTag : new TypeValueProvider();
    }

    /**
     * Commands the TiffTagsBase to write the tags of the current tag table.
     *
     * @param imageOptions The image options which is used in writing.
     */
    public final void writeTags(TiffOptions2 imageOptions) {
        // A null imageOptions throws even when the tag table is empty, because this check comes
        // before any iteration.
        if (imageOptions == null) {
            throw new ArgumentNullException2("imageOptions");
        }

        // The raw Iterator hands out elements typed as Object, so each one is converted
        // individually inside the loop.
        Iterator tagTagsItr = tagTable.getValues().iterator();
        try {
            while (tagTagsItr.hasNext()) {
                // TypeHelper.cast with Integer.TYPE yields a boxed value, and intValue gives the
                // primitive used by hasTag and the switch.
                int tag = TypeHelper.cast(tagTagsItr.next(), Integer.TYPE).intValue();

                // Tags the image options already have are skipped when requested.
                if (skipNotSupported && imageOptions.hasTag(tag)) {
                    // Example: with skipNotSupported true and imageOptions.hasTag(256) returning
                    // true, tag 256 reaches this continue and setImageWidth is not called. With
                    // the flag false, hasTag is not consulted at all because of short-circuit
                    // evaluation, and setImageWidth runs.
                    continue;
                }

                // Each case calls exactly one builder setter with no arguments, and imageOptions
                // is used only for the hasTag check above. A tag that appears twice in the table
                // triggers its setter twice, in iteration order.
                switch (tag) {
                    // Cases run in ascending numeric order; numbers between them without a case,
                    // such as 260 or 261, fall through to default.
                    case 254:
                        builder.setNewSubfileType();
                        break;

                    case 255:
                        builder.setSubfileType();
                        break;

                    case 256:
                        builder.setImageWidth();
                        break;

                    case 257:
                        builder.setImageLength();
                        break;

                    case 258:
                        builder.setBitsPerSample();
                        break;

                    case 259:
                        builder.setCompression();
                        break;

                    case 262:
                        builder.setPhotometricInterpretation();
                        break;

                    case 263:
                        builder.setThresholding();
                        break;

                    case 264:
                        builder.setCellWidth();
                        break;

                    case 265:
                        builder.setCellLength();
                        break;

                    case 266:
                        builder.setFillOrder();
                        break;

                    case 269:
                        builder.setDocumentName();
                        break;

                    case 270:
                        builder.setImageDescription();
                        break;

                    case 271:
                        builder.setMake();
                        break;

                    case 272:
                        builder.setModel();
                        break;

                    case 273:
                        builder.setStripOffsets();
                        break;

                    case 274:
                        builder.setOrientation();
                        break;

                    case 277:
                        builder.setSamplesPerPixel();
                        break;

                    case 278:
                        builder.setRowsPerStrip();
                        break;

                    case 279:
                        builder.setStripByteCounts();
                        break;

                    case 280:
                        builder.setMinSampleValue();
                        break;

                    case 281:
                        builder.setMaxSampleValue();
                        break;

                    case 282:
                        builder.setXResolution();
                        break;

                    case 283:
                        builder.setYResolution();
                        break;

                    case 284:
                        builder.setPlanarConfiguration();
                        break;

                    case 285:
                        builder.setPageName();
                        break;

                    case 286:
                        builder.setXPosition();
                        break;

                    case 287:
                        builder.setYPosition();
                        break;

                    case 288:
                        builder.setFreeOffsets();
                        break;

                    case 289:
                        builder.setFreeByteCounts();
                        break;

                    case 290:
                        builder.setGrayResponseUnit();
                        break;

                    case 291:
                        builder.setGrayResponseCurve();
                        break;

                    case 292:
                        builder.setT4Options();
                        break;

                    case 293:
                        builder.setT6Options();
                        break;

                    case 296:
                        builder.setResolutionUnit();
                        break;

                    case 297:
                        builder.setPageNumber();
                        break;

                    case 300:
                        builder.setColorResponseUnit();
                        break;

                    case 301:
                        builder.setTransferFunction();
                        break;

                    case 305:
                        builder.setSoftware();
                        break;

                    case 306:
                        builder.setDateTime();
                        break;

                    case 315:
                        builder.setArtist();
                        break;

                    case 316:
                        builder.setHostComputer();
                        break;

                    case 317:
                        builder.setPredictor();
                        break;

                    case 318:
                        builder.setWhitePoint();
                        break;

                    case 319:
                        builder.setPrimaryChromaticities();
                        break;

                    case 320:
                        builder.setColorMap();
                        break;

                    case 321:
                        builder.setHalftoneHints();
                        break;

                    case 322:
                        builder.setTileWidth();
                        break;

                    case 323:
                        builder.setTileLength();
                        break;

                    case 324:
                        builder.setTileOffsets();
                        break;

                    case 325:
                        builder.setTileByteCounts();
                        break;

                    case 326:
                        builder.setBadFaxLines();
                        break;

                    case 327:
                        builder.setCleanFaxData();
                        break;

                    case 328:
                        builder.setConsecutiveBadFaxLines();
                        break;

                    case 330:
                        builder.setSubIfds();
                        break;

                    case 332:
                        builder.setInkSet();
                        break;

                    case 333:
                        builder.setInkNames();
                        break;

                    case 334:
                        builder.setNumberOfInks();
                        break;

                    case 336:
                        builder.setDotRange();
                        break;

                    case 337:
                        builder.setTargetPrinter();
                        break;

                    case 338:
                        builder.setExtraSamples();
                        break;

                    case 339:
                        builder.setSampleFormat();
                        break;

                    case 340:
                        builder.setSMinSampleValue();
                        break;

                    case 341:
                        builder.setSMaxSampleValue();
                        break;

                    case 342:
                        builder.setTransferRange();
                        break;

                    case 343:
                        builder.setClipPath();
                        break;

                    case 344:
                        builder.setXClipPathUnits();
                        break;

                    case 345:
                        builder.setYClipPathUnits();
                        break;

                    case 346:
                        builder.setIndexed();
                        break;

                    case 347:
                        builder.setJpegTables();
                        break;

                    case 351:
                        builder.setOpiProxy();
                        break;

                    // Here the numbers jump to the 512 to 532 range, in which 516 and 522 to 528
                    // have no case.
                    case 512:
                        builder.setJpegProc();
                        break;

                    case 513:
                        builder.setJpegInterchangeFormat();
                        break;

                    case 514:
                        builder.setJpegInterchangeFormatLength();
                        break;

                    case 515:
                        builder.setJpegRestartInterval();
                        break;

                    case 517:
                        builder.setJpegLosslessPredictors();
                        break;

                    case 518:
                        builder.setJpegPointTransforms();
                        break;

                    case 519:
                        builder.setJpegQTables();
                        break;

                    case 520:
                        builder.setJpegDcTables();
                        break;

                    case 521:
                        builder.setJpegAcTables();
                        break;

                    case 529:
                        builder.setYCbCrCoefficients();
                        break;

                    case 530:
                        builder.setYCbCrSubSampling();
                        break;

                    case 531:
                        builder.setYCbCrPositioning();
                        break;

                    case 532:
                        builder.setReferenceBlackWhite();
                        break;

                    // The last five cases are isolated numbers. Supporting another tag means
                    // adding a case here that calls the matching builder setter, because nothing
                    // else in this class maps numbers to setters.
                    case 700:
                        builder.setXmp();
                        break;

                    case 32781:
                        builder.setImageId();
                        break;

                    case 32953:
                        builder.setImageReferencePoints();
                        break;

                    case 33432:
                        builder.setCopyright();
                        break;

                    case 34665:
                        builder.setExifIfd();
                        break;

                    case 34675:
                        builder.setIccProfile();
                        break;

                    // Unlisted tags are dropped without an error, so a tag in the table with no
                    // case produces no setter call and no exception.
                    default:
                        break;
                }
            }
        } finally {
            // Runs whether the loop completes or a setter throws; iterators that do not implement
            // Releasable are left as they are.
            if (TypeHelper.canCast(tagTagsItr, Releasable.class)) {
                ((Releasable) tagTagsItr).release();
            }
        }

    }


}
