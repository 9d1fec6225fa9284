/*
 * Shares one EventNameSet wrapper per stream identity, with reference counting. resolve finds or
 * creates the wrapper and adds a reference, and release drops one and removes the entry when the
 * count reaches zero or below. Both work under one lock, so lookup, creation and removal of an
 * entry don't interleave. releaseSource releases the shared wrapper behind a ChartAxis and then
 * disposes the ChartAxis.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.Resolver;

public class StreamCache implements Resolver {
	private Dictionary<EventNameSet.StreamIdentity, EventNameSet> cache = new Dictionary<>();
	private Object lock = new Object();
	private static Resolver instance;

	protected StreamCache() {
	}

	public static Resolver getInstance() {
		// Created on the first call and reused after.
		return instance != null ? instance : (instance = new StreamCache());
	}

	@Override
	public final EventNameSet resolveDefault(Stream2 stream) {
		// Passes false, so the given stream is never disposed here.
		return this.resolve(stream, false);
	}

	@Override
	public final EventNameSet resolve(Stream2 stream, boolean ownsStream) {
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}

		synchronized (lock) {
			EventNameSet syncStream = null;

			EventNameSet.StreamIdentity streamIdentity = new EventNameSet.StreamIdentity(stream);
			// The one-element array serves as an out-parameter for tryGetValue.
			EventNameSet[] holder = new EventNameSet[] { syncStream };
			boolean flag = !this.cache.tryGetValue(streamIdentity,
					holder);
			syncStream = holder[0];

			if (flag) {
				syncStream = new EventNameSet(stream);
				// For a new wrapper, release runs here before the entry is cached, and
				// addReference runs below before it is returned.
				syncStream.release();
				cache.addItem(streamIdentity, syncStream);
			}

			// When the cached wrapper holds a different stream with the same identity and the
			// caller handed over ownership, the passed stream is disposed, since only the cached
			// one is kept.
			if (!stream.equals(syncStream.getWrappedStream()) && ownsStream) {
				stream.dispose();
			}

			syncStream.addReference();
			return syncStream;
		}
	}

	@Override
	public final void release(EventNameSet syncStream) {
		if (syncStream == null) {
			throw new ArgumentNullException("syncStream");
		}

		synchronized (lock) {
			Stream2 stream = syncStream.getWrappedStream();

			EventNameSet syncStream2 = null;

			EventNameSet.StreamIdentity streamIdentity = new EventNameSet.StreamIdentity(stream);
			EventNameSet[] holder = new EventNameSet[] { syncStream2 };
			boolean flag = this.cache.tryGetValue(streamIdentity,
					holder);
			syncStream2 = holder[0];

			// A stream with no cache entry is ignored.
			if (flag) {
				syncStream2.release();
				if (syncStream2.getRefCount() <= 0) {
					this.cache.removeItemByKey(streamIdentity);
				}
			}
		}
	}

	public final void releaseSource(ChartAxis camera) {
		if (camera != null && !camera.isDisposed()) {
			synchronized (camera.get()) {
				// The shared wrapper is released only when the camera doesn't dispose its own
				// stream. The camera itself is disposed either way.
				if (!camera.isDisposeStream()) {
					EventNameSet[] holder = new EventNameSet[] { null };
					boolean flag = EventNameSet.findSharedStream(camera,
							holder);
					if (flag) {
						getInstance().release(holder[0]);
					}
				}

				camera.dispose();
				camera = null;
			}
		}
	}
}
