package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix.ModeDecoder;
import com.belvovio.signature.internal.components.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.components.engine.barcode.internal.streams.BitStream;

/**
 * Core image processor class.
 */
public abstract class ImageProcessorBase
{
	/**
	 * Stores the cache
	 */
	protected ResultCache cache;
	/**
	 * Result of processing
	 */
	protected StringBuilderHelper result;

	/**
	 * Current state
	 */
	private int state;

	/**
	 * Returns the current state.
	 *
	 * @return Current state.
	 */
	protected int getState()
	{
		return state;
	}

	/**
	 * Sets the new state.
	 *
	 * @param value New state.
	 */
	protected void setState(int value)
	{
		state = value;
	}

	/**
	 * Processes given image
	 *
	 * @param stream
	 * @param length
	 */
	protected abstract void process(BitStream stream, int length);

	/**
	 * Processes given image.
	 *
	 * @param stream Stream that should be processed.
	 * @return Result after processing, or null if processing failed.
	 */
	public StringBuilderHelper processImage(BitStream stream)
	{
		// Any RuntimeException from process is turned into a null result. Other throwables
		// propagate.
		try
		{
			long length = stream.getLength();
			process(stream, (int) length);
		}
		catch (RuntimeException ex)
		{
			return null;
		}

		// Returns whatever process left in result. If process never assigned it, this is null too.
		return this.result;
	}

	/**
	 * Stores parsed instances of {@link ModeDecoder}
	 */
	public static class ResultCache
	{
		/**
		 * The map of Decoders parsed
		 */
		private final Dictionary2<Integer, ModeDecoder> entries = new Dictionary2<>();

		/**
		 * Stores given value under given key unless the key is already present
		 *
		 * @param key   Cache key
		 * @param value The Decoder
		 */
		public void addIfAbsent(Integer key, ModeDecoder value)
		{
			// The first value stored under a key wins, and later adds for that key are ignored.
			if (!entries.containsKey(key))
			{
				entries.add(key, value);
			}
		}

		/**
		 * Returns codec stored in a cache under given key
		 *
		 * @param key Cache key
		 * @return Returns codec stored in cache under given key, or null if there is none
		 */
		public ModeDecoder get(Integer key)
		{
			// A missing key yields null rather than an exception.
			if (entries.containsKey(key))
			{
				return entries.get(key);
			}
			return null;
		}
	}
}
