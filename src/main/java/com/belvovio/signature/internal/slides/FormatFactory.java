/*
 * Maps an effective format class to the factory method that builds it from a presentation
 * component. It also answers two yes/no questions about a component by delegating to static
 * predicates on the matching effective types. createFormatOf compares classes with ==, so only the
 * exact listed classes match. The predicate methods use instance checks, and the first matching
 * type decides the answer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class FormatFactory {
    public static <TLocalData, TEffectiveData extends ShapeStyleBase<TLocalData, TEffectiveData>> TEffectiveData createFormat(Class<TEffectiveData> effectiveType, TLocalData component) {
        // The component must be a VersionedPresentationComponent or this cast throws
        // ClassCastException; the unchecked result cast means a mismatched effective type fails
        // only where the caller uses the result.
        return (TEffectiveData) createFormatOf(effectiveType, (VersionedPresentationComponent) component);
    }

    /**
     * Each branch casts the component to the one source type paired with the requested class; for
     * example, EffectiveFillFormat.class requires a FillFormat, and any other component throws
     * ClassCastException.
     */
    public static IMarker createFormatOf(Class effectiveType, VersionedPresentationComponent component) {
        // BackgroundFormat is based on Background
        if (effectiveType == BackgroundFormat.class) {
            return BackgroundFormat.fromBackground((Background) component);
        }

        if (effectiveType == EffectiveBulletFormat.class) {
            return EffectiveBulletFormat.resolveBullet((BulletFormat) component);
        }

        if (effectiveType == CellFormatData.class){
            return CellFormatData.getEmpty((CellFormat) component);
        }

        if (effectiveType == ChartPortionFormatEffectiveData.class){
            return ChartPortionFormatEffectiveData.fromComponentFormat((ChartPortionFormat) component);
        }
        if (effectiveType == TableColumnFormat.class)
            return TableColumnFormat.getInstance((ColumnFormat) component);

        if (effectiveType == EffectFormatData.class)
            return EffectFormatData.resolve((EffectFormat) component);

        if (effectiveType == EffectiveFillFormat.class)
            return EffectiveFillFormat.fromFormat((FillFormat) component);

        if (effectiveType == LineFormatEffective.class)
            return LineFormatEffective.resolve((LineFormat) component);

        if (effectiveType == EffectiveParagraphFormat.class)
            return EffectiveParagraphFormat.resolveFromParent((ParagraphFormat) component);

        if (effectiveType == EffectivePortionFormat2.class)
            return EffectivePortionFormat2.resolveFormat((PortionFormat) component);

        if (effectiveType == TableRowFormatData.class)
            return TableRowFormatData.getInstance((RowFormat) component);

        if (effectiveType == TableFormatEffect.class)
            return TableFormatEffect.getDefault((TableFormat) component);

        if (effectiveType == TextFrameEffectiveFormat.class)
            return TextFrameEffectiveFormat.fromParent((TextFrameFormat) component);

        if (effectiveType == TextStyleEffectiveData.class)
            return TextStyleEffectiveData.forStyle((TextStyle) component);

        if (effectiveType == ThreeDFormatEffective.class)
            return ThreeDFormatEffective.resolve((ThreeDFormat) component);

        // An unlisted effective class gets null, and createFormat passes that null on to its
        // caller.
        return null;
    }

    /**
     * Cell formats answer by whether they have borders, column and row formats always answer true,
     * paragraph formats answer by whether they have an effective font, and any other component
     * gives false.
     */
    public static boolean isParagraphOrCellFormat(VersionedPresentationComponent component) {
        if(TypeHelper.isInstanceOf(component, CellFormat.class))
        {
            return CellFormatData.hasBorders(TypeHelper.castTo(component, CellFormat.class));
        }

        if(TypeHelper.isInstanceOf(component, ColumnFormat.class) || TypeHelper.isInstanceOf(component,
                RowFormat.class))
        {
            return true;
        }

        if(TypeHelper.isInstanceOf(component, ParagraphFormat.class))
        {
            return EffectiveParagraphFormat.hasEffectiveFont(TypeHelper.castTo(component, ParagraphFormat.class));
        }

        return false;
    }

    /**
     * Each listed component type defers to its own predicate; for example, a RowFormat answers
     * with TableRowFormatData.hasAnyBorder, while an unlisted type such as ParagraphFormat gives
     * false.
     */
    public static boolean isFormatSupported(VersionedPresentationComponent component) {
        if(TypeHelper.isInstanceOf(component, PortionFormat.class))
        {
            // The component is also cast to IParentElement, so a PortionFormat must implement it
            // or this throws ClassCastException.
            return EffectivePortionFormat2.isSupported((IParentElement) (PortionFormat) component);
        }

        if(TypeHelper.isInstanceOf(component, ChartPortionFormat.class))
        {
            return ChartPortionFormatEffectiveData.hasExplicitFormat((ChartPortionFormat) component);
        }

        if(TypeHelper.isInstanceOf(component, ColumnFormat.class))
        {
            return TableColumnFormat.applyBandedStyles((ColumnFormat) component);
        }

        if(TypeHelper.isInstanceOf(component, RowFormat.class))
        {
            return TableRowFormatData.hasAnyBorder((RowFormat) component);
        }

        if(TypeHelper.isInstanceOf(component, TableFormat.class))
        {
            return TableFormatEffect.hasEffectiveData((TableFormat) component);
        }

        if(TypeHelper.isInstanceOf(component, FillFormat.class))
        {
            return EffectiveFillFormat.needsRotationFix((FillFormat) component);
        }

        if(TypeHelper.isInstanceOf(component, LineFormat.class))
        {
            return LineFormatEffective.hasSmartArtOverride((LineFormat) component);
        }

        return false;
    }
}
