/*
 * Collects script bindings for DOM, HTML, SVG, CSS, XPath, traversal and canvas interfaces under
 * the extension name DOMNameExtensions. The HtmlContext given to the constructor goes straight to
 * the base class. register() then builds each binding from whatever getContext() returns and hands
 * it to addExtension, in a fixed sequence of 254 calls. Within most families, classes named for a
 * general interface are added before those named for its more specific forms. addExtension and
 * getContext are inherited, so this class supplies only the list of bindings and its sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.domaccess;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlContext;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.AnchorElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.AreaElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.AttrBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.BaseFontElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.BlobBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CDATASectionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSCharsetRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSImportRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSPageRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSPrimitiveValueBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSStyleDeclarationBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSValueBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CSSValueListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CanvasContext2DAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CanvasGradientBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CanvasPatternBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CharacterDataBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CollectionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CommentBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CounterBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssFontFaceRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssMediaRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssNamespaceRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssPropertyMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssRuleListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssStyleRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CssStyleSheetBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CurvetoCubicAbsPathSegMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CurvetoCubicRelBinder;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CurvetoCubicSmoothRelPathSegMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.CurvetoQuadraticAbsBinder;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DOMImplementationBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DListElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DataListElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DirectoryElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DivElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DivElementBinding2;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DocumentBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DocumentFragmentBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DocumentTypeBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DomErrorBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DomExceptionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DomImplementationSourceBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DomLocatorBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DomStringListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.DomTokenListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.ElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.EmbedElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.EntityBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.EntityReferenceBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.EventBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.EventTargetBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FEGaussianBlurElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FEImageElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FEMergeElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FEMergeNodeElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FEOffsetElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FESpotLightElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FETileElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FieldSetElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FontElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FormElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FrameElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.FrameSetElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLCanvasElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLLinkElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLOptGroupElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLParamElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLQuoteElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLTableRowElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLTableSectionElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HTMLUListElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HeadingElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlAudioElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlBaseElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlBodyElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlBrElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlButtonElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlDocumentBinder;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlElementBinder;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlHeadElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlHrElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlHtmlElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlImageElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlLabelElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlLiElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlMapElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlMediaElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlMenuElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlModElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlOListElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlObjectElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlOptionsCollectionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlParagraphElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlPreElementPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlScriptElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlSelectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlSourceElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlStyleElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlTableCaptionElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlTableColElementPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlTableElementAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlTextAreaElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.HtmlVideoElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.IFrameElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.ImageDataBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.IsIndexElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.LegendElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.LinetoAbsPathSegMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.LinetoRelBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.LocationBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.MediaListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.MetaElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.NamedNodeMapBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.NodeBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.NodeFilterBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.NodeIteratorBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.NodeListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.NotationBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.OptionElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.Path2DBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.PathSegBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.PatternElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.PolygonElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.ProcessingInstructionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.RGBColorBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.RangeBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.RectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAngleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedAngleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedBooleanBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedEnumerationBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedIntegerBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedLengthBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedLengthListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedStringBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGAnimatedTransformListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGClipPathElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGColorBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGColorProfileRuleBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGComponentTransferFunctionElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGCursorElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGDocumentBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGEllipseElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGExceptionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFEBlendElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFECompositeElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFEConvolveMatrixElementPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFEDisplacementMapElementMapping;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFEPointLightElementPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFETurbulenceElementPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGFilterPrimitiveBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGImageElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGLengthBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGLinearGradientElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGMPathElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGNumberBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGNumberListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPaintMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegArcAbsBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegArcRelBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegCurvetoCubicSmoothAbsBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegCurvetoQuadraticRelMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegCurvetoQuadraticSmoothAbsMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegCurvetoQuadraticSmoothRelBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegLinetoHorizontalAbsMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegLinetoHorizontalRelMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegLinetoVerticalAbsBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegLinetoVerticalRelBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegMovetoAbsBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPathSegMovetoRelBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPointBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGPolylineElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGRectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGRectElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGRenderingIntentBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGSVGElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGStopElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGStringListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGSymbolElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGTransformBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGTransformListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGUnitTypesBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGUseElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGViewElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SVGZoomEventBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.StyleSheetListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimateElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimateMotionElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimateTransformElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimatedNumberBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimatedNumberListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimatedPathDataBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimatedPreserveAspectRatioBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimatedRectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgAnimationElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgCircleElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgDefsElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgDescElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeColorMatrixBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeComponentTransferBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeDiffuseLightingBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeDistantLightBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeDropShadowBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeFloodElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeFuncAElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeFuncBElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeFuncGElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeFuncRElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeMorphologyElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFeSpecularLightingElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgFilterElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgForeignObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgGElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgGeometryElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgGradientElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgGraphicsElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgLengthListBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgLineElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgMarkerElementBinder;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgMaskElementBinder;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgMatrixBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgMetadataElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgPathSegClosePathBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgPathSegListPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgPointListPrototype;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgPreserveAspectRatioBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgRadialGradientElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgScriptElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgSetElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgStyleElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgSwitchElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgTSpanElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgTextElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.SvgTitleElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TableCellElementBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TextBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TextContentElementMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TextPathElementMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TextPositioningElementMapper;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TimeEventBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TreeWalkerBridge;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.TypeInfoBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.UiEventBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.UrlSearchParamsBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.WindowBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.XPathExpressionBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.XPathNSResolverBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.XPathNamespaceBinding;
import com.belvovio.signature.internal.c.a.pd.internal.bindings.XPathResultBinding;

/**
 * Subclass that supplies a fixed name and a fixed registration list to the inherited extension
 * machinery. It adds no fields of its own, so every instance behaves the same apart from the
 * context it was built with.
 */
