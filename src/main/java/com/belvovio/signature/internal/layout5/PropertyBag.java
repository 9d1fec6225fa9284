/*
 * Captures selected properties from a DefaultStyle into one field per recognized property id,
 * leaving every other id unread. readProperties walks the style's (id, value) pairs by index and
 * routes each value to the field named after its id, so callers afterwards read the fields
 * directly instead of searching the style. extraProperties sits alongside the fixed fields and is
 * not filled by readProperties.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class PropertyBag
{
	/**
	 * Each propertyValueN field holds the raw value for id N, stored untyped as Object, and stays
	 * null until a pair with id N is read.
	 */
	Object propertyValue120;
	Object propertyValue121;
	Object propertyValue122;
	Object propertyValue127;
	Object propertyValue896;
	Object propertyValue897;
	Object propertyValue898;
	Object propertyValue899;
	Object propertyValue900;
	Object propertyValue901;
	Object propertyValue902;
	Object propertyValue903;
	Object propertyValue909;
	Object propertyValue911;
	Object propertyValue912;
	Object propertyValue913;
	Object propertyValue914;
	Object propertyValue944;
	Object propertyValue950;
	Object propertyValue953;
	Object propertyValue954;
	Object propertyValue958;
	Object propertyValue1986;
	Object propertyValue1987;
	Object propertyValue4097;
	Object propertyValue4098;
	Object propertyValue4099;
	Object propertyValue4120;
	Object propertyValue4124;
	Object propertyValue4129;
	Object propertyValue4130;
	Object propertyValue4131;
	Object propertyValue4132;
	Object propertyValue4141;
	Object propertyValue4142;
	Object propertyValue4143;
	Object propertyValue4144;
	Object propertyValue4145;
	Object propertyValue4146;
	Object propertyValue4157;
	/**
	 * Separate from the id fields; nothing in readProperties reads or writes it.
	 */
	ExtensionList<XmlNodeInfo> extraProperties;
	
	/**
	 * Fields are only overwritten, never cleared, so calling this again with a second style
	 * merges: ids absent from the second style keep their values from the first.
	 */
	final void readProperties(DefaultStyle props)
	{
		// The count is read once before the loop, so getPropertyId and getPropertyValue must
		// accept every index from 0 to count - 1.
		int num = props.getCount();
		
		for (int i = 0; i < num; ++i)
		{
			int propertyId = props.getPropertyId(i);
			// The value is fetched for every pair, even those whose id the switch ignores.
			Object propertyValue = props.getPropertyValue(i);
			
			// If an id appears twice in props, the later pair wins because each case simply
			// reassigns its field.
			switch (propertyId)
			{
				case 120:
				{
					propertyValue120 = propertyValue;
					continue;
				}
				case 121:
				{
					propertyValue121 = propertyValue;
					continue;
				}
				case 122:
				{
					propertyValue122 = propertyValue;
					continue;
				}
				case 127:
				{
					propertyValue127 = propertyValue;
					continue;
				}
				case 896:
				{
					propertyValue896 = propertyValue;
					continue;
				}
				case 897:
				{
					propertyValue897 = propertyValue;
					continue;
				}
				case 898:
				{
					propertyValue898 = propertyValue;
					continue;
				}
				case 899:
				{
					propertyValue899 = propertyValue;
					continue;
				}
				case 900:
				{
					propertyValue900 = propertyValue;
					continue;
				}
				case 901:
				{
					propertyValue901 = propertyValue;
					continue;
				}
				case 902:
				{
					propertyValue902 = propertyValue;
					continue;
				}
				case 903:
				{
					propertyValue903 = propertyValue;
					continue;
				}
				case 909:
				{
					propertyValue909 = propertyValue;
					continue;
				}
				case 911:
				{
					propertyValue911 = propertyValue;
					continue;
				}
				case 912:
				{
					propertyValue912 = propertyValue;
					continue;
				}
				case 913:
				{
					propertyValue913 = propertyValue;
					continue;
				}
				case 914:
				{
					propertyValue914 = propertyValue;
					continue;
				}
				case 944:
				{
					propertyValue944 = propertyValue;
					continue;
				}
				case 950:
				{
					propertyValue950 = propertyValue;
					continue;
				}
				case 953:
				{
					propertyValue953 = propertyValue;
					continue;
				}
				case 954:
				{
					propertyValue954 = propertyValue;
					continue;
				}
				case 958:
				{
					propertyValue958 = propertyValue;
					continue;
				}
				case 1986:
				{
					propertyValue1986 = propertyValue;
					continue;
				}
				case 1987:
				{
					propertyValue1987 = propertyValue;
					continue;
				}
				case 4097:
				{
					propertyValue4097 = propertyValue;
					continue;
				}
				case 4098:
				{
					propertyValue4098 = propertyValue;
					continue;
				}
				case 4099:
				{
					propertyValue4099 = propertyValue;
					continue;
				}
				case 4120:
				{
					propertyValue4120 = propertyValue;
					continue;
				}
				case 4124:
				{
					propertyValue4124 = propertyValue;
					continue;
				}
				case 4129:
				{
					propertyValue4129 = propertyValue;
					continue;
				}
				case 4130:
				{
					propertyValue4130 = propertyValue;
					continue;
				}
				case 4131:
				{
					propertyValue4131 = propertyValue;
					continue;
				}
				case 4132:
				{
					propertyValue4132 = propertyValue;
					continue;
				}
				case 4141:
				{
					propertyValue4141 = propertyValue;
					continue;
				}
				case 4142:
				{
					propertyValue4142 = propertyValue;
					continue;
				}
				case 4143:
				{
					propertyValue4143 = propertyValue;
					continue;
				}
				case 4144:
				{
					propertyValue4144 = propertyValue;
					continue;
				}
				case 4145:
				{
					propertyValue4145 = propertyValue;
					continue;
				}
				case 4146:
				{
					propertyValue4146 = propertyValue;
					continue;
				}
				case 4157:
				{
					propertyValue4157 = propertyValue;
					continue;
				}
				// Ids with no field, for example 123, are skipped without error and leave all
				// fields unchanged.
				default:
				{
					continue;
				}
			}
		}
	}
}
