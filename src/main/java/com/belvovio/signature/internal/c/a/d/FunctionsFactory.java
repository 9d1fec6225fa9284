/*
 * Turns an integer type code found in a byte buffer into a new FormulaFunction object. createFunc
 * and createOptArgs each read that code from a fixed distance past the given offset, then pass it
 * to the private create method together with the unchanged buffer and offset. create maps each
 * listed code to exactly one builder, and returns null for any code it does not list. Most
 * builders are methods of this instance; some are static methods on FunctionsFactory_12 or
 * FunctionsFactory_14. A builder either constructs a function without looking at the buffer, or
 * hands buff and offset to a constructor that reads them and may throw. The only state is the
 * functions map, which is kept per instance and exposed by reference through getFunctions.
 */
package com.belvovio.signature.internal.c.a.d;

import java.util.HashMap;

/**
 * Apart from the map, the builders defined here keep nothing between calls and return a fresh
 * object each time. One instance can therefore serve any number of createFunc and createOptArgs
 * calls, in any order.
 */
class FunctionsFactory {
    /**
     * Starts empty for every factory. The create methods in this class neither read nor write it,
     * so whatever it holds comes from callers that reach it through getFunctions.
     */
    private HashMap functions = new HashMap<>();

    /**
     * Needs no setup of its own: the field initializer has already allocated the empty map by the
     * time this body runs.
     */
    public FunctionsFactory() {
    }

    /**
     * Returns the instance's own map object, not a copy. An entry that one caller puts in is
     * therefore visible to every later caller of this method on the same factory.
     */
    public HashMap getFunctions() {
        return functions;
    }

    /**
     * Handles the layout in which the type code starts five bytes after offset. The original
     * offset is forwarded, not offset + 5, so builders that parse the buffer start at the same
     * position they would get through createFunc. The result is null when create does not
     * recognise the code, and any exception from reading or building passes straight to the
     * caller.
     */
    public FormulaFunction createOptArgs(byte[] buff, int offset) throws Exception {
        // Worked example: with offset 20 the code is read starting at index 25. The buffer must
        // therefore reach past index 25 by as many bytes as ByteUtils.readInt consumes.
        int optArgsType = ByteUtils.readInt(buff, offset + 5);
        return create(optArgsType, buff, offset);
    }

    /**
     * Same dispatch as createOptArgs, but for the layout in which the code begins one byte after
     * offset; with offset 20 it is read from index 21. Both entry points share create, so a given
     * code yields the same function class whichever layout it came from.
     */
    public FormulaFunction createFunc(byte[] buff, int offset) throws Exception {
        // Only the code's position differs from createOptArgs. The byte at offset itself is left
        // for builders such as createID, which inspect it directly.
        int funcType = ByteUtils.readInt(buff, offset + 1);
        return create(funcType, buff, offset);
    }

