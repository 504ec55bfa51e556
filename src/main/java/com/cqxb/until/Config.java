package com.cqxb.until;

/** Switches shared by the call screens. */
public class Config {
    /** A trial call to the demo doorbell is under way. */
    public static boolean experienceCall = false;
    public static boolean imgShow = true;
}
