/*
 * Declares a checked exception type with no fields or extra constructors.
 */
package de.com.ixletec.tapetenwechsel.framework.managers;

public class AmazonException extends Exception {}
