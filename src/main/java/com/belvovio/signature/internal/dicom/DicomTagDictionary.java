package com.belvovio.signature.internal.dicom;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Provides tag information scanning standard dictionary.
 */
public final class DicomTagDictionary {

    /**
     * {@link DicomTag} for "File Meta Information Group Length" (0002,0000).
     */
    public static final DicomTag FileMetaInformationGroupLength = DicomTagDictionary.register(0x0002, 0x0000, DicomVr.unsignedLong, "File Meta Information Group Length");

    /**
     * {@link DicomTag} for "File Meta Information Version" (0002,0001).
     */
    public static final DicomTag FileMetaInformationVersion = DicomTagDictionary.register(0x0002, 0x0001, DicomVr.otherByte, "File Meta Information Version");

    /**
     * {@link DicomTag} for "Media Storage Sop Class Uid" (0002,0002).
     */
    public static final DicomTag MediaStorageSopClassUid = DicomTagDictionary.register(0x0002, 0x0002, DicomVr.uid, "Media Storage Sop Class Uid");

    /**
     * {@link DicomTag} for "Media Storage Sop Instance Uid" (0002,0003).
     */
    public static final DicomTag MediaStorageSopInstanceUid = DicomTagDictionary.register(0x0002, 0x0003, DicomVr.uid, "Media Storage Sop Instance Uid");

    /**
     * {@link DicomTag} for "Transfer Syntax UID" (0002,0010).
     */
    public static final DicomTag TransferSyntaxUid = DicomTagDictionary.register(0x0002, 0x0010, DicomVr.uid, "Transfer Syntax UID");

    /**
     * {@link DicomTag} for "Implementation Class UID" (0002,0012).
     */
    public static final DicomTag ImplementationClassUid = DicomTagDictionary.register(0x0002, 0x0012, DicomVr.uid, "Implementation Class UID");

    /**
     * {@link DicomTag} for "Implementation Version Name" (0002,0013).
     */
    public static final DicomTag ImplementationVersionName = DicomTagDictionary.register(0x0002, 0x0013, DicomVr.shortString, "Implementation Version Name");

    /**
     * {@link DicomTag} for "Source Application Entity Title" (0002,0016).
     */
    public static final DicomTag SourceApplicationEntityTitle = DicomTagDictionary.register(0x0002, 0x0016, DicomVr.applicationEntity, "Source Application Entity Title");

    /**
     * {@link DicomTag} for "SOP Class UID." (0008,0016).
     */
    public static final DicomTag SopClassUidDotted = DicomTagDictionary.register(0x0008, 0x0016, DicomVr.uid, "SOP Class UID.");

    /**
     * {@link DicomTag} for "Specific Character Set" (0008,0005).
     */
    public static final DicomTag SpecificCharacterSet = DicomTagDictionary.register(0x0008, 0x0005, DicomVr.codeString, "Specific Character Set");

    /**
     * {@link DicomTag} for "Image Type" (0008,0008).
     */
    public static final DicomTag ImageType = DicomTagDictionary.register(0x0008, 0x0008, DicomVr.codeString, "Image Type");

    /**
     * {@link DicomTag} for "Recognition Code" (0008,0010).
     */
    public static final DicomTag RecognitionCode = DicomTagDictionary.register(0x0008, 0x0010, DicomVr.codeString, "Recognition Code");

    /**
     * {@link DicomTag} for "Instance Creation Date" (0008,0012).
     */
    public static final DicomTag InstanceCreationDate = DicomTagDictionary.register(0x0008, 0x0012, DicomVr.date, "Instance Creation Date");

    /**
     * {@link DicomTag} for "Instance Creation Time" (0008,0013).
     */
    public static final DicomTag InstanceCreationTime = DicomTagDictionary.register(0x0008, 0x0013, DicomVr.time, "Instance Creation Time");

    /**
     * {@link DicomTag} for "Instance Creator Uid" (0008,0014).
     */
    public static final DicomTag InstanceCreatorUid = DicomTagDictionary.register(0x0008, 0x0014, DicomVr.uid, "Instance Creator Uid");

    /**
     * {@link DicomTag} for "Sop Instance Uid" (0008,0018).
     */
    public static final DicomTag SopInstanceUid = DicomTagDictionary.register(0x0008, 0x0018, DicomVr.uid, "Sop Instance Uid");

    /**
     * {@link DicomTag} for "Study Date" (0008,0020).
     */
    public static final DicomTag StudyDate = DicomTagDictionary.register(0x0008, 0x0020, DicomVr.date, "Study Date");

    /**
     * {@link DicomTag} for "Series Date" (0008,0021).
     */
    public static final DicomTag SeriesDate = DicomTagDictionary.register(0x0008, 0x0021, DicomVr.date, "Series Date");

    /**
     * {@link DicomTag} for "Acquisition Date" (0008,0022).
     */
    public static final DicomTag AcquisitionDate = DicomTagDictionary.register(0x0008, 0x0022, DicomVr.date, "Acquisition Date");

    /**
     * {@link DicomTag} for "Content Date" (0008,0023).
     */
    public static final DicomTag ContentDate = DicomTagDictionary.register(0x0008, 0x0023, DicomVr.date, "Content Date");

    /**
     * {@link DicomTag} for "Overlay Date" (0008,0024).
     */
    public static final DicomTag OverlayDate = DicomTagDictionary.register(0x0008, 0x0024, DicomVr.date, "Overlay Date");

    /**
     * {@link DicomTag} for "Curve Date" (0008,0025).
     */
    public static final DicomTag CurveDate = DicomTagDictionary.register(0x0008, 0x0025, DicomVr.date, "Curve Date");

    /**
     * {@link DicomTag} for "Study Time" (0008,0030).
     */
    public static final DicomTag StudyTime = DicomTagDictionary.register(0x0008, 0x0030, DicomVr.time, "Study Time");

    /**
     * {@link DicomTag} for "Series Time" (0008,0031).
     */
    public static final DicomTag SeriesTime = DicomTagDictionary.register(0x0008, 0x0031, DicomVr.time, "Series Time");

    /**
     * {@link DicomTag} for "Acquisition Time" (0008,0032).
     */
    public static final DicomTag AcquisitionTime = DicomTagDictionary.register(0x0008, 0x0032, DicomVr.time, "Acquisition Time");

    /**
     * {@link DicomTag} for "Content Time" (0008,0033).
     */
    public static final DicomTag ContentTime = DicomTagDictionary.register(0x0008, 0x0033, DicomVr.time, "Content Time");

    /**
     * {@link DicomTag} for "Overlay Time" (0008,0034).
     */
    public static final DicomTag OverlayTime = DicomTagDictionary.register(0x0008, 0x0034, DicomVr.time, "Overlay Time");

    /**
     * {@link DicomTag} for "Curve Time" (0008,0035).
     */
    public static final DicomTag CurveTime = DicomTagDictionary.register(0x0008, 0x0035, DicomVr.time, "Curve Time");

    /**
     * {@link DicomTag} for "Data Set Type" (0008,0040).
     */
    public static final DicomTag DataSetType = DicomTagDictionary.register(0x0008, 0x0040, DicomVr.unsignedShort, "Data Set Type");

    /**
     * {@link DicomTag} for "Data Set Subtype" (0008,0041).
     */
    public static final DicomTag DataSetSubtype = DicomTagDictionary.register(0x0008, 0x0041, DicomVr.longString, "Data Set Subtype");

    /**
     * {@link DicomTag} for "Nuclear Medicine Series Type" (0008,0042).
     */
    public static final DicomTag NuclearMedicineSeriesType = DicomTagDictionary.register(0x0008, 0x0042, DicomVr.codeString, "Nuclear Medicine Series Type");

    /**
     * {@link DicomTag} for "Accession Number" (0008,0050).
     */
    public static final DicomTag AccessionNumber = DicomTagDictionary.register(0x0008, 0x0050, DicomVr.shortString, "Accession Number");

    /**
     * {@link DicomTag} for "Query/Retrieve Level" (0008,0052).
     */
    public static final DicomTag QueryRetrieveLevel = DicomTagDictionary.register(0x0008, 0x0052, DicomVr.codeString, "Query/Retrieve Level");

    /**
     * {@link DicomTag} for "Retrieve Ae Title" (0008,0054).
     */
    public static final DicomTag RetrieveAeTitle = DicomTagDictionary.register(0x0008, 0x0054, DicomVr.applicationEntity, "Retrieve Ae Title");

    /**
     * {@link DicomTag} for "Failed Sop Instance Uid List" (0008,0058).
     */
    public static final DicomTag FailedSopInstanceUidList = DicomTagDictionary.register(0x0008, 0x0058, DicomVr.applicationEntity, "Failed Sop Instance Uid List");

    /**
     * {@link DicomTag} for "Modality" (0008,0060).
     */
    public static final DicomTag Modality = DicomTagDictionary.register(0x0008, 0x0060, DicomVr.codeString, "Modality");

    /**
     * {@link DicomTag} for "Conversion Type" (0008,0064).
     */
    public static final DicomTag ConversionType = DicomTagDictionary.register(0x0008, 0x0064, DicomVr.codeString, "Conversion Type");

    /**
     * {@link DicomTag} for "Presentation Intent Type" (0008,0068).
     */
    public static final DicomTag PresentationIntentType = DicomTagDictionary.register(0x0008, 0x0068, DicomVr.codeString, "Presentation Intent Type");

    /**
     * {@link DicomTag} for "Manufacturer" (0008,0070).
     */
    public static final DicomTag Manufacturer = DicomTagDictionary.register(0x0008, 0x0070, DicomVr.longString, "Manufacturer");

    /**
     * {@link DicomTag} for "Institution Name" (0008,0080).
     */
    public static final DicomTag InstitutionName = DicomTagDictionary.register(0x0008, 0x0080, DicomVr.longString, "Institution Name");

    /**
     * {@link DicomTag} for "Institution Address" (0008,0081).
     */
    public static final DicomTag InstitutionAddress = DicomTagDictionary.register(0x0008, 0x0081, DicomVr.shortText, "Institution Address");

    /**
     * {@link DicomTag} for "Institution Code Sequence" (0008,0082).
     */
    public static final DicomTag InstitutionCodeSequence = DicomTagDictionary.register(0x0008, 0x0082, DicomVr.sequence, "Institution Code Sequence");

    /**
     * {@link DicomTag} for "Referring Physician's Name" (0008,0090).
     */
    public static final DicomTag ReferringPhysiciansName = DicomTagDictionary.register(0x0008, 0x0090, DicomVr.personName, "Referring Physician's Name");

    /**
     * {@link DicomTag} for "Referring Physician's Address" (0008,0092).
     */
    public static final DicomTag ReferringPhysiciansAddress = DicomTagDictionary.register(0x0008, 0x0092, DicomVr.shortText, "Referring Physician's Address");

    /**
     * {@link DicomTag} for "Referring Physician's Telephone Numbers" (0008,0094).
     */
    public static final DicomTag ReferringPhysiciansTelephoneNumbers = DicomTagDictionary.register(0x0008, 0x0094, DicomVr.shortString, "Referring Physician's Telephone Numbers");

    /**
     * {@link DicomTag} for "Referring Physician Identification Sequence" (0008,0096).
     */
    public static final DicomTag ReferringPhysicianIdentificationSequence = DicomTagDictionary.register(0x0008, 0x0096, DicomVr.sequence, "Referring Physician Identification Sequence");

    /**
     * {@link DicomTag} for "Code Value" (0008,0100).
     */
    public static final DicomTag CodeValue = DicomTagDictionary.register(0x0008, 0x0100, DicomVr.shortString, "Code Value");

    /**
     * {@link DicomTag} for "Coding Scheme Designator" (0008,0102).
     */
    public static final DicomTag CodingSchemeDesignator = DicomTagDictionary.register(0x0008, 0x0102, DicomVr.shortString, "Coding Scheme Designator");

    /**
     * {@link DicomTag} for "Coding Scheme Version" (0008,0103).
     */
    public static final DicomTag CodingSchemeVersion = DicomTagDictionary.register(0x0008, 0x0103, DicomVr.shortString, "Coding Scheme Version");

    /**
     * {@link DicomTag} for "Code Meaning" (0008,0104).
     */
    public static final DicomTag CodeMeaning = DicomTagDictionary.register(0x0008, 0x0104, DicomVr.longString, "Code Meaning");

    /**
     * {@link DicomTag} for "Timezone Offset From Utc" (0008,0201).
     */
    public static final DicomTag TimezoneOffsetFromUtc = DicomTagDictionary.register(0x0008, 0x0201, DicomVr.shortString, "Timezone Offset From Utc");

    /**
     * {@link DicomTag} for "Station Name" (0008,1010).
     */
    public static final DicomTag StationName = DicomTagDictionary.register(0x0008, 0x1010, DicomVr.shortString, "Station Name");

    /**
     * {@link DicomTag} for "Study Description" (0008,1030).
     */
    public static final DicomTag StudyDescription = DicomTagDictionary.register(0x0008, 0x1030, DicomVr.longString, "Study Description");

    /**
     * {@link DicomTag} for "Procedure Code Sequence" (0008,1032).
     */
    public static final DicomTag ProcedureCodeSequence = DicomTagDictionary.register(0x0008, 0x1032, DicomVr.sequence, "Procedure Code Sequence");

    /**
     * {@link DicomTag} for "Series Description" (0008,103E).
     */
    public static final DicomTag SeriesDescription = DicomTagDictionary.register(0x0008, 0x103E, DicomVr.longString, "Series Description");

    /**
     * {@link DicomTag} for "Institutional Department Name" (0008,1040).
     */
    public static final DicomTag InstitutionalDepartmentName = DicomTagDictionary.register(0x0008, 0x1040, DicomVr.longString, "Institutional Department Name");

    /**
     * {@link DicomTag} for "Physician(s) of Record" (0008,1048).
     */
    public static final DicomTag PhysiciansOfRecord = DicomTagDictionary.register(0x0008, 0x1048, DicomVr.personName, "Physician(s) of Record");

    /**
     * {@link DicomTag} for "Performing Physician's Name" (0008,1050).
     */
    public static final DicomTag PerformingPhysiciansName = DicomTagDictionary.register(0x0008, 0x1050, DicomVr.personName, "Performing Physician's Name");

    /**
     * {@link DicomTag} for "Name of Physician(s) Reading Study" (0008,1060).
     */
    public static final DicomTag NameOfPhysiciansReadingStudy = DicomTagDictionary.register(0x0008, 0x1060, DicomVr.personName, "Name of Physician(s) Reading Study");

    /**
     * {@link DicomTag} for "Operator's Name" (0008,1070).
     */
    public static final DicomTag OperatorsName = DicomTagDictionary.register(0x0008, 0x1070, DicomVr.personName, "Operator's Name");

    /**
     * {@link DicomTag} for "Admitting Diagnoses Description" (0008,1080).
     */
    public static final DicomTag AdmittingDiagnosesDescription = DicomTagDictionary.register(0x0008, 0x1080, DicomVr.longString, "Admitting Diagnoses Description");

    /**
     * {@link DicomTag} for "Admitting Diagnoses Code Sequence" (0008,1084).
     */
    public static final DicomTag AdmittingDiagnosesCodeSequence = DicomTagDictionary.register(0x0008, 0x1084, DicomVr.sequence, "Admitting Diagnoses Code Sequence");

    /**
     * {@link DicomTag} for "Manufacturer's Model Name" (0008,1090).
     */
    public static final DicomTag ManufacturersModelName = DicomTagDictionary.register(0x0008, 0x1090, DicomVr.longString, "Manufacturer's Model Name");

    /**
     * {@link DicomTag} for "Referenced Results Sequence" (0008,1100).
     */
    public static final DicomTag ReferencedResultsSequence = DicomTagDictionary.register(0x0008, 0x1100, DicomVr.sequence, "Referenced Results Sequence");

    /**
     * {@link DicomTag} for "Referenced Study Sequence" (0008,1110).
     */
    public static final DicomTag ReferencedStudySequence = DicomTagDictionary.register(0x0008, 0x1110, DicomVr.sequence, "Referenced Study Sequence");

    /**
     * {@link DicomTag} for "Referenced Performed Procedure Step Sequence" (0008,1111).
     */
    public static final DicomTag ReferencedPerformedProcedureStepSequence = DicomTagDictionary.register(0x0008, 0x1111, DicomVr.sequence, "Referenced Performed Procedure Step Sequence");

    /**
     * {@link DicomTag} for "Referenced Series Sequence" (0008,1115).
     */
    public static final DicomTag ReferencedSeriesSequence = DicomTagDictionary.register(0x0008, 0x1115, DicomVr.sequence, "Referenced Series Sequence");

    /**
     * {@link DicomTag} for "Referenced Patient Sequence" (0008,1120).
     */
    public static final DicomTag ReferencedPatientSequence = DicomTagDictionary.register(0x0008, 0x1120, DicomVr.sequence, "Referenced Patient Sequence");

    /**
     * {@link DicomTag} for "Referenced Visit Sequence" (0008,1125).
     */
    public static final DicomTag ReferencedVisitSequence = DicomTagDictionary.register(0x0008, 0x1125, DicomVr.sequence, "Referenced Visit Sequence");

    /**
     * {@link DicomTag} for "Referenced Overlay Sequence" (0008,1130).
     */
    public static final DicomTag ReferencedOverlaySequence = DicomTagDictionary.register(0x0008, 0x1130, DicomVr.sequence, "Referenced Overlay Sequence");

    /**
     * {@link DicomTag} for "Referenced Image Sequence" (0008,1140).
     */
    public static final DicomTag ReferencedImageSequence = DicomTagDictionary.register(0x0008, 0x1140, DicomVr.sequence, "Referenced Image Sequence");

    /**
     * {@link DicomTag} for "Referenced Curve Sequence" (0008,1145).
     */
    public static final DicomTag ReferencedCurveSequence = DicomTagDictionary.register(0x0008, 0x1145, DicomVr.sequence, "Referenced Curve Sequence");

    /**
     * {@link DicomTag} for "Referenced Sop Class Uid" (0008,1150).
     */
    public static final DicomTag ReferencedSopClassUid = DicomTagDictionary.register(0x0008, 0x1150, DicomVr.uid, "Referenced Sop Class Uid");

    /**
     * {@link DicomTag} for "Referenced Sop Instance Uid" (0008,1155).
     */
    public static final DicomTag ReferencedSopInstanceUid = DicomTagDictionary.register(0x0008, 0x1155, DicomVr.uid, "Referenced Sop Instance Uid");

    /**
     * {@link DicomTag} for "Derivation Description" (0008,2111).
     */
    public static final DicomTag DerivationDescription = DicomTagDictionary.register(0x0008, 0x2111, DicomVr.shortText, "Derivation Description");

    /**
     * {@link DicomTag} for "Source Image Sequence" (0008,2112).
     */
    public static final DicomTag SourceImageSequence = DicomTagDictionary.register(0x0008, 0x2112, DicomVr.sequence, "Source Image Sequence");

    /**
     * {@link DicomTag} for "Stage Name" (0008,2120).
     */
    public static final DicomTag StageName = DicomTagDictionary.register(0x0008, 0x2120, DicomVr.shortString, "Stage Name");

    /**
     * {@link DicomTag} for "Stage Number" (0008,2122).
     */
    public static final DicomTag StageNumber = DicomTagDictionary.register(0x0008, 0x2122, DicomVr.integerString, "Stage Number");

    /**
     * {@link DicomTag} for "Number of Stages" (0008,2124).
     */
    public static final DicomTag NumberOfStages = DicomTagDictionary.register(0x0008, 0x2124, DicomVr.integerString, "Number of Stages");

    /**
     * {@link DicomTag} for "Number of Event Timers" (0008,2129).
     */
    public static final DicomTag NumberOfEventTimers = DicomTagDictionary.register(0x0008, 0x2129, DicomVr.integerString, "Number of Event Timers");

    /**
     * {@link DicomTag} for "View Number" (0008,2128).
     */
    public static final DicomTag ViewNumber = DicomTagDictionary.register(0x0008, 0x2128, DicomVr.integerString, "View Number");

    /**
     * {@link DicomTag} for "Number of Views in Stage" (0008,212A).
     */
    public static final DicomTag NumberOfViewsInStage = DicomTagDictionary.register(0x0008, 0x212A, DicomVr.integerString, "Number of Views in Stage");

    /**
     * {@link DicomTag} for "Event Elapsed Time(s)" (0008,2130).
     */
    public static final DicomTag EventElapsedTimes = DicomTagDictionary.register(0x0008, 0x2130, DicomVr.decimalString, "Event Elapsed Time(s)");

    /**
     * {@link DicomTag} for "Event Timer Name(s)" (0008,2132).
     */
    public static final DicomTag EventTimerNames = DicomTagDictionary.register(0x0008, 0x2132, DicomVr.longString, "Event Timer Name(s)");

    /**
     * {@link DicomTag} for "Start Trim" (0008,2142).
     */
    public static final DicomTag StartTrim = DicomTagDictionary.register(0x0008, 0x2142, DicomVr.integerString, "Start Trim");

    /**
     * {@link DicomTag} for "Stop Trim" (0008,2143).
     */
    public static final DicomTag StopTrim = DicomTagDictionary.register(0x0008, 0x2143, DicomVr.integerString, "Stop Trim");

    /**
     * {@link DicomTag} for "Recommended Display Frame Rate" (0008,2144).
     */
    public static final DicomTag RecommendedDisplayFrameRate = DicomTagDictionary.register(0x0008, 0x2144, DicomVr.integerString, "Recommended Display Frame Rate");

    /**
     * {@link DicomTag} for "Transducer Position" (0008,2200).
     */
    public static final DicomTag TransducerPosition = DicomTagDictionary.register(0x0008, 0x2200, DicomVr.codeString, "Transducer Position");

    /**
     * {@link DicomTag} for "Transducer Orientation" (0008,2204).
     */
    public static final DicomTag TransducerOrientation = DicomTagDictionary.register(0x0008, 0x2204, DicomVr.codeString, "Transducer Orientation");

    /**
     * {@link DicomTag} for "Anatomic Structure" (0008,2208).
     */
    public static final DicomTag AnatomicStructure = DicomTagDictionary.register(0x0008, 0x2208, DicomVr.codeString, "Anatomic Structure");

    /**
     * {@link DicomTag} for "Patient's Name" (0010,0010).
     */
    public static final DicomTag PatientsName = DicomTagDictionary.register(0x0010, 0x0010, DicomVr.personName, "Patient's Name");

    /**
     * {@link DicomTag} for "Patient Id" (0010,0020).
     */
    public static final DicomTag PatientId = DicomTagDictionary.register(0x0010, 0x0020, DicomVr.longString, "Patient Id");

    /**
     * {@link DicomTag} for "Issuer of Patient Id" (0010,0021).
     */
    public static final DicomTag IssuerOfPatientId = DicomTagDictionary.register(0x0010, 0x0021, DicomVr.longString, "Issuer of Patient Id");

    /**
     * {@link DicomTag} for "Type of Patient Id" (0010,0022).
     */
    public static final DicomTag TypeOfPatientId = DicomTagDictionary.register(0x0010, 0x0022, DicomVr.codeString, "Type of Patient Id");

    /**
     * {@link DicomTag} for "Patient's Birth Date" (0010,0030).
     */
    public static final DicomTag PatientsBirthDate = DicomTagDictionary.register(0x0010, 0x0030, DicomVr.date, "Patient's Birth Date");

    /**
     * {@link DicomTag} for "Patient's Birth Time" (0010,0032).
     */
    public static final DicomTag PatientsBirthTime = DicomTagDictionary.register(0x0010, 0x0032, DicomVr.time, "Patient's Birth Time");

    /**
     * {@link DicomTag} for "Patient's Sex" (0010,0040).
     */
    public static final DicomTag PatientsSex = DicomTagDictionary.register(0x0010, 0x0040, DicomVr.codeString, "Patient's Sex");

    /**
     * {@link DicomTag} for "Patient's Insurance Plan Code Sequence" (0010,0050).
     */
    public static final DicomTag PatientsInsurancePlanCodeSequence = DicomTagDictionary.register(0x0010, 0x0050, DicomVr.sequence, "Patient's Insurance Plan Code Sequence");

    /**
     * {@link DicomTag} for "Patient's Primary Language Code Sequence" (0010,0101).
     */
    public static final DicomTag PatientsPrimaryLanguageCodeSequence = DicomTagDictionary.register(0x0010, 0x0101, DicomVr.sequence, "Patient's Primary Language Code Sequence");

    /**
     * {@link DicomTag} for "Patient's Primary Language Modifier Code Sequence" (0010,0102).
     */
    public static final DicomTag PatientsPrimaryLanguageModifierCodeSequence = DicomTagDictionary.register(0x0010, 0x0102, DicomVr.sequence, "Patient's Primary Language Modifier Code Sequence");

