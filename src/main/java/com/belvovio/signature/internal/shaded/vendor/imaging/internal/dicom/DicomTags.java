/*
 * Supplies fixed metadata key strings for DICOM fields. Each key passes the "DICOM" prefix and a
 * colon-led field name to StringFormatter.concat once, when the class initializes. Callers then
 * use the resulting static values as lookup keys. The private constructor keeps the class from
 * being instantiated, so it serves only as a holder for these constants.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.dicom;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Defines common DICOM metadata tag keys.
 */
public final class  DicomTags
{
    /**
     * All fourteen keys are computed in static initializers, so they are ready the first time any
     * member of the class is used.
     */
    public static final String EquipmentInstitution = StringFormatter.concat(new String[]{"DICOM", ":EquipmentInstitution"});
    public static final String EquipmentManufacturer = StringFormatter.concat(new String[]{"DICOM", ":EquipmentManufacturer"});
    public static final String PatientBirthDate = StringFormatter.concat(new String[]{"DICOM", ":PatientBirthDate"});
    /**
     * The field name ends in "Id", but its suffix is spelled ":PatientID" with a capital D;
     * StudyId below does the same, so keys built by hand must match that spelling.
     */
    public static final String PatientId = StringFormatter.concat(new String[]{"DICOM", ":PatientID"});
    public static final String PatientName = StringFormatter.concat(new String[]{"DICOM", ":PatientName"});
    public static final String PatientSex = StringFormatter.concat(new String[]{"DICOM", ":PatientSex"});
    public static final String SeriesDateTime = StringFormatter.concat(new String[]{"DICOM", ":SeriesDateTime"});
    public static final String SeriesDescription = StringFormatter.concat(new String[]{"DICOM", ":SeriesDescription"});
    public static final String SeriesModality = StringFormatter.concat(new String[]{"DICOM", ":SeriesModality"});
    public static final String SeriesNumber = StringFormatter.concat(new String[]{"DICOM", ":SeriesNumber"});
    public static final String StudyDateTime = StringFormatter.concat(new String[]{"DICOM", ":StudyDateTime"});
    public static final String StudyDescription = StringFormatter.concat(new String[]{"DICOM", ":StudyDescription"});
    public static final String StudyId = StringFormatter.concat(new String[]{"DICOM", ":StudyID"});
    public static final String StudyPhysician = StringFormatter.concat(new String[]{"DICOM", ":StudyPhysician"});

    private DicomTags()
    {
    }
}
