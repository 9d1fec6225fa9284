/*
 * Maps each supported spec type to the provider class that bounds it, and builds a provider for a
 * given spec object. The static block fills the shared table once when the class loads.
 * getProvider looks up the spec's type and constructs the matching provider with the spec as its
 * only constructor argument, so every registered provider needs such a constructor. A type with no
 * entry raises NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundary;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders.ImageBoundaryProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders.LayerBoundaryProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders.PathBoundaryProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders.ShapeBoundaryProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders.TextBoundaryProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.records2.Bounds;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ResourceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ShapeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public final class BoundaryProviders
{
    /**
     * Keys and values are type descriptors, not instances; this field is declared before the
     * static block, so it already exists when register runs.
     */
    public static final Dictionary2<TypeInfo2, TypeInfo2> PROVIDERS = new Dictionary2<TypeInfo2, TypeInfo2>();

	static {
		register(Page2.class, LayerBoundaryProvider.class);
		register(Bounds.class, ShapeBoundaryProvider.class);
		register(PathData.class, PathBoundaryProvider.class);
		register(ShapeStyle.class, ImageBoundaryProvider.class);
		register(ResourceEntry.class, TextBoundaryProvider.class);
	}

    public static <TSpec> BoundaryProvider getProvider(TSpec spec)
	{
        // The one-element array is the out-parameter that tryGetValue fills.
        TypeInfo2[] refProvider = new TypeInfo2[] { null };
        boolean notFound = !PROVIDERS.tryGetValue(TypeNameProvider.getType(spec), refProvider);
        TypeInfo2 providerType = refProvider[0];
        if (notFound)
        {
            throw new NotSupportedException(StringUtils.format("Type '{0}' is not supported for provide its boundary identifier.", new Object[] { TypeNameProvider.getType(spec) }));
        }
        // A new provider is built on every call; nothing is cached.
        return (BoundaryProvider)Activator2.createInstance(providerType, new Object[] { spec });
	}

	/**
	 * The bound on TIdentifier makes the compiler reject a provider class that doesn't extend
	 * BoundaryProviderBase for the same spec type.
	 */
	private static <TSpec, TIdentifier extends BoundaryProviderBase<TSpec>> void register(Class<TSpec> specType, Class<TIdentifier> providerType)
	{
        PROVIDERS.addItem(TypeHelper.toTypeInfo(specType), TypeHelper.toTypeInfo(providerType));
	}

	private BoundaryProviders()
	{
	}
}
