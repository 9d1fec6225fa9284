/*
 * Keeps a copy of a RasterImage's ARGB32 pixels for one rectangle in an IntBuffer obtained from a
 * MemoryScope. The constructor fills the buffer: PartialAreaProcessor splits the rectangle into
 * regions and runs PartialPixelLoader on each, which asks the image for that region's pixels and
 * copies them in. saveRegion runs the reverse task, ArgbPixelSaver, which copies each region out
 * of the buffer and saves it to the image. The buffer is row-major with its bounds' width as the
 * row stride, and both directions map a region to a buffer offset the same way.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterloading;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.imaging.system.MulticastDelegate;

public class RasterImageCache extends DisposableObject implements PixelLoaderSource {
    private final RasterImage image;

    private final IntBuffer buffer;
    
    private MemoryScope memoryManager;
	
	@Override
	public final MemoryScope getMemoryManager() {
		return memoryManager;
	}
	
	@Override
	public final void setMemoryManager(MemoryScope value) {
		memoryManager = value;
	}

    public RasterImageCache(RasterImage image) {
        // Caches the whole image, using the image's own buffer settings.
        this(image, image.getBounds(), image.getBufferSettings());
    }

    public RasterImageCache(RasterImage image, Rectangle bufferBounds, MemoryScope allocator) {
        this.image = image;
        // The buffer must exist before loading, since the loader created two lines below writes
        // into it.
        buffer = allocator.allocateIntBuffer(bufferBounds);
		memoryManager = allocator;
        // Loading runs inside the constructor, so the cache is already filled when construction
        // returns.
        PartialAreaProcessor.processRegionWithListener(bufferBounds, new PartialPixelLoader(image, buffer, allocator), image);
    }

    private Rectangle getBufferBounds() {
        return buffer.getBounds();
    }

    public final void saveRegion(RegionCallback regionSaver) {
        // Uses the current memoryManager, which setMemoryManager may have replaced since
        // construction; the load used the allocator passed to the constructor.
        PartialAreaProcessor.processRegionWithListener(getBufferBounds(), new ArgbPixelSaver(image, buffer, regionSaver, memoryManager), image);
    }

    @Override
    protected void releaseManagedResources() {
        buffer.dispose();
        super.releaseManagedResources();
    }

    private static class ArgbPixelSaver extends RegionTask {
        private final IntBuffer buffer;

        private final RegionCallback callback;

        public ArgbPixelSaver(RasterImage image, IntBuffer buffer, RegionCallback callback, MemoryScope allocator) {
            super(image, allocator);
            this.buffer = buffer;
            this.callback = callback;
        }

        @Override
        public void processRegion(Rectangle region) {
            // The long multiply keeps width times height from overflowing int before it reaches
            // the allocator.
            int[] pixels = (int[])AllocatorFactory.getAllocator(1).allocateArray(int.class, (long)region.getWidth() * region.getHeight());
            Rectangle bufferBounds = buffer.getBounds();
            // Gives the buffer offset of the region's top-left pixel: buffer left 10, top 20 and
            // width 100 with region left 15 and top 23 give 3 * 100 + 5 = 305.
            int sourceOffset = ((region.getTop() - bufferBounds.getTop()) * bufferBounds.getWidth()) + region.getLeft() - bufferBounds.getLeft();
            // Equal widths make the region's rows contiguous in the buffer, so a single copy does
            // the job. Otherwise each row is copied separately, with the source moving by the
            // buffer width and the target by the region width.
            if (region.getWidth() == bufferBounds.getWidth()) {
                IntBuffer.copyToIntArray(buffer, sourceOffset, pixels, 0, pixels.length);
            } else {
                long targetOffset = 0;
                for (int i = 0; i < region.getHeight(); i++) {
                    IntBuffer.copyToIntArray(buffer, sourceOffset, pixels, targetOffset, region.getWidth());
                    targetOffset += region.getWidth();
                    sourceOffset += bufferBounds.getWidth();
                }
            }

            if (callback != null) {
                // The callback gets the same array that is saved next, so any changes it makes to
                // the pixels are saved to the image.
                callback.invoke(region, pixels);
            }

            image.saveArgb32Pixels(region, pixels);
        }

        @Override
        public long getPixelSize() {
            // Four bytes per ARGB32 pixel; getRowBytes and getRegionBytes use this value.
            return 4;
        }
    }

    private static class PixelBufferLoader implements IPartialArgb32PixelLoader {
        private final IntBuffer buffer;

        public PixelBufferLoader(IntBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public final void process(Rectangle pixelsRect, int[] pixels, Point sourceTopLeft, Point imageSize) {
            Rectangle bufferBounds = buffer.getBounds();
            // Uses the same offset rule as ArgbPixelSaver, here to place the delivered pixels into
            // the buffer.
            int bufferOffset = ((pixelsRect.getTop() - bufferBounds.getTop()) * bufferBounds.getWidth()) + pixelsRect.getLeft() - bufferBounds.getLeft();
            if (pixelsRect.getWidth() == bufferBounds.getWidth()) {
                IntBuffer.copyFromIntArray(pixels, 0, buffer, bufferOffset, pixels.length);
            } else {
                int y = 0;
                for (int i = 0; i < pixelsRect.getHeight(); i++) {
                    IntBuffer.copyFromIntArray(pixels, y, buffer, bufferOffset, pixelsRect.getWidth());
                    y += pixelsRect.getWidth();
                    bufferOffset += bufferBounds.getWidth();
                }
            }
        }
    }

    private static class PartialPixelLoader extends RegionTask {
        private final PixelBufferLoader loader;

        public PartialPixelLoader(RasterImage image, IntBuffer buffer, MemoryScope allocator) {
            super(image, allocator);
            this.loader = new PixelBufferLoader(buffer);
        }

        @Override
        public void processRegion(Rectangle region) {
            // Each pixel block passed to the loader's process method is copied into the shared
            // buffer at its rectangle.
            image.loadPartialArgb32Pixels(region, loader);
        }

        @Override
        public long getPixelSize() {
            return 4;
        }
    }

    public abstract static class RegionCallback extends MulticastDelegate {
        public abstract void invoke(Rectangle region, int[] pixels);

        /**
         * Runs invoke through AsyncDispatcher with the region and pixels captured; endInvoke
         * passes the result on to AsyncDispatcher.end.
         */
        public final IAsyncResult beginInvoke(final Rectangle region, final int[] pixels, AsyncCallback callback, Object object) {
            return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, object) {
                @Override
                public void execute() {
                    RegionCallback.this.invoke(region, pixels);
                }
            });
        }

        public final void endInvoke(IAsyncResult asyncResult) {
            AsyncDispatcher.end(this, asyncResult);
        }
    }

    private abstract static class RegionTask implements MemoryEstimatingProcessor {
        protected final RasterImage image;
		private final MemoryScope memoryManager;
		
		protected RegionTask(RasterImage image, MemoryScope memoryManager) {
			this.image = image;
			this.memoryManager = memoryManager;
		}

        @Override
        public final MemoryScope getMemoryManager() {
			return memoryManager;
		}
		
		@Override
		public final void setMemoryManager(MemoryScope value) {
			// The memory manager is fixed by the constructor, so any call here throws.
			throw new NotSupportedException("Memory manager change is not allowed because it is injected through the constructor");
		}

        @Override
        public abstract void processRegion(Rectangle region);

        @Override
        public abstract long getPixelSize();

        @Override
        public final long getRegionBytes(Rectangle region) {
            // A region's byte count is its height times its row bytes: a region 20 wide and 10
            // high at 4 bytes per pixel needs 10 * 80 = 800.
            return region.getHeight() * getRowBytes(region);
        }

        @Override
        public final long getRowBytes(Rectangle region) {
            return region.getWidth() * getPixelSize();
        }
    }
}
