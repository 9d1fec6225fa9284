/*
 * Keeps stream contents in fixed 64 KiB pages held in a list, with one page at a time loaded as
 * the working page. Every read and write goes through getCurrentPage, which maps the position to a
 * page index, stores the previous working page back into the list (compressed when compressPages
 * is set) and loads or allocates the requested one. Length is tracked apart from the pages, and
 * toByteArray and readByteAt are built on read.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.coreexceptions.StreamReadException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.compression.PageCompressor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

////
 //A stream class handling large files by splitting it into pages
 //and optionally compressing them.
////
public class PagedMemoryStream extends Stream
{
	private final boolean compressPages;
	/**
	 * Highest byte offset written so far, or the value last given to setLength; read stops here.
	 */
	private long length;
	private final static int PAGE_SIZE = 64 * 1024;
	private final List<byte[]> pages;
	private byte[] currentPage;
	/**
	 * -1 means no page is loaded yet, so the first call to getCurrentPage always selects a page.
	 */
	private int currentPageIndex = -1;
	private long position;
	private final byte[] singleByte = new byte[1];

	public PagedMemoryStream()
	{
		this(null, false);
	}

	public PagedMemoryStream(byte[] buffer_0)
	{
		this(buffer_0, false);
	}

	public PagedMemoryStream(boolean compressPages)
	{
		this(null, compressPages);
	}

	public PagedMemoryStream(byte[] buffer_0, boolean compressPages)
	{
		this.pages = new List<byte[]>(100);
		this.compressPages = compressPages;

		if (buffer_0 != null)
		{
			this.write(buffer_0, 0, buffer_0.length);
		}

		// Writing the initial buffer advances the position, so it is reset to make later reads
		// start at the beginning.
		this.position = 0;
	}

	private byte[] getCurrentPage()
	{
		// Position 70000 gives page 1 and offset 70000 - 65536 = 4464; list slots up to that index
		// that do not exist yet are filled with null.
		int pageIndex = (int)(this.position / PAGE_SIZE);

		while (this.pages.size() <= pageIndex)
		{
			this.pages.addItem(null);
		}

		if (this.currentPageIndex != pageIndex)
		{
			// In compressed mode the list holds compressed bytes for every page except the working
			// one, which is compressed only when another page is selected.
			if (this.compressPages)
			{
				if (this.currentPage != null)
				{
					this.pages.set(this.currentPageIndex, PageCompressor.compress(this.currentPage));
				}

				if (this.pages.get(pageIndex) == null)
				{
					// A page never written is allocated zero-filled.
					this.currentPage = new byte[PAGE_SIZE];
				}
				else
				{
					this.currentPage = PageCompressor.decompress(this.pages.get(pageIndex));
				}
			}
			else
			{
				if (this.currentPage != null)
				{
					this.pages.set_Item(this.currentPageIndex, this.currentPage);
				}

				if (this.pages.get_Item(pageIndex) == null)
				{
					this.currentPage = new byte[PAGE_SIZE];
				}
				else
				{
					this.currentPage = this.pages.get_Item(pageIndex);
				}
			}
			this.currentPageIndex = pageIndex;
		}

		return this.currentPage;
	}

	private int getPageOffset()
	{
		return (int)(this.position % PAGE_SIZE);
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return true;
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	@Override
	public long getLength()
	{
		return this.length;
	}

	@Override
	public final long getPosition()
	{
		return this.position;
	}

	@Override
	public final void setPosition(long value)
	{
		this.position = value;
	}

	@Override
	public int read(byte[] buffer_0, int offset, int count)
	{
		int bytesRead = 0;
		// The count is capped at the bytes left before length, and each pass copies at most up to
		// the end of the current page.
		int remaining = Math.min(count, (int) (this.length - this.position));
		do
		{
			int bytesInPage = Math.min(remaining, PAGE_SIZE - this.getPageOffset());

			System.arraycopy(this.getCurrentPage(), this.getPageOffset(), buffer_0, offset + bytesRead, bytesInPage);

			remaining -= bytesInPage;
			bytesRead += bytesInPage;
			this.position += bytesInPage;
		}
		while (remaining > 0);

		return bytesRead;
	}

	@Override
	public long seek(long offset, int origin)
	{
		// Origin 0 sets an absolute position and 1 moves relative to the current one; any other
		// origin value throws NotSupportedException.
		switch (origin)
		{
			case 0:

				this.position = offset;
				break;

			case 1:

				this.position += offset;
				break;

			default:

				throw new NotSupportedException();
		}

		return this.position;
	}

	@Override
	public void setLength(long value)
	{
		// Only changes the reported length; no page is trimmed or allocated.
		this.length = value;
	}

	@Override
	public final void write(byte[] buffer_0, int offset, int count)
	{
		int bytesToWrite;
		do
		{
			// Splits the write at page boundaries: 100000 bytes written from position 0 go out as
			// 65536 and then 34464.
			bytesToWrite = Math.min(count, PAGE_SIZE - this.getPageOffset());

			this.length = Math.max(this.length, this.position + bytesToWrite);

			System.arraycopy(buffer_0, offset, this.getCurrentPage(), this.getPageOffset(), bytesToWrite);

			count -= bytesToWrite;
			offset += bytesToWrite;
			this.position += bytesToWrite;
		}
		while (count > 0);
	}

	@Override
	public int readByte()
	{
		int result = 0;
		// readByteAt advances the position by one; masking to 0..255 keeps -1 free to signal the
		// end of the data.
		if (this.position >= this.length)
		{
			return -1;
		}
		else
		{
			result = readByteAt((int)this.position) & 0xff;
			return result;
		}
	}

	@Override
	public void writeByte(byte value)
	{
		this.length = Math.max(this.length, this.position + 1);
		this.getCurrentPage()[this.getPageOffset()] = value;
		this.position++;
	}

	@Override
	public void flush()
	{
	}

	/**
	 * Moves the position to offset, reads one byte through read and leaves the position just past
	 * it; a read that yields no byte throws StreamReadException.
	 */
	public byte readByteAt(int offset)
	{
		this.setPosition(offset);

		int count = this.read(this.singleByte, 0, 1);
		if (count != 1)
		{
			throw new StreamReadException("Can not read one byte from stream! Offset : " + offset);
		}

		return this.singleByte[0];
	}

	/**
	 * Reads from position 0 through length and then restores the caller's position.
	 */
	public byte[] toByteArray()
	{
		long savedPosition = this.position;
		this.position = 0;

		byte[] buffer_0 = new byte[(int)this.length];
		this.read(buffer_0, 0, (int)this.length);

		this.position = savedPosition;
		return buffer_0;
	}

	@Override
	protected void dispose(boolean disposing)
	{
		this.pages.clear();
		this.currentPage = null;
		super.dispose(disposing);
	}
}
