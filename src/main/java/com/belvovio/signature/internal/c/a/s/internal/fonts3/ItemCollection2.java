package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;

public class ItemCollection2 extends CollectionBase
{
	/**
	 Создает экземпляр класса
	*/
	ItemCollection2()
	{
	}

	/**
	 Добавляет элемент в коллекцию
	 @param exc Элемент
	*/

	public final void add(Point2 exc)
	{
		getInnerList().addItem(exc);
	}

	/**
	 Получает элемент по позиции
	 @param index Позиция
	 @return Элемент по позиции
	*/

	public final Point2 get(int index)
	{
		return (Point2)getInnerList().get_Item(index);
	}

	/**
	 * Indexed access goes through get, so every item is cast to Point2. A non-Point2 item fails
	 * with ClassCastException.
	 */
	@Override
	public Object get_Item(int i) {
		return get(i);
	}

}
