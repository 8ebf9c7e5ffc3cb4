/*
 * A plain holder for one category view, with no fields of its own.
 */
package com.ixravel.newmenu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
