// Stand-in for the host framework's TransformMapScale: a map scale for points given in another
// coordinate reference system; proj4j does the transform.
package hec.map;

import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.Proj4jException;

public class TransformMapScale extends MapScale
{
	private CoordinateTransform _toBase;
	private CoordinateTransform _fromBase;

	/**
	 * Points given to wp2lp and transformPoint are in fromCRS, the base scale's points in toCRS.
	 * The same as the base when the two are equal or either is null.
	 */
	public TransformMapScale(MapScale base, CoordinateReferenceSystem toCRS, CoordinateReferenceSystem fromCRS) throws CRSException
	{
		super(base._extents, base._width, base._height);
		if (toCRS == null || fromCRS == null || toCRS.equals(fromCRS))
		{
			return;
		}
		try
		{
			CRSFactory crsFactory = new CRSFactory();
			CoordinateTransformFactory factory = new CoordinateTransformFactory();
			org.locationtech.proj4j.CoordinateReferenceSystem to = crsFactory.createFromName(toCRS.getCode());
			org.locationtech.proj4j.CoordinateReferenceSystem from = crsFactory.createFromName(fromCRS.getCode());
			_toBase = factory.createTransform(from, to);
			_fromBase = factory.createTransform(to, from);
		}
		catch (Proj4jException e)
		{
			throw new CRSException("TransformMapScale:cannot transform " + fromCRS + " to " + toCRS, e);
		}
	}

	public WorldPt transformPoint(WorldPt wp)
	{
		return transform(_toBase, wp);
	}

	@Override
	public void wp2lp(WorldPt wp, LocalPt lp)
	{
		super.wp2lp(transformPoint(wp), lp);
	}

	@Override
	public WorldPt lp2wp(LocalPt lp)
	{
		return transform(_fromBase, super.lp2wp(lp));
	}

	private static WorldPt transform(CoordinateTransform transform, WorldPt wp)
	{
		if (transform == null)
		{
			return new WorldPt(wp);
		}
		ProjCoordinate out = transform.transform(new ProjCoordinate(wp.e, wp.n), new ProjCoordinate());
		return new WorldPt(out.x, out.y);
	}
}
