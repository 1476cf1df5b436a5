/*
 * Draws a polar sky chart in a custom view and places each in-view satellite from the four
 * constellation lists of myglobal.my_receiver by elevation and azimuth. onDraw recomputes the
 * centre and radius from the current view size before plotting, and plot reads those fields, so it
 * depends on onDraw having set them first.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sky plot of the satellites the receiver reports in view: the centre is the zenith, the outer
 * ring the horizon (rings every 30 degrees of elevation), north up and azimuth clockwise. GPS is
 * green, GLONASS red, Galileo blue and BeiDou magenta; a filled dot is a satellite in use.
 */
public class SkyPlot extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SkyView(this));
    }

    static class SkyView extends View {
        final Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        float cx, cy, radius;

        SkyView(Context context) {
            super(context);
            grid.setStyle(Paint.Style.STROKE);
            grid.setColor(Color.GRAY);
            label.setTextSize(24);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            cx = getWidth() / 2f;
            cy = getHeight() / 2f;
            // 90% of the shorter half-size leaves a margin around the horizon ring.
            radius = Math.min(cx, cy) * 0.9f;
            for (int elevation = 0; elevation < 90; elevation += 30) {
                // Rings at elevation 0, 30 and 60 get the full radius, 2/3 and 1/3 of it; 90 would
                // be the centre point, so the loop stops before it.
                canvas.drawCircle(cx, cy, radius * (90 - elevation) / 90f, grid);
            }
            canvas.drawLine(cx, cy - radius, cx, cy + radius, grid);
            canvas.drawLine(cx - radius, cy, cx + radius, cy, grid);
            // plot leaves label in the last system's colour, so it is reset on every draw before
            // writing N.
            label.setColor(Color.BLACK);
            canvas.drawText("N", cx, cy - radius, label);
            receiver_class receiver = myglobal.my_receiver;
            plot(canvas, receiver.Satellites, Color.GREEN, "G");
            plot(canvas, receiver.GLSatellites, Color.RED, "R");
            plot(canvas, receiver.GASatellites, Color.BLUE, "E");
            plot(canvas, receiver.BESatellites, Color.MAGENTA, "C");
        }

        void plot(Canvas canvas, GPSSatellites satellites, int color, String system) {
            // A missing list or any other failure skips just that constellation and keeps the rest
            // of the chart.
            try {
                dot.setColor(color);
                label.setColor(color);
                for (Satellite sat : satellites.mSatellites) {
                    if (!sat.IsInView) continue;
                    // Example: elevation 30 and azimuth 90 give r = 2/3 radius, x = cx + r and y =
                    // cy, east of the centre; the minus on the cosine puts north at the top
                    // because screen Y grows downwards.
                    double r = radius * (90 - sat.Elevation) / 90.0;
                    double azimuth = Math.toRadians(sat.Azimuth);
                    float x = (float) (cx + r * Math.sin(azimuth));
                    float y = (float) (cy - r * Math.cos(azimuth));
                    dot.setStyle(sat.IsInUse ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, 10, dot);
                    canvas.drawText(system + sat.Number, x + 12, y - 12, label);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
