/*
 * Turns line boxes that carry an element-type attribute into interactive form fields: buttons,
 * radio buttons, checkboxes, combo boxes and text fields, each added to the current canvas. The
 * field made by one box stays current across later boxes that share its base font name; those
 * boxes add values or list items and set the checked state. Boxes of type 214 or 212 are rendered
 * into the field's own canvas. For type 207 the text runs are gathered into a buffer and become
 * the text field's value. Both routes then clear the current field, so the next typed box starts a
 * new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Block;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphKey;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;

import java.util.Iterator;

/**
 Renderer capable of converting pages into APS canvases used by interactive forms.
 */
public class ApsPageRenderer2 extends ApsPageRenderer {
    /**
     * Field made by the last typed box; later boxes fill it in until a 214, 212 or 207 box ends
     * it.
     */
    private RenderElement currentElement;
    private boolean inTextBlock;
    private TextBuilder2 textBuffer;
    /**
     * Type code of the current field; 39 means no field is open, and each switch on it reads that.
     */
    private int currentType;
    private static final float DEFAULT_FONT_SIZE = 10.0f;
    private static final float DEFAULT_LINE_WIDTH = 10.0f;

    //#region Constructor

    public ApsPageRenderer2(RenderSession session, GenericList<Page2> pages, boolean disposeOnClose) {
        super(session, pages, disposeOnClose);
        this.currentElement = null;
        this.inTextBlock = false;
        this.textBuffer = new TextBuilder2();
        this.currentType = 39;
    }

    //#endregion

    //#region ApsPageRenderer members

    @Override
    public String getMimeType() {
        return "application/X-fop-ex-aps";
    }

    //#endregion

    //#region Private methods

    private FloatPoint readOffset(AreaContainer area) {
        float x = 0.0f;
        float y = 0.0f;

        // Attributes are in thousandths, like offsetX and offsetY; for example offsetX 72000 with
        // X_OFFSET 500 gives x = 72.5.
        if (area.hasAttribute(AnnotationKeys.X_OFFSET)) {
            x = ((int) TypeConverter.convert(area.getAttribute(AnnotationKeys.X_OFFSET), int.class)) / 1000.0f;
        }
        if (area.hasAttribute(AnnotationKeys.Y_OFFSET)) {
            y = ((int) TypeConverter.convert(area.getAttribute(AnnotationKeys.Y_OFFSET), int.class)) / 1000.0f;
        }
        return new FloatPoint(this.offsetX / 1000.0f + x, this.offsetY.get() / 1000.0f + y);
    }

    private static SizeF2 readSize(AreaContainer node) {
        return new SizeF2(((int) TypeConverter.convert(node.getAttribute(AnnotationKeys.WIDTH), int.class)) / 1000.0f, ((int) TypeConverter.convert(node.getAttribute(AnnotationKeys.HEIGHT), int.class)) / 1000.0f);
    }

    private TextStyle readBrush(AreaContainer node) {
        // With no font key the result is null: buttons then keep their own font, but combo boxes
        // and text fields are handed null. FONT_INDEX must be present whenever FONT_KEY is.
        if (node.hasAttribute(AnnotationKeys.FONT_KEY)) {
            GlyphKey key = (GlyphKey) node.getAttribute(AnnotationKeys.FONT_KEY);
            int pointSize = (int) TypeConverter.convert(node.getAttribute(AnnotationKeys.FONT_INDEX), int.class);
            return Matrix2.create(key, pointSize, key.getIndex()).toTextStyle();
        } else {
            return null;
        }
    }

