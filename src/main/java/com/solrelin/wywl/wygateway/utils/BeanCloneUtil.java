/*
 * Makes a deep copy by serializing the object into an in-memory byte array and reading it back,
 * which gives a new object graph.
 */
package com.solrelin.wywl.wygateway.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through Java serialization; the object must be Serializable.
 */
public class BeanCloneUtil {

    @SuppressWarnings("unchecked")
    public static <T> T cloneTo(T src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            // Closing flushes the stream's buffered data, so the bytes are complete before they
            // are read back.
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // Any failure, such as a field that is not Serializable, is wrapped in an unchecked
            // exception with the source object in the message.
            throw new IllegalArgumentException("cannot clone " + src, e);
        }
    }
}
