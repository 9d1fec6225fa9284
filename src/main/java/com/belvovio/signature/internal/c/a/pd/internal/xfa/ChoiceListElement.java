/*
 * Renders a choice list as a combo box. layoutChoiceList reads the items lists found through the
 * data binding and splits them into saved values and displayed texts. It then finds the entry that
 * matches the user's value and adds the field and its canvases to the page collection. The user
 * value comes from the bound element's value attribute, or from the string given to setValue when
 * that attribute is absent. resolveLayout and createBox supply no size or canvas, so all rendering
 * happens in layoutChoiceList.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ErrorHandler;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.binding.DataBinding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Choice list element.
 */
public class ChoiceListElement extends FormElement2 {
    private static final Logger log = DebugLog.getLogger(ChoiceListElement.class.getName());

    /**
     * Fallback user value, read only when the bound element has no value attribute; null until
     * setValue is called.
     */
    private String value = null;

    public ChoiceListElement() {
        PropertyFactory.createObject(this, "commitOn", TypeConverter.box(FormValueMapper.PositionKind.defaultValue));
        PropertyFactory.createObject(this, "open", TypeConverter.box(FormValueMapper.WhenKind.defaultValue));
        PropertyFactory.createBoolean(this, "textEntry", false);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    /** {@inheritDoc} */
    @Override
    public TemplateElement copy() {
        return new ChoiceListElement();
    }

    public static String getElementName() {
        return "choiceList";
    }

    /**
     * Returns user data node value.
     *
     * @return User data node value.
     */
    String getValue4() {
        return this.value;
    }

    /**
     * Sets user data node value.
     *
     * @param value User data node value.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /** {@inheritDoc} */
    @Override
    public String getTagName() {
        return getElementName();
    }

    /** {@inheritDoc} */
    @Override
    SizeF2 resolveLayout(XfaElement node, LayoutContext container) {
        // An empty size means this element takes no layout space of its own.
        return SizeF2.Empty;
    }

    /** {@inheritDoc} */
    @Override
    Canvas createBox(Rectangle2 rect, float rotate) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void layoutChoiceList(Canvas box, Canvas box2, ApsPageCollection pages, FloatPoint point, SizeF2 size) {
        try {
            DataBinding db = TypeConverter.cast(this.getBinding(), DataBinding.class);

            // Convert node set to string list.
            GenericList items = new GenericList();
            GenericList<ItemNode> selected = new GenericList<ItemNode>();
            // -1 means no selection; if no match is found it stays -1 and the field shows an empty
            // value.
            int selectedIndex = -1;

            // Without a data binding nothing is added to the pages.
            if (db != null) {
                NodeList2 itemList = db.select("..#items[*]");
                GenericList<TemplateElement> selectedChildren = new GenericList<TemplateElement>();
                GenericList<ItemNode> rejected = new GenericList<ItemNode>();

                ValueNode valueNode = TypeConverter.cast(db.getElement().findAttribute("value"), ValueNode.class);
                String userState = (valueNode != null) ? valueNode.getText() : this.value;

                ParaElement paraElement = TypeConverter.cast(db.findChild(ParaElement.tagName()), ParaElement.class);

                for (Object itemNode : itemList.getNodes()) {
                    ItemNode itemChild = (ItemNode) itemNode;
                    // Check 'save' attribute.
                    Bindable saveBinding = (Bindable) itemChild.getAttributes().getItem("save");
                    boolean save = TypeConverter.unbox(saveBinding.getValue(), boolean.class);
                    // A save list is read as saved values only when there is more than one items
                    // list; a lone list supplies the display texts even if marked save. Example:
                    // list A (save false, texts Red, Green) and list B (save true, values r, g)
                    // with user value g give selectedIndex 1, the position of g in B.
                    if (save && itemList.getNodes().size() != 1) {
                        // Saved values: find the index of the user's value.
                        for (Object child : itemChild.getChildren().getNodes()) {
                            TemplateElement subItem = (TemplateElement) child;
                            if (!StringHelper.isNullOrEmpty(userState)
                                    && StringHelper.equals(userState, ValueNode.extractText(subItem))) {
                                // The position inside the saved list is later used to index the
                                // displayed texts, so the two lists must line up entry for entry.
                                selectedIndex = itemChild.getChildren().getNodes().indexOf(subItem);
                                break;
                            }
                        }
                        // Saved values never become display texts.
                        continue;
                    }

                    // Displayed texts.
                    for (Object child : itemChild.getChildren().getNodes()) {
                        items.addItem(ValueNode.extractText((TemplateElement) child));
                    }
                }

                // Fallback when no saved value matched: compare the user value with the displayed
                // texts themselves.
                if (selectedIndex == -1 && !StringHelper.isNullOrEmpty(userState)) {
                    for (Object item : items) {
                        String st = (String) item;
                        if (StringHelper.equals(userState, st)) {
                            // indexOf returns the first equal text, so duplicate texts resolve to
                            // the earliest one.
                            selectedIndex = items.indexOf(st);
                            break;
                        }
                    }
                }

                float rotate = TypeConverter.unbox(db.findAttribute("rotate").getValue(), float.class);

                // The field starts with no selection (-1); the real index is set after the layout
                // box is known.
                FormComboBox field = new FormComboBox(FloatPoint.origin.copy(), db.getSize(), items, -1);

                ValidationRules validation = TypeConverter.cast(db.findChild(ValidationRules.getTypeKey()), ValidationRules.class);
                applyValidation(validation, field);

                // The layout box uses the binding's rotate attribute, and its location and size
                // then position the field.
                Rectangle2 box1 = layoutBox(pages, point.copy(), size.duplicate(), rotate, true).getBox();
                field.setSelectedIndex(selectedIndex);
                // The shown value is the selected text passed through resolveLabel, or an empty
                // string when nothing is selected.
                field.setValue(resolveLabel((selectedIndex != -1) ? (String) items.getItem(selectedIndex) : ""));
                field.copyPositionTo(box1.getLocation().copy());
                field.setPadding(box1.getSize().duplicate());
                field.setCanvas(box);
                field.setWidth(rotate);
                field.setVisible(!this.isHidden());
                this.applyParaStyle(paraElement, field);

                // The field is added before its canvases, and box2 is added only when it is
                // present.
                pages.addElement(field);
                pages.addElement(box);
                if (box2 != null) {
                    pages.addElement(box2);
                }
            }
        } catch (RuntimeException e) {
            // A runtime failure anywhere in the layout, for example a cast that fails, is logged
            // at INFO and passed to ErrorHandler instead of propagating.
            log.log(Level.INFO, "Exception occur ", e);
            ErrorHandler.handleError(e);
        }
    }

    @Override
    public String[] getChildNames() {
        return new String[]{BorderElement.getTagName5(), ExtrasStyle.tagName(), MarginElement.tagName()};
    }
}
