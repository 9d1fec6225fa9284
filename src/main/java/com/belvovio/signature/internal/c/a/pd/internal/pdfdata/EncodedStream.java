/*
 * Holds one PDF stream's encoded bytes together with the decoder and the dictionary that describe
 * them, and hands out either a decoded copy or a streaming decoder over those bytes. init
 * validates its inputs, rewrites the dictionary's Filter and Length entries to match the decoder
 * and data, keeps the dictionary, and then notifies the listeners registered through getCallbacks.
 * A lock is shared by the read, decode and init paths, and each returned stream is rewound to the
 * start first. Decoded output is built lazily and kept until it can no longer be read or dispose
 * drops it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfdata;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterChain;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterNames;
import com.belvovio.signature.internal.c.a.pd.internal.filters.StreamDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.events.ListenerList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EncodedStream implements PdfStreamHandle {

	private static final Logger LOGGER = DebugLog.getLogger(EncodedStream.class.getName());
	private final Object lock = new Object();
	private Stream originalData;
	private StreamDecoder decoder;
	private Stream decodedStream;
	private Stream seekableStream;
	private PdfDictionary2 params;
	/**
	 * Byte length of the encoded original data, not of the decoded output; it is also written as
	 * the dictionary's Length entry.
	 */
	private long length;
	/**
	 * Set by the instance initializer of callbacks, which runs before the constructor calls init,
	 * so even the first init fires it (with no listeners yet).
	 */
	private ChangeListener onChanged;
	// The initializer wires onChanged to notify every registered listener.
	private ListenerList<ChangeListener> callbacks = new ListenerList<ChangeListener>() {
		{
			onChanged = new ChangeListener() {
				@Override
				public void onChange() {
					for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
						ChangeListener item = (ChangeListener) iterator.next();
						item.onChange();
					}
				}
			};
		}
	};

	/**
	 * Instantiates a new encoded stream.
	 * 
	 * @param decoder
	 *            the decoder
	 * @param parameters
	 *            the parameters
	 * @param originalData
	 *            the original data
	 */
	public EncodedStream(StreamDecoder decoder, PdfDictionary2 parameters, Stream originalData) {
		init(decoder, parameters, originalData);
	}

	@Override
	public Stream getReadStream() {
		synchronized (this.lock) {
			// A decoder that cannot stream falls back to the fully decoded copy.
			if (!decoder.isStreamable()) {
				return getDecodedStream();
			}

			// The streaming decoder is reused while it stays readable and can be rewound; a
			// stream that cannot seek is recreated so each reader starts from the beginning.
			if (seekableStream == null || !seekableStream.canRead() || !seekableStream.canSeek()) {
				seekableStream = decoder.createDecodeStream(getOriginalStream(), 0, new Object[] { params });
			}

			// A reused stream can still sit where the last reader stopped, so it is moved back to
			// the start.
			if (seekableStream.canSeek())
				seekableStream.seek(0L, 0);

			return seekableStream;
		}
	}

	/**
	 * Get the Decoder.
	 * 
	 */
	public StreamDecoder getDecoder() {
		return decoder;
	}

	@Override
	public Stream getDecodedStream() {
		Stream result;
		synchronized (this.lock) {
			// The decoded copy is built once and reused until it becomes unreadable, for example
			// after dispose closes it.
			if (decodedStream == null || !decodedStream.canRead()) {
				// An unreadable source is replaced by an empty memory stream through init, which
				// also resets Length to 0 and fires the change listeners.
				if (!getOriginalStream().canRead())
					init(decoder, params, new MemoryStream2());

				// With swapping enabled the decoded bytes go to a temporary file instead of
				// memory.
				if (MemoryExtender.isSwapEnabled()) {
					String path = InternalHelper.getTempFilePath("");
					decodedStream = new FileStream2(path, 2, 3, 3);
				} else {
					decodedStream = new MemoryStream2();
				}

				decoder.decode(getOriginalStream(), decodedStream, 0, new Object[] { params });
			}

			decodedStream.seek(0L, 0);
			result = decodedStream;
		}
		return result;
	}

	@Override
	public PdfDictionary2 getParams() {
		return this.params;
	}

	@Override
	public long getLength() {
		return this.length;
	}

	@Override
	public Stream getOriginalStream() {
		Stream result;
		synchronized (lock) {
			// Every caller gets the same stream object, positioned at offset 0.
			originalData.seek(0L, 0);
			result = originalData;
		}
		return result;
	}

	@Override
	public void init(StreamDecoder decoder, PdfDictionary2 parameters, Stream originalData) {
		synchronized (lock) {
			if (decoder == null) {
				throw new ArgumentNullException2("decoder");
			}
			if (originalData == null) {
				throw new ArgumentNullException2("originalData");
			}
			this.decoder = decoder;
			this.originalData = originalData;
			this.decodedStream = null;
			// Old entries are removed first, so Filter and Length always describe the decoder and
			// data passed here, not earlier ones.
			parameters.remove("Length");
			parameters.remove("Filter");
			if (!parameters.containsKey("Filter") && decoder.getFilterType() != 0) {
				// Type 11 is a chain of filters, each written as a name into a list.
				if (decoder.getFilterType() != 11) {
					parameters.set("Filter",
							PdfObjectFactory.createName(FilterNames.getFilterName(decoder.getFilterType())));
				} else {
					FilterChain chain = (FilterChain) decoder;
					PdfObjectList filterList = PdfObjectFactory.createArray((PdfDocument) parameters);
					for (StreamDecoder filter : chain.getFilters()) {
						filterList.add(PdfObjectFactory.createName(FilterNames.getFilterName(filter.getFilterType())));
					}
					parameters.set("Filter", filterList);
				}
			}
			this.length = originalData.getLength();
			parameters.set("Length", PdfObjectFactory.createNumber(this.length));
			// A direct dictionary is kept as given; an indirect one is resolved to its target
			// dictionary; any other form is rejected.
			if (parameters.isDirect()) {
				this.params = parameters;
			} else if (parameters.isIndirect()) {
				this.params = parameters.asIndirect().getTarget().toDictionary();
			} else {
				throw new ArgumentException3("parameters");
			}
			if (onChanged != null)
				onChanged.onChange();
		}
	}

	@Override
	public void dispose() {
		// Each stream is closed in its own try, so a failure closing one is logged and does not
		// stop the other; the original data is left open.
		try {
			try {
				if (decodedStream != null) {
					decodedStream.close();
				}
			} catch (Exception exc) {
				LOGGER.log(Level.INFO, "Exception occur", exc);
			}
			try {
				if (seekableStream != null) {
					seekableStream.close();
				}
			} catch (Exception exc) {
				LOGGER.log(Level.INFO, "Exception occur", exc);
			}
		} finally {
			decodedStream = null;
			seekableStream = null;
		}
	}

	/**
	 * Listeners added here run on every later init, including the one that getDecodedStream
	 * triggers for an unreadable source.
	 */
	public ListenerList<ChangeListener> getCallbacks() {
		return callbacks;
	}
}
