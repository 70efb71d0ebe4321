/*
 * Shows orders as plain cards with a tracking id and recipient name, and tapping a card does
 * nothing. The adapter copies the given orders into mOrders, and binding and the item count read
 * from that copy. An order with id 0 is drawn as a missing parcel in its own colour, and any other
 * order uses the normal card colour.
 */
package weldadex.ninjapointapp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.models.Order;

public class OrderListAdapter
        extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    Context context;
    private List<Order> orders;
    private List<Order> mOrders;

    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        // Binding and counting use this copy, so later changes to the caller's list do not reach
        // the adapter unless it is rebuilt.
        this.mOrders = new ArrayList<>();

        for (Order order : orders) {
            this.mOrders.add(order);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_list_cardview, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        /**
         * Bind data to widgets.
         */
        Order order = mOrders.get(position);
        // An id of 0 marks a missing parcel. A normal order sets the card's own colour back, as a
        // recycled card may have shown a missing parcel.
        if (order.getId() == 0) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.missing_parcel));
            holder.name.setText("Missing Parcel");
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.card_list_bg_color));
            // The recipient name has leading and trailing whitespace trimmed. A null name shows
            // the placeholder text.
            holder.name.setText(order.getToName() != null ? order.getToName().trim() : "Name not provided");
        }
        holder.trackingId.setText(order.getTrackingId());
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_route_card_view)
        CardView cardView;
        @BindView(R.id.item_tracking_id)
        TextView trackingId;
        @BindView(R.id.item_name)
        TextView name;
        View view;
        Order currentOrder;

        /**
         * ButterKnife.bind fills the three annotated fields from itemView. No click listener is
         * attached here, so a tap on the card does nothing.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;
        }
    }
}
