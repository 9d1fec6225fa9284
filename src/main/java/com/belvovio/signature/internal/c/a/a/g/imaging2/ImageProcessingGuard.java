/*
 * Keeps one entry per image, guarded by a single lock, that packs a reference count with a hash,
 * and uses it to decide whether a pixel filter runs. acquire increments the count and records a
 * hash. process applies the filter only when exactly one acquire is outstanding and the stored
 * hash matches. It picks a guarded or a plain delegating transform from a license flag. Then, in a
 * finally block, it decrements the count and drops the entry at zero.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.drawing.core.common.imaging.collections.KeyValueMap;

public final class ImageProcessingGuard {
	private static final KeyValueMap<RasterImage3> counts;
	
	// Packs a reference count (high 32 bits) and a hash (low 32 bits) into one long.
	static final class CountPacking {
		static int getCount(long v) {
			return (int)(v >>> 32);
		}
		
		static int getHash(long v) {
			return (int)v;
		}
		
		/**
		 * Example: v = 0x0000_0002_0000_00AB with count 3 gives 0x0000_0003_0000_00AB, and the
		 * hash bits stay as they were.
		 */
		static long withCount(long v, int count) {
			return (v & 0x0000_0000_FFFF_FFFFL) | ((long)count << 32);
		}
		
		/**
		 * The mask stops sign extension: for hash -1 an unmasked int would widen to all ones and
		 * overwrite the count bits.
		 */
		static long withHash(long v, int hash) {
			return (v & 0xFFFF_FFFF_0000_0000L) | (hash & 0x0000_0000_FFFF_FFFFL);
		}
	}
	
	private static final Object lock = new Object();
		
	static {
		counts = new KeyValueMap<>();
	}
	
	private static ImageProcessingGuard instance = new ImageProcessingGuard();
	
	public static ImageProcessingGuard getInstance() {
		return instance;
	}
	
	/**
	 * A missing entry starts from 0, so the first acquire yields count 1. The hash is overwritten
	 * on every call, so the last caller's effectHash is the one process checks.
	 */
	public final void acquire(RasterImage3 image, int effectHash) {
		synchronized (lock) {
			long value = 0L;
			if (counts.containsKey(image)) {
				value = counts.get(image);
			}
			
			value = CountPacking.withCount(value, CountPacking.getCount(value) + 1);
			value = CountPacking.withHash(value, effectHash);
			counts.put(image, value);
		}
	}
	
	private ImageProcessingGuard() {
	}
	
	public static void process(RasterImage3 image, Rectangle2 rect, PixelFilter filter) {
		boolean doTransform;
		synchronized(lock) {
			doTransform = counts.containsKey(image);
			if (doTransform) {
				long value = counts.get(image);
				// The class does not override hashCode, so callers must pass acquire the identity
				// hash of the singleton XOR the image hash. Two acquires with no process in
				// between leave count 2, and nothing is applied.
				doTransform = CountPacking.getCount(value) == 1 && CountPacking.getHash(value) == (instance.hashCode() ^ image.hashCode());
			}
		}
		
		try {
			if (doTransform) {
				PixelFilter transform;
				int result = LicenseDataReader.getFlagFromNode(image);
				LicenseState licenseState = LicenseProvider.getCurrentState();
				// Flag 1 always selects the guarded transform; flag 0 does so only in the
				// Evaluation state; any other flag uses the plain delegate.
				if ((result == 0 && licenseState == LicenseState.Evaluation) || (result == 1)) {
					transform = new GuardedTransform(image, filter);
				} else {
					transform = new TransformDelegate(filter);
				}
				// A copy of the rectangle is passed, so the filter never receives the caller's
				// instance.
				image.applyFilter(rect.copy(), transform);
			}
		} finally {
			// Runs even when filtering throws or is skipped, so each process call releases one
			// count. With no entry present, nothing changes.
			synchronized(lock) {
				if (counts.containsKey(image)) {
					long value = counts.get(image);
					int count = CountPacking.getCount(value) - 1;
				
					if (count == 0) {
						counts.remove(image);
					} else {
						value = CountPacking.withCount(value, count);
						counts.put(image, value);
					}
				}
			}
		}
	}
	
	static class GuardedTransform implements PixelFilter {
		private final PixelFilter delegate;
		private final RasterImage3 target;
		
		public GuardedTransform(RasterImage3 target, PixelFilter delegate) {
			this.delegate = delegate;
			this.target = target;
		}

		@Override
		public void apply(Rectangle2 rect, int[] pixels, Point2 screenPoint, Point2 point) {
			// The wrapper is keyed by the image hash XOR the salt hash, and it runs on the pixels
			// before the wrapped filter does.
			final int hash = this.target.hashCode() ^ WrapperCache.salt.hashCode();
			WrapperCache.getOrCreateWrapper(this.target, hash).apply(rect, pixels);
			this.delegate.apply(rect, pixels, screenPoint, point);
		}
	}
}
