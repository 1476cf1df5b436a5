/*
 * Hosts a MyDXFview and nine buttons that each select what it draws. Each button uses the activity
 * as its click listener. onClick forwards the clicked view's id to the view, asks for a redraw and
 * then calls generatePDF, so the button id is the only selector the view receives.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class DXFDisplay extends AppCompatActivity implements View.OnClickListener {

    private Button testGraphicsButton;

    private Button testTextButton;

    private Button testTransformationsTextButton;

    private Button testTransformationsGraphicsButton;

    private Button testImagesButton;

    private Button testBitmapMeshButton;

    private Button testDrawVerticesTraingleButton;

    private Button testDrawVerticeFanButton;

    private Button testDrawVerticesStripButton;

    private MyDXFview graphicsView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dxfdisplay);
        // The cast requires graphicsView in the layout to be a MyDXFview, or a ClassCastException
        // is thrown here.
        graphicsView = (MyDXFview) findViewById(R.id.graphicsView);
        testGraphicsButton = (Button) findViewById(R.id.testGraphicsButton);
        testGraphicsButton.setOnClickListener(this);
        testTextButton = (Button) findViewById(R.id.testTextButton);
        testTextButton.setOnClickListener(this);
        testTransformationsTextButton = (Button) findViewById(R.id.testTransformationsTextButton);
        testTransformationsTextButton.setOnClickListener(this);
        testTransformationsGraphicsButton = (Button) findViewById(R.id.testTransformationsGraphicsButton);
        testTransformationsGraphicsButton.setOnClickListener(this);
        testImagesButton = (Button) findViewById(R.id.testImagesButton);
        testImagesButton.setOnClickListener(this);
        testBitmapMeshButton = (Button) findViewById(R.id.testBitmapMeshButton);
        testBitmapMeshButton.setOnClickListener(this);
        testDrawVerticesTraingleButton = (Button) findViewById(R.id.testDrawVerticesTraingleButton);
        testDrawVerticesTraingleButton.setOnClickListener(this);
        testDrawVerticeFanButton = (Button) findViewById(R.id.testDrawVerticeFanButton);
        testDrawVerticeFanButton.setOnClickListener(this);
        testDrawVerticesStripButton = (Button) findViewById(R.id.testDrawVerticesStripButton);
        testDrawVerticesStripButton.setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read but no item is handled here, so each selection goes to the superclass.
        int id = item.getItemId();



        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // The button id is passed unchanged, and MyDXFview decides what each id draws.
        graphicsView.setDisplayContent(v.getId());
        // invalidate only schedules onDraw, which cannot run until this click handler returns, so
        // generatePDF runs before that redraw.
        graphicsView.invalidate();
        graphicsView.generatePDF();
    }
}
