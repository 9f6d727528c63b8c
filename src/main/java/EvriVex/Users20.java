/*
 * Adds nothing to Users; its rows and columns come entirely from there.
 */
package EvriVex;

public class Users20 extends Users {
}
