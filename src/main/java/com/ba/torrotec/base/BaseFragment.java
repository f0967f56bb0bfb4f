/*
 * Base for tab fragments: onCreateView fills activity, context, container and prefs before any
 * subclass hook runs, so createView, initViews, initData and onViewReady can all rely on them.
 */
package com.ba.torrotec.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ba.torrotec.util.UserPrefs;

/**
 * The tab pages' base: builds the view with createView, then runs initViews, initData and
 * onViewReady in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity activity;
    protected Context context;
    protected ViewGroup container;
    protected UserPrefs prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        this.context = activity;
        this.container = container;
        // A new UserPrefs is made each time the view is created, over the current activity.
        this.prefs = new UserPrefs(activity);
        View view = createView();
        initViews(view);
        initData();
        onViewReady(view);
        return view;
    }

    protected abstract View createView();

    protected abstract void initViews(View view);

    protected abstract void initData();

    protected void onViewReady(View view) {
    }

    /**
     * Empty, so subclasses that register themselves as click listener only override the clicks
     * they handle.
     */
    @Override
    public void onClick(View view) {
    }
}
