/*
 * Holds the text body of one page together with its formatting: the text string, arrays of
 * ParagraphRun and StyleRun, two untyped arrays for kerning and alternate glyphs, and a
 * RenderSettings object named StorySheet. Page2 reaches this object as its model, and each
 * property is also registered as a descriptor so it can be read and set by name. The text differs
 * from every other property in these classes: its getter and its setter both pass it through
 * PathNormalizer.ensurePrefix, so the stored value is normalized on either path.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ArrayNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.PathNormalizer;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TextContent extends DataNode {
    /**
     * Reading also assigns the field, so even the initial never-set value goes through
     * ensurePrefix on first read, and every later read runs ensurePrefix again on the stored
     * result.
     */
    public final String getText() {
        text = PathNormalizer.ensurePrefix(text);
        return text;
    }

    /**
     * The value is normalized on write too, so the field holds the ensurePrefix result rather than
     * the raw argument.
     */
    public final void setText(String value) {
        text = PathNormalizer.ensurePrefix(value);
    }

    private String text;

    public final ArrayNode<ParagraphRun> getParagraphRuns() {
        return paragraphRuns;
    }

    public final void setParagraphRuns(ArrayNode<ParagraphRun> value) {
        paragraphRuns = value;
    }

    private ArrayNode<ParagraphRun> paragraphRuns;

    public final ArrayNode<StyleRun> getStyleRuns() {
        return styleRuns;
    }

    public final void setStyleRuns(ArrayNode<StyleRun> value) {
        styleRuns = value;
    }

    private ArrayNode<StyleRun> styleRuns;

    public final ArrayNode<Object> getKernRun() {
        return kernRun;
    }

    public final void setKernRun(ArrayNode<Object> value) {
        kernRun = value;
    }

    /**
     * Typed only as ArrayNode<Object>, so element types are not constrained; its descriptor gives
     * Object as the element type.
     */
    private ArrayNode<Object> kernRun;

    public final ArrayNode<Object> getAlternateGlyphRun() {
        return alternateGlyphRun;
    }

    public final void setAlternateGlyphRun(ArrayNode<Object> value) {
        alternateGlyphRun = value;
    }

    private ArrayNode<Object> alternateGlyphRun;

    public final RenderSettings getStorySheet() {
        return storySheet;
    }

    public final void setStorySheet(RenderSettings value) {
        storySheet = value;
    }

    private RenderSettings storySheet;

    public TextContent() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                // The supplier goes through getText, so a read through the descriptor also
                // normalizes and stores the text.
                return TextContent.this.getText();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                TextContent.this.setText((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Text", "0"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextContent.this.getParagraphRuns();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // The descriptor name is the singular "ParagraphRun" while the property is plural,
                // so lookups by name must use the string given here; the cast checks only
                // ArrayNode at run time.
                TextContent.this.setParagraphRuns((ArrayNode<ParagraphRun>) value);
            }
        }, TypeHelper.typeOf(ArrayNode.class), TypeHelper.typeOf(ParagraphRun.class), "ParagraphRun", "5"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextContent.this.getStyleRuns();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // The cast is unchecked in the same way, so non-StyleRun elements are caught only
                // when read; this descriptor's name is also singular.
                TextContent.this.setStyleRuns((ArrayNode<StyleRun>) value);
            }
        }, TypeHelper.typeOf(ArrayNode.class), TypeHelper.typeOf(StyleRun.class), "StyleRun", "6"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextContent.this.getKernRun();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // KernRun and AlternateGlyphRun have empty keys, unlike the other four descriptors
                // ("0", "5", "6", "10").
                TextContent.this.setKernRun((ArrayNode<Object>) value);
            }
        }, TypeHelper.typeOf(ArrayNode.class), TypeHelper.typeOf(Object.class), "KernRun", ""));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextContent.this.getAlternateGlyphRun();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                TextContent.this.setAlternateGlyphRun((ArrayNode<Object>) value);
            }
        }, TypeHelper.typeOf(ArrayNode.class), TypeHelper.typeOf(Object.class), "AlternateGlyphRun", ""));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return TextContent.this.getStorySheet();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The property is named StorySheet but typed RenderSettings, so passing a
                // StyleSheet or ParagraphSheet here throws ClassCastException.
                TextContent.this.setStorySheet((RenderSettings) value);
            }
        }, TypeHelper.typeOf(RenderSettings.class), "StorySheet", "10"));

    }
}
