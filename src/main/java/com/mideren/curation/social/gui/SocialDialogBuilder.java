/*
 * Declares a class that has no fields, constructors or methods.
 */
package com.mideren.curation.social.gui;

public class SocialDialogBuilder {
}
