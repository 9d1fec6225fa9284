/*
 * Serialises either a single math block or a whole math paragraph as tab-indented UTF-8 MathML
 * with a byte order mark. Both methods follow the same order: configure the writer, declare the
 * math namespace, write the display attribute, push a flag on a BooleanStateStack shared with
 * MathMlWriter, let MathMlWriter emit the content, close the element and finish. The flag is
 * popped and the XML output disposed in finally blocks, so both happen even when writing throws.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlOutput;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriterSettings;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class MathMlConverter {
    public final void writeMathBlock(IMathBlock iMathBlock, Stream2 stream) {
        final BooleanStateStack booleanStateStack = new BooleanStateStack();
        // Depth is set to 1 just before the display attribute is chosen, so the test below
        // compares against this starting depth.
        booleanStateStack.setDepth(1);
        final XmlWriterSettings xmlWriterSettings = new XmlWriterSettings();
        xmlWriterSettings.setIndent(true);
        xmlWriterSettings.setIndentChars("\t");
        xmlWriterSettings.setEncoding(Encoding2.getUtf8Bom());
        final XmlOutput create = XmlOutput.create(stream, xmlWriterSettings);
        try {
            create.declareNamespace("math", "http://www.w3.org/1998/Math/MathML");
            create.writeAttribute("display", (booleanStateStack.getDepth() == 1) ? "block" : "inline");
            // MathMlWriter sees the pushed flag through the shared stack for as long as write
            // runs. Here the flag is always true, while writeMathParagraph pushes true only for a
            // single block.
            booleanStateStack.push(true);
            try {
                new MathMlWriter(create, booleanStateStack).write(iMathBlock);
                // Closing the outermost element and then finishing the output must both happen
                // before the finally block disposes of it.
                create.writeEndElement();
                create.finish();
            } finally {
                booleanStateStack.pop();
            }
        } finally {
            if (create != null) {
                create.dispose();
            }
        }
    }
    
    public final void writeMathParagraph(final IMathParagraph mathParagraph, final Stream2 stream) {
        final BooleanStateStack booleanStateStack = new BooleanStateStack();
        booleanStateStack.setDepth(1);
        final XmlWriterSettings xmlWriterSettings = new XmlWriterSettings();
        xmlWriterSettings.setIndent(true);
        xmlWriterSettings.setIndentChars("\t");
        xmlWriterSettings.setEncoding(Encoding2.getUtf8Bom());
        final XmlOutput create = XmlOutput.create(stream, xmlWriterSettings);
        try {
            create.declareNamespace("math", "http://www.w3.org/1998/Math/MathML");
            create.writeAttribute("display", (booleanStateStack.getDepth() == 1) ? "block" : "inline");
            // An empty paragraph skips the content and the flag push, but it still gets the
            // display attribute and its element is still closed.
            if (mathParagraph.getCount() > 0) {
                String alignment = null;
                // Justification 1 maps to left, 2 to right, and 3 and 4 to center; any other value
                // leaves alignment null.
                switch (mathParagraph.getJustification()) {
                    case 1:
                        alignment = "left";
                        break;
                    case 2:
                        alignment = "right";
                        break;
                    case 3:
                    case 4:
                        alignment = "center";
                        break;
                    default:
                        break;
                }
                // The flag is true only for a one-block paragraph, which is written directly. With
                // two or more blocks the flag is false and the blocks go into a table.
                booleanStateStack.push(mathParagraph.getCount() == 1);
                try {
                    final MathMlWriter mathMlWriter = new MathMlWriter(create, booleanStateStack);
                    // For example, three blocks produce one mtable carrying the column alignment,
                    // with three mtr rows that each hold one mtd containing one block.
                    if (mathParagraph.getCount() > 1) {
                        create.writeStartElement("mtable");
                        create.writeAttribute("columnalign", alignment);
                        final Iterator enumerator = mathParagraph.iterator();
                        try {
                            while (enumerator.hasNext()) {
                                final IMathBlock mathBlock = (IMathBlock)enumerator.next();
                                create.writeStartElement("mtr");
                                create.writeStartElement("mtd");
                                mathMlWriter.write(mathBlock);
                                create.writeEndElement();
                                create.writeEndElement();
                            }
                        } finally {
                            // The iterator is disposed only when it implements IDisposable. The
                            // check sits in finally, so it still runs if a block fails.
                            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                                ((IDisposable)enumerator).dispose();
                            }
                        }
                        create.writeEndElement();
                    } else {
                        mathMlWriter.write(mathParagraph.get_Item(0));
                    }
                } finally {
                    booleanStateStack.pop();
                }
            }
            create.writeEndElement();
            create.finish();
        } finally {
            if (create != null) {
                create.dispose();
            }
        }
    }
}
