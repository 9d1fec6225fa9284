/*
 * Copies chart axis settings between an IAxis model and a yw markup element, in both directions.
 * The import path is the public l0 taking an sp holder. It first runs the private l0, which fills
 * the uc settings held by Axis and sets the category axis type. It then reads scaling, visibility,
 * formats and units, and finally looks up crossing data among the plot area's axis elements
 * through the l0 taking an id. The export path, the public l0 taking an s7y context, writes the
 * axis back into the element and ends with ql, which writes the same uc settings; element kinds
 * such as oh, o4, dc, jt and g0 are told apart with r2.ql before their specific children are
 * touched.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.ek;
import com.belvovio.signature.internal.util2.r2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ck;
import com.belvovio.signature.internal.c.a.s.internal.markup2.dc;
import com.belvovio.signature.internal.c.a.s.internal.markup2.g0;
import com.belvovio.signature.internal.c.a.s.internal.markup2.jt;
import com.belvovio.signature.internal.c.a.s.internal.markup2.mx;
import com.belvovio.signature.internal.c.a.s.internal.markup2.o4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.oh;
import com.belvovio.signature.internal.c.a.s.internal.markup2.p6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.p7;
import com.belvovio.signature.internal.c.a.s.internal.markup2.rq;
import com.belvovio.signature.internal.c.a.s.internal.markup2.v0;
import com.belvovio.signature.internal.c.a.s.internal.markup2.vs;
import com.belvovio.signature.internal.c.a.s.internal.markup2.wn;
import com.belvovio.signature.internal.c.a.s.internal.markup2.xl;
import com.belvovio.signature.internal.c.a.s.internal.markup2.xq;
import com.belvovio.signature.internal.c.a.s.internal.markup2.yw;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.bl;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

import java.util.Iterator;

class oi
{
    /**
     * Element names for the choice children handled here; the switch cases below use 0 and 1 for
     * crosses and crossesAt, and 2 and 3 for custUnit and builtInUnit, matching their positions in
     * this list.
     */
    private static final ek l0 =
        new ek( "crosses", "crossesAt", "custUnit", "builtInUnit" );


    /**
     * Imports an axis element into the model, and a null element leaves the axis untouched. Most
     * optional children change the axis only when present, so values absent from the markup keep
     * whatever the axis already held; visibility, position and the title flag are always set.
     */
    public static void l0( IAxis axis, yw properties, sp holder )
    {
        if( properties == null )
        {
            return;
        }

        xwl context = holder.l0().l0();

        // Runs before the checks below because it sets the category axis type that the base unit
        // and tick label spacing branches read.
        l0( axis, properties, context );

        if( properties.ql().el() != null )
        {
            // An explicit maximum turns off automatic scaling so the value is used; the minimum
            // below follows the same rule.
            axis.setAutomaticMaxValue( false );
            axis.setMaxValue( properties.ql().el().l0() );
        }

        if( properties.ql().yw() != null )
        {
            axis.setAutomaticMinValue( false );
            axis.setMinValue( properties.ql().yw().l0() );
        }

        if( properties.ql().yx() != null )
        {
            axis.setLogarithmic( true );
            axis.setLogBase( properties.ql().yx().l0() );
        }


        if( properties.ql().ek() != null )
        {
            // Only the value 1 means reversed; export writes 1 or 2, so a round trip keeps the
            // flag.
            axis.setPlotOrderReversed( properties.ql().ek().l0() == 1 );
        }


        // The document-level flag decides how a missing r2 child is read: with it set, a missing
        // child leaves the axis visible; without it, the axis is visible only when the child is
        // present and false.
        if( ((DocumentProperties)context.i8().getDocumentProperties()).el() )
        {
            axis.setVisible( properties.r2() == null || !properties.r2().l0() );
        }
        else
        {
            axis.setVisible( properties.r2() != null && !properties.r2().l0() );
        }

        axis.setPosition( properties.yx().l0() );

        ua.l0(
            axis.getMajorGridLinesFormat(),
            properties.ek(),
            context );

        ua.l0(
            axis.getMinorGridLinesFormat(),
            properties.yw(),
            context );

        l8.l0(
            axis.getTitle(),
            properties.e1(),
            context );

        // The title flag follows only the presence of the e1 child, after l8.l0 has already been
        // given that child, which may be null.
        axis.setTitle( properties.e1() != null );

        if( properties.t9() != null )
        {
            // Any nonzero ql value marks the number format as linked to the source data.
            axis.setNumberFormatLinkedToSource( properties.t9().ql() != 0 );

            axis.setNumberFormat( jl.l0( properties.t9().l0() ) );
        }

        if( properties.i8() != null )
        {
            axis.setMajorTickMark( properties.i8().l0() );
        }

        if( properties.z1() != null )
        {
            axis.setMinorTickMark( properties.z1().l0() );
        }

        if( properties.zr() != null )
        {
            axis.setTickLabelPosition( properties.zr().l0() );
        }

        if( properties.n8() != null )
        {
            axis.setLabelOffset( properties.n8().l0() );
        }

        ei.l0(
            axis.getFormat(),
            properties.q3(),
            context );

        i1.l0(
            axis.getTextFormat(),
            properties.h7(),
            context );

        // Stores this element's og id in the uc settings, then scans the plot area's axis elements
        // for one whose l0 id equals it and takes the crossing settings from that element.
        vs plotArea = holder.r2();

        ((Axis)axis).l0().ic( properties.og().l0() );
        l0( axis, properties.og().l0(), plotArea );

        // An explicit base unit scale wins; otherwise an axis whose category type is 1, as the
        // private l0 sets for o4 elements, gets scale 1. Both branches call the Axis l0 with
        // false.
        if( properties.aH_() != null )
        {
            axis.setBaseUnitScale( properties.aH_().l0() );
            ( (Axis)axis ).l0( false );
        }
        else if( axis.getCategoryAxisType() == 1 )
        {
            axis.setBaseUnitScale( 1 );
            ( (Axis)axis ).l0( false );
        }

        if( properties.tq() != null )
        {
            // For an o4 element whose category axis type is 0, tq controls tick label spacing,
            // with 0 meaning automatic and the value passed through r2.yx with 14; in every other
            // case it is the major unit, again with 0 meaning automatic.
            if(
                r2.ql( properties, o4.class ) &&
                axis.getCategoryAxisType() == 0 )
            {
                axis.setAutomaticTickLabelSpacing( properties.tq().l0() == 0 );

                axis.setTickLabelSpacing(
                    r2.yx( properties.tq().l0(), 14 ) );
            }
            else
            {
                axis.setAutomaticMajorUnit( properties.tq().l0() == 0 );
                axis.setMajorUnit( properties.tq().l0() );
            }
        }

        if( properties.eu() != null )
        {
            axis.setMajorUnitScale( properties.eu().l0() );
        }

        if( properties.d0() != null )
        {
            axis.setAutomaticMinorUnit( properties.d0().l0() == 0 );
            axis.setMinorUnit( properties.d0().l0() );
        }

        if( properties.wz() != null )
        {
            axis.setMinorUnitScale( properties.wz().l0() );
        }

        // This runs after tq, so it overrides any tick label spacing set there. The value is
        // masked to its low 16 bits, so a stored -1 becomes 65535; the tick marks spacing below
        // uses the same mask.
        if( properties.bl() != null )
        {
            axis.setTickLabelSpacing( properties.bl().l0() & 0xFFFF );
            axis.setAutomaticTickLabelSpacing( false );
        }

        if( properties.si() != null )
        {
            axis.setTickMarksSpacing( properties.si().l0() & 0xFFFF );
            axis.setAutomaticTickMarksSpacing( false );
        }


        // When both units are manual on an o4 element, the minor unit exceeds the major and both
        // use the same scale, the major scale is changed: a minor scale of 0 or 1 gives major
        // scale 2, any other gives 3. For example, minor 7 and major 5, both at scale 0, set the
        // major scale to 2.
        if( !axis.isAutomaticMinorUnit() &&
            !axis.isAutomaticMajorUnit() &&
            r2.ql( properties, o4.class ) &&
            axis.getMinorUnit() > axis.getMajorUnit() &&
            axis.getMajorUnitScale() == axis.getMinorUnitScale() )
        {
            axis.setMajorUnitScale(
                axis.getMinorUnitScale() != 1 &&
                axis.getMinorUnitScale() != 0 ?
                    3 : 2 );
        }
    }

    /**
     * Applies crossing settings from every element in root.ek() whose l0 id equals id and that has
     * an o0 child; with several matches the last one processed wins. The iterator is disposed in
     * the finally block when it implements IDisposable, even if an unknown child name throws.
     */
    static void l0( IAxis axis, int id, vs root )
    {
        Iterator iterator = root.ek().iterator();

        try
        {
            while( iterator.hasNext() )
            {
                yw props = (yw)( (mx)iterator.next() ).ql();

                // Apply the crossing setting of the axis element with the matching id
                if( props.l0().l0() == id &&
                    props.o0() != null )
                {
                    switch( l0.l0( props.o0().l0() ) )
                    {
                        case 0:
                            axis.setCrossType( ( (p6)props.o0().ql() ).l0() );
                            // With cross type 2 and a manual minimum for which bl.r2 is false, the
                            // cross point is set to that minimum, narrowed to float.
                            if( axis.getCrossType() == 2 && !axis.isAutomaticMinValue() &&
                                !bl.r2( axis.getMinValue() ))
                            {
                                axis.setCrossAt( (float)axis.getMinValue() );
                            }
                            break;

                        case 1:
                            // crossesAt always forces cross type 2 and takes its value, narrowed
                            // to float, as the cross point.
                            v0 atElement =
                                (v0)props.o0().ql();

                            axis.setCrossType( 2 );
                            axis.setCrossAt( (float)atElement.l0() );
                            break;

                        default:
                            // Any other child name aborts the import, with the name in the
                            // message.
                            throw new Exception( qn.l0( new String[]{ "Unknown element \"",
                                props.o0().l0(), "\"" } ) );
                    }
                }
            }
        }
        finally
        {
            if( r2.l0( iterator, IDisposable.class ) )
            {
                ( (IDisposable)iterator ).dispose();
            }
        }
    }

    /**
     * Reads the display unit, the settings kept in the Axis uc object and the category axis type.
     * Display units are handled only when both a4 and its choice child exist.
     */
    private static void l0(
        IAxis axis,
        yw properties,
        xwl context )
    {
        uc settings = ((Axis)axis).l0();

        if( properties.a4() != null &&
            properties.a4().ql() != null )
        {
            switch( l0.l0( properties.a4().ql().l0() ) )
            {
                // custUnit is stored as display unit 10 with the custom value kept in settings;
                // export checks for 10 to write custUnit back.
                case 2:
                    v0 value = (v0)properties.a4()
                            .ql().ql();

                    axis.setDisplayUnit( 10 );
                    settings.l0( value.l0() );
                    break;

                case 3:
                    axis.setDisplayUnit( ( (xl)properties.a4()
                            .ql().ql() ).l0() );
                    break;

                default:
                    throw new Exception( qn.l0( new String[]{ "Unknown element \"",
                        properties.a4()
                            .ql().l0(), "\"" } ) );
            }

            // Label settings for the display unit are copied into the object from the Axis ql, and
            // the a4 ic value is kept in settings for export.
            vo.l0(
                ( (Axis)axis ).ql(),
                properties.a4().r2(),
                context );

            settings.r2( properties.a4()
                .ic() );
        }

        settings.ql( properties.ql().n6() );

        if( properties.im() != null )
        {
            settings.ql( properties.im().l0() );
        }

        // oh elements get category axis type 0; o4 elements get type 1 and then
        // setCategoryAxisTypeAutomatically, which may change it. Other kinds keep the current
        // type.
        if( r2.ql( properties, oh.class ) )
        {
            axis.setCategoryAxisType( 0 );
        }
        else if( r2.ql( properties, o4.class ) )
        {
            axis.setCategoryAxisType( 1 );
            axis.setCategoryAxisTypeAutomatically();
        }

        if( properties.ae() != null )
        {
            settings.l0( properties.ae().l0() );
        }

        if( properties.wj() != null )
        {
            settings.l0( properties.wj().l0() );
        }

        if( properties.aJ_() != null )
        {
            settings.ql( properties.aJ_().l0() );
        }

        settings.r2( properties.l0().l0() );
        settings.l0( properties.we() );
    }

    /**
     * Exports the axis into the element, and a null axis writes nothing. Many values are written
     * only when manual or when they differ from 0 or 2, so those cases stay absent from the
     * markup.
     */
    public static void l0(
        IAxis axis,
        yw properties,
        s7y exportContext )
    {

        if( axis == null )
        {
            return;
        }

        // Reversed order is written as 1 and normal order as 2, matching the import test for 1.
        properties.ql().ql()
            .l0( axis.isPlotOrderReversed() ? 1 : 2 );


        if( !axis.isAutomaticMaxValue() )
        {
            properties.ql().r2()
                .l0( axis.getMaxValue() );
        }

        if( !axis.isAutomaticMinValue() )
        {
            properties.ql().ic()
                .l0( axis.getMinValue() );
        }

        if( axis.isLogarithmic() )
        {
            properties.ql().l0()
                .l0( axis.getLogBase() );
        }

        // The hidden flag is always written as the inverse of visibility, whatever the
        // document-level flag used on import.
        properties.ic().l0( !axis.isVisible() );

        properties.yx().l0( axis.getPosition() );

        if( axis.getShowMajorGridLines() )
        {
            ua.l0(
                axis.getMajorGridLinesFormat(),
                properties.el(),
                exportContext );
        }

        if( axis.getShowMinorGridLines() )
        {
            ua.l0(
                axis.getMinorGridLinesFormat(),
                properties.n6(),
                exportContext );
        }

        if( axis.hasTitle() )
        {
            l8.l0(
                axis.getTitle(),
                properties.as(),
                exportContext );
        }

        // The number format element is filled only when qn.ql returns a non-empty string for the
        // format; the linked flag becomes byte 1 or 0.
        if( !"".equals( qn.ql( axis.getNumberFormat() ) ) )
        {
            ck format = properties.ap();

            format.l0( axis.isNumberFormatLinkedToSource() ? (byte) 1 : (byte) 0 );
            format.l0( axis.getNumberFormat() );
        }

        // A major or minor tick mark of 0 and a tick label position of 2 are not written.
        if( axis.getMajorTickMark() != 0 )
        {
            properties.x7()
                .l0( axis.getMajorTickMark() );
        }

        if( axis.getMinorTickMark() != 0 )
        {
            properties.dj()
                .l0( axis.getMinorTickMark() );
        }

        if( axis.getTickLabelPosition() != 2 )
        {
            properties.y1().l0( axis.getTickLabelPosition() );
        }

        // Spacing applies only to jt elements and only when manual; the long mask keeps the low 16
        // bits, so 70000 is written as 4464.
        if(
            r2.ql( properties, jt.class ) &&
            !axis.isAutomaticTickLabelSpacing() )
        {
            r2.l0( properties, jt.class )
                .c8()
                .l0( (int)( axis.getTickLabelSpacing() & 0xFFFFL ) );
        }

        if(
            r2.ql( properties, jt.class ) &&
            !axis.isAutomaticTickMarksSpacing() )
        {
            r2.l0( properties, jt.class )
                .rl()
                .l0( (int)( axis.getTickMarksSpacing() & 0xFFFFL ) );
        }

        // The format child is supplied as a delegate whose invoke returns properties.b3(). Its id
        // joins the identity hash of properties with a fixed text, so delegates made for the same
        // element share an id.
        ei.l0( axis.getFormat(), new com.belvovio.signature.internal.c.a.s.internal.q6.r2()
        {
            public wn l0()
            {
                return properties.b3();
            }

            @Override
            public Object invoke()
            {
                return l0();
            }

            @Override
            public String getDelegateId()
            {
                return
                    System.identityHashCode( properties ) +
                        "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseAxisElementData.AddSpPr()";
            }
        }, exportContext );

        // Same delegate pattern as above, here for the text properties child g2.
        i1.l0(
            axis.getTextFormat(), new com.belvovio.signature.internal.c.a.s.internal.q6.r2()
            {
                public p7 l0()
                {
                    return properties.g2();
                }

                @Override
                public Object invoke()
                {
                    return l0();
                }

                @Override
                public String getDelegateId()
                {
                    return
                        System.identityHashCode( properties ) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseAxisElementData.AddTxPr()";
                }
            }, exportContext );

        // o4 elements carry unit scales, units and the base unit scale. A scale of 0 is not
        // written, while each unit is written whenever it is manual.
        if( r2.ql( properties, o4.class ) )
        {

            o4 axis5 = (o4)properties;

            if( !axis.isAutomaticMajorUnit() )
            {
                if( axis.getMajorUnitScale() != 0 )
                {
                    axis5.g0()
                        .l0( axis.getMajorUnitScale() );
                }

                axis5.uj()
                    .l0( axis.getMajorUnit() );
            }

            if( !axis.isAutomaticMinorUnit() )
            {
                if( axis.getMinorUnitScale() != 0 )
                {
                    axis5.bh()
                        .l0( axis.getMinorUnitScale() );
                }

                axis5.k7()
                    .l0( axis.getMinorUnit() );
            }

            if( axis.getBaseUnitScale() != 0 )
            {
                axis5.aI_()
                    .l0( axis.getBaseUnitScale() );
            }

            axis5.u8()
                .l0( axis.getLabelOffset() );
        }


        // oh elements only take the label offset here.
        if( r2.ql( properties, oh.class ) )
        {
            ( (oh)properties ).u8().l0
                ( axis.getLabelOffset() );
        }

        // dc elements get manual major and minor units, without scales.
        if( r2.ql( properties, dc.class ) )
        {

            dc axis2 = (dc)properties;

            if( !axis.isAutomaticMajorUnit() )
            {
                axis2.uj().l0( axis.getMajorUnit() );
            }

            if( !axis.isAutomaticMinorUnit() )
            {
                axis2.k7().l0( axis.getMinorUnit() );
            }
        }

        ql( axis, properties, exportContext );
    }

    /**
     * Writes the values held in the Axis uc settings, mirroring the private import l0. It covers
     * display units and the m8 value for dc elements, ef and ds for oh elements, and dv for g0,
     * then the ids and fields common to all kinds.
     */
    private static void ql(
        IAxis axis,
        final  yw properties,
        s7y exportContext )
    {

        uc settings = ((Axis)axis).l0();

        properties.og()
            .l0( settings.n6() );

        if( r2.ql( properties, dc.class ) )
        {
            final dc valueAxis = (dc)properties;

            // Display unit 0 writes no a4 content. Unit 10 writes custUnit with the stored custom
            // value; any other unit writes builtInUnit with the unit itself.
            if( axis.getDisplayUnit() != 0 )
            {
                valueAxis.nt();

                if( axis.getDisplayUnit() == 10 )
                {
                    ( (v0)valueAxis
                        .a4()
                        .l0( "custUnit" )
                        .ql() ).l0( settings.l0() );
                }
                else
                {
                    ( (xl)valueAxis
                        .a4()
                        .l0( "builtInUnit" )
                        .ql() ).l0( axis.getDisplayUnit() );
                }

                // Display unit label formatting is passed as a delegate for the a4 l0 child, and
                // its id uses the identity hash of a4.
                vo.l0(
                    ( (Axis)axis ).ql(), new com.belvovio.signature.internal.c.a.s.internal.q6.r2()
                    {
                        public rq l0()
                        {
                            return valueAxis.a4().l0();
                        }

                        @Override
                        public Object invoke()
                        {
                            return l0();
                        }

                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode( valueAxis.a4() ) +
                                "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DispUnitsElementData.AddDispUnitsLbl()";
                        }
                    },
                    exportContext );

                valueAxis.a4()
                    .l0( settings.ic() );
            }

            // A settings value of -1 is skipped here, so m8 stays unwritten; ef below uses the
            // same rule.
            if( settings.el() != -1 )
            {
                valueAxis.m8().l0( settings.el() );
            }
        }

        else if( r2.ql( properties, oh.class ) )
        {
            oh axis3 = (oh)properties;

            if( settings.yx() != -1 )
            {
                axis3.ef()
                    .l0( settings.yx() );
            }

            axis3.ds()
                .l0( settings.ek() );
        }

        else if(
            r2.ql( properties, o4.class ) ||
            r2.ql( properties, xq.class ) )
        {
        }

        if( r2.ql( properties, g0.class ) )
        {
            r2.l0( properties, g0.class )
                .dv().l0( settings.e1() );

            // For g0 elements, dv is written from settings and im is set to false.
            properties.im().l0( false );
        }

        // Writes the ids and the remaining settings shared by every element kind.
        properties.l0().l0( settings.yw() );


        properties.ql().l0( settings.r2() );

        properties.l0( settings.ql() );
    }
}
