/*
 * Keeps an editable list of text lines for one drawing element and writes them back to it. The
 * constructor reads the element's runs from its bounding box into the list. addLines splits
 * incoming text at separator characters and appends the pieces, removeLine drops one line by
 * position, and getLines returns the current list as an array. Nothing reaches the element until
 * applyChanges, which ends the last line with a carriage return, stores the runs and joined
 * content, syncs and repositions the annotation, and marks the element dirty. Built with a null
 * element, the editor starts empty and applyChanges throws.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextWrapper;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.FreeTextAnnotation2;
import com.belvovio.signature.internal.c.a.a.g.psd.TextParagraph2;
import com.belvovio.signature.internal.c.a.a.g.psd.TextRuns;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.core.drawing.text.runtime.UnlicensedModeException;
import com.belvovio.signature.internal.core.drawing.text.runtime.errors.InvalidStructureException;

import java.util.Iterator;

public class TextLayerEditor implements  PathRecorder
{
    /**
     * Working copy of the lines; every edit lands here, and only applyChanges copies it back to
     * the layer.
     */
    private final ItemList2<PathSource> lines;
    private final DrawingElement layer;
	
    public TextLayerEditor(DrawingElement textlayer)     
    {
        // A null layer is accepted so the editor can be built without one; the list then starts
        // empty.
        if (textlayer != null)
        {
            this.layer = textlayer;
            lines = new ItemList2<PathSource>(TextRuns.getRuns(layer.getBoundingBox()));
        }
        else
        {
            this.layer = null;
            lines = new ItemList2<PathSource>();
        }
    }
	
    @Override
    public final void applyChanges() 
    {
        if (layer == null) throw new InvalidStructureException("Text Layer not specified");

        int licenseCode = LicenseDataReader.readFlag(layer);

        // Because && binds before ||, this passes when the layer's flag is 0 and the provider
        // reports Licensed, or when the flag is 2 whatever the state. Any other case throws
        // without touching the layer.
        if (licenseCode == 0 && LicenseProvider.getCurrentState() == LicenseState.Licensed || licenseCode == 2)
        {
            // Runs before the array is taken so the padded last line is what gets stored. It also
            // guarantees at least one line, so an editor whose lines were all removed still writes
            // one paragraph.
            ensureTrailingNewline();

			PathSource[] lineArray = lines.toArray(new PathSource[0]);
			TextRuns.setRuns(layer.getBoundingBox(), lineArray);
            ((FreeTextAnnotation2)layer.getImplementation()).syncDocumentBytes(layer.getBoundingBox());
			
            // Content is built from the same array just written as runs, so the two match.
            layer.setContent(TextRuns.joinRuns(lineArray));
            ((FreeTextAnnotation2)layer.getImplementation()).repositionText(false);
			
            layer.setDirty(true);
        }
        else throw new UnlicensedModeException("Update text is supported only in licensed mode");
    }
	
    private void ensureTrailingNewline() 
    {
        PathSource lastLine;
        //cover case when all lines are removed
        if (lines.size() == 0)
        {
            lines.addItem(new TextParagraph2());
        }

        // Indexing size()-1 is valid here because the branch above made the list non-empty.
        lastLine = lines.get_Item(lines.size() - 1);
        if (!StringUtils.endsWith(lastLine.getText(), "\r"))
        {
            lastLine.setText(StringUtils.concat(new String[]{lastLine.getText(), "\r"}));
        }
    }

    @Override
    public final PathSource[]  getLines() 
    {
        return lines.toArray(new PathSource[0]);
    }
	
    @Override
    public final void addLines(PathSource line) 
    {
        // Splitting happens before any add, so one call may append several lines.
        ItemList2<PathSource> multipleLines = splitIntoLines(line);
        Iterator IEnumerator = multipleLines.getIterator();
        try
        {
            while (IEnumerator.hasNext())
            {
                PathSource lineItem = (PathSource) IEnumerator.next();
                lines.addItem(lineItem);
            }
        }
        finally{
            // Disposal sits in finally so it runs even if an add throws partway through.
            if(TypeUtils.isInstance(IEnumerator, Disposable.class)){
                ((Disposable) IEnumerator).dispose();
            }
        }
    }
	
    // a new line starts after each separator character
    private static ItemList2<PathSource> splitIntoLines(PathSource line) 
    {
        // Each character is appended to the current chunk, and a character found among
        // TextWrapper's separators closes the chunk, keeping the separator at its end. For
        // example, if '\r' is a separator, "ab\rc" yields "ab\r" then "c".
        ItemList2<PathSource> result = new ItemList2<PathSource>();

        String textChunk = StringUtils.EMPTY;
		
		for (int chunkIndex = 0; chunkIndex < line.getText().length(); chunkIndex++)
        {
            String ch = CharHelper.charToString(line.getText().charAt(chunkIndex));
            textChunk = StringUtils.concat(textChunk, ch);
            if (!StringUtils.equals(StringUtils.intersect(ch, TextWrapper.getSeparators()), StringUtils.EMPTY))
            {
                result.addItem(new TextParagraph2(line, textChunk));
                textChunk = StringUtils.EMPTY;
            }
        }

        // Keeps the piece left after the last separator. For empty input it still adds one empty
        // paragraph, so the result is never empty; text that ends in a separator adds nothing more
        // here.
        if (!(StringUtils.isEmpty(textChunk)) || StringUtils.isEmpty(line.getText()))
        {
            result.addItem(new TextParagraph2(line, textChunk));
        }

        return result;
    }
	
    @Override
    public final void removeLine(int lineID) 
    {
        // lineID is a position in the current list, so removing a line shifts the positions of all
        // lines after it.
        lines.removeAt(lineID);
    }
}
