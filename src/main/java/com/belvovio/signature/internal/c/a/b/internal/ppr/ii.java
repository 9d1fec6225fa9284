/*
 * Maps a BarcodeParameters object to a built barcode object through two long if/else chains keyed
 * on the barcode type: one chain picks an encoder, the other picks the barcode class. The
 * two-argument entry gets the main encoder from the factory a(bc), picks a second encoder for
 * supplement or coupon data, and hands both to the five-argument builder. The builder runs the
 * main encoder on the code text and writes back the checksum. It then works out the display text
 * and any supplement, and constructs the class mapped to the type. Either chain throws
 * BarCodeException when the type has no branch.
 */
package com.belvovio.signature.internal.c.a.b.internal.ppr;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.generation.PatchFormat;
import com.belvovio.signature.internal.c.a.b.generation.Unit;
import com.belvovio.signature.internal.c.a.b.generation.kk;
import com.belvovio.signature.internal.c.a.b.internal.layout.aa;
import com.belvovio.signature.internal.c.a.b.internal.layout.bb;
import com.belvovio.signature.internal.c.a.b.internal.layout.dd;
import com.belvovio.signature.internal.c.a.b.internal.layout.eed;
import com.belvovio.signature.internal.c.a.b.internal.layout.ff;
import com.belvovio.signature.internal.c.a.b.internal.layout.jj;
import com.belvovio.signature.internal.c.a.b.internal.layout.ll;
import com.belvovio.signature.internal.c.a.b.internal.layout.mm;
import com.belvovio.signature.internal.c.a.b.internal.layout.nn;
import com.belvovio.signature.internal.c.a.b.internal.layout.rrd;
import com.belvovio.signature.internal.c.a.b.internal.layout.ss;
import com.belvovio.signature.internal.c.a.b.internal.layout.vv;
import com.belvovio.signature.internal.c.a.b.internal.layout.wwd;
import com.belvovio.signature.internal.c.a.b.internal.layout.xx;
import com.belvovio.signature.internal.c.a.b.internal.options.gg;
import com.belvovio.signature.internal.c.a.b.internal.options.hh;
import com.belvovio.signature.internal.c.a.b.internal.options.oo;
import com.belvovio.signature.internal.c.a.b.internal.options.pp;
import com.belvovio.signature.internal.barcode.symbology.aad;
import com.belvovio.signature.internal.barcode.symbology.aae;
import com.belvovio.signature.internal.barcode.symbology.aaq;
import com.belvovio.signature.internal.barcode.symbology.bbd;
import com.belvovio.signature.internal.barcode.symbology.bbq;
import com.belvovio.signature.internal.barcode.symbology.cc;
import com.belvovio.signature.internal.barcode.symbology.ccd;
import com.belvovio.signature.internal.barcode.symbology.ccq;
import com.belvovio.signature.internal.barcode.symbology.ddd;
import com.belvovio.signature.internal.barcode.symbology.dde;
import com.belvovio.signature.internal.barcode.symbology.ddq;
import com.belvovio.signature.internal.barcode.symbology.eee;
import com.belvovio.signature.internal.barcode.symbology.eeq;
import com.belvovio.signature.internal.barcode.symbology.ffd;
import com.belvovio.signature.internal.barcode.symbology.ffe;
import com.belvovio.signature.internal.barcode.symbology.ffq;
import com.belvovio.signature.internal.barcode.symbology.ggd;
import com.belvovio.signature.internal.barcode.symbology.ggq;
import com.belvovio.signature.internal.barcode.symbology.hhd;
import com.belvovio.signature.internal.barcode.symbology.hhe;
import com.belvovio.signature.internal.barcode.symbology.hhq;
import com.belvovio.signature.internal.barcode.symbology.iie;
import com.belvovio.signature.internal.barcode.symbology.iiq;
import com.belvovio.signature.internal.barcode.symbology.jje;
import com.belvovio.signature.internal.barcode.symbology.jjq;
import com.belvovio.signature.internal.barcode.symbology.kkd;
import com.belvovio.signature.internal.barcode.symbology.kke;
import com.belvovio.signature.internal.barcode.symbology.kkq;
import com.belvovio.signature.internal.barcode.symbology.lld;
import com.belvovio.signature.internal.barcode.symbology.mmd;
import com.belvovio.signature.internal.barcode.symbology.mmq;
import com.belvovio.signature.internal.barcode.symbology.nnd;
import com.belvovio.signature.internal.barcode.symbology.nnq;
import com.belvovio.signature.internal.barcode.symbology.ooe;
import com.belvovio.signature.internal.barcode.symbology.ooq;
import com.belvovio.signature.internal.barcode.symbology.ppd;
import com.belvovio.signature.internal.barcode.symbology.ppe;
import com.belvovio.signature.internal.barcode.symbology.ppq;
import com.belvovio.signature.internal.barcode.symbology.qqd;
import com.belvovio.signature.internal.barcode.symbology.qqe;
import com.belvovio.signature.internal.barcode.symbology.qqq;
import com.belvovio.signature.internal.barcode.symbology.rre;
import com.belvovio.signature.internal.barcode.symbology.rrq;
import com.belvovio.signature.internal.barcode.symbology.ssd;
import com.belvovio.signature.internal.barcode.symbology.sse;
import com.belvovio.signature.internal.barcode.symbology.ssq;
import com.belvovio.signature.internal.barcode.symbology.ttd;
import com.belvovio.signature.internal.barcode.symbology.tte;
import com.belvovio.signature.internal.barcode.symbology.ttq;
import com.belvovio.signature.internal.barcode.symbology.uud;
import com.belvovio.signature.internal.barcode.symbology.uue;
import com.belvovio.signature.internal.barcode.symbology.uuq;
import com.belvovio.signature.internal.barcode.symbology.vvd;
import com.belvovio.signature.internal.barcode.symbology.vvq;
import com.belvovio.signature.internal.barcode.symbology.wwe;
import com.belvovio.signature.internal.barcode.symbology.wwq;
import com.belvovio.signature.internal.barcode.symbology.xxd;
import com.belvovio.signature.internal.barcode.symbology.xxq;
import com.belvovio.signature.internal.barcode.symbology.yyd;
import com.belvovio.signature.internal.barcode.symbology.yyq;
import com.belvovio.signature.internal.barcode.symbology.zz;
import com.belvovio.signature.internal.barcode.symbology.zzd;
import com.belvovio.signature.internal.arrayutil.ttr;

