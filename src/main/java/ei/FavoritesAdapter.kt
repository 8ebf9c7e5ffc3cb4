package ei

import android.content.Context
import yh.MenuPresenter

/** The customer's favourite items. */
class FavoritesAdapter(context: Context?, presenter: MenuPresenter) :
    PopularNowAdapter(context, presenter, { presenter.favorites.map { it.menuItem } })
