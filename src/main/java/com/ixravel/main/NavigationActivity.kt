package com.ixravel.main

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.breath.androidapp.R
import com.ixravel.base.BaseActivity

/** Hosts one screen of the navigation graph: the extra "navigation" names it, the other extras are its arguments. */
class NavigationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        if (savedInstanceState == null) {
            val graph = navHost.navController.navInflater.inflate(R.xml.nav_graph)
            graph.startDestination = intent.getIntExtra("navigation", R.id.nav_home)
            navHost.navController.setGraph(graph, intent.extras)
        }
    }
}
