/*
 * Models an effect container that holds at most one of each of eight effects, each in its own
 * field. The reading constructor fills a field for each recognised child by name, and the add
 * methods create an empty one. writeTo emits whichever fields are set, each under the a prefix, in
 * a fixed order no matter how they were read. Getters return null for any effect that is not
 * present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class EffectList extends ElementBase
{
	public EffectList(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		// Reading a second child with the same name replaces the earlier one without error, unlike
		// the add methods, which throw.
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader childReader)
			{
				// The effectNames index picks the field. For example, "glow" is index 2 and is
				// parsed as a ColorTransform. Unknown names return false to readChildren.
				switch (EffectList.effectNames.indexOf(reader.getName()))
				{
					case 0:
						EffectList.this.blur = new Rotation3(reader);
						break;
					case 1:
						EffectList.this.fillOverlay = new FillOverlayEffect(reader);
						break;
					case 2:
						EffectList.this.glow = new ColorTransform(reader);
						break;
					case 3:
						EffectList.this.innerShadow = new OuterShadowEffect(reader);
						break;
					case 4:
						EffectList.this.outerShadow = new ShadowEffect2(reader);
						break;
					case 5:
						EffectList.this.presetShadow = new ShadowEffect3(reader);						
						break;
					case 6:
						EffectList.this.reflection = new ReflectionEffect(reader);
						break;
					case 7:
						EffectList.this.softEdge = new Rotation2(reader);
						break;                   
					default:
						return false;                        
				}
				return true;
			}
		});
	}

	public EffectList()
	{
	}

	@Override
	public void writeTo(String prefix,
			com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		// When the writer does not already map the DrawingML namespace to the prefix a, the
		// namespace is passed with the start element. Otherwise null is passed and the existing
		// mapping is used, since every child below is written with the prefix a.
		if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
		{
			writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
		}
		else
		{
			writer.writeStartElement(prefix, name, null);
		}
		// The output order is fixed: blur, fillOverlay, glow, innerShdw, outerShdw, prstShdw,
		// reflection, softEdge. Reordering these blocks changes the element order in the output.
		if (this.blur != null)
		{
			this.blur.writeTo("a", writer, "blur");
		}
		if (this.fillOverlay != null)
		{
			this.fillOverlay.writeTo("a", writer, "fillOverlay");
		}
		if (this.glow != null)
		{
			this.glow.writeTo("a", writer, "glow");
		}
		if (this.innerShadow != null)
		{
			this.innerShadow.writeTo("a", writer, "innerShdw");
		}
		if (this.outerShadow != null)
		{
			this.outerShadow.writeTo("a", writer, "outerShdw");
		}
		if (this.presetShadow != null)
		{
			this.presetShadow.writeTo("a", writer, "prstShdw");
		}
		if (this.reflection != null)
		{
			this.reflection.writeTo("a", writer, "reflection");
		}
		if (this.softEdge != null)
		{
			this.softEdge.writeTo("a", writer, "softEdge");
		}
		writer.writeEndElement();
	}

	/**
	 * Each add method creates the effect only when its slot is empty and returns the new object
	 * for the caller to fill. A second call throws, so a caller that may meet an existing effect,
	 * including one read from XML, should check the getter first.
	 */
	public final Rotation3 addBlur()
	{
		if (this.blur != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <blur> element can be added.");
		}
		this.blur = new Rotation3();
		return this.blur;
	}

	public final FillOverlayEffect addFillOverlay()
	{
		if (this.fillOverlay != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
					"Only one <fillOverlay> element can be added.");
		}
		this.fillOverlay = new FillOverlayEffect();
		return this.fillOverlay;
	}

	public final ColorTransform addGlow()
	{
		if (this.glow != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <glow> element can be added.");
		}
		this.glow = new ColorTransform();
		return this.glow;
	}

	public final OuterShadowEffect addInnerShadow()
	{
		if (this.innerShadow != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <innerShdw> element can be added.");
		}
		this.innerShadow = new OuterShadowEffect();
		return this.innerShadow;
	}

	public final ShadowEffect2 addOuterShadow()
	{
		if (this.outerShadow != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <outerShdw> element can be added.");
		}
		this.outerShadow = new ShadowEffect2();
		return this.outerShadow;
	}

	public final ShadowEffect3 addPresetShadow()
	{
		if (this.presetShadow != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <prstShdw> element can be added.");
		}
		this.presetShadow = new ShadowEffect3();
		return this.presetShadow;
	}

	public final ReflectionEffect addReflection()
	{
		if (this.reflection != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <reflection> element can be added.");
		}
		this.reflection = new ReflectionEffect();
		return this.reflection;
	}

	public final Rotation2 addSoftEdge()
	{
		if (this.softEdge != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <softEdge> element can be added.");
		}
		this.softEdge = new Rotation2();
		return this.softEdge;
	}

	/**
	 * Getters return the stored object itself, so changes made through it appear in the next
	 * writeTo.
	 */
	public final Rotation3 getBlur()
	{
		return this.blur;
	}

	public final FillOverlayEffect getFillOverlay()
	{
		return this.fillOverlay;
	}

	public final ColorTransform getGlow()
	{
		return this.glow;
	}

	public final OuterShadowEffect getInnerShadow()
	{
		return this.innerShadow;
	}

	public final ShadowEffect2 getOuterShadow()
	{
		return this.outerShadow;
	}

	public final ShadowEffect3 getPresetShadow()
	{
		return this.presetShadow;
	}

	public final ReflectionEffect getReflection()
	{
		return this.reflection;
	}

	public final Rotation2 getSoftEdge()
	{
		return this.softEdge;
	}

	/**
	 * Each field is null until it is read or added. The element name each field is written as is
	 * set in writeTo, not by its Java type; for example, innerShadow holds an OuterShadowEffect
	 * and is written as innerShdw.
	 */
	private Rotation3 blur;
	private FillOverlayEffect fillOverlay;
	private ColorTransform glow;
	private OuterShadowEffect innerShadow;
	private ShadowEffect2 outerShadow;
	private ShadowEffect3 presetShadow;
    private ReflectionEffect reflection;
	private Rotation2 softEdge;
	
	/**
	 * The index order here must match the cases in the reading constructor's switch.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable effectNames = new com.belvovio.signature.internal.util2.KeywordTable("blur", "fillOverlay", "glow", "innerShdw", "outerShdw", "prstShdw", "reflection", "softEdge");
}
