/*
 * Glide request listener that returns false from both callbacks. Glide then handles both cases
 * itself: it puts the loaded image on the target, or its error drawable when loading fails.
 */
package com.ixravel.cart.views;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** The car maker's picture: Glide shows it or its placeholder as usual. */
public final class CarImageListener implements RequestListener {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
