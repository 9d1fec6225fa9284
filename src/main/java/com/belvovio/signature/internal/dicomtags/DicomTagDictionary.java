/*
 * Builds a fixed lookup table of DICOM data elements. Each public constant is created by
 * defineTag, which builds a DicomTag from a group, element, value representation and display name,
 * then adds it to a shared IntKeyDictionary keyed by the tag's packed form. The registry sits in
 * the nested RegistryHolder, so it exists before the first constant's initializer runs. findByTag
 * reads that same registry; calling it first initializes this class, so every constant is
 * registered before any lookup. Group and element numbers are written in decimal, so (0008,0016)
 * in the usual hex notation appears as defineTag(8, 22, ...).
 */
package com.belvovio.signature.internal.dicomtags;

import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;

/**
 * Provides dictionary of Dicom tags.
 */
public final class DicomTagDictionary
{
    ///region File Meta Information tags

    /**
     * File Meta Information Group Length.
     * VR = UL
     */
    public static final DicomTag FileMetaInformationGroupLength = defineTag(2, 0, DicomVrs.UNSIGNED_LONG, "File Meta Information Group Length");
    
    /**
     * File Meta Information Version.
     * VR = OB
     */
    public static final DicomTag FileMetaInformationVersion = defineTag(2, 1, DicomVrs.OTHER_BYTE, "File Meta Information Version");

    /**
     * Media Storage SOP Class UID.
     * VR = UI
     */
    public static final DicomTag MediaStorageSopClassUid = defineTag(2, 2, DicomVrs.UNIQUE_IDENTIFIER, "Media Storage Sop Class Uid");

    /**
     * Media Storage SOP Instance UID.
     * VR = UI
     */
    public static final DicomTag MediaStorageSopInstanceUid = defineTag(2, 3, DicomVrs.UNIQUE_IDENTIFIER, "Media Storage Sop Instance Uid");

    /**
     * Transfer syntax of the file.
     * VR = UI
     */
    public static final DicomTag TransferSyntaxUid = defineTag(2, 16, DicomVrs.UNIQUE_IDENTIFIER, "Transfer Syntax UID");
    
    /**
     * Implementation Class UID.
     * VR = UI
     */
    public static final DicomTag ImplementationClassUid = defineTag(2, 18, DicomVrs.UNIQUE_IDENTIFIER, "Implementation Class UID");
    
    /**
     * VR = SH
     */
    public static final DicomTag ImplementationVersionName = defineTag(2, 19, DicomVrs.SHORT_STRING, "Implementation Version Name");
    
    /**
     * VR = AE
     */
    public static final DicomTag SourceApplicationEntityTitle = defineTag(2, 22, DicomVrs.APPLICATION_ENTITY, "Source Application Entity Title");
    
    ///endregion

    /**
     * SOP Class UID.
     * VR = UI
     */
    public static final DicomTag SopClassUid = defineTag(8, 22, DicomVrs.UNIQUE_IDENTIFIER, "SOP Class UID.");
    
