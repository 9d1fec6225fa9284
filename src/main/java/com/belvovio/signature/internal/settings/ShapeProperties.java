/*
 * Holds five lists of child nodes, each a ResourceListNode of one element type, and publishes them
 * through the inherited items collection so they can be read and written by name as well as
 * through the accessors. Every list field starts as null, and the constructor only registers
 * properties; it does not create the lists. TextFrameSet leads to PathProperties, which in turn
 * reaches TextFrameProperties, PathPoints, SpacingOptions and ThresholdRange, and FontSet leads to
 * TaggedStream.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.ResourceListNode;

public class ShapeProperties extends DataNode {

    /**
     * Holds TaggedStream elements; the list object returned by the getter is the same one the
     * registered property hands out, so all callers share it.
     */
    private ResourceListNode<TaggedStream> fontSet;

    public final ResourceListNode<TaggedStream> getFontSet() {
        return fontSet;
    }

    public final void setFontSet(ResourceListNode<TaggedStream> value) {
        fontSet = value;
    }

    private ResourceListNode<DataSettings> kinsokuSet;

    public final ResourceListNode<DataSettings> getKinsokuSet() {
        return kinsokuSet;
    }

    public final void setKinsokuSet(ResourceListNode<DataSettings> value) {
        kinsokuSet = value;
    }

    /**
     * Starts as null like the other four lists; code reading it through the getter or the property
     * must handle that case.
     */
    private ResourceListNode<ExtendedSettings> styleSheetSet;

    public final ResourceListNode<ExtendedSettings> getStyleSheetSet() {
        return styleSheetSet;
    }

    public final void setStyleSheetSet(ResourceListNode<ExtendedSettings> value) {
        styleSheetSet = value;
    }

    private ResourceListNode<FeatureSettings> paragraphSheetSet;

    public final ResourceListNode<FeatureSettings> getParagraphSheetSet() {
        return paragraphSheetSet;
    }

    public final void setParagraphSheetSet(ResourceListNode<FeatureSettings> value) {
        paragraphSheetSet = value;
    }

    /**
     * The only list here whose elements nest further, since each PathProperties carries its own
     * child nodes.
     */
    private ResourceListNode<PathProperties> textFrameSet;

    public final ResourceListNode<PathProperties> getTextFrameSet() {
        return textFrameSet;
    }

    public final void setTextFrameSet(ResourceListNode<PathProperties> value) {
        textFrameSet = value;
    }

    /**
     * Registers entries in the order FontSet, KinsokuSet, StyleSheetSet, ParagraphSheetSet,
     * TextFrameSet, with second strings "1", "4", "5", "6" and "8".
     */
    public ShapeProperties() {

        {
            // Unlike the single-type entries in the sibling classes, each entry here passes two
            // type tokens, the list class and then its element class, since the element type is
            // not part of the list's runtime class.
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getFontSet();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Unchecked cast: because of type erasure only the raw
                                    // ResourceListNode type is checked at runtime, so a list
                                    // holding other elements passes here and fails only when an
                                    // element is later read as TaggedStream.
                                    setFontSet((ResourceListNode<TaggedStream>) value);
                                }
                            },
                            TypeUtils.typeOf(ResourceListNode.class),
                            TypeUtils.typeOf(TaggedStream.class),
                            "FontSet",
                            "1"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getKinsokuSet();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // The same unchecked cast as for FontSet; DataSettings
                                    // elements are not verified here.
                                    setKinsokuSet((ResourceListNode<DataSettings>) value);
                                }
                            },
                            TypeUtils.typeOf(ResourceListNode.class),
                            TypeUtils.typeOf(DataSettings.class),
                            "KinsokuSet",
                            "4"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getStyleSheetSet();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setStyleSheetSet((ResourceListNode<ExtendedSettings>) value);
                                }
                            },
                            TypeUtils.typeOf(ResourceListNode.class),
                            TypeUtils.typeOf(ExtendedSettings.class),
                            "StyleSheetSet",
                            "5"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getParagraphSheetSet();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // As with the other lists, the setter replaces the whole list
                                    // reference and does not merge with a list already stored.
                                    setParagraphSheetSet((ResourceListNode<FeatureSettings>) value);
                                }
                            },
                            TypeUtils.typeOf(ResourceListNode.class),
                            TypeUtils.typeOf(FeatureSettings.class),
                            "ParagraphSheetSet",
                            "6"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // Like every getter closure in this class, this reads the
                                    // field when called, so a list set after construction is the
                                    // one returned.
                                    return getTextFrameSet();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setTextFrameSet((ResourceListNode<PathProperties>) value);
                                }
                            },
                            TypeUtils.typeOf(ResourceListNode.class),
                            TypeUtils.typeOf(PathProperties.class),
                            "TextFrameSet",
                            "8"));
        }
    }
}
