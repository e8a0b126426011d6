/*
 * Single-method contract that ConsumerTest looks up by id and calls.
 */
package org.jaldevex.uyuni.demo;

public interface Demo {

    String test(String hello);

}
