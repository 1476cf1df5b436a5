/*
 * Converts survey points between WGS84 longitude/latitude/height and a projected local grid chosen
 * by the global string myglobal.my_current_datum: GGRS87, HEPOS/GGRS87, LTM, HTRS07 or Custom,
 * with any other string treated as GGRS87. local_datum and local_system build the proj4j datum and
 * projection for that choice, set the shared Current_Datum_need_grid flag and zero the shift
 * cached in myglobal.mynod_digramikh. mypoint goes from WGS84 to the grid and my_latfromegsa goes
 * back. When the flag is set, both add or remove a per-point east/north shift and geoid height,
 * which check_if_need_calc_datum refreshes through do_hepos_calc. Helpers at the end turn decimal
 * degrees into degree/minute/second rational text and hemisphere letters.
 */
package gr.zenvitra.www.myrtk;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;
import org.osgeo.proj4j.datum.GeocentricConverter;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.util.ProjectionUtil;

public class coord_make {

    /**
     * Set to true by local_datum for HEPOS/GGRS87 and LTM and never cleared, so my_latfromegsa
     * decides by Current_Datum_need_grid whether to add geoid_h to the output height.
     */
    public static boolean Current_Datum_need_geoid=false;
    /**
     * Read by mypoint and my_latfromegsa to choose between the plain proj4j result and one
     * corrected by the cached east/north shift and geoid height. Each branch of local_datum and
     * local_system rewrites it, and only HEPOS/GGRS87 and LTM set it true, so its value follows
     * the last of those calls.
     */
    public static boolean Current_Datum_need_grid=false;

    /**
     * Scratch input and output reused by checkTransform on every call.
     */
    ProjCoordinate p = new ProjCoordinate();
    ProjCoordinate p2 = new ProjCoordinate();

    public coord_make() {

    }

    /**
     * Maps myglobal.my_current_datum to a proj4j Datum on the GRS80 ellipsoid. Three values give a
     * translation only; seven give a Helmert shift with three rotations and a scale term. Any
     * unmatched string falls through to the GGRS87 values, and a null my_current_datum throws on
     * equals. Every branch zeroes de, dn and geoid_h. Because check_if_need_calc_datum treats a
     * zero de or dn as nothing cached, the next grid lookup is recomputed.
     */
    public static org.osgeo.proj4j.datum.Datum local_datum() {
        org.osgeo.proj4j.datum.Datum datum;
        if (myglobal.my_current_datum.equals("GGRS87")) {
            datum = new org.osgeo.proj4j.datum.Datum("GGRS87", -199.723, 74.030000000, 246.180000000, Ellipsoid.GRS80, "Greek_Geodetic_Reference_System_1987");
            Current_Datum_need_grid=false;
            myglobal.mynod_digramikh.de = 0;
            myglobal.mynod_digramikh.dn = 0;
            myglobal.mynod_digramikh.geoid_h=0;
        } else {
            if (myglobal.my_current_datum.equals("HEPOS/GGRS87")) {
                datum = new org.osgeo.proj4j.datum.Datum("HEPOS/GGRS87", -203.437, 73.461, 243.594, -0.17, -0.06, -0.151, -0.294, Ellipsoid.GRS80, "Greek_Geodetic_Reference_System_1987");
            Current_Datum_need_grid=true;
            Current_Datum_need_geoid=true;
            myglobal.mynod_digramikh.de = 0;
            myglobal.mynod_digramikh.dn = 0;
                myglobal.mynod_digramikh.geoid_h=0;
            } else {
                if (myglobal.my_current_datum.equals("LTM")) {
                    datum = new org.osgeo.proj4j.datum.Datum("LTM", 8.846, -4.394, -1.122, -0.00237, -0.146528, 0.130428, 0.783926, Ellipsoid.GRS80, " Cyprus Geodetic Reference System 1993");
                    Current_Datum_need_grid=true;
                    Current_Datum_need_geoid=true;
                    myglobal.mynod_digramikh.de = 0;
                    myglobal.mynod_digramikh.dn = 0;
                    myglobal.mynod_digramikh.geoid_h=0;
                } else {
                    if (myglobal.my_current_datum.equals("HTRS07")) {
                        datum = new org.osgeo.proj4j.datum.Datum("HTRS07",0,0,0, Ellipsoid.GRS80, "Hellenic Terrestrial Reference System 2007");
                        Current_Datum_need_grid=false;
                        myglobal.mynod_digramikh.de = 0;
                        myglobal.mynod_digramikh.dn = 0;
                        myglobal.mynod_digramikh.geoid_h=0;
                    } else {
                        // Custom gets a zero shift here; its projection in local_system is built
                        // from myglobal.custom_datum instead.
                        if (myglobal.my_current_datum.equals("Custom")) {
                            datum = new org.osgeo.proj4j.datum.Datum("Custom",0,0,0, Ellipsoid.GRS80, "Custom");
                            Current_Datum_need_grid=false;
                            myglobal.mynod_digramikh.de = 0;
                            myglobal.mynod_digramikh.dn = 0;
                            myglobal.mynod_digramikh.geoid_h=0;
                        } else {
                            datum = new org.osgeo.proj4j.datum.Datum("GGRS87", -199.723, 74.030000000, 246.180000000, Ellipsoid.GRS80, "Greek_Geodetic_Reference_System_1987");
                            Current_Datum_need_grid=false;
                            myglobal.mynod_digramikh.de = 0;
                            myglobal.mynod_digramikh.dn = 0;
                            myglobal.mynod_digramikh.geoid_h=0;
                        }
                    }
                }
            }
        }
        return datum;
    }

