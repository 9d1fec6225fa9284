package com.belvovio.signature.internal.fonts2;

public class VendorNames
{
	private static String names[] =
	{
		"Reserved",
		"Agfa Division, Miles Inc.",
		"Bitstream Inc.",
		"Linotype Company",
		"The Monotype Corporation plc",
		"Adobe Systems Inc.",
		"Bigelow & Holmes"
	};
	
	// Vendor codes above the last known vendor (6) fall back to reserved (0).
	public static int validateVendorIndex(int vendorContent)
	{
		// Negative values are not clamped and come back unchanged.
		return (vendorContent <= 6 ? vendorContent : 0);
	}

}
