/*
 * Describes a shape's geometry either as custom parts (type 0, set by the full constructor) or as
 * a predefined type whose parent comes from RecordRegistry and whose vertices are copied.
 * buildPaths first calls computeFormulas to fill a table of 11 built-in values followed by one
 * value per formula, then hands that table to each path command together with this geometry.
 * Formula operands are longs decoded by value range into a formula-table slot, a vertex, or a
 * literal.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.shapes.ported.system.drawing.drawing2d.GraphicsPath2;

class ShapeGeometry7
{
    // Shape type: 0=custom, >0 = lookup from registry
    private int type = -1;
    private ShapeGeometry7 parent = null; // predefined geometry to inherit from

    // Custom geometry components
    NamedValue[] vertices;
    private CellKeyValue[] handles;
    PathSegment2[] segments;
    private Formula[] formulas;
    private PathCommand2[] pathCommands;

    // Connection sites of a custom geometry
    ConnectionSite[] leftSites;
    ConnectionSite[] rightSites;

    /**
     * A shared zero-length array that replaces the custom segments when the geometry leaves custom
     * mode, so segments is not left null.
     */
    static final PathSegment2[] EMPTY = new PathSegment2[0];

    /**
     * Eleven names, one for each built-in slot 0–10 filled by computeFormulas, in the same order:
     * w is slot 1, ss the shorter side, l/t/r/b slots 7–10.
     */
    static final String[] attributeNames = {
        "c", "w", "h", "ss", "ls", "hc", "vc", "l", "t", "r", "b"
    };

    /**
     * Cannot switch to custom: 0 is ignored. A custom geometry that gets a predefined type loses
     * its own parts. If the lookup finds nothing, parent stays null and vertices keep their prior
     * value.
     */
    void setType(int shapeType)
    {
        if (type == shapeType) return;
        if (shapeType == 0) return;

        if (type == 0) {
            vertices = null;
            handles = null;
            segments = EMPTY;
            formulas = null;
            pathCommands = null;
            leftSites = null;
            rightSites = null;
        }

        type = shapeType;
        parent = RecordRegistry.lookup(type);
        if (parent == null) return;

        // Each vertex is a new NamedValue built from the parent's, so this array is not shared
        // with the registry entry.
        vertices = copyVertices(parent.vertices);
    }

    GraphicsPath2[] buildPaths(float left, float top, float w, float h)
    {
        // Returns null when the type has no registered parent, including a geometry made with the
        // no-argument constructor.
        ShapeGeometry7 effectiveParent = type == 0 ? this : parent;
        if (effectiveParent == null) return null;
        PathCommand2[] commands = effectiveParent.pathCommands;

        // An empty command list yields null rather than an empty array.
        if (commands.length == 0) return null;

        GraphicsPath2[] paths = new GraphicsPath2[commands.length];

        // One-element arrays act as out-parameters that computeFormulas fills.
        double[][] resolved = { null };
        byte[][] tags = { null };

        computeFormulas(w, h, tags, resolved);

        double[] vals = resolved[0];
        byte[] ftags = tags[0];

        for (int i = 0; i < commands.length; i++) {
            boolean[] usesRef = { false };
            // Each command receives this geometry, the resolved values and their tags, and the
            // target rectangle.
            paths[i] = commands[i].build(this, vals, ftags, left, top, w, h, usesRef);
        }

        return paths;
    }

    float readScaled(double[] resolved, byte[] tags, long signed)
    {
        byte[] tagBuf = new byte[1];
        // The same as readValue, divided by 60000: a resolved 5400000 returns 90.
        return resolveValue(resolved, tags, signed, tagBuf) / 60000.0f;
    }

    float readValue(double[] resolved, byte[] tags, long signed)
    {
        byte[] tagBuf = new byte[1];
        return resolveValue(resolved, tags, signed, tagBuf);
    }

    // Values below the lower bound index computed formula results, values above
    // the upper bound index vertices; anything in between is a literal.
    float resolveValue(double[] resolved, byte[] tags, long signed, byte[] anchorTag)
    {
        // A formula reference reports the tag of the slot it points to; literals and vertices
        // report 0. Example: -27273042329601 reads slot 0, -27273042329612 reads slot 11 (the
        // first formula), and 27273042316901 reads vertex 0.
        anchorTag[0] = 0;

        if (signed < -27273042329600L) {
            anchorTag[0] = tags[(int)(-27273042329600L - signed - 1L)];
            return (float)resolved[(int)(-27273042329600L - signed - 1L)];
        }

        if (signed <= 27273042316900L) {
            return (float)signed;
        }

        return (float)vertices[(int)(signed - 27273042316900L - 1L)].getValue();
    }

    /**
     * Decodes operands the same way as resolveValue, but a slot whose resolved bit 0x10 is clear
     * gives NaN, so computeFormulas can put that formula off.
     */
    private double readDouble(double[] resolved, byte[] tags, long signed, byte[] anchorTag)
    {
        anchorTag[0] = 0;

        if (signed > 27273042316900L) {
            return vertices[(int)(signed - 27273042316900L - 1L)].getValue();
        }

        if (signed < -27273042329600L) {
            int idx = (int)(-27273042329600L - signed - 1L);
            if ((tags[idx] & 0x10) == 0x10) {
                anchorTag[0] = tags[idx];
                return resolved[idx];
            }
            return Double.NaN;
        }

        return (double)signed;
    }

    void computeFormulas(float w, float h, byte[][] tagsOut, double[][] valsOut)
    {
        ShapeGeometry7 effectiveParent = type == 0 ? this : parent;
        Formula[] parentFormulas = effectiveParent.formulas;

        double[] vals = new double[11 + parentFormulas.length];
        byte[] tags = new byte[11 + parentFormulas.length];

        // Bits 1, 4, 2 and 8 mark which edge a slot depends on; bit 0x10 marks a slot as resolved.
        // All 11 built-ins start out resolved.
        tags[7] = 1;   // left
        tags[8] = 4;   // top
        tags[9] = 2;   // right
        tags[10] = 8;  // bottom

        for (int i = 0; i < 11; ++i) {
            tags[i] |= 0x10;
        }

        // For w=200, h=100: sr=100, lr=200, hc=100, vc=50.
        double sr = (w > h) ? h : w;
        double lr = (w > h) ? w : h;

        vals[0] = 2.16E7;
        vals[1] = w;
        vals[2] = h;
        vals[3] = sr;
        vals[4] = lr;
        vals[5] = w / 2.0f;
        vals[6] = h / 2.0f;
        vals[7] = 0.0;
        vals[8] = 0.0;
        vals[9] = w;
        vals[10] = h;

        // progress starts nonzero so the first pass always runs; dirty records the lowest slot
        // that failed.
        int progress = 10;
        int dirty = 0;

        // Repeat until no formula can be resolved any more; unresolved ones depend on later results.
        while (progress > 0 && dirty < vals.length) {
            // Each pass restarts at the lowest formula that failed before. Example: if slot 11
            // reads slot 12, pass one skips 11 and resolves 12, and pass two resolves 11 and ends.
            // A cycle stops with its slots left at 0.0 and unresolved.
            int startIdx = Math.max(dirty, 11);
            dirty = vals.length;
            progress = 0;

            for (int i = startIdx; i < vals.length; ++i) {
                if ((tags[i] & 0x10) == 0x10) continue;

                Formula f = parentFormulas[i - 11];

                byte[] tagB = new byte[1];
                byte[] tagC = new byte[1];
                byte[] tagD = new byte[1];

                double valB = readDouble(vals, tags, f.first, tagB);
                double valC = readDouble(vals, tags, f.second, tagC);
                double valD = readDouble(vals, tags, f.third, tagD);

                if (Double.isNaN(valB) || Double.isNaN(valC) || Double.isNaN(valD)) {
                    if (i < dirty) dirty = i;
                    continue;
                }

                // An operation code outside these cases leaves the value at 0.0 but still marks
                // the slot resolved. Case 11: B=5,C=3,D=10 gives 5; B=1,C=12,D=10 gives 10;
                // B=1,C=3,D=10 gives 3.
                switch (f.operation) {
                    case 0:  vals[i] = valB * valC / valD; break;
                    case 1:  vals[i] = valB + valC - valD; break;
                    case 2:  vals[i] = (valB + valC) / valD; break;
                    case 3:  vals[i] = (valB > 0) ? valC : valD; break;
                    case 4:  vals[i] = Math.abs(valB); break;
                    case 5:  vals[i] = Math.atan2(valC, valB) / 2.9088820866572157E-7; break;
                    case 8:  vals[i] = Math.max(valB, valC); break;
                    case 9:  vals[i] = Math.min(valB, valC); break;
                    case 10: vals[i] = Math.sqrt(valB * valB + valC * valC + valD * valD); break;
                    case 14: vals[i] = Math.sqrt(valB); break;
                    case 16: vals[i] = valB; break;
                    case 11: vals[i] = (valB > valC) ? valB : ((valC > valD) ? valD : valC); break;
                    case 6:  vals[i] = valB * Math.cos(Math.atan2(valD, valC)); break;
                    case 7:  vals[i] = valB * Math.cos(valC * 2.9088820866572157E-7); break;
                    case 12: vals[i] = valB * Math.sin(Math.atan2(valD, valC)); break;
                    case 13: vals[i] = valB * Math.sin(valC * 2.9088820866572157E-7); break;
                    case 15: vals[i] = valB * Math.tan(valC * 2.9088820866572157E-7); break;
                }

                // The result carries the union of its operands' edge bits.
                tags[i] = (byte)(tagB[0] | tagC[0] | tagD[0] | 0x10);
                ++progress;
            }
        }

        tagsOut[0] = tags;
        valsOut[0] = vals;
    }

    // Custom geometry constructor
    public ShapeGeometry7(NamedValue[] vertices, Formula[] formulas,
                          CellKeyValue[] handles, PathSegment2[] segments,
                          PathCommand2[] pathCommands,
                          ConnectionSite leftSite, ConnectionSite rightSite)
    {
        this.vertices = vertices;
        this.handles = handles;
        this.segments = segments;
        this.formulas = formulas;
        this.pathCommands = pathCommands;
        this.type = 0; // custom geometry marker
        // The site arrays are created only when a left site is given; rightSite is then stored
        // whatever its value. Otherwise both stay null.
        if (leftSite != null)
        {
            this.leftSites = new ConnectionSite[1];
            leftSites[0] = leftSite;
            this.rightSites = new ConnectionSite[1];
            rightSites[0] = rightSite;
        }
    }

    /**
     * The type stays -1 and there is no parent until setType is called.
     */
    public ShapeGeometry7() {}

    static NamedValue[] copyVertices(NamedValue[] source)
    {
        NamedValue[] copy = new NamedValue[source.length];
        for (int i = 0; i < source.length; ++i) {
            copy[i] = new NamedValue(source[i]);
        }
        return copy;
    }
}
