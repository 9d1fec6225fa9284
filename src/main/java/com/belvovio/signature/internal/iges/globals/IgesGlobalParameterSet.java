package com.belvovio.signature.internal.iges.globals;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;

public class IgesGlobalParameterSet implements IgesGlobalParameters {
    private String[] headerRecords;
   

    public void setHeaderRecords(String[] headerRecords) {
        this.headerRecords = headerRecords;
    }

    /// <summary>
    /// Gets the record delimiter used in the IGES file.
    /// </summary>
    @Override 
    public char getRecordSeparator() {
    	return recordSeparator;
    }

    private char recordSeparator;

    public void setRecordSeparator(char value) {
    	recordSeparator = value;
    }
    
     
   

    /// <summary>
    /// Gets the field (or parameter) delimiter used in the IGES file.
    /// </summary>
    @Override
    public char getFieldSeparator() {
    	return fieldSeparator;
    }

    private char fieldSeparator;

    public void setFieldSeparator(char value) {
    	fieldSeparator = value;
    }
    
     

    /// <summary>
    /// The identifier of the product sending the file.
    /// </summary>
    private String sendingProductId;

    public void setSendingProductId(String value) {
        sendingProductId = value;
    }
 

    /// <summary>
    /// Physical file name of the IGES file.
    /// </summary>
    
    public String getFileName() {
        return fileName;
    }

    private String fileName;

    public void setFileName(String value) {
        fileName = value;
    }
     

    /// <summary>
    /// The system name and version number.
    /// </summary>
    private String systemId;

    public void setSystemId(String value) {
        systemId = value;
    }  

    /// <summary>
    /// Version of the preprocessor program used.
    /// </summary>
    private String preprocessorVersion;

    public void setPreprocessorVersion(String value) {
        preprocessorVersion = value;
    }
 

    /// <summary>
    /// Name of the model file for which this file was created.
    /// </summary>
    private String modelName;

    public void setModelName(String value) {
        modelName = value;
    }
    

    /// <summary>
    /// Number of bits available to represent an integer on the sending CPU.
    /// </summary>
    private int integerBits;

    public void setIntegerBits(int value) {
        integerBits = value;
    }

    /// <summary>
    /// Maximum single precision floating point number exponent.
    /// </summary>
    private int singleMagnitudeExponent;

    public void setSingleMagnitudeExponent(int value) {
        singleMagnitudeExponent = value;
    }
    

    /// <summary>
    /// Number of sighificant digits of a single precision floating point number.
    /// </summary>
    private int singleDigits;

    public void setSingleDigits(int value) {
        singleDigits = value;
    }
    

    /// <summary>
    /// Maximum double precision floating point number exponent.
    /// </summary>
    private int doubleMagnitudeExponent;

    public void setDoubleMagnitudeExponent(int value) {
        doubleMagnitudeExponent = value;
    }

    /// <summary>
    /// Number of sighificant digits of a double precision floating point number.
    /// </summary>
    private int doubleDigits;

    public void setDoubleDigits(int value) {
        doubleDigits = value;
    }
    

    /// <summary>
    /// Identifier of the product receiving the file.
    /// </summary>
    private String receiverProductId;

    public void setReceiverProductId(String value) {
        receiverProductId = value;
    }
     

    /// <summary>
    /// Scale factor in the native units.
    /// </summary>
    private double modelScale;

    public void setModelScale(double value) {
        modelScale = value;
    }
     

    /// <summary>
    /// Flag indicating unit definition in the IGES file - if <c>Parameters.UnitFlag</c> they are defined by <c>Parameters.UnitName</c>.
    /// </summary>
    
    public int getUnitFlag() {
        return unitFlag;
    }

    private int unitFlag;

    public void setUnitFlag(int value) {
        unitFlag = value;
    }
     

    /// <summary>
    /// Custom unit name of the file.
    /// </summary>
    private String unitName;

    public void setUnitName(String value) {
        unitName = value;
    }
    
    /// <summary>
    /// Maximum number of line weight gradiations.
    /// </summary>
    private int maxLineWidth;

    public void setMaxLineWidth(int value) {
        maxLineWidth = value;
    }
    
    /// <summary>
    /// Maximum width of line width gradiation in units - if nonzero this widht is scaled to 1mm.
    /// </summary>
    private double minResolution;

    public void setMinResolution(double value) {
        minResolution = value;
    }
     

    /// <summary>
    /// Date/Time of generation 
    /// </summary>
    private final DateTime2 generatedAt = new DateTime2();

    public void copyGenerationTimeTo(DateTime2 destination) {
        destination.copyFrom(generatedAt);
    }

   

    /// <summary>
    /// Approximate maximum coordinate.
    /// </summary>
    private double maxCoordinate;

    public void setMaxCoordinate(double value) {
        maxCoordinate = value;
    }
    
    /// <summary>
    /// Approximate minimum coordinate.
    /// </summary>
    private double minCoordinate;

    public void setMinCoordinate(double value) {
        minCoordinate = value;
    }
     

    /// <summary>
    /// Name of the person who created the file.
    /// </summary>
    private String author;

    public void setAuthor(String value) {
        author = value;
    }
    

    /// <summary>
    /// Name of the person's organization.
    /// </summary>
    private String organization;

    public void setOrganization(String value) {
        organization = value;
    }
     

    /// <summary>
    /// IGES file version.
    /// </summary>
    private int igesVersion;

    @Override
    public int getIgesVersion() {
    	return igesVersion;
    }

    public void setIgesVersion(int value) {
        igesVersion = value;
    }
    

    /// <summary>
    /// Date/Time of last modification.
    /// </summary>
    private final DateTime2 modifiedAt = new DateTime2();

    public void copyModifiedTimeTo(DateTime2 destination) {
        destination.copyFrom(modifiedAt);
    }
    

    /// <summary>
    /// Name of the drawing standard used.
    /// </summary>
    private String draftingStandard;

    public void setDraftingStandard(String value) {
        draftingStandard = value;
    }
    

    /// <summary>
    /// File standard code.
    /// </summary>
    
    public int getFileStandardCode() {
    	return fileStandardCode;
    }

    private int fileStandardCode;

    public void setFileStandardCode(int value) {
        fileStandardCode = value;
    }
}
