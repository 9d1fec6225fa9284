/*
 * Builds the sorted list of DICOM elements that describe an output image: file meta data and
 * transfer syntax, the bit layout taken from a ColorEncoding, and the SOP class, image dimensions
 * and frame count. createFrameTags validates its arguments and runs one builder whose build
 * collects all three groups and then sorts them by DicomTag.compareTo, so the order of the add
 * calls does not decide the output order. Each value passes through the DicomElement type check,
 * so a value of the wrong Java type fails during build.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom2;

import com.belvovio.signature.internal.c.a.i.internal.array.Comparer;
import com.belvovio.signature.internal.c.a.i.internal.array.MemberPair;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.dicomtags.DicomTag;
import com.belvovio.signature.internal.dicomtags.DicomTagDictionary;
import com.belvovio.signature.internal.c.a.i.internal.transfersyntax.DefaultTransferSyntax;

public class DicomTagListBuilder {

    private final DicomOptions options;
    private final Rectangle bounds = new Rectangle();
    private final ColorEncoding colorEncoding;
    private final int frameCount;
    private final List<DicomElement> elements;

    private DicomTagListBuilder(DicomOptions options, Rectangle rectangle, ColorEncoding colorEncoding, int frameCount) {
        this.options = options;
        // The builder keeps its own Rectangle, filled from the argument, rather than holding the
        // caller's reference.
        rectangle.CloneTo(this.bounds);
        this.colorEncoding = colorEncoding;
        this.frameCount = frameCount;
        this.elements = new List<>();
    }

    /**
     * The rectangle is the only argument not checked, so it must be non-null before the
     * constructor calls CloneTo on it; frameCount must be at least 1.
     */
    public static List<DicomElement> createFrameTags(DicomOptions options, Rectangle rectangle, ColorEncoding colorEncoding, int frameCount) {
        if (options == null) {
            throw new ArgumentNullException("options");
        } else if (colorEncoding == null) {
            throw new ArgumentNullException("colorEncoding");
        } else if (frameCount <= 0) {
            throw new ArgumentOutOfRangeException("frameCount", "The frame count must be positive");
        } else {
            return (new DicomTagListBuilder(options, rectangle, colorEncoding, frameCount)).build();
        }
    }

    public final List<DicomElement> build() {
        this.addMetaTags();
        this.addBitDepthTags();
        this.addDimensionTags();
        this.elements.sort(new Comparer<DicomElement>() {
            @Override
            public int compare(DicomElement first, DicomElement second) {
                return first.getTag().compareTo(second.getTag());
            }
        });
        return this.elements;
    }

    private void addMetaTags() {
        this.addTag(DicomTagDictionary.ImplementationVersionName, "1.0.0");
        this.addTag(DicomTagDictionary.ImplementationClassUid, "1.3.6.1.4.1.25403.1.1.1");
        this.addTag(DicomTagDictionary.TransferSyntaxUid, TransferSyntax.getTransferSyntaxUid(this.options));
        // The file meta information version takes its value from
        // DefaultTransferSyntax.getDefault(), while the transfer syntax UID above depends on the
        // compression options through TransferSyntax.
        this.addTag(DicomTagDictionary.FileMetaInformationVersion, DefaultTransferSyntax.getDefault());
    }

    private void addBitDepthTags() {
        // Each bit-layout value is narrowed to short, and DicomElement's check must accept that
        // type for these tags or the build throws.
        this.addTag(DicomTagDictionary.SamplesPerPixel, (short) this.colorEncoding.getSamplesPerPixel());
        this.addTag(DicomTagDictionary.PhotometricInterpretation, this.colorEncoding.getPhotometricInterpretation());
        this.addTag(DicomTagDictionary.PlanarConfiguration, (short) (this.colorEncoding.getPlanarConfiguration() & '\uffff'));
        this.addTag(DicomTagDictionary.BitsAllocated, (short) this.colorEncoding.getBitsAllocated());
        this.addTag(DicomTagDictionary.BitsStored, (short) this.colorEncoding.getBitsStored());
        this.addTag(DicomTagDictionary.HighBit, (short) this.colorEncoding.getHighBit());
        this.addTag(DicomTagDictionary.PixelRepresentation, (short) (this.colorEncoding.getPixelRepresentation() & '\uffff'));
    }

    private void addDimensionTags() {
        this.addTag(DicomTagDictionary.SopClassUid, "1.2.840.10008.5.1.4.1.1.7");
        // Rows and columns keep only their low 16 bits and are stored as signed shorts: a height
        // of 40000 becomes the short -25536, and 70000 becomes 70000 - 65536 = 4464.
        this.addTag(DicomTagDictionary.NumberOfRowsInTheImage, (short) (this.bounds.getHeight() & '\uffff'));
        this.addTag(DicomTagDictionary.NumberOfColumnsInTheImage, (short) (this.bounds.getWidth() & '\uffff'));
        this.addTag(DicomTagDictionary.NumberOfFrames, MemberPair.valueOf(this.frameCount));
    }

    private void addTag(DicomTag tag, Object value) {
        this.elements.addItem(new DicomElement(tag, value));
    }
}
