package com.valroto.common;

/**
 * Marks the classes that work with the canvas' key masks; the masks are written as literals, so
 * the interface has no member.
 */
public interface Key {
}
