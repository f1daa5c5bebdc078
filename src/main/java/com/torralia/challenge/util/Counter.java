/*
 * Holds one process-wide static int counter, starting at zero.
 */
package com.torralia.challenge.util;

public class Counter{
    public static int counter = 0;
}
