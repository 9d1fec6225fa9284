/*
 * Places the human-readable text of a 1D component in three segments: a left block and a right
 * block, each ten modules wide, and a four-module block near the middle. When primaryText is set,
 * an ExpandedStackedLayout built from it and the addition text follows as the next layout.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutEngine;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.c.a.b.internal.text.TextSegment2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * 1D component whose human-readable text is split into three segments
 */
public class TextBarcodeComponent extends LinearBarcodeComponent
{

	/**
	 * Creates the component with the specified parameters.
	 */
	public TextBarcodeComponent( BarcodeParameters codetextParameters, String text, String codeText, CodetextParameters textSettings, String additionText, String additionCodeText, CodetextParameters additionTextSettings, ShapeFactory shapeFactory )
	{
		super( codetextParameters, text, codeText, textSettings, additionText, additionCodeText, additionTextSettings, shapeFactory );
	}

	/**
	 * Next layout of the structure.
	 */
	@Override
	protected LayoutEngine nextLayout()
	{
		if ( StringHelper.isNullOrEmpty( primaryText ) )
			return null;

		return new ExpandedStackedLayout( parameters, primaryText, additionText, additionCodeText, resources );
	}

	/**
	 * Three segments of text area
	 */
	@Override
	protected TextSegment2[] getTextPositions( LayoutContext info )
	{
		int module = info.getSpec().getVariant();
		// The margin is half a module but at least 1, so module 1 gives 1 and module 4 gives 2.
		int margin = MathUtil.maxOf( 1, module / 2 );
		Element2 element = info.getElement();
		// width / module is integer division. With module 2, width 100 and scale 1: 2 * (50 - 5) /
		// 2 = 45, so center is 46.
		int center = margin + TypeHelper.toInt( MathUtil.round( ( double ) ( module * ( element.getWidth() / module - 5 ) / 2.0F * element.getScale() ) ), 14 );
		int totalWidth = element.getScaledWidth() - element.getSpacing();
		// Continuing that example with scaled width 100 and spacing 0, the segments are 0 to 21,
		// 46 to 55, and 79 to 100.
		return new TextSegment2[]
		{
			new TextSegment2( 0, margin + TypeHelper.toInt( MathUtil.round( ( double ) ( 10 * module * element.getScale() ) ), 14 ) ), new TextSegment2( center, margin + center + TypeHelper.toInt( MathUtil.round( ( double ) ( 4 * module * element.getScale() ) ), 14 ) ), new TextSegment2( totalWidth - margin - TypeHelper.toInt( MathUtil.round( ( double ) ( 10 * module * element.getScale() ) ), 14 ), totalWidth )
		};
	}
}