    /**
     * height is the vertical midpoint of the line box, worked out in renderLineBox.
     */
    private void createElement(int annotationType, FloatPoint offset, SizeF2 size, TextStyle brush, String name, float height) {
        this.currentType = annotationType;
        // Fields other than 212 and 207 are centred vertically on the line.
        if (annotationType != 212 && annotationType != 207) {
            // Moves the field's top edge up by half its height, so its centre sits on the
            // midpoint: a midpoint of 100 and a field height of 20 give y = 90.
            offset = new FloatPoint(offset.getX(), (height - size.getHeight() / 2.0f));
        }
        switch (annotationType) {
            case 39:
                currentElement = null;
                break;
            case 212:
                // A zero-height button would be empty, so no element is made and nothing is added
                // to the canvas.
                if (size.getHeight() == 0) {
                    currentElement = null;
                } else {
                    ButtonField2 button = new ButtonField2(offset.copy(), name, size.duplicate());
                    button.getAttributes().put("draw_style", "html");
                    if (brush != null) {
                        button.setFont(brush);
                    }
                    currentElement = button;
                }
                break;
            case 209:
                currentElement = new RadioButtonField2(offset.copy(), name, ApsPageRenderer2.DEFAULT_LINE_WIDTH);
                break;
            case 208:
                currentElement = new CheckboxField2(offset.copy(), name, ApsPageRenderer2.DEFAULT_LINE_WIDTH);
                break;
            case 210:
                FormComboBox comboBox = new FormComboBox(offset.copy(), name, new GenericList<String>(), 0);
                comboBox.setFont(brush);
                comboBox.setPadding(size.duplicate());
                currentElement = comboBox;
                break;
            case 207:
                FormTextField textBox = new FormTextField(offset.copy(), name, size.duplicate(), false);
                textBox.setStyle(brush);
                currentElement = textBox;
                break;
            default:
                break;
        }
        if (currentElement != null) {
            this.getCurrentCanvas().addElement(currentElement);
        }
    }

