package gr.zenvitra.www.myrtk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

/**
 * Loads the east, north and geoid correction cells for a point into myglobal.mynod_digramikh from
 * raw grid resources. It also projects WGS84 long/lat into the HTRS07 transverse Mercator grid.
 */
public class hepos {

    Context mycont;
    double xeast=0;
    double ynorth=0;
    public hepos(Context c)
    {
        mycont=c;
    }

    /**
     * Reloads the east and north cells when the point has moved more than 1000 m on either axis
     * from the last loaded point, or into another grid cell, and then returns true. The stored point starts at 0,0, so
     * the first real call reloads. The geoid cell is not refreshed here.
     */
    public boolean needcalc(double east, double north )
    {
        boolean return_var=false;

        if ((xeast - east > 1000) || (xeast - east < -1000)
                || Math.floor((xeast - 41600) / 2000) != Math.floor((east - 41600) / 2000)
                || Math.floor((ynorth - 1845619) / 2000) != Math.floor((north - 1845619) / 2000))
        {
            geteast( east, north );
            getnorth(east,north);
            xeast=east;ynorth=north;
            return true;
        }
        if ((ynorth - north > 1000) || (ynorth - north < -1000))
        {
            geteast( east, north );
            getnorth(east,north);
            xeast=east;ynorth=north;
            return true;
        }

        return return_var;
    }
    /**
     * All grids have their origin at 41600/1845619 with 2000 m spacing. Example: east 43100, north
     * 1848619 gives row 1 with dy 0.5 and column 0 with dx 0.75. Only this method stores the
     * fractional offsets, which getnorth and getgeoid share.
     */
    public double geteast(double easto, double north)
    {
        //get the east correction values from the grid
        int xeast=41600;
        int ynorth=1845619;
        double gridx = 2000;
        double gridy = 2000;

        double norton=0,easton=0;

        norton = (north - ynorth) / gridy;// grid row (north)
        int int_eastor = (int)Math.floor(norton);
        myglobal.mynod_digramikh.north_orgiginaldy=norton - int_eastor;
        easton = (easto - xeast) / gridx; // grid column (east)
        int int_easton = (int)Math.floor(easton);
        myglobal.mynod_digramikh.east_orgiginaldx=easton - int_easton;

        InputStream raw_hgrid=null;
        try {
            //In this we have the east values of the grid
            raw_hgrid =  mycont.getResources().openRawResource(R.raw.de);
            Reader mother_reader_sup = new InputStreamReader(raw_hgrid, "UTF8");
            BufferedReader mother_reader = new BufferedReader(mother_reader_sup);
            String line="";
            String line2="";
            int line_number=0;

            try {
                // File line row+5 goes into line2 and the loop breaks on row+6, leaving that next
                // row in line. The first five lines are therefore never used as grid rows. If the
                // file ends earlier, line is null and the parsing below throws, so the previous
                // values stay.
                while ((line = mother_reader.readLine()) != null )
                {
                    if ((int_eastor+5)==line_number)
                    {
                        line2=line;
                    }
                    if ((int_eastor+6)==line_number)
                    {
                        break;
                    }
                    line_number+=1;
                }
            } catch (Exception er) {
                er.printStackTrace();
                line="";
            }
            try{
                String [] Gen = line2.split(" ");
                int fer=0;
                // A leading space makes the first token empty, so fer shifts every column index by
                // one.
                if (Gen[0].equals(""))
                {
                    fer=1;
                }
                //Extract from the line the east values

                myglobal.mynod_digramikh.east1a =  Double.parseDouble(Gen[int_easton+fer]);
                myglobal.mynod_digramikh.east1b =  Double.parseDouble(Gen[int_easton+1+fer]);

                //Extract the values from the next line
                //Now reading the e2
                String [] Gen2 = line.split(" ");
                if (Gen[0].equals(""))
                {
                    fer=1;
                }
                myglobal.mynod_digramikh.east2a =  Double.parseDouble(Gen2[int_easton+fer]);
                myglobal.mynod_digramikh.east2b =  Double.parseDouble(Gen2[int_easton+1+fer]);

                mother_reader_sup.close();
                raw_hgrid.close();

            }
            catch (Exception rer)
            {
                rer.getMessage();
            }

        }
        catch (Exception e)
        {
            String rer=e.getMessage();
        }




        // Always 0; the results are only written to myglobal.mynod_digramikh, and any failure
        // leaves the old values.
        return 0;
    }

