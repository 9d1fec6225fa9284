/*
 * Keeps one Typed instance per DwgEntityType in a static map. The map is filled with built-in
 * entity and surface types when the class loads, and then ModuleInitializer.initModule is run.
 * register can add more types later, but it never replaces a type that is already present. Both
 * the method and the map are locked during registration.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

import com.belvovio.signature.internal.c.a.a.g.cadentity.ArcEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.AcadProxyEntity;
import com.belvovio.signature.internal.c.a.a.g.cadentity.AttDefEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.BodyEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.CircleEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.DimensionEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.EllipseEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.Face3DEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.HatchEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.HelixEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.ImageEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.InsertEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.LeaderEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.LineEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.LwPolylineEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.MLineEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.MTextEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.MeshEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.MultiLeaderEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.Ole2FrameEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.PointEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.PolylineEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.RayEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.RegionEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.SolidEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.Solid3DEntity;
import com.belvovio.signature.internal.c.a.a.g.cadentity.SplineEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.TableEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.TextEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.ToleranceEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.TraceEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.ViewportEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.WipeoutEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.XLineEntity;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ModuleInitializer;
import com.belvovio.signature.internal.engine.document.core.graphics.surfaces.ExtrudedSurface;
import com.belvovio.signature.internal.engine.document.core.graphics.surfaces.PlaneSurface;
import com.belvovio.signature.internal.engine.document.core.graphics.surfaces.RevolvedSurface;
import com.belvovio.signature.internal.engine.document.core.graphics.surfaces.SweptSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public final class SurfaceRegistry
{
	/**
	 * This field is declared above the static block so that it is already initialized when
	 * registerDefaults runs; with the order swapped, registration would see null.
	 */
	private static Dictionary2<DwgEntityType, Typed> surfaceTypes = new Dictionary2<DwgEntityType, Typed>();
	
	static
	{
		registerDefaults();
	}
	
	public static synchronized void register(Typed typed) 
	{
		// The method takes the class lock, and the map lock is taken as well, so code that
		// synchronizes on surfaceTypes directly cannot interleave with a registration.
		synchronized (surfaceTypes)
		{
			// The first instance registered for a type wins, and later ones with the same getType
			// are silently ignored. For example, a PlaneSurface registered after the defaults
			// leaves the default instance in place.
			if (!surfaceTypes.containsKey(typed.getType()))
			{
				surfaceTypes.addItem(typed.getType(), typed);
			}
		}
	}

	private static void registerDefaults()
	{
		// The order of these calls matters only when two instances report the same type, because
		// the earlier one is kept.
		register(new AcadProxyEntity());
		register(new Face3DEntityType());
		register(new Solid3DEntity());
		register(new ArcEntityType());
		register(new CircleEntityType());
		register(new AttDefEntityType());
		register(new DimensionEntityType());
		register(new EllipseEntityType());
		register(new ExtrudedSurface());
		register(new HatchEntityType());
		register(new HelixEntityType());
		register(new InsertEntityType());
		register(new LeaderEntityType());
		register(new LineEntityType());
		register(new LwPolylineEntityType());
		register(new MeshEntityType());
		register(new MultiLeaderEntityType());
		register(new MTextEntityType());
		register(new MLineEntityType());
		register(new PlaneSurface());
		register(new PointEntityType());
		register(new PolylineEntityType());
		register(new ImageEntityType());
		register(new RayEntityType());
		register(new RevolvedSurface());
		register(new SolidEntityType());
		register(new SplineEntityType());
		register(new SweptSurface());
		register(new TableEntityType());
		register(new TextEntityType());
		register(new TraceEntityType());
		register(new ViewportEntityType());
		register(new XLineEntity());
		register(new WipeoutEntityType());
		register(new RegionEntityType());
		register(new BodyEntityType());
		register(new ToleranceEntityType());		
		register(new Ole2FrameEntityType());
        
		// Runs once, after all default types are in the map.
		ModuleInitializer.initModule(3);
	}
}
