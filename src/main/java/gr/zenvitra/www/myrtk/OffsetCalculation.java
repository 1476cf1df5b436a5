/*
 * Screen that locates a point by its distances from two captured points. Two buttons snapshot the
 * current solved position from myglobal as p1 and p2. A third button intersects circles around
 * them using the two typed distances and shows the chosen intersection, and a fourth stores it as
 * an OFFSET point in the current job. The fields p1, p2, intpoints and spinnertext carry state
 * between clicks, so the points must be captured before solving, and solving must come before
 * storing. The solve, store and first capture clicks swallow exceptions, so a skipped step or bad
 * input leaves the screen unchanged.
 */
package gr.zenvitra.www.myrtk;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import util.geometry.Circle;
import util.geometry.CircleCircleIntersection;
import util.geometry.Vector2;

public class OffsetCalculation extends AppCompatActivity {

    TextView point1,point2,point3;
    EditText diam1,diam2;
    Vector2 p1,p2;
    /**
     * Result of the last solve, read again by make_the_store; it stays null until a solve has run.
     */
    Vector2[] intpoints;
    /**
     * Spinner text recorded at solve time, so storing uses the choice made when solving even if
     * the spinner has changed since.
     */
    String spinnertext="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offset_calculation);
        point1=(TextView)findViewById(R.id.textView14);
        point2=(TextView)findViewById(R.id.textView15);
        point3=(TextView)findViewById(R.id.textView17);

        diam1=(EditText)findViewById(R.id.the_dist_topoint1);
        diam2=(EditText)findViewById(R.id.the_dist_topoint2);


        final Spinner spinner1 = (Spinner) findViewById(R.id.spinner);

