/*
 * Single-method callback that hands a string answer to its implementer.
 */
package com.torralia.challenge.activities;

public interface ResultCallback
{
    void onResult(String answer);
}
