/*
 * Shows orders as cards in a RecyclerView, and tapping a card opens SmsConfirmationActivity for
 * that order. The adapter keeps its own list, mOrders. Binding, item count and clicks all read
 * from it. animateTo reshapes mOrders toward a new list in three passes (removals, then additions,
 * then moves), and each change notifies the RecyclerView so it can animate. An order whose id is 0
 * is drawn as a missing parcel in its own colour, and tapping it opens nothing.
 */
package weldadex.ninjapointapp.adapters;

import android.content.Context;
import android.content.Intent;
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
import weldadex.ninjapointapp.activities.SmsConfirmationActivity;
import weldadex.ninjapointapp.models.Order;

public class LodgedListAdapter
        extends RecyclerView.Adapter<LodgedListAdapter.OrderViewHolder> {

    Context context;
    private List<Order> orders;
    private List<Order> mOrders;

    public LodgedListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        // The copy means that removeItem, addItem and moveItem change only the adapter's list and
        // never the caller's list.
        this.mOrders = new ArrayList<>();

        for (Order order : orders) {
            this.mOrders.add(order);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lodged_list_cardview, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        /*
        Bind data to widgets.
         */
        Order order = mOrders.get(position);
        if (order.getId() == 0) {
            // Cards are recycled, so the else branch sets the normal colour back.
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.missing_parcel));
            holder.name.setText("Missing Parcel");

        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.card_list_bg_color));
            holder.name.setText(order.getToName() != null ? order.getToName() : "Name not provided");
        }
        // A status code of 3 shows the overstay label. The else branch hides it again, because a
        // recycled holder may still show it from an earlier order.
        if (order.getStatus().getCode()==3){
            holder.mTextViewOverstay.setVisibility(View.VISIBLE);
        } else {
            holder.mTextViewOverstay.setVisibility(View.GONE);
        }
        holder.trackingId.setText(order.getTrackingId());
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_route_card_view) CardView cardView;
        @BindView(R.id.item_tracking_id) TextView trackingId;
        @BindView(R.id.item_name) TextView name;
        @BindView(R.id.text_view_overstay) TextView mTextViewOverstay;

        View view;

        Order currentOrder;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while an item is being removed or
                    // before layout has finished, so the guard keeps a tap in that window from
                    // indexing mOrders.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        startActivitySmsConfirmation(mOrders.get(position).getId());
                    }
                }
            });
        }
    }

    private void startActivitySmsConfirmation(long orderId) {
        // Missing parcels have no order to confirm.
        if (orderId == 0) {
            return;
        }

        Intent intent = new Intent(context, SmsConfirmationActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Removes items from the adapter's list.
     *
     * @param position Index of item to be deleted.
     * @return Item matching provided index.
     */
    public Order removeItem(int position) {
        final Order order = mOrders.remove(position);
        notifyItemRemoved(position);
        return order;
    }

    public void addItem(int position, Order order) {
        mOrders.add(position, order);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // toPosition is an index in the list after the removal. For example, moving from 0 to 2 in
        // [A,B,C] first gives [B,C], and adding at 2 then gives [B,C,A].
        final Order order = mOrders.remove(fromPosition);
        mOrders.add(toPosition, order);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void animateTo(List<Order> orders) {
        // The passes must run in this order. Removals first leave only orders that the new list
        // keeps. Additions then insert at the new list's indices. Moves finally fix the order. For
        // example, mOrders [A,B,C] and new [C,D,A] give [A,C], then [A,D,C], then [D,C,A], then
        // [C,D,A].
        applyAndAnimateRemovals(orders);
        applyAndAnimateAdditions(orders);
        applyAndAnimateMovedItems(orders);
    }

    private void applyAndAnimateRemovals(List<Order> newOrders) {
        // The loop walks backward so that removing index i shifts only items that were already
        // checked.
        for (int i = mOrders.size() - 1; i >= 0; i--) {
            final Order order = mOrders.get(i);
            // contains compares with Order.equals, so whether an order counts as kept depends on
            // how Order defines equality.
            if (!newOrders.contains(order)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Order> newOrders) {
        for (int i = 0, count = newOrders.size(); i < count; i++) {
            final Order order = newOrders.get(i);
            if (!mOrders.contains(order)) {
                // Removals have already run, so every index before i already holds an order that
                // is in newOrders, and i is a valid insert point.
                addItem(i, order);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Order> newOrders) {
        // The loop fills positions from the end. Each move puts the right order at toPosition, and
        // later moves only touch lower indices.
        for (int toPosition = newOrders.size() - 1; toPosition >= 0; toPosition--) {
            final Order order = newOrders.get(toPosition);
            final int fromPosition = mOrders.indexOf(order);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
