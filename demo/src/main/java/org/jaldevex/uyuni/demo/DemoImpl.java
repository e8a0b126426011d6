/*
 * Appends a per-instance running call count to each message.
 */
package org.jaldevex.uyuni.demo;

public class DemoImpl implements Demo {

    private int count;

    @Override
    public String test(String message) {

        // Incremented before use, so the first call on "hello" returns hello1.
        count++;

        return message + count;
    }

}
