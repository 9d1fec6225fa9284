package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Describes the type of font record.
 */
public enum RecordType {
	/**
	 * Ordinals follow declaration order from 0 to 24; inserting or reordering constants shifts
	 * them and changes isValidOrdinal.
	 */
	CopyrightNotice,
	FontFamily,
	FontSubfamily,
	UniqueFontId,
	FullName,
	Version,
	PostScriptName,
	TrademarkNotice,
	ManufacturerName,
	DesignerName,
	Description,
	URLVendor,
	URLDesigner,
	LicenseDescription,
	LicenseInfoUrl,
	PreferredFamily,
	PreferredSubfamily,
	CompatibleFull,
	SampleText,
	PostScriptCID,
	WwsFamilyName,
	WwsSubfamilyName,
	LightBackground,
	DarkBackground,
	VariationsPostScriptNamePrefix;

    /**
     * Returns a copy of the values.
     */
    public static RecordType[] copyValues()
    {
        // values() already returns a new array each call; callers may modify the result freely.
        return values().clone();
    }

    /**
     * Returns the value with the given name.
     */
    public static RecordType fromName(String stringValue)
    {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null.
        return Enum.valueOf(RecordType.class, stringValue);
    }

    /**
     * Checks whether a value with the given ordinal exists.
     */
    static boolean isValidOrdinal(int ordinalValue)
    {
        // Because ordinals are consecutive, this is true exactly for 0 to 24.
        RecordType[] values = RecordType.copyValues();
        for (RecordType value : values)
        {
            if (value.ordinal() == ordinalValue)
            {
                return true;
            }
        }
        return false;
    }
}
