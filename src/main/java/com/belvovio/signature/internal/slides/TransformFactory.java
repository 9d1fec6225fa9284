/*
 * Chooses the triangle sources used to render the front and back of a mesh, based on the z-order
 * value of the control data. Results come back through the first slot of the two arrays, so
 * callers must pass arrays of at least one element and read them after the call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.geometry4.BlendTriangleSource;
import com.belvovio.signature.internal.slides.internal.geometry4.EnvironmentTriangleSource;
import com.belvovio.signature.internal.slides.internal.geometry4.FrontTriangleSource;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.slides.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.MipmapSampler;
import com.belvovio.signature.internal.slides.internal.geometry4.PlainTriangleSource;
import com.belvovio.signature.internal.geometry4.TriangleSource;

/**
 * Creates the front and back sources for the given control data.
 */
class TransformFactory {

    /**
     * Each case overwrites both slots. Front sources sample the fill style and pass 2, and back
     * sources sample the line style and pass 4. Cases 2, 3 and 6 build blend sources with the
     * factor pairs 0.9/0.1, 0.05/0.5 and 0.1/0.7. Cases 4 and 5 build environment sources with the
     * first two of those pairs, and any other value gives plain sources.
     */
    public static void createTransforms(ControlData data, Mesh mesh, Material3D source, TriangleSource[] front, TriangleSource[] back) {
        switch (data.getZOrder()) {
            // Order 1 is the only case with a single front source, whose sampler takes an extra 0;
            // back is set to null, so callers must handle a missing back source.
            case 1:
                front[0] = new FrontTriangleSource(new MipmapSampler(data.getFillStyle(), 2, 0), mesh, source, 2);
                back[0] = null;
                break;

            case 2:
                front[0] = new BlendTriangleSource(new MipmapSampler(data.getFillStyle(), 2), mesh, source, 2, 0.9F, 0.1F);
                back[0] = new BlendTriangleSource(new MipmapSampler(data.getLineStyle(), 2), mesh, source, 4, 0.9F, 0.1F);
                break;

            case 3:
                front[0] = new BlendTriangleSource(new MipmapSampler(data.getFillStyle(), 2), mesh, source, 2, 0.05F, 0.5F);
                back[0] = new BlendTriangleSource(new MipmapSampler(data.getLineStyle(), 2), mesh, source, 4, 0.05F, 0.5F);
                break;

            case 4:
                front[0] = new EnvironmentTriangleSource(new MipmapSampler(data.getFillStyle(), 2), mesh, source, 2, 0.9F, 0.1F);
                back[0] = new EnvironmentTriangleSource(new MipmapSampler(data.getLineStyle(), 2), mesh, source, 4, 0.9F, 0.1F);
                break;

            case 5:
                front[0] = new EnvironmentTriangleSource(new MipmapSampler(data.getFillStyle(), 2), mesh, source, 2, 0.05F, 0.5F);
                back[0] = new EnvironmentTriangleSource(new MipmapSampler(data.getLineStyle(), 2), mesh, source, 4, 0.05F, 0.5F);
                break;

            case 6:
                front[0] = new BlendTriangleSource(new MipmapSampler(data.getFillStyle(), 2), mesh, source, 2, 0.1F, 0.7F);
                back[0] = new BlendTriangleSource(new MipmapSampler(data.getLineStyle(), 2), mesh, source, 4, 0.1F, 0.7F);
                break;

            default:
                front[0] = new PlainTriangleSource(new MipmapSampler(data.getFillStyle(), 2), mesh, source, 2);
                back[0] = new PlainTriangleSource(new MipmapSampler(data.getLineStyle(), 2), mesh, source, 4);
                break;
        }
    }

}
