/*
 * Stand-in for the maker's sign-in library (FacebookAuth; a sign-in service, not rebuilt): never signed in.
 */
package com.phonecooler.powerful.fancy.fb;

public class FacebookAuth {
    public void signOut() {
    }
}
