/*
 * Models an XFA draw element, whose attributes are registered with defaults in the constructor and
 * read back by typed getters, with text read and written through its "value" child. Sizing and
 * drawing go to a DrawLayout owned by each instance, which caches bounds until reset and calls
 * back into computeBox and buildRenderNode. Those two methods share one TextLayouter, so measuring
 * and painting the text use the same object. Presence gates both paths: HIDDEN reports empty
 * bounds, and HIDDEN or INVISIBLE draws nothing. rotatePointsBy turns a box and a rotate angle
 * into an axis-aligned box, written back through one-element arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.notification.ChangeNotifier;

public class DrawElement extends XfaElement implements IContainer, IRenderable, IBounded {
    /**
     * Bound to this element at construction; duplicate gives the copy a new DrawLayout bound to
     * the copy, so cached bounds are never shared between the two.
     */
    private DrawLayout layout;
    /**
     * The same instance measures text in computeBox (layoutText) and paints it in buildRenderNode
     * (render).
     */
    private TextLayouter renderer = new TextLayouter();
    static final String TYPE_NAME = "draw";
    /**
     * Filled only through addChild, which skips items already present; setText passes this list to
     * ChangeNotifier after changing the value text.
     */
    private GenericList<XfaElement> children3 = new GenericList<>();

    DrawElement() {
        super();
        // Size and limit attributes default to 0, which DrawLayout reads as "not set" and replaces
        // with measured or minimum sizes; colSpan defaults to 1 and presence to VISIBLE.
        PropertyFactory.createObject(this, "anchorType", TypeConverter.box(FormValueMapper.Side.TOP_LEFT));
        PropertyFactory.createInt(this, "colSpan", 1);
        PropertyFactory.createFloat(this, "h", 0.0f);
        PropertyFactory.createString(this, "locale", StringHelper.EMPTY);
        PropertyFactory.createFloat(this, "maxH", 0.0f);
        PropertyFactory.createFloat(this, "maxW", 0.0f);
        PropertyFactory.createFloat(this, "minH", 0.0f);
        PropertyFactory.createFloat(this, "minW", 0.0f);
        PropertyFactory.createObject(this, "presence", TypeConverter.box(FormValueMapper.FileFormat2.VISIBLE));
        PropertyFactory.createString(this, "relevant", StringHelper.EMPTY);
        PropertyFactory.createFloat(this, "rotate", 0.0f);
        PropertyFactory.createFloat(this, "w", 0.0f);
        PropertyFactory.createFloat(this, "x", 0.0f);
        PropertyFactory.createFloat(this, "y", 0.0f);
        this.layout = new DrawLayout(this);
    }

    @Override
    public Object duplicate() {
        // The copy gets its own layout bound to itself, so bounds it computes read the copy's
        // attributes rather than this element's.
        DrawElement copy = (DrawElement) super.duplicate();
        copy.layout = new DrawLayout(copy);
        return copy;
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a fresh element carrying only constructor defaults; no attribute values or
        // children of this element are carried over.
        return new DrawElement();
    }

    @Override
    public String getTagName() {
        return "draw";
    }

    @Override
    public String[] getChildNames() {
        // The thirteen child tag names a draw accepts, each taken from the static name of its
        // child type.
        String[] names = new String[13];
        names[0] = AssistElement.getTagName3();
        names[1] = BorderElement.getTagName5();
        names[2] = CaptionElement2.getElementName9();
        names[3] = NameTemplate.tagName();
        names[4] = ExtrasStyle.tagName();
        names[5] = FontStyle2.tagName();
        names[6] = StyleElement.tagName();
        names[7] = MarginElement.tagName();
        names[8] = ParaElement.tagName();
        names[9] = TraversalNode.tagName();
        names[10] = UiNode.tagName();
        names[11] = ValueNode.valueTag();
        names[12] = MetaElement.tagName();
        return names;
    }
    
    @Override
    public MarginElement getAppearance() {
        // With no margin child, a new default MarginElement is returned on every call; it is not
        // attached, so changes made to it are not kept.
        MarginElement margin = TypeConverter.cast(getChildElement(MarginElement.tagName()), MarginElement.class);
        if (margin == null) {
            margin = new MarginElement();
        }
        return margin;
    }

    @Override
    public FormValueMapper.Side getAnchorType() {
        Object value = this.getProperty("anchorType").getValue();
        return (FormValueMapper.Side) value;
    }

    public FormValueMapper.FileFormat2 getPresence() {
        Object value = this.getProperty("presence").getValue();
        return (FormValueMapper.FileFormat2) value;
    }

    @Override
    public float getX() {
        Object objValue = this.getProperty("x").getValue();
        // Numeric attributes are converted through TypeConverter, while anchorType and presence
        // above are cast directly to their enum types.
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getY() {
        Object objValue = this.getProperty("y").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getHeight() {
        Object objValue = this.getProperty("h").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getWidth() {
        Object objValue = this.getProperty("w").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getMinHeight() {
        Object objValue = this.getProperty("minH").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getMaxHeight() {
        Object objValue = this.getProperty("maxH").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getMinWidth() {
        Object objValue = this.getProperty("minW").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public float getMaxWidth() {
        Object objValue = this.getProperty("maxW").getValue();
        return TypeConverter.convert(objValue, Float.TYPE).floatValue();
    }

    @Override
    public int getColSpan() {
        Object objValue = this.getProperty("colSpan").getValue();
        return TypeConverter.convert(objValue, Integer.TYPE).intValue();
    }

    String readText() {
        NodeList2 children2 = getChildren();
        // Returns an empty string rather than null when there is no value child.
        ValueNode uiValue = TypeConverter.cast(children2.findByType("value"), ValueNode.class);
        if (uiValue == null) {
            return StringHelper.EMPTY;
        }
        String text = uiValue.getText();
        return text;
    }

    void setText(String value) {
        NodeList2 children2 = getChildren();
        ValueNode uiValue = TypeConverter.cast(children2.findByType("value"), ValueNode.class);
        // Does nothing and sends no notification when there is no value child.
        if (uiValue == null) {
            return;
        }
        uiValue.setText(value);
        ChangeNotifier.notifyChanged(this.children3);
    }

    @Override
    public void addChild(XfaElement child) {
        // Adding the same child twice leaves a single entry.
        if (!this.children3.containsItem(child)) {
            this.children3.addItem(child);
        }
    }

    @Override
    public String getContent() {
        return readText();
    }

    @Override
    public SizeF2 getBounds() {
        // Only HIDDEN yields empty bounds; INVISIBLE still reports its measured size, so it keeps
        // its space while render draws nothing for it.
        if (!getPresence().equals(FormValueMapper.FileFormat2.HIDDEN)) {
            return this.layout.getBounds();
        }
        return SizeF2.Empty;
    }

    public SizeF2 computeBounds() {
        // Clears the layout cache first, so the size is measured again instead of reusing stored
        // sizes.
        this.layout.reset();
        return this.layout.getBounds();
    }

    @Override
    public void setSize(SizeF2 size) {
        getProperty("w").setValue(TypeConverter.box(Float.valueOf(size.getWidth())));
        getProperty("h").setValue(TypeConverter.box(Float.valueOf(size.getHeight())));
        // Resetting and then calling getBounds measures again at once; the result is dropped
        // because the call is only made to refresh the stored sizes. For example, setSize(100×20)
        // makes w and h non-zero, so later getBounds calls return 100×20 regardless of measured
        // content.
        this.layout.reset();
        getBounds();
    }

    @Override
    public void render(ApsPageCollection pages, FloatPoint location, SizeF2 boundsBase) {
        if (getPresence().equals(FormValueMapper.FileFormat2.INVISIBLE)
                || getPresence().equals(FormValueMapper.FileFormat2.HIDDEN)) {
            return;
        }
        this.layout.render(pages, location.copy(), boundsBase.duplicate());
    }

    @Override
    public boolean rotatePoints(FloatPoint[] borderAbsPosition, SizeF2[] borderSize) {
        // Reads the rotate attribute (default 0) and applies it to index 0 of the two arrays.
        Object objValue = this.getProperty("rotate").getValue();
        float rotateDegree = TypeConverter.convert(objValue, Float.TYPE).floatValue();
        return rotatePointsBy(borderAbsPosition, borderSize, rotateDegree);
    }

    // Rotates the box about its top-left corner and replaces position and size with the bounds of the rotated diagonal.
    public static boolean rotatePointsBy(FloatPoint[] borderAbsPosition, SizeF2[] borderSize, float rotateDegree) {
        // An angle within float tolerance of zero returns false and leaves both arrays unchanged;
        // otherwise index 0 of each array is overwritten and true is returned.
        if (FloatUtil.almostEquals(rotateDegree, 0.0f)) {
            return false;
        }
        Matrix2 cm = new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, borderAbsPosition[0].getX(), borderAbsPosition[0].getY());
        cm.rotate(-rotateDegree);
        FloatPoint ltnew = cm.transform(new FloatPoint()).copy();
        // Only the top-left and bottom-right corners are transformed; min/max then orders them, so
        // if rotation puts the far corner left of or above the start, that corner becomes the new
        // location and width and height stay non-negative.
        FloatPoint rbnew = cm.transform(new FloatPoint(borderSize[0].getWidth(), borderSize[0].getHeight())).copy();
        float minx = MathHelper.min(ltnew.getX(), rbnew.getX());
        float miny = MathHelper.min(ltnew.getY(), rbnew.getY());
        float maxx = MathHelper.max(ltnew.getX(), rbnew.getX());
        float maxy = MathHelper.max(ltnew.getY(), rbnew.getY());
        Rectangle2 area2 = Rectangle2.fromCorners(minx, miny, maxx, maxy).normalize();
        // Results are copied into the existing objects at index 0, so callers see them through the
        // arrays they passed.
        area2.getLocation().copyTo(borderAbsPosition[0]);
        area2.getSize().copyTo(borderSize[0]);
        return true;
    }

    SizeF2 computeBox(XfaElement element) {
        ValueNode valueNode = TypeConverter.cast(element.getChildElement(ValueNode.valueTag()), ValueNode.class);
        // An element without a value child has no text to measure and reports empty size.
        if (valueNode == null) {
            return SizeF2.Empty;
        }
        ParagraphSettings settings = new ParagraphSettings(element);
        settings.setMargin(TypeConverter.cast(element.getChildElement(MarginElement.tagName()), MarginElement.class));
        // The para child is stored as the settings' font; its vertical alignment is then copied
        // into the attribute store under key 18.
        settings.setFont(TypeConverter.cast(element.getChildElement(ParaElement.tagName()), ParaElement.class));
        FontStyle2 st = TypeConverter.cast(element.getChildElement(FontStyle2.tagName()), FontStyle2.class);
        // The attribute store starts from the font child (null if absent) and becomes the single
        // text run for plain text.
        AttributeStore stdInherits = new AttributeStore(st);
        if (settings.getFont() != null) {
            stdInherits.put(18, PropertyValue.of(settings.getFont().getVAlign()));
        }
        // Colour is taken from the first match of the font, fill, color path; without one,
        // settings keep their default colour.
        ColorValue bColor = TypeConverter.cast(element.resolveFirst("#font.#fill.#color"), ColorValue.class);
        if (bColor != null) {
            settings.setColor(bColor.parseColor());
        }
        // Hyphenation and keep-together are switched off for this measurement, and the element
        // itself is passed as the spacing source.
        settings.setSpacing(TypeConverter.cast(element, ISized.class));
        settings.setHyphenated(false);
        settings.setKeepTogether(false);
        // Only the size of the laid-out text is returned; computeBox always asks for whitespace
        // normalization.
        return this.renderer.layoutText(buildTextRuns(stdInherits, valueNode, true), settings).getSize();
    }

    
    private GenericList<AttributeStore> buildTextRuns(AttributeStore stdInherits, ValueNode valueNode, boolean normalizeSpace) {
        GenericList<AttributeStore> rt = new GenericList<>();
        // An exData child with content type text/html is turned into styled runs by
        // XfaHtmlConverter; any other value becomes one run of plain text.
        ExDataElement exData = TypeConverter.cast(valueNode.getChildren().findByType("exData"), ExDataElement.class);
        if (exData != null && "text/html".equals(exData.getContentType())) {
            XfaHtmlConverter.collectNodeContexts(exData.getData(), stdInherits, rt);
        } else {
            TextField tf = TypeConverter.cast(valueNode.getChildren().findByType("text"), TextField.class);
            // A text child's text wins over the value node's own text; null becomes "" so the run
            // always holds a string.
            String name = tf != null ? tf.getText() : valueNode.getText();
            if (name == null) {
                name = "";
            }
            if (normalizeSpace && !StringHelper.isNullOrEmpty(name)) {
                name = StringHelper.normalizeSpace(name);
            }
            // The caller's store is changed in place and added as the only run, so it carries both
            // the inherited style and the text (under key 16).
            stdInherits.put(16, PropertyValue.of(name));
            rt.addItem(stdInherits);
        }
        return rt;
    }

    
    Canvas buildRenderNode(Rectangle2 bounds, float rotation) {
        // Paints through the shared renderer into a new Canvas at the given bounds and rotation.
        Canvas canvas = new Canvas();
        this.renderer.render(canvas, bounds.getLocation().copy(), bounds.getSize().duplicate(), rotation);
        return canvas;
    }

    final boolean hasRequiredChildren() {
        // Needs at least two child elements, and among them at least one XslRenderCacheBounds and
        // at least one TextRunRenderCache; for example, two children of the same cache type give
        // false.
        if (getChildElements() == null || getChildElements().length < 2) {
            return false;
        }
        boolean boundsCache = false;
        boolean valueCache = false;
        for (int i = 0; i < getChildElements().length; i++) {
            AbstractXmlElement element = getChildElements()[i];
            if (TypeConverter.isInstance(element, XslRenderCacheBounds.class)) {
                boundsCache = true;
            }
            if (TypeConverter.isInstance(element, TextRunRenderCache.class)) {
                valueCache = true;
            }
        }
        return boundsCache && valueCache;
    }

    @Override
    public boolean isEmptyNode() {
        // Always true, whatever children are attached.
        return true;
    }
}
