/*
 * The base fragment does all its setup inside onCreateView: it inflates the subclass layout, binds
 * the views with ButterKnife, creates the presenter and then calls setupDebugViews. The Unbinder
 * kept from binding is released in onDestroyView, so bound fields must not be used after the view
 * is gone.
 */
package com.quavafen.stepaward.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import unnamed.BasePresenter;

public abstract class BaseSimpleFragment extends Fragment {

    protected BasePresenter presenter;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    public void setupDebugViews() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before createPresenter and setupDebugViews, so both of them can already
        // use the bound views.
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is created each time the view is created.
        presenter = createPresenter();
        setupDebugViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
