/*
 * Opens a web page with a wind map centred on the last solved position, or shows a message when
 * there is none.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A weather map (wind, rain, clouds) centred on the receiver's current position.
 */
public class WeatherMap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // Without a client of its own, the WebView would pass page navigation to another app.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        civil_point here = myglobal.current_solved_pos;
        if (here == null) {
            Toast.makeText(this, "No position from the receiver", Toast.LENGTH_LONG).show();
            return;
        }
        // The coordinates go in as Double's own text, so 38.25 stays 38.25.
        web.loadUrl("https://embed.windy.com/embed2.html?lat=" + here.lat + "&lon=" + here.lon + "&zoom=8&overlay=wind");
    }
}