public class DomNameExtensionRegistry extends DomNameExtensionBase {
    /**
     * Does no checking of its own and stores nothing locally. Any handling of a null context, and
     * where the context is kept, is left to the superclass constructor. register() later reads the
     * context back through getContext().
     */
    public DomNameExtensionRegistry(HtmlContext context) {
        super(context);
    }

    /**
     * Returns the same literal on every call, whatever context the instance holds. Two registries
     * built on different contexts therefore report the same name.
     */
    @Override
    public String getName() {
        return "DOMNameExtensions";
    }

    // Registers every DOM interface binding; the order of registration is significant.
    @Override
    public void register() {
        // getContext() is called again for each binding instead of being read once into a local,
        // so every constructor receives the value current at its own call. Java evaluates each new
        // expression completely before addExtension runs. If any binding constructor throws, the
        // method stops at that line: the bindings before it have already been handed over and none
        // after it are added. The URL search parameter and location bindings come first, ahead of
        // the event-target, node and element chain.
        addExtension(new UrlSearchParamsBinding(getContext()));
        addExtension(new LocationBinding(getContext()));
        // These four entries follow the well-known DOM chain EventTarget, Node, Element,
        // HTMLElement, in general-to-specific order. Every HTML element binding that follows comes
        // after HtmlElementBinder. Any new element binding should also be inserted after this
        // point to keep that pattern.
        addExtension(new EventTargetBinding(getContext()));
        addExtension(new NodeBinding(getContext()));
        addExtension(new ElementBinding(getContext()));
        addExtension(new HtmlElementBinder(getContext()));
        // From here to the table and list entries, HTML element bindings run roughly
        // alphabetically by the element each class is named for (anchor, area, base, basefont,
        // body, br, button, canvas and so on). A new HTML element binding can be slotted into this
        // run by element name.
        addExtension(new AnchorElementBinding(getContext()));
        addExtension(new AreaElementBinding(getContext()));
        addExtension(new HtmlBaseElementBinding(getContext()));
        addExtension(new BaseFontElementBinding(getContext()));
        addExtension(new HtmlBodyElementBinding(getContext()));
        addExtension(new HtmlBrElementBinding(getContext()));
        addExtension(new HtmlButtonElementBinding(getContext()));
        // The canvas element binding is registered here with the other HTML elements. The 2D
        // context, gradient, pattern, path and image data bindings come only at the very end of
        // the method. Their placement follows the families rather than grouping everything
        // canvas-related together.
        addExtension(new HTMLCanvasElementBinding(getContext()));
        addExtension(new DataListElementBinding(getContext()));
        addExtension(new DirectoryElementBinding(getContext()));
        // DivElementBinding is added here, in the d-section of the run. A second class,
        // DivElementBinding2, is added separately further down between the image and IsIndex
        // bindings.
        addExtension(new DivElementBinding(getContext()));
        addExtension(new DListElementBinding(getContext()));
        addExtension(new EmbedElementBinding(getContext()));
        addExtension(new FieldSetElementBinding(getContext()));
        addExtension(new FontElementBinding(getContext()));
        addExtension(new FormElementBinding(getContext()));
        addExtension(new FrameElementBinding(getContext()));
        addExtension(new FrameSetElementBinding(getContext()));
        addExtension(new HtmlHeadElementBinding(getContext()));
        addExtension(new HeadingElementBinding(getContext()));
        addExtension(new HtmlHrElementBinding(getContext()));
        addExtension(new HtmlHtmlElementBinding(getContext()));
        addExtension(new IFrameElementBinding(getContext()));
        addExtension(new HtmlImageElementBinding(getContext()));
        // DivElementBinding2 sits at the position where an element name between image and isindex
        // would fall alphabetically, not next to DivElementBinding. Since order counts for this
        // list, keep it where it is unless what it binds is known.
        addExtension(new DivElementBinding2(getContext()));
        addExtension(new IsIndexElementBinding(getContext()));
        addExtension(new HtmlLabelElementBinding(getContext()));
        addExtension(new LegendElementBinding(getContext()));
        addExtension(new HtmlLiElementBinding(getContext()));
        addExtension(new HTMLLinkElementBinding(getContext()));
        addExtension(new HtmlMapElementBinding(getContext()));
        addExtension(new HtmlMenuElementBinding(getContext()));
        addExtension(new MetaElementBinding(getContext()));
        addExtension(new HtmlModElementBinding(getContext()));
        addExtension(new HtmlObjectElementBinding(getContext()));
        addExtension(new HtmlOListElementBinding(getContext()));
        addExtension(new HTMLOptGroupElementBinding(getContext()));
        addExtension(new OptionElementBinding(getContext()));
        addExtension(new HtmlParagraphElementBinding(getContext()));
        addExtension(new HTMLParamElementBinding(getContext()));
        // Some classes in this run are suffixed Prototype or Adapter rather than Binding, such as
        // the pre, table column and table entries. Each is still constructed from the context and
        // passed to addExtension exactly like its neighbours.
        addExtension(new HtmlPreElementPrototype(getContext()));
        addExtension(new HTMLQuoteElementBinding(getContext()));
        addExtension(new HtmlScriptElementBinding(getContext()));
        addExtension(new HtmlSelectBinding(getContext()));
        addExtension(new HtmlStyleElementBinding(getContext()));
        addExtension(new HtmlTableCaptionElementBinding(getContext()));
        addExtension(new TableCellElementBinding(getContext()));
        addExtension(new HtmlTableColElementPrototype(getContext()));
        addExtension(new HtmlTableElementAdapter(getContext()));
        addExtension(new HTMLTableRowElementBinding(getContext()));
        addExtension(new HTMLTableSectionElementBinding(getContext()));
        addExtension(new HtmlTextAreaElementBinding(getContext()));
        addExtension(new HTMLUListElementBinding(getContext()));
        // The media binding is added before the audio and video bindings, keeping the
        // general-before-specific pattern inside this small group. The source element binding
        // follows them, closing the HTML element section.
        addExtension(new HtmlMediaElementBinding(getContext()));
        addExtension(new HtmlAudioElementBinding(getContext()));
        addExtension(new HtmlVideoElementBinding(getContext()));
        addExtension(new HtmlSourceElementBinding(getContext()));
        // The SVG section opens with the generic SVG element binding, then graphics, then the
        // anchor, then geometry. The basic shapes (circle, ellipse, line, path, polygon, polyline,
        // rect) are all added after the geometry binding.
        addExtension(new SVGElementBinding(getContext()));
        addExtension(new SvgGraphicsElementBinding(getContext()));
        addExtension(new SVGAElementBinding(getContext()));
        addExtension(new SvgGeometryElementBinding(getContext()));
        addExtension(new SvgCircleElementBinding(getContext()));
        addExtension(new SVGEllipseElementBinding(getContext()));
        addExtension(new SvgLineElementBinding(getContext()));
        addExtension(new SVGPathElementBinding(getContext()));
        addExtension(new PolygonElementBinding(getContext()));
        addExtension(new SVGPolylineElementBinding(getContext()));
        addExtension(new SVGRectElementBinding(getContext()));
        // Structural SVG containers and embedded-content elements (defs, foreignObject, g, image,
        // svg, switch, symbol) come next, in roughly alphabetical order by name.
        addExtension(new SvgDefsElementBinding(getContext()));
        addExtension(new SvgForeignObjectBinding(getContext()));
        addExtension(new SvgGElementBinding(getContext()));
        addExtension(new SVGImageElementBinding(getContext()));
        addExtension(new SVGSVGElementBinding(getContext()));
        addExtension(new SvgSwitchElementBinding(getContext()));
        addExtension(new SVGSymbolElementBinding(getContext()));
        // The text family is added in layered order: text content first, then text positioning,
        // then the text and tspan elements. The text-path mapper comes after tspan, still after
        // the text content binding it is grouped with.
        addExtension(new TextContentElementMapper(getContext()));
        addExtension(new TextPositioningElementMapper(getContext()));
        addExtension(new SvgTextElementBinding(getContext()));
        addExtension(new SvgTSpanElementBinding(getContext()));
        addExtension(new TextPathElementMapper(getContext()));
        addExtension(new SVGUseElementBinding(getContext()));
        // The generic animation element binding comes before the animate, animateMotion,
        // animateTransform and set bindings.
        addExtension(new SvgAnimationElementBinding(getContext()));
        addExtension(new SvgAnimateElementBinding(getContext()));
        addExtension(new SvgAnimateMotionElementBinding(getContext()));
        addExtension(new SvgAnimateTransformElementBinding(getContext()));
        addExtension(new SvgSetElementBinding(getContext()));
        // The component-transfer-function binding is added immediately before the four per-channel
        // feFunc bindings for A, B, G and R. This gives that group the same
        // general-before-specific order.
        addExtension(new SVGClipPathElementBinding(getContext()));
        addExtension(new SVGComponentTransferFunctionElementBinding(getContext()));
        addExtension(new SvgFeFuncAElementBinding(getContext()));
        addExtension(new SvgFeFuncBElementBinding(getContext()));
        addExtension(new SvgFeFuncGElementBinding(getContext()));
        addExtension(new SvgFeFuncRElementBinding(getContext()));
        // From here through the view element comes a run of miscellaneous SVG elements: cursor,
        // desc, filter, gradients, marker, mask, metadata, mpath, pattern, script, stop, style,
        // title and view. The gradient binding precedes the linear and radial gradient bindings.
        addExtension(new SVGCursorElementBinding(getContext()));
        addExtension(new SvgDescElementBinding(getContext()));
        addExtension(new SvgFilterElementBinding(getContext()));
        addExtension(new SvgGradientElementBinding(getContext()));
        addExtension(new SVGLinearGradientElementBinding(getContext()));
        addExtension(new SvgRadialGradientElementBinding(getContext()));
        addExtension(new SvgMarkerElementBinder(getContext()));
        addExtension(new SvgMaskElementBinder(getContext()));
        addExtension(new SvgMetadataElementBinding(getContext()));
        addExtension(new SVGMPathElementBinding(getContext()));
        addExtension(new PatternElementBinding(getContext()));
        addExtension(new SvgScriptElementBinding(getContext()));
        addExtension(new SVGStopElementBinding(getContext()));
        addExtension(new SvgStyleElementBinding(getContext()));
        addExtension(new SvgTitleElementBinding(getContext()));
        addExtension(new SVGViewElementBinding(getContext()));
        // Filter effect element bindings come as one block, roughly alphabetical by effect name
        // from blend to turbulence. The light sources (distant, point, spot) are interleaved by
        // name rather than kept together. The generic filter primitive binding is not part of this
        // block; it is added much later, after the path segment list.
        addExtension(new SVGFEBlendElementBinding(getContext()));
        addExtension(new SvgFeColorMatrixBinding(getContext()));
        addExtension(new SvgFeComponentTransferBinding(getContext()));
        addExtension(new SVGFECompositeElementMapping(getContext()));
        addExtension(new SVGFEConvolveMatrixElementPrototype(getContext()));
        addExtension(new SvgFeDiffuseLightingBinding(getContext()));
        addExtension(new SVGFEDisplacementMapElementMapping(getContext()));
        addExtension(new SvgFeDistantLightBinding(getContext()));
        addExtension(new SvgFeDropShadowBinding(getContext()));
        addExtension(new SvgFeFloodElementBinding(getContext()));
        addExtension(new FEGaussianBlurElementMapping(getContext()));
        addExtension(new FEImageElementMapping(getContext()));
        addExtension(new FEMergeElementMapping(getContext()));
        addExtension(new FEMergeNodeElementMapping(getContext()));
        addExtension(new SvgFeMorphologyElementBinding(getContext()));
        addExtension(new FEOffsetElementMapping(getContext()));
        addExtension(new SVGFEPointLightElementPrototype(getContext()));
        addExtension(new SvgFeSpecularLightingElementBinding(getContext()));
        addExtension(new FESpotLightElementMapping(getContext()));
        addExtension(new FETileElementMapping(getContext()));
        addExtension(new SVGFETurbulenceElementPrototype(getContext()));
        // Document-level bindings: the general document binding is added before the HTML and SVG
        // document bindings.
        addExtension(new DocumentBinding(getContext()));
        addExtension(new HtmlDocumentBinder(getContext()));
        addExtension(new SVGDocumentBinding(getContext()));
        // Node subtype bindings: character data is added before text, and text before CDATA
        // section, in general-to-specific order. Comment, doctype and fragment follow after these.
        addExtension(new AttrBinding(getContext()));
        addExtension(new CharacterDataBinding(getContext()));
        addExtension(new TextBinding(getContext()));
        addExtension(new CDATASectionBinding(getContext()));
        addExtension(new CommentBinding(getContext()));
        addExtension(new DocumentTypeBinding(getContext()));
        addExtension(new DocumentFragmentBinding(getContext()));
        // String and token list bindings, then the entity, entity reference, notation and
        // processing instruction node bindings.
        addExtension(new DomStringListBinding(getContext()));
        addExtension(new DomTokenListBinding(getContext()));
        addExtension(new EntityBinding(getContext()));
        addExtension(new EntityReferenceBinding(getContext()));
        addExtension(new NotationBinding(getContext()));
        addExtension(new ProcessingInstructionBinding(getContext()));
        // The window binding is added here, well after the node and document bindings rather than
        // at the start. The options collection binding follows it, separated from the select
        // element binding registered in the HTML section.
        addExtension(new WindowBinding(getContext()));
        addExtension(new HtmlOptionsCollectionBinding(getContext()));
        // The general event binding is added before the SVG zoom, time and UI event bindings.
        addExtension(new EventBinding(getContext()));
        addExtension(new SVGZoomEventBinding(getContext()));
        addExtension(new TimeEventBinding(getContext()));
        addExtension(new UiEventBinding(getContext()));
        // Blob, then the generic collection, node list and named node map bindings.
        addExtension(new BlobBinding(getContext()));
        addExtension(new CollectionBinding(getContext()));
        addExtension(new NodeListBinding(getContext()));
        addExtension(new NamedNodeMapBinding(getContext()));
        // DOM infrastructure bindings: exception, error, implementation, implementation source,
        // locator and type info.
        addExtension(new DomExceptionBinding(getContext()));
        addExtension(new DomErrorBinding(getContext()));
        addExtension(new DOMImplementationBinding(getContext()));
        addExtension(new DomImplementationSourceBinding(getContext()));
        addExtension(new DomLocatorBinding(getContext()));
        addExtension(new TypeInfoBinding(getContext()));
        // SVG rendering intent, unit types and SVG exception bindings, before the path data group.
        addExtension(new SVGRenderingIntentBinding(getContext()));
        addExtension(new SVGUnitTypesBinding(getContext()));
        addExtension(new SVGExceptionBinding(getContext()));
        // Path data comes first, then the generic path segment binding, then every concrete
        // segment kind. The segments run from arc through close path, cubic and quadratic curves
        // and the line variants to the two moveto forms, in absolute and relative pairs. The
        // segment list binding closes the group.
        addExtension(new SvgAnimatedPathDataBinding(getContext()));
        addExtension(new PathSegBinding(getContext()));
        addExtension(new SVGPathSegArcAbsBinding(getContext()));
        addExtension(new SVGPathSegArcRelBinding(getContext()));
        addExtension(new SvgPathSegClosePathBinding(getContext()));
        // Cubic and quadratic curve segments appear in absolute/relative pairs, with the smooth
        // variants following their plain forms. Class suffixes vary here (Mapper, Binder,
        // Binding), so search by segment kind rather than by suffix when adding or moving one.
        addExtension(new CurvetoCubicAbsPathSegMapper(getContext()));
        addExtension(new CurvetoCubicRelBinder(getContext()));
        addExtension(new SVGPathSegCurvetoCubicSmoothAbsBinding(getContext()));
        addExtension(new CurvetoCubicSmoothRelPathSegMapper(getContext()));
        addExtension(new CurvetoQuadraticAbsBinder(getContext()));
        addExtension(new SVGPathSegCurvetoQuadraticRelMapper(getContext()));
        addExtension(new SVGPathSegCurvetoQuadraticSmoothAbsMapper(getContext()));
        addExtension(new SVGPathSegCurvetoQuadraticSmoothRelBinding(getContext()));
        // The line segment group starts with the plain absolute lineto. Next come the horizontal
        // absolute and relative forms, then the plain relative lineto, then the vertical forms.
        // This is not a strict absolute/relative pairing.
        addExtension(new LinetoAbsPathSegMapper(getContext()));
        addExtension(new SVGPathSegLinetoHorizontalAbsMapper(getContext()));
        addExtension(new SVGPathSegLinetoHorizontalRelMapper(getContext()));
        addExtension(new LinetoRelBinding(getContext()));
        addExtension(new SVGPathSegLinetoVerticalAbsBinding(getContext()));
        addExtension(new SVGPathSegLinetoVerticalRelBinding(getContext()));
        addExtension(new SVGPathSegMovetoAbsBinding(getContext()));
        addExtension(new SVGPathSegMovetoRelBinding(getContext()));
        addExtension(new SvgPathSegListPrototype(getContext()));
        // The generic filter primitive binding is added here, after all filter effect element
        // bindings registered earlier. It does not precede them as most general bindings in this
        // list do, so its position relative to those elements is set by this line alone.
        addExtension(new SVGFilterPrimitiveBinding(getContext()));
        // Animated value wrapper bindings for angle, boolean, enumeration, integer, length, length
        // list, number, number list, preserveAspectRatio, rect, string and transform list. They
        // are added alphabetically by value type.
        addExtension(new SVGAnimatedAngleBinding(getContext()));
        addExtension(new SVGAnimatedBooleanBinding(getContext()));
        addExtension(new SVGAnimatedEnumerationBinding(getContext()));
        addExtension(new SVGAnimatedIntegerBinding(getContext()));
        addExtension(new SVGAnimatedLengthBinding(getContext()));
        addExtension(new SVGAnimatedLengthListBinding(getContext()));
        addExtension(new SvgAnimatedNumberBinding(getContext()));
        addExtension(new SvgAnimatedNumberListBinding(getContext()));
        addExtension(new SvgAnimatedPreserveAspectRatioBinding(getContext()));
        addExtension(new SvgAnimatedRectBinding(getContext()));
        addExtension(new SVGAnimatedStringBinding(getContext()));
        addExtension(new SVGAnimatedTransformListBinding(getContext()));
        // Plain SVG value types follow: length list, matrix, number, number list, point, point
        // list, preserveAspectRatio, rect, string list, transform and transform list. The angle
        // and length bindings are added only at the end of this run, after the animated wrappers
        // named for them.
        addExtension(new SvgLengthListBinding(getContext()));
        addExtension(new SvgMatrixBinding(getContext()));
        addExtension(new SVGNumberBinding(getContext()));
        addExtension(new SVGNumberListBinding(getContext()));
        addExtension(new SVGPointBinding(getContext()));
        addExtension(new SvgPointListPrototype(getContext()));
        addExtension(new SvgPreserveAspectRatioBinding(getContext()));
        addExtension(new SVGRectBinding(getContext()));
        addExtension(new SVGStringListBinding(getContext()));
        addExtension(new SVGTransformBinding(getContext()));
        addExtension(new SVGTransformListBinding(getContext()));
        addExtension(new SVGAngleBinding(getContext()));
        addExtension(new SVGLengthBinding(getContext()));
        // The CSS value binding precedes the SVG color and SVG paint bindings and the primitive
        // value binding. This keeps the general value type ahead of the types named as its
        // specialisations.
        addExtension(new CSSValueBinding(getContext()));
        addExtension(new SVGColorBinding(getContext()));
        addExtension(new SVGPaintMapper(getContext()));
        addExtension(new CSSPrimitiveValueBinding(getContext()));
        // The generic CSS rule binding is added before each concrete rule kind. The SVG color
        // profile rule is placed among them, after font face and before charset.
        addExtension(new CssRuleBinding(getContext()));
        addExtension(new CssFontFaceRuleBinding(getContext()));
        addExtension(new SVGColorProfileRuleBinding(getContext()));
        addExtension(new CSSCharsetRuleBinding(getContext()));
        addExtension(new CSSImportRuleBinding(getContext()));
        addExtension(new CssMediaRuleBinding(getContext()));
        addExtension(new CSSPageRuleBinding(getContext()));
        addExtension(new CssStyleRuleBinding(getContext()));
        addExtension(new CssNamespaceRuleBinding(getContext()));
        // CSS support types follow: media list, counter, the property mapper, rule list, style
        // declaration, style sheet, value list and style sheet list. After them come the rect and
        // RGB color value bindings.
        addExtension(new MediaListBinding(getContext()));
        addExtension(new CounterBinding(getContext()));
        addExtension(new CssPropertyMapper(getContext()));
        addExtension(new CssRuleListBinding(getContext()));
        addExtension(new CSSStyleDeclarationBinding(getContext()));
        addExtension(new CssStyleSheetBinding(getContext()));
        addExtension(new CSSValueListBinding(getContext()));
        addExtension(new StyleSheetListBinding(getContext()));
        addExtension(new RectBinding(getContext()));
        addExtension(new RGBColorBinding(getContext()));
        // XPath bindings for expression, namespace, namespace resolver and result.
        addExtension(new XPathExpressionBinding(getContext()));
        addExtension(new XPathNamespaceBinding(getContext()));
        addExtension(new XPathNSResolverBinding(getContext()));
        addExtension(new XPathResultBinding(getContext()));
        // Traversal bindings: node filter first, then node iterator and tree walker, then range.
        addExtension(new NodeFilterBinding(getContext()));
        addExtension(new NodeIteratorBinding(getContext()));
        addExtension(new TreeWalkerBridge(getContext()));
        addExtension(new RangeBinding(getContext()));
        // Canvas drawing bindings come last: gradient, Path2D, pattern, the 2D context and image
        // data. They are added after the canvas element binding registered in the HTML section. A
        // new binding appended below this line runs after every other addExtension call in the
        // method.
        addExtension(new CanvasGradientBinding(getContext()));
        addExtension(new Path2DBinding(getContext()));
        addExtension(new CanvasPatternBinding(getContext()));
        addExtension(new CanvasContext2DAdapter(getContext()));
        addExtension(new ImageDataBinding(getContext()));
    }
}
