/*
 * Final class with no members that implements one interface without overriding anything.
 */
package data.room;

public final class EmptyCallback implements X4.h_2 {}
