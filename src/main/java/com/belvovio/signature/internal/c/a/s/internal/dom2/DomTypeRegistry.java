/*
 * Builds the set of script bindings for DOM, HTML and CSS objects. run creates one new instance of
 * each of 111 binding classes and passes each to attachChild in a fixed order. The registered
 * children include ElementProxy for ElementNode, NodeListProxy for ItemList, DomConfigurationProxy
 * for Settings, DocumentTypeProxy2 for NotationNode and NodeProxy2 for HtmlElement. Each of these
 * declares a delegate type and, where it has members, casts the script target to that type inside
 * invokeDefault. The registry declares no fields of its own, so everything it sets up is held
 * through attachChild.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.css.bindings.ComputedStyleBinding;
import com.belvovio.signature.internal.css.bindings.CssCounterBinding;
import com.belvovio.signature.internal.css.bindings.CssDeclarationBinding;
import com.belvovio.signature.internal.c.a.s.internal.cssbindings.CssFontFaceRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssImportRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssMediaRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssPageRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssPrimitiveValueBinding;
import com.belvovio.signature.internal.css.bindings.CssRectBinding;
import com.belvovio.signature.internal.css.bindings.CssRgbColorBinding;
import com.belvovio.signature.internal.css.bindings.CssRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssRuleListBinding;
import com.belvovio.signature.internal.css.bindings.CssStyleBinding;
import com.belvovio.signature.internal.css.bindings.CssStyleRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssStyleSheetBinding;
import com.belvovio.signature.internal.css.bindings.CssUnknownRuleBinding;
import com.belvovio.signature.internal.css.bindings.CssValueBinding;
import com.belvovio.signature.internal.css.bindings.CssValueListBinding;
import com.belvovio.signature.internal.css.bindings.DomImplementationBinding;
import com.belvovio.signature.internal.css.bindings.EncodingBinding;
import com.belvovio.signature.internal.css.bindings.MediaListBinding;
import com.belvovio.signature.internal.css.bindings.OverrideStyleBinding;
import com.belvovio.signature.internal.css.bindings.StyleBinding;
import com.belvovio.signature.internal.css.bindings.StyleSheetListBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.AlignedDivElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.AnchorElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.AppletElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.dom.BaseElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.BodyBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.BrBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.DListBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.DirectoryElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.dom.FieldSetBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.FontBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.FormElement2;
import com.belvovio.signature.internal.c.a.s.internal.dom.FormElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.HRElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.HeadElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HeadingElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlAnchorElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlAreaElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlButtonElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlCollection;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlDefaultElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlDocumentAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlFontElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlHeadingElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlHtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlInputElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlListElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlParagraphElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlSelectElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlStyleElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlTableCellElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlTableColElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlTableElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlTableRowElementAccessor;
import com.belvovio.signature.internal.c.a.s.internal.dom.IFrameBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.IFrameElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.ImageElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.IsIndexElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.LabelElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.LegendBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.LinkElement2;
import com.belvovio.signature.internal.c.a.s.internal.dom.MapElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.dom.MenuElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.MetaElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.ModBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.NamedNodeCollection;
import com.belvovio.signature.internal.c.a.s.internal.dom.ObjectElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.dom.OptGroupElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.dom.OptionBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.OrderedListElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.ParamElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.QuoteBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.ScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.dom.TableCellElementBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.TableElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.dom.TextAreaBinding;
import com.belvovio.signature.internal.c.a.s.internal.dom.TextAreaElementWrapper;
import com.belvovio.signature.internal.c.a.s.internal.proxies.DomEventProxy;
import com.belvovio.signature.internal.c.a.s.internal.markup.ElementResolver;
import com.belvovio.signature.internal.c.a.s.internal.markup.HtmlTagFormatter;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ScriptObject2;

/**
 * Extends ScriptObject2 and adds only run, so the attach list below is its whole behaviour.
 */
