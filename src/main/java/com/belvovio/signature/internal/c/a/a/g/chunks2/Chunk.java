package com.belvovio.signature.internal.c.a.a.g.chunks2;

/**
 * A chunk of a chunked buffer, holding its data and a lock object.
 */
public class Chunk {
	
	/**
	 * A dedicated lock, separate from data, since data can be null or swapped while the chunk is
	 * in use.
	 */
	private final Object lock = new Object();
	
	/**
	 * Gets the locking object for synchronization.
	 * @return The locking object for synchronization.
	 */
	public Object getLock() { return lock; }
	
	/**
	 * Null means the chunk holds no values. Readers then return the buffer's default.
	 */
	private Object data;
	
	/**
	 * Gets the contained data, or null if the data is cleared.
	 * @return The contained data, or null if the data is cleared.
	 */	
	@SuppressWarnings("unchecked")
	public final <T> T getData() { return (T)data; }
	
	/**
	 * Sets the contained data, or null if the data is cleared.
	 * @param value The contained data, or null if the data is cleared.
	 */
	public final <T> void setData(final T value) { data = value; }
	
	/**
	 * dirty, version and lastAccess are only stored here. Their meaning is set by whatever store
	 * reads and writes them.
	 */
	private boolean dirty;
	public final boolean isDirty() { return dirty; }
	public final void setDirty(final boolean value) { dirty = value; }
	
	private long version;
	public final long getVersion() { return version; }
	public final void setVersion(final long value) { version = value; }
	
	private long lastAccess;
	public final long getLastAccess() { return lastAccess; }
	public final void setLastAccess(final long value) { lastAccess = value; }
}
