/*
 * Reads a stream as text lines, keeps those a predicate accepts and joins them with newlines,
 * closing the reader whatever happens. readString passes an accept-all predicate and no line
 * limit. An IOException escapes unchecked through sneakyThrow, so callers get it without a throws
 * clause.
 */
package com.elrinix.appbase.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class IoUtils {

    /** Decides which lines are kept. */
    public interface Predicate<T> {
        boolean apply(T item);
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {}
        }
    }

    @NonNull
    public static String readString(@NonNull InputStream stream) {
        return readLines(stream, acceptAll, -1);
    }

    @NonNull
    public static String readString(@NonNull InputStream stream, Predicate<String> predicate) {
        return readLines(stream, predicate, -1);
    }

    @NonNull
    public static String readLines(@NonNull InputStream stream, Predicate<String> predicate, int maxLines) {
        BufferedReader reader = null;

        try {
            // InputStreamReader without a charset decodes with the platform default.
            reader = new BufferedReader(new InputStreamReader(stream), 8 * 1024);
            // -1 means no limit and uses a plain list; any other value is passed to
            // BoundedLinkedList.
            List<String> strings = maxLines == -1 ? new LinkedList<String>() : new BoundedLinkedList<String>(maxLines);
            String line;
            // readLine strips line terminators, so the result uses \n whatever endings the input
            // had.
            while ((line = reader.readLine()) != null) {
                if (predicate.apply(line)) {
                    strings.add(line);
                }
            }
            // No trailing newline is added: kept lines a and b give "a\nb".
            return TextUtils.join("\n", strings);
        } catch (IOException e) {
            // rethrow the checked exception without declaring it
            throw IoUtils.<RuntimeException>sneakyThrow(e);
        } finally {
            closeQuietly(reader);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final Predicate<String> acceptAll = new Predicate<String>() {
        @Override
        public boolean apply(String item) {
            return true;
        }
    };
}
