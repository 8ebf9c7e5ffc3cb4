/*
 * Returns CartFragment's argument Bundle each time it is invoked. It throws IllegalStateException
 * when the fragment has no arguments, so a missing bundle fails at the first read instead of
 * passing on as null.
 */
package com.ixravel.cart.views;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The cart's arguments for its NavArgsLazy. */
public final class CartArgumentsProducer extends Lambda implements Function0 {
    private final CartFragment fragment;

    public CartArgumentsProducer(CartFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) throw new IllegalStateException("Fragment " + fragment + " has null arguments");
        return arguments;
    }
}
