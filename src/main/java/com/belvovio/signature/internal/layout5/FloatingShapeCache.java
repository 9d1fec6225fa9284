package com.belvovio.signature.internal.layout5;

/// <summary>
/// Caches whether floating text shapes fit in their original width.
/// </summary>
final class FloatingShapeCache {
    private RenderContext3 owner;

    /// <summary>
    /// Contains result of determination if shape fits in original width.
    /// </summary>
    private com.belvovio.signature.internal.document.layout.internal.KeyedStore<KeyTriple> cache;

    /// <summary>
    /// Initializes a new instance of the <see cref="FloatingShapeCache"/> class with given canvas to draw on.
    /// </summary>
    /// <param name="canvas">Owned document render context.</param>
    public FloatingShapeCache(RenderContext3 canvas) {
        cache = new com.belvovio.signature.internal.document.layout.internal.KeyedStore<KeyTriple>();
        this.owner = canvas;
    }

    /// <summary>
    /// Determines whether the <see cref="FloatingShapeCache"/> contains the specified key.
    /// </summary>
    /// <param name="key">Shape attributes.</param>
    /// <returns>true if the <see cref="FloatingShapeCache"/> contains the specified key; otherwise, false.</returns>
    public final boolean contains(KeyTriple key) {
        return cache.containsKey(key);
    }

    /// <summary>
    /// Returns the cached result: whether the shape fits into its original width.
    /// </summary>
    public final boolean isLocked(KeyTriple key) {
        // Meaningful only for keys stored by addIfFits. Check contains first.
        return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.unboxBoolean(cache.get(key));
    }

    /// <summary>
    /// Checks whether the shape fits and stores the result in the cache.
    /// </summary>
    /// <param name="key">Shape attributes.</param>
    /// <param name="drawingShape">DML drawing object to process.</param>
    /// <returns>true if shape width can fit within its original width; otherwise, false.</returns>
    public final boolean addIfFits(KeyTriple key, DmlShape2 drawingShape) throws Exception {
        // Always stores the result, replacing any earlier value for the key.
        boolean result = checkFit(drawingShape);
        cache.put(key, com.belvovio.signature.internal.document.layout.internal.ObjectUtil.boxBoolean(result));
        return result;
    }

    /// <summary>
    /// Checks if shape width can fit within its original width.
    /// </summary>
    /// <param name="drawingShape">Shape description.</param>
    /// <returns>true if shape width can fit within its original width; otherwise, false.</returns>
    private boolean checkFit(DmlShape2 drawingShape) throws Exception {
        // A missing shape or text body counts as fitting.
        if (drawingShape == null || drawingShape.getTextBody() == null) {
            return true;
        }
        com.belvovio.signature.internal.document.layout.internal.RectF textBody = drawingShape.getTextBody().getStroke().getBounds();

        // Create document similar to source document
        Document doc = owner.getTextStyles().getDocument().copy(true);
        Shape txtShape = (Shape) TableUtil.createShape(drawingShape.getTextBody(), textBody, doc);
        txtShape.setZOrder(0);

        // Inject shape to document for layout processing.
        doc.getFirstSection().getBody().getFirstParagraph().appendChild(txtShape);

        // Only floating shapes are checked.
        if (!txtShape.isFloating())
            return true;

        // Get layout processor.
        DocumentLayout2 layout = doc.getPageLayout(true);
        ShapeLayoutItem shapeEntry = layout.findShapeEntry(txtShape);
        // No layout entry for the shape also counts as fitting.
        if (shapeEntry == null)
            return true;

        // Create a wrap from it's bounding rect.
        ShapeWrapInfo wrapping = new ShapeWrapInfo(txtShape);

        // Create a path from it's bounding rect.
        PathContext path = new PathContext(wrapping, new ShapeTransform3(), doc.getWarningCallback());

        TextBoxLayout solidCopy = new TextBoxLayout(shapeEntry);
        // One long yields two limits. The float from its low 32 bits bounds the indent.
        // BitConverter2.toFloat of the whole value bounds the line width.
        long shift = path.getTransform().measure(true);
        solidCopy.setSpacing(Float.intBitsToFloat((int) shift));
        solidCopy.setLineWidth(com.belvovio.signature.internal.document.layout.internal.BitConverter2.toFloat(shift));
        solidCopy.setHidden(false);
        solidCopy.adjustAlignment(txtShape);

        // Both limits must hold for the shape to fit.
        return solidCopy.getLineWidth() <= com.belvovio.signature.internal.document.layout.internal.BitConverter2.toFloat(shift) &&
                measureIndent(shapeEntry) <= Float.intBitsToFloat((int) shift);
    }

    /// <summary>
    /// Calculate max indentation of a paragraph from its items.
    /// </summary>
    /// <param name="entry">Layout entry.</param>
    /// <returns>Returns a max indentation of a paragraph.</returns>
    private static float measureIndent(ShapeLayoutItem entry) throws Exception {
        StoryRange story = entry.getStory(false);
        if (story == null)
            return 0.0f;
        LazyResolver parent = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(story.getHead(), LazyResolver.class);
        if (parent == null)
            return 0.0f;
        int maxIndent = 0;
        LayoutNode2 current = parent.getHead();
        while (current != null) {
            ParagraphPart paragraph = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(current, ParagraphPart.class);
            maxIndent = Math.max(paragraph.getIndent(), maxIndent);
            current = current.getPreviousSibling();
        }
        // Dividing by 20.0 avoids integer division. Example: a max indent of 730 gives 36.5.
        return (float) (maxIndent / 20.0);
    }
}
