/*
 * Shows the orders returned by the hosting HomeActivity's getOrdersFromBase as a vertical list,
 * with a text that appears only when the list is empty. onCreate keeps the host activity, and
 * onCreateView then inflates the layout, binds the views, installs the swipe listener and builds
 * the list, in that order. The list is filled only inside onCreateView. A swipe passes 3 to the
 * activity's reloadDashboardData; the sibling tabs pass 0, 1 and 2.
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

/** Class to handle our fragment layout for the From Base Tab
 *
 */
public class FromBaseTab extends Fragment {
    /**
     * Host activity, set in onCreate. The cast throws ClassCastException if this fragment is
     * attached to any activity other than HomeActivity. It provides the list data, the layout
     * manager's context and the refresh callback.
     */
    private HomeActivity parentActivity;
    private LinearLayoutManager recyclerLayoutManager;
    private OrderListAdapter mAdapterOrders;
    /**
     * The empty list set here is replaced in renderList by the activity's list. If the activity
     * returns null, a fresh empty list is used instead. The adapter receives this same reference.
     */
    private List<Order> mOrdersFromBase = new ArrayList<>();
    /**
     * The three bound fields are not private so that FromBaseTab_ViewBinding can assign them. They
     * stay null until ButterKnife.bind runs in onCreateView.
     */
    @Nullable    @BindView(R.id.from_base_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_from_base_list) RecyclerView mRecyclerViewFromBaseList;
    @BindView(R.id.text_view_from_base_empty) TextView mTextViewFromBaseEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null here because onCreate runs after the fragment is attached.
        parentActivity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_from_base, container, false);
        // Binding must come before the field uses below; without it, every bound field is still
        // null.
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
        // The listener only hands the refresh to the activity; it does not touch this tab's list
        // or views itself.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                parentActivity.reloadDashboardData(3);
            }
        });
    }

    /** Render recycler view list of from base orders
     *
     */
    private void renderList() {
        // A new manager is built for each view creation because a LayoutManager can be attached to
        // only one RecyclerView.
        recyclerLayoutManager = new LinearLayoutManager(parentActivity);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewFromBaseList.setLayoutManager(recyclerLayoutManager);
        mRecyclerViewFromBaseList.setHasFixedSize(true);

        // A null result becomes an empty list, so neither the adapter nor the size check below
        // ever receives null.
        mOrdersFromBase = parentActivity.getOrdersFromBase();
        if(mOrdersFromBase == null) {
            mOrdersFromBase = new ArrayList<Order>(); // initialise
        }
        mAdapterOrders = new OrderListAdapter(parentActivity, mOrdersFromBase);/* set a custom adapter as the adapter of the RecyclerView */
        mRecyclerViewFromBaseList.setAdapter(mAdapterOrders);

        // For example, 0 orders shows the text, while 4 orders sets it to GONE so it takes no
        // layout space. The RecyclerView stays attached in both cases.
        if(mOrdersFromBase.size() == 0) { // show empty layout if needed
            mTextViewFromBaseEmpty.setVisibility(View.VISIBLE);
        }
        else {
            mTextViewFromBaseEmpty.setVisibility(View.GONE);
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
