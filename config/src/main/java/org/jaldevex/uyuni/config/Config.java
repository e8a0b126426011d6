/*
 * Empty base class that ProviderConfig extends as a common supertype.
 */
package org.jaldevex.uyuni.config;

public class Config {

}
