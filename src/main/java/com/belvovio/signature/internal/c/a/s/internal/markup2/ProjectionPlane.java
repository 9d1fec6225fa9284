package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Выражает возможные плоскости проекции.
*/
public class ProjectionPlane
{
	/**
	 Таблица для сравнения индекса плоскости и её названия.
	*/
	private static final NameTable planes = new NameTable(1, new String[]
	{
		"XY",
		"ZX",
		"YZ"
	});
	/**
	 Преобразует название плоскости в её код.
	 
	 @param plane Название плоскости проекции.
	 @return Код плоскости проекции.
	*/
	public static int parsePlane(String plane)
	{
		// Names not in the table fall back to code 0 instead of throwing, so an unknown plane is
		// indistinguishable from that code.
		return planes.contains(plane) ? planes.indexOf(plane) : 0;
	}
	/**
	 Преобразует код плоскости в её название.
	 
	 @param index Код плоскости проекции.
	 @return Название плоскости проекции.
	*/
	public static String formatPlane(int index)
	{
		return planes.nameAt(index);
	}
}
