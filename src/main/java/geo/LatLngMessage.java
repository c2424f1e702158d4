/*
 * A latitude and longitude message. Its static setters write the public fields directly, and
 * newBuilder wraps a fresh message whose fields start at zero.
 */
package geo;

import com.google.protobuf.GeneratedMessageLite;

public final class LatLngMessage extends GeneratedMessageLite {
    public double latitude;
    public double longitude;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new LatLngMessage());
    }

    public static void setLatitude(LatLngMessage message, double latitude) {
        message.latitude = latitude;
    }

    public static void setLongitude(LatLngMessage message, double longitude) {
        message.longitude = longitude;
    }
}
