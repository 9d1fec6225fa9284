/*
 * Turns a legacy shape into DrawingML geometry by one of two routes. Custom geometry decodes the
 * shape's path commands and packed point values into move, line, close and cubic Bezier segments,
 * and finishes with a text rectangle. Preset geometry loads a named preset and rewrites its
 * adjustment guides from the shape's own adjust attributes. A static table of default guide values
 * per shape type serves as the starting point for that rewrite. A builder instance holds a read
 * cursor and the last point read, and every path-reading helper shares them, so commands have to
 * be decoded strictly in their stored order.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 * Converts legacy shape path data into DrawingML geometry and maps legacy adjustment values
 * onto preset geometry guides.
 */
final class ShapeGeometryBuilder {
    /**
     * The shape being converted. Every attribute lookup in the instance methods goes through it.
     */
    private ShapeBase shape;
    /**
     * The command that buildPath is decoding at the moment. The read helpers take its getCount()
     * to know how many points, curves or arcs to consume.
     */
    private PathCommand currentSegment;
    /**
     * Packed path values built by TableUtil from the shape's points and index map. Each long holds
     * one point, with the x float bits in its low 32 bits and y reached through
     * FloatBits.getHighBits.
     */
    private long[] pathValues;
    /**
     * The most recently read path value. Arc commands take it as their start point, so it carries
     * the current point from one command to the next.
     */
    private long currentValue = 0L;
    /**
     * Read cursor into pathValues. Only nextValue advances it, and clampValueIndex keeps it inside
     * the array.
     */
    private int valueIndex;
    /**
     * Default guide sets keyed by shape type. The static initializer fills it and applyPreset
     * reads it; in the code here no entry changes after class load.
     */
    private static com.belvovio.signature.internal.document.layout.internal.DashPatternMap<GuideSet> presetCache = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<GuideSet>();

