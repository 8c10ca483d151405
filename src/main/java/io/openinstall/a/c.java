package io.openinstall.a;

/**
 * What the clipboard held: the html or the plain text that carried the marker, and its type
 * (2 html, 1 plain, 0 none).
 */
public class c {
    String a;
    String b;
    int c;

    void a(String plain) {
        a = plain;
    }

    void b(String html) {
        b = html;
    }

    void b(int type) {
        c = type;
    }
}
