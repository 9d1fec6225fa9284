package com.belvovio.signature.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

/**
 * The DICOM attributes that can be written into the XMP metadata of a DICOM image. Each name is
 * the property of the DICOM XMP schema the value is stored in.
 */
@Public
public final class DicomXmpType
{
    /** Institution name. */
    public static final int InstitutionName = 0;
    /** Manufacturer of the equipment. */
    public static final int Manufacturer = 1;
    /** Patient's birth date. */
    public static final int PatientBirthDate = 2;
    /** Patient id. */
    public static final int PatientId = 3;
    /** Patient's name. */
    public static final int PatientName = 4;
    /** Patient's sex. */
    public static final int PatientSex = 5;
    /** Series date. */
    public static final int SeriesDate = 6;
    /** Series description. */
    public static final int SeriesDescription = 7;
    /** Series modality. */
    public static final int SeriesModality = 8;
    /** Series number. */
    public static final int SeriesNumber = 9;
    /** Study date. */
    public static final int StudyDate = 10;
    /** Study description. */
    public static final int StudyDescription = 11;
    /** Study id. */
    public static final int StudyId = 12;
    /** Name of the physician reading the study. */
    public static final int StudyPhysician = 13;

    /**
     * Only a holder of int constants, so it is never instantiated.
     */
    private DicomXmpType()
    {
    }

    /**
     * Names in value order, so the index equals the constant. A new array is built on each call.
     */
    public static String[] asString()
    {
        return new String[]{"InstitutionName", "Manufacturer", "PatientBirthDate", "PatientId", "PatientName",
                "PatientSex", "SeriesDate", "SeriesDescription", "SeriesModality", "SeriesNumber", "StudyDate",
                "StudyDescription", "StudyId", "StudyPhysician"};
    }
}