    /**
     * Builds the projected system for the current datum: Transverse Mercator, central meridian 24,
     * scale 0.9996, false easting 500000 (LTM: Cyprus' own, central meridian 33). Like local_datum,
     * it resets the cached shift and Current_Datum_need_grid.
     */
    public static CoordinateReferenceSystem local_system() {
        CRSFactory mycrs;
        mycrs = new CRSFactory();
        CoordinateReferenceSystem locall;
        if (myglobal.my_current_datum.equals("GGRS87")) {
             locall = mycrs.createFromParameters("GGRS87", "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +y_0=0 +ellps=GRS80 +towgs84=-199.723,74.03,246.018,0,0,0,0 +units=m +no_defs");
            Current_Datum_need_grid=false;
            myglobal.mynod_digramikh.de = 0;
            myglobal.mynod_digramikh.dn = 0;
            myglobal.mynod_digramikh.geoid_h=0;
        } else {
            if (myglobal.my_current_datum.equals("HEPOS/GGRS87")) {
                    locall = mycrs.createFromParameters("HEPOS/GGRS87", "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +y_0=0 +ellps=GRS80 +towgs84=-203.437,73.461,243.594,-0.17,-0.06,-0.151,-0.294 +units=m +no_defs");
                    Current_Datum_need_grid=true;
                    myglobal.mynod_digramikh.de = 0;
                    myglobal.mynod_digramikh.dn = 0;
                    myglobal.mynod_digramikh.geoid_h=0;
            } else {
                if (myglobal.my_current_datum.equals("LTM")) {
                    locall = mycrs.createFromParameters("LTM", "+proj=tmerc +lat_0=0 +lon_0=33 +k=0.99995 +x_0=200000 +y_0=-3500000 +ellps=GRS80 +towgs84=8.846,-4.394,-1.122,-0.00237,-0.146528,0.130428,0.783926 +units=m +no_defs");
                    Current_Datum_need_grid=true;
                    myglobal.mynod_digramikh.de = 0;
                    myglobal.mynod_digramikh.dn = 0;
                    myglobal.mynod_digramikh.geoid_h=0;
                } else
                if (myglobal.my_current_datum.equals("HTRS07")) {
                    // Unlike the other 24°E branches, this one has a false northing of -2000000.
                    locall = mycrs.createFromParameters("HTRS07", "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +y_0=-2000000 +ellps=GRS80 +units=m +no_defs");
                    Current_Datum_need_grid=false;
                    myglobal.mynod_digramikh.de = 0;
                    myglobal.mynod_digramikh.dn = 0;
                    myglobal.mynod_digramikh.geoid_h=0;
                } else
                {
                    if (myglobal.my_current_datum.equals("Custom")) {
                        // custom_datum is handed to proj4j as a CRS name, such as an EPSG code,
                        // rather than as a parameter string.
                        locall = mycrs.createFromName(myglobal.custom_datum);
                        Current_Datum_need_grid=false;
                        myglobal.mynod_digramikh.de = 0;
                        myglobal.mynod_digramikh.dn = 0;
                        myglobal.mynod_digramikh.geoid_h=0;
                    } else
                {
                    // Fallback for unknown names, using the same parameters as the GGRS87 branch.
                    locall = mycrs.createFromParameters("GGRS87", "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +y_0=0 +ellps=GRS80 +towgs84=-199.723,74.03,246.018,0,0,0,0 +units=m +no_defs");
                Current_Datum_need_grid=false;
                myglobal.mynod_digramikh.de = 0;
                myglobal.mynod_digramikh.dn = 0;
                myglobal.mynod_digramikh.geoid_h=0;
                }
               }
            }
        }
        return locall;
    }

