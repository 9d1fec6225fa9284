/*
 * Converts math content between the markup model's MathElement2 and the IMathElement tree in both
 * directions. toMathElement feeds each named child through MathElementConverter.addElementTo into
 * a list and then collapses the list. The from and append methods go the other way: they wrap an
 * element as an unsized MathArgument when needed, then write its children plus an optional
 * argument size into a MathElement2.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ArgSize;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

import java.util.Iterator;

class MathElementConverter2 {
    public static IMathElement toMathElement(MathElement2 value, PresentationContext4 presentationContext) {
        // Null, missing or empty children give null, as does a list that is still empty after
        // conversion.
        if ((value == null) || (value.getElements() == null) || (value.getElements().size() == 0)) {
            return null;
        }

        MathElementList list = new MathElementList(value.getElements().size());
        Iterator iterator = value.getElements().iterator();
        try {
            while (iterator.hasNext()) {
                MathElementConverter.addElementTo((NamedValue) iterator.next(), list, presentationContext);
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (list.getCount() == 0) {
            return null;
        }

        // A single converted element is returned directly, and two or more are wrapped in a
        // MathBlock.
        if (list.getCount() == 1) {
            return list.get_Item(0);
        }

        return new MathBlock(list);
    }

    /**
     * firstByte is an out-parameter whose slot 0 receives the argument size value, or an empty
     * Nullable when there is none. value must be non-null here, because its ArgSize is read before
     * toMathElement's null check runs.
     */
    public static IMathElement toMathElementWithFirstByte(MathElement2 value,
                                                          Nullable<Byte>[] firstByte, PresentationContext4 presentationContext) {
        if ((value.getArgSize() == null) || (value.getArgSize().getArgument() == null)) {
            firstByte[0] = new Nullable<Byte>();
        } else {
            firstByte[0] = new Nullable<Byte>(Byte.valueOf(value.getArgSize().getArgument().getValue()));
        }

        return toMathElement(value, presentationContext);
    }

    public static MathElement2 fromMathElement(IMathElement mathElement, ExportContext exportContext) {
        return fromMathNode(MathArgument.createUnsized(mathElement), exportContext);
    }

    public static MathElement2 fromMathNode(MathArgument mathNode, ExportContext exportContext) {
        if (mathNode == null) {
            return null;
        }
        MathElement2 documentMathElement = new MathElement2();
        appendMathNode(documentMathElement, mathNode, exportContext);
        return documentMathElement;
    }

    public static MathElement2 appendMathElement(MathElement2 documentMathElement,
                                                 IMathElement mathElement, ExportContext exportContext) {
        return appendMathNode(documentMathElement, MathArgument.createUnsized(mathElement), exportContext);
    }

    public static MathElement2 appendMathNode(MathElement2 documentMathElement,
                                              MathArgument mathNode, ExportContext exportContext) {
        // A node with no element leaves documentMathElement unchanged, including its ArgSize.
        if ((mathNode.getElement() != null)) {
            // Composite elements are flattened: each child is wrapped and added on its own instead
            // of adding the composite as one element.
            if (((MathElementBase)mathNode.getElement()).isComposite()) {
                Iterator iterator = TypeHelper.tryCast(mathNode.getElement(), IGenericEnumerable.class).iterator();
                try {
                    while (iterator.hasNext()) {
                        documentMathElement.addElement(MathElementConverter.wrapMathElement((IMathElement) iterator.next(), exportContext));
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            } else

            {
                documentMathElement.addElement(MathElementConverter.wrapMathElement(mathNode.getElement(), exportContext));
            }

            byte size = mathNode.getArgumentSize();
            // A size of 0 clears any existing ArgSize. Any other size, such as 2, is written as an
            // ArgSize holding a MathValue of 2.
            if (size == 0) {
                documentMathElement.setArgSize((ArgSize) null);
            } else {
                ArgSize argSize = new ArgSize();
                MathValue mathValue = new MathValue();
                mathValue.setValue(size);
                argSize.setArgument(mathValue);
                documentMathElement.setArgSize(argSize);
            }
        }

        return documentMathElement;
    }
}
