/*
 * Models a cone-shaped light aimed from a position toward a target point. The constructor stores
 * the unit axis from position to target and the cosine of the cone angle. computeIntensity returns
 * zero outside the cone, and inside it a smoothed edge falloff times the angle cosine raised to
 * the specular exponent. It also writes the unit vector toward the light into the caller's array,
 * and both computeColor and computeSamples build on that.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class SpotLight extends LightSource
{
    private float positionX;
    private float positionY;
    private float positionZ;
    private float pointsAtX;
    private float pointsAtY;
    private float pointsAtZ;
    private float specularExponent;
    private float coneAngle;
    private float cosCutoff;
    private float[] direction;
        
    public SpotLight(
        float positionX, 
        float positionY, 
        float positionZ, 
        float pointsAtX,
        float pointsAtY,
        float pointsAtZ,
        float specularExponent, 
        float coneAngle, 
        Color3 lightColor) 
    {
        super(lightColor.getValue());
        
        direction = new float[3];
        this.positionX = positionX;
        this.positionY = positionY;
        this.positionZ = positionZ;
        this.pointsAtX = pointsAtX;
        this.pointsAtY = pointsAtY;
        this.pointsAtZ = pointsAtZ;
        this.specularExponent = specularExponent;
        this.coneAngle = coneAngle;
        this.cosCutoff = (float)MathHelper.cos(degreesToRadians(coneAngle));

        // Compute direction vector
        direction[0] = pointsAtX - positionX;
        direction[1] = pointsAtY - positionY;
        direction[2] = pointsAtZ - positionZ;
        // Multiplying by the reciprocal length makes direction a unit vector. For example,
        // position (0,0,10) and pointsAt (0,0,0) give (0,0,-10), scaled by 1/10 to (0,0,-1).
        float length = (float)(1/MathHelper.sqrt(direction[0] * direction[0] + 
            direction[1] * direction[1] +
            direction[2] * direction[2]));
            
        direction[0] *= length;
        direction[1] *= length;
        direction[2] *= length;
    }

    public float computeIntensity(float x, float y, float z, float[] normal)
    {
        float frax = 0.0f;
        float fray = 0.0f;
        float fraz = 0.0f;

        float dx = positionX - x;
        float dy = positionY - y;
        float dz = positionZ - z;

        float frac = (float)(1/MathHelper.sqrt(dx * dx + dy * dy + dz * dz));

        frax = dx * frac;
        fray = dy * frac;
        fraz = dz * frac;

        // nDotL is the cosine between the spot axis and the ray from the light to the point. For a
        // point directly under the example light, L is (0,0,1) and nDotL is 1.
        float nDotL = -(frax * direction[0] +
                fray * direction[1] +
                fraz * direction[2]);

        normal[0] = frax;
        normal[1] = fray;
        normal[2] = fraz;
        
        float rt = 0.0f;

        // Points with nDotL at or below cosCutoff lie outside the cone and keep intensity 0.
        if( nDotL > cosCutoff )
        {
            // Compute intensity
            double f = cosCutoff / nDotL;
            double ff = f * f;
            double fff = ff * ff;
            double ffff = fff * fff;
            double fffff = ffff * ffff;
            double ffffff = fffff * fffff;
            double f64 = ffffff * ffffff;
            double f32 = (1.0 - f64);

            rt = (float)(f32 * MathHelper.pow(nDotL, specularExponent));
        }

        return rt;
    }

    @Override
    public void computeColor(float x, float y, float z, float[] normal)
    {
        float intensity = computeIntensity(x, y, z, normal);

        // After computeIntensity, normal holds the unit vector toward the light, so it ends as
        // that vector scaled by the intensity.
        normal[0] *= intensity;
        normal[1] *= intensity;
        normal[2] *= intensity;
    }

    @Override
    public boolean isUniform()
    {
        // Intensity depends on the sampled point's position, so this light is reported as not
        // uniform.
        return false;
    }

    public float[][] computeSamples(
        float startx, 
        float y, 
        float step, 
        int count, 
        float[][] normalSamples)
    {
        // Each sample holds four floats. Indices 0 to 2 receive the light vector written by
        // computeIntensity, and index 3 holds the intensity. A count of 0 returns an empty array.
        float[][] samples = new float[count][];
        int i=0;
        while (i < count)
        {   
            samples[i]= new float[4];
            i++;
        }
        
        
        i=0;
        while(i < count)
        {           
            // x advances by step from startx, for example 10, 10.5, 11 for step 0.5. z comes from
            // normalSamples[i][3], so normalSamples needs count rows of at least four entries.
            samples[i][3] = computeIntensity(startx, y, normalSamples[i][3], samples[i]);
            startx += step;
            i++;
        }

        return samples;
    }
}
