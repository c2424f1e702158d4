/*
 * A builder over an ArrayMessage; its package-private constructor limits creation to the protos
 * package.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class ArrayBuilder extends GeneratedMessageLite.Builder {
    ArrayBuilder(ArrayMessage message) {
        super(message);
    }
}
