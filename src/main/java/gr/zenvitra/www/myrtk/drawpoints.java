/*
 * A view that draws one opaque green oval inside a fixed box, set in the constructor and redrawn
 * on every onDraw call.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

public class drawpoints extends View {
    private ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());

    public drawpoints(Context context) {
        super(context);

        // ARGB value: full alpha, then red, green and blue.
        mDrawable.getPaint().setColor(0xff74AC23);
        mDrawable.setBounds(10, 10, 310, 60);          // set the image size
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable.draw(canvas);
    }

}
