/*
 * Prints a fixed greeting to standard output and exits.
 */
package org.jaldevex.uyuni.rpc;

public class App
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