    // recomputes the grid shift when none is cached or the point moved more than 1000 m
    public static void check_if_need_calc_datum(civil_point mypoint) {
        // A zero in either de or dn counts as nothing cached, so an axis whose real shift is
        // exactly zero is looked up again on every call.
        if(myglobal.mynod_digramikh.de==0 || myglobal.mynod_digramikh.dn==0)
        {
            do_hepos_calc(mypoint);
            // Remembers the position the cached shift belongs to, for the distance tests below.
            myglobal.mynod_digramikh.xeast=mypoint.x;
            myglobal.mynod_digramikh.ynorth=mypoint.y;
        }
        else {
                    // Each axis is tested on its own. For example, a cached xeast of 500000 and a
                    // point at x 501200 give -1200, which is below -1000, so the shift is
                    // recomputed.
                    if(myglobal.mynod_digramikh.xeast-mypoint.x>1000 || myglobal.mynod_digramikh.xeast-mypoint.x<-1000)
                    {
                        do_hepos_calc(mypoint);
                        myglobal.mynod_digramikh.xeast=mypoint.x;
                        myglobal.mynod_digramikh.ynorth=mypoint.y;
                    }
            // If the x test has just recomputed, ynorth now equals mypoint.y and this test fails,
            // so one call never runs the lookup twice.
            if(myglobal.mynod_digramikh.ynorth-mypoint.y>1000 || myglobal.mynod_digramikh.ynorth-mypoint.y<-1000)
                {
                    do_hepos_calc(mypoint);
                    myglobal.mynod_digramikh.xeast=mypoint.x;
                    myglobal.mynod_digramikh.ynorth=mypoint.y;
                }
            }
        }

    /**
     * Runs the same WGS84-to-local geocentric chain as mypoint and stores the input's angles,
     * converted to radians, in latrad and lonrad. Calling local_datum also resets the flags and
     * the cached shift.
     */
    void proc_h_e(civil_point mypointbl) {
        double lat;
        double lon;
        double alt;
        Datum wgsw;
        Datum alld;
        Datum ggrsd = new Datum("HTRS07", 0, 0, 0, Ellipsoid.GRS80, "Hellenic Terrestrial Reference System 2007");
        wgsw = new Datum("WGS84", 0, 0, 0, Ellipsoid.WGS84, "WGS84");
        alld = local_datum();

        GeocentricConverter wgsg;
        GeocentricConverter aldg;

        wgsg = new GeocentricConverter(wgsw.getEllipsoid());
        aldg = new GeocentricConverter(alld.getEllipsoid());


        double latrad = 0;
        double lonrad = 0;
        lat = mypointbl.lat;
        lon = mypointbl.lon;
// convert decimal degrees to radians
        mypointbl.latrad = (lat * Math.PI) / 180;
        mypointbl.lonrad = (lon * Math.PI) / 180;
        latrad = mypointbl.latrad;
        lonrad = mypointbl.lonrad;
        alt = mypointbl.alt;

        // ProjCoordinate takes longitude first: x is longitude and y latitude, both in radians,
        // with z the height.
        ProjCoordinate geocentxyz2 = new ProjCoordinate(lonrad, latrad, alt);
        wgsg.convertGeodeticToGeocentric(geocentxyz2);
        wgsw.transformFromGeocentricToWgs84(geocentxyz2);

        // The WGS84 geocentric XYZ is moved into the local datum using its shift, then turned back
        // into geodetic values on the local ellipsoid.
        alld.transformToGeocentricFromWgs84(geocentxyz2);

        aldg.convertGeocentricToGeodetic(geocentxyz2);

    }

