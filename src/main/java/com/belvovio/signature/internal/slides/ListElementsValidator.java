/*
 * Classifies and reshapes ODF list markup found inside a frame's text box. isTextBoxList uses the
 * frame's flags, the generator string and the shape of the children to decide whether a text box
 * holds only single-item lists. flattenListElements unwraps such lists, replacing each with its
 * sole content entry. Both apply the same structural tests, but where isTextBoxList answers false,
 * flattenListElements throws InvalidOperationException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.lang.TypeUtils;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextParagraph2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ListElementsValidator {


    static public boolean isOpenOfficeDocument(String generator)
    {
        // A null or empty generator counts as an OpenOffice document, as does one starting with
        // either prefix below; any other value yields false.
        if (StringHelper.isNullOrEmpty(generator))
            return true;

        if(!StringHelper.startsWith(generator, "OpenOffice/4") && !StringHelper.startsWith(generator, "OpenOffice.org_project/4"))
            return false;

        return true;
    }

    static public boolean isOpenOffice680(String generator)
    {
        if (StringHelper.startsWith(generator, "OpenOffice.org_project/680m"))
            return true;

        return false;
    }

    static public boolean isTextBoxList(DrawingShape3 frameElementData, ContentElement textBoxElement, String generator)
    {
        if (frameElementData == null)
            throw new ArgumentNullException("frameElementData");

        if (textBoxElement == null)
            throw new ArgumentNullException("textBoxElement");

        if (frameElementData.getUserTransformed() != 1)
            return false;

        if (frameElementData.getPresentationClass() != 2)
            return false;

        // This runs before the 680m test, so a null or empty generator returns false here and
        // never reaches isOpenOffice680; a generator starting "OpenOffice.org_project/680m"
        // matches neither prefix there and goes on to pass the next test.
        if (isOpenOfficeDocument(generator))
            return false;

        if (!isOpenOffice680(generator))
            return false;

        // A text box with no children is rejected rather than accepted as holding only lists.
        if (textBoxElement.getChildren().size() == 0)
            return false;

        Iterator<NamedValue> iterator = textBoxElement.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue item = iterator.next();
                // Every child must be a "list" with exactly one item whose content has exactly one
                // entry; the first child that breaks this makes the result false.
                if (!"list".equals(item.getName()))
                    return false;

                ListElement2 listElement = (ListElement2)item.getElement();
                if (listElement.getListItems().length != 1)
                    return false;

                TextParagraph2 listItems = listElement.getListItems()[0];
                if ( listItems.getContent().size() != 1)
                    return false;

                // A sole paragraph whose first element is named "_TEXT" disqualifies the box;
                // empty paragraphs, other first elements and non-paragraph entries such as nested
                // lists pass.
                if ("p".equals(listItems.getContent().get_Item(0).getName()))
                {
                    OdfTextContainer container = (OdfTextContainer)listItems.getContent().get_Item(0).getElement();
                    if (container.getElements().size() >= 1 && "_TEXT".equals(container.getElements().get_Item(0).getName()))
                        return false;
                }
            }

            return true;
        }
        finally
        {
            // Runs on every exit, including the early returns inside the loop, and disposes the
            // iterator only when it implements IDisposable.
            if (TypeUtils.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    static public List<NamedValue> flattenListElements(IGenericList<NamedValue> elementsList)
    {
        // Callers must pass a non-empty list: null throws ArgumentNullException and an empty list
        // throws ArgumentException.
        if (elementsList == null)
            throw new ArgumentNullException("elementsList");

        if (elementsList.size() == 0)
            throw new ArgumentException("elementsList");

        // Each input entry yields exactly one output entry, in the same order, so the input size
        // is the final size.
        List<NamedValue> result = new List<NamedValue>(elementsList.size());

        Iterator<NamedValue> iterator = elementsList.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue item = iterator.next();
                if (!"list".equals(item.getName()))
                    throw new InvalidOperationException();

                ListElement2 listElement = (ListElement2)item.getElement();
                if (listElement.getListItems().length != 1)
                    throw new InvalidOperationException();

                TextParagraph2 listItem = listElement.getListItems()[0];
                if (listItem.getContent().size() != 1)
                    throw new InvalidOperationException();

                if (listItem.getContent().size() != 1)
                    throw new InvalidOperationException();

                // The sole content entry must be a paragraph or a nested list; anything else
                // throws.
                if (!"p".equals(listItem.getContent().get_Item(0).getName()) && !"list".equals(listItem.getContent().get_Item(0).getName()))
                    throw new InvalidOperationException();

                // The outer list element is not added to the result, so a nested list takes over
                // its style name to keep it in the output.
                if ("list".equals(listItem.getContent().get_Item(0).getName()))
                {
                    ((ListElement2)listItem.getContent().get_Item(0).getElement()).setStyleName(listElement.getStyleName());
                }

                result.addItem(listItem.getContent().get_Item(0));
            }
        }
        finally
        {
            if (TypeUtils.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return result;
    }
}
