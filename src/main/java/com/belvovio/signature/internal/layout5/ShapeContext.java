/*
 * Groups an owning DocumentContext2, a graphics state stack created along with the context, and a
 * revision value starting at 0. The three metric getters read the width, height and depth of
 * whichever state is current on the stack. Their results therefore follow that stack's current
 * state.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeContext
{
    private DocumentContext2 owner;
    private GraphicsStateStack metrics;
    private long revision = 0;

    ShapeContext(final DocumentContext2 owner)
    {
        this.owner = owner;
        this.metrics = new GraphicsStateStack();
    }

    final DocumentContext2 getOwner()
    {
        return owner;
    }

    final GraphicsStateStack getMetrics()
    {
        return metrics;
    }

    final double getMetricWidth()
    {
        return metrics.currentState().getWidth();
    }

    final double getMetricHeight()
    {
        return metrics.currentState().getHeight();
    }

    final double getMetricDepth()
    {
        return metrics.currentState().getDepth();
    }

    final long getRevision()
    {
        return revision;
    }

    /**
     * Stored as given; nothing in this class changes the revision on its own.
     */
    final void setRevision(final long value)
    {
        revision = value;
    }
}
