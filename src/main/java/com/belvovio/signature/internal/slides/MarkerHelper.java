/*
 * Copies chart marker settings between an IMarker and its MarkerElement markup. applyMarkerData
 * reads the markup into the marker, and applyMarkerProvider writes the marker back only when
 * hasMarkerData finds something to keep. Symbol -1 means no symbol on both paths.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkerElement;
import com.belvovio.signature.internal.slides.internal.drawingml.ShapeProperties;

class MarkerHelper
{
	public static void applyMarkerData(IMarker result, MarkerElement marker, ConversionContext2 context)
	{
		// The symbol is reset first, so a null marker leaves the result with no symbol.
		result.setSymbol(-1);
		if (marker == null)
		{
			return;
		}

		if (marker.getSymbol() != null)
		{
			result.setSymbol(marker.getSymbol().getValue());
		}

		if (marker.getSize() != null)
		{
			// Masking keeps the low 16 bits, so a size of -1 becomes 65535.
			result.setSize(marker.getSize().getValue() & 0xFFFF);
		}

		ShapeFormatSerializer.writeFormat(result.getFormat(), marker.getSpPr(), context);
		((Marker)result).getData().setExtLst(marker.getExtLst());
	}

	public static void applyMarkerProvider(IMarker marker, ValueProvider<MarkerElement> markerFact,
			ExportContext exportContext)
	{
		if (markerFact == null || !hasMarkerData(marker))
		{
			return;
		}

		// The element is created only after the early return, so a marker with no symbol, size or
		// format adds nothing.
		MarkerElement marker2 = markerFact.invoke();

		if (marker.getSymbol() != -1)
		{
			marker2.createSymbol().setValue(marker.getSymbol());
		}
		// Sizes 5 and 0 are both left out of the markup.
		if (marker.getSize() != 5 && marker.getSize() != 0)
		{
			marker2.createSize().setValue(marker.getSize() & 0xFFFF);
		}

		ShapeFormatSerializer.applyFormat(marker.getFormat(), new ValueProvider<ShapeProperties>()
		{
			@Override
			public String getDelegateId()
			{
				// The id combines marker2's identity hash code with a fixed suffix, tying this
				// provider to that element.
				return System.identityHashCode(marker2)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_MarkerElementData.AddSpPr()";
			}

			public ShapeProperties createSpPr()
			{
				return marker2.createSpPr();
			}

			@Override
			public Object invoke()
			{
				return createSpPr();
			}
		}, exportContext, null, false);

		marker2.setExtLst(((Marker)marker).getData().getExtLst());
	}

	static boolean hasMarkerData(IMarker marker)
	{
		// True when a format is present, the size is non-zero or a symbol is set; a size of 5
		// passes here but is not written.
		return ShapeFormatSerializer.hasFormat(marker.getFormat(), null) || marker.getSize() != 0
				|| marker.getSymbol() != -1;
	}
}
