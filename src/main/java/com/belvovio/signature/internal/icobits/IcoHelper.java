/*
 * Moves icon entries between raw icon data and images. extractPages reads each directory entry's
 * bytes from the image's shared data stream. loadEntry loads PNG data directly; for bitmap data it
 * prepends a 14-byte BMP file header, halves the stored height, rewrites the colour counts and
 * attaches the AND mask through a MaskRasterLoader. saveAsIco, convertToIco and buildPageMap work
 * the other way: they write a BMP, cut off its 14-byte file header, double the height field and
 * append an AND mask that marks pixels whose alpha is 0. assignOffsets then places each entry's
 * data after the icon header and directory.
 */
package com.belvovio.signature.internal.icobits;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.c.a.i.fileformats.ico.IcoImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.IcoOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icofile.IconDirectoryEntry;
import com.belvovio.signature.internal.c.a.i.internal.loaders.MaskRasterLoader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class IcoHelper
{
	private static LoadOptions createLoadOptions()
	{
		LoadOptions result = new LoadOptions();
        result.c(true);
		return result;
	}

	public static List<Image> extractPages(IcoImage image)
	{
		List<Image> result = new List<Image>();
		// With no directory entries, an empty list is returned.
		if (image.r() == null)
		{
			return result;
		}

		StreamContainer sc = image.getDataStreamContainer();
		for (IconDirectoryEntry ide : image.r())
		{
			if (ide.getBytesInRes() < 0 || ide.getImageOffset() < 0)
			{
				throw new IllegalArgumentException("Invalid icon directory entry.");
			}

			byte[] buff = new byte[ide.getBytesInRes()];
			// Seeking and reading are done under the container's lock so that another reader
			// cannot move the position between the two calls.
			synchronized (sc.getSyncRoot())
			{
				sc.setPosition(ide.getImageOffset());
				sc.read(buff);
			}

			result.addItem(loadEntry(buff, ide.getBitCount()));
		}

		return result;
	}

	public static Image loadEntry(byte[] bytes, int bpp)
	{
		long format = detectFormat(bytes);
		if (format == 16L) // PNG entry
		{
			return Image.c(new MemoryStream(bytes), createLoadOptions());
		}

		//This is ICO or BMP, correct the header
		if (bytes.length < 40)
		{
			throw new IllegalArgumentException("Invalid icon entry.");
		}

		// The info header's height counts both the colour rows and the mask rows, so a 32x32 entry
		// stores 64 and is halved to 32.
		int width = BitConverter2.toInt32(bytes, 4),
			height = (BitConverter2.toInt32(bytes, 8) / 2);

		if (width <= 0 || height <= 0)
		{
			throw new IllegalArgumentException("Invalid icon entry.");
		}

		// Each mask row is padded to 32 bits; for a width of 20 and a height of 16 this gives 32 *
		// 16 / 8 = 64 bytes, which must fit after the 40-byte info header.
		long maskByteCount = ((width + 31L) / 32L) * 32L * height / 8L;
		if (maskByteCount > bytes.length - 40L)
		{
			throw new IllegalArgumentException("Invalid icon entry.");
		}

		// This writes into the caller's array, so the later mask size and unpacking use the halved
		// height.
		ByteOrderConverter.ByteUtils.writeInt(height, bytes, 8);

		int ncol = 0;
		// For 8 bits per pixel or fewer the palette holds 2^bpp colours (4 bpp gives 16); above
		// that, 0 is written.
		if (bpp <= 8)
		{
			ncol = TypeHelper.toInt(MathUtils.pow(2.0, bpp));
		}

		// Offsets 32 and 36 are the colours-used and colours-important fields of the 40-byte info
		// header.
		ByteOrderConverter.ByteUtils.writeInt(ncol, bytes, 32);
		ByteOrderConverter.ByteUtils.writeInt(ncol, bytes, 36);

		// andbits counts every byte before the AND mask: the info header, the palette and the
		// colour pixels.
		int andbits = bytes.length - BitmapRowPacker.getByteCount(width, height);
		byte[] front = buildIcoHeader(andbits, bpp);
		byte[] information = new byte[front.length + bytes.length];

		System.arraycopy(front, 0, information, 0, front.length);
		// Only the bytes before the mask are copied after the file header; the remaining bytes of
		// information stay zero.
		System.arraycopy(bytes, 0, information, front.length, andbits);

		BmpImage bmp = TypeHelper.asType(Image.c(new MemoryStream(information), createLoadOptions()), BmpImage.class);
		MaskRasterLoader rl = new MaskRasterLoader();
		rl.setSize(new Size(width, height));
		// unpackBits takes the mask from the last bytes of the entry and returns its rows
		// top-down.
		rl.setMask(BitmapRowPacker.unpackBits(bytes, width, height));
		bmp.a(rl);
		return bmp;
	}

	public static MemoryStream saveAsIco(Image image, IcoOptions opts)
	{
		MemoryStream stream = new MemoryStream();
		// Writing with BMP format puts a 14-byte file header in front, so the info header's height
		// field sits at 14 + 8 = 22.
		image.a(stream, opts.a(image), Rectangle.getEmpty());

		if (opts.getFormat() == 2L) // BMP entry
		{
			stream.setPosition(22);
			stream.write(BitConverter2.getBytes(image.getHeight() * 2), 0, 4);

			RasterImage r = TypeHelper.asType(image, RasterImage.class);
			byte[] andMask = BitmapRowPacker.packInts(r.loadArgb32Pixels(image.getBounds()), image.getWidth(), image.getHeight());

			stream.setPosition(stream.getLength());
			stream.write(andMask, 0, andMask.length);

			try
			{
				// The copy skips the file header, which an icon entry does not contain; the
				// original stream is disposed only after it has been copied.
				return new MemoryStream(stream.toArray(), 14, (int)(stream.getLength() - 14)); // cut out beginning
			}
			finally
			{
				stream.dispose();
			}
		}

		return stream;
	}

	public static Image convertToIco(Image image, IcoOptions opts)
	{
		RasterImage r;
		byte[] andMask = null;

		boolean isVector = TypeHelper.isOfType(image, VectorImage.class);
		// Vector images are first rendered to PNG with alpha and reloaded as a raster, so the
		// transparency can feed the mask.
		if (isVector)
		{
			MemoryStream st = new MemoryStream();
			PngOptions po = new PngOptions();
			po.setColorType(6); // PNG color type 6: truecolor with alpha
			image.a(st, po, Rectangle.getEmpty());
			st.setPosition(0);

			r = TypeHelper.asType(Image.c(st, createLoadOptions()), RasterImage.class);
		}
		else
		{
			r = TypeHelper.asType(image, RasterImage.class);
		}

		if (opts.getFormat() == 2L)
		{
			// The mask is built from the source pixels before saving and is attached again after
			// the saved data is reloaded.
			andMask = BitmapRowPacker.packInts(r.loadArgb32Pixels(r.getBounds()), r.getWidth(), r.getHeight());
		}

		MemoryStream ms = new MemoryStream();
		r.a(ms, opts.a(r), Rectangle.getEmpty());
		if (isVector)
		{
			// Only the temporary raster made from a vector image is disposed; a caller's raster is
			// left open.
			r.dispose();
		}

		// Rewinding is required so that loading reads from the start of the written data.
		ms.setPosition(0);
		Image img = Image.c(ms, createLoadOptions());

		if (TypeHelper.isOfType(img, BmpImage.class) && andMask != null)
		{
			BmpImage bmp = TypeHelper.asType(img, BmpImage.class);
			bmp.a(new MaskRasterLoader());
			bmp.n().setSize(bmp.getSize());
			bmp.n().setMask(BitmapRowPacker.unpackBits(andMask, bmp.getWidth(), bmp.getHeight()));
		}

		return img;
	}

	public static Dictionary<IconDirectoryEntry, MemoryStream> buildPageMap(IcoImage image)
	{
		Image[] pages = image.getPages();

		List<IconDirectoryEntry> idesn = new List<IconDirectoryEntry>();
		List<MemoryStream> streams = new List<MemoryStream>();

		for (Image page : pages)
		{
			MemoryStream fragment;

			// extract page
			MemoryStream stream = new MemoryStream(); //convert to packed bmp
			page.a(stream);

			int bytesInFile = (int)stream.getLength();
			if (TypeHelper.isOfType(page, BmpImage.class))
			{
				BmpImage bmp = TypeHelper.asType(page, BmpImage.class);
				// bytesInFile equals the written size minus the 14-byte file header plus the
				// appended mask, which is the length of the fragment cut below.
				bytesInFile = bytesInFile - 14 + BitmapRowPacker.getByteCount(bmp.getWidth(), bmp.getHeight());

				byte[] andMask = BitmapRowPacker.packInts(bmp.loadArgb32Pixels(bmp.getBounds()), bmp.getWidth(), bmp.getHeight());

				stream.setPosition(stream.getLength()); //seek to end of byte range
				stream.write(andMask, 0, andMask.length);

				try
				{
					fragment = new MemoryStream(stream.toArray(), 14, bytesInFile); //cut out beginning

					// With the file header removed, the height field is at offset 8.
					fragment.setPosition(8);
					fragment.write(BitConverter2.getBytes(bmp.getHeight() * 2), 0, 4);
					streams.addItem(fragment);
				}
				finally
				{
					stream.dispose();
				}
			}
			else
			{
				streams.addItem(stream);
			}

			// Pages without a palette report 0 colours.
			int ncolors = page.getPalette() == null ? 0 : page.getPalette().getEntriesCount();
			IconDirectoryEntry ide = new IconDirectoryEntry(page.getWidth(), page.getHeight(), ncolors, page.getBitsPerPixel());
			ide.setBytesInRes(bytesInFile);
			idesn.addItem(ide);
		}

		Dictionary<IconDirectoryEntry, MemoryStream> idemap = new Dictionary<IconDirectoryEntry, MemoryStream>();

		// idesn and streams are filled in the same order, so index i pairs each entry with its
		// data.
		for (int i = 0; i < streams.size(); i++)
		{
			idemap.addItem(idesn.get_Item(i), streams.get_Item(i));
		}

		assignOffsets(idemap);
		return idemap;
	}

	public static void assignOffsets(Dictionary<IconDirectoryEntry, MemoryStream> idemap)
	{
		if (idemap == null || idemap.size() == 0)
		{
			return;
		}

		// Offsets are handed out in the order getKeys returns the entries.
		List<IconDirectoryEntry> idesn = new List<IconDirectoryEntry>(idemap.getKeys());
		IconDirectoryEntry ide = idesn.get_Item(0);
		// 6 byte icon header followed by a 16 byte directory entry per image
		ide.setImageOffset(6 + (16 * idemap.size()));

		// Each later entry starts where the previous one ends; with 3 entries the first starts at
		// 6 + 48 = 54, and if its size is 100 the second starts at 154.
		int bof = ide.getImageOffset() + ide.getBytesInRes();
		for (int i = 1; i < idesn.size(); i++)
		{
			ide = idesn.get_Item(i);
			ide.setImageOffset(bof);
			bof += ide.getBytesInRes();
		}
	}

	// returns 16 for data starting with the PNG signature, 2 (BMP) otherwise
	private static long detectFormat(byte[] bytes)
	{
		byte[] pngmagic = {(byte)0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
		// Data shorter than the 8-byte signature is treated as BMP.
		boolean png = bytes.length >= pngmagic.length;

		for (int i = 0; png && i < pngmagic.length; i++)
		{
			if ((0xFF & bytes[i]) != (0xFF & pngmagic[i]))
			{
				png = false;
				break;
			}
		}

		return png ? 16L : 2L;
	}

	private static byte[] buildIcoHeader(int fileBytes, int bpp)
	{
		MemoryStream ms = new MemoryStream(14);
		try
		{
			BinaryWriter bw = new BinaryWriter(ms);
			try
			{
				bw.writeInt16((short)0x4D42);

				int bytesInFile = 14 + fileBytes;
				bw.writeInt32(bytesInFile); // 4 file size
				bw.writeInt32(0); // 4 \0\0\0\0

				// The pixel data follows the 14-byte file header, the 40-byte info header and 4
				// bytes per palette colour; at 8 bpp that gives 54 + 256 * 4 = 1078.
				int offset = 14 + 40;
				if (bpp <= 8)
				{
					offset += TypeHelper.toInt(MathUtils.pow(2.0, bpp)) * 4;
				}

				bw.writeInt32(offset); //4 offset to byte range

				// Two bytes plus three 4-byte fields make 14 bytes.
				return ms.toArray(); //already 14 bytes length
			}
			finally
			{
				bw.dispose();
			}
		}
		finally
		{
			ms.dispose();
		}
	}

	private IcoHelper()
	{
	}
}
