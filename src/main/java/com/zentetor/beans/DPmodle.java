/*
 * Declares an empty class that has no fields, no methods and no state.
 */
package com.zentetor.beans;

public class DPmodle {
}