public class DomTypeRegistry extends ScriptObject2 {
    @Override
    public void run() {
        // Every call to run constructs fresh instances; none are cached or shared between calls.
        // DomEventProxy is the only entry at the top that comes from the proxies package.
        attachChild(new DomEventProxy());
        // From here down to NodeProxy2, the classes have no import, so each one is in this same
        // dom2 package.
        attachChild(new NodeProxy());
        // ElementProxy handles ElementNode targets: tag name, attribute and namespace-attribute
        // members, tag-name searches, and element child and sibling lookups.
        attachChild(new ElementProxy());
        attachChild(new DocumentBinding());
        attachChild(new NodeListBinding());
        attachChild(new CharacterDataBinding());
        // DomConfigurationProxy maps setParameter, getParameter, canSetParameter and
        // parameterNames onto setSetting, getSetting, isValidSetting and getNames of a Settings
        // object.
        attachChild(new DomConfigurationProxy());
        attachChild(new EmptyNodeProxy());
        attachChild(new CssWriter());
        attachChild(new DomImplementationSourceProxy());
        attachChild(new PropertyMember());
        attachChild(new AttrProxy());
        // NodeListProxy handles ItemList targets with item(index) and length, wrapping items as
        // DomNode.
        attachChild(new NodeListProxy());
        attachChild(new CssCallback());
        // DocumentTypeProxy, DocumentTypeProxy2 and DocumentTypeBinding are separate classes, and
        // all three are attached.
        attachChild(new DocumentTypeProxy());
        attachChild(new NamedNodeMapProxy());
        // DocumentTypeProxy2 handles NotationNode targets with six property getters and reports
        // XmlNode as its extension type.
        attachChild(new DocumentTypeProxy2());
        attachChild(new AdjustValue());
        attachChild(new CffFdSelectReader());
        attachChild(new TypeInfoBinding());
        attachChild(new DocumentFragmentProxy());
        attachChild(new DocumentTypeBinding());
        attachChild(new CommentProxy());
        attachChild(new ExtensionBase());
        attachChild(new ProcessingInstructionProxy());
        attachChild(new GlyphBuilder());
        attachChild(new HandleBinding());
        attachChild(new HtmlElementBinding());
        // NodeProxy2 registers no members; it only declares HtmlElement as its delegate type and
        // HtmlElement2 as its extension type. NodeProxy, attached near the top, is a different
        // class.
        attachChild(new NodeProxy2());
        // ElementResolver, and later HtmlTagFormatter, come from the markup package. Every entry
        // between them is imported from the internal dom package.
        attachChild(new ElementResolver());
        attachChild(new FormElement2());
        attachChild(new FieldSetBinding());
        attachChild(new HtmlFontElement());
        attachChild(new HtmlAnchorElement());
        attachChild(new HtmlAreaElementAccessor());
        attachChild(new BrBinding());
        attachChild(new HtmlDocumentAccessor());
        attachChild(new NamedNodeCollection());
        attachChild(new AnchorElementBinding());
        attachChild(new IFrameBinding());
        attachChild(new FontBinding());
        attachChild(new MenuElement());
        attachChild(new HeadingElement());
        attachChild(new AppletElementWrapper());
        attachChild(new HtmlDefaultElementAccessor());
        attachChild(new DirectoryElementWrapper());
        attachChild(new FormElementBinding());
        attachChild(new BodyBinding());
        attachChild(new HtmlTableRowElementAccessor());
        attachChild(new TableCellElementBinding());
        attachChild(new OrderedListElement());
        attachChild(new HtmlInputElementAccessor());
        attachChild(new HtmlParagraphElement());
        attachChild(new ModBinding());
        attachChild(new IFrameElementBinding());
        attachChild(new ParamElement());
        attachChild(new DListBinding());
        attachChild(new MapElementWrapper());
        attachChild(new LabelElementBinding());
        attachChild(new HtmlHeadingElement());
        attachChild(new AlignedDivElement());
        attachChild(new HtmlSelectElement());
        attachChild(new MetaElement());
        attachChild(new TableElementWrapper());
        attachChild(new OptGroupElementWrapper());
        attachChild(new HtmlTableCellElementAccessor());
        attachChild(new HtmlStyleElementAccessor());
        attachChild(new QuoteBinding());
        attachChild(new HtmlTableElement());
        attachChild(new ScriptElement());
        attachChild(new HtmlTableColElementAccessor());
        // TextAreaBinding here and TextAreaElementWrapper below are two distinct classes, and both
        // are attached.
        attachChild(new TextAreaBinding());
        attachChild(new HtmlCollection());
        attachChild(new HtmlHtmlElement());
        attachChild(new BaseElementBinding());
        attachChild(new LinkElement2());
        attachChild(new LegendBinding());
        attachChild(new OptionBinding());
        attachChild(new ObjectElementWrapper());
        attachChild(new HtmlButtonElement());
        attachChild(new IsIndexElement());
        attachChild(new HRElementBinding());
        attachChild(new TextAreaElementWrapper());
        attachChild(new ImageElementBinding());
        attachChild(new HeadElement());
        attachChild(new HtmlListElement());
        attachChild(new HtmlTagFormatter());
        // The remaining entries are CSS bindings. All of them come from css.bindings except the
        // last one, CssFontFaceRuleBinding, which is imported from cssbindings.
        attachChild(new ComputedStyleBinding());
        attachChild(new CssCounterBinding());
        attachChild(new CssRuleBinding());
        attachChild(new CssRuleListBinding());
        attachChild(new CssValueBinding());
        attachChild(new MediaListBinding());
        attachChild(new CssRectBinding());
        attachChild(new CssRgbColorBinding());
        attachChild(new EncodingBinding());
        attachChild(new StyleBinding());
        attachChild(new CssImportRuleBinding());
        attachChild(new CssMediaRuleBinding());
        attachChild(new CssPageRuleBinding());
        attachChild(new CssPrimitiveValueBinding());
        attachChild(new CssDeclarationBinding());
        attachChild(new CssStyleRuleBinding());
        attachChild(new CssUnknownRuleBinding());
        attachChild(new CssStyleSheetBinding());
        attachChild(new CssValueListBinding());
        attachChild(new StyleSheetListBinding());
        attachChild(new OverrideStyleBinding());
        attachChild(new DomImplementationBinding());
        attachChild(new CssStyleBinding());
        // A new binding class is attached by run only if it is added to this list; constructing it
        // anywhere else does not make it part of this set.
        attachChild(new CssFontFaceRuleBinding());
    }
}
