package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies the address state of a Unicast IP address.
 */
public final class AddressState extends Enum
{
	private AddressState()
	{
	}

	/**
	 *  This is not a valid address.
	 */
	public final static int Invalid = 0;
	/**
	 *  This address is not yet verified as unique.
	 */
	public final static int Tentative = 1;
	/**
	 *  This address is duplicate.
	 */
	public final static int Duplicate = 2;
	/**
	 *  This address is no longer valid.
	 */
	public final static int Deprecated = 3;
	/**
	 *  This address is valid.
	 */
	public final static int Preferred = 4;
	static {
		Enum.register(new SimpleEnum(AddressState.class, Integer.class)
{{
	addConstant("Invalid",0);
	addConstant("Tentative",1);
	addConstant("Duplicate",2);
	addConstant("Deprecated",3);
	addConstant("Preferred",4);
}});
	}
}
