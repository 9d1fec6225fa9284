/*
 * Builds a three-dimensional bevel rendering for a shape. beginDocument asks the LayoutBuilder
 * from createWriter for a path, optionally attaching a bevel sizer through addBevel. It then hands
 * the path to a SceneRenderer with projection and view matrices and appends the rendered node and
 * the pending runs to the result. createLightRig sets bevelSize, which createCameraRig then reads,
 * so the light rig must be built first.
 */
package com.belvovio.signature.internal.layout5;

/// <summary>
/// A bevel effect for a shape drawn on a document page.
/// </summary>
final class ShapeBevelEffect extends BaseVisitor {
    private float bevelSize;
    private com.belvovio.signature.internal.document.layout.internal.ExtensionList<Object> sharedCache;
    private IWarningCallback warningCallback;

    ShapeBevelEffect(ShapeProperties8 shape, int shapeType, com.belvovio.signature.internal.document.layout.internal.ExtensionList<Object> cache, IWarningCallback warningCallback) {
        super(shape, 1);
        sharedCache = cache;
        this.warningCallback = warningCallback;
    }

    @Override
    protected final void beginDocument() throws Exception {
        LayoutBuilder writer;
        // The cast runs before the null check, so only a null writer skips the rendering;
        // super.beginDocument runs in both cases.
        if ((writer = (LayoutBuilder) this.writer) != null) {
            // A positive top installs the line handler and node factory before addBevel and build,
            // so the builder already holds them when the path is built.
            if (source.getTop() > 0.0f) {
                writer.setLineHandler(new GraphicsPathTransformer());
                writer.setNodeFactory(new QuadNodeFactory());
            }

            addBevel(writer);
            com.belvovio.signature.internal.document.layout.internal.ItemList path = writer.build();

            // This flag feeds both the stroke shading and the lighting state.
            boolean shouldFillStroke = path.isHidden() || path.isClosed();

            SceneRenderer mesh = new SceneRenderer(sharedCache, source.getShapeType(), source.getColorIndex());
            // The stroke widths are two floats taken from the timestamp's bits (the low 32 bits
            // reinterpreted, and FloatBits.longToFloat), each doubled.
            mesh.setStrokeRenderer(
                    new StrokeRenderer(Float.intBitsToFloat((int) source.getTimestamp()) * 2,
                            com.belvovio.signature.internal.document.layout.internal.FloatBits.longToFloat(source.getTimestamp()) * 2,
                            source.getLineCap(), new ShadingApplier(source.getJoinStyle(), shouldFillStroke, warningCallback)));
            float zAdjustment = source.getTop() + source.getInsetTop();
            mesh.setTransform(source.getTimestamp(), source.getRotation(), source.getSkew(),
                    source.getOpacity(), source.getInsetTop());
            mesh.setSceneState(new LightingState(source, zAdjustment, shouldFillStroke, warningCallback));

            // Java evaluates arguments left to right, so createLightRig sets bevelSize before
            // createCameraRig uses it.
            com.belvovio.signature.internal.document.layout.internal.GradientSegment meshNode = mesh.render(createLightRig(), createCameraRig(), path);

            this.result.add(meshNode);
            this.result.add(this.pendingRuns);
        }

        super.beginDocument();
    }

    private void addBevel(LayoutBuilder writer) {
        // Unshadowed shapes get no sizer and no warning.
        if (!source.isShadowed())
            return;
        // Color indexes 0, 1, 3 and 4 may get a ShapeBevelBuilder, and any other index, including
        // 2, only warns. An unsupported shape type reaches break after isBevelSupported has
        // already warned.
        switch (source.getColorIndex()) {
            case 0:
            case 1:
            case 3:
            case 4:
                if (isBevelSupported()) {
                    writer.setSizer(new ShapeBevelBuilder(source, warningCallback, new SegmentSmoother()));
                    return;
                }
                break;
            default:
                TableUtil.warn(warningCallback, 16711680, 4,
                        "Unsupported bevel type for shape.");
                break;
        }
    }

    private boolean isBevelSupported() {
        boolean unableToGenerate = false;
        // Shape types for which the bevel cannot be generated.
        switch (source.getShapeType()) {
            // Shape types 73, 99, 115, 131 and 233 are always rejected; 183 is rejected only with
            // color index 1.
            case 73:
            case 99:
            case 115:
            case 131:
            case 233:
                unableToGenerate = true;
                break;
            case 183:
                if (source.getColorIndex() == 1)
                    unableToGenerate = true;
                break;
        }
        if (unableToGenerate)
            TableUtil.warn(warningCallback, 16711680, 4,
                    com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Unsupported bevel \"{0}\" type for shape \"{1}\".",
                            source.getColorIndex(), source.getShapeType()));
        return !unableToGenerate;
    }

    @Override
    protected final DocumentLayoutBase createWriter() {
        return new LayoutBuilder(source.getLeft(), source.getTop(), source.getShapeType(), source.getOutlineBrush());
    }

    // Create projection matrix.
    private com.belvovio.signature.internal.document.layout.internal.Matrix2 createLightRig() {
        // bevelSize is 1.6 times the larger of the two timestamp floats, and the far plane is ten
        // times that; e.g. a larger float of 5 gives bevelSize 8, far plane 80 and a camera at z
        // 64.
        bevelSize = Math.max(Float.intBitsToFloat((int) source.getTimestamp()),
                com.belvovio.signature.internal.document.layout.internal.FloatBits.longToFloat(source.getTimestamp())) * 1.6f;
        float farPlane = bevelSize * 10;
        // Kind 1 uses a perspective projection; any other kind uses a frustum with near plane 10.
        return source.getKind() == 1 ?
				com.belvovio.signature.internal.document.layout.internal.Matrix2.perspective(0.25307274f, 1f, bevelSize, farPlane) :
				com.belvovio.signature.internal.document.layout.internal.Matrix2.frustum(-bevelSize, bevelSize, -bevelSize, bevelSize, 10, farPlane);
    }

    // Create view matrix: camera at (0, 0, bevelSize * 8) looking at the origin.
    private com.belvovio.signature.internal.document.layout.internal.Matrix2 createCameraRig() {
        return com.belvovio.signature.internal.document.layout.internal.Matrix2.lookAt(0, 0, bevelSize * 8,
				0, 0, 0, 0, 1, 0);
    }
}
