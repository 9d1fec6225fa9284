package com.belvovio.signature.legacy.domain.barcodes;

import com.belvovio.signature.internal.c.a.b.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 	* Barcodes types enumeration
 */
@Public public class BarcodeTypes
{
    /** 
		 Helper constant for Australian Post Parcel barcodes
		*/
	public static final BarcodeType AustralianPosteParcel;
	/** 
	 	* Helper constant for AustralianPost barcodes
	*/
	public static final BarcodeType AustralianPost;
	/** 
	 	* Helper constant for Codabar barcodes
	*/
	public static final BarcodeType Codabar;
	/** 
	 	* Helper constant for CodablockF barcodes
	*/
	public static final BarcodeType CodablockF;
	/** 
	 	* Helper constant for Code11 barcodes
	*/
	public static final BarcodeType Code11;
	/** 
	 	* Helper constant for Code128 barcodes
	*/
	public static final BarcodeType Code128;
	/** 
	 	* Helper constant for Code16K barcodes
	*/
	public static final BarcodeType Code16K;
	/** 
	 	* Helper constant for Code32 barcodes
	*/
	public static final BarcodeType Code32;
	/** 
	 	* Helper constant for Code39Standard barcodes
	*/
	public static final BarcodeType Code39Standard;
	/** 
	 	* Helper constant for Code39Extended barcodes
	*/
	public static final BarcodeType Code39Extended;
	/** 
	 	* Helper constant for Code93Standard barcodes
	*/
	public static final BarcodeType Code93Standard;
	/** 
	 	* Helper constant for Code93Extended barcodes
	*/
	public static final BarcodeType Code93Extended;
	/** 
	 	* Helper constant for DatabarExpanded barcodes
	*/
	public static final BarcodeType DatabarExpanded;
	/** 
	 	* Helper constant for DatabarExpandedStacked barcodes
	*/
	public static final BarcodeType DatabarExpandedStacked;
	/** 
	 	* Helper constant for DatabarLimited barcodes
	*/
	public static final BarcodeType DatabarLimited;
	/** 
	 	* Helper constant for DatabarOmniDirectional barcodes
	*/
	public static final BarcodeType DatabarOmniDirectional;
	/** 
	 	* Helper constant for DatabarStacked barcodes
	*/
	public static final BarcodeType DatabarStacked;
	/** 
	 	* Helper constant for DatabarStackedOmniDirectional barcodes
	*/
	public static final BarcodeType DatabarStackedOmniDirectional;
	/** 
	 	* Helper constant for DatabarTruncated barcodes
	*/
	public static final BarcodeType DatabarTruncated;
	/** 
	 	* Helper constant for DataLogic2of5 barcodes
	*/
	public static final BarcodeType DataLogic2of5;
	/** 
	 	* Helper constant for DeutschePostIdentcode barcodes
	*/
	public static final BarcodeType DeutschePostIdentcode;
	/** 
	 	* Helper constant for DeutschePostLeitcode barcodes
	*/
	public static final BarcodeType DeutschePostLeitcode;
	/** 
	 	* Helper constant for DotCode barcodes
	*/
	public static final BarcodeType DotCode;
	/** 
	 	* Helper constant for DutchKIX barcodes
	*/
	public static final BarcodeType DutchKIX;
	/** 
	 	* Helper constant for EAN8 barcodes
	*/
	public static final BarcodeType EAN8;
	/** 
	 	* Helper constant for EAN13 barcodes
	*/
	public static final BarcodeType EAN13;
	/** 
	 	* Helper constant for EAN14 barcodes
	*/
	public static final BarcodeType EAN14;
	/** 
	 	* Helper constant for GS1CodablockF barcodes
	*/
	public static final BarcodeType GS1CodablockF;
	/** 
	 	* Helper constant for GS1Code128 barcodes
	*/
	public static final BarcodeType GS1Code128;
	/** 
	 	* Helper constant for IATA2of5 barcodes
	*/
	public static final BarcodeType IATA2of5;
	/** 
	 	* Helper constant for Interleaved2of5 barcodes
	*/
	public static final BarcodeType Interleaved2of5;
	/** 
	 	* Helper constant for ISBN barcodes
	*/
	public static final BarcodeType ISBN;
	/** 
	 	* Helper constant for ISMN barcodes
	*/
	public static final BarcodeType ISMN;
	/** 
	 	* Helper constant for ISSN barcodes
	*/
	public static final BarcodeType ISSN;
	/** 
	 	* Helper constant for ItalianPost25 barcodes
	*/
	public static final BarcodeType ItalianPost25;
	/** 
	 	* Helper constant for ITF14 barcodes
	*/
	public static final BarcodeType ITF14;
	/** 
	 	* Helper constant for ITF6 barcodes
	*/
	public static final BarcodeType ITF6;
	/** 
	 	* Helper constant for MacroPdf417 barcodes
	*/
	public static final BarcodeType MacroPdf417;
	/** 
	 	* Helper constant for Matrix2of5 barcodes
	*/
	public static final BarcodeType Matrix2of5;
	/** 
	 	* Helper constant for MaxiCode barcodes
	*/
	public static final BarcodeType MaxiCode;
	/** 
	 	* Helper constant for MicroPdf417 barcodes
	*/
	public static final BarcodeType MicroPdf417;
	/** 
	 	* Helper constant for MSI barcodes
	*/
	public static final BarcodeType MSI;
	/** 
	 	* Helper constant for OneCode barcodes
	*/
	public static final BarcodeType OneCode;
	/** 
	 	* Helper constant for OPC barcodes
	*/
	public static final BarcodeType OPC;
	/** 
	 	* Helper constant for PatchCode barcodes
	 	*/
	public static final BarcodeType PatchCode;
   /** 
	 	* Helper constant for Pdf417 barcodes
	*/
	public static final BarcodeType Pdf417;
	/** 
	 	* Helper constant for Pharmacode barcodes
	*/
	public static final BarcodeType Pharmacode;
	/** 
	 	* Helper constant for Planet barcodes
	*/
	public static final BarcodeType Planet;
	/** 
	 	* Helper constant for Postnet barcodes
	*/
	public static final BarcodeType Postnet;
	/** 
	 	* Helper constant for PZN barcodes
	*/
	public static final BarcodeType PZN;
	/** 
	 	* Helper constant for RM4SCC barcodes
	*/
	public static final BarcodeType RM4SCC;
	/** 
	 	* Helper constant for SCC14 barcodes
	*/
	public static final BarcodeType SCC14;
	/** 
	 	* Helper constant for SingaporePost barcodes
	*/
	public static final BarcodeType SingaporePost;
	/** 
	 	* Helper constant for SSCC18 barcodes
	*/
	public static final BarcodeType SSCC18;
	/** 
	 	* Helper constant for Standard2of5 barcodes
	*/
	public static final BarcodeType Standard2of5;
	/** 
	 	* Helper constant for SwissPostParcel barcodes
	*/
	public static final BarcodeType SwissPostParcel;
	/** 
	 	* Helper constant for UPCA barcodes
	*/
	public static final BarcodeType UPCA;
	/** 
	 	* Helper constant for UpcaGs1Code128Coupon barcodes
	*/
	public static final BarcodeType UpcaGs1Code128Coupon;
	/** 
	 	* Helper constant for UpcaGs1DatabarCoupon barcodes
	*/
	public static final BarcodeType UpcaGs1DatabarCoupon;
	/** 
	 	* Helper constant for UPCE barcodes
	*/
	public static final BarcodeType UPCE;
	/** 
	 	* Helper constant for VIN barcodes
	*/
	public static final BarcodeType VIN;
	
