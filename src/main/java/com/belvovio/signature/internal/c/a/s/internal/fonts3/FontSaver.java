package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 Предоставляет методы для сохранения внутреннего состояния шрифта в указанном формате.
*/

public abstract class FontSaver
{
	/**
	 Сохраняет внутреннее состояние шрифта в поток.
	*/
	public abstract void save();

	protected Font2 font;
	protected Stream2 stream;

	/**
	 Создает объект для сохранения шрифта указанного типа.
	 @param fontArgument шрифт, чье внутреннее состояние будет сохранено.
	 @param destinationStream поток, в который будет сохранено состояние шрифта.
	 @return Экземпляр FontSaver для данного типа шрифта.
	*/
	public static FontSaver create(Font2 fontArgument, com.belvovio.signature.internal.io4.Stream2 destinationStream)
	{
		// The checks run in order, and the first matching type picks the saver. A font matching
		// several of these types gets the earliest one.
		FontSaver fontSaver;
		if (TypeHelper.is(fontArgument, SynchronizedFont.class))
		{
			fontSaver = new GlyphClosureCollector();

		}
		else if (TypeHelper.is(fontArgument, TrueTypeFont.class))
		{
			fontSaver = new TrueTypeSubsetWriter();
		}
		else if (TypeHelper.is(fontArgument, Type1Font.class))
		{
			fontSaver = new Type1FontConverter();
		}
		else if (TypeHelper.is(fontArgument, GlyphMapFont.class))
		{
			fontSaver = new SignatureBytesReader();
		}
		else
		{
			// Any other font type is rejected with FontException.
			throw new FontException("Font saving error. Saving of requested font type is not supported.");
		}

		// font and stream are assigned only after construction, so saver constructors cannot use
		// them.
		fontSaver.font = fontArgument;
		fontSaver.stream = destinationStream;
		return fontSaver;
	}
}
