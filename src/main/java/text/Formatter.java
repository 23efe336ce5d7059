/*
 * Appends prefix, then value, to the caller's builder and returns all of its text: a builder
 * holding "a" with ("b", 1) gives "ab1".
 */
package text;

public class Formatter {
    public static String concat(String prefix, StringBuilder builder, Object value) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }
}
