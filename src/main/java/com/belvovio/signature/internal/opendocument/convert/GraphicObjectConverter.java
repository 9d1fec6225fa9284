/*
 * Applies the graphic and text styles named on an OpenDocument drawing element to a styled object,
 * then passes the element to a subclass's convert for shape-specific data. applyStyle gathers the
 * named styles' attributes through the shared StyleContext. It parses them into an OdGraphicStyle,
 * which it sets on both the object and the context, and then reads markers, the transform and the
 * rectangle. restore runs the subclass's reset and then puts the context's style back to
 * savedStyle. savedStyle is per-instance state, so applyStyle must run before restore on the same
 * converter, and a second applyStyle before restore overwrites it.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdList;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdPage;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdStyledObject;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdStyleParser;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;
import com.belvovio.signature.internal.shaded.lib.imaging.system.collections.Generic.List;

abstract class GraphicObjectConverter extends BaseConverter {
    // style that was current before this object was applied; put back in restore
    private OdGraphicStyle savedStyle;

    @Override
    protected void applyStyle(StyleContext context, OdObject obj, XmlNode node) {
        // Objects that are not an OdStyledObject, and a null node, are skipped before anything is
        // read, so convert never runs and savedStyle keeps its earlier value.
        OdStyledObject item = TypeHelper.<OdStyledObject>tryCast(obj, OdStyledObject.class);
        if (item == null) {
            return;
        }
        if (node == null) {
            return;
        }
        String graphicStyle = TransformParser.getAttributeValue(node.getAttributes(), "draw:style-name");
        // When draw:text-style-name is null or empty, the text style falls back to
        // text:style-name.
        String textStyle = TransformParser.getAttributeValue(node.getAttributes(), "draw:text-style-name");
        if (StringFormatter.isNullOrEmpty(textStyle)) {
            textStyle = TransformParser.getAttributeValue(node.getAttributes(), "text:style-name");
        }
        // attrToApply collects the attributes of the named styles. The graphic style goes in
        // first, with kind 2 for an OdList and 0 otherwise, and the text style follows with kind
        // 1.
        List attrToApply = new List<>();
        if (!StringFormatter.isNullOrEmpty(graphicStyle)) {
            if (TypeHelper.<OdList>isInstance(item, OdList.class)) {
                context.applyStyle(graphicStyle, attrToApply, 2);
            } else {
                context.applyStyle(graphicStyle, attrToApply, 0);
            }
        }
        if (!StringFormatter.isNullOrEmpty(textStyle)) {
            context.applyStyle(textStyle, attrToApply, 1);
        }
        // The copy is taken before context.setStyle installs graphicProps, so restore can hand
        // back the style the context held beforehand rather than the one built here.
        savedStyle = context.getCurrentStyle().copy();
        // baseFrame is true only when the parent is not an OdPage and the node's text child is
        // named "text"; it selects how the current style is resolved before parsing.
        boolean baseFrame = TypeHelper.<OdPage>tryCast(item.getParent(), OdPage.class) == null && node.hasTextChild() && StringFormatter.equals(node.getTextChild().getName(), "text");
        OdGraphicStyle graphicProps = OdStyleParser.parseGraphicStyle(
                attrToApply, context.getCurrentStyle().resolve(baseFrame), context);
        item.setStyle(graphicProps);
        context.setStyle(graphicProps);

        // Markers are looked up in the collected style attributes, not on the node, and are set
        // after setStyle so they land on graphicProps.
        String marker = TransformParser.getAttributeValue((ISynchronized) attrToApply, "draw:marker-end");
        if (!StringFormatter.isNullOrEmpty(marker)) {
            item.getStyle().setEndMarker(context.getMarker(marker));
        }
        marker = TransformParser.getAttributeValue((ISynchronized) attrToApply, "draw:marker-start");
        if (!StringFormatter.isNullOrEmpty(marker)) {
            item.getStyle().setStartMarker(context.getMarker(marker));
        }
        // The transform is parsed into the transform info of the style just set on the item, so it
        // must follow setStyle.
        String transform = TransformParser.getAttributeValue(node.getAttributes(), "draw:transform");
        if (!StringFormatter.isNullOrEmpty(transform)) {
            TransformParser.parseTransform(transform, item.getStyle().getTransformInfo());
        }
        // The rectangle is set before convert because subclasses such as the path and polygon
        // converters scale their geometry against it.
        item.setRectangle(TransformParser.getRectangle(node.getAttributes()));
        convert(context, obj, node);
    }

    @Override
    protected void restore(StyleContext context, OdObject obj, XmlNode node) {
        // The subclass hook runs first, then the context's style returns to the one copied in
        // applyStyle.
        reset(context, obj, node);
        context.setStyle(savedStyle);
    }

    protected abstract void convert(StyleContext context, OdObject obj, XmlNode node);

    /**
     * No-op by default; subclasses override it to undo their own changes during restore.
     */
    protected void reset(StyleContext context, OdObject obj, XmlNode node) {
    }
}