    private static BarcodeType[] allTypes;

    /**
     * Filled at the end of the static block; this returns the array itself, not a copy.
     */
    public static BarcodeType[] getAllTypes()
	{
		return allTypes;
	}
	
    private static void setAllTypes(BarcodeType[] value)
	{
		allTypes = value;
	}

    /** 
	 	* Parse from string value
	 	*
	 	* @param str The string.
	 	* @return The barcode type.
    */
 	public static BarcodeType parse(String str)
	{
		BarcodeType result = null;
		// Lookup goes through typeNames, whose positions match typeList because register appends
		// to both together.
		if (getTypeNames().containsItem(str))
		{
			int ind = getTypeNames().indexOf(str);
			// Guards against the two lists having drifted apart; an out-of-range position falls
			// through to the failure path below.
			if (ind >= 0 && ind < getTypeList().size())
			{
				result = getTypeList().get_Item(ind);
				// Rechecks the name on the type actually found, so a type is returned only when
				// its own name equals str.
				if (!StringExtensions.equals(result.getTypeName(), str))
				{
					result = null;
				}
			}
		}
		// Every unmatched string, including one that failed the range or name check above, reaches
		// this call with the message key and the input.
		if (result == null)
		{
			com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.PARSEERROR", str);
		}
		return result;
	}