    /**
     * {@link DicomTag} for "Other Patient Ids" (0010,1000).
     */
    public static final DicomTag OtherPatientIds = DicomTagDictionary.register(0x0010, 0x1000, DicomVr.longString, "Other Patient Ids");

    /**
     * {@link DicomTag} for "Other Patient Names" (0010,1001).
     */
    public static final DicomTag OtherPatientNames = DicomTagDictionary.register(0x0010, 0x1001, DicomVr.personName, "Other Patient Names");

    /**
     * {@link DicomTag} for "Patient's Birth Name" (0010,1005).
     */
    public static final DicomTag PatientsBirthName = DicomTagDictionary.register(0x0010, 0x1005, DicomVr.personName, "Patient's Birth Name");

    /**
     * {@link DicomTag} for "Patient's Age" (0010,1010).
     */
    public static final DicomTag PatientsAge = DicomTagDictionary.register(0x0010, 0x1010, DicomVr.ageString, "Patient's Age");

    /**
     * {@link DicomTag} for "Patient's Size" (0010,1020).
     */
    public static final DicomTag PatientsSize = DicomTagDictionary.register(0x0010, 0x1020, DicomVr.decimalString, "Patient's Size");

    /**
     * {@link DicomTag} for "Patient's Weight" (0010,1030).
     */
    public static final DicomTag PatientsWeight = DicomTagDictionary.register(0x0010, 0x1030, DicomVr.decimalString, "Patient's Weight");

    /**
     * {@link DicomTag} for "Patient's Address" (0010,1040).
     */
    public static final DicomTag PatientsAddress = DicomTagDictionary.register(0x0010, 0x1040, DicomVr.longString, "Patient's Address");

    /**
     * {@link DicomTag} for "Insurance Plan Identification" (0010,1050).
     */
    public static final DicomTag InsurancePlanIdentification = DicomTagDictionary.register(0x0010, 0x1050, DicomVr.longString, "Insurance Plan Identification");

    /**
     * {@link DicomTag} for "Medical Alerts" (0010,2000).
     */
    public static final DicomTag MedicalAlerts = DicomTagDictionary.register(0x0010, 0x2000, DicomVr.longString, "Medical Alerts");

    /**
     * {@link DicomTag} for "Allergies" (0010,2110).
     */
    public static final DicomTag Allergies = DicomTagDictionary.register(0x0010, 0x2110, DicomVr.longString, "Allergies");

    /**
     * {@link DicomTag} for "Country of Residence" (0010,2150).
     */
    public static final DicomTag CountryOfResidence = DicomTagDictionary.register(0x0010, 0x2150, DicomVr.longString, "Country of Residence");

    /**
     * {@link DicomTag} for "Region of Residence" (0010,2152).
     */
    public static final DicomTag RegionOfResidence = DicomTagDictionary.register(0x0010, 0x2152, DicomVr.longString, "Region of Residence");

    /**
     * {@link DicomTag} for "Patient's Telephone Numbers" (0010,2154).
     */
    public static final DicomTag PatientsTelephoneNumbers = DicomTagDictionary.register(0x0010, 0x2154, DicomVr.shortString, "Patient's Telephone Numbers");

    /**
     * {@link DicomTag} for "Ethnic Group" (0010,2160).
     */
    public static final DicomTag EthnicGroup = DicomTagDictionary.register(0x0010, 0x2160, DicomVr.shortString, "Ethnic Group");

    /**
     * {@link DicomTag} for "Occupation" (0010,2180).
     */
    public static final DicomTag Occupation = DicomTagDictionary.register(0x0010, 0x2180, DicomVr.shortString, "Occupation");

    /**
     * {@link DicomTag} for "Smoking Status" (0010,21A0).
     */
    public static final DicomTag SmokingStatus = DicomTagDictionary.register(0x0010, 0x21A0, DicomVr.codeString, "Smoking Status");

    /**
     * {@link DicomTag} for "Additional Patient History" (0010,21B0).
     */
    public static final DicomTag AdditionalPatientHistory = DicomTagDictionary.register(0x0010, 0x21B0, DicomVr.longText, "Additional Patient History");

    /**
     * {@link DicomTag} for "Patient Species Description" (0010,2201).
     */
    public static final DicomTag PatientSpeciesDescription = DicomTagDictionary.register(0x0010, 0x2201, DicomVr.longString, "Patient Species Description");

    /**
     * {@link DicomTag} for "Patient Sex Neutered" (0010,2203).
     */
    public static final DicomTag PatientSexNeutered = DicomTagDictionary.register(0x0010, 0x2203, DicomVr.codeString, "Patient Sex Neutered");

    /**
     * {@link DicomTag} for "Patient Breed Description" (0010,2292).
     */
    public static final DicomTag PatientBreedDescription = DicomTagDictionary.register(0x0010, 0x2292, DicomVr.longString, "Patient Breed Description");

    /**
     * {@link DicomTag} for "Responsible Person" (0010,2297).
     */
    public static final DicomTag ResponsiblePerson = DicomTagDictionary.register(0x0010, 0x2297, DicomVr.personName, "Responsible Person");

    /**
     * {@link DicomTag} for "Responsible Person Role" (0010,2298).
     */
    public static final DicomTag ResponsiblePersonRole = DicomTagDictionary.register(0x0010, 0x2298, DicomVr.codeString, "Responsible Person Role");

    /**
     * {@link DicomTag} for "Responsible Organization" (0010,2299).
     */
    public static final DicomTag ResponsibleOrganization = DicomTagDictionary.register(0x0010, 0x2299, DicomVr.codeString, "Responsible Organization");

    /**
     * {@link DicomTag} for "Patient Comments" (0010,4000).
     */
    public static final DicomTag PatientComments = DicomTagDictionary.register(0x0010, 0x4000, DicomVr.longText, "Patient Comments");

    /**
     * {@link DicomTag} for "Contrast/Bolus Agent" (0018,0010).
     */
    public static final DicomTag ContrastBolusAgent = DicomTagDictionary.register(0x0018, 0x0010, DicomVr.longString, "Contrast/Bolus Agent");

    /**
     * {@link DicomTag} for "Body Part Examined" (0018,0015).
     */
    public static final DicomTag BodyPartExamined = DicomTagDictionary.register(0x0018, 0x0015, DicomVr.codeString, "Body Part Examined");

    /**
     * {@link DicomTag} for "Scanning Sequence" (0018,0020).
     */
    public static final DicomTag ScanningSequence = DicomTagDictionary.register(0x0018, 0x0020, DicomVr.codeString, "Scanning Sequence");

    /**
     * {@link DicomTag} for "Sequence Variant" (0018,0021).
     */
    public static final DicomTag SequenceVariant = DicomTagDictionary.register(0x0018, 0x0021, DicomVr.codeString, "Sequence Variant");

    /**
     * {@link DicomTag} for "Scan Options" (0018,0022).
     */
    public static final DicomTag ScanOptions = DicomTagDictionary.register(0x0018, 0x0022, DicomVr.codeString, "Scan Options");

    /**
     * {@link DicomTag} for "MR Acquisition Type" (0018,0023).
     */
    public static final DicomTag MrAcquisitionType = DicomTagDictionary.register(0x0018, 0x0023, DicomVr.codeString, "MR Acquisition Type");

    /**
     * {@link DicomTag} for "Sequence Name" (0018,0024).
     */
    public static final DicomTag SequenceName = DicomTagDictionary.register(0x0018, 0x0024, DicomVr.shortString, "Sequence Name");

    /**
     * {@link DicomTag} for "Angio Flag" (0018,0025).
     */
    public static final DicomTag AngioFlag = DicomTagDictionary.register(0x0018, 0x0025, DicomVr.codeString, "Angio Flag");

    /**
     * {@link DicomTag} for "Radionuclide" (0018,0030).
     */
    public static final DicomTag Radionuclide = DicomTagDictionary.register(0x0018, 0x0030, DicomVr.longString, "Radionuclide");

    /**
     * {@link DicomTag} for "Radiopharmaceutical" (0018,0031).
     */
    public static final DicomTag Radiopharmaceutical = DicomTagDictionary.register(0x0018, 0x0031, DicomVr.longString, "Radiopharmaceutical");

    /**
     * {@link DicomTag} for "Energy Window Centerline" (0018,0032).
     */
    public static final DicomTag EnergyWindowCenterline = DicomTagDictionary.register(0x0018, 0x0032, DicomVr.decimalString, "Energy Window Centerline");

    /**
     * {@link DicomTag} for "Energy Window Total Width" (0018,0033).
     */
    public static final DicomTag EnergyWindowTotalWidth = DicomTagDictionary.register(0x0018, 0x0033, DicomVr.decimalString, "Energy Window Total Width");

    /**
     * {@link DicomTag} for "Intervention Drug Name" (0018,0034).
     */
    public static final DicomTag InterventionDrugName = DicomTagDictionary.register(0x0018, 0x0034, DicomVr.longString, "Intervention Drug Name");

    /**
     * {@link DicomTag} for "Intervention Drug Start Time" (0018,0035).
     */
    public static final DicomTag InterventionDrugStartTime = DicomTagDictionary.register(0x0018, 0x0035, DicomVr.time, "Intervention Drug Start Time");

    /**
     * {@link DicomTag} for "Cine Rate" (0018,0040).
     */
    public static final DicomTag CineRate = DicomTagDictionary.register(0x0018, 0x0040, DicomVr.integerString, "Cine Rate");

    /**
     * {@link DicomTag} for "Slice Thickness" (0018,0050).
     */
    public static final DicomTag SliceThickness = DicomTagDictionary.register(0x0018, 0x0050, DicomVr.decimalString, "Slice Thickness");

    /**
     * {@link DicomTag} for "KVP" (0018,0060).
     */
    public static final DicomTag Kvp = DicomTagDictionary.register(0x0018, 0x0060, DicomVr.decimalString, "KVP");

    /**
     * {@link DicomTag} for "Counts Accumulated" (0018,0070).
     */
    public static final DicomTag CountsAccumulated = DicomTagDictionary.register(0x0018, 0x0070, DicomVr.integerString, "Counts Accumulated");

    /**
     * {@link DicomTag} for "Acquisition Termination Condition" (0018,0071).
     */
    public static final DicomTag AcquisitionTerminationCondition = DicomTagDictionary.register(0x0018, 0x0071, DicomVr.codeString, "Acquisition Termination Condition");

    /**
     * {@link DicomTag} for "Effective Duration" (0018,0072).
     */
    public static final DicomTag EffectiveDuration = DicomTagDictionary.register(0x0018, 0x0072, DicomVr.decimalString, "Effective Duration");

    /**
     * {@link DicomTag} for "Acquisition Start Condition" (0018,0073).
     */
    public static final DicomTag AcquisitionStartCondition = DicomTagDictionary.register(0x0018, 0x0073, DicomVr.codeString, "Acquisition Start Condition");

    /**
     * {@link DicomTag} for "Acquisition Start Condition Data" (0018,0074).
     */
    public static final DicomTag AcquisitionStartConditionData = DicomTagDictionary.register(0x0018, 0x0074, DicomVr.integerString, "Acquisition Start Condition Data");

    /**
     * {@link DicomTag} for "Acquisition Termination Condition Data" (0018,0075).
     */
    public static final DicomTag AcquisitionTerminationConditionData = DicomTagDictionary.register(0x0018, 0x0075, DicomVr.integerString, "Acquisition Termination Condition Data");

    /**
     * {@link DicomTag} for "Repetition Time" (0018,0080).
     */
    public static final DicomTag RepetitionTime = DicomTagDictionary.register(0x0018, 0x0080, DicomVr.decimalString, "Repetition Time");

    /**
     * {@link DicomTag} for "Echo Time" (0018,0081).
     */
    public static final DicomTag EchoTime = DicomTagDictionary.register(0x0018, 0x0081, DicomVr.decimalString, "Echo Time");

    /**
     * {@link DicomTag} for "Inversion Time" (0018,0082).
     */
    public static final DicomTag InversionTime = DicomTagDictionary.register(0x0018, 0x0082, DicomVr.decimalString, "Inversion Time");

    /**
     * {@link DicomTag} for "Number of Averages" (0018,0083).
     */
    public static final DicomTag NumberOfAverages = DicomTagDictionary.register(0x0018, 0x0083, DicomVr.decimalString, "Number of Averages");

    /**
     * {@link DicomTag} for "Imaging Frequency" (0018,0084).
     */
    public static final DicomTag ImagingFrequency = DicomTagDictionary.register(0x0018, 0x0084, DicomVr.decimalString, "Imaging Frequency");

    /**
     * {@link DicomTag} for "Imaged Nucleus" (0018,0085).
     */
    public static final DicomTag ImagedNucleus = DicomTagDictionary.register(0x0018, 0x0085, DicomVr.shortString, "Imaged Nucleus");

    /**
     * {@link DicomTag} for "Echo Numbers(s)" (0018,0086).
     */
    public static final DicomTag EchoNumbers = DicomTagDictionary.register(0x0018, 0x0086, DicomVr.integerString, "Echo Numbers(s)");

    /**
     * {@link DicomTag} for "Magnetic Field Strength" (0018,0087).
     */
    public static final DicomTag MagneticFieldStrength = DicomTagDictionary.register(0x0018, 0x0087, DicomVr.decimalString, "Magnetic Field Strength");

    /**
     * {@link DicomTag} for "Spacing Between Slices" (0018,0088).
     */
    public static final DicomTag SpacingBetweenSlices = DicomTagDictionary.register(0x0018, 0x0088, DicomVr.decimalString, "Spacing Between Slices");

    /**
     * {@link DicomTag} for "Number of Phase Encoding Steps" (0018,0089).
     */
    public static final DicomTag NumberOfPhaseEncodingSteps = DicomTagDictionary.register(0x0018, 0x0089, DicomVr.integerString, "Number of Phase Encoding Steps");

    /**
     * {@link DicomTag} for "Data Collection Diameter" (0018,0090).
     */
    public static final DicomTag DataCollectionDiameter = DicomTagDictionary.register(0x0018, 0x0090, DicomVr.decimalString, "Data Collection Diameter");

    /**
     * {@link DicomTag} for "Echo Train Length" (0018,0091).
     */
    public static final DicomTag EchoTrainLength = DicomTagDictionary.register(0x0018, 0x0091, DicomVr.integerString, "Echo Train Length");

    /**
     * {@link DicomTag} for "Percent Sampling" (0018,0093).
     */
    public static final DicomTag PercentSampling = DicomTagDictionary.register(0x0018, 0x0093, DicomVr.decimalString, "Percent Sampling");

    /**
     * {@link DicomTag} for "Percent Phase Field of View" (0018,0094).
     */
    public static final DicomTag PercentPhaseFieldOfView = DicomTagDictionary.register(0x0018, 0x0094, DicomVr.decimalString, "Percent Phase Field of View");

    /**
     * {@link DicomTag} for "Pixel Bandwidth" (0018,0095).
     */
    public static final DicomTag PixelBandwidth = DicomTagDictionary.register(0x0018, 0x0095, DicomVr.decimalString, "Pixel Bandwidth");

    /**
     * {@link DicomTag} for "Device Serial Number" (0018,1000).
     */
    public static final DicomTag DeviceSerialNumber = DicomTagDictionary.register(0x0018, 0x1000, DicomVr.longString, "Device Serial Number");

    /**
     * {@link DicomTag} for "Plate Id" (0018,1004).
     */
    public static final DicomTag PlateId = DicomTagDictionary.register(0x0018, 0x1004, DicomVr.longString, "Plate Id");

    /**
     * {@link DicomTag} for "Secondary Capture Device Id" (0018,1010).
     */
    public static final DicomTag SecondaryCaptureDeviceId = DicomTagDictionary.register(0x0018, 0x1010, DicomVr.longString, "Secondary Capture Device Id");

    /**
     * {@link DicomTag} for "Date of Secondary Capture" (0018,1012).
     */
    public static final DicomTag DateOfSecondaryCapture = DicomTagDictionary.register(0x0018, 0x1012, DicomVr.date, "Date of Secondary Capture");

    /**
     * {@link DicomTag} for "Time of Secondary Capture" (0018,1014).
     */
    public static final DicomTag TimeOfSecondaryCapture = DicomTagDictionary.register(0x0018, 0x1014, DicomVr.time, "Time of Secondary Capture");

    /**
     * {@link DicomTag} for "Secondary Capture Device Manufacturer" (0018,1016).
     */
    public static final DicomTag SecondaryCaptureDeviceManufacturer = DicomTagDictionary.register(0x0018, 0x1016, DicomVr.longString, "Secondary Capture Device Manufacturer");

    /**
     * {@link DicomTag} for "Secondary Capture Device Manufacturer's Model Name" (0018,1018).
     */
    public static final DicomTag SecondaryCaptureDeviceManufacturersModelName = DicomTagDictionary.register(0x0018, 0x1018, DicomVr.longString, "Secondary Capture Device Manufacturer's Model Name");

    /**
     * {@link DicomTag} for "Secondary Capture Device Software Versions" (0018,1019).
     */
    public static final DicomTag SecondaryCaptureDeviceSoftwareVersions = DicomTagDictionary.register(0x0018, 0x1019, DicomVr.longString, "Secondary Capture Device Software Versions");

    /**
     * {@link DicomTag} for "Software Versions(s)" (0018,1020).
     */
    public static final DicomTag SoftwareVersions = DicomTagDictionary.register(0x0018, 0x1020, DicomVr.longString, "Software Versions(s)");

    /**
     * {@link DicomTag} for "Video Image Format Acquired" (0018,1022).
     */
    public static final DicomTag VideoImageFormatAcquired = DicomTagDictionary.register(0x0018, 0x1022, DicomVr.shortString, "Video Image Format Acquired");

    /**
     * {@link DicomTag} for "Digital Image Format Acquired" (0018,1023).
     */
    public static final DicomTag DigitalImageFormatAcquired = DicomTagDictionary.register(0x0018, 0x1023, DicomVr.longString, "Digital Image Format Acquired");

    /**
     * {@link DicomTag} for "Protocol Name" (0018,1030).
     */
    public static final DicomTag ProtocolName = DicomTagDictionary.register(0x0018, 0x1030, DicomVr.longString, "Protocol Name");

    /**
     * {@link DicomTag} for "Contrast/Bolus Route" (0018,1040).
     */
    public static final DicomTag ContrastBolusRoute = DicomTagDictionary.register(0x0018, 0x1040, DicomVr.longString, "Contrast/Bolus Route");

    /**
     * {@link DicomTag} for "Contrast/Bolus Volume" (0018,1041).
     */
    public static final DicomTag ContrastBolusVolume = DicomTagDictionary.register(0x0018, 0x1041, DicomVr.decimalString, "Contrast/Bolus Volume");

    /**
     * {@link DicomTag} for "Contrast/Bolus Start Time" (0018,1042).
     */
    public static final DicomTag ContrastBolusStartTime = DicomTagDictionary.register(0x0018, 0x1042, DicomVr.time, "Contrast/Bolus Start Time");

    /**
     * {@link DicomTag} for "Contrast/Bolus Stop Time" (0018,1043).
     */
    public static final DicomTag ContrastBolusStopTime = DicomTagDictionary.register(0x0018, 0x1043, DicomVr.time, "Contrast/Bolus Stop Time");

    /**
     * {@link DicomTag} for "Contrast/Bolus Total Dose" (0018,1044).
     */
    public static final DicomTag ContrastBolusTotalDose = DicomTagDictionary.register(0x0018, 0x1044, DicomVr.decimalString, "Contrast/Bolus Total Dose");

    /**
     * {@link DicomTag} for "Syringe Counts" (0018,1045).
     */
    public static final DicomTag SyringeCounts = DicomTagDictionary.register(0x0018, 0x1045, DicomVr.integerString, "Syringe Counts");

    /**
     * {@link DicomTag} for "Spatial Resolution" (0018,1050).
     */
    public static final DicomTag SpatialResolution = DicomTagDictionary.register(0x0018, 0x1050, DicomVr.decimalString, "Spatial Resolution");

    /**
     * {@link DicomTag} for "trigger Time" (0018,1060).
     */
    public static final DicomTag TriggerTime = DicomTagDictionary.register(0x0018, 0x1060, DicomVr.decimalString, "trigger Time");

    /**
     * {@link DicomTag} for "Trigger Source or Type" (0018,1061).
     */
    public static final DicomTag TriggerSourceOrType = DicomTagDictionary.register(0x0018, 0x1061, DicomVr.longString, "Trigger Source or Type");

    /**
     * {@link DicomTag} for "Nominal Interval" (0018,1062).
     */
    public static final DicomTag NominalInterval = DicomTagDictionary.register(0x0018, 0x1062, DicomVr.integerString, "Nominal Interval");

    /**
     * {@link DicomTag} for "Frame Time" (0018,1063).
     */
    public static final DicomTag FrameTime = DicomTagDictionary.register(0x0018, 0x1063, DicomVr.decimalString, "Frame Time");

    /**
     * {@link DicomTag} for "Cardiac Framing Type" (0018,1064).
     */
    public static final DicomTag CardiacFramingType = DicomTagDictionary.register(0x0018, 0x1064, DicomVr.longString, "Cardiac Framing Type");

    /**
     * {@link DicomTag} for "Frame Time Vector" (0018,1065).
     */
    public static final DicomTag FrameTimeVector = DicomTagDictionary.register(0x0018, 0x1065, DicomVr.decimalString, "Frame Time Vector");

    /**
     * {@link DicomTag} for "Frame Delay" (0018,1066).
     */
    public static final DicomTag FrameDelay = DicomTagDictionary.register(0x0018, 0x1066, DicomVr.decimalString, "Frame Delay");

    /**
     * {@link DicomTag} for "Radiopharmaceutical Route" (0018,1070).
     */
    public static final DicomTag RadiopharmaceuticalRoute = DicomTagDictionary.register(0x0018, 0x1070, DicomVr.longString, "Radiopharmaceutical Route");

    /**
     * {@link DicomTag} for "Radiopharmaceutical Volume" (0018,1071).
     */
    public static final DicomTag RadiopharmaceuticalVolume = DicomTagDictionary.register(0x0018, 0x1071, DicomVr.decimalString, "Radiopharmaceutical Volume");

    /**
     * {@link DicomTag} for "Radiopharmaceutical Start Time" (0018,1072).
     */
    public static final DicomTag RadiopharmaceuticalStartTime = DicomTagDictionary.register(0x0018, 0x1072, DicomVr.time, "Radiopharmaceutical Start Time");

    /**
     * {@link DicomTag} for "Radiopharmaceutical Stop Time" (0018,1073).
     */
    public static final DicomTag RadiopharmaceuticalStopTime = DicomTagDictionary.register(0x0018, 0x1073, DicomVr.time, "Radiopharmaceutical Stop Time");

    /**
     * {@link DicomTag} for "Radionuclide Total Dose" (0018,1074).
     */
    public static final DicomTag RadionuclideTotalDose = DicomTagDictionary.register(0x0018, 0x1074, DicomVr.decimalString, "Radionuclide Total Dose");

    /**
     * {@link DicomTag} for "Radionuclide Half Life" (0018,1075).
     */
    public static final DicomTag RadionuclideHalfLife = DicomTagDictionary.register(0x0018, 0x1075, DicomVr.decimalString, "Radionuclide Half Life");

    /**
     * {@link DicomTag} for "Radionuclide Positron Fraction" (0018,1076).
     */
    public static final DicomTag RadionuclidePositronFraction = DicomTagDictionary.register(0x0018, 0x1076, DicomVr.decimalString, "Radionuclide Positron Fraction");

    /**
     * {@link DicomTag} for "Beat Rejection Flag" (0018,1080).
     */
    public static final DicomTag BeatRejectionFlag = DicomTagDictionary.register(0x0018, 0x1080, DicomVr.codeString, "Beat Rejection Flag");

    /**
     * {@link DicomTag} for "Low R-R Value" (0018,1081).
     */
    public static final DicomTag LowRRValue = DicomTagDictionary.register(0x0018, 0x1081, DicomVr.integerString, "Low R-R Value");

    /**
     * {@link DicomTag} for "high R-R Value" (0018,1082).
     */
    public static final DicomTag HighRRValue = DicomTagDictionary.register(0x0018, 0x1082, DicomVr.integerString, "high R-R Value");

    /**
     * {@link DicomTag} for "Intervals Acquired" (0018,1083).
     */
    public static final DicomTag IntervalsAcquired = DicomTagDictionary.register(0x0018, 0x1083, DicomVr.integerString, "Intervals Acquired");

    /**
     * {@link DicomTag} for "Intervals Rejected" (0018,1084).
     */
    public static final DicomTag IntervalsRejected = DicomTagDictionary.register(0x0018, 0x1084, DicomVr.integerString, "Intervals Rejected");

