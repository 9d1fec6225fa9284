/*
 * Supplies stream operators as Runnable objects over the shared operand stack: building a decoding
 * filter, and reading bytes, lines, hex data or a file name from a PsReaderObject. Operators that
 * push a result follow it with a boolean, and on failure some push only the boolean. createFilter
 * pops a decoder name, lets the decoder take its own parameters, then pops the data source, which
 * toStreamSource wraps. It pushes the PsReaderObject that createFilterStream builds. The pop order
 * fixes the expected stack layout: source deepest, any parameters above it, the name on top.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.core.lib.ps.internal.buffers.PsByteBuffer;
import com.belvovio.signature.internal.c.a.i.internal.decoders.DctDecoder;
import com.belvovio.signature.internal.core.lib.ps.internal.decoders.StreamDecoder;
import com.belvovio.signature.internal.c.a.i.internal.filters.DecoderFactory;
import com.belvovio.signature.internal.c.a.i.internal.hex.HexStringDecoder;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsReaderObject;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.core.lib.ps.internal.operands.OperatorContext;
import com.belvovio.signature.internal.core.lib.ps.internal.readers.DecoderReader;
import com.belvovio.signature.internal.components.rendering.engine.internal.readers.ProcedureReader;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Arrays;

public class FilterOperators extends OperatorBase
{
	public FilterOperators()
	{
		// Each instance gets its own new OperatorContext; that context is the one toStreamSource
		// hands to a ProcedureReader.
		super(new OperatorContext());
	}

	public final Runnable createFilter()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				OperandStack stack = getOperandStack();
				// The name must be on top; readParameters runs before the source is popped because
				// it takes any parameters lying above the source.
				StreamDecoder decoder = DecoderFactory.createDecoder(stack.popString());
				decoder.readParameters(stack);
				decoder.setSource(toStreamSource(stack.popValue()));
				stack.push(createFilterStream(decoder));
			}
		};
	}

	public final Runnable createTestNotEmpty()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				OperandStack stack = getOperandStack();
				PsReaderObject source = (PsReaderObject)stack.popValue();

				// A negative readByte means the end of the data. A byte pushes two values (byte,
				// true), while the end pushes only false, so the stack depth differs by case.
				int nextByte = source.getReader().readByte();
				if (nextByte >= 0)
				{
					stack.push(nextByte);
					stack.push(true);
				}
				else
				{
					stack.push(false);
				}
			}
		};
	}

	public final Runnable createFilterStream()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				OperandStack stack = getOperandStack();
				PsString str = stack.popAs(PsString.class);
				PsReaderObject source = stack.popAs(PsReaderObject.class);

				byte[] bytes = str.getBuffer().getArray();
				int offset = str.getBuffer().getOffset();
				// The read fills the string's backing array at its offset, and Math.max turns a
				// negative result at end of data into 0. Example: length 10 and 4 bytes read
				// zeroes bytes 4 to 9 and pushes a 4-byte substring with false; a result of -1
				// gives an empty substring with false.
				int bytesRead = Math.max(0, source.getReader().read(bytes, offset, str.getLength()));
				// The string's bytes from index bytesRead up to the string length are zeroed.
				Arrays.fill(bytes, offset + bytesRead, offset + str.getLength(), (byte)0);

				// Only a full-length read pushes true. A short read pushes the substring read with
				// false.
				boolean available = (bytesRead == str.getLength());
				stack.push(available ? str : new PsString(str, 0, bytesRead));
				stack.push(available);
			}
		};
	}

	public final Runnable createFlushFilter()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				PsReaderObject source = (PsReaderObject)getOperandStack().popValue();
				// The loop consumes and discards every remaining byte until readByte reports the
				// end; nothing is pushed.
				while (source.getReader().readByte() >= 0)
				{
				}
			}
		};
	}

	public final Runnable createPushState()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				getOperandStack().push(getFonts());
			}
		};
	}

	public final Runnable createReadStringFromSource()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				OperandStack stack = getOperandStack();
				PsString str = (PsString)stack.popValue();
				PsReaderObject source = (PsReaderObject)stack.popValue();

				PsByteBuffer bytes = str.getBuffer();
				// readLine writes into the string's array at its offset. A result of 0 or less
				// pushes the original string with false; otherwise a substring of bytesRead bytes
				// is pushed with true.
				int bytesRead = source.getReader().readLine(bytes.getArray(), bytes.getOffset());
				boolean available = (bytesRead > 0);
				stack.push(available ? new PsString(str, 0, bytesRead) : str);
				stack.push(available);
			}
		};
	}

	public final Runnable createGetFileName()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				OperandStack stack = getOperandStack();
				PsReaderObject source = (PsReaderObject)stack.popValue();

				String fileName = source.getReader().getFileName();
				// With no file name only false is pushed, so a consumer must test the boolean
				// before popping a name.
				boolean available = (fileName != null);
				if (available)
				{
					stack.push(fileName);
				}

				stack.push(available);
			}
		};
	}

	public final Runnable createPopFalse()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				// The top operand is discarded whatever it is, and false is always pushed.
				getOperandStack().popValue();
				getOperandStack().push(false);
			}
		};
	}

	public final Runnable createReadHexString()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				OperandStack stack = getOperandStack();
				PsString str = (PsString)stack.popValue();
				PsReaderObject source = (PsReaderObject)stack.popValue();

				for (int i = 0; i < str.getLength(); i++)
				{
					// The string is filled in place one decoded byte at a time, and -1 ends the
					// loop early. Example: length 4 with data ending after 2 bytes pushes a 2-byte
					// substring and false; a full fill pushes the original string and true.
					int value = HexStringDecoder.readByte(source.getReader());
					if (value == -1)
					{
						stack.push(new PsString(str, 0, i));
						stack.push(false);
						return;
					}

					str.setByte(i, (byte)value);
				}

				stack.push(str);
				stack.push(true);
			}
		};
	}

	/**
	 * A string becomes a tokenizer over its text, an array is read through a ProcedureReader bound
	 * to this context, and a reader object gives its existing reader. Any other type yields null.
	 */
	private PsTokenizer toStreamSource(Object source)
	{
		if (TypeHelper.isInstanceOf(source, PsString.class))
		{
			return new PsTokenizer(TypeHelper.castTo(source, PsString.class).getText());
		}
		else if (TypeHelper.isInstanceOf(source, PsArray.class))
		{
			ProcedureReader reader = new ProcedureReader(getContext(), TypeHelper.castTo(source, PsArray.class));
			return new PsTokenizer(reader);
		}
		else if (TypeHelper.isInstanceOf(source, PsReaderObject.class))
		{
			return TypeHelper.castTo(source, PsReaderObject.class).getReader();
		}

		return null;
	}

	/**
	 * Creates a filter stream as a source of filter and returns it.
	 *
	 */
	private static PsReaderObject createFilterStream(StreamDecoder decoder)
	{
		// The decoder is read through a DecoderReader wrapped in a PsTokenizer; the second
		// constructor argument is true only for a DctDecoder.
		return new PsReaderObject(new PsTokenizer(new DecoderReader(decoder)),
			(decoder instanceof DctDecoder));
	}
}