    /**
     * Group 8 is 0x0008, so this registers (0008,0005) as a CODE_STRING. It is declared after
     * SopClassUid although its element is lower. Static field initializers run in textual order,
     * so the registry is filled in source order, not numeric order. findByTag does not depend on
     * that order because it looks up by packed key, so new constants can go anywhere in the list.
     */
    public static final DicomTag SpecificCharacterSet = defineTag(8, 5, DicomVrs.CODE_STRING, "Specific Character Set");
    /**
     * Element 8 gives (0008,0008). Each constant here does two jobs at once: it names the tag for
     * callers, and through defineTag it puts a DicomTag into the registry, so findByTag on its
     * packed key yields the DicomTag defineTag stored for it.
     */
    public static final DicomTag ImageType = defineTag(8, 8, DicomVrs.CODE_STRING, "Image Type");
    public static final DicomTag RecognitionCode = defineTag(8, 16, DicomVrs.CODE_STRING, "Recognition Code");
    /**
     * Element 18 is 0x0012 and the following time is 0x0013. Creation date and time are separate
     * elements with separate representations, DATE and TIME, so a combined timestamp has to be
     * read from both keys.
     */
    public static final DicomTag InstanceCreationDate = defineTag(8, 18, DicomVrs.DATE, "Instance Creation Date");
    public static final DicomTag InstanceCreationTime = defineTag(8, 19, DicomVrs.TIME, "Instance Creation Time");
    /**
     * Element 20 is 0x0014, registered as a UNIQUE_IDENTIFIER like the SOP UIDs around it.
     */
    public static final DicomTag InstanceCreatorUid = defineTag(8, 20, DicomVrs.UNIQUE_IDENTIFIER, "Instance Creator Uid");
    /**
     * Element 24 is 0x0018. Together with SopClassUid at 0x0016, it is one of the two group-8
     * identifiers registered as UNIQUE_IDENTIFIER next to each other in numeric terms, though they
     * are declared apart.
     */
    public static final DicomTag SopInstanceUid = defineTag(8, 24, DicomVrs.UNIQUE_IDENTIFIER, "Sop Instance Uid");
    /**
     * The dates run from element 32 to 37, that is 0x0020 to 0x0025. The matching times further
     * down run from 48 to 53, that is 0x0030 to 0x0035. Each date and its time are therefore 16
     * apart in decimal: StudyDate is 32 and StudyTime is 48.
     */
    public static final DicomTag StudyDate = defineTag(8, 32, DicomVrs.DATE, "Study Date");
    public static final DicomTag SeriesDate = defineTag(8, 33, DicomVrs.DATE, "Series Date");
    public static final DicomTag AcquisitionDate = defineTag(8, 34, DicomVrs.DATE, "Acquisition Date");
    public static final DicomTag ContentDate = defineTag(8, 35, DicomVrs.DATE, "Content Date");
    public static final DicomTag OverlayDate = defineTag(8, 36, DicomVrs.DATE, "Overlay Date");
    public static final DicomTag CurveDate = defineTag(8, 37, DicomVrs.DATE, "Curve Date");
    /**
     * StudyTime is element 48, that is 0x0030. It pairs with StudyDate at 0x0020 by the offset of
     * 16 described above; the other times follow the same pattern up to CurveTime at 0x0035.
     */
    public static final DicomTag StudyTime = defineTag(8, 48, DicomVrs.TIME, "Study Time");
    public static final DicomTag SeriesTime = defineTag(8, 49, DicomVrs.TIME, "Series Time");
    public static final DicomTag AcquisitionTime = defineTag(8, 50, DicomVrs.TIME, "Acquisition Time");
    public static final DicomTag ContentTime = defineTag(8, 51, DicomVrs.TIME, "Content Time");
    public static final DicomTag OverlayTime = defineTag(8, 52, DicomVrs.TIME, "Overlay Time");
    public static final DicomTag CurveTime = defineTag(8, 53, DicomVrs.TIME, "Curve Time");
    /**
     * Element 64 is 0x0040 and is registered as UNSIGNED_SHORT, a binary representation.
     * DataSetSubtype at 0x0041 is text, so these neighbours are read differently even though their
     * keys are adjacent.
     */
    public static final DicomTag DataSetType = defineTag(8, 64, DicomVrs.UNSIGNED_SHORT, "Data Set Type");
    public static final DicomTag DataSetSubtype = defineTag(8, 65, DicomVrs.LONG_STRING, "Data Set Subtype");
    /**
     * Element 66 is 0x0042.
     */
    public static final DicomTag NuclearMedicineSeriesType = defineTag(8, 66, DicomVrs.CODE_STRING, "Nuclear Medicine Series Type");
    /**
     * Element 80 is 0x0050, registered as SHORT_STRING.
     */
    public static final DicomTag AccessionNumber = defineTag(8, 80, DicomVrs.SHORT_STRING, "Accession Number");
    /**
     * Element 82 is 0x0052. The display name contains a slash, so code that builds identifiers
     * from names must not assume names are plain words.
     */
    public static final DicomTag QueryRetrieveLevel = defineTag(8, 82, DicomVrs.CODE_STRING, "Query/Retrieve Level");
    public static final DicomTag RetrieveAeTitle = defineTag(8, 84, DicomVrs.APPLICATION_ENTITY, "Retrieve Ae Title");
    public static final DicomTag FailedSopInstanceUidList = defineTag(8, 88, DicomVrs.APPLICATION_ENTITY, "Failed Sop Instance Uid List");
    /**
     * Element 96 is 0x0060, registered as CODE_STRING.
     */
    public static final DicomTag Modality = defineTag(8, 96, DicomVrs.CODE_STRING, "Modality");
    public static final DicomTag ConversionType = defineTag(8, 100, DicomVrs.CODE_STRING, "Conversion Type");
    public static final DicomTag PresentationIntentType = defineTag(8, 104, DicomVrs.CODE_STRING, "Presentation Intent Type");
    /**
     * Element 112 is 0x0070, registered as LONG_STRING.
     */
    public static final DicomTag Manufacturer = defineTag(8, 112, DicomVrs.LONG_STRING, "Manufacturer");
    public static final DicomTag InstitutionName = defineTag(8, 128, DicomVrs.LONG_STRING, "Institution Name");
    public static final DicomTag InstitutionAddress = defineTag(8, 129, DicomVrs.SHORT_TEXT, "Institution Address");
    /**
     * Element 130 is 0x0082 and is registered as SEQUENCE. The dictionary records only that
     * representation; the nested items that such an element holds are not described here.
     */
    public static final DicomTag InstitutionCodeSequence = defineTag(8, 130, DicomVrs.SEQUENCE, "Institution Code Sequence");
    /**
     * Element 144 is 0x0090. The display name carries an apostrophe while the field name drops it,
     * so lookups by display text and by field name are not interchangeable.
     */
    public static final DicomTag ReferringPhysicianName = defineTag(8, 144, DicomVrs.PERSON_NAME, "Referring Physician's Name");
    public static final DicomTag ReferringPhysicianAddress = defineTag(8, 146, DicomVrs.SHORT_TEXT, "Referring Physician's Address");
    public static final DicomTag ReferringPhysicianTelephoneNumbers = defineTag(8, 148, DicomVrs.SHORT_STRING, "Referring Physician's Telephone Numbers");
    public static final DicomTag ReferringPhysicianIdentificationSequence = defineTag(8, 150, DicomVrs.SEQUENCE, "Referring Physician Identification Sequence");
    /**
     * Elements 256, 258, 259 and 260 are 0x0100, 0x0102, 0x0103 and 0x0104. Element 0x0101 is not
     * registered, so findByTag returns null for it.
     */
    public static final DicomTag CodeValue = defineTag(8, 256, DicomVrs.SHORT_STRING, "Code Value");
    public static final DicomTag CodingSchemeDesignator = defineTag(8, 258, DicomVrs.SHORT_STRING, "Coding Scheme Designator");
    public static final DicomTag CodingSchemeVersion = defineTag(8, 259, DicomVrs.SHORT_STRING, "Coding Scheme Version");
    public static final DicomTag CodeMeaning = defineTag(8, 260, DicomVrs.LONG_STRING, "Code Meaning");
    /**
     * Element 513 is 0x0201, registered as SHORT_STRING.
     */
    public static final DicomTag TimezoneOffsetFromUtc = defineTag(8, 513, DicomVrs.SHORT_STRING, "Timezone Offset From Utc");
    /**
     * Element 4112 is 0x1010. The same element number also appears in group 16 (PatientsAge) and
     * group 24 (SecondaryCaptureDeviceId). These three stay apart in the registry only if
     * toPackedTag encodes the group as well as the element, because defineTag keys by that value
     * alone.
     */
    public static final DicomTag StationName = defineTag(8, 4112, DicomVrs.SHORT_STRING, "Station Name");
    /**
     * Element 4144 is 0x1030. The same element number also appears in group 16 (PatientsWeight)
     * and group 24 (ProtocolName), each with a different representation, so the group decides
     * which DicomTag a lookup returns.
     */
    public static final DicomTag StudyDescription = defineTag(8, 4144, DicomVrs.LONG_STRING, "Study Description");
    public static final DicomTag ProcedureCodeSequence = defineTag(8, 4146, DicomVrs.SEQUENCE, "Procedure Code Sequence");
    public static final DicomTag SeriesDescription = defineTag(8, 4158, DicomVrs.LONG_STRING, "Series Description");
    public static final DicomTag InstitutionalDepartmentName = defineTag(8, 4160, DicomVrs.LONG_STRING, "Institutional Department Name");
    /**
     * Element 4168 is 0x1048, registered as PERSON_NAME like the other physician and operator
     * names nearby.
     */
    public static final DicomTag PhysiciansOfRecord = defineTag(8, 4168, DicomVrs.PERSON_NAME, "Physician(s) of Record");
    public static final DicomTag PerformingPhysicianName = defineTag(8, 4176, DicomVrs.PERSON_NAME, "Performing Physician's Name");
    public static final DicomTag NameOfPhysiciansReadingStudy = defineTag(8, 4192, DicomVrs.PERSON_NAME, "Name of Physician(s) Reading Study");
    public static final DicomTag OperatorsName = defineTag(8, 4208, DicomVrs.PERSON_NAME, "Operator's Name");
    public static final DicomTag AdmittingDiagnosesDescription = defineTag(8, 4224, DicomVrs.LONG_STRING, "Admitting Diagnoses Description");
    public static final DicomTag AdmittingDiagnosesCodeSequence = defineTag(8, 4228, DicomVrs.SEQUENCE, "Admitting Diagnoses Code Sequence");
    public static final DicomTag ManufacturersModelName = defineTag(8, 4240, DicomVrs.LONG_STRING, "Manufacturer's Model Name");
    /**
     * The referenced-sequence block starts at element 4352, which is 0x1100, and runs through
     * 0x1145. Every entry in it is a SEQUENCE.
     */
    public static final DicomTag ReferencedResultsSequence = defineTag(8, 4352, DicomVrs.SEQUENCE, "Referenced Results Sequence");
    public static final DicomTag ReferencedStudySequence = defineTag(8, 4368, DicomVrs.SEQUENCE, "Referenced Study Sequence");
    public static final DicomTag ReferencedPerformedProcedureStepSequence = defineTag(8, 4369, DicomVrs.SEQUENCE, "Referenced Performed Procedure Step Sequence");
    public static final DicomTag ReferencedSeriesSequence = defineTag(8, 4373, DicomVrs.SEQUENCE, "Referenced Series Sequence");
    public static final DicomTag ReferencedPatientSequence = defineTag(8, 4384, DicomVrs.SEQUENCE, "Referenced Patient Sequence");
    public static final DicomTag ReferencedVisitSequence = defineTag(8, 4389, DicomVrs.SEQUENCE, "Referenced Visit Sequence");
    public static final DicomTag ReferencedOverlaySequence = defineTag(8, 4400, DicomVrs.SEQUENCE, "Referenced Overlay Sequence");
    public static final DicomTag ReferencedImageSequence = defineTag(8, 4416, DicomVrs.SEQUENCE, "Referenced Image Sequence");
    public static final DicomTag ReferencedCurveSequence = defineTag(8, 4421, DicomVrs.SEQUENCE, "Referenced Curve Sequence");
    /**
     * Elements 4432 and 4437 are 0x1150 and 0x1155. They are the two UNIQUE_IDENTIFIER entries at
     * the end of the referenced block.
     */
    public static final DicomTag ReferencedSopClassUid = defineTag(8, 4432, DicomVrs.UNIQUE_IDENTIFIER, "Referenced Sop Class Uid");
    public static final DicomTag ReferencedSopInstanceUid = defineTag(8, 4437, DicomVrs.UNIQUE_IDENTIFIER, "Referenced Sop Instance Uid");
    /**
     * Element 8465 is 0x2111: 8448 is 0x2100, and adding 17 gives 0x2111.
     */
    public static final DicomTag DerivationDescription = defineTag(8, 8465, DicomVrs.SHORT_TEXT, "Derivation Description");
    public static final DicomTag SourceImageSequence = defineTag(8, 8466, DicomVrs.SEQUENCE, "Source Image Sequence");
    public static final DicomTag StageName = defineTag(8, 8480, DicomVrs.SHORT_STRING, "Stage Name");
    /**
     * Element 8482 is 0x2122. The stage and view counters around it are INTEGER_STRING, so their
     * values are integers written as text.
     */
    public static final DicomTag StageNumber = defineTag(8, 8482, DicomVrs.INTEGER_STRING, "Stage Number");
    public static final DicomTag NumberOfStages = defineTag(8, 8484, DicomVrs.INTEGER_STRING, "Number of Stages");
    public static final DicomTag NumberOfEventTimers = defineTag(8, 8489, DicomVrs.INTEGER_STRING, "Number of Event Timers");
    public static final DicomTag ViewNumber = defineTag(8, 8488, DicomVrs.INTEGER_STRING, "View Number");
    public static final DicomTag NumberOfViewsInStage = defineTag(8, 8490, DicomVrs.INTEGER_STRING, "Number of Views in Stage");
    /**
     * Element 8496 is 0x2130. DECIMAL_STRING holds numbers as text, so turning the value into a
     * number is left to whoever reads it.
     */
    public static final DicomTag EventElapsedTimes = defineTag(8, 8496, DicomVrs.DECIMAL_STRING, "Event Elapsed Time(s)");
    public static final DicomTag EventTimerNames = defineTag(8, 8498, DicomVrs.LONG_STRING, "Event Timer Name(s)");
    public static final DicomTag StartTrim = defineTag(8, 8514, DicomVrs.INTEGER_STRING, "Start Trim");
    public static final DicomTag StopTrim = defineTag(8, 8515, DicomVrs.INTEGER_STRING, "Stop Trim");
    public static final DicomTag RecommendedDisplayFrameRate = defineTag(8, 8516, DicomVrs.INTEGER_STRING, "Recommended Display Frame Rate");
    /**
     * Element 8704 is 0x2200.
     */
    public static final DicomTag TransducerPosition = defineTag(8, 8704, DicomVrs.CODE_STRING, "Transducer Position");
    public static final DicomTag TransducerOrientation = defineTag(8, 8708, DicomVrs.CODE_STRING, "Transducer Orientation");
    public static final DicomTag AnatomicStructure = defineTag(8, 8712, DicomVrs.CODE_STRING, "Anatomic Structure");
    /**
     * Group 16 is 0x0010, so this is (0010,0010), registered as PERSON_NAME.
     */
    public static final DicomTag PatientsName = defineTag(16, 16, DicomVrs.PERSON_NAME, "Patient's Name");
    /**
     * Element 32 is 0x0020. The patient identifier is a LONG_STRING, while TypeOfPatientId at
     * 0x0022 is a CODE_STRING.
     */
    public static final DicomTag PatientId = defineTag(16, 32, DicomVrs.LONG_STRING, "Patient Id");
    public static final DicomTag IssuerOfPatientId = defineTag(16, 33, DicomVrs.LONG_STRING, "Issuer of Patient Id");
    public static final DicomTag TypeOfPatientId = defineTag(16, 34, DicomVrs.CODE_STRING, "Type of Patient Id");
    /**
     * Elements 48 and 50 are 0x0030 and 0x0032. Unlike the group-8 pairs, birth date and birth
     * time are only 2 apart.
     */
    public static final DicomTag PatientsBirthDate = defineTag(16, 48, DicomVrs.DATE, "Patient's Birth Date");
    public static final DicomTag PatientsBirthTime = defineTag(16, 50, DicomVrs.TIME, "Patient's Birth Time");
    public static final DicomTag PatientsSex = defineTag(16, 64, DicomVrs.CODE_STRING, "Patient's Sex");
    /**
     * Element 80 is 0x0050. It is a SEQUENCE entry sitting among text values in the patient group.
     */
    public static final DicomTag PatientsInsurancePlanCodeSequence = defineTag(16, 80, DicomVrs.SEQUENCE, "Patient's Insurance Plan Code Sequence");
    public static final DicomTag PatientsPrimaryLanguageCodeSequence = defineTag(16, 257, DicomVrs.SEQUENCE, "Patient's Primary Language Code Sequence");
    public static final DicomTag PatientsPrimaryLanguageModifierCodeSequence = defineTag(16, 258, DicomVrs.SEQUENCE, "Patient's Primary Language Modifier Code Sequence");
    /**
     * Element 4096 is 0x1000.
     */
    public static final DicomTag OtherPatientIds = defineTag(16, 4096, DicomVrs.LONG_STRING, "Other Patient Ids");
    public static final DicomTag OtherPatientNames = defineTag(16, 4097, DicomVrs.PERSON_NAME, "Other Patient Names");
    public static final DicomTag PatientsBirthName = defineTag(16, 4101, DicomVrs.PERSON_NAME, "Patient's Birth Name");
    /**
     * Element 4112 is 0x1010. This is the only constant in the dictionary registered as
     * AGE_STRING.
     */
    public static final DicomTag PatientsAge = defineTag(16, 4112, DicomVrs.AGE_STRING, "Patient's Age");
    public static final DicomTag PatientsSize = defineTag(16, 4128, DicomVrs.DECIMAL_STRING, "Patient's Size");
    public static final DicomTag PatientsWeight = defineTag(16, 4144, DicomVrs.DECIMAL_STRING, "Patient's Weight");
    public static final DicomTag PatientsAddress = defineTag(16, 4160, DicomVrs.LONG_STRING, "Patient's Address");
    public static final DicomTag InsurancePlanIdentification = defineTag(16, 4176, DicomVrs.LONG_STRING, "Insurance Plan Identification");
    /**
     * Element 8192 is 0x2000.
     */
    public static final DicomTag MedicalAlerts = defineTag(16, 8192, DicomVrs.LONG_STRING, "Medical Alerts");
    public static final DicomTag Allergies = defineTag(16, 8464, DicomVrs.LONG_STRING, "Allergies");
    public static final DicomTag CountryOfResidence = defineTag(16, 8528, DicomVrs.LONG_STRING, "Country of Residence");
    public static final DicomTag RegionOfResidence = defineTag(16, 8530, DicomVrs.LONG_STRING, "Region of Residence");
    public static final DicomTag PatientsTelephoneNumbers = defineTag(16, 8532, DicomVrs.SHORT_STRING, "Patient's Telephone Numbers");
    public static final DicomTag EthnicGroup = defineTag(16, 8544, DicomVrs.SHORT_STRING, "Ethnic Group");
    public static final DicomTag Occupation = defineTag(16, 8576, DicomVrs.SHORT_STRING, "Occupation");
    public static final DicomTag SmokingStatus = defineTag(16, 8608, DicomVrs.CODE_STRING, "Smoking Status");
    /**
     * Element 8624 is 0x21B0: 8448 is 0x2100, and 176 is 0xB0. It is registered as LONG_TEXT.
     */
    public static final DicomTag AdditionalPatientHistory = defineTag(16, 8624, DicomVrs.LONG_TEXT, "Additional Patient History");
    /**
     * Element 8705 is 0x2201.
     */
    public static final DicomTag PatientSpeciesDescription = defineTag(16, 8705, DicomVrs.LONG_STRING, "Patient Species Description");
    public static final DicomTag PatientSexNeutered = defineTag(16, 8707, DicomVrs.CODE_STRING, "Patient Sex Neutered");
    public static final DicomTag PatientBreedDescription = defineTag(16, 8850, DicomVrs.LONG_STRING, "Patient Breed Description");
    public static final DicomTag ResponsiblePerson = defineTag(16, 8855, DicomVrs.PERSON_NAME, "Responsible Person");
    public static final DicomTag ResponsiblePersonRole = defineTag(16, 8856, DicomVrs.CODE_STRING, "Responsible Person Role");
    public static final DicomTag ResponsibleOrganization = defineTag(16, 8857, DicomVrs.CODE_STRING, "Responsible Organization");
    /**
     * Element 16384 is 0x4000. Element 0x4000 also appears in groups 0x0020 (ImageComments) and
     * 0x0032 (StudyComments), all registered as LONG_TEXT.
     */
    public static final DicomTag PatientComments = defineTag(16, 16384, DicomVrs.LONG_TEXT, "Patient Comments");
    /**
     * Group 24 is 0x0018, so this is (0018,0010). This is by far the largest group in the
     * dictionary.
     */
    public static final DicomTag ContrastBolusAgent = defineTag(24, 16, DicomVrs.LONG_STRING, "Contrast/Bolus Agent");
    /**
     * Element 21 is 0x0015.
     */
    public static final DicomTag BodyPartExamined = defineTag(24, 21, DicomVrs.CODE_STRING, "Body Part Examined");
    public static final DicomTag ScanningSequence = defineTag(24, 32, DicomVrs.CODE_STRING, "Scanning Sequence");
    public static final DicomTag SequenceVariant = defineTag(24, 33, DicomVrs.CODE_STRING, "Sequence Variant");
    public static final DicomTag ScanOptions = defineTag(24, 34, DicomVrs.CODE_STRING, "Scan Options");
    public static final DicomTag MrAcquisitionType = defineTag(24, 35, DicomVrs.CODE_STRING, "MR Acquisition Type");
    public static final DicomTag SequenceName = defineTag(24, 36, DicomVrs.SHORT_STRING, "Sequence Name");
    public static final DicomTag AngioFlag = defineTag(24, 37, DicomVrs.CODE_STRING, "Angio Flag");
    /**
     * Element 48 is 0x0030.
     */
    public static final DicomTag Radionuclide = defineTag(24, 48, DicomVrs.LONG_STRING, "Radionuclide");
    public static final DicomTag Radiopharmaceutical = defineTag(24, 49, DicomVrs.LONG_STRING, "Radiopharmaceutical");
    public static final DicomTag EnergyWindowCenterline = defineTag(24, 50, DicomVrs.DECIMAL_STRING, "Energy Window Centerline");
    public static final DicomTag EnergyWindowTotalWidth = defineTag(24, 51, DicomVrs.DECIMAL_STRING, "Energy Window Total Width");
    public static final DicomTag InterventionDrugName = defineTag(24, 52, DicomVrs.LONG_STRING, "Intervention Drug Name");
    public static final DicomTag InterventionDrugStartTime = defineTag(24, 53, DicomVrs.TIME, "Intervention Drug Start Time");
    /**
     * Element 64 is 0x0040, registered as INTEGER_STRING.
     */
    public static final DicomTag CineRate = defineTag(24, 64, DicomVrs.INTEGER_STRING, "Cine Rate");
    /**
     * Element 80 is 0x0050, registered as DECIMAL_STRING.
     */
    public static final DicomTag SliceThickness = defineTag(24, 80, DicomVrs.DECIMAL_STRING, "Slice Thickness");
    public static final DicomTag Kvp = defineTag(24, 96, DicomVrs.DECIMAL_STRING, "KVP");
    public static final DicomTag CountsAccumulated = defineTag(24, 112, DicomVrs.INTEGER_STRING, "Counts Accumulated");
    public static final DicomTag AcquisitionTerminationCondition = defineTag(24, 113, DicomVrs.CODE_STRING, "Acquisition Termination Condition");
    public static final DicomTag EffectiveDuration = defineTag(24, 114, DicomVrs.DECIMAL_STRING, "Effective Duration");
    public static final DicomTag AcquisitionStartCondition = defineTag(24, 115, DicomVrs.CODE_STRING, "Acquisition Start Condition");
    public static final DicomTag AcquisitionStartConditionData = defineTag(24, 116, DicomVrs.INTEGER_STRING, "Acquisition Start Condition Data");
    public static final DicomTag AcquisitionTerminationConditionData = defineTag(24, 117, DicomVrs.INTEGER_STRING, "Acquisition Termination Condition Data");
    /**
     * Elements 128 and 129 are 0x0080 and 0x0081. The acquisition timing values here are all
     * DECIMAL_STRING.
     */
    public static final DicomTag RepetitionTime = defineTag(24, 128, DicomVrs.DECIMAL_STRING, "Repetition Time");
    public static final DicomTag EchoTime = defineTag(24, 129, DicomVrs.DECIMAL_STRING, "Echo Time");
    public static final DicomTag InversionTime = defineTag(24, 130, DicomVrs.DECIMAL_STRING, "Inversion Time");
    public static final DicomTag NumberOfAverages = defineTag(24, 131, DicomVrs.DECIMAL_STRING, "Number of Averages");
    public static final DicomTag ImagingFrequency = defineTag(24, 132, DicomVrs.DECIMAL_STRING, "Imaging Frequency");
    public static final DicomTag ImagedNucleus = defineTag(24, 133, DicomVrs.SHORT_STRING, "Imaged Nucleus");
    /**
     * Element 134 is 0x0086.
     */
    public static final DicomTag EchoNumbers = defineTag(24, 134, DicomVrs.INTEGER_STRING, "Echo Numbers(s)");
    public static final DicomTag MagneticFieldStrength = defineTag(24, 135, DicomVrs.DECIMAL_STRING, "Magnetic Field Strength");
    public static final DicomTag SpacingBetweenSlices = defineTag(24, 136, DicomVrs.DECIMAL_STRING, "Spacing Between Slices");
    public static final DicomTag NumberOfPhaseEncodingSteps = defineTag(24, 137, DicomVrs.INTEGER_STRING, "Number of Phase Encoding Steps");
    public static final DicomTag DataCollectionDiameter = defineTag(24, 144, DicomVrs.DECIMAL_STRING, "Data Collection Diameter");
    public static final DicomTag EchoTrainLength = defineTag(24, 145, DicomVrs.INTEGER_STRING, "Echo Train Length");
    public static final DicomTag PercentSampling = defineTag(24, 147, DicomVrs.DECIMAL_STRING, "Percent Sampling");
    public static final DicomTag PercentPhaseFieldOfView = defineTag(24, 148, DicomVrs.DECIMAL_STRING, "Percent Phase Field of View");
    public static final DicomTag PixelBandwidth = defineTag(24, 149, DicomVrs.DECIMAL_STRING, "Pixel Bandwidth");
    /**
     * Element 4096 is 0x1000, the first of the device and capture entries in group 0x0018.
     */
    public static final DicomTag DeviceSerialNumber = defineTag(24, 4096, DicomVrs.LONG_STRING, "Device Serial Number");
    public static final DicomTag PlateId = defineTag(24, 4100, DicomVrs.LONG_STRING, "Plate Id");
    public static final DicomTag SecondaryCaptureDeviceId = defineTag(24, 4112, DicomVrs.LONG_STRING, "Secondary Capture Device Id");
    public static final DicomTag DateOfSecondaryCapture = defineTag(24, 4114, DicomVrs.DATE, "Date of Secondary Capture");
    public static final DicomTag TimeOfSecondaryCapture = defineTag(24, 4116, DicomVrs.TIME, "Time of Secondary Capture");
    public static final DicomTag SecondaryCaptureDeviceManufacturer = defineTag(24, 4118, DicomVrs.LONG_STRING, "Secondary Capture Device Manufacturer");
    public static final DicomTag SecondaryCaptureDeviceManufacturersModelName = defineTag(24, 4120, DicomVrs.LONG_STRING, "Secondary Capture Device Manufacturer's Model Name");
    public static final DicomTag SecondaryCaptureDeviceSoftwareVersions = defineTag(24, 4121, DicomVrs.LONG_STRING, "Secondary Capture Device Software Versions");
    /**
     * Element 4128 is 0x1020, registered as LONG_STRING.
     */
    public static final DicomTag SoftwareVersions = defineTag(24, 4128, DicomVrs.LONG_STRING, "Software Versions(s)");
    public static final DicomTag VideoImageFormatAcquired = defineTag(24, 4130, DicomVrs.SHORT_STRING, "Video Image Format Acquired");
    public static final DicomTag DigitalImageFormatAcquired = defineTag(24, 4131, DicomVrs.LONG_STRING, "Digital Image Format Acquired");
    /**
     * Element 4144 is 0x1030. It shares its element number with StudyDescription in group 8 and
     * PatientsWeight in group 16.
     */
    public static final DicomTag ProtocolName = defineTag(24, 4144, DicomVrs.LONG_STRING, "Protocol Name");
    public static final DicomTag ContrastBolusRoute = defineTag(24, 4160, DicomVrs.LONG_STRING, "Contrast/Bolus Route");
    public static final DicomTag ContrastBolusVolume = defineTag(24, 4161, DicomVrs.DECIMAL_STRING, "Contrast/Bolus Volume");
    public static final DicomTag ContrastBolusStartTime = defineTag(24, 4162, DicomVrs.TIME, "Contrast/Bolus Start Time");
    public static final DicomTag ContrastBolusStopTime = defineTag(24, 4163, DicomVrs.TIME, "Contrast/Bolus Stop Time");
    public static final DicomTag ContrastBolusTotalDose = defineTag(24, 4164, DicomVrs.DECIMAL_STRING, "Contrast/Bolus Total Dose");
    public static final DicomTag SyringeCounts = defineTag(24, 4165, DicomVrs.INTEGER_STRING, "Syringe Counts");
    public static final DicomTag SpatialResolution = defineTag(24, 4176, DicomVrs.DECIMAL_STRING, "Spatial Resolution");
    /**
     * Element 4192 is 0x1060. The display name starts with a lower-case letter, so code must not
     * assume display names are capitalised.
     */
    public static final DicomTag TriggerTime = defineTag(24, 4192, DicomVrs.DECIMAL_STRING, "trigger Time");
    public static final DicomTag TriggerSourceOrType = defineTag(24, 4193, DicomVrs.LONG_STRING, "Trigger Source or Type");
    public static final DicomTag NominalInterval = defineTag(24, 4194, DicomVrs.INTEGER_STRING, "Nominal Interval");
    public static final DicomTag FrameTime = defineTag(24, 4195, DicomVrs.DECIMAL_STRING, "Frame Time");
    public static final DicomTag CardiacFramingType = defineTag(24, 4196, DicomVrs.LONG_STRING, "Cardiac Framing Type");
    public static final DicomTag FrameTimeVector = defineTag(24, 4197, DicomVrs.DECIMAL_STRING, "Frame Time Vector");
    public static final DicomTag FrameDelay = defineTag(24, 4198, DicomVrs.DECIMAL_STRING, "Frame Delay");
    public static final DicomTag RadiopharmaceuticalRoute = defineTag(24, 4208, DicomVrs.LONG_STRING, "Radiopharmaceutical Route");
    public static final DicomTag RadiopharmaceuticalVolume = defineTag(24, 4209, DicomVrs.DECIMAL_STRING, "Radiopharmaceutical Volume");
    public static final DicomTag RadiopharmaceuticalStartTime = defineTag(24, 4210, DicomVrs.TIME, "Radiopharmaceutical Start Time");
    public static final DicomTag RadiopharmaceuticalStopTime = defineTag(24, 4211, DicomVrs.TIME, "Radiopharmaceutical Stop Time");
    public static final DicomTag RadionuclideTotalDose = defineTag(24, 4212, DicomVrs.DECIMAL_STRING, "Radionuclide Total Dose");
    public static final DicomTag RadionuclideHalfLife = defineTag(24, 4213, DicomVrs.DECIMAL_STRING, "Radionuclide Half Life");
    public static final DicomTag RadionuclidePositronFraction = defineTag(24, 4214, DicomVrs.DECIMAL_STRING, "Radionuclide Positron Fraction");
    /**
     * Element 4224 is 0x1080, registered as CODE_STRING.
     */
    public static final DicomTag BeatRejectionFlag = defineTag(24, 4224, DicomVrs.CODE_STRING, "Beat Rejection Flag");
    /**
     * Elements 4225 and 4226 are 0x1081 and 0x1082, both INTEGER_STRING.
     */
    public static final DicomTag LowRRValue = defineTag(24, 4225, DicomVrs.INTEGER_STRING, "Low R-R Value");
    public static final DicomTag HighRRValue = defineTag(24, 4226, DicomVrs.INTEGER_STRING, "high R-R Value");
    public static final DicomTag IntervalsAcquired = defineTag(24, 4227, DicomVrs.INTEGER_STRING, "Intervals Acquired");
    public static final DicomTag IntervalsRejected = defineTag(24, 4228, DicomVrs.INTEGER_STRING, "Intervals Rejected");
    public static final DicomTag PvcRejection = defineTag(24, 4229, DicomVrs.LONG_STRING, "PVC Rejection");
    public static final DicomTag SkipBeats = defineTag(24, 4230, DicomVrs.INTEGER_STRING, "Skip Beats");
    public static final DicomTag HeartRate = defineTag(24, 4232, DicomVrs.INTEGER_STRING, "heart Rate");
    public static final DicomTag CardiacNumberOfImages = defineTag(24, 4240, DicomVrs.INTEGER_STRING, "Cardiac Number of Images");
    public static final DicomTag TriggerWindow = defineTag(24, 4244, DicomVrs.INTEGER_STRING, "trigger Window");
    /**
     * Element 4352 is 0x1100.
     */
    public static final DicomTag ReconstructionDiameter = defineTag(24, 4352, DicomVrs.DECIMAL_STRING, "Reconstruction Diameter");
    public static final DicomTag DistanceSourceToDetector = defineTag(24, 4368, DicomVrs.DECIMAL_STRING, "Distance Source to Detector");
    public static final DicomTag DistanceSourceToPatient = defineTag(24, 4369, DicomVrs.DECIMAL_STRING, "Distance Source to Patient");
    public static final DicomTag GantryDetectorTilt = defineTag(24, 4384, DicomVrs.DECIMAL_STRING, "Gantry/Detector Tilt");
    public static final DicomTag TableHeight = defineTag(24, 4400, DicomVrs.DECIMAL_STRING, "table Height");
    public static final DicomTag TableTraverse = defineTag(24, 4401, DicomVrs.DECIMAL_STRING, "table Traverse");
    /**
     * Element 4416 is 0x1140.
     */
    public static final DicomTag RotationDirection = defineTag(24, 4416, DicomVrs.CODE_STRING, "Rotation Direction");
    public static final DicomTag AngularPosition = defineTag(24, 4417, DicomVrs.DECIMAL_STRING, "Angular Position");
    public static final DicomTag RadialPosition = defineTag(24, 4418, DicomVrs.DECIMAL_STRING, "Radial Position");
    public static final DicomTag ScanArc = defineTag(24, 4419, DicomVrs.DECIMAL_STRING, "Scan Arc");
    public static final DicomTag AngularStep = defineTag(24, 4420, DicomVrs.DECIMAL_STRING, "Angular Step");
    public static final DicomTag CenterOfRotationOffset = defineTag(24, 4421, DicomVrs.DECIMAL_STRING, "Center of Rotation Offset");
    public static final DicomTag RotationOffset = defineTag(24, 4422, DicomVrs.DECIMAL_STRING, "Rotation Offset");
    public static final DicomTag FieldOfViewShape = defineTag(24, 4423, DicomVrs.CODE_STRING, "Field of View Shape");
    public static final DicomTag FieldOfViewDimensions = defineTag(24, 4425, DicomVrs.INTEGER_STRING, "Field of View Dimensions(s)");
    /**
     * Element 4432 is 0x1150. The exposure entries from here to 0x1153 are INTEGER_STRING, while
     * AveragePulseWidth at 0x1154 is DECIMAL_STRING.
     */
    public static final DicomTag ExposureTime = defineTag(24, 4432, DicomVrs.INTEGER_STRING, "Exposure Time");
    public static final DicomTag XrayTubeCurrent = defineTag(24, 4433, DicomVrs.INTEGER_STRING, "X-ray Tube Current");
    public static final DicomTag Exposure = defineTag(24, 4434, DicomVrs.INTEGER_STRING, "Exposure");
    public static final DicomTag ExposureInUas = defineTag(24, 4435, DicomVrs.INTEGER_STRING, "Exposure in uAs");
    public static final DicomTag AveragePulseWidth = defineTag(24, 4436, DicomVrs.DECIMAL_STRING, "Average Pulse Width");
    public static final DicomTag RadiationSetting = defineTag(24, 4437, DicomVrs.CODE_STRING, "Radiation Setting");
    public static final DicomTag RectificationType = defineTag(24, 4438, DicomVrs.CODE_STRING, "Rectification Type");
    public static final DicomTag RadiationMode = defineTag(24, 4442, DicomVrs.CODE_STRING, "Radiation Mode");
    public static final DicomTag ImageAndFluoroscopyAreaDoseProduct = defineTag(24, 4446, DicomVrs.DECIMAL_STRING, "Image and Fluoroscopy Area Dose Product");
    public static final DicomTag FilterType = defineTag(24, 4448, DicomVrs.SHORT_STRING, "Filter Type");
    public static final DicomTag TypeOfFilters = defineTag(24, 4449, DicomVrs.LONG_STRING, "Type of Filters");
    public static final DicomTag IntensifierSize = defineTag(24, 4450, DicomVrs.DECIMAL_STRING, "Intensifier Size");
    /**
     * Element 4452 is 0x1164.
     */
    public static final DicomTag ImagerPixelSpacing = defineTag(24, 4452, DicomVrs.DECIMAL_STRING, "Imager Pixel Spacing");
    public static final DicomTag Grid = defineTag(24, 4454, DicomVrs.CODE_STRING, "Grid");
    public static final DicomTag GeneratorPower = defineTag(24, 4464, DicomVrs.INTEGER_STRING, "Generator Power");
    public static final DicomTag CollimatorGridName = defineTag(24, 4480, DicomVrs.SHORT_STRING, "Collimator/grid Name");
    public static final DicomTag CollimatorType = defineTag(24, 4481, DicomVrs.CODE_STRING, "Collimator Type");
    public static final DicomTag FocalDistance = defineTag(24, 4482, DicomVrs.INTEGER_STRING, "Focal Distance");
    public static final DicomTag XFocusCenter = defineTag(24, 4483, DicomVrs.DECIMAL_STRING, "X Focus Center");
    public static final DicomTag YFocusCenter = defineTag(24, 4484, DicomVrs.DECIMAL_STRING, "Y Focus Center");
    /**
     * Element 4496 is 0x1190.
     */
    public static final DicomTag FocalSpots = defineTag(24, 4496, DicomVrs.DECIMAL_STRING, "Focal Spot(s)");
    public static final DicomTag AnodeTargetMaterial = defineTag(24, 4497, DicomVrs.CODE_STRING, "Anode Target Material");
    public static final DicomTag BodyPartThickness = defineTag(24, 4512, DicomVrs.DECIMAL_STRING, "Body Part Thickness");
    public static final DicomTag CompressionForce = defineTag(24, 4514, DicomVrs.DECIMAL_STRING, "Compression Force");
    /**
     * Element 4608 is 0x1200. It is another DATE and TIME pair 1 apart, with the time at 0x1201.
     */
    public static final DicomTag DateOfLastCalibration = defineTag(24, 4608, DicomVrs.DATE, "Date of Last Calibration");
    public static final DicomTag TimeOfLastCalibration = defineTag(24, 4609, DicomVrs.TIME, "Time of Last Calibration");
    public static final DicomTag ConvolutionKernel = defineTag(24, 4624, DicomVrs.SHORT_STRING, "Convolution Kernel");
    public static final DicomTag ActualFrameDuration = defineTag(24, 4674, DicomVrs.INTEGER_STRING, "Actual Frame Duration");
    public static final DicomTag CountRate = defineTag(24, 4675, DicomVrs.INTEGER_STRING, "Count Rate");
    public static final DicomTag ReceiveCoilName = defineTag(24, 4688, DicomVrs.SHORT_STRING, "Receive Coil Name");
    public static final DicomTag TransmitCoilName = defineTag(24, 4689, DicomVrs.SHORT_STRING, "Transmit Coil Name");
    public static final DicomTag PlateType = defineTag(24, 4704, DicomVrs.SHORT_STRING, "Plate Type");
    public static final DicomTag PhosphorType = defineTag(24, 4705, DicomVrs.LONG_STRING, "Phosphor Type");
    public static final DicomTag ScanVelocity = defineTag(24, 4864, DicomVrs.INTEGER_STRING, "Scan Velocity");
    public static final DicomTag WholeBodyTechnique = defineTag(24, 4865, DicomVrs.CODE_STRING, "Whole Body Technique");
    public static final DicomTag ScanLength = defineTag(24, 4866, DicomVrs.INTEGER_STRING, "Scan Length");
    /**
     * Element 4880 is 0x1310. It is registered as UNSIGNED_SHORT, so its values are binary rather
     * than text, unlike most of its neighbours.
     */
    public static final DicomTag AcquisitionMatrix = defineTag(24, 4880, DicomVrs.UNSIGNED_SHORT, "Acquisition Matrix");
    public static final DicomTag InPlanePhaseEncodingDirection = defineTag(24, 4882, DicomVrs.CODE_STRING, "In-plane Phase Encoding Direction");
    public static final DicomTag FlipAngle = defineTag(24, 4884, DicomVrs.DECIMAL_STRING, "Flip Angle");
    public static final DicomTag VariableFlipAngleFlag = defineTag(24, 4885, DicomVrs.CODE_STRING, "Variable Flip Angle Flag");
    /**
     * Element 4886 is 0x1316, and DbDt is 4888, that is 0x1318.
     */
    public static final DicomTag Sar = defineTag(24, 4886, DicomVrs.DECIMAL_STRING, "SAR");
    public static final DicomTag DbDt = defineTag(24, 4888, DicomVrs.DECIMAL_STRING, "dB/dt");
    /**
     * Element 5120 is 0x1400.
     */
    public static final DicomTag AcquisitionDeviceProcessingDescription = defineTag(24, 5120, DicomVrs.LONG_STRING, "Acquisition Device Processing Description");
    public static final DicomTag AcquisitionDeviceProcessingCode = defineTag(24, 5121, DicomVrs.LONG_STRING, "Acquisition Device Processing Code");
    public static final DicomTag CassetteOrientation = defineTag(24, 5122, DicomVrs.CODE_STRING, "Cassette Orientation");
    public static final DicomTag CassetteSize = defineTag(24, 5123, DicomVrs.CODE_STRING, "Cassette Size");
    /**
     * Element 5124 is 0x1404, registered as UNSIGNED_SHORT.
     */
    public static final DicomTag ExposuresOnPlate = defineTag(24, 5124, DicomVrs.UNSIGNED_SHORT, "Exposures on Plate");
    public static final DicomTag RelativeXRayExposure = defineTag(24, 5125, DicomVrs.INTEGER_STRING, "Relative X-Ray Exposure");
    public static final DicomTag ColumnAngulation = defineTag(24, 5200, DicomVrs.CODE_STRING, "Column Angulation");
    public static final DicomTag PositionerMotion = defineTag(24, 5376, DicomVrs.CODE_STRING, "Positioner Motion");
    public static final DicomTag PositionerType = defineTag(24, 5384, DicomVrs.CODE_STRING, "Positioner Type");
    /**
     * Element 5392 is 0x1510. Each primary angle is one below its secondary: 0x1510 and 0x1511,
     * 0x1520 and 0x1521, 0x1530 and 0x1531.
     */
    public static final DicomTag PositionerPrimaryAngle = defineTag(24, 5392, DicomVrs.DECIMAL_STRING, "Positioner Primary Angle");
    public static final DicomTag PositionerSecondaryAngle = defineTag(24, 5393, DicomVrs.DECIMAL_STRING, "Positioner Secondary Angle");
    public static final DicomTag PositionerPrimaryAngleIncrement = defineTag(24, 5408, DicomVrs.DECIMAL_STRING, "Positioner Primary Angle Increment");
    public static final DicomTag PositionerSecondaryAngleIncrement = defineTag(24, 5409, DicomVrs.DECIMAL_STRING, "Positioner Secondary Angle Increment");
    public static final DicomTag DetectorPrimaryAngle = defineTag(24, 5424, DicomVrs.DECIMAL_STRING, "Detector Primary Angle");
    public static final DicomTag DetectorSecondaryAngle = defineTag(24, 5425, DicomVrs.DECIMAL_STRING, "Detector Secondary Angle");
    /**
     * Element 5632 is 0x1600. The shutter edges that follow step by 2, from 0x1602 up to 0x1608.
     */
    public static final DicomTag ShutterShape = defineTag(24, 5632, DicomVrs.CODE_STRING, "Shutter Shape");
    public static final DicomTag ShutterLeftVerticalEdge = defineTag(24, 5634, DicomVrs.INTEGER_STRING, "Shutter Left Vertical Edge");
    public static final DicomTag ShutterRightVerticalEdge = defineTag(24, 5636, DicomVrs.INTEGER_STRING, "Shutter Right Vertical Edge");
    public static final DicomTag ShutterUpperHorizontalEdge = defineTag(24, 5638, DicomVrs.INTEGER_STRING, "Shutter Upper Horizontal Edge");
    public static final DicomTag ShutterLowerHorizontalEdge = defineTag(24, 5640, DicomVrs.INTEGER_STRING, "Shutter Lower Horizontal Edge");
    /**
     * Elements 5648, 5650 and 5664 are 0x1610, 0x1612 and 0x1620.
     */
    public static final DicomTag CenterOfCircularShutter = defineTag(24, 5648, DicomVrs.INTEGER_STRING, "Center of Circular Shutter");
    public static final DicomTag RadiusOfCircularShutter = defineTag(24, 5650, DicomVrs.INTEGER_STRING, "Radius of Circular Shutter");
    public static final DicomTag VerticesOfThePolygonalShutter = defineTag(24, 5664, DicomVrs.INTEGER_STRING, "Vertices of the Polygonal Shutter");

