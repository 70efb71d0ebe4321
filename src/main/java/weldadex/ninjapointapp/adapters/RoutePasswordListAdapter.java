/*
 * Supplies RoutePassword items to a list view, drawing each one as a card with driver name,
 * waypoint id and route password. The items are copied into a private list when the adapter is
 * built; getCount, getItem, getItemId and getView all read that copy by position. Rows use the
 * same card layout and the same holder layout as the reservation list.
 */
package weldadex.ninjapointapp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.models.RoutePassword;

public class RoutePasswordListAdapter extends BaseAdapter {

    Context context;
    List<RoutePassword> routePasswords;
    /**
     * Snapshot of the caller's items; later changes to the caller's list are not reflected unless
     * a new adapter is built.
     */
    List<RoutePassword> mRoutePasswords;

    /**
     * Static and shared by all instances; every construction replaces it with one taken from that
     * instance's context.
     */
    private static LayoutInflater inflater = null;

    public RoutePasswordListAdapter(Context context, List<RoutePassword> routePasswords) {
        this.context = context;
        this.routePasswords = routePasswords;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoutePasswords = new ArrayList<>();
        // A null routePasswords makes this loop throw NullPointerException.
        for(RoutePassword s: routePasswords){
            mRoutePasswords.add(s);
        }
    }

    @Override
    public int getCount() {
        return mRoutePasswords.size();
    }

    @Override
    public RoutePassword getItem(int position) {
        return mRoutePasswords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the model id as the row id, so the id follows the item rather than its position.
        return mRoutePasswords.get(position).getId();
    }

    static class ViewHolder {
        @BindView(R.id.sender_relative_layout)
        LinearLayout mLinearLayoutSenderRelativeLayout;

        @BindView(R.id.text_view_driver_name)
        TextView mTextViewDriverName;

        @BindView(R.id.text_view_waypoint_id)
        TextView mTextViewWaypointId;

        @BindView(R.id.text_view_one_time_password)
        TextView mTextViewOneTimePassword;

        @BindView(R.id.item_sender_card)
        CardView cardViewSender;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent supplies layout params only; the row is not attached here because the list
        // view does that with the returned view.
        View vi = inflater.inflate(R.layout.card_view_route_acceptance,parent, false);
        ViewHolder holder = new ViewHolder(vi);

        RoutePassword routePassword =  mRoutePasswords.get(position);
        holder.mTextViewDriverName.setText(routePassword.getDriverName());
        // The id is converted to text first, since an int given to setText would be treated as a
        // string resource id.
        holder.mTextViewWaypointId.setText(String.valueOf(routePassword.getWaypointId()));
        // Unlike the reservation list, the password column here shows getRoutePassword.
        holder.mTextViewOneTimePassword.setText(routePassword.getRoutePassword());
        return vi;
    }
}
