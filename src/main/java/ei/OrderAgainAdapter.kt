package ei

import android.content.Context
import yh.MenuPresenter

/** The items of the customer's past orders. */
class OrderAgainAdapter(context: Context?, presenter: MenuPresenter) :
    PopularNowAdapter(context, presenter, { presenter.recentOrders })
