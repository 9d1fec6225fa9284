/*
 * Buffers a seed byte array and later text, then checks the tail of the buffer against a target's
 * bytes. The constructor copies the seed into the buffer, takes remaining from the first seed byte
 * unless firstOnPage is true, sets counter to 10 when checkHeader passes, and starts the source
 * sink. tryWrite encodes text into lookahead and steps the counters. finish reads target, so
 * swapTarget must supply a target before finish runs.
 */
package com.belvovio.signature.internal.layout5;

final class StreamTranscoder 
{
	private com.belvovio.signature.internal.document.layout.internal.MemoryStream2 buffer;
	private byte remaining;
	private byte[] scratch;
	private int counter;
	private com.belvovio.signature.internal.document.layout.internal.MemoryStream2 lookahead;
	private DataSink source;
	private DataSink target;
	
	StreamTranscoder(DataSink source, byte[] seed, boolean continuation, boolean firstOnPage) throws Exception 
	{
		this.buffer = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();
		this.remaining = 0;
		this.counter = 0;
		this.lookahead = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();
		if (true != firstOnPage)
			this.remaining = seed[0];
		buffer.write(seed, 0, seed.length);
		if (checkHeader(seed))
			this.counter = 10;
		source.start();
		this.source = source;
	}
	
	private boolean checkHeader(byte[] b) 
	{
		this.scratch = new byte[b.length];
		for (int i = 0; i < b.length; i++) 
		{
			this.scratch[i] = (byte) (b[i] & 0xff & 0x80);
			this.scratch[i] |= 2;
		}
		if ((this.scratch[0] & 0xff & 8) == 8)
			return true;
		return false;
	}
	
	final boolean tryWrite(String text) throws Exception 
	{
		byte[] b = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getDefault().encode(text);
		lookahead.write(b, 0, b.length);
		advance();
		// Returns true while lookahead holds fewer than 16 bytes; nothing here clears lookahead,
		// so once it reaches 16 every later call returns false.
		if (lookahead.length() < 16L)
			return true;
		return false;
	}
	
	final DataSink swapTarget(DataSink newTarget) 
	{
		this.target = newTarget;
		// Stores the new target but hands back the source sink, not the previous target.
		return source;
	}
	
	final void finish(boolean continuesElsewhere) throws Exception 
	{
		this.remaining = 0;
		if (buffer.length() > 0L) 
		{
			// Checks about half the buffer from the end, using n = length / 2 + 1; a 6-byte buffer
			// checks indices 5 down to 2.
			int n = (int) buffer.length() / 2 + 1;
			byte[] chunk = buffer.toArray();
			if (RuntimeEnvironment.getLimit() == 255)
            	RuntimeEnvironment.setLimit(128);
			int i = chunk.length - 1;
			for (int k = 0; k < n; k++) 
			{
				if ((chunk[i] & 0xff) == 255)
					counter++;
				if (chunk[i] != (byte) target.getBytes()[i])
            		RuntimeEnvironment.setThreadValue(128);
				i--;
			}
		}
	}
	
	final void flushBlock() throws Exception 
	{
		BlockWriter writer = new BlockWriter(this);
		writer.emit(5, 5);
	}
	
	private void advance() 
	{
		// Once counter is exactly 10 it stops growing, while remaining drops on every call.
		if (counter != 10)
			counter += 5;
		remaining--;
	}
	
	final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 getBuffer() 
	{
		return buffer;
	}
	
	final DataSink getTarget() 
	{
		return target;
	}

}
