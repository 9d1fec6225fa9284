/*
 * Clips points and segments to a rectangle given by its origin and size, with inclusive bounds
 * x..x+w-1 and y..y+h-1. clipPoint clamps coordinates. clipSegment (integer PointPair2) and
 * clipPointPair (PointF2-based PointPair) return their input when both ends lie inside. Otherwise
 * they intersect the line with the four edges through boundaryIntersections, move each outside end
 * to the nearest such point, and return null when there is none.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

public class TiffRasterWriter{

    /**
     * Clamps each coordinate separately; with x=0 and w=10, px=-3 becomes 0 and px=12 becomes 9.
     */
    public static IntPoint clipPoint(IntPoint pt,int x,int y,int w,int h){
        int px=pt.getX();
        int py=pt.getY();

        int ux=x+w-1;
        int uy=y+h-1;

        if(px<x)px=x;
        if(ux<px)px=ux;

        if(py<y)py=y;
        if(uy<py)py=uy;

        return new IntPoint(px,py);
    }


    public static PointPair2 clipSegment(IntPoint p0,IntPoint p1,int x,int y,int w,int h){
        return clipSegment(new PointPair2(p0,p1),x,y,w,h);
    }

    /**
     * When both ends are inside, the same ln object is returned. Otherwise a new PointPair2 is
     * built and each outside end is overwritten with its nearest edge intersection.
     */
    public static PointPair2 clipSegment(PointPair2 ln,int x,int y,int w,int h){
        boolean b0;
        boolean b1;
        int ux=x+w-1;
        int uy=y+h-1;

        b0=(x<=ln.start.getX()) & (y<=ln.start.getY()) & (ln.start.getX()<=ux) & (ln.start.getY()<=uy);
        b1=(x<=ln.end.getX()) & (y<=ln.end.getY()) & (ln.end.getX()<=ux) & (ln.end.getY()<=uy);


        // оба конца отрезка лежат внутри прямоугольника
        if(b0 && b1){
            return ln;
        }

        PointPair2 ret=new PointPair2(ln);

        GenericList<IntPoint> pp=boundaryIntersections(new LineGeometry(ln.start,ln.end),x,y,w,h);
        if(pp.size()<=0)
            return null;

        IntPoint pt;
        if(!b0){
            pt=nearestPoint(ret.start,pp);
            pt.copyTo(ret.start);
        }

        if(!b1){
            pt=nearestPoint(ret.end,pp);
            pt.copyTo(ret.end);
        }

        return ret;
    }



    /**
     * The four edges are left, top, right and bottom, each drawn from a corner along one axis.
     * Each intersection from GeometryUtils.intersectAxes is converted to integers and kept only if
     * it lies within the inclusive bounds. A point on a corner can be added once for each edge
     * that meets it.
     */
    protected static GenericList<IntPoint> boundaryIntersections(LineGeometry ln,int rx,int ry,int w,int h){
        int i;
        int ux=rx+w-1;
        int uy=ry+h-1;

        GenericList<LineGeometry> bounds=new GenericList<LineGeometry>();
        bounds.append(new LineGeometry(new IntPoint(rx,ry),new IntPoint(rx,ry+BitUtils.scale(h,1000))));
        bounds.append(new LineGeometry(new IntPoint(rx,ry),new IntPoint(rx+BitUtils.scale(w,1000),ry)));

        bounds.append(new LineGeometry(new IntPoint(ux,ry),new IntPoint(ux,ry+BitUtils.scale(h,1000))));
        bounds.append(new LineGeometry(new IntPoint(rx,uy),new IntPoint(rx+BitUtils.scale(w,1000),uy)));


        GenericList<IntPoint> ret=new GenericList<IntPoint>();

        DualSize d2;
        IntPoint pt;

        for(i=0;i<bounds.size();++i){
            d2=GeometryUtils.intersectAxes(ln,bounds.getItem(i));

            if(null!=d2){
                pt=d2.getIntSize();
                if((rx<=pt.getX())&(ry<=pt.getY())
                        &(pt.getX()<=ux)&(pt.getY()<=uy)){
                    ret.append(pt.copy());
                }
            }
        }

        return ret;
    }

    /**
     * Truncates the float coordinates toward zero, searches the integer candidates, and returns
     * the winner as a PointF2.
     */
    protected static PointF2 nearestPoint(PointF2 pt,GenericList<IntPoint> lst){
        IntPoint ret=nearestPoint(new IntPoint((int)pt.getX(),(int)pt.getY()),lst);
        return new PointF2((int)ret.getX(),(int)ret.getY());
    }

    /**
     * lst must be non-empty. Ties keep the earlier point because equal distances are skipped. The
     * result is a copy.
     */
    protected static IntPoint nearestPoint(IntPoint pt,GenericList<IntPoint> lst){
        int i;
        IntPoint ret=lst.getItem(0).copy();
        double dst=GeometryUtils.distanceInt(pt,ret);

        for(i=0;i<lst.size();++i){
            double d=GeometryUtils.distanceInt(pt,lst.getItem(i));
            if(dst<=d)continue;

            ret=lst.getItem(i).copy();
            dst=d;
        }

        return ret;
    }


    /**
     * Mirrors clipSegment for float endpoints; ret serves as scratch for testing both ends. The
     * replaced ends come from integer intersections.
     */
    public static PointPair clipPointPair(PointPair in,int x,int y,int w,int h){

        boolean b0,b1;
        PointF2 ret;

        int ux=x+w-1;
        int uy=y+h-1;



        ret=in.first.copy();
        b0=(x<=ret.getX()) & (y<=ret.getY()) & (ret.getX()<=ux) & (ret.getY()<=uy);

        in.second.copyTo(ret);
        b1=(x<=ret.getX()) & (y<=ret.getY()) & (ret.getX()<=ux) & (ret.getY()<=uy);


        // оба конца отрезка лежат внутри прямоугольника
        if(b0 && b1){
            return in;
        }

        PointPair ret2=new PointPair(in);



        GenericList<IntPoint> pp=boundaryIntersections(new LineGeometry(in.first,in.second),x,y,w,h);
        if(pp.size()<=0)
            return null;

        if(!b0){
            ret2.first=nearestPoint(ret2.first,pp);
        }

        if(!b1){
            ret2.second=nearestPoint(ret2.second,pp);
        }

        return ret2;
    }

}
