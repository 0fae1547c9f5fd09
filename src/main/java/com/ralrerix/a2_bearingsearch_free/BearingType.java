/*
 * Enumerates bearing kinds, pairing each name with its key character.
 */
package com.ralrerix.a2_bearingsearch_free;

public enum BearingType {
    Ball("ball", "f");
    String keyChar;
    String name;
    BearingType(String name, String keyChar)
    {
        this.name = name;
        this.keyChar = keyChar;
    }
}
