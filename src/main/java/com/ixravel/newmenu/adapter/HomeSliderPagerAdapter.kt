/*
 * Pages for a full-size image slider. Each page is an ImageView filled from the slide's image URL,
 * and a tap passes that slide to the SliderPresenter. The slides list is read on every count and
 * bind, so changes to it need a notify call.
 */
package com.ixravel.newmenu.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.Slide
import slider.SliderPresenter
import java.util.ArrayList

/** Slider pages: the slide's image; a tap follows the slide's action. */
class HomeSliderPagerAdapter(val context: Context, val presenter: SliderPresenter, val slides: ArrayList<Slide>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context)
        // ViewPager2 requires each page to fill its parent, so the image is sized MATCH_PARENT and
        // cropped to fill the page without distortion.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun getItemCount() = slides.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val slide = slides[position]
        (holder.itemView as ImageView).loadImage(slide.attributes.image)
        holder.itemView.setOnClickListener { presenter.onSlideClicked(slide) }
    }
}
