/*
 * Creates new glow, shadow, reflection and soft-edge effects with no parent. It also hands out one
 * static ImageTransformOperationFactory, shared by every EffectFactory and reachable by package
 * code through getSharedImageTransformFactory.
 */
package com.belvovio.signature.internal.slides;

public class EffectFactory implements IEffectFactory
{
	/** Singleton image transform operation factory */
	private final static ImageTransformOperationFactory imageTransformFactory = new ImageTransformOperationFactory();
	
	public final IGlow createGlow()
	{
		// Each create call returns a fresh instance whose parent is null.
		return new Glow(null);
	}
	
	public final IInnerShadow createInnerShadow()
	{
		return new InnerShadow(null);
	}
	
	public final IOuterShadow createOuterShadow()
	{
		return new OuterShadow(null);
	}
	
	public final IPresetShadow createPresetShadow()
	{
		return new PresetShadow(null);
	}
	
	public final IReflection createReflection()
	{
		return new Reflection(null);
	}
	
	public final ISoftEdge createSoftEdge()
	{
		return new SoftEdge(null);
	}
	
	public final IImageTransformOperationFactory getImageTransformOperationFactory()
	{
		return imageTransformFactory;
	}
	
	static ImageTransformOperationFactory getSharedImageTransformFactory()
	{
		return imageTransformFactory;
	}
}
