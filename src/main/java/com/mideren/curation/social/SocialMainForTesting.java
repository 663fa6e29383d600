/*
 * Holds a static method, go, whose body is empty.
 */
package com.mideren.curation.social;

public class SocialMainForTesting {

    public static void go() {
    }
    
    
}
