/*
 * Maps each supported spec class to the ElementVisitor subclass that renders it and builds a
 * visitor from a spec on request. The table is filled once by the static initialiser with seven
 * pairs and is only read after that.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nullable.NullableType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeChecks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.BitmapVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.BoundsVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.PageVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.ResourceVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.ShapeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.ThumbnailVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.visitors.TransformVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.resources.BitmapSource;
import com.belvovio.signature.internal.c.a.pd.internal.records2.Bounds;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ResourceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ShapeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.records2.TransformState;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;

/**
 * Maps spec types to the visitor types that render them.
 */
public final class RendererFactory
{
  /**
   * The capacity of seven matches the seven register calls; the field is declared above the static
   * block so it exists before register runs, because static initialisers run in textual order.
   */
  private static final Dictionary2<TypeInfo2, TypeInfo2> rendererTypes = new Dictionary2<>(7);

  /**
   * Looks up the visitor type for the spec's reported type, unwrapping a nullable wrapper to its
   * underlying type first. It then instantiates the visitor reflectively with the spec as the only
   * constructor argument, so each registered visitor needs a constructor that accepts its spec
   * type. An unregistered type raises NotSupportedException, whose message names the type before
   * any unwrapping.
   */
  public static <TSpec> ElementRenderer createRenderer(TSpec spec) {
    TypeInfo2 specType = TypeNameProvider.getType(spec);
    if (TypeChecks.matches(specType, TypeHelper.typeOf(NullableType.class)))
    {
      specType = specType.getUnderlyingType();
    }

    // One-element array used as an out parameter for tryGetValue.
    TypeInfo2[] rendererType = new TypeInfo2[1];

    if (!rendererTypes.tryGetValue(specType, rendererType))
    {
      throw new NotSupportedException(StringUtils.format("Type '{0}' is not supported for provide its renderer.", new Object[] { TypeNameProvider.getType(spec) }));
    }

    return (ElementRenderer)Activator2.createInstance(rendererType[0], new Object[] { spec });
  }

  static
  {
    register(Page2.class, PageVisitor.class);
    register(Thumbnail.class, ThumbnailVisitor.class);
    register(Bounds.class, BoundsVisitor.class);
    register(BitmapSource.class, BitmapVisitor.class);
    register(ShapeStyle.class, ShapeVisitor.class);
    register(ResourceEntry.class, ResourceVisitor.class);
    register(TransformState.class, TransformVisitor.class);
  }

  /**
   * The generic bound checks at compile time that the renderer class extends ElementVisitor of the
   * same spec type it is registered for.
   */
  private static <TSpec, TIdentifier extends ElementVisitor<TSpec>> void register(Class<TSpec> spec, Class<? extends TIdentifier> renderer)
  {
    rendererTypes.addItem(TypeHelper.typeOf(spec), TypeHelper.typeOf(renderer));
  }

  private RendererFactory() {}
}
