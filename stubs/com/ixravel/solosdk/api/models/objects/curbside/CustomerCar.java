// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects.curbside;

/** The car a curbside customer comes in. */
public class CustomerCar {
    public Attributes attributes = new Attributes();

    public static class Attributes {
        public String plateNumber;
        public String carMakerId;
        public String carMakerImageUri;
        public String carMakerName;
        public String color;
    }
}
