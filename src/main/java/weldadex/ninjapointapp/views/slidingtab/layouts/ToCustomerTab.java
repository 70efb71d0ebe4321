/*
 * Lists the orders from HomeActivity's getCollectionOrders in a vertical RecyclerView and shows a
 * placeholder text when that list is empty. onCreate stores the host activity. onCreateView
 * inflates tab_layout_to_customer, binds views, hooks up the swipe gesture and builds the list,
 * and the later steps read fields set by the earlier ones. A swipe calls reloadDashboardData(0) on
 * the activity, while the other tabs pass 1, 2 and 3.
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

/** Class to handle to customer fragment layout
 *
 */
public class ToCustomerTab extends Fragment {
    /**
     * Set in onCreate through a cast that throws ClassCastException if the host is not
     * HomeActivity. It is later used to fetch the orders, to give the layout manager its context
     * and to receive the refresh request.
     */
    private HomeActivity parentActivity;
    private LinearLayoutManager recyclerLayoutManager;
    private OrderListAdapter mAdapterOrders;
    /**
     * This initial empty list is discarded in renderList, where the field takes the activity's
     * list or an empty one if the activity returns null.
     */
    private List<Order> mOrdersToCustomer = new ArrayList<>();
    /**
     * Left package-visible for ToCustomerTab_ViewBinding to assign. These fields are null until
     * ButterKnife.bind runs in onCreateView.
     */
    @Nullable    @BindView(R.id.to_customer_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_to_customer_list) RecyclerView mRecyclerViewToCustomerList;
    @BindView(R.id.text_view_to_customer_empty) TextView mTextViewToCustomerEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is already non-null at onCreate because attachment happens first.
        parentActivity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_to_customer, container, false);
        // The three bound fields are read immediately after this call, so binding cannot move
        // below the following lines.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_bg)); // set refresh arrow colour
        setSwipeRefreshListener();

        renderList();

        return view;
    }

    /** For swipe refreshing shipment to customer list
     * By reloading dashboard data
     */
    private void setSwipeRefreshListener() {
        // The callback forwards the request to the activity and does not rebuild this tab's list
        // on its own.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                parentActivity.reloadDashboardData(0);
            }
        });
    }

    /** Method to render shipment to customer list
     *
     */
    private void renderList() {
        // initialise with layout and orientation
        recyclerLayoutManager = new LinearLayoutManager(parentActivity);
        // The manager is new per view creation because one LayoutManager may belong to only one
        // RecyclerView.
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewToCustomerList.setLayoutManager(recyclerLayoutManager); // set layout

        // Tells RecyclerView that adapter updates do not change its own size, so it can skip
        // relayout of itself.
        mRecyclerViewToCustomerList.setHasFixedSize(true);

        // grab data and populate list
        mOrdersToCustomer = parentActivity.getCollectionOrders();
        if(mOrdersToCustomer == null) { // initialise if null
            mOrdersToCustomer = new ArrayList<Order>();
        }
        // The adapter keeps the exact list object chosen above, which is never null at this point.
        mAdapterOrders = new OrderListAdapter(parentActivity, mOrdersToCustomer);// set a custom adapter as the adapter of the RecyclerView
        mRecyclerViewToCustomerList.setAdapter(mAdapterOrders); // set adapter

        // For example, an empty list makes the text visible, and 2 orders set it to GONE so it
        // occupies no space. The RecyclerView is not hidden in either case.
        if(mOrdersToCustomer.size() == 0) { // show empty layout if needed
            mTextViewToCustomerEmpty.setVisibility(View.VISIBLE);
        }
        else {
            mTextViewToCustomerEmpty.setVisibility(View.GONE);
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
