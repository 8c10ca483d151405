package io.openinstall.a;

/**
 * Releases the clipboard reader's latch when it runs.
 */
class b implements Runnable {
    private final a reader;

    b(a reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.a();
    }
}
