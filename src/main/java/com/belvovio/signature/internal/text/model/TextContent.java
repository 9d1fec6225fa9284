/*
 * Carries the content held by a TextFrame: a text string and run lists of paragraph holders, style
 * holders, kerning entries and alternate-glyph entries. It also holds a GlyphRenderSettings node,
 * and everything is exposed through the DataNode property registry. The text is the only field
 * with logic: both setText and getText pass it through PathNormalizer.ensureRooted. The registered
 * closures call these same public accessors, so registry reads and writes get the same treatment
 * as direct calls. The kern and alternate-glyph runs have Object as their element type, so they
 * accept elements of any class.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.PathNormalizer;
import com.belvovio.signature.internal.core.engine.document.text.paragraphs.RunList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class TextContent extends DataNode {
    private String text;
    /**
     * Each run element is a ParagraphSheetHolder, not a bare ParagraphSheet.
     */
    private RunList<ParagraphSheetHolder> paragraphRun;
    private RunList<StyleSheetHolder> styleRun;
    /**
     * Object element type: this run and the alternate-glyph run accept elements of any class, and
     * the registry describes their contents only as Object.
     */
    private RunList<Object> kernRun;
    private RunList<Object> alternateGlyphRun;
    /**
     * Holds a GlyphRenderSettings node, the same class that holds the int and boolean rendering
     * options. It is registered last, with 10 as its last string argument.
     */
    private GlyphRenderSettings storySheet;

    /**
     * Writes the result of ensureRooted back into the field before returning it, so a read can
     * change the stored value. That happens whether the read comes from a direct call or from the
     * registered closure.
     */
    public final String getText() {
        // The stored text is normalized again on every read.
        this.text = PathNormalizer.ensureRooted(this.text);
        return this.text;
    }
    public final void setText(String value) {
        // Stores the output of ensureRooted, not the raw argument, so the field holds a processed
        // value even before any read.
        this.text = PathNormalizer.ensureRooted(value);
    }

    public final RunList<ParagraphSheetHolder> getParagraphRun() {
        return this.paragraphRun;
    }
    public final void setParagraphRun(RunList<ParagraphSheetHolder> value) {
        this.paragraphRun = value;
    }

    public final RunList<StyleSheetHolder> getStyleRun() {
        return this.styleRun;
    }
    public final void setStyleRun(RunList<StyleSheetHolder> value) {
        this.styleRun = value;
    }

    public final RunList<Object> getKernRun() {
        return this.kernRun;
    }
    public final void setKernRun(RunList<Object> value) {
        this.kernRun = value;
    }

    public final RunList<Object> getAlternateGlyphRun() {
        return this.alternateGlyphRun;
    }
    public final void setAlternateGlyphRun(RunList<Object> value) {
        this.alternateGlyphRun = value;
    }

    public final GlyphRenderSettings getStorySheet() {
        return this.storySheet;
    }
    public final void setStorySheet(GlyphRenderSettings value) {
        this.storySheet = value;
    }

    public TextContent() {
        // These closures go through getText and setText, not the field. Reading the Text property
        // through the registry therefore also writes the field back.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextContent.this.getText();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextContent.this.setText((String)value);
            }
        }, TypeUtils.getRuntimeType(String.class), "Text", "0"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextContent.this.getParagraphRun();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextContent.this.setParagraphRun((RunList<ParagraphSheetHolder>)value);
            }
        }, TypeUtils.getRuntimeType(RunList.class), TypeUtils.getRuntimeType(ParagraphSheetHolder.class), "ParagraphRun", "5"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextContent.this.getStyleRun();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextContent.this.setStyleRun((RunList<StyleSheetHolder>)value);
            }
        }, TypeUtils.getRuntimeType(RunList.class), TypeUtils.getRuntimeType(StyleSheetHolder.class), "StyleRun", "6"));

        // KernRun and AlternateGlyphRun pass empty strings as their last argument; the other four
        // entries in this constructor pass non-empty literals.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextContent.this.getKernRun();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // Unchecked cast. Since the element type is Object, no element can fail a later
                 // read as Object.
                 TextContent.this.setKernRun((RunList<Object>)value);
            }
        }, TypeUtils.getRuntimeType(RunList.class), TypeUtils.getRuntimeType(Object.class), "KernRun", ""));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextContent.this.getAlternateGlyphRun();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextContent.this.setAlternateGlyphRun((RunList<Object>)value);
            }
        }, TypeUtils.getRuntimeType(RunList.class), TypeUtils.getRuntimeType(Object.class), "AlternateGlyphRun", ""));

        // The last property registered, typed as GlyphRenderSettings and cast directly, so null is
        // accepted and clears the field.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextContent.this.getStorySheet();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextContent.this.setStorySheet((GlyphRenderSettings)value);
            }
        }, TypeUtils.getRuntimeType(GlyphRenderSettings.class), "StorySheet", "10"));

    }
}
