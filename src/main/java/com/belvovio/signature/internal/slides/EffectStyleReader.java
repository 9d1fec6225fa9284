/*
 * Moves an effect style between markup properties and the object model, in both directions.
 * Reading copies the effect list into the style's effect format, and the scene and shape 3-D
 * elements into its 3-D format. Writing fills an effectLst child from the effect format and hands
 * the 3-D helper providers that add the scene and shape 3-D children. Null properties on read, or
 * a null style on write, make the call return without doing anything.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;

/**
 * Has methods to read and write effect style data.
 */
class EffectStyleReader
{
    /**
     * Passes the effect format through an anonymous source, which returns the style's current
     * effect format when the formatter asks for it.
     */
    public static void applyEffectStyle(final IEffectStyle style, EffectProperties effectProperties, PresentationContext4 presentation)
    {
        if (effectProperties == null)
        {
            return;
        }

        EffectFormatter.applyEffectList(new EffectFormatter.EffectFormatSource()
        {
            @Override
            public IEffectFormat getEffectFormat() { return style.getEffectFormat(); }
        },
            effectProperties.getEffect(),
            presentation);

        // Fills the 3-D format from both the scene and the shape 3-D elements of the same
        // properties.
        ThreeDFormatHelper.applyFormat(style.getThreeDFormat(), effectProperties.getScene3d(), effectProperties.getSp3d(), null);
    }

    /**
     * Fetches the properties from the provider only after the style is known to be non-null, so a
     * null style never invokes the provider.
     */
    public static void applyEffectStyleDelegate(final IEffectStyle style, final ValueProvider<EffectProperties> effectProperties, PptxExportContext presentation)
    {
        if (style == null)
        {
            return;
        }

        // Fetches the properties once and keeps them final, so both anonymous providers below add
        // children to this same object.
        final EffectProperties _effectProperties = effectProperties.invoke();

        // Adds an effectLst child and writes the style's effect format into it.
        EffectFormatter.writeEffectList(
            style.getEffectFormat(),
            (EffectList)_effectProperties.addEffect("effectLst").getElement(),
            presentation);

        // Passes the scene and shape 3-D elements as providers, so each is added to the properties
        // only if the helper invokes it.
        ThreeDFormatHelper.captureFormat(
            style.getThreeDFormat(),
            new ValueProvider<Scene3D2>()
            {
                // Joins the identity hash of this properties object with a fixed label, which ties
                // the id to this properties instance.
                @Override
                public String getDelegateId() { return System.identityHashCode(_effectProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectStyleItemElementData.AddScene3d()"; }

                @Override
                public Scene3D2 invoke() { return _effectProperties.addScene3d(); }
            },
            new ValueProvider<ThreeDProperties>()
            {
                @Override
                public String getDelegateId() { return System.identityHashCode(_effectProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_EffectStyleItemElementData.AddSp3d()"; }

                @Override
                public ThreeDProperties invoke() { return _effectProperties.addSp3d(); }
            },
            null);
    }
}
