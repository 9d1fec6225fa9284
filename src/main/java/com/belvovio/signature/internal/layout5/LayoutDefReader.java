/*
 * Builds a StyleRule tree from a layoutDef XML element by recursive descent over the attribute and
 * child cursor that WordmlDocumentReader.getOptions() exposes. readLayoutDef checks that the
 * cursor is on layoutDef and creates one instance bound to the document reader. It then loops with
 * nextChildNamed, mapping each child's local name to its position in layoutElementNames and
 * passing it to a private read method. The nested readers (layoutNode, forEach, choose, if, else)
 * call one another recursively, and children they do not recognise are skipped with
 * skipUnexpectedTag. Every method reads the same cursor, so each one has to finish its own
 * element's children before the caller's loop can move on to the next sibling.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

/**
 * Instances are used only inside readLayoutDef. Per element, each read method first takes its
 * attributes from the current cursor position and then walks that element's children.
 */
final class LayoutDefReader extends ShapeXmlHelper {
    /**
     * The document reader whose getOptions() cursor all read methods share. It also supplies
     * readBytes for shape images, and ExtensionListReader.read receives it as well.
     */
    private WordmlDocumentReader reader;
    // The switch cases below refer to the positions of these element names.
    private static final KeywordTable layoutElementNames = new KeywordTable(new String[] { "title", "desc", "catLst", "sampData", "styleData", "clrData", "layoutNode", "extLst", "dataModel", "alg", "shape", "presOf", "constrLst", "ruleLst", "varLst", "forEach", "choose", "param", "adjLst", "adj", "constr", "rule", "if", "else" });
    
    /**
     * Private, so the only instance is the one readLayoutDef creates for each parse.
     */
    private LayoutDefReader(final WordmlDocumentReader reader) {
        super();
        this.reader = reader;
    }
    
    /**
     * Returns null, without reading anything, when the cursor is not on a layoutDef element.
     * Otherwise the given name goes to the StyleRule constructor, and uniqueId, minVer and
     * defStyle go to setName, setValue and setTitle, each with an empty-string default.
     */
    static StyleRule readLayoutDef(final WordmlDocumentReader wordReader, final String name) throws Exception {
        final OoxmlAttributeReader attrs = wordReader.getOptions();
        if (!"layoutDef".equals(attrs.getLocalName())) {
            return null;
        }
        final LayoutDefReader reader = new LayoutDefReader(wordReader);
        final StyleRule styleRule;
        (styleRule = new StyleRule(name)).setName(attrs.getAttribute("uniqueId", ""));
        styleRule.setValue(attrs.getAttribute("minVer", ""));
        styleRule.setTitle(attrs.getAttribute("defStyle", ""));
        // Several title and desc elements can appear (readLangValue suggests one per language), so
        // they are collected here and turned into arrays after the loop.
        ArrayList titles = new ArrayList();
        ArrayList descs = new ArrayList();
        // The loop ends once nextChildNamed reports that the layoutDef element has no more
        // children.
        while (attrs.nextChildNamed("layoutDef")) {
            // Cases 0 to 7 are title through extLst in the keyword table. A name found later in
            // the table, such as alg, still reaches default here and is skipped at this level.
            switch (LayoutDefReader.layoutElementNames.indexOf(attrs.getLocalName())) {
                case 0: {
                    ListUtil.add(titles, ChartXmlReader.readLangValue(attrs));
                    continue;
                }
                case 1: {
                    ListUtil.add(descs, ChartXmlReader.readLangValue(attrs));
                    continue;
                }
                case 2: {
                    // A repeated catLst element replaces the earlier one rather than merging with
                    // it.
                    styleRule.setLists(ChartXmlReader.readCategories(attrs));
                    continue;
                }
                case 3: {
                    // sampData, styleData and clrData all go through readDataModel and are stored
                    // in left, bottom and top respectively. If one of them repeats, the last one
                    // wins.
                    styleRule.setLeft(reader.readDataModel());
                    continue;
                }
                case 4: {
                    styleRule.setBottom(reader.readDataModel());
                    continue;
                }
                case 5: {
                    styleRule.setTop(reader.readDataModel());
                    continue;
                }
                case 6: {
                    // Only one top-level layoutNode is kept. Nested layout nodes are collected as
                    // children by readLayoutNode itself.
                    styleRule.setSpacing(reader.readLayoutNode());
                    continue;
                }
                case 7: {
                    styleRule.setExtensions(ExtensionListReader.read(wordReader));
                    continue;
                }
                default: {
                    skipUnexpectedTag(attrs);
                    continue;
                }
            }
        }
        // toArray with a zero-length typed array returns a new array of the list's size, so when
        // there are no title or desc elements the setters receive empty arrays, not null.
        final NameValuePair2[] borders = new NameValuePair2[0];
        final ArrayList list = titles;
        styleRule.setBorders((NameValuePair2[]) titles.toArray(borders));
        final NameValuePair2[] shadows = new NameValuePair2[0];
        final ArrayList list2 = descs;
        styleRule.setShadows((NameValuePair2[]) descs.toArray(shadows));
        return styleRule;
    }
    
