/*
 * Declares a public class with no fields or methods.
 */
package com.tormevan.wedge.tagdatatranslation;

public class DecoderConstants {

}
