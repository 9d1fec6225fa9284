/*
 * Base for story nodes in a linked node list. It stores its first and last children as ShapeBase2,
 * resolves renderers through its context, and creates the concrete subclass for a story type. It
 * also keeps one lazily created view: getView builds it from the tail's story reader, and
 * resetView detaches it.
 */
package com.belvovio.signature.internal.layout5;

abstract class StoryNode extends LinkedNodeList
{
    private ShapeBase2 first;
    private ShapeBase2 last;
    private RunPart cachedView;
    
    @Override
    final int getType() {
        // Every story node reports node type 2, whatever its story type.
        return 2;
    }
    
    @Override
    ShapeBase2 getRenderer(final NodeBase sourceNode) throws Exception {
        return this.getContext().getRenderer(sourceNode);
    }
    
    @Override
    NodeBase getFirstChild() {
        return this.first;
    }
    
    @Override
    void onFirstChildSet(final NodeBase value) {
        // The cast means only ShapeBase2 nodes may become first or last child; any other NodeBase
        // throws ClassCastException, as in onLastChildSet.
        this.first = (ShapeBase2)value;
    }
    
    @Override
    NodeBase getLastChild() {
        return this.last;
    }
    
    @Override
    void onLastChildSet(final NodeBase value) {
        this.last = (ShapeBase2)value;
    }
    
    final int getStoryType() {
        // Requires the context to be a StoryContext.
        return ((StoryContext)this.getContext()).getStoryType();
    }
    
    static StoryNode create(final int storyType) {
        // Types 1 to 5 each map to their own class, 6 to 11 share one and 12 to 17 share another;
        // 0, negative values and values above 17 throw IllegalArgumentException.
        switch (storyType) {
            case 1: {
                return new MainStoryNode();
            }
            case 2: {
                return new ParagraphPrototype();
            }
            case 3: {
                return new Prototype();
            }
            case 4: {
                return new MarkerNode();
            }
            case 5: {
                return new LazyResolver();
            }
            case 6: 
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: {
                return new NodeResolver();
            }
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: 
            case 17: {
                return new NodeResolver2();
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: storyType");
            }
        }
    }
    
    // Creates the view on first access and attaches this story to the tail's reader.
    protected final RunPart getView() {
        try {
            if (((StoryContext)this.getContext()).getStoryType() != 4 && ((StoryContext)this.getContext()).getStoryType() != 2) {
                ((StoryContext)this.getContext()).getStoryType();
            }
            if (this.cachedView == null) {
                // Assumes the tail is a StoryTailNode whose reader is a StoryReader; the view is
                // created before this story is attached to that reader.
                final StoryTailNode tail = (StoryTailNode)this.getTail();
                final StoryReader reader = (StoryReader)tail.getStoryReader();
                reader.getEffectiveBreakType();
                this.cachedView = reader.createView();
                reader.attachStory(this);
            }
            return this.cachedView;
        }
        catch (Exception ex) {
            // Checked exceptions from the reader are rethrown unchecked, so callers of getView
            // need not declare them.
            throw new RuntimeException(ex);
        }
    }
    
    protected final void resetView() {
        if (this.cachedView != null) {
            // Clearing the owner detaches the old view, and the next getView call builds and
            // attaches a new one.
            this.cachedView.setOwner(null);
        }
        this.cachedView = null;
    }
}
