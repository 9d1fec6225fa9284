package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Выражает возможные типы границы.
*/
public class BorderStyle2
{
	/**
	 Таблица для сравнения индекса типа границы и его названия.
	*/
	private static final NameTable borderStyles = new NameTable(1, new String[]
	{
		"none",
		"single",
		"thick",
		"double",
		"hairline",
		"dot",
		"dash",
		"dotDash",
		"dashDotDot",
		"triple",
		"thinThickSmall",
		"thickThinSmall",
		"thickBetweenThinSmall",
		"thinThick",
		"thickThin",
		"thickBetweenThin",
		"thinThickLarge",
		"thickThinLarge",
		"thickBetweenThinLarge",
		"wave",
		"doubleWave",
		"dashedSmall",
		"dashDotStroked",
		"threeDEmboss",
		"threeDEngrave",
		"HTMLOutset",
		"HTMLInset"
	});
	/**
	 Преобразует название типа границы в его код.
	 
	 @param style Название типа границы.
	 @return Код типа границы.
	*/
	public static int parseBorderStyle(String style)
	{
		// Unknown names fall back to code 0 instead of throwing. Codes follow table order, so
		// inserting an entry shifts every later code.
		return borderStyles.contains(style) ? borderStyles.indexOf(style) : 0;
	}
	/**
	 Преобразует код типа границы в его название.
	 
	 @param index Код типа границы.
	 @return Название типа границы.
	*/
	public static String formatBorderStyle(int index)
	{
		return borderStyles.nameAt(index);
	}
}
