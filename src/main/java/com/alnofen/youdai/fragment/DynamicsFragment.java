/*
 * Shows a vertical RecyclerView list backed by a DynamicsAdapter built with no arguments;
 * onCreateView inflates the layout, then finds the views and attaches the adapter in that order.
 */
package com.alnofen.youdai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.adapter.DynamicsAdapter;
import com.ralbenex.app.R;
import com.alnofen.youdai.qbc.QtydFragment;

public class DynamicsFragment extends QtydFragment {

    private DynamicsAdapter adapter;
    private RecyclerView recyclerView;
    private TextView dynamicText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.fragment_dynamics, container);
        setupViews();
        return view;
    }

    private void setupViews() {
        // findViews must come first because setupAdapter uses the recyclerView it assigns.
        findViews();
        setupAdapter();
    }

    private void findViews() {
        dynamicText = (TextView) view.findViewById(R.id.dynamic);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // LinearLayoutManager defaults to vertical; without a layout manager the RecyclerView lays
        // out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupAdapter() {
        adapter = new DynamicsAdapter();
        recyclerView.setAdapter(adapter);
    }
}
