/*
 * Base for page stores that move one page's chunk to and from a file-backed PageCache: subclasses
 * supply writing, reading and resizing, and reach the cache through the shared lock wrapper and
 * mapRegion.
 */
package com.belvovio.signature.internal.c.a.a.g.pagedstore;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.c.a.a.g.util.LockedObject;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public abstract class PageAccessor
{
	protected final LockedObject<PageCache> synchronizedCache;

	protected PageAccessor(PageCache cache)
	{
		this.synchronizedCache = new LockedObject<PageCache>(cache);
	}

	public abstract void writePage(int pageNumber, Chunk bufferChunk);

	public abstract void readPage(int pageNumber, Chunk bufferChunk);

	public abstract void setLength(long length);

	ByteBuffer mapRegion(PageCache cache, long offset, long length, FileChannel.MapMode mode)
	{
		return cache.mapRegion(mode, offset, length);
	}
}
