package com.ixravel.newmenu.adapter

import android.content.Context
import newmenu.MenuPresenter

/** The items of the customer's past orders. */
class OrderAgainAdapter(context: Context?, presenter: MenuPresenter) :
    PopularNowAdapter(context, presenter, { presenter.recentOrders })
