// Stand-in for protobuf's Timestamp message, with the member names the code calls.
package com.google.protobuf;

public final class Timestamp extends GeneratedMessageLite {
    public long seconds;
    public int nanos;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void x(Timestamp timestamp, int nanos) {
        timestamp.nanos = nanos;
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        Builder() {
            super(new Timestamp());
        }

        /**
         * Returns void, while protobuf's setter returns the builder.
         */
        public void setSeconds(long seconds) {
            d();
            ((Timestamp) b).seconds = seconds;
        }
    }
}
