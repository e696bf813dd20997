package com.valroto.touch;

/**
 * Marks the screens that switch panels by tag; the tags are written as literals, so the interface
 * has no member.
 */
public interface Tag {
}
