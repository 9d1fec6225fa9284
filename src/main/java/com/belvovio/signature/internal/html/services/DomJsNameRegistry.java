/*
 * Builds a table that maps DOM implementation types to the names the script engine uses for them,
 * and looks up a name from an object's runtime type. The constructor fills the table through
 * register. Each call appends a type and name pair to an ordered list and records that pair's list
 * position in a dictionary keyed by type. getJsTypeName first tries the dictionary for an exact
 * type match. Failing that, it scans the list backwards for the last registered type that the
 * object's type is assignable to, and otherwise logs a notice and returns null. Because that scan
 * runs from the end, the order of registration decides which name an unregistered subtype
 * receives.
 */
package com.belvovio.signature.internal.html.services;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAddressElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAppletElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBaseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBaseFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBodyElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDataListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDirectoryElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDivElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFieldSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFrameSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHeadElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHeadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHtmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLIFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLIsIndexElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLIElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLabelElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLegendElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLinkElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMapElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMenuElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMetaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLModElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptGroupElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLParagraphElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLParamElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLPreElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLQuoteElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCaptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCellElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableColElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableRowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableSectionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUnknownElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.IHTMLOptionsCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.IUrlSearchParams;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CDATASection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentFragment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Entity;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EntityReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IDOMImplementation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Notation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ShadowRoot;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ShadowRootMode;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.TypeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.Path2D;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasGradient;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasImagePattern;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasRenderingContext2D;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Counter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSS2Properties;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCharsetRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMediaRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSUnknownRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheetList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Rect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.ErrorEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimateElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimateMotionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimateTransformElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimationElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCircleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGClipPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGComponentTransferFunctionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCursorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDefsElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDescElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElementInstance;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGEllipseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGException;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGFilterElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGForeignObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGeometryElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLinearGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMaskElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMetadataElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPatternElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolygonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolylineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRadialGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRenderingIntent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStopElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSwitchElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSymbolElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTSpanElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPositioningElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTitleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGUnitTypes;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGUseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGViewElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedBoolean;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPointList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.events.SVGZoomEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.events.TimeEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.ISVGFilterPrimitiveStandardAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEBlendElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEColorMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEComponentTransferElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFECompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEConvolveMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDiffuseLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDisplacementMapElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDistantLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDropShadowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFloodElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncAElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncBElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEGaussianBlurElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMergeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMergeNodeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMorphologyElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEOffsetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEPointLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpecularLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpotLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETileElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETurbulenceElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.ISVGAnimatedPathData;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSeg;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegClosePath;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicSmoothAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicSmoothRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticSmoothAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticSmoothRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathExpression;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathNSResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathNamespace;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathResult;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Location;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Window;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUnknownTagElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CharacterData;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMLocator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMImplementationHTML;
import com.belvovio.signature.internal.html.io.Blob;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgColor;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgPaint;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgCssRule;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgColorProfileRule;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgIccColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Maps DOM object types to the names of the corresponding JavaScript objects.
 */
public class DomJsNameRegistry implements IDomJsNameMapper {

    /**
     * Exact-match index from a registered type to that type's position in entries. Every value
     * stored here is a valid index into entries, because register adds the entry before it records
     * entries.size() - 1. Nothing in this class ever removes an entry, so those positions never
     * shift.
     */
    private Dictionary2<ReflectedType, Integer> typeIndex;
    /**
     * Ordered list of every registration, in call order. The dictionary answers exact lookups.
     * This list is what the fallback in getJsTypeName walks from the end, so its order is part of
     * the lookup rules.
     */
    private GenericList<MappingEntry> entries;

