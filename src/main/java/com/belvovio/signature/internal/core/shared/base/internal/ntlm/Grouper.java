/*
 * Defines the negotiate flags as int bit masks; each mask listed with a literal is a single bit,
 * so a set of flags is combined with bitwise OR and tested with AND. The static block registers a
 * name for each mask with Decoder, under the Grouper class and the Integer type.
 */
package com.belvovio.signature.internal.core.shared.base.internal.ntlm;

import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.Flags;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 NTLM negotiate flags.
 */
@Flags
public final class Grouper extends Decoder {
	
	/**
	 * Private, so the class is used only through its static constants.
	 */
	private Grouper() {
	}

	public static final int negotiateUnicode  = 1; 
	public static final int negotiateOem = 2; 
	public static final int requestTarget = 4; 
	public static final int negotiateNtlm = 512;
	public static final int negotiateDomainSupplied = 4096; 
	public static final int negotiateWorkstationSupplied = 8192,
	negotiateAlwaysSign = 32768; 
	public static final int negotiateNtlm2Key = 524288; 
	public static final int negotiate128 = 536870912; 
	// 0x80000000 narrowed to an int value
	public static final int negotiate56 = TypeHelper.castToInt(2147483648L, 10); 
	
	static {
		// The numbers registered here repeat the constants above, so changing one of them needs
		// the same change in this block.
		Decoder.register(new Decoder.FlagsEnumInfo(Grouper.class, Integer.class) {
			{
				addValue("NegotiateUnicode", 1L);
				addValue("NegotiateOem", 2L);
				addValue("RequestTarget", 4L);
				addValue("NegotiateNtlm", 512L);
				addValue("NegotiateDomainSupplied", 4096L);
				addValue("NegotiateWorkstationSupplied", 8192L);
				addValue("NegotiateAlwaysSign", 32768L);
				addValue("NegotiateNtlm2Key", 524288L);
				addValue("Negotiate128", 536870912L);
				addValue("Negotiate56", negotiate56);
			}
		});
	}

}
