/*
 * Concatenates any number of strings into a new StringBuilder, which the caller can keep appending
 * to.
 */
package text;

public final class Strings {
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
