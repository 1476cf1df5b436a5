/*
 * Adapter that shows each HashMap of list as one listview_row with five text fields, taken from
 * the keys "First", "Second", "Third", "Fourth" and "FivethText". Rows are reused through a
 * ViewHolder kept in the view's tag.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class listviewAdapter extends BaseAdapter
{
     Activity activity;

    /**
     * The caller's list itself is kept, not a copy, so changes made to it show on the next layout
     * pass.
     */
    public ArrayList<HashMap> list;

    public listviewAdapter (Activity activity, ArrayList<HashMap> list)
    {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private class ViewHolder {
        TextView txtFirst;
        TextView txtSecond;
        TextView txtThird;
        TextView txtFourth;

        TextView txtFiveth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater =  activity.getLayoutInflater();

        // A new row is inflated and its five views are looked up once. A reused row gets its
        // holder back from the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.listview_row, null);

            holder = new ViewHolder();
            holder.txtFirst = (TextView) convertView.findViewById(R.id.FirstText);
            holder.txtSecond = (TextView) convertView.findViewById(R.id.SecondText);
            holder.txtThird = (TextView) convertView.findViewById(R.id.ThirdText);
            holder.txtFourth = (TextView) convertView.findViewById(R.id.FourthText);
            holder.txtFiveth = (TextView) convertView.findViewById(R.id.FivethText);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap map = list.get(position);
        // Each of the five keys must be present, since a missing key gives null and toString then
        // throws.
        holder.txtFirst.setText(map.get("First").toString());
        holder.txtSecond.setText(map.get("Second").toString());
        holder.txtThird.setText(map.get("Third").toString());
        holder.txtFourth.setText(map.get("Fourth").toString());
        holder.txtFiveth.setText(map.get("FivethText").toString());
        return convertView;
    }
};