    /**
     * Joins the text of every TextLine child in order, skipping other areas; an empty list gives
     * an empty string.
     */
    private static String joinText(GenericList<Area2> areas) {
        TextBuilder2 text = new TextBuilder2();
        Iterator iterator = areas.iterator();
        try {
            while (iterator.hasNext()) {
                Area2 child = (Area2) iterator.next();
                TextLine line = TypeConverter.cast(child, TextLine.class);

                if (line != null) {
                    text.append(line.getText());
                }
            }
        } finally {
            // The iterator is disposed in finally, so it is released even when a cast or append
            // throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return text.toString();
    }

    private static boolean isEmptyValue(AreaContainer area) {
        // Both the checked test and the combo selection below rely on this single check of the
        // value 149.
        return area.hasAttribute(AnnotationKeys.CHECKED_FLAG) &&
                ((int) area.getAttribute(AnnotationKeys.CHECKED_FLAG)) == 149;
    }

    //#endregion

    @Override
    protected void endPage(Block block) {
        // Each block after the first adds a line break, so a value that spans several blocks
        // becomes a multiline field.
        if (this.inTextBlock && this.textBuffer.getLength() != 0) {
            TypeConverter.cast(this.currentElement, FormTextField.class).setMultiline(true);
            this.textBuffer.append('\n');
        }
        super.endPage(block);
    }

    @Override
    protected void renderTextRun(TextLine line) {
        // While a 207 box is being rendered, its text goes into the buffer to become the field's
        // value and is not drawn.
        if (this.inTextBlock) {
            this.textBuffer.append(line.getText());
        } else {
            super.renderTextRun(line);
        }
    }

    @Override
    protected void renderLineBox(AreaContainer node) {
        Rectangle2 box = new Rectangle2(this.offsetX / 1000.0f, this.offsetY.get() / 1000.0f, node.getWidth() / 1000.0f, node.getHeight() / 1000.0f);
        Matrix2 m = new Matrix2();
        m.translate(0.0f, node.getTop() / 1000.0f);
        m.setOrigin(box.getBox()).transform(box);
        // top is the vertical midpoint of the transformed box; a top of 20 and a height of 12 give
        // 26.
        float top = box.getTop() + box.getHeight() / 2.0f;
        // The base font name names the group and serves as the field's id, so boxes with the same
        // name add to one field.
        String baseFontName = this.getBaseFontName((AnnotationBase) node);
        this.startGroup(baseFontName, box.getBox());
        try {
            if (node.hasAttribute(AnnotationKeys.ELEMENT_TYPE)) {
                int type = (int) node.getAttribute(AnnotationKeys.ELEMENT_TYPE);
                if (type == 39) {
                    currentElement = null;
                    currentType = type;
                } else if (type != 214 && (currentElement == null || !StringHelper.isEqual(currentElement.getId(), baseFontName))) {
                    // readOffset and readSize give fresh objects, so the copy and duplicate calls
                    // here are extra copies.
                    createElement(type, readOffset(node).copy(), readSize(node).duplicate(), readBrush(node), getFieldName((AnnotationBase) node), top);
                    if (currentElement != null) {
                        currentElement.setId(baseFontName);
                    }
                }
            }
            // A box whose FIELD_FLAGS is 149 carries a value: its joined text becomes the button
            // or radio value, or is added as a combo item.
            if (node.hasAttribute(AnnotationKeys.FIELD_FLAGS) && ((int) node.getAttribute(AnnotationKeys.FIELD_FLAGS)) == 149) {
                switch (currentType) {
                    case 212: {
                        ButtonField2 button = TypeConverter.cast(currentElement, ButtonField2.class);
                        if (button != null) {
                            button.setValue(ApsPageRenderer2.joinText(node.children));
                        }
                        break;
                    }
                    case 209: {
                        RadioButtonField2 radioButton = TypeConverter.cast(currentElement, RadioButtonField2.class);
                        if (radioButton != null) {
                            radioButton.setValue(ApsPageRenderer2.joinText(node.children));
                        }
                        break;
                    }
                    case 210: {
                        FormComboBox comboBox = TypeConverter.cast(currentElement, FormComboBox.class);
                        if (comboBox != null) {
                            // The item list is created lazily on the first value box for a combo
                            // box.
                            if (comboBox.getItems() == null) {
                                comboBox.setItems(new GenericList<String>());
                            }
                            String item = ApsPageRenderer2.joinText(node.children);
                            // The placeholder stands for an empty choice and is stored as an empty
                            // string.
                            if (StringHelper.isEqual("@{EMPTY_VALUE}", item)) {
                                item = StringHelper.EMPTY;
                            }
                            comboBox.getItems().addItem(item);
                            if (ApsPageRenderer2.isEmptyValue(node)) {
                                // The box just added is selected: if the third item carries the
                                // flag, the selected index becomes 2.
                                comboBox.setSelectedIndex(comboBox.getItems().size() - 1);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Only radio buttons and checkboxes can be checked; other current types ignore the
            // flag.
            if (ApsPageRenderer2.isEmptyValue(node)) {
                switch (currentType) {
                    case 209: {
                        RadioButtonField2 radioButton = TypeConverter.cast(currentElement, RadioButtonField2.class);
                        if (radioButton != null) {
                            radioButton.setChecked(true);
                        }
                        break;
                    }
                    case 208: {
                        CheckboxField2 checkBox = TypeConverter.cast(currentElement, CheckboxField2.class);
                        if (checkBox != null) {
                            checkBox.setChecked(true);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Render the box into the element's own canvas, then append that canvas to the current one.
            if (node.hasAttribute(AnnotationKeys.ELEMENT_TYPE) && (((int) TypeConverter.convert(node.getAttribute(AnnotationKeys.ELEMENT_TYPE), int.class)) == 214 || ((int) TypeConverter.convert(node.getAttribute(AnnotationKeys.ELEMENT_TYPE), int.class)) == 212) && currentElement != null) {
                this.beginPath();
                this.offsetY.save();
                // Offsets are zeroed so the box is drawn from the origin of the field's canvas,
                // not its position on the page.
                int oldX = this.offsetX;
                this.offsetX = 0;
                this.offsetY.set(0);
                super.renderLineBox(node);
                if (currentElement != null) {
                    // Read before restoreState, so the field keeps the canvas the box was just
                    // drawn into.
                    currentElement.setCanvas(this.getCurrentCanvas());
                }
                this.restoreState();
                this.offsetY.restore();
                // The old x offset is moved on by the box width, so content that follows goes to
                // the right of the field.
                this.offsetX = oldX + node.getWidth();
                if (currentElement != null) {
                    // Read after restoreState, so this is the enclosing canvas, which gets the
                    // field's canvas appended.
                    this.getCurrentCanvas().appendCanvas(currentElement.getCanvas());
                }
                // Resetting here stops the next box from adding to a field whose canvas is already
                // in place.
                currentElement = null;
                currentType = 39;
            } else if (node.hasAttribute(AnnotationKeys.ELEMENT_TYPE) && ((int) TypeConverter.convert(node.getAttribute(AnnotationKeys.ELEMENT_TYPE), int.class)) == 207) {
                this.inTextBlock = true;
                // inTextBlock is set only around this call, so renderTextRun buffers text from
                // this box alone.
                super.renderLineBox(node);
                this.inTextBlock = false;
                FormTextField textBox = TypeConverter.cast(this.currentElement, FormTextField.class);
                if (textBox != null) {
                    textBox.setValue(this.textBuffer.toString());
                }
                // The buffer is cleared so the next text field starts empty.
                this.textBuffer.setLength(0);
                this.currentElement = null;
                this.currentType = 39;
            } else {
                super.renderLineBox(node);
            }
        } finally {
            // endGroup runs in finally, matching startGroup even when rendering throws.
            this.endGroup();
        }
    }
}
