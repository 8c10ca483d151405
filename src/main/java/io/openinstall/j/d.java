package io.openinstall.j;

/**
 * The logger object that a class holds.
 */
public class d {

    public static d a(Class<?> type) {
        return new d();
    }
}
