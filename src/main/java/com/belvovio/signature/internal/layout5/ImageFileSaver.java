/*
 * Stores image bytes and returns the path used to refer to them. Each image gets a numbered name,
 * which an optional callback may change; the callback may also supply its own stream. The bytes go
 * to the owner's parts when there is an owner, otherwise to the callback's stream, otherwise to a
 * new file in the target directory.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.engine.internal.FileStream;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ImageFileSaver extends ResourceLocator
{
	private IImageSavingCallback savingCallback;
	private int imageCounter;

	ImageFileSaver(final String name, final ElementList4 elementList4, final String s, final String absoluteUri, final String s2, final boolean b, final IImageSavingCallback savingCallback) throws Exception
	{
		super(name, elementList4, s, absoluteUri, s2, false, b);
		this.imageCounter = 0;
		this.savingCallback = savingCallback;
	}

	final String saveImage(final ShapeBase shapeBase, final byte[] array, final int offset, final int count, final int i, final boolean b) throws Exception
	{
		// The default name is built first so the callback can see it and replace it. The path is
		// rebuilt from the callback's name so that the returned path matches the name that was
		// used.
		String buildImageName = this.buildImageName(ExtensionUtils.toExtension(i));
		String combinePath = this.combinePath(buildImageName);
		StreamWriter2 streamWriter = null;
		if (this.savingCallback != null)
		{
			final ImageSavingArgs imageSavingArgs = new ImageSavingArgs(shapeBase, b, buildImageName);
			this.savingCallback.imageSaving(imageSavingArgs);
			buildImageName = imageSavingArgs.getImageFileName();
			combinePath = this.combinePath(buildImageName);
			if (imageSavingArgs.hasStreamWriter())
			{
				streamWriter = imageSavingArgs.getStreamWriter();
			}
		}
		if (this.getOwner() != null)
		{
			StringUtil.validateFileName(ExtensionMapper.getExtension(buildImageName), buildImageName);
			this.getOwner().add(new ByteArrayPart(ExtensionUtils.toContentType(i), buildImageName, array, offset, count));
		}
		else if (streamWriter != null)
		{
			streamWriter.getBuffer().write(array, offset, count);
		}
		else
		{
			this.ensureDirectory();
			final FileStream stream = ObjectUtil.createFile(combinePath);
			try
			{
				stream.write(array, offset, count);
			}
			finally
			{
				stream.close();
			}
		}
		// The callback's stream is finished even when the owner took the bytes and nothing was
		// written to that stream.
		if (streamWriter != null)
		{
			streamWriter.finish();
		}
		return this.resolveRelative(combinePath);
	}

	/**
	 * Raises the callback without writing any bytes, but it still uses up a counter number, so
	 * later images are numbered after it.
	 */
	final void notifySaving(final ShapeBase shapeBase, final int i, final boolean b) throws Exception
	{
		if (this.savingCallback == null)
		{
			return;
		}
		final String buildImageName = this.buildImageName(ExtensionUtils.toExtension(i));
		final ImageSavingArgs imageSavingArgs = new ImageSavingArgs(shapeBase, b, buildImageName);
		this.savingCallback.imageSaving(imageSavingArgs);
		if (imageSavingArgs.hasStreamWriter())
		{
			imageSavingArgs.getStreamWriter().finish();
		}
	}

	private String buildImageName(final String formatArg)
	{
		// The counter rises before the name is formatted, so the first name uses 1. With display
		// name "doc" and extension "png", the third call gives "doc.3.png", or "image.3.png" when
		// there is an owner.
		++this.imageCounter;
		String s;
		if (this.getOwner() != null)
		{
			s = "image";
		}
		else
		{
			s = this.getDisplayName();
		}
		return StringUtil.format("{0}.{1}.{2}", new Object[]
		{
			s,
			NumberParser.toText(this.imageCounter),
			formatArg
		});
	}
}
