/*
 * Collects bytes handed over one at a time into an array that grows in fixed steps. On the end
 * marker -1, it turns everything collected into a single BinaryDataCommand and places it on the
 * parser's command queue. parse returns true for every input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.commands.BinaryDataCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PclParserContext;

import java.io.InputStream;

public class ByteBufferHandler implements InputHandler
{

	private byte[] buffer;

	/**
	 * This is both the starting capacity and the growth step, so the 81st byte grows the array to
	 * 160 and the 161st to 240.
	 */
	private static final int BUFFER_SIZE = 80;

	private PclParserContext parser;

	private int length = 0;

	public ByteBufferHandler(PclParserContext parser)
	{

		buffer = new byte[BUFFER_SIZE];

		this.parser = parser;

		reset();

	}

	

	public boolean parse(int c, InputStream stream)
	{

		if (c == -1)
		{

			// An end marker with nothing buffered queues no command.
			if (length > 0)
			{

				// flush copies exactly length bytes, so the queued command holds its own array,
				// and the buffer can be replaced by a fresh 80-byte one for the next run.
				flush();

				// Buffer-state update

				buffer = new byte[BUFFER_SIZE];

				length = 0;

			}

			return true;

		}

		if (isFull())
		{

			grow();

		}

		buffer[length] = (byte) c;

		length++;

		return true;

	}

	

	private void flush()
	{
		BinaryDataCommand cmd = new BinaryDataCommand();

		cmd.setData(new byte[length]);

		System.arraycopy(buffer, 0, cmd.getData(), 0, cmd.getData().length);

		try
		{

			parser.getCommandsQueue().put(cmd);

		}

		catch (InterruptedException ex)
		{

			// An interrupt while putting onto the queue is rethrown unchecked, so parse declares
			// no exception.
			throw new RuntimeException("Exception catched: ", ex);

		}

	}

	

	private void grow()
	{

		byte[] tempBuffer = new byte[buffer.length + BUFFER_SIZE];

		System.arraycopy(buffer, 0, tempBuffer, 0, buffer.length);

		buffer = tempBuffer;

	}

	

	private void reset()
	{
	}

	

	public boolean isEmpty()
	{
		// True only while no byte has been collected since construction or the last flush.
		return (length < 1);

	}

	

	private boolean isFull()
	{

		return (length == buffer.length);

	}

}
