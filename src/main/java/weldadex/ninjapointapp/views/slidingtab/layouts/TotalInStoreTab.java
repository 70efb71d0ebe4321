/*
 * Displays all orders that HomeActivity's getAllInStore returns in a vertical list, with a
 * placeholder text when there are none. onCreate records the host activity. onCreateView then
 * inflates tab_layout_total_in_store, binds the views, sets the swipe listener and renders the
 * list, and later steps depend on fields filled by earlier ones. A swipe calls the activity's
 * reloadDashboardData with 2; the sibling tabs use 0, 1 and 3.
 */
package weldadex.ninjapointapp.views.slidingtab.layouts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.adapters.OrderListAdapter;
import weldadex.ninjapointapp.models.Order;

/** Class to handle our fragment layout for the Total In Store Tab
 *
 */
public class TotalInStoreTab extends Fragment {
    /**
     * Obtained in onCreate via a cast that throws ClassCastException if the host is not
     * HomeActivity. It supplies the orders, the layout manager context and the refresh handler.
     */
    private HomeActivity parentActivity;
    private LinearLayoutManager recyclerLayoutManager;
    private OrderListAdapter mAdapterOrders;
    /**
     * Replaced in renderList by the activity's list, or by a new empty list when the activity
     * gives null. The adapter holds the same reference.
     */
    private List<Order> mOrdersInStore = new ArrayList<>();
    /**
     * Package access lets TotalInStoreTab_ViewBinding fill these fields. Until ButterKnife.bind
     * runs in onCreateView, they are null.
     */
    @Nullable    @BindView(R.id.in_store_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_in_store_list) RecyclerView mRecyclerViewTotalInStore;
    @BindView(R.id.text_view_total_in_store_empty) TextView mTextViewTotalInStoreEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At onCreate the fragment is attached, so getActivity returns the host.
        parentActivity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_total_in_store, container, false);
        // Must precede the lines below, which all read bound fields.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_bg)); // set refresh arrow colour
        setSwipeRefreshListener();

        renderList();

        return view;
    }

    /** For refreshing orders in store list via swipe
     *
     */
    private void setSwipeRefreshListener() {
        // Refresh is delegated entirely to the activity; this tab does not redraw its list here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                parentActivity.reloadDashboardData(2); // reload dashboard layout
            }
        });
    }

    /** For rendering recycler view to show orders in store
     *
     */
    private void renderList() {
        // A fresh manager per view creation, because a LayoutManager can serve only one
        // RecyclerView.
        recyclerLayoutManager = new LinearLayoutManager(parentActivity);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewTotalInStore.setLayoutManager(recyclerLayoutManager);
        // RecyclerView may skip resizing itself when the adapter's items change.
        mRecyclerViewTotalInStore.setHasFixedSize(true);

        // grab data and populate list
        mOrdersInStore = parentActivity.getAllInStore(); // all orders in store
        // Using an empty list instead of null means the adapter and the size test below never see
        // null.
        if(mOrdersInStore == null) {
            mOrdersInStore = new ArrayList<Order>();
        }

        // set custom adapter as the adapter of the RecyclerView
        mAdapterOrders = new OrderListAdapter(parentActivity, mOrdersInStore);
        mRecyclerViewTotalInStore.setAdapter(mAdapterOrders);

        // For example, 0 orders makes the text visible, and 6 orders set it to GONE so it takes no
        // space. The list itself stays in place.
        if(mOrdersInStore.size() == 0) { // show empty layout if orders empty
            mTextViewTotalInStoreEmpty.setVisibility(View.VISIBLE);
        }
        else {
            mTextViewTotalInStoreEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
