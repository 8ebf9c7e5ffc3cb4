/*
 * Lists the coupon campaigns from the presenter's latestOffersList as cards showing a name and a
 * description. A tapped card hands its campaign back to the presenter.
 */
package com.ixravel.newmenu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.breath.androidapp.R
import databinding.required
import newmenu.MenuPresenter

/** The coupons on offer. */
class LatestOffersAdapter(val context: Context?, val presenter: MenuPresenter) :
    RecyclerView.Adapter<LatestOffersAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.required(R.id.coupon_name)
        val description: TextView = view.required(R.id.coupon_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_coupon, parent, false))

    /**
     * The count and each bind read the presenter's list directly, so whoever changes that list
     * must notify this adapter, or binds can index past its end.
     */
    override fun getItemCount() = presenter.latestOffersList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val campaign = presenter.latestOffersList[position]
        holder.name.text = campaign.attributes.name
        holder.description.text = campaign.attributes.description
        holder.itemView.setOnClickListener { presenter.onCouponClicked(campaign) }
    }
}
