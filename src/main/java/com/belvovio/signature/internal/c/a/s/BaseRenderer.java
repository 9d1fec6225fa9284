package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Abstract class for shape models renderers.
 */
abstract class BaseRenderer {
    /**
     * Placement switch read through isFlag: when true, renderSolid and renderOutlined rotate by
     * the parent group's rotation about a centre derived from the location argument, and
     * renderFrame starts from the frame's position with a rotation relative to the group; when
     * false the shape's own bounds and rotation are used. The constructor clears it, so it starts
     * false until setFlag is called.
     */
    private boolean flag;
    /**
     * Preset table keyed by preset type; every entry has six floats. Indices 0 to 2 are the angles
     * that getPreset may replace and getEulerMatrix consumes, index 3 selects the branch in
     * computeExtrusion, and indices 4 and 5 are the angle and scale that getRotationMatrix turns
     * into a translation row.
     */
    protected final static Dictionary<Integer, float[]> presetValues;

    /**
     * Returns null here; the method is protected and not final, so a subclass can supply another
     * value, which renderSolid hands to the new model through do__13 before any element is added.
     */
    protected com.belvovio.signature.internal.c.a.s.internal.db.boolean_ getDefaultMaterial() {
        return null;
    }

    /**
     * Multiplied by element 0 of the surface's matrix to size the textures in renderSolid and
     * renderOutlined; with scale 2 and element 0 equal to 1.5, a 100-unit-wide extrusion gives
     * int__3 of 300 pixels.
     */
    protected float scale;

    /**
     * Target cell size for the grid in buildMesh: each axis gets roughly extent / stepSize cells,
     * so with stepSize 10 a 80-unit-wide rectangle is split into cells from int__3 of 8.5.
     */
    protected float stepSize;

    /**
     * Stores the two sizing values used by every later render and mesh call, and leaves the
     * placement flag off.
     */
    public BaseRenderer(float scale, float stepSize)

    {
        this.scale = scale;
        this.stepSize = stepSize;
        setFlag(false);
    }

    /**
     * Renders 3D model for solid shape.
     *
     */
    protected final void renderSolid(eh surface, GeometryShape shape, List<RenderElement> list,
                                     com.belvovio.signature.internal.c.a.s.internal.db.import_ transform,
                                     com.belvovio.signature.internal.c.a.s.internal.db.j location,
                                     com.belvovio.signature.internal.c.a.s.internal.db.l initialNormal, int shadeMode,
                                     float[] preset,
                                     com.belvovio.signature.internal.c.a.s.internal.db.double_ texCoordTrs) {
        // Start value only: computeExtrusion puts a fresh object into the out slot, so the
        // computed size is reached through outExtrusionSize[0], which is handed to do__7 together
        // with extrusionSize before extrusionSize is read below.
        com.belvovio.signature.internal.c.a.s.internal.db.k extrusionSize = new com.belvovio.signature.internal.c.a.s.internal.db.k();
        // Matrix built from preset[4] and preset[5]; it feeds computeExtrusion and is later
        // combined with shapeTs for the camera.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ rotation = getRotationMatrix(preset).byte__3();

        // One-element arrays act as out parameters, letting computeExtrusion return the depth and
        // the size alongside its matrix.
        float[] outExtrusionDepth = {0f};
        com.belvovio.signature.internal.c.a.s.internal.db.k[] outExtrusionSize = {extrusionSize};

        // The surface's byte__3 and case__3 values become the limited surface size from which
        // computeExtrusion derives the extrusion size and depth.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ screenTs = computeExtrusion(
                preset, rotation.byte__3(), initialNormal.byte__3(),
                new com.belvovio.signature.internal.c.a.s.internal.db.k(surface.byte__3(), surface.case__3()),
                outExtrusionDepth, outExtrusionSize).
                byte__3();
        // Depth produced by computeExtrusion; it becomes the z coordinate of the first vector used
        // to build shapeTs.
        float extrusionDepth = outExtrusionDepth[0];
        outExtrusionSize[0].do__7(extrusionSize);