    /**
     * {@link DicomTag} for "PVC Rejection" (0018,1085).
     */
    public static final DicomTag PvcRejection = DicomTagDictionary.register(0x0018, 0x1085, DicomVr.longString, "PVC Rejection");

    /**
     * {@link DicomTag} for "Skip Beats" (0018,1086).
     */
    public static final DicomTag SkipBeats = DicomTagDictionary.register(0x0018, 0x1086, DicomVr.integerString, "Skip Beats");

    /**
     * {@link DicomTag} for "heart Rate" (0018,1088).
     */
    public static final DicomTag HeartRate = DicomTagDictionary.register(0x0018, 0x1088, DicomVr.integerString, "heart Rate");

    /**
     * {@link DicomTag} for "Cardiac Number of Images" (0018,1090).
     */
    public static final DicomTag CardiacNumberOfImages = DicomTagDictionary.register(0x0018, 0x1090, DicomVr.integerString, "Cardiac Number of Images");

    /**
     * {@link DicomTag} for "trigger Window" (0018,1094).
     */
    public static final DicomTag TriggerWindow = DicomTagDictionary.register(0x0018, 0x1094, DicomVr.integerString, "trigger Window");

    /**
     * {@link DicomTag} for "Reconstruction Diameter" (0018,1100).
     */
    public static final DicomTag ReconstructionDiameter = DicomTagDictionary.register(0x0018, 0x1100, DicomVr.decimalString, "Reconstruction Diameter");

    /**
     * {@link DicomTag} for "Distance Source to Detector" (0018,1110).
     */
    public static final DicomTag DistanceSourceToDetector = DicomTagDictionary.register(0x0018, 0x1110, DicomVr.decimalString, "Distance Source to Detector");

    /**
     * {@link DicomTag} for "Distance Source to Patient" (0018,1111).
     */
    public static final DicomTag DistanceSourceToPatient = DicomTagDictionary.register(0x0018, 0x1111, DicomVr.decimalString, "Distance Source to Patient");

    /**
     * {@link DicomTag} for "Gantry/Detector Tilt" (0018,1120).
     */
    public static final DicomTag GantryDetectorTilt = DicomTagDictionary.register(0x0018, 0x1120, DicomVr.decimalString, "Gantry/Detector Tilt");

    /**
     * {@link DicomTag} for "table Height" (0018,1130).
     */
    public static final DicomTag TableHeight = DicomTagDictionary.register(0x0018, 0x1130, DicomVr.decimalString, "table Height");

    /**
     * {@link DicomTag} for "table Traverse" (0018,1131).
     */
    public static final DicomTag TableTraverse = DicomTagDictionary.register(0x0018, 0x1131, DicomVr.decimalString, "table Traverse");

    /**
     * {@link DicomTag} for "Rotation Direction" (0018,1140).
     */
    public static final DicomTag RotationDirection = DicomTagDictionary.register(0x0018, 0x1140, DicomVr.codeString, "Rotation Direction");

    /**
     * {@link DicomTag} for "Angular Position" (0018,1141).
     */
    public static final DicomTag AngularPosition = DicomTagDictionary.register(0x0018, 0x1141, DicomVr.decimalString, "Angular Position");

    /**
     * {@link DicomTag} for "Radial Position" (0018,1142).
     */
    public static final DicomTag RadialPosition = DicomTagDictionary.register(0x0018, 0x1142, DicomVr.decimalString, "Radial Position");

    /**
     * {@link DicomTag} for "Scan Arc" (0018,1143).
     */
    public static final DicomTag ScanArc = DicomTagDictionary.register(0x0018, 0x1143, DicomVr.decimalString, "Scan Arc");

    /**
     * {@link DicomTag} for "Angular Step" (0018,1144).
     */
    public static final DicomTag AngularStep = DicomTagDictionary.register(0x0018, 0x1144, DicomVr.decimalString, "Angular Step");

    /**
     * {@link DicomTag} for "Center of Rotation Offset" (0018,1145).
     */
    public static final DicomTag CenterOfRotationOffset = DicomTagDictionary.register(0x0018, 0x1145, DicomVr.decimalString, "Center of Rotation Offset");

    /**
     * {@link DicomTag} for "Rotation Offset" (0018,1146).
     */
    public static final DicomTag RotationOffset = DicomTagDictionary.register(0x0018, 0x1146, DicomVr.decimalString, "Rotation Offset");

    /**
     * {@link DicomTag} for "Field of View Shape" (0018,1147).
     */
    public static final DicomTag FieldOfViewShape = DicomTagDictionary.register(0x0018, 0x1147, DicomVr.codeString, "Field of View Shape");

    /**
     * {@link DicomTag} for "Field of View Dimensions(s)" (0018,1149).
     */
    public static final DicomTag FieldOfViewDimensions = DicomTagDictionary.register(0x0018, 0x1149, DicomVr.integerString, "Field of View Dimensions(s)");

    /**
     * {@link DicomTag} for "Exposure Time" (0018,1150).
     */
    public static final DicomTag ExposureTime = DicomTagDictionary.register(0x0018, 0x1150, DicomVr.integerString, "Exposure Time");

    /**
     * {@link DicomTag} for "X-ray Tube Current" (0018,1151).
     */
    public static final DicomTag XRayTubeCurrent = DicomTagDictionary.register(0x0018, 0x1151, DicomVr.integerString, "X-ray Tube Current");

    /**
     * {@link DicomTag} for "Exposure" (0018,1152).
     */
    public static final DicomTag Exposure = DicomTagDictionary.register(0x0018, 0x1152, DicomVr.integerString, "Exposure");

    /**
     * {@link DicomTag} for "Exposure in uAs" (0018,1153).
     */
    public static final DicomTag ExposureInUAs = DicomTagDictionary.register(0x0018, 0x1153, DicomVr.integerString, "Exposure in uAs");

    /**
     * {@link DicomTag} for "Average Pulse Width" (0018,1154).
     */
    public static final DicomTag AveragePulseWidth = DicomTagDictionary.register(0x0018, 0x1154, DicomVr.decimalString, "Average Pulse Width");

    /**
     * {@link DicomTag} for "Radiation Setting" (0018,1155).
     */
    public static final DicomTag RadiationSetting = DicomTagDictionary.register(0x0018, 0x1155, DicomVr.codeString, "Radiation Setting");

    /**
     * {@link DicomTag} for "Rectification Type" (0018,1156).
     */
    public static final DicomTag RectificationType = DicomTagDictionary.register(0x0018, 0x1156, DicomVr.codeString, "Rectification Type");

    /**
     * {@link DicomTag} for "Radiation Mode" (0018,115A).
     */
    public static final DicomTag RadiationMode = DicomTagDictionary.register(0x0018, 0x115A, DicomVr.codeString, "Radiation Mode");

    /**
     * {@link DicomTag} for "Image and Fluoroscopy Area Dose Product" (0018,115E).
     */
    public static final DicomTag ImageAndFluoroscopyAreaDoseProduct = DicomTagDictionary.register(0x0018, 0x115E, DicomVr.decimalString, "Image and Fluoroscopy Area Dose Product");

    /**
     * {@link DicomTag} for "Filter Type" (0018,1160).
     */
    public static final DicomTag FilterType = DicomTagDictionary.register(0x0018, 0x1160, DicomVr.shortString, "Filter Type");

    /**
     * {@link DicomTag} for "Type of Filters" (0018,1161).
     */
    public static final DicomTag TypeOfFilters = DicomTagDictionary.register(0x0018, 0x1161, DicomVr.longString, "Type of Filters");

    /**
     * {@link DicomTag} for "Intensifier Size" (0018,1162).
     */
    public static final DicomTag IntensifierSize = DicomTagDictionary.register(0x0018, 0x1162, DicomVr.decimalString, "Intensifier Size");

    /**
     * {@link DicomTag} for "Imager Pixel Spacing" (0018,1164).
     */
    public static final DicomTag ImagerPixelSpacing = DicomTagDictionary.register(0x0018, 0x1164, DicomVr.decimalString, "Imager Pixel Spacing");

    /**
     * {@link DicomTag} for "Grid" (0018,1166).
     */
    public static final DicomTag Grid = DicomTagDictionary.register(0x0018, 0x1166, DicomVr.codeString, "Grid");

    /**
     * {@link DicomTag} for "Generator Power" (0018,1170).
     */
    public static final DicomTag GeneratorPower = DicomTagDictionary.register(0x0018, 0x1170, DicomVr.integerString, "Generator Power");

    /**
     * {@link DicomTag} for "Collimator/grid Name" (0018,1180).
     */
    public static final DicomTag CollimatorGridName = DicomTagDictionary.register(0x0018, 0x1180, DicomVr.shortString, "Collimator/grid Name");

    /**
     * {@link DicomTag} for "Collimator Type" (0018,1181).
     */
    public static final DicomTag CollimatorType = DicomTagDictionary.register(0x0018, 0x1181, DicomVr.codeString, "Collimator Type");

    /**
     * {@link DicomTag} for "Focal Distance" (0018,1182).
     */
    public static final DicomTag FocalDistance = DicomTagDictionary.register(0x0018, 0x1182, DicomVr.integerString, "Focal Distance");

    /**
     * {@link DicomTag} for "X Focus Center" (0018,1183).
     */
    public static final DicomTag XFocusCenter = DicomTagDictionary.register(0x0018, 0x1183, DicomVr.decimalString, "X Focus Center");

    /**
     * {@link DicomTag} for "Y Focus Center" (0018,1184).
     */
    public static final DicomTag YFocusCenter = DicomTagDictionary.register(0x0018, 0x1184, DicomVr.decimalString, "Y Focus Center");

    /**
     * {@link DicomTag} for "Focal Spot(s)" (0018,1190).
     */
    public static final DicomTag FocalSpots = DicomTagDictionary.register(0x0018, 0x1190, DicomVr.decimalString, "Focal Spot(s)");

    /**
     * {@link DicomTag} for "Anode Target Material" (0018,1191).
     */
    public static final DicomTag AnodeTargetMaterial = DicomTagDictionary.register(0x0018, 0x1191, DicomVr.codeString, "Anode Target Material");

    /**
     * {@link DicomTag} for "Body Part Thickness" (0018,11A0).
     */
    public static final DicomTag BodyPartThickness = DicomTagDictionary.register(0x0018, 0x11A0, DicomVr.decimalString, "Body Part Thickness");

    /**
     * {@link DicomTag} for "Compression Force" (0018,11A2).
     */
    public static final DicomTag CompressionForce = DicomTagDictionary.register(0x0018, 0x11A2, DicomVr.decimalString, "Compression Force");

    /**
     * {@link DicomTag} for "Date of Last Calibration" (0018,1200).
     */
    public static final DicomTag DateOfLastCalibration = DicomTagDictionary.register(0x0018, 0x1200, DicomVr.date, "Date of Last Calibration");

    /**
     * {@link DicomTag} for "Time of Last Calibration" (0018,1201).
     */
    public static final DicomTag TimeOfLastCalibration = DicomTagDictionary.register(0x0018, 0x1201, DicomVr.time, "Time of Last Calibration");

    /**
     * {@link DicomTag} for "Convolution Kernel" (0018,1210).
     */
    public static final DicomTag ConvolutionKernel = DicomTagDictionary.register(0x0018, 0x1210, DicomVr.shortString, "Convolution Kernel");

    /**
     * {@link DicomTag} for "Actual Frame Duration" (0018,1242).
     */
    public static final DicomTag ActualFrameDuration = DicomTagDictionary.register(0x0018, 0x1242, DicomVr.integerString, "Actual Frame Duration");

    /**
     * {@link DicomTag} for "Count Rate" (0018,1243).
     */
    public static final DicomTag CountRate = DicomTagDictionary.register(0x0018, 0x1243, DicomVr.integerString, "Count Rate");

    /**
     * {@link DicomTag} for "Receive Coil Name" (0018,1250).
     */
    public static final DicomTag ReceiveCoilName = DicomTagDictionary.register(0x0018, 0x1250, DicomVr.shortString, "Receive Coil Name");

    /**
     * {@link DicomTag} for "Transmit Coil Name" (0018,1251).
     */
    public static final DicomTag TransmitCoilName = DicomTagDictionary.register(0x0018, 0x1251, DicomVr.shortString, "Transmit Coil Name");

    /**
     * {@link DicomTag} for "Plate Type" (0018,1260).
     */
    public static final DicomTag PlateType = DicomTagDictionary.register(0x0018, 0x1260, DicomVr.shortString, "Plate Type");

    /**
     * {@link DicomTag} for "Phosphor Type" (0018,1261).
     */
    public static final DicomTag PhosphorType = DicomTagDictionary.register(0x0018, 0x1261, DicomVr.longString, "Phosphor Type");

    /**
     * {@link DicomTag} for "Scan Velocity" (0018,1300).
     */
    public static final DicomTag ScanVelocity = DicomTagDictionary.register(0x0018, 0x1300, DicomVr.integerString, "Scan Velocity");

    /**
     * {@link DicomTag} for "Whole Body Technique" (0018,1301).
     */
    public static final DicomTag WholeBodyTechnique = DicomTagDictionary.register(0x0018, 0x1301, DicomVr.codeString, "Whole Body Technique");

    /**
     * {@link DicomTag} for "Scan Length" (0018,1302).
     */
    public static final DicomTag ScanLength = DicomTagDictionary.register(0x0018, 0x1302, DicomVr.integerString, "Scan Length");

    /**
     * {@link DicomTag} for "Acquisition Matrix" (0018,1310).
     */
    public static final DicomTag AcquisitionMatrix = DicomTagDictionary.register(0x0018, 0x1310, DicomVr.unsignedShort, "Acquisition Matrix");

    /**
     * {@link DicomTag} for "In-plane Phase Encoding Direction" (0018,1312).
     */
    public static final DicomTag InPlanePhaseEncodingDirection = DicomTagDictionary.register(0x0018, 0x1312, DicomVr.codeString, "In-plane Phase Encoding Direction");

    /**
     * {@link DicomTag} for "Flip Angle" (0018,1314).
     */
    public static final DicomTag FlipAngle = DicomTagDictionary.register(0x0018, 0x1314, DicomVr.decimalString, "Flip Angle");

    /**
     * {@link DicomTag} for "Variable Flip Angle Flag" (0018,1315).
     */
    public static final DicomTag VariableFlipAngleFlag = DicomTagDictionary.register(0x0018, 0x1315, DicomVr.codeString, "Variable Flip Angle Flag");

    /**
     * {@link DicomTag} for "SAR" (0018,1316).
     */
    public static final DicomTag Sar = DicomTagDictionary.register(0x0018, 0x1316, DicomVr.decimalString, "SAR");

    /**
     * {@link DicomTag} for "dB/dt" (0018,1318).
     */
    public static final DicomTag DbDt = DicomTagDictionary.register(0x0018, 0x1318, DicomVr.decimalString, "dB/dt");

    /**
     * {@link DicomTag} for "Acquisition Device Processing Description" (0018,1400).
     */
    public static final DicomTag AcquisitionDeviceProcessingDescription = DicomTagDictionary.register(0x0018, 0x1400, DicomVr.longString, "Acquisition Device Processing Description");

    /**
     * {@link DicomTag} for "Acquisition Device Processing Code" (0018,1401).
     */
    public static final DicomTag AcquisitionDeviceProcessingCode = DicomTagDictionary.register(0x0018, 0x1401, DicomVr.longString, "Acquisition Device Processing Code");

    /**
     * {@link DicomTag} for "Cassette Orientation" (0018,1402).
     */
    public static final DicomTag CassetteOrientation = DicomTagDictionary.register(0x0018, 0x1402, DicomVr.codeString, "Cassette Orientation");

    /**
     * {@link DicomTag} for "Cassette Size" (0018,1403).
     */
    public static final DicomTag CassetteSize = DicomTagDictionary.register(0x0018, 0x1403, DicomVr.codeString, "Cassette Size");

    /**
     * {@link DicomTag} for "Exposures on Plate" (0018,1404).
     */
    public static final DicomTag ExposuresOnPlate = DicomTagDictionary.register(0x0018, 0x1404, DicomVr.unsignedShort, "Exposures on Plate");

    /**
     * {@link DicomTag} for "Relative X-Ray Exposure" (0018,1405).
     */
    public static final DicomTag RelativeXRayExposure = DicomTagDictionary.register(0x0018, 0x1405, DicomVr.integerString, "Relative X-Ray Exposure");

    /**
     * {@link DicomTag} for "Column Angulation" (0018,1450).
     */
    public static final DicomTag ColumnAngulation = DicomTagDictionary.register(0x0018, 0x1450, DicomVr.codeString, "Column Angulation");

    /**
     * {@link DicomTag} for "Positioner Motion" (0018,1500).
     */
    public static final DicomTag PositionerMotion = DicomTagDictionary.register(0x0018, 0x1500, DicomVr.codeString, "Positioner Motion");

    /**
     * {@link DicomTag} for "Positioner Type" (0018,1508).
     */
    public static final DicomTag PositionerType = DicomTagDictionary.register(0x0018, 0x1508, DicomVr.codeString, "Positioner Type");

    /**
     * {@link DicomTag} for "Positioner Primary Angle" (0018,1510).
     */
    public static final DicomTag PositionerPrimaryAngle = DicomTagDictionary.register(0x0018, 0x1510, DicomVr.decimalString, "Positioner Primary Angle");

    /**
     * {@link DicomTag} for "Positioner Secondary Angle" (0018,1511).
     */
    public static final DicomTag PositionerSecondaryAngle = DicomTagDictionary.register(0x0018, 0x1511, DicomVr.decimalString, "Positioner Secondary Angle");

    /**
     * {@link DicomTag} for "Positioner Primary Angle Increment" (0018,1520).
     */
    public static final DicomTag PositionerPrimaryAngleIncrement = DicomTagDictionary.register(0x0018, 0x1520, DicomVr.decimalString, "Positioner Primary Angle Increment");

    /**
     * {@link DicomTag} for "Positioner Secondary Angle Increment" (0018,1521).
     */
    public static final DicomTag PositionerSecondaryAngleIncrement = DicomTagDictionary.register(0x0018, 0x1521, DicomVr.decimalString, "Positioner Secondary Angle Increment");

    /**
     * {@link DicomTag} for "Detector Primary Angle" (0018,1530).
     */
    public static final DicomTag DetectorPrimaryAngle = DicomTagDictionary.register(0x0018, 0x1530, DicomVr.decimalString, "Detector Primary Angle");

    /**
     * {@link DicomTag} for "Detector Secondary Angle" (0018,1531).
     */
    public static final DicomTag DetectorSecondaryAngle = DicomTagDictionary.register(0x0018, 0x1531, DicomVr.decimalString, "Detector Secondary Angle");

    /**
     * {@link DicomTag} for "Shutter Shape" (0018,1600).
     */
    public static final DicomTag ShutterShape = DicomTagDictionary.register(0x0018, 0x1600, DicomVr.codeString, "Shutter Shape");

    /**
     * {@link DicomTag} for "Shutter Left Vertical Edge" (0018,1602).
     */
    public static final DicomTag ShutterLeftVerticalEdge = DicomTagDictionary.register(0x0018, 0x1602, DicomVr.integerString, "Shutter Left Vertical Edge");

    /**
     * {@link DicomTag} for "Shutter Right Vertical Edge" (0018,1604).
     */
    public static final DicomTag ShutterRightVerticalEdge = DicomTagDictionary.register(0x0018, 0x1604, DicomVr.integerString, "Shutter Right Vertical Edge");

    /**
     * {@link DicomTag} for "Shutter Upper Horizontal Edge" (0018,1606).
     */
    public static final DicomTag ShutterUpperHorizontalEdge = DicomTagDictionary.register(0x0018, 0x1606, DicomVr.integerString, "Shutter Upper Horizontal Edge");

    /**
     * {@link DicomTag} for "Shutter Lower Horizontal Edge" (0018,1608).
     */
    public static final DicomTag ShutterLowerHorizontalEdge = DicomTagDictionary.register(0x0018, 0x1608, DicomVr.integerString, "Shutter Lower Horizontal Edge");

    /**
     * {@link DicomTag} for "Center of Circular Shutter" (0018,1610).
     */
    public static final DicomTag CenterOfCircularShutter = DicomTagDictionary.register(0x0018, 0x1610, DicomVr.integerString, "Center of Circular Shutter");

    /**
     * {@link DicomTag} for "Radius of Circular Shutter" (0018,1612).
     */
    public static final DicomTag RadiusOfCircularShutter = DicomTagDictionary.register(0x0018, 0x1612, DicomVr.integerString, "Radius of Circular Shutter");

    /**
     * {@link DicomTag} for "Vertices of the Polygonal Shutter" (0018,1620).
     */
    public static final DicomTag VerticesOfThePolygonalShutter = DicomTagDictionary.register(0x0018, 0x1620, DicomVr.integerString, "Vertices of the Polygonal Shutter");

    /**
     * {@link DicomTag} for "Collimator Shape" (0018,1700).
     */
    public static final DicomTag CollimatorShape = DicomTagDictionary.register(0x0018, 0x1700, DicomVr.codeString, "Collimator Shape");

    /**
     * {@link DicomTag} for "Collimator Left Vertical Edge" (0018,1702).
     */
    public static final DicomTag CollimatorLeftVerticalEdge = DicomTagDictionary.register(0x0018, 0x1702, DicomVr.integerString, "Collimator Left Vertical Edge");

    /**
     * {@link DicomTag} for "Collimator Right Vertical Edge" (0018,1704).
     */
    public static final DicomTag CollimatorRightVerticalEdge = DicomTagDictionary.register(0x0018, 0x1704, DicomVr.integerString, "Collimator Right Vertical Edge");

    /**
     * {@link DicomTag} for "Collimator Upper Horizontal Edge" (0018,1706).
     */
    public static final DicomTag CollimatorUpperHorizontalEdge = DicomTagDictionary.register(0x0018, 0x1706, DicomVr.integerString, "Collimator Upper Horizontal Edge");

    /**
     * {@link DicomTag} for "Collimator Lower Horizontal Edge" (0018,1708).
     */
    public static final DicomTag CollimatorLowerHorizontalEdge = DicomTagDictionary.register(0x0018, 0x1708, DicomVr.integerString, "Collimator Lower Horizontal Edge");

    /**
     * {@link DicomTag} for "Center of Circular Collimator" (0018,1710).
     */
    public static final DicomTag CenterOfCircularCollimator = DicomTagDictionary.register(0x0018, 0x1710, DicomVr.integerString, "Center of Circular Collimator");

    /**
     * {@link DicomTag} for "Radius of Circular Collimator" (0018,1712).
     */
    public static final DicomTag RadiusOfCircularCollimator = DicomTagDictionary.register(0x0018, 0x1712, DicomVr.integerString, "Radius of Circular Collimator");

    /**
     * {@link DicomTag} for "Vertices of the Polygonal Collimator" (0018,1720).
     */
    public static final DicomTag VerticesOfThePolygonalCollimator = DicomTagDictionary.register(0x0018, 0x1720, DicomVr.integerString, "Vertices of the Polygonal Collimator");

    /**
     * {@link DicomTag} for "Output Power" (0018,5000).
     */
    public static final DicomTag OutputPower = DicomTagDictionary.register(0x0018, 0x5000, DicomVr.shortString, "Output Power");

    /**
     * {@link DicomTag} for "Transducer Data" (0018,5010).
     */
    public static final DicomTag TransducerData = DicomTagDictionary.register(0x0018, 0x5010, DicomVr.longString, "Transducer Data");

    /**
     * {@link DicomTag} for "Focus Depth" (0018,5012).
     */
    public static final DicomTag FocusDepth = DicomTagDictionary.register(0x0018, 0x5012, DicomVr.decimalString, "Focus Depth");

    /**
     * {@link DicomTag} for "Processing Function" (0018,5020).
     */
    public static final DicomTag ProcessingFunction = DicomTagDictionary.register(0x0018, 0x5020, DicomVr.longString, "Processing Function");

    /**
     * {@link DicomTag} for "Postprocessing Function" (0018,5021).
     */
    public static final DicomTag PostprocessingFunction = DicomTagDictionary.register(0x0018, 0x5021, DicomVr.longString, "Postprocessing Function");

    /**
     * {@link DicomTag} for "Mechanical Index" (0018,5022).
     */
    public static final DicomTag MechanicalIndex = DicomTagDictionary.register(0x0018, 0x5022, DicomVr.decimalString, "Mechanical Index");

    /**
     * {@link DicomTag} for "Bone Thermal Index" (0018,5024).
     */
    public static final DicomTag BoneThermalIndex = DicomTagDictionary.register(0x0018, 0x5024, DicomVr.decimalString, "Bone Thermal Index");

