/*
 * Feeds ReservationPassword items to a list view, one card per item showing the driver name,
 * waypoint id and confirmation code. The constructor copies the given list into its own list, and
 * count, item, id and row are all served from that copy. Each row is inflated from the card
 * layout, bound through ViewHolder and filled from the item at its position.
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
import weldadex.ninjapointapp.models.ReservationPassword;

public class ReservationPasswordListAdapter extends BaseAdapter {
    Context context;
    List<ReservationPassword> reservationPasswords;
    /**
     * Own copy taken at construction; adding to or removing from the caller's list afterwards does
     * not change what this adapter shows.
     */
    List<ReservationPassword> mReservationPasswords;

    /**
     * Static, so it is shared by every instance of this adapter, and each constructor overwrites
     * it with one obtained from its own context.
     */
    private static LayoutInflater inflater = null;

    public ReservationPasswordListAdapter(Context context, List<ReservationPassword> reservationPasswords) {
        this.context = context;
        this.reservationPasswords = reservationPasswords;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mReservationPasswords = new ArrayList<>();
        // The for-each throws NullPointerException if the list passed in is null.
        for(ReservationPassword s: reservationPasswords){
            mReservationPasswords.add(s);
        }
    }

    @Override
    public int getCount() {
        return mReservationPasswords.size();
    }

    @Override
    public ReservationPassword getItem(int position) {
        return mReservationPasswords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's own id rather than the position, so the same item keeps its id
        // wherever it sits in the list.
        return mReservationPasswords.get(position).getId();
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
        // attachToRoot is false: the parent only supplies layout params, and the list view
        // attaches the returned row itself.
        View vi = inflater.inflate(R.layout.card_view_route_acceptance,parent, false);
        // Binding the holder fills its fields from the new row; a missing id in the layout throws
        // here.
        ViewHolder holder = new ViewHolder(vi);

        ReservationPassword reservationPassword =  mReservationPasswords.get(position);
        holder.mTextViewDriverName.setText(reservationPassword.getDriverName());
        // String.valueOf turns the id into text; an int passed straight to setText would be taken
        // as a string resource id.
        holder.mTextViewWaypointId.setText(String.valueOf(reservationPassword.getWaypointId()));
        // The password column of this list shows the confirmation code from getConfirmCode.
        holder.mTextViewOneTimePassword.setText(reservationPassword.getConfirmCode());
        return vi;
    }
}
