/*
 * Same as MainDestinationAction, but for a NavigationActivity: it stores that activity's current
 * destination id, possibly null, into the shared Ref.ObjectRef so the caller can read it after
 * invoke returns Unit.
 */
package com.ixravel.cart.views;

import com.ixravel.main.NavigationActivity;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The screen the navigation host shows. */
public final class NavigationDestinationAction extends Lambda implements Function1 {
    private final Ref.ObjectRef currentFragmentId;

    public NavigationDestinationAction(Ref.ObjectRef currentFragmentId) {
        super(1);
        this.currentFragmentId = currentFragmentId;
    }

    @Override
    public Object invoke(Object receiver) {
        NavigationActivity activity = (NavigationActivity) receiver;
        currentFragmentId.element = activity.getCurrentDestinationId();
        return Unit.INSTANCE;
    }
}
