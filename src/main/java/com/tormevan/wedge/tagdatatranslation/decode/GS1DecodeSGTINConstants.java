/*
 * Declares an empty public class: no fields, constants or methods.
 */
package com.tormevan.wedge.tagdatatranslation.decode;

public class GS1DecodeSGTINConstants {

}
