package io.openinstall.j;

public class b {
    /** Marks clipboard text that carries install data. */
    public static final String d = "openinstall:";
}
