/*
 * Hosts the login fragment and acts as its own LifecycleOwner: each lifecycle callback calls
 * moveTo, which records the new state and sends the event to registered observers. On create,
 * start and resume the event follows super; on pause, stop and destroy it comes before super, so
 * observers see teardown while the Activity is still intact.
 */
package com.elnoren.mobile.study.account;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的启动界面，承载 LoginFragment；它的 Lifecycle 跟随本 Activity 的生命周期回调。
 */
public class LoginActivity extends Activity implements LifecycleOwner {

    /**
     * Registration order is notification order; adding the same observer twice means two calls per
     * event.
     */
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // There is no replay: an observer added after onCreate never receives ON_CREATE, only
            // later events.
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveTo(Lifecycle.State.CREATED, Lifecycle.Event.ON_CREATE);
        // On recreation the FragmentManager restores the fragment itself; adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LoginFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        moveTo(Lifecycle.State.STARTED, Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        moveTo(Lifecycle.State.RESUMED, Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        moveTo(Lifecycle.State.STARTED, Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        moveTo(Lifecycle.State.CREATED, Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        moveTo(Lifecycle.State.DESTROYED, Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    private void moveTo(Lifecycle.State newState, Lifecycle.Event event) {
        // The state changes before dispatch, so getCurrentState inside a callback already returns
        // the new state.
        state = newState;
        // 复制一份再通知，观察者可以在回调中移除自己
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            // Observers of any other type stay registered but receive no events.
            if (observer instanceof GenericLifecycleObserver) {
                ((GenericLifecycleObserver) observer).onStateChanged(this, event);
            }
        }
    }
}
