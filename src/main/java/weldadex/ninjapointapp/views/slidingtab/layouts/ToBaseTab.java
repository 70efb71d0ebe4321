/*
 * Fills a vertical RecyclerView with the orders from HomeActivity's getLodgeinOrders and shows an
 * empty-state text only when there are none. The host is captured in onCreate. onCreateView then
 * inflates tab_layout_to_base, binds the views, wires the swipe gesture and renders the list, and
 * each step relies on the one before it. Swiping calls the activity's reloadDashboardData with 1;
 * the other tabs use 0, 2 and 3.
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

/** Class to handle our fragment layout for the To Base Tab
 *
 */
public class ToBaseTab extends Fragment {
    /**
     * Captured in onCreate with a cast that throws ClassCastException under any non-HomeActivity
     * host. It later serves as the data source, the layout manager context and the refresh target.
     */
    private HomeActivity parentActivity;
    private LinearLayoutManager recyclerLayoutManager;
    private OrderListAdapter mAdapterOrders;
    /**
     * Starts empty, then renderList overwrites it with the activity's list or with a new empty
     * list when that result is null.
     */
    private List<Order> mOrdersToBase = new ArrayList<>();
    /**
     * Package-visible so ToBaseTab_ViewBinding can write them. They are null before
     * ButterKnife.bind in onCreateView.
     */
    @Nullable    @BindView(R.id.to_base_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_to_base_list) RecyclerView mRecyclerViewToBaseList;
    @BindView(R.id.text_view_to_base_empty) TextView mTextViewToBaseEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is already attached at onCreate, so getActivity returns the host here.
        parentActivity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_to_base, container, false);
        // Every bound field is read after this call, so it must come before the color, listener
        // and list setup.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_bg)); // set refresh arrow colour
        setSwipeRefreshListener();

        renderList();

        return view;
    }

    /** Set swipe listener to refresh recycler view list
     *
     */
    private void setSwipeRefreshListener() {
        // onRefresh only delegates to the activity. Nothing in this tab rebuilds the list in
        // response.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                parentActivity.reloadDashboardData(1);
            }
        });
    }

    /** Render recycler view list of to base orders
     *
     */
    private void renderList() {
        // Each view creation gets its own manager, since a LayoutManager cannot be shared between
        // RecyclerViews.
        recyclerLayoutManager = new LinearLayoutManager(parentActivity);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewToBaseList.setLayoutManager(recyclerLayoutManager);
        // Lets RecyclerView skip resizing itself when the adapter contents change.
        mRecyclerViewToBaseList.setHasFixedSize(true);

        // Data is read once per view creation; the list holds the lodged-in orders going to base.
        mOrdersToBase = parentActivity.getLodgeinOrders();
        // Turning null into an empty list keeps the adapter and the size test below free of null.
        if(mOrdersToBase == null) {
            mOrdersToBase = new ArrayList<Order>(); // initialise
        }
        mAdapterOrders = new OrderListAdapter(parentActivity, mOrdersToBase);/* set a custom adapter as the adapter of the RecyclerView */
        mRecyclerViewToBaseList.setAdapter(mAdapterOrders);

        // With 0 orders the text is visible; with 3 orders it is GONE and takes no space. The list
        // view itself is left as is.
        if(mOrdersToBase.size() == 0) { // show empty layout if needed
            mTextViewToBaseEmpty.setVisibility(View.VISIBLE);
        }
        else {
            mTextViewToBaseEmpty.setVisibility(View.GONE);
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
