/*
 * Stores the destination id shown by a MainActivity into the shared Ref.ObjectRef, so the caller
 * can read a value out of a callback that returns Unit. The id is null when the graph has no
 * current destination.
 */
package com.ixravel.cart.views;

import com.ixravel.main.MainActivity;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The screen the main host shows. */
public final class MainDestinationAction extends Lambda implements Function1 {
    private final Ref.ObjectRef currentFragmentId;

    public MainDestinationAction(Ref.ObjectRef currentFragmentId) {
        super(1);
        this.currentFragmentId = currentFragmentId;
    }

    @Override
    public Object invoke(Object receiver) {
        MainActivity activity = (MainActivity) receiver;
        currentFragmentId.element = activity.getCurrentDestinationId();
        return Unit.INSTANCE;
    }
}
