/*
 * Builds DICOM save options and collects DICOM metadata from an XMP packet. createDefaultOptions
 * yields options with compression type 1 and new JpegOptions. withDefaultCompression returns that
 * default for null input, or borrows its Compression when the given options have none; otherwise
 * it only fills in the codec settings the chosen type needs. extractMetadataItems reads a fixed
 * set of fields from the packet's DICOM package and passes each value to addMetadataItem, which
 * turns non-null ones into DicomElements.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom;

import com.belvovio.signature.internal.c.a.i.fileformats.dicom.Compression;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.Jpeg2000Options;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.dicom2.DicomElement;
import com.belvovio.signature.internal.dicomtags.DicomTag;
import com.belvovio.signature.internal.dicomtags.DicomTagDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.dicom.DicomTags;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.dicom.DicomPackage;

public final class DicomOptionsHelper {
    /**
     * Each call builds new Compression and DicomOptions objects, so one caller changing the result
     * does not affect another.
     */
    public static DicomOptions createDefaultOptions() {
        Compression compression = new Compression();
        // Type 1 needs JPEG settings, so they are attached right away and the default is complete.
        compression.setType(1);
        compression.setJpeg(new JpegOptions());

        DicomOptions options = new DicomOptions();
        options.setCompression(compression);

        return options;
    }

    /**
     * Never returns null: a null packet, or one with no usable DICOM package, yields an empty
     * list.
     */
    public static List<DicomElement> extractMetadataItems(XmpPacketWrapper packet) {
        List<DicomElement> list = new List<>();
        if (packet != null) {
            DicomPackage package_ = TypeHelper.as(packet.getPackage("https://dicom.nema.org/medical/dicom/"), DicomPackage.class);
            if (package_ != null) {
                // Elements are added in this fixed order and fields with no value are skipped, so
                // the list holds between zero and fourteen elements.
                addMetadataItem(list, DicomTagDictionary.InstitutionName, package_.get_Item(DicomTags.equipmentInstitution));
                addMetadataItem(list, DicomTagDictionary.Manufacturer, package_.get_Item(DicomTags.equipmentManufacturer));
                addMetadataItem(list, DicomTagDictionary.PatientsBirthDate, package_.get_Item(DicomTags.patientBirthDate));
                addMetadataItem(list, DicomTagDictionary.PatientId, package_.get_Item(DicomTags.patientId));
                addMetadataItem(list, DicomTagDictionary.PatientsName, package_.get_Item(DicomTags.patientName));
                addMetadataItem(list, DicomTagDictionary.PatientsSex, package_.get_Item(DicomTags.patientSex));
                addMetadataItem(list, DicomTagDictionary.SeriesDate, package_.get_Item(DicomTags.seriesDateTime));
                addMetadataItem(list, DicomTagDictionary.SeriesDescription, package_.get_Item(DicomTags.seriesDescription));
                addMetadataItem(list, DicomTagDictionary.Modality, package_.get_Item(DicomTags.seriesModality));
                addMetadataItem(list, DicomTagDictionary.SeriesNumber, package_.get_Item(DicomTags.seriesNumber));
                addMetadataItem(list, DicomTagDictionary.StudyDate, package_.get_Item(DicomTags.studyDateTime));
                addMetadataItem(list, DicomTagDictionary.StudyDescription, package_.get_Item(DicomTags.studyDescription));
                addMetadataItem(list, DicomTagDictionary.StudyId, package_.get_Item(DicomTags.studyId));
                addMetadataItem(list, DicomTagDictionary.NameOfPhysiciansReadingStudy, package_.get_Item(DicomTags.studyPhysician));
            }
        }

        return list;
    }

    /**
     * Drops null values so that a missing field adds no element; the third constructor argument is
     * true for every item.
     */
    private static void addMetadataItem(List<DicomElement> list, DicomTag tag, Object value) {
        if (value != null) {
            list.addItem(new DicomElement(tag, value, true));
        }
    }

    /**
     * Changes and returns the given options rather than a copy. A null argument returns a newly
     * built default instead.
     */
    public static DicomOptions withDefaultCompression(DicomOptions options) {
        DicomOptions defaultOptions = createDefaultOptions();
        if (options == null) {
            return defaultOptions;
        }

        Compression compression = options.getCompression();
        if (compression == null) {
            // Takes the Compression of the freshly built default, so the options get type 1 with
            // JpegOptions attached.
            options.setCompression(defaultOptions.getCompression());
        } else {
            // 1 is JPEG compression, 2 is JPEG 2000 compression
            if (compression.getType() == 1 && compression.getJpeg() == null) {
                // Only a missing codec object is filled in. Existing JPEG or JPEG 2000 settings,
                // and any other compression type, are left as they are.
                compression.setJpeg(new JpegOptions());
            } else if (compression.getType() == 2 && compression.getJpeg2000() == null) {
                compression.setJpeg2000(new Jpeg2000Options());
            }
        }

        return options;
    }

    private DicomOptionsHelper() {
    }
}
