/*
 * Null-safe emptiness checks; whitespace counts as content, so " " is not empty.
 */
package com.elnoren.library.util;

import java.util.Collection;

public class EmptyUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True only for a non-null collection with at least one element.
     */
    public static boolean hasItems(Collection<?> items) {
        return items != null && !items.isEmpty();
    }
}
