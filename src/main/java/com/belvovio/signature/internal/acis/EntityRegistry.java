/*
 * Maps entity names read from a SAB stream to factories that build the matching PathSegment
 * objects. The static initializer fills two dictionaries once. createEntity looks up creators by
 * the first space-delimited word of a name, and createSpecialEntity scans specialCreators for a
 * key that prefixes the text. Each factory receives the ProductVersion parsed from the stream
 * header, but only the spline-surface and transform factories use it. Names with no factory become
 * UnknownSegment, while the end_fields and surface factories return null, which callers must
 * handle.
 */
package com.belvovio.signature.internal.acis;

import com.belvovio.signature.internal.c.a.i.internal.acis.AsmHeader;
import com.belvovio.signature.internal.c.a.i.internal.acis.Attribute;
import com.belvovio.signature.internal.c.a.i.internal.acis.Body;
import com.belvovio.signature.internal.c.a.i.internal.acis.Coedge;
import com.belvovio.signature.internal.c.a.i.internal.acis.Edge;
import com.belvovio.signature.internal.c.a.i.internal.acis.EllipseCurve;
import com.belvovio.signature.internal.c.a.i.internal.acis.EyeRefinement;
import com.belvovio.signature.internal.c.a.i.internal.acis.Face;
import com.belvovio.signature.internal.c.a.i.internal.acis.IntCurveCurve;
import com.belvovio.signature.internal.c.a.i.internal.acis.Loop;
import com.belvovio.signature.internal.c.a.i.internal.acis.Lump;
import com.belvovio.signature.internal.c.a.i.internal.acis.ParameterCurve;
import com.belvovio.signature.internal.c.a.i.internal.acis.PathSegment;
import com.belvovio.signature.internal.c.a.i.internal.acis.PointSegment;
import com.belvovio.signature.internal.c.a.i.internal.acis.ShellSegment;
import com.belvovio.signature.internal.c.a.i.internal.acis.StraightCurveSegment;
import com.belvovio.signature.internal.c.a.i.internal.acis.TcoedgeCoedge;
import com.belvovio.signature.internal.c.a.i.internal.acis.TedgeEdge;
import com.belvovio.signature.internal.c.a.i.internal.acis.TransformFormatter;
import com.belvovio.signature.internal.c.a.i.internal.acis.TransformSegment;
import com.belvovio.signature.internal.c.a.i.internal.acis.TvertexVertex;
import com.belvovio.signature.internal.c.a.i.internal.acis.UnknownSegment;
import com.belvovio.signature.internal.c.a.i.internal.acis.Vertex;
import com.belvovio.signature.internal.c.a.i.internal.acis.VertexTemplate;
import com.belvovio.signature.internal.bundled.cad.core.internal.surfaces.ConeSurface;
import com.belvovio.signature.internal.bundled.cad.core.internal.surfaces.PlaneSurface;
import com.belvovio.signature.internal.bundled.cad.core.internal.surfaces.SphereSurface;
import com.belvovio.signature.internal.bundled.cad.core.internal.surfaces.SplineSurface;
import com.belvovio.signature.internal.bundled.cad.core.internal.surfaces.TorusSurface;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

public final class EntityRegistry {
    /**
     * Keys are whole entity names, including hyphen-joined compound names such as tcoedge-coedge
     * that SabParser.readEntity builds from several name segments.
     */
    public static final Dictionary<String, EntityCreator> creators;
    /**
     * Keys here are matched as prefixes of the full text rather than as whole words, and the first
     * key that matches in iteration order wins.
     */
    public static final Dictionary<String, EntityCreator> specialCreators;

