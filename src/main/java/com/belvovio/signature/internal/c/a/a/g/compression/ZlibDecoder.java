/*
 * Decompresses one buffer of data taken from a Surfaced source, either as a zlib stream with a
 * header and a trailing Adler-32 check or as raw deflate data. Each decompress call builds a new
 * SubStream and Inflater2 over the data, so nothing carries over between calls. In zlib mode the
 * two header bytes are validated, an optional dictionary id is skipped, the data is inflated into
 * the caller's buffer and, once inflation has finished, the trailer is compared with the output's
 * Adler-32. Results come back in a SettingsRecord, where enabled marks success and level holds the
 * byte count.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.BufferRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.codec.Surfaced;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ZlibDecoder {

	private static final int[] WINDOW_SIZES = { 256, 512, 1024, 2048, 4096,
			8192, 16384, 32768 };
	private final Surfaced input;
	private SubStream source;
	private Inflater2 inflater;
	private final boolean zlibHeader;

	private long checksum;

	private byte[] headerBytes = new byte[4];

	private boolean presetDictionary;
	private boolean dictionarySupported = true;

	public ZlibDecoder(Surfaced input, boolean zlibHeader) {
		this.input = input;
		this.zlibHeader = zlibHeader;
	}

	public void reset() {
		 
	}

	public SettingsRecord decompress(byte[] buffer, int offset, int count) {
		
		BufferRecord stream = this.input.deepCopy().deepCopy();
		// A nonzero size counts as failure: the record takes the label as its error text and
		// nothing is decoded.
		if (stream.size != 0) {
			SettingsRecord result = new SettingsRecord();
			result.enabled = false;
			result.name = stream.label;
			return result;
		}

		source = new SubStream(
				new MemoryStream2(stream.data, 0, stream.index));
		inflater = new Inflater2(source);
		inflater.init();
		return zlibHeader ? decompressZlib(buffer, offset, count)
				: decompressRaw(buffer, offset, count);
	}

	private SettingsRecord decompressZlib(byte[] buffer, int offset, int count) {
		checksum = 1;
		int length;

		if ((length = source.read(headerBytes, 0, 2)) != 2) {
			throw new EndOfStreamException2(
					"Can't read the header bytes.");
		}

		byte cm = (byte) ((headerBytes[0] & 0xFF) & 0b00001111); // Compression method bits
		byte cinfo = (byte) (((headerBytes[0] & 0xFF) & 0b11110000) >> 4); // Base-2 logarithm of the Compressor sliding window size - 8
		byte fdict = (byte) (((headerBytes[1] & 0xFF) & 0b00100000) >> 5); // Preset dictionary
		// The two bytes, read as a big-endian number, must be a multiple of 31. For example, 0x78
		// 0x9C gives 30876, which is 31 × 996, with method 8 and a window field of 7.
		int check = (((headerBytes[0] & 0xFF) << 8) | ((headerBytes[1] & 0xFF) << 0));
		if (check % 31 != 0) {
			throw new InvalidOperationException2(
					"DeflateCompressorException: Check bits for CMF and FLG error");
		}

		//Preset dictionary.
		this.presetDictionary = (fdict & 0xFF) > 0;
		if (this.presetDictionary && !this.dictionarySupported)
			throw new NotSupportedException3(
					"Preset dictionary not supported.");
		// The four dictionary id bytes are read into headerBytes and not kept; the trailer read
		// later overwrites them.
		if (this.presetDictionary && source.read(headerBytes, 0, 4) != 4)
			throw new EndOfStreamException2(
					"Can't read the dictionary identifier bytes.");
		SettingsRecord result = new SettingsRecord();
		switch (cm & 0xFF) {
		case 8:
			//Compressor with a sliding window of up to 32K bytes.
			if ((cinfo & 0xFF) > 7) {
				throw new InvalidOperationException2(
						"DeflateCompressorException: Window size value must be less than or equal to 7.");
			}
			//Window size is 2^(cinfo + 8) bytes.
			int windowSize = WINDOW_SIZES[(cinfo & 0xFF)];
			
			length = inflater.inflate(buffer, offset, count - offset);
			//End deflating
			if (inflater.isFinished()) {
				// The checksum starts from 1 and covers only the bytes this call produced.
				checksum = Adler32.update(checksum, buffer, offset, length);
				result.level = length;
				if ((length = source.read(headerBytes, 0, 4)) != 4) {
					throw new EndOfStreamException2(
							"Can't read the Adler-32 checksum bytes.");
				}
				
				// The trailer is big-endian: headerBytes[0] is compared with the checksum's top
				// byte and headerBytes[3] with its lowest byte.
				boolean checksumequal = (checksum & 0xFF) == (headerBytes[3] & 0xFF);
				checksumequal &= ((checksum >> 8) & 0xFF) == (headerBytes[2] & 0xFF);
				checksumequal &= ((checksum >> 16) & 0xFF) == (headerBytes[1] & 0xFF);
				checksumequal &= ((checksum >> 24) & 0xFF) == (headerBytes[0] & 0xFF);
				if (!checksumequal) {
					throw new InvalidOperationException2(
							"DeflateCompressorException: Incorrect checksum.");
				}
				result.enabled = true;
			} else {
				// When inflation has not finished, no trailer is read and level is left unset.
				result.enabled = false;
			}

			break;
		case 15:
			//RESERVED (DO NOT USE)
			throw new NotSupportedException3(
					"CM (Compression method) = 15 is reserved.");
		default:
			throw new InvalidOperationException2(
					"DeflateCompressorException: Unknown compression method.");
		}

		return result;
	}

	private SettingsRecord decompressRaw(byte[] buffer, int offset, int count) {
		SettingsRecord result = new SettingsRecord();
		//Decompress data
		result.level = inflater.inflate(buffer, offset, count - offset);
		result.enabled = true;
		return result;
	}

	

}