    /**
     * Central dispatcher. Each case returns its builder's result directly, so no case falls
     * through into the next. The codes are compared as plain ints and are not contiguous: numbers
     * skipped in the sequence, like any other unlisted value, reach default. buff and offset are
     * passed along unchanged, so a parsing builder sees exactly the position the entry method
     * received.
     */
    private FormulaFunction create(int ptgType, byte[] buff, int offset) throws Exception {
        try {
            // Supporting a new code means adding one case here and one builder. A repeated case
            // value is a compile error in Java, so a code can never map to two builders at once.
            switch (ptgType) {
                // Gap example: there is no case for 1073741847 through 1073741852. A buffer
                // carrying 1073741850 therefore makes create return null rather than throw.
                case 1073741832:
                    return createSUM(buff, offset);
                case 1073741833:
                    return createMAX(buff, offset);
                case 1073741834:
                    return createMIN(buff, offset);
                case 1073741835:
                    return createPNT(buff, offset);
                case 1073741836:
                    return createPNTX(buff, offset);
                case 1073741837:
                    return createPNTY(buff, offset);
                case 1073741838:
                    return createLOC(buff, offset);
                case 1073741839:
                    return createABS(buff, offset);
                case 1073741840:
                    return createPOW(buff, offset);
                case 1073741841:
                    return createSQRT(buff, offset);
                case 1073741842:
                    return createATAN2(buff, offset);
                case 1073741843:
                    return createPI(buff, offset);
                case 1073741844:
                    return createRAD(buff, offset);
                case 1073741845:
                    return createDEG(buff, offset);
                // IF is built without reading the buffer. AND and OR, which follow after the gap,
                // both pass buff and offset to their constructors.
                case 1073741846:
                    return createIF(buff, offset);
                case 1073741853:
                    return createAND(buff, offset);
                case 1073741854:
                    return createOR(buff, offset);
                case 1073741855:
                    return createNOT(buff, offset);
                case 1073741856:
                    return createBITAND(buff, offset);
                case 1073741857:
                    return createBITOR(buff, offset);
                case 1073741858:
                    return createBITXOR(buff, offset);
                case 1073741859:
                    return createBITNOT(buff, offset);
                case 1073741860:
                    return createCOS(buff, offset);
                case 1073741861:
                    return createCOSH(buff, offset);
                case 1073741862:
                    return createSIN(buff, offset);
                case 1073741863:
                    return createSINH(buff, offset);
                case 1073741864:
                    return createTAN(buff, offset);
                case 1073741865:
                    return createTANH(buff, offset);
                case 1073741866:
                    return createLN(buff, offset);
                case 1073741867:
                    return createLOG10(buff, offset);
                case 1073741868:
                    return createRAND(buff, offset);
                case 1073741869:
                    return createTEXTWIDTH(buff, offset);
                case 1073741870:
                    return createTEXTHEIGHT(buff, offset);
                // 1073741871 and 1073741872 have no case, so those codes fall through to default
                // and produce null.
                case 1073741873:
                    return createREF(buff, offset);
                case 1073741874:
                    return create_MARKER(buff, offset);
                case 1073741875:
                    return createPAR(buff, offset);
                case 1073741876:
                    return create_ELLIPSE_THETA(buff, offset);
                case 1073741877:
                    return create_ELLIPSE_ECC(buff, offset);
                // 1073741878, 1073741880 and 1073741881 are not listed either, so buffers using
                // them produce null.
                case 1073741879:
                    return createEVALTEXT(buff, offset);
                case 1073741882:
                    return createDATE(buff, offset);
                case 1073741883:
                    return createTIME(buff, offset);
                case 1073741884:
                    return createNOW(buff, offset);
                case 1073741885:
                    return createINT(buff, offset);
                case 1073741886:
                    return create_MOD(buff, offset);
                case 1073741887:
                    return createROUND(buff, offset);
                case 1073741888:
                    return createTRUNC(buff, offset);
                case 1073741889:
                    return createGUARD(buff, offset);
                case 1073741890:
                    return createMAGNITUDE(buff, offset);
                // The codes from 1073741891 to 1073741897 have no case and reach default.
                case 1073741898:
                    return createNA(buff, offset);
                case 1073741899:
                    return createDEFAULTEVENT(buff, offset);
                case 1073741900:
                    return createOPENTEXTWIN(buff, offset);
                case 1073741901:
                    return createOPENGROUPWIN(buff, offset);
                case 1073741902:
                    return createOPENSHEETWIN(buff, offset);
                case 1073741903:
                    return createDOOLEVERB(buff, offset);
                case 1073741904:
                    return createGOTOPAGE(buff, offset);
                case 1073741905:
                    return createRUNADDON(buff, offset);
                case 1073741906:
                    return createHELP(buff, offset);
                case 1073741907:
                    return createISERROR(buff, offset);
                case 1073741908:
                    return createISERR(buff, offset);
                case 1073741909:
                    return createISERRNA(buff, offset);
                case 1073741910:
                    return createISERRVALUE(buff, offset);
                // 1073741911 is skipped between ISERRVALUE and ACOS, so it yields null.
                case 1073741912:
                    return createACOS(buff, offset);
                case 1073741913:
                    return createASIN(buff, offset);
                case 1073741914:
                    return createATAN(buff, offset);
                case 1073741915:
                    return createSIGN(buff, offset);
                case 1073741916:
                    return createINTUP(buff, offset);
                case 1073741917:
                    return createANG360(buff, offset);
                case 1073741918:
                    return createFLOOR(buff, offset);
                case 1073741919:
                    return createCEILING(buff, offset);
                case 1073741920:
                    return createGRAVITY(buff, offset);
                case 1073741921:
                    return createRECTSECT(buff, offset);
                case 1073741922:
                    return createMODULUS(buff, offset);
                // 1073741923 is skipped between MODULUS and USERUI and falls to default.
                case 1073741924:
                    return createUSERUI(buff, offset);
                case 1073741925:
                    return create_UCON_C1(buff, offset);
                case 1073741926:
                    return create_UCON_C2(buff, offset);
                case 1073741927:
                    return create_UCON_D1(buff, offset);
                case 1073741928:
                    return create_UCON_D2(buff, offset);
                case 1073741929:
                    return create_UCON_X1(buff, offset);
                case 1073741930:
                    return create_UCON_X2(buff, offset);
                case 1073741931:
                    return create_UCON_Y1(buff, offset);
                case 1073741932:
                    return create_UCON_Y2(buff, offset);
                case 1073741933:
                    return create_UCON_SIMPLE(buff, offset);
                case 1073741934:
                    return create_UCON_BEGTYP(buff, offset);
                case 1073741935:
                    return create_UCON_ENDTYP(buff, offset);
                case 1073741936:
                    return create_WALKGLUE(buff, offset);
                // 1073741937 and 1073741938 are not handled. The unnamed-style constants continue
                // with C3, D3, X3 and Y3, whose codes sit apart from C1 through Y2.
                case 1073741939:
                    return create_XFTRIGGER(buff, offset);
                case 1073741940:
                    return create_UCON_C3(buff, offset);
                case 1073741941:
                    return create_UCON_D3(buff, offset);
                case 1073741942:
                    return create_UCON_X3(buff, offset);
                case 1073741943:
                    return create_UCON_Y3(buff, offset);
                case 1073741944:
                    return create_UCON_GEOTYP(buff, offset);
                case 1073741945:
                    return createRUNADDONWARGS(buff, offset);
                case 1073741946:
                    return createDEPENDSON(buff, offset);
                case 1073741947:
                    return createOPENFILE(buff, offset);
                case 1073741948:
                    return createFORMAT(buff, offset);
                case 1073741949:
                    return createCHAR(buff, offset);
                case 1073741950:
                    return createSETF(buff, offset);
                case 1073741951:
                    return createLOOKUP(buff, offset);
                case 1073741952:
                    return createINDEX(buff, offset);
                case 1073741953:
                    return createPLAYSOUND(buff, offset);
                case 1073741954:
                    return createDOCMD(buff, offset);
                case 1073741955:
                    return createRGB(buff, offset);
                case 1073741956:
                    return createHSL(buff, offset);
                case 1073741957:
                    return createRED(buff, offset);
                case 1073741958:
                    return createGREEN(buff, offset);
                case 1073741959:
                    return createBLUE(buff, offset);
                case 1073741960:
                    return createHUE(buff, offset);
                case 1073741961:
                    return createSAT(buff, offset);
                case 1073741962:
                    return createLUM(buff, offset);
                case 1073741963:
                    return createUSE(buff, offset);
                case 1073741964:
                    return createDATEVALUE(buff, offset);
                case 1073741965:
                    return createTIMEVALUE(buff, offset);
                case 1073741966:
                    return createDATETIME(buff, offset);
                case 1073741967:
                    return createHOUR(buff, offset);
                case 1073741968:
                    return createMINUTE(buff, offset);
                case 1073741969:
                    return createSECOND(buff, offset);
                case 1073741970:
                    return createYEAR(buff, offset);
                case 1073741971:
                    return createMONTH(buff, offset);
                case 1073741972:
                    return createDAY(buff, offset);
                case 1073741973:
                    return createWEEKDAY(buff, offset);
                case 1073741974:
                    return createDAYOFYEAR(buff, offset);
                case 1073741975:
                    return createCY(buff, offset);
                case 1073741976:
                    return createUPPER(buff, offset);
                case 1073741977:
                    return createLOWER(buff, offset);
                case 1073741978:
                    return createFORMATEX(buff, offset);
                case 1073741979:
                    return createCALLTHIS(buff, offset);
                case 1073741980:
                    return createHYPERLINK(buff, offset);
                case 1073741981:
                    return createINTERSECTX(buff, offset);
                case 1073741982:
                    return createINTERSECTY(buff, offset);
                case 1073741983:
                    return createPOLYLINE(buff, offset);
                // 1073741984 has no case, which leaves a gap between POLYLINE and NURBS.
                case 1073741985:
                    return createNURBS(buff, offset);
                case 1073741986:
                    return createLOCTOLOC(buff, offset);
                case 1073741987:
                    return createLOCTOPAR(buff, offset);
                case 1073741988:
                    return createANGLETOLOC(buff, offset);
                case 1073741989:
                    return createANGLETOPAR(buff, offset);
                case 1073741990:
                    return createDOCCREATION(buff, offset);
                case 1073741991:
                    return createDOCLASTPRINT(buff, offset);
                case 1073741992:
                    return createDOCLASTEDIT(buff, offset);
                case 1073741993:
                    return createDOCLASTSAVE(buff, offset);
                case 1073741994:
                    return createPAGECOUNT(buff, offset);
                case 1073741995:
                    return createCREATOR(buff, offset);
                case 1073741996:
                    return createDESCRIPTION(buff, offset);
                case 1073741997:
                    return createDIRECTORY(buff, offset);
                case 1073741998:
                    return createFILENAME(buff, offset);
                case 1073741999:
                    return createKEYWORDS(buff, offset);
                case 1073742000:
                    return createSUBJECT(buff, offset);
                case 1073742001:
                    return createTITLE(buff, offset);
                case 1073742002:
                    return createMANAGER(buff, offset);
                case 1073742003:
                    return createCOMPANY(buff, offset);
                case 1073742004:
                    return createCATEGORY(buff, offset);
                case 1073742005:
                    return createHYPERLINKBASE(buff, offset);
                case 1073742006:
                    return createBKGPAGENAME(buff, offset);
                case 1073742007:
                    return createPAGENAME(buff, offset);
                case 1073742008:
                    return createPAGENUMBER(buff, offset);
                case 1073742009:
                    return createDATA1(buff, offset);
                case 1073742010:
                    return createDATA2(buff, offset);
                case 1073742011:
                    return createDATA3(buff, offset);
                case 1073742012:
                    return createLISTSEP(buff, offset);
                case 1073742013:
                    return createID(buff, offset);
                case 1073742014:
                    return createTYPE(buff, offset);
                case 1073742015:
                    return createTYPEDESC(buff, offset);
                case 1073742016:
                    return createNAME(buff, offset);
                case 1073742017:
                    return createMASTERNAME(buff, offset);
                case 1073742018:
                    return createFIELDPICTURE(buff, offset);
                case 1073742019:
                    return createSTRSAME(buff, offset);
                case 1073742020:
                    return createSTRSAMEEX(buff, offset);
                case 1073742021:
                    return createSHAPETEXT(buff, offset);
                case 1073742022:
                    return createDECIMALSEP(buff, offset);
                case 1073742023:
                    return createRUNMACRO(buff, offset);
                case 1073742024:
                    return createFORMULAEXISTS(buff, offset);
                case 1073742025:
                    return createLOCALFORMULAEXISTS(buff, offset);
                case 1073742026:
                    return createFIND(buff, offset);
                case 1073742027:
                    return createLEFT(buff, offset);
                case 1073742028:
                    return createLEN(buff, offset);
                case 1073742029:
                    return createMID(buff, offset);
                case 1073742030:
                    return createREPLACE(buff, offset);
                case 1073742031:
                    return createREPT(buff, offset);
                case 1073742032:
                    return createRIGHT(buff, offset);
                case 1073742033:
                    return createTRIM(buff, offset);
                case 1073742034:
                    return createQUEUEMARKEREVENT(buff, offset);
                case 1073742035:
                    return createBOUND(buff, offset);
                case 1073742036:
                    return createSUBSTITUTE(buff, offset);
                case 1073742037:
                    return createBLOB(buff, offset);
                case 1073742038:
                    return createUNICHAR(buff, offset);
                case 1073742039:
                    return createREWIDEN(buff, offset);
                case 1073742040:
                    return createSETATREF(buff, offset);
                case 1073742041:
                    return createSETATREFEXPR(buff, offset);
                case 1073742042:
                    return createSETATREFEVAL(buff, offset);
                // This case and several below call static methods on FunctionsFactory_12 instead
                // of builders of this instance. They receive only buff and offset, so this
                // object's map cannot affect them, and changing how they build means editing that
                // class.
                case 1073742043:
                    return FunctionsFactory_12.createTHEME(buff, offset);
                // TINT and SHADE are built on this instance even though the codes around them go
                // to FunctionsFactory_12. The target of each case has to be checked individually
                // rather than assumed from its neighbours.
                case 1073742044:
                    return createTINT(buff, offset);
                case 1073742045:
                    return createSHADE(buff, offset);
                case 1073742046:
                    return FunctionsFactory_12.createTONE(buff, offset);
                case 1073742047:
                    return FunctionsFactory_12.createLUMDIFF(buff, offset);
                case 1073742048:
                    return FunctionsFactory_12.createSATDIFF(buff, offset);
                case 1073742049:
                    return FunctionsFactory_12.createHUEDIFF(buff, offset);
                case 1073742050:
                    return FunctionsFactory_12.createBLEND(buff, offset);
                case 1073742051:
                    return FunctionsFactory_12.createTHEMEGUARD(buff, offset);
                case 1073742052:
                    return FunctionsFactory_12.createCELLISTHEMED(buff, offset);
                case 1073742053:
                    return FunctionsFactory_12.createTHEMERESTORE(buff, offset);
                case 1073742054:
                    return FunctionsFactory_12.createEVALCELL(buff, offset);
                case 1073742055:
                    return FunctionsFactory_12.createARG(buff, offset);
                // FONTTOID returns to an instance builder between two blocks of static delegation.
                case 1073742056:
                    return createFONTTOID(buff, offset);
                // From here on, most cases delegate to static methods on FunctionsFactory_14, with
                // the same buff and offset forwarded.
                case 1073742057:
                    return FunctionsFactory_14.createSHEETREF(buff, offset);
                case 1073742058:
                    return FunctionsFactory_14.createBOUNDINGBOXRECT(buff, offset);
                case 1073742059:
                    return FunctionsFactory_14.createBOUNDINGBOXDIST(buff, offset);
                // These two codes go back to FunctionsFactory_12 even though the cases on either
                // side use FunctionsFactory_14.
                case 1073742060:
                    return FunctionsFactory_12.createMSOTINT(buff, offset);
                case 1073742061:
                    return FunctionsFactory_12.createMSOSHADE(buff, offset);
                case 1073742062:
                    return FunctionsFactory_14.createPATHLENGTH(buff, offset);
                case 1073742063:
                    return FunctionsFactory_14.createPOINTALONGPATH(buff, offset);
                case 1073742064:
                    return FunctionsFactory_14.createANGLEALONGPATH(buff, offset);
                case 1073742065:
                    return FunctionsFactory_14.createNEARESTPOINTONPATH(buff, offset);
                case 1073742066:
                    return FunctionsFactory_14.createDISTTOPATH(buff, offset);
                // 1073742067, 1073742072, 1073742074 and 1073742076 have no case, so they produce
                // null.
                case 1073742068:
                    return FunctionsFactory_14.createLISTMEMBERCOUNT(buff, offset);
                case 1073742069:
                    return FunctionsFactory_14.createLISTORDER(buff, offset);
                case 1073742070:
                    return FunctionsFactory_14.createCONTAINERCOUNT(buff, offset);
                case 1073742071:
                    return FunctionsFactory_14.createCONTAINERMEMBERCOUNT(buff, offset);
                case 1073742073:
                    return FunctionsFactory_14.createCALLOUTCOUNT(buff, offset);
                case 1073742075:
                    return FunctionsFactory_14.createHASCATEGORY(buff, offset);
                case 1073742077:
                    return FunctionsFactory_14.createIS1D(buff, offset);
                // Codes 1073742078 through 1073742089 are absent, so the listed codes jump from
                // IS1D straight to SEGMENTCOUNT.
                case 1073742090:
                    return FunctionsFactory_14.createSEGMENTCOUNT(buff, offset);
                case 1073742091:
                    return FunctionsFactory_14.createPATHSEGMENT(buff, offset);
                case 1073742092:
                    return FunctionsFactory_14.createVERSION(buff, offset);
                // Unknown codes produce null rather than an exception. Callers of createFunc and
                // createOptArgs must check for null before using the result.
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any exception from a builder, including the static ones on FunctionsFactory_12 and
            // FunctionsFactory_14, is rethrown as the same object. The caller therefore sees the
            // original type and stack trace.
            throw e;
        }
    }

    /**
     * Ignores buff and offset and builds the function with a no-argument constructor, so nothing
     * beyond the type code shapes the result. Every builder written this way cannot fail on a
     * short or malformed buffer.
     */
    public FormulaFunction createABS(byte[] buff, int offset) {
        return new AbsFunction();
    }

    public FormulaFunction createACOS(byte[] buff, int offset) {
        return new AcosFunction();
    }

    /**
     * Unlike NOT, which ignores the buffer, AND passes buff and offset to a constructor declared
     * to throw. A failure while that constructor reads the buffer travels back through create to
     * createFunc or createOptArgs.
     */
    public FormulaFunction createAND(byte[] buff, int offset) throws Exception {
        return new AndFunction(buff, offset);
    }

    /**
     * ANG360, like the nearby trigonometric builders ACOS, ASIN, ATAN and ATAN2, takes no data
     * from the buffer.
     */
    public FormulaFunction createANG360(byte[] buff, int offset) {
        return new Ang360Function();
    }

    public FormulaFunction createANGLETOLOC(byte[] buff, int offset) {
        return new AngleToLocFunction();
    }

    public FormulaFunction createANGLETOPAR(byte[] buff, int offset) {
        return new AngleToParFunction();
    }

    public FormulaFunction createASIN(byte[] buff, int offset) {
        return new AsinFunction();
    }

    public FormulaFunction createATAN2(byte[] buff, int offset) {
        return new Atan2Function();
    }

    public FormulaFunction createATAN(byte[] buff, int offset) {
        return new AtanFunction();
    }

    /**
     * All four bitwise builders, BITAND, BITNOT, BITOR and BITXOR, ignore buff and offset.
     */
    public FormulaFunction createBITAND(byte[] buff, int offset) {
        return new BitAndFunction();
    }

    public FormulaFunction createBITNOT(byte[] buff, int offset) {
        return new BitNotFunction();
    }

    public FormulaFunction createBITOR(byte[] buff, int offset) {
        return new BitOrFunction();
    }

    public FormulaFunction createBITXOR(byte[] buff, int offset) {
        return new BitXorFunction();
    }

    /**
     * Reads from the buffer at offset through its constructor, as PAGENAME does. PAGECOUNT and
     * PAGENUMBER are built without it.
     */
    public FormulaFunction createBKGPAGENAME(byte[] buff, int offset) throws Exception {
        return new BkgPageNameFunction(buff, offset);
    }

    public FormulaFunction createBLOB(byte[] buff, int offset) {
        return new BlobFunction();
    }

    public FormulaFunction createBLUE(byte[] buff, int offset) {
        return new BlueFunction();
    }

    /**
     * BOUND depends on the buffer contents, so a truncated buffer can make this builder throw,
     * while most of its neighbours cannot.
     */
    public FormulaFunction createBOUND(byte[] buff, int offset) throws Exception {
        return new BoundFunction(buff, offset);
    }

    /**
     * CALLTHIS parses buff from offset in its constructor, and any exception from that parsing
     * propagates unchanged.
     */
    public FormulaFunction createCALLTHIS(byte[] buff, int offset) throws Exception {
        return new CallThisFunction(buff, offset);
    }

    public FormulaFunction createCATEGORY(byte[] buff, int offset) {
        return new CategoryFunction();
    }

    /**
     * CEILING and FLOOR read the buffer, whereas INT, INTUP, ROUND and TRUNC are built without it.
     * Moving a code between these groups changes whether its bytes are parsed.
     */
    public FormulaFunction createCEILING(byte[] buff, int offset) throws Exception {
        return new CeilingFunction(buff, offset);
    }

    /**
     * CHAR ignores the buffer, while its neighbour in code order, SETF, does the same and FORMAT
     * also takes nothing from it.
     */
    public FormulaFunction createCHAR(byte[] buff, int offset) {
        return new CharFunction();
    }

    public FormulaFunction createCOMPANY(byte[] buff, int offset) {
        return new CompanyFunction();
    }

    public FormulaFunction createCOSH(byte[] buff, int offset) {
        return new CoshFunction();
    }

    public FormulaFunction createCOS(byte[] buff, int offset) {
        return new CosFunction();
    }

    public FormulaFunction createCREATOR(byte[] buff, int offset) {
        return new CreatorFunction();
    }

    /**
     * CY passes buff and offset to its constructor and inherits that constructor's checked
     * exceptions.
     */
    public FormulaFunction createCY(byte[] buff, int offset) throws Exception {
        return new CyFunction(buff, offset);
    }

    /**
     * DATA1, DATA2 and DATA3 each read the buffer through their constructors, so all three can
     * throw where most document-property builders cannot.
     */
    public FormulaFunction createDATA1(byte[] buff, int offset) throws Exception {
        return new Data1Function(buff, offset);
    }

    public FormulaFunction createDATA2(byte[] buff, int offset) throws Exception {
        return new Data2Function(buff, offset);
    }

    public FormulaFunction createDATA3(byte[] buff, int offset) throws Exception {
        return new Data3Function(buff, offset);
    }

    /**
     * DATETIME, DATEVALUE and TIMEVALUE read the buffer, whereas DATE, TIME and NOW are built
     * without it.
     */
    public FormulaFunction createDATETIME(byte[] buff, int offset) throws Exception {
        return new DateTimeFunction(buff, offset);
    }

    public FormulaFunction createDATEVALUE(byte[] buff, int offset) throws Exception {
        return new DateValueFunction(buff, offset);
    }

    /**
     * DATE takes nothing from buff or offset.
     */
    public FormulaFunction createDATE(byte[] buff, int offset) {
        return new DateFunction();
    }

    /**
     * DAYOFYEAR and DAY, like HOUR, MINUTE, SECOND, MONTH, YEAR and WEEKDAY, construct from the
     * buffer and may throw.
     */
    public FormulaFunction createDAYOFYEAR(byte[] buff, int offset) throws Exception {
        return new DayOfYearFunction(buff, offset);
    }

    public FormulaFunction createDAY(byte[] buff, int offset) throws Exception {
        return new DayFunction(buff, offset);
    }

    public FormulaFunction createDECIMALSEP(byte[] buff, int offset) {
        return new DecimalSepFunction();
    }

    public FormulaFunction createDEFAULTEVENT(byte[] buff, int offset) {
        return new DefaultEventFunction();
    }

    public FormulaFunction createDEG(byte[] buff, int offset) {
        return new DegFunction();
    }

    /**
     * DEPENDSON reads from offset in its constructor.
     */
    public FormulaFunction createDEPENDSON(byte[] buff, int offset) throws Exception {
        return new DependsOnFunction(buff, offset);
    }

    public FormulaFunction createDESCRIPTION(byte[] buff, int offset) {
        return new DescriptionFunction();
    }

    public FormulaFunction createDIRECTORY(byte[] buff, int offset) {
        return new DirectoryFunction();
    }

    /**
     * The DOCCREATION, DOCLASTEDIT, DOCLASTPRINT and DOCLASTSAVE builders ignore the buffer.
     */
    public FormulaFunction createDOCCREATION(byte[] buff, int offset) {
        return new DocCreationFunction();
    }

    public FormulaFunction createDOCLASTEDIT(byte[] buff, int offset) {
        return new DocLastEditFunction();
    }

    public FormulaFunction createDOCLASTPRINT(byte[] buff, int offset) {
        return new DocLastPrintFunction();
    }

    public FormulaFunction createDOCLASTSAVE(byte[] buff, int offset) {
        return new DocLastSaveFunction();
    }

    /**
     * DOCMD and DOOLEVERB are created with no arguments.
     */
    public FormulaFunction createDOCMD(byte[] buff, int offset) {
        return new DocmdFunction();
    }

    public FormulaFunction createDOOLEVERB(byte[] buff, int offset) {
        return new DoolEverbFunction();
    }

    public FormulaFunction createEVALTEXT(byte[] buff, int offset) {
        return new EvalTextFunction();
    }

    public FormulaFunction createFIELDPICTURE(byte[] buff, int offset) {
        return new FieldPictureFunction();
    }

    public FormulaFunction createFILENAME(byte[] buff, int offset) {
        return new FileNameFunction();
    }

    /**
     * FIND, LEFT, RIGHT and SUBSTITUTE read the buffer, while LEN, MID, REPLACE, REPT, TRIM, UPPER
     * and LOWER do not.
     */
    public FormulaFunction createFIND(byte[] buff, int offset) throws Exception {
        return new FindFunction(buff, offset);
    }

    public FormulaFunction createFLOOR(byte[] buff, int offset) throws Exception {
        return new FloorFunction(buff, offset);
    }

    public FormulaFunction createFONTTOID(byte[] buff, int offset) {
        return new FontToIdFunction();
    }

    /**
     * FORMATEX parses buff from offset, whereas plain FORMAT below is built without it.
     */
    public FormulaFunction createFORMATEX(byte[] buff, int offset) throws Exception {
        return new FormatExFunction(buff, offset);
    }

    public FormulaFunction createFORMAT(byte[] buff, int offset) {
        return new FormatFunction();
    }

    public FormulaFunction createFORMULAEXISTS(byte[] buff, int offset) {
        return new FormulaExistsFunction();
    }

    public FormulaFunction createGOTOPAGE(byte[] buff, int offset) {
        return new GotoPageFunction();
    }

    /**
     * GRAVITY reads the buffer and may throw, unlike the geometry builders around it such as
     * RECTSECT and MAGNITUDE.
     */
    public FormulaFunction createGRAVITY(byte[] buff, int offset) throws Exception {
        return new GravityFunction(buff, offset);
    }

    public FormulaFunction createGREEN(byte[] buff, int offset) {
        return new GreenFunction();
    }

    public FormulaFunction createGUARD(byte[] buff, int offset) {
        return new GuardFunction();
    }

    public FormulaFunction createHELP(byte[] buff, int offset) {
        return new HelpFunction();
    }

    /**
     * HOUR constructs from the buffer in the same way as the other time-part builders.
     */
    public FormulaFunction createHOUR(byte[] buff, int offset) throws Exception {
        return new HourFunction(buff, offset);
    }

    public FormulaFunction createHSL(byte[] buff, int offset) {
        return new HslFunction();
    }

    public FormulaFunction createHUE(byte[] buff, int offset) {
        return new HueFunction();
    }

    public FormulaFunction createHYPERLINKBASE(byte[] buff, int offset) {
        return new HyperlinkBaseFunction();
    }

    /**
     * HYPERLINK reads from offset, while HYPERLINKBASE is built with no arguments.
     */
    public FormulaFunction createHYPERLINK(byte[] buff, int offset) throws Exception {
        return new HyperlinkFunction(buff, offset);
    }

    /**
     * Picks the class from the byte at offset, not from the type code. The byte is masked with
     * 0xff so that it compares as a value from 0 to 255. A stored byte 0x81 is -127 as a Java
     * byte; masking gives 129, which equals 0x81 and selects IdRefFunction, built from the buffer
     * and able to throw. Without the mask that test could never match. 0x7b is 123 either way, so
     * it selects IdRefFunction too, and any other byte gives a plain IdFunction.
     */
    public FormulaFunction createID(byte[] buff, int offset) throws Exception {
        return (0xff & buff[offset]) != 0x7b && (0xff & buff[offset]) != 0x81 ? new IdFunction() : new IdRefFunction(buff, offset);
    }

    public FormulaFunction createIF(byte[] buff, int offset) {
        return new IfFunction();
    }

    /**
     * INDEX and LOOKUP both parse buff from offset in their constructors.
     */
    public FormulaFunction createINDEX(byte[] buff, int offset) throws Exception {
        return new IndexFunction(buff, offset);
    }

    public FormulaFunction createINTERSECTX(byte[] buff, int offset) {
        return new IntersectXFunction();
    }

    public FormulaFunction createINTERSECTY(byte[] buff, int offset) {
        return new IntersectYFunction();
    }

    public FormulaFunction createINTUP(byte[] buff, int offset) {
        return new IntUpFunction();
    }

    public FormulaFunction createINT(byte[] buff, int offset) {
        return new IntFunction();
    }

    public FormulaFunction createISERRNA(byte[] buff, int offset) {
        return new IsErrNaFunction();
    }

    public FormulaFunction createISERROR(byte[] buff, int offset) {
        return new IsErrorFunction();
    }

    public FormulaFunction createISERRVALUE(byte[] buff, int offset) {
        return new IsErrValueFunction();
    }

    public FormulaFunction createISERR(byte[] buff, int offset) {
        return new IsErrFunction();
    }

    public FormulaFunction createKEYWORDS(byte[] buff, int offset) {
        return new KeywordsFunction();
    }

    /**
     * LEFT reads the buffer, as its counterpart RIGHT does.
     */
    public FormulaFunction createLEFT(byte[] buff, int offset) throws Exception {
        return new LeftFunction(buff, offset);
    }

    public FormulaFunction createLEN(byte[] buff, int offset) {
        return new LenFunction();
    }

    public FormulaFunction createLISTSEP(byte[] buff, int offset) {
        return new ListSepFunction();
    }

    public FormulaFunction createLN(byte[] buff, int offset) {
        return new LnFunction();
    }

    public FormulaFunction createLOCALFORMULAEXISTS(byte[] buff, int offset) {
        return new LocalFormulaExistsFunction();
    }

    public FormulaFunction createLOCTOLOC(byte[] buff, int offset) {
        return new LocToLocFunction();
    }

    public FormulaFunction createLOCTOPAR(byte[] buff, int offset) {
        return new LocToParFunction();
    }

    public FormulaFunction createLOC(byte[] buff, int offset) {
        return new LocFunction();
    }

    public FormulaFunction createLOG10(byte[] buff, int offset) {
        return new Log10Function();
    }

    /**
     * LOOKUP builds from the buffer and can fail if the bytes at offset do not satisfy its
     * constructor.
     */
    public FormulaFunction createLOOKUP(byte[] buff, int offset) throws Exception {
        return new LookupFunction(buff, offset);
    }

    public FormulaFunction createLOWER(byte[] buff, int offset) {
        return new LowerFunction();
    }

    public FormulaFunction createLUM(byte[] buff, int offset) {
        return new LumFunction();
    }

    public FormulaFunction createMAGNITUDE(byte[] buff, int offset) {
        return new MagnitudeFunction();
    }

    public FormulaFunction createMANAGER(byte[] buff, int offset) {
        return new ManagerFunction();
    }

    /**
     * MASTERNAME reads the buffer, whereas the similarly placed TYPE and TYPEDESC also read it and
     * NAME does as well.
     */
    public FormulaFunction createMASTERNAME(byte[] buff, int offset) throws Exception {
        return new MasterNameFunction(buff, offset);
    }

    /**
     * MAX, MIN and SUM all construct from buff and offset, so these three can throw, while
     * AVG-style builders are not present here.
     */
    public FormulaFunction createMAX(byte[] buff, int offset) throws Exception {
        return new MaxFunction(buff, offset);
    }

    public FormulaFunction createMID(byte[] buff, int offset) {
        return new MidFunction();
    }

    public FormulaFunction createMINUTE(byte[] buff, int offset) throws Exception {
        return new MinuteFunction(buff, offset);
    }

    public FormulaFunction createMIN(byte[] buff, int offset) throws Exception {
        return new MinFunction(buff, offset);
    }

    public FormulaFunction createMODULUS(byte[] buff, int offset) {
        return new ModulusFunction();
    }

    /**
     * MONTH reads from the buffer.
     */
    public FormulaFunction createMONTH(byte[] buff, int offset) throws Exception {
        return new MonthFunction(buff, offset);
    }

    /**
     * NAME passes buff and offset on, unlike ID, which chooses its class first.
     */
    public FormulaFunction createNAME(byte[] buff, int offset) throws Exception {
        return new NameFunction(buff, offset);
    }

    /**
     * NA is built with no arguments.
     */
    public FormulaFunction createNA(byte[] buff, int offset) {
        return new NaFunction();
    }

    public FormulaFunction createNOT(byte[] buff, int offset) {
        return new NotFunction();
    }

    public FormulaFunction createNOW(byte[] buff, int offset) {
        return new NowFunction();
    }

    /**
     * NURBS and POLYLINE read the buffer, whereas geometry helpers like LOC and PAR do not.
     */
    public FormulaFunction createNURBS(byte[] buff, int offset) throws Exception {
        return new NurbsFunction(buff, offset);
    }

    public FormulaFunction createOPENFILE(byte[] buff, int offset) {
        return new OpenFileFunction();
    }

    public FormulaFunction createOPENGROUPWIN(byte[] buff, int offset) {
        return new OpenGroupWinFunction();
    }

    public FormulaFunction createOPENSHEETWIN(byte[] buff, int offset) {
        return new OpenSheetWinFunction();
    }

    public FormulaFunction createOPENTEXTWIN(byte[] buff, int offset) {
        return new OpenTextWinFunction();
    }

    /**
     * OR mirrors AND: it reads from offset and propagates constructor failures.
     */
    public FormulaFunction createOR(byte[] buff, int offset) throws Exception {
        return new OrFunction(buff, offset);
    }

    public FormulaFunction createPAGECOUNT(byte[] buff, int offset) {
        return new PageCountFunction();
    }

    /**
     * PAGENAME builds from the buffer, in the same way as BKGPAGENAME.
     */
    public FormulaFunction createPAGENAME(byte[] buff, int offset) throws Exception {
        return new PageNameFunction(buff, offset);
    }

    public FormulaFunction createPAGENUMBER(byte[] buff, int offset) {
        return new PageNumberFunction();
    }

    public FormulaFunction createPAR(byte[] buff, int offset) {
        return new ParFunction();
    }

    public FormulaFunction createPI(byte[] buff, int offset) {
        return new PiFunction();
    }

    /**
     * PLAYSOUND reads the buffer at offset.
     */
    public FormulaFunction createPLAYSOUND(byte[] buff, int offset) throws Exception {
        return new PlaySoundFunction(buff, offset);
    }

    public FormulaFunction createPNTX(byte[] buff, int offset) {
        return new PntXFunction();
    }

    public FormulaFunction createPNTY(byte[] buff, int offset) {
        return new PntYFunction();
    }

    public FormulaFunction createPNT(byte[] buff, int offset) {
        return new PntFunction();
    }

    /**
     * POLYLINE reads buff from offset.
     */
    public FormulaFunction createPOLYLINE(byte[] buff, int offset) throws Exception {
        return new PolylineFunction(buff, offset);
    }

    public FormulaFunction createPOW(byte[] buff, int offset) {
        return new PowFunction();
    }

    public FormulaFunction createQUEUEMARKEREVENT(byte[] buff, int offset) {
        return new QueueMarkerEventFunction();
    }

    public FormulaFunction createRAD(byte[] buff, int offset) {
        return new RadFunction();
    }

    public FormulaFunction createRAND(byte[] buff, int offset) {
        return new RandFunction();
    }

    public FormulaFunction createRECTSECT(byte[] buff, int offset) {
        return new RectSectFunction();
    }

    public FormulaFunction createRED(byte[] buff, int offset) {
        return new RedFunction();
    }

    public FormulaFunction createREF(byte[] buff, int offset) {
        return new RefFunction();
    }

    public FormulaFunction createREPLACE(byte[] buff, int offset) {
        return new ReplaceFunction();
    }

    public FormulaFunction createREPT(byte[] buff, int offset) {
        return new ReptFunction();
    }

    public FormulaFunction createREWIDEN(byte[] buff, int offset) {
        return new RewidenFunction();
    }

    public FormulaFunction createRGB(byte[] buff, int offset) {
        return new RgbFunction();
    }

    /**
     * RIGHT builds from the buffer, as LEFT does.
     */
    public FormulaFunction createRIGHT(byte[] buff, int offset) throws Exception {
        return new RightFunction(buff, offset);
    }

    public FormulaFunction createROUND(byte[] buff, int offset) {
        return new RoundFunction();
    }

    public FormulaFunction createRUNADDONWARGS(byte[] buff, int offset) {
        return new RunAddOnWArgsFunction();
    }

    public FormulaFunction createRUNADDON(byte[] buff, int offset) {
        return new RunAddOnFunction();
    }

    /**
     * RUNMACRO reads the buffer, while RUNADDON and RUNADDONWARGS are created without it.
     */
    public FormulaFunction createRUNMACRO(byte[] buff, int offset) throws Exception {
        return new RunMacroFunction(buff, offset);
    }

    public FormulaFunction createSAT(byte[] buff, int offset) {
        return new SatFunction();
    }

    /**
     * SECOND constructs from buff and offset.
     */
    public FormulaFunction createSECOND(byte[] buff, int offset) throws Exception {
        return new SecondFunction(buff, offset);
    }

    /**
     * SETATREFEVAL ignores the buffer, while SETATREF and SETATREFEXPR read it, so only those two
     * can fail while building.
     */
    public FormulaFunction createSETATREFEVAL(byte[] buff, int offset) {
        return new SetAtRefEvalFunction();
    }

    /**
     * SETATREFEXPR passes buff and offset to its constructor.
     */
    public FormulaFunction createSETATREFEXPR(byte[] buff, int offset) throws Exception {
        return new SetAtRefExprFunction(buff, offset);
    }

    public FormulaFunction createSETATREF(byte[] buff, int offset) throws Exception {
        return new SetAtRefFunction(buff, offset);
    }

    public FormulaFunction createSETF(byte[] buff, int offset) {
        return new SetFFunction();
    }

    public FormulaFunction createSHADE(byte[] buff, int offset) {
        return new ShadeFunction();
    }

    /**
     * SHAPETEXT parses the buffer from offset.
     */
    public FormulaFunction createSHAPETEXT(byte[] buff, int offset) throws Exception {
        return new ShapeTextFunction(buff, offset);
    }

    /**
     * SIGN reads the buffer, unlike ABS and the other single-value math builders around it.
     */
    public FormulaFunction createSIGN(byte[] buff, int offset) throws Exception {
        return new SignFunction(buff, offset);
    }

    public FormulaFunction createSINH(byte[] buff, int offset) {
        return new SinhFunction();
    }

    public FormulaFunction createSIN(byte[] buff, int offset) {
        return new SinFunction();
    }

    public FormulaFunction createSQRT(byte[] buff, int offset) {
        return new SqrtFunction();
    }

    /**
     * STRSAMEEX is built without the buffer, while STRSAME below reads it. The two codes therefore
     * differ in failure behaviour, not just in class.
     */
    public FormulaFunction createSTRSAMEEX(byte[] buff, int offset) {
        return new StrSameExFunction();
    }

    /**
     * STRSAME constructs from buff and offset.
     */
    public FormulaFunction createSTRSAME(byte[] buff, int offset) throws Exception {
        return new StrSameFunction(buff, offset);
    }

    public FormulaFunction createSUBJECT(byte[] buff, int offset) {
        return new SubjectFunction();
    }

    /**
     * SUBSTITUTE reads from the buffer.
     */
    public FormulaFunction createSUBSTITUTE(byte[] buff, int offset) throws Exception {
        return new SubstituteFunction(buff, offset);
    }

    /**
     * SUM is the first case in create and builds from the buffer, as MAX and MIN do.
     */
    public FormulaFunction createSUM(byte[] buff, int offset) throws Exception {
        return new SumFunction(buff, offset);
    }

    public FormulaFunction createTANH(byte[] buff, int offset) {
        return new TanhFunction();
    }

    public FormulaFunction createTAN(byte[] buff, int offset) {
        return new TanFunction();
    }

    public FormulaFunction createTEXTHEIGHT(byte[] buff, int offset) {
        return new TextHeightFunction();
    }

    /**
     * TEXTWIDTH reads the buffer, while TEXTHEIGHT above ignores it.
     */
    public FormulaFunction createTEXTWIDTH(byte[] buff, int offset) throws Exception {
        return new TextWidthFunction(buff, offset);
    }

    /**
     * TIMEVALUE builds from buff and offset.
     */
    public FormulaFunction createTIMEVALUE(byte[] buff, int offset) throws Exception {
        return new TimeValueFunction(buff, offset);
    }

    /**
     * TIME takes nothing from the buffer.
     */
    public FormulaFunction createTIME(byte[] buff, int offset) {
        return new TimeFunction();
    }

    public FormulaFunction createTINT(byte[] buff, int offset) {
        return new TintFunction();
    }

    public FormulaFunction createTITLE(byte[] buff, int offset) {
        return new TitleFunction();
    }

    public FormulaFunction createTRIM(byte[] buff, int offset) {
        return new TrimFunction();
    }

    public FormulaFunction createTRUNC(byte[] buff, int offset) {
        return new TruncFunction();
    }

    /**
     * TYPEDESC and TYPE both parse buff from offset.
     */
    public FormulaFunction createTYPEDESC(byte[] buff, int offset) throws Exception {
        return new TypeDescFunction(buff, offset);
    }

    public FormulaFunction createTYPE(byte[] buff, int offset) throws Exception {
        return new TypeFunction(buff, offset);
    }

    public FormulaFunction createUNICHAR(byte[] buff, int offset) {
        return new UniCharFunction();
    }

    public FormulaFunction createUPPER(byte[] buff, int offset) {
        return new UpperFunction();
    }

    public FormulaFunction createUSERUI(byte[] buff, int offset) {
        return new UserUiFunction();
    }

    /**
     * USE reads the buffer and may throw.
     */
    public FormulaFunction createUSE(byte[] buff, int offset) throws Exception {
        return new UseFunction(buff, offset);
    }

    /**
     * WEEKDAY and YEAR construct from the buffer, as the other date-part builders do.
     */
    public FormulaFunction createWEEKDAY(byte[] buff, int offset) throws Exception {
        return new WeekdayFunction(buff, offset);
    }

    public FormulaFunction createYEAR(byte[] buff, int offset) throws Exception {
        return new YearFunction(buff, offset);
    }

    /**
     * Every builder from here to the end of the class ignores buff and offset and uses a
     * no-argument constructor.
     */
    public FormulaFunction create_XFTRIGGER(byte[] buff, int offset) {
        return new XfTriggerFunction();
    }

    public FormulaFunction create_WALKGLUE(byte[] buff, int offset) {
        return new WalkGlueFunction();
    }

    /**
     * create_MOD and createMODULUS are separate builders bound to different codes, 1073741886 and
     * 1073741922, and neither reads the buffer.
     */
    public FormulaFunction create_MOD(byte[] buff, int offset) {
        return new ModFunction();
    }

    public FormulaFunction create_MARKER(byte[] buff, int offset) {
        return new MarkerFunction();
    }

    public FormulaFunction create_ELLIPSE_THETA(byte[] buff, int offset) {
        return new EllipseThetaFunction();
    }

    public FormulaFunction create_ELLIPSE_ECC(byte[] buff, int offset) {
        return new EllipseEccFunction();
    }

    /**
     * The UCON builders each produce their own class. C1 through Y2 come from codes 1073741925 to
     * 1073741932, while C3, D3, X3 and Y3 come from 1073741940 to 1073741943.
     */
    public FormulaFunction create_UCON_BEGTYP(byte[] buff, int offset) {
        return new UconBegTypFunction();
    }

    public FormulaFunction create_UCON_ENDTYP(byte[] buff, int offset) {
        return new UconEndTypFunction();
    }

    public FormulaFunction create_UCON_GEOTYP(byte[] buff, int offset) {
        return new UconGeoTypFunction();
    }

    public FormulaFunction create_UCON_SIMPLE(byte[] buff, int offset) {
        return new UconSimpleFunction();
    }

    public FormulaFunction create_UCON_X1(byte[] buff, int offset) {
        return new UconX1Function();
    }

    public FormulaFunction create_UCON_Y1(byte[] buff, int offset) {
        return new UconY1Function();
    }

    public FormulaFunction create_UCON_C1(byte[] buff, int offset) {
        return new UconC1Function();
    }

    public FormulaFunction create_UCON_D1(byte[] buff, int offset) {
        return new UconD1Function();
    }

    public FormulaFunction create_UCON_X2(byte[] buff, int offset) {
        return new UconX2Function();
    }

    public FormulaFunction create_UCON_Y2(byte[] buff, int offset) {
        return new UconY2Function();
    }

    public FormulaFunction create_UCON_C2(byte[] buff, int offset) {
        return new UconC2Function();
    }

    public FormulaFunction create_UCON_D2(byte[] buff, int offset) {
        return new UconD2Function();
    }

    /**
     * X3, Y3, C3 and D3 are reached only from the later code block, not from the one used for
     * their 1 and 2 variants.
     */
    public FormulaFunction create_UCON_X3(byte[] buff, int offset) {
        return new UconX3Function();
    }

    public FormulaFunction create_UCON_Y3(byte[] buff, int offset) {
        return new UconY3Function();
    }

    public FormulaFunction create_UCON_C3(byte[] buff, int offset) {
        return new UconC3Function();
    }

    public FormulaFunction create_UCON_D3(byte[] buff, int offset) {
        return new UconD3Function();
    }
}
