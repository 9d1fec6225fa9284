/*
 * Turns the text of an entity line into a new DrawingElement of the matching type. createEntity
 * takes the word before the first space and looks it up in the factories table, which the static
 * initializer fills with one creator per keyword. createEntityWithArgs instead matches the line
 * against the prefixes in exactIntFactories and also hands back a piece of the line through a
 * one-slot array. The tables are static and filled once at class initialization; each creator
 * builds a new element or returns null, so no element is shared between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.AsmHeaderElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.EllipseCurveElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.EyeRefinementElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.FaceEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ImageNameBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ImageSizeBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.IntersectionCurveEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.LoopEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.LumpElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.PCurveElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.PointElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.RotationTransformElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.ShellElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.StraightCurveElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.TransformElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.UnknownElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities.VertexElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces.ConeSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces.PlaneSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces.SphereSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces.SplineSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces.TorusSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.generic.KeyValuePair2;

import java.util.Iterator;

public final class EntityFactory {
    /**
     * There is one instance because the constructor is private, though every other member is
     * static and usable without it.
     */
    public static EntityFactory instance = new EntityFactory();
    /**
     * Static fields initialize in text order, so this table exists before the static block below
     * adds its entries; keys are matched whole against a line's first word.
     */
    public static Dictionary2<String, EntityCreator> factories = new Dictionary2<>();
    /**
     * Kept apart from factories because its keys are matched as prefixes of the whole line rather
     * than as the first word; the static block assigns it and adds its single entry.
     */
    public static Dictionary2<String, EntityCreator> exactIntFactories;

    private EntityFactory() {
    }

    public static EntityFactory getInstance() {
        return instance;
    }

    public static DrawingElement createEntity(String text, SplineContext context) {
        // These prefix tests also catch a keyword that runs on without a space: for "-attribute x"
        // the first word is "-attribute", which the table lookup would miss, yet a ColorSpaceBlock
        // is returned here.
        if (StringUtils.startsWith(text, "asmheader"))
            return new AsmHeaderElement();
        if (StringUtils.startsWith(text, "-attrib"))
            return new ColorSpaceBlock();

        // For "face $1 $2" the lookup key is "face".
        String kind = StringUtils.split(text, ' ')[0];
        // One-slot array that receives the creator found by tryGetValue, whose return value
        // reports whether the key was present.
        EntityCreator[] creator = {null};
        if (factories.tryGetValue(kind, creator))
            return creator[0].create(context);

        return new UnknownElement();
    }

    /**
     * argument needs at least one slot; it is written on every return, with the extracted text on
     * a match and null otherwise.
     */
    public static DrawingElement createEntityWithArgs(String text, SplineContext stream, String[] argument) {
        Iterator<KeyValuePair2<String, EntityCreator>> iterator = exactIntFactories.iterator();
        KeyValuePair2<String, EntityCreator> p;
        try {
            while (iterator.hasNext()) {
                p = iterator.next();
                // The first key the line starts with wins; with the single "exact_int_cur" entry,
                // any line starting with those characters matches.
                if ((StringUtils.startsWith(text, p.getKey()))) {
                    int from = StringUtils.indexOf(text, p.getKey(), (short) 2);
                    // arg spans from the key's position up to, but not including, the next "}"
                    // after it, with count holding that span's length.
                    int count = (StringUtils.indexOf(text, "}", from, (short) 2) - from);
                    String arg = StringUtils.substring(text, from, count);

                    argument[0] = arg;

                    // Returning inside the try still runs the finally block, so the iterator is
                    // disposed before the element is handed back.
                    return p.getValue().create(stream);
                }
            }
        } finally {
            if (TypeHelper.iteratorIsInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        argument[0] = null;
        return null;

    }

    static {
        // The prefix tests in createEntity return before the table lookup for any text these two
        // keys would match, so these entries are reached only through direct use of factories.
        factories.addItem("asmheader", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new AsmHeaderElement();
            }
        });
        factories.addItem("-attrib", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ColorSpaceBlock();
            }
        });
        factories.addItem("body", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ListUtil();
            }
        });
        factories.addItem("coedge", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ByteArrayBlock();
            }
        });
        factories.addItem("cone-surface", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ConeSurface();
            }
        });
        factories.addItem("edge", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new EntityData();
            }
        });
        factories.addItem("ellipse-curve", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new EllipseCurveElement();
            }
        });
        // Returns null, so a caller of createEntity receives no element for this keyword.
        factories.addItem("end_fields", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return null;
            }
        });
        factories.addItem("eye_refinement", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new EyeRefinementElement();
            }
        });
        factories.addItem("face", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new FaceEntity();
            }
        });
        // Builds the same class as the "exact_int_cur" prefix entry, so both kinds of line yield
        // an IntersectionCurveEntity.
        factories.addItem("intcurve-curve", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new IntersectionCurveEntity();
            }
        });
        factories.addItem("loop", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new LoopEntity();
            }
        });
        factories.addItem("lump", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new LumpElement();
            }
        });
        factories.addItem("pcurve", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new PCurveElement();
            }
        });
        factories.addItem("plane-surface", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new PlaneSurface();
            }
        });
        factories.addItem("point", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new PointElement();
            }
        });
        factories.addItem("shell", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ShellElement();
            }
        });
        factories.addItem("sphere-surface", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new SphereSurface();
            }
        });
        factories.addItem("spline-surface", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                // Besides the transform creator, this is the only creator that uses the context,
                // which it passes to the new surface.
                return new SplineSurface(stream);
            }
        });
        factories.addItem("straight-curve", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new StraightCurveElement();
            }
        });
        factories.addItem("surface", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return null;
            }
        });
        factories.addItem("tcoedge-coedge", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ImageNameBlock();
            }
        });
        factories.addItem("tedge-edge", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ImageDataBlock();
            }
        });
        factories.addItem("torus-surface", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new TorusSurface();
            }
        });
        factories.addItem("transform", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                // A null context falls back to TransformElement; otherwise version 220 or higher
                // picks RotationTransformElement, so version 219 gives TransformElement.
                return stream != null && stream.version >= 220 ? new RotationTransformElement() : new TransformElement();
            }
        });
        factories.addItem("tvertex-vertex", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new ImageSizeBlock();
            }
        });
        factories.addItem("vertex", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new VertexElement();
            }
        });
        factories.addItem("vertex_template", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new StreamWriter2();
            }
        });


        // The one prefix entry makes exact_int_cur lines yield an IntersectionCurveEntity, whose
        // initialize reads five points from arguments 9 through 23 when exactly 32 arguments are
        // given.
        exactIntFactories = new Dictionary2<>();
        exactIntFactories.addItem("exact_int_cur", new EntityCreator() {
            @Override
            public DrawingElement create(SplineContext stream) {
                return new IntersectionCurveEntity();
            }
        });

    }

    /**
     * Every creator takes the context, even those that ignore it, so both tables can hold one
     * uniform type.
     */
    private interface EntityCreator {
        DrawingElement create(SplineContext stream);
    }

}