        // Built by import_.do__8 from a point at z equal to the extrusion depth, a zero vector and
        // the unit y vector; renderOutlined builds the same matrix as eyeTs.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ shapeTs = com.belvovio.signature.internal.c.a.s.internal.db.import_.do__8(
                new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F, 0.0F, extrusionDepth),
                new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F),
                new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F, 1.0F, 0.0F)).byte__3();

        // The camera receives, in this order, the caller's transform, the product of rotation and
        // shapeTs, the screen matrix from computeExtrusion and the value 1; createShading later
        // passes this same camera to every tracker it creates.
        com.belvovio.signature.internal.c.a.s.internal.db.private_ model2dCam = new com.belvovio.signature.internal.c.a.s.internal.db.private_();
        model2dCam.for__4(transform.byte__3());
        model2dCam.do__5(com.belvovio.signature.internal.c.a.s.internal.db.import_.do__10(rotation, shapeTs).byte__3());
        model2dCam.if__4(screenTs.byte__3());
        model2dCam.do__6(1);
        // Rewrites the caller's texture-coordinate object in place from its own current value
        // pushed through transform, so the caller sees the change after this method returns.
        texCoordTrs.for__4(transform.if__7(texCoordTrs.for__3().byte__3()).try__2().byte__3());

        // Surface scale comes from element 0 of the matrix of surface.while__2(), or 1 when that
        // is null; multiplying by the renderer's scale gives pixels per unit, so the texture
        // resolution follows both.
        float surfScale = surface.while__2() != null ? surface.while__2().final__2().do__4()[0] : 1f;
        surfScale = scale * surfScale;
        float overlayWidth = extrusionSize.do__4();
        float overlayHeight = extrusionSize.if__3();
        int texWidth = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(overlayWidth * surfScale, 13);
        int texHeight = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(overlayHeight * surfScale, 13);
        // create 3D model and render texture
        com.belvovio.signature.internal.c.a.s.internal.db.package_ model = new com.belvovio.signature.internal.c.a.s.internal.db.package_(
                texWidth, texHeight, shadeMode == 2 || shadeMode == 3 || shadeMode == 4 || shadeMode == 5);
        model.do__13(getDefaultMaterial());
        // Called before any element is added, so it runs on the empty model.
        model.do__6(0L);
        // Both trackers live outside the loop, but createShading assigns both slots in every case
        // of its switch, so each element gets its own pair and mode 1 always leaves the second one
        // null.
        com.belvovio.signature.internal.c.a.s.internal.db.abstract_ tracker1 = null;
        com.belvovio.signature.internal.c.a.s.internal.db.abstract_ tracker2 = null;
        Iterator iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                RenderElement elem = (RenderElement) iterator.next();
                // Wrapping the current trackers in one-element arrays lets createShading hand back
                // two new objects; they are read back right after the call and passed with the
                // element's model to do__7.
                com.belvovio.signature.internal.c.a.s.internal.db.abstract_[] refTracker1 = {tracker1};
                com.belvovio.signature.internal.c.a.s.internal.db.abstract_[] refTracker2 = {tracker2};
                createShading(elem, shadeMode, model2dCam, texCoordTrs, refTracker1, refTracker2);
                tracker1 = refTracker1[0];
                tracker2 = refTracker2[0];
                // save model
                model.do__7(elem.getModel(), tracker1, tracker2);
            }
        } finally {
            // Runs even when shading or saving an element throws, and disposes the iterator only
            // when it also implements IDisposable.
            if (com.belvovio.signature.internal.c.a.s.internal.od.for_.do__5(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // copy rendered pixels to a bitmap
        com.belvovio.signature.internal.c.a.s.internal.fs.if_ texture = new com.belvovio.signature.internal.c.a.s.internal.fs.if_(texWidth, texHeight);
        // The region passed to do__35 starts at (0, 0) and spans texture.void__2() by
        // texture.byte__3(), the whole bitmap, together with the same format constant used for the
        // other bitmaps here.
        com.belvovio.signature.internal.c.a.s.internal.fu.do_ texData = texture.do__35(
                new com.belvovio.signature.internal.c.a.s.internal.fs.public_(0, 0, texture.void__2(), texture.byte__3()), 2, 2498570);
        // Byte count for the copy: ai.do__6 of texData.new__3() times texture.byte__3(); the copy
        // below moves that many bytes from the model's buffer, starting at offset 0, into
        // texData.int__3().
        int texBytes = com.belvovio.signature.internal.c.a.s.ms.System.ai.do__6(texData.new__3()) * texture.byte__3();
        com.belvovio.signature.internal.c.a.s.internal.f7.do_.do__4(model.do__4(), 0, texData.int__3(), texBytes);
        // do__38 is handed texData only after the copy, so the copied bytes are in place by then.
        texture.do__38(texData);

        // create rendering settings and add to the context
        com.belvovio.signature.internal.c.a.s.internal.di.case_ renderCam = new com.belvovio.signature.internal.c.a.s.internal.di.case_();
        // With the flag set the centre x is int__3 of the location's left edge plus half the
        // width, while in the y expression the half-heights cancel and only location.y goes
        // through int__3; for location (10.7, 20.3) and size 5 by 4, x is int__3(8.2) + 2.5 and y
        // is int__3(20.3).
        if (isFlag()) {
            renderCam.do__16(shape.getParentGroup().getRotation(), new com.belvovio.signature.internal.c.a.s.internal.fs.double_(
                    com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(Float.valueOf(location.do__4() - extrusionSize.do__4() / 2.0F), 13) + extrusionSize.do__4() / 2.0F,
                    com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(Float.valueOf(location.if__3() - extrusionSize.if__3() / 2.0F + extrusionSize.if__3() / 2.0F), 13)));
        } else {
            // Without the flag the rotation is the shape's own and the centre is the middle of its
            // bounds: a shape at (10, 20) sized 100 by 50 rotates about (60, 45).
            renderCam.do__16(shape.getRotation(), new com.belvovio.signature.internal.c.a.s.internal.fs.double_(
                    shape.getX() + shape.getWidth() / 2.0F, shape.getY() + shape.getHeight() / 2.0F));
        }
        // for__3 and catch__2 bracket the texture draw, so renderCam applies to that draw only.
        if (renderCam != null) surface.for__3(renderCam);

        // The texture is drawn with its top-left at the location minus half the extrusion size and
        // stretched to the extrusion size, so the pixel resolution chosen from surfScale maps back
        // to surface units.
        surface.do__11(texture,
                com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(location.do__4() - extrusionSize.do__4() / 2.0F, 13),
                com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(location.if__3() - extrusionSize.if__3() / 2.0F, 13),
                extrusionSize.do__4(), extrusionSize.if__3());

        if (renderCam != null) surface.catch__2();
    }

    /**
     * Renders 3D model for outlined shape.
     */
    protected final void renderOutlined(eh surface, GeometryShape shape, List<RenderElement> list,
                                        com.belvovio.signature.internal.c.a.s.internal.db.import_ transform,
                                        com.belvovio.signature.internal.c.a.s.internal.db.j location,
                                        com.belvovio.signature.internal.c.a.s.internal.db.l initialNormal, float[] preset) {
        // Same set-up as renderSolid: the extrusion size is reached through the out slot that
        // computeExtrusion fills, and do__7 relates it to this start object before it is read.
        com.belvovio.signature.internal.c.a.s.internal.db.k extrusionSize = new com.belvovio.signature.internal.c.a.s.internal.db.k();
        // Built from preset[4] and preset[5] as in renderSolid; here it is folded directly into
        // the projection matrix instead of a camera object.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ rotation = getRotationMatrix(preset).byte__3();

        float[] outExtrusionDepth = {0f};
        com.belvovio.signature.internal.c.a.s.internal.db.k[] outExtrusionSize = {extrusionSize};
        // Surface dimensions from byte__3 and case__3 again define the limited size from which the
        // extrusion size and depth are derived.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ screenTs = computeExtrusion(
                preset, rotation.byte__3(), initialNormal.byte__3(),
                new com.belvovio.signature.internal.c.a.s.internal.db.k(surface.byte__3(), surface.case__3()),
                outExtrusionDepth, outExtrusionSize).
                byte__3();
        float extrusionDepth = outExtrusionDepth[0];
        outExtrusionSize[0].do__7(extrusionSize);

        // Identical to shapeTs in renderSolid: a point at z equal to the extrusion depth, a zero
        // vector and the unit y vector.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ eyeTs = com.belvovio.signature.internal.c.a.s.internal.db.import_.do__8(
                new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F, 0.0F, extrusionDepth),
                new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F),
                new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F, 1.0F, 0.0F)).byte__3();
        // Single projection matrix, transform times (rotation times eyeTs) times screenTs, applied
        // to each face vertex below; the grouping of the do__10 calls fixes the multiplication
        // order.
        com.belvovio.signature.internal.c.a.s.internal.db.import_ shapeTs = com.belvovio.signature.internal.c.a.s.internal.db.import_.do__10(
                com.belvovio.signature.internal.c.a.s.internal.db.import_.do__10(transform,
                        com.belvovio.signature.internal.c.a.s.internal.db.import_.do__10(rotation, eyeTs)), screenTs).byte__3();
        // Fallback colour and width 1, kept unless the extrusion settings give both a non-zero
        // contour width and a contour colour whose if__3 check passes.
        com.belvovio.signature.internal.c.a.s.internal.fs.super_ contourColor = new com.belvovio.signature.internal.c.a.s.internal.fs.super_(
                com.belvovio.signature.internal.c.a.s.internal.fs.case_.super__2().ci(), 1f);
        // Null when the shape's 3D format has neither explicit extrusion data nor an effective
        // camera, in which case the fallback colour stays.
        apn viewSettings = getExtrusionSettings(shape);

        if (viewSettings != null) {
            float contourWidth = viewSettings.int__3();
            // Both conditions are needed: a zero width keeps the fallback even when a contour
            // colour exists, and a colour missing its if__3 check keeps it even when the width is
            // set.
            if (contourWidth != 0 && viewSettings.new__3().if__3()) {
                contourColor = new com.belvovio.signature.internal.c.a.s.internal.fs.super_(
                        ((com.belvovio.signature.internal.c.a.s.internal.fs.case_) viewSettings.new__3().do__4()).ci(), viewSettings.int__3());
            }
        }

        // Pixels per unit, from the surface matrix element 0 (or 1 when there is no matrix) times
        // the renderer's scale, exactly as in renderSolid.
        float surfScale = surface.while__2() != null ? surface.while__2().final__2().do__4()[0] : 1f;
        surfScale = scale * surfScale;
        float overlayWidth = extrusionSize.do__4();
        float overlayHeight = extrusionSize.if__3();
        int texWidth = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(overlayWidth * surfScale, 13);
        int texHeight = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(overlayHeight * surfScale, 13);
        // draw outline edges to the texture
        com.belvovio.signature.internal.c.a.s.internal.fs.if_ texture = new com.belvovio.signature.internal.c.a.s.internal.fs.if_(texWidth, texHeight);
        // Graphics bound to the new texture; it is cleared with case_.do__10(0) before any edge is
        // drawn and disposed together with the texture at the end.
        com.belvovio.signature.internal.c.a.s.internal.fs.catch_ graphics = com.belvovio.signature.internal.c.a.s.internal.fs.catch_.do__4(texture);
        graphics.do__5(com.belvovio.signature.internal.c.a.s.internal.fs.case_.do__10(0).ci());
        Iterator elemIterator = list.iterator();
        try {
            while (elemIterator.hasNext()) {
                Iterator itemIterator = ((RenderElement) elemIterator.next()).getModel().iterator();
                try {
                    while (itemIterator.hasNext()) {
                        // Each element's model is walked down to its items and their faces; the
                        // test below skips every item whose int__3 lacks bit 4.
                        com.belvovio.signature.internal.c.a.s.internal.db.native_ item = (com.belvovio.signature.internal.c.a.s.internal.db.native_) itemIterator.next();
                        // only outline primitives are drawn
                        if ((item.int__3() & 4) == 0)
                            continue;
                        Iterator faceIterator = item.iterator();
                        try {
                            while (faceIterator.hasNext()) {
                                com.belvovio.signature.internal.c.a.s.internal.db.abstract_.do_ face = (com.belvovio.signature.internal.c.a.s.internal.db.abstract_.do_) faceIterator.next();
                                // Each corner is moved through the combined projection; if any of
                                // the three has a negative for__3 value the whole face is skipped,
                                // so a partly affected triangle draws no edges at all.
                                com.belvovio.signature.internal.c.a.s.internal.db.m uvw0 = shapeTs.for__5(face.do__4.do__4.byte__3()).try__2();
                                com.belvovio.signature.internal.c.a.s.internal.db.m uvw1 = shapeTs.for__5(face.if__3.do__4.byte__3()).try__2();
                                com.belvovio.signature.internal.c.a.s.internal.db.m uvw2 = shapeTs.for__5(face.for__3.do__4.byte__3()).try__2();
                                if (uvw0.for__3() < 0 || uvw1.for__3() < 0 || uvw2.for__3() < 0)
                                    continue;
                                // Each corner is combined with its own int__3 component through
                                // m.if__7 and then mapped by i.do__7 into texWidth by texHeight,
                                // giving texture-space points for the edges.
                                final com.belvovio.signature.internal.c.a.s.internal.db.k crd0 = com.belvovio.signature.internal.c.a.s.internal.db.i.do__7(
                                        com.belvovio.signature.internal.c.a.s.internal.db.m.if__7(uvw0, uvw0.int__3()).try__2(), texWidth, texHeight).int__3();
                                final com.belvovio.signature.internal.c.a.s.internal.db.k crd1 = com.belvovio.signature.internal.c.a.s.internal.db.i.do__7(
                                        com.belvovio.signature.internal.c.a.s.internal.db.m.if__7(uvw1, uvw1.int__3()).try__2(), texWidth, texHeight).int__3();
                                final com.belvovio.signature.internal.c.a.s.internal.db.k crd2 = com.belvovio.signature.internal.c.a.s.internal.db.i.do__7(
                                        com.belvovio.signature.internal.c.a.s.internal.db.m.if__7(uvw2, uvw2.int__3()).try__2(), texWidth, texHeight).int__3();
                                com.belvovio.signature.internal.c.a.s.internal.ft.else_ path = new com.belvovio.signature.internal.c.a.s.internal.ft.else_();
                                try {
                                    // Only two edges are added, from corner 0 to corner 1 and from
                                    // corner 0 to corner 2; the edge from 1 to 2 is not drawn for
                                    // this face.
                                    path.if__5(crd0.do__4(), crd0.if__3(), crd1.do__4(), crd1.if__3());
                                    path.if__5(crd0.do__4(), crd0.if__3(), crd2.do__4(), crd2.if__3());
                                    graphics.do__34(contourColor, path);
                                } finally {
                                    // A new path is made for every face and released in finally,
                                    // so a failing draw does not keep it alive.
                                    if (path != null) path.dispose();
                                }
                            }
                        } finally {
                            // The three nested finally blocks release the face, item and element
                            // iterators innermost first, each only when it implements IDisposable.
                            if (com.belvovio.signature.internal.c.a.s.internal.od.for_.do__5(faceIterator, IDisposable.class)) {
                                ((IDisposable) faceIterator).dispose();
                            }
                        }
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.s.internal.od.for_.do__5(itemIterator, IDisposable.class)) {
                        ((IDisposable) itemIterator).dispose();
                    }
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.od.for_.do__5(elemIterator, IDisposable.class)) {
                ((IDisposable) elemIterator).dispose();
            }
        }
        // create rendering settings and add to the context
        com.belvovio.signature.internal.c.a.s.internal.di.case_ renderCam = new com.belvovio.signature.internal.c.a.s.internal.di.case_();
        if (isFlag()) {
            renderCam.do__16(shape.getParentGroup().getRotation(), new com.belvovio.signature.internal.c.a.s.internal.fs.double_(
                    com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(Float.valueOf(location.do__4() - extrusionSize.do__4() / 2.0F), 13) + extrusionSize.do__4() / 2.0F,
                    com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(Float.valueOf(location.if__3() - extrusionSize.if__3() / 2.0F + extrusionSize.if__3() / 2.0F), 13)));
        } else {
            renderCam.do__16(shape.getRotation(), new com.belvovio.signature.internal.c.a.s.internal.fs.double_(
                    shape.getX() + shape.getWidth() / 2.0F, shape.getY() + shape.getHeight() / 2.0F));
        }
        // Unlike renderSolid, pushed without a null test; catch__2 after the draw closes the
        // bracket.
        surface.for__3(renderCam);

        surface.do__11(texture,
                com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(location.do__4() - extrusionSize.do__4() / 2.0F, 13),
                com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(location.if__3() - extrusionSize.if__3() / 2.0F, 13),
                extrusionSize.do__4(), extrusionSize.if__3());

        // Order matters: the bracket is closed first, then the graphics and the texture are
        // disposed, since the surface draw has already used the texture.
        surface.catch__2();
        graphics.dispose();
        texture.dispose();
    }

    /**
     * Picks trackers by shade mode and writes both out slots in every branch. Mode 1 builds one
     * const_ tracker from texture 1 and clears the second; modes 2 and 3 build interface_ pairs
     * and modes 4 and 5 final_ pairs, with diffuse and ambient 0.9 and 0.1 for modes 2 and 4 and
     * 0.05 and 0.5 for modes 3 and 5; any other value, 0 included, builds float_ pairs without
     * lighting factors. Texture 1 always goes with argument 2 and texture 2 with argument 4.
     */
    protected final void createShading(RenderElement elem, int shadeMode,
                                       com.belvovio.signature.internal.c.a.s.internal.db.private_ cam,
                                       com.belvovio.signature.internal.c.a.s.internal.db.double_ texcTrs,
                                       com.belvovio.signature.internal.c.a.s.internal.db.abstract_[] tracker1,
                                       com.belvovio.signature.internal.c.a.s.internal.db.abstract_[] tracker2) {
        switch (shadeMode) {
            case 1:
                tracker1[0] = new com.belvovio.signature.internal.c.a.s.internal.db.const_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture1(), 2, 0), cam, texcTrs, 2);
                tracker2[0] = null;
                break;
            case 2:
                // Declared inside case 2 but scoped to the whole switch block, so cases 3 to 5
                // reuse these variables and must assign them before use.
                float diffuse = 0.9f;
                float ambient = 0.1f;
                tracker1[0] = new com.belvovio.signature.internal.c.a.s.internal.db.interface_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture1(), 2), cam, texcTrs, 2, diffuse, ambient);
                tracker2[0] = new com.belvovio.signature.internal.c.a.s.internal.db.interface_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture2(), 2), cam, texcTrs, 4, diffuse, ambient);
                break;
            case 3:
                // Reassigned here because a Java switch does not carry the values set in case 2
                // into a later case entered directly.
                diffuse = 0.05f;
                ambient = 0.5f;
                tracker1[0] = new com.belvovio.signature.internal.c.a.s.internal.db.interface_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture1(), 2), cam, texcTrs, 2, diffuse, ambient);
                tracker2[0] = new com.belvovio.signature.internal.c.a.s.internal.db.interface_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture2(), 2), cam, texcTrs, 4, diffuse, ambient);
                break;
            case 4:
                diffuse = 0.9f;
                ambient = 0.1f;
                tracker1[0] = new com.belvovio.signature.internal.c.a.s.internal.db.final_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture1(), 2), cam, texcTrs, 2, diffuse, ambient);
                tracker2[0] = new com.belvovio.signature.internal.c.a.s.internal.db.final_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture2(), 2), cam, texcTrs, 4, diffuse, ambient);
                break;
            case 5:
                diffuse = 0.05f;
                ambient = 0.5f;
                tracker1[0] = new com.belvovio.signature.internal.c.a.s.internal.db.final_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture1(), 2), cam, texcTrs, 2, diffuse, ambient);
                tracker2[0] = new com.belvovio.signature.internal.c.a.s.internal.db.final_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture2(), 2), cam, texcTrs, 4, diffuse, ambient);
                break;
            default:
                // The default branch also catches mode 0 and any unknown mode, still producing two
                // trackers from both textures.
                tracker1[0] = new com.belvovio.signature.internal.c.a.s.internal.db.float_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture1(), 2), cam, texcTrs, 2);
                tracker2[0] = new com.belvovio.signature.internal.c.a.s.internal.db.float_(
                        new com.belvovio.signature.internal.c.a.s.internal.db.volatile_(elem.getTexture2(), 2), cam, texcTrs, 4);
                break;
        }
    }

    /**
     * Renders the shape into a temporary surface.
     */
    protected final com.belvovio.signature.internal.c.a.s.internal.fs.if_ renderFrame(eh surface, anv fileCache, GeometryShape shape,
                                                                                       ShapeElement[] elements, ShapeFrame frame, float effectExtent, byte zIndex,
                                                                                       com.belvovio.signature.internal.c.a.s.internal.fs.return_[] outRect) {
        // Renders the shape's elements into a new bitmap covering its bounds grown by the effect
        // extent and returns that bitmap, reporting its rectangle through outRect; the caller owns
        // the returned bitmap.
        float left = shape.getX();
        float top = shape.getY();
        com.belvovio.signature.internal.c.a.s.internal.di.case_ cam = new com.belvovio.signature.internal.c.a.s.internal.di.case_();
        // With the flag set the rectangle starts at the frame's corner and the camera rotates by
        // the shape's rotation minus the group's about the frame centre, so only the rotation
        // relative to the group is applied.
        if (isFlag()) {
            left = frame.getX();
            top = frame.getY();
            cam.do__16(shape.getRotation() - shape.getParentGroup().getRotation(),
                    new com.belvovio.signature.internal.c.a.s.internal.fs.double_(frame.getCenterX(), frame.getCenterY()));
        }
        // The growth margin comes from ai.do__11 applied to the effect extent and ai.if__6 of the
        // shape's width and height.
        float expand = com.belvovio.signature.internal.c.a.s.ms.System.ai.do__11(effectExtent,
                com.belvovio.signature.internal.c.a.s.ms.System.ai.if__6(shape.getWidth(), shape.getHeight()));
        // The margin is added on all four sides: a shape at (10, 20) sized 100 by 50 with a margin
        // of 5 gives a rectangle at (5, 15) sized 110 by 60.
        com.belvovio.signature.internal.c.a.s.internal.fs.return_ rect = new com.belvovio.signature.internal.c.a.s.internal.fs.return_(
                left - expand, top - expand, shape.getWidth() + expand * 2.0F, shape.getHeight() + expand * 2.0F);
        outRect[0] = rect;
        // render shape to temp surface
        com.belvovio.signature.internal.c.a.s.internal.fs.catch_ extSurf = surface.while__2();
        // Horizontal and vertical scale are elements 0 and 3 of the surface matrix, or 1 each when
        // the surface has no while__2() object, so the bitmap matches the surface's resolution.
        float s1 = extSurf != null ? extSurf.final__2().do__4()[0] : 1f;
        float s2 = extSurf != null ? extSurf.final__2().do__4()[3] : 1f;
        // Pixel size is the scaled rectangle size plus 0.5 before int__3; for a width of 110 and
        // s1 of 2 that is int__3 of 220.5.
        int surfW = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(rect.else__2() * s1 + .5f, 13);
        int surfH = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(rect.for__4() * s2 + .5f, 13);
        com.belvovio.signature.internal.c.a.s.internal.fs.if_ temp = new com.belvovio.signature.internal.c.a.s.internal.fs.if_(surfW, surfH, 2498570);
        // The temporary bitmap is given 96 by 96 through do__18 before any drawing.
        temp.do__18(96.0F, 96.0F);
        com.belvovio.signature.internal.c.a.s.internal.fs.catch_ gr = com.belvovio.signature.internal.c.a.s.internal.fs.catch_.do__4(temp);
        try {
            // The bitmap is cleared with case_.void__2() by a short-lived graphics object, which
            // is released in finally before the shape is drawn through the xa wrapper.
            gr.do__5(com.belvovio.signature.internal.c.a.s.internal.fs.case_.void__2().ci());
        } finally {
            if (gr != null) gr.dispose();
        }
        xa tempPig = new xa(temp, rect.else__2(), rect.for__4());
        try {
            // Translation by minus the rectangle's corner moves the rectangle's top-left to the
            // bitmap origin; the camera is then combined in through do__11 with 0, so the relative
            // rotation is applied together with this shift.
            com.belvovio.signature.internal.c.a.s.internal.di.case_ transform1 = new com.belvovio.signature.internal.c.a.s.internal.di.case_(
                    1.0F, 0.0F, 0.0F, 1.0F, -rect.goto__2(), -rect.long__2());
            transform1.do__11(cam, 0);
            tempPig.if__3(transform1);
            // Draws the given elements and frame with the shape's effective settings and the z
            // index into the wrapper, which targets the temporary bitmap.
            shape.void__2().do__15(tempPig, fileCache, elements, frame, shape.return__2().getEffective(), zIndex);
        } finally {
            // Only the wrapper is disposed; the bitmap it drew into is returned.
            if (tempPig != null) tempPig.dispose();
        }
        return temp;
    }

    /**
     * Builds 3D model mesh for specific location and size.
     */
    protected final com.belvovio.signature.internal.c.a.s.internal.db.public_ buildMesh(
            com.belvovio.signature.internal.c.a.s.internal.db.j center, float zoffset,
            com.belvovio.signature.internal.c.a.s.internal.fs.return_ rect, boolean bTwoSides) {
        // Same as the five-argument overload with no camera, so grid points keep their plain 2D
        // coordinates.
        return buildMesh(center, zoffset, rect, bTwoSides, null);
    }

    /**
     * Builds 3D model mesh for specific location and size using specific camera.
     */
    protected final com.belvovio.signature.internal.c.a.s.internal.db.public_ buildMesh(
            com.belvovio.signature.internal.c.a.s.internal.db.j center, float zoffset,
            com.belvovio.signature.internal.c.a.s.internal.fs.return_ rect, boolean bTwoSides,
            final com.belvovio.signature.internal.c.a.s.internal.di.case_ cam) {
        // Two opposite unit normals, +z for the first side and -z for the second, copied into
        // every vertex of norm1 and norm2.
        com.belvovio.signature.internal.c.a.s.internal.db.l baseNorm1 = new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F, 0.0F, 1.0F);
        com.belvovio.signature.internal.c.a.s.internal.db.l baseNorm2 = new com.belvovio.signature.internal.c.a.s.internal.db.l(0.0F, 0.0F, -1.0F);
        // Coordinates are made relative to the centre with y flipped so it grows upward: centre
        // (50, 50) and rectangle (10, 20, 80, 40) give left -40, top 30, right 40 and bottom -10.
        float rleft = rect.goto__2() - center.do__4();
        float rtop = center.if__3() - rect.long__2();
        float rright = rleft + rect.else__2();
        float rbot = rtop - rect.for__4();
        // Cell counts per axis come from the extent over stepSize plus 0.5 through int__3,
        // combined with 1 by ai.do__12; the vertex grid then has one more point than cells on each
        // axis.
        int stepsX = com.belvovio.signature.internal.c.a.s.ms.System.ai.do__12(1,
                com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(rect.else__2() / stepSize + 0.5f, 13));
        int stepsY = com.belvovio.signature.internal.c.a.s.ms.System.ai.do__12(1,
                com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(rect.for__4() / stepSize + 0.5f, 13));
        int stepsX2 = stepsX + 1;
        int stepsY2 = stepsY + 1;
        // the arrays come pre-filled with elements; normals are copied into them below
        com.belvovio.signature.internal.c.a.s.internal.db.l[] pos1 = (com.belvovio.signature.internal.c.a.s.internal.db.l[]) com.belvovio.signature.internal.c.a.s.ms.System.int_.do__9(
                com.belvovio.signature.internal.c.a.s.ms.System.int_.do__53(
                        com.belvovio.signature.internal.c.a.s.internal.od.for_.do__15(com.belvovio.signature.internal.c.a.s.internal.db.l.class),
                        stepsX2 * stepsY2));
        com.belvovio.signature.internal.c.a.s.internal.db.l[] norm1 = (com.belvovio.signature.internal.c.a.s.internal.db.l[]) com.belvovio.signature.internal.c.a.s.ms.System.int_.do__9(
                com.belvovio.signature.internal.c.a.s.ms.System.int_.do__53(
                        com.belvovio.signature.internal.c.a.s.internal.od.for_.do__15(com.belvovio.signature.internal.c.a.s.internal.db.l.class),
                        stepsX2 * stepsY2));
        com.belvovio.signature.internal.c.a.s.internal.db.l[] norm2 = (com.belvovio.signature.internal.c.a.s.internal.db.l[]) com.belvovio.signature.internal.c.a.s.ms.System.int_.do__9(
                com.belvovio.signature.internal.c.a.s.ms.System.int_.do__53(
                        com.belvovio.signature.internal.c.a.s.internal.od.for_.do__15(com.belvovio.signature.internal.c.a.s.internal.db.l.class),
                        stepsX2 * stepsY2));
        com.belvovio.signature.internal.c.a.s.internal.db.j[] tex = (com.belvovio.signature.internal.c.a.s.internal.db.j[]) com.belvovio.signature.internal.c.a.s.ms.System.int_.do__9(
                com.belvovio.signature.internal.c.a.s.ms.System.int_.do__53(
                        com.belvovio.signature.internal.c.a.s.internal.od.for_.do__15(com.belvovio.signature.internal.c.a.s.internal.db.j.class),
                        stepsX2 * stepsY2));
        // Six indices per cell, two triangles; a 2 by 3 grid of cells needs 36 indices.
        int count = stepsX * stepsY * 6;
        // generate mesh vertices
        int vidx = 0;
        com.belvovio.signature.internal.c.a.s.internal.fs.double_ pt2d = new com.belvovio.signature.internal.c.a.s.internal.fs.double_();
        for (int i = 0; i < stepsY2; i++) {
            // b runs from 0 on the first row to 1 on the last, and a does the same across each
            // row; the divisor is the cell count, so the edges land exactly on the rectangle's
            // bounds and the same a and b become the texture coordinates.
            float b = (float) (i) / (stepsY2 - 1);
            pt2d.if__5(rtop + (rbot - rtop) * b);
            for (int j = 0; j < stepsX2; j++) {
                float a = (float) (j) / (stepsX2 - 1);
                pt2d.do__7(rleft + (rright - rleft) * a);
                // With a camera the point is mapped through it before z is set, so a rotated
                // camera bends the flat grid; without one the flipped 2D point is used as is.
                if (cam != null) {
                    // map the point through the camera
                    com.belvovio.signature.internal.c.a.s.internal.fs.double_ loc3dPlane = cam.do__6(pt2d.int__3()).int__3();
                    pos1[vidx] = new com.belvovio.signature.internal.c.a.s.internal.db.l(loc3dPlane.if__4(), loc3dPlane.for__3(), zoffset);
                } else {
                    pos1[vidx] = new com.belvovio.signature.internal.c.a.s.internal.db.l(pt2d.if__4(), pt2d.for__3(), zoffset);
                }
                // save texture and normal coordinates
                tex[vidx] = new com.belvovio.signature.internal.c.a.s.internal.db.j(a, b);
                // Writes the fixed normal into the array slot for this vertex; both sides share
                // the same positions and texture coordinates.
                baseNorm1.if__6(norm1[vidx]);
                baseNorm2.if__6(norm2[vidx]);
                vidx++;
            }
        }
        // create polygon model
        com.belvovio.signature.internal.c.a.s.internal.db.public_ pig = new com.belvovio.signature.internal.c.a.s.internal.db.public_();
        // Every primitive here uses kind 2.
        final int primKind = 2;
        // side 1
        int[] idx1 = new int[count];
        int idxIdx = 0;
        for (int i = 0; i < stepsY; i++) {
            for (int j = 0; j < stepsX; j++) {
                // Vertices are stored row by row with stepsX2 per row, so for a cell the vertex
                // below is base + stepsX2; with 2 cells across, cell (0, 0) gives the triangles 0,
                // 3, 4 and 4, 1, 0.
                int base = j + i * stepsX2;
                idx1[idxIdx + 0] = base;
                idx1[idxIdx + 1] = base + stepsX2;
                idx1[idxIdx + 2] = base + stepsX2 + 1;
                idx1[idxIdx + 3] = base + stepsX2 + 1;
                idx1[idxIdx + 4] = base + 1;
                idx1[idxIdx + 5] = base;
                idxIdx += 6;
            }
        }
        com.belvovio.signature.internal.c.a.s.internal.db.native_ prim1 = new com.belvovio.signature.internal.c.a.s.internal.db.native_(primKind);
        prim1.do__5(pos1);
        prim1.if__3(norm1);
        prim1.do__6(tex);
        prim1.do__7(idx1);
        pig.do__4(prim1);
        // The second side reuses the positions and texture coordinates but reverses each six-index
        // group, which flips the winding: 0, 3, 4, 4, 1, 0 becomes 0, 1, 4, 4, 3, 0, paired with
        // the -z normals.
        if (bTwoSides) {
            // side 2
            int[] idx2 = new int[count];
            for (int i = 0; i < count; i += 6) {
                idx2[i + 5] = idx1[i + 0];
                idx2[i + 4] = idx1[i + 1];
                idx2[i + 3] = idx1[i + 2];
                idx2[i + 2] = idx1[i + 3];
                idx2[i + 1] = idx1[i + 4];
                idx2[i + 0] = idx1[i + 5];
            }
            com.belvovio.signature.internal.c.a.s.internal.db.native_ prim2 = new com.belvovio.signature.internal.c.a.s.internal.db.native_(primKind);
            prim2.do__5(pos1);
            prim2.if__3(norm2);
            prim2.do__6(tex);
            prim2.do__7(idx2);
            pig.do__4(prim2);
        }
        return pig;
    }

    /**
     * Bevel outlines keyed 0 to 11; each pair takes its points array from do__4 and its flags
     * array from if__3 of one nested case_ type, filled in the static initializer.
     */
    protected static final Dictionary<Integer, BevelPair> bevelPairs;

    static {
        // Keys 0 to 15 and 17 to 19 keep index 3 at zero, so computeExtrusion takes its first
        // branch for them unless getPreset replaces that value; 29 to 37 use 65 and 47 to 61 use
        // 45, selecting the second branch. Key 16 is absent, so getPreset returns null for it.
        presetValues = new Dictionary<Integer, float[]>();
        presetValues.addItem(0, new float[]{35.4f, 314.7f, 299.8f, 0, 0, 0});
        presetValues.addItem(1, new float[]{35.4f, 45.3f, 60.2f, 0, 0, 0});
        presetValues.addItem(2, new float[]{35f, 45f, 0, 0, 0, 0});
        presetValues.addItem(3, new float[]{35f, 45f, 0, 0, 0, 0});
        presetValues.addItem(4, new float[]{18f, 64f, 0, 0, 0, 0});
        presetValues.addItem(5, new float[]{18f, 334f, 0, 0, 0, 0});
        presetValues.addItem(6, new float[]{301.3f, 306.5f, 57.6f, 0, 0, 0});
        presetValues.addItem(7, new float[]{18f, 26f, 0, 0, 0, 0});
        presetValues.addItem(8, new float[]{18f, 296f, 0, 0, 0, 0});
        presetValues.addItem(9, new float[]{301.3f, 53.5f, 302.4f, 0, 0, 0});
        presetValues.addItem(10, new float[]{58.7f, 306.5f, 302.4f, 0, 0, 0});
        presetValues.addItem(11, new float[]{342f, 64f, 0, 0, 0, 0});
        presetValues.addItem(12, new float[]{342f, 334f, 0, 0, 0, 0});
        presetValues.addItem(13, new float[]{58.7f, 53.5f, 57.6f, 0, 0, 0});
        presetValues.addItem(14, new float[]{342f, 26f, 0, 0, 0, 0});
        presetValues.addItem(15, new float[]{325f, 315f, 0, 0, 0, 0});
        presetValues.addItem(17, new float[]{35f, 315f, 0, 0, 0, 0});
        presetValues.addItem(18, new float[]{324.6f, 45.3f, 299.8f, 0, 0, 0});
        presetValues.addItem(19, new float[]{324.6f, 314.7f, 60.2f, 0, 0, 0});
        presetValues.addItem(20, new float[]{0, 0, 0, 0, 90f, 0.5f});
        presetValues.addItem(21, new float[]{0, 0, 0, 0, 45f, 0.5f});
        presetValues.addItem(22, new float[]{0, 0, 0, 0, 135f, 0.5f});
        presetValues.addItem(23, new float[]{0, 0, 0, 0, 0, 0});
        presetValues.addItem(24, new float[]{0, 0, 0, 0, 0, 0.5f});
        presetValues.addItem(25, new float[]{0, 0, 0, 0, 180f, 0.5f});
        presetValues.addItem(26, new float[]{0, 0, 0, 0, 270f, 0.5f});
        presetValues.addItem(27, new float[]{0, 0, 0, 0, 315f, 0.5f});
        presetValues.addItem(28, new float[]{0, 0, 0, 0, 225f, 0.5f});
        presetValues.addItem(29, new float[]{0, 0, 0, 65f, 90f, 0.3f});
        presetValues.addItem(30, new float[]{0, 0, 0, 65f, 45f, 0.45f});
        presetValues.addItem(31, new float[]{0, 0, 0, 65f, 135f, 0.45f});
        presetValues.addItem(32, new float[]{0, 0, 0, 65f, 0, 0});
        presetValues.addItem(33, new float[]{0, 0, 0, 65f, 0, 0.3f});
        presetValues.addItem(34, new float[]{0, 0, 0, 65f, 180f, 0.45f});
        presetValues.addItem(35, new float[]{0, 0, 0, 65f, 270f, 0.3f});
        presetValues.addItem(36, new float[]{0, 0, 0, 65f, 315f, 0.45f});
        presetValues.addItem(37, new float[]{0, 0, 0, 65f, 225f, 0.45f});
        presetValues.addItem(38, new float[]{0, 0, 0, 0, 90f, 0.3f});
        presetValues.addItem(39, new float[]{0, 0, 0, 0, 45f, 0.3f});
        presetValues.addItem(40, new float[]{0, 0, 0, 0, 135f, 0.3f});
        presetValues.addItem(41, new float[]{0, 0, 0, 0, 0, 0.3f});
        presetValues.addItem(42, new float[]{0, 0, 0, 0, 180f, 0.3f});
        presetValues.addItem(43, new float[]{0, 0, 0, 0, 270f, 0.3f});
        presetValues.addItem(44, new float[]{0, 0, 0, 0, 315f, 0.3f});
        presetValues.addItem(45, new float[]{0, 0, 0, 0, 225f, 0.3f});
        presetValues.addItem(46, new float[]{0, 0, 0, 0, 0, 0});
        presetValues.addItem(47, new float[]{340f, 0, 0, 45f, 0, 0});
        presetValues.addItem(48, new float[]{39.3f, 14.3f, 341.1f, 45f, 0, 0});
        presetValues.addItem(49, new float[]{39.3f, 345.7f, 18.9f, 45f, 0, 0});
        presetValues.addItem(50, new float[]{20f, 0, 0, 45f, 0, 0});
        presetValues.addItem(51, new float[]{10.4f, 43.9f, 356.4f, 45f, 0, 0});
        presetValues.addItem(52, new float[]{10.4f, 316.1f, 3.6f, 45f, 0, 0});
        presetValues.addItem(53, new float[]{0, 0, 0, 45f, 0, 0});
        presetValues.addItem(54, new float[]{8.1f, 34.5f, 357.1f, 45f, 0, 0});
        presetValues.addItem(55, new float[]{8.1f, 325.5f, 2.9f, 45f, 0, 0});
        presetValues.addItem(56, new float[]{349f, 14.3f, 2.6f, 45f, 0, 0});
        presetValues.addItem(57, new float[]{349f, 345.7f, 357.4f, 45f, 0, 0});
        presetValues.addItem(58, new float[]{0, 20f, 0, 45f, 0, 0});
        presetValues.addItem(59, new float[]{309.6f, 0, 0, 45f, 0, 0});
        presetValues.addItem(60, new float[]{324.8f, 0, 0, 45f, 0, 0});
        presetValues.addItem(61, new float[]{0, 340f, 0, 45f, 0, 0});


        // Twelve bevel pairs keyed 0 to 11, each taking its points and flags from the matching
        // case_ nested type.
        bevelPairs = new Dictionary<Integer, BevelPair>();
        bevelPairs.addItem(0, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.do_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.do_.if__3()));

        bevelPairs.addItem(1, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.if_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.if_.if__3()));

        bevelPairs.addItem(2, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.for_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.for_.if__3()));

        bevelPairs.addItem(3, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.int_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.int_.if__3()));

        bevelPairs.addItem(4, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.new_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.new_.if__3()));

        bevelPairs.addItem(5, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.try_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.try_.if__3()));

        bevelPairs.addItem(6, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.byte_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.byte_.if__3()));

        bevelPairs.addItem(7, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.case__2.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.case__2.if__3()));

        bevelPairs.addItem(8, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.char_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.char_.if__3()));

        bevelPairs.addItem(9, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.else_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.else_.if__3()));

        bevelPairs.addItem(10, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.goto_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.goto_.if__3()));

        bevelPairs.addItem(11, new BevelPair(
                com.belvovio.signature.internal.c.a.s.internal.db.case_.long_.do__4(),
                com.belvovio.signature.internal.c.a.s.internal.db.case_.long_.if__3()));
    }


    /**
     * Points and flags pair for one bevel kind; the setters are private, so only the constructor
     * assigns them, while the getters hand out the stored arrays themselves.
     */
    protected static class BevelPair {
        private com.belvovio.signature.internal.c.a.s.internal.db.j[] points;

        public final com.belvovio.signature.internal.c.a.s.internal.db.j[] getPoints() {
            return points;
        }

        private void setPoints(com.belvovio.signature.internal.c.a.s.internal.db.j[] value) {
            points = value;
        }

        private boolean[] flags;

        public final boolean[] getFlags() {
            return flags;
        }

        private void setFlags(boolean[] value) {
            flags = value;
        }

        public BevelPair(com.belvovio.signature.internal.c.a.s.internal.db.j[] points, boolean[] flags) {
            setPoints(points);
            setFlags(flags);
        }
    }

    /**
     * Per-element data shared between mesh building and rendering: renderSolid passes getModel()
     * to the model's do__7 with the element's trackers, renderOutlined iterates getModel() for
     * outline items, and createShading reads getTexture1() and getTexture2().
     */
    protected static class RenderElement {
        private int meshTypeMask;

        public final int getMeshTypeMask() {
            return meshTypeMask;
        }

        public final void setMeshTypeMask(int value) {
            meshTypeMask = value;
        }

        private int meshNormalSmoothing;

        public final int getNormalSmoothingMode() {
            return meshNormalSmoothing;
        }

        public final void setNormalSmoothingMode(int value) {
            meshNormalSmoothing = value;
        }

        private boolean removePathErrors;

        public final boolean getRemovePathErrors() {
            return removePathErrors;
        }

        public final void setRemovePathErrors(boolean value) {
            removePathErrors = value;
        }

        private List<com.belvovio.signature.internal.c.a.s.internal.ft.else_> procPaths;

        public final List<com.belvovio.signature.internal.c.a.s.internal.ft.else_> getProcessedPaths() {
            return procPaths;
        }

        public final void setProcessedPaths(List<com.belvovio.signature.internal.c.a.s.internal.ft.else_> value) {
            procPaths = value;
        }

        private com.belvovio.signature.internal.c.a.s.internal.fs.if_ extSurf1;

        public final com.belvovio.signature.internal.c.a.s.internal.fs.if_ getTexture1() {
            return extSurf1;
        }

        public final void setTexture1(com.belvovio.signature.internal.c.a.s.internal.fs.if_ value) {
            extSurf1 = value;
        }

        private com.belvovio.signature.internal.c.a.s.internal.fs.if_ extSurf2;

        public final com.belvovio.signature.internal.c.a.s.internal.fs.if_ getTexture2() {
            return extSurf2;
        }

        public final void setTexture2(com.belvovio.signature.internal.c.a.s.internal.fs.if_ value) {
            extSurf2 = value;
        }

        private com.belvovio.signature.internal.c.a.s.internal.db.public_ model;

        public final com.belvovio.signature.internal.c.a.s.internal.db.public_ getModel() {
            return model;
        }

        public final void setModel(com.belvovio.signature.internal.c.a.s.internal.db.public_ value) {
            model = value;
        }
    }

    /**
     * Camera values gathered from a 3D format or a SmartArt holder; rotation holds three floats
     * when built from the SmartArt holder and is taken from the camera as it is otherwise.
     */
    protected static class CameraBaseSettings {
        private float[] rotation;

        public final float[] getRotation() {
            return rotation;
        }

        public final void setRotation(float[] value) {
            rotation = value;
        }

        private float fov;

        public final float getFov() {
            return fov;
        }

        public final void setFov(float value) {
            fov = value;
        }

        /**
         * Preset camera type
         */
        private int presetType;

        public final int getPresetType() {
            return presetType;
        }

        public final void setPresetType(int value) {
            presetType = value;
        }
    }

    /**
     * Computes bevel offset from the path bounds and the default value.
     */
    protected static com.belvovio.signature.internal.c.a.s.internal.db.j computeBevelOffset(
            com.belvovio.signature.internal.c.a.s.internal.ft.else_ path, byte bevelKind,
            com.belvovio.signature.internal.c.a.s.internal.db.j defaultValue) {
        // A null path yields a fresh j without consulting the default.
        com.belvovio.signature.internal.c.a.s.internal.db.j offset = new com.belvovio.signature.internal.c.a.s.internal.db.j();
        if (path == null)
            return offset;

        com.belvovio.signature.internal.c.a.s.internal.fs.return_ rect = path.else__2().this__2();
        // Kind 5 uses half the height, kinds 3 and 4 use a quarter of ai.do__11 of width and
        // height, kinds 1 and 2 use 0.4 of the height plus 0.1 of the width (width 100 and height
        // 20 give 18), and any other kind keeps the fresh j's own values; x and y always get the
        // same value here.
        switch (bevelKind) {
            case 5:
                offset.do__5(rect.for__4() * 0.5f);
                offset.if__4(rect.for__4() * 0.5f);
                break;
            case 3:
            case 4:
                offset.do__5(com.belvovio.signature.internal.c.a.s.ms.System.ai.do__11(rect.else__2(), rect.for__4()) * 0.25f);
                offset.if__4(com.belvovio.signature.internal.c.a.s.ms.System.ai.do__11(rect.else__2(), rect.for__4()) * 0.25f);
                break;
            case 1:
            case 2:
                offset.do__5(rect.for__4() * 0.4f + rect.else__2() * 0.1f);
                offset.if__4(rect.for__4() * 0.4f + rect.else__2() * 0.1f);
                break;
        }
        // Each axis is then passed through ai.if__6 with the matching component of the default, so
        // the default applies to every kind, including the ones the switch leaves untouched.
        offset.do__5(com.belvovio.signature.internal.c.a.s.ms.System.ai.if__6(offset.do__4(), defaultValue.do__4()));
        offset.if__4(com.belvovio.signature.internal.c.a.s.ms.System.ai.if__6(offset.if__3(), defaultValue.if__3()));
        return offset;
    }

    /**
     * Gets number of volume segments.
     */
    protected static int getSegmentCount(apn viewSettings, boolean defaultValue) {
        // try__2 value 0 gives 4 or 2 and 13 gives 5 or 3; any other value, or no settings at all,
        // gives 1 or 0, so a true argument adds 2 in the matched cases and 1 otherwise.
        if (viewSettings != null)
            switch (viewSettings.try__2()) {
                case 0:
                    return defaultValue ? 4 : 2;
                case 13:
                    return defaultValue ? 5 : 3;
            }
        return defaultValue ? 1 : 0;
    }

    protected static CameraBaseSettings getCameraSettings(GeometryShape shape) {
        // SmartArt shapes that are grouped and have a parent group are checked first: a camera
        // type set on the drawing holder wins only when it has rotation data and differs from the
        // shape's own camera type; otherwise the shape's own camera, then the SmartArt's camera,
        // is used, and when neither is set control falls through to the shape's import__2()
        // format.
        if (shape.isGrouped() && shape.getParentGroup() != null
                && com.belvovio.signature.internal.c.a.s.internal.od.for_.if__4(shape, SmartArtShape.class)) {
            SmartArtShape arrShape = com.belvovio.signature.internal.c.a.s.internal.od.for_.do__4(shape, SmartArtShape.class);
            SmartArt smartArt = arrShape.short__2().byte__3().catch__2().if__3();
            com.belvovio.signature.internal.c.a.s.internal.og.hh drHolder = smartArt.int__4().new__4().for__4();
            // -1 marks an unset camera type here, as in every other camera check in this class.
            if (drHolder.if__5().if__5() != -1 && drHolder.if__5().new__3() != null) {
                if (drHolder.if__5().if__5() != arrShape.getThreeDFormat().getCamera().getCameraType()) {
                    CameraBaseSettings cameraSettings = new CameraBaseSettings();
                    // Rotation is copied element by element from the holder's do__10, if__5 and
                    // for__4 values into a three-float array.
                    cameraSettings.setRotation(new float[]{
                            drHolder.if__5().new__3().do__10(),
                            drHolder.if__5().new__3().if__5(),
                            drHolder.if__5().new__3().for__4()
                    });
                    cameraSettings.setFov(drHolder.if__5().for__4());
                    cameraSettings.setPresetType(drHolder.if__5().if__5());
                    return cameraSettings;
                }
            }
            if (arrShape.getThreeDFormat().getCamera().getCameraType() != -1) {
                return getCameraSettings(arrShape.getThreeDFormat());
            } else if (smartArt.getThreeDFormat().getCamera().getCameraType() != -1) {
                return getCameraSettings(smartArt.getThreeDFormat());
            }
        }
        // Reached for non-SmartArt shapes and for SmartArt shapes with no usable camera; returns
        // null when this format also has none.
        return getCameraSettings(shape.import__2());
    }

    protected static CameraBaseSettings getCameraSettings(TextFrame textFrame) {
        // Reads the 3D format from the text frame's char__2() object.
        return getCameraSettings(textFrame.char__2().getThreeDFormat());
    }

    protected static apn getExtrusionSettings(GeometryShape shape) {
        // Delegates to the format overload with the shape's import__2() format, the same one
        // getCameraSettings uses.
        return getExtrusionSettings(shape.import__2());
    }

    protected static apn getExtrusionSettings(TextFrame textFrame) {
        return getExtrusionSettings(textFrame.char__2().getThreeDFormat());
    }

    /**
     * Explicit camera values win; the effective camera is used only when the explicit type is -1,
     * and null is returned when both are -1.
     */
    protected static CameraBaseSettings getCameraSettings(IThreeDFormat format) {
        if (format.getCamera().getCameraType() != -1) {
            CameraBaseSettings cameraSettings = new CameraBaseSettings();
            cameraSettings.setRotation(format.getCamera().getRotation());
            cameraSettings.setFov(format.getCamera().getFieldOfViewAngle());
            cameraSettings.setPresetType(format.getCamera().getCameraType());
            return cameraSettings;
        }
        IThreeDFormatEffectiveData effective = format.getEffective();
        if (effective.getCamera().getCameraType() != -1) {
            CameraBaseSettings cameraSettings = new CameraBaseSettings();
            cameraSettings.setRotation(effective.getCamera().getRotation());
            cameraSettings.setFov(effective.getCamera().getFieldOfViewAngle());
            cameraSettings.setPresetType(effective.getCamera().getCameraType());
            return cameraSettings;
        }
        return null;
    }

    protected static apn getExtrusionSettings(IThreeDFormat format) {
        // The cast requires a ThreeDFormat instance; its if__4() decides whether the explicit
        // values or the effective data are used.
        if (((ThreeDFormat) format).if__4() != null) {
            apn viewSettings = new apn();
            viewSettings.do__5((float) format.getExtrusionHeight());
            viewSettings.if__4((float) format.getDepth());
            viewSettings.do__7(format.getMaterial());
            viewSettings.for__4((float) format.getContourWidth());
            // Extrusion and contour colours are set only when their colour type is not -1, so
            // unset colours leave those slots as apn's constructor left them.
            if (format.getExtrusionColor().getColorType() != -1)
                viewSettings.do__6(new com.belvovio.signature.internal.c.a.s.ms.System.g<>(
                        ((ColorFormat) format.getExtrusionColor()).int__3().ci()));
            if (format.getContourColor().getColorType() != -1)
                viewSettings.if__5(new com.belvovio.signature.internal.c.a.s.ms.System.g<>(
                        ((ColorFormat) format.getContourColor()).int__3().ci()));
            // A bevel is kept only when it exists, its type is not -1 and its height exceeds
            // Double.MIN_VALUE, so a zero-height bevel counts as none.
            viewSettings.do__8(
                    format.getBevelTop() != null &&
                            format.getBevelTop().getBevelType() != -1 &&
                            format.getBevelTop().getHeight() > Double.MIN_VALUE
                            ? format.getBevelTop() : null);
            viewSettings.if__6(
                    format.getBevelBottom() != null &&
                            format.getBevelBottom().getBevelType() != -1 &&
                            format.getBevelBottom().getHeight() > Double.MIN_VALUE
                            ? format.getBevelBottom() : null);
            viewSettings.if__7(format.getLightRig().getDirection());
            viewSettings.for__5(format.getLightRig().getLightType());
            return viewSettings;
        } else {
            // Effective data is used only when its camera type is set; otherwise the method
            // returns null, which makes renderOutlined keep its default contour.
            IThreeDFormatEffectiveData effective = format.getEffective();
            if (effective.getCamera().getCameraType() != -1) {
                apn viewSettings = new apn();
                viewSettings.do__5((float) effective.getExtrusionHeight());
                viewSettings.if__4((float) effective.getDepth());
                viewSettings.do__7(effective.getMaterial());
                // Both colours are always taken here, through the axa cast of the effective data,
                // unlike the explicit branch which checks colour types.
                viewSettings.do__6(new com.belvovio.signature.internal.c.a.s.ms.System.g<>(((axa) effective).case__3().ci()));
                viewSettings.for__4((float) effective.getContourWidth());
                viewSettings.if__5(new com.belvovio.signature.internal.c.a.s.ms.System.g<>(((axa) effective).byte__3().ci()));
                IShapeBevelEffectiveData bevelTop = effective.getBevelTop() != null
                        && effective.getBevelTop().getBevelType() != -1 &&
                        effective.getBevelTop().getHeight() > Double.MIN_VALUE
                        ? effective.getBevelTop() : null;
                // Effective bevels are wrapped in apr objects, true for the top bevel and false
                // for the bottom one, while the explicit branch stores the bevel objects directly.
                if (bevelTop != null) {
                    apr bevel = new apr(true);
                    bevel.do__5(bevelTop);
                    viewSettings.do__8(bevel);
                }
                IShapeBevelEffectiveData bevelBottom = effective.getBevelBottom() != null
                        && effective.getBevelBottom().getBevelType() != -1
                        && effective.getBevelBottom().getHeight() > Double.MIN_VALUE
                        ? effective.getBevelBottom() : null;
                if (bevelBottom != null) {
                    apr bevel = new apr(false);
                    bevel.do__5(bevelBottom);
                    viewSettings.if__6(bevel);
                }
                viewSettings.if__7(effective.getLightRig().getDirection());
                // The light type is read from the format rather than from the effective data,
                // while the direction comes from the effective data.
                viewSettings.for__5((format.getLightRig()).getLightType());
                return viewSettings;
            }
        }
        return null;
    }

    /**
     * Checks for KeepTextFlat property
     */
    public static boolean hasFlatText(TextFrame textFrame) {
        // Reads getKeepTextFlat from the same char__2() object the other text-frame helpers use
        // for the 3D format.
        return textFrame.char__2().getKeepTextFlat();
    }

    protected static float[] getPreset(int presetType, float[] presetPos, float presetZRot) {
        // Equivalent to the four-argument overload with the empty check on, so an all-zero preset
        // comes back as null.
        return getPreset(presetType, presetPos, presetZRot, true);
    }

    protected static float[] getPreset(int presetType, float[] presetPos, float presetZRot,
                                       boolean bCheckEmpty) {
        // A type missing from presetValues, such as 16, returns null at once.
        float[][] refValue = {null};
        boolean bNotContains = !presetValues.tryGetValue(presetType, refValue);
        float[] values = refValue[0];
        if (bNotContains) {
            return null;
        } else {
            // Works on the result of deepClone of the table entry rather than on the entry itself,
            // so the edits below aim at the returned array and not at the shared table.
            float[] preset = com.belvovio.signature.internal.c.a.s.internal.od.for_.for__4(
                    com.belvovio.signature.internal.c.a.s.ms.System.int_.do__6(values).deepClone(), float[].class);
            // Explicit angles replace indices 0 to 2 as a block; presetPos needs at least three
            // values.
            if (presetPos != null) {
                preset[0] = presetPos[0];
                preset[1] = presetPos[1];
                preset[2] = presetPos[2];
            }
            // The z value replaces index 3 only when the table value there is non-zero and
            // r.for__3 rejects presetZRot, so presets that start at zero keep zero and stay on
            // computeExtrusion's first branch.
            if (preset[3] != 0 && !com.belvovio.signature.internal.c.a.s.ms.System.r.for__3(presetZRot))
                preset[3] = presetZRot;

            // Types 29 to 37 scale index 5 by char__2 of half of index 3 passed through i.do__5,
            // tying the offset that getRotationMatrix uses to the angle in index 3.
            if (presetType >= 29 &&
                    presetType <= 37)
                preset[5] *=
                        (float) com.belvovio.signature.internal.c.a.s.ms.System.ai.char__2(
                                com.belvovio.signature.internal.c.a.s.internal.db.i.do__5(preset[3] / 2.0F));

            // Indices 0, 1, 2, 3 and 5 are tested through ai.do__5 against Float.MIN_VALUE; index
            // 4 is not tested, so a preset that differs only there still counts as empty and
            // yields null.
            if (bCheckEmpty &&
                    com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(preset[0]) < Float.MIN_VALUE &&
                    com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(preset[1]) < Float.MIN_VALUE &&
                    com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(preset[2]) < Float.MIN_VALUE &&
                    com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(preset[3]) < Float.MIN_VALUE &&
                    com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(preset[5]) < Float.MIN_VALUE
                    ) {
                return null;
            } else {
                return preset;
            }
        }
    }

    /**
     * Builds a 4 by 4 matrix that is the identity except for the first two entries of the third
     * row, which hold offsetX and offsetY from the angle in preset[4] scaled by preset[5]; when
     * preset[5] is 0, finite offsets become 0 and the identity results.
     */
    protected static com.belvovio.signature.internal.c.a.s.internal.db.import_ getRotationMatrix(float[] preset) {
        float offset = preset[4];
        float scale = preset[5];
        double radians = com.belvovio.signature.internal.c.a.s.internal.db.i.do__6(offset);
        float offsetX = (float) com.belvovio.signature.internal.c.a.s.ms.System.ai.case__3(radians) * scale;
        float offsetY = (float) com.belvovio.signature.internal.c.a.s.ms.System.ai.byte__3(radians) * scale;

        return new com.belvovio.signature.internal.c.a.s.internal.db.import_(1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                offsetX, offsetY, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F);

    }

    /**
     * Three axis matrices from preset[0], the negated preset[1] and preset[2], combined as (my
     * times mx) times mz; the order and the sign on the second angle both change the result.
     */
    protected static com.belvovio.signature.internal.c.a.s.internal.db.import_ getEulerMatrix(float[] preset) {
        com.belvovio.signature.internal.c.a.s.internal.db.import_ mx = com.belvovio.signature.internal.c.a.s.internal.db.import_.do__6(
                com.belvovio.signature.internal.c.a.s.internal.db.i.do__5(preset[0])).byte__3();
        com.belvovio.signature.internal.c.a.s.internal.db.import_ my = com.belvovio.signature.internal.c.a.s.internal.db.import_.if__5(
                com.belvovio.signature.internal.c.a.s.internal.db.i.do__5(-preset[1])).byte__3();
        com.belvovio.signature.internal.c.a.s.internal.db.import_ mz = com.belvovio.signature.internal.c.a.s.internal.db.import_.for__4(
                com.belvovio.signature.internal.c.a.s.internal.db.i.do__5(preset[2])).byte__3();
        return com.belvovio.signature.internal.c.a.s.internal.db.import_.do__10(
                com.belvovio.signature.internal.c.a.s.internal.db.import_.do__10(my, mx), mz);
    }


    /*
     * Extrusion matrix; also outputs the extrusion depth and size.
     */
    protected static com.belvovio.signature.internal.c.a.s.internal.db.import_ computeExtrusion(float[] preset,
                                             com.belvovio.signature.internal.c.a.s.internal.db.import_ presetXY,
                                             com.belvovio.signature.internal.c.a.s.internal.db.l origNormal,
                                             com.belvovio.signature.internal.c.a.s.internal.db.k limitedSurfSize,
                                             float[] outExtrusionDepth,
                                             com.belvovio.signature.internal.c.a.s.internal.db.k[] outExtrusionSize) {
        // The out slot always gets a new object, so anything the caller placed there is replaced
        // and must be read back from the slot.
        outExtrusionSize[0] = new com.belvovio.signature.internal.c.a.s.internal.db.k();
        // A zero or negative preset[3] takes this branch: the size comes from the normal's
        // components plus 1, doubled, with the z component weighted by ai.do__5 of presetXY
        // entries, and the depth is twice the surface height.
        if (preset[3] < Float.MIN_VALUE) {
            float mulScale = 1;
            outExtrusionSize[0].
                    do__5(com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3((origNormal.do__4()
                            + origNormal.for__3() * com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(presetXY.int__3()) + mulScale) * 2.0F, 13));
            outExtrusionSize[0].
                    if__4(com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3((origNormal.if__3()
                            + origNormal.for__3() * com.belvovio.signature.internal.c.a.s.ms.System.ai.do__5(presetXY.new__3()) + mulScale) * 2.0F, 13));
            outExtrusionDepth[0] = limitedSurfSize.if__3() * 2.0F;
            float scaleX = 1;
            float scaleY = outExtrusionDepth[0] * 2.0F;
            // The first branch returns import_.if__6 with the computed width and height, a
            // horizontal factor of 1 and a vertical factor of twice the depth.
            return com.belvovio.signature.internal.c.a.s.internal.db.import_.if__6(
                    outExtrusionSize[0].do__4(), outExtrusionSize[0].if__3(),
                    scaleX, scaleY
            );
        } else {
            // The second branch makes the extrusion about five thirds of the surface: a 300 by 150
            // surface gives int__3 of about 500 and 250.
            float mulScale = 1.6666666F;
            outExtrusionSize[0].
                    do__5(com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(limitedSurfSize.do__4() * mulScale, 13));
            outExtrusionSize[0].
                    if__4(com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(limitedSurfSize.if__3() * mulScale, 13));
            float halfRadians = com.belvovio.signature.internal.c.a.s.internal.db.i.do__5(preset[3] / 2.0F);
            // Depth is half the extrusion height divided by char__2 of half the preset angle, so a
            // height of 250 gives 125 over that value.
            outExtrusionDepth[0] = outExtrusionSize[0].if__3() * 0.5f
                    / (float) com.belvovio.signature.internal.c.a.s.ms.System.ai.char__2(halfRadians);
            float scaleX = 1f;
            float scaleY = outExtrusionDepth[0] * 2.0F;
            // The angle from preset[3], the width-to-height aspect ratio, 1 and twice the depth go
            // to import_.do__7.
            return com.belvovio.signature.internal.c.a.s.internal.db.import_.do__7(
                    com.belvovio.signature.internal.c.a.s.internal.db.i.do__5(preset[3]),
                    (float) outExtrusionSize[0].do__4() / outExtrusionSize[0].if__3(),
                    scaleX, scaleY);
        }
    }

    /**
     * True as soon as any point-type byte has bit 0x80 set; an empty type array gives false.
     */
    protected static boolean hasHighBit(com.belvovio.signature.internal.c.a.s.internal.ft.else_ path) {
        for (byte type : path.try__2()) {
            if ((type & 0xff & 0x80) == 0x80)
                return true;
        }
        return false;
    }

    /**
     * Splits a path into one path per subpath, where a type whose low three bits are zero opens a
     * new subpath once at least one point has been seen; types 0, 1, 1, 0, 1 make two subpaths.
     */
    protected static List<com.belvovio.signature.internal.c.a.s.internal.ft.else_> splitPaths(
            com.belvovio.signature.internal.c.a.s.internal.ft.else_ path) {
        // Counts subpaths, not points, despite its name; startIdx only tracks whether the current
        // subpath has any points yet.
        int pointCount = 0;
        List<com.belvovio.signature.internal.c.a.s.internal.ft.else_> paths;
        byte[] types = path.try__2();
        int startIdx = 0;
        // a point type with zero low bits starts a new subpath
        for (byte b : types) {
            if ((b & 0xff & 7) == 0 && startIdx > 0) {
                pointCount++;
                startIdx = 0;
            }
            startIdx++;
        }
        if (startIdx > 0) pointCount++;

        paths = new List<com.belvovio.signature.internal.c.a.s.internal.ft.else_>(pointCount);
        // Zero or one subpath returns a list holding the input path object itself rather than a
        // rebuilt one.
        if (pointCount < 2) {
            paths.addItem(path);
            return paths;
        }
        com.belvovio.signature.internal.c.a.s.internal.fs.double_[] pts = path.new__3();

        List<com.belvovio.signature.internal.c.a.s.internal.fs.double_> uniqueElems = new List<com.belvovio.signature.internal.c.a.s.internal.fs.double_>();
        List<Byte> uniqueTypes = new List<Byte>();

        // The second pass walks path.byte__3() entries and collects each point through int__3 with
        // its type byte, closing a path whenever a new start is met and passing path.for__3() to
        // every piece.
        for (int i = 0; i < path.byte__3(); i++) {
            if ((types[i] & 0xff & 7) == 0 && uniqueElems.size() > 0) {
                paths.addItem(new com.belvovio.signature.internal.c.a.s.internal.ft.else_(
                        (com.belvovio.signature.internal.c.a.s.internal.fs.double_[]) uniqueElems.toArray(new com.belvovio.signature.internal.c.a.s.internal.fs.double_[0]),
                        com.belvovio.signature.internal.c.a.s.internal.oh.default_.if__4(uniqueTypes), path.for__3()));
                uniqueElems.clear();
                uniqueTypes.clear();
            }
            uniqueElems.addItem(pts[i].int__3());
            uniqueTypes.addItem(types[i]);
        }
        // Closes the last subpath, which has no following start type to trigger it.
        if (uniqueElems.size() > 0) {
            paths.addItem(new com.belvovio.signature.internal.c.a.s.internal.ft.else_(
                    (com.belvovio.signature.internal.c.a.s.internal.fs.double_[]) uniqueElems.toArray(new com.belvovio.signature.internal.c.a.s.internal.fs.double_[0]),
                    com.belvovio.signature.internal.c.a.s.internal.oh.default_.if__4(uniqueTypes), path.for__3()));
        }
        return paths;
    }

    protected static com.belvovio.signature.internal.c.a.s.internal.fs.if_ renderWithoutEffects(eh surface,
            com.belvovio.signature.internal.c.a.s.internal.ft.else_ path, pz material) {
        // No bevel and no extra transform: the path is only filled.
        return renderWithEffects(surface, path, material, null, null);
    }

    protected static com.belvovio.signature.internal.c.a.s.internal.fs.if_ renderWithBevel(eh surface,
            com.belvovio.signature.internal.c.a.s.internal.ft.else_ path, pz material, abk bevelEffect) {
        // Same as renderWithEffects with a bevel and no extra transform.
        return renderWithEffects(surface, path, material, bevelEffect, null);
    }

    protected static com.belvovio.signature.internal.c.a.s.internal.fs.if_ renderWithEffects(eh surface,
            com.belvovio.signature.internal.c.a.s.internal.ft.else_ path, pz material, abk bevelEffect,
            com.belvovio.signature.internal.c.a.s.internal.ft.float_ xf) {
        // The extra transform and this__2 are applied to a deep clone, which is used only to
        // measure the bounds; the original path is drawn later through the graphics transform, so
        // the caller's path object is not changed here.
        com.belvovio.signature.internal.c.a.s.internal.ft.else_ clonedPath = (com.belvovio.signature.internal.c.a.s.internal.ft.else_) path.deepClone();

        if (xf != null)
            clonedPath.if__13(xf);

        clonedPath.this__2();
        com.belvovio.signature.internal.c.a.s.internal.fs.return_ pathRect = clonedPath.else__2().this__2();

        com.belvovio.signature.internal.c.a.s.internal.fs.catch_ extSurf = surface.while__2();
        float s1 = extSurf != null ? extSurf.final__2().do__4()[0] : 1f;
        float s2 = extSurf != null ? extSurf.final__2().do__4()[3] : 1f;
        // Pixel size is the scaled bounds plus 0.5 through int__3, then combined with 1 by
        // ai.do__12; bounds 40.2 wide at a scale of 2 give int__3 of 80.9.
        int texWidth = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(pathRect.else__2() * s1 + .5f, 13);
        int texHeight = com.belvovio.signature.internal.c.a.s.internal.od.for_.int__3(pathRect.for__4() * s2 + .5f, 13);
        texWidth = com.belvovio.signature.internal.c.a.s.ms.System.ai.do__12(texWidth, 1);
        texHeight = com.belvovio.signature.internal.c.a.s.ms.System.ai.do__12(texHeight, 1);

        // Same format constant as renderFrame's bitmap, given 96 by 96 through do__18 before
        // drawing.
        com.belvovio.signature.internal.c.a.s.internal.fs.if_ composite = new com.belvovio.signature.internal.c.a.s.internal.fs.if_(texWidth, texHeight, 2498570);
        composite.do__18(96.0F, 96.0F);
        com.belvovio.signature.internal.c.a.s.internal.fs.catch_ gGray = com.belvovio.signature.internal.c.a.s.internal.fs.catch_.do__4(composite);
        try {
            // The graphics transform scales by the surface factors, then shifts by minus the
            // bounds' corner, then applies the extra transform, so the transformed path's bounds
            // land at the bitmap origin in scaled pixels.
            com.belvovio.signature.internal.c.a.s.internal.ft.float_ pathTs = new com.belvovio.signature.internal.c.a.s.internal.ft.float_(s1, 0.0F, 0.0F, s2, 0.0F, 0.0F);
            gGray.if__17(pathTs);
            gGray.if__14(-pathRect.goto__2(), -pathRect.long__2());
            if (xf != null)
                gGray.do__65(xf, 0);
            com.belvovio.signature.internal.c.a.s.internal.fs.int_ brush = dj.for__3(material);
            // A brush of type volatile_ built from an ah1 material whose else__2 is not -1 is
            // scaled by the inverse surface factors, cancelling the graphics scaling for that
            // brush.
            if (com.belvovio.signature.internal.c.a.s.internal.od.for_.if__4(brush, com.belvovio.signature.internal.c.a.s.internal.fs.volatile_.class) &&
                    com.belvovio.signature.internal.c.a.s.internal.od.for_.if__4(material, ah1.class) &&
                    com.belvovio.signature.internal.c.a.s.internal.od.for_.do__4(material, ah1.class).else__2() != -1) {
                com.belvovio.signature.internal.c.a.s.internal.fs.volatile_ bgBrush = (com.belvovio.signature.internal.c.a.s.internal.fs.volatile_) brush;
                bgBrush.for__5(1.0F / s1, 1.0F / s2);
            }
            // The original path is filled here, not the clone; the extra transform reaches it
            // through the graphics transform set above.
            gGray.do__48(brush, path);

            // draw path
            if (bevelEffect != null && bevelEffect.try__2()) {
                gGray.try__3(4);
                gGray.do__34(bevelEffect.catch__2(), path);
            }
        } finally {
            if (gGray != null) gGray.dispose();
        }

        // Runs after the graphics is disposed, as the last step on the bitmap before the caller
        // receives it.
        com.belvovio.signature.internal.c.a.s.internal.o8.for_.do__4(composite, 4);
        return composite;
    }

    /**
     * One-pixel bitmap in the same format as the other bitmaps, with its only pixel set to the
     * given colour.
     */
    protected static com.belvovio.signature.internal.c.a.s.internal.fs.if_ createBlankSurface(
            com.belvovio.signature.internal.c.a.s.internal.fs.case_ defaultColor) {
        final int fmt = 2498570;
        com.belvovio.signature.internal.c.a.s.internal.fs.if_ result = new com.belvovio.signature.internal.c.a.s.internal.fs.if_(1, 1, fmt);
        result.do__29(0, 0, defaultColor.ci());
        return result;
    }

    /**
     * Read by renderSolid, renderOutlined and renderFrame to pick their placement and rotation.
     */
    public final boolean isFlag() {
        return flag;
    }

    /**
     * Changes placement for the next render call; there is no other state to reset.
     */
    public final void setFlag(boolean value) {
        flag = value;
    }
}
