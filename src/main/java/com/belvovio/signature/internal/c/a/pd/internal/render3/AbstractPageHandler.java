/*
 * Page-level handler that keeps the encoding Factory, an encoding source created on first use, and
 * a list of layout elements that grows with each addElements call. initialize stores the factory
 * and registers it with the session's event dispatcher. resolveEncoding depends on that stored
 * factory, so initialize must run first. writeElement turns a rectangle into integer coordinates
 * offset by the inherited inline and block positions, builds a PdfVisitor that carries them as
 * attributes, and passes it to the inherited render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AttributeMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.layout.EncodingSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout.EventDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphKey;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Listener;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.ListenerWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xml.QualifiedName;

public abstract class AbstractPageHandler extends V4Header {
    protected Factory processor;
    protected EncodingSource settings = null;
    protected GenericList<LayoutElement> elements = null;

    public AbstractPageHandler(RenderSession renderSession) {
        super(renderSession);
    }


    /**
     * The first call adopts the caller's list itself, not a copy, and later calls append to that
     * same list. The caller's first list is therefore shared and changed by later additions.
     */
    public void addElements(GenericList<LayoutElement> elements) {
        if (this.elements == null) {
            setElements(elements);
        } else {
            this.elements.addRange(elements);
        }
    }


    public void setElements(GenericList<LayoutElement> value) {
        elements = value;
    }

    public GenericList<LayoutElement> getElements() {
        return elements;
    }



    @Override
    public void initialize(Factory processor) {
        this.processor = processor;
        EventDispatcher userAgent = session.getUserAgent().getEventDispatcher();
        // register takes an array of listeners, so the dispatcher's listener is wrapped and passed
        // as a one-element array.
        Listener[] CmapEncTableUpdate = new Listener[1];
        CmapEncTableUpdate[0] = new ListenerWrapper(userAgent.getListener());
        userAgent.register(getProcessor(), CmapEncTableUpdate);
    }

    protected PdfVisitor createPageState() {
        return new PdfVisitor(this, getName());
    }

    /**
     * The annotation must hold a GlyphKey under GLYPH_KEY and an int-convertible value under
     * FONT_INDEX. A missing key fails at key.getIndex(), and a null processor means initialize has
     * not run yet.
     */
    protected Resolver resolveEncoding(AttributeMap annotation) {
        GlyphKey key = (GlyphKey) annotation.get(AnnotationKeys.GLYPH_KEY);
        int fontIndex = TypeConverter.unbox(annotation.get(AnnotationKeys.FONT_INDEX), int.class).intValue();
        return processor.create(key, fontIndex, key.getIndex());
    }

    /**
     * i and j become the "xpos" and "ypos" attributes. The "foreign-attributes" attribute is set
     * only when charList is non-null, so consumers must allow it to be absent.
     */
    protected PdfVisitor createVisitor(int i, int j, int width, int height, Dictionary2<QualifiedName, String> charList) {

        PdfVisitor visitor = createPageState();
        visitor.setSession(session);
        visitor.setAttribute("width", TypeConverter.box(Integer.valueOf(width)));
        visitor.setAttribute("height", TypeConverter.box(Integer.valueOf(height)));
        visitor.setAttribute("xpos", TypeConverter.box(Integer.valueOf(i)));
        visitor.setAttribute("ypos", TypeConverter.box(Integer.valueOf(j)));
        visitor.setAttribute("pageViewport", getPageViewport());

        if (charList != null) {
            visitor.setAttribute("foreign-attributes", charList);
        }

        return visitor;
    }

    public void writeElement(XmlReader s, String t, Rectangle2 extras, Dictionary2<QualifiedName, String> foreignElement) {
        // The rectangle's x and y are offset by the current inline position and block position;
        // width and height are converted without any offset.
        render(createVisitor(inlinePosition + TypeConverter.convert(Float.valueOf(extras.getX()), 13),
                blockPosition.getValue() + TypeConverter.convert(Float.valueOf(extras.getY()), 13),
                TypeConverter.convert(Float.valueOf(extras.getWidth()), 13),
                TypeConverter.convert(Float.valueOf(extras.getHeight()), 13),
                foreignElement), s, t);
    }


    /**
     * The source is created on the first call and the same instance is returned afterwards, for as
     * long as settings is not reset.
     */
    public EncodingSource getEncodingSource() {
        if (settings == null) {
            settings = new Os22xHeader(session);
        }
        return settings;
    }

    public Factory getProcessor() {
        return processor;
    }
}
