/*
 * Renders a list of Model rows in two layouts chosen per row by isGroupHeader. Ordinary rows use
 * target_item and get an icon, title and counter; header rows use group_header_item and show only
 * the title.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<Model> {

    private final Context context;
    /**
     * The same list given to the superclass, kept to read each row's fields by position.
     */
    private final ArrayList<Model> modelsArrayList;

    public MyAdapter(Context context, ArrayList<Model> modelsArrayList) {

        super(context, R.layout.target_item, modelsArrayList);

        this.context = context;
        this.modelsArrayList = modelsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // convertView is never reused, so every getView call inflates a fresh row. The cost grows
        // with scrolling, not with list size.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 1. Create inflater
        // 2. Get rowView from inflater



        if (!modelsArrayList.get(position).isGroupHeader) {

            View rowView = inflater.inflate(R.layout.target_item, parent, false);


            // 3. Get icon,title & counter views from the rowView


            ImageView imgView = (ImageView) rowView.findViewById(R.id.item_icon);
            TextView titleView = (TextView) rowView.findViewById(R.id.item_title);
            TextView counterView = (TextView) rowView.findViewById(R.id.item_counter);

            // 4. Set the text for textView
            imgView.setImageResource(modelsArrayList.get(position).getIcon());
            titleView.setText(modelsArrayList.get(position).getTitle());
            counterView.setText(modelsArrayList.get(position).getCounter());

            // 5. return rowView
            return rowView;
        } else {
            // Header rows ignore the model's icon and counter.
            View rowView = inflater.inflate(R.layout.group_header_item, parent, false);


            // 3. Get the header text view from the rowView
            TextView labelView = (TextView) rowView.findViewById(R.id.header);


            // 4. Set the text for textView
            labelView.setText(modelsArrayList.get(position).getTitle());

            // 5. return rowView
            return rowView;


        }
    }
}
