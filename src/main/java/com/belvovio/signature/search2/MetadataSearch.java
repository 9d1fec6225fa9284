/*
 * Reads tags from an image document and adds one metadata signature per distinct tag name to a
 * search result. search checks the processor type and that metadata options exist, rewinds the
 * input stream and loads it as a RasterImage. It then reads all tags once and pairs each
 * MetadataSearchOptions entry with each tag through addMetadataSignature, which drops names
 * already collected. The collected signatures are copied into the result, a trace count is
 * reported, and the loaded image is disposed in a finally block.
 */
package com.belvovio.signature.search2;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.metadata.ImageTagConverter;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.ms.System.Console;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.pipeline.steps.search.SearchDocument;

import java.io.InputStream;
import java.util.Iterator;

/// <summary>
/// Document metadata searching handler
/// </summary>
public class MetadataSearch extends InstanceRegistry<MetadataSearch> implements SearchHandler
{
	/**
	 * Reads image tags only when the processor is a VectorImageSearch with an image, or the
	 * SearchDocument of a page-based image (TIFF), and there is at least one metadata option.
	 * Otherwise the result is returned unchanged.
	 */
	@Override
	public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) throws Exception
	{
		VectorImageSearch imageContext = Operators.as(searchProcessor, VectorImageSearch.class);
		if ((imageContext != null && imageContext.getImage() != null) || Operators.is(searchProcessor, SearchDocument.class))
		{
			// With no metadata options nothing is loaded, so the input stream is left untouched.
			if (searchProcessor.getSearchOptions().getMetadataOptions().size() > 0)
			{

				Stream inputStream = searchProcessor.getInputDataSource().getStream();
				// Earlier steps may have read the stream; rewinding lets Image.load see it from
				// the start. A non-seekable stream is read from its current position.
				if (inputStream.canSeek())
				{
					// seek from the beginning of the stream
					inputStream.seek(0L, 0);
				}

				InputStream stream = inputStream.toInputStream();
				// The cast sits outside the try, so a ClassCastException from it is not wrapped in
				// BelvoVioSignatureException.
				RasterImage ri = (RasterImage) Image.load(stream);
				try
				{
					TiffDataType[] allTags = ImageTagConverter.readTags(ri);
					MetadataSignatureCollection spd = new MetadataSignatureCollection();
					Iterator<SearchOptions> optItr = searchProcessor.getSearchOptions().getMetadataOptions().iterator();
					try
					{
						while(optItr.hasNext()) 
						{
							MetadataSearchOptions mso = Operators.as(optItr.next(), MetadataSearchOptions.class);
							// Options of other types add nothing but still pass through the cancel
							// check below.
							if (mso !=null)
							{
								for(TiffDataType tag : allTags)
								{
									addMetadataSignature(mso, spd, tag);
								}
							}
							// Cancellation is checked after each option, so signatures already
							// collected for earlier options are kept and still copied into the
							// result.
							if (searchProcessor.isCancelRequested())
							{
								break;
							}
						}
					}
					finally
					{
						if (Operators.is(optItr, IDisposable.class))
							((IDisposable)optItr).dispose();
					}
					Iterator<MetadataSignature> spdItr = spd.iterator();
					try
					{
						while (spdItr.hasNext())
						{
							result.addSignature(spdItr.next());
						}
					}
					finally
					{
						if (Operators.is(spdItr, IDisposable.class))
							((IDisposable)spdItr).dispose();
					}
					searchProcessor.traceSearchCount(6);
				}
				catch (Exception e)
				{
					// Any failure, including the RuntimeException thrown by addMetadataSignature,
					// is rethrown carrying only the message, not the original exception as cause.
					throw new BelvoVioSignatureException(e.getMessage());
				}
				finally
				{
					if (Operators.is(ri, IDisposable.class))
						((IDisposable)ri).dispose();
				}
			}	
		}

		return result;
	}

	private void addMetadataSignature(MetadataSearchOptions mso, MetadataSignatureCollection spd, TiffDataType tag)
	{
		try
		{
			ImageMetadataSignature signature = new ImageMetadataSignature(tag, mso.getSignatureSettings());
			// Deduplication is by name, so the first option to produce a name keeps it: with tags
			// X and Y and options A then B, two signatures result, both carrying A's search
			// options.
			if (!spd.contains(signature.getName()))
			{
				signature.setSearchOptions(mso);
				spd.add(signature);
			}
		}
		catch (Exception e)
		{
			// The failing tag's id and value are printed before the error is rethrown unchecked;
			// search then catches and rewraps it.
			Console.writeLine("Error on adding item #" + tag.getId() + " " + tag.getValue() + ": " + e);

			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a signature from the given settings alone, with no search options attached and no
	 * check against duplicates.
	 */
	public static ImageMetadataSignature createMetadataSignature(SignatureSettings settings, TiffDataType tag) throws Exception
	{
		return new ImageMetadataSignature(tag, settings);
	}

	@Override
	protected Class<MetadataSearch> getClazz()
	{
		return MetadataSearch.class;
	}

	public static MetadataSearch create()
	{
		return getInstance(MetadataSearch.class);
	}

}
