/*
 * Reads a text grid of geoid heights from the file named by geoid_current_file, finds the four
 * nodes around an east/north point, and stores their heights and the point's offsets from the
 * south-west node in public fields. getgeoid must run before make_calcs, which interpolates
 * geoid_h from those fields, so both calls share one instance's state.
 */
package gr.zenvitra.www.myrtk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;

public class geoidtypeone {
    /**
     * Static, so every instance shares one path, and it must be set before getgeoid runs.
     */
    public static String  geoid_current_file ="";
    StringReader my_geoid;
    public double geoid_h=0;
    /**
     * Node heights as getgeoid assigns them: 1 is the west column, 2 the east one, a the south row
     * and b the north row.
     */
    public double geoid1a=0,geoid1b=0,geoid2a=0,geoid2b=0;
/**
 * Distances of the point east and north of the geoid1a node, in the file's coordinate units,
 * updated only when that node matches.
 */
public double east_orgiginaldx=0,north_orgiginaldy=0;
public double gridx=0,gridy=0;
public double error_a=0;
    public String toc="";
    /**
     * Counts data lines over every getgeoid call on this instance and is never reset, so it keeps
     * growing across calls.
     */
    public int linestotal=0;
    geoidtypeone(){


    }


public void make_calcs()
{
    // Bilinear interpolation between the four surrounding grid nodes: 1a/2a are the south-west
    // and south-east nodes, 1b/2b the north-west and north-east ones, at fractions of the step
    double fx = east_orgiginaldx / gridx, fy = north_orgiginaldy / gridy;
    // Example: with 1a=10, 2a=12, 1b=14, 2b=16, fx=0.5 and fy=0.25, the south value is
    // 10-(10-12)*0.5=11 and the north value is 15, so geoid_h = 11-(11-15)*0.25 = 12.
    geoid_h=geoid1a-(geoid1a-geoid2a)*fx-((geoid1a-(geoid1a-geoid2a)*fx)-((geoid1b-(geoid1b-geoid2b)* fx )))*fy;
}
/**
 * Returns -4 if the file is absent and -2 if checking it throws. Otherwise it returns event_error,
 * which is 0 after a clean read, -5 once any data line fails to parse, or -1 if the header read
 * fails. The results themselves are left in the fields.
 */
double getgeoid(double xeast,double ynorth )
    {
        double final_height=-2;
        double event_error =0;
        File mybin=null;
        try
        {
            mybin=new File(geoid_current_file);
            if (mybin.exists())
            {
                final_height=-2;
            }
            else
            {
                final_height=-4;
                return final_height;
            }

        }catch (Exception e){
            final_height= -2;
            return final_height;
        }
        try {

            BufferedReader br=new BufferedReader(new FileReader(mybin));
            String st;
            // The first line is skipped. The second holds the east grid step and the third the
            // north step, and each later line is east;north;height.
            st=br.readLine();st=br.readLine();
            gridx=Double.parseDouble(st.trim());
            st=br.readLine();
            gridy=Double.parseDouble(st.trim());
            // Every line is checked and a later match overwrites an earlier one. A point lying
            // exactly on a node's row or column takes that node as its west or south one.
            while ((st=br.readLine())!=null) {
                    try {
                        linestotal=linestotal+1;
                        String [] mystring=st.split(";");
                        // Example with both steps at 1000 and the point at (2500, 7300): node
                        // (2000,8000) feeds geoid1b, (3000,8000) geoid2b, (3000,7000) geoid2a, and
                        // (2000,7000) feeds geoid1a with offsets 500 and 300.
                        if ( (xeast-Double.parseDouble(mystring[0]))<gridx && ((xeast-Double.parseDouble(mystring[0]))>=0))
                        {
                            if ( (Double.parseDouble(mystring[1])-ynorth) <gridy && ((Double.parseDouble(mystring[1])-ynorth)>0))
                            {
                                geoid1b=Double.parseDouble(mystring[2].trim());
                            }
                        }
                        if ( (Double.parseDouble(mystring[0])-xeast)<gridx && ((Double.parseDouble(mystring[0])-xeast )>0))
                        {
                            if ( (Double.parseDouble(mystring[1])-ynorth) <gridy && ((Double.parseDouble(mystring[1])-ynorth)>0))
                            {
                                geoid2b=Double.parseDouble(mystring[2].trim());
                            }
                        }

                        //geoid1a
                        if ( (xeast - Double.parseDouble(mystring[0]))<gridx && ((xeast - Double.parseDouble(mystring[0]))>=0))
                        {
                            if ( (ynorth - Double.parseDouble(mystring[1])) <gridy && ((ynorth -Double.parseDouble(mystring[1]) )>=0))
                            {
                                geoid1a=Double.parseDouble(mystring[2].trim());
                                east_orgiginaldx=xeast - Double.parseDouble(mystring[0]);
                                north_orgiginaldy=ynorth -Double.parseDouble(mystring[1]);
                            }
                        }

                        if ( (Double.parseDouble(mystring[0])-xeast )<gridx && ((Double.parseDouble(mystring[0])-xeast)>0))
                        {
                            if ( (ynorth -Double.parseDouble(mystring[1])) <gridy && ((	ynorth -Double.parseDouble(mystring[1]))>=0))
                            {
                                geoid2a=Double.parseDouble(mystring[2].trim());

                            }
                        }
                        // Holds only the last parsed line with its east value and the running
                        // count. A parse failure appends the exception message instead.
                        toc=  st+   String.valueOf(Double.parseDouble(mystring[0]))+"Total Lines " + String.valueOf(linestotal) ;

                    } catch (Exception e) {
                        event_error =-5;
                        toc=toc+e.getMessage();
                    }

            }
        } catch (Exception e) {
            event_error =-1;
        }


        return event_error ;
    }
}
