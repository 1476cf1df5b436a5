package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MyCompassView extends View {

    private Paint paint;
    /**
     * Angle in degrees, 0 until updateData is first called; read by onDraw on every repaint.
     */
    private float position = 0f;

    public MyCompassView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(25);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();
        int cx=(int)w/2;
        int cy=(int)h/2;
        double from0to1=0.6;
        // Radius is 0.6 of the larger half-dimension. For a 400×600 view, cx is 200, cy is 300 and
        // the radius is 180.
        float theW=(float)(Math.max(cx,cy)*from0to1);
        canvas.drawCircle(cx,cy, theW, paint);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        // The angle is negated, so a positive value turns the needle counter-clockwise. Screen y
        // grows downwards, hence cy minus the cosine term. With 0 the tip lands at (200,120),
        // straight up; with 90 it lands at about (20,300), to the left.
        double linex = cx + (theW) * Math.sin((-position)/180d*3.143);
        double liney = cy - (theW) * Math.cos((-position)/180d*3.143);
        canvas.drawLine(cx,cy,(float)linex,(float)liney,paint);

        // The text starts at the centre, so it overlaps the needle's base.
        canvas.drawText(String.valueOf(position), cx, cy, paint);
    }

    public void updateData(float position) {
        this.position = position ;
        invalidate();
    }
}