    /**
     * {@link DicomTag} for "Cranial Thermal Index" (0018,5026).
     */
    public static final DicomTag CranialThermalIndex = DicomTagDictionary.register(0x0018, 0x5026, DicomVr.decimalString, "Cranial Thermal Index");

    /**
     * {@link DicomTag} for "Soft Tissue Thermal Index" (0018,5027).
     */
    public static final DicomTag SoftTissueThermalIndex = DicomTagDictionary.register(0x0018, 0x5027, DicomVr.decimalString, "Soft Tissue Thermal Index");

    /**
     * {@link DicomTag} for "Soft Tissue-focus Thermal Index" (0018,5028).
     */
    public static final DicomTag SoftTissueFocusThermalIndex = DicomTagDictionary.register(0x0018, 0x5028, DicomVr.decimalString, "Soft Tissue-focus Thermal Index");

    /**
     * {@link DicomTag} for "Soft Tissue-surface Thermal Index" (0018,5029).
     */
    public static final DicomTag SoftTissueSurfaceThermalIndex = DicomTagDictionary.register(0x0018, 0x5029, DicomVr.decimalString, "Soft Tissue-surface Thermal Index");

    /**
     * {@link DicomTag} for "Depth of Scan Field" (0018,5050).
     */
    public static final DicomTag DepthOfScanField = DicomTagDictionary.register(0x0018, 0x5050, DicomVr.integerString, "Depth of Scan Field");

    /**
     * {@link DicomTag} for "Patient Position" (0018,5100).
     */
    public static final DicomTag PatientPosition = DicomTagDictionary.register(0x0018, 0x5100, DicomVr.codeString, "Patient Position");

    /**
     * {@link DicomTag} for "View Position" (0018,5101).
     */
    public static final DicomTag ViewPosition = DicomTagDictionary.register(0x0018, 0x5101, DicomVr.codeString, "View Position");

    /**
     * {@link DicomTag} for "Projection Eponymous Name Code Sequence" (0018,5104).
     */
    public static final DicomTag ProjectionEponymousNameCodeSequence = DicomTagDictionary.register(0x0018, 0x5104, DicomVr.sequence, "Projection Eponymous Name Code Sequence");

    /**
     * {@link DicomTag} for "Image Transformation Matrix" (0018,5210).
     */
    public static final DicomTag ImageTransformationMatrix = DicomTagDictionary.register(0x0018, 0x5210, DicomVr.decimalString, "Image Transformation Matrix");

    /**
     * {@link DicomTag} for "Image Translation Vector" (0018,5212).
     */
    public static final DicomTag ImageTranslationVector = DicomTagDictionary.register(0x0018, 0x5212, DicomVr.decimalString, "Image Translation Vector");

    /**
     * {@link DicomTag} for "Sensitivity" (0018,6000).
     */
    public static final DicomTag Sensitivity = DicomTagDictionary.register(0x0018, 0x6000, DicomVr.decimalString, "Sensitivity");

    /**
     * {@link DicomTag} for "Sequence of Ultrasound Regions" (0018,6011).
     */
    public static final DicomTag SequenceOfUltrasoundRegions = DicomTagDictionary.register(0x0018, 0x6011, DicomVr.sequence, "Sequence of Ultrasound Regions");

    /**
     * {@link DicomTag} for "Region Spatial Format" (0018,6012).
     */
    public static final DicomTag RegionSpatialFormat = DicomTagDictionary.register(0x0018, 0x6012, DicomVr.unsignedShort, "Region Spatial Format");

    /**
     * {@link DicomTag} for "Region Data Type" (0018,6014).
     */
    public static final DicomTag RegionDataType = DicomTagDictionary.register(0x0018, 0x6014, DicomVr.unsignedShort, "Region Data Type");

    /**
     * {@link DicomTag} for "Region Flags" (0018,6016).
     */
    public static final DicomTag RegionFlags = DicomTagDictionary.register(0x0018, 0x6016, DicomVr.unsignedLong, "Region Flags");

    /**
     * {@link DicomTag} for "Region Location Min X0" (0018,6018).
     */
    public static final DicomTag RegionLocationMinX0 = DicomTagDictionary.register(0x0018, 0x6018, DicomVr.unsignedLong, "Region Location Min X0");

    /**
     * {@link DicomTag} for "Region Location Min Y0" (0018,601A).
     */
    public static final DicomTag RegionLocationMinY0 = DicomTagDictionary.register(0x0018, 0x601A, DicomVr.unsignedLong, "Region Location Min Y0");

    /**
     * {@link DicomTag} for "Region Location Max X1" (0018,601C).
     */
    public static final DicomTag RegionLocationMaxX1 = DicomTagDictionary.register(0x0018, 0x601C, DicomVr.unsignedLong, "Region Location Max X1");

    /**
     * {@link DicomTag} for "Region Location Max Y1" (0018,601E).
     */
    public static final DicomTag RegionLocationMaxY1 = DicomTagDictionary.register(0x0018, 0x601E, DicomVr.unsignedLong, "Region Location Max Y1");

    /**
     * {@link DicomTag} for "Reference Pixel X0" (0018,6020).
     */
    public static final DicomTag ReferencePixelX0 = DicomTagDictionary.register(0x0018, 0x6020, DicomVr.signedLong, "Reference Pixel X0");

    /**
     * {@link DicomTag} for "Reference Pixel Y0" (0018,6022).
     */
    public static final DicomTag ReferencePixelY0 = DicomTagDictionary.register(0x0018, 0x6022, DicomVr.signedLong, "Reference Pixel Y0");

    /**
     * {@link DicomTag} for "Physical Units X Direction" (0018,6024).
     */
    public static final DicomTag PhysicalUnitsXDirection = DicomTagDictionary.register(0x0018, 0x6024, DicomVr.unsignedShort, "Physical Units X Direction");

    /**
     * {@link DicomTag} for "Physical Units Y Direction" (0018,6026).
     */
    public static final DicomTag PhysicalUnitsYDirection = DicomTagDictionary.register(0x0018, 0x6026, DicomVr.unsignedShort, "Physical Units Y Direction");

    /**
     * {@link DicomTag} for "Reference Pixel Physical Value X" (0018,6028).
     */
    public static final DicomTag ReferencePixelPhysicalValueX = DicomTagDictionary.register(0x0018, 0x6028, DicomVr.floatDouble, "Reference Pixel Physical Value X");

    /**
     * {@link DicomTag} for "Reference Pixel Physical Value Y" (0018,602A).
     */
    public static final DicomTag ReferencePixelPhysicalValueY = DicomTagDictionary.register(0x0018, 0x602A, DicomVr.floatDouble, "Reference Pixel Physical Value Y");

    /**
     * {@link DicomTag} for "Physical Delta X" (0018,602C).
     */
    public static final DicomTag PhysicalDeltaX = DicomTagDictionary.register(0x0018, 0x602C, DicomVr.floatDouble, "Physical Delta X");

    /**
     * {@link DicomTag} for "Physical Delta Y" (0018,602E).
     */
    public static final DicomTag PhysicalDeltaY = DicomTagDictionary.register(0x0018, 0x602E, DicomVr.floatDouble, "Physical Delta Y");

    /**
     * {@link DicomTag} for "transducer Frequency" (0018,6030).
     */
    public static final DicomTag TransducerFrequency = DicomTagDictionary.register(0x0018, 0x6030, DicomVr.unsignedLong, "transducer Frequency");

    /**
     * {@link DicomTag} for "Transducer Type" (0018,6031).
     */
    public static final DicomTag TransducerType = DicomTagDictionary.register(0x0018, 0x6031, DicomVr.codeString, "Transducer Type");

    /**
     * {@link DicomTag} for "Pulse Repetition Frequency" (0018,6032).
     */
    public static final DicomTag PulseRepetitionFrequency = DicomTagDictionary.register(0x0018, 0x6032, DicomVr.unsignedLong, "Pulse Repetition Frequency");

    /**
     * {@link DicomTag} for "Doppler Correction Angle" (0018,6034).
     */
    public static final DicomTag DopplerCorrectionAngle = DicomTagDictionary.register(0x0018, 0x6034, DicomVr.floatDouble, "Doppler Correction Angle");

    /**
     * {@link DicomTag} for "steering Angle" (0018,6036).
     */
    public static final DicomTag SteeringAngle = DicomTagDictionary.register(0x0018, 0x6036, DicomVr.floatDouble, "steering Angle");

    /**
     * {@link DicomTag} for "Doppler Sample Volume X Position (Retired)" (0018,6038).
     */
    public static final DicomTag DopplerSampleVolumeXPositionRetired = DicomTagDictionary.register(0x0018, 0x6038, DicomVr.unsignedLong, "Doppler Sample Volume X Position (Retired)");

    /**
     * {@link DicomTag} for "Doppler Sample Volume X Position" (0018,6039).
     */
    public static final DicomTag DopplerSampleVolumeXPosition = DicomTagDictionary.register(0x0018, 0x6039, DicomVr.signedLong, "Doppler Sample Volume X Position");

    /**
     * {@link DicomTag} for "Doppler Sample Volume Y Position (Retired)" (0018,603A).
     */
    public static final DicomTag DopplerSampleVolumeYPositionRetired = DicomTagDictionary.register(0x0018, 0x603A, DicomVr.unsignedLong, "Doppler Sample Volume Y Position (Retired)");

    /**
     * {@link DicomTag} for "Doppler Sample Volume Y Position" (0018,603B).
     */
    public static final DicomTag DopplerSampleVolumeYPosition = DicomTagDictionary.register(0x0018, 0x603B, DicomVr.signedLong, "Doppler Sample Volume Y Position");

    /**
     * {@link DicomTag} for "tm-Line Position X0 (Retired)" (0018,603C).
     */
    public static final DicomTag TmLinePositionX0Retired = DicomTagDictionary.register(0x0018, 0x603C, DicomVr.unsignedLong, "tm-Line Position X0 (Retired)");

    /**
     * {@link DicomTag} for "tm-Line Position X0" (0018,603D).
     */
    public static final DicomTag TmLinePositionX0 = DicomTagDictionary.register(0x0018, 0x603D, DicomVr.signedLong, "tm-Line Position X0");

    /**
     * {@link DicomTag} for "tm-Line Position Y0 (Retired)" (0018,603E).
     */
    public static final DicomTag TmLinePositionY0Retired = DicomTagDictionary.register(0x0018, 0x603E, DicomVr.unsignedLong, "tm-Line Position Y0 (Retired)");

    /**
     * {@link DicomTag} for "tm-Line Position Y0" (0018,603F).
     */
    public static final DicomTag TmLinePositionY0 = DicomTagDictionary.register(0x0018, 0x603F, DicomVr.signedLong, "tm-Line Position Y0");

    /**
     * {@link DicomTag} for "tm-Line Position X1 (Retired)" (0018,6040).
     */
    public static final DicomTag TmLinePositionX1Retired = DicomTagDictionary.register(0x0018, 0x6040, DicomVr.unsignedLong, "tm-Line Position X1 (Retired)");

    /**
     * {@link DicomTag} for "tm-Line Position X1" (0018,6041).
     */
    public static final DicomTag TmLinePositionX1 = DicomTagDictionary.register(0x0018, 0x6041, DicomVr.signedLong, "tm-Line Position X1");

    /**
     * {@link DicomTag} for "tm-Line Position Y1 (Retired)" (0018,6042).
     */
    public static final DicomTag TmLinePositionY1Retired = DicomTagDictionary.register(0x0018, 0x6042, DicomVr.unsignedLong, "tm-Line Position Y1 (Retired)");

    /**
     * {@link DicomTag} for "tm-Line Position Y1" (0018,6043).
     */
    public static final DicomTag TmLinePositionY1 = DicomTagDictionary.register(0x0018, 0x6043, DicomVr.signedLong, "tm-Line Position Y1");

    /**
     * {@link DicomTag} for "Pixel Component Organization" (0018,6044).
     */
    public static final DicomTag PixelComponentOrganization = DicomTagDictionary.register(0x0018, 0x6044, DicomVr.unsignedShort, "Pixel Component Organization");

    /**
     * {@link DicomTag} for "Pixel Component Mask" (0018,6046).
     */
    public static final DicomTag PixelComponentMask = DicomTagDictionary.register(0x0018, 0x6046, DicomVr.unsignedLong, "Pixel Component Mask");

    /**
     * {@link DicomTag} for "Pixel Component Range Start" (0018,6048).
     */
    public static final DicomTag PixelComponentRangeStart = DicomTagDictionary.register(0x0018, 0x6048, DicomVr.unsignedLong, "Pixel Component Range Start");

    /**
     * {@link DicomTag} for "Pixel Component Range Stop" (0018,604A).
     */
    public static final DicomTag PixelComponentRangeStop = DicomTagDictionary.register(0x0018, 0x604A, DicomVr.unsignedLong, "Pixel Component Range Stop");

    /**
     * {@link DicomTag} for "Pixel Component Physical Units" (0018,604C).
     */
    public static final DicomTag PixelComponentPhysicalUnits = DicomTagDictionary.register(0x0018, 0x604C, DicomVr.unsignedShort, "Pixel Component Physical Units");

    /**
     * {@link DicomTag} for "Pixel Component Data Type" (0018,604E).
     */
    public static final DicomTag PixelComponentDataType = DicomTagDictionary.register(0x0018, 0x604E, DicomVr.unsignedShort, "Pixel Component Data Type");

    /**
     * {@link DicomTag} for "Number of Table Break Points" (0018,6050).
     */
    public static final DicomTag NumberOfTableBreakPoints = DicomTagDictionary.register(0x0018, 0x6050, DicomVr.unsignedLong, "Number of Table Break Points");

    /**
     * {@link DicomTag} for "table of X Break Points" (0018,6052).
     */
    public static final DicomTag TableOfXBreakPoints = DicomTagDictionary.register(0x0018, 0x6052, DicomVr.unsignedLong, "table of X Break Points");

    /**
     * {@link DicomTag} for "Table of Y Break Points" (0018,6054).
     */
    public static final DicomTag TableOfYBreakPoints = DicomTagDictionary.register(0x0018, 0x6054, DicomVr.floatDouble, "Table of Y Break Points");

    /**
     * {@link DicomTag} for "Number of Table Entries" (0018,6056).
     */
    public static final DicomTag NumberOfTableEntries = DicomTagDictionary.register(0x0018, 0x6056, DicomVr.unsignedLong, "Number of Table Entries");

    /**
     * {@link DicomTag} for "table of Pixel Values" (0018,6058).
     */
    public static final DicomTag TableOfPixelValues = DicomTagDictionary.register(0x0018, 0x6058, DicomVr.unsignedLong, "table of Pixel Values");

    /**
     * {@link DicomTag} for "table of Parameter Values" (0018,605A).
     */
    public static final DicomTag TableOfParameterValues = DicomTagDictionary.register(0x0018, 0x605A, DicomVr.unsignedLong, "table of Parameter Values");

    /**
     * {@link DicomTag} for "Detector Conditions Nominal Flag" (0018,7000).
     */
    public static final DicomTag DetectorConditionsNominalFlag = DicomTagDictionary.register(0x0018, 0x7000, DicomVr.codeString, "Detector Conditions Nominal Flag");

    /**
     * {@link DicomTag} for "Detector Temperature" (0018,7001).
     */
    public static final DicomTag DetectorTemperature = DicomTagDictionary.register(0x0018, 0x7001, DicomVr.decimalString, "Detector Temperature");

    /**
     * {@link DicomTag} for "Detector Type" (0018,7004).
     */
    public static final DicomTag DetectorType = DicomTagDictionary.register(0x0018, 0x7004, DicomVr.codeString, "Detector Type");

    /**
     * {@link DicomTag} for "Detector Configuration" (0018,7005).
     */
    public static final DicomTag DetectorConfiguration = DicomTagDictionary.register(0x0018, 0x7005, DicomVr.codeString, "Detector Configuration");

    /**
     * {@link DicomTag} for "Detector Description" (0018,7006).
     */
    public static final DicomTag DetectorDescription = DicomTagDictionary.register(0x0018, 0x7006, DicomVr.longText, "Detector Description");

    /**
     * {@link DicomTag} for "Detector Mode" (0018,7008).
     */
    public static final DicomTag DetectorMode = DicomTagDictionary.register(0x0018, 0x7008, DicomVr.longText, "Detector Mode");

    /**
     * {@link DicomTag} for "Detector Id" (0018,700A).
     */
    public static final DicomTag DetectorId = DicomTagDictionary.register(0x0018, 0x700A, DicomVr.shortString, "Detector Id");

    /**
     * {@link DicomTag} for "Date of Last Detector Calibration" (0018,700C).
     */
    public static final DicomTag DateOfLastDetectorCalibration = DicomTagDictionary.register(0x0018, 0x700C, DicomVr.date, "Date of Last Detector Calibration");

    /**
     * {@link DicomTag} for "Time of Last Detector Calibration" (0018,700E).
     */
    public static final DicomTag TimeOfLastDetectorCalibration = DicomTagDictionary.register(0x0018, 0x700E, DicomVr.time, "Time of Last Detector Calibration");

    /**
     * {@link DicomTag} for "Exposures on Detector Since Last Calibration" (0018,7010).
     */
    public static final DicomTag ExposuresOnDetectorSinceLastCalibration = DicomTagDictionary.register(0x0018, 0x7010, DicomVr.integerString, "Exposures on Detector Since Last Calibration");

    /**
     * {@link DicomTag} for "Exposures on Detector Since Manufactured" (0018,7011).
     */
    public static final DicomTag ExposuresOnDetectorSinceManufactured = DicomTagDictionary.register(0x0018, 0x7011, DicomVr.integerString, "Exposures on Detector Since Manufactured");

    /**
     * {@link DicomTag} for "Detector Time Since Last Exposure" (0018,7012).
     */
    public static final DicomTag DetectorTimeSinceLastExposure = DicomTagDictionary.register(0x0018, 0x7012, DicomVr.decimalString, "Detector Time Since Last Exposure");

    /**
     * {@link DicomTag} for "Detector Active Time" (0018,7014).
     */
    public static final DicomTag DetectorActiveTime = DicomTagDictionary.register(0x0018, 0x7014, DicomVr.decimalString, "Detector Active Time");

    /**
     * {@link DicomTag} for "Detector Activation Offset From Exposure" (0018,7016).
     */
    public static final DicomTag DetectorActivationOffsetFromExposure = DicomTagDictionary.register(0x0018, 0x7016, DicomVr.decimalString, "Detector Activation Offset From Exposure");

    /**
     * {@link DicomTag} for "Detector Binning" (0018,701A).
     */
    public static final DicomTag DetectorBinning = DicomTagDictionary.register(0x0018, 0x701A, DicomVr.decimalString, "Detector Binning");

    /**
     * {@link DicomTag} for "Detector Element Physical Size" (0018,7020).
     */
    public static final DicomTag DetectorElementPhysicalSize = DicomTagDictionary.register(0x0018, 0x7020, DicomVr.decimalString, "Detector Element Physical Size");

    /**
     * {@link DicomTag} for "Detector Element Spacing" (0018,7022).
     */
    public static final DicomTag DetectorElementSpacing = DicomTagDictionary.register(0x0018, 0x7022, DicomVr.decimalString, "Detector Element Spacing");

    /**
     * {@link DicomTag} for "Detector Active Shape" (0018,7024).
     */
    public static final DicomTag DetectorActiveShape = DicomTagDictionary.register(0x0018, 0x7024, DicomVr.codeString, "Detector Active Shape");

    /**
     * {@link DicomTag} for "Detector Active Dimension(s)" (0018,7026).
     */
    public static final DicomTag DetectorActiveDimensions = DicomTagDictionary.register(0x0018, 0x7026, DicomVr.decimalString, "Detector Active Dimension(s)");

    /**
     * {@link DicomTag} for "Detector Active Origin" (0018,7028).
     */
    public static final DicomTag DetectorActiveOrigin = DicomTagDictionary.register(0x0018, 0x7028, DicomVr.decimalString, "Detector Active Origin");

    /**
     * {@link DicomTag} for "Field of View Origin" (0018,7030).
     */
    public static final DicomTag FieldOfViewOrigin = DicomTagDictionary.register(0x0018, 0x7030, DicomVr.decimalString, "Field of View Origin");

    /**
     * {@link DicomTag} for "Field of View Rotation" (0018,7032).
     */
    public static final DicomTag FieldOfViewRotation = DicomTagDictionary.register(0x0018, 0x7032, DicomVr.decimalString, "Field of View Rotation");

    /**
     * {@link DicomTag} for "Field of View Horizontal Flip" (0018,7034).
     */
    public static final DicomTag FieldOfViewHorizontalFlip = DicomTagDictionary.register(0x0018, 0x7034, DicomVr.codeString, "Field of View Horizontal Flip");

    /**
     * {@link DicomTag} for "Grid Absorbing Material" (0018,7040).
     */
    public static final DicomTag GridAbsorbingMaterial = DicomTagDictionary.register(0x0018, 0x7040, DicomVr.longText, "Grid Absorbing Material");

    /**
     * {@link DicomTag} for "Grid Spacing Material" (0018,7041).
     */
    public static final DicomTag GridSpacingMaterial = DicomTagDictionary.register(0x0018, 0x7041, DicomVr.longText, "Grid Spacing Material");

    /**
     * {@link DicomTag} for "Grid Thickness" (0018,7042).
     */
    public static final DicomTag GridThickness = DicomTagDictionary.register(0x0018, 0x7042, DicomVr.decimalString, "Grid Thickness");

    /**
     * {@link DicomTag} for "Grid Pitch" (0018,7044).
     */
    public static final DicomTag GridPitch = DicomTagDictionary.register(0x0018, 0x7044, DicomVr.decimalString, "Grid Pitch");

    /**
     * {@link DicomTag} for "Grid Aspect Ratio" (0018,7046).
     */
    public static final DicomTag GridAspectRatio = DicomTagDictionary.register(0x0018, 0x7046, DicomVr.integerString, "Grid Aspect Ratio");

    /**
     * {@link DicomTag} for "Grid Period" (0018,7048).
     */
    public static final DicomTag GridPeriod = DicomTagDictionary.register(0x0018, 0x7048, DicomVr.decimalString, "Grid Period");

    /**
     * {@link DicomTag} for "Grid Focal Distance" (0018,704C).
     */
    public static final DicomTag GridFocalDistance = DicomTagDictionary.register(0x0018, 0x704C, DicomVr.decimalString, "Grid Focal Distance");

    /**
     * {@link DicomTag} for "Filter Material" (0018,7050).
     */
    public static final DicomTag FilterMaterial = DicomTagDictionary.register(0x0018, 0x7050, DicomVr.longText, "Filter Material");

    /**
     * {@link DicomTag} for "Filter Thickness Minimum" (0018,7052).
     */
    public static final DicomTag FilterThicknessMinimum = DicomTagDictionary.register(0x0018, 0x7052, DicomVr.decimalString, "Filter Thickness Minimum");

    /**
     * {@link DicomTag} for "Filter Thickness Maximum" (0018,7054).
     */
    public static final DicomTag FilterThicknessMaximum = DicomTagDictionary.register(0x0018, 0x7054, DicomVr.decimalString, "Filter Thickness Maximum");

    /**
     * {@link DicomTag} for "Exposure Control Mode" (0018,7060).
     */
    public static final DicomTag ExposureControlMode = DicomTagDictionary.register(0x0018, 0x7060, DicomVr.codeString, "Exposure Control Mode");

    /**
     * {@link DicomTag} for "Exposure Control Mode Description" (0018,7062).
     */
    public static final DicomTag ExposureControlModeDescription = DicomTagDictionary.register(0x0018, 0x7062, DicomVr.longText, "Exposure Control Mode Description");

    /**
     * {@link DicomTag} for "Exposure Status" (0018,7064).
     */
    public static final DicomTag ExposureStatus = DicomTagDictionary.register(0x0018, 0x7064, DicomVr.codeString, "Exposure Status");

    /**
     * {@link DicomTag} for "Phototimer Setting" (0018,7065).
     */
    public static final DicomTag PhototimerSetting = DicomTagDictionary.register(0x0018, 0x7065, DicomVr.decimalString, "Phototimer Setting");

    /**
     * {@link DicomTag} for "Study Instance Uid" (0020,000D).
     */
    public static final DicomTag StudyInstanceUid = DicomTagDictionary.register(0x0020, 0x000D, DicomVr.uid, "Study Instance Uid");

    /**
     * {@link DicomTag} for "Series Instance Uid" (0020,000E).
     */
    public static final DicomTag SeriesInstanceUid = DicomTagDictionary.register(0x0020, 0x000E, DicomVr.uid, "Series Instance Uid");

    /**
     * {@link DicomTag} for "Study Id" (0020,0010).
     */
    public static final DicomTag StudyId = DicomTagDictionary.register(0x0020, 0x0010, DicomVr.shortString, "Study Id");