    /** 
	 	* Tries parse from string value
	 	*
	 	* @param str The string.
	 	* @return The barcode type, or null if parsing failed.
    */
	public static BarcodeType tryParse(String str)
	{
        // Any RuntimeException from parse becomes null here; Errors are not caught and still
        // propagate.
        BarcodeType result = null;
        try
        {
            result = parse(str);
        }
        catch (RuntimeException ignored)
        {
        }

        return result;
	}

    private static List<BarcodeType> typeList;

    private static List<BarcodeType> getTypeList()
	{
        return typeList;
	}

    private static void setTypeList(List<BarcodeType> value)
	{
        typeList = value;
	}

    /**
     * Static blocks and field initializers run in textual order. The three lists must exist before
     * the first register call. typeNames and decodeTypes are declared below this block without
     * initializers; giving either one an initializer would run after this block and discard
     * everything registered here.
     */
    static
    {
        setTypeList(new List<BarcodeType>());

        setTypeNames(new List<String>());

        setDecodeTypes(new List<BaseDecodeType>());

        // Each index is the list size at registration, so typeIndex equals the type's position in
        // typeList and typeNames: AustralianPosteParcel is 0, AustralianPost 1, Codabar 2, through
        // VIN at 60. Reordering or inserting a line shifts every later index, and the index is
        // part of equals.
        AustralianPosteParcel = register(typeList.size(), "AustralianPosteParcel", 1, EncodeTypes.iG, DecodeType.mJ, "99700160DJS123456701021502000", new a_2());
        AustralianPost = register(typeList.size(), "AustralianPost", 3, EncodeTypes.it, DecodeType.mt, "1199922233",
                new a_2(10, 0, false));
        Codabar = register(typeList.size(), "Codabar", 1, EncodeTypes.hB, DecodeType.lH, "1234567", new a_2());
        CodablockF = register(typeList.size(), "CodablockF", 2, EncodeTypes.iO, DecodeType.ms, "1234567", new a_2());
        Code11 = register(typeList.size(), "Code11", 1, EncodeTypes.hC, DecodeType.lI, "1234567", new a_2());
        Code128 = register(typeList.size(), "Code128", 1, EncodeTypes.hH, DecodeType.lN, "12345678", new a_2());
        Code16K = register(typeList.size(), "Code16K", 1, EncodeTypes.ih, DecodeType.mL, "1234567", new a_2());
        Code32 = register(typeList.size(), "Code32", 1, EncodeTypes.iJ, DecodeType.mR, "99700160", new a_2());
        Code39Standard = register(typeList.size(), "Code39Standard", 1, EncodeTypes.hD, DecodeType.lJ, "12345678", new a_2());
        Code39Extended = register(typeList.size(), "Code39Extended", 1, EncodeTypes.hE, DecodeType.lK, "12345678", new a_2());
        Code93Standard = register(typeList.size(), "Code93Standard", 1, EncodeTypes.hF, DecodeType.lL, "12345678", new a_2());
        Code93Extended = register(typeList.size(), "Code93Extended", 1, EncodeTypes.hG, DecodeType.lM, "12345678", new a_2());
        DatabarExpanded = register(typeList.size(), "DatabarExpanded", 4, EncodeTypes.iB, DecodeType.mB, "12345678", new a_2());
        DatabarExpandedStacked = register(typeList.size(), "DatabarExpandedStacked", 4, EncodeTypes.iC, DecodeType.mE, "12345678",
                new a_2());
        DatabarLimited = register(typeList.size(), "DatabarLimited", 4, EncodeTypes.iA, DecodeType.mA, "12345678", new a_2());
        DatabarOmniDirectional = register(typeList.size(), "DatabarOmniDirectional", 4, EncodeTypes.iy, DecodeType.my, "12345678",
                new a_2());
        DatabarStacked = register(typeList.size(), "DatabarStacked", 4, EncodeTypes.iD, DecodeType.mD, "12345678", new a_2());
        DatabarStackedOmniDirectional = register(typeList.size(), "DatabarStackedOmniDirectional", 4, EncodeTypes.iE, DecodeType.mC,
                "12345678", new a_2());
        DatabarTruncated = register(typeList.size(), "DatabarTruncated", 4, EncodeTypes.iz, DecodeType.mz, "12345678", new a_2());
        DataLogic2of5 = register(typeList.size(), "DataLogic2of5", 4, EncodeTypes.iK, DecodeType.mS, "12345678", new a_2());
        DeutschePostIdentcode = register(typeList.size(), "DeutschePostIdentcode", 1, EncodeTypes.ic, DecodeType.mg, "12345678901",
                new a_2());
        DeutschePostLeitcode = register(typeList.size(), "DeutschePostLeitcode", 1, EncodeTypes.ie, DecodeType.mh, "1234567890123",
                new a_2());
        DotCode = register(typeList.size(), "DotCode", 2, EncodeTypes.is, DecodeType.mT, "12345678", new a_2());
        DutchKIX = register(typeList.size(), "DutchKIX", 1, EncodeTypes.iL, DecodeType.mU, "12345678", new a_2());
        EAN8 = register(typeList.size(), "EAN8", 1, EncodeTypes.hJ, DecodeType.lP, "1234567", new a_2(7, 7, true));
        EAN13 = register(typeList.size(), "EAN13", 1, EncodeTypes.hK, DecodeType.lQ, "123456789012", new a_2(12, 12, false));
        EAN14 = register(typeList.size(), "EAN14", 1, EncodeTypes.hL, DecodeType.lR, "1234567890123", new a_2(1, 0, false));
        // Shares DecodeType.ms with CodablockF; decodeTypes receives both entries because it is
        // not deduplicated.
        GS1CodablockF = register(typeList.size(), "GS1CodablockF", 1, EncodeTypes.iP, DecodeType.ms,
                "(01)04912345123459(15)970331(30)128(10)ABC123", new a_2());
        GS1Code128 = register(typeList.size(), "GS1Code128", 1, EncodeTypes.hI, DecodeType.lO, "(01)04912345123459(15)970331(30)128(10)ABC123",
                new a_2());
        IATA2of5 = register(typeList.size(), "IATA2of5", 1, EncodeTypes.hX, DecodeType.mb, "1234567800000", new a_2());
        Interleaved2of5 = register(typeList.size(), "Interleaved2of5", 1, EncodeTypes.hU, DecodeType.lY, "1234567890123", new a_2());
        ISBN = register(typeList.size(), "ISBN", 1, EncodeTypes.hQ, DecodeType.lW, "978123456780", new a_2());
        ISMN = register(typeList.size(), "ISMN", 1, EncodeTypes.hS, DecodeType.mH, "979123456780", new a_2());
        ISSN = register(typeList.size(), "ISSN", 1, EncodeTypes.hR, DecodeType.mG, "1234567", new a_2());
        ItalianPost25 = register(typeList.size(), "ItalianPost25", 1, EncodeTypes.hW, DecodeType.ma, "1234567890123", new a_2());
        ITF14 = register(typeList.size(), "ITF14", 1, EncodeTypes.hY, DecodeType.mc, "1234567800000", new a_2());
        ITF6 = register(typeList.size(), "ITF6", 1, EncodeTypes.hZ, DecodeType.md, "123456", new a_2());
        MacroPdf417 = register(typeList.size(), "MacroPdf417", 1, EncodeTypes.in, DecodeType.mq, "1234567800000", new a_2());
        Matrix2of5 = register(typeList.size(), "Matrix2of5", 1, EncodeTypes.hV, DecodeType.lZ, "1234567800000", new a_2());
        MaxiCode = register(typeList.size(), "MaxiCode", 1, EncodeTypes.ir, DecodeType.mP, "1234567800000", new a_2());
        MicroPdf417 = register(typeList.size(), "MicroPdf417", 1, EncodeTypes.ip, DecodeType.mr, "1234567800000", new a_2());
        MSI = register(typeList.size(), "MSI", 1, EncodeTypes.ia, DecodeType.me, "1234567800000", new a_2());
        OneCode = register(typeList.size(), "OneCode", 1, EncodeTypes.iw, DecodeType.mw, "2020202020202020202011111", new a_2());
        OPC = register(typeList.size(), "OPC", 1, EncodeTypes.if__3, DecodeType.mi, "123456789", new a_2());
        PatchCode = register(typeList.size(), "PatchCode", 1, EncodeTypes.iI, DecodeType.mF, "Patch III", new a_2());
        Pdf417 = register(typeList.size(), "Pdf417", 2, EncodeTypes.im, DecodeType.mp, "1234567800000", new a_2());
        Pharmacode = register(typeList.size(), "Pharmacode", 1, EncodeTypes.ii, DecodeType.mk, "123456", new a_2());
        Planet = register(typeList.size(), "Planet", 1, EncodeTypes.iv, DecodeType.mv, "1234567800000", new a_2());
        Postnet = register(typeList.size(), "Postnet", 1, EncodeTypes.iu, DecodeType.mu, "12345678901", new a_2());
        PZN = register(typeList.size(), "PZN", 1, EncodeTypes.ig, DecodeType.mj, "123456", new a_2());
        RM4SCC = register(typeList.size(), "RM4SCC", 1, EncodeTypes.ix, DecodeType.mx, "1234567800000", new a_2());
        SCC14 = register(typeList.size(), "SCC14", 1, EncodeTypes.hM, DecodeType.lS, "1234567890123", new a_2());
        SingaporePost = register(typeList.size(), "SingaporePost", 1, EncodeTypes.iF, DecodeType.lG, "123456", new a_2());
        SSCC18 = register(typeList.size(), "SSCC18", 1, EncodeTypes.hN, DecodeType.lT, "12345678901234567", new a_2());
        Standard2of5 = register(typeList.size(), "Standard2of5", 1, EncodeTypes.hT, DecodeType.lX, "1234567800000", new a_2());
        SwissPostParcel = register(typeList.size(), "SwissPostParcel", 1, EncodeTypes.iH, DecodeType.mK, "123456789012345678",
                new a_2());
        // UPCA and the two coupon types below all register DecodeType.lU, so it appears three
        // times in decodeTypes.
        UPCA = register(typeList.size(), "UPCA", 1, EncodeTypes.hO, DecodeType.lU, "12345678000", new a_2(1, 0, false));
        UpcaGs1Code128Coupon = register(typeList.size(), "UpcaGs1Code128Coupon", 1, EncodeTypes.iM, DecodeType.lU, "514141100906(8102)03",
                new a_2(1, 0, false));
        UpcaGs1DatabarCoupon = register(typeList.size(), "UpcaGs1DatabarCoupon", 1, EncodeTypes.iN, DecodeType.lU, "514141100906(8102)03",
                new a_2(1, 0, false));
        UPCE = register(typeList.size(), "UPCE", 1, EncodeTypes.hP, DecodeType.lV, "123456", new a_2(1, 0, false));
        VIN = register(typeList.size(), "VIN", 1, EncodeTypes.ib, DecodeType.mf, "1M8GDM9AXKP042788", new a_2(17, false));
        // Snapshot of the 61 types registered above; a later register call adds to typeList and
        // typeNames but not to this array.
        setAllTypes(getTypeList().toArray(new BarcodeType[0]));
    }

