/*
 * Loads the current job's points and polylines once when the screen opens and draws them in a
 * custom view. The constructor parses each point's grid coordinates into a name-to-XY map and
 * collects their bounding box. onDraw then fits that box into the view, drawing polyline segments
 * first and point dots with labels on top.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Draws the current job's points (X east, Y north) with their names, and its polylines, scaled to
 * fit the screen.
 */
public class ShowDesign extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my_db_makes db = new my_db_makes(getBaseContext());
        List<rtk_points> points = db.point_list_jobs(myglobal.my_current_job_id);
        List<polylines> lines = db.polyline_list_jobs(myglobal.my_current_job_id);
        setContentView(new DesignView(this, points, lines));
    }

    static class DesignView extends View {
        HashMap<String, double[]> xy = new HashMap<>();
        List<polylines> lines;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The bounds start inverted so the first parsed point sets all four; they stay inverted
         * only when no point parses, which onDraw's isEmpty check guards.
         */
        double minx = Double.MAX_VALUE, miny = Double.MAX_VALUE, maxx = -Double.MAX_VALUE, maxy = -Double.MAX_VALUE;

        DesignView(Context context, List<rtk_points> points, List<polylines> lines) {
            super(context);
            this.lines = lines;
            for (rtk_points p : points) {
                try {
                    double x = Double.parseDouble(p.Point_x), y = Double.parseDouble(p.Point_y);
                    // A repeated point name keeps only its last coordinates, though every copy
                    // still widened the bounds.
                    xy.put(p.Point_pt, new double[]{x, y});
                    minx = Math.min(minx, x);
                    maxx = Math.max(maxx, x);
                    miny = Math.min(miny, y);
                    maxy = Math.max(maxy, y);
                } catch (Exception e) {
                    // a point without grid coordinates is not drawn
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            if (xy.isEmpty()) return;
            float margin = 40;
            // One scale for both axes keeps the shape undistorted, and the 1e-3 floor avoids
            // dividing by zero for a single point or a line along one axis. Example: a 1080 x 1800
            // view with spans of 50 m east and 100 m north gives min(1000/50, 1720/100) = 17.2 px
            // per metre.
            double scale = Math.min((getWidth() - 2 * margin) / Math.max(maxx - minx, 1e-3),
                    (getHeight() - 2 * margin) / Math.max(maxy - miny, 1e-3));
            paint.setStrokeWidth(2);
            paint.setColor(Color.BLUE);
            // rows of one Polyline_ID follow each other: join each row to the one before it
            for (int i = 1; i < lines.size(); i++) {
                double[] a = xy.get(lines.get(i - 1).Point_pt), b = xy.get(lines.get(i).Point_pt);
                // A row whose point has no parsed coordinates drops both segments that touch it.
                if (a != null && b != null && lines.get(i).Polyline_ID.equals(lines.get(i - 1).Polyline_ID)) {
                    canvas.drawLine(sx(a[0], scale, margin), sy(a[1], scale, margin),
                            sx(b[0], scale, margin), sy(b[1], scale, margin), paint);
                }
            }
            paint.setTextSize(24);
            for (String name : xy.keySet()) {
                float x = sx(xy.get(name)[0], scale, margin), y = sy(xy.get(name)[1], scale, margin);
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 5, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(name, x + 8, y - 8, paint);
            }
        }

        float sx(double x, double scale, float margin) {
            return (float) (margin + (x - minx) * scale);
        }

        float sy(double y, double scale, float margin) {
            // Screen Y grows downwards, so northing is flipped to put north at the top.
            return (float) (getHeight() - margin - (y - miny) * scale);
        }
    }
}