    /**
     * Element 5888 is 0x1700. The collimator block repeats the shutter layout shifted by 0x100:
     * 0x1600 becomes 0x1700, 0x1602 becomes 0x1702, and so on.
     */
    public static final DicomTag CollimatorShape = defineTag(24, 5888, DicomVrs.CODE_STRING, "Collimator Shape");
    public static final DicomTag CollimatorLeftVerticalEdge = defineTag(24, 5890, DicomVrs.INTEGER_STRING, "Collimator Left Vertical Edge");
    public static final DicomTag CollimatorRightVerticalEdge = defineTag(24, 5892, DicomVrs.INTEGER_STRING, "Collimator Right Vertical Edge");
    public static final DicomTag CollimatorUpperHorizontalEdge = defineTag(24, 5894, DicomVrs.INTEGER_STRING, "Collimator Upper Horizontal Edge");
    public static final DicomTag CollimatorLowerHorizontalEdge = defineTag(24, 5896, DicomVrs.INTEGER_STRING, "Collimator Lower Horizontal Edge");
    public static final DicomTag CenterOfCircularCollimator = defineTag(24, 5904, DicomVrs.INTEGER_STRING, "Center of Circular Collimator");
    public static final DicomTag RadiusOfCircularCollimator = defineTag(24, 5906, DicomVrs.INTEGER_STRING, "Radius of Circular Collimator");
    public static final DicomTag VerticesOfThePolygonalCollimator = defineTag(24, 5920, DicomVrs.INTEGER_STRING, "Vertices of the Polygonal Collimator");
    /**
     * Element 20480 is 0x5000.
     */
    public static final DicomTag OutputPower = defineTag(24, 20480, DicomVrs.SHORT_STRING, "Output Power");
    public static final DicomTag TransducerData = defineTag(24, 20496, DicomVrs.LONG_STRING, "Transducer Data");
    public static final DicomTag FocusDepth = defineTag(24, 20498, DicomVrs.DECIMAL_STRING, "Focus Depth");
    public static final DicomTag ProcessingFunction = defineTag(24, 20512, DicomVrs.LONG_STRING, "Processing Function");
    public static final DicomTag PostprocessingFunction = defineTag(24, 20513, DicomVrs.LONG_STRING, "Postprocessing Function");
    /**
     * Element 20514 is 0x5022. The thermal and mechanical indices are all DECIMAL_STRING.
     */
    public static final DicomTag MechanicalIndex = defineTag(24, 20514, DicomVrs.DECIMAL_STRING, "Mechanical Index");
    public static final DicomTag BoneThermalIndex = defineTag(24, 20516, DicomVrs.DECIMAL_STRING, "Bone Thermal Index");
    public static final DicomTag CranialThermalIndex = defineTag(24, 20518, DicomVrs.DECIMAL_STRING, "Cranial Thermal Index");
    public static final DicomTag SoftTissueThermalIndex = defineTag(24, 20519, DicomVrs.DECIMAL_STRING, "Soft Tissue Thermal Index");
    public static final DicomTag SoftTissueFocusThermalIndex = defineTag(24, 20520, DicomVrs.DECIMAL_STRING, "Soft Tissue-focus Thermal Index");
    public static final DicomTag SoftTissueSurfaceThermalIndex = defineTag(24, 20521, DicomVrs.DECIMAL_STRING, "Soft Tissue-surface Thermal Index");
    public static final DicomTag DepthOfScanField = defineTag(24, 20560, DicomVrs.INTEGER_STRING, "Depth of Scan Field");
    /**
     * Element 20736 is 0x5100.
     */
    public static final DicomTag PatientPosition = defineTag(24, 20736, DicomVrs.CODE_STRING, "Patient Position");
    public static final DicomTag ViewPosition = defineTag(24, 20737, DicomVrs.CODE_STRING, "View Position");
    public static final DicomTag ProjectionEponymousNameCodeSequence = defineTag(24, 20740, DicomVrs.SEQUENCE, "Projection Eponymous Name Code Sequence");
    /**
     * Element 21008 is 0x5210: 20992 is 0x5200, and adding 16 gives 0x5210.
     */
    public static final DicomTag ImageTransformationMatrix = defineTag(24, 21008, DicomVrs.DECIMAL_STRING, "Image Transformation Matrix");
    public static final DicomTag ImageTranslationVector = defineTag(24, 21010, DicomVrs.DECIMAL_STRING, "Image Translation Vector");
    public static final DicomTag Sensitivity = defineTag(24, 24576, DicomVrs.DECIMAL_STRING, "Sensitivity");
    /**
     * Element 24593 is 0x6011 and is a SEQUENCE. The entries from 0x6012 onward are registered as
     * separate top-level keys, so findByTag resolves them without knowing which sequence item they
     * came from.
     */
    public static final DicomTag SequenceOfUltrasoundRegions = defineTag(24, 24593, DicomVrs.SEQUENCE, "Sequence of Ultrasound Regions");
    /**
     * Element 24594 is 0x6012. From here on, the region entries use binary representations
     * (UNSIGNED_SHORT, UNSIGNED_LONG, SIGNED_LONG and FLOAT_DOUBLE) rather than strings.
     */
    public static final DicomTag RegionSpatialFormat = defineTag(24, 24594, DicomVrs.UNSIGNED_SHORT, "Region Spatial Format");
    public static final DicomTag RegionDataType = defineTag(24, 24596, DicomVrs.UNSIGNED_SHORT, "Region Data Type");
    public static final DicomTag RegionFlags = defineTag(24, 24598, DicomVrs.UNSIGNED_LONG, "Region Flags");
    public static final DicomTag RegionLocationMinX0 = defineTag(24, 24600, DicomVrs.UNSIGNED_LONG, "Region Location Min X0");
    public static final DicomTag RegionLocationMinY0 = defineTag(24, 24602, DicomVrs.UNSIGNED_LONG, "Region Location Min Y0");
    public static final DicomTag RegionLocationMaxX1 = defineTag(24, 24604, DicomVrs.UNSIGNED_LONG, "Region Location Max X1");
    public static final DicomTag RegionLocationMaxY1 = defineTag(24, 24606, DicomVrs.UNSIGNED_LONG, "Region Location Max Y1");
    /**
     * Element 24608 is 0x6020. It is one of the entries registered as SIGNED_LONG, so its values
     * can be negative, unlike the UNSIGNED_LONG region bounds just before it.
     */
    public static final DicomTag ReferencePixelX0 = defineTag(24, 24608, DicomVrs.SIGNED_LONG, "Reference Pixel X0");
    public static final DicomTag ReferencePixelY0 = defineTag(24, 24610, DicomVrs.SIGNED_LONG, "Reference Pixel Y0");
    public static final DicomTag PhysicalUnitsXDirection = defineTag(24, 24612, DicomVrs.UNSIGNED_SHORT, "Physical Units X Direction");
    public static final DicomTag PhysicalUnitsYDirection = defineTag(24, 24614, DicomVrs.UNSIGNED_SHORT, "Physical Units Y Direction");
    /**
     * Element 24616 is 0x6028, registered as FLOAT_DOUBLE.
     */
    public static final DicomTag ReferencePixelPhysicalValueX = defineTag(24, 24616, DicomVrs.FLOAT_DOUBLE, "Reference Pixel Physical Value X");
    public static final DicomTag ReferencePixelPhysicalValueY = defineTag(24, 24618, DicomVrs.FLOAT_DOUBLE, "Reference Pixel Physical Value Y");
    public static final DicomTag PhysicalDeltaX = defineTag(24, 24620, DicomVrs.FLOAT_DOUBLE, "Physical Delta X");
    public static final DicomTag PhysicalDeltaY = defineTag(24, 24622, DicomVrs.FLOAT_DOUBLE, "Physical Delta Y");
    public static final DicomTag TransducerFrequency = defineTag(24, 24624, DicomVrs.UNSIGNED_LONG, "transducer Frequency");
    public static final DicomTag TransducerType = defineTag(24, 24625, DicomVrs.CODE_STRING, "Transducer Type");
    public static final DicomTag PulseRepetitionFrequency = defineTag(24, 24626, DicomVrs.UNSIGNED_LONG, "Pulse Repetition Frequency");
    public static final DicomTag DopplerCorrectionAngle = defineTag(24, 24628, DicomVrs.FLOAT_DOUBLE, "Doppler Correction Angle");
    public static final DicomTag SteeringAngle = defineTag(24, 24630, DicomVrs.FLOAT_DOUBLE, "steering Angle");
    /**
     * Elements 24632 and 24633 are 0x6038 and 0x6039. The retired entry is UNSIGNED_LONG and the
     * current one is SIGNED_LONG. Because they sit at adjacent keys, a lookup returns a different
     * representation depending on which element appears.
     */
    public static final DicomTag DopplerSampleVolumeXPositionRetired = defineTag(24, 24632, DicomVrs.UNSIGNED_LONG, "Doppler Sample Volume X Position (Retired)");
    public static final DicomTag DopplerSampleVolumeXPosition = defineTag(24, 24633, DicomVrs.SIGNED_LONG, "Doppler Sample Volume X Position");
    public static final DicomTag DopplerSampleVolumeYPositionRetired = defineTag(24, 24634, DicomVrs.UNSIGNED_LONG, "Doppler Sample Volume Y Position (Retired)");
    public static final DicomTag DopplerSampleVolumeYPosition = defineTag(24, 24635, DicomVrs.SIGNED_LONG, "Doppler Sample Volume Y Position");
    /**
     * The line-position entries alternate from 0x603C to 0x6043. Each retired UNSIGNED_LONG entry
     * sits at one key, and its SIGNED_LONG replacement at the next.
     */
    public static final DicomTag TmLinePositionX0Retired = defineTag(24, 24636, DicomVrs.UNSIGNED_LONG, "tm-Line Position X0 (Retired)");
    public static final DicomTag TmLinePositionX0 = defineTag(24, 24637, DicomVrs.SIGNED_LONG, "tm-Line Position X0");
    public static final DicomTag TmLinePositionY0Retired = defineTag(24, 24638, DicomVrs.UNSIGNED_LONG, "tm-Line Position Y0 (Retired)");
    public static final DicomTag TmLinePositionY0 = defineTag(24, 24639, DicomVrs.SIGNED_LONG, "tm-Line Position Y0");
    public static final DicomTag TmLinePositionX1Retired = defineTag(24, 24640, DicomVrs.UNSIGNED_LONG, "tm-Line Position X1 (Retired)");
    public static final DicomTag TmLinePositionX1 = defineTag(24, 24641, DicomVrs.SIGNED_LONG, "tm-Line Position X1");
    public static final DicomTag TmLinePositionY1Retired = defineTag(24, 24642, DicomVrs.UNSIGNED_LONG, "tm-Line Position Y1 (Retired)");
    public static final DicomTag TmLinePositionY1 = defineTag(24, 24643, DicomVrs.SIGNED_LONG, "tm-Line Position Y1");
    /**
     * Element 24644 is 0x6044.
     */
    public static final DicomTag PixelComponentOrganization = defineTag(24, 24644, DicomVrs.UNSIGNED_SHORT, "Pixel Component Organization");
    public static final DicomTag PixelComponentMask = defineTag(24, 24646, DicomVrs.UNSIGNED_LONG, "Pixel Component Mask");
    public static final DicomTag PixelComponentRangeStart = defineTag(24, 24648, DicomVrs.UNSIGNED_LONG, "Pixel Component Range Start");
    public static final DicomTag PixelComponentRangeStop = defineTag(24, 24650, DicomVrs.UNSIGNED_LONG, "Pixel Component Range Stop");
    public static final DicomTag PixelComponentPhysicalUnits = defineTag(24, 24652, DicomVrs.UNSIGNED_SHORT, "Pixel Component Physical Units");
    public static final DicomTag PixelComponentDataType = defineTag(24, 24654, DicomVrs.UNSIGNED_SHORT, "Pixel Component Data Type");
    /**
     * Element 24656 is 0x6050. The table entries mix UNSIGNED_LONG and FLOAT_DOUBLE;
     * TableOfYBreakPoints at 0x6054 is the only double among them.
     */
    public static final DicomTag NumberOfTableBreakPoints = defineTag(24, 24656, DicomVrs.UNSIGNED_LONG, "Number of Table Break Points");
    public static final DicomTag TableOfXBreakPoints = defineTag(24, 24658, DicomVrs.UNSIGNED_LONG, "table of X Break Points");
    public static final DicomTag TableOfYBreakPoints = defineTag(24, 24660, DicomVrs.FLOAT_DOUBLE, "Table of Y Break Points");
    public static final DicomTag NumberOfTableEntries = defineTag(24, 24662, DicomVrs.UNSIGNED_LONG, "Number of Table Entries");
    public static final DicomTag TableOfPixelValues = defineTag(24, 24664, DicomVrs.UNSIGNED_LONG, "table of Pixel Values");
    public static final DicomTag TableOfParameterValues = defineTag(24, 24666, DicomVrs.UNSIGNED_LONG, "table of Parameter Values");
    /**
     * Element 28672 is 0x7000, the start of the detector block.
     */
    public static final DicomTag DetectorConditionsNominalFlag = defineTag(24, 28672, DicomVrs.CODE_STRING, "Detector Conditions Nominal Flag");
    public static final DicomTag DetectorTemperature = defineTag(24, 28673, DicomVrs.DECIMAL_STRING, "Detector Temperature");
    public static final DicomTag DetectorType = defineTag(24, 28676, DicomVrs.CODE_STRING, "Detector Type");
    public static final DicomTag DetectorConfiguration = defineTag(24, 28677, DicomVrs.CODE_STRING, "Detector Configuration");
    public static final DicomTag DetectorDescription = defineTag(24, 28678, DicomVrs.LONG_TEXT, "Detector Description");
    public static final DicomTag DetectorMode = defineTag(24, 28680, DicomVrs.LONG_TEXT, "Detector Mode");
    public static final DicomTag DetectorId = defineTag(24, 28682, DicomVrs.SHORT_STRING, "Detector Id");
    /**
     * Element 28684 is 0x700C. It is a DATE and TIME pair 2 apart, with the time at 0x700E.
     */
    public static final DicomTag DateOfLastDetectorCalibration = defineTag(24, 28684, DicomVrs.DATE, "Date of Last Detector Calibration");
    public static final DicomTag TimeOfLastDetectorCalibration = defineTag(24, 28686, DicomVrs.TIME, "Time of Last Detector Calibration");
    public static final DicomTag ExposuresOnDetectorSinceLastCalibration = defineTag(24, 28688, DicomVrs.INTEGER_STRING, "Exposures on Detector Since Last Calibration");
    public static final DicomTag ExposuresOnDetectorSinceManufactured = defineTag(24, 28689, DicomVrs.INTEGER_STRING, "Exposures on Detector Since Manufactured");
    public static final DicomTag DetectorTimeSinceLastExposure = defineTag(24, 28690, DicomVrs.DECIMAL_STRING, "Detector Time Since Last Exposure");
    public static final DicomTag DetectorActiveTime = defineTag(24, 28692, DicomVrs.DECIMAL_STRING, "Detector Active Time");
    public static final DicomTag DetectorActivationOffsetFromExposure = defineTag(24, 28694, DicomVrs.DECIMAL_STRING, "Detector Activation Offset From Exposure");
    public static final DicomTag DetectorBinning = defineTag(24, 28698, DicomVrs.DECIMAL_STRING, "Detector Binning");
    public static final DicomTag DetectorElementPhysicalSize = defineTag(24, 28704, DicomVrs.DECIMAL_STRING, "Detector Element Physical Size");
    public static final DicomTag DetectorElementSpacing = defineTag(24, 28706, DicomVrs.DECIMAL_STRING, "Detector Element Spacing");
    public static final DicomTag DetectorActiveShape = defineTag(24, 28708, DicomVrs.CODE_STRING, "Detector Active Shape");
    public static final DicomTag DetectorActiveDimensions = defineTag(24, 28710, DicomVrs.DECIMAL_STRING, "Detector Active Dimension(s)");
    public static final DicomTag DetectorActiveOrigin = defineTag(24, 28712, DicomVrs.DECIMAL_STRING, "Detector Active Origin");
    public static final DicomTag FieldOfViewOrigin = defineTag(24, 28720, DicomVrs.DECIMAL_STRING, "Field of View Origin");
    public static final DicomTag FieldOfViewRotation = defineTag(24, 28722, DicomVrs.DECIMAL_STRING, "Field of View Rotation");
    public static final DicomTag FieldOfViewHorizontalFlip = defineTag(24, 28724, DicomVrs.CODE_STRING, "Field of View Horizontal Flip");
    /**
     * Element 28736 is 0x7040. The grid material names are LONG_TEXT, while their sizes are
     * DECIMAL_STRING.
     */
    public static final DicomTag GridAbsorbingMaterial = defineTag(24, 28736, DicomVrs.LONG_TEXT, "Grid Absorbing Material");
    public static final DicomTag GridSpacingMaterial = defineTag(24, 28737, DicomVrs.LONG_TEXT, "Grid Spacing Material");
    public static final DicomTag GridThickness = defineTag(24, 28738, DicomVrs.DECIMAL_STRING, "Grid Thickness");
    public static final DicomTag GridPitch = defineTag(24, 28740, DicomVrs.DECIMAL_STRING, "Grid Pitch");
    public static final DicomTag GridAspectRatio = defineTag(24, 28742, DicomVrs.INTEGER_STRING, "Grid Aspect Ratio");
    public static final DicomTag GridPeriod = defineTag(24, 28744, DicomVrs.DECIMAL_STRING, "Grid Period");
    public static final DicomTag GridFocalDistance = defineTag(24, 28748, DicomVrs.DECIMAL_STRING, "Grid Focal Distance");
    public static final DicomTag FilterMaterial = defineTag(24, 28752, DicomVrs.LONG_TEXT, "Filter Material");
    public static final DicomTag FilterThicknessMinimum = defineTag(24, 28754, DicomVrs.DECIMAL_STRING, "Filter Thickness Minimum");
    public static final DicomTag FilterThicknessMaximum = defineTag(24, 28756, DicomVrs.DECIMAL_STRING, "Filter Thickness Maximum");
    public static final DicomTag ExposureControlMode = defineTag(24, 28768, DicomVrs.CODE_STRING, "Exposure Control Mode");
    public static final DicomTag ExposureControlModeDescription = defineTag(24, 28770, DicomVrs.LONG_TEXT, "Exposure Control Mode Description");
    public static final DicomTag ExposureStatus = defineTag(24, 28772, DicomVrs.CODE_STRING, "Exposure Status");
    public static final DicomTag PhototimerSetting = defineTag(24, 28773, DicomVrs.DECIMAL_STRING, "Phototimer Setting");
    /**
     * Group 32 is 0x0020, so this is (0020,000D); the series identifier follows at 0x000E.
     */
    public static final DicomTag StudyInstanceUid = defineTag(32, 13, DicomVrs.UNIQUE_IDENTIFIER, "Study Instance Uid");
    public static final DicomTag SeriesInstanceUid = defineTag(32, 14, DicomVrs.UNIQUE_IDENTIFIER, "Series Instance Uid");
    public static final DicomTag StudyId = defineTag(32, 16, DicomVrs.SHORT_STRING, "Study Id");
    /**
     * Element 17 is 0x0011. The numbering entries from 0x0011 to 0x0018 are all INTEGER_STRING.
     */
    public static final DicomTag SeriesNumber = defineTag(32, 17, DicomVrs.INTEGER_STRING, "Series Number");
    public static final DicomTag AcquisitionNumber = defineTag(32, 18, DicomVrs.INTEGER_STRING, "Acquisition Number");
    public static final DicomTag InstanceNumber = defineTag(32, 19, DicomVrs.INTEGER_STRING, "Instance Number");
    public static final DicomTag IsotopeNumber = defineTag(32, 20, DicomVrs.INTEGER_STRING, "Isotope Number");
    public static final DicomTag PhaseNumber = defineTag(32, 21, DicomVrs.INTEGER_STRING, "Phase Number");
    public static final DicomTag IntervalNumber = defineTag(32, 22, DicomVrs.INTEGER_STRING, "Interval Number");
    public static final DicomTag TimeSlotNumber = defineTag(32, 23, DicomVrs.INTEGER_STRING, "time Slot Number");
    public static final DicomTag AngleNumber = defineTag(32, 24, DicomVrs.INTEGER_STRING, "Angle Number");
    /**
     * Element 32 is 0x0020.
     */
    public static final DicomTag PatientOrientation = defineTag(32, 32, DicomVrs.CODE_STRING, "Patient Orientation");
    public static final DicomTag OverlayNumber = defineTag(32, 34, DicomVrs.UNSIGNED_SHORT, "Overlay Number");
    public static final DicomTag CurveNumber = defineTag(32, 36, DicomVrs.UNSIGNED_SHORT, "Curve Number");
    /**
     * Elements 48, 50 and 55 are 0x0030, 0x0032 and 0x0037. Position and orientation are separate
     * DECIMAL_STRING keys, and usually carry several values each.
     */
    public static final DicomTag ImagePosition = defineTag(32, 48, DicomVrs.DECIMAL_STRING, "Image Position");
    public static final DicomTag ImagePositionPatient = defineTag(32, 50, DicomVrs.DECIMAL_STRING, "Image Position (Patient)");
    public static final DicomTag ImageOrientationPatient = defineTag(32, 55, DicomVrs.DECIMAL_STRING, "Image Orientation (Patient)");
    public static final DicomTag Location = defineTag(32, 80, DicomVrs.DECIMAL_STRING, "Location");
    /**
     * Element 82 is 0x0052.
     */
    public static final DicomTag FrameOfReferenceUid = defineTag(32, 82, DicomVrs.UNIQUE_IDENTIFIER, "Frame of Reference Uid");
    public static final DicomTag Laterality = defineTag(32, 96, DicomVrs.CODE_STRING, "Laterality");
    public static final DicomTag ImageGeometryType = defineTag(32, 112, DicomVrs.LONG_STRING, "Image Geometry Type");
    public static final DicomTag MaskingImage = defineTag(32, 128, DicomVrs.UNIQUE_IDENTIFIER, "Masking Image");
    public static final DicomTag TemporalPositionIdentifier = defineTag(32, 256, DicomVrs.INTEGER_STRING, "temporal Position Identifier");
    public static final DicomTag NumberOfTemporalPositions = defineTag(32, 261, DicomVrs.INTEGER_STRING, "Number of Temporal Positions");
    public static final DicomTag TemporalResolution = defineTag(32, 272, DicomVrs.DECIMAL_STRING, "temporal Resolution");
    /**
     * Element 4096 is 0x1000.
     */
    public static final DicomTag SeriesInStudy = defineTag(32, 4096, DicomVrs.INTEGER_STRING, "Series in Study");
    public static final DicomTag ImagesInAcquisition = defineTag(32, 4098, DicomVrs.INTEGER_STRING, "Images in Acquisition");
    public static final DicomTag AcquisitionsInStudy = defineTag(32, 4100, DicomVrs.INTEGER_STRING, "Acquisitions in Study");
    public static final DicomTag PositionReferenceIndicator = defineTag(32, 4160, DicomVrs.LONG_STRING, "Position Reference Indicator");
    public static final DicomTag SliceLocation = defineTag(32, 4161, DicomVrs.DECIMAL_STRING, "Slice Location");
    public static final DicomTag OtherStudyNumbers = defineTag(32, 4208, DicomVrs.INTEGER_STRING, "Other Study Numbers");
    public static final DicomTag NumberOfPatientRelatedStudies = defineTag(32, 4608, DicomVrs.INTEGER_STRING, "Number of Patient Related Studies");
    public static final DicomTag NumberOfPatientRelatedSeries = defineTag(32, 4610, DicomVrs.INTEGER_STRING, "Number of Patient Related Series");
    public static final DicomTag NumberOfPatientRelatedInstances = defineTag(32, 4612, DicomVrs.INTEGER_STRING, "Number of Patient Related Instances");
    public static final DicomTag NumberOfStudyRelatedSeries = defineTag(32, 4614, DicomVrs.INTEGER_STRING, "Number of Study Related Series");
    public static final DicomTag NumberOfStudyRelatedInstances = defineTag(32, 4616, DicomVrs.INTEGER_STRING, "Number of Study Related Instances");
    /**
     * Element 16384 is 0x4000. This is the same element as PatientComments and StudyComments, told
     * apart only by group 0x0020.
     */
    public static final DicomTag ImageComments = defineTag(32, 16384, DicomVrs.LONG_TEXT, "Image Comments");
    /**
     * Group 40 is 0x0028, so this is (0028,0002). Several display names in this group end with a
     * period, so names are not normalised here.
     */
    public static final DicomTag SamplesPerPixel = defineTag(40, 2, DicomVrs.UNSIGNED_SHORT, "Samples per Pixel.");
    /**
     * Element 4 is 0x0004.
     */
    public static final DicomTag PhotometricInterpretation = defineTag(40, 4, DicomVrs.CODE_STRING, "Photometric Interpretation.");
    public static final DicomTag PlanarConfiguration = defineTag(40, 6, DicomVrs.UNSIGNED_SHORT, "Planar Configuration.");
    /**
     * Element 8 is 0x0008. The frame count is registered as INTEGER_STRING, text, while rows and
     * columns below are binary UNSIGNED_SHORT.
     */
    public static final DicomTag NumberOfFrames = defineTag(40, 8, DicomVrs.INTEGER_STRING, "Number of Frames.");
    /**
     * Element 9 is 0x0009. This is the only constant registered as ATTRIBUTE_TAG, whose value
     * refers to another tag.
     */
    public static final DicomTag FrameIncrementPointer = defineTag(40, 9, DicomVrs.ATTRIBUTE_TAG, "Frame Increment Pointer");
    /**
     * Elements 16 and 17 are 0x0010 and 0x0011.
     */
    public static final DicomTag NumberOfRowsInTheImage = defineTag(40, 16, DicomVrs.UNSIGNED_SHORT, "Number of rows in the image.");
    public static final DicomTag NumberOfColumnsInTheImage = defineTag(40, 17, DicomVrs.UNSIGNED_SHORT, "Number of columns in the image.");
    public static final DicomTag PixelSpacing = defineTag(40, 48, DicomVrs.DECIMAL_STRING, "Pixel Spacing");
    public static final DicomTag ZoomFactor = defineTag(40, 49, DicomVrs.DECIMAL_STRING, "Zoom Factor");
    public static final DicomTag ZoomCenter = defineTag(40, 50, DicomVrs.DECIMAL_STRING, "Zoom Center");
    public static final DicomTag PixelAspectRatio = defineTag(40, 52, DicomVrs.INTEGER_STRING, "Pixel Aspect Ratio");
    public static final DicomTag CorrectedImage = defineTag(40, 81, DicomVrs.CODE_STRING, "Corrected Image");
    /**
     * Elements 256 to 259 are 0x0100 to 0x0103. All four are UNSIGNED_SHORT.
     */
    public static final DicomTag BitsAllocated = defineTag(40, 256, DicomVrs.UNSIGNED_SHORT, "Bits Allocated.");
    public static final DicomTag BitsStored = defineTag(40, 257, DicomVrs.UNSIGNED_SHORT, "Bits Stored.");
    public static final DicomTag HighBit = defineTag(40, 258, DicomVrs.UNSIGNED_SHORT, "High Bit.");
    public static final DicomTag PixelRepresentation = defineTag(40, 259, DicomVrs.UNSIGNED_SHORT, "Pixel Representation.");
    /**
     * Element 262 is 0x0106. The four smallest and largest pixel values (0x0106 to 0x0109) are
     * UNSIGNED_SHORT, and so is the padding value.
     */
    public static final DicomTag SmallestImagePixelValue = defineTag(40, 262, DicomVrs.UNSIGNED_SHORT, "Smallest Image Pixel Value");
    public static final DicomTag LargestImagePixelValue = defineTag(40, 263, DicomVrs.UNSIGNED_SHORT, "Largest Image Pixel Value");
    public static final DicomTag SmallestPixelValueInSeries = defineTag(40, 264, DicomVrs.UNSIGNED_SHORT, "Smallest Pixel Value in Series");
    public static final DicomTag LargestPixelValueInSeries = defineTag(40, 265, DicomVrs.UNSIGNED_SHORT, "Largest Pixel Value in Series");
    public static final DicomTag PixelPaddingValue = defineTag(40, 288, DicomVrs.UNSIGNED_SHORT, "Pixel Padding Value");
    public static final DicomTag QualityControlImage = defineTag(40, 768, DicomVrs.CODE_STRING, "Quality Control Image");
    public static final DicomTag BurnedInAnnotation = defineTag(40, 769, DicomVrs.CODE_STRING, "Burned In Annotation");
    public static final DicomTag PixelIntensityRelationship = defineTag(40, 4160, DicomVrs.CODE_STRING, "Pixel Intensity Relationship");
    /**
     * Element 4161 is 0x1041. This is the only constant registered as SIGNED_SHORT.
     */
    public static final DicomTag PixelIntensityRelationshipSign = defineTag(40, 4161, DicomVrs.SIGNED_SHORT, "Pixel Intensity Relationship Sign");
    /**
     * Elements 4176 to 4179 are 0x1050 to 0x1053. Window center, window width, rescale intercept
     * and rescale slope are all DECIMAL_STRING.
     */
    public static final DicomTag WindowCenter = defineTag(40, 4176, DicomVrs.DECIMAL_STRING, "Window Center");
    public static final DicomTag WindowWidth = defineTag(40, 4177, DicomVrs.DECIMAL_STRING, "Window Width");
    public static final DicomTag RescaleIntercept = defineTag(40, 4178, DicomVrs.DECIMAL_STRING, "Rescale Intercept");
    public static final DicomTag RescaleSlope = defineTag(40, 4179, DicomVrs.DECIMAL_STRING, "Rescale Slope");
    public static final DicomTag RescaleType = defineTag(40, 4180, DicomVrs.LONG_STRING, "Rescale Type");
    public static final DicomTag WindowCenterWidthExplanation = defineTag(40, 4181, DicomVrs.LONG_STRING, "Window Center & Width Explanation");
    /**
     * The descriptors are 0x1101 to 0x1104 as UNSIGNED_SHORT. Their data entries below are 0x1201
     * to 0x1204 as OTHER_WORD, so each colour's descriptor and data differ by 0x100.
     */
    public static final DicomTag RedPaletteColorLookupTableDescriptor = defineTag(40, 4353, DicomVrs.UNSIGNED_SHORT, "Red Palette Color Lookup Table Descriptor");
    public static final DicomTag GreenPaletteColorLookupTableDescriptor = defineTag(40, 4354, DicomVrs.UNSIGNED_SHORT, "Green Palette Color Lookup Table Descriptor");
    public static final DicomTag BluePaletteColorLookupTableDescriptor = defineTag(40, 4355, DicomVrs.UNSIGNED_SHORT, "Blue Palette Color Lookup Table Descriptor");
    public static final DicomTag AlphaPaletteColorLookupTableDescriptor = defineTag(40, 4356, DicomVrs.UNSIGNED_SHORT, "Alpha Palette Color Lookup Table Descriptor");
    /**
     * Element 4609 is 0x1201, that is 4352 + 257. Each data entry matches its descriptor above
     * with the same low digit.
     */
    public static final DicomTag RedPaletteColorLookupTableData = defineTag(40, 4609, DicomVrs.OTHER_WORD, "Red Palette Color Lookup Table Data");
    public static final DicomTag GreenPaletteColorLookupTableData = defineTag(40, 4610, DicomVrs.OTHER_WORD, "Green Palette Color Lookup Table Data");
    public static final DicomTag BluePaletteColorLookupTableData = defineTag(40, 4611, DicomVrs.OTHER_WORD, "Blue Palette Color Lookup Table Data");
    public static final DicomTag AlphaPaletteColorLookupTableData = defineTag(40, 4612, DicomVrs.OTHER_WORD, "Alpha Palette Color Lookup Table Data");
    /**
     * Element 8464 is 0x2110.
     */
    public static final DicomTag LossyImageCompression = defineTag(40, 8464, DicomVrs.CODE_STRING, "Lossy Image Compression");
    /**
     * Element 12288 is 0x3000. The entries after it, 0x3002 to 0x3006, are registered as their own
     * top-level keys, like the other sequence members.
     */
    public static final DicomTag ModalityLutSequence = defineTag(40, 12288, DicomVrs.SEQUENCE, "Modality Lut Sequence");
    public static final DicomTag LutDescriptor = defineTag(40, 12290, DicomVrs.UNSIGNED_SHORT, "Lut Descriptor");
    public static final DicomTag LutExplanation = defineTag(40, 12291, DicomVrs.LONG_STRING, "Lut Explanation");
    public static final DicomTag ModalityLutType = defineTag(40, 12292, DicomVrs.LONG_STRING, "Modality Lut Type");
    /**
     * Element 12294 is 0x3006, registered as UNSIGNED_SHORT like the descriptor at 0x3002.
     */
    public static final DicomTag LutData = defineTag(40, 12294, DicomVrs.UNSIGNED_SHORT, "Lut Data");
    public static final DicomTag VoiLutSequence = defineTag(40, 12304, DicomVrs.SEQUENCE, "VOI Lut Sequence");
    /**
     * Group 50 is 0x0032, and element 10 is 0x000A.
     */
    public static final DicomTag StudyStatusId = defineTag(50, 10, DicomVrs.CODE_STRING, "Study Status Id");
    public static final DicomTag StudyPriorityId = defineTag(50, 12, DicomVrs.CODE_STRING, "Study Priority Id");
    public static final DicomTag StudyIdIssuer = defineTag(50, 18, DicomVrs.LONG_STRING, "Study Id Issuer");
    public static final DicomTag StudyVerifiedDate = defineTag(50, 50, DicomVrs.DATE, "Study Verified Date");
    public static final DicomTag StudyVerifiedTime = defineTag(50, 51, DicomVrs.TIME, "Study Verified Time");
    public static final DicomTag StudyReadDate = defineTag(50, 52, DicomVrs.DATE, "Study Read Date");
    public static final DicomTag StudyReadTime = defineTag(50, 53, DicomVrs.TIME, "Study Read Time");
    /**
     * Elements 4096, 4097, 4112 and 4113 are 0x1000, 0x1001, 0x1010 and 0x1011. Start and stop are
     * each a DATE followed by its TIME.
     */
    public static final DicomTag ScheduledStudyStartDate = defineTag(50, 4096, DicomVrs.DATE, "Scheduled Study Start Date");
    public static final DicomTag ScheduledStudyStartTime = defineTag(50, 4097, DicomVrs.TIME, "Scheduled Study Start Time");
    public static final DicomTag ScheduledStudyStopDate = defineTag(50, 4112, DicomVrs.DATE, "Scheduled Study Stop Date");
    public static final DicomTag ScheduledStudyStopTime = defineTag(50, 4113, DicomVrs.TIME, "Scheduled Study Stop Time");
    public static final DicomTag ScheduledStudyLocation = defineTag(50, 4128, DicomVrs.LONG_STRING, "Scheduled Study Location");
    public static final DicomTag ScheduledStudyLocationAeTitle = defineTag(50, 4129, DicomVrs.APPLICATION_ENTITY, "Scheduled Study Location Ae Title");
    public static final DicomTag ReasonForStudy = defineTag(50, 4144, DicomVrs.LONG_STRING, "Reason for Study");
    public static final DicomTag RequestingPhysician = defineTag(50, 4146, DicomVrs.PERSON_NAME, "Requesting Physician");
    public static final DicomTag RequestingService = defineTag(50, 4147, DicomVrs.LONG_STRING, "Requesting Service");
    public static final DicomTag StudyArrivalDate = defineTag(50, 4160, DicomVrs.DATE, "Study Arrival Date");
    public static final DicomTag StudyArrivalTime = defineTag(50, 4161, DicomVrs.TIME, "Study Arrival Time");
    public static final DicomTag StudyCompletionDate = defineTag(50, 4176, DicomVrs.DATE, "Study Completion Date");
    public static final DicomTag StudyCompletionTime = defineTag(50, 4177, DicomVrs.TIME, "Study Completion Time");
    public static final DicomTag StudyComponentStatusId = defineTag(50, 4181, DicomVrs.CODE_STRING, "Study Component Status Id");
    public static final DicomTag RequestedProcedureDescription = defineTag(50, 4192, DicomVrs.LONG_STRING, "Requested Procedure Description");
    /**
     * Element 4196 is 0x1064.
     */
    public static final DicomTag RequestedProcedureCodeSequence = defineTag(50, 4196, DicomVrs.SEQUENCE, "Requested Procedure Code Sequence");
    public static final DicomTag RequestedContrastAgent = defineTag(50, 4208, DicomVrs.LONG_STRING, "Requested Contrast Agent");
    public static final DicomTag StudyComments = defineTag(50, 16384, DicomVrs.LONG_TEXT, "Study Comments");
    /**
     * Group 64 is 0x0040, so this is (0040,0001).
     */
    public static final DicomTag ScheduledStationAeTitle = defineTag(64, 1, DicomVrs.APPLICATION_ENTITY, "Scheduled Station Ae Title");
    public static final DicomTag ScheduledProcedureStepStartDate = defineTag(64, 2, DicomVrs.DATE, "Scheduled Procedure Step Start Date");
    public static final DicomTag ScheduledProcedureStepStartTime = defineTag(64, 3, DicomVrs.TIME, "Scheduled Procedure Step Start Time");
    public static final DicomTag ScheduledProcedureStepEndDate = defineTag(64, 4, DicomVrs.DATE, "Scheduled Procedure Step End Date");
    public static final DicomTag ScheduledProcedureStepEndTime = defineTag(64, 5, DicomVrs.TIME, "Scheduled Procedure Step End Time");
    public static final DicomTag ScheduledPerformingPhysiciansName = defineTag(64, 6, DicomVrs.PERSON_NAME, "Scheduled Performing Physician's Name");
    public static final DicomTag ScheduledProcedureStepDescription = defineTag(64, 7, DicomVrs.LONG_STRING, "Scheduled Procedure Step Description");
    public static final DicomTag ScheduledProtocolCodeSequence = defineTag(64, 8, DicomVrs.SEQUENCE, "Scheduled Protocol Code Sequence");
    public static final DicomTag ScheduledProcedureStepId = defineTag(64, 9, DicomVrs.SHORT_STRING, "Scheduled Procedure Step Id");
    public static final DicomTag ScheduledStationName = defineTag(64, 16, DicomVrs.SHORT_STRING, "Scheduled Station Name");
    public static final DicomTag ScheduledProcedureStepLocation = defineTag(64, 17, DicomVrs.SHORT_STRING, "Scheduled Procedure Step Location");
    public static final DicomTag PreMedication = defineTag(64, 18, DicomVrs.LONG_STRING, "Pre-Medication");
    public static final DicomTag ScheduledProcedureStepStatus = defineTag(64, 32, DicomVrs.CODE_STRING, "Scheduled Procedure Step Status");
    /**
     * Element 256 is 0x0100.
     */
    public static final DicomTag ScheduledProcedureStepSequence = defineTag(64, 256, DicomVrs.SEQUENCE, "Scheduled Procedure Step Sequence");
    public static final DicomTag ReferencedNonImageCompositeSopInstanceSequence = defineTag(64, 544, DicomVrs.SEQUENCE, "Referenced Non-Image Composite Sop Instance Sequence");
    public static final DicomTag PerformedStationAeTitle = defineTag(64, 577, DicomVrs.APPLICATION_ENTITY, "Performed Station Ae Title");
    public static final DicomTag PerformedStationName = defineTag(64, 578, DicomVrs.SHORT_STRING, "Performed Station Name");
    public static final DicomTag PerformedLocation = defineTag(64, 579, DicomVrs.SHORT_STRING, "Performed Location");
    /**
     * Elements 580 and 581 are 0x0244 and 0x0245; the end pair is 592 and 593, that is 0x0250 and
     * 0x0251.
     */
    public static final DicomTag PerformedProcedureStepStartDate = defineTag(64, 580, DicomVrs.DATE, "Performed Procedure Step Start Date");
    public static final DicomTag PerformedProcedureStepStartTime = defineTag(64, 581, DicomVrs.TIME, "Performed Procedure Step Start Time");
    public static final DicomTag PerformedProcedureStepEndDate = defineTag(64, 592, DicomVrs.DATE, "Performed Procedure Step End Date");
    public static final DicomTag PerformedProcedureStepEndTime = defineTag(64, 593, DicomVrs.TIME, "Performed Procedure Step End Time");
    public static final DicomTag PerformedProcedureStepStatus = defineTag(64, 594, DicomVrs.CODE_STRING, "Performed Procedure Step Status");
    public static final DicomTag PerformedProcedureStepId = defineTag(64, 595, DicomVrs.SHORT_STRING, "Performed Procedure Step Id");
    public static final DicomTag PerformedProcedureStepDescription = defineTag(64, 596, DicomVrs.LONG_STRING, "Performed Procedure Step Description");
    public static final DicomTag PerformedProcedureTypeDescription = defineTag(64, 597, DicomVrs.LONG_STRING, "Performed Procedure Type Description");
    public static final DicomTag PerformedProtocolCodeSequence = defineTag(64, 608, DicomVrs.SEQUENCE, "Performed Protocol Code Sequence");
    public static final DicomTag ScheduledStepAttributesSequence = defineTag(64, 624, DicomVrs.SEQUENCE, "Scheduled Step Attributes Sequence");
    public static final DicomTag RequestAttributesSequence = defineTag(64, 629, DicomVrs.SEQUENCE, "Request Attributes Sequence");
    public static final DicomTag CommentsOnThePerformedProcedureStep = defineTag(64, 640, DicomVrs.SHORT_TEXT, "Comments on the Performed Procedure Step");
    public static final DicomTag QuantitySequence = defineTag(64, 659, DicomVrs.SEQUENCE, "Quantity Sequence");
    public static final DicomTag Quantity = defineTag(64, 660, DicomVrs.DECIMAL_STRING, "quantity");
    public static final DicomTag MeasuringUnitsSequence = defineTag(64, 661, DicomVrs.SEQUENCE, "Measuring Units Sequence");
    public static final DicomTag BillingItemSequence = defineTag(64, 662, DicomVrs.SEQUENCE, "Billing Item Sequence");
    /**
     * Element 768 is 0x0300. The four dose counters up to 0x0303 are binary UNSIGNED_SHORT.
     */
    public static final DicomTag TotalTimeOfFluoroscopy = defineTag(64, 768, DicomVrs.UNSIGNED_SHORT, "Total Time of Fluoroscopy");
    public static final DicomTag TotalNumberOfExposures = defineTag(64, 769, DicomVrs.UNSIGNED_SHORT, "Total Number of Exposures");
    public static final DicomTag EntranceDose = defineTag(64, 770, DicomVrs.UNSIGNED_SHORT, "Entrance Dose");
    public static final DicomTag ExposedArea = defineTag(64, 771, DicomVrs.UNSIGNED_SHORT, "Exposed Area");
    public static final DicomTag DistanceSourceToEntrance = defineTag(64, 774, DicomVrs.DECIMAL_STRING, "Distance Source to Entrance");
    public static final DicomTag DistanceSourceToSupport = defineTag(64, 775, DicomVrs.DECIMAL_STRING, "Distance Source to Support");
    public static final DicomTag CommentsOnRadiationDose = defineTag(64, 784, DicomVrs.SHORT_TEXT, "Comments on Radiation Dose");
    public static final DicomTag XRayOutput = defineTag(64, 786, DicomVrs.DECIMAL_STRING, "X-Ray Output");
    public static final DicomTag HalfValueLayer = defineTag(64, 788, DicomVrs.DECIMAL_STRING, "half Value Layer");
    public static final DicomTag OrganDose = defineTag(64, 790, DicomVrs.DECIMAL_STRING, "Organ Dose");
    public static final DicomTag OrganExposed = defineTag(64, 792, DicomVrs.CODE_STRING, "Organ Exposed");
    public static final DicomTag BillingProcedureStepSequence = defineTag(64, 800, DicomVrs.SEQUENCE, "Billing Procedure Step Sequence");
    public static final DicomTag FilmConsumptionSequence = defineTag(64, 801, DicomVrs.SEQUENCE, "Film Consumption Sequence");
    public static final DicomTag BillingSuppliesAndDevicesSequence = defineTag(64, 804, DicomVrs.SEQUENCE, "Billing Supplies and Devices Sequence");
    public static final DicomTag ReferencedProcedureStepSequence = defineTag(64, 816, DicomVrs.SEQUENCE, "Referenced Procedure Step Sequence");
    public static final DicomTag PerformedSeriesSequence = defineTag(64, 832, DicomVrs.SEQUENCE, "Performed Series Sequence");
    public static final DicomTag CommentsOnTheScheduledProcedureStep = defineTag(64, 1024, DicomVrs.LONG_TEXT, "Comments on the Scheduled Procedure Step");
    /**
     * Element 1290 is 0x050A.
     */
    public static final DicomTag SpecimenAccessionNumber = defineTag(64, 1290, DicomVrs.LONG_STRING, "Specimen Accession Number");
    public static final DicomTag SpecimenSequence = defineTag(64, 1360, DicomVrs.SEQUENCE, "Specimen Sequence");
    public static final DicomTag SpecimenIdentifier = defineTag(64, 1361, DicomVrs.LONG_STRING, "Specimen Identifier");
    public static final DicomTag AcquisitionContextSequence = defineTag(64, 1365, DicomVrs.SEQUENCE, "Acquisition Context Sequence");
    public static final DicomTag AcquisitionContextDescription = defineTag(64, 1366, DicomVrs.SHORT_TEXT, "Acquisition Context Description");
    public static final DicomTag SpecimenTypeCodeSequence = defineTag(64, 1434, DicomVrs.SEQUENCE, "Specimen Type Code Sequence");
    public static final DicomTag SlideIdentifier = defineTag(64, 1786, DicomVrs.LONG_STRING, "Slide Identifier");
    public static final DicomTag ImageCenterPointCoordinatesSequence = defineTag(64, 1818, DicomVrs.SEQUENCE, "Image Center Point Coordinates Sequence");
    public static final DicomTag XOffsetInSlideCoordinateSystem = defineTag(64, 1834, DicomVrs.DECIMAL_STRING, "X Offset in Slide Coordinate System");
    public static final DicomTag YOffsetInSlideCoordinateSystem = defineTag(64, 1850, DicomVrs.DECIMAL_STRING, "Y Offset in Slide Coordinate System");
    public static final DicomTag ZOffsetInSlideCoordinateSystem = defineTag(64, 1866, DicomVrs.DECIMAL_STRING, "Z Offset in Slide Coordinate System");
    /**
     * Element 2264 is 0x08D8.
     */
    public static final DicomTag PixelSpacingSequence = defineTag(64, 2264, DicomVrs.SEQUENCE, "Pixel Spacing Sequence");
    public static final DicomTag CoordinateSystemAxisCodeSequence = defineTag(64, 2266, DicomVrs.SEQUENCE, "Coordinate System Axis Code Sequence");
    public static final DicomTag MeasurementUnitsCodeSequence = defineTag(64, 2282, DicomVrs.SEQUENCE, "Measurement Units Code Sequence");
    /**
     * Element 4097 is 0x1001.
     */
    public static final DicomTag RequestedProcedureId = defineTag(64, 4097, DicomVrs.SHORT_STRING, "Requested Procedure Id");
    public static final DicomTag ReasonForTheRequestedProcedure = defineTag(64, 4098, DicomVrs.LONG_STRING, "Reason for the Requested Procedure");
    public static final DicomTag RequestedProcedurePriority = defineTag(64, 4099, DicomVrs.SHORT_STRING, "Requested Procedure Priority");
    public static final DicomTag PatientTransportArrangements = defineTag(64, 4100, DicomVrs.LONG_STRING, "Patient Transport Arrangements");
    public static final DicomTag RequestedProcedureLocation = defineTag(64, 4101, DicomVrs.LONG_STRING, "Requested Procedure Location");
    public static final DicomTag PlacerOrderNumberProcedure = defineTag(64, 4102, DicomVrs.SHORT_STRING, "Placer Order Number / Procedure");
    public static final DicomTag FillerOrderNumberProcedure = defineTag(64, 4103, DicomVrs.SHORT_STRING, "Filler Order Number / Procedure");
    public static final DicomTag ConfidentialityCode = defineTag(64, 4104, DicomVrs.LONG_STRING, "Confidentiality Code");
    public static final DicomTag ReportingPriority = defineTag(64, 4105, DicomVrs.SHORT_STRING, "Reporting Priority");
    public static final DicomTag NamesOfIntendedRecipientsOfResults = defineTag(64, 4112, DicomVrs.PERSON_NAME, "Names of Intended Recipients of Results");
    public static final DicomTag RequestedProcedureComments = defineTag(64, 5120, DicomVrs.LONG_TEXT, "Requested Procedure Comments");
    public static final DicomTag ReasonForTheImagingServiceRequest = defineTag(64, 8193, DicomVrs.LONG_STRING, "Reason for the Imaging Service Request");
    public static final DicomTag IssueDateOfImagingServiceRequest = defineTag(64, 8196, DicomVrs.DATE, "Issue Date of Imaging Service Request");
    public static final DicomTag IssueTimeOfImagingServiceRequest = defineTag(64, 8197, DicomVrs.TIME, "Issue Time of Imaging Service Request");
    /**
     * Elements 8198 and 8199 are 0x2006 and 0x2007, registered as SHORT_STRING. Their non-retired
     * counterparts at 0x2016 and 0x2017 are LONG_STRING, so the two pairs have different length
     * classes.
     */
    public static final DicomTag PlacerOrderNumberImagingServiceRequestRetired = defineTag(64, 8198, DicomVrs.SHORT_STRING, "Placer Order Number / Imaging Service Request (Retired)");
    public static final DicomTag FillerOrderNumberImagingServiceRequestRetired = defineTag(64, 8199, DicomVrs.SHORT_STRING, "Filler Order Number / Imaging Service Request (Retired)");
    public static final DicomTag OrderEnteredBy = defineTag(64, 8200, DicomVrs.PERSON_NAME, "Order Entered By");
    public static final DicomTag OrderEntererLocation = defineTag(64, 8201, DicomVrs.SHORT_STRING, "Order Enterer's Location");
    public static final DicomTag OrderCallbackPhoneNumber = defineTag(64, 8208, DicomVrs.SHORT_STRING, "Order Callback Phone Number");
    /**
     * Elements 8214 and 8215 are 0x2016 and 0x2017. These have the same display names as the
     * retired pair, minus the suffix.
     */
    public static final DicomTag PlacerOrderNumberImagingServiceRequest = defineTag(64, 8214, DicomVrs.LONG_STRING, "Placer Order Number / Imaging Service Request");
    public static final DicomTag FillerOrderNumberImagingServiceRequest = defineTag(64, 8215, DicomVrs.LONG_STRING, "Filler Order Number / Imaging Service Request");
    public static final DicomTag ImagingServiceRequestComments = defineTag(64, 9216, DicomVrs.LONG_TEXT, "Imaging Service Request Comments");
    public static final DicomTag ConfidentialityConstraintOnPatientDataDescription = defineTag(64, 12289, DicomVrs.LONG_STRING, "Confidentiality Constraint on Patient Data Description");
    /**
     * Element 33538 is 0x8302: 0x83 is 131, and 131 × 256 = 33536, plus 2.
     */
    public static final DicomTag EntranceDoseInMGy = defineTag(64, 33538, DicomVrs.DECIMAL_STRING, "Entrance Dose in mGy");
    /**
     * Element 40976 is 0xA010, the first of the 0xA0xx and higher entries in group 0x0040.
     */
    public static final DicomTag RelationshipType = defineTag(64, 40976, DicomVrs.CODE_STRING, "Relationship Type");
    public static final DicomTag VerifyingOrganization = defineTag(64, 40999, DicomVrs.LONG_STRING, "Verifying Organization");
    /**
     * Element 41008 is 0xA030. It is registered as DATE_TIME, a single value that holds both date
     * and time, unlike the separate DATE and TIME pairs elsewhere.
     */
    public static final DicomTag VerificationDateTime = defineTag(64, 41008, DicomVrs.DATE_TIME, "Verification Date Time");
    public static final DicomTag ObservationDateTime = defineTag(64, 41010, DicomVrs.DATE_TIME, "Observation Date Time");
    public static final DicomTag ValueType = defineTag(64, 41024, DicomVrs.CODE_STRING, "Value Type");
    /**
     * Element 41027 is 0xA043, registered as SEQUENCE.
     */
    public static final DicomTag ConceptNameCodeSequence = defineTag(64, 41027, DicomVrs.SEQUENCE, "Concept Name Code Sequence");
    public static final DicomTag ContinuityOfContent = defineTag(64, 41040, DicomVrs.CODE_STRING, "Continuity Of Content");
    public static final DicomTag VerifyingObserverSequence = defineTag(64, 41075, DicomVrs.SEQUENCE, "Verifying Observer Sequence");
    public static final DicomTag VerifyingObserverName = defineTag(64, 41077, DicomVrs.PERSON_NAME, "Verifying Observer Name");
    public static final DicomTag VerifyingObserverIdentificationCodeSequence = defineTag(64, 41096, DicomVrs.SEQUENCE, "Verifying Observer Identification Code Sequence");
    public static final DicomTag ReferencedWaveformChannels = defineTag(64, 41136, DicomVrs.UNSIGNED_SHORT, "Referenced Waveform Channels");
    /**
     * Elements 41248 to 41252 are 0xA120 to 0xA124. They are the DATE_TIME, DATE, TIME,
     * PERSON_NAME and UNIQUE_IDENTIFIER entries, one key for each representation.
     */
    public static final DicomTag DateTime = defineTag(64, 41248, DicomVrs.DATE_TIME, "DateTime");
    public static final DicomTag Date = defineTag(64, 41249, DicomVrs.DATE, "Date");
    public static final DicomTag Time = defineTag(64, 41250, DicomVrs.TIME, "Time");
    public static final DicomTag PersonName = defineTag(64, 41251, DicomVrs.PERSON_NAME, "Person Name");
    public static final DicomTag Uid = defineTag(64, 41252, DicomVrs.UNIQUE_IDENTIFIER, "Uid");
    public static final DicomTag TemporalRangeType = defineTag(64, 41264, DicomVrs.CODE_STRING, "Temporal Range Type");
    public static final DicomTag ReferencedSamplePositions = defineTag(64, 41266, DicomVrs.UNSIGNED_LONG, "Referenced Sample Positions");
    public static final DicomTag ReferencedFrameNumbers = defineTag(64, 41270, DicomVrs.UNSIGNED_SHORT, "Referenced Frame Numbers");
    public static final DicomTag ReferencedTimeOffsets = defineTag(64, 41272, DicomVrs.DECIMAL_STRING, "Referenced Time Offsets");
    public static final DicomTag ReferencedDateTime = defineTag(64, 41274, DicomVrs.DATE_TIME, "Referenced DateTime");
    /**
     * Element 41312 is 0xA160. This is the only constant registered as UNLIMITED_TEXT.
     */
    public static final DicomTag TextValue = defineTag(64, 41312, DicomVrs.UNLIMITED_TEXT, "Text Value");
    public static final DicomTag ConceptCodeSequence = defineTag(64, 41320, DicomVrs.SEQUENCE, "Concept Code Sequence");
    public static final DicomTag AnnotationGroupNumber = defineTag(64, 41344, DicomVrs.UNSIGNED_SHORT, "Annotation Group Number");
    public static final DicomTag ModifierCodeSequence = defineTag(64, 41365, DicomVrs.SEQUENCE, "Modifier Code Sequence");
    public static final DicomTag MeasuredValueSequence = defineTag(64, 41728, DicomVrs.SEQUENCE, "Measured Value Sequence");
    public static final DicomTag NumericValue = defineTag(64, 41738, DicomVrs.DECIMAL_STRING, "Numeric Value");
    public static final DicomTag PredecessorDocumentsSequence = defineTag(64, 41824, DicomVrs.SEQUENCE, "Predecessor Documents Sequence");
    public static final DicomTag ReferencedRequestSequence = defineTag(64, 41840, DicomVrs.SEQUENCE, "Referenced Request Sequence");
    public static final DicomTag PerformedProcedureCodeSequence = defineTag(64, 41842, DicomVrs.SEQUENCE, "Performed Procedure Code Sequence");
    public static final DicomTag CurrentRequestedProcedureEvidenceSequence = defineTag(64, 41845, DicomVrs.SEQUENCE, "Current Requested Procedure Evidence Sequence");
    public static final DicomTag PertinentOtherEvidenceSequence = defineTag(64, 41861, DicomVrs.SEQUENCE, "Pertinent Other Evidence Sequence");
    public static final DicomTag CompletionFlag = defineTag(64, 42129, DicomVrs.CODE_STRING, "Completion Flag");
    public static final DicomTag CompletionFlagDescription = defineTag(64, 42130, DicomVrs.LONG_STRING, "Completion Flag Description");
    public static final DicomTag VerificationFlag = defineTag(64, 42131, DicomVrs.CODE_STRING, "Verification Flag");
    public static final DicomTag ContentTemplateSequence = defineTag(64, 42244, DicomVrs.SEQUENCE, "Content Template Sequence");
    public static final DicomTag IdenticalDocumentsSequence = defineTag(64, 42277, DicomVrs.SEQUENCE, "Identical Documents Sequence");
    /**
     * Element 42800 is 0xA730: 42752 is 0xA700, and adding 48 gives 0xA730.
     */
    public static final DicomTag ContentSequence = defineTag(64, 42800, DicomVrs.SEQUENCE, "Content Sequence");
    public static final DicomTag WaveformAnnotationSequence = defineTag(64, 45088, DicomVrs.SEQUENCE, "Waveform Annotation Sequence");
    /**
     * Element 56064 is 0xDB00. The template version entries at 0xDB06 and 0xDB07 are DATE_TIME.
     */
    public static final DicomTag TemplateIdentifier = defineTag(64, 56064, DicomVrs.CODE_STRING, "Template Identifier");
    public static final DicomTag TemplateVersion = defineTag(64, 56070, DicomVrs.DATE_TIME, "Template Version");
    public static final DicomTag TemplateLocalVersion = defineTag(64, 56071, DicomVrs.DATE_TIME, "Template Local Version");
    public static final DicomTag TemplateExtensionFlag = defineTag(64, 56075, DicomVrs.CODE_STRING, "Template Extension Flag");
    public static final DicomTag TemplateExtensionOrganizationUid = defineTag(64, 56076, DicomVrs.UNIQUE_IDENTIFIER, "Template Extension Organization Uid");
    public static final DicomTag TemplateExtensionCreatorUid = defineTag(64, 56077, DicomVrs.UNIQUE_IDENTIFIER, "Template Extension Creator Uid");
    public static final DicomTag ReferencedContentItemIdentifier = defineTag(64, 56179, DicomVrs.UNSIGNED_LONG, "Referenced Content Item Identifier");
    /**
     * Group 84 is 0x0054, so this is (0054,0011).
     */
    public static final DicomTag NumberOfEnergyWindows = defineTag(84, 17, DicomVrs.UNSIGNED_SHORT, "Number of Energy Windows");
    public static final DicomTag EnergyWindowInformationSequence = defineTag(84, 18, DicomVrs.SEQUENCE, "Energy Window Information Sequence");
    public static final DicomTag EnergyWindowRangeSequence = defineTag(84, 19, DicomVrs.SEQUENCE, "Energy Window Range Sequence");
    public static final DicomTag EnergyWindowLowerLimit = defineTag(84, 20, DicomVrs.DECIMAL_STRING, "Energy Window Lower Limit");
    public static final DicomTag EnergyWindowUpperLimit = defineTag(84, 21, DicomVrs.DECIMAL_STRING, "Energy Window Upper Limit");
    /**
     * Element 22 is 0x0016, registered as SEQUENCE.
     */
    public static final DicomTag RadiopharmaceuticalInformationSequence = defineTag(84, 22, DicomVrs.SEQUENCE, "Radiopharmaceutical Information Sequence");
    public static final DicomTag ResidualSyringeCounts = defineTag(84, 23, DicomVrs.INTEGER_STRING, "Residual Syringe Counts");
    public static final DicomTag EnergyWindowName = defineTag(84, 24, DicomVrs.SHORT_STRING, "Energy Window Name");
    public static final DicomTag DetectorVector = defineTag(84, 32, DicomVrs.UNSIGNED_SHORT, "Detector Vector");
    public static final DicomTag NumberOfDetectors = defineTag(84, 33, DicomVrs.UNSIGNED_SHORT, "Number of Detectors");
    public static final DicomTag DetectorInformationSequence = defineTag(84, 34, DicomVrs.SEQUENCE, "Detector Information Sequence");
    public static final DicomTag PhaseVector = defineTag(84, 48, DicomVrs.UNSIGNED_SHORT, "Phase Vector");
    public static final DicomTag NumberOfPhases = defineTag(84, 49, DicomVrs.UNSIGNED_SHORT, "Number of Phases");
    public static final DicomTag PhaseInformationSequence = defineTag(84, 50, DicomVrs.SEQUENCE, "Phase Information Sequence");
    public static final DicomTag NumberOfFramesInPhase = defineTag(84, 51, DicomVrs.UNSIGNED_SHORT, "Number of Frames in Phase");
    public static final DicomTag PhaseDelay = defineTag(84, 54, DicomVrs.INTEGER_STRING, "Phase Delay");
    public static final DicomTag PauseBetweenFrames = defineTag(84, 56, DicomVrs.INTEGER_STRING, "Pause Between Frames");
    public static final DicomTag PhaseDescription = defineTag(84, 57, DicomVrs.CODE_STRING, "Phase Description");
    public static final DicomTag RotationVector = defineTag(84, 80, DicomVrs.UNSIGNED_SHORT, "Rotation Vector");
    public static final DicomTag NumberOfRotations = defineTag(84, 81, DicomVrs.UNSIGNED_SHORT, "Number of Rotations");
    public static final DicomTag RotationInformationSequence = defineTag(84, 82, DicomVrs.SEQUENCE, "Rotation Information Sequence");
    public static final DicomTag NumberOfFramesInRotation = defineTag(84, 83, DicomVrs.UNSIGNED_SHORT, "Number of Frames in Rotation");
    /**
     * Element 96 is 0x0060. The vector and count entries in this group are mostly UNSIGNED_SHORT,
     * with each vector followed by its count.
     */
    public static final DicomTag RRIntervalVector = defineTag(84, 96, DicomVrs.UNSIGNED_SHORT, "R-R Interval Vector");
    public static final DicomTag NumberOfRRIntervals = defineTag(84, 97, DicomVrs.UNSIGNED_SHORT, "Number of R-R Intervals");
    public static final DicomTag GatedInformationSequence = defineTag(84, 98, DicomVrs.SEQUENCE, "Gated Information Sequence");
    public static final DicomTag DataInformationSequence = defineTag(84, 99, DicomVrs.SEQUENCE, "Data Information Sequence");
    public static final DicomTag TimeSlotVector = defineTag(84, 112, DicomVrs.UNSIGNED_SHORT, "Time Slot Vector");
    public static final DicomTag NumberOfTimeSlots = defineTag(84, 113, DicomVrs.UNSIGNED_SHORT, "Number of Time Slots");
    public static final DicomTag TimeSlotInformationSequence = defineTag(84, 114, DicomVrs.SEQUENCE, "Time Slot Information Sequence");
    public static final DicomTag TimeSlotTime = defineTag(84, 115, DicomVrs.DECIMAL_STRING, "time Slot Time");
    public static final DicomTag SliceVector = defineTag(84, 128, DicomVrs.UNSIGNED_SHORT, "Slice Vector");
    public static final DicomTag NumberOfSlices = defineTag(84, 129, DicomVrs.UNSIGNED_SHORT, "Number of Slices");
    public static final DicomTag AngularViewVector = defineTag(84, 144, DicomVrs.UNSIGNED_SHORT, "Angular View Vector");
    public static final DicomTag TimeSliceVector = defineTag(84, 256, DicomVrs.UNSIGNED_SHORT, "Time Slice Vector");
    public static final DicomTag NumberOfTimeSlices = defineTag(84, 257, DicomVrs.UNSIGNED_SHORT, "Number of Time Slices");
    public static final DicomTag StartAngle = defineTag(84, 512, DicomVrs.DECIMAL_STRING, "Start Angle");
    public static final DicomTag TypeOfDetectorMotion = defineTag(84, 514, DicomVrs.CODE_STRING, "Type of Detector Motion");
    public static final DicomTag TriggerVector = defineTag(84, 528, DicomVrs.INTEGER_STRING, "trigger Vector");
    public static final DicomTag NumberOfTriggersInPhase = defineTag(84, 529, DicomVrs.UNSIGNED_SHORT, "Number of Triggers in Phase");
    public static final DicomTag ViewCodeSequence = defineTag(84, 544, DicomVrs.SEQUENCE, "View Code Sequence");
    public static final DicomTag ViewModifierCodeSequence = defineTag(84, 546, DicomVrs.SEQUENCE, "View Modifier Code Sequence");
    public static final DicomTag RadionuclideCodeSequence = defineTag(84, 768, DicomVrs.SEQUENCE, "Radionuclide Code Sequence");
    public static final DicomTag AdministrationRouteCodeSequence = defineTag(84, 770, DicomVrs.SEQUENCE, "Administration Route Code Sequence");
    public static final DicomTag RadiopharmaceuticalCodeSequence = defineTag(84, 772, DicomVrs.SEQUENCE, "Radiopharmaceutical Code Sequence");
    public static final DicomTag CalibrationDataSequence = defineTag(84, 774, DicomVrs.SEQUENCE, "Calibration Data Sequence");
    public static final DicomTag EnergyWindowNumber = defineTag(84, 776, DicomVrs.UNSIGNED_SHORT, "Energy Window Number");
    public static final DicomTag ImageId = defineTag(84, 1024, DicomVrs.SHORT_STRING, "Image Id");
    public static final DicomTag PatientOrientationCodeSequence = defineTag(84, 1040, DicomVrs.SEQUENCE, "Patient Orientation Code Sequence");
    public static final DicomTag PatientOrientationModifierCodeSequence = defineTag(84, 1042, DicomVrs.SEQUENCE, "Patient Orientation Modifier Code Sequence");
    public static final DicomTag PatientGantryRelationshipCodeSequence = defineTag(84, 1044, DicomVrs.SEQUENCE, "Patient Gantry Relationship Code Sequence");
    public static final DicomTag SliceProgressionDirection = defineTag(84, 1280, DicomVrs.CODE_STRING, "Slice Progression Direction");
    /**
     * Element 4096 is 0x1000.
     */
    public static final DicomTag SeriesType = defineTag(84, 4096, DicomVrs.CODE_STRING, "Series Type");
    public static final DicomTag Units = defineTag(84, 4097, DicomVrs.CODE_STRING, "Units");
    public static final DicomTag CountsSource = defineTag(84, 4098, DicomVrs.CODE_STRING, "Counts Source");
    public static final DicomTag ReprojectionMethod = defineTag(84, 4100, DicomVrs.CODE_STRING, "Reprojection Method");
    public static final DicomTag RandomsCorrectionMethod = defineTag(84, 4352, DicomVrs.CODE_STRING, "Randoms Correction Method");
    public static final DicomTag AttenuationCorrectionMethod = defineTag(84, 4353, DicomVrs.LONG_STRING, "Attenuation Correction Method");
    public static final DicomTag DecayCorrection = defineTag(84, 4354, DicomVrs.CODE_STRING, "Decay Correction");
    public static final DicomTag ReconstructionMethod = defineTag(84, 4355, DicomVrs.LONG_STRING, "Reconstruction Method");
    public static final DicomTag DetectorLinesOfResponseUsed = defineTag(84, 4356, DicomVrs.LONG_STRING, "Detector Lines of Response Used");
    public static final DicomTag ScatterCorrectionMethod = defineTag(84, 4357, DicomVrs.LONG_STRING, "Scatter Correction Method");
    public static final DicomTag AxialAcceptance = defineTag(84, 4608, DicomVrs.DECIMAL_STRING, "Axial Acceptance");
    public static final DicomTag AxialMash = defineTag(84, 4609, DicomVrs.INTEGER_STRING, "Axial Mash");
    public static final DicomTag TransverseMash = defineTag(84, 4610, DicomVrs.INTEGER_STRING, "transverse Mash");
    public static final DicomTag DetectorElementSize = defineTag(84, 4611, DicomVrs.DECIMAL_STRING, "Detector Element Size");
    public static final DicomTag CoincidenceWindowWidth = defineTag(84, 4624, DicomVrs.DECIMAL_STRING, "Coincidence Window Width");
    public static final DicomTag SecondaryCountsType = defineTag(84, 4640, DicomVrs.CODE_STRING, "Secondary Counts Type");
    public static final DicomTag FrameReferenceTime = defineTag(84, 4864, DicomVrs.DECIMAL_STRING, "Frame Reference Time");
    public static final DicomTag PrimaryPromptsCountsAccumulated = defineTag(84, 4880, DicomVrs.INTEGER_STRING, "Primary (Prompts) Counts Accumulated");
    public static final DicomTag SecondaryCountsAccumulated = defineTag(84, 4881, DicomVrs.INTEGER_STRING, "Secondary Counts Accumulated");
    public static final DicomTag SliceSensitivityFactor = defineTag(84, 4896, DicomVrs.DECIMAL_STRING, "Slice Sensitivity Factor");
    public static final DicomTag DecayFactor = defineTag(84, 4897, DicomVrs.DECIMAL_STRING, "Decay Factor");
    public static final DicomTag DoseCalibrationFactor = defineTag(84, 4898, DicomVrs.DECIMAL_STRING, "Dose Calibration Factor");
    public static final DicomTag ScatterFractionFactor = defineTag(84, 4899, DicomVrs.DECIMAL_STRING, "Scatter Fraction Factor");
    public static final DicomTag DeadTimeFactor = defineTag(84, 4900, DicomVrs.DECIMAL_STRING, "Dead Time Factor");
    public static final DicomTag ImageIndex = defineTag(84, 4912, DicomVrs.UNSIGNED_SHORT, "Image Index");
    public static final DicomTag CountsIncluded = defineTag(84, 5120, DicomVrs.CODE_STRING, "Counts Included");
    public static final DicomTag DeadTimeCorrectionFlag = defineTag(84, 5121, DicomVrs.CODE_STRING, "Dead Time Correction Flag");
    /**
     * Group 8240 is 0x2030, so this is (2030,0010).
     */
    public static final DicomTag AnnotationPosition = defineTag(8240, 16, DicomVrs.UNSIGNED_SHORT, "Annotation Position");
    public static final DicomTag TextString = defineTag(8240, 32, DicomVrs.LONG_STRING, "Text String");
    /**
     * Group 8272 is 0x2050, so this is (2050,0010).
     */
    public static final DicomTag PresentationLutSequence = defineTag(8272, 16, DicomVrs.SEQUENCE, "Presentation Lut Sequence");
    public static final DicomTag PresentationLutShape = defineTag(8272, 32, DicomVrs.CODE_STRING, "Presentation Lut Shape");
    public static final DicomTag ReferencedPresentationLutSequence = defineTag(8272, 1280, DicomVrs.SEQUENCE, "Referenced Presentation Lut Sequence");
    /**
     * Group 12290 is 0x3002, so this is (3002,0002).
     */
    public static final DicomTag RtImageLabel = defineTag(12290, 2, DicomVrs.SHORT_STRING, "Rt Image Label");
    public static final DicomTag RtImageName = defineTag(12290, 3, DicomVrs.LONG_STRING, "Rt Image Name");
    public static final DicomTag RtImageDescription = defineTag(12290, 4, DicomVrs.SHORT_TEXT, "Rt Image Description");
    public static final DicomTag ReportedValuesOrigin = defineTag(12290, 10, DicomVrs.CODE_STRING, "Reported Values Origin");
    public static final DicomTag RtImagePlane = defineTag(12290, 12, DicomVrs.CODE_STRING, "Rt Image Plane");
    public static final DicomTag XRayImageReceptorTranslation = defineTag(12290, 13, DicomVrs.DECIMAL_STRING, "X-Ray Image Receptor Translation");
    public static final DicomTag XRayImageReceptorAngle = defineTag(12290, 14, DicomVrs.DECIMAL_STRING, "X-Ray Image Receptor Angle");
    public static final DicomTag RtImageOrientation = defineTag(12290, 16, DicomVrs.DECIMAL_STRING, "Rt Image Orientation");
    public static final DicomTag ImagePlanePixelSpacing = defineTag(12290, 17, DicomVrs.DECIMAL_STRING, "Image Plane Pixel Spacing");
    public static final DicomTag RtImagePosition = defineTag(12290, 18, DicomVrs.DECIMAL_STRING, "Rt Image Position");
    public static final DicomTag RadiationMachineName = defineTag(12290, 32, DicomVrs.SHORT_STRING, "Radiation Machine Name");
    public static final DicomTag RadiationMachineSad = defineTag(12290, 34, DicomVrs.DECIMAL_STRING, "Radiation Machine Sad");
    public static final DicomTag RadiationMachineSsd = defineTag(12290, 36, DicomVrs.DECIMAL_STRING, "Radiation Machine Ssd");
    public static final DicomTag RtImageSId = defineTag(12290, 38, DicomVrs.DECIMAL_STRING, "Rt Image SId");
    public static final DicomTag SourceToReferenceObjectDistance = defineTag(12290, 40, DicomVrs.DECIMAL_STRING, "Source to Reference Object Distance");
    public static final DicomTag FractionNumber = defineTag(12290, 41, DicomVrs.INTEGER_STRING, "Fraction Number");
    public static final DicomTag ExposureSequence = defineTag(12290, 48, DicomVrs.SEQUENCE, "Exposure Sequence");
    public static final DicomTag MetersetExposure = defineTag(12290, 50, DicomVrs.DECIMAL_STRING, "Meterset Exposure");
    public static final DicomTag DiaphragmPosition = defineTag(12290, 52, DicomVrs.DECIMAL_STRING, "Diaphragm Position");
    public static final DicomTag FluenceMapSequence = defineTag(12290, 64, DicomVrs.SEQUENCE, "Fluence Map Sequence");
    public static final DicomTag FluenceDataSource = defineTag(12290, 65, DicomVrs.CODE_STRING, "Fluence Data Source");
    public static final DicomTag FluenceDataScale = defineTag(12290, 66, DicomVrs.DECIMAL_STRING, "Fluence Data Scale");
    /**
     * Group 12292 is 0x3004, so this is (3004,0001).
     */
    public static final DicomTag DvhType = defineTag(12292, 1, DicomVrs.CODE_STRING, "Dvh Type");
    public static final DicomTag DoseUnits = defineTag(12292, 2, DicomVrs.CODE_STRING, "Dose Units");
    public static final DicomTag DoseType = defineTag(12292, 4, DicomVrs.CODE_STRING, "Dose Type");
    public static final DicomTag DoseComment = defineTag(12292, 6, DicomVrs.LONG_STRING, "Dose Comment");
    public static final DicomTag NormalizationPoint = defineTag(12292, 8, DicomVrs.DECIMAL_STRING, "Normalization Point");
    public static final DicomTag DoseSummationType = defineTag(12292, 10, DicomVrs.CODE_STRING, "Dose Summation Type");
    public static final DicomTag GridFrameOffsetVector = defineTag(12292, 12, DicomVrs.DECIMAL_STRING, "Grid Frame Offset Vector");
    public static final DicomTag DoseGridScaling = defineTag(12292, 14, DicomVrs.DECIMAL_STRING, "Dose Grid Scaling");
    public static final DicomTag RtDoseRoiSequence = defineTag(12292, 16, DicomVrs.SEQUENCE, "Rt Dose ROI Sequence");
    public static final DicomTag DoseValue = defineTag(12292, 18, DicomVrs.DECIMAL_STRING, "Dose Value");
    public static final DicomTag TissueHeterogeneityCorrection = defineTag(12292, 20, DicomVrs.CODE_STRING, "Tissue Heterogeneity Correction");
    public static final DicomTag DvhNormalizationPoint = defineTag(12292, 64, DicomVrs.DECIMAL_STRING, "Dvh Normalization Point");
    public static final DicomTag DvhNormalizationDoseValue = defineTag(12292, 66, DicomVrs.DECIMAL_STRING, "Dvh Normalization Dose Value");
    /**
     * Element 80 is 0x0050, registered as SEQUENCE. The entries from 0x0052 on follow it as their
     * own keys.
     */
    public static final DicomTag DvhSequence = defineTag(12292, 80, DicomVrs.SEQUENCE, "Dvh Sequence");
    public static final DicomTag DvhDoseScaling = defineTag(12292, 82, DicomVrs.DECIMAL_STRING, "Dvh Dose Scaling");
    public static final DicomTag DvhVolumeUnits = defineTag(12292, 84, DicomVrs.CODE_STRING, "Dvh Volume Units");
    public static final DicomTag DvhNumberOfBins = defineTag(12292, 86, DicomVrs.INTEGER_STRING, "Dvh Number of Bins");
    public static final DicomTag DvhData = defineTag(12292, 88, DicomVrs.DECIMAL_STRING, "Dvh Data");
    public static final DicomTag DvhReferencedRoiSequence = defineTag(12292, 96, DicomVrs.SEQUENCE, "Dvh Referenced ROI Sequence");
    public static final DicomTag DvhRoiContributionType = defineTag(12292, 98, DicomVrs.CODE_STRING, "Dvh ROI Contribution Type");
    public static final DicomTag DvhMinimumDose = defineTag(12292, 112, DicomVrs.DECIMAL_STRING, "Dvh Minimum Dose");
    public static final DicomTag DvhMaximumDose = defineTag(12292, 114, DicomVrs.DECIMAL_STRING, "Dvh Maximum Dose");
    public static final DicomTag DvhMeanDose = defineTag(12292, 116, DicomVrs.DECIMAL_STRING, "Dvh Mean Dose");
    /**
     * Group 12298 is 0x300A, and element 179 is 0x00B3.
     */
    public static final DicomTag PrimaryDosimeterUnit = defineTag(12298, 179, DicomVrs.CODE_STRING, "Primary Dosimeter Unit");
    public static final DicomTag NumberOfBlocks = defineTag(12298, 240, DicomVrs.INTEGER_STRING, "Number of Blocks");
    public static final DicomTag GantryAngle = defineTag(12298, 286, DicomVrs.DECIMAL_STRING, "Gantry Angle");
    public static final DicomTag BeamLimitingDeviceAngle = defineTag(12298, 288, DicomVrs.DECIMAL_STRING, "Beam Limiting Device Angle");
    public static final DicomTag PatientSupportAngle = defineTag(12298, 290, DicomVrs.DECIMAL_STRING, "Patient Support Angle");
    public static final DicomTag TableTopVerticalPosition = defineTag(12298, 296, DicomVrs.DECIMAL_STRING, "table Top Vertical Position");
    public static final DicomTag TableTopLongitudinalPosition = defineTag(12298, 297, DicomVrs.DECIMAL_STRING, "table Top Longitudinal Position");
    public static final DicomTag TableTopLateralPosition = defineTag(12298, 298, DicomVrs.DECIMAL_STRING, "table Top Lateral Position");
    /**
     * Group 12300 is 0x300C, so this is (300C,0006).
     */
    public static final DicomTag ReferencedBeamNumber = defineTag(12300, 6, DicomVrs.INTEGER_STRING, "Referenced Beam Number");
    public static final DicomTag StartCumulativeMetersetWeight = defineTag(12300, 8, DicomVrs.DECIMAL_STRING, "Start Cumulative Meterset Weight");
    public static final DicomTag ReferencedFractionGroupNumber = defineTag(12300, 34, DicomVrs.INTEGER_STRING, "Referenced Fraction Group Number");
    /**
     * Group 32736 is 0x7FE0: 0x7F00 is 32512, and 0xE0 is 224. This makes (7FE0,0010), registered
     * with the single fixed representation OTHER_WORD, since the dictionary holds one
     * representation per key.
     */
    public static final DicomTag PixelData = defineTag(32736, 16, DicomVrs.OTHER_WORD, "Pixel Data");
    /**
     * Group 65534 is 0xFFFE, and the elements 57344, 57357 and 57565 are 0xE000, 0xE00D and
     * 0xE0DD. These three are the only constants registered with a null representation, so any
     * caller that reads the representation of a looked-up tag must handle null for these keys.
     */
    public static final DicomTag Item = defineTag(65534, 57344, null, "Item");
    public static final DicomTag ItemDelimitationItem = defineTag(65534, 57357, null, "Item Delimitation Item");
    public static final DicomTag SequenceDelimitationItem = defineTag(65534, 57565, null, "Sequence Delimitation Item");

