package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Выражает возможные виды скоростей перехода.
*/
public class TransitionSpeed
{
	/**
	 Таблица для сравнения индекса скорости перехода и её названия.
	*/
	private static final NameTable speeds = new NameTable(1, new String[]
	{
		"slow",
		"med",
		"fast"
	});
	/**
	 Преобразует название скорости перехода в её код.
	 
	 @param speed Название скорости перехода.
	 @return Код скорости перехода.
	*/
	public static int parseSpeed(String speed)
	{
		// Unknown names fall back to code 0 instead of throwing. Codes follow table order.
		return speeds.contains(speed) ? speeds.indexOf(speed) : 0;
	}
	/**
	 Преобразует код скорости перехода в её название.
	 
	 @param index Код скорости перехода.
	 @return Название скорости перехода.
	*/
	public static String formatSpeed(int index)
	{
		return speeds.nameAt(index);
	}
}
