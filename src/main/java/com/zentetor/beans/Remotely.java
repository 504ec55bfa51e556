/*
 * Holds a single public name field, read and written directly with no accessors.
 */
package com.zentetor.beans;

public class Remotely {

    public String name;
}