    /**
     * {@link DicomTag} for "Series Number" (0020,0011).
     */
    public static final DicomTag SeriesNumber = DicomTagDictionary.register(0x0020, 0x0011, DicomVr.integerString, "Series Number");

    /**
     * {@link DicomTag} for "Acquisition Number" (0020,0012).
     */
    public static final DicomTag AcquisitionNumber = DicomTagDictionary.register(0x0020, 0x0012, DicomVr.integerString, "Acquisition Number");

    /**
     * {@link DicomTag} for "Instance Number" (0020,0013).
     */
    public static final DicomTag InstanceNumber = DicomTagDictionary.register(0x0020, 0x0013, DicomVr.integerString, "Instance Number");

    /**
     * {@link DicomTag} for "Isotope Number" (0020,0014).
     */
    public static final DicomTag IsotopeNumber = DicomTagDictionary.register(0x0020, 0x0014, DicomVr.integerString, "Isotope Number");

    /**
     * {@link DicomTag} for "Phase Number" (0020,0015).
     */
    public static final DicomTag PhaseNumber = DicomTagDictionary.register(0x0020, 0x0015, DicomVr.integerString, "Phase Number");

    /**
     * {@link DicomTag} for "Interval Number" (0020,0016).
     */
    public static final DicomTag IntervalNumber = DicomTagDictionary.register(0x0020, 0x0016, DicomVr.integerString, "Interval Number");

    /**
     * {@link DicomTag} for "time Slot Number" (0020,0017).
     */
    public static final DicomTag TimeSlotNumber = DicomTagDictionary.register(0x0020, 0x0017, DicomVr.integerString, "time Slot Number");

    /**
     * {@link DicomTag} for "Angle Number" (0020,0018).
     */
    public static final DicomTag AngleNumber = DicomTagDictionary.register(0x0020, 0x0018, DicomVr.integerString, "Angle Number");

    /**
     * {@link DicomTag} for "Patient Orientation" (0020,0020).
     */
    public static final DicomTag PatientOrientation = DicomTagDictionary.register(0x0020, 0x0020, DicomVr.codeString, "Patient Orientation");

    /**
     * {@link DicomTag} for "Overlay Number" (0020,0022).
     */
    public static final DicomTag OverlayNumber = DicomTagDictionary.register(0x0020, 0x0022, DicomVr.unsignedShort, "Overlay Number");

    /**
     * {@link DicomTag} for "Curve Number" (0020,0024).
     */
    public static final DicomTag CurveNumber = DicomTagDictionary.register(0x0020, 0x0024, DicomVr.unsignedShort, "Curve Number");

    /**
     * {@link DicomTag} for "Image Position" (0020,0030).
     */
    public static final DicomTag ImagePosition = DicomTagDictionary.register(0x0020, 0x0030, DicomVr.decimalString, "Image Position");

    /**
     * {@link DicomTag} for "Image Position (Patient)" (0020,0032).
     */
    public static final DicomTag ImagePositionPatient = DicomTagDictionary.register(0x0020, 0x0032, DicomVr.decimalString, "Image Position (Patient)");

    /**
     * {@link DicomTag} for "Image Orientation (Patient)" (0020,0037).
     */
    public static final DicomTag ImageOrientationPatient = DicomTagDictionary.register(0x0020, 0x0037, DicomVr.decimalString, "Image Orientation (Patient)");

    /**
     * {@link DicomTag} for "Location" (0020,0050).
     */
    public static final DicomTag Location = DicomTagDictionary.register(0x0020, 0x0050, DicomVr.decimalString, "Location");

    /**
     * {@link DicomTag} for "Frame of Reference Uid" (0020,0052).
     */
    public static final DicomTag FrameOfReferenceUid = DicomTagDictionary.register(0x0020, 0x0052, DicomVr.uid, "Frame of Reference Uid");

    /**
     * {@link DicomTag} for "Laterality" (0020,0060).
     */
    public static final DicomTag Laterality = DicomTagDictionary.register(0x0020, 0x0060, DicomVr.codeString, "Laterality");

    /**
     * {@link DicomTag} for "Image Geometry Type" (0020,0070).
     */
    public static final DicomTag ImageGeometryType = DicomTagDictionary.register(0x0020, 0x0070, DicomVr.longString, "Image Geometry Type");

    /**
     * {@link DicomTag} for "Masking Image" (0020,0080).
     */
    public static final DicomTag MaskingImage = DicomTagDictionary.register(0x0020, 0x0080, DicomVr.uid, "Masking Image");

    /**
     * {@link DicomTag} for "temporal Position Identifier" (0020,0100).
     */
    public static final DicomTag TemporalPositionIdentifier = DicomTagDictionary.register(0x0020, 0x0100, DicomVr.integerString, "temporal Position Identifier");

    /**
     * {@link DicomTag} for "Number of Temporal Positions" (0020,0105).
     */
    public static final DicomTag NumberOfTemporalPositions = DicomTagDictionary.register(0x0020, 0x0105, DicomVr.integerString, "Number of Temporal Positions");

    /**
     * {@link DicomTag} for "temporal Resolution" (0020,0110).
     */
    public static final DicomTag TemporalResolution = DicomTagDictionary.register(0x0020, 0x0110, DicomVr.decimalString, "temporal Resolution");

    /**
     * {@link DicomTag} for "Series in Study" (0020,1000).
     */
    public static final DicomTag SeriesInStudy = DicomTagDictionary.register(0x0020, 0x1000, DicomVr.integerString, "Series in Study");

    /**
     * {@link DicomTag} for "Images in Acquisition" (0020,1002).
     */
    public static final DicomTag ImagesInAcquisition = DicomTagDictionary.register(0x0020, 0x1002, DicomVr.integerString, "Images in Acquisition");

    /**
     * {@link DicomTag} for "Acquisitions in Study" (0020,1004).
     */
    public static final DicomTag AcquisitionsInStudy = DicomTagDictionary.register(0x0020, 0x1004, DicomVr.integerString, "Acquisitions in Study");

    /**
     * {@link DicomTag} for "Position Reference Indicator" (0020,1040).
     */
    public static final DicomTag PositionReferenceIndicator = DicomTagDictionary.register(0x0020, 0x1040, DicomVr.longString, "Position Reference Indicator");

    /**
     * {@link DicomTag} for "Slice Location" (0020,1041).
     */
    public static final DicomTag SliceLocation = DicomTagDictionary.register(0x0020, 0x1041, DicomVr.decimalString, "Slice Location");

    /**
     * {@link DicomTag} for "Other Study Numbers" (0020,1070).
     */
    public static final DicomTag OtherStudyNumbers = DicomTagDictionary.register(0x0020, 0x1070, DicomVr.integerString, "Other Study Numbers");

    /**
     * {@link DicomTag} for "Number of Patient Related Studies" (0020,1200).
     */
    public static final DicomTag NumberOfPatientRelatedStudies = DicomTagDictionary.register(0x0020, 0x1200, DicomVr.integerString, "Number of Patient Related Studies");

    /**
     * {@link DicomTag} for "Number of Patient Related Series" (0020,1202).
     */
    public static final DicomTag NumberOfPatientRelatedSeries = DicomTagDictionary.register(0x0020, 0x1202, DicomVr.integerString, "Number of Patient Related Series");

    /**
     * {@link DicomTag} for "Number of Patient Related Instances" (0020,1204).
     */
    public static final DicomTag NumberOfPatientRelatedInstances = DicomTagDictionary.register(0x0020, 0x1204, DicomVr.integerString, "Number of Patient Related Instances");

    /**
     * {@link DicomTag} for "Number of Study Related Series" (0020,1206).
     */
    public static final DicomTag NumberOfStudyRelatedSeries = DicomTagDictionary.register(0x0020, 0x1206, DicomVr.integerString, "Number of Study Related Series");

    /**
     * {@link DicomTag} for "Number of Study Related Instances" (0020,1208).
     */
    public static final DicomTag NumberOfStudyRelatedInstances = DicomTagDictionary.register(0x0020, 0x1208, DicomVr.integerString, "Number of Study Related Instances");

    /**
     * {@link DicomTag} for "Image Comments" (0020,4000).
     */
    public static final DicomTag ImageComments = DicomTagDictionary.register(0x0020, 0x4000, DicomVr.longText, "Image Comments");

    /**
     * {@link DicomTag} for "Samples per Pixel." (0028,0002).
     */
    public static final DicomTag SamplesPerPixel = DicomTagDictionary.register(0x0028, 0x0002, DicomVr.unsignedShort, "Samples per Pixel.");

    /**
     * {@link DicomTag} for "Photometric Interpretation." (0028,0004).
     */
    public static final DicomTag PhotometricInterpretation = DicomTagDictionary.register(0x0028, 0x0004, DicomVr.codeString, "Photometric Interpretation.");

    /**
     * {@link DicomTag} for "Planar Configuration." (0028,0006).
     */
    public static final DicomTag PlanarConfiguration = DicomTagDictionary.register(0x0028, 0x0006, DicomVr.unsignedShort, "Planar Configuration.");

    /**
     * {@link DicomTag} for "Number of Frames." (0028,0008).
     */
    public static final DicomTag NumberOfFrames = DicomTagDictionary.register(0x0028, 0x0008, DicomVr.integerString, "Number of Frames.");

    /**
     * {@link DicomTag} for "Frame Increment Pointer" (0028,0009).
     */
    public static final DicomTag FrameIncrementPointer = DicomTagDictionary.register(0x0028, 0x0009, DicomVr.attributeTag, "Frame Increment Pointer");

    /**
     * {@link DicomTag} for "Number of rows in the image." (0028,0010).
     */
    public static final DicomTag NumberOfRowsInTheImage = DicomTagDictionary.register(0x0028, 0x0010, DicomVr.unsignedShort, "Number of rows in the image.");

    /**
     * {@link DicomTag} for "Number of columns in the image." (0028,0011).
     */
    public static final DicomTag NumberOfColumnsInTheImage = DicomTagDictionary.register(0x0028, 0x0011, DicomVr.unsignedShort, "Number of columns in the image.");

    /**
     * {@link DicomTag} for "Pixel Spacing" (0028,0030).
     */
    public static final DicomTag PixelSpacing = DicomTagDictionary.register(0x0028, 0x0030, DicomVr.decimalString, "Pixel Spacing");

    /**
     * {@link DicomTag} for "Zoom Factor" (0028,0031).
     */
    public static final DicomTag ZoomFactor = DicomTagDictionary.register(0x0028, 0x0031, DicomVr.decimalString, "Zoom Factor");

    /**
     * {@link DicomTag} for "Zoom Center" (0028,0032).
     */
    public static final DicomTag ZoomCenter = DicomTagDictionary.register(0x0028, 0x0032, DicomVr.decimalString, "Zoom Center");

    /**
     * {@link DicomTag} for "Pixel Aspect Ratio" (0028,0034).
     */
    public static final DicomTag PixelAspectRatio = DicomTagDictionary.register(0x0028, 0x0034, DicomVr.integerString, "Pixel Aspect Ratio");

    /**
     * {@link DicomTag} for "Corrected Image" (0028,0051).
     */
    public static final DicomTag CorrectedImage = DicomTagDictionary.register(0x0028, 0x0051, DicomVr.codeString, "Corrected Image");

    /**
     * {@link DicomTag} for "Bits Allocated." (0028,0100).
     */
    public static final DicomTag BitsAllocated = DicomTagDictionary.register(0x0028, 0x0100, DicomVr.unsignedShort, "Bits Allocated.");

    /**
     * {@link DicomTag} for "Bits Stored." (0028,0101).
     */
    public static final DicomTag BitsStored = DicomTagDictionary.register(0x0028, 0x0101, DicomVr.unsignedShort, "Bits Stored.");

    /**
     * {@link DicomTag} for "High Bit." (0028,0102).
     */
    public static final DicomTag HighBit = DicomTagDictionary.register(0x0028, 0x0102, DicomVr.unsignedShort, "High Bit.");

    /**
     * {@link DicomTag} for "Pixel Representation." (0028,0103).
     */
    public static final DicomTag PixelRepresentation = DicomTagDictionary.register(0x0028, 0x0103, DicomVr.unsignedShort, "Pixel Representation.");

    /**
     * {@link DicomTag} for "Smallest Image Pixel Value" (0028,0106).
     */
    public static final DicomTag SmallestImagePixelValue = DicomTagDictionary.register(0x0028, 0x0106, DicomVr.unsignedShort, "Smallest Image Pixel Value");

    /**
     * {@link DicomTag} for "Largest Image Pixel Value" (0028,0107).
     */
    public static final DicomTag LargestImagePixelValue = DicomTagDictionary.register(0x0028, 0x0107, DicomVr.unsignedShort, "Largest Image Pixel Value");

    /**
     * {@link DicomTag} for "Smallest Pixel Value in Series" (0028,0108).
     */
    public static final DicomTag SmallestPixelValueInSeries = DicomTagDictionary.register(0x0028, 0x0108, DicomVr.unsignedShort, "Smallest Pixel Value in Series");

    /**
     * {@link DicomTag} for "Largest Pixel Value in Series" (0028,0109).
     */
    public static final DicomTag LargestPixelValueInSeries = DicomTagDictionary.register(0x0028, 0x0109, DicomVr.unsignedShort, "Largest Pixel Value in Series");

    /**
     * {@link DicomTag} for "Pixel Padding Value" (0028,0120).
     */
    public static final DicomTag PixelPaddingValue = DicomTagDictionary.register(0x0028, 0x0120, DicomVr.unsignedShort, "Pixel Padding Value");

    /**
     * {@link DicomTag} for "Quality Control Image" (0028,0300).
     */
    public static final DicomTag QualityControlImage = DicomTagDictionary.register(0x0028, 0x0300, DicomVr.codeString, "Quality Control Image");

    /**
     * {@link DicomTag} for "Burned In Annotation" (0028,0301).
     */
    public static final DicomTag BurnedInAnnotation = DicomTagDictionary.register(0x0028, 0x0301, DicomVr.codeString, "Burned In Annotation");

    /**
     * {@link DicomTag} for "Pixel Intensity Relationship" (0028,1040).
     */
    public static final DicomTag PixelIntensityRelationship = DicomTagDictionary.register(0x0028, 0x1040, DicomVr.codeString, "Pixel Intensity Relationship");

    /**
     * {@link DicomTag} for "Pixel Intensity Relationship Sign" (0028,1041).
     */
    public static final DicomTag PixelIntensityRelationshipSign = DicomTagDictionary.register(0x0028, 0x1041, DicomVr.signedShort, "Pixel Intensity Relationship Sign");

    /**
     * {@link DicomTag} for "Window Center" (0028,1050).
     */
    public static final DicomTag WindowCenter = DicomTagDictionary.register(0x0028, 0x1050, DicomVr.decimalString, "Window Center");

    /**
     * {@link DicomTag} for "Window Width" (0028,1051).
     */
    public static final DicomTag WindowWidth = DicomTagDictionary.register(0x0028, 0x1051, DicomVr.decimalString, "Window Width");

    /**
     * {@link DicomTag} for "Rescale Intercept" (0028,1052).
     */
    public static final DicomTag RescaleIntercept = DicomTagDictionary.register(0x0028, 0x1052, DicomVr.decimalString, "Rescale Intercept");

    /**
     * {@link DicomTag} for "Rescale Slope" (0028,1053).
     */
    public static final DicomTag RescaleSlope = DicomTagDictionary.register(0x0028, 0x1053, DicomVr.decimalString, "Rescale Slope");

    /**
     * {@link DicomTag} for "Rescale Type" (0028,1054).
     */
    public static final DicomTag RescaleType = DicomTagDictionary.register(0x0028, 0x1054, DicomVr.longString, "Rescale Type");

    /**
     * {@link DicomTag} for "Window Center & Width Explanation" (0028,1055).
     */
    public static final DicomTag WindowCenterAndWidthExplanation = DicomTagDictionary.register(0x0028, 0x1055, DicomVr.longString, "Window Center & Width Explanation");

    /**
     * {@link DicomTag} for "Red Palette Color Lookup Table Descriptor" (0028,1101).
     */
    public static final DicomTag RedPaletteColorLookupTableDescriptor = DicomTagDictionary.register(0x0028, 0x1101, DicomVr.unsignedShort, "Red Palette Color Lookup Table Descriptor");

    /**
     * {@link DicomTag} for "Green Palette Color Lookup Table Descriptor" (0028,1102).
     */
    public static final DicomTag GreenPaletteColorLookupTableDescriptor = DicomTagDictionary.register(0x0028, 0x1102, DicomVr.unsignedShort, "Green Palette Color Lookup Table Descriptor");

    /**
     * {@link DicomTag} for "Blue Palette Color Lookup Table Descriptor" (0028,1103).
     */
    public static final DicomTag BluePaletteColorLookupTableDescriptor = DicomTagDictionary.register(0x0028, 0x1103, DicomVr.unsignedShort, "Blue Palette Color Lookup Table Descriptor");

    /**
     * {@link DicomTag} for "Alpha Palette Color Lookup Table Descriptor" (0028,1104).
     */
    public static final DicomTag AlphaPaletteColorLookupTableDescriptor = DicomTagDictionary.register(0x0028, 0x1104, DicomVr.unsignedShort, "Alpha Palette Color Lookup Table Descriptor");

    /**
     * {@link DicomTag} for "Red Palette Color Lookup Table Data" (0028,1201).
     */
    public static final DicomTag RedPaletteColorLookupTableData = DicomTagDictionary.register(0x0028, 0x1201, DicomVr.otherWord, "Red Palette Color Lookup Table Data");

    /**
     * {@link DicomTag} for "Green Palette Color Lookup Table Data" (0028,1202).
     */
    public static final DicomTag GreenPaletteColorLookupTableData = DicomTagDictionary.register(0x0028, 0x1202, DicomVr.otherWord, "Green Palette Color Lookup Table Data");

    /**
     * {@link DicomTag} for "Blue Palette Color Lookup Table Data" (0028,1203).
     */
    public static final DicomTag BluePaletteColorLookupTableData = DicomTagDictionary.register(0x0028, 0x1203, DicomVr.otherWord, "Blue Palette Color Lookup Table Data");

    /**
     * {@link DicomTag} for "Alpha Palette Color Lookup Table Data" (0028,1204).
     */
    public static final DicomTag AlphaPaletteColorLookupTableData = DicomTagDictionary.register(0x0028, 0x1204, DicomVr.otherWord, "Alpha Palette Color Lookup Table Data");

    /**
     * {@link DicomTag} for "Lossy Image Compression" (0028,2110).
     */
    public static final DicomTag LossyImageCompression = DicomTagDictionary.register(0x0028, 0x2110, DicomVr.codeString, "Lossy Image Compression");

    /**
     * {@link DicomTag} for "Modality Lut Sequence" (0028,3000).
     */
    public static final DicomTag ModalityLutSequence = DicomTagDictionary.register(0x0028, 0x3000, DicomVr.sequence, "Modality Lut Sequence");

    /**
     * {@link DicomTag} for "Lut Descriptor" (0028,3002).
     */
    public static final DicomTag LutDescriptor = DicomTagDictionary.register(0x0028, 0x3002, DicomVr.unsignedShort, "Lut Descriptor");

    /**
     * {@link DicomTag} for "Lut Explanation" (0028,3003).
     */
    public static final DicomTag LutExplanation = DicomTagDictionary.register(0x0028, 0x3003, DicomVr.longString, "Lut Explanation");

    /**
     * {@link DicomTag} for "Modality Lut Type" (0028,3004).
     */
    public static final DicomTag ModalityLutType = DicomTagDictionary.register(0x0028, 0x3004, DicomVr.longString, "Modality Lut Type");

    /**
     * {@link DicomTag} for "Lut Data" (0028,3006).
     */
    public static final DicomTag LutData = DicomTagDictionary.register(0x0028, 0x3006, DicomVr.unsignedShort, "Lut Data");

    /**
     * {@link DicomTag} for "VOI Lut Sequence" (0028,3010).
     */
    public static final DicomTag VoiLutSequence = DicomTagDictionary.register(0x0028, 0x3010, DicomVr.sequence, "VOI Lut Sequence");

    /**
     * {@link DicomTag} for "Study Status Id" (0032,000A).
     */
    public static final DicomTag StudyStatusId = DicomTagDictionary.register(0x0032, 0x000A, DicomVr.codeString, "Study Status Id");

    /**
     * {@link DicomTag} for "Study Priority Id" (0032,000C).
     */
    public static final DicomTag StudyPriorityId = DicomTagDictionary.register(0x0032, 0x000C, DicomVr.codeString, "Study Priority Id");

    /**
     * {@link DicomTag} for "Study Id Issuer" (0032,0012).
     */
    public static final DicomTag StudyIdIssuer = DicomTagDictionary.register(0x0032, 0x0012, DicomVr.longString, "Study Id Issuer");

    /**
     * {@link DicomTag} for "Study Verified Date" (0032,0032).
     */
    public static final DicomTag StudyVerifiedDate = DicomTagDictionary.register(0x0032, 0x0032, DicomVr.date, "Study Verified Date");

    /**
     * {@link DicomTag} for "Study Verified Time" (0032,0033).
     */
    public static final DicomTag StudyVerifiedTime = DicomTagDictionary.register(0x0032, 0x0033, DicomVr.time, "Study Verified Time");

    /**
     * {@link DicomTag} for "Study Read Date" (0032,0034).
     */
    public static final DicomTag StudyReadDate = DicomTagDictionary.register(0x0032, 0x0034, DicomVr.date, "Study Read Date");

    /**
     * {@link DicomTag} for "Study Read Time" (0032,0035).
     */
    public static final DicomTag StudyReadTime = DicomTagDictionary.register(0x0032, 0x0035, DicomVr.time, "Study Read Time");

    /**
     * {@link DicomTag} for "Scheduled Study Start Date" (0032,1000).
     */
    public static final DicomTag ScheduledStudyStartDate = DicomTagDictionary.register(0x0032, 0x1000, DicomVr.date, "Scheduled Study Start Date");

    /**
     * {@link DicomTag} for "Scheduled Study Start Time" (0032,1001).
     */
    public static final DicomTag ScheduledStudyStartTime = DicomTagDictionary.register(0x0032, 0x1001, DicomVr.time, "Scheduled Study Start Time");

    /**
     * {@link DicomTag} for "Scheduled Study Stop Date" (0032,1010).
     */
    public static final DicomTag ScheduledStudyStopDate = DicomTagDictionary.register(0x0032, 0x1010, DicomVr.date, "Scheduled Study Stop Date");

    /**
     * {@link DicomTag} for "Scheduled Study Stop Time" (0032,1011).
     */
    public static final DicomTag ScheduledStudyStopTime = DicomTagDictionary.register(0x0032, 0x1011, DicomVr.time, "Scheduled Study Stop Time");

    /**
     * {@link DicomTag} for "Scheduled Study Location" (0032,1020).
     */
    public static final DicomTag ScheduledStudyLocation = DicomTagDictionary.register(0x0032, 0x1020, DicomVr.longString, "Scheduled Study Location");

    /**
     * {@link DicomTag} for "Scheduled Study Location Ae Title" (0032,1021).
     */
    public static final DicomTag ScheduledStudyLocationAeTitle = DicomTagDictionary.register(0x0032, 0x1021, DicomVr.applicationEntity, "Scheduled Study Location Ae Title");

    /**
     * {@link DicomTag} for "Reason for Study" (0032,1030).
     */
    public static final DicomTag ReasonForStudy = DicomTagDictionary.register(0x0032, 0x1030, DicomVr.longString, "Reason for Study");

    /**
     * {@link DicomTag} for "Requesting Physician" (0032,1032).
     */
    public static final DicomTag RequestingPhysician = DicomTagDictionary.register(0x0032, 0x1032, DicomVr.personName, "Requesting Physician");

    /**
     * {@link DicomTag} for "Requesting Service" (0032,1033).
     */
    public static final DicomTag RequestingService = DicomTagDictionary.register(0x0032, 0x1033, DicomVr.longString, "Requesting Service");

    /**
     * {@link DicomTag} for "Study Arrival Date" (0032,1040).
     */
    public static final DicomTag StudyArrivalDate = DicomTagDictionary.register(0x0032, 0x1040, DicomVr.date, "Study Arrival Date");

    /**
     * {@link DicomTag} for "Study Arrival Time" (0032,1041).
     */
    public static final DicomTag StudyArrivalTime = DicomTagDictionary.register(0x0032, 0x1041, DicomVr.time, "Study Arrival Time");

    /**
     * {@link DicomTag} for "Study Completion Date" (0032,1050).
     */
    public static final DicomTag StudyCompletionDate = DicomTagDictionary.register(0x0032, 0x1050, DicomVr.date, "Study Completion Date");

