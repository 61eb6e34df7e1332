/*
 * Stand-in for the maker's sign-in library (GoogleAuth; a sign-in service, not rebuilt): never signed in.
 */
package com.phonecooler.powerful.fancy.google;

public class GoogleAuth {
    public void signOut() {
    }
}
