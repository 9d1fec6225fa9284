/*
 * Lists the slide layout kinds as byte constants from -1 to 34 and, in a static block, registers
 * every one of them under its own name through a PlainEnumInfo handed to the Enum base class. The
 * private constructor means no instance is ever created, so the class only holds constants and
 * their registration.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Represents the layout of a slide.
 * 
 */
public final class SlideLayoutType extends Enum
{
	/**
	 * The slide is based on a layout that does not match any of the
	 * SlideLayoutType values.
	 */
	public static final byte Custom = -1, Title = 0, Text = 1, TwoColumnText = 2, Table = 3, TextAndChart = 4,
			ChartAndText = 5, Diagram = 6, Chart = 7, TextAndClipArt = 8, ClipArtAndText = 9, TitleOnly = 10, Blank = 11,
			TextAndObject = 12, ObjectAndText = 13, Object = 14, TitleAndObject = 15, TextAndMedia = 16,
			MediaAndText = 17, ObjectOverText = 18, TextOverObject = 19, TextAndTwoObjects = 20, TwoObjectsAndText = 21,
			TwoObjectsOverText = 22, FourObjects = 23, VerticalText = 24, ClipArtAndVerticalText = 25,
			VerticalTitleAndText = 26, VerticalTitleAndTextOverChart = 27, TwoObjects = 28, ObjectAndTwoObject = 29,
			TwoObjectsAndObject = 30, SectionHeader = 31, TwoTextAndTwoObjects = 32, TitleObjectAndCaption = 33,
			PictureAndCaption = 34;
	/**
	 * The anonymous PlainEnumInfo subclass fills its table in an instance initializer that runs
	 * when the class is first loaded; the string given to addConstant spells each field name
	 * exactly. A constant added to the field list is registered only if a matching addConstant
	 * line is added here as well.
	 */
	static
	{
		// Byte.class matches the declared byte type of the constants, which is also why Custom can
		// be the negative value -1.
		register(new PlainEnumInfo(SlideLayoutType.class, Byte.class)
		{
			{
				addConstant("Custom", Custom);
				addConstant("Title", Title);
				addConstant("Text", Text);
				addConstant("TwoColumnText", TwoColumnText);
				addConstant("Table", Table);
				addConstant("TextAndChart", TextAndChart);
				addConstant("ChartAndText", ChartAndText);
				addConstant("Diagram", Diagram);
				addConstant("Chart", Chart);
				addConstant("TextAndClipArt", TextAndClipArt);
				addConstant("ClipArtAndText", ClipArtAndText);
				addConstant("TitleOnly", TitleOnly);
				addConstant("Blank", Blank);
				addConstant("TextAndObject", TextAndObject);
				addConstant("ObjectAndText", ObjectAndText);
				addConstant("Object", Object);
				addConstant("TitleAndObject", TitleAndObject);
				addConstant("TextAndMedia", TextAndMedia);
				addConstant("MediaAndText", MediaAndText);
				addConstant("ObjectOverText", ObjectOverText);
				addConstant("TextOverObject", TextOverObject);
				addConstant("TextAndTwoObjects", TextAndTwoObjects);
				addConstant("TwoObjectsAndText", TwoObjectsAndText);
				addConstant("TwoObjectsOverText", TwoObjectsOverText);
				addConstant("FourObjects", FourObjects);
				addConstant("VerticalText", VerticalText);
				addConstant("ClipArtAndVerticalText", ClipArtAndVerticalText);
				addConstant("VerticalTitleAndText", VerticalTitleAndText);
				addConstant("VerticalTitleAndTextOverChart", VerticalTitleAndTextOverChart);
				addConstant("TwoObjects", TwoObjects);
				addConstant("ObjectAndTwoObject", ObjectAndTwoObject);
				addConstant("TwoObjectsAndObject", TwoObjectsAndObject);
				addConstant("SectionHeader", SectionHeader);
				addConstant("TwoTextAndTwoObjects", TwoTextAndTwoObjects);
				addConstant("TitleObjectAndCaption", TitleObjectAndCaption);
				addConstant("PictureAndCaption", PictureAndCaption);
			}
		});
	}

	/**
	 * Private and empty so that only the static constants are used.
	 */
	private SlideLayoutType()
	{
	}
}