    static {
        creators = new Dictionary<String, EntityCreator>();
        creators.addItem("asmheader", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new AsmHeader();
            }
        });
        creators.addItem("-attrib", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Attribute();
            }
        });
        creators.addItem("body", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Body();
            }
        });
        creators.addItem("coedge", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Coedge();
            }
        });
        creators.addItem("cone-surface", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new ConeSurface();
            }
        });
        creators.addItem("edge", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Edge();
            }
        });
        creators.addItem("ellipse-curve", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new EllipseCurve();
            }
        });
        // Returns null rather than an entity. SabParser.readEntity then skips loadWithArgs and
        // returns null, which makes a count-driven read throw but is simply dropped by the
        // scanning read.
        creators.addItem("end_fields", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return null;
            }
        });
        creators.addItem("eye_refinement", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new EyeRefinement();
            }
        });
        creators.addItem("face", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Face();
            }
        });
        creators.addItem("intcurve-curve", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new IntCurveCurve();
            }
        });
        creators.addItem("loop", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Loop();
            }
        });
        creators.addItem("lump", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Lump();
            }
        });
        creators.addItem("pcurve", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new ParameterCurve();
            }
        });
        creators.addItem("plane-surface", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new PlaneSurface();
            }
        });
        creators.addItem("point", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new PointSegment();
            }
        });
        creators.addItem("shell", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new ShellSegment();
            }
        });
        creators.addItem("sphere-surface", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new SphereSurface();
            }
        });
        creators.addItem("spline-surface", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                // Apart from transform, this is the only factory that uses the version. It passes
                // the header version, which may be null, straight to the surface constructor.
                return new SplineSurface(version);
            }
        });
        creators.addItem("straight-curve", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new StraightCurveSegment();
            }
        });
        // Like end_fields, this maps to null, so a bare surface entity yields null instead of an
        // UnknownSegment.
        creators.addItem("surface", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return null;
            }
        });
        creators.addItem("tcoedge-coedge", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new TcoedgeCoedge();
            }
        });
        creators.addItem("tedge-edge", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new TedgeEdge();
            }
        });
        creators.addItem("torus-surface", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new TorusSurface();
            }
        });
        creators.addItem("transform", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                // The check is null-safe: with no parsed version, or majorA below 220, a
                // TransformSegment is built. For example, majorA 219 gives TransformSegment and
                // 220 gives TransformFormatter.
                if (version != null && version.majorA >= 220) {
                    return new TransformFormatter();
                }
                return new TransformSegment();
            }
        });
        creators.addItem("tvertex-vertex", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new TvertexVertex();
            }
        });
        creators.addItem("vertex", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new Vertex();
            }
        });
        creators.addItem("vertex_template", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new VertexTemplate();
            }
        });
        // Holds only exact_int_cur, which builds the same IntCurveCurve type that intcurve-curve
        // does.
        specialCreators = new Dictionary<String, EntityCreator>();
        specialCreators.addItem("exact_int_cur", new EntityCreator() {
            @Override
            public PathSegment create(ProductVersion version) {
                return new IntCurveCurve();
            }
        });
    }

    /**
     * Holds only static members, so instances are never created.
     */
    private EntityRegistry() {
    }

    /**
     * Creates the entity for the first word of the given name; unregistered names yield an UnknownSegment.
     */
    public static PathSegment createEntity(String str, ProductVersion productVersion) {
        PathSegment entity;
        EntityCreator[] entityCreatorRef = new EntityCreator[1];
        // These two prefixes are checked before splitting, so any name merely starting with them
        // maps to these types even without a following space.
        if (StringFormatter.startsWith(str, "asmheader")) {
            return new AsmHeader();
        }
        if (StringFormatter.startsWith(str, "-attrib")) {
            return new Attribute();
        }
        // Char 32 is a space, and only the text before the first space is the key, so for "face 12
        // 0" the lookup key is face.
        String str2 = StringFormatter.split(str, (char) 32)[0];
        entityCreatorRef[0] = null;
        // tryGetValue fills the one-element array as an out parameter; a failed lookup leaves it
        // null.
        if (creators.tryGetValue(str2, entityCreatorRef)) {
            EntityCreator entityCreator = entityCreatorRef[0];
            // A registered factory can still return null (end_fields, surface), so callers must
            // check the result even though unregistered names never yield null.
            entity = entityCreator.create(productVersion);
        } else {
            entity = new UnknownSegment();
        }
        return entity;
    }

    /**
     * Creates the entity for the first special key the name starts with and stores the text from the key
     * up to the closing brace in strArr[0]; without a match strArr[0] is null and null is returned.
     */
    public static PathSegment createSpecialEntity(String str, ProductVersion productVersion, String[] strArr) {

        Iterator it = specialCreators.iterator();
        try {
            while (it.hasNext()) {
                KeyValuePair next = (KeyValuePair) it.next();
                // The captured text starts at the key and stops just before the next '}'. For
                // example, "exact_int_cur 3 4 } rest" stores "exact_int_cur 3 4 ".
                if (StringFormatter.startsWith(str, (String) next.getKey())) {
                    int indexOf = StringFormatter.indexOf(str, (String) next.getKey(), (short) 2);
                    strArr[0] = StringFormatter.substring(str, indexOf, StringFormatter.indexOf(str, "}", indexOf, (short) 2) - indexOf);
                    // Returns on the first matching key; later keys are not tried.
                    return ((EntityCreator) next.getValue()).create(productVersion);
                }
            }
            // Clearing the out slot on a miss keeps callers from reading a value left over from an
            // earlier call that used the same array.
            strArr[0] = null;
            return null;
        } finally {
            // Runs on every exit, including the early return, so an iterator that implements
            // IDisposable is released.
            if (TypeHelper.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    /**
     * Each factory is a stateless anonymous instance shared by all lookups; it may ignore the
     * version it is given.
     */
    private interface EntityCreator {

        PathSegment create(ProductVersion productVersion);
    }
}
