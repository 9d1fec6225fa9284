/*
 * Holds one presentation image as a blob and lazily derives its format, size, frame, loaded flag
 * and hash from the blob's bytes. Every constructor passes through the private one, which rejects
 * a null presentation, and all but the (imageData, hash, frame) one then add the image to the
 * presentation's image collection. Size, frame and loaded reads call refresh(false), which parses
 * the bytes once through loadWithSizeAndFrame and increments the version. replaceImage swaps the
 * blob through the presentation's b3() store and forces a refresh. If no blob exists but an SVG
 * image is set, getImageData renders the SVG into a blob on first use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.awt.image.BufferedImage;

public class PPImage implements IPPImage, IDisposable {
    private final IPresentation presentation;
    /**
     * Its r2() value is added to version in getCombinedVersion.
     */
    private final fp tracker = new fp();
    /**
     * Compared in replaceImage(IPPImage) so that replacing an image with itself returns early.
     */
    private final com.belvovio.signature.internal.c.a.s.ms.System.uj identity = com.belvovio.signature.internal.c.a.s.ms.System.uj
            .ql().r2();
    /**
     * Never reassigned; refresh and the frame-taking constructors hand this object to l0/ic of the
     * loaded value rather than storing the loaded value.
     */
    private com.belvovio.signature.internal.c.a.s.internal.nm.o0 size = new com.belvovio.signature.internal.c.a.s.internal.nm.o0();
    private com.belvovio.signature.internal.c.a.s.internal.nm.ef frame = new com.belvovio.signature.internal.c.a.s.internal.nm.ef();
    /**
     * Set true only on the branch of loadWithSizeAndFrame where the metafile parser reports a
     * nonzero x7().
     */
    private boolean loaded = false;
    /**
     * Lets refresh(false) skip re-parsing once a load has succeeded.
     */
    private boolean initialized = false;
    /**
     * Only the low 32 bits count; zero there means no hash has been computed yet.
     */
    private long cachedHash;
    private long version;
    private com.belvovio.signature.internal.c.a.s.internal.uy.yw imageData;
    /**
     * Null until getFormat or refresh first reads the bytes.
     */
    private com.belvovio.signature.internal.c.a.s.internal.jw.ju format = null;
    /**
     * Used as the render source by getImageData when imageData is null.
     */
    private ISvgImage svgImage;

    PPImage(final IPresentation presentation, final byte[] data) {
        this(presentation);
        imageData = com.belvovio.signature.internal.c.a.s.internal.uy.el.l0(data);
        registerInCollection();
    }

    PPImage(final IPresentation presentation, final com.belvovio.signature.internal.c.a.s.internal.uy.yw imageData) {
        this(presentation);
        this.imageData = imageData;
        registerInCollection();
    }

    /**
     * Same arguments as the next constructor in a different order; this one registers with the
     * collection and the next does not.
     */
    PPImage(final IPresentation presentation, final com.belvovio.signature.internal.c.a.s.internal.uy.yw imageData,
            final com.belvovio.signature.internal.c.a.s.internal.nm.ef frame, final long hash) {
        this(presentation);
        this.imageData = imageData;
        this.cachedHash = hash;
        // The caller's frame object is not kept; its ic is given this instance's own frame field.
        frame.ic(this.frame);
        registerInCollection();
    }

    PPImage(final IPresentation presentation, final com.belvovio.signature.internal.c.a.s.internal.uy.yw imageData,
            final long hash, final com.belvovio.signature.internal.c.a.s.internal.nm.ef frame) {
        this(presentation);
        this.imageData = imageData;
        this.cachedHash = hash;
        frame.ic(this.frame);
    }

    /**
     * Runs before every other constructor body, so registerInCollection never sees a null
     * presentation.
     */
    private PPImage(final IPresentation presentation) {
        if (presentation == null) {
            throw new ArgumentNullException("presentation");
        }
        this.presentation = presentation;
    }

    /**
     * The cast throws ClassCastException if getImages() returns a collection of another type.
     */
    private void registerInCollection() {
        ((ImageCollection) presentation.getImages()).l0(this);
    }

    @Override
    public final byte[] getBinaryData() {
        // Opens a stream on the blob, copies it into a new i8 and returns that buffer's bytes; the
        // finally blocks dispose the copy first and then the source stream.
        final com.belvovio.signature.internal.c.a.s.internal.wu.dj tempStream2 = getImageData().ql();
        try {
            final com.belvovio.signature.internal.c.a.s.internal.wu.i8 ms = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
            try {
                com.belvovio.signature.internal.c.a.s.internal.uy.l0.l0(tempStream2, ms,
                        com.belvovio.signature.internal.c.a.s.internal.uy.l0.l0);
                return ms.toArray();
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        } finally {
            if (tempStream2 != null) {
                tempStream2.dispose();
            }
        }
    }

    @Override
    public final BufferedImage getSystemImage() {
        final com.belvovio.signature.internal.c.a.s.internal.wu.i8 ms = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
        try {
            // Encodes the decoded image into ms using the format from as.e1().
            loadImage().l0(ms, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
        } catch (ArgumentException argumentException) {
            // On ArgumentException the image is loaded and written once more by the same call; a
            // second ArgumentException propagates.
            loadImage().l0(ms, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
        }
        // The written bytes are decoded again through dj.l0 and must be a ql instance, or the cast
        // throws.
        return com.belvovio.signature.internal.c.a.s.internal.nm.ql.l0(
                (com.belvovio.signature.internal.c.a.s.internal.nm.ql) com.belvovio.signature.internal.c.a.s.internal.nm.dj
                        .l0(ms));
    }

    com.belvovio.signature.internal.c.a.s.internal.nm.dj loadImage() {
        final com.belvovio.signature.internal.c.a.s.internal.wu.dj tempStream2 = getImageData().ql();
        final com.belvovio.signature.internal.c.a.s.internal.wu.i8 ms;
        // A blob stream that is already an i8 is used directly; any other stream is copied into a
        // new i8 and then disposed.
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(tempStream2,
                com.belvovio.signature.internal.c.a.s.internal.wu.i8.class)) {
            ms = (com.belvovio.signature.internal.c.a.s.internal.wu.i8) tempStream2;
        } else {
            ms = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
            com.belvovio.signature.internal.c.a.s.internal.uy.l0.l0(tempStream2, ms,
                    com.belvovio.signature.internal.c.a.s.internal.uy.l0.l0);
            tempStream2.dispose();
        }
        // The copy or earlier reads may have moved the position, so decoding starts again from the
        // first byte.
        ms.setPosition(0);
        // h7.ek inspects the whole byte array; when it is true the bytes go through the ss.ql
        // metafile path, and otherwise through dj.l0.
        if (com.belvovio.signature.internal.c.a.s.internal.qj.h7.ek(ms.toArray())) {
            final com.belvovio.signature.internal.c.a.s.internal.ss.ql metafile = com.belvovio.signature.internal.c.a.s.internal.ss.ql
                    .l0(ms);
            return metafile.ic();
        }
        return com.belvovio.signature.internal.c.a.s.internal.nm.dj.l0(ms);
    }

    @Override
    public final ISvgImage getSvgImage() {
        return this.svgImage;
    }

    @Override
    public final void setSvgImage(final ISvgImage value) {
        this.svgImage = value;
    }

    @Override
    public final void replaceImage(final byte[] newImageData) {
        if (newImageData == null) {
            throw new ArgumentNullException("newImageData");
        }
        byte[] imageBytes;
        final com.belvovio.signature.internal.c.a.s.internal.wu.i8 ms = new com.belvovio.signature.internal.c.a.s.internal.wu.i8(
                newImageData);
        try {
            // Decoded only to inspect its format through as(); the bytes that are stored are
            // chosen below.
            final com.belvovio.signature.internal.c.a.s.internal.nm.dj newImage = com.belvovio.signature.internal.c.a.s.internal.nm.dj
                    .l0(ms);
            try {
                // When the format id matches as.ic() or as.t9(), the caller's bytes are stored
                // unchanged.
                if (com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(newImage.as().l0(),
                        com.belvovio.signature.internal.c.a.s.internal.ou.as.ic().l0())
                        || com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(newImage.as().l0(),
                                com.belvovio.signature.internal.c.a.s.internal.ou.as.t9().l0())) {
                    imageBytes = newImageData;
                } else if (com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(newImage.as().l0(),
                        com.belvovio.signature.internal.c.a.s.internal.ou.as.yw().l0())) {
                    // When the format id matches as.yw(), the image is re-encoded through ql in
                    // that same format and the re-encoded bytes are stored.
                    final com.belvovio.signature.internal.c.a.s.internal.wu.i8 pngstream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
                    try {
                        final com.belvovio.signature.internal.c.a.s.internal.nm.ql b = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(
                                newImage);
                        try {
                            b.l0(pngstream, newImage.as());
                        } finally {
                            if (b != null) {
                                b.dispose();
                            }
                        }
                        imageBytes = pngstream.toArray();
                    } finally {
                        if (pngstream != null) {
                            pngstream.dispose();
                        }
                    }
                } else {
                    // For any other format the buffer's bytes are stored.
                    imageBytes = ms.toArray();
                }
            } finally {
                if (newImage != null) {
                    newImage.dispose();
                }
            }
            if (getPresentation() != null) {
                ((Presentation) getPresentation()).b3().l0(this.imageData);
                this.imageData = ((Presentation) getPresentation()).b3().l0(imageBytes);
            } else {
                this.imageData = com.belvovio.signature.internal.c.a.s.internal.uy.el.l0(newImageData);
            }
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
        // A forced refresh re-parses the new bytes even though initialized is already true, so
        // size, frame and format follow the replacement and the version increments.
        this.refresh(true);
    }

    @Override
    public final void replaceImage(final IPPImage newImage) {
        if (newImage == null) {
            throw new ArgumentNullException("newImage");
        }
        if (getPresentation() != null) {
            // The cast means any IPPImage that is not a PPImage throws ClassCastException here.
            if (com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(this.getIdentity(),
                    ((PPImage) newImage).getIdentity())) {
                // Same identity: nothing changes, the image is not refreshed and no SVG is copied.
                return;
            }
            ((Presentation) getPresentation()).b3().l0(this.imageData);
            this.imageData = ((Presentation) getPresentation()).b3()
                    .l0(newImage.getBinaryData());
        } else {
            this.imageData = com.belvovio.signature.internal.c.a.s.internal.uy.el.l0(newImage.getBinaryData());
        }
        this.refresh(true);
        // The SVG reference is copied after the refresh, so the new raster bytes and the copied
        // SVG end up together.
        this.setSvgImage(newImage.getSvgImage());
    }

    final com.belvovio.signature.internal.c.a.s.internal.jw.ju getFormat() {
        if (this.format == null) {
            // readFormat opens its own stream on the blob, so the result is cached here and later
            // calls do not read the blob again.
            this.format = readFormat(getImageData());
        }
        return this.format;
    }

    @Override
    public final String getContentType() {
        // This string is what computeCrop compares against the EMF and WMF content types.
        return getFormat().l0();
    }

    final com.belvovio.signature.internal.c.a.s.internal.nm.ef getFrame() {
        // Ensures the bytes have been parsed at least once before the frame is read.
        refresh(false);
        return this.frame;
    }

    @Override
    public final int getWidth() {
        // Width, height, x and y come from n6, ql, e1 and as of the refreshed frame.
        return getFrame().n6();
    }

    @Override
    public final int getHeight() {
        return getFrame().ql();
    }

    @Override
    public final int getX() {
        return getFrame().e1();
    }

    @Override
    public final int getY() {
        return getFrame().as();
    }

    final fp getTracker() {
        return this.tracker;
    }

    final com.belvovio.signature.internal.c.a.s.internal.uy.yw getImageData() {
        // When neither a blob nor an SVG is set this returns null, and callers that call ql() or
        // l0() on the result throw NullPointerException.
        if (this.imageData == null && this.getSvgImage() != null) {
            // Render the SVG image into a stream and store the result as the image data
            final boolean[] changed = { false };
            // The changed flag is filled by the call but never read afterwards.
            final com.belvovio.signature.internal.c.a.s.internal.wu.i8 renderedStream = ((ImageCollection) this.presentation
                    .getImages()).l0(this.getSvgImage(), Float.NaN, Float.NaN, 4.0f, changed);
            // The rendered blob is stored in the field, so later calls return it without rendering
            // again; presentation must be a Presentation for the cast.
            this.imageData = ((Presentation) this.presentation).b3()
                    .l0(com.belvovio.signature.internal.c.a.s.internal.uy.l0.l0(renderedStream));
        }
        return this.imageData;
    }

    final long getCachedHash() {
        // Only the low word is tested, so a preset hash of 0x100000000 counts as missing and is
        // recomputed from the bytes.
        if ((this.cachedHash & 4294967295L) == 0x0) {
            this.cachedHash = computeHash(getBytes());
        }
        return this.cachedHash;
    }

    static long computeHash(final byte[] data) {
        // The hash depends only on the byte content passed in.
        return com.belvovio.signature.internal.c.a.s.internal.id.ic.l0(data);
    }

    final byte[] getBytes() {
        return getImageData().l0();
    }

    final com.belvovio.signature.internal.c.a.s.internal.nm.dj getImageStream() {
        // Each call builds a new object from a fresh copy of the blob's bytes.
        return com.belvovio.signature.internal.c.a.s.internal.qj.h7.e1(getBytes());
    }

    final com.belvovio.signature.internal.c.a.s.internal.nm.o0 getSize() {
        // Like getFrame, triggers the one-time parse before the field is returned.
        refresh(false);
        return this.size;
    }

    final boolean isLoaded() {
        refresh(false);
        return this.loaded;
    }

    final IPresentation getPresentation() {
        return this.presentation;
    }

    final com.belvovio.signature.internal.c.a.s.ms.System.uj getIdentity() {
        return this.identity;
    }

    final long getCombinedVersion() {
        // Both parts and their sum are masked to 32 bits, so the result wraps: version 0xFFFFFFFF
        // with a tracker value of 2 gives 1.
        return ((this.version & 4294967295L) + (this.tracker.r2() & 4294967295L)) & 4294967295L;
    }

    // Crop values of the frame are percentages; the resulting crop is a fraction of 1
    final com.belvovio.signature.internal.c.a.s.internal.iu.yw computeCrop(final dgk frame,
            com.belvovio.signature.internal.c.a.s.internal.iu.yw crop) {
        // If crop.l0() is true, the crop is returned unchanged.
        if (crop.l0()) {
            return crop;
        }
        // Metafile content types keep their crop unchanged.
        if ("image/x-emf".equals(getContentType()) || "image/x-wmf".equals(getContentType())) {
            return crop;
        }
        final com.belvovio.signature.internal.c.a.s.internal.nm.ds slideSize = com.belvovio.signature.internal.c.a.s.internal.l1.yw
                .l0().ic();
        final com.belvovio.signature.internal.c.a.s.internal.fj.ic metaFile = new com.belvovio.signature.internal.c.a.s.internal.fj.ic(
                getBinaryData());
        // Scales metaFile.i8().ql() by getSize().ql() and divides by 96.
        final float realWidth = metaFile.i8().ql() * getSize().ql() / 96.0F;
        // Cropping is recalculated only when this rounded width is larger than the slide width.
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(realWidth), 13) > slideSize.ql()) {
            final double reduceFactor = 0.98;
            // The image widths are ints; if width is 0 the float division gives Infinity or NaN,
            // the next test fails and the crop is returned unchanged.
            final double ratioX = (float) slideSize.ql() / getWidth();
            final double ratioY = (float) slideSize.r2() / getHeight();
            // Example: slide width 960 and image width 1200 give ratioX 0.8; with frame.ql 10 and
            // frame.ic 10 the left crop is 8 and the right crop is 100 - 8 - 80*0.8 = 28, returned
            // as 0.08 and 0.28.
            if (ratioX < reduceFactor) {
                final double leftCrop = frame.ql * ratioX;
                final double rightCrop = 100.0 - leftCrop
                        - (100.0 - frame.ql - frame.ic) * ratioX;
                double topCrop = 0.0;
                double bottomCrop = 0.0;
                // The vertical crop is also damped by 0.98: ratioY 0.5 gives scaleY 0.49, so with
                // frame.r2 and frame.yx both 0 the top crop is 0 and the bottom crop is 51,
                // returned as 0.51.
                if (ratioY < reduceFactor) {
                    final double scaleY = ratioY * reduceFactor;
                    topCrop = frame.r2 * scaleY;
                    bottomCrop = 100.0 - topCrop
                            - (100.0 - frame.r2 - frame.yx) * scaleY;
                }
                crop = new com.belvovio.signature.internal.c.a.s.internal.iu.yw(leftCrop / 100.0, rightCrop / 100.0,
                        topCrop / 100.0, bottomCrop / 100.0);
            }
        }
        return crop;
    }

    private void incrementVersion() {
        ++this.version;
    }

    private void refresh(final boolean force) {
        // Unforced calls return as soon as one load has succeeded.
        if (this.initialized && !force) {
            return;
        }
        final com.belvovio.signature.internal.c.a.s.internal.wu.i8 ms = new com.belvovio.signature.internal.c.a.s.internal.wu.i8(
                getImageData().l0());
        try {
            // The single-element arrays act as out-parameters for loadWithSizeAndFrame.
            final com.belvovio.signature.internal.c.a.s.internal.jw.ju[] formatOut = { this.format };
            final com.belvovio.signature.internal.c.a.s.internal.nm.o0[] sizeOut = { this.size };
            final boolean[] loadedOut = { this.loaded };
            final com.belvovio.signature.internal.c.a.s.internal.nm.ef[] frameOut = { this.frame };
            loadWithSizeAndFrame(ms, formatOut, sizeOut, loadedOut, frameOut);
            // Copy the loaded values back into the fields
            this.format = formatOut[0];
            sizeOut[0].l0(this.size);
            this.loaded = loadedOut[0];
            frameOut[0].ic(this.frame);
            // initialized is set only after the load and the copy-backs finish, so if loading
            // throws the next call tries again.
            this.initialized = true;
            this.incrementVersion();
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    static void loadWithFrame(final com.belvovio.signature.internal.c.a.s.internal.wu.dj input,
            final com.belvovio.signature.internal.c.a.s.internal.jw.ju[] format,
            final com.belvovio.signature.internal.c.a.s.internal.nm.ef[] frame) {
        // The size and loaded results go to temporaries that are dropped; callers only get the
        // format and frame.
        final com.belvovio.signature.internal.c.a.s.internal.nm.o0 sizeTmp = new com.belvovio.signature.internal.c.a.s.internal.nm.o0();
        final boolean loadedTmp = false;
        final com.belvovio.signature.internal.c.a.s.internal.nm.o0[] sizeOut = { sizeTmp };
        loadWithSizeAndFrame(input, format, sizeOut, new boolean[]{loadedTmp },
                frame);
        sizeOut[0].l0(sizeTmp);
    }

    static void loadWithSizeAndFrame(final com.belvovio.signature.internal.c.a.s.internal.wu.dj input,
            final com.belvovio.signature.internal.c.a.s.internal.jw.ju[] format,
            final com.belvovio.signature.internal.c.a.s.internal.nm.o0[] sizeOut, final boolean[] loadedOut,
            final com.belvovio.signature.internal.c.a.s.internal.nm.ef[] frame) {
        final com.belvovio.signature.internal.c.a.s.internal.fj.ic metaFile = new com.belvovio.signature.internal.c.a.s.internal.fj.ic(
                input);
        // Each read is preceded by a reset to position 0, so format detection and decoding start
        // at the first byte whatever the metafile parser consumed.
        input.setPosition(0);
        format[0] = readFormatFromStream(input);
        input.setPosition(0);
        // When x7() is 0 the bytes are decoded as a raster image; otherwise the metafile's own
        // size and bounds are used and loaded becomes true.
        if (metaFile.x7() == 0) {
            input.setPosition(0);
            try {
                final com.belvovio.signature.internal.c.a.s.internal.nm.dj image = com.belvovio.signature.internal.c.a.s.internal.nm.dj
                        .l0(input);
                try {
                    sizeOut[0] = new com.belvovio.signature.internal.c.a.s.internal.nm.o0(
                            com.belvovio.signature.internal.c.a.s.internal.l1.zr.l0(image),
                            com.belvovio.signature.internal.c.a.s.internal.l1.zr.ql(image));
                    loadedOut[0] = false;
                    // The raster frame starts at 0,0 and takes its width and height from i8() and
                    // el().
                    frame[0] = new com.belvovio.signature.internal.c.a.s.internal.nm.ef(0, 0, image.i8(),
                            image.el());
                } finally {
                    if (image != null) {
                        image.dispose();
                    }
                }
            } catch (RuntimeException e) {
                // If decoding throws, the size falls back to 96 by 96, loaded stays false and the
                // frame is given ef.l0 through ic.
                input.seek(0, 0);
                sizeOut[0] = new com.belvovio.signature.internal.c.a.s.internal.nm.o0(96.0f, 96.0f);
                loadedOut[0] = false;
                com.belvovio.signature.internal.c.a.s.internal.nm.ef.l0.ic(frame[0]);
            }
        } else {
            sizeOut[0] = new com.belvovio.signature.internal.c.a.s.internal.nm.o0(metaFile.e1(),
                    metaFile.as());
            loadedOut[0] = true;
            com.belvovio.signature.internal.c.a.s.internal.nm.ef.l0(metaFile.t9().ap()).ic(frame[0]);
        }
    }

    private static com.belvovio.signature.internal.c.a.s.internal.jw.ju readFormat(
            final com.belvovio.signature.internal.c.a.s.internal.uy.yw blob) {
        final com.belvovio.signature.internal.c.a.s.internal.wu.dj tempStream2 = blob.ql();
        try {
            return readFormatFromStream(tempStream2);
        } finally {
            if (tempStream2 != null) {
                tempStream2.dispose();
            }
        }
    }

    private static com.belvovio.signature.internal.c.a.s.internal.jw.ju readFormatFromStream(
            final com.belvovio.signature.internal.c.a.s.internal.wu.dj stream) {
        // The header buffer length comes from the same uy.l0.l0 constant used for stream copies;
        // the count returned by read is ignored, so a short stream leaves zero bytes at the end of
        // the buffer.
        final byte[] buffer = new byte[(int) com.belvovio.signature.internal.c.a.s.internal.uy.l0.l0];
        stream.read(buffer, 0, buffer.length);
        return detectFormat(buffer);
    }

    static com.belvovio.signature.internal.c.a.s.internal.jw.ju detectFormat(final byte[] buffer) {
        // Codes 1 to 8 each map to a new instance of a separate ju subclass; any other code gives
        // df.
        final int format = com.belvovio.signature.internal.c.a.s.internal.al.yx.ql(buffer);
        switch (format) {
        case 1:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.qn();
        case 2:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.yi();
        case 3:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.wx();
        case 4:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.jf();
        case 5:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.j0();
        case 6:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.u0();
        case 7:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.yy();
        case 8:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.xz();
        default:
            return new com.belvovio.signature.internal.c.a.s.internal.jw.df();
        }
    }

    @Override
    public int hashCode() {
        // Truncates to the low 32 bits, and the first call may compute the hash or render the SVG.
        return (int) getCachedHash();
    }

    @Override
    public final void dispose() {
        // The field is left set after disposal, so a second call disposes the same blob again.
        if (this.imageData != null) {
            this.imageData.dispose();
        }
    }
}
