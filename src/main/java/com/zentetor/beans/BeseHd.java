package com.zentetor.beans;

/** The community activities list: the same reply shape as the sign-ups list, BaseYyue. */
public class BeseHd extends BaseYyue {
}
