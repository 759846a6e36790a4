/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.xm;

public class Systime {
}
