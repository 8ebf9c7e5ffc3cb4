/*
 * Map fragment for an order's tracking view. setupMap keeps the GoogleMap once it is ready and
 * then passes it on to the caller's callback. Until that happens, both drawing methods return
 * without drawing.
 */
package com.ixravel.history.views

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.CameraUpdateFactory

/** The order's live map: the driver, the store and the customer. */
class OrderSupportMapFragment : SupportMapFragment() {
    private var map: GoogleMap? = null

    fun setupMap(callback: OnMapReadyCallback) = getMapAsync { map ->
        this.map = map
        callback.onMapReady(map)
    }

    fun showDriverLocation(location: LatLng?, mobileNumber: String) {
        val map = map ?: return
        location ?: return
        map.addMarker(MarkerOptions().position(location).title(mobileNumber))
    }

    fun showRoute(customerLatLng: LatLng?, storeLatLng: LatLng?) {
        val map = map ?: return
        // Null positions are dropped, so a single known point gets only its marker. With both
        // store and customer set, it draws two markers, a line between them, and fits the camera
        // to both with 48 pixels of padding.
        val points = listOfNotNull(storeLatLng, customerLatLng)
        points.forEach { map.addMarker(MarkerOptions().position(it)) }
        if (points.size == 2) {
            map.addPolyline(PolylineOptions().addAll(points))
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(points[0]).include(points[1]).build(), 48))
        }
    }
}