    static {
        // Registers default "val N" adjustment values per shape type. Later groups build one
        // GuideSet and register that same instance under several type numbers, so those types
        // share the object. applyPreset copies entries out of the cached set instead of handing
        // out the instance.
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 29287" }), 10);
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 38250" }), 58);
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 50000" }), 5);
        registerPreset(buildGuideSet(new String[] { "adj1" }, new String[] { "val 50000" }), 34);
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 50000" }), 184);
        registerPreset(buildGuideSet(new String[] { "adj1" }, new String[] { "val 0" }), 38);
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 37500" }), 92);
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 4653" }), 96);
        registerPreset(buildGuideSet(new String[] { "adj" }, new String[] { "val 16667" }), 185);
        registerPreset(buildGuideSet(new String[] { "adj", "vf" }, new String[] { "val 25000", "val 115470" }), 9);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 50000", "val 50000" }), 35);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 0", "val 0" }), 39);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 13005", "val 0" }), 64);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 6500", "val 0" }), 188);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2", "adj3" }, new String[] { "val -41667", "val 66667", "val 16667" }), 17);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2", "adj3" }, new String[] { "val 50000", "val 50000", "val 50000" }), 36);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2", "adj3" }, new String[] { "val 0", "val 0", "val 0" }), 40);
        registerPreset(buildGuideSet(new String[] { "adj1", "adj2", "adj3" }, new String[] { "val -43750", "val 70000", "val 16667" }), 62);
        // From here on, one GuideSet instance is reused for every type number registered until the
        // next reassignment of guides.
        GuideSet guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 8333" });
        registerPreset(guides, 85);
        registerPreset(guides, 86);
        registerPreset(guides, 186);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 12500" });
        registerPreset(guides, 57);
        registerPreset(guides, 65);
        registerPreset(guides, 84);
        registerPreset(guides, 97);
        registerPreset(guides, 98);
        registerPreset(guides, 187);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 37500" });
        registerPreset(guides, 60);
        registerPreset(guides, 59);
        registerPreset(guides, 18);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 16667" });
        registerPreset(guides, 2);
        registerPreset(guides, 21);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 25000" });
        registerPreset(guides, 7);
        registerPreset(guides, 11);
        registerPreset(guides, 15);
        registerPreset(guides, 16);
        registerPreset(guides, 22);
        registerPreset(guides, 23);
        registerPreset(guides, 55);
        registerPreset(guides, 183);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val -43750", "val 70000" });
        registerPreset(guides, 61);
        registerPreset(guides, 63);
        registerPreset(guides, 106);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 8333", "val 50000" });
        registerPreset(guides, 87);
        registerPreset(guides, 88);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 12500", "val 50000" });
        registerPreset(guides, 53);
        registerPreset(guides, 54);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 50000", "val 20000" });
        registerPreset(guides, 69);
        registerPreset(guides, 70);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 50000", "val 25000" });
        registerPreset(guides, 13);
        registerPreset(guides, 66);
        registerPreset(guides, 67);
        registerPreset(guides, 68);
        registerPreset(guides, 93);
        registerPreset(guides, 94);
        registerPreset(guides, 14);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3" }, new String[] { "val 25000", "val 50000", "val 12500" });
        registerPreset(guides, 107);
        registerPreset(guides, 108);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3" }, new String[] { "val 20000", "val 40000", "val 33333" });
        registerPreset(guides, 102);
        registerPreset(guides, 103);
        registerPreset(guides, 104);
        registerPreset(guides, 105);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3", "adj4" }, new String[] { "val 25000", "val 25000", "val 12500", "val 50000" });
        registerPreset(guides, 81);
        registerPreset(guides, 82);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3", "adj4" }, new String[] { "val 18750", "val -8333", "val 112500", "val -38333" });
        registerPreset(guides, 41);
        registerPreset(guides, 44);
        registerPreset(guides, 47);
        registerPreset(guides, 50);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3", "adj4" }, new String[] { "val 18750", "val -8333", "val 112500", "val -8333" });
        registerPreset(guides, 178);
        registerPreset(guides, 179);
        registerPreset(guides, 180);
        registerPreset(guides, 181);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3", "adj4" }, new String[] { "val 25000", "val 25000", "val 16667", "val 66667" });
        registerPreset(guides, 77);
        registerPreset(guides, 78);
        registerPreset(guides, 79);
        registerPreset(guides, 80);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3", "adj4", "adj5", "adj6" }, new String[] {
                "val 18750",
                "val -8333",
                "val 18750",
                "val -16667",
                "val 112500",
                "val -46667",
        });
        registerPreset(guides, 42);
        registerPreset(guides, 45);
        registerPreset(guides, 48);
        registerPreset(guides, 51);
        guides = buildGuideSet(new String[] { "adj1", "adj2", "adj3", "adj4", "adj5", "adj6", "adj7", "adj8" }, new String[] {
                "val 18750",
                "val 108333",
                "val 18750",
                "val 116667",
                "val 100000",
                "val 116667",
                "val 112963",
                "val 108333",
        });
        registerPreset(guides, 43);
        registerPreset(guides, 46);
        registerPreset(guides, 49);
        registerPreset(guides, 52);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 50000" });
        registerPreset(guides, 24);
        registerPreset(guides, 26);
        registerPreset(guides, 136);
        registerPreset(guides, 138);
        registerPreset(guides, 139);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 14287" });
        registerPreset(guides, 27);
        registerPreset(guides, 30);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 22222" });
        registerPreset(guides, 25);
        registerPreset(guides, 137);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 13005", "val 0" });
        registerPreset(guides, 28);
        registerPreset(guides, 156);
        registerPreset(guides, 157);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 10800000", "val 50000" });
        registerPreset(guides, 29);
        registerPreset(guides, 148);
        registerPreset(guides, 151);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 10800000" });
        registerPreset(guides, 31);
        registerPreset(guides, 144);
        registerPreset(guides, 147);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 25000" });
        registerPreset(guides, 140);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 75000" });
        registerPreset(guides, 141);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 62500" });
        registerPreset(guides, 142);
        registerPreset(guides, 143);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 0" });
        registerPreset(guides, 145);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 10823886", "val 50000" });
        registerPreset(guides, 150);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 45977" });
        registerPreset(guides, 152);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 43477" });
        registerPreset(guides, 153);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 44444" });
        registerPreset(guides, 154);
        registerPreset(guides, 155);
        registerPreset(guides, 173);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 6500", "val 0" });
        registerPreset(guides, 158);
        registerPreset(guides, 159);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 13634" });
        registerPreset(guides, 160);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 18750" });
        registerPreset(guides, 161);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 68083" });
        registerPreset(guides, 162);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 53125" });
        registerPreset(guides, 163);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 31917" });
        registerPreset(guides, 164);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 46875" });
        registerPreset(guides, 165);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 28028" });
        registerPreset(guides, 166);
        registerPreset(guides, 167);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 33333" });
        registerPreset(guides, 168);
        registerPreset(guides, 169);
        registerPreset(guides, 170);
        registerPreset(guides, 171);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 55556" });
        registerPreset(guides, 172);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 85713" });
        registerPreset(guides, 174);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 14287" });
        registerPreset(guides, 175);
        guides = buildGuideSet(new String[] { "adj" }, new String[] { "val 10823886" });
        registerPreset(guides, 146);
        guides = buildGuideSet(new String[] { "adj1", "adj2" }, new String[] { "val 0", "val 50000" });
        registerPreset(guides, 149);
    }

    /**
     * Private because all per-conversion state lives in instance fields. Each call to build gets a
     * fresh instance with valueIndex at 0 and currentValue at 0.
     */
    private ShapeGeometryBuilder(ShapeBase shape) {
        super();
        this.shape = shape;
    }

    /**
     * Entry point. It returns the geometry container, or null when no preset is found or when
     * createRectFallback gives up.
     */
    static ElementContainer2 build(ShapeBase shape) throws Exception {
        return new ShapeGeometryBuilder(shape).buildPath();
    }

    /**
     * Chooses between decoding custom path data and loading a preset. In the custom route,
     * attribute 326 holds the command list and attribute 325 the points. Path values are built
     * from those points through the shape's index map.
     */
    private ElementContainer2 buildPath() throws Exception {
        if (this.usesCustomGeometry()) {
            PathCommand[] key = (PathCommand[]) this.shape.fetchShapeAttr(326);
            int[] index = TableUtil.buildIndexMap((Shape) this.shape);
            FixedPoint[] points = (FixedPoint[]) this.shape.fetchShapeAttr(325);
            this.pathValues = TableUtil.buildPathValues(points, index);
            // Needs both the commands and the values. If either is missing, the shape gets the
            // rectangle fallback and no path at all.
            if (key != null && this.pathValues != null) {
                ElementContainer2 geometry = new ElementContainer2();
                // The first sub-path exists before any command is read. A type 4 command hands the
                // current sub-path to the container and opens a new one, so sub-paths reach the
                // container only at a type 4 command.
                DmlShape dmlShape = this.createPath();
                for (int i = 0; i < key.length; i++) {
                    this.currentSegment = key[i];
                    switch (this.currentSegment.getType()) {
                        // These command types are ignored and consume no path values, so the
                        // cursor stays where it was for the next command.
                        case -1:
                        case 160:
                        case 169:
                        case 172:
                        case 173:
                        case 174:
                        case 175:
                        case 176:
                        case 177:
                        case 178:
                        case 179:
                        case 180:
                        case 181:
                        case 182: {
                            continue;
                        }
                        // Type 0 reads getCount() points, one path value each, and emits a line-to
                        // for each.
                        case 0: {
                            this.readLineToPoints(dmlShape);
                            continue;
                        }
                        // Type 1 reads getCount() cubic curves at three path values per curve.
                        case 1: {
                            this.readCubicCurves(dmlShape);
                            continue;
                        }
                        // Type 2 reads exactly one value as a move-to, whatever the command's
                        // count is.
                        case 2: {
                            this.readSinglePoint(dmlShape);
                            continue;
                        }
                        case 4: {
                            geometry.addChild(dmlShape);
                            dmlShape = this.createPath();
                            continue;
                        }
                        case 3: {
                            dmlShape.addSegment(new CloseElement());
                            continue;
                        }
                        // Types 161 and 162 share one decoder. They differ only in whether a
                        // connecting line to the first arc's start is allowed.
                        case 161: {
                            this.readArcTo(dmlShape, true);
                            continue;
                        }
                        case 162: {
                            this.readArcTo(dmlShape, false);
                            continue;
                        }
                        // Types 163 to 166 pass arc direction 1 or 0 and the same connecting-line
                        // flag as the arc-to pair above.
                        case 163: {
                            this.readSweptArcs(dmlShape, 1, true);
                            continue;
                        }
                        case 164: {
                            this.readSweptArcs(dmlShape, 1, false);
                            continue;
                        }
                        case 165: {
                            this.readSweptArcs(dmlShape, 0, true);
                            continue;
                        }
                        case 166: {
                            this.readSweptArcs(dmlShape, 0, false);
                            continue;
                        }
                        // Types 167 and 168 draw quarter arcs whose orientation alternates,
                        // starting from the given orientation.
                        case 167: {
                            this.readArcSequence(dmlShape, true);
                            continue;
                        }
                        case 168: {
                            this.readArcSequence(dmlShape, false);
                            continue;
                        }
                        // Type 170 switches the current sub-path to path mode 4 instead of the
                        // default 5 set in createPath. Type 171 turns off stroking for the current
                        // sub-path.
                        case 170: {
                            dmlShape.setPathMode(4);
                            continue;
                        }
                        case 171: {
                            dmlShape.setStroked(false);
                            continue;
                        }
                        // Any command type not listed fails the whole conversion instead of being
                        // skipped.
                        default: {
                            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: pathInfo");
                        }
                    }
                }
                // Attribute 343 supplies the text rectangle candidates. The rectangle is computed
                // after all segments are added, since guide numbering depends on the properties
                // already in the geometry.
                CurveSegment[] textPath = (CurveSegment[]) this.shape.fetchShapeAttr(343);
                this.writeTextRect(textPath, index, geometry);
                return geometry;
            }
            return this.createRectFallback();
        } else {
            // Preset route: the shape type is formatted into a preset name and read back as a
            // geometry container.
            ElementContainer2 preset = ShapeGeometryReader.readPreset(
                    AttributeFormatter.formatPresetName(this.shape.getShapeType()));
            // WordArt keeps the preset's own guides, and a missing preset is returned as null
            // untouched.
            if (preset != null && !this.shape.isWordArt()) {
                applyPreset(this.shape, preset.getProperties());
            }
            return preset;
        }
    }

    /**
     * Reached when custom geometry has no commands or no path values. A shape without an image
     * gets null.
     */
    private ElementContainer2 createRectFallback() throws Exception {
        if (!((Shape) this.shape).hasImage()) {
            return null;
        }
        ElementContainer2 geometry = null;
        FixedPoint[] points = (FixedPoint[]) this.shape.fetchShapeAttr(337);
        StyleFlags[] segments = (StyleFlags[]) this.shape.fetchShapeAttr(342);
        // If the shape with an image still has points in attribute 337 or segments in attribute
        // 342, the geometry cannot be expressed as a plain rectangle. A warning is reported and
        // null is returned.
        if (points != null && points.length > 0 || segments != null && segments.length > 0) {
            TableUtil.reportWarning(this.shape.getDocument().getWarningCallback(), 1, 4,
                    "Unsupported geometry of the custom shape with image.");
        } else {
            // Otherwise the image shape gets a geometry container whose caption is "rect".
            geometry = new ElementContainer2();
            geometry.setCaption("rect");
        }
        return geometry;
    }

    /**
     * Sets the text rectangle decorator. With no candidates, or an empty array, the full box
     * "0","0","r","b" is used. Otherwise four width- or height-scaled guides are generated in the
     * order left, top, right, bottom, and their names form the rectangle.
     */
    private void writeTextRect(CurveSegment[] path, int[] index, ElementContainer2 geometry) {
        if (path != null && path.length > 0) {
            CurveSegment result = selectGuide(path, index);
            // The resolver is seeded with the highest template index already present in the
            // geometry properties, so that the guide names it allocates follow on from the
            // existing ones.
            int maxIndex = ShapeFormulaResolver.maxTemplateIndex(geometry.getProperties());
            ShapeFormulaResolver resolver = new ShapeFormulaResolver((Shape) this.shape, maxIndex);
            String left = formatGuideValue(resolver, geometry, result.left, true);
            String top = formatGuideValue(resolver, geometry, result.top, false);
            String right = formatGuideValue(resolver, geometry, result.right, true);
            String bottom = formatGuideValue(resolver, geometry, result.bottom, false);
            geometry.setDecorator(new RectSpec(left, top, right, bottom));
            return;
        }
        geometry.setDecorator(new RectSpec("0", "0", "r", "b"));
    }

    /**
     * Picks one candidate rectangle by array length. A single candidate is used as is. With two,
     * the first is used when the text box layout flow is 0 or 4 and the second otherwise. Three or
     * six candidates are replaced by the rectangle TableUtil computes. Any other length falls back
     * to the whole 0..21600 box.
     */
    private CurveSegment selectGuide(CurveSegment[] path, int[] index) {
        Shape shape = (Shape) this.shape;
        int layoutFlow = shape.getTextBox().getLayoutFlow();
        boolean direction = layoutFlow == 0 || layoutFlow == 4;
        switch (path.length) {
            case 1: {
                return path[0];
            }
            case 2: {
                return direction ? path[0] : path[1];
            }
            case 3:
            case 6: {
                com.belvovio.signature.internal.document.layout.internal.RectF box = TableUtil.computeTextRect(shape, index, null);
                return makeGuide(box.getLeft(), box.getTop(), box.getRight(), box.getBottom());
            }
            default: {
                return makeGuide(0.0, 0.0, 21600.0, 21600.0);
            }
        }
    }

    /**
     * Wraps four double coordinates into a CurveSegment. Each coordinate is converted with
     * MathUtils.toInt and wrapped in its own LevelFlag.
     */
    private static CurveSegment makeGuide(double left, double top, double right, double bottom) {
        CurveSegment guide = new CurveSegment();
        guide.top = new LevelFlag(com.belvovio.signature.internal.document.layout.internal.MathUtils.toInt(top));
        guide.left = new LevelFlag(com.belvovio.signature.internal.document.layout.internal.MathUtils.toInt(left));
        guide.right = new LevelFlag(com.belvovio.signature.internal.document.layout.internal.MathUtils.toInt(right));
        guide.bottom = new LevelFlag(com.belvovio.signature.internal.document.layout.internal.MathUtils.toInt(bottom));
        return guide;
    }

    /**
     * Turns one rectangle edge into a DrawingML guide and returns that guide's name. A flagged
     * value with connection sites is resolved through the resolver's formula tree. A flagged value
     * without connection sites becomes 21600. An unflagged value is used as a literal integer.
     */
    private String formatGuideValue(ShapeFormulaResolver resolver, ElementContainer2 geometry, LevelFlag value, boolean horizontal) {
        StyleFlags[] segments = ((Shape) this.shape).getConnectionSites();
        String guide = "21600";
        if (value.isFlagged() && segments != null) {
            // Building the tree can yield extra guides, which must be added to the geometry before
            // the edge formula can refer to them.
            com.belvovio.signature.internal.document.layout.internal.BucketList<NamedMeasure> extraGuides = resolver.buildTree(value.getLevel());
            addGuideEntries(extraGuides, geometry);
            // If the resolver has no index for this level, guide keeps its initial "21600", which
            // makes the edge the full width or height.
            if (resolver.getIndexMap().containsKey(value.getLevel())) {
                int index = resolver.getIndexMap().get(value.getLevel());
                guide = ShapeFormulaResolver.templateName(index);
            }
        } else {
            int num = value.isFlagged() ? 21600 : value.getLevel();
            guide = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatInteger(num, 0);
        }
        String type = horizontal ? "w" : "h";
        String formatStr = ShapeFormulaResolver.templateName(resolver.allocateIndex());
        geometry.getProperties().setLocalValue(formatStr,
                com.belvovio.signature.internal.document.layout.internal.StringUtil.format("*/ {0} {1} 21600", guide, type), false);
        return formatStr;
    }

    /**
     * Adds every entry of the resolver's tree as an extra guide. The loop walks by position, takes
     * the key at each position and looks the value up by that key. The key also names the guide
     * through templateName.
     */
    private static void addGuideEntries(com.belvovio.signature.internal.document.layout.internal.BucketList<NamedMeasure> collection, ElementContainer2 geometry) {
        for (int i = 0; i < collection.getCount(); ++i) {
            int index = collection.keyAt(i);
            NamedStyle extraGuide = new NamedStyle(ShapeFormulaResolver.templateName(index),
                    collection.get(index), false);
            geometry.getProperties().getExtraGuides().add(extraGuide);
        }
    }

    /**
     * Decides between custom and preset geometry. The listed shape types always decode their own
     * path. For any other type, custom geometry is used only when the shape sets at least one
     * adjust attribute and the type has no preset guide mapping. For example, type 3 with an
     * adjust value set is decoded as custom, while type 2 with an adjust value set stays a preset.
     */
    private boolean usesCustomGeometry() {
        switch (this.shape.getShapeType()) {
            case 0:
            case 8:
            case 19:
            case 74:
            case 76:
            case 83:
            case 89:
            case 90:
            case 91:
            case 95:
            case 99:
            case 100:
            case 101:
            case 182: {
                return true;
            }
        }
        if (!hasGuideAttrs(this.shape)) {
            return false;
        }
        return !hasPresetGuides(this.shape.getShapeType());
    }

    /**
     * Starts a fresh sub-path in path mode 5. Its width and height are taken from attributes 4127
     * and 4128, so every sub-path of a shape shares the same coordinate space.
     */
    private DmlShape createPath() {
        DmlShape path = new DmlShape();
        path.setPathMode(5);
        path.setWidth((Integer) this.shape.fetchShapeAttr(4127));
        path.setHeight((Integer) this.shape.fetchShapeAttr(4128));
        return path;
    }

    /**
     * Emits one line-to per counted point. The low 32 bits of each packed value are reinterpreted
     * as the x float, and the high bits give y.
     */
    private void readLineToPoints(DmlShape path) {
        for (int i = 0; i < this.currentSegment.getCount(); ++i) {
            LineToSegment lineTo = new LineToSegment();
            this.currentValue = this.nextValue();
            lineTo.setPoint(new ValuePair3(Float.intBitsToFloat((int) this.currentValue),
                    com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue)));
            path.addSegment(lineTo);
        }
    }

    /**
     * Consumes a single path value and starts a new figure at that point.
     */
    private void readSinglePoint(DmlShape path) {
        MoveToSegment moveTo = new MoveToSegment();
        this.currentValue = this.nextValue();
        moveTo.setPoint(new ValuePair3(Float.intBitsToFloat((int) this.currentValue),
                com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue)));
        path.addSegment(moveTo);
    }

    /**
     * Each Bezier takes three consecutive values, in the order first control point, second control
     * point, end point. A count of 2 therefore consumes six values.
     */
    private void readCubicCurves(DmlShape path) {
        for (int i = 0; i < this.currentSegment.getCount(); ++i) {
            ValuePair3[] points = new ValuePair3[3];
            this.currentValue = this.nextValue();
            points[0] = new ValuePair3(Float.intBitsToFloat((int) this.currentValue),
                    com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            this.currentValue = this.nextValue();
            points[1] = new ValuePair3(Float.intBitsToFloat((int) this.currentValue),
                    com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            this.currentValue = this.nextValue();
            points[2] = new ValuePair3(Float.intBitsToFloat((int) this.currentValue),
                    com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            path.addSegment(new CubicBezierSegment(points));
        }
    }

    /**
     * Each arc consumes three values, so arcCount is count / 3 and any remainder is ignored. For
     * example, a count of 7 decodes two arcs and leaves one value unread. The start point for the
     * connecting line is the current point before the command.
     */
    private void readArcTo(DmlShape path, boolean close) {
        int arcCount = this.currentSegment.getCount() / 3;
        long startPoint = this.currentValue;
        for (int i = 0; i < arcCount; ++i) {
            this.currentValue = this.nextValue();
            long packed1 = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                    (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            this.currentValue = this.nextValue();
            long packed2 = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                    (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            this.currentValue = this.nextValue();
            long packed3 = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                    (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            com.belvovio.signature.internal.document.layout.internal.ArcSegment arc = new com.belvovio.signature.internal.document.layout.internal.ArcSegment();
            // Angles are stored as 16.16 fixed-point values.
            arc.setStartAngle(360.0f - Float.intBitsToFloat((int) packed3) / 65536.0f);
            // A stored value that reads as 90 × 65536 gives a start angle of 360 − 90 = 270 here,
            // or a sweep of −90.
            arc.setSweepAngle(-com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed3) / 65536.0f);
            // The second value acts as the radii, so the size is twice each component. For
            // example, a second value of (50,20) gives a size of (100,40).
            arc.setSize(com.belvovio.signature.internal.document.layout.internal.BitConverter2.packFloats(Float.intBitsToFloat((int) packed2) * 2.0f, com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2) * 2.0f));
            // The value passed as the center is the first value minus the second. With a first
            // value of (100,100) and a second of (50,20), this is (50,80), the corner of the
            // 100×40 bounding box.
            arc.setCenter(com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair(Float.intBitsToFloat((int) packed1) - Float.intBitsToFloat((int) packed2), com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1) - com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2)));
            // When the flag is set, the first arc gets a connecting line from the prior point.
            // Every later arc gets one from the previous arc's end. Clearing the flag keeps the
            // first-arc rule from repeating, although i > 0 still connects the later arcs.
            if (close || i > 0) {
                appendLineToStart(path, arc, startPoint);
                close = false;
            }
            // The next arc in this command connects from here, so the end point must be taken
            // before the segments are appended.
            startPoint = arc.getEndPoint();
            appendPathSegments(arc, path);
        }
    }

    /**
     * Each step consumes one path value and draws a quarter arc from the current point to that
     * value. The orientation flips every step. For example, starting with true and a count of 3
     * gives the orientations true, false, true.
     */
    private void readArcSequence(DmlShape path, boolean start) {
        for (int i = 0; i < this.currentSegment.getCount(); ++i) {
            boolean topRight = start;
            this.readQuadrantArc(path, topRight);
            start = !start;
        }
    }

    /**
     * Builds a quarter ellipse between two points. The horizontal and vertical distances are the
     * radii, and topRight chooses which corner the ellipse box is anchored to.
     */
    private void readQuadrantArc(DmlShape path, boolean topRight) {
        // The arc starts at the current point and ends at the next path value.
        long packed1 = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
        this.currentValue = this.nextValue();
        long packed2 = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
        // Absolute differences, so the box size is positive whichever way the points run.
        float dx = Math.abs(Float.intBitsToFloat((int) packed2) - Float.intBitsToFloat((int) packed1));
        float dy = Math.abs(com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2) - com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1));
        // For points (0,0) to (100,50) with topRight set, dx is 100 and dy is 50. The box value
        // becomes (−100,0) with size (200,100), and the first branch below picks a start of 270
        // with a sweep of 90.
        long center = topRight ? com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair(Float.intBitsToFloat((int) packed1) - dx, com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2) - dy) : com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair(Float.intBitsToFloat((int) packed2) - dx, com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1) - dy);
        long size = com.belvovio.signature.internal.document.layout.internal.BitConverter2.packFloats(dx * 2.0f, dy * 2.0f);
        float startAngle = 0.0f;
        float sweepAngle = 0.0f;
        // The four branches cover the four diagonal directions from start to end, each with its
        // own start angle and sweep sign for the two orientations.
        if (Float.intBitsToFloat((int) packed1) < Float.intBitsToFloat((int) packed2) && com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1) < com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2)) {
            if (topRight) {
                startAngle = 270.0f;
                sweepAngle = 90.0f;
            } else {
                startAngle = 180.0f;
                sweepAngle = -90.0f;
            }
        } else if (Float.intBitsToFloat((int) packed1) < Float.intBitsToFloat((int) packed2) && com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1) > com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2)) {
            if (topRight) {
                startAngle = 90.0f;
                sweepAngle = -90.0f;
            } else {
                startAngle = 180.0f;
                sweepAngle = 90.0f;
            }
        } else if (Float.intBitsToFloat((int) packed1) > Float.intBitsToFloat((int) packed2) && com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1) > com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2)) {
            if (topRight) {
                startAngle = 90.0f;
                sweepAngle = 90.0f;
            } else {
                startAngle = 0.0f;
                sweepAngle = -90.0f;
            }
        } else if (Float.intBitsToFloat((int) packed1) > Float.intBitsToFloat((int) packed2) && com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed1) < com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2)) {
            if (topRight) {
                startAngle = 270.0f;
                sweepAngle = -90.0f;
            } else {
                startAngle = 0.0f;
                sweepAngle = 90.0f;
            }
        } else {
            // If the points share an x or a y, none of the strict comparisons holds and the
            // ellipse would be degenerate. A straight line to the end point is drawn instead, and
            // no arc is made.
            path.addSegment(new LineToSegment(
                    new ValuePair3(Float.intBitsToFloat((int) packed2), com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(packed2))));
            return;
        }
        com.belvovio.signature.internal.document.layout.internal.ArcSegment arc = new com.belvovio.signature.internal.document.layout.internal.ArcSegment();
        arc.setCenter(center);
        arc.setSize(size);
        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);
        appendPathSegments(arc, path);
    }

    /**
     * Each arc consumes four values: the box's left and top, its right and bottom, a start radial
     * point and an end radial point. So arcCount is count / 4. The box corners are truncated to
     * integers before the arc is created with the given direction.
     */
    private void readSweptArcs(DmlShape path, int direction, boolean close) {
        int arcCount = this.currentSegment.getCount() / 4;
        long startPoint = this.currentValue;
        for (int i = 0; i < arcCount; ++i) {
            this.currentValue = this.nextValue();
            int left = (int) Float.intBitsToFloat((int) this.currentValue);
            int top = (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue);
            this.currentValue = this.nextValue();
            int right = (int) Float.intBitsToFloat((int) this.currentValue);
            int bottom = (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue);
            this.currentValue = this.nextValue();
            long startRadial = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                    (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            this.currentValue = this.nextValue();
            long endRadial = com.belvovio.signature.internal.document.layout.internal.FloatBits.packPair((int) Float.intBitsToFloat((int) this.currentValue),
                    (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(this.currentValue));
            com.belvovio.signature.internal.document.layout.internal.RectF box = com.belvovio.signature.internal.document.layout.internal.RectF.ofBounds(left, top, right, bottom);
            com.belvovio.signature.internal.document.layout.internal.ArcSegment arc = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.createArc(box, startRadial, endRadial, direction);
            // Uses the same connecting-line rule as readArcTo: the first arc only when close is
            // set, and every later arc in the command.
            if (close || i > 0) {
                appendLineToStart(path, arc, startPoint);
                close = false;
            }
            startPoint = arc.getEndPoint();
            appendPathSegments(arc, path);
        }
    }

    /**
     * Adds a line-to the arc's start only when that start differs from the given point in x or y.
     * Coincident points get no extra segment. The target is truncated to integer coordinates.
     */
    private static void appendLineToStart(DmlShape path, com.belvovio.signature.internal.document.layout.internal.ArcSegment arc, long start) {
        long arcStart = arc.getStartPoint();
        if (Float.intBitsToFloat((int) arcStart) != Float.intBitsToFloat((int) start)
                || com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(arcStart) != com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(start)) {
            LineToSegment segment = new LineToSegment();
            segment.setPoint(new ValuePair3((int) Float.intBitsToFloat((int) arcStart),
                    (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(arcStart)));
            path.addSegment(segment);
        }
    }

    /**
     * Converts an arc into cubic Beziers. For each index of the arc's point set, a CubicCurve is
     * built from the set and that index, and its control points and end point are truncated to
     * integers.
     */
    private static void appendPathSegments(com.belvovio.signature.internal.document.layout.internal.ArcSegment arc, DmlShape path) {
        com.belvovio.signature.internal.document.layout.internal.PointSet pointF = arc.getPoints();
        for (int i = 0; i < pointF.getCount(); ++i) {
            com.belvovio.signature.internal.document.layout.internal.CubicCurve curve = new com.belvovio.signature.internal.document.layout.internal.CubicCurve(pointF, i);
            // A sub-path that has no segments yet needs a move-to at the first curve's start.
            // Without it, the first Bezier would have no origin.
            if (path.getSegments().size() == 0) {
                MoveToSegment moveTo = new MoveToSegment();
                moveTo.setPoint(new ValuePair3((int) Float.intBitsToFloat((int) curve.getStartPoint()),
                        (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(curve.getStartPoint())));
                path.addSegment(moveTo);
            }
            ValuePair3[] points = new ValuePair3[]{new ValuePair3((int) Float.intBitsToFloat((int) curve.getControl1()),
                        (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(curve.getControl1())),
                        new ValuePair3((int) Float.intBitsToFloat((int) curve.getControl2()),
                                (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(curve.getControl2())),
                        new ValuePair3((int) Float.intBitsToFloat((int) curve.getEndPoint()),
                                (int) com.belvovio.signature.internal.document.layout.internal.FloatBits.getHighBits(curve.getEndPoint()))};
            path.addSegment(new CubicBezierSegment(points));
        }
    }

    /**
     * Stores the set under the shape type number given as num.
     */
    private static void registerPreset(GuideSet source, int num) {
        presetCache.put(num, source);
    }

    /**
     * Builds a base guide list from parallel name and value arrays. If the two arrays differ in
     * length, an empty set is returned instead of pairing entries up to the shorter length.
     */
    private static GuideSet buildGuideSet(String[] names, String[] values) {
        GuideSet adj = new GuideSet();
        if (names.length != values.length) {
            return adj;
        }
        for (int i = 0; i < names.length; ++i) {
            adj.addBaseGuide(names[i], values[i], false);
        }
        return adj;
    }

    /**
     * Replaces the preset's base guides with the cached defaults for the shape type, but only when
     * such an entry exists and holds at least one guide. The result is then adjusted by the
     * shape's own adjust values. Entries are copied into the caller's set, so the clear-and-refill
     * in convertGuides touches only that set and never the cached one.
     */
    static void applyPreset(ShapeBase shape, GuideSet guideSet) {
        if (presetCache.containsKey(shape.getShapeType())) {
            GuideSet original = presetCache.get(shape.getShapeType());
            if (original.getBaseGuides().size() > 0) {
                guideSet.getBaseGuides().clear();
                for (NamedStyle namedStyle : original.getBaseGuides()) {
                    guideSet.addBaseGuide(namedStyle.getName(), namedStyle.getProperties().getName(), namedStyle.isInherited());
                }
            }
        }
        filterGuides(shape, guideSet);
    }

    /**
     * A non-group image shape with a visible left border widens its outline. The outline width is
     * in EMU, and 12700 EMU make one point, so 25400 EMU passes 2.0. Every other shape goes
     * through addTextInsets with zero deltas, which rewrites the current inset values as local
     * values without changing them.
     */
    static void applyLineWidth(ShapeBase shape) throws Exception {
        if (!shape.isGroup() && ((Shape) shape).hasImage() && ((Shape) shape).getImageData().getBorders().getLeft().isVisible()) {
            int widthInEmu = (int) ((AbstractShapeProperties) shape.getShapeProperties()).getOutline().getWidthEmu();
            ((AbstractShapeProperties) shape.getShapeProperties()).getOutline().adjustShapeWidth(0.0, (double) widthInEmu / 12700.0);
        } else {
            addTextInsets(shape, 0, 0, 0, 0);
        }
    }

    /**
     * Works out how far the transformed shape box reaches past the untransformed box and adds that
     * overhang to the text insets.
     */
    static void applyRotatedTextPadding(Shape shape, int vh, double dx, double dy, double vcos, double vsin, double sw, double sh, double textOffsetEmu, Angle angle) {
        com.belvovio.signature.internal.document.layout.internal.RectF box = new com.belvovio.signature.internal.document.layout.internal.RectF(0.0f, 0.0f, com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toFloat(shape.getWidth()), com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toFloat(shape.getHeight()));
        // The pivot lies at the box center moved by dx and dy fractions of the size. For example,
        // with width 100, height 50 and dx = dy = 0, the pivot is (50,25).
        float x = box.getWidth() * (0.5f + (float) dx);
        float y = box.getHeight() * (0.5f + (float) dy);
        com.belvovio.signature.internal.document.layout.internal.Transform3 translation = new com.belvovio.signature.internal.document.layout.internal.Transform3();
        // The steps go in this order: translate the pivot to the origin, apply the vcos, vsin, sw,
        // sh matrix with no translation, then translate back. Moving back also adds an offset of
        // textOffsetEmu along the given angle.
        translation.translate(-x - box.getX(), -y - box.getY(), 1);
        translation.concat(new com.belvovio.signature.internal.document.layout.internal.Transform3((float) vcos, (float) vsin, (float) sw, (float) sh, 0.0f, 0.0f),
                1);
        float dxOffset = (float) (textOffsetEmu * Math.cos(angle.toRadians()));
        float dyOffset = (float) (textOffsetEmu * Math.sin(angle.toRadians()));
        translation.translate(x + box.getX() + dxOffset, y + box.getY() + dyOffset, 1);
        com.belvovio.signature.internal.document.layout.internal.RectF transformed = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.transformRect(box, translation);
        // Each pad is the amount by which one side of the transformed box extends past the
        // original, and it is never negative. A transformed left edge at −10 on a box starting at
        // 0 gives a leftPad of 10.
        int leftPad = Math.max((int) (box.getLeft() - transformed.getLeft()), 0);
        int topPad = Math.max((int) (box.getTop() - transformed.getTop()), 0);
        int rightPad = Math.max((int) (transformed.getRight() - box.getRight()), 0);
        int bottomPad = Math.max((int) (transformed.getBottom() - box.getBottom()), 0);
        // For vh values 1 and 5, the horizontal pads are made equal and so are the vertical pads,
        // each pair taking the larger of its two values, which keeps the text centered.
        if (vh == 1 || vh == 5) {
            leftPad = rightPad = Math.max(leftPad, rightPad);
            topPad = bottomPad = Math.max(topPad, bottomPad);
        }
        addTextInsets(shape, leftPad, rightPad, topPad, bottomPad);
    }

    /**
     * Adds the deltas to the current inset values, which are local or default, and stores the sums
     * as local values. Left, right, top and bottom go to attributes 4143, 4145, 4144 and 4146 in
     * that order.
     */
    private static void addTextInsets(ShapeBase shape, int left, int right, int top, int bottom) {
        DefaultStyle textExtension = shape.getDefaultStyle();
        int insetLeft = (Integer) textExtension.getValueOrDefault(4143);
        int insetRight = (Integer) textExtension.getValueOrDefault(4145);
        int insetTop = (Integer) textExtension.getValueOrDefault(4144);
        int insetBottom = (Integer) textExtension.getValueOrDefault(4146);
        textExtension.setLocalValue(4143, insetLeft + left);
        textExtension.setLocalValue(4145, insetRight + right);
        textExtension.setLocalValue(4144, insetTop + top);
        textExtension.setLocalValue(4146, insetBottom + bottom);
    }

    /**
     * Applies the shape's adjust values only when it sets at least one of them. Special types map
     * guides in reverse order. Basic types and WordArt map them in forward order. Freeform types
     * drop all base guides. Any other type keeps the guides unchanged. The special check runs
     * first, so a type in that list is never handled as WordArt.
     */
    private static void filterGuides(ShapeBase shape, GuideSet set) {
        int shapeType = shape.getShapeType();
        if (hasGuideAttrs(shape)) {
            if (isSpecialShapeType(shapeType)) {
                convertGuides(shape, set, true);
            } else if (isBasicShapeType(shapeType) || shape.isWordArt()) {
                convertGuides(shape, set, false);
            } else if (isFreeformType(shapeType)) {
                set.getBaseGuides().clear();
            }
        }
    }

    /**
     * Recomputes each guide as the preset value shifted by the shape's deviation from its type's
     * default adjust value. Only guides whose inherited flag is false are kept, and inherited ones
     * are dropped by the clear.
     */
    private static void convertGuides(ShapeBase shape, GuideSet guides, boolean main) {
        ArrayList<NamedStyle> inherited = new ArrayList<NamedStyle>();
        for (NamedStyle guide : guides.getBaseGuides()) {
            if (!guide.isInherited()) {
                com.belvovio.signature.internal.document.layout.internal.ListUtil.add(inherited, guide);
            }
        }
        guides.getBaseGuides().clear();
        for (int num = 0; num < inherited.size(); ++num) {
            NamedStyle guide = inherited.get(num);
            int n = num;
            // In reverse order the adjust attributes are assigned backwards. With three guides,
            // the first guide reads attribute 329, the second 328 and the third 327.
            if (main) {
                n = inherited.size() - (num + 1);
            }
            int key = n + 327;
            int rawValue = (Integer) shape.fetchShapeAttr(key);
            int offset = 0;
            DefaultStyle atr = ShapeTypes.getShapeType(shape.getShapeType());
            // Legacy adjust values are in 21600ths, DrawingML guides in 100000ths.
            if (atr != null && atr.hasValue(key)) {
                // The type's default adjust value is converted to the same scale. A default of
                // 5400 becomes an offset of 25000.
                offset = (int) ((Integer) atr.get(key) * 4.62962963);
            }
            // The guide value is the second space-separated token of strings such as "val 25000".
            // For example, a raw value of 10800 with a default of 5400 and a preset value of 25000
            // gives round(50000 + 25000 − 25000) = 50000.
            int overRaw = (int) com.belvovio.signature.internal.document.layout.internal.MathUtil.round(rawValue * 4.62962963 + (com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(
                    com.belvovio.signature.internal.document.layout.internal.StringUtil.split(guide.getProperties().getName(), ' ')[1]) - offset));
            guides.addBaseGuide(guide.getName(), com.belvovio.signature.internal.document.layout.internal.StringUtil.format("val {0}", overRaw), guide.isInherited());
        }
    }

    /**
     * Shape types whose guides are mapped from the adjust attributes in reverse order.
     */
    private static boolean isSpecialShapeType(int type) {
        switch (type) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 178:
            case 179:
            case 180:
            case 181: {
                return true;
            }
        }
        return false;
    }

    /**
     * Shape types whose guides are mapped from the adjust attributes in forward order.
     */
    private static boolean isBasicShapeType(int shapeType) {
        switch (shapeType) {
            case 2:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 16:
            case 21:
            case 22:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 57:
            case 61:
            case 62:
            case 63:
            case 64:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 96:
            case 97:
            case 98:
            case 106:
            case 183:
            case 184:
            case 185:
            case 186:
            case 188: {
                return true;
            }
        }
        return false;
    }

    /**
     * Shape types whose preset base guides are all removed once the shape sets any adjust
     * attribute.
     */
    private static boolean isFreeformType(int type) {
        switch (type) {
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200: {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any type in one of the three guide-mapping lists. Such types keep preset geometry
     * even when they set adjust values.
     */
    private static boolean hasPresetGuides(int type) {
        return isSpecialShapeType(type) || isBasicShapeType(type) || isFreeformType(type);
    }

    /**
     * Checks the ten adjust attributes 327 through 336 on the shape's default style and stops at
     * the first one that has a value.
     */
    private static boolean hasGuideAttrs(ShapeBase shape) {
        for (int idx = 0; idx <= 9; ++idx) {
            if (!shape.getDefaultStyle().hasValue(327 + idx)) continue;
            return true;
        }
        return false;
    }

    // Returns the next packed path value; the index is clamped to the array bounds.
    private long nextValue() {
        // Clamping runs twice, and the second call returns the same index as the first. Once the
        // cursor passes the end, every further read repeats the last element. For a three-element
        // array at index 5, element 2 is returned and the next read clamps back to 2.
        long result = this.pathValues[this.clampValueIndex()];
        this.valueIndex = this.clampValueIndex() + 1;
        return result;
    }

    /**
     * Pulls valueIndex back into the range 0 to length − 1 and stores the clamped value in the
     * field.
     */
    private int clampValueIndex() {
        if (this.valueIndex > this.pathValues.length - 1) {
            this.valueIndex = this.pathValues.length - 1;
        }
        if (this.valueIndex < 0) {
            this.valueIndex = 0;
        }
        return this.valueIndex;
    }
}