    private static List<String> typeNames;

    private static List<String> getTypeNames()
	{
        return typeNames;
	}

    private static void setTypeNames(List<String> value)
	{
        typeNames = value;
	}

    private static List<BaseDecodeType> decodeTypes;

    /**
     * Holds decode types in registration order, with repeats and without null entries.
     */
    public static List<BaseDecodeType> getDecodeTypes()
	{
        return decodeTypes;
	}

    /**
     * Package-visible; replacing the list after the static block drops the decode types already
     * registered.
     */
    static void setDecodeTypes(List<BaseDecodeType> value)
	{
        decodeTypes = value;
	}

    /** 
	 	* Create and register barcode type.
	*/
	static BarcodeType register(int index, String name, int groupSize, SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sample, a_2 options)
	{
		// The caller supplies the index; the static block always passes typeList.size(), so
		// indices stay equal to list positions.
		BarcodeType result = BarcodeType.create(index, name, groupSize, encodeType, decodeType, sample, options);
		getTypeList().addItem(result);
		getTypeNames().addItem(name);
		// A null decode type still registers the type but adds nothing here, so decodeTypes can be
		// shorter than typeList and its positions are not type indices.
		if (decodeType != null)
		{
			getDecodeTypes().addItem(decodeType);
		}
		return result;
	}
}