    /**
     * The constructor is private and the class is final, so the class has only static members and
     * is never instantiated; its state is the registry filled during class initialization.
     */
    private DicomTagDictionary()
    {
    }

	/**
	 * Gets the Dicom tag by given packed DICOM tag value.
	 *
	 * @param tagPacked the tag packed
	 * @return the dicom tag, or null if none is registered
	 */
	public static DicomTag findByTag(int tagPacked)
    {
        // The one-element array acts as an out parameter. tryGetValue reports success through its
        // boolean result and puts the found value into slot 0.
        DicomTag[] tag = new DicomTag[1];
        // A hit returns slot 0 and a miss returns null, so callers must check for null for any
        // unregistered key. Calling this static method first triggers this class's initialization,
        // which runs every defineTag above. A lookup made on the same thread while that
        // initialization is still running sees only the tags defined so far.
        return RegistryHolder.registry.tryGetValue(tagPacked, tag) ? tag[0] : null;
    }

    /**
     * Define the tag.
     *
     * @param group        The tag group.
     * @param element      The tag element.
     * @param vr           The tag vr.
     * @param name         The tag name.
     * @return The created tag.
     */
    private static DicomTag defineTag(int group, int element, DicomVr vr, String name)
    {
        // The DicomTag is built from all four arguments. For the three delimiter tags the vr
        // passed in is null, and it is handed on unchanged.
        DicomTag tag = new DicomTag(group, element, vr, name);
        // The key is whatever toPackedTag returns, so callers of findByTag must pack their tag the
        // same way to get a hit. The registry lives in the nested holder class, so the first call
        // here initializes it. If it were a static field declared below these constants, it would
        // still be null when the first constant's initializer ran. What happens when two
        // definitions produce the same key is decided by IntKeyDictionary.add.
        RegistryHolder.registry.add(tag.toPackedTag(), tag);
        // The returned tag is the one just registered, and it becomes the public constant's value,
        // so the field and the registry entry start out as the same DicomTag.
        return tag;
    }

    /**
     * The tags registry holder.
     */
    private static final class RegistryHolder
    {
		/**
		 * The tags registry.
		 */
		public static final IntKeyDictionary<DicomTag> registry = new IntKeyDictionary<>();
    }
}
