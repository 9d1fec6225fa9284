/*
 * Maps PDF stream filter names to decoder objects, so callers can look up the decoder that a
 * stream's filter entry names. The table is filled once in the constructor and afterwards only
 * read through getFilter, which rejects names it does not hold.
 */
package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Contains known filters.
 
*/
public class FilterRegistry
{
	/**
	 * One decoder instance is stored under a filter's full and abbreviated names, and sometimes
	 * under several filters, so every stream using those names shares that instance.
	 */
	private final IGenericDictionary<PdfName, FilterDecoder> filters = new Dictionary<PdfName, FilterDecoder>();

	/**
	 Creates new instance of FilterRegistry class.
	*/
	public FilterRegistry()
	{
		FlateDecoder _flateDecoder = new FlateDecoder();
		new NullFilter2();
		NoOpRunLengthFilter _runLengthDecoder = new NoOpRunLengthFilter();
		LzwDecoder _lzwDecoder = new LzwDecoder();
		NoOpImageFilter _dctDecoder = new NoOpImageFilter();
		NoOpEncodeFilter _ascii85Decoder = new NoOpEncodeFilter();
		NoOpFilter _ccittFilter = new NoOpFilter();
		NoOpDecodeFilter _adobeImageFilter = new NoOpDecodeFilter();
		PassThroughFilter _passThroughFilter = new PassThroughFilter();
		NullFilter _identityDecoder = new NullFilter();
		// Names are registered in pairs; for example FlateDecode and Fl both resolve to the same
		// FlateDecoder instance.
		filters.addItem(PdfName.FlateDecode, _flateDecoder);
		filters.addItem(PdfName.Fl, _flateDecoder);
		filters.addItem(PdfName.DCTDecode, _passThroughFilter);
		filters.addItem(PdfName.DCT, _passThroughFilter);
		filters.addItem(PdfName.LZWDecode, _lzwDecoder);
		filters.addItem(PdfName.LZW, _lzwDecoder);
		filters.addItem(PdfName.ASCII85Decode, _runLengthDecoder);
		filters.addItem(PdfName.A85, _runLengthDecoder);
		filters.addItem(PdfName.ASCIIHexDecode, _dctDecoder);
		filters.addItem(PdfName.AHx, _dctDecoder);
		filters.addItem(PdfName.RunLengthDecode, _ascii85Decoder);
		filters.addItem(PdfName.RL, _ascii85Decoder);
		filters.addItem(PdfName.CCITTFaxDecode, _ccittFilter);
		filters.addItem(PdfName.CCF, _ccittFilter);
		filters.addItem(PdfName.DecodeImage, _adobeImageFilter);
		// JPXDecode has no short name here and shares the pass-through copier with DCTDecode, so
		// its data is copied out unchanged.
		filters.addItem(PdfName.JPXDecode, _passThroughFilter);
		filters.addItem(PdfName.Crypt, _identityDecoder);
	}

	/**
	 Gets filter decoder by its name.
	 
	 @param filterName a name of filter decoder
	 @return a filter decoder associated with specified name
	*/
	public final FilterDecoder getFilter(PdfName filterName)
	{
		// An unregistered name raises an IOException whose message includes the name; a registered
		// name always yields a decoder, because every stored value is a newly constructed object.
		if (!filters.containsKey(filterName))
			throw new IOException(StringHelper.format("Unknown stream filter is encountered: {0}", filterName));
		return filters.get_Item(filterName);
	}
}
