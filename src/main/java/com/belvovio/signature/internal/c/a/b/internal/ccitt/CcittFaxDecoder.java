/*
 * Decodes CCITT-compressed TIFF strips into an int-per-pixel buffer for a requested rectangle.
 * decodeImage wraps the work in a StripDecoder and passes it to ImageDataWriter.write. At
 * construction the StripDecoder seeks the shared BitstreamReader to the strip holding the
 * rectangle's top row and picks a row decoder from the compression code and T4 options. Each
 * prepare call decodes a whole block into an array through the shared RunScanner, then a
 * ChangeStripWriter hands that array, or copies of sub-rectangles of it, to the sink. Decoding
 * failures go through BaseDecoder.handleError, which either repositions to another row or throws,
 * depending on the error mode read from ImageData2.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BitstreamReader;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.ReadResult;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.RunScanner;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.Token;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.faxcodes.CodeTables;
import com.belvovio.signature.internal.c.a.b.internal.tiff.Compression2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffStripCodec;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteStream;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.StringConcat;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CompositeBarCode;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CcittFaxDecoder extends TiffStripCodec {
	// Upper bound on pixels decoded per request; a non-positive value disables the check
	private static int maxPixels = 0;

	public static int getMaxPixels() {
		return maxPixels;
	}

	public static void setMaxPixels(int value) {
		maxPixels = value;
	}

	/**
	 * May be null, in which case BaseDecoder keeps error mode 0 and every decoding error throws.
	 */
	private final ImageData2 imageData;

	public CcittFaxDecoder(TiffOptions2 options, int width, int height, ImageData2 imageData) {
		super(options, width, height);
		this.imageData = imageData;
	}

	@Override
	public void decodeImage(ByteStream stream, Rectangle2 rect,
			IntPixelProcessor sink) {
		StripDecoder decoder = new StripDecoder(this, stream, sink, rect.copy());
		ImageDataWriter.write(rect.copy(), decoder);
	}

	/**
	 * Owns one row decoder for the lifetime of a decodeImage call, so bit position and row state
	 * carry over from one prepare call to the next.
	 */
	private static class StripDecoder implements Preparable {
		private final IntPixelProcessor output;
		private final BitmapDecoder decoder;

		public StripDecoder(CcittFaxDecoder outer, ByteStream stream, IntPixelProcessor sink,
				Rectangle2 decodeRect) {
			output = sink;

			long[] stripOffsets = outer.getOptions().getStripOffsets();
			int rowsPerStrip = outer.getRowsPerStrip();
			final BitstreamReader bitReader = new BitstreamReader(stream.getStream(), outer.getOptions(),
					outer.getHeight(), stripOffsets.length, rowsPerStrip);
			// The returned strip index tells the RunScanner which strip the decoder starts in.
			int stripIndex = bitReader.seekIndex(decodeRect.getY());

			// In TIFF, PhotometricInterpretation 0 means WhiteIsZero; the flag lets RunScanner map
			// decoded colors to pixel values.
			boolean whiteIsZero = outer.getOptions().getPhotometricInterpretation() == 0;
			RunScanner scanner = new RunScanner(decodeRect.copy(), outer.getWidth(), stripIndex, whiteIsZero);
			ImageData2 imageData = outer.imageData;
			// Uses TIFF compression numbering: 2 is one-dimensional Huffman with byte-aligned rows
			// (handled by Group4Decoder), 3 is T.4 with its mode chosen from T4Options, and 4 is
			// T.6 pure two-dimensional coding.
			switch (outer.getCompression()) {
			case 2:
				decoder = new Group4Decoder(outer.getWidth(), bitReader, scanner, imageData, decodeRect.copy());
				break;
			case 3: {
				long options = outer.getOptions().getT4Options();
				// T4Options bit value 2 marks uncompressed mode, which is rejected here; bit value
				// 1 selects two-dimensional coding, where a tag bit after each EOL picks 1D or 2D
				// for that row.
				if ((options & 2L) == 2L) {
					throw new ErrorCodeException("Uncompressed mode is not supported for CcittFax3.");
				} else if ((options & 1L) == 1L) {
					decoder = new Group3TwoDDecoder(outer.getWidth(), bitReader, scanner, imageData,
							decodeRect.copy());
				} else {
					decoder = new Group3Decoder(outer.getWidth(), bitReader, scanner, imageData, decodeRect.copy());
				}
				break;
			}
			case 4:
				decoder = new MixedModeDecoder(outer.getWidth(), bitReader, scanner, imageData, decodeRect.copy());
				break;
			default:
				throw new ErrorCodeException(StringConcat.concat(new String[] { "The compression ",
						Decoder.getName(Compression2.class, outer.getCompression()), " is not supported" }));
			}
		}

		@Override
		public void prepare(Rectangle2 decodeRect) {
			// The check runs before decodeBlock allocates width*height ints; for example, a limit
			// of 1,000,000 rejects a 2000x600 rectangle (1,200,000 pixels).
			int needPixelCount = decodeRect.getWidth() * decodeRect.getHeight();
			if ((CcittFaxDecoder.getMaxPixels() > 0) && (needPixelCount > CcittFaxDecoder.getMaxPixels())) {
				throw new OutOfMemoryException2();
			}
			int[] changeData = decoder.decodeBlock(decodeRect.copy());
			// The writer keeps the decoded block and this rectangle, so later sub-rectangle
			// requests are served by copying rather than decoding again.
			ChangeStripWriter coder = new ChangeStripWriter(changeData, output, decodeRect.copy());
			ImageDataWriter.write(decodeRect.copy(), coder);
		}

		/**
		 * Decodes two-dimensionally coded rows against a reference row held as alternating-color
		 * run lengths in changes. refPosition is the column reached by summing the runs consumed
		 * so far, codingPosition is the current column (a0), and both advance as mode codes are
		 * read.
		 */
		private static class TwoDimensionalDecoder extends BaseDecoder {
			private final int width;
			private int[] changes;
			private int changeIndex;
			private int refPosition;
			private int codingPosition;

			public TwoDimensionalDecoder(RunScanner pageBuilder, int width, BitstreamReader bitReader,
					ImageData2 imageData) {
				super(bitReader, pageBuilder, imageData);
				this.width = width;
			}

			/**
			 * Must be called before decoding each row; passing null makes the next decodeRow
			 * report an error and skip to the row end.
			 */
			public void setChanges(int[] changes) {
				this.changes = changes;
				changeIndex = 0;
				refPosition = codingPosition = 0;
			}

			public void decodeRow() {
				Token[] tokens = new Token[width * 2];
				int nextTokenIndex = 0;
				if (changes != null) {
					while (codingPosition < width) {
						// Reads 7 bits, the longest two-dimensional mode code, and looks them up
						// in the mode table; the token's extra byte tells how many of those bits
						// the code really used, and only that many are discarded.
						ReadResult result = bitReader.readBits(7, true).copy();
						if (result.kind != 0) {
							handleError(result.text);
							codingPosition = width;
							break;
						}

						int value = result.value;
						Token token = Token.fromArray(CodeTables.modeTable(), value);
						bitReader.discardBits(token.getExtra() & 0xff);
						tokens[nextTokenIndex++] = token;
						switch (token.getKind()) {
						// Pass mode consumes two reference runs and moves a0 to the end of the
						// second without a color change (no finishRun). For example, refPosition
						// 10 with next runs 5 and 3 moves refPosition to 18 and advances 18 minus
						// codingPosition pixels.
						case 1: {
							if (changeIndex + 1 >= changes.length) {
								handleError("Cannot do pass. There is no more changes exist.");
								codingPosition = width;
								break;
							}

							refPosition += changes[changeIndex++];
							refPosition += changes[changeIndex++];
							int advanceCount = refPosition - codingPosition;
							stream.advance(advanceCount);
							codingPosition += advanceCount;
							break;
						}
						case 2: {
							// The values are bit counts for the code lookup: 12 for white runs
							// (color 0), 13 for black; the first run uses the current color and
							// the second uses the other one.
							int curType = 13;
							int nextType = 12;
							if (stream.color() == 0) {
								curType = 12;
								nextType = 13;
							}

							boolean hasZerosFillBits = false;
							if (readHorizontalRun(curType)) {
								hasZerosFillBits = readHorizontalRun(nextType);
							}

							// After both runs are coded, whole pairs of reference runs at or
							// behind a0 are skipped so that the next reference change lies to the
							// right of a0 and has the right color parity.
							if (hasZerosFillBits) {
								while (changeIndex < changes.length - 1
										&& refPosition + changes[changeIndex] <= codingPosition) {
									refPosition += changes[changeIndex++];
									refPosition += changes[changeIndex++];
								}
							}
							break;
						}
						case 3: {
							decodeVertical(0);
							break;
						}
						case 4: {
							decodeVertical(token.getValue());
							break;
						}
						case 5: {
							decodeVertical(-token.getValue());
							break;
						}
						// A token of kind 12 ends the row early; the rest of the row is filled in
						// the current color.
						case 12: {
							int advanceCount = width - codingPosition;
							if (advanceCount > 0) {
								stream.advance(advanceCount);
								codingPosition += advanceCount;
							}
							break;
						}
						}
					}
				} else {
					handleError("Cannot perform 2d decoding. Missing changes from previous row.");
					codingPosition = width;
				}
			}

			/**
			 * The argument is the number of bits read for each code lookup. Makeup codes (kinds 9
			 * to 11) accumulate and a terminating code (7 or 8) ends the run; for example, makeup
			 * 64 then terminating 5 advances 69 pixels and flips the color through finishRun.
			 * Returns false when an EOL or a read failure ends the row, so the caller skips the
			 * second run.
			 */
			private boolean readHorizontalRun(int length) {
				int covered = 0;
				// The table is chosen once per call; the second call sees the flipped color from
				// finishRun and gets the other table.
				int[] codeTable = CodeTables.whiteTable();
				if (stream.color() == 1) {
					codeTable = CodeTables.blackTable();
				}

				boolean isEol = false;
				while (!isEol) {
					ReadResult readResult = bitReader.readBits(length, true).copy();
					int value = readResult.value;
					int kind = readResult.kind;
					if (value > 0 && kind == 0) {
						Token token = Token.fromArray(codeTable, value);
						bitReader.discardBits(token.getExtra() & 0xff);

						switch (token.getKind()) {
						case 0:
						case 12: {
							handleError("EOL has been found");
							isEol = true;
							codingPosition = width;
							return false;
						}
						case 7:
						case 8: {
							covered += token.getValue();
							stream.advance(covered);
							stream.finishRun();

							codingPosition += covered;
							isEol = true;
							break;
						}
						case 9:
						case 10:
						case 11: {
							covered += token.getValue();
							break;
						}
						}
					} else {
						handleError(readResult.text);
						codingPosition = width;
						return false;
					}
				}

				return true;
			}

			/**
			 * Moves a0 to b1 plus dx, where b1 is the next reference change. For example, with
			 * refPosition 0, changes {10, 5, ...}, a0 at 0 and dx -1, b1 is 10, a0 moves to 9 and
			 * refPosition steps to 10.
			 */
			private void decodeVertical(int dx) {
				int refChangePosition = refPosition;
				if (changeIndex < changes.length) {
					refChangePosition += changes[changeIndex];
				}

				// Unless a0 is still at the row start, pairs of runs are skipped until b1 lies
				// beyond a0; stepping in pairs keeps b1 on a change of the right color.
				if (codingPosition > 0 || refChangePosition + dx < 0) {
					int changeCursor = 1;
					while (changeIndex + changeCursor + 1 < changes.length
							&& (refChangePosition <= codingPosition || refChangePosition + dx <= codingPosition)) {

						refChangePosition += changes[changeIndex + changeCursor++];
						refChangePosition += changes[changeIndex + changeCursor++];
					}
				}

				int dxMove = refChangePosition + dx - codingPosition;
				// A backward or zero move is accepted only while changeIndex is 0, such as a
				// vertical code landing on column 0 at the row start.
				if (dxMove > 0 || changeIndex <= 0) {
					stream.advance(dxMove);
					stream.finishRun();
					codingPosition = refChangePosition + dx;
					// If a0 landed before the tracked reference position, step back one run;
					// otherwise step forward past b1 and any pairs now behind a0.
					if (refPosition > codingPosition) {
						if (changeIndex == 0) {
							handleError("Cannot adjust reference position backwards. No more changes exist.");
							codingPosition = width;
						} else {
							refPosition -= changes[--changeIndex];
						}
					} else if (changeIndex < changes.length) {
						refPosition += changes[changeIndex++];
						while (refPosition < width && changeIndex < changes.length - 1
								&& refPosition + changes[changeIndex] <= codingPosition) {
							refPosition += changes[changeIndex++];
							refPosition += changes[changeIndex++];
						}
					}
				} else {
					handleError("Vertical code is incorrect.");
					codingPosition = width;
				}
			}
		}

		/**
		 * Decodes one-dimensional Huffman rows. codedRun is reset only at a row start, so a row
		 * stopped partway can be resumed by a later call, and pendingRun carries makeup lengths
		 * until their terminating code arrives.
		 */
		private static abstract class ModeDecoderBase extends BitmapDecoder {
			private final int width;
			private int pendingRun;
			private int codedRun;

			protected ModeDecoderBase(int width, BitstreamReader bitReader, RunScanner pageBuilder,
					ImageData2 imageData, Rectangle2 decodeRect) {
				super(bitReader, pageBuilder, imageData, decodeRect.copy());
				this.width = width;
			}

			protected void decodeModeRow() {
				if (stream.isRunStart()) {
					codedRun = 0;
				}

				boolean run = true;
				boolean ok = true;
				int currentColor = stream.color();
				while (codedRun < width && run) {
					int[] codeTable = CodeTables.blackTable();
					int typeBitCount = 13;
					if (currentColor == 0) {
						codeTable = CodeTables.whiteTable();
						typeBitCount = 12;
					}

					// Lookup width is 12 bits for white and 13 for black. A result of kind 2
					// aborts the row; any other non-zero kind uses Token.createDefault() instead
					// of a table lookup.
					ReadResult result = bitReader.readBits(typeBitCount, true).copy();
					if (result.kind == 2) {
						handleError(result.text);
						codedRun = width;
						ok = false;
						break;
					}

					Token token;
					if (result.kind == 0) {
						token = Token.fromArray(codeTable, result.value);
					} else {
						token = Token.createDefault();
					}

					bitReader.discardBits(token.getExtra() & 0xff);
					switch (token.getKind()) {
					case 12:
						run = false;
						break;
					case 7:
					case 8:
						int dx = pendingRun + token.getValue();

						codedRun += dx;
						pendingRun = 0;
						stream.advance(dx);
						stream.finishRun();
						currentColor = stream.color();
						break;
					case 9:
					case 10:
					case 11:
						pendingRun += token.getValue();
						break;
					default:
						break;
					}
				}

				if (ok) {
					// Runs the rest of the row out in the current color after an EOL token or an
					// early stop; for example, with width 100 and codedRun 80, 20 pixels are
					// filled.
					int fillbits = width - codedRun;
					if (fillbits > 0) {
						stream.advance(fillbits);
					}
				}
			}
		}

		private static class Group4Decoder extends ModeDecoderBase {
			public Group4Decoder(int width, BitstreamReader bitReader, RunScanner pageBuilder, ImageData2 imageData,
					Rectangle2 decodeRect) {
				super(width, bitReader, pageBuilder, imageData, decodeRect.copy());
			}

			/**
			 * Each row starts on a byte boundary: after a row end the scanner resets, a reverse
			 * code is checked, and the reader skips to the next byte before decoding.
			 */
			@Override
			protected void decodeRows() {
				while (stream.hasRoom()) {
					if (stream.isRunEnd()) {
						stream.resetRow();
						isReversedRow();
						bitReader.alignToByte();
					}

					decodeModeRow();
				}
			}
		}

		private static class Group3Decoder extends ModeDecoderBase {
			public Group3Decoder(int width, BitstreamReader bitReader, RunScanner pageBuilder, ImageData2 imageData,
					Rectangle2 decodeRect) {
				super(width, bitReader, pageBuilder, imageData, decodeRect.copy());
			}

			@Override
			protected void decodeRows() {
				// Every row must start with an EOL code; if the EOL cannot be read, the error is
				// handled and the loop retries from the scanner's new state.
				while (stream.hasRoom()) {
					if (stream.isRunEnd()) {
						stream.resetRow();
						isReversedRow();
					}

					if (stream.isRunStart()) {
						CompositeBarCode eolResult = readEolCode(bitReader).copy();
						if (!eolResult.ok) {
							handleError(eolResult.message);
							continue;
						}
					}

					decodeModeRow();
				}
			}
		}

		private static class Group3TwoDDecoder extends ModeDecoderBase {
			private final TwoDimensionalDecoder twoDDecoder;
			private boolean oneDMode;
			private int[] changes;

			public Group3TwoDDecoder(int width, BitstreamReader bitReader, RunScanner pageBuilder,
					ImageData2 imageData, Rectangle2 decodeRect) {
				super(width, bitReader, pageBuilder, imageData, decodeRect.copy());
				twoDDecoder = new TwoDimensionalDecoder(pageBuilder, width, bitReader, imageData);
			}

			@Override
			protected final void decodeRows() {
				while (stream.hasRoom()) {
					// The finished row's runs become the reference for a following 2D row; after a
					// repositioning jump the reference is dropped, so a 2D row coded next reports
					// an error.
					if (stream.isRunEnd()) {
						changes = stream.getRuns();
						stream.resetRow();
						if (isReversedRow()) {
							changes = null;
						}
					}

					if (stream.isRunStart()) {
						CompositeBarCode eolResult = readEolCode(bitReader).copy();
						if (!eolResult.ok) {
							handleError(eolResult.message);
							continue;
						}

						// One bit after the EOL selects 1D (set) or 2D coding for the row
						ReadResult resultTag = bitReader.readBits(1, true).copy();
						if (resultTag.kind != 0) {
							handleError(resultTag.text);
							continue;
						}

						oneDMode = resultTag.value != 0;
						bitReader.discardBits(1);
						if (!oneDMode) {
							twoDDecoder.setChanges(changes);
						}
					}

					if (oneDMode) {
						decodeModeRow();
					} else {
						twoDDecoder.decodeRow();
					}
				}
			}
		}

		/**
		 * Every row is two-dimensionally coded. The first reference is {width, 0}, an all-white
		 * row of full width, and the same reference is used again after a repositioning jump.
		 */
		private static class MixedModeDecoder extends BitmapDecoder {
			private final TwoDimensionalDecoder twoDDecoder;
			private final int width;

			public MixedModeDecoder(int width, BitstreamReader bitReader, RunScanner pageBuilder,
					ImageData2 imageData, Rectangle2 decodeRect) {
				super(bitReader, pageBuilder, imageData, decodeRect.copy());
				twoDDecoder = new TwoDimensionalDecoder(pageBuilder, width, bitReader, imageData);
				twoDDecoder.setChanges(new int[] { width, 0 });
				this.width = width;
			}

			@Override
			protected void decodeRows() {
				while (stream.hasRoom()) {
					if (stream.isRunEnd()) {
						int[] changes = stream.getRuns();
						stream.resetRow();
						if (isReversedRow()) {
							changes = new int[] { width, 0 };
						}

						twoDDecoder.setChanges(changes);
					}

					twoDDecoder.decodeRow();
				}
			}
		}

		private static abstract class BitmapDecoder extends BaseDecoder {
			private final int width;
			private boolean reversed;

			protected BitmapDecoder(BitstreamReader bitReader, RunScanner pageBuilder, ImageData2 imageData,
					Rectangle2 decodeRect) {
				super(bitReader, pageBuilder, imageData);
				// Stores the left edge of the construction rectangle; decodeBlock compares later
				// blocks against it.
				width = decodeRect.getLeft();
			}

			protected abstract void decodeRows();

			/**
			 * Allocates the block's pixel array, attaches it to the scanner with fillFrom, and
			 * lets decodeRows fill it until the scanner has no room left.
			 */
			public int[] decodeBlock(Rectangle2 blockSize) {
				int[] pixels = new int[blockSize.getWidth() * blockSize.getHeight()];
				// Row repositioning is enabled only when the block's left edge matches the stored
				// one.
				reversed = width == blockSize.getLeft();
				stream.fillFrom(pixels, blockSize.copy());
				decodeRows();
				return pixels;
			}

			/**
			 * When enabled and the reader's readCode() equals the current row, seeks the reader to
			 * that row and returns true so callers can discard reference data from before the
			 * jump.
			 */
			protected boolean isReversedRow() {
				boolean hasReverseCode = false;
				if (reversed && bitReader.readCode() == stream.getRow()) {
					int nextRow = stream.getRow();
					bitReader.seekIndex(nextRow);
					hasReverseCode = true;
				}

				return hasReverseCode;
			}

			// Scans forward past fill bits and consumes the EOL code that ends them
			protected static CompositeBarCode readEolCode(BitstreamReader bitReader) {
				// Three phases: slide one bit at a time until 11 zero bits lie ahead, skip whole
				// zero bytes, then skip single zeros and the closing 1. For example, 12 zeros then
				// a 1 passes the first check at once, drops one zero byte, then drops four zeros
				// and the 1.
				boolean searching = true;
				CompositeBarCode result = new CompositeBarCode();
				result.ok = true;
				boolean hasMore = true;
				while (hasMore) {
					ReadResult resultCode = bitReader.readBits(11, false).copy();
					if (resultCode.kind == 2) {
						result.message = resultCode.text;
						result.ok = false;
						hasMore = false;
						searching = false;
					} else if (resultCode.kind != 0) {
						hasMore = false;
						searching = false;
					} else if (bitReader.peekBits(11) == 0) {
						hasMore = false;
					} else {
						bitReader.discardBits(1);
					}
				}

				if (searching) {
					hasMore = true;
					while (hasMore) {
						ReadResult resultCode = bitReader.readBits(8, false).copy();
						if (resultCode.kind == 2) {
							result.message = resultCode.text;
							result.ok = false;
							hasMore = false;
							searching = false;
						} else if (resultCode.kind != 0) {
							hasMore = false;
							searching = false;
						} else if (bitReader.peekBits(8) == 0) {
							bitReader.discardBits(8);
						} else {
							hasMore = false;
						}
					}
				}

				if (searching) {
					while (bitReader.peekBits(1) == 0) {
						bitReader.discardBits(1);
					}

					bitReader.discardBits(1);
				}
				return result;
			}
		}

		private static abstract class BaseDecoder {
			protected final BitstreamReader bitReader;
			protected final RunScanner stream;
			private int errorMode;
			private int errorOffset;

			protected BaseDecoder(BitstreamReader bitReader, RunScanner pageBuilder, ImageData2 imageData) {
				this.bitReader = bitReader;
				stream = pageBuilder;
				if (imageData != null) {
					errorMode = imageData.getErrorMode();
					errorOffset = imageData.getErrorOffset();
				}
			}

			/**
			 * Mode 2 moves on to the next row, mode 1 moves to the row that mapCode gives for the
			 * current row, and any other mode throws with the current strip index.
			 */
			protected void handleError(String text) {
				if (errorMode == 2) {
					stream.advanceRow(stream.getRow() + 1, errorOffset);
				} else if (errorMode == 1) {
					int correctRow = bitReader.mapCode(stream.getRow());
					stream.advanceRow(correctRow, errorOffset);
				} else {
					throw new ErrorCodeException(StringConcat.concat(new String[] { "Cannot decode strip ",
							EciUtils.toString(bitReader.getIndex()), ". Details: ", text }));
				}
			}
		}

		/**
		 * Serves one decoded block to the sink. A request equal to the block passes the array as
		 * is; otherwise rows are copied out, and the requested rectangle must lie inside the
		 * block.
		 */
		private static class ChangeStripWriter implements Preparable {
			private final IntPixelProcessor sink;
			private final int[] changeData;
			private final Rectangle2 previousRect = new Rectangle2();

			public ChangeStripWriter(int[] changeData, IntPixelProcessor sink, Rectangle2 previousRect) {
				this.sink = sink;
				this.changeData = changeData;
				previousRect.copyTo(this.previousRect);
			}

			@Override
			public void prepare(Rectangle2 rect) {
				if (Rectangle2.areSame(rect, previousRect)) {
					sink.processIntPixels(rect.copy(), changeData, rect.getLocation().copy(),
							new IntPoint(rect.getRight(), rect.getBottom()));
					return;
				}

				int rectWidth = rect.getWidth();
				int pixelCount = rectWidth * rect.getHeight();
				int[] pixels = new int[pixelCount];
				// Row offset of the request inside the block; for example, block top 100 and width
				// 50 with request top 110 makes src 10, so copying starts at index 500.
				int src = rect.getTop() - previousRect.getTop();
				int previousRectWidth = previousRect.getWidth();
				// With equal left and right edges the rows are contiguous, so one copy suffices;
				// otherwise each row is copied from its column offset.
				if (rect.getLeft() == previousRect.getLeft() && rect.getRight() == previousRect.getRight()) {
					System.arraycopy(changeData, src * previousRectWidth, pixels, 0, pixelCount);
				} else {
					int startIndex = rect.getLeft() - previousRect.getLeft();
					int height = rect.getHeight();
					for (int offset = 0; offset < height; offset++) {
						int srcOffset = (src++ * previousRectWidth) + startIndex;
						int destOffset = offset * rectWidth;
						System.arraycopy(changeData, srcOffset, pixels, destOffset, rectWidth);
					}
				}

				sink.processIntPixels(rect.copy(), pixels, rect.getLocation().copy(),
						new IntPoint(rect.getRight(), rect.getBottom()));
			}
		}
	}
}