    /**
     * Used for the three sample and style data wrappers. The wrapper's own local name is captured
     * first because the loop condition needs it after the cursor has moved into the children.
     * useDef is also read first, while the wrapper's attributes are still current.
     */
    private CssBoxSide readDataModel() throws Exception {
        final String localName = this.reader.getOptions().getLocalName();
        final boolean useDef = SimpleXmlReader.parseBoolean(this.reader.getOptions().getAttribute("useDef", ""));
        // Unlike the other loops in this class, this one calls enterChildren explicitly before
        // iterating the wrapper's children.
        this.reader.getOptions().enterChildren();
        CssBoxSide css = null;
        while (this.reader.getOptions().nextChildNamed(localName)) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 8: {
                    // Only a dataModel child (position 8) is parsed. If several appear, the last
                    // result is the one kept.
                    css = DataModelReader.read(this.reader);
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        // If the wrapper has no dataModel child, the method returns null and the useDef flag is
        // discarded.
        if (css != null) {
            css.setUseDefault(useDef);
        }
        return css;
    }
    
    /**
     * Attributes are read before the loop, and chOrder defaults to "b" when it is absent. The
     * children list keeps every recognised element in document order, mixing algorithm, shape,
     * presentation, constraint list, rule list, forEach, choose, variable-list and nested
     * layoutNode results.
     */
    private CssSpacing readLayoutNode() throws Exception {
        final CssSpacing node;
        (node = new CssSpacing()).setName(this.reader.getOptions().getAttribute("name", ""));
        node.setStyleLabel(this.reader.getOptions().getAttribute("styleLbl", ""));
        // The chOrder text is turned into a value by LayoutParsers.parseChildOrder. The other
        // three attributes are stored as raw strings.
        node.setChildOrder(LayoutParsers.parseChildOrder(this.reader.getOptions().getAttribute("chOrder", "b")));
        node.setMoveWith(this.reader.getOptions().getAttribute("moveWith", ""));
        node.setChildren(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("layoutNode")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 9: {
                    ListUtil.add(node.getChildren(), this.readAlgorithm());
                    continue;
                }
                case 10: {
                    ListUtil.add(node.getChildren(), this.readShape());
                    continue;
                }
                case 11: {
                    ListUtil.add(node.getChildren(), this.readPresentationOf());
                    continue;
                }
                case 12: {
                    ListUtil.add(node.getChildren(), this.readConstraints());
                    continue;
                }
                case 13: {
                    ListUtil.add(node.getChildren(), this.readRules());
                    continue;
                }
                case 15: {
                    ListUtil.add(node.getChildren(), this.readForEach());
                    continue;
                }
                case 16: {
                    ListUtil.add(node.getChildren(), this.readChoose());
                    continue;
                }
                // A nested layoutNode recurses into this same method, so the depth of the result
                // tree follows the nesting depth in the XML.
                case 6: {
                    ListUtil.add(node.getChildren(), this.readLayoutNode());
                    continue;
                }
                case 7: {
                    // Extensions are stored on the node rather than added to its children, and a
                    // second extLst replaces the first.
                    node.setExtensions(ExtensionListReader.read(this.reader));
                    continue;
                }
                // Position 14 is varLst. Only readLayoutNode handles it, so forEach, if and else
                // skip varLst children.
                case 14: {
                    ListUtil.add(node.getChildren(), ChartXmlReader.readChartSettings(this.reader.getOptions()));
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return node;
    }
    
    /**
     * type is converted by parseAlgType and rev is stored as the level, defaulting to 0. The param
     * children fill the value map keyed by the param's type.
     */
    private ListIdSet readAlgorithm() throws Exception {
        final ListIdSet idSet;
        (idSet = new ListIdSet()).setType(LayoutParsers.parseAlgType(this.reader.getOptions().getAttribute("type", "")));
        idSet.setLevel(this.reader.getOptions().getInt("rev", 0));
        while (this.reader.getOptions().nextChildNamed("alg")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 17: {
                    final NameValue nameValue = this.readParam();
                    // The first param with a given type wins and later duplicates are dropped. For
                    // example, params type="ar" val="1" and then type="ar" val="2" leave "1" in
                    // the map.
                    if (!idSet.getValues().containsKey(nameValue.getName())) {
                        idSet.getValues().put(nameValue.getName(), nameValue.getValue());
                        continue;
                    }
                    continue;
                }
                case 7: {
                    idSet.setExtensions(ExtensionListReader.read(this.reader));
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return idSet;
    }
    
    /**
     * Reads only the current param's attributes, with no child loop. Missing type or val
     * attributes become empty strings, so several nameless params would all share the "" key.
     */
    private NameValue readParam() {
        final NameValue nameValue;
        (nameValue = new NameValue()).setName(this.reader.getOptions().getAttribute("type", ""));
        nameValue.setValue(this.reader.getOptions().getAttribute("val", ""));
        return nameValue;
    }
    
    /**
     * type defaults to "none", rot is read in degrees and wrapped with Angle.fromDegrees, and
     * zOrderOff defaults to 0. The three flags each default to false.
     */
    private DrawingShape readShape() throws Exception {
        final DrawingShape shape;
        (shape = new DrawingShape()).setName(this.reader.getOptions().getAttribute("type", "none"));
        shape.setFillFormat(Angle.fromDegrees(this.reader.getOptions().getDouble("rot", 0.0)));
        shape.setZOrder(this.reader.getOptions().getInt("zOrderOff", 0));
        shape.setVisible(this.reader.getOptions().getBoolean("hideGeom", false));
        shape.setLocked(this.reader.getOptions().getBoolean("lkTxEntry", false));
        shape.setHidden(this.reader.getOptions().getBoolean("blipPhldr", false));
        shape.setAltText(this.reader.getOptions().getAttribute("blip", ""));
        // A non-empty blip attribute is used as a key for reader.readBytes, and the bytes it
        // returns become the shape's image data. When blip is empty or missing, no bytes are read.
        if (StringUtil2.isNotEmpty(shape.getAltText())) {
            shape.getAltText();
            shape.setImageData(this.reader.readBytes(shape.getAltText()));
        }
        while (this.reader.getOptions().nextChildNamed("shape")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 18: {
                    // A second adjLst replaces the points taken from the first one.
                    shape.setPoints(this.readAdjustList());
                    continue;
                }
                case 7: {
                    shape.setExtensions(ExtensionListReader.read(this.reader));
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return shape;
    }
    
    /**
     * Collects the adj children of an adjLst in document order. An adjLst with no adj children
     * gives an empty array rather than null.
     */
    private MeasureValue2[] readAdjustList() {
        final ArrayList adjusts = new ArrayList();
        while (this.reader.getOptions().nextChildNamed("adjLst")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 19: {
                    ListUtil.add(adjusts, this.readAdjust());
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        final MeasureValue2[] adjustArray = new MeasureValue2[0];
        final ArrayList list = adjusts;
        return (MeasureValue2[]) adjusts.toArray(adjustArray);
    }
    
    /**
     * Reads idx and val from the current adj element, defaulting to 0 and 0.0 when absent.
     */
    private MeasureValue2 readAdjust() {
        final MeasureValue2 measure;
        (measure = new MeasureValue2()).setIndex(this.reader.getOptions().getInt("idx", 0));
        measure.setValue(this.reader.getOptions().getDouble("val", 0.0));
        return measure;
    }
    
    /**
     * A presOf element's children are never walked here. Its attributes are written into the
     * ListNumbering that the new group's getChildren() returns.
     */
    private RtfGroupNode readPresentationOf() {
        final RtfGroupNode rtfGroup = new RtfGroupNode();
        this.readPresentationAttributes(rtfGroup.getChildren());
        return rtfGroup;
    }
    
    /**
     * Shared by presOf, forEach and if, so all three read the same six attributes with the same
     * defaults: axis "none", ptType "all", hideLastTrans "true", st "1", cnt "0" and step "1". The
     * last three are parsed by parseInts.
     */
    private void readPresentationAttributes(final ListNumbering presentation) {
        presentation.setCounters(LayoutParsers.parseAxis(this.reader.getOptions().getAttribute("axis", "none")));
        presentation.setStarts(LayoutParsers.parsePointType(this.reader.getOptions().getAttribute("ptType", "all")));
        presentation.setRestarts(LayoutParsers.parseBool(this.reader.getOptions().getAttribute("hideLastTrans", "true")));
        presentation.setFormats(LayoutParsers.parseInts(this.reader.getOptions().getAttribute("st", "1")));
        presentation.setIndents(LayoutParsers.parseInts(this.reader.getOptions().getAttribute("cnt", "0")));
        presentation.setFlags(LayoutParsers.parseInts(this.reader.getOptions().getAttribute("step", "1")));
    }
    
    /**
     * Collects the constr children of a constrLst in document order, skipping anything else. An
     * empty list gives a collection whose item list is empty.
     */
    private NodeCollection5 readConstraints() {
        final NodeCollection5 constraints;
        (constraints = new NodeCollection5()).setItems(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("constrLst")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 20: {
                    ListUtil.add(constraints.getItems(), this.readConstraint());
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return constraints;
    }
    
    /**
     * A missing val becomes 0.0 and a missing fact becomes 1.0. The start target comes from
     * type/for/forName/ptType and the end target from refType/refFor/refForName/refPtType.
     */
    private TransformState readConstraint() {
        final TransformState transform;
        (transform = new TransformState()).setType(LayoutParsers.parseOperator(this.reader.getOptions().getAttribute("op", "none")));
        transform.setValue(this.readDoubleAttribute("val", 0.0));
        transform.setScale(this.readDoubleAttribute("fact", 1.0));
        transform.setStart(this.readPointTarget());
        transform.setEnd(this.readReferenceTarget());
        return transform;
    }
    
    /**
     * Same shape as readPointTarget but with the ref-prefixed attribute names. A missing refType
     * is parsed from "none", while readPointTarget parses a missing type from "".
     */
    private ElementKey readReferenceTarget() {
        final int refType = LayoutParsers.parseRefType(this.reader.getOptions().getAttribute("refType", "none"));
        final int refFor = LayoutParsers.parseRefFor(this.reader.getOptions().getAttribute("refFor", "self"));
        final String refForName = this.reader.getOptions().getAttribute("refForName", "");
        final int refPtType = LayoutParsers.parsePtType(this.reader.getOptions().getAttribute("refPtType", "all"));
        return new ElementKey(refType, refFor, refForName, refPtType);
    }
    
    /**
     * Reused by readConstraint and readRule. for defaults to "self" and ptType to "all"; forName
     * stays a plain string.
     */
    private ElementKey readPointTarget() {
        final int type = LayoutParsers.parseRefType(this.reader.getOptions().getAttribute("type", ""));
        final int forValue = LayoutParsers.parseRefFor(this.reader.getOptions().getAttribute("for", "self"));
        final String forName = this.reader.getOptions().getAttribute("forName", "");
        final int ptType = LayoutParsers.parsePtType(this.reader.getOptions().getAttribute("ptType", "all"));
        return new ElementKey(type, forValue, forName, ptType);
    }
    
    /**
     * Collects the rule children of a ruleLst in document order, skipping anything else, mirroring
     * readConstraints.
     */
    private ItemListNode readRules() {
        final ItemListNode items;
        (items = new ItemListNode()).setItems(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("ruleLst")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 21: {
                    ListUtil.add(items.getItems(), this.readRule());
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return items;
    }
    
    /**
     * Unlike constraints, a missing val, fact or max becomes NaN, so an absent value stays
     * distinguishable from zero. fact is stored as the minimum and max as the maximum.
     */
    private AxisBounds readRule() {
        final AxisBounds axis;
        (axis = new AxisBounds()).setValue(this.readDoubleAttribute("val", Double.NaN));
        axis.setMinimum(this.readDoubleAttribute("fact", Double.NaN));
        axis.setMaximum(this.readDoubleAttribute("max", Double.NaN));
        axis.setFormat(this.readPointTarget());
        return axis;
    }
    
    // Besides plain numbers, accepts "inf", "-inf" and "nan" in any case.
    private double readDoubleAttribute(final String name, final double defaultValue) {
        final String text;
        // A null default lets a missing attribute be told apart from an empty one. Only a missing
        // attribute returns defaultValue; for example, a constraint with no fact gets 1.0.
        if ((text = this.reader.getOptions().getAttribute(name, null)) == null) {
            return defaultValue;
        }
        // The special words are compared case-insensitively, so "INF" gives positive infinity and
        // "-Inf" negative infinity.
        if (StringUtil.equals(text, "inf", StringComparison.ORDINAL_IGNORE_CASE)) {
            return Double.POSITIVE_INFINITY;
        }
        if (StringUtil.equals(text, "-inf", StringComparison.ORDINAL_IGNORE_CASE)) {
            return Double.NEGATIVE_INFINITY;
        }
        if (StringUtil.equals(text, "nan", StringComparison.ORDINAL_IGNORE_CASE)) {
            return Double.NaN;
        }
        // Any other text, including an empty value, goes to NumberParser.parseDouble, so how
        // malformed text is handled depends on that parser.
        return NumberParser.parseDouble(text);
    }
    
    /**
     * name and ref go to name and alias, and the shared presentation attributes are written into
     * getProperties(). The children accepted match readLayoutNode's except varLst, which is
     * skipped, and nested forEach elements recurse.
     */
    private NamedGroup readForEach() throws Exception {
        final NamedGroup group;
        (group = new NamedGroup()).setName(this.reader.getOptions().getAttribute("name", ""));
        group.setAlias(this.reader.getOptions().getAttribute("ref", ""));
        this.readPresentationAttributes(group.getProperties());
        group.setChildren(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("forEach")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 9: {
                    ListUtil.add(group.getChildren(), this.readAlgorithm());
                    continue;
                }
                case 10: {
                    ListUtil.add(group.getChildren(), this.readShape());
                    continue;
                }
                case 11: {
                    ListUtil.add(group.getChildren(), this.readPresentationOf());
                    continue;
                }
                case 12: {
                    ListUtil.add(group.getChildren(), this.readConstraints());
                    continue;
                }
                case 13: {
                    ListUtil.add(group.getChildren(), this.readRules());
                    continue;
                }
                case 15: {
                    ListUtil.add(group.getChildren(), this.readForEach());
                    continue;
                }
                case 16: {
                    ListUtil.add(group.getChildren(), this.readChoose());
                    continue;
                }
                case 6: {
                    ListUtil.add(group.getChildren(), this.readLayoutNode());
                    continue;
                }
                case 7: {
                    group.setExtensions(ExtensionListReader.read(this.reader));
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return group;
    }
    
    /**
     * if branches are added to the children in document order. The else branch is stored through
     * setStyle, so a second else replaces the first.
     */
    private ElementGroup2 readChoose() throws Exception {
        final ElementGroup2 elementGroup;
        (elementGroup = new ElementGroup2()).setName(this.reader.getOptions().getAttribute("name", ""));
        elementGroup.setChildren(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("choose")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 23: {
                    elementGroup.setStyle(this.readElse());
                    continue;
                }
                case 22: {
                    ListUtil.add(elementGroup.getChildren(), this.readIfCase());
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return elementGroup;
    }
    
    /**
     * Reads one if branch: its name, the shared presentation attributes (written into
     * getMetadata()), and func, arg, op and val. arg defaults to "none" and val stays a raw
     * string. It accepts the same child elements as readForEach.
     */
    private CustomProperty readIfCase() throws Exception {
        final CustomProperty property;
        (property = new CustomProperty()).setName(this.reader.getOptions().getAttribute("name", ""));
        // The presentation attributes must be read before the loop, because the cursor moves to
        // the children once nextChildNamed is called.
        this.readPresentationAttributes(property.getMetadata());
        property.setStartOffset(LayoutParsers.parseFunc(this.reader.getOptions().getAttribute("func", "")));
        property.setMode(LayoutParsers.parseArg(this.reader.getOptions().getAttribute("arg", "none")));
        property.setEndOffset(LayoutParsers.parseOp(this.reader.getOptions().getAttribute("op", "")));
        property.setValue(this.reader.getOptions().getAttribute("val", ""));
        property.setChildren(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("if")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 6: {
                    ListUtil.add(property.getChildren(), this.readLayoutNode());
                    continue;
                }
                case 9: {
                    ListUtil.add(property.getChildren(), this.readAlgorithm());
                    continue;
                }
                case 10: {
                    ListUtil.add(property.getChildren(), this.readShape());
                    continue;
                }
                case 11: {
                    ListUtil.add(property.getChildren(), this.readPresentationOf());
                    continue;
                }
                case 12: {
                    ListUtil.add(property.getChildren(), this.readConstraints());
                    continue;
                }
                case 13: {
                    ListUtil.add(property.getChildren(), this.readRules());
                    continue;
                }
                case 15: {
                    ListUtil.add(property.getChildren(), this.readForEach());
                    continue;
                }
                case 16: {
                    ListUtil.add(property.getChildren(), this.readChoose());
                    continue;
                }
                case 7: {
                    property.setExtensions(ExtensionListReader.read(this.reader));
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return property;
    }
    
    /**
     * Reads the else branch, which has only a name and no condition attributes. Its children are
     * accepted and stored exactly as in readIfCase.
     */
    private NamedGroupRecord readElse() throws Exception {
        final NamedGroupRecord record;
        (record = new NamedGroupRecord()).setName(this.reader.getOptions().getAttribute("name", ""));
        record.setChildren(new ArrayList());
        while (this.reader.getOptions().nextChildNamed("else")) {
            switch (LayoutDefReader.layoutElementNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 6: {
                    ListUtil.add(record.getChildren(), this.readLayoutNode());
                    continue;
                }
                case 9: {
                    ListUtil.add(record.getChildren(), this.readAlgorithm());
                    continue;
                }
                case 10: {
                    ListUtil.add(record.getChildren(), this.readShape());
                    continue;
                }
                case 11: {
                    ListUtil.add(record.getChildren(), this.readPresentationOf());
                    continue;
                }
                case 12: {
                    ListUtil.add(record.getChildren(), this.readConstraints());
                    continue;
                }
                case 13: {
                    ListUtil.add(record.getChildren(), this.readRules());
                    continue;
                }
                case 15: {
                    ListUtil.add(record.getChildren(), this.readForEach());
                    continue;
                }
                case 16: {
                    ListUtil.add(record.getChildren(), this.readChoose());
                    continue;
                }
                case 7: {
                    record.setExtensions(ExtensionListReader.read(this.reader));
                    continue;
                }
                default: {
                    this.skipUnexpectedTag(this.reader.getOptions());
                    continue;
                }
            }
        }
        return record;
    }
}