    /**
     * Registers the built-in DOM, HTML, SVG, CSS, event, XPath, traversal and canvas types in a
     * fixed order. Order matters only for the fallback scan in getJsTypeName: when an object's
     * type has no exact entry, the entry registered latest among those it is assignable to wins.
     * When adding a type, place it after any more general type whose name it should override.
     * Place it before any more specific type that should keep priority over it.
     */
    public DomJsNameRegistry() {
        // 300 is passed as the size argument to both collections. The constructor itself makes
        // fewer than 300 register calls.
        typeIndex = new Dictionary2<ReflectedType, Integer>(300);
        entries = new GenericList<MappingEntry>(300);

        // Each JS name is written out by hand rather than derived from the Java class name. Here
        // the interface IUrlSearchParams is exposed as "UrlSearchParams". The same holds below for
        // ICSSRule as "CSSRule" and SvgColor as "SVGColor". This first call leaves entries with
        // one item, so typeIndex maps this type to 0.
        register(TypeConverter.toReflectedType(IUrlSearchParams.class), "UrlSearchParams");

        // Url becomes entry 1 and Location entry 2, since each register call appends one item.
        register(TypeConverter.toReflectedType(Url.class), "Url");
        register(TypeConverter.toReflectedType(Location.class), "Location");

        // The generic types EventTarget and Node come early, before the element types. In the
        // fallback scan, which runs from the end, any later entry that an object's type is also
        // assignable to is checked first and wins over these.
        register(TypeConverter.toReflectedType(EventTarget.class), "EventTarget");
        // Node is registered after EventTarget. An object type that is assignable to both, and to
        // no later entry, resolves to "Node" rather than "EventTarget".
        register(TypeConverter.toReflectedType(Node.class), "Node");

        // Element and then HTMLElement follow Node. An unregistered class assignable to Node,
        // Element and HTMLElement, and to nothing later, gets "HTMLElement", because that entry
        // has the highest index of the three.
        register(TypeConverter.toReflectedType(Element.class), "Element");
        // A class that is assignable to HTMLElement but has no exact entry of its own falls back
        // to this name. That holds unless some entry registered later also matches it.
        register(TypeConverter.toReflectedType(HTMLElement.class), "HTMLElement");

        // The specific HTML element classes follow. Each is normally resolved by the exact-match
        // dictionary, so their order among themselves affects only the fallback scan for
        // unregistered subtypes.
        register(TypeConverter.toReflectedType(HTMLAddressElement.class), "HTMLAddressElement");
        register(TypeConverter.toReflectedType(HTMLAnchorElement.class), "HTMLAnchorElement");
        register(TypeConverter.toReflectedType(HTMLAppletElement.class), "HTMLAppletElement");
        register(TypeConverter.toReflectedType(HTMLAreaElement.class), "HTMLAreaElement");
        register(TypeConverter.toReflectedType(HTMLBaseElement.class), "HTMLBaseElement");
        register(TypeConverter.toReflectedType(HTMLBaseFontElement.class), "HTMLBaseFontElement");
        register(TypeConverter.toReflectedType(HTMLBodyElement.class), "HTMLBodyElement");
        register(TypeConverter.toReflectedType(HTMLBRElement.class), "HTMLBRElement");
        register(TypeConverter.toReflectedType(HTMLButtonElement.class), "HTMLButtonElement");
        register(TypeConverter.toReflectedType(HTMLCanvasElement.class), "HTMLCanvasElement");
        register(TypeConverter.toReflectedType(HTMLDataListElement.class), "HTMLDataListElement");
        register(TypeConverter.toReflectedType(HTMLDirectoryElement.class), "HTMLDirectoryElement");
        register(TypeConverter.toReflectedType(HTMLDivElement.class), "HTMLDivElement");
        register(TypeConverter.toReflectedType(HTMLDListElement.class), "HTMLDListElement");
        // HTMLUnknownTagElement is exposed under the JS name "HTMLEmbedElement".
        // HTMLUnknownElement, registered later in this block, keeps its own name
        // "HTMLUnknownElement". The two are separate keys and do not interfere in exact lookups.
        register(TypeConverter.toReflectedType(HTMLUnknownTagElement.class), "HTMLEmbedElement");
        register(TypeConverter.toReflectedType(HTMLFieldSetElement.class), "HTMLFieldSetElement");
        register(TypeConverter.toReflectedType(HTMLFontElement.class), "HTMLFontElement");
        register(TypeConverter.toReflectedType(HTMLFormElement.class), "HTMLFormElement");
        register(TypeConverter.toReflectedType(HTMLFrameElement.class), "HTMLFrameElement");
        register(TypeConverter.toReflectedType(HTMLFrameSetElement.class), "HTMLFrameSetElement");
        register(TypeConverter.toReflectedType(HTMLHeadElement.class), "HTMLHeadElement");
        register(TypeConverter.toReflectedType(HTMLHeadingElement.class), "HTMLHeadingElement");
        register(TypeConverter.toReflectedType(HTMLHRElement.class), "HTMLHRElement");
        register(TypeConverter.toReflectedType(HTMLHtmlElement.class), "HTMLHtmlElement");
        register(TypeConverter.toReflectedType(HTMLIFrameElement.class), "HTMLIFrameElement");
        register(TypeConverter.toReflectedType(HTMLImageElement.class), "HTMLImageElement");
        register(TypeConverter.toReflectedType(HTMLInputElement.class), "HTMLInputElement");
        register(TypeConverter.toReflectedType(HTMLIsIndexElement.class), "HTMLIsIndexElement");
        register(TypeConverter.toReflectedType(HTMLLabelElement.class), "HTMLLabelElement");
        register(TypeConverter.toReflectedType(HTMLLegendElement.class), "HTMLLegendElement");
        register(TypeConverter.toReflectedType(HTMLLIElement.class), "HTMLLIElement");
        register(TypeConverter.toReflectedType(HTMLLinkElement.class), "HTMLLinkElement");
        register(TypeConverter.toReflectedType(HTMLMapElement.class), "HTMLMapElement");
        register(TypeConverter.toReflectedType(HTMLMenuElement.class), "HTMLMenuElement");
        register(TypeConverter.toReflectedType(HTMLMetaElement.class), "HTMLMetaElement");
        register(TypeConverter.toReflectedType(HTMLModElement.class), "HTMLModElement");
        register(TypeConverter.toReflectedType(HTMLObjectElement.class), "HTMLObjectElement");
        register(TypeConverter.toReflectedType(HTMLOListElement.class), "HTMLOListElement");
        register(TypeConverter.toReflectedType(HTMLOptGroupElement.class), "HTMLOptGroupElement");
        register(TypeConverter.toReflectedType(HTMLOptionElement.class), "HTMLOptionElement");
        register(TypeConverter.toReflectedType(HTMLParagraphElement.class), "HTMLParagraphElement");
        register(TypeConverter.toReflectedType(HTMLParamElement.class), "HTMLParamElement");
        register(TypeConverter.toReflectedType(HTMLPreElement.class), "HTMLPreElement");
        register(TypeConverter.toReflectedType(HTMLQuoteElement.class), "HTMLQuoteElement");
        register(TypeConverter.toReflectedType(HTMLScriptElement.class), "HTMLScriptElement");
        register(TypeConverter.toReflectedType(HTMLSelectElement.class), "HTMLSelectElement");
        register(TypeConverter.toReflectedType(HTMLStyleElement.class), "HTMLStyleElement");
        register(TypeConverter.toReflectedType(HTMLTableCaptionElement.class), "HTMLTableCaptionElement");
        register(TypeConverter.toReflectedType(HTMLTableCellElement.class), "HTMLTableCellElement");
        register(TypeConverter.toReflectedType(HTMLTableColElement.class), "HTMLTableColElement");
        register(TypeConverter.toReflectedType(HTMLTableElement.class), "HTMLTableElement");
        register(TypeConverter.toReflectedType(HTMLTableRowElement.class), "HTMLTableRowElement");
        register(TypeConverter.toReflectedType(HTMLTableSectionElement.class), "HTMLTableSectionElement");
        register(TypeConverter.toReflectedType(HTMLTextAreaElement.class), "HTMLTextAreaElement");
        register(TypeConverter.toReflectedType(HTMLUListElement.class), "HTMLUListElement");
        // This is the last entry of the HTML element block. For an unregistered subclass of
        // HTMLUnknownElement, the scan reaches this entry before HTMLElement's only if no later
        // entry also matches.
        register(TypeConverter.toReflectedType(HTMLUnknownElement.class), "HTMLUnknownElement");

        // The SVG block starts with the most general SVG types, SVGElement and then
        // SVGGraphicsElement, and follows them with specific shapes and containers. As with the
        // HTML block, the general entries come first so that specific entries registered later
        // take precedence in the fallback scan.
        register(TypeConverter.toReflectedType(SVGElement.class), "SVGElement");
        // An object type assignable to both SVGElement and SVGGraphicsElement, and to no later
        // entry, resolves here because this entry's index is higher.
        register(TypeConverter.toReflectedType(SVGGraphicsElement.class), "SVGGraphicsElement");
        register(TypeConverter.toReflectedType(SVGAElement.class), "SVGAElement");
        // SVGGeometryElement is registered before the shape types circle, ellipse, line, path,
        // polygon, polyline and rect. An unregistered shape subtype is therefore named after its
        // closest registered shape entry only if that entry comes later in the list.
        register(TypeConverter.toReflectedType(SVGGeometryElement.class), "SVGGeometryElement");
        register(TypeConverter.toReflectedType(SVGCircleElement.class), "SVGCircleElement");
        register(TypeConverter.toReflectedType(SVGEllipseElement.class), "SVGEllipseElement");
        register(TypeConverter.toReflectedType(SVGLineElement.class), "SVGLineElement");
        register(TypeConverter.toReflectedType(SVGPathElement.class), "SVGPathElement");
        register(TypeConverter.toReflectedType(SVGPolygonElement.class), "SVGPolygonElement");
        register(TypeConverter.toReflectedType(SVGPolylineElement.class), "SVGPolylineElement");
        register(TypeConverter.toReflectedType(SVGRectElement.class), "SVGRectElement");
        register(TypeConverter.toReflectedType(SVGDefsElement.class), "SVGDefsElement");
        register(TypeConverter.toReflectedType(SVGForeignObjectElement.class), "SVGForeignObjectElement");
        register(TypeConverter.toReflectedType(SVGGElement.class), "SVGGElement");
        register(TypeConverter.toReflectedType(SVGImageElement.class), "SVGImageElement");
        register(TypeConverter.toReflectedType(SVGSVGElement.class), "SVGSVGElement");
        register(TypeConverter.toReflectedType(SVGSwitchElement.class), "SVGSwitchElement");
        register(TypeConverter.toReflectedType(SVGSymbolElement.class), "SVGSymbolElement");
        // The text types go general to specific: text content, then text positioning, then text,
        // tspan and textPath. This keeps the specific names ahead in the backward scan.
        register(TypeConverter.toReflectedType(SVGTextContentElement.class), "SVGTextContentElement");
        register(TypeConverter.toReflectedType(SVGTextPositioningElement.class), "SVGTextPositioningElement");
        register(TypeConverter.toReflectedType(SVGTextElement.class), "SVGTextElement");
        register(TypeConverter.toReflectedType(SVGTSpanElement.class), "SVGTSpanElement");
        register(TypeConverter.toReflectedType(SVGTextPathElement.class), "SVGTextPathElement");
        register(TypeConverter.toReflectedType(SVGUseElement.class), "SVGUseElement");
        // The animation types follow the same pattern: SVGAnimationElement first, then the
        // animate, animateMotion, animateTransform and set entries after it.
        register(TypeConverter.toReflectedType(SVGAnimationElement.class), "SVGAnimationElement");
        register(TypeConverter.toReflectedType(SVGAnimateElement.class), "SVGAnimateElement");
        register(TypeConverter.toReflectedType(SVGAnimateMotionElement.class), "SVGAnimateMotionElement");
        register(TypeConverter.toReflectedType(SVGAnimateTransformElement.class), "SVGAnimateTransformElement");
        register(TypeConverter.toReflectedType(SVGSetElement.class), "SVGSetElement");
        register(TypeConverter.toReflectedType(SVGClipPathElement.class), "SVGClipPathElement");
        // SVGComponentTransferFunctionElement is registered before the four transfer function
        // types for the A, B, G and R channels that follow it.
        register(TypeConverter.toReflectedType(SVGComponentTransferFunctionElement.class), "SVGComponentTransferFunctionElement");
        register(TypeConverter.toReflectedType(SVGFEFuncAElement.class), "SVGFEFuncAElement");
        register(TypeConverter.toReflectedType(SVGFEFuncBElement.class), "SVGFEFuncBElement");
        register(TypeConverter.toReflectedType(SVGFEFuncGElement.class), "SVGFEFuncGElement");
        register(TypeConverter.toReflectedType(SVGFEFuncRElement.class), "SVGFEFuncRElement");
        register(TypeConverter.toReflectedType(SVGCursorElement.class), "SVGCursorElement");
        register(TypeConverter.toReflectedType(SVGDescElement.class), "SVGDescElement");
        register(TypeConverter.toReflectedType(SVGFilterElement.class), "SVGFilterElement");
        // SVGGradientElement is placed ahead of the linear and radial gradient entries, so those
        // names take priority for objects assignable to both.
        register(TypeConverter.toReflectedType(SVGGradientElement.class), "SVGGradientElement");
        register(TypeConverter.toReflectedType(SVGLinearGradientElement.class), "SVGLinearGradientElement");
        register(TypeConverter.toReflectedType(SVGRadialGradientElement.class), "SVGRadialGradientElement");
        register(TypeConverter.toReflectedType(SVGMarkerElement.class), "SVGMarkerElement");
        register(TypeConverter.toReflectedType(SVGMaskElement.class), "SVGMaskElement");
        register(TypeConverter.toReflectedType(SVGMetadataElement.class), "SVGMetadataElement");
        register(TypeConverter.toReflectedType(SVGMPathElement.class), "SVGMPathElement");
        register(TypeConverter.toReflectedType(SVGPatternElement.class), "SVGPatternElement");
        register(TypeConverter.toReflectedType(SVGScriptElement.class), "SVGScriptElement");
        register(TypeConverter.toReflectedType(SVGStopElement.class), "SVGStopElement");
        register(TypeConverter.toReflectedType(SVGStyleElement.class), "SVGStyleElement");
        register(TypeConverter.toReflectedType(SVGTitleElement.class), "SVGTitleElement");
        register(TypeConverter.toReflectedType(SVGViewElement.class), "SVGViewElement");
        // The filter primitive element types run to SVGFETurbulenceElement. Each is keyed by its
        // own class, so exact lookups for these classes do not depend on this order.
        register(TypeConverter.toReflectedType(SVGFEBlendElement.class), "SVGFEBlendElement");
        register(TypeConverter.toReflectedType(SVGFEColorMatrixElement.class), "SVGFEColorMatrixElement");
        register(TypeConverter.toReflectedType(SVGFEComponentTransferElement.class), "SVGFEComponentTransferElement");
        register(TypeConverter.toReflectedType(SVGFECompositeElement.class), "SVGFECompositeElement");
        register(TypeConverter.toReflectedType(SVGFEConvolveMatrixElement.class), "SVGFEConvolveMatrixElement");
        register(TypeConverter.toReflectedType(SVGFEDiffuseLightingElement.class), "SVGFEDiffuseLightingElement");
        register(TypeConverter.toReflectedType(SVGFEDisplacementMapElement.class), "SVGFEDisplacementMapElement");
        register(TypeConverter.toReflectedType(SVGFEDistantLightElement.class), "SVGFEDistantLightElement");
        register(TypeConverter.toReflectedType(SVGFEDropShadowElement.class), "SVGFEDropShadowElement");
        register(TypeConverter.toReflectedType(SVGFEFloodElement.class), "SVGFEFloodElement");
        register(TypeConverter.toReflectedType(SVGFEGaussianBlurElement.class), "SVGFEGaussianBlurElement");
        register(TypeConverter.toReflectedType(SVGFEImageElement.class), "SVGFEImageElement");
        register(TypeConverter.toReflectedType(SVGFEMergeElement.class), "SVGFEMergeElement");
        register(TypeConverter.toReflectedType(SVGFEMergeNodeElement.class), "SVGFEMergeNodeElement");
        register(TypeConverter.toReflectedType(SVGFEMorphologyElement.class), "SVGFEMorphologyElement");
        register(TypeConverter.toReflectedType(SVGFEOffsetElement.class), "SVGFEOffsetElement");
        register(TypeConverter.toReflectedType(SVGFEPointLightElement.class), "SVGFEPointLightElement");
        register(TypeConverter.toReflectedType(SVGFESpecularLightingElement.class), "SVGFESpecularLightingElement");
        register(TypeConverter.toReflectedType(SVGFESpotLightElement.class), "SVGFESpotLightElement");
        register(TypeConverter.toReflectedType(SVGFETileElement.class), "SVGFETileElement");
        register(TypeConverter.toReflectedType(SVGFETurbulenceElement.class), "SVGFETurbulenceElement");

        // Document2 is exposed as "Document". It is registered before HtmlDocument and
        // SVGDocument, so an unregistered type assignable to Document2 and to one of those two,
        // and to no later entry, gets the more specific name.
        register(TypeConverter.toReflectedType(Document2.class), "Document");
        // The Java name HtmlDocument maps to the JS name "HTMLDocument", with different
        // capitalization. The JS name must match what scripts expect, not the Java spelling.
        register(TypeConverter.toReflectedType(HtmlDocument.class), "HTMLDocument");
        register(TypeConverter.toReflectedType(SVGDocument.class), "SVGDocument");

        // The node types that are not elements come next. CharacterData comes before Text,
        // CDATASection and Comment, so those three override it in the fallback scan for types
        // assignable to CharacterData and to one of them.
        register(TypeConverter.toReflectedType(Attr.class), "Attr");
        // CharacterData is placed before Text and Text before CDATASection. An unregistered type
        // assignable to all three, and to no later entry, resolves to "CDATASection".
        register(TypeConverter.toReflectedType(CharacterData.class), "CharacterData");
        register(TypeConverter.toReflectedType(Text.class), "Text");
        register(TypeConverter.toReflectedType(CDATASection.class), "CDATASection");
        register(TypeConverter.toReflectedType(Comment.class), "Comment");

        // These are the remaining node types for fragments, shadow roots, doctype and
        // entity-related nodes. Each is matched exactly by its own class. Their relative order
        // matters only if one is assignable to another.
        register(TypeConverter.toReflectedType(DocumentFragment.class), "DocumentFragment");
        register(TypeConverter.toReflectedType(ShadowRoot.class), "ShadowRoot");
        register(TypeConverter.toReflectedType(SVGElementInstance.class), "SVGElementInstance");
        register(TypeConverter.toReflectedType(DocumentType.class), "DocumentType");
        register(TypeConverter.toReflectedType(Entity.class), "Entity");
        register(TypeConverter.toReflectedType(EntityReference.class), "EntityReference");
        register(TypeConverter.toReflectedType(Notation.class), "Notation");

        // ProcessingInstruction is registered on its own. It is found through the dictionary when
        // an object's type is exactly this class.
        register(TypeConverter.toReflectedType(ProcessingInstruction.class), "ProcessingInstruction");

        // Window and the options collection are registered here. The options collection is an
        // interface type: IHTMLOptionsCollection is exposed as "HTMLOptionsCollection".
        register(TypeConverter.toReflectedType(Window.class), "Window");
        // An entry keyed by an interface is reached through the assignability scan whenever the
        // looked-up type is a concrete class that implements it and has no exact entry.
        register(TypeConverter.toReflectedType(IHTMLOptionsCollection.class), "HTMLOptionsCollection");

        // Event is registered before SVGZoomEvent, TimeEvent and ErrorEvent. An unregistered event
        // subclass that is assignable to one of those also matches a later entry first, ahead of
        // the generic "Event".
        register(TypeConverter.toReflectedType(Event.class), "Event");
        register(TypeConverter.toReflectedType(SVGZoomEvent.class), "SVGZoomEvent");
        register(TypeConverter.toReflectedType(TimeEvent.class), "TimeEvent");
        register(TypeConverter.toReflectedType(ErrorEvent.class), "ErrorEvent");

        // Blob comes from the io package rather than the DOM packages, but it is registered the
        // same way and is looked up the same way.
        register(TypeConverter.toReflectedType(Blob.class), "Blob");

        // Collections, exceptions and DOM implementation types start here. This block also holds
        // plain value types such as ShadowRootMode and SVGUnitTypes. They are registered because
        // getJsTypeName accepts any DOMObject, so the scan covers whatever types get registered.
        register(TypeConverter.toReflectedType(HTMLCollection.class), "HTMLCollection");
        register(TypeConverter.toReflectedType(NodeList.class), "NodeList");
        register(TypeConverter.toReflectedType(NamedNodeMap.class), "NamedNodeMap");
        register(TypeConverter.toReflectedType(DOMException.class), "DOMException");
        register(TypeConverter.toReflectedType(DOMLocator.class), "DOMLocator");
        // IDOMImplementation is exposed as "DOMImplementation". DOMImplementationHTML, on the next
        // line, comes later and so wins in the scan for a type assignable to both and to nothing
        // later.
        register(TypeConverter.toReflectedType(IDOMImplementation.class), "DOMImplementation");
        register(TypeConverter.toReflectedType(DOMImplementationHTML.class), "DOMImplementationHTML");
        register(TypeConverter.toReflectedType(ShadowRootMode.class), "ShadowRootMode");
        register(TypeConverter.toReflectedType(TypeInfo.class), "TypeInfo");
        register(TypeConverter.toReflectedType(SVGRenderingIntent.class), "SVGRenderingIntent");
        register(TypeConverter.toReflectedType(SVGUnitTypes.class), "SVGUnitTypes");
        register(TypeConverter.toReflectedType(SVGException.class), "SVGException");
        // The interface ISVGAnimatedPathData is exposed as "SVGAnimatedPathData". Any class
        // implementing it without its own entry, and without a later matching entry, receives this
        // name.
        register(TypeConverter.toReflectedType(ISVGAnimatedPathData.class), "SVGAnimatedPathData");
        // SVGPathSeg comes before its twenty segment kinds and SVGPathSegList. A segment class
        // keyed below is always matched exactly, and the general "SVGPathSeg" name is the fallback
        // for an unregistered segment type that matches no later entry.
        register(TypeConverter.toReflectedType(SVGPathSeg.class), "SVGPathSeg");
        register(TypeConverter.toReflectedType(SVGPathSegArcAbs.class), "SVGPathSegArcAbs");
        register(TypeConverter.toReflectedType(SVGPathSegArcRel.class), "SVGPathSegArcRel");
        register(TypeConverter.toReflectedType(SVGPathSegClosePath.class), "SVGPathSegClosePath");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoCubicAbs.class), "SVGPathSegCurvetoCubicAbs");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoCubicRel.class), "SVGPathSegCurvetoCubicRel");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoCubicSmoothAbs.class), "SVGPathSegCurvetoCubicSmoothAbs");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoCubicSmoothRel.class), "SVGPathSegCurvetoCubicSmoothRel");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoQuadraticAbs.class), "SVGPathSegCurvetoQuadraticAbs");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoQuadraticRel.class), "SVGPathSegCurvetoQuadraticRel");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoQuadraticSmoothAbs.class), "SVGPathSegCurvetoQuadraticSmoothAbs");
        register(TypeConverter.toReflectedType(SVGPathSegCurvetoQuadraticSmoothRel.class), "SVGPathSegCurvetoQuadraticSmoothRel");
        register(TypeConverter.toReflectedType(SVGPathSegLinetoAbs.class), "SVGPathSegLinetoAbs");
        register(TypeConverter.toReflectedType(SVGPathSegLinetoHorizontalAbs.class), "SVGPathSegLinetoHorizontalAbs");
        register(TypeConverter.toReflectedType(SVGPathSegLinetoHorizontalRel.class), "SVGPathSegLinetoHorizontalRel");
        register(TypeConverter.toReflectedType(SVGPathSegLinetoRel.class), "SVGPathSegLinetoRel");
        register(TypeConverter.toReflectedType(SVGPathSegLinetoVerticalAbs.class), "SVGPathSegLinetoVerticalAbs");
        register(TypeConverter.toReflectedType(SVGPathSegLinetoVerticalRel.class), "SVGPathSegLinetoVerticalRel");
        register(TypeConverter.toReflectedType(SVGPathSegMovetoAbs.class), "SVGPathSegMovetoAbs");
        register(TypeConverter.toReflectedType(SVGPathSegMovetoRel.class), "SVGPathSegMovetoRel");
        register(TypeConverter.toReflectedType(SVGPathSegList.class), "SVGPathSegList");
        // The interface ISVGFilterPrimitiveStandardAttributes is registered after every filter
        // element type, so it has a higher index than all of them. For a filter element class that
        // is registered exactly, the dictionary answers first and this entry never applies. For an
        // unregistered class assignable to a filter element type and to this interface, this later
        // entry wins the scan.
        register(TypeConverter.toReflectedType(ISVGFilterPrimitiveStandardAttributes.class), "SVGFilterPrimitiveStandardAttributes");
        // The animated value wrappers and the SVG data types follow. Each is keyed by its concrete
        // class and resolved by exact match in the common case.
        register(TypeConverter.toReflectedType(SVGAnimatedAngle.class), "SVGAnimatedAngle");
        register(TypeConverter.toReflectedType(SVGAnimatedBoolean.class), "SVGAnimatedBoolean");
        register(TypeConverter.toReflectedType(SVGAnimatedEnumeration.class), "SVGAnimatedEnumeration");
        register(TypeConverter.toReflectedType(SVGAnimatedInteger.class), "SVGAnimatedInteger");
        register(TypeConverter.toReflectedType(SVGAnimatedLength.class), "SVGAnimatedLength");
        register(TypeConverter.toReflectedType(SVGAnimatedLengthList.class), "SVGAnimatedLengthList");
        register(TypeConverter.toReflectedType(SVGAnimatedNumber.class), "SVGAnimatedNumber");
        register(TypeConverter.toReflectedType(SVGAnimatedNumberList.class), "SVGAnimatedNumberList");
        register(TypeConverter.toReflectedType(SVGAnimatedPreserveAspectRatio.class), "SVGAnimatedPreserveAspectRatio");
        register(TypeConverter.toReflectedType(SVGAnimatedRect.class), "SVGAnimatedRect");
        register(TypeConverter.toReflectedType(SVGAnimatedString.class), "SVGAnimatedString");
        register(TypeConverter.toReflectedType(SVGAnimatedTransformList.class), "SVGAnimatedTransformList");
        register(TypeConverter.toReflectedType(SVGLengthList.class), "SVGLengthList");
        register(TypeConverter.toReflectedType(SVGMatrix.class), "SVGMatrix");
        register(TypeConverter.toReflectedType(SVGNumber.class), "SVGNumber");
        register(TypeConverter.toReflectedType(SVGNumberList.class), "SVGNumberList");
        register(TypeConverter.toReflectedType(SVGPoint.class), "SVGPoint");
        register(TypeConverter.toReflectedType(SVGPointList.class), "SVGPointList");
        register(TypeConverter.toReflectedType(SVGPreserveAspectRatio.class), "SVGPreserveAspectRatio");
        register(TypeConverter.toReflectedType(SVGRect.class), "SVGRect");
        register(TypeConverter.toReflectedType(SVGStringList.class), "SVGStringList");
        register(TypeConverter.toReflectedType(SVGTransform.class), "SVGTransform");
        register(TypeConverter.toReflectedType(SVGTransformList.class), "SVGTransformList");
        register(TypeConverter.toReflectedType(SVGAngle.class), "SVGAngle");
        register(TypeConverter.toReflectedType(SVGLength.class), "SVGLength");
        // CSSValue is registered before SvgColor, SvgPaint and CSSPrimitiveValue. For any type
        // assignable to CSSValue and to one of those, the later entry wins the fallback scan.
        // Among SvgColor, SvgPaint and CSSPrimitiveValue themselves, order again decides: the
        // entry registered last among matching ones supplies the name.
        register(TypeConverter.toReflectedType(CSSValue.class), "CSSValue");
        // SvgColor is exposed as "SVGColor" and SvgPaint, next, as "SVGPaint". These names are
        // spelled out explicitly, so renaming the Java class does not change what scripts see.
        register(TypeConverter.toReflectedType(SvgColor.class), "SVGColor");
        register(TypeConverter.toReflectedType(SvgPaint.class), "SVGPaint");
        register(TypeConverter.toReflectedType(CSSPrimitiveValue.class), "CSSPrimitiveValue");
        // ICSSRule is registered first among the CSS rule types, so every specific rule entry
        // after it takes priority in the scan for a type assignable to ICSSRule and to that entry.
        register(TypeConverter.toReflectedType(ICSSRule.class), "CSSRule");
        // SvgCssRule precedes SvgColorProfileRule. A type assignable to both and to no later entry
        // is named "SVGColorProfileRule".
        register(TypeConverter.toReflectedType(SvgCssRule.class), "SVGCSSRule");
        register(TypeConverter.toReflectedType(SvgColorProfileRule.class), "SVGColorProfileRule");
        register(TypeConverter.toReflectedType(ICSSCharsetRule.class), "CSSCharsetRule");
        register(TypeConverter.toReflectedType(ICSSImportRule.class), "CSSImportRule");
        register(TypeConverter.toReflectedType(ICSSMediaRule.class), "CSSMediaRule");
        register(TypeConverter.toReflectedType(ICSSPageRule.class), "CSSPageRule");
        register(TypeConverter.toReflectedType(ICSSStyleRule.class), "CSSStyleRule");
        register(TypeConverter.toReflectedType(ICSSUnknownRule.class), "CSSUnknownRule");
        // SvgIccColor maps to "SVGICCColor". The remaining entries in this group are CSS value and
        // style sheet types, each looked up by its own class.
        register(TypeConverter.toReflectedType(SvgIccColor.class), "SVGICCColor");
        register(TypeConverter.toReflectedType(Counter.class), "Counter");
        register(TypeConverter.toReflectedType(ICSS2Properties.class), "CSS2Properties");
        register(TypeConverter.toReflectedType(ICSSRuleList.class), "CSSRuleList");
        register(TypeConverter.toReflectedType(ICSSStyleDeclaration.class), "CSSStyleDeclaration");
        register(TypeConverter.toReflectedType(ICSSStyleSheet.class), "CSSStyleSheet");
        register(TypeConverter.toReflectedType(ICSSValueList.class), "CSSValueList");
        register(TypeConverter.toReflectedType(IStyleSheetList.class), "StyleSheetList");
        register(TypeConverter.toReflectedType(Rect.class), "Rect");
        register(TypeConverter.toReflectedType(RGBColor.class), "RGBColor");

        // The XPath interfaces are registered by interface type and exposed without the leading I.
        // They are reached only through the assignability scan, for implementing classes that have
        // no exact entry of their own.
        register(TypeConverter.toReflectedType(IXPathExpression.class), "XPathExpression");
        register(TypeConverter.toReflectedType(IXPathNamespace.class), "XPathNamespace");
        register(TypeConverter.toReflectedType(IXPathNSResolver.class), "XPathNSResolver");
        register(TypeConverter.toReflectedType(IXPathResult.class), "XPathResult");

        // The traversal interfaces for node filter, node iterator and tree walker work the same
        // way as the XPath ones: they are interface keys matched by assignability.
        register(TypeConverter.toReflectedType(INodeFilter.class), "NodeFilter");
        register(TypeConverter.toReflectedType(INodeIterator.class), "NodeIterator");
        register(TypeConverter.toReflectedType(ITreeWalker.class), "TreeWalker");

        // IEventListener is registered as "EventListener". It is a late entry, so it takes
        // priority in the scan over every earlier type that a listener implementation might also
        // be assignable to.
        register(TypeConverter.toReflectedType(IEventListener.class), "EventListener");

        // The canvas types are registered last. After the constructor alone, the list holds 254
        // entries, and ImageData sits at index 253, the first entry the fallback scan examines.
        register(TypeConverter.toReflectedType(CanvasGradient.class), "CanvasGradient");
        register(TypeConverter.toReflectedType(Path2D.class), "Path2D");
        // CanvasImagePattern is exposed as "CanvasPattern". The JS name differs from the Java
        // class name.
        register(TypeConverter.toReflectedType(CanvasImagePattern.class), "CanvasPattern");
        register(TypeConverter.toReflectedType(CanvasRenderingContext2D.class), "CanvasRenderingContext2D");
        register(TypeConverter.toReflectedType(ImageData.class), "ImageData");
    }

    /**
     * Appends one type and name pair and indexes it. register is public, so callers can add types
     * after construction. Such additions land at the end of the list and so outrank every
     * constructor entry in the fallback scan. Registering a type that is already present adds a
     * second list entry, and what the dictionary then keeps depends on how Dictionary2.addItem
     * treats a repeated key.
     */
    public void register(ReflectedType type, String jsName) {
        // Each registration gets its own MappingEntry, filled once here and not changed afterwards
        // by anything in this class.
        MappingEntry entry = new MappingEntry();
        entry.setType(type);
        entry.setJsName(jsName);
        // The entry must be added to the list before the index is recorded. Only then does
        // entries.size() - 1 point at this entry rather than at the previous one.
        this.entries.addItem(entry);
        // The index is computed from the list size right after the append. With 2 entries already
        // present, the list grows to 3 and this type maps to index 2.
        this.typeIndex.addItem(type, this.entries.size() - 1);
    }

    /**
     * Returns the script-side name for a DOM object's runtime type, or null when no registered
     * type fits. The static type parameter T plays no part in the lookup, since only the object's
     * actual type is used. Callers must be ready for the null result.
     */
    @Override
    public <T extends DOMObject> String getJsTypeName(T object) {
        // The runtime type is taken from the object itself, so a subclass instance passed through
        // a variable of a more general type is still looked up under its own class first.
        ReflectedType type = ObjectHelper.getType(object);

        // Fast path: an exact key in typeIndex means the type was registered directly. Its name is
        // returned regardless of its position in the list.
        if (typeIndex.containsKey(type)) {
            // The dictionary stores a position, not the entry itself, so the name is read from
            // entries at that index. This relies on entries never being reordered or shrunk.
            return entries.get_Item(typeIndex.get_Item(type)).getJsName();
        }

        // No exact match: take the most recently registered type the object's type is assignable to.
        for (int i = entries.size() - 1; i >= 0; i--) {
            // isAssignableFrom tests whether the object's type is the entry's type, a subtype of
            // it, or an implementation of it. The loop walks from the last index down to 0. For an
            // object matching both Node (index 4) and HTMLElement (index 6) and no other entry, i
            // reaches 6 first and returns "HTMLElement".
            if (entries.get_Item(i).getType().isAssignableFrom(type)) {
                // The first match found while scanning backwards is returned at once. Earlier,
                // more general entries are never consulted after a later entry matches.
                return entries.get_Item(i).getJsName();
            }
        }

        // This is reached only when neither the exact index nor any registered supertype or
        // interface matches. The notice reports the unmapped runtime type, which lets a maintainer
        // see which register call is needed.
        Debug2.writeNotice(StringHelper.format("DOM object '{0}' is not mapped to JS engine.",
                new Object[]{ObjectHelper.getType(object)}));
        // null is the only result for an unmapped type. No exception is thrown here, so the
        // handling is left to the caller.
        return null;
    }

    /**
     * Holds one registration: the DOM type and the name scripts see for it. register creates and
     * fills one per call. getJsTypeName reads both fields during the backward scan and the name
     * after an exact hit.
     */
    private static class MappingEntry {

        /**
         * The type key this entry was registered under. The fallback scan in getJsTypeName tests
         * the object's type against it.
         */
        private ReflectedType type;
        /**
         * The name returned to callers. It is set once in register.
         */
        private String jsName;

        /**
         * Used by the fallback scan for the assignability test against the object's runtime type.
         */
        public ReflectedType getType() {
            return type;
        }

        /**
         * Called once per entry, from register.
         */
        public void setType(ReflectedType type) {
            this.type = type;
        }

        /**
         * Read on both lookup paths, after an exact dictionary hit and after a match in the
         * backward scan.
         */
        public String getJsName() {
            return jsName;
        }

        /**
         * Called once per entry, from register, right after setType.
         */
        public void setJsName(String jsName) {
            this.jsName = jsName;
        }
    }
}
