/*
 * Presents a java.io.OutputStream as a write-only, forward-only Stream. write and flush go
 * straight to the wrapped target, while reading, seeking, resizing and setting the position throw
 * NotSupportedException2. Length and position report 0 because no bytes are counted as they pass
 * through.
 */
package com.belvovio.signature.internal.c.a.pd.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.interop.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamAdapter extends Stream {
	private final OutputStream target;

	public OutputStreamAdapter(OutputStream target) {
		this.target = target;
	}

	@Override
	public boolean canRead() {
		return false;
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public long getLength() {
		return 0;
	}

	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public void setPosition(long value) {
		throw new NotSupportedException2();
	}

	@Override
	public void flush() {
		// A checked IOException from the target becomes IOException2 with the same message and the
		// original as its cause, since this override declares no checked exceptions.
		try {
			this.target.flush();
		} catch (IOException e) {
			throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2(e.getMessage(), e);
		}
	}

	@Override
	public int read(@NotNull @Nullable byte[] buffer, int offset, int count) {
		throw new NotSupportedException2();
	}

	@Override
	public long seek(long offset, int origin) {
		throw new NotSupportedException2();
	}

	@Override
	public void setLength(long value) {
		throw new NotSupportedException2();
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		try {
			// Bytes are handed to the target without buffering on this side. Whether they reach
			// their destination before flush depends on the target stream.
			this.target.write(buffer, offset, count);
		} catch (IOException e) {
			throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2(e.getMessage(), e);
		}
	}
}
