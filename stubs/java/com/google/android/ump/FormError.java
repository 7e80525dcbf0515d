/*
 * Stand-in for Google's User Messaging Platform (UMP consent), which no registry serves: why a
 * consent step failed. The stand-in's steps always succeed, so it never makes one.
 */
package com.google.android.ump;

public abstract class FormError {

    public abstract String getMessage();
}
