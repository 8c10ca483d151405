package io.openinstall.a;

/**
 * Releases the clipboard reader's latch when it runs.
 */
class b implements Runnable {
    private final a a;

    b(a reader) {
        a = reader;
    }

    @Override
    public void run() {
        a.a();
    }
}
