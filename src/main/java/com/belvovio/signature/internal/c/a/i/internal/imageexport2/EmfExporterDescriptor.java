/*
 * Describes the EMF exporter: on construction it registers plain and compressed EMF option
 * templates, and for any EmfOptions it creates a new EmfExporter.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.IImageExporterDescriptor;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.thirdparty.libs.imaging.imageoptions.EmfOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageOptionsRegistry;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// Represents a descriptor of the EMF image exporter.
/// </summary>
public class EmfExporterDescriptor implements IImageExporterDescriptor
{
	/// <summary>
	/// Initializes a new instance of the <see cref="EmfExporterDescriptor"/> class.
	/// </summary>
	public EmfExporterDescriptor()
	{
		// Registers the plain template under the same format value that getSupportedFormat
		// returns.
		ImageOptionsRegistry.register("emf", new EmfOptions(), 4096L);
		EmfOptions emfOptions = new EmfOptions();
		// The emz template differs only in having compression on, which EmfExporter carries out by
		// writing through a temporary file.
		emfOptions.setCompress(true);
		ImageOptionsRegistry.register("emz", emfOptions, 67108864L);
	}

	@Override
	public long getSupportedFormat()
	{
		return 4096L;
	}

	/// <inheritdoc/>
	@Override
	public boolean canExport(Image image, ImageOptionsBase options)
	{
		// The image is not inspected; the options type alone decides.
		return (TypeHelper.is(options, EmfOptions.class));
	}

	/// <inheritdoc/>
	@Override
	public IImageExporter createInstance()
	{
		return new EmfExporter();
	}
}
