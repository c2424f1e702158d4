// Stand-in for protobuf-lite's generated-message base class and its builder, with the member names
// the code calls. protobuf-javalite from the registry has none of these names.
package com.google.protobuf;

public abstract class GeneratedMessageLite implements Cloneable {
    protected GeneratedMessageLite copy() {
        try {
            return (GeneratedMessageLite) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        // The message being built.
        public GeneratedMessageLite b;
        private boolean built;

        public Builder(GeneratedMessageLite message) {
            b = message;
        }

        // Makes the message safe to change: one already handed out by b() is copied first.
        public void d() {
            if (built) {
                b = b.copy();
                built = false;
            }
        }

        public GeneratedMessageLite b() {
            built = true;
            return b;
        }
    }
}