     /**
      * Projects a WGS84 point onto the local grid by hand: degrees to radians, geocentric XYZ,
      * datum shift into the local datum, geodetic on its ellipsoid, then the local_system
      * projection. Unlike mypoint, it writes lat and lon back in radians, overwriting the degrees.
      * It takes z as the height on the local ellipsoid and applies neither the grid shift nor
      * localization. The same object is returned.
      */
     public static civil_point mypoint1( civil_point mypoinb) {
        double lat;
        double lon;
        double alt;
        Datum wgsw;
        Datum alld;
        wgsw = new Datum("WGS84", 0, 0, 0, Ellipsoid.WGS84, "WGS84");
        alld = local_datum();
        GeocentricConverter wgsg;
        GeocentricConverter aldg;


        wgsg = new GeocentricConverter(wgsw.getEllipsoid());
        aldg = new GeocentricConverter(alld.getEllipsoid());


        double latrad = 0, lonrad = 0;
        lat = mypoinb.lat;
        lon = mypoinb.lon;
// convert decimal degrees to radians, in place
        mypoinb.lat = (lat * Math.PI) / 180;
        mypoinb.lon = (lon * Math.PI) / 180;
        latrad = mypoinb.lat;
        lonrad = mypoinb.lon;
        alt = mypoinb.alt;

        ProjCoordinate geocentxyz2 = new ProjCoordinate(lonrad, latrad, alt);
        wgsg.convertGeodeticToGeocentric(geocentxyz2);
        wgsw.transformFromGeocentricToWgs84(geocentxyz2);
        // The shift runs on a copy, so geocentxyz2 keeps the WGS84 geocentric values.
        ProjCoordinate geocentxyz = new ProjCoordinate(geocentxyz2.x, geocentxyz2.y,geocentxyz2.z );
        alld.transformToGeocentricFromWgs84(geocentxyz);

        aldg.convertGeocentricToGeodetic(geocentxyz);

        ProjCoordinate mypoint = new ProjCoordinate(0,0,0);
        CRSFactory mycrs = new CRSFactory();
        CoordinateReferenceSystem mcrs1;
        mcrs1 = local_system();
        mypoinb.z = geocentxyz.z;
        // projectRadians needs longitude and latitude in radians, which
        // convertGeocentricToGeodetic has left in x and y.
        mcrs1.getProjection().projectRadians(geocentxyz, mypoint);
        mypoinb.x = mypoint.x;
        mypoinb.y = mypoint.y;



        return mypoinb;
    }

