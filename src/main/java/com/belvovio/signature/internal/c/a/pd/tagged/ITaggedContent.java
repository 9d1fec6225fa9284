/*
 * Declares the contract for building a tagged PDF logical structure. It gives access to the
 * structure tree root, the root element and the structure text state, sets the document-wide
 * language and title, and has a factory method for each supported element type. The factories
 * return concrete types grouped by package into grouping, bls and ils kinds, plus figure, formula
 * and form. The interface itself says nothing about where a newly created element is attached.
 */
package com.belvovio.signature.internal.c.a.pd.tagged;

import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructTreeRootElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FigureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FormElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FormulaElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureTextState;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.HeaderElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ListElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ParagraphElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTBodyElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTDElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTFootElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTHElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTHeadElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTRElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.ArtElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.BlockQuoteElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.CaptionElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.DivElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.IndexElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.NonStructElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.PartElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.PrivateElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.SectElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.TOCElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.TOCIElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.AnnotElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.BibEntryElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.CodeElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.LinkElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.NoteElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.QuoteElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.ReferenceElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.RubyElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.SpanElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.WarichuElement;

public interface ITaggedContent {
    /**
     * Gives access to the StructureTextState type from the elements package, the one piece of text
     * state this contract exposes beside the tree.
     */
    StructureTextState getStructureTextState();

    /**
     * Two separate accessors are declared: this one returns the StructTreeRootElement type, while
     * getRootElement returns a StructureElement, so the contract allows different objects for the
     * tree root and the element returned as root.
     */
    StructTreeRootElement getStructTreeRootElement();

    StructureElement getRootElement();

    /**
     * Language and title are document-wide values taken as plain strings; the contract states no
     * rule for null or empty input.
     */
    void setLanguage(String value);

    void setTitle(String value);

    /**
     * Factory methods for the grouping package types run from here through createPrivateElement;
     * each takes no argument and returns the concrete element type, so callers need no cast.
     */
    PartElement createPartElement();

    ArtElement createArtElement();

    SectElement createSectElement();

    DivElement createDivElement();

    BlockQuoteElement createBlockQuoteElement();

    CaptionElement createCaptionElement();

    TOCElement createTOCElement();

    TOCIElement createTOCIElement();

    IndexElement createIndexElement();

    NonStructElement createNonStructElement();

    PrivateElement createPrivateElement();

    /**
     * Block-level types from the bls package follow: paragraph, header, list and the table family.
     */
    ParagraphElement createParagraphElement();

    HeaderElement createHeaderElement();

    /**
     * Overload that takes a heading level as an int, beside the no-argument form above; no valid
     * range for the level is declared here.
     */
    HeaderElement createHeaderElement(int level);

    ListElement createListElement();

    TableElement createTableElement();

    /**
     * Head, body, foot, row, header cell and data cell each have their own factory, separate from
     * createTableElement, so each part of a table comes from its own call.
     */
    TableTHeadElement createTableTHeadElement();

    TableTBodyElement createTableTBodyElement();

    TableTFootElement createTableTFootElement();

    TableTRElement createTableTRElement();

    TableTHElement createTableTHElement();

    TableTDElement createTableTDElement();

    /**
     * Inline types from the ils package start here and continue through createWarichuElement.
     */
    SpanElement createSpanElement();

    QuoteElement createQuoteElement();

    NoteElement createNoteElement();

    ReferenceElement createReferenceElement();

    BibEntryElement createBibEntryElement();

    CodeElement createCodeElement();

    LinkElement createLinkElement();

    AnnotElement createAnnotElement();

    RubyElement createRubyElement();

    WarichuElement createWarichuElement();

    /**
     * The last three factories return types from the elements package itself rather than from one
     * of its subpackages.
     */
    FigureElement createFigureElement();

    FormulaElement createFormulaElement();

    FormElement createFormElement();
}
