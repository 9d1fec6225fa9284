/*
 * Maps each element specification type to the identifier class that computes its bounds, and
 * builds an identifier for a given specification on demand. The table is filled once, by the
 * static initializer, with five pairs. getIdentifier looks up the specification's type and creates
 * the matching identifier through Activator2, passing the specification as the single constructor
 * argument. So each registered identifier class needs a public constructor that takes just its
 * specification. PageBoundaryIdentifier calls getIdentifier for every object spec on a page. Any
 * type missing from this table makes that page walk fail.
 */
package com.belvovio.signature.internal.c.a.i.internal.bounds;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.bounds.impl.ImageBoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bounds.impl.PageBoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bounds.impl.PathBoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bounds.impl.RectangleBoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bounds.impl.TextBlockBoundaryIdentifier;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * Provides a registry of the known types of elements.
 */
public final class BoundaryIdentifierRegistry {
    /**
     * The key is the specification type and the value is the identifier class to create for it.
     * The table is public and mutable, so entries can also be added from outside this class.
     */
    public final static Dictionary<AbstractType, AbstractType> identifierTypes = new Dictionary<AbstractType, AbstractType>();

    /**
     * The class only has static members, so the private constructor prevents instances.
     */
    private BoundaryIdentifierRegistry() {
    }

    static {
        // CmxPage is registered next to the spec types, which lets a whole page be measured
        // through the same lookup.
        register(CmxPage.class, PageBoundaryIdentifier.class);
        register(CmxRectangleSpec.class, RectangleBoundaryIdentifier.class);
        register(CmxPathSpec.class, PathBoundaryIdentifier.class);
        register(CmxImageSpec.class, ImageBoundaryIdentifier.class);
        register(CmxTextBlockSpec.class, TextBlockBoundaryIdentifier.class);
    }

    /**
     * The identifier returned is a new instance on every call and is bound to the given spec.
     */
    public static <TSpec> IBoundaryIdentifier getIdentifier(TSpec spec) {
        AbstractType identifierType[] = new AbstractType[]{null};
        // The lookup uses the type that TypeUtils.getType reports for spec. A spec whose type has
        // no entry gets a NotSupportedException that names that type.
        if (!identifierTypes.tryGetValue(TypeUtils.getType(spec), identifierType)) {
            throw new NotSupportedException(StringFormatter.format("Type '{0}' is not supported for provide its boundary identifier.", new Object[]{TypeUtils.getType(spec)}));
        }
        // Activator2 receives the spec as the only constructor argument, so it must match the
        // identifier's one-parameter constructor.
        return (IBoundaryIdentifier) Activator2.invoke(identifierType[0], new Object[]{spec});
    }

    /**
     * The generic bound ties each identifier class to BoundaryIdentifier of the same spec type at
     * compile time, so a mismatched pair cannot be registered.
     */
    private static <TSpec, TIdentifier extends BoundaryIdentifier<TSpec>> void register(Class<TSpec> specType, Class<TIdentifier> identifierType) {
        identifierTypes.addItem(TypeHelper.toType(specType), TypeHelper.toType(identifierType));
    }
}