    /**
     * {@link DicomTag} for "Study Completion Time" (0032,1051).
     */
    public static final DicomTag StudyCompletionTime = DicomTagDictionary.register(0x0032, 0x1051, DicomVr.time, "Study Completion Time");

    /**
     * {@link DicomTag} for "Study Component Status Id" (0032,1055).
     */
    public static final DicomTag StudyComponentStatusId = DicomTagDictionary.register(0x0032, 0x1055, DicomVr.codeString, "Study Component Status Id");

    /**
     * {@link DicomTag} for "Requested Procedure Description" (0032,1060).
     */
    public static final DicomTag RequestedProcedureDescription = DicomTagDictionary.register(0x0032, 0x1060, DicomVr.longString, "Requested Procedure Description");

    /**
     * {@link DicomTag} for "Requested Procedure Code Sequence" (0032,1064).
     */
    public static final DicomTag RequestedProcedureCodeSequence = DicomTagDictionary.register(0x0032, 0x1064, DicomVr.sequence, "Requested Procedure Code Sequence");

    /**
     * {@link DicomTag} for "Requested Contrast Agent" (0032,1070).
     */
    public static final DicomTag RequestedContrastAgent = DicomTagDictionary.register(0x0032, 0x1070, DicomVr.longString, "Requested Contrast Agent");

    /**
     * {@link DicomTag} for "Study Comments" (0032,4000).
     */
    public static final DicomTag StudyComments = DicomTagDictionary.register(0x0032, 0x4000, DicomVr.longText, "Study Comments");

    /**
     * {@link DicomTag} for "Scheduled Station Ae Title" (0040,0001).
     */
    public static final DicomTag ScheduledStationAeTitle = DicomTagDictionary.register(0x0040, 0x0001, DicomVr.applicationEntity, "Scheduled Station Ae Title");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Start Date" (0040,0002).
     */
    public static final DicomTag ScheduledProcedureStepStartDate = DicomTagDictionary.register(0x0040, 0x0002, DicomVr.date, "Scheduled Procedure Step Start Date");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Start Time" (0040,0003).
     */
    public static final DicomTag ScheduledProcedureStepStartTime = DicomTagDictionary.register(0x0040, 0x0003, DicomVr.time, "Scheduled Procedure Step Start Time");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step End Date" (0040,0004).
     */
    public static final DicomTag ScheduledProcedureStepEndDate = DicomTagDictionary.register(0x0040, 0x0004, DicomVr.date, "Scheduled Procedure Step End Date");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step End Time" (0040,0005).
     */
    public static final DicomTag ScheduledProcedureStepEndTime = DicomTagDictionary.register(0x0040, 0x0005, DicomVr.time, "Scheduled Procedure Step End Time");

    /**
     * {@link DicomTag} for "Scheduled Performing Physician's Name" (0040,0006).
     */
    public static final DicomTag ScheduledPerformingPhysiciansName = DicomTagDictionary.register(0x0040, 0x0006, DicomVr.personName, "Scheduled Performing Physician's Name");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Description" (0040,0007).
     */
    public static final DicomTag ScheduledProcedureStepDescription = DicomTagDictionary.register(0x0040, 0x0007, DicomVr.longString, "Scheduled Procedure Step Description");

    /**
     * {@link DicomTag} for "Scheduled Protocol Code Sequence" (0040,0008).
     */
    public static final DicomTag ScheduledProtocolCodeSequence = DicomTagDictionary.register(0x0040, 0x0008, DicomVr.sequence, "Scheduled Protocol Code Sequence");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Id" (0040,0009).
     */
    public static final DicomTag ScheduledProcedureStepId = DicomTagDictionary.register(0x0040, 0x0009, DicomVr.shortString, "Scheduled Procedure Step Id");

    /**
     * {@link DicomTag} for "Scheduled Station Name" (0040,0010).
     */
    public static final DicomTag ScheduledStationName = DicomTagDictionary.register(0x0040, 0x0010, DicomVr.shortString, "Scheduled Station Name");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Location" (0040,0011).
     */
    public static final DicomTag ScheduledProcedureStepLocation = DicomTagDictionary.register(0x0040, 0x0011, DicomVr.shortString, "Scheduled Procedure Step Location");

    /**
     * {@link DicomTag} for "Pre-Medication" (0040,0012).
     */
    public static final DicomTag PreMedication = DicomTagDictionary.register(0x0040, 0x0012, DicomVr.longString, "Pre-Medication");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Status" (0040,0020).
     */
    public static final DicomTag ScheduledProcedureStepStatus = DicomTagDictionary.register(0x0040, 0x0020, DicomVr.codeString, "Scheduled Procedure Step Status");

    /**
     * {@link DicomTag} for "Scheduled Procedure Step Sequence" (0040,0100).
     */
    public static final DicomTag ScheduledProcedureStepSequence = DicomTagDictionary.register(0x0040, 0x0100, DicomVr.sequence, "Scheduled Procedure Step Sequence");

    /**
     * {@link DicomTag} for "Referenced Non-Image Composite Sop Instance Sequence" (0040,0220).
     */
    public static final DicomTag ReferencedNonImageCompositeSopInstanceSequence = DicomTagDictionary.register(0x0040, 0x0220, DicomVr.sequence, "Referenced Non-Image Composite Sop Instance Sequence");

    /**
     * {@link DicomTag} for "Performed Station Ae Title" (0040,0241).
     */
    public static final DicomTag PerformedStationAeTitle = DicomTagDictionary.register(0x0040, 0x0241, DicomVr.applicationEntity, "Performed Station Ae Title");

    /**
     * {@link DicomTag} for "Performed Station Name" (0040,0242).
     */
    public static final DicomTag PerformedStationName = DicomTagDictionary.register(0x0040, 0x0242, DicomVr.shortString, "Performed Station Name");

    /**
     * {@link DicomTag} for "Performed Location" (0040,0243).
     */
    public static final DicomTag PerformedLocation = DicomTagDictionary.register(0x0040, 0x0243, DicomVr.shortString, "Performed Location");

    /**
     * {@link DicomTag} for "Performed Procedure Step Start Date" (0040,0244).
     */
    public static final DicomTag PerformedProcedureStepStartDate = DicomTagDictionary.register(0x0040, 0x0244, DicomVr.date, "Performed Procedure Step Start Date");

    /**
     * {@link DicomTag} for "Performed Procedure Step Start Time" (0040,0245).
     */
    public static final DicomTag PerformedProcedureStepStartTime = DicomTagDictionary.register(0x0040, 0x0245, DicomVr.time, "Performed Procedure Step Start Time");

    /**
     * {@link DicomTag} for "Performed Procedure Step End Date" (0040,0250).
     */
    public static final DicomTag PerformedProcedureStepEndDate = DicomTagDictionary.register(0x0040, 0x0250, DicomVr.date, "Performed Procedure Step End Date");

    /**
     * {@link DicomTag} for "Performed Procedure Step End Time" (0040,0251).
     */
    public static final DicomTag PerformedProcedureStepEndTime = DicomTagDictionary.register(0x0040, 0x0251, DicomVr.time, "Performed Procedure Step End Time");

    /**
     * {@link DicomTag} for "Performed Procedure Step Status" (0040,0252).
     */
    public static final DicomTag PerformedProcedureStepStatus = DicomTagDictionary.register(0x0040, 0x0252, DicomVr.codeString, "Performed Procedure Step Status");

    /**
     * {@link DicomTag} for "Performed Procedure Step Id" (0040,0253).
     */
    public static final DicomTag PerformedProcedureStepIdValue = DicomTagDictionary.register(0x0040, 0x0253, DicomVr.shortString, "Performed Procedure Step Id");

    /**
     * {@link DicomTag} for "Performed Procedure Step Description" (0040,0254).
     */
    public static final DicomTag PerformedProcedureStepDescription = DicomTagDictionary.register(0x0040, 0x0254, DicomVr.longString, "Performed Procedure Step Description");

    /**
     * {@link DicomTag} for "Performed Procedure Type Description" (0040,0255).
     */
    public static final DicomTag PerformedProcedureTypeDescription = DicomTagDictionary.register(0x0040, 0x0255, DicomVr.longString, "Performed Procedure Type Description");

    /**
     * {@link DicomTag} for "Performed Protocol Code Sequence" (0040,0260).
     */
    public static final DicomTag PerformedProtocolCodeSequence = DicomTagDictionary.register(0x0040, 0x0260, DicomVr.sequence, "Performed Protocol Code Sequence");

    /**
     * {@link DicomTag} for "Scheduled Step Attributes Sequence" (0040,0270).
     */
    public static final DicomTag ScheduledStepAttributesSequence = DicomTagDictionary.register(0x0040, 0x0270, DicomVr.sequence, "Scheduled Step Attributes Sequence");

    /**
     * {@link DicomTag} for "Request Attributes Sequence" (0040,0275).
     */
    public static final DicomTag RequestAttributesSequence = DicomTagDictionary.register(0x0040, 0x0275, DicomVr.sequence, "Request Attributes Sequence");

    /**
     * {@link DicomTag} for "Comments on the Performed Procedure Step" (0040,0280).
     */
    public static final DicomTag CommentsOnThePerformedProcedureStep = DicomTagDictionary.register(0x0040, 0x0280, DicomVr.shortText, "Comments on the Performed Procedure Step");

    /**
     * {@link DicomTag} for "Quantity Sequence" (0040,0293).
     */
    public static final DicomTag QuantitySequence = DicomTagDictionary.register(0x0040, 0x0293, DicomVr.sequence, "Quantity Sequence");

    /**
     * {@link DicomTag} for "quantity" (0040,0294).
     */
    public static final DicomTag Quantity = DicomTagDictionary.register(0x0040, 0x0294, DicomVr.decimalString, "quantity");

    /**
     * {@link DicomTag} for "Measuring Units Sequence" (0040,0295).
     */
    public static final DicomTag MeasuringUnitsSequence = DicomTagDictionary.register(0x0040, 0x0295, DicomVr.sequence, "Measuring Units Sequence");

    /**
     * {@link DicomTag} for "Billing Item Sequence" (0040,0296).
     */
    public static final DicomTag BillingItemSequence = DicomTagDictionary.register(0x0040, 0x0296, DicomVr.sequence, "Billing Item Sequence");

    /**
     * {@link DicomTag} for "Total Time of Fluoroscopy" (0040,0300).
     */
    public static final DicomTag TotalTimeOfFluoroscopy = DicomTagDictionary.register(0x0040, 0x0300, DicomVr.unsignedShort, "Total Time of Fluoroscopy");

    /**
     * {@link DicomTag} for "Total Number of Exposures" (0040,0301).
     */
    public static final DicomTag TotalNumberOfExposures = DicomTagDictionary.register(0x0040, 0x0301, DicomVr.unsignedShort, "Total Number of Exposures");

    /**
     * {@link DicomTag} for "Entrance Dose" (0040,0302).
     */
    public static final DicomTag EntranceDose = DicomTagDictionary.register(0x0040, 0x0302, DicomVr.unsignedShort, "Entrance Dose");

    /**
     * {@link DicomTag} for "Exposed Area" (0040,0303).
     */
    public static final DicomTag ExposedArea = DicomTagDictionary.register(0x0040, 0x0303, DicomVr.unsignedShort, "Exposed Area");

    /**
     * {@link DicomTag} for "Distance Source to Entrance" (0040,0306).
     */
    public static final DicomTag DistanceSourceToEntrance = DicomTagDictionary.register(0x0040, 0x0306, DicomVr.decimalString, "Distance Source to Entrance");

    /**
     * {@link DicomTag} for "Distance Source to Support" (0040,0307).
     */
    public static final DicomTag DistanceSourceToSupport = DicomTagDictionary.register(0x0040, 0x0307, DicomVr.decimalString, "Distance Source to Support");

    /**
     * {@link DicomTag} for "Comments on Radiation Dose" (0040,0310).
     */
    public static final DicomTag CommentsOnRadiationDose = DicomTagDictionary.register(0x0040, 0x0310, DicomVr.shortText, "Comments on Radiation Dose");

    /**
     * {@link DicomTag} for "X-Ray Output" (0040,0312).
     */
    public static final DicomTag XRayOutput = DicomTagDictionary.register(0x0040, 0x0312, DicomVr.decimalString, "X-Ray Output");

    /**
     * {@link DicomTag} for "half Value Layer" (0040,0314).
     */
    public static final DicomTag HalfValueLayer = DicomTagDictionary.register(0x0040, 0x0314, DicomVr.decimalString, "half Value Layer");

    /**
     * {@link DicomTag} for "Organ Dose" (0040,0316).
     */
    public static final DicomTag OrganDose = DicomTagDictionary.register(0x0040, 0x0316, DicomVr.decimalString, "Organ Dose");

    /**
     * {@link DicomTag} for "Organ Exposed" (0040,0318).
     */
    public static final DicomTag OrganExposed = DicomTagDictionary.register(0x0040, 0x0318, DicomVr.codeString, "Organ Exposed");

    /**
     * {@link DicomTag} for "Billing Procedure Step Sequence" (0040,0320).
     */
    public static final DicomTag BillingProcedureStepSequence = DicomTagDictionary.register(0x0040, 0x0320, DicomVr.sequence, "Billing Procedure Step Sequence");

    /**
     * {@link DicomTag} for "Film Consumption Sequence" (0040,0321).
     */
    public static final DicomTag FilmConsumptionSequence = DicomTagDictionary.register(0x0040, 0x0321, DicomVr.sequence, "Film Consumption Sequence");

    /**
     * {@link DicomTag} for "Billing Supplies and Devices Sequence" (0040,0324).
     */
    public static final DicomTag BillingSuppliesAndDevicesSequence = DicomTagDictionary.register(0x0040, 0x0324, DicomVr.sequence, "Billing Supplies and Devices Sequence");

    /**
     * {@link DicomTag} for "Referenced Procedure Step Sequence" (0040,0330).
     */
    public static final DicomTag ReferencedProcedureStepSequence = DicomTagDictionary.register(0x0040, 0x0330, DicomVr.sequence, "Referenced Procedure Step Sequence");

    /**
     * {@link DicomTag} for "Performed Series Sequence" (0040,0340).
     */
    public static final DicomTag PerformedSeriesSequence = DicomTagDictionary.register(0x0040, 0x0340, DicomVr.sequence, "Performed Series Sequence");

    /**
     * {@link DicomTag} for "Comments on the Scheduled Procedure Step" (0040,0400).
     */
    public static final DicomTag CommentsOnTheScheduledProcedureStep = DicomTagDictionary.register(0x0040, 0x0400, DicomVr.longText, "Comments on the Scheduled Procedure Step");

    /**
     * {@link DicomTag} for "Specimen Accession Number" (0040,050A).
     */
    public static final DicomTag SpecimenAccessionNumber = DicomTagDictionary.register(0x0040, 0x050A, DicomVr.longString, "Specimen Accession Number");

    /**
     * {@link DicomTag} for "Specimen Sequence" (0040,0550).
     */
    public static final DicomTag SpecimenSequence = DicomTagDictionary.register(0x0040, 0x0550, DicomVr.sequence, "Specimen Sequence");

    /**
     * {@link DicomTag} for "Specimen Identifier" (0040,0551).
     */
    public static final DicomTag SpecimenIdentifier = DicomTagDictionary.register(0x0040, 0x0551, DicomVr.longString, "Specimen Identifier");

    /**
     * {@link DicomTag} for "Acquisition Context Sequence" (0040,0555).
     */
    public static final DicomTag AcquisitionContextSequence = DicomTagDictionary.register(0x0040, 0x0555, DicomVr.sequence, "Acquisition Context Sequence");

    /**
     * {@link DicomTag} for "Acquisition Context Description" (0040,0556).
     */
    public static final DicomTag AcquisitionContextDescription = DicomTagDictionary.register(0x0040, 0x0556, DicomVr.shortText, "Acquisition Context Description");

    /**
     * {@link DicomTag} for "Specimen Type Code Sequence" (0040,059A).
     */
    public static final DicomTag SpecimenTypeCodeSequence = DicomTagDictionary.register(0x0040, 0x059A, DicomVr.sequence, "Specimen Type Code Sequence");

    /**
     * {@link DicomTag} for "Slide Identifier" (0040,06FA).
     */
    public static final DicomTag SlideIdentifier = DicomTagDictionary.register(0x0040, 0x06FA, DicomVr.longString, "Slide Identifier");

    /**
     * {@link DicomTag} for "Image Center Point Coordinates Sequence" (0040,071A).
     */
    public static final DicomTag ImageCenterPointCoordinatesSequence = DicomTagDictionary.register(0x0040, 0x071A, DicomVr.sequence, "Image Center Point Coordinates Sequence");

    /**
     * {@link DicomTag} for "X Offset in Slide Coordinate System" (0040,072A).
     */
    public static final DicomTag XOffsetInSlideCoordinateSystem = DicomTagDictionary.register(0x0040, 0x072A, DicomVr.decimalString, "X Offset in Slide Coordinate System");

    /**
     * {@link DicomTag} for "Y Offset in Slide Coordinate System" (0040,073A).
     */
    public static final DicomTag YOffsetInSlideCoordinateSystem = DicomTagDictionary.register(0x0040, 0x073A, DicomVr.decimalString, "Y Offset in Slide Coordinate System");

    /**
     * {@link DicomTag} for "Z Offset in Slide Coordinate System" (0040,074A).
     */
    public static final DicomTag ZOffsetInSlideCoordinateSystem = DicomTagDictionary.register(0x0040, 0x074A, DicomVr.decimalString, "Z Offset in Slide Coordinate System");

    /**
     * {@link DicomTag} for "Pixel Spacing Sequence" (0040,08D8).
     */
    public static final DicomTag PixelSpacingSequence = DicomTagDictionary.register(0x0040, 0x08D8, DicomVr.sequence, "Pixel Spacing Sequence");

    /**
     * {@link DicomTag} for "Coordinate System Axis Code Sequence" (0040,08DA).
     */
    public static final DicomTag CoordinateSystemAxisCodeSequence = DicomTagDictionary.register(0x0040, 0x08DA, DicomVr.sequence, "Coordinate System Axis Code Sequence");

    /**
     * {@link DicomTag} for "Measurement Units Code Sequence" (0040,08EA).
     */
    public static final DicomTag MeasurementUnitsCodeSequence = DicomTagDictionary.register(0x0040, 0x08EA, DicomVr.sequence, "Measurement Units Code Sequence");

    /**
     * {@link DicomTag} for "Requested Procedure Id" (0040,1001).
     */
    public static final DicomTag RequestedProcedureId = DicomTagDictionary.register(0x0040, 0x1001, DicomVr.shortString, "Requested Procedure Id");

    /**
     * {@link DicomTag} for "Reason for the Requested Procedure" (0040,1002).
     */
    public static final DicomTag ReasonForTheRequestedProcedure = DicomTagDictionary.register(0x0040, 0x1002, DicomVr.longString, "Reason for the Requested Procedure");

    /**
     * {@link DicomTag} for "Requested Procedure Priority" (0040,1003).
     */
    public static final DicomTag RequestedProcedurePriority = DicomTagDictionary.register(0x0040, 0x1003, DicomVr.shortString, "Requested Procedure Priority");

    /**
     * {@link DicomTag} for "Patient Transport Arrangements" (0040,1004).
     */
    public static final DicomTag PatientTransportArrangements = DicomTagDictionary.register(0x0040, 0x1004, DicomVr.longString, "Patient Transport Arrangements");

    /**
     * {@link DicomTag} for "Requested Procedure Location" (0040,1005).
     */
    public static final DicomTag RequestedProcedureLocation = DicomTagDictionary.register(0x0040, 0x1005, DicomVr.longString, "Requested Procedure Location");

    /**
     * {@link DicomTag} for "Placer Order Number / Procedure" (0040,1006).
     */
    public static final DicomTag PlacerOrderNumberProcedure = DicomTagDictionary.register(0x0040, 0x1006, DicomVr.shortString, "Placer Order Number / Procedure");

    /**
     * {@link DicomTag} for "Filler Order Number / Procedure" (0040,1007).
     */
    public static final DicomTag FillerOrderNumberProcedure = DicomTagDictionary.register(0x0040, 0x1007, DicomVr.shortString, "Filler Order Number / Procedure");

    /**
     * {@link DicomTag} for "Confidentiality Code" (0040,1008).
     */
    public static final DicomTag ConfidentialityCode = DicomTagDictionary.register(0x0040, 0x1008, DicomVr.longString, "Confidentiality Code");

    /**
     * {@link DicomTag} for "Reporting Priority" (0040,1009).
     */
    public static final DicomTag ReportingPriority = DicomTagDictionary.register(0x0040, 0x1009, DicomVr.shortString, "Reporting Priority");

    /**
     * {@link DicomTag} for "Names of Intended Recipients of Results" (0040,1010).
     */
    public static final DicomTag NamesOfIntendedRecipientsOfResults = DicomTagDictionary.register(0x0040, 0x1010, DicomVr.personName, "Names of Intended Recipients of Results");

    /**
     * {@link DicomTag} for "Requested Procedure Comments" (0040,1400).
     */
    public static final DicomTag RequestedProcedureComments = DicomTagDictionary.register(0x0040, 0x1400, DicomVr.longText, "Requested Procedure Comments");

    /**
     * {@link DicomTag} for "Reason for the Imaging Service Request" (0040,2001).
     */
    public static final DicomTag ReasonForTheImagingServiceRequest = DicomTagDictionary.register(0x0040, 0x2001, DicomVr.longString, "Reason for the Imaging Service Request");

    /**
     * {@link DicomTag} for "Issue Date of Imaging Service Request" (0040,2004).
     */
    public static final DicomTag IssueDateOfImagingServiceRequest = DicomTagDictionary.register(0x0040, 0x2004, DicomVr.date, "Issue Date of Imaging Service Request");

    /**
     * {@link DicomTag} for "Issue Time of Imaging Service Request" (0040,2005).
     */
    public static final DicomTag IssueTimeOfImagingServiceRequest = DicomTagDictionary.register(0x0040, 0x2005, DicomVr.time, "Issue Time of Imaging Service Request");

    /**
     * {@link DicomTag} for "Placer Order Number / Imaging Service Request (Retired)" (0040,2006).
     */
    public static final DicomTag PlacerOrderNumberImagingServiceRequestRetired = DicomTagDictionary.register(0x0040, 0x2006, DicomVr.shortString, "Placer Order Number / Imaging Service Request (Retired)");

    /**
     * {@link DicomTag} for "Filler Order Number / Imaging Service Request (Retired)" (0040,2007).
     */
    public static final DicomTag FillerOrderNumberImagingServiceRequestRetired = DicomTagDictionary.register(0x0040, 0x2007, DicomVr.shortString, "Filler Order Number / Imaging Service Request (Retired)");

    /**
     * {@link DicomTag} for "Order Entered By" (0040,2008).
     */
    public static final DicomTag OrderEnteredBy = DicomTagDictionary.register(0x0040, 0x2008, DicomVr.personName, "Order Entered By");

    /**
     * {@link DicomTag} for "Order Enterer's Location" (0040,2009).
     */
    public static final DicomTag OrderEnterersLocation = DicomTagDictionary.register(0x0040, 0x2009, DicomVr.shortString, "Order Enterer's Location");

    /**
     * {@link DicomTag} for "Order Callback Phone Number" (0040,2010).
     */
    public static final DicomTag OrderCallbackPhoneNumber = DicomTagDictionary.register(0x0040, 0x2010, DicomVr.shortString, "Order Callback Phone Number");

    /**
     * {@link DicomTag} for "Placer Order Number / Imaging Service Request" (0040,2016).
     */
    public static final DicomTag PlacerOrderNumberImagingServiceRequest = DicomTagDictionary.register(0x0040, 0x2016, DicomVr.longString, "Placer Order Number / Imaging Service Request");

    /**
     * {@link DicomTag} for "Filler Order Number / Imaging Service Request" (0040,2017).
     */
    public static final DicomTag FillerOrderNumberImagingServiceRequest = DicomTagDictionary.register(0x0040, 0x2017, DicomVr.longString, "Filler Order Number / Imaging Service Request");

    /**
     * {@link DicomTag} for "Imaging Service Request Comments" (0040,2400).
     */
    public static final DicomTag ImagingServiceRequestComments = DicomTagDictionary.register(0x0040, 0x2400, DicomVr.longText, "Imaging Service Request Comments");

    /**
     * {@link DicomTag} for "Confidentiality Constraint on Patient Data Description" (0040,3001).
     */
    public static final DicomTag ConfidentialityConstraintOnPatientDataDescription = DicomTagDictionary.register(0x0040, 0x3001, DicomVr.longString, "Confidentiality Constraint on Patient Data Description");

