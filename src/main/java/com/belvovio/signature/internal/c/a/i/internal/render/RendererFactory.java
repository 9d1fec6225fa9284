/*
 * Maps each CMX specification type to the renderer class that draws it, and builds a renderer for
 * a given spec by its runtime type. The static initializer fills the table once when the class
 * loads, so create can rely on all seven entries. create looks up the spec's type, going one step
 * up for specs that implement StyleContainer, and instantiates the matching renderer with the spec
 * as its only argument.
 */
package com.belvovio.signature.internal.c.a.i.internal.render;

import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.lib.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.lib.core.imaging.internal.renderers.EllipseRenderer;
import com.belvovio.signature.internal.c.a.i.internal.bT.ImageRenderer;
import com.belvovio.signature.internal.lib.core.imaging.internal.renderers.PageContentRenderer;
import com.belvovio.signature.internal.c.a.i.internal.bT.PathRenderer;
import com.belvovio.signature.internal.lib.core.imaging.internal.renderers.ProcedureRenderer;
import com.belvovio.signature.internal.lib.core.imaging.internal.renderers.RectangleRenderer;
import com.belvovio.signature.internal.c.a.i.internal.bT.TextRenderer;
import com.belvovio.signature.internal.lib.core.imaging.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.lib.core.imaging.system.collections.Generic.Dictionary;

/**
 * Objects renderers factory.
 */
public final class RendererFactory {

    /**
     * Keys are spec types and values are renderer types, both as AbstractType; the initial
     * capacity matches the seven registrations.
     */
    private static final Dictionary<AbstractType, AbstractType> rendererTypes = new Dictionary<AbstractType, AbstractType>(7);

    static {
        RendererFactory.register(CmxPage.class, PageContentRenderer.class);
        RendererFactory.register(CmxProcedure.class, ProcedureRenderer.class);
        RendererFactory.register(CmxRectangleSpec.class, RectangleRenderer.class);
        RendererFactory.register(CmxPathSpec.class, PathRenderer.class);
        RendererFactory.register(CmxImageSpec.class, ImageRenderer.class);
        RendererFactory.register(CmxTextBlockSpec.class, TextRenderer.class);
        RendererFactory.register(CmxEllipseSpec.class, EllipseRenderer.class);
    }

    /**
     * Registers the renderer.
     *
     * @param <TSpec>      The type of the specifier.
     * @param <TIdentifier> The type of the identifier.
     * @param specType     Type of the specification.
     * @param rendererType Type of the handler.
     */
    private static <TSpec, TIdentifier extends ObjectRenderer<TSpec>> void register(Class<TSpec> specType, Class<? extends TIdentifier> rendererType) {
        // The generic bounds make the compiler reject a renderer class that does not extend
        // ObjectRenderer for the same spec type.
        RendererFactory.rendererTypes.addItem(TypeHelper.getType(specType), TypeHelper.getType(rendererType));
    }

    /**
     * Creates the renderer.
     *
     * @param <TSpec>   The type of the specification.
     * @param spec The specification.
     * @return The renderer for an object specification.
     */
    public static <TSpec> PathRecorder create(TSpec spec) {
        // Lookup uses the spec's runtime type, not the declared TSpec.
        AbstractType specType = TypeUtils.getType(spec);
        // A spec implementing StyleContainer is looked up under its direct supertype, so a
        // subclass of CmxPathSpec that implements it resolves to PathRenderer; only one level is
        // climbed.
        if (com.belvovio.signature.internal.lib.core.imaging.internal.sync.TypeChecks.implementsType(specType, TypeHelper.getType(StyleContainer.class))) {
            specType = specType.getSuperType();
        }

        // A one-element array serves as the out parameter that tryGetValue fills.
        AbstractType[] rendererType = new AbstractType[]{null};
        if (!RendererFactory.rendererTypes.tryGetValue(specType, rendererType)) {
            // Unregistered types raise NotSupportedException naming the spec's own runtime type,
            // even when the supertype was the one looked up.
            throw new NotSupportedException(StringFormatter.format("No renderer for provided type '{0}'.", new Object[]{TypeUtils.getType(spec)}));
        }

        Object invokeArg = spec;

        // Activator2 instantiates the renderer type with the spec as the single argument, and the
        // result is returned as a PathRecorder.
        return (PathRecorder) Activator2.invoke(rendererType[0], new Object[]{invokeArg});
    }

    /**
     * The private constructor means the class is used only through its static members.
     */
    private RendererFactory() {
    }
}