/**
 * Has no fields and only static methods, so each call depends only on the objects passed in and
 * nothing carries over between calls.
 */
public class ii 

{
	/**
	 * Creates Barcode based on symbology type
	 */
	public static yy a(BarcodeParameters bc, com.belvovio.signature.internal.c.a.b.internal.ggr.uu shapeFactory)
	{
		// 'getting CodeText properties

		CodetextParameters ct = bc.getCodeTextParameters();

		// initializing the encoder
		kk be = a(bc);
		// Starts null, but each of the three branches below assigns it, so the builder always
		// receives a non-null second encoder, even for types that never use one.
		com.belvovio.signature.internal.c.a.b.internal.ssr.tt tmp = null;

		// encoder for the supplement data
		if (bc.getBarcodeType().equals(EncodeTypes.UPCA_GS_1_DATABAR_COUPON))
		{
			// For the DataBar coupon the second encoder is a cc built on a ddr.yy option object.
			// That object receives, in order, the coupon type itself, the exception-on-bad-text
			// flag, the always-show-checksum flag, the checksum flag, and the DataBar columns and
			// rows.
			com.belvovio.signature.internal.c.a.b.internal.ddr.yy options = new com.belvovio.signature.internal.c.a.b.internal.ddr.yy();
			options.a(bc.getBarcodeType());
			options.c(bc.getThrowExceptionWhenCodeTextIncorrect());
			options.d(bc.getChecksumAlwaysShow());
			options.a(bc.isChecksumEnabled());
			// Columns and rows come from the DataBar section of bc here. The factory's standalone
			// DataBar options (sopt) take them from bc.getColumns() and bc.getRows() instead, so
			// the two can differ for the same parameters.
			options.a(bc.getDataBar().getColumns());
			options.b(bc.getDataBar().getRows());
			tmp = new cc(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA_GS_1_CODE_128_COUPON))
		{
			// For the Code 128 coupon the second encoder is ggd, the class the factory uses for
			// GS1 Code 128. Its ddr.tt options are filled through a six-argument constructor with
			// the same six values, in the same order, that the factory sets one by one on
			// code128Options.
			tmp = new ggd(new com.belvovio.signature.internal.c.a.b.internal.ddr.tt(bc.getBarcodeType(), bc
					.getThrowExceptionWhenCodeTextIncorrect(), bc.getChecksumAlwaysShow(), bc.isChecksumEnabled(), bc
					.getEnableEscape(), bc.getCode128().getCode128EncodeMode()));
		}
		else
		{
			// Every other type gets dde over an oo built from the type and three common flags. For
			// types without a supplement it is built but never called, because the builder only
			// touches blImpl inside the supplement check.
			tmp = new dde(new oo(bc.getBarcodeType(),
					bc.getThrowExceptionWhenCodeTextIncorrect(), bc.getChecksumAlwaysShow(), bc.isChecksumEnabled()));
		}

		// The checksum and display text worked out in the builder end up in ct, which on this path
		// is the object returned by bc.getCodeTextParameters().
		return a(bc, ct, be, tmp, shapeFactory);
	}
	
