/*
 * Builds a Uyuni instance from provider.xml and starts it.
 */
package org.jaldevex.uyuni.demo;

import org.jaldevex.uyuni.common.Uyuni;

public class ProviderTest {

    public void start() {

        // 创建服务实例
        Uyuni uyuni = Uyuni.custom().setConfigFile("provider.xml").build();
        // The instance is held only in a local variable, and main ends as soon as start() returns.
        uyuni.start();

    }

    public static void main(String[] args) {
        new ProviderTest().start();
    }

}
