package com.belvovio.signature.internal.layout5;

/// <summary>
/// Helper class to cleanup redundant text formatting.
/// </summary>
final class InlineFilter extends StyleMatcher implements NodeTransformer
{
    public InlineFilter(StyleCollection toRemove, boolean shading)
    {
        super(44, toRemove);
        preserveShading = shading;
    }

    /// <summary>
    /// Performs transformation of a node.
    /// </summary>
    /// 
    /// <param name="parent">The first node.</param>
    /// <param name="child">The second node.</param>
    /// <param name="lookAhead">Unused flag.</param>
    /// <param name="handler">The handler passed by the caller.</param>
    /// <returns>
    /// The resulting node.
    /// </returns>
    @Override
    public final Node transform(Node parent, Node child, boolean lookAhead, NodePairHandler handler) throws Exception
    {
        // The lookAhead flag and the handler are ignored; the result depends only on the two
        // nodes.
        return copyNodes(parent, child);
    }

    /// <summary>
    /// Performs transformation of an inline style.
    /// </summary>
    /// 
    /// <param name="target">The inline style to be transformed.</param>
    /// <param name="source">The inline style to be compared with.</param>
    @Override
    protected final void copyInline(Inline target, Inline source)
    {
        // Properties of target that match source are removed, so formatting that repeats the
        // source is not kept.
        removeMatchingProps(target, source);
    }

    /// <summary>
    /// Check whether a specified property should be preserved.
    /// </summary>
    /// 
    /// <param name="name">The property to check.</param>
    /// <param name="property">The property value.</param>
    /// <param name="current">The current inline style.</param>
    @Override
    protected final boolean shouldKeepProperty(int name, Object property, Inline current)
    {
        // A property is dropped only when all three hold: shading is not preserved, the base
        // matcher would drop it, and it is not a shading property. In every other case it is kept.
        if ((!preserveShading) && !super.shouldKeepProperty(name, property, current) && !isShadingProp(name, property))
        {
            return false;
        }
        return true;
    }

    private boolean preserveShading;
}
