// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class OrderStatus {
    public int sequence;
    public String code;
    public String name;
    /** When the order reached this status (yyyy-MM-dd'T'HH:mm:ss, UTC), or null while it has not. */
    public String reachedAt;

    public int getSequence() { return sequence; }
    public String getCode() { return code; }
    public String getName() { return name; }
    public String getReachedAt() { return reachedAt; }
}
