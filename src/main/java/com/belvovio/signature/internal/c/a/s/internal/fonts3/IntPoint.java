package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Представляет точку
*/
public class IntPoint
{
	/**
	 Возвращает или устанавливает координату X
	*/
	public int x;
	/**
	 Возвращает или устанавливает координату Y
	*/
	public int y;
}