    /**
     * {@link DicomTag} for "Entrance Dose in mGy" (0040,8302).
     */
    public static final DicomTag EntranceDoseInMGy = DicomTagDictionary.register(0x0040, 0x8302, DicomVr.decimalString, "Entrance Dose in mGy");

    /**
     * {@link DicomTag} for "Relationship Type" (0040,A010).
     */
    public static final DicomTag RelationshipType = DicomTagDictionary.register(0x0040, 0xA010, DicomVr.codeString, "Relationship Type");

    /**
     * {@link DicomTag} for "Verifying Organization" (0040,A027).
     */
    public static final DicomTag VerifyingOrganization = DicomTagDictionary.register(0x0040, 0xA027, DicomVr.longString, "Verifying Organization");

    /**
     * {@link DicomTag} for "Verification Date Time" (0040,A030).
     */
    public static final DicomTag VerificationDateTime = DicomTagDictionary.register(0x0040, 0xA030, DicomVr.dateTime, "Verification Date Time");

    /**
     * {@link DicomTag} for "Observation Date Time" (0040,A032).
     */
    public static final DicomTag ObservationDateTime = DicomTagDictionary.register(0x0040, 0xA032, DicomVr.dateTime, "Observation Date Time");

    /**
     * {@link DicomTag} for "Value Type" (0040,A040).
     */
    public static final DicomTag ValueType = DicomTagDictionary.register(0x0040, 0xA040, DicomVr.codeString, "Value Type");

    /**
     * {@link DicomTag} for "Concept Name Code Sequence" (0040,A043).
     */
    public static final DicomTag ConceptNameCodeSequence = DicomTagDictionary.register(0x0040, 0xA043, DicomVr.sequence, "Concept Name Code Sequence");

    /**
     * {@link DicomTag} for "Continuity Of Content" (0040,A050).
     */
    public static final DicomTag ContinuityOfContent = DicomTagDictionary.register(0x0040, 0xA050, DicomVr.codeString, "Continuity Of Content");

    /**
     * {@link DicomTag} for "Verifying Observer Sequence" (0040,A073).
     */
    public static final DicomTag VerifyingObserverSequence = DicomTagDictionary.register(0x0040, 0xA073, DicomVr.sequence, "Verifying Observer Sequence");

    /**
     * {@link DicomTag} for "Verifying Observer Name" (0040,A075).
     */
    public static final DicomTag VerifyingObserverName = DicomTagDictionary.register(0x0040, 0xA075, DicomVr.personName, "Verifying Observer Name");

    /**
     * {@link DicomTag} for "Verifying Observer Identification Code Sequence" (0040,A088).
     */
    public static final DicomTag VerifyingObserverIdentificationCodeSequence = DicomTagDictionary.register(0x0040, 0xA088, DicomVr.sequence, "Verifying Observer Identification Code Sequence");

    /**
     * {@link DicomTag} for "Referenced Waveform Channels" (0040,A0B0).
     */
    public static final DicomTag ReferencedWaveformChannels = DicomTagDictionary.register(0x0040, 0xA0B0, DicomVr.unsignedShort, "Referenced Waveform Channels");

    /**
     * {@link DicomTag} for "DateTime" (0040,A120).
     */
    public static final DicomTag DateTime = DicomTagDictionary.register(0x0040, 0xA120, DicomVr.dateTime, "DateTime");

    /**
     * {@link DicomTag} for "Date" (0040,A121).
     */
    public static final DicomTag Date = DicomTagDictionary.register(0x0040, 0xA121, DicomVr.date, "Date");

    /**
     * {@link DicomTag} for "Time" (0040,A122).
     */
    public static final DicomTag Time = DicomTagDictionary.register(0x0040, 0xA122, DicomVr.time, "Time");

    /**
     * {@link DicomTag} for "Person Name" (0040,A123).
     */
    public static final DicomTag PersonName = DicomTagDictionary.register(0x0040, 0xA123, DicomVr.personName, "Person Name");

    /**
     * {@link DicomTag} for "Uid" (0040,A124).
     */
    public static final DicomTag Uid = DicomTagDictionary.register(0x0040, 0xA124, DicomVr.uid, "Uid");

    /**
     * {@link DicomTag} for "Temporal Range Type" (0040,A130).
     */
    public static final DicomTag TemporalRangeType = DicomTagDictionary.register(0x0040, 0xA130, DicomVr.codeString, "Temporal Range Type");

    /**
     * {@link DicomTag} for "Referenced Sample Positions" (0040,A132).
     */
    public static final DicomTag ReferencedSamplePositions = DicomTagDictionary.register(0x0040, 0xA132, DicomVr.unsignedLong, "Referenced Sample Positions");

    /**
     * {@link DicomTag} for "Referenced Frame Numbers" (0040,A136).
     */
    public static final DicomTag ReferencedFrameNumbers = DicomTagDictionary.register(0x0040, 0xA136, DicomVr.unsignedShort, "Referenced Frame Numbers");

    /**
     * {@link DicomTag} for "Referenced Time Offsets" (0040,A138).
     */
    public static final DicomTag ReferencedTimeOffsets = DicomTagDictionary.register(0x0040, 0xA138, DicomVr.decimalString, "Referenced Time Offsets");

    /**
     * {@link DicomTag} for "Referenced DateTime" (0040,A13A).
     */
    public static final DicomTag ReferencedDateTime = DicomTagDictionary.register(0x0040, 0xA13A, DicomVr.dateTime, "Referenced DateTime");

    /**
     * {@link DicomTag} for "Text Value" (0040,A160).
     */
    public static final DicomTag TextValue = DicomTagDictionary.register(0x0040, 0xA160, DicomVr.unlimitedText, "Text Value");

    /**
     * {@link DicomTag} for "Concept Code Sequence" (0040,A168).
     */
    public static final DicomTag ConceptCodeSequence = DicomTagDictionary.register(0x0040, 0xA168, DicomVr.sequence, "Concept Code Sequence");

    /**
     * {@link DicomTag} for "Annotation Group Number" (0040,A180).
     */
    public static final DicomTag AnnotationGroupNumber = DicomTagDictionary.register(0x0040, 0xA180, DicomVr.unsignedShort, "Annotation Group Number");

    /**
     * {@link DicomTag} for "Modifier Code Sequence" (0040,A195).
     */
    public static final DicomTag ModifierCodeSequence = DicomTagDictionary.register(0x0040, 0xA195, DicomVr.sequence, "Modifier Code Sequence");

    /**
     * {@link DicomTag} for "Measured Value Sequence" (0040,A300).
     */
    public static final DicomTag MeasuredValueSequence = DicomTagDictionary.register(0x0040, 0xA300, DicomVr.sequence, "Measured Value Sequence");

    /**
     * {@link DicomTag} for "Numeric Value" (0040,A30A).
     */
    public static final DicomTag NumericValue = DicomTagDictionary.register(0x0040, 0xA30A, DicomVr.decimalString, "Numeric Value");

    /**
     * {@link DicomTag} for "Predecessor Documents Sequence" (0040,A360).
     */
    public static final DicomTag PredecessorDocumentsSequence = DicomTagDictionary.register(0x0040, 0xA360, DicomVr.sequence, "Predecessor Documents Sequence");

    /**
     * {@link DicomTag} for "Referenced Request Sequence" (0040,A370).
     */
    public static final DicomTag ReferencedRequestSequence = DicomTagDictionary.register(0x0040, 0xA370, DicomVr.sequence, "Referenced Request Sequence");

    /**
     * {@link DicomTag} for "Performed Procedure Code Sequence" (0040,A372).
     */
    public static final DicomTag PerformedProcedureCodeSequence = DicomTagDictionary.register(0x0040, 0xA372, DicomVr.sequence, "Performed Procedure Code Sequence");

    /**
     * {@link DicomTag} for "Current Requested Procedure Evidence Sequence" (0040,A375).
     */
    public static final DicomTag CurrentRequestedProcedureEvidenceSequence = DicomTagDictionary.register(0x0040, 0xA375, DicomVr.sequence, "Current Requested Procedure Evidence Sequence");

    /**
     * {@link DicomTag} for "Pertinent Other Evidence Sequence" (0040,A385).
     */
    public static final DicomTag PertinentOtherEvidenceSequence = DicomTagDictionary.register(0x0040, 0xA385, DicomVr.sequence, "Pertinent Other Evidence Sequence");

    /**
     * {@link DicomTag} for "Completion Flag" (0040,A491).
     */
    public static final DicomTag CompletionFlag = DicomTagDictionary.register(0x0040, 0xA491, DicomVr.codeString, "Completion Flag");

    /**
     * {@link DicomTag} for "Completion Flag Description" (0040,A492).
     */
    public static final DicomTag CompletionFlagDescription = DicomTagDictionary.register(0x0040, 0xA492, DicomVr.longString, "Completion Flag Description");

    /**
     * {@link DicomTag} for "Verification Flag" (0040,A493).
     */
    public static final DicomTag VerificationFlag = DicomTagDictionary.register(0x0040, 0xA493, DicomVr.codeString, "Verification Flag");

    /**
     * {@link DicomTag} for "Content Template Sequence" (0040,A504).
     */
    public static final DicomTag ContentTemplateSequence = DicomTagDictionary.register(0x0040, 0xA504, DicomVr.sequence, "Content Template Sequence");

    /**
     * {@link DicomTag} for "Identical Documents Sequence" (0040,A525).
     */
    public static final DicomTag IdenticalDocumentsSequence = DicomTagDictionary.register(0x0040, 0xA525, DicomVr.sequence, "Identical Documents Sequence");

    /**
     * {@link DicomTag} for "Content Sequence" (0040,A730).
     */
    public static final DicomTag ContentSequence = DicomTagDictionary.register(0x0040, 0xA730, DicomVr.sequence, "Content Sequence");

    /**
     * {@link DicomTag} for "Waveform Annotation Sequence" (0040,B020).
     */
    public static final DicomTag WaveformAnnotationSequence = DicomTagDictionary.register(0x0040, 0xB020, DicomVr.sequence, "Waveform Annotation Sequence");

    /**
     * {@link DicomTag} for "Template Identifier" (0040,DB00).
     */
    public static final DicomTag TemplateIdentifier = DicomTagDictionary.register(0x0040, 0xDB00, DicomVr.codeString, "Template Identifier");

    /**
     * {@link DicomTag} for "Template Version" (0040,DB06).
     */
    public static final DicomTag TemplateVersion = DicomTagDictionary.register(0x0040, 0xDB06, DicomVr.dateTime, "Template Version");

    /**
     * {@link DicomTag} for "Template Local Version" (0040,DB07).
     */
    public static final DicomTag TemplateLocalVersion = DicomTagDictionary.register(0x0040, 0xDB07, DicomVr.dateTime, "Template Local Version");

    /**
     * {@link DicomTag} for "Template Extension Flag" (0040,DB0B).
     */
    public static final DicomTag TemplateExtensionFlag = DicomTagDictionary.register(0x0040, 0xDB0B, DicomVr.codeString, "Template Extension Flag");

    /**
     * {@link DicomTag} for "Template Extension Organization Uid" (0040,DB0C).
     */
    public static final DicomTag TemplateExtensionOrganizationUid = DicomTagDictionary.register(0x0040, 0xDB0C, DicomVr.uid, "Template Extension Organization Uid");

    /**
     * {@link DicomTag} for "Template Extension Creator Uid" (0040,DB0D).
     */
    public static final DicomTag TemplateExtensionCreatorUid = DicomTagDictionary.register(0x0040, 0xDB0D, DicomVr.uid, "Template Extension Creator Uid");

    /**
     * {@link DicomTag} for "Referenced Content Item Identifier" (0040,DB73).
     */
    public static final DicomTag ReferencedContentItemIdentifier = DicomTagDictionary.register(0x0040, 0xDB73, DicomVr.unsignedLong, "Referenced Content Item Identifier");

    /**
     * {@link DicomTag} for "Number of Energy Windows" (0054,0011).
     */
    public static final DicomTag NumberOfEnergyWindows = DicomTagDictionary.register(0x0054, 0x0011, DicomVr.unsignedShort, "Number of Energy Windows");

    /**
     * {@link DicomTag} for "Energy Window Information Sequence" (0054,0012).
     */
    public static final DicomTag EnergyWindowInformationSequence = DicomTagDictionary.register(0x0054, 0x0012, DicomVr.sequence, "Energy Window Information Sequence");

    /**
     * {@link DicomTag} for "Energy Window Range Sequence" (0054,0013).
     */
    public static final DicomTag EnergyWindowRangeSequence = DicomTagDictionary.register(0x0054, 0x0013, DicomVr.sequence, "Energy Window Range Sequence");

    /**
     * {@link DicomTag} for "Energy Window Lower Limit" (0054,0014).
     */
    public static final DicomTag EnergyWindowLowerLimit = DicomTagDictionary.register(0x0054, 0x0014, DicomVr.decimalString, "Energy Window Lower Limit");

    /**
     * {@link DicomTag} for "Energy Window Upper Limit" (0054,0015).
     */
    public static final DicomTag EnergyWindowUpperLimit = DicomTagDictionary.register(0x0054, 0x0015, DicomVr.decimalString, "Energy Window Upper Limit");

    /**
     * {@link DicomTag} for "Radiopharmaceutical Information Sequence" (0054,0016).
     */
    public static final DicomTag RadiopharmaceuticalInformationSequence = DicomTagDictionary.register(0x0054, 0x0016, DicomVr.sequence, "Radiopharmaceutical Information Sequence");

    /**
     * {@link DicomTag} for "Residual Syringe Counts" (0054,0017).
     */
    public static final DicomTag ResidualSyringeCounts = DicomTagDictionary.register(0x0054, 0x0017, DicomVr.integerString, "Residual Syringe Counts");

    /**
     * {@link DicomTag} for "Energy Window Name" (0054,0018).
     */
    public static final DicomTag EnergyWindowName = DicomTagDictionary.register(0x0054, 0x0018, DicomVr.shortString, "Energy Window Name");

    /**
     * {@link DicomTag} for "Detector Vector" (0054,0020).
     */
    public static final DicomTag DetectorVector = DicomTagDictionary.register(0x0054, 0x0020, DicomVr.unsignedShort, "Detector Vector");

    /**
     * {@link DicomTag} for "Number of Detectors" (0054,0021).
     */
    public static final DicomTag NumberOfDetectors = DicomTagDictionary.register(0x0054, 0x0021, DicomVr.unsignedShort, "Number of Detectors");

    /**
     * {@link DicomTag} for "Detector Information Sequence" (0054,0022).
     */
    public static final DicomTag DetectorInformationSequence = DicomTagDictionary.register(0x0054, 0x0022, DicomVr.sequence, "Detector Information Sequence");

    /**
     * {@link DicomTag} for "Phase Vector" (0054,0030).
     */
    public static final DicomTag PhaseVector = DicomTagDictionary.register(0x0054, 0x0030, DicomVr.unsignedShort, "Phase Vector");

    /**
     * {@link DicomTag} for "Number of Phases" (0054,0031).
     */
    public static final DicomTag NumberOfPhases = DicomTagDictionary.register(0x0054, 0x0031, DicomVr.unsignedShort, "Number of Phases");

    /**
     * {@link DicomTag} for "Phase Information Sequence" (0054,0032).
     */
    public static final DicomTag PhaseInformationSequence = DicomTagDictionary.register(0x0054, 0x0032, DicomVr.sequence, "Phase Information Sequence");

    /**
     * {@link DicomTag} for "Number of Frames in Phase" (0054,0033).
     */
    public static final DicomTag NumberOfFramesInPhase = DicomTagDictionary.register(0x0054, 0x0033, DicomVr.unsignedShort, "Number of Frames in Phase");

    /**
     * {@link DicomTag} for "Phase Delay" (0054,0036).
     */
    public static final DicomTag PhaseDelay = DicomTagDictionary.register(0x0054, 0x0036, DicomVr.integerString, "Phase Delay");

    /**
     * {@link DicomTag} for "Pause Between Frames" (0054,0038).
     */
    public static final DicomTag PauseBetweenFrames = DicomTagDictionary.register(0x0054, 0x0038, DicomVr.integerString, "Pause Between Frames");

    /**
     * {@link DicomTag} for "Phase Description" (0054,0039).
     */
    public static final DicomTag PhaseDescription = DicomTagDictionary.register(0x0054, 0x0039, DicomVr.codeString, "Phase Description");

    /**
     * {@link DicomTag} for "Rotation Vector" (0054,0050).
     */
    public static final DicomTag RotationVector = DicomTagDictionary.register(0x0054, 0x0050, DicomVr.unsignedShort, "Rotation Vector");

    /**
     * {@link DicomTag} for "Number of Rotations" (0054,0051).
     */
    public static final DicomTag NumberOfRotations = DicomTagDictionary.register(0x0054, 0x0051, DicomVr.unsignedShort, "Number of Rotations");

    /**
     * {@link DicomTag} for "Rotation Information Sequence" (0054,0052).
     */
    public static final DicomTag RotationInformationSequence = DicomTagDictionary.register(0x0054, 0x0052, DicomVr.sequence, "Rotation Information Sequence");

    /**
     * {@link DicomTag} for "Number of Frames in Rotation" (0054,0053).
     */
    public static final DicomTag NumberOfFramesInRotation = DicomTagDictionary.register(0x0054, 0x0053, DicomVr.unsignedShort, "Number of Frames in Rotation");

    /**
     * {@link DicomTag} for "R-R Interval Vector" (0054,0060).
     */
    public static final DicomTag RRIntervalVector = DicomTagDictionary.register(0x0054, 0x0060, DicomVr.unsignedShort, "R-R Interval Vector");

    /**
     * {@link DicomTag} for "Number of R-R Intervals" (0054,0061).
     */
    public static final DicomTag NumberOfRRIntervals = DicomTagDictionary.register(0x0054, 0x0061, DicomVr.unsignedShort, "Number of R-R Intervals");

    /**
     * {@link DicomTag} for "Gated Information Sequence" (0054,0062).
     */
    public static final DicomTag GatedInformationSequence = DicomTagDictionary.register(0x0054, 0x0062, DicomVr.sequence, "Gated Information Sequence");

    /**
     * {@link DicomTag} for "Data Information Sequence" (0054,0063).
     */
    public static final DicomTag DataInformationSequence = DicomTagDictionary.register(0x0054, 0x0063, DicomVr.sequence, "Data Information Sequence");

    /**
     * {@link DicomTag} for "Time Slot Vector" (0054,0070).
     */
    public static final DicomTag TimeSlotVector = DicomTagDictionary.register(0x0054, 0x0070, DicomVr.unsignedShort, "Time Slot Vector");

    /**
     * {@link DicomTag} for "Number of Time Slots" (0054,0071).
     */
    public static final DicomTag NumberOfTimeSlots = DicomTagDictionary.register(0x0054, 0x0071, DicomVr.unsignedShort, "Number of Time Slots");

    /**
     * {@link DicomTag} for "Time Slot Information Sequence" (0054,0072).
     */
    public static final DicomTag TimeSlotInformationSequence = DicomTagDictionary.register(0x0054, 0x0072, DicomVr.sequence, "Time Slot Information Sequence");

    /**
     * {@link DicomTag} for "time Slot Time" (0054,0073).
     */
    public static final DicomTag TimeSlotTime = DicomTagDictionary.register(0x0054, 0x0073, DicomVr.decimalString, "time Slot Time");

    /**
     * {@link DicomTag} for "Slice Vector" (0054,0080).
     */
    public static final DicomTag SliceVector = DicomTagDictionary.register(0x0054, 0x0080, DicomVr.unsignedShort, "Slice Vector");

    /**
     * {@link DicomTag} for "Number of Slices" (0054,0081).
     */
    public static final DicomTag NumberOfSlices = DicomTagDictionary.register(0x0054, 0x0081, DicomVr.unsignedShort, "Number of Slices");

    /**
     * {@link DicomTag} for "Angular View Vector" (0054,0090).
     */
    public static final DicomTag AngularViewVector = DicomTagDictionary.register(0x0054, 0x0090, DicomVr.unsignedShort, "Angular View Vector");

    /**
     * {@link DicomTag} for "Time Slice Vector" (0054,0100).
     */
    public static final DicomTag TimeSliceVector = DicomTagDictionary.register(0x0054, 0x0100, DicomVr.unsignedShort, "Time Slice Vector");

    /**
     * {@link DicomTag} for "Number of Time Slices" (0054,0101).
     */
    public static final DicomTag NumberOfTimeSlices = DicomTagDictionary.register(0x0054, 0x0101, DicomVr.unsignedShort, "Number of Time Slices");

    /**
     * {@link DicomTag} for "Start Angle" (0054,0200).
     */
    public static final DicomTag StartAngle = DicomTagDictionary.register(0x0054, 0x0200, DicomVr.decimalString, "Start Angle");

    /**
     * {@link DicomTag} for "Type of Detector Motion" (0054,0202).
     */
    public static final DicomTag TypeOfDetectorMotion = DicomTagDictionary.register(0x0054, 0x0202, DicomVr.codeString, "Type of Detector Motion");

    /**
     * {@link DicomTag} for "trigger Vector" (0054,0210).
     */
    public static final DicomTag TriggerVector = DicomTagDictionary.register(0x0054, 0x0210, DicomVr.integerString, "trigger Vector");

    /**
     * {@link DicomTag} for "Number of Triggers in Phase" (0054,0211).
     */
    public static final DicomTag NumberOfTriggersInPhase = DicomTagDictionary.register(0x0054, 0x0211, DicomVr.unsignedShort, "Number of Triggers in Phase");

    /**
     * {@link DicomTag} for "View Code Sequence" (0054,0220).
     */
    public static final DicomTag ViewCodeSequence = DicomTagDictionary.register(0x0054, 0x0220, DicomVr.sequence, "View Code Sequence");

    /**
     * {@link DicomTag} for "View Modifier Code Sequence" (0054,0222).
     */
    public static final DicomTag ViewModifierCodeSequence = DicomTagDictionary.register(0x0054, 0x0222, DicomVr.sequence, "View Modifier Code Sequence");

    /**
     * {@link DicomTag} for "Radionuclide Code Sequence" (0054,0300).
     */
    public static final DicomTag RadionuclideCodeSequence = DicomTagDictionary.register(0x0054, 0x0300, DicomVr.sequence, "Radionuclide Code Sequence");

    /**
     * {@link DicomTag} for "Administration Route Code Sequence" (0054,0302).
     */
    public static final DicomTag AdministrationRouteCodeSequence = DicomTagDictionary.register(0x0054, 0x0302, DicomVr.sequence, "Administration Route Code Sequence");

    /**
     * {@link DicomTag} for "Radiopharmaceutical Code Sequence" (0054,0304).
     */
    public static final DicomTag RadiopharmaceuticalCodeSequence = DicomTagDictionary.register(0x0054, 0x0304, DicomVr.sequence, "Radiopharmaceutical Code Sequence");

    /**
     * {@link DicomTag} for "Calibration Data Sequence" (0054,0306).
     */
    public static final DicomTag CalibrationDataSequence = DicomTagDictionary.register(0x0054, 0x0306, DicomVr.sequence, "Calibration Data Sequence");

    /**
     * {@link DicomTag} for "Energy Window Number" (0054,0308).
     */
    public static final DicomTag EnergyWindowNumber = DicomTagDictionary.register(0x0054, 0x0308, DicomVr.unsignedShort, "Energy Window Number");

    /**
     * {@link DicomTag} for "Image Id" (0054,0400).
     */
    public static final DicomTag ImageId = DicomTagDictionary.register(0x0054, 0x0400, DicomVr.shortString, "Image Id");

    /**
     * {@link DicomTag} for "Patient Orientation Code Sequence" (0054,0410).
     */
    public static final DicomTag PatientOrientationCodeSequence = DicomTagDictionary.register(0x0054, 0x0410, DicomVr.sequence, "Patient Orientation Code Sequence");

    /**
     * {@link DicomTag} for "Patient Orientation Modifier Code Sequence" (0054,0412).
     */
    public static final DicomTag PatientOrientationModifierCodeSequence = DicomTagDictionary.register(0x0054, 0x0412, DicomVr.sequence, "Patient Orientation Modifier Code Sequence");

    /**
     * {@link DicomTag} for "Patient Gantry Relationship Code Sequence" (0054,0414).
     */
    public static final DicomTag PatientGantryRelationshipCodeSequence = DicomTagDictionary.register(0x0054, 0x0414, DicomVr.sequence, "Patient Gantry Relationship Code Sequence");

    /**
     * {@link DicomTag} for "Slice Progression Direction" (0054,0500).
     */
    public static final DicomTag SliceProgressionDirection = DicomTagDictionary.register(0x0054, 0x0500, DicomVr.codeString, "Slice Progression Direction");

    /**
     * {@link DicomTag} for "Series Type" (0054,1000).
     */
    public static final DicomTag SeriesType = DicomTagDictionary.register(0x0054, 0x1000, DicomVr.codeString, "Series Type");

