/*
 * Starting the app must open home with one tab per menu category, in the order Burgers, Drinks,
 * Sides, Desserts.
 */
package com.ixravel.main

import com.breath.androidapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun startOpensHomeWithTheMenuCategories() {
        val activity = startApp()
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs_layout)!!
        assertEquals(listOf("Burgers", "Drinks", "Sides", "Desserts"), texts(tabs))
    }
}
