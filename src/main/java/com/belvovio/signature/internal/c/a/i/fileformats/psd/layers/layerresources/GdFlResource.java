package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.GradientColorPoint;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.GradientTransparencyPoint;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.IGradientColorPoint;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.IGradientTransparencyPoint;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.BooleanStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.EnumeratedDescriptorStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.UnitStructure;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.cW.z;
import com.belvovio.signature.internal.c.a.i.internal.dh.b;
import com.belvovio.signature.internal.c.a.i.internal.di.h;
import com.belvovio.signature.internal.c.a.i.internal.di.t;
import com.belvovio.signature.internal.c.a.i.internal.he.bC;
import com.belvovio.signature.internal.c.a.i.internal.mj.d;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class GdFlResource extends FillLayerResource
{
	private IGradientColorPoint[] colorPoints;
	private IGradientTransparencyPoint[] transparencyPoints;
	private double gradientInterval;
	private double angle;
	private int gradientType;
	private String name;
	private boolean reverse;
	private boolean dither;
	private boolean align;
	private t gradientSettings;
	private List<OSTypeStructure> extraStructures = new List<OSTypeStructure>();
	private final Color color = new Color();

	public final Color getColor()
	{
		return color.boQ();
	}

	private boolean dirty;
	private int cachedLength;

	public GdFlResource()
	{
		dirty = true;
		gradientInterval = 4096.0f;
		name = "Gradient\u0000";
		gradientSettings = new t();
		colorPoints = new IGradientColorPoint[] { GradientColorPoint.create(Color.boM(), 0, 50),
				GradientColorPoint.create(Color.boL(), d.bZ(gradientInterval), 50) };
		transparencyPoints = new IGradientTransparencyPoint[] { GradientTransparencyPoint.create(100.0f, 0, 50),
				GradientTransparencyPoint.create(0.0f, d.bZ(gradientInterval), 50) };
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getKey()
	{
		return 1197753964;
	}

	@Override
	public int getLength()
	{
		if (dirty)
		{
			List<OSTypeStructure> structures = buildStructures();

			int length = 4 + 6 + 8 + 4;
			Iterator iterator = structures.cEs();
			while (iterator.hasNext())
			{
				OSTypeStructure structure = (OSTypeStructure) iterator.next();
				length += structure.getLength();
			}

			cachedLength = b.am(length);
			dirty = false;
		}

		return cachedLength;
	}

	public final double getAngle()
	{
		return angle;
	}

	public final void setAngle(double value)
	{
		if (value < -180.0f || value > 180.0f)
		{
			throw new PsdImageArgumentException("Angle must be in range from -180 to 180");
		}

		angle = value;
	}

	public final void setGradientX(double value)
	{
		gradientSettings.o(value);
		dirty = true;
	}

	public final void setGradientY(double value)
	{
		gradientSettings.p(value);
		dirty = true;
	}

	public final int getGradientType()
	{
		return gradientType;
	}

	public final void setGradientType(int value)
	{
		gradientType = value;
	}

	public final IGradientColorPoint[] getColorPoints()
	{
		return colorPoints;
	}

	public final void setColorPoints(IGradientColorPoint[] value)
	{
		this.colorPoints = value;
		dirty = true;
	}

	public final IGradientTransparencyPoint[] getTransparencyPoints()
	{
		return transparencyPoints;
	}

	public final void setTransparencyPoints(IGradientTransparencyPoint[] value)
	{
		this.transparencyPoints = value;
		dirty = true;
	}

	/** Gradient name */
	public final void setName(String value)
	{
		this.name = value;
		dirty = true;
	}

	/** Gradient interval. Default is 4096 */
	public final void setGradientInterval(double value)
	{
		if (value <= 0)
		{
			throw new PsdImageArgumentException("Gradient interval can not be less than 0. Default value is 4096");
		}

		gradientInterval = value;
	}

	/** Reverse gradient mode */
	public final boolean isReverse()
	{
		return reverse;
	}

	public final void setReverse(boolean value)
	{
		reverse = value;
		dirty = true;
	}

	/**
	 <summary>
	 Dither
	 </summary>
	 */
	public final boolean isDither()
	{
		return dither;
	}

	public final void setDither(boolean value)
	{
		dither = value;
		dirty = true;
	}

	/**
	 Alignment
	 <summary>
	 Align with layer
	 </summary>
	 */
	public final boolean isAlign()
	{
		return align;
	}

	public final void setAlign(boolean value)
	{
		align = value;
	}

	public final t getGradientSettings()
	{
		return gradientSettings;
	}

	public final void setGradientSettings(t value)
	{
		this.gradientSettings = value;
		dirty = true;
	}

	@Override
	public void read(StreamContainer writer, int options)
	{
		writeSignedHeader(writer);

		long dataStart = writer.getPosition();
		writer.write(x.aK(16));

		z.c(writer, "\0");
		new ClassID("null").write(writer);

		List<OSTypeStructure> structures = buildStructures();
		int structuresCount = structures.size();

		writer.write(x.aK(structuresCount));

		for (int i = 0; i < structuresCount; i++)
		{
			structures.ql(i).write(writer);
		}

		b.c(writer, dataStart);
	}

	public final void addStructure(OSTypeStructure item)
	{
		extraStructures.addItem(item);
		dirty = true;
	}

	private List<OSTypeStructure> buildStructures()
	{
		h gradientBuilder = new h();
		gradientBuilder.d(colorPoints);
		gradientBuilder.d(transparencyPoints);
		gradientBuilder.I(name);
		gradientBuilder.W("CstS");
		gradientBuilder.o(gradientInterval);

		List<OSTypeStructure> structures = new List<OSTypeStructure>();

		// Optional properties
		if (reverse)
		{
			structures
					.addItem(BooleanStructure.create(new ClassID("Rvrs"), reverse));
		}

		if (dither)
		{
			structures
					.addItem(BooleanStructure.create(new ClassID("Dthr"), dither));
		}

		structures.i(new OSTypeStructure[] {
				new EnumeratedDescriptorStructure(new ClassID("Type"), new ClassID("GrdT"),
						com.belvovio.signature.internal.c.a.i.internal.df.b.BM(gradientType)),

				BooleanStructure.create(new ClassID("Algn"), align), gradientBuilder.bYz(),

				UnitStructure.create(new ClassID("Angl"), 591490663, angle) });

		if (gradientSettings != null && bC.l(gradientSettings.hP()) > 0.0001 && bC.l(gradientSettings.hQ()) > 0.0001)
		{
			structures.addItem(gradientSettings.bYC());
		}

		Iterator iterator = extraStructures.cEs();
		while (iterator.hasNext())
		{
			OSTypeStructure item = (OSTypeStructure) iterator.next();
			structures.addItem(item);
		}

		return structures;
	}
}