    /**
     * Same row and column lookup over R.raw.dn. It relies on geteast having already stored the
     * offsets for the same point.
     */
    double getnorth(double easto, double north)
    {
        //get the north correction values from the grid
        int xeast=41600;
        int ynorth=1845619;
        double gridx = 2000;
        double gridy = 2000;

        double norton=0,easton=0;

        norton = (north - ynorth) / gridy;// grid row (north)
        int int_eastor = (int)Math.floor(norton);
        easton = (easto - xeast) / gridx; // grid column (east)
        int int_easton = (int)Math.floor(easton);

        InputStream raw_hgrid=null;
        try {
            //In this we have the north values of the grid
            raw_hgrid =  mycont.getResources().openRawResource(R.raw.dn);
            Reader mother_reader_sup = new InputStreamReader(raw_hgrid, "UTF8");
            BufferedReader mother_reader = new BufferedReader(mother_reader_sup);
            String line="";
            String line2="";
            int line_number=0;

            try {
                while ((line = mother_reader.readLine()) != null )
                {
                    if ((int_eastor+5)==line_number)
                    {
                        line2=line;
                    }
                    if ((int_eastor+6)==line_number)
                    {
                        break;
                    }
                    line_number+=1;
                }
            } catch (Exception er) {
                er.printStackTrace();
                line="";
            }
            try{
                String [] Gen = line2.split(" ");
                int fer=0;
                if (Gen[0].equals(""))
                {
                    fer=1;
                }
                //Extract from the line the north values

                myglobal.mynod_digramikh.north1a =  Double.parseDouble(Gen[int_easton+fer]);
                myglobal.mynod_digramikh.north1b=  Double.parseDouble(Gen[int_easton+1+fer]);

                //Extract the values from the next line
                //Now reading the n2
                String [] Gen2 = line.split(" ");
                if (Gen[0].equals(""))
                {
                    fer=1;
                }
                myglobal.mynod_digramikh.north2a =  Double.parseDouble(Gen2[int_easton+fer]);
                myglobal.mynod_digramikh.north2b =  Double.parseDouble(Gen2[int_easton+1+fer]);

            }
            catch (Exception rer)
            {
                rer.getMessage();
            }

        }
        catch (Exception e)
        {
            String rer=e.getMessage();
        }


        return 0;
    }
    
    /**
     * Same row and column lookup over R.raw.hgrid, filling the geoid corner values.
     */
    double getgeoid(double xeast,double ynorth)
    {
        //get the geoid values from the grid
        int x=41600;
        int y=1845619;
        double gridx =2000;
        double gridy =2000;

        double norton=0,easton=0;

         norton = (ynorth - y) / gridy;// grid row (north)
         int int_eastor = (int)Math.floor(norton);
         easton = (xeast - x) / gridx; // grid column (east)
         int int_easton = (int)Math.floor(easton);

        InputStream raw_hgrid=null;
        try {
            //In this we have the geoid values for the hgrid
            raw_hgrid =  mycont.getResources().openRawResource(R.raw.hgrid);
            Reader mother_reader_sup = new InputStreamReader(raw_hgrid, "UTF8");
            BufferedReader mother_reader = new BufferedReader(mother_reader_sup);
            String line="";
            String line2="";
            int line_number=0;

            try {
                while ((line = mother_reader.readLine()) != null )
                {
                    if ((int_eastor+5)==line_number)
                    {
                        line2=line;
                    }
                    if ((int_eastor+6)==line_number)
                    {
                        break;
                    }
                    line_number+=1;
                }
            } catch (Exception er) {
                er.printStackTrace();
                line="";
            }
            try{
                String [] Gen = line2.split(" ");
                int fer=0;
                if (Gen[0].equals(""))
                {
                    fer=1;
                }
                //Extract from the line the geoid values

                myglobal.mynod_digramikh.geoid1a =  Double.parseDouble(Gen[int_easton+fer]);
                myglobal.mynod_digramikh.geoid1b =  Double.parseDouble(Gen[int_easton+1+fer]);

                //Extract the values from the next line
                //Now reading the e2
                String [] Gen2 = line.split(" ");
                if (Gen[0].equals(""))
                {
                    fer=1;
                }
                //Extract from the line the geoid values
                myglobal.mynod_digramikh.geoid2a =  Double.parseDouble(Gen2[int_easton+fer]);
                myglobal.mynod_digramikh.geoid2b =  Double.parseDouble(Gen2[int_easton+1+fer]);

            }
            catch (Exception rer)
            {
                rer.getMessage();
            }

        }
        catch (Exception e)
        {
            String rer=e.getMessage();
        }

        return 0;
    }

//Function to transform the Long/lat numbers to East North numbers
    public civil_point hepos_t(civil_point cl)
    {
        //Initialize transformation factory
        CoordinateTransformFactory ctFactory = new CoordinateTransformFactory();
        //Initialize CRS factory
        CRSFactory csFactory = new CRSFactory();
        // Target coordinate system: HTRS07 on GRS80
        CoordinateReferenceSystem srcCrs = csFactory.createFromParameters("HTRS07", "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +y_0=-2000000 +ellps=GRS80 +units=m +no_defs");
        // Source coordinate system: WGS84 long/lat
        CoordinateReferenceSystem dstCrs = csFactory.createFromParameters("WGS84", "+title=long/lat:WGS84 +proj=longlat +ellps=WGS84 +datum=WGS84 +units=degrees +no_defs");
        // dstCrs (WGS84) is the source and srcCrs (HTRS07) is the target here, whatever their
        // names say.
        CoordinateTransform rct=ctFactory.createTransform(dstCrs,srcCrs);
        ProjCoordinate p = new ProjCoordinate(0.0, 0.0,0.0);
        ProjCoordinate p1 = new ProjCoordinate(0.0, 0.0,0.0);
        // ProjCoordinate takes x as longitude and y as latitude. Only x and y are copied back, so
        // cl.alt is left unchanged.
        p.setValue(cl.lon,cl.lat,cl.alt);
        // Coordinate transform
        rct.transform(p,p1);
        cl.x=p1.x;
        cl.y=p1.y;
        return cl;
    }
}
