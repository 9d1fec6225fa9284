/*
 * A base for per-triangle renderers that pair a render source with their own copies of a shape and
 * a material. render and finish bracket the work, each calling the source first and then a
 * subclass hook. Subclasses supply sample, which turns a vertex into a SampleOutput, and shade,
 * which turns such an output into a colour. The nested TriangleVertex, Triangle and SampleOutput
 * classes are mutable holders that copy field by field and compare by value.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;

public abstract class TriangleSource
{
    protected RenderSource source;
    protected XmlElementBase shape;
    protected Material3D material;
    protected int index;

    /**
     * The stored shape and material are deep clones, and the material field holds what prepare
     * returns on its clone; the render source is kept by reference.
     */
    public TriangleSource(RenderSource source, XmlElementBase shape, Material3D material, int index)
    {
        this.source = source;
        this.shape = (XmlElementBase) shape.deepClone();
        this.material = ((Material3D) material.deepClone()).prepare();
        this.index = index;
    }

    public final void render()
    {
        // beginRender comes before onRender, so the hook runs after the source has started; finish
        // mirrors this with endRender, then onFinish.
        this.source.beginRender();
        this.onRender();
    }

    public final void finish()
    {
        this.source.endRender();
        this.onFinish();
    }

    public final XmlElementBase getShape()
    {
        return this.shape;
    }

    public final RenderSource getSource()
    {
        return this.source;
    }

    public final int getIndex()
    {
        return this.index;
    }

    /**
     * Empty hooks; subclasses override only the ones they need.
     */
    protected void onRender()
    {
    }

    protected void onFinish()
    {
    }

    public abstract SampleOutput sample(TriangleVertex vertex);

    public abstract Rgba shade(SampleOutput sample);

    /**
     * The position, normal and uv of one vertex; copy allocates a new holder, while copyTo writes
     * into the target's existing field objects.
     */
    public static class TriangleVertex extends CloneableBase
    {
        public ChartAxis position = new ChartAxis();
        public ChartAxis normal = new ChartAxis();
        public Vector2 uv = new Vector2();

        /**
         * Copies into the target's existing objects instead of replacing them, so anyone holding
         * the target's fields sees the new values.
         */
        public void copyTo(TriangleVertex target)
        {
            this.position.copyTo(target.position);
            this.normal.copyTo(target.normal);
            this.uv.copyTo(target.uv);
        }

        public TriangleVertex copy()
        {
            TriangleVertex target = new TriangleVertex();
            this.copyTo(target);
            return target;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        /**
         * Compares field by field through safeEquals; hashCode combines the same three fields, so
         * equal vertices hash alike.
         */
        private boolean valueEquals(TriangleVertex other)
        {
            return ObjectUtils.safeEquals(other.position, this.position) && ObjectUtils.safeEquals(other.normal, this.normal) && ObjectUtils.safeEquals(other.uv, this.uv);
        }

        @Override
        public int hashCode()
        {
            return HashCodes.combine(this.position, this.normal, this.uv);
        }

        @Override
        public boolean equals(Object obj)
        {
            // Null gives false and the same reference gives true before the type test and the
            // field comparison.
            if (ObjectUtils.referenceEquals(null, obj))
                return false;
            if (ObjectUtils.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof TriangleVertex))
                return false;
            return this.valueEquals((TriangleVertex) obj);
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target)
        {
            // target must be a TriangleVertex, or the cast throws ClassCastException.
            this.copyTo((TriangleVertex) target);
        }
    }

    /**
     * Three vertices; copying a triangle copies each vertex through its own copyTo, so no vertex
     * objects are shared.
     */
    public static class Triangle extends CloneableBase
    {
        public TriangleVertex vertexA = new TriangleVertex();
        public TriangleVertex vertexB = new TriangleVertex();
        public TriangleVertex vertexC = new TriangleVertex();

        public void copyTo(Triangle target)
        {
            this.vertexA.copyTo(target.vertexA);
            this.vertexB.copyTo(target.vertexB);
            this.vertexC.copyTo(target.vertexC);
        }

        public Triangle copy()
        {
            Triangle target = new Triangle();
            this.copyTo(target);
            return target;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        /**
         * Equal only when the vertices match slot by slot, so the same three points in a rotated
         * order make a different triangle.
         */
        private boolean valueEquals(Triangle other)
        {
            return ObjectUtils.safeEquals(other.vertexA, this.vertexA) && ObjectUtils.safeEquals(other.vertexB, this.vertexB) && ObjectUtils.safeEquals(other.vertexC, this.vertexC);
        }

        @Override
        public int hashCode()
        {
            return HashCodes.combine(this.vertexA, this.vertexB, this.vertexC);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (ObjectUtils.referenceEquals(null, obj))
                return false;
            if (ObjectUtils.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof Triangle))
                return false;
            return this.valueEquals((Triangle) obj);
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target)
        {
            this.copyTo((Triangle) target);
        }
    }

    /**
     * The type sample returns and shade takes: colour, position, uv and normal.
     */
    public static class SampleOutput extends CloneableBase
    {
		public Rgba color = new Rgba();
		public ChartAxis position = new ChartAxis();
		public Vector2 uv = new Vector2();
		public ChartAxis normal = new ChartAxis();

		public void copyTo(SampleOutput target) {
			this.color.copyTo(target.color);
			this.position.copyTo(target.position);
			this.uv.copyTo(target.uv);
			this.normal.copyTo(target.normal);
		}

		public SampleOutput copy() {
			SampleOutput target = new SampleOutput();
			this.copyTo(target);
			return target;
		}

		@Override
		public Object clone() {
			return this.copy();
		}

		private boolean valueEquals(SampleOutput other) {
			// All four fields take part in both equals and hashCode.
			return ObjectUtils.safeEquals(other.color, this.color) &&
					ObjectUtils.safeEquals(other.position, this.position) &&
					ObjectUtils.safeEquals(other.uv, this.uv) &&
					ObjectUtils.safeEquals(other.normal, this.normal);
		}

		@Override
		public int hashCode() {
			return HashCodes.combine(this.color, this.position, this.uv, this.normal);
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectUtils.referenceEquals(null, obj)) {
				return false;
			}
			if (ObjectUtils.referenceEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof SampleOutput)) {
				return false;
			}
			return this.valueEquals((SampleOutput) obj);
		}

		@Override
		public Object Clone() {
			return this.copy();
		}

		@Override
		public void CloneTo(Object target) {
			// target must be a SampleOutput, or the cast throws ClassCastException.
			this.copyTo((SampleOutput) target);
		}
	}
}