    /**
     * Converts a WGS84 point, with lon and lat in degrees and an ellipsoidal alt, to local grid x,
     * y and z, writing into and returning the same object. Easting and northing come from a proj4j
     * transform to local_system. The height comes from a separate geocentric chain through
     * local_datum or, on grid datums, from alt minus the geoid height. The input lat and lon stay
     * in degrees; their radian copies go to latrad and lonrad.
     */
    public static civil_point mypoint(civil_point mypoinb) {

        CoordinateTransformFactory ctf;
        ctf = new CoordinateTransformFactory();
        CRSFactory crsFactory;
        crsFactory = new CRSFactory();
        CoordinateReferenceSystem tcrs;
        // Calling local_system first sets Current_Datum_need_grid for the current datum before it
        // is read below, and zeroes the cached shift.
        tcrs = local_system();

        CoordinateTransform bt = ctf.createTransform(crsFactory.createFromParameters("WGS84", "+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degrees +no_defs"), tcrs);
        ProjCoordinate from = new ProjCoordinate(0, 0,0);
        ProjCoordinate to = new ProjCoordinate(0, 0,0);
        // alt is saved before anything changes it; on grid datums z is built from this value, not
        // from the datum chain.
        Double hel = mypoinb.alt;

        from.setValue(mypoinb.lon, mypoinb.lat, mypoinb.alt);
        bt.transform(from, to);
        Datum wgsw;
        Datum alld;

        double lat;
        double lon;
        double alt;


        wgsw = new Datum("WGS84",0,0,0, Ellipsoid.WGS84, "WGS84");
        alld = local_datum();
        GeocentricConverter wgsg;
        GeocentricConverter aldg;


        wgsg = new GeocentricConverter(wgsw.getEllipsoid());
        aldg = new GeocentricConverter(alld.getEllipsoid());


        double latrad = 0, lonrad = 0;
        lat = mypoinb.lat;
        lon = mypoinb.lon;
// convert decimal degrees to radians
        mypoinb.latrad = (lat * Math.PI) / 180;
        mypoinb.lonrad = (lon * Math.PI) / 180;
        latrad = mypoinb.latrad;
        lonrad = mypoinb.lonrad;
        alt = mypoinb.alt;

        ProjCoordinate geocentxyz2 = new ProjCoordinate(lonrad, latrad, alt);
        wgsg.convertGeodeticToGeocentric(geocentxyz2);
        wgsw.transformFromGeocentricToWgs84(geocentxyz2);

        alld.transformToGeocentricFromWgs84(geocentxyz2);
        aldg.convertGeocentricToGeodetic(geocentxyz2);

        // Without a grid, x and y come straight from the transform and z is the height above the
        // local ellipsoid.
        if (!(Current_Datum_need_grid)) {
            mypoinb.z = geocentxyz2.z;
            mypoinb.x = to.x;
            mypoinb.y = to.y;
        }
        else
        {
            // local_system and local_datum above have zeroed de and dn, so this goes to
            // do_hepos_calc with the point still holding its incoming x and y. For example, to.x
            // 475000 with de 0.4 gives x 475000.4, and alt 120 with geoid_h 35 gives z 85.
            check_if_need_calc_datum(mypoinb);
            mypoinb.x = to.x+ myglobal.mynod_digramikh.de;
            mypoinb.y = to.y+ myglobal.mynod_digramikh.dn;
            mypoinb.z = hel- myglobal.mynod_digramikh.geoid_h;
        }
        // Localization offsets are added last, on top of either branch.
        if (myglobal.use_localization)
        {
            mypoinb.z=mypoinb.z+myglobal.loc_dz;
            mypoinb.x=mypoinb.x+myglobal.loc_dx;
            mypoinb.y=mypoinb.y+myglobal.loc_dy;
        }
        return mypoinb;
    }

