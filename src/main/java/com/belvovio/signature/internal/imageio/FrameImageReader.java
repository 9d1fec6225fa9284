/*
 * Implements an ImageIO reader for GIF data. setInput copies the whole source into memory and
 * clears any earlier parse. The first query that needs the structure runs ensureParsed, which
 * reads the blocks, collapses a block list made only of several frames into one composited frame,
 * and records each frame's transparent index. The parsed header, frame list and transparency map
 * are then shared with PaletteProvider, which builds indexed palettes, and with FrameRenderer,
 * which draws frames. read renders frame 0 at once and hands later frames out as LazyFrameImage
 * instances that are drawn on demand.
 */
package com.belvovio.signature.internal.imageio;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifHeader;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifImage2;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.formats.ChunkReader;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopy;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class FrameImageReader extends ImageReader {
	private MemoryStream2 input = null;

	/**
	 * Full byte copy of the buffered input, handed to every FrameMetadata as its raw bytes.
	 */
	private byte[] imageBytes = null;
	private boolean initialized = false;
	private GifImage2 header = null;
	private GifHeader palette = null;
	private List<GifFrame> frames = null;
	private int frameCount = 0;
	/**
	 * When true, getImageTypes reports a 4-byte ABGR type instead of an indexed one; the flag is
	 * also passed to FrameRenderer.
	 */
	private boolean multiFrame = false;
	/**
	 * Set when ensureParsed has replaced several frames with one composited frame; passed on to
	 * FrameMetadata.
	 */
	private boolean mergedPalette = false;
	/**
	 * Maps a frame index to that frame's transparent palette index (0..255); frames without a
	 * transparent GraphicControlExtension have no entry.
	 */
	private Map<Integer, Integer> transparentIndices = new HashMap<Integer, Integer>();

	private PaletteProvider colorModels = null;
	private FrameRenderer imageProvider = null;

	public FrameImageReader(ImageReaderSpi originatingProvider) {
		super(originatingProvider);
	}

	@Override
	public void setInput(Object stream, boolean seekForwardOnly, boolean ignoreMetadata) {
		// The base class stores the source and flags first; a null source only drops the memory
		// copy, while any other value goes through the one-argument overload, which resets parse
		// state and buffers the data.
		super.setInput(stream, seekForwardOnly, ignoreMetadata);
		if (stream == null) {
			input = null;
		} else {
			setInput(stream);
		}
	}

	@Override
	public void setInput(Object stream) {
		// Every field derived from a previous parse is cleared so that ensureParsed runs again for
		// the new source.
		initialized = false;
		header = null;
		palette = null;
		frames = null;
		frameCount = 0;
		multiFrame = false;
		mergedPalette = false;
		transparentIndices = new HashMap<Integer, Integer>();
		colorModels = null;
		imageProvider = null;
		if (stream instanceof Stream2) {
			input = StreamCopy.readAll((Stream2) stream);
		} else if (stream instanceof ImageInputStream) {
			try {
				input = ImageConverter.convert((ImageInputStream) stream);
			} catch (IOException e) {
				// A failed conversion leaves input null, so the check below turns it into an
				// IllegalArgumentException.
				input = null;
			}
		}
		if (input == null)
			throw new IllegalArgumentException("Incorrect input type!");
		imageBytes = input.toArray();
	}

	@Override
	public void dispose() {
		input = null;
		imageBytes = null;
		header = null;
		palette = null;
		frames = null;
		// After dispose the reader needs setInput again, which creates a new transparency map.
		transparentIndices = null;
		colorModels = null;
		imageProvider = null;
	}

	@Override
	public int getNumImages(boolean ignoreMetadata) throws IOException {
		// Parsing happens on first use; the count is taken after any merge, so a file made only of
		// several frames reports 1.
		ensureParsed();
		return frameCount;
	}

	@Override
	public int getWidth(int frameIndex) throws IOException {
		// checkImageIndex rejects only negative indices; an index past the end reaches
		// frames.get_Item.
		checkImageIndex(frameIndex);
		ensureParsed();
		return frames.get_Item(frameIndex).getWidth();
	}

	@Override
	public int getHeight(int frameIndex) throws IOException {
		checkImageIndex(frameIndex);
		ensureParsed();
		return frames.get_Item(frameIndex).getHeight();
	}

	@Override
	public Iterator<ImageTypeSpecifier> getImageTypes(int frameIndex) throws IOException {
		checkImageIndex(frameIndex);
		ensureParsed();
		java.util.List<ImageTypeSpecifier> l= new ArrayList<ImageTypeSpecifier>(1);
		// Merged or multi-frame input is described as ABGR; a lone frame gets an indexed type
		// built from its palette.
		if (multiFrame) {
			l.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR));
		} else {
			PixelBuffer pixelBuffer = colorModels.buildPaletteEntry(frameIndex);		
			byte[] transp = null;
			// Alpha table: every palette entry is opaque (0xFF) except the transparent index,
			// which gets alpha 0; there is no table when transparentIndex is -1.
			if (pixelBuffer.transparentIndex >= 0) {
				transp = new byte[pixelBuffer.width];
				Arrays.fill(transp, (byte) 0xFF);
				transp[pixelBuffer.transparentIndex] = 0;
			}	
			// PaletteProvider stores the entry count in width and the bit depth in height, so this
			// creates an 8-bit indexed type over the 256-entry arrays.
			l.add(ImageTypeSpecifier.createIndexed(pixelBuffer.redValues, pixelBuffer.greenValues, pixelBuffer.blueValues, transp, pixelBuffer.height, DataBuffer.TYPE_BYTE));
		}
		return l.iterator();
	}

	@Override
	public IIOMetadata getStreamMetadata() throws IOException {
		return null;
	}

	@Override
	public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
		checkImageIndex(imageIndex);
		ensureParsed();
		GifFrame frame = frames.get_Item(imageIndex);

		// A frame with no transparency entry passes null, which FrameMetadata turns into -1.
		return new FrameMetadata(header, palette, frame,
				this.transparentIndices.get(imageIndex), imageBytes, this.mergedPalette);
	}

	@Override
	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
		checkImageIndex(imageIndex);
		
		ensureParsed();
		if (param == null)
			param= getDefaultReadParam();
		// Indices past the last frame yield null rather than an exception.
		if (imageIndex >= frames.size())
			return null;

		BufferedImage bi = null;

		// Frame 0 is rendered immediately; later frames get a canvas-sized LazyFrameImage whose
		// createImage defers to imageProvider.renderFrame.
		if (imageIndex == 0) {
			bi = imageProvider.renderFrame(imageIndex);
		} else {
			bi = new LazyFrameImage(palette.getWidth(), palette.getHeight(), imageProvider.getImageType(), imageIndex,
					imageProvider);
		}
		return bi;
	}

	/**
	 * Synchronized so that concurrent callers parse once; initialized is set only at the end, so
	 * an exception during parsing leaves the next call to try again.
	 */
	private synchronized void ensureParsed() {
		if (!initialized) {
			if (input == null)
				throw new IllegalArgumentException("input object was not set");

			SubStream subStream = new SubStream(input);
			ChunkReader reader = new ChunkReader();
			// The chunk reader's result is cast to GifImage2; its header also gives the canvas
			// size used for lazy frames in read.
			header = (GifImage2) reader.readChunks(subStream, null);
			palette = header.getHeader();

			/*
			 * If we have multiple GIF frames, we combine them into a single GifFrame.
			 */
			GifBlock[] gifBlocks = header.getBlocks();
			boolean allAreFrames = allFrames(gifBlocks);
			// The merge applies only when every block is a frame and there are at least two; the
			// block list is then rebuilt as one fresh GraphicControlExtension followed by the
			// composited frame.
			if (allAreFrames && gifBlocks.length > 1) {
				header.clear();
				header.addBlock(new GraphicControlExtension());
				GifFrame mergedFrame = mergeFrames(header, gifBlocks);
				header.addBlock(mergedFrame);

				mergedPalette = true;
			}

			// The blocks are fetched again because the merge may have replaced them.
			GifBlock[] blocks = header.getBlocks();
			frames = new List<GifFrame>();
			for (GifBlock block : blocks) {
				if (block instanceof GifFrame) {
					frames.addItem((GifFrame) block);
					frameCount++;
				} else if (block instanceof GraphicControlExtension) {
					GraphicControlExtension e = ((GraphicControlExtension) block);
					if (e.isTransparent()) {
						// The entry is filed under frameCount before the next frame increments it,
						// so it belongs to the frame that follows; e.g. blocks [GCE(transparent
						// 5), frame, frame] give {0: 5}. The mask keeps the value in 0..255.
						this.transparentIndices.put(frameCount,
								(int) (e.getTransparentColorIndex() & (int) 0xff));
					}
				}
			}

			// A merged result is a single frame, so mergedPalette must also force multiFrame.
			if (frames.size() > 1 || mergedPalette)
				multiFrame = true;

			// Both helpers share the same header, frame list and transparency map objects.
			colorModels = new PaletteProvider(header, frames, this.transparentIndices);
			imageProvider = new FrameRenderer(header, frames, multiFrame, colorModels);

			initialized = true;
		}
	}

	/**
	 * Returns true for an empty array, which is why the caller also checks the length.
	 */
	private boolean allFrames(GifBlock[] blocks) {
		for (GifBlock block : blocks) {
			if (!(block instanceof GifFrame))
				return false;
		}
		return true;
	}

	/**
	 * Paints every frame onto a canvas of the header's size in block order, so later frames
	 * overwrite earlier pixels where they overlap, and copies each frame's decoded ints row by row
	 * after clipping it to the canvas. E.g. on a 100x50 canvas a 20x20 frame at left 90, top -10
	 * covers rows 0..9 and columns 90..99 with len 10; row 0 copies from source offset (0+10)*20+0
	 * = 200 to canvas offset 90.
	 */
	private GifFrame mergeFrames(GifImage2 header, GifBlock[] gifBlocks) {
		GifFrame newFrame = new GifFrame(header.getWidth(), header.getHeight());
		int[] pixels = new int[header.getWidth() * header.getHeight()];
		for (GifBlock gifBlock : gifBlocks) {
            if (gifBlock instanceof GifFrame) {
                GifFrame gifFrame = (GifFrame) gifBlock;
                int previous[] = null;
                byte[] pixelData = gifFrame.getPixelData();
                previous = gifFrame.readPixels(pixelData);

                // Frames that decode to nothing are skipped.
                if (previous == null)
                    continue;

                int canvasWidth = newFrame.getWidth();
                int canvasHeight = newFrame.getHeight();
                int frameWidth = gifFrame.getWidth();
                int fy1 = gifFrame.getTop();
                int fx1 = gifFrame.getLeft();

                int y1 = Math.max(fy1, 0);
                // The sums are done in long so that an offset plus a size near Integer.MAX_VALUE
                // cannot wrap.
                int y2 = (int) Math.min((long) fy1 + gifFrame.getHeight(), (long) canvasHeight);
                int x1 = Math.max(fx1, 0);
                int x2 = (int) Math.min((long) fx1 + frameWidth, (long) canvasWidth);
                // A frame lying entirely outside the canvas contributes nothing.
                if (x1 >= x2 || y1 >= y2)
                    continue;

                int len = x2 - x1;
                for (int y = y1; y < y2; y++) {
                    long srcPos = (long) (y - fy1) * frameWidth + (x1 - fx1);
                    long dstPos = (long) y * canvasWidth + x1;
                    // Stops this frame at the first row whose span would run past the decoded data
                    // or the canvas, e.g. when a frame decodes to fewer pixels than its declared
                    // size.
                    if (srcPos + len > previous.length || dstPos + len > pixels.length)
                        break;
                    System.arraycopy(previous, (int) srcPos, pixels, (int) dstPos, len);
                }
            }
        }

        byte[] pixelData = newFrame.getPixelData();
        // The composited ints are written into the new frame's pixel buffer.
        newFrame.writePixels(pixelData, pixels);

        return newFrame;
        }

        /**
         * Only the lower bound is checked here; read itself returns null past the last frame.
         */
        private void checkImageIndex(int frameIndex) {
                if (frameIndex < 0)
                        throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
}
