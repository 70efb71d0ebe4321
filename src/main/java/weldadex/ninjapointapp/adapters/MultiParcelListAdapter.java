/*
 * Shows each order as a review card with sender and receiver details and four size buttons.
 * Tapping a button highlights it and saves the matching parcel size to the database. The adapter
 * copies the given orders into mOrders, and binding and the item count read from that copy. A
 * database helper in a static field is fetched on first use and shared by every instance. Each
 * bind attaches new click listeners that hold that position's order, and updateSize writes the
 * chosen code and name to both the ParcelSize and Order rows.
 */
package weldadex.ninjapointapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.interfaces.IMultiParcelReview;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.utilities.OrderUtil;

import ormlite.DatabaseHelper;

public class MultiParcelListAdapter
        extends RecyclerView.Adapter<MultiParcelListAdapter.OrderViewHolder> {

    Context context;
    private List<Order> orders;
    private List<Order> mOrders;
    private IMultiParcelReview mMultiParcelReview;
    /**
     * Static, so it is set once through the first instance's context and reused by later adapters
     * without asking OpenHelperManager again.
     */
    private static DatabaseHelper databaseHelper;

    public MultiParcelListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;

        this.mOrders = new ArrayList<>();
        for (Order order : orders) {
            this.mOrders.add(order);
        }

        // The check means the context of any later adapter is never passed to OpenHelperManager.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_review_details, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        /*
        Bind data to widgets.
         */
        final Order currentOrder = mOrders.get(position);

        // getParcelSize must not be null here. Codes 0 to 3 highlight the small, medium, large or
        // extra large button, and any other code highlights none of them.
        int size = currentOrder.getParcelSize().getCode();

        // The size layout is hidden on every bind, whatever the order's size.
        holder.mParcelSizeLayout.setVisibility(View.GONE);
        holder.mTrackingId.setText(currentOrder.getTrackingId());
        holder.mSenderName.setText(currentOrder.getFromName());
        // The first argument picks the side: true builds the sender address and false the receiver
        // address, as the receiver line below shows.
        holder.mSenderAddress.setText(OrderUtil.cleanAddress(true, currentOrder, null));
        holder.mSenderMobile.setText(currentOrder.getFromContact());
        holder.mSenderEmail.setText(currentOrder.getFromEmail());

        holder.mReceiverName.setText(currentOrder.getToName());
        holder.mReceiverAddress.setText(OrderUtil.cleanAddress(false, currentOrder, null));
        holder.mReceiverMobile.setText(currentOrder.getToContact());
        holder.mReceiverEmail.setText(currentOrder.getToEmail());

        if (size == 0) {
            holder.mBtnSmall.setBackgroundColor(
                    context.getResources().getColor(R.color.selected_size_colors));
        } else if (size == 1) {
            holder.mBtnMedium.setBackgroundColor(
                    context.getResources().getColor(R.color.selected_size_colors));
        } else if (size == 2) {
            holder.mBtnLarge.setBackgroundColor(
                    context.getResources().getColor(R.color.selected_size_colors));
        } else if (size == 3) {
            holder.mBtnExtraLarge.setBackgroundColor(
                    context.getResources().getColor(R.color.selected_size_colors));
        }

        // Each listener holds the currentOrder from this bind. A rebind replaces all four
        // listeners, so a tap always acts on the order the card shows now. A tap highlights its
        // button, resets the other three to card_list_bg_color, then saves code 0 to 3 with its
        // display name.
        holder.mBtnSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mBtnSmall.setBackgroundColor(view.getContext().getResources().getColor(R.color.selected_size_colors));
                holder.mBtnMedium.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnExtraLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));

                updateSize(currentOrder, 0, "Small");

            }
        });
        holder.mBtnMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mBtnMedium.setBackgroundColor(view.getContext().getResources().getColor(R.color.selected_size_colors));
                holder.mBtnSmall.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnExtraLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));

                updateSize(currentOrder, 1, "Medium");
            }
        });
        holder.mBtnLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mBtnLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.selected_size_colors));
                holder.mBtnSmall.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnMedium.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnExtraLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));

                updateSize(currentOrder, 2, "Large");
            }
        });
        holder.mBtnExtraLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mBtnExtraLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.selected_size_colors));
                holder.mBtnSmall.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnMedium.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));
                holder.mBtnLarge.setBackgroundColor(view.getContext().getResources().getColor(R.color.card_list_bg_color));

                updateSize(currentOrder, 3, "Extra Large");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        View view;

        @BindView(R.id.text_view_tracking_id) TextView mTrackingId;
        @BindView(R.id.item_sender_name) TextView mSenderName;
        @BindView(R.id.item_sender_address) TextView mSenderAddress;
        @BindView(R.id.item_sender_mobile) TextView mSenderMobile;
        @BindView(R.id.item_sender_email) TextView mSenderEmail;

        @BindView(R.id.sender_relative_layout) RelativeLayout mSenderRelativeLayout;

        @BindView(R.id.item_receiver_name) TextView mReceiverName;
        @BindView(R.id.item_receiver_address) TextView mReceiverAddress;
        @BindView(R.id.item_receiver_mobile) TextView mReceiverMobile;
        @BindView(R.id.item_receiver_email) TextView mReceiverEmail;

        @BindView(R.id.button_size_selector_s) Button mBtnSmall;
        @BindView(R.id.button_size_selector_m) Button mBtnMedium;
        @BindView(R.id.button_size_selector_l) Button mBtnLarge;
        @BindView(R.id.button_size_selector_xl) Button mBtnExtraLarge;
        @BindView(R.id.parcel_size_layout) LinearLayout mParcelSizeLayout;

        Order currentOrder;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Reloads the order's ParcelSize row by id, sets the new code and name, and writes it back. It
     * then attaches that row to the order and writes the order. If the size update succeeds and
     * the order update throws, the size row stays changed. A null from queryForId also ends in the
     * catch, with nothing written.
     */
    private void updateSize(Order currentOrder, Integer code, String name) {
        try {
            Dao<Order, Long> orderDao = databaseHelper.getOrderDao();
            Dao<ParcelSize, Long> parcelSizeDao = databaseHelper.getParcelSizeDao();

            // The row is read again instead of using the object on the order, so the update
            // applies to the stored row as the database holds it.
            ParcelSize parcelSize = parcelSizeDao.queryForId(currentOrder.getParcelSize().getId());
            parcelSize.setCode(code);
            parcelSize.setName(name);

            parcelSizeDao.update(parcelSize);
            currentOrder.setParcelSize(parcelSize);
            orderDao.update(currentOrder);
        } catch (Exception e) {
            // Failed size updates are silently ignored.
        }
    }
}
