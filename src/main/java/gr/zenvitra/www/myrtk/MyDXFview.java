/*
 * displayContent holds the id of the last test button, and drawContent switches on it, drawing
 * with one shared Paint at a given size. onDraw passes the view's size and generatePDF passes a
 * PDF page of the same size, so the screen and the file show the same drawing. Until the view is
 * laid out, both use 400 by 400.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * DXFDisplay's drawing area: draws one of nine test drawings, picked by the id of the button
 * pressed, and writes the current drawing to a PDF in <external>/MyRTK/.
 */
public class MyDXFview extends View {

    int displayContent = R.id.testGraphicsButton;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyDXFview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayContent(int buttonId) {
        // Only stores the id; nothing here asks for a redraw.
        displayContent = buttonId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, getWidth() > 0 ? getWidth() : 400, getHeight() > 0 ? getHeight() : 400);
    }

    void drawContent(Canvas canvas, int w, int h) {
        // paint is shared with the helpers, which change its style, color and size, so it is reset
        // to the same starting state for every drawing.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setTextSize(30);
        canvas.drawColor(Color.WHITE);
        // r is a quarter of the shorter side: a 1080 by 1920 view gives a centre of (540, 960) and
        // r = 270.
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 4f;
        if (displayContent == R.id.testGraphicsButton) {
            drawGraphics(canvas, cx, cy, r);
        } else if (displayContent == R.id.testTextButton) {
            drawText(canvas, 20, 40);
        } else if (displayContent == R.id.testTransformationsTextButton) {
            // Each rotate adds 90 degrees to the previous one, so the text is drawn four times
            // around the centre, at 90, 180, 270 and 360 degrees.
            canvas.translate(cx, cy);
            for (int i = 0; i < 4; i++) {
                canvas.rotate(90);
                drawText(canvas, 10, -10);
            }
        } else if (displayContent == R.id.testTransformationsGraphicsButton) {
            canvas.translate(cx, cy);
            // Half scale, then six 60-degree turns give six small figures, each r from the centre
            // in the scaled frame, which is r/2 on screen.
            canvas.scale(0.5f, 0.5f);
            for (int i = 0; i < 6; i++) {
                canvas.rotate(60);
                drawGraphics(canvas, r, 0, r / 2);
            }
        } else if (displayContent == R.id.testImagesButton) {
            canvas.drawBitmap(makeBitmap(), cx - 50, cy - 50, paint);
        } else if (displayContent == R.id.testBitmapMeshButton) {
            // a 2 x 2 mesh whose middle vertex is pulled towards the corner
            float[] mesh = {0, 0, r, 0, 2 * r, 0, 0, r, r * 1.5f, r * 1.5f, 2 * r, r, 0, 2 * r, r, 2 * r, 2 * r, 2 * r};
            // 2 by 2 cells need 3 by 3 vertices, 18 floats as x, y pairs in rows from the top; the
            // bitmap is stretched over a 2r square at the top-left corner.
            canvas.drawBitmapMesh(makeBitmap(), 2, 2, mesh, 0, null, 0, paint);
        } else {
            // Any other id, the strip button included, draws the six points as a triangle strip.
            Canvas.VertexMode mode = displayContent == R.id.testDrawVerticesTraingleButton ? Canvas.VertexMode.TRIANGLES
                    : displayContent == R.id.testDrawVerticeFanButton ? Canvas.VertexMode.TRIANGLE_FAN
                    : Canvas.VertexMode.TRIANGLE_STRIP;
            float[] verts = {cx, cy - r, cx - r, cy, cx + r, cy, cx - r, cy + r, cx + r, cy + r, cx, cy + 2 * r};
            int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
            // vertexCount is the number of floats, 12 for six points. TRIANGLES makes two
            // triangles from them, while a fan or a strip makes four, with the colours blended
            // across each triangle.
            canvas.drawVertices(mode, verts.length, verts, 0, null, 0, colors, 0, null, 0, 0, paint);
        }
    }

    void drawGraphics(Canvas canvas, float cx, float cy, float r) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2, paint);
        paint.setColor(Color.GREEN);
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        canvas.drawArc(new RectF(cx - r / 3, cy - r / 3, cx + r / 3, cy + r / 3), 0, 270, true, paint);
        Path path = new Path();
        path.moveTo(cx - r, cy + r);
        path.lineTo(cx, cy + r / 2);
        path.lineTo(cx + r, cy + r);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
    }

    void drawText(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawText("MyRTK", x, y, paint);
        paint.setTextSize(20);
        paint.setColor(Color.RED);
        canvas.drawText("DXF display", x, y + 30, paint);
        // Restores the size set in drawContent, so a later call in the same drawing starts at 30
        // again.
        paint.setTextSize(30);
    }

    Bitmap makeBitmap() {
        // Built anew on every draw: yellow, with blue top-left and bottom-right quarters.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.YELLOW);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        c.drawRect(0, 0, 50, 50, p);
        c.drawRect(50, 50, 100, 100, p);
        return bitmap;
    }

    /** Writes the current drawing to <external>/MyRTK/dxfdisplay.pdf. */
    public void generatePDF() {
        int w = getWidth() > 0 ? getWidth() : 400, h = getHeight() > 0 ? getHeight() : 400;
        PdfDocument document = new PdfDocument();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "dxfdisplay.pdf"))) {
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(w, h, 1).create());
            drawContent(page.getCanvas(), w, h);
            document.finishPage(page);
            document.writeTo(out);
        } catch (Exception e) {
            Toast.makeText(getContext(), "PDF " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Closed after the try, so the document is released whether writing succeeded or failed.
        document.close();
    }
}
