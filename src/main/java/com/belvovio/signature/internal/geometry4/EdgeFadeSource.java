/*
 * A triangle source that scales the alpha of each shaded texel by a factor blended between the two
 * constructor factors. onRender multiplies the shape's orientation, local rotation and view
 * rotation into rotation. sample fills a SampleOutput for each vertex, and shade reads the texture
 * colour at that output's uv and fades it.
 */
package com.belvovio.signature.internal.geometry4;

public final class EdgeFadeSource extends TriangleSource
{
    private Quaternion rotation = new Quaternion();
    private float fadeStart;
    private float fadeEnd;

    public EdgeFadeSource(RenderSource source, XmlElementBase shape, Material3D material, int batchIndex, float maxFactor, float minFactor)
    {
        super(source, shape, material, batchIndex);
        this.fadeStart = maxFactor;
        this.fadeEnd = minFactor;
    }

    @Override
    public SampleOutput sample(TriangleSource.TriangleVertex i)
    {
        SampleOutput o = new SampleOutput();
        this.rotation.transformHomogeneous(i.position.copy()).copyTo(o.color);
        this.shape.getOrientation().rotateNormal(i.normal.copy()).copyTo(o.position);
        i.uv.copyTo(o.uv);
        this.shape.getOrientation().transformPoint(i.position.copy()).copy();
        return o;
    }

    @Override
    public Rgba shade(TriangleSource.SampleOutput o)
    {
        Rgba result = new Rgba();
        Rgba[] color = new Rgba[]{ result };
        this.source.getPixel(o.uv.getX(), o.uv.getY(), color);
        color[0].copyTo(result);
        // The dot with (0, 0, 1) picks out the z component of o.position, which sample fills from
        // the rotated normal, and that value is the blend weight between fadeStart and fadeEnd.
        float lerped = MathHelper.lerp(this.fadeStart, this.fadeEnd, ChartAxis.dot(o.position.copy(), new ChartAxis(0.0F, 0.0F, 1.0F)));
        result.setAlpha(result.getAlpha() * lerped);
        return result;
    }

    @Override
    protected void onRender()
    {
        // The order of the products matters, since quaternion multiplication does not commute.
        Quaternion rotX = Quaternion.multiply(this.shape.getOrientation(), this.shape.getLocalRotation());
        Quaternion rotZ = Quaternion.multiply(rotX, this.shape.getViewRotation());
        rotZ.copyTo(this.rotation);
    }
}