        List<String> list = new ArrayList<String>();
        // The first entry selects intpoints[0] and any other entry intpoints[1], both for display
        // and for storing.
        list.add("Choose Left Point");
        list.add("Choose Right Point");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);



        Button button1= (Button) findViewById(R.id.button4);


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    point1.setText("Point 1: X:" + myglobal.current_solved_pos.xcord() + " Y:" + myglobal.current_solved_pos.ycord());
                    // p1 comes from the raw x and y fields, while the label shows xcord and ycord.
                    p1 =new Vector2(myglobal.current_solved_pos.x,myglobal.current_solved_pos.y);
                }catch (Exception cx){}
            }
        });

        Button button2= (Button) findViewById(R.id.button5);


        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                point2.setText("Point 2: X:"+myglobal.current_solved_pos.xcord()+" Y:"+myglobal.current_solved_pos.ycord());
                p2=new Vector2(myglobal.current_solved_pos.x,myglobal.current_solved_pos.y);

            }
        });

        Button button3= (Button) findViewById(R.id.button6);


        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Commas become dots, so decimal-comma input such as "12,5" parses as 12.5;
                    // empty or non-numeric text makes parseDouble throw, and the catch ends the
                    // solve with nothing shown.
                    Circle a = new Circle(p1, Double.parseDouble(diam1.getText().toString().replace(',', '.')));


                    Circle b = new Circle(p2, Double.parseDouble(diam2.getText().toString().replace(',', '.')));

                    CircleCircleIntersection ci = new CircleCircleIntersection(a, b);

                    intpoints = ci.getIntersectionPoints();

                    // A null result leaves point3 and spinnertext untouched.
                    if (intpoints!=null) {
                        // A single point is shown whatever the spinner says, two points are chosen
                        // between by the spinner, and any other length clears the result with a
                        // toast.
                        if (intpoints.length==1)
                        {
                            point3.setText("Solve : X:" + d_s(intpoints[0].x) + " Y:" + d_s(intpoints[0].y));
                        }
                        else if (intpoints.length == 2) {
                            if (spinner1.getSelectedItem().toString().equals("Choose Left Point")) {
                                point3.setText("Solve1 : X:" + d_s(intpoints[0].x) + " Y:" + d_s(intpoints[0].y));
                            } else
                            {
                                point3.setText("Solve2 : X:" + d_s(intpoints[1].x) + " Y:" + d_s(intpoints[1].y));
                            }


                        } else {

                            Toast.makeText(getBaseContext(), "No intersection!", Toast.LENGTH_SHORT).show();
                            point3.setText("");

                        }
                        // Recorded for every non-null result, including the single-point and empty
                        // cases.
                        spinnertext=spinner1.getSelectedItem().toString();
                    }

                }catch (Exception cx){}

            }
        });

        Button button4= (Button) findViewById(R.id.button7);


        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    make_the_store();
                }catch (Exception cx){}

            }
        });


    }



    void make_the_store()
    {
        rtk_points ins=new rtk_points();

        // The point goes to whichever job id is current in myglobal at store time.
        ins.Job_id=myglobal.my_current_job_id;

        ins.Point_pt="OFFSET";


        // Uses the choice saved at solve time: "Choose Left Point" takes index 0 and anything else
        // index 1; the height is fixed at 0.0 either way.
        if (spinnertext.equals("Choose Left Point")) {
            ins.Point_x = Double.toString(intpoints[0].x);

            ins.Point_y = Double.toString(intpoints[0].y);
            ins.Point_z = "0.0";


        }
        else
        {
            ins.Point_x = Double.toString(intpoints[1].x);

            ins.Point_y = Double.toString(intpoints[1].y);
            ins.Point_z = "0.0";

        }


        civil_point my_lin_p=new civil_point();

        // x and y are parsed back from the strings just stored, so the lat/lon conversion works on
        // exactly the saved values.
        my_lin_p.x=Double.parseDouble(ins.Point_x.toString());

        my_lin_p.y=Double.parseDouble(ins.Point_y.toString());

        my_lin_p.z=0.0;

        // The lat and lon read next come from the point this call returns.
        my_lin_p = coord_make.my_latfromegsa(my_lin_p);

        ins.Point_lat=Double.toString(my_lin_p.lat);

        ins.Point_lon=Double.toString(my_lin_p.lon);

        ins.Point_alt=Double.toString(0.0);

        final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        // Device-local time as year-month-day then hours:minutes:seconds on a 24-hour clock.
        String stringDate = sdf.format(new Date());

        ins.Point_time =stringDate;

        ins.Point_info="";

        ins.Point_sats="";

        my_db_makes mysql=new my_db_makes(getBaseContext());
        // The toast and beep below follow this call whatever it returns.
        mysql.point_add(ins);

        Toast.makeText(getBaseContext(), "Αποθηκεύτηκε!", Toast.LENGTH_SHORT).show();

        final MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.beep02);

        // The player releases itself when playback ends, so no reference has to be kept after
        // start.
        mp.setOnCompletionListener(new
                                           MediaPlayer.OnCompletionListener() {
                                               @Override
                                               public void onCompletion(MediaPlayer mp) {
                                                   mp.release();
                                               }

                                           });
        mp.start();



    }




    /**
     * Common tangent lines of two circles, given as centre and radius; each row holds the touch
     * point on the first circle and then on the second, as x1, y1, x2, y2.
     */
    public static double[][] getTangents(double x1, double y1, double r1, double x2, double y2, double r2) {

        double d_sq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // A squared centre distance of at most (r1-r2)² means one circle lies inside the other, or
        // both share a centre, so no tangent exists; the early return also keeps d from being 0
        // below.
        if (d_sq <= (r1 - r2)*(r1 - r2)) return new double[0][4];

        double d = Math.sqrt(d_sq);
        // (vx, vy) is the unit vector from the first centre toward the second.
        double vx = (x2 - x1) / d;
        double vy = (y2 - y1) / d;

        double[][] res = new double[4][4];
        int i = 0;
        // Let a = angle(C1-C2 segment, C1-P1 segment)
        // cos(a) = (r1 - sign1*r2)/d
        for (int sign1 = 1; sign1 >= -1; sign1 -= 2) {
            // sign1 = 1 gives outer tangents and -1 inner ones; e.g. unit circles at (0,0) and
            // (4,0) give c = 0 with touch points (0,±1) and (4,±1), and c = 0.5 with (0.5,±0.866)
            // and (3.5,∓0.866).
            double c = (r1 - sign1 * r2) / d;

            // When c² exceeds 1, that pair of tangents does not exist, as for the inner tangents
            // of overlapping circles, so fewer than four rows result.
            if (c*c > 1.0f) continue;
            // Math.max stops rounding from putting a negative under the root; when c² is exactly 1
            // the circles touch, h is 0, and both sign2 passes give the same line.
            double h = Math.sqrt(Math.max(0.0, 1.0f - c*c));

            for (int sign2 = 1; sign2 >= -1; sign2 -= 2) {
                // The normal n is v turned by ±acos(c); each touch point is a centre plus its
                // radius times n, with n reversed on the second circle for inner tangents.
                double nx = vx * c - sign2 * h * vy;
                double ny = vy * c + sign2 * h * vx;

                res[i][0] = x1 + r1 * nx;
                res[i][1] = y1 + r1 * ny;
                res[i][2] = x2 + sign1 * r2 * nx;
                res[i][3] = y2 + sign1 * r2 * ny;
                i++;
            }
        }


        // Trims the result to the i rows filled, between 0 and 4.
        return Arrays.copyOf(res, i);
    }

    void calculate()
    {


    }
    public String d_s(Double meas)
    {
        // Formats to exactly three decimals, e.g. 12.3456 gives "12.346", using the decimal
        // separator of the default locale; a null value makes format throw, and "0" is returned.
        String tt="0";

        try{

            DecimalFormat df = new DecimalFormat("0.000");
            tt=df.format(meas);
            return tt;

        }catch (Exception dd){return tt;}

    }
}
