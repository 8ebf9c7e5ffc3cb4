package com.ixravel.newmenu.adapter

import android.content.Context
import newmenu.MenuPresenter

/** The customer's favourite items. */
class FavoritesAdapter(context: Context?, presenter: MenuPresenter) :
    PopularNowAdapter(context, presenter, { presenter.favorites.map { it.menuItem } })
