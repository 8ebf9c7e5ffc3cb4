package navigation

/** The launcher activity, as the screens it hosts know it. */
interface MainNavigator
