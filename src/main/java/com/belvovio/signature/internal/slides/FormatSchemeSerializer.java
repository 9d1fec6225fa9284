/*
 * Converts a format scheme to and from theme markup in both directions. applyFormatScheme reads
 * the theme's fill, line, effect and background-fill lists in that order; for each entry it
 * appends a new item to the matching scheme collection and fills that item through a reader
 * helper, then copies the name. copyFormatScheme walks the same four scheme collections the other
 * way. For each item it passes the writer a factory or provider that appends a fresh markup
 * element to the matching theme list when invoked, and finally copies the name back. Explicit
 * iterators are disposed in finally blocks if they implement IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeElements;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class FormatSchemeSerializer {
    public static void applyFormatScheme(IFormatScheme format, ThemeElements themeElements, ConversionContext2 context) {
        // A null theme makes this a no-op, so the scheme and its name are left as they are.
        if (themeElements == null) {
            return;
        }
        Iterator it = themeElements.getFillStyles().getFillPropertiesList().iterator();
        try {
            while (it.hasNext()) {
                NamedValue fillProperties = (NamedValue) it.next();
                // Nothing here clears the scheme collections first, so new entries are added
                // alongside whatever the scheme already holds.
                FillFormatHelper.readFill(((FillFormatCollection) format.getFillStyles()).addNew(), fillProperties, context);
            }
        } finally {
            // Disposal sits in finally so that the iterator is released even if readFill throws
            // partway through the list.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        // Line and effect styles use plain for-each loops, so they have no dispose step.
        for (LineProperties lineProperties : themeElements.getLineStyles().getLineList()) {
            LineFormatSerializer.readLineProperties(((LineFormatCollection) format.getLineStyles()).addNew(), lineProperties);
        }
        for (EffectProperties effectProperties : themeElements.getEffectStyles().getEffectStyleList()) {
            EffectStyleReader.applyEffectStyle(((EffectStyleCollection) format.getEffectStyles()).addNew(), effectProperties, context);
        }
        Iterator it2 = themeElements.getBgFillStyles().getFillPropertiesList().iterator();
        try {
            while (it2.hasNext()) {
                NamedValue fillProperties2 = (NamedValue) it2.next();
                FillFormatHelper.readFill(((FillFormatCollection) format.getBackgroundFillStyles()).addNew(), fillProperties2, context);
            }
        } finally {
            if (TypeHelper.isInstance(it2, IDisposable.class)) {
                ((IDisposable) it2).dispose();
            }
        }
        ((FormatScheme) format).setNameInternal(themeElements.getName());
    }

    public static void copyFormatScheme(IFormatScheme format, final ThemeElements themeElements, ExportContext exportContext) {
        Iterator it = format.getFillStyles().iterator();
        try {
            while (it.hasNext()) {
                IFillFormat fillFormat = (IFillFormat) it.next();
                // The factory lets writeFill decide when to create markup. Each create call
                // appends new fill properties, with the given namespace URI, to the theme's fill
                // style list.
                FillFormatHelper.writeFill(fillFormat, new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        // The id combines the identity hash of the target list with fixed text,
                        // which ties it to this particular list object.
                        return System.identityHashCode(themeElements.getFillStyles()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_FillStyleListElementData.AddFillProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String nsUri) {
                        return themeElements.getFillStyles().addFillProperties(nsUri);
                    }
                }, exportContext);
            }
        } finally {
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        Iterator it2 = format.getLineStyles().iterator();
        try {
            while (it2.hasNext()) {
                ILineFormat iLineFormat = (ILineFormat) it2.next();
                // invoke delegates to getLineProperties, so each invocation appends one new line
                // element to the theme's line style list.
                ValueProvider lineDelegate = new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(themeElements.getLineStyles()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_LineStyleListElementData.AddLn()";
                    }

                    public LineProperties getLineProperties() {
                        return themeElements.getLineStyles().addLn();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                };
                LineFormatSerializer.readLinePropertiesLazy(iLineFormat, lineDelegate, true);
            }
        } finally {
            if (TypeHelper.isInstance(it2, IDisposable.class)) {
                ((IDisposable) it2).dispose();
            }
        }
        Iterator it3 = format.getEffectStyles().iterator();
        try {
            while (it3.hasNext()) {
                IEffectStyle iEffectStyle = (IEffectStyle) it3.next();
                // Same pattern for effects: each invoke appends one new effect style to the
                // theme's effect style list.
                ValueProvider provider = new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(themeElements.getEffectStyles()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectStyleListElementData.AddEffectStyle()";
                    }

                    public EffectProperties getEffectProperties() {
                        return themeElements.getEffectStyles().addEffectStyle();
                    }

                    @Override
                    public Object invoke() {
                        return getEffectProperties();
                    }
                };
                EffectStyleReader.applyEffectStyleDelegate(iEffectStyle, provider, exportContext);
            }
        } finally {
            if (TypeHelper.isInstance(it3, IDisposable.class)) {
                ((IDisposable) it3).dispose();
            }
        }
        Iterator it4 = format.getBackgroundFillStyles().iterator();
        try {
            while (it4.hasNext()) {
                IFillFormat iFillFormat = (IFillFormat) it4.next();
                // Background fills get their own factory, which targets the background fill list
                // rather than the ordinary fill list.
                FillFormatHelper.writeFill(iFillFormat, new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(themeElements.getBgFillStyles()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_BackgroundFillStyleListElementData.AddFillProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String nsUri) {
                        return themeElements.getBgFillStyles().addFillProperties(nsUri);
                    }
                }, exportContext);
            }
        } finally {
            if (TypeHelper.isInstance(it4, IDisposable.class)) {
                ((IDisposable) it4).dispose();
            }
        }
        // The name is copied back from the scheme after all four lists have been written.
        themeElements.setName(((FormatScheme) format).getNameInternal());
    }
}