	/**
	 * Builder that takes ready-made encoders, so a caller can supply its own instead of going
	 * through a(bc). be handles the main code text and blImpl is used only for a supplement. The
	 * dispatch reads only bc.getBarcodeType(), so the caller must pass encoders that match that
	 * type. Every branch returns a newly constructed barcode or throws.
	 */
	public static yy a(BarcodeParameters bc, CodetextParameters ct, kk be,
			kk blImpl, com.belvovio.signature.internal.c.a.b.internal.ggr.uu shapeFactory)
	{
		// Every branch of the chain below either assigns a new object or throws, so this null is
		// never returned.
		yy barcode = null;

		// encoding the code text
		String encodedText = be.a(bc.getCodeText());

		// be.b() is read only after be.a(bc.getCodeText()) has run on the same encoder object. The
		// value goes into ct, the object later passed to every barcode constructor, so the
		// checksum travels with the barcode. Moving this read above the encoding call would query
		// be before it has seen the text.
		ct.setChecksum(be.b());
		
		// Display text starts as the result of the no-argument be.a() and falls back to the raw
		// bc.getCodeText() when ttr.b reports true for that result. encodedText and codeText stay
		// separate and are passed side by side to the constructors.
		String codeText = "";
		if (!ttr.b(be.a()))
		{
			codeText = be.a();
		}
		else
		{
			codeText = bc.getCodeText();
		}
		
		// For 2D types the 2D display text overrides both choices above, as long as ttr.b reports
		// false for it. It is read from bc.getCodeTextParameters(), not from ct. Through the
		// two-argument entry these come from the same getter, but a direct caller passing a
		// different ct still gets the override from bc.
		if (EncodeTypes.is2D(bc.getBarcodeType()) && !ttr.b(bc.getCodeTextParameters().getTwoDDisplayText()))
			codeText = bc.getCodeTextParameters().getTwoDDisplayText();
		
			// Only the nine supplement-capable types and the two coupon types can produce a
			// non-null value here. For coupons the helper throws when the code text has no '(' and
			// the dispatch is never reached, even though the main encoding and the checksum write
			// above have already happened.
			String supplementData = a(bc.getBarcodeType(), bc.getCodeText(), bc.getSupplement()
					.getSupplementData());
		// BS, AS and pm stay null unless the supplement passes the check below. The EAN, UPC,
		// ISBN, ISSN and ISMN branches pass "", "" and null in their no-supplement constructors
		// rather than these nulls.
		String BS = null;
		String AS = null;
		CodetextParameters pm = null;
		if (!ttr.b(supplementData))
		{
		    // BS receives blImpl's output for the supplement, and AS starts as the raw supplement.
		    // AS is replaced by blImpl.a() only when ttr.b reports false for that result, the same
		    // rule used above to choose codeText for the main text.
		    BS = blImpl.a(supplementData);
			AS = supplementData;
			// pm is a separate CodetextParameters filled from ct's appearance settings by the
			// one-argument helper at the end of the class. The supplement part therefore gets its
			// own text settings object rather than sharing ct.
			pm = a(ct);
			if (!ttr.b(blImpl.a()))
			{
				AS = blImpl.a();
			}
		}

		// Type dispatch. Most linear and postal types map to aar.cc with the same five arguments
		// and so ignore BS, AS and pm; only branches that take the extra three arguments use the
		// supplement.
		if (bc.getBarcodeType().equals(EncodeTypes.CODABAR))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_128))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_CODE_128))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_11))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_39_EXTENDED))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_39_STANDARD))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_93_STANDARD))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_93_EXTENDED))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.INTERLEAVED_2_OF_5))
		{
			// Interleaved and standard 2 of 5 switch class on the supplement. When ttr.b reports
			// true for supplementData, aar.cc is built; otherwise xx is built and also receives
			// BS, AS and pm.
			if (ttr.b(supplementData))
			{
				barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
			}
			else
			{				
				barcode = new xx(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MSI))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.STANDARD_2_OF_5))
		{
			if (ttr.b(supplementData))
			{
				barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
			}
			else
			{
				barcode = new xx(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MATRIX_2_OF_5))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATA_LOGIC_2_OF_5))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PZN))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ITALIAN_POST_25))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.IATA_2_OF_5))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.VIN))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DEUTSCHE_POST_IDENTCODE))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DEUTSCHE_POST_LEITCODE))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.OPC))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.EAN_13))
		{
			// EAN-13, EAN-8, UPC-A, UPC-E, ISBN, ISSN and ISMN keep the same class either way and
			// differ only in the last three arguments. They get "", "" and null without a
			// supplement, and BS, AS and pm with one.
			if (ttr.b(supplementData))
			{
				barcode = new ss(bc, encodedText, codeText, ct, "", "", null, shapeFactory);
			}
			else
			{
				barcode = new ss(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.EAN_8))
		{
			if (ttr.b(supplementData))
			{
				barcode = new dd(bc, encodedText, codeText, ct, "", "", null, shapeFactory);
			}
			else
			{
				barcode = new dd(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA))
		{
			if (ttr.b(supplementData))
			{
				barcode = new wwd(bc, encodedText, codeText, ct, "", "", null, shapeFactory);
			}
			else
			{
				barcode = new wwd(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCE))
		{
			if (ttr.b(supplementData))
			{
				barcode = new rrd(bc, encodedText, codeText, ct, "", "", null, shapeFactory);
			}
			else
			{
				barcode = new rrd(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.EAN_14))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SSCC_18))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SCC_14))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ISBN))
		{
			if (ttr.b(supplementData))
			{
				barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.kk(bc, encodedText, codeText, ct, "", "",
						null, shapeFactory);
			}
			else
			{
				barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.kk(bc, encodedText, codeText, ct, BS, AS,
						pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ISSN))
		{
			if (ttr.b(supplementData))
			{
				barcode = new mm(bc, encodedText, codeText, ct, "", "", null, shapeFactory);
			}
			else
			{
				barcode = new mm(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ISMN))
		{
			if (ttr.b(supplementData))
			{
				barcode = new ll(bc, encodedText, codeText, ct, "", "", null, shapeFactory);
			}
			else
			{
				barcode = new ll(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.AUSTRALIA_POST))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.AUSTRALIAN_POSTE_PARCEL))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ONE_CODE))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SINGAPORE_POST))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.RM_4_SCC))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MAILMARK))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_OMNI_DIRECTIONAL))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_TRUNCATED))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_LIMITED))
		{
			// DataBar Limited, Stacked, Expanded Stacked and Stacked Omnidirectional each get
			// their own class from the aar package. Omnidirectional, Truncated and Expanded fall
			// into aar.cc with the other linear types.
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.uu(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_EXPANDED))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_STACKED))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.oo(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_EXPANDED_STACKED))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.yy(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.ii(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.POSTNET))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PLANET))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DUTCH_KIX))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SWISS_POST_PARCEL))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_32))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.QR))
		{
			// vv with the five standard arguments takes all the matrix and stacked 2D types: QR
			// and GS1 QR, Aztec and GS1 Aztec, Data Matrix and GS1 Data Matrix, and the four
			// PDF417 variants. MaxiCode, the LIC and PAS HIBC Aztec, Data Matrix and QR types,
			// both Han Xin types, Micro QR and rectangular Micro QR map to vv as well.
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_QR))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.AZTEC))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_AZTEC))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATA_MATRIX))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_DATA_MATRIX))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PDF_417))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MICRO_PDF_417))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_MICRO_PDF_417))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MACRO_PDF_417))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ITF_14))
		{
			// ITF-14 and ITF-6 share jj.
			barcode = new jj(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ITF_6))
		{
			barcode = new jj(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PHARMACODE))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PATCH_CODE))
		{
			// Patch code picks the class from the patch format: bb only for
			// PatchFormat.PATCH_ONLY, nn for any other format. getPatchCode() is read only on this
			// branch.
			if (bc.getPatchCode().getPatchFormat() != PatchFormat.PATCH_ONLY)
			{
				barcode = new nn(bc, encodedText, codeText, ct, shapeFactory);
			}
			else
			{
				barcode = new bb(bc, encodedText, codeText, ct, shapeFactory);
			}
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_16_K))
		{
			// Code 16K gets aar.tt, while Codablock F and GS1 Codablock F share aar.rr.
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.tt(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODABLOCK_F))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.rr(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_CODABLOCK_F))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.rr(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DOT_CODE))
		{
			// DotCode and GS1 DotCode share aa.
			barcode = new aa(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MAXI_CODE))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}		
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA_GS_1_CODE_128_COUPON))
		{
			// The Code 128 coupon reuses wwd, the UPC-A class, and the DataBar coupon uses eed.
			// Both receive BS, AS and pm, whose supplement came from the coupon branch of the
			// supplement helper.
			barcode = new wwd(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA_GS_1_DATABAR_COUPON))
		{
			barcode = new eed(bc, encodedText, codeText, ct, BS, AS, pm, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_COMPOSITE_BAR))
		{
			// The composite type also passes the linear component type from the GS1 composite
			// section, the same value the factory stored in its composite settings.
			barcode = new ff(bc, encodedText, codeText, ct, shapeFactory, bc.getGS1CompositeBar().getLinearComponentType());
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_39_LIC))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_128_LIC))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_AZTEC_LIC))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_DATA_MATRIX_LIC))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBCQRLIC))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_39_PAS))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_128_PAS))
		{
			barcode = new com.belvovio.signature.internal.c.a.b.internal.aar.cc(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_AZTEC_PAS))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_DATA_MATRIX_PAS))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBCQRPAS))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}		
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_DOT_CODE))
		{
			barcode = new aa(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HAN_XIN))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_HAN_XIN))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.RECT_MICRO_QR))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MICRO_QR))
		{
			barcode = new vv(bc, encodedText, codeText, ct, shapeFactory);
		}
		else
		{
			// Reached only for a type with no branch above, after the encoding at the top of this
			// method has run. Through the two-argument entry, a(bc) has already thrown for types
			// missing from its own chain, so this matters for direct callers or for a type present
			// there but not here.
			throw new BarCodeException(ttr.a("Symbology {0} is not supported", new Object[]{bc.getBarcodeType()}));
		}
		
		return barcode;
	}

	/**
	 * Returns the supplement part to encode for symbologies that have one, otherwise null.
	 */
	private static String a(BaseEncodeType symbology, String codeText, String supplementData)
	{
		// Nine types take a supplement here: both 2 of 5 variants, EAN-13, EAN-8, UPC-A, UPC-E,
		// ISBN, ISSN and ISMN. This is the same set whose builder branches accept BS, AS and pm.
		if (symbology.equals(EncodeTypes.INTERLEAVED_2_OF_5) || symbology.equals(EncodeTypes.STANDARD_2_OF_5)
				|| symbology.equals(EncodeTypes.EAN_13) || symbology.equals(EncodeTypes.EAN_8)
				|| symbology.equals(EncodeTypes.UPCA) || symbology.equals(EncodeTypes.UPCE)
				|| symbology.equals(EncodeTypes.ISBN) || symbology.equals(EncodeTypes.ISSN)
				|| symbology.equals(EncodeTypes.ISMN))
		{
			if (ttr.b(supplementData))
			{				
				return null;
			}
			
			// An empty supplement is dropped entirely. A single character is padded below.
			if (supplementData.length() < 1)
			{				
				return null;
			}

			// Length picks the branch. A single character goes to ttr.a as the first element of an
			// array with "0" as the second. Lengths 2 to 4 go to ttr.b(s, 0, 2), and 5 or more go
			// to ttr.b(s, 0, 5). For example, "12" and "1234" both take the 2 form, while "12345"
			// and "1234567" take the 5 form.
			if (supplementData.length() == 1)
				return ttr.a(new String[]{supplementData, "0"});			

			if (supplementData.length() < 5 && supplementData.length() >= 2)
			{				
				return ttr.b(supplementData, 0, 2);
			}

			if (supplementData.length() >= 5)
				return ttr.b(supplementData, 0, 5);
			else
				return supplementData;
		}
		else if (symbology.equals(EncodeTypes.UPCA_GS_1_DATABAR_COUPON)
				|| symbology.equals(EncodeTypes.UPCA_GS_1_CODE_128_COUPON))
		{
			String SC = "";
			// Coupon types take their supplement from the code text at the position ttr.d returns
			// for '('. A result of -1 raises the BarCodeException below, and that exception
			// propagates out of the builder.
			int index = ttr.d(codeText, '(');
			if (index != -1)
			{
				// The length argument codeText.length() - index counts every character from index
				// to the end. For example, index 12 in a 30-character text gives 18.
				SC = ttr.b(codeText, index, codeText.length() - index);
				return SC;
			}
			else
			{
				throw new BarCodeException("Wrong format of Coupon input string. See symbology description, please.");
			}
		}
		else
		{
			// Any other type yields null here, so the builder never calls blImpl for it.
			return null;
		}
	}

	/**
	 * Encoder factory. It fills every option object from bc on each call, whatever the type, and
	 * then chooses one encoder in the chain at the end. Every section getter used below (QR,
	 * MaxiCode, PDF417, Code 128, DotCode, Data Matrix, Aztec, Australian Post, Codabar, DataBar,
	 * GS1 composite, Han Xin) is therefore called for every type, not only for the chosen one.
	 */
	public static kk a(BarcodeParameters bc)
	{
		kk tmp= null;
		
		// oo carries only the four settings every block shares: type, exception flag,
		// always-show-checksum flag and checksum flag. Most linear, postal, EAN/UPC, ITF,
		// Pharmacode, Patch, Code 16K and HIBC Code 39 types use it.
		oo options = new oo();
		options.a(bc.getBarcodeType());
		options.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		options.d(bc.getChecksumAlwaysShow());
		options.a(bc.isChecksumEnabled());
		
		// QR options serve QR, GS1 QR and both HIBC QR types. The code text encoding is passed
		// through System.Text.vv.fromJava before it is stored.
		gg qRopt = new gg();
		qRopt.a(bc.getBarcodeType());
		qRopt.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		qRopt.d(bc.getChecksumAlwaysShow());
		qRopt.a(com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv.fromJava(bc.getQR().getCodeTextEncoding()));
		qRopt.a(bc.isChecksumEnabled());
		qRopt.a(bc.getQR().getQrECIEncoding());
		qRopt.a(bc.getQR().getQrEncodeMode());
		qRopt.a(bc.getQR().getQrEncodeType());
		qRopt.a(bc. getQR().getQrErrorLevel());
		qRopt.a(bc.getQR().getQrVersion());
		qRopt.a(bc.getQR().getStructuredAppend());
		
		// MaxiCode options add the mode, encode mode, ECI encoding and the structured-append id
		// and count from the MaxiCode section; only MAXI_CODE uses them.
		com.belvovio.signature.internal.c.a.b.internal.ddr.ss moptions = new com.belvovio.signature.internal.c.a.b.internal.ddr.ss();
		moptions.a(bc.getBarcodeType());
		moptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		moptions.d(bc.getChecksumAlwaysShow());
		moptions.a(bc.isChecksumEnabled());
		moptions.a(bc.getMaxiCode().getMaxiCodeMode());
		moptions.a(bc.getMaxiCode().getMaxiCodeEncodeMode());
		moptions.b(bc.getMaxiCode().getECIEncoding());
		moptions.c(bc.getMaxiCode().getMaxiCodeStructuredAppendModeBarcodeId());
		moptions.d(bc.getMaxiCode().getMaxiCodeStructuredAppendModeBarcodesCount());
		
		// PDF417 options serve PDF417, MicroPDF417, GS1 MicroPDF417 and Macro PDF417. They read
		// the global enableEscape flag together with the PDF417 section's macro characters, linked
		// flag and Code 128 emulation flag.
		com.belvovio.signature.internal.c.a.b.internal.ddr.ff pf417Options = new com.belvovio.signature.internal.c.a.b.internal.ddr.ff();
		pf417Options.a(bc.getBarcodeType());
		pf417Options.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		pf417Options.d(bc.getChecksumAlwaysShow());
		pf417Options.a(com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv.fromJava(bc.getPdf417().getCodeTextEncoding()));
		pf417Options.a(bc.isChecksumEnabled());
		pf417Options.a(bc.getPdf417().getColumns());
		pf417Options.b(bc.getPdf417().getRows());
		pf417Options.b(bc.getEnableEscape());
		pf417Options.a(bc.getPdf417().getPdf417CompactionMode());
		pf417Options.c(bc.getPdf417().getPdf417ECIEncoding());
		pf417Options.a(bc.getPdf417().getPdf417ErrorLevel());
		pf417Options.a(bc.getPdf417().getPdf417Truncate());
		pf417Options.f(bc.getPdf417().isReaderInitialization());
		pf417Options.a(bc.getPdf417().getMacroCharacters());
		pf417Options.g(bc.getPdf417().isLinked());
		pf417Options.h(bc.getPdf417().isCode128Emulation());
		// Macro PDF417 fields (file id, segment count and id, file name, timestamp, sender,
		// addressee, file size, checksum, terminator and ECI) are collected in a ddr.aa. That
		// object is attached to pf417Options only; the composite PDF417 settings below get none.
		com.belvovio.signature.internal.c.a.b.internal.ddr.aa si = new com.belvovio.signature.internal.c.a.b.internal.ddr.aa();
		si.a(bc.getPdf417().getPdf417MacroFileID());
		si.c(bc.getPdf417().getPdf417MacroSegmentsCount());
		si.b(bc.getPdf417().getPdf417MacroSegmentID());
		si.a(bc.getPdf417().getPdf417MacroFileName());
		si.a(bc.getPdf417().getPdf417MacroTimeStamp());
		si.b(bc.getPdf417().getPdf417MacroSender());
		si.c(bc.getPdf417().getPdf417MacroAddressee());
		si.d(bc.getPdf417().getPdf417MacroFileSize());
		si.e(bc.getPdf417().getPdf417MacroChecksum());
		si.a(bc.getPdf417().getPdf417MacroTerminator());
		si.f(bc.getPdf417().getPdf417MacroECIEncoding());
		pf417Options.a(si);
		
		// Code 128 options are shared by Code 128, GS1 Code 128, EAN-14, SSCC-18, SCC-14,
		// Australian Post parcel, Swiss Post parcel and both HIBC Code 128 types, so a change here
		// affects all of them.
		com.belvovio.signature.internal.c.a.b.internal.ddr.tt code128Options = new com.belvovio.signature.internal.c.a.b.internal.ddr.tt();
		code128Options.a(bc.getBarcodeType());		
		code128Options.c(bc.getThrowExceptionWhenCodeTextIncorrect());		
		code128Options.d(bc.getChecksumAlwaysShow());		
		code128Options.a(bc.isChecksumEnabled());
		code128Options.a(bc.getEnableEscape());
		code128Options.a(bc.getCode128().getCode128EncodeMode());
		
		// DotCode options serve DotCode and GS1 DotCode. Rows, columns, ECI and the
		// structured-append values come from the DotCode section.
		com.belvovio.signature.internal.c.a.b.internal.ddr.ii dotcodeOptions = new com.belvovio.signature.internal.c.a.b.internal.ddr.ii();
		dotcodeOptions.a(bc.getBarcodeType());
		dotcodeOptions.a(bc.getDotCode().getDotCodeEncodeMode());
		dotcodeOptions.b(bc.getDotCode().getDotCodeStructuredAppendModeBarcodeId());
		dotcodeOptions.c(bc.getDotCode().getDotCodeStructuredAppendModeBarcodesCount());
		dotcodeOptions.d(bc.getDotCode().getECIEncoding());
		dotcodeOptions.a(bc.getDotCode().isReaderInitialization());
		dotcodeOptions.e(bc.getDotCode().getRows());
		dotcodeOptions.f(bc.getDotCode().getColumns());
		dotcodeOptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());		
		dotcodeOptions.d(bc.getChecksumAlwaysShow());		
		dotcodeOptions.a(bc.isChecksumEnabled());
		
		// Data Matrix options serve Data Matrix, GS1 Data Matrix and both HIBC Data Matrix types.
		// As with QR, the code text encoding goes through fromJava.
		com.belvovio.signature.internal.c.a.b.internal.ddr.uu dataMatrixOptions = new com.belvovio.signature.internal.c.a.b.internal.ddr.uu();
		dataMatrixOptions.a(bc.getBarcodeType());
		dataMatrixOptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		dataMatrixOptions.d(bc.getChecksumAlwaysShow());
		dataMatrixOptions.a(com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv.fromJava(bc.getDataMatrix().getCodeTextEncoding()));
		dataMatrixOptions.a(bc.isChecksumEnabled());
		dataMatrixOptions.a(bc.getDataMatrix().getColumns());
		dataMatrixOptions.b(bc.getDataMatrix().getRows());
		dataMatrixOptions.a(bc.getEnableEscape());
		dataMatrixOptions.a(bc.getDataMatrix().getDataMatrixEncodeMode());
		dataMatrixOptions.a(bc.getDataMatrix().getDataMatrixEcc());
		dataMatrixOptions.a(bc.getDataMatrix().getDataMatrixVersion());
		dataMatrixOptions.a(bc.getDataMatrix().getMacroCharacters());
		dataMatrixOptions.c(bc.getDataMatrix().getStructuredAppendBarcodeId());
		dataMatrixOptions.d(bc.getDataMatrix().getStructuredAppendBarcodesCount());
		dataMatrixOptions.e(bc.getDataMatrix().getStructuredAppendFileId());
		dataMatrixOptions.f(bc.getDataMatrix().getECIEncoding());
		dataMatrixOptions.b(bc.getDataMatrix().isReaderProgramming());
		
		// Codablock F options take columns and rows from bc itself rather than from a section,
		// plus the Code 128 section's encode mode. Both Codablock F and GS1 Codablock F use them.
		com.belvovio.signature.internal.c.a.b.internal.ddr.rr codablockFOption = new com.belvovio.signature.internal.c.a.b.internal.ddr.rr();		
		codablockFOption.a(bc.getBarcodeType());
		codablockFOption.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		codablockFOption.d(bc.getChecksumAlwaysShow());
		codablockFOption.a(bc.isChecksumEnabled());		
		codablockFOption.a(bc.getColumns());
		codablockFOption.b(bc.getRows());
		codablockFOption.a(bc.getEnableEscape());
		codablockFOption.a(bc.getCode128().getCode128EncodeMode());
		
		// Aztec options serve Aztec, GS1 Aztec and both HIBC Aztec types, including layer count
		// and structured-append values.
		com.belvovio.signature.internal.c.a.b.internal.ddr.ww aztecOptions = new com.belvovio.signature.internal.c.a.b.internal.ddr.ww();
		aztecOptions.a(bc.getBarcodeType());
		aztecOptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		aztecOptions.d(bc.getChecksumAlwaysShow());
		aztecOptions.a(com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv.fromJava(bc.getAztec().getCodeTextEncoding()));
		aztecOptions.a(bc.isChecksumEnabled());
		aztecOptions.b(bc.getAztec().getAztecErrorLevel());
		aztecOptions.a(bc.getAztec().getAztecSymbolMode());
		aztecOptions.a(bc.getAztec().getAztecEncodeMode());
		aztecOptions.a(bc.getAztec().getECIEncoding());
		aztecOptions.d(bc.getAztec().getStructuredAppendBarcodeId());
		aztecOptions.e(bc.getAztec().getStructuredAppendBarcodesCount());
		aztecOptions.a(bc.getAztec().getStructuredAppendFileId());
		aztecOptions.a(bc.getAztec().isReaderInitialization());
		aztecOptions.c(bc.getAztec().getLayersCount());
		
		// Australian Post options add the encoding table and are used only for AUSTRALIA_POST.
		com.belvovio.signature.internal.c.a.b.internal.ddr.qq cio = new com.belvovio.signature.internal.c.a.b.internal.ddr.qq();
		cio.a(bc.getBarcodeType());
		cio.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		cio.d(bc.getChecksumAlwaysShow());
		cio.a(bc.isChecksumEnabled());
		cio.a(bc.getAustralianPost().getAustralianPostEncodingTable());
		
		// Codabar options add the checksum mode and the start and stop symbols.
		com.belvovio.signature.internal.c.a.b.internal.ddr.ee copt = new com.belvovio.signature.internal.c.a.b.internal.ddr.ee();
		copt.a(bc.getBarcodeType());
		copt.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		copt.d(bc.getChecksumAlwaysShow());
		copt.a(bc.isChecksumEnabled());
		copt.a(bc.getCodabar().getCodabarChecksumMode());
		copt.a(bc.getCodabar().getCodabarStartSymbol());
		copt.b(bc.getCodabar().getCodabarStopSymbol());
		
		// sopt serves the seven standalone DataBar types. Its 2D-composite and GS1-only values
		// come from the DataBar section, while columns and rows come from bc itself.
		com.belvovio.signature.internal.c.a.b.internal.ddr.yy sopt = new com.belvovio.signature.internal.c.a.b.internal.ddr.yy();
		sopt.a(bc.getBarcodeType());
		sopt.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		sopt.d(bc.getChecksumAlwaysShow());
		sopt.a(bc.isChecksumEnabled());
		sopt.e(bc.getDataBar().is2DCompositeComponent());
		sopt.a(bc.getDataBar().isAllowOnlyGS1Encoding());
		sopt.a(bc.getColumns());
		sopt.b(bc.getRows());
				
		// Composite settings bundle a PDF417 options object and a DataBar-style linear options
		// object. They also take the linear type, 2D type and GS1-only flag from the composite
		// section.
		kkd compositeBarCodeSettings = new kkd();
		
		// Copies the main PDF417 settings with three exceptions. Macro characters are fixed to
		// NONE, and the two flags that pf417Options takes from isLinked and isCode128Emulation are
		// fixed to false. No macro ddr.aa is attached.
		com.belvovio.signature.internal.c.a.b.internal.ddr.ff pdf417compSettings = new com.belvovio.signature.internal.c.a.b.internal.ddr.ff();
		pdf417compSettings.a(bc.getBarcodeType());
		pdf417compSettings.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		pdf417compSettings.d(bc.getChecksumAlwaysShow());
		pdf417compSettings.a(com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.vv.fromJava(bc.getPdf417().getCodeTextEncoding()));
		pdf417compSettings.a(bc.isChecksumEnabled());
		pdf417compSettings.a(bc.getPdf417().getColumns());
		pdf417compSettings.b(bc.getPdf417().getRows());
		pdf417compSettings.b(bc.getEnableEscape());
		pdf417compSettings.a(bc.getPdf417().getPdf417CompactionMode());
		pdf417compSettings.c(bc.getPdf417().getPdf417ECIEncoding());
		pdf417compSettings.a(bc.getPdf417().getPdf417ErrorLevel());
		pdf417compSettings.a(bc.getPdf417().getPdf417Truncate());
		pdf417compSettings.f(bc.getPdf417().isReaderInitialization());
		pdf417compSettings.a(MacroCharacter.NONE);
		pdf417compSettings.g(false);
		pdf417compSettings.h(false);
		compositeBarCodeSettings.a(pdf417compSettings);
		
		// The linear component's type is the composite section's linear type rather than bc's own
		// type. The two slots where sopt takes the DataBar section's 2D-composite and GS1-only
		// values are fixed to true here, and columns and rows come from the DataBar section.
		com.belvovio.signature.internal.c.a.b.internal.ddr.yy compositelinearcomponent = new com.belvovio.signature.internal.c.a.b.internal.ddr.yy();
		compositelinearcomponent.a(bc.getGS1CompositeBar().getLinearComponentType());
		compositelinearcomponent.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		compositelinearcomponent.d(bc.getChecksumAlwaysShow());
		compositelinearcomponent.a(bc.isChecksumEnabled());
		compositelinearcomponent.a(bc.getDataBar().getColumns());
		compositelinearcomponent.b(bc.getDataBar().getRows());
		compositelinearcomponent.e(true);
		compositelinearcomponent.a(true);
		compositeBarCodeSettings.a(compositelinearcomponent);
		
		compositeBarCodeSettings.a(bc.getGS1CompositeBar().getLinearComponentType());
		compositeBarCodeSettings.a(bc.getGS1CompositeBar().getTwoDComponentType());
		compositeBarCodeSettings.a(bc.getGS1CompositeBar().isAllowOnlyGS1Encoding());
				
		// Han Xin options serve Han Xin and GS1 Han Xin, adding error level, encode mode, version
		// and ECI encoding.
		pp hanXinOptions = new pp();
		hanXinOptions.a(bc.getBarcodeType());
		hanXinOptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		hanXinOptions.d(bc.getChecksumAlwaysShow());
		hanXinOptions.a(bc.isChecksumEnabled());
		hanXinOptions.a(bc.getHanXin().getHanXinErrorLevel());
		hanXinOptions.a(bc.getHanXin().getHanXinEncodeMode());
		hanXinOptions.a(bc.getHanXin().getHanXinVersion());
		hanXinOptions.a(bc.getHanXin().getHanXinECIEncoding());
		
		// Micro QR options read the QR section but use the Micro QR version. Unlike qRopt, the
		// code text encoding is passed as getCodeTextEncoding() returns it, without fromJava.
		com.belvovio.signature.internal.c.a.b.internal.ddr.dd microQrOptions = new com.belvovio.signature.internal.c.a.b.internal.ddr.dd();
		microQrOptions.a(bc.getBarcodeType());
		microQrOptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		microQrOptions.d(bc.getChecksumAlwaysShow());
		microQrOptions.a(bc.isChecksumEnabled());
		microQrOptions.a(bc.getQR().getCodeTextEncoding());
		microQrOptions.a(bc.getQR().getQrEncodeMode());
		microQrOptions.a(bc. getQR().getQrErrorLevel());
		microQrOptions.a(bc.getQR().getMicroQRVersion());
		
		// Rectangular Micro QR options likewise read the QR section, taking the QR ECI encoding
		// and the unconverted code text encoding, plus the rectangular version.
		hh rectMicroQrOptions = new hh();
		rectMicroQrOptions.a(bc.getBarcodeType());
		rectMicroQrOptions.c(bc.getThrowExceptionWhenCodeTextIncorrect());
		rectMicroQrOptions.d(bc.getChecksumAlwaysShow());
		rectMicroQrOptions.a(bc.isChecksumEnabled());
		rectMicroQrOptions.a(bc.getQR().getQrECIEncoding());
		rectMicroQrOptions.a(bc.getQR().getCodeTextEncoding());
		rectMicroQrOptions.a(bc. getQR().getQrErrorLevel());
		rectMicroQrOptions.a(bc.getQR().getQrEncodeMode());
		rectMicroQrOptions.a(bc.getQR().getRectMicroQrVersion());
		
		// Selection. Each branch wraps the option object of its family, but the class is still
		// picked by type. For example, Code 128 takes ssr.uu while GS1 Code 128 takes ggd over the
		// same code128Options.
		if (bc.getBarcodeType().equals(EncodeTypes.CODABAR))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.oor.qq(copt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_128))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.uu(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_CODE_128))
		{
			tmp = new ggd(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_11))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.yy(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_39_EXTENDED))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.hh(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_39_STANDARD))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.jj(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_93_STANDARD))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.ll(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_93_EXTENDED))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.kk(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.INTERLEAVED_2_OF_5))
		{
			tmp = new ssq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MSI))
		{
			tmp = new ffq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.STANDARD_2_OF_5))
		{
			tmp = new sse(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MATRIX_2_OF_5))
		{
			tmp = new jjq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PZN))
		{
			tmp = new ccq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ITALIAN_POST_25))
		{
			tmp = new ddq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.IATA_2_OF_5))
		{
			tmp = new yyq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.VIN))
		{
			tmp = new kke(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DEUTSCHE_POST_IDENTCODE))
		{
			tmp = new ttd(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DEUTSCHE_POST_LEITCODE))
		{
			tmp = new yyd(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.OPC))
		{
			tmp = new bbq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.EAN_13))
		{
			// EAN and UPC types build their main encoder over oo alone. Their supplements are
			// handled by the second encoder chosen in the two-argument entry.
			tmp = new ppd(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.EAN_8))
		{
			tmp = new ssd(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA))
		{
			tmp = new hhe(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCE))
		{
			tmp = new jje(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.EAN_14))
		{
			tmp = new aad(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SSCC_18))
		{
			tmp = new ppe(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SCC_14))
		{
			tmp = new ooe(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ISBN))
		{
			tmp = new uuq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ISSN))
		{
			tmp = new ooq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ISMN))
		{
			tmp = new iiq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.AUSTRALIA_POST))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.qq(cio);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.AUSTRALIAN_POSTE_PARCEL))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.ww(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ONE_CODE))
		{
			tmp = new vvq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SINGAPORE_POST))
		{
			tmp = new aae(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.RM_4_SCC))
		{
			tmp = new uue(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MAILMARK))
		{
			tmp = new hhq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_OMNI_DIRECTIONAL))
		{
			tmp = new qqd(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_TRUNCATED))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.rrd(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_LIMITED))
		{
			tmp = new zz(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_EXPANDED))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.vv(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_STACKED))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.eed(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_EXPANDED_STACKED))
		{
			tmp = new cc(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.wwd(sopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.POSTNET))
		{
			tmp = new rre(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PLANET))
		{
			tmp = new eee(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DUTCH_KIX))
		{
			// Dutch KIX builds uue, the same class as RM_4_SCC, over the same oo options.
			tmp = new uue(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.SWISS_POST_PARCEL))
		{
			tmp = new ffe(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_32))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.gg(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.QR))
		{
			tmp = new tte(qRopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_QR))
		{
			tmp = new nnd(qRopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.AZTEC))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.ee(aztecOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_AZTEC))
		{
			tmp = new ddd(aztecOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DATA_MATRIX))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.bb(dataMatrixOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_DATA_MATRIX))
		{
			tmp = new lld(dataMatrixOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PDF_417))
		{
			tmp = new qqe(pf417Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MICRO_PDF_417))
		{
			tmp = new mmq(pf417Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_MICRO_PDF_417))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.oor.ee(pf417Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MACRO_PDF_417))
		{
			tmp = new ggq(pf417Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ITF_14))
		{
			tmp = new ppq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.ITF_6))
		{
			tmp = new aaq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PHARMACODE))
		{
			tmp = new wwe(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.PATCH_CODE))
		{
			tmp = new xxq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODE_16_K))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.pp(options);
		}	
		else if (bc.getBarcodeType().equals(EncodeTypes.DATA_LOGIC_2_OF_5))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.ssr.nn(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.CODABLOCK_F))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.internal.oor.ww(codablockFOption);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_CODABLOCK_F))
		{
			tmp = new ffd(codablockFOption);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.DOT_CODE))
		{
			tmp = new uud(dotcodeOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.MAXI_CODE))
		{
			tmp = new kkq(moptions);
		}		
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA_GS_1_CODE_128_COUPON))
		{
			// Both coupon types encode their main part with hhe, the class used for UPC-A. The
			// coupon part goes to the second encoder chosen in the two-argument entry.
			tmp = new hhe(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.UPCA_GS_1_DATABAR_COUPON))
		{
			tmp = new hhe(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.GS_1_COMPOSITE_BAR))
		{
			// GS1 composite receives the combined settings built above rather than a single
			// options object.
			tmp = new hhd(compositeBarCodeSettings);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_39_LIC))
		{
			tmp = new zzd(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_128_LIC))
		{
			tmp = new ccd(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_AZTEC_LIC))
		{
			tmp = new bbd(aztecOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_DATA_MATRIX_LIC))
		{
			tmp = new wwq(dataMatrixOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBCQRLIC))
		{
			tmp = new rrq(qRopt);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_39_PAS))
		{
			tmp = new qqq(options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_CODE_128_PAS))
		{
			tmp = new xxd(code128Options);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_AZTEC_PAS))
		{
			tmp = new vvd(aztecOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBC_DATA_MATRIX_PAS))
		{
			tmp = new eeq(dataMatrixOptions);
		}
		else if (bc.getBarcodeType().equals(EncodeTypes.HIBCQRPAS))
		{
			tmp = new ttq(qRopt);
		}
		else if(bc.getBarcodeType().equals(EncodeTypes.GS_1_DOT_CODE))
		{
			tmp = new mmd(dotcodeOptions);
		}	
		else if(bc.getBarcodeType().equals(EncodeTypes.HAN_XIN))
		{
			// The two Han Xin types use classes from the generation package, both over the same
			// hanXinOptions.
			tmp = new com.belvovio.signature.internal.c.a.b.generation.hh(hanXinOptions);
		}	
		else if(bc.getBarcodeType().equals(EncodeTypes.GS_1_HAN_XIN))
		{
			tmp = new com.belvovio.signature.internal.c.a.b.generation.gg(hanXinOptions);
		}	
		else if(bc.getBarcodeType().equals(EncodeTypes.RECT_MICRO_QR))
		{
			tmp = new iie(rectMicroQrOptions);
		}	
		else if(bc.getBarcodeType().equals(EncodeTypes.MICRO_QR))
		{
			tmp = new nnq(microQrOptions);
		}	
		else
		{
			// Same message as the builder. Through the two-argument entry this is where an unknown
			// type first fails, before any encoding runs.
			throw new BarCodeException(ttr.a("Symbology {0} is not supported", new Object[]{bc.getBarcodeType()}));
		}
			
		return tmp;
	}
	
	private static CodetextParameters a(CodetextParameters ct)
	{
		// Copies font, font mode, alignment, back and fore colours, location, space, 2D display
		// text and no-wrap from ct into a new object. The checksum set on ct in the builder is not
		// among the copied fields.
		CodetextParameters cp = new CodetextParameters();
		// The font is passed through generation.ff.a before being set, while the other values are
		// set as read.
		cp.setFont(com.belvovio.signature.internal.c.a.b.generation.ff.a(ct.getFont()));
		cp.setFontMode(ct.getFontMode());
		cp.setAlignment(ct.getAlignment());
		cp.setBackColor(ct.getBackColor());
		cp.setColor(ct.getColor());
		cp.setLocation(ct.getLocation());
		// Space is wrapped in a new Unit built from ct.getSpace(), so pm holds its own Unit
		// instance.
		cp.setSpace(new Unit(ct.getSpace()));
		cp.setTwoDDisplayText(ct.getTwoDDisplayText());
		cp.setNoWrap(ct.getNoWrap());		
		return cp;
	}

}
