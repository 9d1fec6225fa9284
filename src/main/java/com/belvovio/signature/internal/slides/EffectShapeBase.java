package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.AbstractOpcPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PartParser;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SchemaCache;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;

/**
 * Base class for part parsers.
 */
abstract class EffectShapeBase extends PartParser
{
    /**
     * Gets the content source as a presentation media loader.
     *
     * @return The content source
     */
    protected final PresentationMediaLoader getEffectContext()
    {
        // Calls super on purpose: this class overrides getContentSource to return this method's
        // result, so calling the override here would recurse without end. The cast fails unless
        // the content source is a PresentationMediaLoader.
        return (PresentationMediaLoader)super.getContentSource();
    }

    /**
     * Gets fallback serialization context.
     *
     * @return The serialization context
     */
    protected final OdpSerializationContext getSerializationContext()
    {
        return (OdpSerializationContext)super.getFallbackSource();
    }

    /**
     * Gets parent node
     *
     * @return Parent zip node
     */
    protected final ZipPart getParentNode()
    {
        // Calls super for the same reason as getEffectContext, since getContext is overridden to
        // call this method. The stored context must be a ZipPart.
        return (ZipPart)super.getContext();
    }

    /**
     * Initializes a new instance of the EffectShapeBase class
     *
     * @param parentNode The parent node
     * @param effectContext The content source
     */
    EffectShapeBase(ZipPart parentNode, PackageComponent effectContext)
    {
        super(parentNode, effectContext);
    }

    /**
     * Initializes a new instance of the EffectShapeBase class
     *
     * @param parentNode The parent node
     * @param partData The serialization context
     */
    EffectShapeBase(ZipPart parentNode, OdpSerializationContext partData)
    {
        super(parentNode, partData);
    }

    @Override
    protected void parse(String ... prefixes)
    {
        // A schema set is loaded from the given prefixes on every call. The other parsePart
        // arguments are always null and false here.
        parsePart(SchemaCache.loadSchemaSet(prefixes), null, null, false, false);
    }

    /**
     * Gets context
     *
     * @return Package part
     */
    @Override
    protected PackagePart getContext()
    {
        return this.getParentNode();
    }

    /**
     * Gets the fallback source
     *
     * @return The serialization context
     */
    @Override
    protected AbstractOpcPart getFallbackSource()
    {
        return this.getSerializationContext();
    }

    /**
     * Gets the content source
     *
     * @return The effect context
     */
    @Override
    protected PackageComponent getContentSource()
    {
        return this.getEffectContext();
    }
}
