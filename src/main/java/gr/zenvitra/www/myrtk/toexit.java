/*
 * Supplies a fragment whose single button shows a short toast, asks the shared receiver reached
 * through myglobal to close, and then ends the whole process.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class toexit extends Fragment {

    View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.exitsoftware, container, false);
        Button oki_ejodos=rootView.findViewById(R.id.ejodos);
        // Exit the application
        oki_ejodos.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Toast.makeText(rootView.getContext(), "Closing Application!", Toast.LENGTH_SHORT).show();
                // Closing the receiver has to come before exiting, because nothing after
                // System.exit runs.
                send_close();
                exit_application();
            }
        });

        return rootView;

    }
    void send_close(){
        // Any exception from closing, including a NullPointerException when no receiver is set, is
        // swallowed so the exit still happens.
        try{
            myglobal.my_receiver.close_receiver();
        }catch (Exception e){

        }

    }

    void exit_application(){
       // Stops the entire JVM process with status zero, not just this fragment.
       System.exit(0);
    }
}
