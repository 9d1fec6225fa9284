package com.belvovio.signature.internal.slides;

/**
 * Формат, представляемый в виде байтов, строки и XAML.
 */
interface TextFormat extends RenderHint
{
	/**
	 * Возвращает строковое представление формата.
	 * @return Строковое представление.
	 */
	String toXamlString();

	/**
	 * Возвращает представление формата в виде массива байтов.
	 * @return Массив байтов.
	 */
	byte[] toBytes();

	/**
	 * Возвращает XAML-представление для заданной фигуры.
	 * @param shape Фигура.
	 * @param options Параметры XAML.
	 * @return XAML-строка.
	 */
	String toXaml(IShape shape, XamlOptions options);
}
