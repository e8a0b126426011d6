/*
 * Builds a Uyuni instance from consumer.xml and starts it. It then looks up the instance
 * registered as "demo" and calls test("hello") six times, printing each reply. If no such instance
 * is found, it reports a failure instead.
 */
package org.jaldevex.uyuni.demo;

import org.jaldevex.uyuni.common.Uyuni;

public class ConsumerTest {

    private Demo demo;

    public void start() {

        // 创建服务实例
        Uyuni uyuni = Uyuni.custom().setConfigFile("consumer.xml").build();
        uyuni.start();

        // The cast lets a null result through to the check below, but any other object that is not
        // a Demo throws ClassCastException here.
        demo = (Demo) uyuni.getInstanceById("demo");
        if (demo == null) {
            System.err.println("ConsumerTest fail");
        } else {
            // If the instance is a DemoImpl, its counter persists between calls, so these print
            // hello1 through hello6.
            System.out.println(demo.test("hello"));
            System.out.println(demo.test("hello"));
            System.out.println(demo.test("hello"));
            System.out.println(demo.test("hello"));
            System.out.println(demo.test("hello"));
            System.out.println(demo.test("hello"));
        }

    }

    public static void main(String[] args) {
        new ConsumerTest().start();
    }

}
