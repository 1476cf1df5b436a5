/*
 * Adapts a list of column maps to listview_row. A row is inflated only when the list view offers
 * none to recycle, and its four text views are cached in a ViewHolder tag. The list field is
 * public and shared, so a caller that changes it has to notify the adapter before the rows redraw.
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

/**
 * Four-column rows (mount points of a caster, points of a job): each row is a HashMap holding
 * the keys Constant.FIRST_COLUMN to Constant.FOURTH_COLUMN. The fifth column of listview_row is
 * hidden.
 */
public class ListViewAdapterMount extends BaseAdapter
{
    Activity activity;

    public ArrayList<HashMap<String, String>> list;

    public ListViewAdapterMount(Activity activity, ArrayList<HashMap<String, String>> list)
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
        // Positions serve as ids, so an id changes when rows are added or removed before it.
        return position;
    }

    /**
     * Caches the lookups so findViewById runs once per inflated row, not on every scroll.
     */
    private class ViewHolder {
        TextView txtFirst;
        TextView txtSecond;
        TextView txtThird;
        TextView txtFourth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null)
        {
            // Inflated with no parent, so the layout params on the row layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.listview_row, null);

            holder = new ViewHolder();
            holder.txtFirst = (TextView) convertView.findViewById(R.id.FirstText);
            holder.txtSecond = (TextView) convertView.findViewById(R.id.SecondText);
            holder.txtThird = (TextView) convertView.findViewById(R.id.ThirdText);
            holder.txtFourth = (TextView) convertView.findViewById(R.id.FourthText);
            // Hidden once, at inflation; recycled rows keep it hidden because only new rows reach
            // this line.
            convertView.findViewById(R.id.FivethText).setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map = list.get(position);
        // A missing key gives null, which setText shows as empty text.
        holder.txtFirst.setText(map.get(Constant.FIRST_COLUMN));
        holder.txtSecond.setText(map.get(Constant.SECOND_COLUMN));
        holder.txtThird.setText(map.get(Constant.THIRD_COLUMN));
        holder.txtFourth.setText(map.get(Constant.FOURTH_COLUMN));
        return convertView;
    }
}