    /**
     * {@link DicomTag} for "Units" (0054,1001).
     */
    public static final DicomTag Units = DicomTagDictionary.register(0x0054, 0x1001, DicomVr.codeString, "Units");

    /**
     * {@link DicomTag} for "Counts Source" (0054,1002).
     */
    public static final DicomTag CountsSource = DicomTagDictionary.register(0x0054, 0x1002, DicomVr.codeString, "Counts Source");

    /**
     * {@link DicomTag} for "Reprojection Method" (0054,1004).
     */
    public static final DicomTag ReprojectionMethod = DicomTagDictionary.register(0x0054, 0x1004, DicomVr.codeString, "Reprojection Method");

    /**
     * {@link DicomTag} for "Randoms Correction Method" (0054,1100).
     */
    public static final DicomTag RandomsCorrectionMethod = DicomTagDictionary.register(0x0054, 0x1100, DicomVr.codeString, "Randoms Correction Method");

    /**
     * {@link DicomTag} for "Attenuation Correction Method" (0054,1101).
     */
    public static final DicomTag AttenuationCorrectionMethod = DicomTagDictionary.register(0x0054, 0x1101, DicomVr.longString, "Attenuation Correction Method");

    /**
     * {@link DicomTag} for "Decay Correction" (0054,1102).
     */
    public static final DicomTag DecayCorrection = DicomTagDictionary.register(0x0054, 0x1102, DicomVr.codeString, "Decay Correction");

    /**
     * {@link DicomTag} for "Reconstruction Method" (0054,1103).
     */
    public static final DicomTag ReconstructionMethod = DicomTagDictionary.register(0x0054, 0x1103, DicomVr.longString, "Reconstruction Method");

    /**
     * {@link DicomTag} for "Detector Lines of Response Used" (0054,1104).
     */
    public static final DicomTag DetectorLinesOfResponseUsed = DicomTagDictionary.register(0x0054, 0x1104, DicomVr.longString, "Detector Lines of Response Used");

    /**
     * {@link DicomTag} for "Scatter Correction Method" (0054,1105).
     */
    public static final DicomTag ScatterCorrectionMethod = DicomTagDictionary.register(0x0054, 0x1105, DicomVr.longString, "Scatter Correction Method");

    /**
     * {@link DicomTag} for "Axial Acceptance" (0054,1200).
     */
    public static final DicomTag AxialAcceptance = DicomTagDictionary.register(0x0054, 0x1200, DicomVr.decimalString, "Axial Acceptance");

    /**
     * {@link DicomTag} for "Axial Mash" (0054,1201).
     */
    public static final DicomTag AxialMash = DicomTagDictionary.register(0x0054, 0x1201, DicomVr.integerString, "Axial Mash");

    /**
     * {@link DicomTag} for "transverse Mash" (0054,1202).
     */
    public static final DicomTag TransverseMash = DicomTagDictionary.register(0x0054, 0x1202, DicomVr.integerString, "transverse Mash");

    /**
     * {@link DicomTag} for "Detector Element Size" (0054,1203).
     */
    public static final DicomTag DetectorElementSize = DicomTagDictionary.register(0x0054, 0x1203, DicomVr.decimalString, "Detector Element Size");

    /**
     * {@link DicomTag} for "Coincidence Window Width" (0054,1210).
     */
    public static final DicomTag CoincidenceWindowWidth = DicomTagDictionary.register(0x0054, 0x1210, DicomVr.decimalString, "Coincidence Window Width");

    /**
     * {@link DicomTag} for "Secondary Counts Type" (0054,1220).
     */
    public static final DicomTag SecondaryCountsType = DicomTagDictionary.register(0x0054, 0x1220, DicomVr.codeString, "Secondary Counts Type");

    /**
     * {@link DicomTag} for "Frame Reference Time" (0054,1300).
     */
    public static final DicomTag FrameReferenceTime = DicomTagDictionary.register(0x0054, 0x1300, DicomVr.decimalString, "Frame Reference Time");

    /**
     * {@link DicomTag} for "Primary (Prompts) Counts Accumulated" (0054,1310).
     */
    public static final DicomTag PrimaryPromptsCountsAccumulated = DicomTagDictionary.register(0x0054, 0x1310, DicomVr.integerString, "Primary (Prompts) Counts Accumulated");

    /**
     * {@link DicomTag} for "Secondary Counts Accumulated" (0054,1311).
     */
    public static final DicomTag SecondaryCountsAccumulated = DicomTagDictionary.register(0x0054, 0x1311, DicomVr.integerString, "Secondary Counts Accumulated");

    /**
     * {@link DicomTag} for "Slice Sensitivity Factor" (0054,1320).
     */
    public static final DicomTag SliceSensitivityFactor = DicomTagDictionary.register(0x0054, 0x1320, DicomVr.decimalString, "Slice Sensitivity Factor");

    /**
     * {@link DicomTag} for "Decay Factor" (0054,1321).
     */
    public static final DicomTag DecayFactor = DicomTagDictionary.register(0x0054, 0x1321, DicomVr.decimalString, "Decay Factor");

    /**
     * {@link DicomTag} for "Dose Calibration Factor" (0054,1322).
     */
    public static final DicomTag DoseCalibrationFactor = DicomTagDictionary.register(0x0054, 0x1322, DicomVr.decimalString, "Dose Calibration Factor");

    /**
     * {@link DicomTag} for "Scatter Fraction Factor" (0054,1323).
     */
    public static final DicomTag ScatterFractionFactor = DicomTagDictionary.register(0x0054, 0x1323, DicomVr.decimalString, "Scatter Fraction Factor");

    /**
     * {@link DicomTag} for "Dead Time Factor" (0054,1324).
     */
    public static final DicomTag DeadTimeFactor = DicomTagDictionary.register(0x0054, 0x1324, DicomVr.decimalString, "Dead Time Factor");

    /**
     * {@link DicomTag} for "Image Index" (0054,1330).
     */
    public static final DicomTag ImageIndex = DicomTagDictionary.register(0x0054, 0x1330, DicomVr.unsignedShort, "Image Index");

    /**
     * {@link DicomTag} for "Counts Included" (0054,1400).
     */
    public static final DicomTag CountsIncluded = DicomTagDictionary.register(0x0054, 0x1400, DicomVr.codeString, "Counts Included");

    /**
     * {@link DicomTag} for "Dead Time Correction Flag" (0054,1401).
     */
    public static final DicomTag DeadTimeCorrectionFlag = DicomTagDictionary.register(0x0054, 0x1401, DicomVr.codeString, "Dead Time Correction Flag");

    /**
     * {@link DicomTag} for "Annotation Position" (2030,0010).
     */
    public static final DicomTag AnnotationPosition = DicomTagDictionary.register(0x2030, 0x0010, DicomVr.unsignedShort, "Annotation Position");

    /**
     * {@link DicomTag} for "Text String" (2030,0020).
     */
    public static final DicomTag TextString = DicomTagDictionary.register(0x2030, 0x0020, DicomVr.longString, "Text String");

    /**
     * {@link DicomTag} for "Presentation Lut Sequence" (2050,0010).
     */
    public static final DicomTag PresentationLutSequence = DicomTagDictionary.register(0x2050, 0x0010, DicomVr.sequence, "Presentation Lut Sequence");

    /**
     * {@link DicomTag} for "Presentation Lut Shape" (2050,0020).
     */
    public static final DicomTag PresentationLutShape = DicomTagDictionary.register(0x2050, 0x0020, DicomVr.codeString, "Presentation Lut Shape");

    /**
     * {@link DicomTag} for "Referenced Presentation Lut Sequence" (2050,0500).
     */
    public static final DicomTag ReferencedPresentationLutSequence = DicomTagDictionary.register(0x2050, 0x0500, DicomVr.sequence, "Referenced Presentation Lut Sequence");

    /**
     * {@link DicomTag} for "Rt Image Label" (3002,0002).
     */
    public static final DicomTag RtImageLabel = DicomTagDictionary.register(0x3002, 0x0002, DicomVr.shortString, "Rt Image Label");

    /**
     * {@link DicomTag} for "Rt Image Name" (3002,0003).
     */
    public static final DicomTag RtImageName = DicomTagDictionary.register(0x3002, 0x0003, DicomVr.longString, "Rt Image Name");

    /**
     * {@link DicomTag} for "Rt Image Description" (3002,0004).
     */
    public static final DicomTag RtImageDescription = DicomTagDictionary.register(0x3002, 0x0004, DicomVr.shortText, "Rt Image Description");

    /**
     * {@link DicomTag} for "Reported Values Origin" (3002,000A).
     */
    public static final DicomTag ReportedValuesOrigin = DicomTagDictionary.register(0x3002, 0x000A, DicomVr.codeString, "Reported Values Origin");

    /**
     * {@link DicomTag} for "Rt Image Plane" (3002,000C).
     */
    public static final DicomTag RtImagePlane = DicomTagDictionary.register(0x3002, 0x000C, DicomVr.codeString, "Rt Image Plane");

    /**
     * {@link DicomTag} for "X-Ray Image Receptor Translation" (3002,000D).
     */
    public static final DicomTag XRayImageReceptorTranslation = DicomTagDictionary.register(0x3002, 0x000D, DicomVr.decimalString, "X-Ray Image Receptor Translation");

    /**
     * {@link DicomTag} for "X-Ray Image Receptor Angle" (3002,000E).
     */
    public static final DicomTag XRayImageReceptorAngle = DicomTagDictionary.register(0x3002, 0x000E, DicomVr.decimalString, "X-Ray Image Receptor Angle");

    /**
     * {@link DicomTag} for "Rt Image Orientation" (3002,0010).
     */
    public static final DicomTag RtImageOrientation = DicomTagDictionary.register(0x3002, 0x0010, DicomVr.decimalString, "Rt Image Orientation");

    /**
     * {@link DicomTag} for "Image Plane Pixel Spacing" (3002,0011).
     */
    public static final DicomTag ImagePlanePixelSpacing = DicomTagDictionary.register(0x3002, 0x0011, DicomVr.decimalString, "Image Plane Pixel Spacing");

    /**
     * {@link DicomTag} for "Rt Image Position" (3002,0012).
     */
    public static final DicomTag RtImagePosition = DicomTagDictionary.register(0x3002, 0x0012, DicomVr.decimalString, "Rt Image Position");

    /**
     * {@link DicomTag} for "Radiation Machine Name" (3002,0020).
     */
    public static final DicomTag RadiationMachineName = DicomTagDictionary.register(0x3002, 0x0020, DicomVr.shortString, "Radiation Machine Name");

    /**
     * {@link DicomTag} for "Radiation Machine Sad" (3002,0022).
     */
    public static final DicomTag RadiationMachineSad = DicomTagDictionary.register(0x3002, 0x0022, DicomVr.decimalString, "Radiation Machine Sad");

    /**
     * {@link DicomTag} for "Radiation Machine Ssd" (3002,0024).
     */
    public static final DicomTag RadiationMachineSsd = DicomTagDictionary.register(0x3002, 0x0024, DicomVr.decimalString, "Radiation Machine Ssd");

    /**
     * {@link DicomTag} for "Rt Image SId" (3002,0026).
     */
    public static final DicomTag RtImageSId = DicomTagDictionary.register(0x3002, 0x0026, DicomVr.decimalString, "Rt Image SId");

    /**
     * {@link DicomTag} for "Source to Reference Object Distance" (3002,0028).
     */
    public static final DicomTag SourceToReferenceObjectDistance = DicomTagDictionary.register(0x3002, 0x0028, DicomVr.decimalString, "Source to Reference Object Distance");

    /**
     * {@link DicomTag} for "Fraction Number" (3002,0029).
     */
    public static final DicomTag FractionNumber = DicomTagDictionary.register(0x3002, 0x0029, DicomVr.integerString, "Fraction Number");

    /**
     * {@link DicomTag} for "Exposure Sequence" (3002,0030).
     */
    public static final DicomTag ExposureSequence = DicomTagDictionary.register(0x3002, 0x0030, DicomVr.sequence, "Exposure Sequence");

    /**
     * {@link DicomTag} for "Meterset Exposure" (3002,0032).
     */
    public static final DicomTag MetersetExposure = DicomTagDictionary.register(0x3002, 0x0032, DicomVr.decimalString, "Meterset Exposure");

    /**
     * {@link DicomTag} for "Diaphragm Position" (3002,0034).
     */
    public static final DicomTag DiaphragmPosition = DicomTagDictionary.register(0x3002, 0x0034, DicomVr.decimalString, "Diaphragm Position");

    /**
     * {@link DicomTag} for "Fluence Map Sequence" (3002,0040).
     */
    public static final DicomTag FluenceMapSequence = DicomTagDictionary.register(0x3002, 0x0040, DicomVr.sequence, "Fluence Map Sequence");

    /**
     * {@link DicomTag} for "Fluence Data Source" (3002,0041).
     */
    public static final DicomTag FluenceDataSource = DicomTagDictionary.register(0x3002, 0x0041, DicomVr.codeString, "Fluence Data Source");

    /**
     * {@link DicomTag} for "Fluence Data Scale" (3002,0042).
     */
    public static final DicomTag FluenceDataScale = DicomTagDictionary.register(0x3002, 0x0042, DicomVr.decimalString, "Fluence Data Scale");

    /**
     * {@link DicomTag} for "Dvh Type" (3004,0001).
     */
    public static final DicomTag DvhType = DicomTagDictionary.register(0x3004, 0x0001, DicomVr.codeString, "Dvh Type");

    /**
     * {@link DicomTag} for "Dose Units" (3004,0002).
     */
    public static final DicomTag DoseUnits = DicomTagDictionary.register(0x3004, 0x0002, DicomVr.codeString, "Dose Units");

    /**
     * {@link DicomTag} for "Dose Type" (3004,0004).
     */
    public static final DicomTag DoseType = DicomTagDictionary.register(0x3004, 0x0004, DicomVr.codeString, "Dose Type");

    /**
     * {@link DicomTag} for "Dose Comment" (3004,0006).
     */
    public static final DicomTag DoseComment = DicomTagDictionary.register(0x3004, 0x0006, DicomVr.longString, "Dose Comment");

    /**
     * {@link DicomTag} for "Normalization Point" (3004,0008).
     */
    public static final DicomTag NormalizationPoint = DicomTagDictionary.register(0x3004, 0x0008, DicomVr.decimalString, "Normalization Point");

    /**
     * {@link DicomTag} for "Dose Summation Type" (3004,000A).
     */
    public static final DicomTag DoseSummationType = DicomTagDictionary.register(0x3004, 0x000A, DicomVr.codeString, "Dose Summation Type");

    /**
     * {@link DicomTag} for "Grid Frame Offset Vector" (3004,000C).
     */
    public static final DicomTag GridFrameOffsetVector = DicomTagDictionary.register(0x3004, 0x000C, DicomVr.decimalString, "Grid Frame Offset Vector");

    /**
     * {@link DicomTag} for "Dose Grid Scaling" (3004,000E).
     */
    public static final DicomTag DoseGridScaling = DicomTagDictionary.register(0x3004, 0x000E, DicomVr.decimalString, "Dose Grid Scaling");

    /**
     * {@link DicomTag} for "Rt Dose ROI Sequence" (3004,0010).
     */
    public static final DicomTag RtDoseRoiSequence = DicomTagDictionary.register(0x3004, 0x0010, DicomVr.sequence, "Rt Dose ROI Sequence");

    /**
     * {@link DicomTag} for "Dose Value" (3004,0012).
     */
    public static final DicomTag DoseValue = DicomTagDictionary.register(0x3004, 0x0012, DicomVr.decimalString, "Dose Value");

    /**
     * {@link DicomTag} for "Tissue Heterogeneity Correction" (3004,0014).
     */
    public static final DicomTag TissueHeterogeneityCorrection = DicomTagDictionary.register(0x3004, 0x0014, DicomVr.codeString, "Tissue Heterogeneity Correction");

    /**
     * {@link DicomTag} for "Dvh Normalization Point" (3004,0040).
     */
    public static final DicomTag DvhNormalizationPoint = DicomTagDictionary.register(0x3004, 0x0040, DicomVr.decimalString, "Dvh Normalization Point");

    /**
     * {@link DicomTag} for "Dvh Normalization Dose Value" (3004,0042).
     */
    public static final DicomTag DvhNormalizationDoseValue = DicomTagDictionary.register(0x3004, 0x0042, DicomVr.decimalString, "Dvh Normalization Dose Value");

    /**
     * {@link DicomTag} for "Dvh Sequence" (3004,0050).
     */
    public static final DicomTag DvhSequence = DicomTagDictionary.register(0x3004, 0x0050, DicomVr.sequence, "Dvh Sequence");

    /**
     * {@link DicomTag} for "Dvh Dose Scaling" (3004,0052).
     */
    public static final DicomTag DvhDoseScaling = DicomTagDictionary.register(0x3004, 0x0052, DicomVr.decimalString, "Dvh Dose Scaling");

    /**
     * {@link DicomTag} for "Dvh Volume Units" (3004,0054).
     */
    public static final DicomTag DvhVolumeUnits = DicomTagDictionary.register(0x3004, 0x0054, DicomVr.codeString, "Dvh Volume Units");

    /**
     * {@link DicomTag} for "Dvh Number of Bins" (3004,0056).
     */
    public static final DicomTag DvhNumberOfBins = DicomTagDictionary.register(0x3004, 0x0056, DicomVr.integerString, "Dvh Number of Bins");

    /**
     * {@link DicomTag} for "Dvh Data" (3004,0058).
     */
    public static final DicomTag DvhData = DicomTagDictionary.register(0x3004, 0x0058, DicomVr.decimalString, "Dvh Data");

    /**
     * {@link DicomTag} for "Dvh Referenced ROI Sequence" (3004,0060).
     */
    public static final DicomTag DvhReferencedRoiSequence = DicomTagDictionary.register(0x3004, 0x0060, DicomVr.sequence, "Dvh Referenced ROI Sequence");

    /**
     * {@link DicomTag} for "Dvh ROI Contribution Type" (3004,0062).
     */
    public static final DicomTag DvhRoiContributionType = DicomTagDictionary.register(0x3004, 0x0062, DicomVr.codeString, "Dvh ROI Contribution Type");

    /**
     * {@link DicomTag} for "Dvh Minimum Dose" (3004,0070).
     */
    public static final DicomTag DvhMinimumDose = DicomTagDictionary.register(0x3004, 0x0070, DicomVr.decimalString, "Dvh Minimum Dose");

    /**
     * {@link DicomTag} for "Dvh Maximum Dose" (3004,0072).
     */
    public static final DicomTag DvhMaximumDose = DicomTagDictionary.register(0x3004, 0x0072, DicomVr.decimalString, "Dvh Maximum Dose");

    /**
     * {@link DicomTag} for "Dvh Mean Dose" (3004,0074).
     */
    public static final DicomTag DvhMeanDose = DicomTagDictionary.register(0x3004, 0x0074, DicomVr.decimalString, "Dvh Mean Dose");

    /**
     * {@link DicomTag} for "Primary Dosimeter Unit" (300A,00B3).
     */
    public static final DicomTag PrimaryDosimeterUnit = DicomTagDictionary.register(0x300A, 0x00B3, DicomVr.codeString, "Primary Dosimeter Unit");

    /**
     * {@link DicomTag} for "Number of Blocks" (300A,00F0).
     */
    public static final DicomTag NumberOfBlocks = DicomTagDictionary.register(0x300A, 0x00F0, DicomVr.integerString, "Number of Blocks");

    /**
     * {@link DicomTag} for "Gantry Angle" (300A,011E).
     */
    public static final DicomTag GantryAngle = DicomTagDictionary.register(0x300A, 0x011E, DicomVr.decimalString, "Gantry Angle");

    /**
     * {@link DicomTag} for "Beam Limiting Device Angle" (300A,0120).
     */
    public static final DicomTag BeamLimitingDeviceAngle = DicomTagDictionary.register(0x300A, 0x0120, DicomVr.decimalString, "Beam Limiting Device Angle");

    /**
     * {@link DicomTag} for "Patient Support Angle" (300A,0122).
     */
    public static final DicomTag PatientSupportAngle = DicomTagDictionary.register(0x300A, 0x0122, DicomVr.decimalString, "Patient Support Angle");

    /**
     * {@link DicomTag} for "table Top Vertical Position" (300A,0128).
     */
    public static final DicomTag TableTopVerticalPosition = DicomTagDictionary.register(0x300A, 0x0128, DicomVr.decimalString, "table Top Vertical Position");

    /**
     * {@link DicomTag} for "table Top Longitudinal Position" (300A,0129).
     */
    public static final DicomTag TableTopLongitudinalPosition = DicomTagDictionary.register(0x300A, 0x0129, DicomVr.decimalString, "table Top Longitudinal Position");

    /**
     * {@link DicomTag} for "table Top Lateral Position" (300A,012A).
     */
    public static final DicomTag TableTopLateralPosition = DicomTagDictionary.register(0x300A, 0x012A, DicomVr.decimalString, "table Top Lateral Position");

    /**
     * {@link DicomTag} for "Referenced Beam Number" (300C,0006).
     */
    public static final DicomTag ReferencedBeamNumber = DicomTagDictionary.register(0x300C, 0x0006, DicomVr.integerString, "Referenced Beam Number");

    /**
     * {@link DicomTag} for "Start Cumulative Meterset Weight" (300C,0008).
     */
    public static final DicomTag StartCumulativeMetersetWeight = DicomTagDictionary.register(0x300C, 0x0008, DicomVr.decimalString, "Start Cumulative Meterset Weight");

    /**
     * {@link DicomTag} for "Referenced Fraction Group Number" (300C,0022).
     */
    public static final DicomTag ReferencedFractionGroupNumber = DicomTagDictionary.register(0x300C, 0x0022, DicomVr.integerString, "Referenced Fraction Group Number");

    /**
     * {@link DicomTag} for "Pixel Data" (7FE0,0010).
     */
    public static final DicomTag PixelData = DicomTagDictionary.register(0x7FE0, 0x0010, DicomVr.otherWord, "Pixel Data");

    /**
     * {@link DicomTag} for "Item" (FFFE,E000).
     */
    public static final DicomTag Item = DicomTagDictionary.register(0xFFFE, 0xE000, null, "Item");

    /**
     * {@link DicomTag} for "Item Delimitation Item" (FFFE,E00D).
     */
    public static final DicomTag ItemDelimitationItem = DicomTagDictionary.register(0xFFFE, 0xE00D, null, "Item Delimitation Item");

    /**
     * {@link DicomTag} for "Sequence Delimitation Item" (FFFE,E0DD).
     */
    public static final DicomTag SequenceDelimitationItem = DicomTagDictionary.register(0xFFFE, 0xE0DD, null, "Sequence Delimitation Item");

    /**
     * Registers the specified tag with the standard dictionary.
     * @param group Tag group.
     * @param element Tag element.
     * @param vr Value representation for this {@link DicomTag}
     * @param name Tag name.
     * @return Instance of {@link DicomTag} class.
     */
    private static DicomTag register(int group, int element, DicomVrType vr, String name) {
        // Called only from the static field initializers above, so it runs once per constant in
        // declaration order while the class is being initialized. The JVM holds the
        // class-initialization lock during that time, so these calls never run concurrently. The
        // value representation is passed through unchanged. The three FFFE delimiter tags (Item,
        // Item Delimitation Item, Sequence Delimitation Item) pass null here, so code reading a
        // tag's value representation must allow null for them.
        DicomTag tag = new DicomTag(group, element, vr, name);
        // The map key is the tag's packed key, boxed to Integer for the generic map, and not the
        // name, so two constants with the same group and element would collide in one slot. Keep
        // each (group, element) pair distinct when adding entries. What a repeated key does is
        // left to Dictionary2.addItem. Declaration order does not follow tag order (for example,
        // 0008,0016 is declared before 0008,0005), and that does not matter, because entries are
        // found by key rather than by position.
        Registry.entries.addItem(Integer.valueOf(tag.getPackedKey()), tag);
        // The constant field receives the same instance that was just stored in the registry. A
        // tag reached through a public field and one found by key in the registry are therefore
        // the same object.
        return tag;
    }

    /**
     * {@link DicomTag} entry registry.
     */
    private static class Registry {
        /**
         * This map lives in a nested holder class instead of as a static field of the outer class.
         * Static fields are initialized in textual order, so a field declared after the constants
         * would still be null when the first register call runs. The first access to
         * Registry.entries forces this class to initialize, which creates the map before the first
         * addItem. Moving the map into the outer class would require declaring it above every
         * constant.
         */
        public static final Dictionary2<Integer, DicomTag> entries = new Dictionary2<Integer, DicomTag>();
    }
}