    /**
     * Takes local grid x, y and z and returns a new civil_point with WGS84 lon and lat in degrees
     * and an altitude. On grid datums it first finds the point's lon/lat without any shift,
     * refreshes the shift there, subtracts de and dn, and then transforms. Otherwise it transforms
     * x and y as given. It also writes latrad, lonrad and lat (in degrees) back into myfrom,
     * leaving myfrom.lon unchanged.
     */
    public static civil_point my_latfromegsa(civil_point myfrom) {
        CoordinateTransformFactory ctf = new CoordinateTransformFactory();
        CRSFactory crsFactory = new CRSFactory();

        CoordinateTransform bt = ctf.createTransform(local_system(), crsFactory.createFromParameters("WGS84", "+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degrees +no_defs"));
        ProjCoordinate from = new ProjCoordinate(0, 0, 0);
        ProjCoordinate to = new ProjCoordinate(0, 0, 0);

        Double hel = myfrom.z ;
       // bob carries myfrom's grid position plus the lon/lat found below into the lookup, so
       // myfrom itself is never passed to it.
       civil_point bob=new civil_point();
        bob.x=myfrom.x;
        bob.y=myfrom.y;
        bob.z=myfrom.z;
        if (!(Current_Datum_need_grid)) {
            from.x = myfrom.x;
            from.y = myfrom.y;
            from.z = myfrom.z;
        }
        else
        {
            try {
                // the grid is looked up at the point's lon/lat before the shift
                bt.transform(new ProjCoordinate(myfrom.x, myfrom.y), to);
                bob.lon = to.x;
                bob.lat = to.y;
                check_if_need_calc_datum(bob);
            } catch (Exception e) {
            }
            // If the try threw, the exception is ignored and the subtraction uses de and dn as
            // they stand, which is zero when no lookup ran, since local_system at the top cleared
            // them. For example, x 475000.4 with de 0.4 goes in as 475000.
            from.x = myfrom.x-myglobal.mynod_digramikh.de;
            from.y = myfrom.y-myglobal.mynod_digramikh.dn;
            from.z = myfrom.z;
        }


        // to receives WGS84 longitude in x and latitude in y, in degrees, because the target CRS
        // uses +units=degrees.
        bt.transform(from, to);
        Datum wgsw;
        Datum alld;
        double lat;
        double lon;


        wgsw = new Datum("WGS84", 0, 0, 0, Ellipsoid.WGS84, "WGS84");
        alld = local_datum();
        GeocentricConverter wgsg;
        GeocentricConverter aldg;


        wgsg = new GeocentricConverter(wgsw.getEllipsoid());
        aldg = new GeocentricConverter(alld.getEllipsoid());


        lat = to.y;
        lon = to.x;
// convert decimal degrees to radians
        myfrom.latrad = (lat * Math.PI) / 180;
        myfrom.lonrad = (lon * Math.PI) / 180;
        myfrom.lat = lat;

        // the local lon/lat (radians) and height go through the datum shift back to WGS84
        ProjCoordinate geocentxyz2 = bt.getSourceCRS().getProjection().inverseProjectRadians(new ProjCoordinate(myfrom.x, myfrom.y), new ProjCoordinate(0, 0, hel));
        aldg.convertGeodeticToGeocentric(geocentxyz2);
        wgsw.transformFromGeocentricToWgs84(geocentxyz2);
        alld.transformFromGeocentricToWgs84(geocentxyz2);
        wgsg.convertGeocentricToGeodetic(geocentxyz2);
        civil_point mypointb = new civil_point();
        mypointb.lon = to.x;
        mypointb.lat = to.y;
        // On grid datums the altitude is the input z plus geoid_h, reversing mypoint's
        // subtraction; otherwise it is the height left by the geocentric chain.
        if (Current_Datum_need_grid) {
            mypointb.alt = hel+ myglobal.mynod_digramikh.geoid_h;
        }else
        {
            mypointb.alt = geocentxyz2.z;
        }

        return mypointb;
    }

    /**
     * Transforms one fixed WGS84 point (lon 22, lat 32, height 100) into a GGRS87 Transverse
     * Mercator system built here with its own towgs84 values. It returns the result as text
     * prefixed with "tra" and reads no global datum state.
     */
    public String maketra() {
        CoordinateTransformFactory ctf = new CoordinateTransformFactory();
        CRSFactory crsFactory = new CRSFactory();
        CoordinateReferenceSystem tcrs = crsFactory.createFromParameters("GGRS87", "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +y_0=0 +ellps=GRS80 +towgs84=-199.87,74.79,246.62,0,0,0,0 +units=m +no_defs");
        CoordinateTransform bt = ctf.createTransform(crsFactory.createFromParameters("WGS84", "+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degrees"), tcrs);
        ProjCoordinate from = new ProjCoordinate();
        ProjCoordinate to = new ProjCoordinate();
        double col = 22;
        double row = 32,hell=100;
        from.x=col;
        from.y=row;
        from.z=hell;

        bt.transform(from, to);

        return "tra"+ProjectionUtil.toString(to);
    }

