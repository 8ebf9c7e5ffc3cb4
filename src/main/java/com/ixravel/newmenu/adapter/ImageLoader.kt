/*
 * Loads an image URL into the view with Glide, showing the placeholder while loading, on failure,
 * or when the URL is null.
 */
package com.ixravel.newmenu.adapter

import android.widget.ImageView
import com.breath.androidapp.R
import com.bumptech.glide.Glide

/** Shows the image at url, or the placeholder while it loads or when there is none. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).placeholder(R.drawable.placeholder_item).error(R.drawable.placeholder_item).into(this)
}