    /**
     * Without a context nothing runs, so de and dn keep their values; if they are zero, the next
     * check_if_need_calc_datum tries again. The east, north and geoid lookups use the position
     * returned by hepos_t, not the raw input, and make_calcs runs after all three.
     */
    public static void do_hepos_calc(civil_point mypoinb) {
        if (myglobal.context!=null) {
            hepos myhep = new hepos(myglobal.context);
            civil_point mypx = myhep.hepos_t(mypoinb);

            myhep.geteast(mypx.x, mypx.y);
            myhep.getnorth(mypx.x, mypx.y);
            myhep.getgeoid(mypx.x, mypx.y);
            myglobal.mynod_digramikh.make_calcs();
        }
    }



    /**
     * Converts geocentric XYZ on the WGS84 ellipsoid to geodetic values. A null argument fails
     * while unboxing inside the try, so it returns null like any other exception.
     */
    public static double[] from_eartcentowgs84(Double x, Double y, Double z) {
        double[] xx;
        try {


            Datum datum = new Datum("WGS84", 0, 0, 0, Ellipsoid.WGS84, "WGS84");
            ProjCoordinate p=new ProjCoordinate(x,y,z);
            p.x = x;
            p.y = y;
            p.z = z;
            GeocentricConverter geoc = new GeocentricConverter(datum.getEllipsoid());
            geoc.convertGeocentricToGeodetic(p);
            xx=new double[3];
            // Index 0 holds latitude and index 1 longitude, the reverse of ProjCoordinate's x/y
            // order; both are in degrees, and index 2 is the ellipsoidal height.
            xx[1]=((180*p.x)/Math.PI);
            xx[0]=((180*p.y)/Math.PI);
            xx[2]=p.z;
        }
        catch (Exception e) {
            return (null);
        }

        return (xx);
    }

    /**
     * Projects lon/lat through proj.project and passes only when both axes lie within tolerance of
     * the expected x and y, with the bound inclusive. On failure it prints the projection's PROJ.4
     * description and the input-to-output mapping.
     */
    private boolean checkTransform(Projection proj, double lon, double lat, double x, double y, double tolerance) {
        p.x = lon;
        p.y = lat;
        proj.project(p, p2);
        double diffx = Math.abs(p2.x - x);
        double diffy = Math.abs(p2.y - y);
        boolean pass = (diffx <= tolerance) && (diffy <= tolerance);
        if (!pass) {
            System.out.println(proj.getPROJ4Description());
            System.out.println(ProjectionUtil.toString(p) + " -> " + ProjectionUtil.toString(p2));
        }
        return pass;
    }

    /**
     * Shared buffer reused by every convert call; the class lock in convert keeps calls from
     * interleaving on it.
     */
    private static StringBuilder sb = new StringBuilder(20);

    /**
     * Formats the absolute value as degrees, whole minutes and seconds in thousandths, each as a
     * rational "n/d" followed by a comma. The sign is dropped, and latitudeRef or longitudeRef
     * supplies it. For example, -37.5 becomes 37.5, giving 37 degrees, min 2250-2220=30, sec
     * 1800-1800=0, so the output is "37/1,30/1,0/1000,". Seconds are truncated, not rounded.
     */
    public static final String convert(double latitude) {
        synchronized (coord_make.class) {
            double min, sec;
            int latToInt;
            latitude = Math.abs(latitude);
            latToInt = (int) latitude;
            min = latitude * 60 - latToInt * 60.0;
            sec = min * 60 - (int) min * 60.0;
            sb.setLength(0);
            sb.append(latToInt);
            sb.append("/1,");
            sb.append((int) min);
            sb.append("/1,");
            sb.append((int) (sec * 1000));
            sb.append("/1000,");
            return  sb.toString();
        }
    }

    /**
     * Zero and positive values give N; only negative values give S.
     */
    public static String latitudeRef(double latitude) {
        return latitude < 0.0D ? "S" : "N";
    }

    /**
     * Zero and positive values give E; only negative values give W.
     */
    public static String longitudeRef(double longitude) {
        return longitude < 0.0D ? "W" : "E";
    }


}
